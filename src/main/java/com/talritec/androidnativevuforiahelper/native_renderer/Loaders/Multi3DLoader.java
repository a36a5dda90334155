/*
 * Registry that turns each added model into an ObjLoader under an integer key 0, 1, 2 and so on,
 * and keeps its texture and two scale factors in parallel lists at the same position. addObj fills
 * all of these for one model, binds image-target names to it, and must run before any load method,
 * because every load method reads the lists by key. loadAll, loadAllIfRequired and loadByID parse
 * the files and then push the scale factors into each resulting ObjectModel.
 * getLoaderByImageTarget maps a trackable name back to its loader. dispose clears every container,
 * and a running load loop checks the disposed flag before each model.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Loaders;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.Model.ObjectModel;
import com.talritec.androidnativevuforiahelper.native_renderer.Renderer.ARRenderer;
import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/* Features Implemented
 * 1. Multiple Image Targets Per Object Support
 * 2. Per Object Diffrent Scale Factor Support
 *
 * */
public class Multi3DLoader {
    /**
     * Folder path added to the external storage directory for both OBJ files and SD textures, so
     * it needs its leading and trailing slash.
     */
    private String sdFolderLocation = "/OBJ/";
    //Static shadow model only mode
    private boolean staticModeOn = false;
    /**
     * Volatile so isAlreadyLoading can read it from another thread without taking the lock that
     * the load methods hold.
     */
    private volatile boolean isLoading = false;
    private int scalableModelID = -1;
    private boolean isDisposed = false;
    private boolean flashOn = false;
    //Primary Model Container
    private HashMap<Integer, BaseLoader> loaders;
    //Holds all the model names with their index
    private HashMap<String, Integer> index;
    //All the texture will be stored here
    private ArrayList<Bitmap> textures;
    private ArrayList<Float> scaleFactors;
    //Static model scale factors
    private ArrayList<Float> staticScaleFactors;
    //Frame buffer handles
    public static int fbo[] = null;
    //Index of the last loader matched by image target
    public int cuttentLocation;

   /**
    * Holds no value unless something outside this code assigns it.
    */
   private static Multi3DLoader self;

    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected Multi3DLoader() {
        loaders = new HashMap<Integer, BaseLoader>();
        index = new HashMap<>();
        textures = new ArrayList<>();
        scaleFactors = new ArrayList<>();
        staticScaleFactors = new ArrayList<>();
    }
//For only static model shadow
    public boolean isStaticModeOn()
    {
        return staticModeOn;
    }
//For only static model shadow
    public void setStaticModeOn(boolean op)
    {
        staticModeOn = op;
    }
//For only static model shadow
    public void setStaticModeOn(boolean op, GLSurfaceView glLayer)
    {
        staticModeOn = op;
        // requestRender makes the GL view draw a new frame, so the mode change shows without
        // waiting for the next continuous redraw.
        glLayer.requestRender();
    }

    public int getModelCount() {
        // Counts registered loaders, loaded or not, and drops to 0 after dispose.
        return loaders.size();
    }

    /**
     * Keys are handed out as loaders.size(), so models get 0, 1, 2 in call order. A repeated
     * name gets a new key, and the name then maps to the newer one.
     */
    private void addMultiObj(Context context, boolean isSDcard, String... names) throws IOException {
        for (String name : names) {
            // Using the current size as the new key keeps keys dense from 0, which the indexed
            // loops in loadAll and getLoaderByImageTarget depend on.
            int position = loaders.size();
            loaders.put(position, new ObjLoader(this, context, name, isSDcard).setID(position));
            index.put(name, position);
        }
    }

