// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

/**
 * There is no camera: opening, starting and every camera setting are refused.
 */
public final class CameraDevice {

    public static final class CAMERA {
        public static final int CAMERA_DEFAULT = 0;
    }

    public static final class MODE {
        public static final int MODE_DEFAULT = 0;
    }

    public static final class FOCUS_MODE {
        public static final int FOCUS_MODE_TRIGGERAUTO = 0;
        public static final int FOCUS_MODE_CONTINUOUSAUTO = 1;
    }

    private static final CameraDevice INSTANCE = new CameraDevice();

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    public boolean init(int camera) {
        return false;
    }

    public boolean start() {
        return false;
    }

    public boolean stop() {
        return false;
    }

    public boolean deinit() {
        return false;
    }

    public boolean setFocusMode(int focusMode) {
        return false;
    }

    public boolean setFlashTorchMode(boolean on) {
        return false;
    }

    public VideoMode getVideoMode(int mode) {
        return new VideoMode();
    }

    public CameraCalibration getCameraCalibration() {
        return new CameraCalibration();
    }
}
