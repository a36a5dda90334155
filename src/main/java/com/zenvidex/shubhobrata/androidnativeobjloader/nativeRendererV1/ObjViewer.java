package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

/**
 * GL surface that owns an ObjRenderer and reports taps on objects with a toast.
 */
public class ObjViewer extends GLSurfaceView {

    private Context context;

    private ObjRenderer renderer;

    public ObjViewer(Context context) {
        super(context);
        this.context = context;

        // Asks GLSurfaceView to keep the GL context across pause, so textures and buffers need not
        // be recreated on resume.
        setPreserveEGLContextOnPause(true);
    }

    public ObjViewer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        setPreserveEGLContextOnPause(true);
    }

    /**
     * Call once. GLSurfaceView allows setRenderer only once per view and throws on a second call.
     */
    public void init(ObjRenderer renderer) {
        this.renderer = renderer;

        setOnTouchListener(new ObjViewerTouchEvent(renderer, context, this) {
            @Override
            public void onObjectClicked(int id, Object obj) {
                Toast.makeText(context, id + " Touched", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoObjectClicked() {
                Toast.makeText(context, "Nothing Touched", Toast.LENGTH_SHORT).show();
            }
        });

        setRenderer(renderer);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
    }

}
