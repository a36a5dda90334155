/*
 * Shows the home screen for the car type held in Values.carType, and in the background prepares
 * the 3D models that the AR screens draw. onCreate binds the views, then registers a render
 * listener on the shared ObjLoaderUtility and starts a thread that gets the loader for that car
 * type and fills it with models when it is empty. The render listener logs an analytics event each
 * time a different model starts showing. Each onResume rebuilds localized resources, sets the
 * type-specific label and background, and attaches click handlers that open the menu, confirm exit
 * or launch an AR target screen. The back key is replaced by an exit confirmation dialog.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.customviews.DialogController;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;
import com.talritec.androidnativevuforiahelper.native_renderer.OnObjectRendered;

import java.io.IOException;

/**
 * Activity that is also the click listener for its own menu, back and bottom views; onClick
 * dispatches on the clicked view's id, so each view must be bound to the id its case expects.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound in initViews; rllayout_menu is looked up with R.id.img_menu, which is why clicks on
     * that layout arrive in onClick's img_menu case.
     */
    RelativeLayout layout_home, layoutBack, rllayout_menu;
    ImageView img_view_bottom, img_menu;
    /**
     * Localized Resources rebuilt on every resume by loadResource from the stored language;
     * public, so other code can read it.
     */
    public Resources resources;
    private DisplayMetrics metrics;
    TextView txtView_download, ar_txtView, artext_txtView;
    /**
     * Created in initViews and read in onResume, the render callback and onClick, so initViews
     * must run before any of them.
     */
    private PreferenceUtil preferenceUtil;
    private CommonDao commonDao;
    /**
     * Name of the model the renderer last reported, or "" when nothing is rendering; lets the
     * render callback log one event per change of visible model rather than one per callback.
     */
    private String modelName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initViews comes before initLoading because the render listener registered there reads
        // preferenceUtil when it logs an event.
        initViews();
        initLoading();
    }

    public void initLoading() {
        // The listener is set on the ObjLoaderUtility singleton, not on this activity, so it stays
        // in place for whatever screen renders models later; the value 30 is passed to
        // OnObjectRendered as is.
        ObjLoaderUtility.getInstance().setOnObjectRenderedListener(new OnObjectRendered(30) {
            @Override
            public void rendered(String scope, String name) {
                // The check ignores case, so "Radio.obj" after "radio.obj" logs nothing; frames
                // reporting radio.obj, radio.obj, combimeter.obj log two events.
                if (!name.equalsIgnoreCase(modelName)) {
                    // The event name is car name + ".ar." + model name with its last four
                    // characters cut off and passed through sendModelNamesToAnalytics + "." +
                    // language name + ".a"; for "radio.obj" the cut leaves "radio", so names need
                    // at least four characters or substring throws.
                    modelName = name;
                    ((MyApplication)getApplication()).logEventForViews(getApplicationContext(), IDGApp.getInstance().getCarName(Values.carType) + ".ar." + IDGApp.sendModelNamesToAnalytics(modelName.substring(0, modelName.length() - 4)) + "." + IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang()) + ".a");
                }
            }

            @Override
            public void nothingIsRendering() {
                // Clearing the name means a model that disappears and later shows again is logged
                // a second time.
                modelName = "";
            }
        });
        // Loading reads model files, so it runs on a new plain thread instead of the UI thread; an
        // IOException is only printed, with no retry and no message to the user.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadModels(Values.carType);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Each onCreate starts another thread, for example after the activity is recreated;
        // loadModels relies on the loader's model count and isAlreadyLoading to avoid filling or
        // loading the same loader twice.
        new Thread(runnable).start();
    }

    /**
     * Makes the singleton's loader for the given car type current: drops the previous type's
     * loader when the type changed, gets or creates the loader for this type, selects it for
     * rendering, then either fills it via addCarData or resumes loading.
     */
    private void loadModels(int type) throws IOException {
        ObjLoaderUtility objLoaderUtility = ObjLoaderUtility.getInstance();
        // Model folder is the car type's model path plus "/assets/"; addCarData sets the same path
        // again on the loader itself.
        objLoaderUtility.setSdFolderLocation(IDGApp.getInstance().getModelPath(type) + "/assets/");

        // Scope key is the car type as decimal text, for example type 3 gives "3"; the utility
        // hands out one loader per scope.
        String scope = type + "";
        try {
            // When the singleton last served another car type, that loader is disposed so only one
            // type's models are held; going from type 2 to type 3 disposes the "2" loader.
            if (!objLoaderUtility.getCurrentScope().equals(scope)) {
                Log.e("Scope", scope + " " + objLoaderUtility.getCurrentScope());
                objLoaderUtility.getCurrentScopedLoader().dispose();
            }
        } catch (Exception e) {
            Log.e("CurrentScope", "Currently Scoped object was not removed");
        }
        Multi3DLoader loader = objLoaderUtility.generateMulti3DLoader(scope);
        objLoaderUtility.setRenderScope(scope);

        // An empty loader gets its model list from addCarData; a loader that already has models is
        // only asked to load when it is not loading yet, so a second thread started during a load
        // does not start another one.
        if (loader.getModelCount() <= 0) {
            addCarData(type, loader);
        } else if (!loader.isAlreadyLoading())
            loader.loadAllIfRequired();
    }

    /**
     * Registers the model files for car types 2 and 3 and starts loading; any other type registers
     * nothing and only reaches loadAllIfRequired. Each addObj call passes the activity, the
     * AssetManager, an obj file name, a flag, a texture file name, a second flag, two floats and
     * then a varargs list of names.
     */
    private void addCarData(int carType, Multi3DLoader loader) throws IOException {
        loader.setSDDirectoryLocation(IDGApp.getInstance().getModelPath(carType) + "/assets/");
        Log.e("sdfolder", IDGApp.getInstance().getModelPath(carType) + "/assets/");
        switch (carType) {
            case 2:
                // Width and height come from the default display in pixels; only the width picks
                // the branch, and the height is only logged.
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                        .getDefaultDisplay();
                int width = display.getWidth();  // deprecated
                int height = display.getHeight();  // deprecated

                // Example: a width of 1080 takes this branch, while 1440 or more takes the else
                // branch.
                if (width < 1440) {
                    Log.e("***", "loadModels: " + width + "    " + height);
                    loader.setSDDirectoryLocation(IDGApp.getInstance().getModelPath(carType)
                            + "/assets/");

                    // Both width branches add the same eleven models with the same files, flags,
                    // first floats and name lists in the same order; only the second float
                    // differs, for multiswitch, radio, trip_reset and combimeter.
                    loader.addObj(this,
                            getAssets(),
                            "ac_right.obj",
                            true,
                            "ac_right.png", true, 0.14571504f, 0.25f,
                            "auto_ac_right_01", "auto_ac_right_02", "auto_ac_right_03", "auto_ac_right_04", "auto_ac_right_05", "auto_ac_right_06", "auto_ac_right_07", "auto_ac_right_08", "auto_ac_right_09", "auto_ac_right_10", "auto_ac_right_11", "auto_ac_right_12", "auto_ac_right_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "drivemode.obj",
                            true,
                            "drivemode.png", true, 0.0976457f, 0.50f,
                            "Infiniti_drive_mode_01", "infiniti_drive_mode_02", "infiniti_drive_mode_03", "infiniti_drive_mode_04", "infiniti_drive_mode_05", "infiniti_drive_mode_06", "infiniti_drive_mode_09", "infiniti_drive_mode_10", "infiniti_drive_mode_11", "infiniti_drive_mode_12", "infiniti_drive_mode_13"
                    );
                    // Its name list starts with 03, 02, 01 and then runs upward from 04; the order
                    // is passed to addObj exactly as written.
                    loader.addObj(this,
                            getAssets(),
                            "multiswitch.obj",
                            true,
                            "multiswitch.png", true, 0.098174274f, 0.50f,
                            "multi_switch_03", "multi_switch_02", "multi_switch_01", "multi_switch_04", "multi_switch_05", "multi_switch_06", "multi_switch_07", "multi_switch_08", "multi_switch_09", "multi_switch_10", "multi_switch_11", "multi_switch_12", "multi_switch_13", "multi_switch_14"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "radio.obj",
                            true,
                            "radio.png", true, 0.05855186f, 0.30f,
                            "auto_ac_middle_01", "auto_ac_middle_02", "auto_ac_middle_03", "auto_ac_middle_04", "auto_ac_middle_05", "auto_ac_middle_06", "auto_ac_middle_07", "auto_ac_middle_08", "auto_ac_middle_09", "auto_ac_middle_10", "auto_ac_middle_12"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "trip_reset.obj",
                            true,
                            "trip_reset.png", true, 0.09093678f, 0.40f,
                            "trip_reset_01", "trip_reset_02", "trip_reset_03", "trip_reset_04", "trip_reset_05", "trip_reset_06", "trip_reset_08", "trip_reset_11", "trip_reset_12"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "start_stop.obj",
                            true,
                            "start_stop.png", true, 0.04368188f, 0.20f,
                            "start_stop_01", "start_stop_02", "start_stop_03", "start_stop_04", "start_stop_05", "start_stop_06", "start_stop_07", "start_stop_08", "start_stop_09", "start_stop_10", "start_stop_11", "start_stop_12", "start_stop_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "ac_left.obj",
                            true,
                            "ac_left.png", true, 0.14380188f, 0.30f,
                            "auto_ac_left_01", "auto_ac_left_02", "auto_ac_left_03", "auto_ac_left_04", "auto_ac_left_05", "auto_ac_left_06", "auto_ac_left_07", "auto_ac_left_08", "auto_ac_left_09", "auto_ac_left_10", "auto_ac_left_11", "auto_ac_left_12", "auto_ac_left_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "controller.obj",
                            true,
                            "controller.png", true, 0.07533172f, 0.30f,
                            "infiniti_control_01", "infiniti_control_02", "infiniti_control_03", "infiniti_control_04", "infiniti_control_05", "infiniti_control_06", "infiniti_control_08", "infiniti_control_09", "infiniti_control_10", "infiniti_control_11"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "streering_wheel_left.obj",
                            true,
                            "streering_wheel_left.png", true, 0.21602339f, 0.5f,
                            "steering_wheel_left_11", "steering_wheel_left_16", "steering_wheel_left_17"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "steering_wheel_right.obj",
                            true,
                            "steering_wheel_right.png", true, 0.21602339f, 0.6f,
                            "steering_wheel_right_15", "steering_wheel_right_16", "steering_wheel_right_17", "steering_wheel_right_18"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "combimeter.obj",
                            true,
                            "combimeter.png", true, 0.06672719f, 0.35f,
                            "combimeter_01", "combimeter_02", "combimeter_03", "combimeter_04", "combimeter_05", "combimeter_06", "combimeter_07", "combimeter_08", "combimeter_09", "combimeter_10"
                    );

                    // Loading starts right after the eleventh model is added; the break still
                    // leads to the loadAllIfRequired call after the switch.
                    loader.loadAll();
                } else {
                    Log.e("***", "loadModels: " + width + "    " + height);
                    loader.setSDDirectoryLocation(IDGApp.getInstance().getModelPath(carType)
                            + "/assets/");

                    // Second floats in this branch are 0.18 for multiswitch and radio, 0.35 for
                    // trip_reset and 0.22 for combimeter, against 0.50, 0.30, 0.40 and 0.35 in the
                    // narrow-screen branch; every other argument matches.
                    loader.addObj(this,
                            getAssets(),
                            "ac_right.obj",
                            true,
                            "ac_right.png", true, 0.14571504f, 0.25f,
                            "auto_ac_right_01", "auto_ac_right_02", "auto_ac_right_03", "auto_ac_right_04", "auto_ac_right_05", "auto_ac_right_06", "auto_ac_right_07", "auto_ac_right_08", "auto_ac_right_09", "auto_ac_right_10", "auto_ac_right_11", "auto_ac_right_12", "auto_ac_right_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "drivemode.obj",
                            true,
                            "drivemode.png", true, 0.0976457f, 0.50f,
                            "Infiniti_drive_mode_01", "infiniti_drive_mode_02", "infiniti_drive_mode_03", "infiniti_drive_mode_04", "infiniti_drive_mode_05", "infiniti_drive_mode_06", "infiniti_drive_mode_09", "infiniti_drive_mode_10", "infiniti_drive_mode_11", "infiniti_drive_mode_12", "infiniti_drive_mode_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "multiswitch.obj",
                            true,
                            "multiswitch.png", true, 0.098174274f, 0.18f,
                            "multi_switch_03", "multi_switch_02", "multi_switch_01", "multi_switch_04", "multi_switch_05", "multi_switch_06", "multi_switch_07", "multi_switch_08", "multi_switch_09", "multi_switch_10", "multi_switch_11", "multi_switch_12", "multi_switch_13", "multi_switch_14"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "radio.obj",
                            true,
                            "radio.png", true, 0.05855186f, 0.18f,
                            "auto_ac_middle_01", "auto_ac_middle_02", "auto_ac_middle_03", "auto_ac_middle_04", "auto_ac_middle_05", "auto_ac_middle_06", "auto_ac_middle_07", "auto_ac_middle_08", "auto_ac_middle_09", "auto_ac_middle_10", "auto_ac_middle_12"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "trip_reset.obj",
                            true,
                            "trip_reset.png", true, 0.09093678f, 0.35f,
                            "trip_reset_01", "trip_reset_02", "trip_reset_03", "trip_reset_04", "trip_reset_05", "trip_reset_06", "trip_reset_08", "trip_reset_11", "trip_reset_12"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "start_stop.obj",
                            true,
                            "start_stop.png", true, 0.04368188f, 0.20f,
                            "start_stop_01", "start_stop_02", "start_stop_03", "start_stop_04", "start_stop_05", "start_stop_06", "start_stop_07", "start_stop_08", "start_stop_09", "start_stop_10", "start_stop_11", "start_stop_12", "start_stop_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "ac_left.obj",
                            true,
                            "ac_left.png", true, 0.14380188f, 0.30f,
                            "auto_ac_left_01", "auto_ac_left_02", "auto_ac_left_03", "auto_ac_left_04", "auto_ac_left_05", "auto_ac_left_06", "auto_ac_left_07", "auto_ac_left_08", "auto_ac_left_09", "auto_ac_left_10", "auto_ac_left_11", "auto_ac_left_12", "auto_ac_left_13"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "controller.obj",
                            true,
                            "controller.png", true, 0.07533172f, 0.30f,
                            "infiniti_control_01", "infiniti_control_02", "infiniti_control_03", "infiniti_control_04", "infiniti_control_05", "infiniti_control_06", "infiniti_control_08", "infiniti_control_09", "infiniti_control_10", "infiniti_control_11"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "streering_wheel_left.obj",
                            true,
                            "streering_wheel_left.png", true, 0.21602339f, 0.5f,
                            "steering_wheel_left_11", "steering_wheel_left_16", "steering_wheel_left_17"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "steering_wheel_right.obj",
                            true,
                            "steering_wheel_right.png", true, 0.21602339f, 0.6f,
                            "steering_wheel_right_15", "steering_wheel_right_16", "steering_wheel_right_17", "steering_wheel_right_18"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "combimeter.obj",
                            true,
                            "combimeter.png", true, 0.06672719f, 0.22f,
                            "combimeter_01", "combimeter_02", "combimeter_03", "combimeter_04", "combimeter_05", "combimeter_06", "combimeter_07", "combimeter_08", "combimeter_09", "combimeter_10"
                    );

                    // Same as the narrow branch: loadAll here, then loadAllIfRequired after the
                    // switch.
                    loader.loadAll();
                }

                break;
            case 3:

                // The threshold 14 equals the number of addObj calls in this block, so a loader
                // that already holds the full set skips it; addCarData is only called from
                // loadModels when the count is 0 or less, so on that path the block always runs.
                if (loader.getModelCount() < 14) {
                    // Dispose is called before the models are added, so the loader is emptied of
                    // anything it held before the fourteen models go in.
                    loader.dispose();
                    // Car type 3 has its own file set and floats, unrelated to type 2's values;
                    // its name lists hold three names each, except steering_wheel_right with four.
                    loader.addObj(this,
                            getAssets(),
                            "ac_right.obj",
                            true,
                            "ac_right.png", true, 0.461622f, 0.4f,
                            "auto_ac_right_01", "auto_ac_right_02", "auto_ac_right_03"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "ac_middle.obj",
                            true,
                            "ac_middle.png", true, 0.07121732f, 0.3f,
                            "auto_ac_middle_01", "auto_ac_middle_02", "auto_ac_middle_03"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "drive_mode.obj",
                            true,
                            "drive_mode.png", true, 0.39414167f, 0.7f,
                            "infiniti_drive_mode_03", "infiniti_drive_mode_02", "infiniti_drive_mode_01"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "start_stop.obj",
                            true,
                            "start_stop.png", true, 0.20873429f, 0.7f,
                            "start_stop_01", "start_stop_02", "start_stop_03"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "ac_left.obj",
                            true,
                            "ac_left.png", true, 0.461622f, 0.4f,
                            "auto_ac_left_01", "auto_ac_left_02", "auto_ac_left_03"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "controller.obj",
                            true,
                            "controller.png", true, 0.15839858f, 0.5f,
                            "infiniti_control_03", "infiniti_control_02", "infiniti_control_01"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "streering_wheel_left.obj",
                            true,
                            "streering_wheel_left.png", true, 0.16313645f, 0.6f,
                            "steering_wheel_left_03", "steering_wheel_left_02", "steering_wheel_left_01"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "steering_wheel_right.obj",
                            true,
                            "steering_wheel_right.png", true, 0.16313645f, 0.6f,
                            "steering_wheel_right_04", "steering_wheel_right_03", "steering_wheel_right_02","steering_wheel_right_01"
                    );

                    // Fourteen models in all for this type; adding or removing one here means the
                    // threshold in the guard above must change with it.
                    loader.addObj(this,
                            getAssets(),
                            "steering_wheel_right_old.obj",
                            true,
                            "steering_wheel_right_old.png", true, 0.16313645f, 0.6f,
                            "steeringwheelrightold_01", "steeringwheelrightold_02", "steeringwheelrightold_03"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "chair_button.obj",
                            true,
                            "chair_button.png", true, 0.143374f, 0.5f,
                            "chair_button_03", "chair_button_02", "chair_button_01"
                    );

                    loader.addObj(this,
                            getAssets(),
                            "hand_brake.obj",
                            true,
                            "hand_brake.png", true, 0.09378002f, 0.15f,
                            "handbrake_03", "handbrake_02", "handbrake_01"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "sos.obj",
                            true,
                            "sos.png", true, 0.15408246f, 0.5f,
                            "sos_03", "sos_02", "sos_01"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "combimeter.obj",
                            true,
                            "combimeter.png", true, 0.09017901f, 0.3f,
                            "combimeter_03", "combimeter_02", "combimeter_01"
                    );
                    loader.addObj(this,
                            getAssets(),
                            "multiswitch.obj",
                            true,
                            "multiswitch.png", true, 1.048213f, 4.0f,
                            "multi_switch_03", "multi_switch_02", "multi_switch_01"
                    );
                }
                break;

            default:
                break;
        }

        // Runs for every car type: after type 2's loadAll, after type 3's block, and for types
        // that added no models.
        loader.loadAllIfRequired();
    }

    /**
     * Builds a Resources object from the app assets, the metrics field and the configuration that
     * changeLocalLanguage returns for the language code, and stores it in the public resources
     * field.
     */
    private void loadResource(String language) {
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(this, language));
    }

    private void initViews() {
        // Created first because onResume, which runs after onCreate, reads the stored language
        // from it.
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        commonDao = CommonDao.getInstance();
        layout_home = (RelativeLayout) findViewById(R.id.layout_home);
        // The menu layout is looked up by the id R.id.img_menu, matching the img_menu case in
        // onClick.
        rllayout_menu = (RelativeLayout) findViewById(R.id.img_menu);
        layoutBack = (RelativeLayout) findViewById(R.id.layoutBack);
        img_view_bottom = (ImageView) findViewById(R.id.img_view_bottom);
        img_menu = (ImageView) findViewById(R.id.img_view_bottom);
        ar_txtView = (TextView) findViewById(R.id.ar_txtView);
        artext_txtView = (TextView) findViewById(R.id.artext_txtView);
        txtView_download = (TextView) findViewById(R.id.txtView_download);

    }

    /**
     * Called on every resume; setOnClickListener replaces any earlier listener, so repeated calls
     * do not stack handlers.
     */
    private void setListener() {
        img_view_bottom.setOnClickListener(this);
        rllayout_menu.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
    }

    private void loadData() {
        // Type 1 gets the 2D label and type 2 the 3D label; type 3 and any other type keep the
        // text already in the view.
        if (Values.carType == 1) {
            ar_txtView.setText(getResources().getString(R.string._2d_ar));
        } else if (Values.carType == 2) {
            ar_txtView.setText(getResources().getString(R.string._3d_ar));
        }
        // These two texts are the same for every car type.
        artext_txtView.setText(getResources().getString(R.string.scan_dashboard));
        txtView_download.setText(getResources().getString(R.string.start_now));

        // Each known type sets its own background; any other value leaves the current background
        // unchanged.
        switch (Values.carType) {
            case 1:
                layout_home.setBackgroundResource(R.drawable.q30_carbg);
                break;
            case 2:
                layout_home.setBackgroundResource(R.drawable.background_home);
                break;
            case 3:
                layout_home.setBackgroundResource(R.drawable.qx50_background);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backAlert();
    }

    public void backAlert() {
        // Reuses the layout from langDialog and replaces its title text; the layout must contain
        // txt_title, btn_ok and btn_cancel, because findViewById returns null for a missing id and
        // the calls below would then throw.
        final Dialog dialog = new DialogController(this).langDialog();
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.exit_alert));
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before finish so it is closed before the activity goes.
                dialog.cancel();
                HomeActivity.this.finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the home screen as it was.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Runs on each resume, in this order: language resources, then label and background for
        // the current Values.carType, then click listeners, so a change to the car type or stored
        // language made while this activity was paused shows on return.
        Logger.error("Car type REsume", "" + Values.carType);
        loadResource(preferenceUtil.getSelectedLang());
        loadData();
        setListener();
        super.onResume();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                // Opens MenuActivity with the extra "transition" set to "fromHome", and replaces
                // the default activity animation with the right_in pair.
                Intent intent = new Intent(HomeActivity.this, MenuActivity.class).putExtra("transition", "fromHome");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_in_2);
                break;
            case R.id.layoutBack:
                backAlert();
                break;

            case R.id.img_view_bottom:

                // On the first tap the first-time flag is cleared; both paths then open the same
                // screen, ImageTargetsME for car type 1 and ImageTargets for 2, 3 or any other
                // value.
                if (preferenceUtil.getARFirstTime()) {
                    preferenceUtil.setIsARFirstTime(false);
                    if (Values.carType == 1) {
                        Intent intent1 = new Intent(HomeActivity.this, ImageTargetsME.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(HomeActivity.this, ImageTargets.class);
                        startActivity(intent1);
                    }
                } else {
                    if (Values.carType == 1) {
                        Intent intent1 = new Intent(HomeActivity.this, ImageTargetsME.class);
                        startActivity(intent1);
                    } else {
                        Logger.error("Car Type", "  ---  " + Values.carType);
                        Intent intent1 = new Intent(HomeActivity.this, ImageTargets.class);
                        startActivity(intent1);
                    }
                }

                break;
        }

    }

    @TargetApi(26)
    public boolean isPermissionGrantNeeded() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE},
                        1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Logger.error("HomeActivity", "onRequestPermissionsResult: Permission granted");
            preferenceUtil.getIsFirstTime();
        } else {
            Logger.error("HomeActivity", "onRequestPermissionsResult: Permission denied");
        }
    }

}
