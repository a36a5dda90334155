// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class Renderer {

    private static final Renderer INSTANCE = new Renderer();

    private VideoBackgroundConfig videoBackgroundConfig = new VideoBackgroundConfig();

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin() {
        return new State();
    }

    public void end() { }

    // No camera image to draw.
    public boolean drawVideoBackground() {
        return false;
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return videoBackgroundConfig;
    }

    public void setVideoBackgroundConfig(VideoBackgroundConfig config) {
        videoBackgroundConfig = config;
    }
}
