/*
 * Collects settings for models to show on image targets: each addObj call adds an entry with the
 * model file name, the texture file name, a flag for each saying whether it lies on the SD card,
 * and the target name. Calls can be chained because addObj returns the same builder.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

public class ARConfig {

    AssetManager assetManager;
    /**
     * Entries keep the order in which addObj was called, and duplicates are kept.
     */
    List<InfoHolder> infoHolderList=new ArrayList<>();
    Context context;

    public ARConfig(Context context){
        this.context=context;
    }
    /**
     * The boolean flags are boxed, so null is accepted; each call replaces assetManager, so the
     * one from the last call is kept.
     */
    public ARConfig addObj(String objFileName,Boolean objOnSDCard,String textureFileName, Boolean texOnSDCard, String imageTargetName, AssetManager assetManager){
        infoHolderList.add(new InfoHolder(objFileName, objOnSDCard,textureFileName,texOnSDCard,imageTargetName));
        this.assetManager=assetManager;
        return this;
    }
    /**
     * A plain holder for one addObj call; its fields are package-visible and have no getters.
     */
    class InfoHolder{
        String objFileName, textureFileName,imageTargetName;
        Boolean objOnSDCard,texOnSDCard;
        public InfoHolder(String objFileName, Boolean objOnSDCard, String textureFileName,Boolean texOnSDCard, String imageTargetName) {
            this.objFileName = objFileName;
            this.objOnSDCard = objOnSDCard;
            this.textureFileName = textureFileName;
            this.texOnSDCard = texOnSDCard;
            this.imageTargetName = imageTargetName;
        }
    }

}
