/*
 * Renders the Vuforia camera feed and hands detected targets to the UI. onSurfaceCreated fetches
 * the Vuforia renderer, finds the overlay views by tag, wires their buttons and then notifies the
 * session. onDrawFrame draws the video background and, for each trackable found in the frame,
 * posts a DetectedLayoutTask carrying the trackable's user-data string to the main thread. Overlay
 * views are kept in static fields of AugmentedReality, which other code shares.
 */
package com.albelor.driverguide.augmentedreality;

import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.TrackableResult;
import com.vuforia.VIDEO_BACKGROUND_REFLECTION;
import com.vuforia.Vuforia;

import java.io.File;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARDetectionQ30 implements GLSurfaceView.Renderer {

    public static String clickARName;

    public static ImageView iv;

    public static View inflatedLayout;

    public String drawable_folder;



    /**
     * The drawable folder is kept only when the trimmed path is non-blank and exists; otherwise it
     * becomes an empty string and the error is logged.
     */
    public ARDetectionQ30(AugmentedReality arView, SampleApplicationSession arSession) {
        augmentedReality = arView;
        session = arSession;


        if (!augmentedReality.getDrawablePath().trim().equalsIgnoreCase("") &&
                new File(augmentedReality.getDrawablePath().trim()).exists()){
            drawable_folder = augmentedReality.getDrawablePath();
        }else{
            drawable_folder = ""; // drawable path is empty or the folder does not exist
            Log.e("ARDetectionQ30","Error on Drawable Folder Path is Empty or Folder not Exists");
        }

    }


    /**
     * Routes clicks on the given view to a PartSelectClickListener bound to this renderer.
     */
    public void buttonEventInitial(View v){
        v.setOnClickListener(new PartSelectClickListener(this));
    }


    public void setTextures(Vector textures) {}


    @Override
    public void onDrawFrame(GL10 gl) {

        // While the AR view is inactive the frame is skipped entirely, so begin and end are never
        // called.
        if (!AugmentedReality.mIsActive)
            return;
        State state = renderer.begin();
        renderer.drawVideoBackground();
        GLES20.glEnable(GL10.GL_DEPTH_TEST);
        GLES20.glEnable(GL10.GL_CULL_FACE);
        GLES20.glCullFace(GL10.GL_BACK);
        // Mirrored video (front camera) reverses the on-screen winding, so the front face flips to
        // clockwise to keep back-face culling on the right side.
        if (Renderer.getInstance().getVideoBackgroundConfig().getReflection() == VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_ON)
            GLES20.glFrontFace(GL10.GL_CW);  // Front camera
        else
            GLES20.glFrontFace(GL10.GL_CCW);   // Back camera
        // onDrawFrame runs on the GL thread, so each result's work is posted to the main looper,
        // where views may be touched. A target seen in many frames posts one task per frame.
        for (int tIdx = 0; tIdx < state.getNumTrackableResults(); ++tIdx) {
            TrackableResult result = state.getTrackableResult(tIdx);
            Handler handler = new Handler(augmentedReality.getMainLooper());
            handler.post(new DetectedLayoutTask(this, (String) result.getTrackable().getUserData()));
        }
        // Closes the frame opened by renderer.begin().
        renderer.end();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("ARDetectionQ30", "GLRenderer.onSurfaceChanged");
        session.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        float alpha=1;
        Log.d("ARDetectionQ30", "GLRenderer.onSurfaceCreated");
        // onDrawFrame relies on this field; GLSurfaceView calls onSurfaceCreated before the first
        // onDrawFrame, so it is set in time.
        renderer = Renderer.getInstance();
        // The clear alpha is 0 when Vuforia requires alpha, leaving the background transparent,
        // and 1 otherwise.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f
                : alpha);

        try {
            augmentedReality.loadingDialogHandler
                    .sendEmptyMessage(0);

            //load layout....
            if (augmentedReality.mUILayout.findViewWithTag("camera_overlay_layout_2") != null)
                AugmentedReality.layoutCameraView = (RelativeLayout) augmentedReality.mUILayout
                        .findViewWithTag("camera_overlay_layout_2");
            else
                Log.e("ARDetectionQ30",
                        "camera_overlay_layout_2 tag not found on Main Layout");

            if (augmentedReality.mUILayout.findViewWithTag("camera_overlay_layout") != null)
                AugmentedReality.layoutBackRefreshView = (ViewGroup) augmentedReality.mUILayout
                        .findViewWithTag("camera_overlay_layout");
            else
                Log.e("ARDetectionQ30",
                        "camera_overlay_layout tag not found on Main Layout");

            // Buttons are wired only when the camera_overlay_layout container was found; each
            // missing button tag is logged and skipped.
            if (AugmentedReality.layoutBackRefreshView != null) {
                if (AugmentedReality.layoutBackRefreshView.findViewWithTag("refresh") != null) {
                    ImageButton refreshBtn = (ImageButton) AugmentedReality.layoutBackRefreshView
                            .findViewWithTag("refresh");
                    refreshBtn.setOnClickListener(new ResumeTrackingClickListener(this));
                } else
                    Log.e("ARDetectionQ30",
                            "refresh tag not found on Main Layout");

                if (AugmentedReality.layoutBackRefreshView.findViewWithTag("back") != null) {
                    ImageButton backBtn = (ImageButton) AugmentedReality.layoutBackRefreshView
                            .findViewWithTag("back");
                    backBtn.setOnClickListener(new BackButtonClickListener(this));
                } else
                    Log.e("ARDetectionQ30",
                            "back tag not found on Main Layout");

                if (AugmentedReality.layoutBackRefreshView.findViewWithTag("info") != null) {
                    ImageButton infoBtn = (ImageButton) AugmentedReality.layoutBackRefreshView
                            .findViewWithTag("info");
                    infoBtn.setOnClickListener(new InfoButtonClickListener(this));
                } else
                    Log.e("ARDetectionQ30",
                            "info tag not found on Main Layout");
            }else{
                Log.e("Main View",
                        "camera_overlay_layout tag not found");
            }

        } catch (Exception e) {
            // Any exception during UI setup is printed and swallowed, so session.onSurfaceCreated
            // below still runs.
            e.printStackTrace();
        }
        session.onSurfaceCreated();
    }

    public void setBackground(String path,View resultView) {
        try {
            // Decodes the image file at path into a drawable; a failure is printed instead of
            // thrown.
            resultView.setBackgroundDrawable(Drawable.createFromPath(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    AugmentedReality augmentedReality;

    /**
     * Vuforia renderer, null until onSurfaceCreated assigns it.
     */
    private com.vuforia.Renderer renderer;

    SampleApplicationSession session;

}
