/*
 * Turns touch events on a GL surface view into model rotation, pinch scaling, camera refocus and
 * colour-based object picking. onTouch sends each event to a gesture detector and a scale
 * detector, then turns one-finger drags into rotation within ±45 by writing the shared static
 * fields on ARRenderer. A single tap runs a pixel read on the GL thread from the picking
 * framebuffer held by Multi3DLoader. It decodes the colour into a loader and an object index and
 * calls one of the two abstract callbacks on the UI thread. A double tap triggers a one-off
 * autofocus and switches back to continuous focus a second later.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.BaseLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Model.ObjectModel;
import com.talritec.androidnativevuforiahelper.native_renderer.Renderer.ARRenderer;
import com.vuforia.CameraDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Subclasses supply the click callbacks; the constructor casts the context to Activity, so it must
 * be an Activity.
 */
public abstract class ObjectTouchDetector implements View.OnTouchListener {
    /**
     * Running totals of drag rotation, shared by every instance because they are static.
     */
    public static float rotateX = 0;
    public static float rotateY = 0;
    public static float threshHold = 45;
    /**
     * These limits copy threshHold once, when the class loads; changing threshHold later does not
     * move them.
     */
    public static float threshHoldX1 = threshHold;
    public static float threshHoldX2 = -threshHold;
    public static float threshHoldY1 = threshHold;
    public static float threshHoldY2 = -threshHold;
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    private Multi3DLoader multi3DLoader;
    private GLSurfaceView objViewer;
    private GestureDetector mGestureDetector;
    private float previousX;
    private float previousY;
    /**
     * Pixels per density-independent pixel, used to make drag speed the same across screens.
     */
    private float density;
    private Context context;
    private ObjectModel model;
    private ScaleGestureDetector scaleGestureDetector;

    public ObjectTouchDetector(Context context, GLSurfaceView objViewer, Multi3DLoader multi3DLoader) {
        this.objViewer = objViewer;
        this.context = context;
        this.multi3DLoader = multi3DLoader;
        CustomGestureDetector customGestureDetector = new CustomGestureDetector();
        mGestureDetector = new GestureDetector(context, customGestureDetector);
        mGestureDetector.setOnDoubleTapListener(customGestureDetector);
        scaleGestureDetector = new ScaleGestureDetector(context, new MySimpleOnScaleGestureListener());
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The metrics are read once, so a later change of display density is not seen.
        density = displayMetrics.density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Both detectors see every event, so a pinch can also produce tap or drag callbacks.
        mGestureDetector.onTouchEvent(e);
        scaleGestureDetector.onTouchEvent(e);
        float currentX = e.getX();
        float currentY = e.getY();

        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (e.getPointerCount() == 1) {

                // Example: with density 2, a 40 px move gives 40 / 2 / 2 = 10.
                float dx = (currentX - previousX) / density / 2f;
                float dy = (currentY - previousY) / density / 2f;
                float tempDeltaX = ARRenderer.deltaX + dx;
                float tempDeltaY = ARRenderer.deltaY + dy;

                // The test adds the running total to the renderer delta plus dx. Starting from 0
                // with dx = 10, the first move passes (10), the second passes (20 + 10 = 30), and
                // the third is rejected (20 + 30 = 50 > 45).
                if ((rotateX + tempDeltaX <= threshHoldX1) && (rotateX + tempDeltaX >= threshHoldX2)) {
                    ARRenderer.deltaX = tempDeltaX;
                    rotateX += dx;
                    objViewer.requestRender();
                }

                // The vertical axis is tested on its own, so a diagonal drag can still move one
                // axis after the other hits its limit.
                if ((rotateY + tempDeltaY <= threshHoldY1) && (rotateY + tempDeltaY >= threshHoldY2)) {
                    ARRenderer.deltaY = tempDeltaY;
                    rotateY += dy;
                    objViewer.requestRender();
                }

            }
        }
        // The previous position is updated on every event, including the first down, so the first
        // move is measured from the touch-down point.
        previousX = currentX;
        previousY = currentY;
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * Called on the UI thread with the object index decoded from red, the object at that index,
     * the loader ID decoded from green, and the model name.
     */
    public abstract void onObjectClicked(int objectID,
            com.talritec.androidnativevuforiahelper.native_renderer.Model.Object clickedObject,
            int currentLoaderId, String modelName);

