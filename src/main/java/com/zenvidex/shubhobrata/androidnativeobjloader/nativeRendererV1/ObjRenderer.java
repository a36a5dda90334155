package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a model as one ShapeDrawer per object. Every shape reads the same vertex, normal and
 * texture-coordinate buffers and draws only its own slice of the index array. One of the
 * render*Objects methods must run before the first frame, because onDrawFrame iterates over shape.
 */
public class ObjRenderer implements GLSurfaceView.Renderer {

    //SHAPES TO BE RENDERED
    private ShapeDrawer[] shape;

    //VERTEX BUFFER
    private FloatBuffer vertexBuffer;

    //NORMAL BUFFER
    private FloatBuffer normalBuffer;

    //TEXTURE BUFFER
    private FloatBuffer texCoordBuffer;

    //INDEX ARRAY
    private short[] indices;

    // OBJECT LIST FROM .OBJ FILE(s)
    private List<Object> objects;

    //TEXTURE
    private Bitmap texture;
    private int[] textureIds = new int[1];

    //CONTEXT
    private Context context;

    //MATERIAL MAP
    private HashMap<String, Material> materials;

    //SCREEN DIMENSION
    private float height;
    private float width;

    //HAS TEXTURE ?
    private boolean hasTexture;

    //HAS NORMAL DATA ?
    private boolean hasNormals;

    //VERTEX LIST (non-buffered)
    private List<Float> vertices;

    //INDEX LIST (non-buffered)
    private List<Integer> indexes;

    //HELPER
    private ObjectVolumeHolder objectVolumeHolder;

    //TRANSLATION
    private int zTranslate = -5;

    //ROTATION ANGLE
    int angle = 0;

    //ROTATION AXIS
    private float rotateX;
    private float rotateY;
    private float rotateZ;

    /**
     * Starts at 0, so glScalef shrinks every shape to nothing until scale() sets a nonzero value.
     */
    private float scaleFactor = 0.0f;

    /**
     * While true, all shapes are drawn at offset 0. While false, shape i is pushed back along -z
     * by dissassemble_factor + i.
     */
    private boolean assemble = true;
    public float dissassemble_factor = 0.0f;

    private int touchCount = 0;

    public ObjRenderer(short[] indices, FloatBuffer vertexBuffer, FloatBuffer normalBuffer, FloatBuffer texCoordBuffer, Context context, List<Object> objects, HashMap<String, Material> materials, Bitmap texture, boolean hasNormals, boolean hasTexture, List<Float> vertices, List<Integer> indexes) {
        this.indices = indices;
        this.vertexBuffer = vertexBuffer;
        this.normalBuffer = normalBuffer;
        this.texCoordBuffer = texCoordBuffer;
        this.context = context;
        this.objects = objects;
        this.materials = materials;
        this.texture = texture;
        this.hasNormals = hasNormals;
        this.hasTexture = hasTexture;

        this.vertices = vertices;
        this.indexes = indexes;

        rotateX = 0.0f;
        rotateY = 0.0f;
        rotateZ = 0.0f;
    }

    public void translateToZ(int z) {
        zTranslate = z;
    }

    public void scale(float val) {
        scaleFactor = val;
    }

    public List<Object> getObjects() {
        return objects;
    }

    public void setObjects(List<Object> objects) {
        this.objects = objects;
    }

    /**
     * Builds one ShapeDrawer per id, in argument order, and replaces any earlier set. Ids are
     * positions in objects, so an id outside 0..size-1 throws. A repeated id draws the same object
     * twice.
     */
    public void renderSelectedObjects(int... ids) {
        int i = 0;
        shape = new ShapeDrawer[ids.length];
        for (int id : ids) {
            Object tempObj = objects.get(id);
            shape[i++] = new ShapeDrawer(generateIndicesList(tempObj.indicesStartIndex, tempObj.indicesEndIndex));
            shape[i - 1].materialName = tempObj.materialName;
        }
    }

