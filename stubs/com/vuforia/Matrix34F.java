// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class Matrix34F {

    private final float[] data = new float[12];

    public float[] getData() {
        return data;
    }
}
