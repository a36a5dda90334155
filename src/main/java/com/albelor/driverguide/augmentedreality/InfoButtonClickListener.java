/*
 * Opens the info screen from the overlay, pausing tracking first only when no detection is
 * showing; isFromShowInfo, set by showInfo, lets onResume resume tracking on return.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;

import com.albelor.driverguide.arconfig.SampleApplicationException;

final class InfoButtonClickListener implements View.OnClickListener {
    private ARDetectionQ30 renderer;
    final public void onClick(View v) {

        if (!AugmentedReality.isDetected) {
            try {
                renderer.session.pauseAR();
            } catch (SampleApplicationException e) {
                e.printStackTrace();
            }
        }
        renderer.augmentedReality.showInfo();
    }
    InfoButtonClickListener(ARDetectionQ30 renderer) {
        this.renderer = renderer;
    }
}
