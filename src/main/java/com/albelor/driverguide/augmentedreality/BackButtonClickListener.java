/*
 * Handles the overlay back button with the same level-by-level unwinding as onBackPressed, but
 * without checking isDetected first. An attached part detail view is swapped back for the
 * first-level overlay. An attached first-level overlay is cleared and tracking resumes. With
 * neither attached, the activity's exit alert appears. State lives in static fields of
 * AugmentedReality and ARDetectionQ30.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;

import com.albelor.driverguide.arconfig.SampleApplicationException;

final class BackButtonClickListener implements View.OnClickListener {
    private ARDetectionQ30 renderer;
    final public void onClick(View v) {
        if (AugmentedReality.inflatedLayout_second == null
                || !AugmentedReality.inflatedLayout_second.isAttachedToWindow()) {

            if (ARDetectionQ30.inflatedLayout == null
                    || !ARDetectionQ30.inflatedLayout.isAttachedToWindow()) {

                renderer.augmentedReality.backButtonAlert();

            } else {
                try {
                    if (AugmentedReality.layoutCameraView != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                    }
                    // Cleared before resumeAR, so the flag is false even when resuming fails.
                    AugmentedReality.isDetected = false;
                    renderer.session.resumeAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }

            }

        } else if (AugmentedReality.inflatedLayout_second != null) {

            if (AugmentedReality.layoutCameraView != null) {
                AugmentedReality.layoutCameraView
                        .removeView(AugmentedReality.inflatedLayout_second);
                // Nulled so that the next press finds only the first-level overlay.
                AugmentedReality.inflatedLayout_second = null;
                AugmentedReality.layoutCameraView
                        .addView(ARDetectionQ30.inflatedLayout);
            }
        }
    }
    BackButtonClickListener(ARDetectionQ30 renderer) {
        this.renderer = renderer;
    }
}
