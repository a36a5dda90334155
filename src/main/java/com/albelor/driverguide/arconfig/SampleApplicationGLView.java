package com.albelor.driverguide.arconfig;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2.0 surface the AR renderers draw on.
 */
public class SampleApplicationGLView extends GLSurfaceView {

    public SampleApplicationGLView(Context context) {
        super(context);
    }

    /**
     * Must run before setRenderer. A translucent surface gets an alpha channel (RGBA8888), an
     * opaque one RGB565.
     */
    public void init(boolean translucent, int depth, int stencil) {
        if (translucent)
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(translucent ? new GLConfigChooser(8, 8, 8, 8, depth, stencil)
                : new GLConfigChooser(5, 6, 5, 0, depth, stencil));
    }
}
