/*
 * Turns the name of a recognised image target into an on-screen overlay. run() matches the name,
 * ignoring case, to one panel group. For that group it sets the shared AugmentedReality.isDetected
 * flag, pauses the detector's session, records a label in ARDetectionQ30.clickARName, and adds the
 * matching view from detector.augmentedReality to AugmentedReality.layoutCameraView. The flag,
 * label and chosen view live in static fields, so they outlast each task and are shared by all
 * instances. A background image under detector.drawable_folder is applied when its file exists,
 * and the two full-panel groups also pass three tagged sub-views to buttonEventInitial.
 */
package com.albelor.driverguide.augmentedreality;

import android.util.Log;

import com.albelor.driverguide.arconfig.SampleApplicationException;

import java.io.File;

/**
 * The Class DetectedLayoutTask.
 * For running the Image Target that detected
 */
final class DetectedLayoutTask implements Runnable{
    /**
     * Name of the detected target, compared with equalsIgnoreCase, so "AUDIO_LEFT_1" and
     * "audio_left_1" pick the same branch. A null name would throw a NullPointerException at the
     * first comparison in run(), since every test calls a method on it.
     */
    private final String controlId;
	/**
	 * Source of everything run() touches besides the static fields: the session to pause, the
	 * augmentedReality holder whose getters return the prepared views, the drawable_folder path
	 * for background images, and the setBackground and buttonEventInitial helpers.
	 */
	private ARDetectionQ30 detector;

    /** Instantiates a new Detected Layout task.
     * @param detector the renderer whose activity shows the layout
     * @param controlId the name of the detected image target*/
    DetectedLayoutTask(ARDetectionQ30 detector, String controlId) {
        // Only stores the references; no matching or view work happens until run() is called, and
        // run() checks the shared flag before anything else.
        this.detector = detector;
        this.controlId = controlId;
    }

