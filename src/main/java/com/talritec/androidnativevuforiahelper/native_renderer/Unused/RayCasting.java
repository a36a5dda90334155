/*
 * Turns a screen point into a normalized world-space ray direction stored in ray. The constructor
 * starts a chain in which each method calls the next: pixels become device coordinates, the
 * inverse projection unprojects them, and the inverse view matrix rotates the result.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

public class RayCasting {

    public float[] ray;

    public RayCasting(float x, float y, int[] view, float[] viewMatrix, float[] projectionMatrix) {
        normalize(x, y, view, viewMatrix, projectionMatrix);
    }

    public void normalize(float x, float y, int[] view, float[] viewMatrix, float[] projectionMatrix) {
        // view[2] and view[3] act as width and height, and y is flipped so the screen top maps to
        // 1; for example, pixel (0,0) becomes (-1,1) and the screen centre becomes (0,0).
        float x_ = 2f * x / view[2] - 1;
        float y_ = 1 - 2f * y / view[3];
        homogeneousClipCoordinates(x_, y_, viewMatrix, projectionMatrix);

    }

    public void homogeneousClipCoordinates(float x, float y, float[] viewMatrix, float[] projectionMatrix) {
        Vector4f hci = new Vector4f(x, y, -1f, 1f);
        homogeneousToCameraCoordinates(hci, viewMatrix, projectionMatrix);
    }

    public void homogeneousToCameraCoordinates(Vector4f hci, float[] viewMatrix, float[] projectionMatrix) {
        float[] eye = MatrixUtils.getInverseMatrix(projectionMatrix);
        eye = MatrixUtils.multiplyMat4ByVec4(eye, hci.toArr());
        eye[2] = -1F;
        eye[3] = 0;
        eyeToWorld(eye, viewMatrix);
    }

    public void eyeToWorld(float[] eye, float[] viewMatrix) {
        ray = MatrixUtils.normalizeVector3(MatrixUtils.multiplyMat4ByVec4(MatrixUtils.getInverseMatrix(viewMatrix), eye));
    }
}
