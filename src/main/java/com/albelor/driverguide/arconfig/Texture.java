package com.albelor.driverguide.arconfig;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An image decoded from the app's assets into RGBA bytes, ready for a GL texture upload.
 */
public class Texture {

    public int mWidth;
    public int mHeight;
    public ByteBuffer mData;

    /**
     * Returns null when the asset is missing or is not an image.
     */
    public static Texture loadTextureFromApk(String fileName, AssetManager assets) {
        Bitmap bitmap;
        try {
            InputStream in = assets.open(fileName, AssetManager.ACCESS_BUFFER);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Log.e("Texture", "Failed to load texture '" + fileName + "' from assets");
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Texture texture = new Texture();
        texture.mWidth = bitmap.getWidth();
        texture.mHeight = bitmap.getHeight();
        // ARGB ints become R, G, B, A bytes.
        texture.mData = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
        for (int p : pixels)
            texture.mData.put((byte) (p >>> 16)).put((byte) (p >>> 8)).put((byte) p).put((byte) (p >>> 24));
        texture.mData.rewind();
        return texture;
    }
}
