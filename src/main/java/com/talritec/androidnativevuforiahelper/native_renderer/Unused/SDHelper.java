/*
 * Singleton of file helpers that read from absolute paths. loadObj and loadImageTerget open a
 * FileInputStream and, when the file is missing, print the stack trace and return null, so callers
 * must check for null. loadTexture decodes an image file with BitmapFactory, which yields null
 * when decoding fails. sdCard only reports on the OBJ folder under external storage: it shows a
 * toast when the folder is absent and logs each entry otherwise.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SDHelper {

    private SDHelper(){}

    private static SDHelper self = null;

    /**
     * The instance is built on the first call, and the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static final SDHelper getInstance(){
        if(self == null){
            synchronized (Multi3DLoader.class) {
                if(self == null)
                    self = new SDHelper();
            }
        }
        return self;
    }

    public InputStream loadObj(String path) {
        InputStream input = null;
        try {
            input = new FileInputStream(path);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        return input;
    }

    public Bitmap loadTexture(String texture) {
        return BitmapFactory.decodeFile(texture);
    }

    public InputStream loadImageTerget(String path) {
        InputStream input = null;
        try {
            input = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return input;
    }

    public void sdCard(Context context){
        File dest = new File(Environment.getExternalStorageDirectory() + "/OBJ/");

        if(!dest.exists()){
            Toast.makeText(context, "File doesn't exist", Toast.LENGTH_SHORT).show();
        }
        else{
            if(dest.isDirectory()){
                File[] files = dest.listFiles();

                // listFiles() returns null when the directory can't be read
                if(files != null){
                    for(File file : files){
                        Log.e("initApplicationAR: ", file.toString());
                    }
                }
            }
        }
    }
}
