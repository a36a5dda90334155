/*
 * Computes a 2D bounding box in the XY plane for each object from a shared indexed vertex list,
 * then uses the boxes to hit-test touches. add and addAll fill the boxes from each object's index
 * range, and applyScale multiplies them by the scale and the width/height ratio. detectTouch uses
 * the boxes as a quick filter and then calls detectTouchPrecise, which tests each triangle of a
 * candidate object. addAll must run before detectTouch because the precise test reads the stored
 * object list, and applyScale sets the factor that test uses.
 */
package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector2f;

import java.util.List;

class ObjectVolumeHolder {

    private float width;
    private float height;
    private int objectCount;

    private float[] xMax;
    private float[] xMin;
    private float[] yMax;
    private float[] yMin;

    private int idPointer;

    private short[] indices;
    private List<Float> vertices;
    private List<Integer> indexes;

    private List<Object> objects;

    private float scaleFactor;


    public ObjectVolumeHolder(float width,
                              float height,
                              int objectCount,
                              short[] indices,
                              List<Float> vertices,
                              List<Integer> indexes) {

        this.width = width;
        this.height = height;
        this.objectCount = objectCount;
        xMax = new float[objectCount];
        xMin = new float[objectCount];
        yMax = new float[objectCount];
        yMin = new float[objectCount];
        idPointer = 0;
        this.indices = indices;
        this.vertices = vertices;
        this.indexes = indexes;

    }


    /**
     * The object's id is used directly as the array slot, so ids must lie in 0 to objectCount-1.
     */
    public void add(Object object) {
        int start = object.getIndicesStartIndex();

        int end = object.getIndicesEndIndex();

        int id = object.getId();


        // Each box starts at zero, so it always contains the origin. For example, vertices with x
        // in [2,5] give xMin 0 and xMax 5.
        yMax[id] = 0;
        yMin[id] = 0;
        xMin[id] = 0;
        xMax[id] = 0;


        // The end index is inclusive. Each vertex takes three floats, and only x and y are read.
        for (int i = start; i <= end; i++) {
            int index = indexes.get(i);
            float x = vertices.get(index * 3);
            float y = vertices.get(index * 3 + 1);
            // The else-if cannot miss a bound: since xMin <= 0 <= xMax, a value above xMax can
            // never also be below xMin.
            if (x > xMax[id]) {
                xMax[id] = x;
            } else if (x < xMin[id]) {
                xMin[id] = x;
            }
            if (y > yMax[id]) {
                yMax[id] = y;
            } else if (y < yMin[id]) {
                yMin[id] = y;
            }
        }


    }

    public void addAll(List<Object> list) {
        objects = list;

        for (Object object : list) {
            add(object);
        }
    }


    /**
     * The factor is stored even when the early return skips rescaling, and detectTouchPrecise
     * later uses it.
     */
    public void applyScale(float scale) {
        scaleFactor = scale;
        // For example, width 1080 and height 1920 give a ratio of 0.5625, so scale 2 multiplies
        // every bound by 1.125.
        if (scale * width / height == 1f) return;
        float aspectRatio = width / height;
        for (int i = 0; i < objectCount; i++) {
            xMax[i] = xMax[i] * scale * aspectRatio;
            xMin[i] = xMin[i] * scale * aspectRatio;
            yMax[i] = yMax[i] * aspectRatio * scale;
            yMin[i] = yMin[i] * aspectRatio * scale;
        }
    }


    /**
     * Returns the lowest id whose box contains the point and whose triangles pass the precise
     * test, or -1 if none does.
     */
    public int detectTouch(float touchX, float touchY) {


        for (int i = 0; i < objectCount; i++) {
            if (touchX >= xMin[i] && touchX <= xMax[i] && touchY >= yMin[i] && touchY <= yMax[i]) {
                if (detectTouchPrecise(touchX, touchY, i)) {
                    return i;
                }
            }
        }

        return -1;
    }


    public boolean detectTouchPrecise(float touchX, float touchY, int id) {

        float aspectRatio = width / height;
        // Looks up objects by id, so the list given to addAll must be ordered by id.
        Object object = objects.get(id);
        int start = object.getIndicesStartIndex();
        int end = object.getIndicesEndIndex();


        Vector2f touchPoint = new Vector2f(touchX, touchY);
        Vector2f v0;
        Vector2f v1;
        Vector2f v2;
        // Indices are consumed three at a time, one triangle per iteration
        while (start <= end) {
            float tr1X = vertices.get(indexes.get(start) * 3) * aspectRatio * scaleFactor;
            float tr1Y = vertices.get(indexes.get(start) * 3 + 1) * aspectRatio * scaleFactor;
            v0 = new Vector2f(tr1X, tr1Y);
            start++;

            float tr2X = vertices.get(indexes.get(start) * 3) * aspectRatio * scaleFactor;
            float tr2Y = vertices.get(indexes.get(start) * 3 + 1) * aspectRatio * scaleFactor;
            v1 = new Vector2f(tr2X, tr2Y);
            start++;

            float tr3X = vertices.get(indexes.get(start) * 3) * aspectRatio * scaleFactor;
            float tr3Y = vertices.get(indexes.get(start) * 3 + 1) * aspectRatio * scaleFactor;
            v2 = new Vector2f(tr3X, tr3Y);

            start++;
            if (pointInTriangle(touchPoint, v0, v1, v2)) return true;
        }

        return false;
    }

    /**
     * Gives the z component of the cross product of (p1-p3) and (p2-p3). Its sign tells which side
     * of the line through p2 and p3 the point p1 lies on.
     */
    float sign(Vector2f p1, Vector2f p2, Vector2f p3) {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    boolean pointInTriangle(Vector2f pt, Vector2f v1, Vector2f v2, Vector2f v3) {
        boolean b1, b2, b3;

        b1 = sign(pt, v1, v2) < 0f;
        b2 = sign(pt, v2, v3) < 0f;
        b3 = sign(pt, v3, v1) < 0f;

        // The point counts as inside when it lies on the same side of all three edges. A zero sign
        // counts as non-negative.
        return ((b1 == b2) && (b2 == b3));
    }

    /**
     * The getters return the live arrays, so writes by a caller change the boxes that detectTouch
     * uses.
     */
    public float[] getxMax() {
        return xMax;
    }

    public float[] getxMin() {
        return xMin;
    }

    public float[] getyMax() {
        return yMax;
    }

    public float[] getyMin() {
        return yMin;
    }
}
