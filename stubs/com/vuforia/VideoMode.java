// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

// No camera, so no video frames: 0 by 0.
public final class VideoMode {

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
