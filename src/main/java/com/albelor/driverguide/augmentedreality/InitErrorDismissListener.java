package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

final class InitErrorDismissListener implements DialogInterface.OnClickListener{

    private InitErrorDialogRunnable initErrorRunnable;

    /**
     * Ends the activity, since nothing was started after the failed initialization or camera start.
     */
    final public void onClick(DialogInterface dialog, int id) {
        initErrorRunnable.activity.finish();
    }

    InitErrorDismissListener(InitErrorDialogRunnable runnable) {
        initErrorRunnable = runnable;
    }
}
