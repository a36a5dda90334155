/*
 * Turns the position, texture-coordinate and normal arrays into direct buffers in native byte
 * order. It also carries the scale and rotation values set on the model. The two static buffer
 * helpers are shared with the other drawers in this package, which build their index buffers with
 * them too.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Drawer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Holds a model's per-corner arrays as direct buffers for ARRenderer, which draws them with
 * glDrawArrays. It makes no GL calls, so it can be built on a loading thread.
 */
public class PrimaryObjectDrawer {
    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    private FloatBuffer normals;
    private int numObjectIndex;
    private float scaleFactor = 1f;
    private float staticScaleFactor = 1f;
    private float[] rotation = new float[4];

    public PrimaryObjectDrawer(float[] vertices, float[] texCoords, float[] normals, short[] indexes) {
        this.vertices = floatBuffer(vertices);
        this.texCoords = floatBuffer(texCoords);
        this.normals = floatBuffer(normals);
        // Three floats per position, so 36 floats give 12 corners, which is 4 triangles.
        numObjectIndex = vertices.length / 3;
    }

    static FloatBuffer floatBuffer(float[] data) {
        // Direct and in native byte order, the form GL reads from a Java buffer. Each float takes
        // 4 bytes, so 9 floats take 36 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for the reader.
        buffer.put(data).position(0);
        return buffer;
    }

    static ShortBuffer shortBuffer(short[] data) {
        // Each short takes 2 bytes, so 6 indexes take 12 bytes.
        ShortBuffer buffer = ByteBuffer.allocateDirect(data.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public FloatBuffer getVertices() {
        return vertices;
    }

    public FloatBuffer getTexCoords() {
        return texCoords;
    }

    public FloatBuffer getNormals() {
        return normals;
    }

    // One per triangle corner, so glDrawArrays draws the whole model.
    public int getNumObjectIndex() {
        return numObjectIndex;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getStaticScaleFactor() {
        return staticScaleFactor;
    }

    public void setStaticScaleFactor(float staticScaleFactor) {
        this.staticScaleFactor = staticScaleFactor;
    }

    public void setRotation(float angle, float x, float y, float z) {
        rotation = new float[]{angle, x, y, z};
    }
}
