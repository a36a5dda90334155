// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class VIDEO_BACKGROUND_REFLECTION {
    public static final int VIDEO_BACKGROUND_REFLECTION_ON = 0;
    public static final int VIDEO_BACKGROUND_REFLECTION_OFF = 1;
}
