/*
 * Static helpers for 4x4 matrix and vector maths on column-major float arrays as laid out by
 * android.opengl.Matrix, mainly to turn a touch point into a world-space ray. Each of the two ray
 * methods maps the touch to normalised device coordinates and unprojects it through inverted
 * projection and view matrices, then returns a unit direction. normalize performs only the
 * screen-to-device step against a viewport array.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.opengl.Matrix;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector2f;

public class MatrixUtils {

    /**
     * The inverse of a model-view matrix maps the eye origin back into model space, so its
     * translation column gives the camera position there.
     */
    public static float[] getCameraPos(float[] mv) {
        float[] inv = new float[16];
        Matrix.invertM(inv, 0, mv, 0);
        float[] cam_loc = new float[4];
        // Indices 12 to 15 are the fourth column, the translation part in column-major order.
        cam_loc[0] = inv[12];
        cam_loc[1] = inv[13];
        cam_loc[2] = inv[14];
        cam_loc[3] = inv[15];
        return cam_loc;
    }

    public static float[] getInverseMatrix(float[] mv) {
        float[] inv = new float[16];
        Matrix.invertM(inv, 0, mv, 0);
        return inv;

    }

    /**
     * Reads mat column by column, column i at mat[4i..4i+3], as android.opengl.Matrix stores it.
     */
    public static float[] multiplyMat4ByVec4(float[] mat, float[] vec) {
        float x = mat[0] * vec[0] + mat[4] * vec[1] + mat[8] * vec[2] + mat[12] * vec[3];
        float y = mat[1] * vec[0] + mat[4 + 1] * vec[1] + mat[8 + 1] * vec[2] + mat[12 + 1] * vec[3];
        float z = mat[2] * vec[0] + mat[4 + 2] * vec[1] + mat[8 + 2] * vec[2] + mat[12 + 2] * vec[3];
        float w = mat[3] * vec[0] + mat[4 + 3] * vec[1] + mat[8 + 3] * vec[2] + mat[12 + 3] * vec[3];
        return new float[]{x,y,z,w};

    }

    /**
     * A zero-length input divides 0 by 0 and gives NaN components.
     */
    public static float[] normalizeVector3(float[] vec) {
        float[] normalized = new float[3];
        float mod = (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
        normalized[0] = vec[0] / mod;
        normalized[1] = vec[1] / mod;
        normalized[2] = vec[2] / mod;
        return normalized;
    }

    /**
     * Returns a unit world-space direction for the touch, without a ray origin.
     */
    public static float[] getMouseRayProjection(float mouseX, float mouseY, float screenWidth, float screenHeight, float[] viewMatrix, float[] projectionMatrix) {

        float[] inv_project = new float[16];
        float[] inv_view = new float[16];
        // Screen y grows downward and device y grows upward, so y is flipped; with a width of
        // 1080, mouseX = 540 gives x = 0, and mouseY = 0 gives y = 1.
        float x = (2.0f * mouseX) / screenWidth - 1.0f;
        float y = 1.0f - (2.0f * mouseY) / screenHeight;
        float[] ray_clip = new float[]{x, y, -1.0f, 1.0f};

        // The near-plane clip point goes back to eye space; no divide by w follows, and only its x
        // and y are kept.
        Matrix.invertM(inv_project, 0, projectionMatrix, 0);
        float[] ray_eye = multiplyMat4ByVec4(inv_project, ray_clip);
        // Forward (z = -1) with w = 0, so the inverse view below turns it without moving it.
        float[] ray_eye2 = new float[]{ray_eye[0], ray_eye[1], -1.0f, 0f};

        // Since the view direction has w = 0, only the rotation part of the inverse view affects
        // it.
        Matrix.invertM(inv_view, 0, viewMatrix, 0);
        float[] ray_wor = multiplyMat4ByVec4(inv_view, ray_eye2);

        float[] ray_world = new float[]{ray_wor[0], ray_wor[1], ray_wor[2]};
        return normalizeVector3(ray_world);
    }


    /**
     * Unprojects the touch at the near plane (z = -1) and the far plane (z = 1) through the
     * inverse of projection times view, and returns the unit vector from near to far.
     */
    public static float[] getMouseRayProjection2(float mouseX, float mouseY, float screenWidth, float screenHeight, float[] viewMatrix, float[] projectionMatrix) {
        // Convert screen coordinates to NDC
        float x = (2.0f * mouseX) / screenWidth - 1.0f;
        float y = 1.0f - (2.0f * mouseY) / screenHeight;

        // Homogeneous clip coordinates
        float[] nearPoint = {x, y, -1.0f, 1.0f};
        float[] farPoint = {x, y, 1.0f, 1.0f};

        // Calculate inverse of view-projection matrix
        float[] viewProjectionMatrix = new float[16];
        float[] invertedViewProjectionMatrix = new float[16];
        // multiplyMM(result, P, V) gives P x V, so the inverse takes clip coordinates back to
        // world space.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.invertM(invertedViewProjectionMatrix, 0, viewProjectionMatrix, 0);

        // Unproject points from clip space to world space
        float[] nearPointWorld = new float[4];
        Matrix.multiplyMV(nearPointWorld, 0, invertedViewProjectionMatrix, 0, nearPoint, 0);

        float[] farPointWorld = new float[4];
        Matrix.multiplyMV(farPointWorld, 0, invertedViewProjectionMatrix, 0, farPoint, 0);

        // Perspective divide
        if (nearPointWorld[3] != 0.0f && farPointWorld[3] != 0.0f) {
            // The divide runs only when both w values are non-zero; otherwise the direction is
            // taken from the undivided coordinates.
            nearPointWorld[0] /= nearPointWorld[3];
            nearPointWorld[1] /= nearPointWorld[3];
            nearPointWorld[2] /= nearPointWorld[3];
            nearPointWorld[3] = 1.0f;
            farPointWorld[0] /= farPointWorld[3];
            farPointWorld[1] /= farPointWorld[3];
            farPointWorld[2] /= farPointWorld[3];
            farPointWorld[3] = 1.0f;
        }

        // Normalize the direction from the near point to the far point
        return normalizeVector3(new float[]{farPointWorld[0] - nearPointWorld[0],
                farPointWorld[1] - nearPointWorld[1], farPointWorld[2] - nearPointWorld[2]});
    }
    /**
     * viewport follows the glViewport layout {x, y, width, height}; only width and height are
     * used, so a non-zero viewport origin is not subtracted.
     */
    public static Vector2f normalize(float x, float y, int[] viewport) {
        // Example: with a viewport 1000 wide, x = 250 maps to 2 * 250 / 1000 - 1 = -0.5.
        x = (2.0f * x) / viewport[2] - 1.0f;
        y = 1.0f - (2.0f * y) / viewport[3];
        Log.d("touch","touch "+x+" "+y);
        return new Vector2f(x, y);
    }
}
