package com.albelor.driverguide.arconfig;

import com.vuforia.State;

/**
 * Implemented by a GL renderer that lets SampleAppRenderer run the frame: renderFrame is called
 * between the frame's begin and end, with the camera projection.
 */
public interface SampleAppRendererControl {

    void renderFrame(State state, float[] projectionMatrix);
}
