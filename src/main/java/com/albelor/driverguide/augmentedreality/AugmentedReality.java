/*
 * Abstract activity that runs an augmented-reality detection screen: onCreate builds a
 * SampleApplicationSession with this activity as its control, shows the subclass's main view with
 * a loading indicator, and starts initialization. The SampleApplicationControl methods handle one
 * object tracker and one dataset. onInitARDone then creates the GL view with an ARDetectionQ30
 * renderer and starts the camera. Lifecycle methods pause and resume the session and GL view. The
 * static flags isFromShowInfo and isDetected, and the static overlay views, are shared with the
 * click listeners and decide whether tracking resumes and what back navigation removes. Subclasses
 * supply the key, dataset path, intents and views.
 */
package com.albelor.driverguide.augmentedreality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.SampleApplicationControl;
import com.albelor.driverguide.arconfig.SampleApplicationException;
import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.albelor.driverguide.arconfig.Texture;
import com.albelor.driverguide.utils.ConstantValues;
import com.vuforia.CameraDevice;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint({ "ClickableViewAccessibility", "UseSparseArrays" })
@SuppressWarnings("ALL")
public abstract class AugmentedReality extends Activity implements SampleApplicationControl{

	private static final String LOGTAG = "AugmentedReality";

	// Created in onCreate before anything else uses it; every lifecycle and back-navigation path
	// forwards pause, resume, start and stop to it.
	private SampleApplicationSession session;

	// Our OpenGL view:
	private SampleApplicationGLView glView;

	private GestureDetector gestureDetector;

	// The textures we will use for rendering:
	private Vector textures;

	private int trackerIndex = 0;

	// Created lazily by doLoadTrackersData and set back to null by doUnloadTrackersData once an
	// active dataset is unloaded, so the next load creates a fresh one.
	private DataSet dataSet;

	// Only index 0 is ever read, and it is loaded with absolute storage, so the subclass path must
	// be an absolute file path.
	private ArrayList dataSetPaths = new ArrayList();

	private boolean isTrackingReady = false;

	private boolean isSurfaceReady = false;

	// Alert Dialog used to display SDK errors
	AlertDialog alertDialog;

