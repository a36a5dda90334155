package com.ralvenia.idgq50.idg_chinese_v2.customviews;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogController {
    private Activity activity;

    public ProgressDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a spinner with the message that the back key cannot close; the caller updates the
     * message and dismisses it.
     */
    public ProgressDialog downloadProgress(String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
