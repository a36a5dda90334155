/*
 * Loads Vuforia tracker data off the UI thread and reports the outcome to the session. The load
 * runs while holding the session lock. Back on the UI thread, a failure becomes a
 * SampleApplicationException, while a success registers the session for Vuforia callbacks and
 * marks it started, before onInitARDone is called either way.
 */
package com.albelor.driverguide.arconfig;

import android.os.AsyncTask;
import android.util.Log;

import com.vuforia.Vuforia;

final class LoadTrackerTask extends AsyncTask {

    LoadTrackerTask(SampleApplicationSession sampleApplicationSession) {
        this.session = sampleApplicationSession;
    }

    private Boolean loadTrackerData() {
        // Holding sessionLock keeps the load from overlapping other session work that locks the
        // same object.
        synchronized (session.sessionLock) {
            return session.sessionControl.doLoadTrackersData();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadTrackerData();
    }

    @Override
    protected final void onPostExecute(Object object) {
        Boolean loaded = (Boolean) object;
        Log.d("Vuforia_Sample_Applications", "LoadTrackerTask.onPostExecute: execution " + (loaded ? "successful" : "failed"));
        SampleApplicationException sampleApplicationException = null;
        if (!loaded) {
            Log.e("Vuforia_Sample_Applications", "Failed to load tracker data.");
            sampleApplicationException = new SampleApplicationException(3, "Failed to load tracker data.");
        }else {
            System.gc();
            Vuforia.registerCallback(this.session);
            session.setStarted(true);
        }
        // Gets null on success, so the listener tells the two outcomes apart by this argument.
        session.sessionControl.onInitARDone(sampleApplicationException);
    }

    private SampleApplicationSession session;

}
