/*
 * Keeps three corner positions as arrays made by Vector3f.toArr and holds mvMatrix by reference.
 * generateCoordinates transforms a point (x,y,z,1) by that matrix with Matrix.multiplyMV and
 * divides by w, so a result of (2,4,6,2) gives (1,2,3).
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.opengl.Matrix;

import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector3f;

public class Triangle {

    public float[]  V0;
    public float[]  V1;
    public float[]  V2;

    private float[] mvMatrix;

    public Triangle(Vector3f V0, Vector3f V1, Vector3f V2, float[] mvMatrix) {
        this.mvMatrix = mvMatrix;
        this.V0 = V0.toArr();
        this.V1 = V1.toArr();
        this.V2 = V2.toArr();
    }

    private float[] generateCoordinates(float x, float y, float z){
        float[] result = new float[4];
        float[] point = {x,y,z,1f};
        Matrix.multiplyMV(result, 0, mvMatrix, 0, point, 0);
        return new float[]{result[0]/result[3], result[1]/result[3], result[2]/result[3]};
    }

}
