/*
 * Three public float components. toArr returns them in a new array in x, y, z order.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Utils;

public class Vector3f {
    public float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float[] toArr() {
        return new float[]{x, y, z};
    }
}
