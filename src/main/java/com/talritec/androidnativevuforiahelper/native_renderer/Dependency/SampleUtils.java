package com.talritec.androidnativevuforiahelper.native_renderer.Dependency;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL helpers for the renderers. Must run on a thread with a current GL context.
 */
public class SampleUtils {

    private static final String LOGTAG = "SampleUtils";

    /**
     * Compiles both shaders and links them into a program. Returns 0 when either step fails; the
     * reason is logged.
     */
    public static int createProgramFromShaderSrc(String vertexShaderSrc, String fragmentShaderSrc) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrc);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrc);
        if (vertexShader == 0 || fragmentShader == 0)
            return 0;
        int program = GLES20.glCreateProgram();
        if (program == 0)
            return 0;
        GLES20.glAttachShader(program, vertexShader);
        checkGLError("glAttachShader(vertex)");
        GLES20.glAttachShader(program, fragmentShader);
        checkGLError("glAttachShader(fragment)");
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(LOGTAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0)
            return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(LOGTAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    // Logs every pending GL error, naming the operation that preceded it.
    public static void checkGLError(String op) {
        for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20.glGetError())
            Log.e(LOGTAG, "After operation " + op + " got glError 0x" + Integer.toHexString(error));
    }
}
