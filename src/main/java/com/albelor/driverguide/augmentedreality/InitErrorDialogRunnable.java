/*
 * Run on the UI thread by showInitializationErrorMessage, it replaces any earlier alert with a
 * non-cancelable error dialog. Its only button uses InitErrorDismissListener, which reads the
 * activity field to finish the activity.
 */
package com.albelor.driverguide.augmentedreality;

import android.app.AlertDialog;

import com.albelor.driverguide.arconfig.ARValues;

@SuppressWarnings("CanBeFinal")
final class InitErrorDialogRunnable implements Runnable {
    private final String errorMessage;
    AugmentedReality activity;

    final public void run() {
        // Dismissed first so that at most one error dialog stays on screen.
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMessage).setTitle(ARValues.INIT_ERROR)
                .setCancelable(false).setIcon(0)
                .setPositiveButton(ARValues.BUTTON_OK, new InitErrorDismissListener(this));
        activity.alertDialog = builder.create();
        activity.alertDialog.show();
    }

    InitErrorDialogRunnable(AugmentedReality activity, String message) {
        this.activity = activity;
        errorMessage = message;
    }
}