    /**
     * Called on the UI thread when the pixel under the tap has red, green and blue all zero.
     */
    public abstract void onNoObjectClicked();

    private class MySimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float factor;
        public MySimpleOnScaleGestureListener() {
            super();
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector){
            // factor restarts at 1 for each pinch and adds each step's change; nothing else in
            // this class reads it.
            factor=1;
            return true;
        }
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // -1 means no model is scalable, and the pinch is then ignored.
            int scalableModelID = multi3DLoader.getScalableModelID();
            if (scalableModelID != -1) {
                // getScaleFactor is the change since the previous scale event, so s is this step's
                // change; 1.05 gives s = 0.05.
                float s = detector.getScaleFactor() - 1;
                factor+=s;
                BaseLoader currentLoader = multi3DLoader.getLoader(scalableModelID);
                // The step is divided by 100 in static mode and by 10 otherwise, so s = 0.05 adds
                // 0.0005 or 0.005 to the loader's scale.
                currentLoader.setScaleFactor(currentLoader.getScaleFactor() + s / (multi3DLoader.isStaticModeOn() ? 100 : 10));
                objViewer.requestRender();
                Log.e("Scale", "Scale Factor: " + currentLoader.getScaleFactor() + " Model ID:" + scalableModelID);
            }
            return true;
        }
    }
    class CustomGestureDetector implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // queueEvent runs the read on the GL thread, the only thread where the GL context is
            // current.
            objViewer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Read the picking colour under the tap from the offscreen framebuffer
                    ByteBuffer pixlebuff = ByteBuffer.allocateDirect(4);
                    // The buffer must be direct for glReadPixels to write into it.
                    pixlebuff.order(ByteOrder.nativeOrder());
                    // The framebuffer handle comes from Multi3DLoader's static array, which must
                    // hold a created framebuffer before any tap.
                    GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, Multi3DLoader.fbo[0]);


                    // GL rows count up from the bottom, so the view's y is flipped: with a height
                    // of 1000, a tap at y = 0 reads row 999.
                    GLES30.glReadPixels((int) e.getX(),
                            objViewer.getHeight() - (int) e.getY() - 1,
                            1,
                            1,
                            GLES30.GL_RGBA,
                            GLES30.GL_UNSIGNED_BYTE,
                            pixlebuff);
                    GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
                    pixlebuff.rewind();
                    int r, g, b, a;
                    // Masking with 0xFF turns signed bytes into 0..255.
                    r = pixlebuff.get(0) & 0xFF;
                    g = pixlebuff.get(1) & 0xFF;
                    b = pixlebuff.get(2) & 0xFF;
                    a = pixlebuff.get(3) & 0xFF;
                    Log.e("testttt", r + "");
                    try {
                        // If the lookup throws, the exception is logged and model keeps the value
                        // from an earlier tap, or null if there was none.
                        model = multi3DLoader.getLoader(ObjectModel.getLoaderID(g)).getObjectModel();
                        Log.e("test", "Loader id : " + ObjectModel.getLoaderID(g));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", e.toString());
                    }

                    int y = (int) (e.getY() - 1);
                    // Alpha is not part of this test, so black with any alpha counts as a miss.
                    if (r == 0 && b == 0 && g == 0) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNoObjectClicked();
                            }
                        });
                    } else {
                        Log.e("Color", model.getIDfromColor(r) + " " + ObjectModel.getLoaderID(g) + " " + b + " " + a + "  x: " + e.getX() + " y:" + y);
                        // The values are copied into finals so the UI runnable can capture them;
                        // the runnable reads the model field when it runs on the UI thread.
                        final int id = model.getIDfromColor(r);
                        final int finalCurrentLoaderId = ObjectModel.getLoaderID(g);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onObjectClicked(id,
                                        model.getObjects().get(id),
                                        finalCurrentLoaderId, model.getName());
                            }
                        });
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The Handler binds to the looper of the thread that delivers the double tap.
            Handler autofocusHandler = new Handler();
            // A failure is only logged, and the switch back to continuous focus is still
            // scheduled.
            if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO)) {
                Log.e("SingleTapUp", "Unable to trigger focus");
            }

            // After 1000 ms continuous autofocus is requested again, whether or not the triggered
            // focus has finished.
            autofocusHandler.postDelayed(new Runnable() {
                public void run() {
                    if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
                        Log.e("SingleTapUp", "Unable to re-enable continuous auto-focus");
                    }
                }
            }, 1000L);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

}
