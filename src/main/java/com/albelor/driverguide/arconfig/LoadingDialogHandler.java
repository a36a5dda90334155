package com.albelor.driverguide.arconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows or hides the loading indicator. Runs on the main looper, so renderers may send from the GL
 * thread. Without a container, messages are ignored.
 */
public final class LoadingDialogHandler extends Handler {

    public static final int HIDE_LOADING_DIALOG = 0;
    public static final int SHOW_LOADING_DIALOG = 1;

    public View mLoadingDialogContainer;

    // Built in activity field initialisers, before the activity has a context: the activity is
    // not used.
    public LoadingDialogHandler(Activity activity) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (mLoadingDialogContainer == null)
            return;
        if (msg.what == SHOW_LOADING_DIALOG)
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        else if (msg.what == HIDE_LOADING_DIALOG)
            mLoadingDialogContainer.setVisibility(View.GONE);
    }
}
