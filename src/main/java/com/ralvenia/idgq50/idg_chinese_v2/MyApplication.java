/*
 * Application subclass that installs MultiDex before anything else at process start, then
 * initializes the IDGApp singleton and creates the app Google Analytics tracker. Trackers are
 * built lazily and cached: getDefaultTracker keeps one tracker built from the global_tracker XML
 * config, and getTracker keeps one tracker per TrackerName in a map. Both methods are
 * synchronized, so concurrent first calls build only one instance. The logEvent helpers send
 * Firebase Analytics events through the instance for whatever Context the caller passes, so they
 * keep no state of their own.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;

import java.util.HashMap;

public class MyApplication extends Application {
    /**
     * Tracking property id passed to newTracker when a GLOBAL_TRACKER is requested.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";


    private static final String TAG = "MyApp";
    private static Thread objLoaderThread;
    public static int GENERAL_TRACKER = 0;
    private Tracker mTracker;
    /**
     * Cache of trackers keyed by TrackerName, read and written only inside the synchronized
     * getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Builds the tracker on the first call from the R.xml.global_tracker configuration and returns
     * the same instance afterwards.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }


    synchronized public Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // APP_TRACKER reads R.xml.app_tracker and GLOBAL_TRACKER uses PROPERTY_ID. Any other
            // value, which here means ECOMMERCE_TRACKER, falls through to a null String id. The
            // cast selects the String overload, since a bare null would be ambiguous with the int
            // resource overload.
            Tracker t = (trackerName == TrackerName.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
                    : (trackerName == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : analytics.newTracker((String) null);
            // Storing the new tracker means later calls for the same name return this instance
            // instead of creating another.
            mTrackers.put(trackerName, t);

        }
        return mTrackers.get(trackerName);
    }




     public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded on
        // devices without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IDGApp.getInstance().init(this);
        // Creates the APP_TRACKER eagerly so it is already cached before any screen asks for it.
        getTracker(TrackerName.APP_TRACKER);
    }

    public void startLoading() {
        objLoaderThread.start();
    }

    public void logEventForViews(Context context, String eventName) {

        Bundle firebaseBundle = new Bundle();
        // The name is lowercased, so "Home" and "HOME" are reported as the same value. eventName
        // must not be null.
        firebaseBundle.putString("event_name", eventName.toLowerCase());
        // Every view event shares one custom event name and differs only in the event_name
        // parameter.
        FirebaseAnalytics.getInstance(context).logEvent("IDG_ME", firebaseBundle);

    }

    public void logEventBeginCheckout(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);


    }

    public void logEventAppOpen(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.APP_OPEN, null);


    }

    public void logEventSelContent(Context context, String contentName) {
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, firebaseBundle);

    }


    private void recordScreenView(Activity mActivity) {

        // Appending "" turns the CharSequence title into a String; a null title becomes "null".
        String screen = mActivity.getTitle() + "";

        // A null class override makes Firebase record the activity's own class name.
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, screen, null /* class override */);
    }



}
