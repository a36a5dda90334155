/*
 * Static helpers that set uniforms by name on the shared program field, which must hold the
 * program currently in use; loadUnformVec sends only the first three values and forces alpha to 1.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.opengl.GLES20;

public class ShaderLoader {
    public static int program;

    public static void loadUniform(String name,float[] data){
        int location =  GLES20.glGetUniformLocation(program, name);
        GLES20.glUniformMatrix4fv(location, 1, false, data, 0);
    }

    public static void loadUnformVec(String name, float[] data){
        int location =  GLES20.glGetUniformLocation(program, name);
        float r,g,b,a;
        r=data[0]; g=data[1]; b=data[2]; a=1f;
        GLES20.glUniform4f(location,r,g,b,a);
    }

}
