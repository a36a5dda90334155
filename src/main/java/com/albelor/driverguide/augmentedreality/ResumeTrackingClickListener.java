/*
 * Dismisses a detection overlay: it clears isDetected, removes every view from the camera layout
 * and resumes the session; a resume failure is only printed, and the flag stays cleared.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;

import com.albelor.driverguide.arconfig.SampleApplicationException;

final class ResumeTrackingClickListener implements View.OnClickListener{
    private ARDetectionQ30 renderer;
    final public void onClick(View v) {
        AugmentedReality.isDetected = false;
        try {
            AugmentedReality.layoutCameraView.removeAllViews();
            renderer.session.resumeAR();
        } catch (SampleApplicationException e) {
            e.printStackTrace();
        }

    }
    ResumeTrackingClickListener(ARDetectionQ30 renderer) {
        this.renderer = renderer;
    }
}
