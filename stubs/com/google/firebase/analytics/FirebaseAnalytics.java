// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), whose served versions can't share the build with Google Analytics 8.4.0: it logs each event and keeps nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static final class Event {
        public static final String APP_OPEN = "app_open";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String SELECT_CONTENT = "select_content";
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Here events and screens only go to the Android log; the real Firebase Analytics records them
     * for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "Event: " + name + (params == null ? "" : " " + params));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "Screen: " + screenName);
    }
}
