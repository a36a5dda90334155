// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class Vec2I {

    private final int[] data;

    public Vec2I(int x, int y) {
        data = new int[]{x, y};
    }

    public int[] getData() {
        return data;
    }
}
