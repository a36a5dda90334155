// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

import android.app.Activity;

public final class Vuforia {

    public static final int INIT_DEVICE_NOT_SUPPORTED = -1;
    public static final int INIT_NO_CAMERA_ACCESS = -2;
    public static final int INIT_LICENSE_ERROR_MISSING_KEY = -3;
    public static final int INIT_LICENSE_ERROR_INVALID_KEY = -4;
    public static final int INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT = -5;
    public static final int INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT = -6;
    public static final int INIT_LICENSE_ERROR_CANCELED_KEY = -7;
    public static final int INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH = -8;

    public interface UpdateCallbackInterface {
        void onUpdate(State state);
    }

    private static String licenseKey;

    private Vuforia() { }

    public static void setInitParameters(Activity activity, String key) {
        licenseKey = key;
    }

    /**
     * Negative codes are refusals. The licence check stays in force and stands in for the licence
     * server too: an empty key is missing, any other key is invalid.
     */
    public static int init() {
        return licenseKey == null || licenseKey.isEmpty() ? INIT_LICENSE_ERROR_MISSING_KEY
                : INIT_LICENSE_ERROR_INVALID_KEY;
    }

    public static void deinit() { }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void setHint(int hint, int value) { }

    // No camera frames arrive, so the callback is never called.
    public static void registerCallback(UpdateCallbackInterface callback) { }

    public static void onResume() { }

    public static void onPause() { }

    public static void onSurfaceCreated() { }

    public static void onSurfaceChanged(int width, int height) { }
}