	// Gets SHOW_LOADING_DIALOG from startLoadingAnimation, after its container is set to the view
	// tagged loading_indicator.
	public LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);

	// Static overlay state shared with ARDetectionQ30 and the click listeners: layoutCameraView
	// hosts the overlay, and inflatedLayout_second holds the part detail view currently shown, or
	// null while the first-level overlay is up.
	public static RelativeLayout layoutCameraView;
	public static View	  inflatedLayout_second;
	public static ViewGroup	  layoutBackRefreshView;

	// Main view from the subclass, added as content during loading and brought in front of the GL
	// view once initialization succeeds.
	public RelativeLayout mUILayout;

	// In this class it is set to true only by a successful onInitARDone.
	public static boolean mIsActive;

	public static final int CMD_BACK = -1;
	public static final int CMD_EXTENDED_TRACKING = 1;
	public static final int CMD_AUTOFOCUS = 2;
	public static final int CMD_FLASH = 3;
	public static final int CMD_CAMERA_FRONT = 4;
	public static final int CMD_CAMERA_REAR = 5;
	public static final int CMD_DATASET_START_INDEX = 6;

    // Set by every onPause, even when pausing the session fails, and by showInfo; onResume clears
    // it and resumes tracking only when isDetected is false.
    public static boolean isFromShowInfo;
    // Cleared by back navigation and ResumeTrackingClickListener when tracking restarts; while
    // true, onResume leaves the session paused and InfoButtonClickListener skips pausing.
    public static boolean isDetected;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(LOGTAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Writes first_run as false on every creation; commit stores it synchronously before
		// initialization starts.
		SharedPreferences pref = getSharedPreferences("m2_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("first_run", false);
		editor.commit();

		// The key replaces ConstantValues.KEY only when it is not blank after trimming, but it is
		// stored untrimmed; for example, " abc " is kept with its spaces, while "   " only logs an
		// error and leaves the previous key.
		if(!getSignatureFromClient().trim().equalsIgnoreCase("")){
			ConstantValues.KEY = getSignatureFromClient();
		}else{
			Log.e(LOGTAG,"Vuforia Signature Key is Empty.");
		}

		session = new SampleApplicationSession(this);

		//Initialize and Load Loading Dialog
		startLoadingAnimation();

		// Added before initAR so the path is already in place when doLoadTrackersData reads index
		// 0.
		dataSetPaths.add(getARXMLPathForQ30());
		session.initAR(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		gestureDetector = new GestureDetector(this, new TapGestureListener());

		textures = new Vector();
		textures.add(Texture.loadTextureFromApk("TextureTeapotBrass.png", getAssets()));
		textures.add(Texture.loadTextureFromApk("TextureTeapotBlue.png", getAssets()));
		textures.add(Texture.loadTextureFromApk("TextureTeapotRed.png", getAssets()));

		// Case-insensitive prefix test on the device model, for example "DROID RAZR" gives true;
		// onResume reads the flag.
		needsOrientationReset = Build.MODEL.toLowerCase().startsWith("droid");
	}

	@Override
	protected void onDestroy() {
		Log.d(LOGTAG, "onDestroy");
		super.onDestroy();

		// A stop failure is only logged, so the texture cleanup below still runs.
		try {
			session.stopAR();
		} catch (SampleApplicationException e) {
			Log.e(LOGTAG, e.getString());
		}

		textures.clear();
		textures = null;

		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This is needed for some Droid devices to force portrait
		if(needsOrientationReset) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The GL view exists only after onInitARDone succeeds, so a resume before that skips it.
		if (glView != null) {
			glView.setVisibility(View.VISIBLE);
			glView.onResume();
		}

		// Because onPause always sets isFromShowInfo, each resume after a pause reaches this
		// check; when a detection is showing, the session stays paused until the user dismisses
		// it.
		if (isFromShowInfo){
			if (!isDetected) {
				isFromShowInfo = false;
				try {
					session.resumeAR();
				} catch (SampleApplicationException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		Log.d(LOGTAG, "onPause");
		super.onPause();

		// The GL view is hidden and paused before the session, so rendering stops before the
		// camera does.
		if (glView != null) {
			glView.setVisibility(View.INVISIBLE);
			glView.onPause();
		}

		try {
			session.pauseAR();
		} catch (SampleApplicationException e) {
			Log.e(LOGTAG, e.getString());
		}finally{
			isFromShowInfo = true;
		}

	}

	@SuppressWarnings("SameReturnValue")
	protected abstract String getDrawablePath();

	@Override
	public void onConfigurationChanged(Configuration config){
		Log.d(LOGTAG, "onConfigurationChanged");
		super.onConfigurationChanged(config);

		// Lets the session adapt to the new configuration; the activity itself does nothing else.
		session.onConfigurationChanged();
	}

	@Override
	public void onInitARDone(SampleApplicationException e) {
		Log.d(LOGTAG, "SampleApplicationControl override method:    onInitARDone(SampleApplicationException exception)");
		if (e == null) {
			// The GL view must be built here before addContentView below uses it.
			initApplicationAR();

			mIsActive = true;

			addContentView(glView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			// Brought in front of the newly added GL view and made transparent, because during
			// loading its background was black.
			if (mUILayout != null) {
				mUILayout.bringToFront();
				mUILayout.setBackgroundColor(Color.TRANSPARENT);
			}

			try {
				// A failed start is shown in the error dialog, whose OK ends the activity. The focus
				// mode is still requested afterwards.
				session.startAR(CameraDevice.CAMERA.CAMERA_DEFAULT);
			} catch (SampleApplicationException ex) {
				Log.e(LOGTAG, ex.getString());
				showInitializationErrorMessage(ex.getString());
			}

			// A false result is only logged, and tracking continues with the camera's default
			// focus.
			boolean result = CameraDevice.getInstance().setFocusMode(
					CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO);

			if (!result)
				Log.e(LOGTAG, "Unable to enable continuous autofocus");

		} else {
			Log.e(LOGTAG, e.getString());
			showInitializationErrorMessage(e.getString());
		}
	}

	@Override
	public void onQCARUpdate(State state) {
		// Only logs; no per-state work is done here.
		Log.d(LOGTAG, "SampleApplicationControl override method:    onQCARUpdate(State state)");
	}

	@Override
	public boolean doInitTrackers() {
		Log.d(LOGTAG, "SampleApplicationControl override method:    doInitTrackers()");
		// Indicate if the trackers were initialized correctly
		boolean result = true;
		TrackerManager tManager = TrackerManager.getInstance();
		Tracker tracker;

		// A null tracker fails initialization; the log text names an already initialized tracker
		// or a started camera as causes.
		tracker = tManager.initTracker(ObjectTracker.getClassType());
		if (tracker == null) {
			Log.e(LOGTAG,
					"Tracker not initialized. Tracker already initialized or the camera is already started");
			result = false;
		} else {
			Log.i(LOGTAG, "Tracker successfully initialized");
		}
		return result;
	}

	// Each step returns false on failure: no tracker, no dataset, load fails, activation fails. An
	// existing dataSet is reused instead of created again.
	@Override
	public boolean doLoadTrackersData() {
		Log.d(LOGTAG, "SampleApplicationControl override method:    doLoadTrackersData()");
		// Get the object tracker:
		ObjectTracker objectTracker = (ObjectTracker) TrackerManager
				.getInstance().getTracker(ObjectTracker.getClassType());
		if (objectTracker == null)
			return false;

		if (dataSet == null) {
			dataSet = objectTracker.createDataSet();
		}

		if (dataSet == null) {
			return false;
		}

		if (!dataSet.load((String) dataSetPaths.get(0),
				DataSet.STORAGE_TYPE.STORAGE_ABSOLUTE)) {
			return false;
		}

		if (!objectTracker.activateDataSet(dataSet)) {
			return false;
		}

		int numTrackables = dataSet.getNumTrackables();
		for (int count = 0; count < numTrackables; count++) {
			Trackable trackable = dataSet.getTrackable(count);
			// Each trackable's user data becomes its name; the "" + concatenation turns a null
			// name into the text "null".
			trackable.setUserData("" + trackable.getName());
			Log.d(LOGTAG, "UserData:Set the following user data "
					+ trackable.getUserData());
		}

		return true;
	}

	// Always returns true; a missing tracker is skipped without reporting failure.
	@Override
	public boolean doStartTrackers() {
		Log.d(LOGTAG, "SampleApplicationControl override method:    doStartTrackers()");
		// Indicate if the trackers were started correctly
		boolean result = true;

		Tracker objectTracker = TrackerManager.getInstance().getTracker(
				ObjectTracker.getClassType());
		if (objectTracker != null)
			objectTracker.start();
		return result;
	}

	// Always returns true, like doStartTrackers.
	@Override
	public boolean doStopTrackers() {
		Log.d(LOGTAG, "SampleApplicationControl override method:    doStopTrackers()");
		// Indicate if the trackers were stopped correctly
		boolean result = true;

		Tracker objectTracker = TrackerManager.getInstance().getTracker(
				ObjectTracker.getClassType());
		if (objectTracker != null)
			objectTracker.stop();

		return result;
	}

	@Override
	public boolean doUnloadTrackersData() {
		Log.d(LOGTAG, "SampleApplicationControl override method:    doUnloadTrackersData()");
		// Indicate if the trackers were unloaded correctly
		boolean result = true;

		ObjectTracker objectTracker = (ObjectTracker) TrackerManager
				.getInstance().getTracker(ObjectTracker.getClassType());
		if (objectTracker == null)
			return false;

		// Only an active dataset is unloaded; an inactive one stays in dataSet and is reused by
		// the next load.
		if (dataSet != null && dataSet.isActive()) {
			// When deactivation of the active dataset fails, destroy is not attempted; when
			// deactivation succeeds or another dataset is active, destroy is tried. dataSet is
			// nulled in every case.
			if (objectTracker.getActiveDataSet().equals(dataSet)
					&& !objectTracker.deactivateDataSet(dataSet)) {
				result = false;
			} else if (!objectTracker.destroyDataSet(dataSet)) {
				result = false;
			}

			dataSet = null;
		}

		return result;
	}

	private void initApplicationAR() {
		Log.d(LOGTAG, "initApplicationAR()");
		// Create OpenGL ES view:
		int depthSize;
		int stencilSize;

		// Translucency follows Vuforia.requiresAlpha; depth 16 and stencil 0 are fixed.
		boolean translucent = Vuforia.requiresAlpha();

		depthSize = 16;
		stencilSize = 0;

		glView = new SampleApplicationGLView(this);
		glView.init(translucent, depthSize, stencilSize);

		glView.setRenderer(new ARDetectionQ30(this, session));
	}

	// Every touch goes to the gesture detector, whose return value decides whether the event is
	// consumed.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(LOGTAG, "onTouchEvent(MotionEvent event)");
		// Process the Gestures
		return gestureDetector.onTouchEvent(event);
	}

    public void showInfo() {
        // Set before leaving, so the resume on return goes through the isDetected check.
        isFromShowInfo = true;
        if (getDesireIntentForInfo() != null) {
            startActivity(getDesireIntentForInfo());
        } else {
            Toast.makeText(getApplicationContext(), "Info Activity Missing", Toast.LENGTH_SHORT).show();
        }
    }

	// Back navigation unwinds by level. With no detection, it asks to exit. With a part detail
	// view attached, it restores the first-level overlay. With only the first-level overlay
	// attached, it clears the overlay and resumes tracking.
	@Override
    public void onBackPressed() {
		Log.d(LOGTAG, "onBackPressed()");

		if (isDetected) {

			if (inflatedLayout_second == null ||
					!inflatedLayout_second.isAttachedToWindow()) {

				if (ARDetectionQ30.inflatedLayout == null ||
						!ARDetectionQ30.inflatedLayout.isAttachedToWindow()) {

					backButtonAlert();

				} else {
					try {
						if (layoutCameraView != null) {
							layoutCameraView.removeAllViews();
						}
						// Here isDetected is cleared after resumeAR, so a failed resume leaves it
						// true; BackButtonClickListener clears it first.
						session.resumeAR();
						isDetected = false;
					} catch (SampleApplicationException e) {
						e.printStackTrace();
					}

				}

			} else if (inflatedLayout_second != null) {

				if (layoutCameraView != null) {
					layoutCameraView.removeView(inflatedLayout_second);
				}
				// Nulled so that the next back press sees only the first-level overlay.
				inflatedLayout_second = null;
				layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
			}
		} else {
			backButtonAlert();
		}
	}

	void startLoadingAnimation() {
		Log.d(LOGTAG, "startLoadingAnimation()");


		if(getMainView() != null){

			// The main view must be a RelativeLayout, since the cast fails otherwise.
			mUILayout = (RelativeLayout) getMainView();

		}else{

			Log.e(LOGTAG,"Error on Main View Layout");
		}

		if(mUILayout != null){

			mUILayout.setVisibility(View.VISIBLE);
			mUILayout.setBackgroundColor(Color.BLACK);
			try{
				// A missing tag only logs; exceptions from the lookup are printed, and the layout
				// is still added below.
				if(mUILayout.findViewWithTag("loading_indicator") != null){

					// Shows the loading indicator at start
					loadingDialogHandler.mLoadingDialogContainer = mUILayout
							.findViewWithTag("loading_indicator");
					loadingDialogHandler
							.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);

				}else{

					Log.e(LOGTAG, "Error on Main Layout, loading_indicator not Found.");

				}

			}catch(Exception e1){

				e1.printStackTrace();
			}

			// With a null main view nothing is added, and onInitARDone then skips bringing it to
			// front.
			addContentView(mUILayout, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		}

	}

	public void showInitializationErrorMessage(String message) {
		Log.d(LOGTAG, "showInitializationErrorMessage(String message)");
		// runOnUiThread lets this be called from any thread, because the dialog is built on the UI
		// thread.
		runOnUiThread(new InitErrorDialogRunnable(this, message));
	}

	// Returning null makes showInfo show a toast instead of starting an activity.
	protected abstract Intent getDesireIntentForInfo();

	protected abstract Intent getDesireIntentForButtonAR();

	// Read once in onCreate and loaded as an absolute path.
	protected abstract String getARXMLPathForQ30();

	protected abstract Intent getDesireIntentCombimeter();

	// A blank value leaves ConstantValues.KEY unchanged.
	protected abstract String getSignatureFromClient();

	// Must be a RelativeLayout; the view tagged loading_indicator inside it becomes the loading
	// container.
	protected abstract View getMainView();

	protected abstract View getCombimeterView();

	protected abstract View getControlView();

	protected abstract View getSteeringLeftView();

	protected abstract View getSteeringRightView();

	protected abstract View getSOSButtonRoofView();

	protected abstract View getRoofCommandsView();

	protected abstract View getLightningControlView();

	protected abstract View getParkingBreakView();

	protected abstract View getRoofSwitchView();

	protected abstract View getAircoSystemView();

	protected abstract View getAircoSystemLeftView();

	protected abstract View getAircoSystemRightView();

	protected abstract View getAudioSystemView();

	protected abstract View getAudioSystemLeftView();

	protected abstract View getAudioSystemRightView();

	protected abstract View getAircoSystemMiddleView();

	protected abstract View getAudioSystemMiddleView();

	public void buttonEvent(View view){
		// The tag must parse as an int. 1000000 opens the combimeter intent; any other value opens
		// the button intent with the tag as "index", for example tag "7" gives index 7.
		int tag = Integer.parseInt(view.getTag().toString());

		if(tag != 1000000) {

			if (getDesireIntentForButtonAR() != null) {
				Intent intent = getDesireIntentForButtonAR().putExtra("index",Integer.parseInt(view.getTag().toString()));
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),"Button Details Activity Missing", Toast.LENGTH_SHORT).show();
			}

		}else {
			if(getDesireIntentCombimeter() != null){
				startActivity(getDesireIntentCombimeter());
			} else {
				Toast.makeText(getApplicationContext(), "Q30 Combimeter Activity Missing", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void backButtonAlert() {

		// The question is built on this activity, with OK wired to ExitClickListener and Cancel to
		// NoopClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(AugmentedReality.this);
		builder.setTitle("Attention!")
				.setMessage("Do you really want to exit detection mode?")
				.setPositiveButton("Ok",new ExitClickListener(AugmentedReality.this))
				.setNegativeButton("Cancel",new NoopClickListener())
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	// Set in onCreate from the device model and read in onResume.
	private boolean 	needsOrientationReset = false;
}
