/*
 * Replaces the camera overlay with one of six part detail views chosen by the tapped view's string
 * tag. The "as_" tags use the audio system views and the "ac_" tags the airco system views, each
 * with a left, right and middle variant. Each branch needs a non-null camera layout and view,
 * clears the layout, and records the view in inflatedLayout_second so back navigation can return
 * to the first-level overlay. It then sets a background from a png in the renderer's drawable
 * folder when that file exists, and adds the view.
 */
package com.albelor.driverguide.augmentedreality;

import android.util.Log;
import android.view.View;

import java.io.File;

final class PartSelectClickListener implements View.OnClickListener{

    private ARDetectionQ30 renderer;

    @SuppressWarnings("IfCanBeSwitch")
    final public void onClick(View v) {
        // The tag is required; the string form selects the branch.
        String tag = v.getTag().toString();

        // Each failed comparison moves one level deeper, so the innermost block is "ac_middle" and
        // the outermost tail is "as_left".
        if (!tag.equals("as_left")) {
            if (!tag.equals("as_right")) {
                if (!tag.equals("as_middle")) {
                    if (!tag.equals("ac_left")) {
                        if (!tag.equals("ac_right")) {
                            // Any unrecognized tag returns without touching the overlay.
                            if (!tag.equals("ac_middle")) return;
                            // The getter is called separately for the null check and for the
                            // stored view, so it must give a non-null view on both calls.
                            if (AugmentedReality.layoutCameraView != null
                                    && renderer.augmentedReality.getAircoSystemMiddleView() != null) {
                                // Clearing first leaves exactly one view, the detail view, in the
                                // camera layout.
                                AugmentedReality.layoutCameraView.removeAllViews();
                                AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAircoSystemMiddleView();
                                File imgFile = new File(renderer.drawable_folder + "/q30_ac_middle.png");
                                // A missing image only logs; the view is still shown with its own
                                // background.
                                if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/q30_ac_middle.png", AugmentedReality.inflatedLayout_second);
                                else Log.e("ARDetectionQ30", "q30_ac_middle.png not found on drawable folder.");
                                AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                            } else Log.e("ARDetectionQ30", " Error on Aircro System Middle Layout");
                            return;
                        }
                        // "ac_right" uses the airco right view and q30_ac_right.png.
                        if (AugmentedReality.layoutCameraView != null && renderer.augmentedReality.getAircoSystemRightView() != null) {
                            AugmentedReality.layoutCameraView.removeAllViews();
                            AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAircoSystemRightView();
                            File imgFile = new File(renderer.drawable_folder + "/q30_ac_right.png");
                            if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/q30_ac_right.png", AugmentedReality.inflatedLayout_second);
                            else Log.e("ARDetectionQ30", "q30_ac_right.png not found on drawable folder.");
                            AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                        } else Log.e("ARDetectionQ30", " Error on Aircro System Right Layout");
                        return;
                    }
                    // "ac_left" uses the airco left view and q30_ac_left.png.
                    if (AugmentedReality.layoutCameraView != null && renderer.augmentedReality.getAircoSystemLeftView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAircoSystemLeftView();
                        File imgFile = new File(renderer.drawable_folder + "/q30_ac_left.png");
                        if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/q30_ac_left.png", AugmentedReality.inflatedLayout_second);
                        else Log.e("ARDetectionQ30", "q30_ac_left.png not found on drawable folder.");
                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                    } else Log.e("ARDetectionQ30", " Error on Aircro System Left Layout");
                    return;
                }
                // "as_middle" uses the audio middle view and audio_central.png.
                if (AugmentedReality.layoutCameraView != null && renderer.augmentedReality.getAudioSystemMiddleView() != null) {
                    AugmentedReality.layoutCameraView.removeAllViews();
                    AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAudioSystemMiddleView();
                    File imgFile = new File(renderer.drawable_folder + "/audio_central.png");
                    if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/audio_central.png", AugmentedReality.inflatedLayout_second);
                    else Log.e("ARDetectionQ30", "audio_central.png not found on drawable folder.");
                    AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                } else Log.e("ARDetectionQ30", " Error on Audio System Middle Layout");
                return;
            }
            // "as_right" uses the audio right view and audio_right.png.
            if (AugmentedReality.layoutCameraView != null && renderer.augmentedReality.getAudioSystemRightView() != null) {
                AugmentedReality.layoutCameraView.removeAllViews();
                AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAudioSystemRightView();
                File imgFile = new File(renderer.drawable_folder + "/audio_right.png");
                if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/audio_right.png", AugmentedReality.inflatedLayout_second);
                else Log.e("ARDetectionQ30", "audio_right.png not found on drawable folder.");
                AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
            } else Log.e("ARDetectionQ30", " Error on Audio System Right Layout");
            return;
        }
        // "as_left" uses the audio left view and audio_left.png.
        if (AugmentedReality.layoutCameraView != null && renderer.augmentedReality.getAudioSystemLeftView() != null) {
            AugmentedReality.layoutCameraView.removeAllViews();
            AugmentedReality.inflatedLayout_second = renderer.augmentedReality.getAudioSystemLeftView();
            File imgFile = new File(renderer.drawable_folder + "/audio_left.png");
            if (imgFile.exists()) renderer.setBackground(renderer.drawable_folder + "/audio_left.png", AugmentedReality.inflatedLayout_second);
            else Log.e("ARDetectionQ30", "audio_left.png not found on drawable folder.");
            AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
        } else Log.e("ARDetectionQ30", " Error on Audio System Left Layout");
    }

    PartSelectClickListener(ARDetectionQ30 renderer) {
        this.renderer = renderer;
    }
}
