/*
 * Finds the screen rectangle covered by a tracked image target so touches can be tested against
 * it. update projects the target's lower-left and upper-right corners, which lie at plus or minus
 * half its size on the z = 0 plane, through the camera calibration and pose. It maps the resulting
 * camera-image points to screen points for portrait layout and stores them as the box.
 * drawingSpaceTouched then does an inclusive point-in-box test, so update must run before it for
 * the result to mean anything.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.app.Activity;
import android.view.SurfaceView;

import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector2f;
import com.vuforia.CameraDevice;
import com.vuforia.ImageTarget;
import com.vuforia.Renderer;
import com.vuforia.Tool;
import com.vuforia.TrackableResult;
import com.vuforia.Vec2F;
import com.vuforia.Vec3F;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.VideoMode;

public class Graph {
    //for touch purpos
    private float xMin, xMax, yMin, yMax;
    /**
     * The same corners in camera-image coordinates, before the screen mapping; they have no
     * getters.
     */
    private float xMinReal, xMaxReal, yMinReal, yMaxReal;
    private Activity mActivity;
    private float width, height;

    /**
     * The view's width and height are read once here, and a view that is not yet laid out reports
     * 0 for both.
     */
    public Graph(Activity activity, SurfaceView surfaceView) {
        mActivity = activity;
        width = surfaceView.getWidth();
        height = surfaceView.getHeight();

    }

    public Graph(Activity activity, float width, float height) {
        mActivity = activity;
        this.width = width;
        this.height = height;
    }

    //update the values to draw
    public void update(TrackableResult imageTarget) {

        // The portrait mapping swaps axes, so the screen x and y taken from these corners can come
        // out reversed; drawingSpaceTouched sorts them.
        Vec2F markerUpperRightCorner = getMarkerUpperRightCorner(imageTarget);
        Vec2F markerLowerLeftCorner = getMarkerLowerLeftCorner(imageTarget);

        xMin = markerLowerLeftCorner.getData()[0];
        xMax = markerUpperRightCorner.getData()[0];

        yMin = markerLowerLeftCorner.getData()[1];
        yMax = markerUpperRightCorner.getData()[1];


    }

    /**
     * The target's size is read from the trackable, so the result must be an ImageTarget or the
     * cast fails.
     */
    private Vec2F getMarkerLowerLeftCorner(TrackableResult imageTarget) {
        ImageTarget it = (ImageTarget) imageTarget.getTrackable();
        // Get the lower left corner of the target in camera space
        Vec2F corner = Tool.projectPoint(CameraDevice
                        .getInstance().getCameraCalibration(), imageTarget.getPose(),
                new Vec3F(-it.getSize().getData()[0] / 2,
                        -it.getSize().getData()[1] / 2, 0));

        Vec2F screenPoint = cameraPointToScreenPoint(corner);


        xMinReal = corner.getData()[0];
        yMinReal = corner.getData()[1];

        return screenPoint;

    }

    private Vec2F getMarkerUpperRightCorner(TrackableResult imageTarget) {
        ImageTarget it = (ImageTarget) imageTarget.getTrackable();
        // Get the upper right corner of the target in camera space
        Vec2F corner = Tool.projectPoint(CameraDevice
                        .getInstance().getCameraCalibration(), imageTarget.getPose(),
                new Vec3F(it.getSize().getData()[0] / 2,
                        it.getSize().getData()[1] / 2, 0));

        xMaxReal = corner.getData()[0];
        yMaxReal = corner.getData()[1];
        return cameraPointToScreenPoint(corner);

    }

    /**
     * Maps a camera-image point into view pixels using the current video background size and
     * position.
     */
    private Vec2F cameraPointToScreenPoint(Vec2F cameraPoint) {
        VideoMode vm = CameraDevice.getInstance().getVideoMode(CameraDevice.MODE.MODE_DEFAULT);
        VideoBackgroundConfig config = Renderer.getInstance().getVideoBackgroundConfig();

        // The offsets centre the background in the view; with a width of 1080, a background 1200
        // wide and position 0, xOffset = (1080 - 1200) / 2 = -60.
        int xOffset = ((int) width - config.getSize().getData()[0]) / 2 + config.getPosition().getData()[0];
        int yOffset = ((int) height - config.getSize().getData()[1]) / 2 - config.getPosition().getData()[1];

        int x, y;
        // Apply the transformation for portrait
        x = (vm.getHeight() - (int) cameraPoint.getData()[1]);
        // Example for a 640x480 video mode and a 1200-wide background: camera point (320, 100)
        // gives x = 480 - 100 = 380, screenX = 380 * 1200 / 480 = 950, and the final x is -60 +
        // 950 = 890.
        y = (int) cameraPoint.getData()[0];
        float screenX = (float) (x * config.getSize().getData()[0]) / vm.getHeight();
        float screenY = (float) (y * config.getSize().getData()[1]) / vm.getWidth();
        return new Vec2F(xOffset + screenX, yOffset + screenY);
    }

    /**
     * The swap writes the sorted bounds back to the fields, so the getters return ordered values
     * after the first call.
     */
    public boolean drawingSpaceTouched(float x, float y) {
        if (xMax < xMin) {
            float temp = xMin;
            xMin = xMax;
            xMax = temp;
        }
        if (yMax < yMin) {
            float temp = yMin;
            yMin = yMax;
            yMax = temp;
        }

        // Edges count as inside.
        if (x <= xMax && x >= xMin && y <= yMax && y >= yMin) {

            return true;
        }
        return false;
    }

    public boolean drawingSpaceTouched(Vector2f position) {
        return drawingSpaceTouched(position.x, position.y);
    }

    public float getxMax() {
        return xMax;
    }

    public float getxMin() {
        return xMin;
    }

    public float getyMin() {
        return yMin;
    }

    public float getyMax() {
        return yMax;
    }

    public String getRangeString() {

        return "X: " + xMax + " " + xMin + "\nY: " + yMax + " " + yMin;
    }
}
