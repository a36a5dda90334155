package com.albelor.driverguide.augmentedreality;

import android.util.Log;

import com.vuforia.CameraDevice;

/**
 * Posted by TapGestureListener a second after a tap: asks the camera for one autofocus run.
 */
final class DelayedTapRunnable implements Runnable {
	
	@Override
	public final void run() {
		
		if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO))
			Log.e("DelayedTapRunnable", "Unable to trigger focus");
	}
}
