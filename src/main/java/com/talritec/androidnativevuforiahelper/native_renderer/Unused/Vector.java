/*
 * Static 3-component vector math on float arrays indexed through X, Y and Z. Only the first three
 * elements are read, so longer arrays such as x,y,z,w are accepted, and every vector result is a
 * new 3-element array.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

public class Vector {

    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;

    public static float dot(float[] a, float[] b){
        return a[X]*b[X] + a[Y]*b[Y] + a[Z]*b[Z];
    }

    public static float[] minus(float[] a, float[] b){
        return new float[]{
                    a[X] - b[X],
                    a[Y] - b[Y],
                    a[Z] - b[Z]
            };
    }

    public static float[] addition(float[] a, float[] b){
        return new float[]{
            a[X] + b[X],
            a[Y] + b[Y],
            a[Z] + b[Z]
        };
    }

    public static float[] scalarProduct(float a, float[] b){
        return new float[]{
            b[X] * a,
            b[Y] * a,
            b[Z] * a
        };
    }

    /**
     * Right-handed cross product, for example (1,0,0) × (0,1,0) = (0,0,1).
     */
    public static float[] crossProduct(float[] a, float[] b){
        return new float[]{
                a[Y] * b[Z] - a[Z] * b[Y],
                a[Z] * b[X] - a[X] * b[Z],
                a[X] * b[Y] - a[Y] * b[X]
        };
    }

    public static float length(float[] a){
        // Euclidean length, for example (3,4,0) gives 5.
        return (float) Math.abs(Math.sqrt( a[X]*a[X] + a[Y]*a[Y] + a[Z]*a[Z]));
    }

}
