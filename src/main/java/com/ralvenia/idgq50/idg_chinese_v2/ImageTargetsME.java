/*
 * Runs the AR scanner screen over a Vuforia session. onCreate shows the loading layout and starts
 * initAR in portrait. The session then calls back into the do...Trackers methods, which hand each
 * tracker step to ImageTargetTrackers over the car's dataset.xml. When init ends, onInitARDone
 * either builds the GL view, starts the ARDetectionQ30 renderer and starts the default camera, or
 * shows a dialog that finishes the activity. Pause stops the camera; resume restarts it only after
 * a pause or an info visit with no overlay shown, and otherwise backing out of an overlay restarts
 * it. onDestroy ends the session.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.ARValues;
import com.albelor.driverguide.arconfig.ImageTargetTrackers;
import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.SampleApplicationControl;
import com.albelor.driverguide.arconfig.SampleApplicationException;
import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;
import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.Vuforia;

/**
 * AR scanner for car type 1. It runs the Vuforia session over the car's image target dataset and
 * hosts ARDetectionQ30, which shows the overlay of each recognised target in layoutCameraView.
 */
public class ImageTargetsME extends Activity implements SampleApplicationControl {

	private static final String LOGTAG = "ImageTargetsME";

	private SampleApplicationSession vuforiaAppSession;
	/**
	 * Both stay null until init succeeds, which is why onResume, onPause and
	 * onConfigurationChanged check them first.
	 */
	private SampleApplicationGLView mGlView;
	private ARDetectionQ30 mRenderer;
	/**
	 * Holds the dataset between load and unload; the session drives it through the do...Trackers
	 * callbacks at the end of the class.
	 */
	private final ImageTargetTrackers trackers = new ImageTargetTrackers();
	private RelativeLayout mUILayout;
	// Alert Dialog used to display SDK errors
	AlertDialog mErrorDialog;

