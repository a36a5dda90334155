/*
 * Abstract contract for one loadable 3D model. It covers an integer key, load state, loading from
 * a folder path, unloading, a scale factor, access to the resulting ObjectModel, and binding and
 * matching of image-target names. Setters and load return the loader itself, so a caller can chain
 * load, setScaleFactor and getObjectModel in one expression.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Loaders;

import com.talritec.androidnativevuforiahelper.native_renderer.Model.ObjectModel;

import java.io.IOException;

public abstract class BaseLoader {
    public abstract BaseLoader setID(int id);
    public abstract int getId();
    public abstract Boolean isLoaded();
    public abstract boolean isLoading();
    public abstract BaseLoader load(String folderPath) throws IOException ;
    public abstract void unload();
    public abstract float getScaleFactor();
    public abstract BaseLoader setScaleFactor(float scaleFactor);
    public abstract ObjectModel getObjectModel();
    public abstract void setTrackableNames(String[] trackableName);
    public abstract boolean matchTrackableName(String imageTarget);

}
