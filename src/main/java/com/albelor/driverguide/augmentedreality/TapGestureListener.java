/*
 * Answers each single tap by scheduling a DelayedTapRunnable to run one second later, on the
 * thread that built this listener.
 */
package com.albelor.driverguide.augmentedreality;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final Handler handler = new Handler();
	
	/**
	 * Returning true here is needed, or GestureDetector drops the rest of the gesture and
	 * onSingleTapUp never fires.
	 */
	@Override
    public final boolean onDown(final MotionEvent event) {
		
		return true;
	}
	
	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		
		this.handler.postDelayed(new DelayedTapRunnable(), 1000L);
		
		return true;
	}
}