    /**
     * Builds one ShapeDrawer per object in list order and replaces any earlier set.
     */
    public void renderAllObjects() {
        int i = 0;
        shape = new ShapeDrawer[objects.size()];
        for (Object tempObj : objects) {
            shape[i++] = new ShapeDrawer(generateIndicesList(tempObj.indicesStartIndex, tempObj.indicesEndIndex));
            shape[i - 1].materialName = tempObj.materialName;
        }
    }

    /**
     * Builds shapes from the last object to the first, so the first shape (the one left at offset
     * 0 when disassembled) is the last object.
     */
    public void renderAllObjectsReverse() {
        int i = 0;
        shape = new ShapeDrawer[objects.size()];

        for (int j = objects.size() - 1; j > -1; j--) {
            Object tempObj = objects.get(j);
            shape[i++] = new ShapeDrawer(generateIndicesList(tempObj.indicesStartIndex, tempObj.indicesEndIndex));
            shape[i - 1].materialName = tempObj.materialName;
        }

    }

    /**
     * Both bounds are inclusive. For example, start 6 and end 11 copy six indices, which is two
     * triangles.
     */
    private List<Short> generateIndicesList(int startIndexIndices, int endIndexIndices) {
        List<Short> temp = new ArrayList<>();

        for (int i = startIndexIndices; i <= endIndexIndices; i++) {
            temp.add(indices[i]);
        }

        return temp;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);   //background Color

        gl.glShadeModel(GL10.GL_SMOOTH); //Color interpolated across the shape
        gl.glClearDepthf(1.0f); //Farthest depth value
        gl.glEnable(GL10.GL_DEPTH_TEST); //CHECK DEPTH WHILE DRAWING
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Rebuilt on every surface change so touch tests use the current width and height. It
        // takes the scaleFactor in effect right now. detectTouch cannot work before the first call
        // here, because the holder is still null.
        objectVolumeHolder = new ObjectVolumeHolder(width, height, objects.size(), indices, vertices, indexes);
        objectVolumeHolder.addAll(objects);
        objectVolumeHolder.applyScale(scaleFactor);

        gl.glViewport(0, 0, width, height);

        this.width = width;
        this.height = height;

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // At the default depth of 5 a point keeps its x and y on screen, where the touch boxes
        // look for it; parts pushed further back grow smaller.
        gl.glFrustumf(-0.2f, 0.2f, -0.2f, 0.2f, 1.0f, 100.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // The previous texture id is deleted and a new one created and bound on each surface
        // change. The bitmap itself is uploaded later, in onDrawFrame.
        gl.glDeleteTextures(textureIds.length, textureIds, 0);
        gl.glGenTextures(textureIds.length, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        // Both filters are set to GL_NEAREST because the default minification filter needs
        // mipmaps. Without this, a single-level texture would not sample.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        int i = 0;
        // The modelview matrix is reloaded each frame, so the model holds the angle last set.
        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 0.0f, zTranslate);
        gl.glRotatef(angle, rotateX, rotateY, rotateZ);

        for (ShapeDrawer shp : shape) {
            gl.glPushMatrix();
            float x_offset = 0.0f;
            float y_offset = 0.0f;
            float z_offset;
            if (assemble) {
                dissassemble_factor = 0.0f;
                z_offset = 0.0f;
            } else {
                // For example, a factor of 0.5 puts shape 0 at z = -0.5 and shape 2 at z = -2.5.
                z_offset = -(dissassemble_factor + i);
            }

            gl.glTranslatef(x_offset, y_offset, z_offset);
            // Uploads the bitmap into the bound texture once per frame, on the first shape only.
            if (texture != null && i == 0) {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
            }
            i++;
            gl.glPushMatrix();
            // Uniform scale corrected by aspect ratio. For example, 1080x1920 with a factor of 1
            // gives 0.5625 on every axis.
            gl.glScalef(scaleFactor * width / height, scaleFactor * width / height, scaleFactor * width / height);
            shp.draw(gl);
            gl.glPopMatrix();
            gl.glPopMatrix();
        }
    }

    public void rotate(int angle, float x, float y, float z) {
        this.angle = angle;
        this.rotateX = x;
        this.rotateZ = z;
        this.rotateY = y;
    }

