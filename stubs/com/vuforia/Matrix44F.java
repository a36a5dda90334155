// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class Matrix44F {

    private final float[] data = new float[16];

    public float[] getData() {
        return data;
    }
}
