/*
 * convertVertex reads the array as packed x,y,z triples, transforms each one as a point with w = 1
 * by resMatrix, and stores the w-divided result at the same offsets in a new array.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.opengl.Matrix;

public class Util {
    public static float[] convertVertex(float[] vertex, float[] resMatrix){

        float[] transformed = new float[vertex.length];

        float[] result = new float[4];
        float[] point = new float[4];

        int i = 0;
        // The length must be a multiple of 3, or the last partial triple reads past the end of the
        // array.
        for(i = 0; i < vertex.length; i+=3){
            point[0] = vertex[i];
            point[1] = vertex[i+1];
            point[2] = vertex[i+2];

            point[3] = 1f;

            Matrix.multiplyMV(result, 0, resMatrix, 0, point, 0);

            transformed[i] = result[0]/result[3];
            transformed[i+1] = result[1]/result[3];
            transformed[i+2] = result[2]/result[3];

        }
        return  transformed;
    }
}
