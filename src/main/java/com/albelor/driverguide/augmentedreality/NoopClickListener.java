package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

/**
 * Button handler that takes no action.
 */
final class NoopClickListener implements DialogInterface.OnClickListener {
	
	@Override
    public final void onClick(final DialogInterface dialog, final int which) { }
}
