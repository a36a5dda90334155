package com.ralvenia.idgq50.idg_chinese_v2.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ralvenia.idgq50.idg_chinese_v2.R;

/**
 * Builds the app's custom dialogs; callers fill in the texts, set the button listeners and show
 * them.
 */
public class DialogController {
    private Activity activity;

    public DialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * A question with OK and Cancel: txt_title, btn_ok, btn_cancel.
     */
    public Dialog langDialog() {
        return createDialog(R.layout.dialog_language);
    }

    /**
     * An alert with one button: dtextViewhead, dtextView1, button_ok.
     */
    public Dialog showInternetConnectionDialog() {
        return createDialog(R.layout.dialog_internet);
    }

    /**
     * A download prompt: dtextViewhead, dtextView1, button_ok, button_cancel.
     */
    public Dialog showCarDownloadDiaglog() {
        return createDialog(R.layout.dialog_car_download);
    }

    private Dialog createDialog(int layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
