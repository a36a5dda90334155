// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class Vec2F {

    private final float[] data;

    public Vec2F(float x, float y) {
        data = new float[]{x, y};
    }

    public float[] getData() {
        return data;
    }
}