    public synchronized void loadAll() throws IOException {
        // Clearing the disposed flag first means only a dispose during this run stops the loop,
        // not one from an earlier run.
        isLoading = true;
        isDisposed = false;
        int length = loaders.size();
        try {
            // length is read once, so models added during the loop are not loaded by this call.
            for (int i = 0; i < length; i++) {
                if (isDisposed) {
                    dispose();
                    break;
                }
                BaseLoader baseLoader = loaders.get(i);
                float scaleFactor = scaleFactors.get(i);
                float staticScaleFactor = staticScaleFactors.get(i);

                // Scale factors can only be applied after load, because ObjLoader creates its
                // ObjectModel inside load.
                baseLoader.load(sdFolderLocation).setScaleFactor(scaleFactor)
                        .getObjectModel().setStaticScaleFactor(staticScaleFactor);
            }
        } finally {
            // Runs even when a load throws, so isAlreadyLoading does not stay true after a failed
            // file.
            isLoading = false;
        }
    }


    /**
     * Loads the renderer's high-priority loader, if there is one, ahead of the others and applies
     * the scale factors registered under its key.
     */
    private void checkHighProrityAndLoad() throws IOException {
        if (ARRenderer.getInstance() != null) {
            BaseLoader immediate = ARRenderer.getInstance().getHighPriorityLoader();
            if (immediate != null) {
                ObjectModel objectModel;
                BaseLoader loader = immediate.load(sdFolderLocation);
                objectModel = loader.getObjectModel();
                String name = objectModel.getName();
                // The key comes from the index map by model name. If the name is absent, unboxing
                // the null Integer throws NullPointerException.
                int id = index.get(name);
                float scaleFactor = scaleFactors.get(id);
                float staticScaleFactor = staticScaleFactors.get(id);

                Log.e("Immediate", scaleFactor + "    " + staticScaleFactor);
                loader.setScaleFactor(scaleFactor).getObjectModel().setStaticScaleFactor(staticScaleFactor);
            }
        }
    }


    public synchronized void loadAllIfRequired() throws IOException {
        isLoading = true;
        isDisposed = false;
        int length = loaders.size();
        Log.e("RequiredLoad", "Here 1");
        try {
            for (int i = 0; i < length; i++) {
                if (isDisposed) {
                    dispose();
                    break;
                }
                BaseLoader baseLoader = loaders.get(i);
                // Skipping loaded or in-progress loaders means repeated calls only parse models
                // that have never finished loading. For example, with keys 0 and 1 loaded, only
                // key 2 is read.
                if (baseLoader.isLoaded() || baseLoader.isLoading()) continue;
                float scaleFactor = scaleFactors.get(i);
                float staticScaleFactor = staticScaleFactors.get(i);
                baseLoader.load(sdFolderLocation).setScaleFactor(scaleFactor)
                        .getObjectModel().setStaticScaleFactor(staticScaleFactor);
                Log.e("RequiredLoad", "Here 2");
            }
        } finally {
            isLoading = false;
        }
    }

    /**
     * Reloads the model under this key whether or not it is already loaded. A missing key makes
     * baseLoader null.
     */
    public void loadByID(int id) throws IOException {
        BaseLoader baseLoader = loaders.get(id);
        float scaleFactor = scaleFactors.get(id);
        float staticScaleFactor = staticScaleFactors.get(id);

        baseLoader.load(sdFolderLocation).setScaleFactor(scaleFactor)
                .getObjectModel().setStaticScaleFactor(staticScaleFactor);
    }

    public BaseLoader getLoader(int position) {
        return loaders.get(position);
    }

    private void bindImageTargets(int position, String... imageTargetNames) {
        loaders.get(position).setTrackableNames(imageTargetNames);
    }

    /**
     * Scans keys in ascending order, so when several loaders share a target name, the lowest key
     * wins. Returns null on no match and leaves cuttentLocation unchanged in that case.
     */
    public BaseLoader getLoaderByImageTarget(String name) {
        BaseLoader target = null;
        int count = loaders.size();
        for (int i = 0; i < count; i++) {
            BaseLoader baseLoader = loaders.get(i);
            if (baseLoader.matchTrackableName(name)) {
                target = baseLoader;
                cuttentLocation = i;
                break;
            }
        }
        return target;
    }