    /**
     * Every recognised branch follows the same order: set the flag, pause the session, set the
     * label, then check that both the container and the panel view exist before attaching it.
     * Every such branch ends in return, so at most one panel is added per call. The audio middle
     * case is handled after the chain by the code at the bottom.
     */
    @Override
	public final void run() {
        // A target in view posts a task each frame; once one has shown its layout, the rest do
        // nothing.
        if (AugmentedReality.isDetected)
            return;
        // Inverted test: the three audio_middle names skip the whole chain and fall through to the
        // block after it, while every other name is tried against the groups below. For example,
        // "Audio_Middle_2" makes this condition false and goes straight to the try at the end,
        // whereas "ac_left_1" enters here and stops at the air conditioning left branch.
        if (!controlId.equalsIgnoreCase("audio_middle_1")
                && !controlId.equalsIgnoreCase("audio_middle_2")
                && !controlId.equalsIgnoreCase("audio_middle_3")) {
            // Any of three left audio target names shows the left audio panel; the numbered
            // suffixes are alternative targets that lead to the same view.
            if (controlId.equalsIgnoreCase("audio_left_1")
                    || controlId.equalsIgnoreCase("audio_left_2")
                    || controlId.equalsIgnoreCase("audio_left_3")) {
                // The flag is set inside the try but before pauseAR. If pausing throws a
                // SampleApplicationException, the flag stays true and later tasks return at the
                // top; the exception is only printed and the panel is still attached. Other
                // exception types are not caught here and leave run() at once.
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                // The label is set before the views are checked, so it is updated even when the
                // panel cannot be shown.
                ARDetectionQ30.clickARName = "Audio system";
                // Both the container and the panel must be non-null; if either is missing, only an
                // error is logged. The flag still remains true and the session stays paused, so no
                // overlay appears and further tasks still do nothing.
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAudioSystemLeftView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAudioSystemLeftView();
                    // The image path is plain concatenation: with a drawable_folder of
                    // "/data/guide", the file checked is "/data/guide/audio_left.png". When the
                    // file is absent, the panel is still attached, just without this background.
                    if (new File(detector.drawable_folder + "/audio_left.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/audio_left.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "audio_left.png not found on drawable folder.");
                    }
                    // ViewGroup.addView throws if the view already has a parent, so the getter's
                    // view must not be attached elsewhere at this point. Android also allows view
                    // tree changes only on the thread that created the views, so this task must
                    // run there. The view is kept in the static inflatedLayout, so it stays
                    // reachable after this task finishes.
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Audio System Left Layout");
                }
                // Returning here keeps control from leaving the outer if and reaching the audio
                // middle block, which would pause again and add a second panel.
                return;
            } else if (controlId.equalsIgnoreCase("audio_right_1")
                    || controlId.equalsIgnoreCase("audio_right_2")
                    || controlId.equalsIgnoreCase("audio_right_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Audio system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAudioSystemRightView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAudioSystemRightView();
                    // The file is checked on disk every time a task gets this far; nothing about
                    // its presence is kept between calls.
                    if (new File(detector.drawable_folder + "/audio_right.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/audio_right.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "audio_right.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Audio System Right Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("audio_full_1")
                    || controlId.equalsIgnoreCase("audio_full_2")
                    || controlId.equalsIgnoreCase("audio_full_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Audio system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAudioSystemView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAudioSystemView();
                    if (new File(detector.drawable_folder + "/audio.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/audio.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "audio.png not found on drawable folder.");
                    }
                    // The panel is attached before the tag lookups, so the buttons are wired on a
                    // view that is already in the container.
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);

                    // findViewWithTag searches the panel and its descendants for a tag equal to
                    // "as_middle"; the lookup runs once for the check and again for the call. A
                    // missing tag only logs, and the remaining tags are still tried, in the order
                    // middle, left, right.
                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("as_middle") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("as_middle"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Audio System Middle Layout, as_middle tag not found");
                    }

                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("as_left") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("as_left"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Audio System Left Layout, as_left tag not found");
                    }

                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("as_right") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("as_right"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Audio System Right Layout, as_right tag not found");
                    }

                } else {
                    // Logged when the container or the full panel is null; none of the three
                    // sub-views is wired in that case.
                    Log.e("ARDetectionQ30"," Error on Audio System Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("combimeter_1")
                    || controlId.equalsIgnoreCase("combimeter_2")
                    || controlId.equalsIgnoreCase("combimeter_3")
                    || controlId.equalsIgnoreCase("combimeter_4")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Combination meter";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getCombimeterView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getCombimeterView();
                    if (new File(detector.drawable_folder + "/q30_combimeters.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_combimeters.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_combimeters.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Combination meter Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("control_1")
                    || controlId.equalsIgnoreCase("control_2")
                    || controlId.equalsIgnoreCase("control_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Q30 Control";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getControlView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getControlView();
                    if (new File(detector.drawable_folder + "/control_main.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/control_main.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "control_main.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Control Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("ac_left_1")
                    || controlId.equalsIgnoreCase("ac_left_2")
                    || controlId.equalsIgnoreCase("ac_left_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Airco system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAircoSystemLeftView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAircoSystemLeftView();
                    if (new File(detector.drawable_folder + "/q30_ac_left.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_ac_left.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_ac_left.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Arico System Left Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("ac_middle_1")
                    || controlId.equalsIgnoreCase("ac_middle_2")
                    || controlId.equalsIgnoreCase("ac_middle_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Airco system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAircoSystemMiddleView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAircoSystemMiddleView();
                    if (new File(detector.drawable_folder + "/q30_ac_middle.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_ac_middle.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_ac_middle.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Airco System Middle Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("ac_right_1")
                    || controlId.equalsIgnoreCase("ac_right_2")
                    || controlId.equalsIgnoreCase("ac_right_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Airco system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAircoSystemRightView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAircoSystemRightView();
                    if (new File(detector.drawable_folder + "/q30_ac_right.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_ac_right.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_ac_right.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Airco System Right Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("ac_full_1")
                    || controlId.equalsIgnoreCase("ac_full_2")
                    || controlId.equalsIgnoreCase("ac_full_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Airco system";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAircoSystemView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAircoSystemView();
                    if (new File(detector.drawable_folder + "/q30_ac.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_ac.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_ac.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);

                    // Each tag is looked up on its own, so a panel lacking one tag still gets the
                    // other two wired.
                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("ac_middle") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("ac_middle"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Airco System Middle Layout, ac_middle tag not found");
                    }
                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("ac_left") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("ac_left"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Airco System Left Layout, ac_left tag not found");
                    }

                    if (ARDetectionQ30.inflatedLayout.findViewWithTag("ac_right") != null) {
                        detector.buttonEventInitial(ARDetectionQ30.inflatedLayout.findViewWithTag("ac_right"));
                    } else {
                        Log.e("ARDetectionQ30","Error on Airco System Right Layout, ac_right tag not found");
                    }

                } else {
                    Log.e("ARDetectionQ30"," Error on Airco System Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("steering_wheel_left_1")
                    || controlId.equalsIgnoreCase("steering_wheel_left_2")
                    || controlId.equalsIgnoreCase("steering_wheel_left_3")
                    || controlId.equalsIgnoreCase("steering_wheel_left_4")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Steering wheel";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getSteeringLeftView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getSteeringLeftView();
                    if (new File(detector.drawable_folder + "/q30_steering_left.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_steering_left.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_steering_left.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Steering Wheel Left Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("steering_wheel_right_1")
                    || controlId.equalsIgnoreCase("steering_wheel_right_2")
                    || controlId.equalsIgnoreCase("steering_wheel_right_3")
                    || controlId.equalsIgnoreCase("steering_wheel_right_4")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Steering wheel";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getSteeringRightView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getSteeringRightView();
                    if (new File(detector.drawable_folder + "/q30_steering_right.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_steering_right.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_steering_right.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Steering Wheel Right Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("roof_commands_full_black_1")
                    || controlId.equalsIgnoreCase("roof_commands_full_black_2")
                    || controlId.equalsIgnoreCase("roof_commands_full_white_1")
                    || controlId.equalsIgnoreCase("roof_commands_full_white_2")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Roof Commands";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getRoofCommandsView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getRoofCommandsView();
                    if (new File(detector.drawable_folder + "/q30_roof_commands.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_roof_commands.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_roof_commands.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Roof Commands Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("roof_commands_low_black_1")
                    || controlId.equalsIgnoreCase("roof_commands_low_black_2")
                    || controlId.equalsIgnoreCase("roof_commands_low_white_1")
                    || controlId.equalsIgnoreCase("roof_commands_low_white_2")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Roof Switch";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getRoofSwitchView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getRoofSwitchView();
                    if (new File(detector.drawable_folder + "/q30_roof_switch.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_roof_switch.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_roof_switch.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Roof Switch Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("parking_brake_1")
                    || controlId.equalsIgnoreCase("parking_brake_2")
                    || controlId.equalsIgnoreCase("parking_brake_3")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Parking Brake";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getParkingBreakView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getParkingBreakView();
                    if (new File(detector.drawable_folder + "/q30_parking_brake.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_parking_brake.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_parking_brake.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Parking Brake Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("lightning_controls_1")
                    || controlId.equalsIgnoreCase("lightning_controls_2")
                    || controlId.equalsIgnoreCase("lightning_controls_3")
                    || controlId.equalsIgnoreCase("lightning_controls_5")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "Lightning controls";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getLightningControlView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getLightningControlView();
                    if (new File(detector.drawable_folder + "/q30_ligting_controls.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_ligting_controls.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_ligting_controls.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Lightning Control Layout");
                }
                return;
            } else if (controlId.equalsIgnoreCase("sos_button_1")
                    || controlId.equalsIgnoreCase("sos_button_2")
                    || controlId.equalsIgnoreCase("sos_button_6")) {
                try {
                    AugmentedReality.isDetected = true;
                    detector.session.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
                ARDetectionQ30.clickARName = "SOS Button Roof";
                if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getSOSButtonRoofView() != null) {
                    ARDetectionQ30.inflatedLayout = detector.augmentedReality.getSOSButtonRoofView();
                    if (new File(detector.drawable_folder + "/q30_roof_emergency_button.png").exists()) {
                        detector.setBackground(detector.drawable_folder + "/q30_roof_emergency_button.png", ARDetectionQ30.inflatedLayout);
                    } else {
                        Log.e("ARDetectionQ30", "q30_roof_emergency_button.png not found on drawable folder.");
                    }
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                } else {
                    Log.e("ARDetectionQ30"," Error on Roof Emergency Button Layout");
                }
                return;
            } else {
                // A name in no group leaves the flag false and does nothing else: the session is
                // not paused and no view is added. A later task for a known target can therefore
                // still show its panel.
                AugmentedReality.isDetected = false;
                return;
            }
        }
        // Reached only for the three audio_middle names: every recognised branch above returns,
        // and unrecognised names return from the else.
        try {
            AugmentedReality.isDetected = true;
            detector.session.pauseAR();
        } catch (SampleApplicationException e) {
            e.printStackTrace();
        }
        // The middle audio panel shares the label "Audio system" with the left, right and full
        // audio branches, so the label alone does not tell which audio view is shown.
        ARDetectionQ30.clickARName = "Audio system";
        if (AugmentedReality.layoutCameraView != null && detector.augmentedReality.getAudioSystemMiddleView() != null) {
            ARDetectionQ30.inflatedLayout = detector.augmentedReality.getAudioSystemMiddleView();
            // Its background file is audio_central.png, not a name containing middle; a missing
            // file only logs and the panel is still added.
            if (new File(detector.drawable_folder + "/audio_central.png").exists()) {
                detector.setBackground(detector.drawable_folder + "/audio_central.png", ARDetectionQ30.inflatedLayout);
            } else {
                Log.e("ARDetectionQ30", "audio_central.png not found on drawable folder.");
            }
            // As in the other branches, the view must not already have a parent, and this call
            // must run on the thread that owns layoutCameraView.
            AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
        } else {
            // No panel is shown here, but the flag set above stays true, so later tasks return at
            // the first check.
            Log.e("ARDetectionQ30"," Error on Audio System Middle Layout");
        }
    }
}
