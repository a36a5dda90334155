/*
 * Checks that both mouse-ray methods turn a tap at the centre of a 100 by 100 view into the
 * viewing direction of a camera moved to y = 50 and turned along +x.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixUtilsTest {

    @Test
    public void mouseRaysOfAMovedAndTurnedCameraPointWhereItLooks() {
        float[] view = new float[16];
        float[] projection = new float[16];
        // Camera at (0, 50, 0) looking along +x.
        Matrix.setLookAtM(view, 0, 0f, 50f, 0f, 1f, 50f, 0f, 0f, 1f, 0f);
        Matrix.perspectiveM(projection, 0, 45f, 1f, 0.01f, 100f);
        float[] ahead = {1f, 0f, 0f};

        // A ray through the screen centre follows the look direction wherever the camera sits.
        assertArrayEquals(ahead, MatrixUtils.getMouseRayProjection(50f, 50f, 100f, 100f, view, projection), 1e-3f);
        assertArrayEquals(ahead, MatrixUtils.getMouseRayProjection2(50f, 50f, 100f, 100f, view, projection), 1e-3f);
    }
}
