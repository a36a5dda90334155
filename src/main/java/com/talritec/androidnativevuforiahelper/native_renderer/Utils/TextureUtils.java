/*
 * Creates a GL texture name, binds it to GL_TEXTURE_2D, sets linear filtering, uploads the bitmap
 * as level 0 and returns the name. It needs a current GL context on the calling thread and leaves
 * the texture bound.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Utils;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.ARActivity;

public class TextureUtils {

    public static int loadTextureFromBitmap(Bitmap bitmap, ARActivity cont) {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        // Zero is never a valid texture name, so a zero here means generation failed.
        if (textures[0] == 0)
            throw new RuntimeException("Error loading texture " + textures[0]);
        Log.e("test", textures[0] + " ");
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);

        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