    public void rotateXright() {
        // The sequence runs ... 360, 361, then 0, because the reset only happens once the angle is
        // above 360.
        angle = angle > 360 ? 0 : angle + 1;
    }

    public void toggleAssemble() {
        if(assemble) {
            assemble = false;
        } else {
            assemble = true;
        }
    }

    /**
     * Expects at least three elements in each color array. It does not enable lighting. draw()
     * sets LIGHT0's position and colors again for every shape, so only the global ambient set here
     * outlasts the next drawn shape.
     */
    public void applyLight(GL10 gl, float[] ambientLight, float[] diffuseLight, float[] specularLight, float alpha) {

        float lightAmbientR = ambientLight[0];
        float lightAmbientG = ambientLight[1];
        float lightAmbientB = ambientLight[2];

        float lightDiffuseR = diffuseLight[0];
        float lightDiffuseG = diffuseLight[1];
        float lightDiffuseB = diffuseLight[2];

        float lightSpecularR = specularLight[0];
        float lightSpecularG = specularLight[1];
        float lightSpecularB = specularLight[2];

        // The light position is transformed by the current modelview, so it sits at the eye-space
        // origin only under an identity matrix.
        float[] lightPos = {0f, 0f, 0f, 1.0f}; //w = 1.0 makes this a positional light
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);

