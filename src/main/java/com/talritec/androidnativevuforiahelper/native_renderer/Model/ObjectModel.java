/*
 * Wraps one loaded model's vertex, texture, normal and index data and hands it to the drawers that
 * render it. The constructor converts the index list to shorts, builds the PrimaryObjectDrawer at
 * once and precomputes one picking color per Object. The FBO drawer is built lazily from those
 * colors and the touch vertex array. refreshFBOInfo drops it, so the next getObjectDrawer call
 * rebuilds it. getIDfromColor and getLoaderID reverse the color encoding to recover an object
 * index and a model id.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Model;

import android.content.Context;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.Drawer.BackupObjectDrawer;
import com.talritec.androidnativevuforiahelper.native_renderer.Drawer.FBODrawableObject;
import com.talritec.androidnativevuforiahelper.native_renderer.Drawer.PrimaryObjectDrawer;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Unused.Material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    OBJECT MODEL COMBINES EACH OBJECT TO CREATE A MODEL ****THIS INCLUDES 3D OBJECT AND ITS TOUCHABLE AREAS***
    TOUCH IS RESOLVED PER OBJECT: EACH OBJECT IS DRAWN TO A FBO WITH A COLOR ENCODING ITS ID AND THE MODEL ID,
    THE COLOR UNDER THE TOUCH POINT IS THEN MAPPED BACK TO THE OBJECT
 */
public class ObjectModel {
    /**
     * Static, so each constructor call replaces the loader seen by every ObjectModel and by the
     * static getLoaderID; its model count drives both color encoding and decoding.
     */
    private static Multi3DLoader container;
    private FBODrawableObject fboDrawableObject;
    private BackupObjectDrawer backupObjectDrawer;
    private PrimaryObjectDrawer primaryObjectDrawer;
    private String name;
    public float objectXmax, objectXmin, objectYmax, objectYmin;
    float[] vertexArray = null;
    float[] texArray = null;
    float[] normalsArray = null;
    float[] vertexArrayTouch = null;
    protected boolean hasTexture, hasNormals;
    protected List<Integer> indices;
    protected short[] indexes;
    protected HashMap<String, Material> materials;
    List<Object> objects;
    private int id;
    ArrayList<float[]> colorList=new ArrayList<>();
    private Context context;


    public ObjectModel(Multi3DLoader loader, int id, float[] vertexArray, float[] vertexArrayTouch, float[] texArray, float[] normalsArray, List<Integer>
            indices, boolean hasTexture, boolean hasNormals, List<Object> objects, Context context,
                       float objectXmax, float objectXmin, float objectYmax, float objectYmin, String oName) {
        this.container=loader;
        this.vertexArray = vertexArray;
        this.texArray = texArray;
        this.normalsArray = normalsArray;
        this.indices = indices;

        indexes = new short[indices.size()];
        this.vertexArrayTouch = vertexArrayTouch;

        int index=0;
        for (int i : indices){
            // Keeps the unsigned 16-bit bit pattern: index 40000 becomes -25536, which a short
            // stores with the same bits as 40000.
            if(i>Short.MAX_VALUE){
                i=i-65536;
            }
            indexes[index++]= (short) i;
        }

        this.hasTexture = hasTexture;
        this.hasNormals = hasNormals;
        this.objects = objects;
        this.context = context;
        this.id = id;

        this.objectXmax = objectXmax;
        this.objectXmin = objectXmin;
        this.objectYmax = objectYmax;
        this.objectYmin = objectYmin;

        primaryObjectDrawer=new PrimaryObjectDrawer(this.vertexArray, this.texArray, this.normalsArray, this.indexes);
        this.name=oName;
        // Runs last because it reads id and the static loader, both assigned above.
        getColorArray();
    }

    public String getName(){
        return this.name;
    }

    public float getScaleFactor(){
        return primaryObjectDrawer.getScaleFactor();
    }

    public void setScaleFactor(float scaleFactor) {
        primaryObjectDrawer.setScaleFactor(scaleFactor);
    }

    public float getStaticScaleFactor() {
        return primaryObjectDrawer.getStaticScaleFactor();
    }

    public void setStaticScaleFactor(float staticScaleFactor) {
        primaryObjectDrawer.setStaticScaleFactor(staticScaleFactor);
    }

    public void setRotation(float angle,float x,float y,float z){
        primaryObjectDrawer.setRotation(angle,x,y,z);
    }


    public FBODrawableObject getObjectDrawer() {
        // Cached after the first call; colorList is only rebuilt in the constructor, so a rebuild
        // after refreshFBOInfo reuses the same colors.
        if(fboDrawableObject==null) {
            fboDrawableObject = new FBODrawableObject(objects, vertexArrayTouch, indexes, colorList);
        }
        return fboDrawableObject;
    }

    private void getColorArray(){
        colorList = new ArrayList<>();
        int max=objects.size();
        for(int i=0;i<max;i++){
            float objectID = (float)i/(float) max;
            // With 4 objects, model id 1 and a model count of 2, object 2 gets {0.5, 0.5, 1, 1}. A
            // model count of 0 makes this a float division by zero, which yields Infinity or NaN
            // rather than an exception.
            float loaderID = ((float)this.id/(float)container.getModelCount());

            colorList.add(new float[]{objectID, loaderID, 1.0f, 1.0f});
        }
    }

    public void logTextureCoords(){
        int max =texArray.length;
        // Stepping by two and stopping before max-1 prints (u, v) pairs and skips a trailing
        // unpaired value.
        for(int i=0;i<max-1;i+=2){
            Log.e("Texture",texArray[i]+" "+texArray[i+1]);
        }
    }

    /**
     * Reverses the first color component: with 4 objects, a channel value of 128 gives 128/255*4 ≈
     * 2.01, which rounds to object 2. Results range from 0 to objects.size().
     */
    public int getIDfromColor(int code){
        float size = (float)code/255.0f;
        Log.e("touchtest",String.valueOf(size*objects.size()));
        return Math.round(size*objects.size());
    }


    /**
     * Same reversal for the second component, scaled by the shared loader's model count.
     */
    public static int getLoaderID(int code){
        float size = (float)code/255.0f;

        return Math.round(size*container.getModelCount());
    }

    public void loadMaterial(HashMap<String, Material> container){
        this.materials=container;
    }
    public List<Object> getObjects(){
        return objects;
    }

    public PrimaryObjectDrawer getPrimaryObjectDrawer() {
        return primaryObjectDrawer;
    }

    public BackupObjectDrawer getBackupObjectDrawer() {
        // Builds a new drawer on every call and overwrites the previous one.
        backupObjectDrawer=new BackupObjectDrawer(objects, vertexArray, indexes, texArray);
        return backupObjectDrawer;
    }

    public void refreshFBOInfo(){
        fboDrawableObject=null;
    }

}
