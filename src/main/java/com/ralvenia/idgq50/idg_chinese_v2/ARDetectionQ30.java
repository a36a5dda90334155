/*
 * Drives a camera tracking view for one car model. When a tracked target's user data string
 * matches a known name, it pauses tracking and overlays a help screen whose background image is
 * loaded from that car's drawables folder. The GL thread calls onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame, and the shared SampleAppRenderer calls back into renderFrame, which posts all
 * view work to the main looper. State is shared with the hosting ImageTargetsME activity: the
 * static isDetected flag, mIsActive, layoutCameraView, inflatedLayout, inflatedLayout_second and
 * clickARName. onSurfaceChanged must run before any detection can show a screen, because it
 * creates the inflater and finds the overlay containers. Toolbar buttons clear the overlay and
 * resume tracking, step back from a sub-screen, or show info.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.Texture;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;
import com.albelor.driverguide.arconfig.SampleAppRenderer;
import com.albelor.driverguide.arconfig.SampleAppRendererControl;
import com.albelor.driverguide.arconfig.SampleApplicationException;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.TrackableResult;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the GL renderer and as the SampleAppRenderer callback. Tracking results come in through
 * renderFrame, and toolbar clicks are handled through listeners bound in initRendering.
 */
public class ARDetectionQ30 implements GLSurfaceView.Renderer,
		SampleAppRendererControl, View.OnClickListener {

	/**
	 * Tag for the surface lifecycle log lines. Detection results are logged under separate tags.
	 */
	private static final String LOGTAG = "ImageTargetRenderer";

	private SampleApplicationSession vuforiaAppSession;
	public static ImageView iv;
	private ImageTargetsME mActivity;
	/**
	 * Directory prefix ending in "/drawables/", to which each branch appends a file name. For
	 * example, a car path "P" gives "P/drawables/audio.png" for the full audio screen.
	 */
	private String drawables;
	private SampleAppRenderer mSampleAppRenderer;
	/**
	 * Null until initRendering runs from onSurfaceChanged, so every inflate call in this class
	 * depends on the surface having been sized first.
	 */
	private LayoutInflater inflater;

	private Renderer mRenderer;
	private PreferenceUtil preferenceUtil;

	public ARDetectionQ30(ImageTargetsME activity,
	                      SampleApplicationSession session) {
		mActivity = activity;
		vuforiaAppSession = session;
		// Computed once from Values.carType at construction. A later change to carType does not
		// affect this renderer's image paths.
		drawables = IDGApp.getInstance().getCarPath(Values.carType) + "/drawables/";
		// SampleAppRenderer used to encapsulate the use of RenderingPrimitives
		// and the augmentation view.
		mSampleAppRenderer = new SampleAppRenderer(this, mActivity, 0, false, 0.01f, 5f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(LOGTAG, "GLRenderer.onSurfaceCreated");
		// Created on the GL thread when the surface appears. The detection runnable reads the
		// selected language from it to build the logged event name.
		preferenceUtil = new PreferenceUtil(mActivity.getApplicationContext());
		// Call onSurfaceCreated in Vuforia app session handler first
		vuforiaAppSession.onSurfaceCreated();
		mSampleAppRenderer.onSurfaceCreated();
		vuforiaAppSession.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(LOGTAG, "GLRenderer.onSurfaceChanged");

		vuforiaAppSession.onSurfaceChanged(width, height);
		// Passes the activity's active flag so the renderer only reconfigures the video background
		// while tracking is active.
		mSampleAppRenderer.onConfigurationChanged(mActivity.mIsActive);
		// Runs on every surface change, so the toolbar listeners are rebound and the inflater is
		// recreated each time the surface is resized.
		initRendering();
	}

	// Called for each frame being rendered
	@Override
	public void onDrawFrame(GL10 gl) {
		// While inactive nothing is rendered, so renderFrame is not called and no detection can
		// trigger a screen.
		if (!mActivity.mIsActive)
			return;
		mSampleAppRenderer.render();
	}

	/**
	 * Writes the activity's own flag, which onDrawFrame reads. The video background is
	 * reconfigured only when switching to active.
	 */
	public void setActive(boolean active) {
		mActivity.mIsActive = active;
		if (mActivity.mIsActive) {
			mSampleAppRenderer.configureVideoBackground();
		}
	}

	/**
	 * Loads an image file from disk as the view's background. If the file cannot be decoded,
	 * createFromPath yields null and the view is left without a background. Any exception is
	 * caught and printed, so a bad path never stops the screen from being added.
	 */
	public void setBackground(String url, View contentView) {
		try {
			contentView.setBackgroundDrawable(Drawable.createFromPath(url));
			System.out.println("POP:::" + url);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void printUserData(Trackable trackable) {
		String userData = (String) trackable.getUserData();
	}

	/**
	 * Hides the loading dialog, caches the two overlay containers in the activity and wires the
	 * refresh, info and back toolbar buttons. These fields must be set before any posted detection
	 * runnable adds views.
	 */
	private void initRendering() {

		mRenderer = Renderer.getInstance();
		// Sent as a message so the dialog is hidden by the handler rather than directly from the
		// GL thread.
		mActivity.loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
		mActivity.layoutCameraView = (RelativeLayout) mActivity.findViewById(R.id.camera_overlay_layout_2);
		mActivity.layoutBackRefreshView = (ViewGroup) mActivity.findViewById(R.id.camera_overlay_layout);
		ImageButton mToolbarRefreshIB = (ImageButton) mActivity.layoutBackRefreshView.findViewById(R.id.refresh);
		ImageButton mToolbarBackIB = (ImageButton) mActivity.layoutBackRefreshView.findViewById(R.id.back);
		ImageButton mToolbarInfoIB = (ImageButton) mActivity.layoutBackRefreshView.findViewById(R.id.info);

		// Refresh clears the detection flag and all overlay views, then resumes the session, so
		// the next tracked target can open a screen again.
		mToolbarRefreshIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageTargetsME.isDetected = false;
				mActivity.layoutCameraView.removeAllViews();
				vuforiaAppSession.onResume();
			}
		});

		mToolbarInfoIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Tracking is paused here only when nothing is detected yet, because a detection
				// has already paused it.
				if (!ImageTargetsME.isDetected) {
					try {
						vuforiaAppSession.pauseAR();
					} catch (SampleApplicationException e) {
						e.printStackTrace();
					}

				}

				// The info screen is shown in both cases, with tracking paused either way.
				mActivity.showInfo();
			}
		});

		mToolbarBackIB.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// Back works in three levels. A sub-screen is replaced by its parent overview, an
				// overview is closed and tracking resumes, and otherwise the activity's exit alert
				// appears. For example, full audio, then the left button, then back shows the full
				// audio overview again. The re-add works because the sub-screen handler removed
				// the overview from the container. isAttachedToWindow needs a newer API level,
				// which is why the lint check is suppressed.
				if (mActivity.inflatedLayout_second != null && mActivity.inflatedLayout_second.isAttachedToWindow()) {
					mActivity.layoutCameraView.removeView(mActivity.inflatedLayout_second);
					mActivity.inflatedLayout_second = null;
					mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
				} else if (mActivity.inflatedLayout != null && mActivity.inflatedLayout.isAttachedToWindow()) {
					mActivity.layoutCameraView.removeAllViews();
					ImageTargetsME.isDetected = false;
					vuforiaAppSession.onResume();
				} else {
					mActivity.backButtonAlert();
				}


			}
		});
		inflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Gives a button on an overview screen a listener that switches on the clicked view's id. Each
	 * known id replaces the whole overlay with a sub-screen stored in inflatedLayout_second, which
	 * the back button then uses. Unknown ids do nothing. The view passed in must be non-null,
	 * since setOnClickListener is called on it directly.
	 */
	public void buttonEventInitial(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {


					case R.id.btn_middle:
						// Removing all views first detaches the overview in inflatedLayout, so the
						// back button can later add it again without it already having a parent.
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_audio_central, null, false);
						setBackground(drawables + "audio_central.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);

						break;

					case R.id.btn_left:
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_audio_left, null, false);
						setBackground(drawables + "audio_left.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);
						break;

					case R.id.btn_right:
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_audio_right, null, false);
						setBackground(drawables + "audio_right.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);
						break;
					// ===========AC============

					case R.id.ac_full_btn_middle:

						// The air conditioning sub-screens follow the same pattern as the audio
						// ones, using the q30_ac_* layouts and images.
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_ac_middle, null, false);
						setBackground(drawables + "q30_ac_middle.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);
						break;

					case R.id.ac_full_btn_right:
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_ac_right, null, false);
						setBackground(drawables + "q30_ac_right.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);
						break;

					case R.id.ac_full_btn_left:
						mActivity.layoutCameraView.removeAllViews();
						mActivity.inflatedLayout_second = inflater.inflate(R.layout.q30_ac_left, null, false);
						setBackground(drawables + "q30_ac_left.png", mActivity.inflatedLayout_second);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout_second);
						break;

				}
			}
		});
	}

	/**
	 * Lets the activity push configuration changes, such as orientation, to the renderer without
	 * recreating the surface.
	 */
	public void updateConfiguration() {
		mSampleAppRenderer.onConfigurationChanged(mActivity.mIsActive);
	}

	// The render function called from SampleAppRenderer.
	@Override
	public void renderFrame(final State state, float[] projectionMatrix) {

		// Renders video background
		mSampleAppRenderer.renderVideoBackground();

		// Depth testing is on only while this frame's results are processed and is turned off
		// again at the end. Face culling is left enabled.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// handle face culling
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		// Visits every result in this frame. Several results in one frame each post a runnable,
		// and the first one to run on the main thread wins.
		for (int tIdx = 0; tIdx < state.getNumTrackableResults(); tIdx++) {
			TrackableResult result = state.getTrackableResult(tIdx);
			Trackable trackable = result.getTrackable();
			printUserData(trackable);
			// Captured as final for the runnable. It must be a non-null string, because the
			// runnable calls equalsIgnoreCase on it.
			final String userDataToCompare = (String) trackable.getUserData();
			// Logged at error level for every result of every frame while a target stays in view.
			Log.e("User data", "" + userDataToCompare);


			// Tracking callbacks arrive on the GL thread, so all view work is posted to the main
			// looper. Each trackable result in each frame posts its own runnable. isDetected and
			// the pause are set only once that runnable runs, so a runnable that finds a target
			// already detected does nothing.
			new Handler(mActivity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Both the check and the set of isDetected happen on the main thread, so
					// posted runnables cannot interleave between them.
					if (ImageTargetsME.isDetected)
						return;
					// Names are compared ignoring case, so "AUDIO_MIDDLE_2" matches. Every
					// matching branch sets the flag, pauses tracking, sets clickARName, then
					// inflates its layout, sets its background and adds it. After any match, an
					// event named car name + ".ar." + clickARName + "." + language name + ".a" is
					// logged. For example, car C and language L give "C.ar.Audio system.L.a".
					if (userDataToCompare.equalsIgnoreCase("audio_middle_1") || userDataToCompare.equalsIgnoreCase("audio_middle_2") || userDataToCompare.equalsIgnoreCase("audio_middle_3")) {
						try {
							// The flag is set before pauseAR, so even if the pause throws, later
							// runnables still see a detection and skip.
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						// Reused by the logged event name after this branch ends.
						mActivity.clickARName = "Audio system";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_audio_central, null, false);
						setBackground(drawables + "audio_central.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					} else if (userDataToCompare.equalsIgnoreCase("audio_left_1") || userDataToCompare.equalsIgnoreCase("audio_left_2") || userDataToCompare.equalsIgnoreCase("audio_left_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}
						mActivity.clickARName = "Audio system";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_audio_left, null, false);
						setBackground(drawables + "audio_left.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("audio_right_1") || userDataToCompare.equalsIgnoreCase("audio_right_2") || userDataToCompare.equalsIgnoreCase("audio_right_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Audio system";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_audio_right, null, false);
						setBackground(drawables + "audio_right.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("audio_full_1") || userDataToCompare.equalsIgnoreCase("audio_full_2") || userDataToCompare.equalsIgnoreCase("audio_full_3")) {


						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}
						mActivity.clickARName = "Audio system";

						// The full audio target shows an overview with three buttons. Each button
						// is wired through buttonEventInitial to open the middle, left or right
						// audio sub-screen.
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_audio, null, false);
						setBackground(drawables + "audio.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.btn_middle));
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.btn_left));
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.btn_right));

					} else if (userDataToCompare.equalsIgnoreCase("combimeter_1") || userDataToCompare.equalsIgnoreCase("combimeter_2") || userDataToCompare.equalsIgnoreCase("combimeter_3") || userDataToCompare.equalsIgnoreCase("combimeter_4")) {
						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}
						mActivity.clickARName = "Combination meter";

						// All four combimeter names open the same screen.
						mActivity.inflatedLayout = inflater.inflate(R.layout.combimeters, null, false);
						setBackground(drawables + "q30_combimeters.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("control_1") || userDataToCompare.equalsIgnoreCase("control_2") || userDataToCompare.equalsIgnoreCase("control_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "INFINITI control";
						mActivity.inflatedLayout = inflater.inflate(R.layout.infinity_control_main, null, false);
						setBackground(drawables + "infiniti_control_main.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("ac_left_1") || userDataToCompare.equalsIgnoreCase("ac_left_2") || userDataToCompare.equalsIgnoreCase("ac_left_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Airco system";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_ac_left, null, false);
						setBackground(drawables + "q30_ac_left.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("ac_middle_1") || userDataToCompare.equalsIgnoreCase("ac_middle_2") || userDataToCompare.equalsIgnoreCase("ac_middle_3")) {
						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Airco system";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_ac_middle, null, false);
						setBackground(drawables + "q30_ac_middle.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					} else if (userDataToCompare.equalsIgnoreCase("ac_right_1") || userDataToCompare.equalsIgnoreCase("ac_right_2") || userDataToCompare.equalsIgnoreCase("ac_right_3")) {
						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Airco system";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_ac_right, null, false);
						setBackground(drawables + "q30_ac_right.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					} else if (userDataToCompare.equalsIgnoreCase("ac_full_1") || userDataToCompare.equalsIgnoreCase("ac_full_2") || userDataToCompare.equalsIgnoreCase("ac_full_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
							// This is the only branch that also calls the session's onPause after
							// pauseAR.
							vuforiaAppSession.onPause();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Airco system";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_ac, null, false);
						setBackground(drawables + "q30_ac.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

						// Mirrors the full audio case. The three air conditioning buttons open the
						// middle, left and right sub-screens.
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.ac_full_btn_middle));
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.ac_full_btn_left));
						buttonEventInitial(mActivity.inflatedLayout.findViewById(R.id.ac_full_btn_right));
					} else if (userDataToCompare.equalsIgnoreCase("steering_wheel_left_1") || userDataToCompare.equalsIgnoreCase("steering_wheel_left_2") || userDataToCompare.equalsIgnoreCase("steering_wheel_left_3") || userDataToCompare.equalsIgnoreCase("steering_wheel_left_4")) {
						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Steering wheel";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_steering_left, null, false);
						setBackground(drawables + "q30_steering_left.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					} else if (userDataToCompare.equalsIgnoreCase("steering_wheel_right_1") || userDataToCompare.equalsIgnoreCase("steering_wheel_right_2") || userDataToCompare.equalsIgnoreCase("steering_wheel_right_3") || userDataToCompare.equalsIgnoreCase("steering_wheel_right_4")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Steering wheel";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_steering_right, null, false);
						setBackground(drawables + "q30_steering_right.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("roof_commands_full_black_1") || userDataToCompare.equalsIgnoreCase("roof_commands_full_black_2") || userDataToCompare.equalsIgnoreCase("roof_commands_full_white_1") || userDataToCompare.equalsIgnoreCase("roof_commands_full_white_2")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						// The black and white variants of the full roof target share one screen
						// and one image.
						mActivity.clickARName = "Roof Commands";

						Log.e("All Drawables", " ------  "+drawables);

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_roof_commands, null, false);
						setBackground(drawables + "q30_roof_commands.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("roof_commands_low_black_1") || userDataToCompare.equalsIgnoreCase("roof_commands_low_black_2") || userDataToCompare.equalsIgnoreCase("roof_commands_low_white_1") || userDataToCompare.equalsIgnoreCase("roof_commands_low_white_2")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						// The low roof targets open the switch screen under a different event name
						// than the full roof targets.
						mActivity.clickARName = "Roof Switch";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_roof_switch, null, false);
						setBackground(drawables + "q30_roof_switch.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					} else if (userDataToCompare.equalsIgnoreCase("parking_brake_1") || userDataToCompare.equalsIgnoreCase("parking_brake_2") || userDataToCompare.equalsIgnoreCase("parking_brake_3")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}
						mActivity.clickARName = "Parking Brake";
						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_parking_brake, null, false);
						setBackground(drawables + "q30_parking_brake.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);
					} else if (userDataToCompare.equalsIgnoreCase("lightning_controls_1") || userDataToCompare.equalsIgnoreCase("lightning_controls_2") || userDataToCompare.equalsIgnoreCase("lightning_controls_3") || userDataToCompare.equalsIgnoreCase("lightning_controls_5")) {

						try {
							ImageTargetsME.isDetected = true;
							vuforiaAppSession.pauseAR();
						} catch (SampleApplicationException e) {
							e.printStackTrace();
						}

						mActivity.clickARName = "Lightning controls";

						mActivity.inflatedLayout = inflater.inflate(R.layout.q30_ligting_controls, null, false);
						setBackground(drawables + "q30_ligting_controls.png", mActivity.inflatedLayout);
						mActivity.layoutCameraView.addView(mActivity.inflatedLayout);

					}else {
						// On no match nothing is shown and no event is logged.
						return;
					}
					((MyApplication) mActivity.getApplication()).logEventForViews(mActivity,
							IDGApp.getInstance().getCarName(Values.carType) + ".ar."
									+ mActivity.clickARName + "."
									+ IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang())
									+ ".a");
				}
			});
		}
		// Restores the depth test state, so the next frame's video background is drawn without
		// depth testing.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

	}

	/**
	 * Required by View.OnClickListener. All real click handling lives in the anonymous listeners
	 * created in initRendering and buttonEventInitial.
	 */
	@Override
	public void onClick(View view) {
	}

	public void setTextures(Vector<Texture> textures) {

	}
}
