/*
 * Keeps one shared registry of Multi3DLoader instances, keyed by a mode string, along with the
 * camera torch state and a rendered-object listener. Callers get the instance through getInstance
 * and create or fetch a loader per mode. They then choose a mode with setRenderScope, after which
 * getCurrentScopedLoader returns that loader. A loader made without its own folder takes the
 * current folder location.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Loaders;

import com.talritec.androidnativevuforiahelper.native_renderer.OnObjectRendered;
import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import java.util.HashMap;

public class ObjLoaderUtility {
    private static ObjLoaderUtility self;
    private String sdFolderLocation="/OBJ/";

    private HashMap<String, Multi3DLoader> container;
    private String currentScope;
    public static String SINGLE_MODE ="single";
    public static String MULTIPLE_MODE ="multiple";

    private boolean flashOn=false;

    /**
     * Default listener with empty callbacks, so getOnObjectRenderedListener returns a usable
     * object before any listener is set.
     */
    private OnObjectRendered onObjectRenderedInterface=new OnObjectRendered(30) {
        @Override
        public void nothingIsRendering() {

        }

        @Override
        public void rendered(String mode, String modelName) {

        }
    };


    private ObjLoaderUtility(){
        container=new HashMap<>();
    }

    public String getSdFolderLocation() {
        return sdFolderLocation;
    }

    public void setSdFolderLocation(String sdFolderLocation) {
        this.sdFolderLocation = sdFolderLocation;

        // Pushes the new folder into every registered loader, including ones created with their
        // own folder through the two-argument generateMulti3DLoader.
        for(Multi3DLoader loader:container.values()){
            loader.setSDDirectoryLocation(sdFolderLocation);
        }
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static ObjLoaderUtility getInstance(){
        if(self==null){
            self=new ObjLoaderUtility();
        }
        return self;
    }

    public boolean hasInstance(String key){
        return container.get(key) != null;
    }

    public Multi3DLoader generateMulti3DLoader(String mode){

        // Only a missing or null entry creates a new loader with the current folder; an existing
        // loader for mode is returned as is.
        if(container.get(mode)==null){
            Multi3DLoader loader = new Multi3DLoader();
            loader.setSDDirectoryLocation(sdFolderLocation);
            container.put(mode,loader);
        }

        return container.get(mode);
    }

    public Multi3DLoader generateMulti3DLoader(String mode,String folderLocation){

        // folderLocation applies only when a new loader is created; if mode already has a loader,
        // that loader keeps its old folder.
        if(container.get(mode)==null){
            Multi3DLoader loader = new Multi3DLoader();
            loader.setSDDirectoryLocation(folderLocation);
            container.put(mode,loader);
        }

        return container.get(mode);
    }


    public void setRenderScope(String mode){
        this.currentScope=mode;
    }

    public String getCurrentScope(){
        return this.currentScope;
    }
    
    public Multi3DLoader getCurrentScopedLoader(){
        // Returns null when no scope has been set or no loader is registered under the current
        // scope.
        return container.get(currentScope);
    }

    /**
     * flashOn is set after the torch call, so it stays unchanged if that call throws. The exception
     * is only printed.
     */
    public void flashLightOn(){
        try {
            CameraDevice cameraDevice = CameraDevice.getInstance();
            cameraDevice.setFlashTorchMode(true);
            flashOn = true;
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void flashLightOff(){
        CameraDevice cameraDevice = CameraDevice.getInstance();
        // flashOn is cleared before the torch call, so it reads false even if that call throws.
        flashOn=false;
        cameraDevice.setFlashTorchMode(false);
    }

    public boolean isFlashLightOn() {
        return flashOn;
    }

    public void setSimultenousDitectionCount(int count){
        Vuforia.setHint(0, count);
    }

    public void setOnObjectRenderedListener(OnObjectRendered onObjectRendered){
        this.onObjectRenderedInterface = onObjectRendered;
    }

    public OnObjectRendered getOnObjectRenderedListener(){
        return this.onObjectRenderedInterface;
    }

}
