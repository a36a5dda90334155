/*
 * Closes the activity from a dialog button: sets the static AugmentedReality.isDetected to false,
 * dismisses the dialog, then finishes the activity passed at construction.
 */
package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	private AugmentedReality activity;
	
	ExitClickListener(final AugmentedReality activity) {
		
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
		
		AugmentedReality.isDetected = false;
		dialog.dismiss();
		this.activity.finish();
    }
}
