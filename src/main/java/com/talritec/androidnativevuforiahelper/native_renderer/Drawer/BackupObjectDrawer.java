package com.talritec.androidnativevuforiahelper.native_renderer.Drawer;

import com.talritec.androidnativevuforiahelper.native_renderer.Model.Object;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * A model's objects with their positions, indexes and texture coordinates as direct buffers.
 * It makes no GL calls.
 */
public class BackupObjectDrawer {
    private List<Object> objects;
    private FloatBuffer vertices;
    private ShortBuffer indexes;
    private FloatBuffer texCoords;

    public BackupObjectDrawer(List<Object> objects, float[] vertices, short[] indexes, float[] texCoords) {
        this.objects = objects;
        this.vertices = PrimaryObjectDrawer.floatBuffer(vertices);
        this.indexes = PrimaryObjectDrawer.shortBuffer(indexes);
        this.texCoords = PrimaryObjectDrawer.floatBuffer(texCoords);
    }
}
