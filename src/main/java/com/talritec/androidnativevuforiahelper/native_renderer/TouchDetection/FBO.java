/*
 * Wraps an OpenGL ES 3.0 offscreen framebuffer whose colour goes to an RGBA texture and whose
 * depth goes to a 16-bit renderbuffer, both the given width and height. The constructor binds the
 * new framebuffer, attaches both buffers, logs whether it is complete and unbinds it again. The
 * attach helpers act on whichever framebuffer is bound when they run, so they only reach this one
 * between fboBegin and fboEnd or inside the constructor. Every call needs a current GL context on
 * the calling thread.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection;

import android.opengl.GLES30;
import android.util.Log;

public class FBO {
    private int []fboHandler=new int[1];

    /**
     * Depth goes on before colour, but completeness is checked only once both are attached, so the
     * order of the two calls does not change the result.
     */
    public FBO(int width, int height) {
        GLES30.glGenFramebuffers(1, fboHandler, 0/*offset*/);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fboHandler[0]);
        genRenderBuff(width, height);
        genTextute(width, height);

        // The status is queried a second time for the log message; a failure is only logged and
        // the handle is kept either way.
        if(GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER)!=GLES30.GL_FRAMEBUFFER_COMPLETE){
            Log.e("test","Not bound. Error Code :"+GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER));
        }else{
            Log.e("test","Framebuffer bound successfully");
        }

        // Binding 0 restores the default framebuffer, so later draws go to the screen until
        // fboBegin is called.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER,0);
    }

    /**
     * Returns the field array itself, so writing to it changes the handle that fboBegin binds.
     */
    public int[] getID() {
        return fboHandler;
    }

    /**
     * Creates a texture with no initial pixels and attaches it as colour attachment 0 of the
     * currently bound framebuffer; the caller receives the texture handle and owns its deletion.
     */
    public int[] genTextute(int width, int height) {
        int id[] = new int[1];
        GLES30.glGenTextures(1, id, 0/*offset*/);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id[0]);
        // Passing null allocates storage of width x height RGBA bytes without uploading any data.
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, width, height, 0,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);

        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);

        //Clamp to ege is important since the texture is not a power of two.
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_WRAP_S,GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_WRAP_T,GLES30.GL_CLAMP_TO_EDGE);

        // Mip level 0 is attached, the only level this texture allocates storage for.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER,
                GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D,
                id[0],
                0);
        // The texture is unbound from the texture unit, but it stays attached to the framebuffer.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        return id;
    }

    /**
     * Attaches a 16-bit depth renderbuffer to the bound framebuffer so depth testing works while
     * drawing offscreen.
     */
    public int[] genRenderBuff(int width, int height) {
        int [] id = new int[1];
        GLES30.glGenRenderbuffers(1, id, 0/*offset*/);
        GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, id[0]);

        // The width and height must match the colour texture, or the framebuffer may not be
        // complete.
        GLES30.glRenderbufferStorage(GLES30.GL_RENDERBUFFER, GLES30.GL_DEPTH_COMPONENT16, width, height);
        GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER,
                GLES30.GL_DEPTH_ATTACHMENT,
                GLES30.GL_RENDERBUFFER,
                id[0]);
        GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER,0);
        return id;
    }
    /**
     * Attaches an 8-bit stencil renderbuffer to the bound framebuffer; the constructor does not
     * call it.
     */
    public int[] genStencil(int width, int height) {
        int [] id = new int[1];
        GLES30.glGenRenderbuffers(1, id, 0/*offset*/);
        GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, id[0]);

        GLES30.glRenderbufferStorage(GLES30.GL_RENDERBUFFER, GLES30.GL_STENCIL_INDEX8, width, height);
        GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER,
                GLES30.GL_STENCIL_ATTACHMENT,
                GLES30.GL_RENDERBUFFER,
                id[0]);
        // Unlike genRenderBuff, the new renderbuffer is still bound when this returns.
        return id;
    }

    /**
     * Draws after this go to the offscreen buffers until fboEnd is called.
     */
    public void fboBegin() {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fboHandler[0]);
    }

    public void fboEnd(){
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER,0);
    }
}
