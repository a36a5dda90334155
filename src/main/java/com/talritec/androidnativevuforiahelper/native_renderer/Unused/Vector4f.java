/*
 * Four public float components. toArr copies them into a new array in x, y, z, w order.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

public class Vector4f {
    public float x, y, z, w;

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float[] toArr() {
        return new float[]{x, y, z, w};
    }
}
