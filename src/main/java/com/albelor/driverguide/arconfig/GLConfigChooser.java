/*
 * Picks the EGL configuration for a GLSurfaceView. chooseConfig asks EGL for every config that has
 * at least 4-bit red, green and blue and can render OpenGL ES 2. findMatchingConfig then walks
 * that list and returns the first config whose depth and stencil reach the requested minimums and
 * whose RGBA sizes equal the requested ones exactly.
 */
package com.albelor.driverguide.arconfig;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class GLConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize;
    private int depthSize;
    private int stencilSize;
    /**
     * One-element out-parameter for eglGetConfigAttrib; every attribute query reuses it and
     * overwrites it.
     */
    private int[] attribValue = new int[1];

    public GLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        this.redSize = r;
        this.greenSize = g;
        this.blueSize = b;
        this.alphaSize = a;
        this.depthSize = depth;
        this.stencilSize = stencil;
    }

    /**
     * Returns the attribute's value, or 0 when EGL reports that the query failed.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int fallback) {
        return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : 0;
    }

    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int currentD = this.getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int currentS = this.getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // Depth and stencil are lower bounds but colour sizes must match exactly. For a
            // chooser built with (8,8,8,0,16,0), a config with depth 24, stencil 8 and RGBA
            // 8/8/8/0 is returned, while one with RGBA 8/8/8/8 is skipped on alpha.
            if (currentD < this.depthSize || currentS < this.stencilSize) continue;
            int currentR = this.getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int currentG = this.getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int currentB = this.getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int currentA = this.getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

            if (currentR == this.redSize && currentG == this.greenSize
                    && currentB == this.blueSize && currentA == alphaSize) { return config;
            }
        }
        // Reached when no candidate passes, so chooseConfig hands null back to GLSurfaceView.
        return null;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // EGL attribute list of key/value pairs that ends with EGL_NONE.
        int[] configSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] cfgNum = new int[1];
        // This first call passes a null array only to learn how many configs match, so the array
        // below can be sized exactly.
        egl.eglChooseConfig(display, configSpec, null, 0, cfgNum);
        int numConfigs = cfgNum[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No matching EGL configs");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, cfgNum);
        return this.findMatchingConfig(egl, display, configs);
    }


}
