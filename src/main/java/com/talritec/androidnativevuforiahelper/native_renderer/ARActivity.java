/*
 * Runs the AR screen in a fixed order. onCreate takes the subclass's loader, shows its overlay on
 * black with the loading indicator, and starts Vuforia initialisation in portrait. The do*Trackers
 * methods required by SampleApplicationControl all forward to one ImageTargetTrackers, which reads
 * the subclass's dataset path. When the result reaches onInitARDone, success builds the GL view,
 * the renderer and the touch detector, lays the overlay transparently on top and starts the
 * camera; failure shows a dialog instead. Resume, pause, configuration changes and destroy are
 * passed on to the session and, once it exists, to the GL view.
 */
package com.talritec.androidnativevuforiahelper.native_renderer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.ARValues;
import com.albelor.driverguide.arconfig.ImageTargetTrackers;
import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.SampleApplicationControl;
import com.albelor.driverguide.arconfig.SampleApplicationException;
import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Renderer.ARRenderer;
import com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection.ObjectTouchDetector;
import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.Vuforia;

/**
 * Host activity for ARRenderer: runs the Vuforia session over one image target dataset, then adds
 * the GL view that draws the models of the given Multi3DLoader and the touch detector on it.
 * Subclasses supply the loader, the dataset path, the overlay view and the touch handling.
 */
public abstract class ARActivity extends Activity implements SampleApplicationControl {
    private static final String LOGTAG = "ARActivity";

