/*
 * Mutable pair of public float coordinates with no behaviour of its own.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Utils;

public class Vector2f {
    public float x, y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
