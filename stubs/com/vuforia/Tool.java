// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

// Without a camera there is no calibration or pose to work from, so the results are empty.
public final class Tool {

    private Tool() { }

    public static Matrix44F convertPose2GLMatrix(Matrix34F pose) {
        return new Matrix44F();
    }

    public static Matrix44F getProjectionGL(CameraCalibration calibration, float nearPlane, float farPlane) {
        return new Matrix44F();
    }

    public static Vec2F projectPoint(CameraCalibration calibration, Matrix34F pose, Vec3F point) {
        return new Vec2F(0, 0);
    }
}