    private void bindTexture(String objectTextureName, AssetManager assetManager, boolean isSDFile) {
        Bitmap bitmap = null;
        try {
            if (!isSDFile) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Turning off inScaled keeps the asset bitmap at its stored pixel size rather than
                // scaling it to the screen density.
                options.inScaled = false;
                InputStream inputStream = assetManager.open(objectTextureName);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            } else {
                // SD textures are read from the same folder as SD models, so changing the SD
                // directory also moves the texture location.
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + sdFolderLocation + objectTextureName);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Error", e.toString());
        }
        // Appended even when null, so entry i stays the texture of the loader under key i.
        textures.add(bitmap);
    }

    /**
     * Uses the same position as the loader key and may return null when decoding failed.
     */
    public Bitmap getTexture(int position) {
        return textures.get(position);
    }

    public synchronized Multi3DLoader addObj(Context context, AssetManager assetManager, String name, boolean isFromSD, String textureName, boolean isTextureFromSD, float scaleFactor, float staticScaleFactor, String... imageTargets) throws IOException {
        addMultiObj(context, isFromSD, name);
        bindTexture(textureName, assetManager, isTextureFromSD);
        // addMultiObj has just put the new loader under key size minus one, so this is its key.
        // Texture, targets and both scale factors must all be appended in this same call so every
        // list stays aligned. The first addObj, for example, fills key 0 in all of them.
        int objPos = loaders.size() - 1;
        bindImageTargets(objPos, imageTargets);
        scaleFactors.add(scaleFactor);
        staticScaleFactors.add(staticScaleFactor);
        Log.e("ADD", "Added " + staticScaleFactors.size());
        return this;
    }

    public int getScalableModelID() {
        return scalableModelID;
    }

    public void setScalableModelID(int scalableModelID) {
        this.scalableModelID = scalableModelID;
    }

    public void maxSimultenousImageTargets(int max) {
        Vuforia.setHint(0, max);
    }

    public String getSDDirectoryLocation()
    {
        return  sdFolderLocation;
    }
    public void setSDDirectoryLocation(String path)
    {
        sdFolderLocation = path;
        Log.e("SDFOLDER",sdFolderLocation);
    }

    public void setSimultenousDitectionCount(int val) {
        Vuforia.setHint(0, val);
    }

    public void flashLightOn() {
        try {
            CameraDevice cam = CameraDevice.getInstance();
            // The flag is set only when setFlashTorchMode returns without throwing. Any failure is
            // printed and the flag keeps its old value.
            cam.setFlashTorchMode(true);
            flashOn = true;
        } catch (Exception ig) {
            ig.printStackTrace();
        }
    }

    public void flashLightOff() {
        CameraDevice cam = CameraDevice.getInstance();
        // The flag is cleared before the camera call, so it reads off even if that call throws,
        // which is not caught here.
        flashOn = false;
        cam.setFlashTorchMode(false);
    }

    public void refreshFBOInstances() {
        int length = loaders.size();
        for (int i = 0; i < length; i++) {
            BaseLoader loader = loaders.get(i);
            // Each loader must be loaded first, because an ObjLoader's model is null before load
            // and after unload.
            loader.getObjectModel().refreshFBOInfo();
        }
    }

    public boolean isFlashLightOn() {
        return flashOn;
    }

    /**
     * Unloads every model but keeps the loaders, keys, textures and factors, so the models can be
     * loaded again later.
     */
    public void unloadAll() {
        Collection<BaseLoader> models = loaders.values();
        for (BaseLoader model : models) {
            model.unload();
        }
    }

    /**
     * Empties every container, so keys restart at 0 on the next addObj. The flag it sets makes a
     * running load loop stop at its next model.
     */
    public synchronized void dispose() {
        loaders.clear();
        index.clear();
        textures.clear();
        scaleFactors.clear();
        staticScaleFactors.clear();
        Log.e("Dispose", "disposed");
        isDisposed = true;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public boolean isAlreadyLoading() {
        return isLoading;
    }
}
