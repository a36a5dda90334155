/*
 * Draws a model into the picking buffer one object at a time. All objects share one position
 * buffer and one index buffer, and each object owns an inclusive range of indexes. Before an
 * object's range is drawn, the colour at the same list position is set as a uniform. draw expects
 * a column-major model-view-projection matrix and leaves the index buffer at position 0.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Drawer;

import android.opengl.GLES30;

import com.talritec.androidnativevuforiahelper.native_renderer.Dependency.SampleUtils;
import com.talritec.androidnativevuforiahelper.native_renderer.Model.Object;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws each object of a model in its own flat colour, for picking from the FBO. The program is
 * built on the first draw, on the GL thread; a new surface needs a new instance
 * (ObjectModel.refreshFBOInfo).
 */
public class FBODrawableObject {
    private List<Object> objects;
    private FloatBuffer vertices;
    private ShortBuffer indexes;
    /**
     * Matched to objects by list position, so there must be at least as many colours as objects.
     */
    private ArrayList<float[]> colours;
    /**
     * 0 means not built yet. createProgramFromShaderSrc also returns 0 on failure, so a failed
     * build is retried on the next draw.
     */
    private int program = 0;
    private int vertexHandle, mvpHandle, colourHandle;

    public FBODrawableObject(List<Object> objects, float[] touchVertices, short[] indexes, ArrayList<float[]> colours) {
        this.objects = objects;
        this.vertices = PrimaryObjectDrawer.floatBuffer(touchVertices);
        this.indexes = PrimaryObjectDrawer.shortBuffer(indexes);
        this.colours = colours;
    }

    private void initProgram() {
        String vShader = "attribute vec4 vertexPosition; \n" +
                "uniform mat4 modelViewProjectionMatrix; \n" +
                "void main() { gl_Position = modelViewProjectionMatrix * vertexPosition; } \n";
        String fShader = "precision mediump float; \n" +
                "uniform vec4 colour; \n" +
                "void main() { gl_FragColor = colour; } \n";
        program = SampleUtils.createProgramFromShaderSrc(vShader, fShader);
        vertexHandle = GLES30.glGetAttribLocation(program, "vertexPosition");
        mvpHandle = GLES30.glGetUniformLocation(program, "modelViewProjectionMatrix");
        colourHandle = GLES30.glGetUniformLocation(program, "colour");
    }

    public void draw(float[] mvp) {
        if (program == 0) initProgram();
        GLES30.glUseProgram(program);
        // Three floats per vertex, tightly packed (stride 0).
        GLES30.glVertexAttribPointer(vertexHandle, 3, GLES30.GL_FLOAT, false, 0, vertices);
        GLES30.glEnableVertexAttribArray(vertexHandle);
        GLES30.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            // Both ends of the range are inclusive.
            int count = object.getIndicesEndIndex() - object.getIndicesStartIndex() + 1;
            GLES30.glUniform4fv(colourHandle, 1, colours.get(i), 0);
            // The buffer position is where glDrawElements starts reading. For example, start 6 and
            // end 11 draw 6 indexes, which is two triangles.
            indexes.position(object.getIndicesStartIndex());
            GLES30.glDrawElements(GLES30.GL_TRIANGLES, count, GLES30.GL_UNSIGNED_SHORT, indexes);
        }
        // Reset so the next draw, or any other reader, starts from the first index.
        indexes.position(0);
        GLES30.glDisableVertexAttribArray(vertexHandle);
    }
}
