package com.albelor.driverguide.arconfig;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.albelor.driverguide.utils.ConstantValues;
import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.Vuforia;

/**
 * Runs the Vuforia session of an AR activity. initAR inits Vuforia with ConstantValues.KEY off the
 * UI thread, then initialises the trackers and loads their data (LoadTrackerTask); the outcome
 * reaches onInitARDone on the main thread. Pause and resume are safe before init has ended.
 */
public class SampleApplicationSession implements Vuforia.UpdateCallbackInterface {

    private static final String LOGTAG = "Vuforia_Sample_Applications";

    // Keeps Vuforia init, tracker loading and teardown from overlapping.
    final Object sessionLock = new Object();

    final SampleApplicationControl sessionControl;

    private Activity activity;

    private InitVuforiaTask initTask;

    // Set by LoadTrackerTask once the tracker data is loaded; the camera may run from then on.
    private boolean started;

    private boolean cameraRunning;

    private int camera = CameraDevice.CAMERA.CAMERA_DEFAULT;

    public SampleApplicationSession(SampleApplicationControl sessionControl) {
        this.sessionControl = sessionControl;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    public void initAR(Activity activity, int screenOrientation) {
        this.activity = activity;
        activity.setRequestedOrientation(screenOrientation);
        initTask = new InitVuforiaTask();
        initTask.execute();
    }

    public void startAR(int camera) throws SampleApplicationException {
        this.camera = camera;
        CameraDevice cameraDevice = CameraDevice.getInstance();
        if (!cameraDevice.init(camera) || !cameraDevice.start()) {
            throw new SampleApplicationException(SampleApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to start camera device: " + camera);
        }
        cameraRunning = true;
        sessionControl.doStartTrackers();
    }

    /**
     * Ends the session: a pending init is cancelled, the camera stops and the tracker data is
     * unloaded.
     */
    public void stopAR() throws SampleApplicationException {
        if (initTask != null)
            initTask.cancel(false);
        stopCamera();
        synchronized (sessionLock) {
            boolean unloaded = !started || sessionControl.doUnloadTrackersData();
            started = false;
            Vuforia.deinit();
            if (!unloaded)
                throw new SampleApplicationException(SampleApplicationException.UNLOADING_TRACKERS_FAILURE,
                        "Failed to unload trackers' data");
        }
    }

    public void pauseAR() throws SampleApplicationException {
        stopCamera();
        Vuforia.onPause();
    }

    // The camera is restarted only once the session has started and while it is stopped.
    public void resumeAR() throws SampleApplicationException {
        Vuforia.onResume();
        if (started && !cameraRunning)
            startAR(camera);
    }

    public void onResume() {
        try {
            resumeAR();
        } catch (SampleApplicationException e) {
            Log.e(LOGTAG, e.getString());
        }
    }

    public void onPause() {
        try {
            pauseAR();
        } catch (SampleApplicationException e) {
            Log.e(LOGTAG, e.getString());
        }
    }

    // Tells Vuforia the new screen size after a rotation.
    public void onConfigurationChanged() {
        if (started) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            Vuforia.onSurfaceChanged(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public void onSurfaceCreated() {
        Vuforia.onSurfaceCreated();
    }

    public void onSurfaceChanged(int width, int height) {
        Vuforia.onSurfaceChanged(width, height);
    }

    @Override
    public void onUpdate(State state) {
        sessionControl.onQCARUpdate(state);
    }

    private void stopCamera() {
        if (cameraRunning) {
            sessionControl.doStopTrackers();
            CameraDevice.getInstance().stop();
            CameraDevice.getInstance().deinit();
            cameraRunning = false;
        }
    }

    static String getInitializationErrorString(int code) {
        switch (code) {
            case Vuforia.INIT_DEVICE_NOT_SUPPORTED:
                return ARValues.INIT_ERROR_DEVICE_NOT_SUPPORTED;
            case Vuforia.INIT_NO_CAMERA_ACCESS:
                return ARValues.INIT_ERROR_NO_CAMERA_ACCESS;
            case Vuforia.INIT_LICENSE_ERROR_MISSING_KEY:
                return ARValues.INIT_LICENSE_ERROR_MISSING_KEY;
            case Vuforia.INIT_LICENSE_ERROR_INVALID_KEY:
                return ARValues.INIT_LICENSE_ERROR_INVALID_KEY;
            case Vuforia.INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT:
                return ARValues.INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT;
            case Vuforia.INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT:
                return ARValues.INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT;
            case Vuforia.INIT_LICENSE_ERROR_CANCELED_KEY:
                return ARValues.INIT_LICENSE_ERROR_CANCELED_KEY;
            case Vuforia.INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH:
                return ARValues.INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH;
            default:
                return ARValues.INIT_LICENSE_ERROR_UNKNOWN_ERROR;
        }
    }

    /**
     * Inits Vuforia in the background; on the main thread then either reports the refusal or
     * initialises the trackers and starts LoadTrackerTask, which reports the end of init.
     */
    private final class InitVuforiaTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            synchronized (sessionLock) {
                Vuforia.setInitParameters(activity, ConstantValues.KEY);
                return Vuforia.init();
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            SampleApplicationException exception;
            if (code < 0) {
                exception = new SampleApplicationException(SampleApplicationException.INITIALIZATION_FAILURE,
                        getInitializationErrorString(code));
            } else if (!sessionControl.doInitTrackers()) {
                exception = new SampleApplicationException(SampleApplicationException.TRACKERS_INITIALIZATION_FAILURE,
                        "Failed to initialize trackers");
            } else {
                new LoadTrackerTask(SampleApplicationSession.this).execute();
                return;
            }
            Log.e(LOGTAG, exception.getString());
            sessionControl.onInitARDone(exception);
        }
    }
}