	public LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);
	public boolean mIsActive = false;
	// Set by ARDetectionQ30: the overlay container and the toolbar with back, refresh and info.
	public RelativeLayout layoutCameraView;
	public ViewGroup layoutBackRefreshView;
	// The detected overlay, and the sub-panel opened from a full overlay.
	public View inflatedLayout;
	public View inflatedLayout_second;
	public String clickARName = "";
	// True while a detection overlay is shown.
	public static boolean isDetected;
	// Set on pause and when info is opened; onResume resumes tracking only with nothing detected.
	private boolean isFromShowInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(LOGTAG, "onCreate");
		super.onCreate(savedInstanceState);
		vuforiaAppSession = new SampleApplicationSession(this);
		// The layout goes on screen before init starts, so the loading indicator shows while
		// Vuforia initialises off the UI thread.
		startLoadingAnimation();
		vuforiaAppSession.initAR(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void startLoadingAnimation() {
		mUILayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_image_targets_me, null);
		mUILayout.setVisibility(View.VISIBLE);
		mUILayout.setBackgroundColor(Color.BLACK);
		loadingDialogHandler.mLoadingDialogContainer = mUILayout.findViewById(R.id.loading_indicator);
		loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);
		addContentView(mUILayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		Log.d(LOGTAG, "onResume");
		super.onResume();
		if (mGlView != null) {
			mGlView.setVisibility(View.VISIBLE);
			mGlView.onResume();
		}
		// The first resume after onCreate skips this, since onInitARDone starts the camera
		// instead. While an overlay is shown, the camera stays off until back leaves the overlay.
		if (isFromShowInfo && !isDetected) {
			isFromShowInfo = false;
			try {
				vuforiaAppSession.resumeAR();
			} catch (SampleApplicationException e) {
				Log.e(LOGTAG, e.getString());
			}
		}
	}

	@Override
	protected void onPause() {
		Log.d(LOGTAG, "onPause");
		super.onPause();
		if (mGlView != null) {
			mGlView.setVisibility(View.INVISIBLE);
			mGlView.onPause();
		}
		try {
			vuforiaAppSession.pauseAR();
		} catch (SampleApplicationException e) {
			Log.e(LOGTAG, e.getString());
		} finally {
			// Set in finally, so it holds even when pausing throws.
			isFromShowInfo = true;
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(LOGTAG, "onDestroy");
		super.onDestroy();
		try {
			// Cancels a pending init, stops the camera and unloads the dataset; a failure here is
			// only logged.
			vuforiaAppSession.stopAR();
		} catch (SampleApplicationException e) {
			Log.e(LOGTAG, e.getString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		vuforiaAppSession.onConfigurationChanged();
		// The renderer exists only after a successful init.
		if (mRenderer != null)
			mRenderer.updateConfiguration();
	}

	private void initApplicationAR() {
		mGlView = new SampleApplicationGLView(this);
		// The surface is translucent when Vuforia needs alpha, with a 16-bit depth buffer and no
		// stencil; this has to come before setRenderer.
		mGlView.init(Vuforia.requiresAlpha(), 16, 0);
		mRenderer = new ARDetectionQ30(this, vuforiaAppSession);
		mGlView.setRenderer(mRenderer);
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
				// A camera failure is only logged; the focus mode below is still attempted and
				// logs its own failure.
				vuforiaAppSession.startAR(CameraDevice.CAMERA.CAMERA_DEFAULT);
			} catch (SampleApplicationException e) {
				Log.e(LOGTAG, e.getString());
			}
			if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO))
				Log.e(LOGTAG, "Unable to enable continuous autofocus");
		} else {
			Log.e(LOGTAG, exception.getString());
			showInitializationErrorMessage(exception.getString());
		}
	}

	/**
	 * The dialog cannot be cancelled; its only button finishes the activity, since nothing was
	 * started after the failed initialization.
	 */
	public void showInitializationErrorMessage(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Dismissing an earlier dialog keeps only one on screen.
				if (mErrorDialog != null)
					mErrorDialog.dismiss();
				mErrorDialog = new AlertDialog.Builder(ImageTargetsME.this).setMessage(message)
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

	public void showInfo() {
		// On return from the chapter, onResume then resumes tracking unless an overlay is still
		// shown.
		isFromShowInfo = true;
		startActivity(new Intent(this, ChapterContent.class).putExtra("epubtype", 3).putExtra("typeepub", 3));
	}

	/**
	 * Same three steps as the toolbar's back button: from a sub-panel back to its overlay, from an
	 * overlay back to tracking, else ask before leaving.
	 */
	@Override
	public void onBackPressed() {
		if (inflatedLayout_second != null && inflatedLayout_second.isAttachedToWindow()) {
			layoutCameraView.removeView(inflatedLayout_second);
			inflatedLayout_second = null;
			layoutCameraView.addView(inflatedLayout);
		} else if (inflatedLayout != null && inflatedLayout.isAttachedToWindow()) {
			// Clearing the overlays and isDetected, then calling the session's onResume, restarts
			// the camera if it was stopped while the overlay showed; errors there are only logged.
			layoutCameraView.removeAllViews();
			isDetected = false;
			vuforiaAppSession.onResume();
		} else {
			backButtonAlert();
		}
	}

	public void backButtonAlert() {
		new AlertDialog.Builder(this).setTitle(R.string.ar_exit_title)
				.setMessage(R.string.ar_exit_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// isDetected is static and so outlives this activity; clearing it keeps
						// the next scanner from treating an overlay as shown and skipping its
						// resume.
						isDetected = false;
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Per-frame updates need no work here.
	 */
	@Override
	public void onQCARUpdate(State state) {
	}

	@Override
	public boolean doInitTrackers() {
		return trackers.init();
	}

	@Override
	public boolean doLoadTrackersData() {
		// Values.carType is read when loading happens, so the dataset follows the car selected at
		// that moment.
		return trackers.load(IDGApp.getInstance().getCarPath(Values.carType) + "/dataset.xml");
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
