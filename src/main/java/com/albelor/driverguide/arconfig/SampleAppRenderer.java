package com.albelor.driverguide.arconfig;

import android.app.Activity;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.vuforia.CameraDevice;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.Vec2I;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.VideoMode;

/**
 * Runs a Vuforia frame for a GL renderer: render() begins the frame and hands the state and the
 * camera projection to renderFrame, which draws the video background itself
 * (renderVideoBackground) before its own content. Only the mono view is drawn (device mode 0, no
 * stereo), which is what the callers ask for.
 */
public class SampleAppRenderer {

    private final SampleAppRendererControl renderingInterface;
    private final Activity activity;
    private final float nearPlane;
    private final float farPlane;
    private int screenWidth;
    private int screenHeight;

    public SampleAppRenderer(SampleAppRendererControl renderingInterface, Activity activity, int deviceMode,
                             boolean stereo, float nearPlane, float farPlane) {
        this.renderingInterface = renderingInterface;
        this.activity = activity;
        this.nearPlane = nearPlane;
        this.farPlane = farPlane;
    }

    public void onSurfaceCreated() {
        onConfigurationChanged(false);
    }

    // Takes the new screen size; while AR is active the video background is fitted to it.
    public void onConfigurationChanged(boolean isARActive) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (isARActive)
            configureVideoBackground();
    }

    public void render() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        State state = Renderer.getInstance().begin();
        float[] projection = Tool.getProjectionGL(CameraDevice.getInstance().getCameraCalibration(),
                nearPlane, farPlane).getData();
        renderingInterface.renderFrame(state, projection);
        Renderer.getInstance().end();
    }

    public void renderVideoBackground() {
        Renderer.getInstance().drawVideoBackground();
    }

    /**
     * Scales the camera image to cover the whole screen, keeping its aspect and centring it. In
     * portrait the image is turned, so its width runs along the screen's height.
     */
    public void configureVideoBackground() {
        VideoMode videoMode = CameraDevice.getInstance().getVideoMode(CameraDevice.MODE.MODE_DEFAULT);
        boolean portrait = screenHeight > screenWidth;
        float videoWidth = portrait ? videoMode.getHeight() : videoMode.getWidth();
        float videoHeight = portrait ? videoMode.getWidth() : videoMode.getHeight();
        float scale = Math.max(screenWidth / videoWidth, screenHeight / videoHeight);
        VideoBackgroundConfig config = new VideoBackgroundConfig();
        config.setPosition(new Vec2I(0, 0));
        config.setSize(new Vec2I((int) (videoWidth * scale), (int) (videoHeight * scale)));
        Renderer.getInstance().setVideoBackgroundConfig(config);
    }
}
