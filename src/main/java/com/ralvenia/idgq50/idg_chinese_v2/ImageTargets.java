package com.ralvenia.idgq50.idg_chinese_v2;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;
import com.talritec.androidnativevuforiahelper.native_renderer.ARActivity;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;
import com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection.ObjectTouchDetector;

/**
 * AR scanner for the cars with 3D models (types 2 and 3). It draws the models that HomeActivity
 * loads into the current scope's Multi3DLoader on their image targets; a tapped part opens its page
 * of the button epub, a tapped combimeter the warning lights.
 */
public class ImageTargets extends ARActivity {

    @Override
    protected Multi3DLoader getMulti3DLoader() {
        return ObjLoaderUtility.getInstance().getCurrentScopedLoader();
    }

    @Override
    protected String getDataSetPath() {
        return IDGApp.getInstance().getCarPath(Values.carType) + "/dataset.xml";
    }

    @Override
    protected RelativeLayout getMainView() {
        return (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_image_targets, null);
    }

    @Override
    protected ObjectTouchDetector createTouchDetector(GLSurfaceView glView, Multi3DLoader loader) {
        return new PartTouchDetector(glView, loader);
    }

    /**
     * A part's name ends with the index of its page in the button epub, e.g. "button_12" or "12".
     */
    private class PartTouchDetector extends ObjectTouchDetector {

        PartTouchDetector(GLSurfaceView glView, Multi3DLoader loader) {
            super(ImageTargets.this, glView, loader);
        }

        @Override
        public void onObjectClicked(int objectID,
                com.talritec.androidnativevuforiahelper.native_renderer.Model.Object clickedObject,
                int currentLoaderId, String modelName) {
            // The combimeter opens the warning lights, which take the model's name as "fromar".
            if (modelName.equalsIgnoreCase("combimeter.obj")) {
                startActivity(new Intent(ImageTargets.this, CombimeterActivity.class).putExtra("fromar", "combimeter"));
                return;
            }
            String name = clickedObject.getName();
            Intent intent = new Intent(ImageTargets.this, ChapterContent.class);
            intent.putExtra("epubtype", 4);
            intent.putExtra("typeepub", 4);
            intent.putExtra("modelName", modelName);
            intent.putExtra("index", Integer.parseInt(name.substring(name.lastIndexOf('_') + 1)));
            startActivity(intent);
        }

        @Override
        public void onNoObjectClicked() {
        }
    }
}