    protected SampleApplicationSession vuforiaAppSession;
    /**
     * mGlView and mRenderer stay null until init succeeds, so lifecycle methods that can run
     * earlier, or after a failed init, check them for null.
     */
    protected SampleApplicationGLView mGlView;
    protected ARRenderer mRenderer;
    protected Multi3DLoader multi3DLoader;
    protected ObjectTouchDetector touchDetector;
    /**
     * The subclass's overlay. It is added in onCreate and later raised above the GL view.
     */
    private RelativeLayout mUILayout;
    /**
     * One tracker set serves every do*Trackers call, so the dataset loaded by doLoadTrackersData
     * is the one later started, stopped and unloaded.
     */
    private final ImageTargetTrackers trackers = new ImageTargetTrackers();
    private AlertDialog mErrorDialog;
    /**
     * Built before onCreate; its container view is filled in later by startLoadingAnimation.
     */
    private LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);

    /** The loader whose models are drawn on the targets. */
    protected abstract Multi3DLoader getMulti3DLoader();

    /** Absolute path of the dataset XML of the image targets. */
    protected abstract String getDataSetPath();

    /** Overlay shown above the GL view; its loading indicator carries the tag "loading_indicator". */
    protected abstract RelativeLayout getMainView();

    /**
     * Called once, when init succeeds, with the new GL view and the same loader the renderer
     * draws. The result becomes the GL view's touch listener.
     */
    protected abstract ObjectTouchDetector createTouchDetector(GLSurfaceView glView, Multi3DLoader loader);

    public LoadingDialogHandler getLoadingDialogHandler() {
        return loadingDialogHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOGTAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The loader is taken before init starts, so initApplicationAR has it when onInitARDone
        // arrives.
        multi3DLoader = getMulti3DLoader();
        vuforiaAppSession = new SampleApplicationSession(this);
        // The overlay and its indicator go on screen before initAR, so they are visible while
        // Vuforia starts.
        startLoadingAnimation();
        // The outcome, success or an exception, comes back through onInitARDone.
        vuforiaAppSession.initAR(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void startLoadingAnimation() {
        mUILayout = getMainView();
        mUILayout.setVisibility(View.VISIBLE);
        mUILayout.setBackgroundColor(Color.BLACK);
        // findViewWithTag gives null when no child carries the tag, and the handler is then left
        // with no container.
        loadingDialogHandler.mLoadingDialogContainer = mUILayout.findViewWithTag("loading_indicator");
        loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);
        // Added first, so the GL view added later would cover it without the bringToFront in
        // onInitARDone.
        addContentView(mUILayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        Log.d(LOGTAG, "onResume");
        super.onResume();
        vuforiaAppSession.onResume();
        if (mGlView != null) {
            mGlView.setVisibility(View.VISIBLE);
            mGlView.onResume();
        }
    }

    @Override
    protected void onPause() {
        Log.d(LOGTAG, "onPause");
        super.onPause();
        // The GL view pauses before the session, the reverse of onResume, so rendering stops
        // before the session pauses.
        if (mGlView != null) {
            mGlView.setVisibility(View.INVISIBLE);
            mGlView.onPause();
        }
        vuforiaAppSession.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(LOGTAG, "onDestroy");
        super.onDestroy();
        try {
            // A stop failure is only logged, because the activity is going away in any case.
            vuforiaAppSession.stopAR();
        } catch (SampleApplicationException e) {
            Log.e(LOGTAG, e.getString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        vuforiaAppSession.onConfigurationChanged();
        // The renderer is null until init has succeeded.
        if (mRenderer != null) mRenderer.updateConfiguration();
    }

    private void initApplicationAR() {
        mGlView = new SampleApplicationGLView(this);
        // Alpha as Vuforia asks, with a 16-bit depth buffer and no stencil buffer.
        mGlView.init(Vuforia.requiresAlpha(), 16, 0);
        mRenderer = new ARRenderer(this, vuforiaAppSession, multi3DLoader);
        mGlView.setRenderer(mRenderer);
        touchDetector = createTouchDetector(mGlView, multi3DLoader);
        mGlView.setOnTouchListener(touchDetector);
    }

    @Override
    public void onInitARDone(SampleApplicationException exception) {
        if (exception == null) {
            initApplicationAR();
            mRenderer.setActive(true);
            addContentView(mGlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The overlay goes back on top, transparent, so the camera image shows through it.
            mUILayout.bringToFront();
            mUILayout.setBackgroundColor(Color.TRANSPARENT);
            try {
                // A failed camera start is only logged, and the rest of the set-up still runs.
                vuforiaAppSession.startAR(CameraDevice.CAMERA.CAMERA_DEFAULT);
            } catch (SampleApplicationException e) {
                Log.e(LOGTAG, e.getString());
            }
            // Focus is set only after startAR. A device without continuous autofocus just logs.
            if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO))
                Log.e(LOGTAG, "Unable to enable continuous autofocus");
        } else {
            Log.e(LOGTAG, exception.getString());
            showInitializationErrorMessage(exception.getString());
        }
    }

    /** The only button finishes the activity, since nothing was started after the failed init. */
    public void showInitializationErrorMessage(final String message) {
        // runOnUiThread lets this be called from whatever thread reports the failure.
        runOnUiThread(new Runnable() {
            public void run() {
                // Any earlier error dialog is dismissed first, so at most one is on screen.
                if (mErrorDialog != null) mErrorDialog.dismiss();
                mErrorDialog = new AlertDialog.Builder(ARActivity.this).setMessage(message)
                        .setTitle(ARValues.INIT_ERROR).setCancelable(false)
                        .setPositiveButton(ARValues.BUTTON_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).create();
                mErrorDialog.show();
            }
        });
    }

    @Override
    public void onQCARUpdate(State state) {
    }

    @Override
    public boolean doInitTrackers() {
        return trackers.init();
    }

    @Override
    public boolean doLoadTrackersData() {
        // The dataset comes from the path the subclass supplies, read each time data is loaded.
        return trackers.load(getDataSetPath());
    }

    @Override
    public boolean doStartTrackers() {
        return trackers.start();
    }

    @Override
    public boolean doStopTrackers() {
        return trackers.stop();
    }

    @Override
    public boolean doUnloadTrackersData() {
        return trackers.unload();
    }
}
