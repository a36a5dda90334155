package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

/**
 * Button handler that takes no action; the activity argument is not stored.
 */
final class NoopClickListener implements DialogInterface.OnClickListener {
	
	NoopClickListener(final AugmentedReality activity) { }
	
	@Override
    public final void onClick(final DialogInterface dialog, final int which) { }
}
