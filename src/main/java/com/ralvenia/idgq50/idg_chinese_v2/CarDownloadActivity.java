/*
 * Shows a list of car models, keeps one car-info row per model in the database, asks for runtime
 * permissions and downloads a car's asset and language packs with a progress dialog. onCreate sets
 * up views and then either requests permissions or starts a forced download for car 1 when its
 * stored version code differs from the app's. Each onResume rebuilds localized resources and
 * queues LoadDataBase, which seeds missing car rows in the background and then fills the
 * RecyclerView from the car list held by IDGApp. State is shared through the static fields of
 * Values (carType, carDownloadfromMenu, isDownloading, PATH) and the IDGApp singleton.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.downloader.DownloadManager;
import com.ralvenia.idgq50.idg_chinese_v2.adapter.CarDownloadAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.customviews.ProgressDialogController;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.interfaces.ClickListener;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.RecyclerTouchListener;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class CarDownloadActivity extends AppCompatActivity {
    /**
     * Localized Resources built by loadResource; it is rebuilt on every onResume, so it holds the
     * language chosen at the latest resume.
     */
    public Resources resources;
    /**
     * Static and separate from Values.carType, which the click, force-download and download paths
     * write; callNext forwards this field as the "carType" extra.
     */
    public static int carType;
    /**
     * Seed names for the car table: the entry at index i gets id i + 1, so Q30/QX30 is id 1, Q50
     * is id 2 and QX50 is id 3.
     */
    private String[] carNames = {"Q30/QX30", "Q50", "QX50"};
    private Activity activity;
    private CarDownloadAdapter adapter;
    private CommonDao commonDao;
    private DisplayMetrics metrics;
    private TextView txtView_title;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private PreferenceUtil preferenceUtil;
    /**
     * Limits the automatic restart in onError to one per activity instance; it is never cleared,
     * so a later failure only deletes the partial files.
     */
    private boolean assetsDownloadRetried;
    /**
     * Request codes are told apart in onRequestPermissionsResult; requestPermission uses the ALL
     * code, and the other three are used when a rationale dialog asks for a single permission
     * again.
     */
    private static final int PERMISSION_REQUEST_CODE_ALL = 200;
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 201;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 202;
    private static final int PERMISSION_REQUEST_CODE_ACCESS_FINE_LOCATION = 203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before permissionAll, because permissionAll reads commonDao and
        // forceDownload reads preferenceUtil, and both are assigned in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        permissionAll();
    }

    private void initViews() {
        // Kept as a field so the anonymous download callbacks and the adapter can reach the
        // activity as their context.
        activity = this;
        commonDao = CommonDao.getInstance();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        // With ANY_RTL the title is laid out right to left if it contains any strong right-to-left
        // character, and left to right otherwise.
        txtView_title.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        findViewById(R.id.layoutBack).setVisibility(View.GONE);
        findViewById(R.id.img_menu).setVisibility(View.GONE);
    }

    private void loadData() {
        // Reads the string through getResources(), not through the localized resources field that
        // loadResource fills.
        txtView_title.setText(getResources().getString(R.string.choose_car));
    }


    private void loadResource(String language) {
        // Combines the app's assets, the metrics field and the Configuration returned by
        // changeLocalLanguage into a new Resources object for the requested language.
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(this, language));
    }

    /**
     * Uses the adapter position as an index into IDGApp's car list, so the adapter and the click
     * handler must both read that same list in the same order, as onPostExecute makes them do.
     */
    private void setListener() {

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                CarInfo carinfo = IDGApp.getInstance().getCarAllList().get(position);
                File file = new File(IDGApp.getInstance().getCarPath(carinfo.getId()));
                // A car counts as ready to open only when its folder exists on disk and CommonDao
                // reports status 1 for its id; otherwise the tap leads to language selection and a
                // download.
                if (file.exists() && (commonDao.getStatus(activity.getApplicationContext(), carinfo.getId()) == 1)) {
                    // When the screen was reached from the menu, HomeActivity is started with
                    // FLAG_ACTIVITY_NEW_TASK and the menu flag is cleared, so the next visit
                    // follows the normal branch.
                    if (Values.carDownloadfromMenu) {
                        Values.carType =carinfo.getId();
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        Values.carDownloadfromMenu = false;
                    } else {
                        Values.carType =carinfo.getId();
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    }
                    // Finishing here removes the car list from the back stack once HomeActivity
                    // has been started.
                    finish();
                } else {
                    // The chosen car is recorded before the permission check, so it is already set
                    // even when a permission request interrupts the flow.
                    Values.carType = carinfo.getId();

                    // Below Android M, permissions are granted at install time, so no runtime
                    // check is made.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        callNext();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermission()) {
                            callNext();
                        } else if (!checkPermission()) {
                            // The result handler never calls callNext, so the user has to tap the
                            // car again after granting.
                            requestPermission(); // Code for permission
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * When permissions are granted, checks car 1 only: if its status is 1 and its stored version
     * code differs from the app's, for example 5 stored against 6 in the app, forceDownload
     * fetches its packs again.
     */
    private void permissionAll() {
        if (!checkPermission()) {
            requestPermission(); // Code for permission
        } else {
            if (commonDao.getStatus(getBaseContext(), 1) == 1) {
                Log.e("Force", " Downloaded");
                CarInfo carInfo = commonDao.getCarInfo(getApplicationContext(), 1);
                if (carInfo != null) {
                    if (carInfo.getVersionCode() != IDGApp.getInstance().getVersionCode()) {
                        Log.e("Version Code", "" + carInfo.getVersionCode());
                        Log.e("Version Code IDG ", "" + IDGApp.getInstance().getVersionCode());
                        forceDownload();
                    } else {
                        Log.e("Force else", "permissionAll: Null");
                    }
                }
            }
        }
    }

    public void requestPermission() {
        // Asks for four permissions, but checkPermission tests only three of them; the
        // read-storage result does not affect whether the app counts as permitted.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_ALL);
    }

    private void requestSinglePermission(final String permision, final int permissionCode) {
        ActivityCompat.requestPermissions(this, new String[]{permision}, permissionCode);
    }

    public boolean checkPermission() {
        // Returns true only when network state, camera and write-storage are all granted; one
        // denial makes the whole check false.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        int cameraPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int storagePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                cameraPermissionResult == PackageManager.PERMISSION_GRANTED &&
                storagePermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A dialog appears only when a request is denied and the system still offers a rationale;
        // after a "don't ask again" denial the rationale is false, so nothing is shown.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_ALL:
                if (grantResults.length > 0) {
                    // Results follow the order of the requested array: index 0 is network state, 1
                    // is camera and 2 is write-storage, whatever the local variable names say.
                    boolean fineLocationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (fineLocationPermission && cameraPermission && storagePermission) {
                        // all granted, nothing more to do
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_NETWORK_STATE) ||
                                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow all of the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // This repeat request covers three permissions under
                                                    // the same code, so its result comes back through
                                                    // this same case and can show the dialog again if
                                                    // the user denies once more.
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE_ALL);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            // The three single-permission cases follow one pattern: on denial with a rationale, an
            // OK/Cancel dialog asks for just that permission again under its own code.
            case PERMISSION_REQUEST_CODE_ACCESS_FINE_LOCATION:
                if (grantResults.length > 0) {
                    boolean fineLocationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!fineLocationPermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to location data",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_ACCESS_FINE_LOCATION);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE_CAMERA:
                if (grantResults.length > 0) {
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraPermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("You need to allow access to CAMERA",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestSinglePermission(Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE_CAMERA);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE_STORAGE:
                if (grantResults.length > 0) {
                    boolean storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!storagePermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to SD card.",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE_STORAGE);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog and no request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Sets the car to id 1, the same id permissionAll checked, before downloading its packs in the
     * saved language.
     */
    public void forceDownload() {
        Log.e("TAG ", "forceDownload: Start...");
        Values.carType = 1;
        Log.e("TAG ", "forceDownload: " + preferenceUtil.getSelectedLang());
        showAssetsDownload(preferenceUtil.getSelectedLang());
    }

    @Override
    protected void onResume() {
        // On a first run the whole Values.PATH tree is deleted; a failure is only printed, and
        // onResume goes on either way.
        if (preferenceUtil.getIsFirstTime()) {
            File oldFile = new File(Values.PATH);
            if (oldFile.exists()) {
                try {
                    FileUtils.deleteDirectory(oldFile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached from the menu, the saved language is used; otherwise resources are built for
        // Values.OnlyEnglish.
        if (Values.carDownloadfromMenu) {
            loadResource(preferenceUtil.getSelectedLang());
        } else {
            loadResource(Values.OnlyEnglish);
        }


        loadData();

        // Every resume queues a new LoadDataBase; the serial executor runs these tasks one at a
        // time, so seeding runs never overlap.
        new LoadDataBase().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        super.onResume();
    }

    public void callNext() {
        // The base directory Values.PATH is created when the path IDGApp gives for id 100 does not
        // exist.
        if (!new File(IDGApp.getInstance().getCarPath(100)).exists()) {
            IDGApp.getInstance().createPath(Values.PATH);
        }

        // The menu flag is cleared before leaving, so a later visit to this screen takes the
        // normal, non-menu branch.
        Values.carDownloadfromMenu = false;
        startActivity(new Intent(this, LanguageSelectionActivity.class).putExtra("carType", carType));
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag on back means the next time the screen opens, it does not behave as if
        // it came from the menu.
        Values.carDownloadfromMenu = false;
        super.onBackPressed();
    }

    /**
     * Every URL and target path is derived from Values.carType, so the caller must set it first;
     * for example, forceDownload sets 1 and then downloads car 1's assets into its m2_epub folder.
     */
    public void showAssetsDownload(String language) {
        downloadCarAssets(Values.carType, IDGApp.getInstance().getAssetsURL(Values.carType), Values.PATH, IDGApp.getInstance().getLanguageURL(Values.carType, language), IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub");

    }

    /**
     * The dialog is dismissed before the car folder is deleted; an IOException is only printed,
     * and the dialog stays closed.
     */
    private void errorFileDelete(int carType) {
        try {
            dismissDialog();
            FileUtils.deleteDirectory(new File(IDGApp.getInstance().getCarPath(carType)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null and isShowing checks let any callback call this, even one that runs before init has
     * created the dialog.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The callbacks form one lifecycle: init creates the progress dialog, downloadCompletion
     * updates its text, onComplete records the result and closes it, and every failure callback
     * deletes the car folder through errorFileDelete.
     */
    private void downloadCarAssets(final int carType, final String assetURL, final String destinationEnglishPath, final String languageUrl, final String m2Path) {
        DownloadManager downloadManager = new DownloadManager(activity, activity.getApplicationContext());
        downloadManager.downloadCarAssets(false, IDGApp.getInstance().getCarName(carType), assetURL, destinationEnglishPath, languageUrl, m2Path, new DownloaderStatus() {
            @Override
            public boolean onComplete(boolean status) {
                // Records the app's version name and code with the status, once both packs are
                // unpacked. permissionAll compares this version code on a later start to decide on
                // a forced download.
                if (status)
                    commonDao.updateStatus(getApplicationContext(), carType, String.valueOf(carType), IDGApp.getInstance().getVersionName(), IDGApp.getInstance().getVersionCode());
                // The dialog is closed and the downloading flag cleared whether or not the status
                // was true.
                dismissDialog();
                Values.isDownloading = false;
                return false;
            }


            @Override
            public boolean urlReachable(boolean status) {
                Logger.error("URL Asset: ", "error");
                errorFileDelete(carType);

                return false;
            }

            @Override
            public boolean internetConnection(boolean status) {
                Logger.error("Internet Asset: ", "error");
                errorFileDelete(carType);

                return false;
            }

            @Override
            public boolean destinationExists(boolean status) {
                errorFileDelete(carType);
                Logger.error("Destination Asset: ", "error");
                return false;
            }

            @Override
            public boolean sourcePath(boolean status) {
                errorFileDelete(carType);
                Logger.error("Source Asset: ", "error");
                return false;
            }

            @Override
            public boolean destinationPath(boolean status) {
                errorFileDelete(carType);
                Logger.error("Destination Asset: ", "error");
                return false;
            }

            @Override
            public void downloadCompletion(Float percentage) {
                // Formats with two decimals, so 37.5 becomes "37.50"; String.format uses the
                // default locale, so the decimal separator can be a comma.
                String val = String.format("%.02f", percentage);
                // Progress that arrives while no dialog exists is dropped.
                if (progressDialog != null) {
                    progressDialog.setMessage(IDGApp.getInstance().getCarName(carType) + "\n" + activity.getResources().getString(R.string.alert_downloading) + val + "%");
                }
            }

            @Override
            public void init() {
                Log.e("****", "init: " + IDGApp.getInstance().getCarName(carType));
                // The dialog is kept in the field so downloadCompletion, onComplete and
                // errorFileDelete work on this same instance.
                progressDialog = new ProgressDialogController(activity).downloadProgress(IDGApp.getInstance().getCarName(carType) + "\n" + activity.getResources().getString(R.string.alert_downloading));
                Logger.error("Download Asset: ", "Init");
            }

            @Override
            public int onError(int errorCode) {
                Logger.error("Download Asset: ", "error");

                // clean up the partial download and start it again, once
                errorFileDelete(carType);
                // After the partial files are deleted, the download starts again in the saved
                // language only on the first error; a second error just leaves the folder deleted.
                if (!assetsDownloadRetried) {
                    assetsDownloadRetried = true;
                    showAssetsDownload(preferenceUtil.getSelectedLang());
                }
                return 0;
            }
        });
    }

    /**
     * Seeds the car table in the background, then on the UI thread loads the full car list into
     * IDGApp and attaches a new adapter to the RecyclerView.
     */
    public class LoadDataBase extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // On the first run all three cars are inserted with ids 1 to 3 and the app's current
            // version name and code, and the empty flag is then cleared so later runs take the
            // else branch.
            if (preferenceUtil.getIsDatabaseEmpty()) {
                for (int i = 0; i < carNames.length; i++) {
                    CarInfo carInfo = new CarInfo((i + 1), carNames[i], "0", "en", 0, IDGApp.getInstance().getVersionName(), IDGApp.getInstance().getVersionCode());
                    commonDao.insertInCarInfoTable(getBaseContext(), carInfo);
                }
                preferenceUtil.setIsDatabaseEmpty(false);
            } else {
                // Treats the last id as the number of rows already present, so it relies on ids
                // running 1 to n; with last id 2 only i = 2 runs and inserts QX50 as id 3, and
                // with 3 or more nothing is inserted.
                int count = commonDao.getLastID(getBaseContext());
                Logger.error("Car Last ID  ", "  ---  " + count);
                for (int i = count; i < carNames.length; i++) {
                    CarInfo carInfo = new CarInfo((i + 1), carNames[i], "0", "en", 0, IDGApp.getInstance().getVersionName(), IDGApp.getInstance().getVersionCode());
                    commonDao.insertInCarInfoTable(getBaseContext(), carInfo);
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, replacing IDGApp's car list with a fresh read from the
            // database so click positions match what the adapter shows.
            IDGApp.getInstance().setCarAllList(commonDao.getAllCarList(getBaseContext()));
            for (CarInfo carInfo : IDGApp.getInstance().getCarAllList()) {
                Logger.error("Car Name ", "  ---  " + carInfo.getName());
                Logger.error("Car Id ", "  ---  " + carInfo.getId());
            }
            if (IDGApp.getInstance().getCarAllList() != null) {
                // Each resume builds a new adapter, layout manager and animator, replacing the
                // ones set on the previous resume.
                adapter = new CarDownloadAdapter(activity, CarDownloadActivity.this, IDGApp.getInstance().getCarAllList());
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