        float[] globalAmbient = {0.3f, 0.3f, 0.3f, 1.0f};
        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, globalAmbient, 0);

        float[] lightAmbient = {lightAmbientR, lightAmbientG, lightAmbientB, alpha};
        float[] lightDiffuse = {lightDiffuseR, lightDiffuseG, lightDiffuseB, alpha};
        float[] lightSpecular = {lightSpecularR, lightSpecularG, lightSpecularB, alpha};

        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightSpecular, 0);
    }

    /**
     * Enables lighting with a brighter global ambient. Note that draw() turns GL_LIGHTING off
     * after each shape and on again for the next one.
     */
    public void applyLight(GL10 gl) {

        gl.glEnable(GL10.GL_LIGHTING);

        float[] globalAmbient = {0.7f, 0.7f, 0.7f, 1.0f};
        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, globalAmbient, 0);

    }

    /**
     * Returns -1 when no object is hit. Otherwise it returns the holder's result, which callers
     * use as a position in objects.
     */
    public int detectTouch(float x, float y) {

        if (objectVolumeHolder.detectTouch(x, y) == -1) {
            return -1;
        } else {
            return objectVolumeHolder.detectTouch(x, y);
        }
    }

    /**
     * Holds its own copy of one object's indices plus the name of its material. All vertex data
     * comes from the enclosing renderer.
     */
    public class ShapeDrawer {

        private short indices[] = {0, 1, 2, 0, 2, 3};
        private ShortBuffer indexBuffer;
        protected String materialName;

        public ShapeDrawer(List<Short> temp) {

            // The constructor always replaces the initial six-element array with the list
            // contents.
            indices = new short[temp.size()];
            int i = 0;
            for (short s : temp) {
                indices[i++] = s;
            }

            //init indexBuffer
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * Short.BYTES); //allocate direct buffer, 2 bytes per short
            byteBuffer.order(ByteOrder.nativeOrder()); //byte ordering
            indexBuffer = byteBuffer.asShortBuffer(); //converts byteBuffer to shortBuffer
            // The buffer is direct and in native byte order because GL reads it from native
            // memory.
            indexBuffer.put(indices); //load indices in indexBuffer
            indexBuffer.position(0); //setting reader position to 0th index
        }

        public void draw(GL10 gl) {

            gl.glPushMatrix();

            // While the map is non-empty, materialName must be a key in it. Otherwise material is
            // null and the field reads below throw.
            if (materials.size() > 0) {
                Material material = materials.get(materialName);

                // Material buffers are rebuilt on every draw call, 4 bytes per float.
                ByteBuffer byteBufferDif = ByteBuffer.allocateDirect(material.diffuse.length * Float.BYTES);
                byteBufferDif.order(ByteOrder.nativeOrder());
                FloatBuffer diffuseFloatBuffer = byteBufferDif.asFloatBuffer(); //converts byteBuffer to floatBuffer
                diffuseFloatBuffer.put(material.diffuse);
                diffuseFloatBuffer.position(0);

                ByteBuffer byteBufferAmb = ByteBuffer.allocateDirect(material.ambient.length * Float.BYTES);
                byteBufferAmb.order(ByteOrder.nativeOrder());
                FloatBuffer ambientFloatBuffer = byteBufferAmb.asFloatBuffer();
                ambientFloatBuffer.put(material.ambient);
                ambientFloatBuffer.position(0);

                ByteBuffer byteBufferSpec = ByteBuffer.allocateDirect(material.specular.length * Float.BYTES);
                byteBufferSpec.order(ByteOrder.nativeOrder());
                FloatBuffer specularFloatBuffer = byteBufferSpec.asFloatBuffer();
                specularFloatBuffer.put(material.specular);
                specularFloatBuffer.position(0);

                ByteBuffer byteBufferEmission = ByteBuffer.allocateDirect(material.specular.length * Float.BYTES);
                byteBufferEmission.order(ByteOrder.nativeOrder());
                FloatBuffer emissionFloatBuffer = byteBufferEmission.asFloatBuffer();
                emissionFloatBuffer.put(material.emmision != null ? material.emmision : new float[]{0f, 0f, 0f, 1f});
                emissionFloatBuffer.position(0);

                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuseFloatBuffer);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambientFloatBuffer);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specularFloatBuffer);
                gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, material.specularExponent);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emissionFloatBuffer);

                // Transformed by the current modelview, which at this point includes the frame
                // depth and rotation and the per-shape translation and scale.
                float[] lightPos = {0f, 0f, -2.0f, 0.0f}; //w = 0.0 makes this a directional light
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);

                float[] lightAmbient = {0.2f, 0.2f, 0.2f, 1.0f};
                float[] lightDiffuse = {0.2f, 0.2f, 0.2f, 1.0f};
                float[] lightSpecular = {0.2f, 0.2f, 0.2f, 1.0f};

                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightSpecular, 0);
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);

                gl.glEnable(GL10.GL_NORMALIZE);
                gl.glEnable(GL10.GL_LIGHTING); //WITHOUT THIS OBJECT WON'T BE COLORED BASED ON MATERIAL
                gl.glEnable(GL10.GL_LIGHT0);
                gl.glDisable(GL10.GL_COLOR_MATERIAL);
            } else {

                float[] lightPos = {0f, 0f, -2.0f, 0.0f}; //w = 0.0 makes this a directional light
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);

                float[] lightAmbient = {0.2f, 0.2f, 0.2f, 1.0f};
                float[] lightDiffuse = {0.2f, 0.2f, 0.2f, 1.0f};
                float[] lightSpecular = {0.2f, 0.2f, 0.2f, 1.0f};

                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightSpecular, 0);
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);

                gl.glEnable(GL10.GL_NORMALIZE);
                gl.glEnable(GL10.GL_LIGHTING); //WITHOUT THIS OBJECT WON'T BE COLORED BASED ON MATERIAL
                gl.glEnable(GL10.GL_LIGHT0);
                gl.glEnable(GL10.GL_COLOR_MATERIAL);
            }

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

            if (hasTexture) {
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            // Set even without a texture. GL only reads the array while GL_TEXTURE_COORD_ARRAY is
            // enabled.
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);

            // Index values are read as unsigned. A Java short that is negative, like -1, is read
            // as 65535 by GL.
            gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

            if (hasTexture) {
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

            // Lighting state is switched off after each shape. Each draw turns it back on, so none
            // of it carries over between shapes.
            gl.glDisable(GL10.GL_LIGHT0);
            gl.glDisable(GL10.GL_LIGHTING);
            gl.glDisable(GL10.GL_NORMALIZE);
            gl.glPopMatrix();
        }
    }
}
