/*
 * Lists the downloadable manual languages for one car, marks the one whose epub content is on disk
 * and recorded in the database, and starts a download when an unmarked row is tapped. onCreate
 * reads the car type from the intent, builds localized resources, fills the list and installs the
 * touch listener. A tap leads to a language-only download when the car's folder already exists, or
 * otherwise to a full car asset download. Both download callbacks run their follow-up work on the
 * main thread. The language path rebuilds the rows in place, while the car path saves the choice
 * and moves on to the tutorial or home screen.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvenia.idgq50.idg_chinese_v2.adapter.LanguageDownloadAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.customviews.DialogController;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.interfaces.ClickListener;
import com.ralvenia.idgq50.idg_chinese_v2.model.LanguageInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.CallBackInterface;
import com.ralvenia.idgq50.idg_chinese_v2.utils.DetectConnection;
import com.ralvenia.idgq50.idg_chinese_v2.utils.DownloadContent;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.RecyclerTouchListener;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class LanguageSelectionActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private TextView txtView_title;

    /**
     * Rows shown by the adapter, one per entry of languageName; each row's id is its array index,
     * which the click handler uses to look up the matching entry in languageShortName.
     */
    private ArrayList<LanguageInfo> list;
    private CommonDao commonDao;
    private PreferenceUtil preferenceUtil;
    public Resources resources;
    private DisplayMetrics metrics;
    private int cartype;
    private Tracker tracker;

    /**
     * Parallel arrays indexed alike, together with languageImage: index 0 is English, "en" and the
     * UK flag, and index 1 is Arabic, "ar" and its flag. All three must keep the same length and
     * order, because loadData and the rebuild loop index them together.
     */
    private String languageName[] = {"English", "Arabic"};
    private String languageShortName[] = {"en", "ar"};

    private LanguageDownloadAdapter adapter;
    private int languageImage[] = {R.drawable.united_kingdom, R.drawable.arab};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // With no extras at all, cartype keeps its field default of 0; with extras but no
        // "carType" key, it falls back to Values.carType.
        if (getIntent().getExtras() != null) {
            cartype = getIntent().getIntExtra("carType", Values.carType);
        }
        initViews();

        // A missing car folder means nothing has been downloaded for this car yet, so the UI uses
        // Values.OnlyEnglish instead of the stored language preference.
        if (!new File(IDGApp.getInstance().getCarPath(cartype)).exists())
            loadResource(Values.OnlyEnglish);
        else
            loadResource(preferenceUtil.getSelectedLang());

        // loadData needs the views and preferenceUtil created by initViews, and setListener reads
        // the list that loadData fills, so these calls must stay in this order.
        loadData();
        setListener();
    }


    /**
     * Builds a separate Resources from the app assets and the Configuration that
     * changeLocalLanguage returns for lan, and stores it in the public resources field.
     */
    private void loadResource(String lan) {
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(this, lan));
    }

    private void initViews() {
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_language);
        commonDao = CommonDao.getInstance();
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        // The header's back and menu controls are hidden on this screen.
        findViewById(R.id.layoutBack).setVisibility(View.GONE);
        findViewById(R.id.img_menu).setVisibility(View.GONE);


    }

    @Override
    protected void onResume() {

        // Re-reads the car type on every resume, using the same fallback as onCreate, before
        // calling through to the superclass.
        if (getIntent().getExtras() != null) {
            cartype = getIntent().getIntExtra("carType", Values.carType);
            Logger.error("Language cartype", "" + cartype);
        }
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Analytics can measure how long this screen
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Gets the app tracker from MyApplication, names the screen in lowercase, turns on advertising
     * ID collection and sends one screen-view hit. The result of the first getTracker call is
     * discarded; the second is kept in the field.
     */
    private void sendMsgToGoogleAnalytics(String name) {

        ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

        tracker.setScreenName(name.toLowerCase());
        tracker.enableAdvertisingIdCollection(true);

        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

    private void setListener() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                final LanguageInfo info = list.get(position);
                // Rows already marked as the installed language ignore taps. An unmarked row
                // starts a download only when a network connection is present; otherwise the
                // no-network alert is shown.
                if (!info.isSelected()) {
                    if (DetectConnection.checkInternetConnection(LanguageSelectionActivity.this)) {

                        // An existing car folder means only a language pack is needed, so the
                        // global car type and the already-downloaded flag are set before the
                        // language dialog opens. Otherwise the whole car package is requested.
                        // Example: tapping the Arabic row, whose id is 1, passes "ar".
                        if (new File(IDGApp.getInstance().getCarPath(cartype)).exists()) {
                            Logger.error("Car exists", "----Lang Download----" + cartype + " Lan name" + languageShortName[info.getId()]);
                            Values.carType = cartype;
                            Values.Already_Download_Language = true;
                            showLangDownloaddiag(languageShortName[info.getId()]);
                        } else
                            showCarDownloadAlert(cartype, info);
                    } else {
                        showInternetAlert();
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Deletes, on a background thread, the four per-language epub files (homepage_, button_,
     * combimeter_ and info_ followed by lan) under the car's m2_epub folder, plus four unpacked
     * folders with fixed names. The car folder comes from Values.carType, not the cartype field.
     * The Handler is created on the calling thread, which must have a Looper; here the method is
     * called from the main thread.
     */
    public void deleteLanguage(final String lan) {

        final Handler mHandler = new Handler();
        final Runnable mUpdateResults = new Runnable() {

            public void run() {

                Log.e("Language Delete Success", "------" + lan);

            }
        };


        Thread delete = new Thread() {

            public void run() {
                try {
                    File homepage = null;
                    File button = null;
                    File combimeter = null;
                    File info = null;

                    homepage = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/" + "homepage_" + lan + ".epub");
                    button = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/" + "button_" + lan + ".epub");
                    combimeter = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/" + "combimeter_" + lan + ".epub");
                    info = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/" + "info_" + lan + ".epub");

                    // Missing files are skipped, so calling this for a language that was never
                    // downloaded simply deletes nothing.
                    if (homepage.exists()) {
                        homepage.delete();
                    }
                    if (button.exists()) {
                        button.delete();
                    }
                    if (combimeter.exists()) {
                        combimeter.delete();
                    }
                    if (info.exists()) {
                        info.delete();
                    }

                    // Remove the unpacked epub folders as well
                    File homepageFolder = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_homepage");
                    if (homepageFolder.exists()) {
                        // FileUtils.deleteDirectory removes the folder with all its contents and
                        // throws IOException on failure, which ends the try block early and skips
                        // the remaining folders.
                        FileUtils.deleteDirectory(homepageFolder);
                    }
                    File combimeterFolder = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_combimeter");
                    if (combimeterFolder.exists()) {
                        FileUtils.deleteDirectory(combimeterFolder);
                    }

                    File buttonFolder = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_button");
                    if (buttonFolder.exists()) {
                        FileUtils.deleteDirectory(buttonFolder);
                    }

                    File infoFolder = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_info");
                    if (infoFolder.exists()) {
                        FileUtils.deleteDirectory(infoFolder);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Posted after the try/catch, so the log-only Runnable runs on the Handler's
                // thread whether or not a deletion failed.
                mHandler.post(mUpdateResults);
            }

        };

        delete.start();

    }


    /**
     * Opens the language download dialog for lan when online, otherwise shows the no-network
     * alert.
     */
    public void showLangDownloaddiag(final String lan) {

        if (DetectConnection.checkInternetConnection(LanguageSelectionActivity.this)) {
            new DownloadContent(LanguageSelectionActivity.this).showCarDownloadAlert(lan, new CallBackInterface() {
                @Override
                public void isDownloadedStatus(boolean isDownloaded) {
                    // All follow-up work is posted with runOnUiThread because it touches views. A
                    // failed download only logs an error.
                    if (isDownloaded) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.e("Current Langugae", "" + preferenceUtil.getSelectedLang());

                                // The old language is read from preferences and deleted before
                                // setSelectedLang overwrites it. Swapping these steps would delete
                                // the pack that was just downloaded.
                                deleteLanguage(preferenceUtil.getSelectedLang());
                                loadResource(lan);
                                txtView_title.setText(getResources().getString(R.string.change_language));
                                preferenceUtil.setSelectedLang(lan);
                                // The database status is written from the preference saved just
                                // above, so it equals lan; the rebuild loop below compares each
                                // row against it.
                                commonDao.updateLanguageStatus(getBaseContext(), Values.carType, preferenceUtil.getSelectedLang());
                                ((MyApplication) getApplication()).logEventForViews(getApplicationContext(), IDGApp.getInstance().getCarName(Values.carType) + ".download." + IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang()) + ".a");

                                // Rebuilds every row with the same test as loadData. After a
                                // successful switch to "ar", for example, the Arabic row is marked
                                // (provided its epub is found) and English is unmarked.
                                list.clear();
                                for (int i = 0; i < languageName.length; i++) {
                                    boolean isLanguage = false;
                                    if (IDGApp.getInstance().isEpubExists(IDGApp.getInstance().getCarPath(cartype) + "/m2_epub"
                                            , languageShortName[i]) && languageShortName[i].equalsIgnoreCase(commonDao.getLanguageStatus(getBaseContext(), cartype))) {
                                        isLanguage = true;
                                        Logger.error("Path Epub", "true ... " + IDGApp.getInstance().getCarPath(cartype) + "/m2_epub" + "lan name -- " + languageShortName[i]);
                                    } else {
                                        Logger.error("Path Epub", "false ... " + IDGApp.getInstance().getCarPath(cartype) + IDGApp.getInstance().getePubFolderPath(cartype) + Values.UNDERSCORE + languageShortName[i]);
                                    }

                                    LanguageInfo info = new LanguageInfo(i, languageName[i], isLanguage, languageImage[i]);
                                    list.add(info);
                                }

                                // The adapter receives the same list object that was cleared and
                                // refilled, then is told to redraw all rows.
                                adapter.notifyData(list);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    } else
                        Logger.error("Download: ", "------------------------Error");

                }
            });
        } else {
            showInternetAlert();
        }
    }

    /**
     * Picks the header title from the menu flag and clears the flag, so only the opening that
     * directly follows a menu tap shows the change-language title. It then builds one row per
     * language and attaches the adapter.
     */
    private void loadData() {


        if (Values.languageDownloadfromMenu) {
            txtView_title.setText(getResources().getString(R.string.change_language));
            Values.languageDownloadfromMenu = false;

        } else {
            txtView_title.setText(getResources().getString(R.string.choose_language));
        }

        for (int i = 0; i < languageName.length; i++) {
            boolean isLanguage = false;

            // A row is marked only when its epub exists under the car's m2_epub folder and its
            // short name equals, ignoring case, the single language status stored for this car.
            // Because the short names differ, at most one row is marked; a status of "AR" with
            // Arabic content present marks row 1 only.
            if (IDGApp.getInstance().isEpubExists(IDGApp.getInstance().getCarPath(cartype) + "/m2_epub"
                    , languageShortName[i]) && languageShortName[i].equalsIgnoreCase(commonDao.getLanguageStatus(getBaseContext(), cartype))) {
                isLanguage = true;
                Logger.error("Path Epub", "true ... " + IDGApp.getInstance().getCarPath(cartype) + "/m2_epub" + "  lan name db " + preferenceUtil.getSelectedLang() + "  lan name array   " + languageShortName[i]);
            } else {
                Logger.error("Path Epub", "false ... " + IDGApp.getInstance().getCarPath(cartype) + "/m2_epub");
            }

            LanguageInfo info = new LanguageInfo(i, languageName[i], isLanguage, languageImage[i]);
            list.add(info);
        }

        // The adapter is created only here, and showLangDownloaddiag later reuses it; that
        // callback can only come after setListener, which onCreate runs after this method.
        adapter = new LanguageDownloadAdapter(getApplicationContext(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


    }


    /**
     * Fills the shared network dialog with this screen's message and title, and closes the dialog
     * when OK is pressed.
     */
    private void showInternetAlert() {
        final Dialog dialogNetwork = (new DialogController(this)).showInternetConnectionDialog();
        final TextView txt_alert = (TextView) dialogNetwork.findViewById(R.id.dtextView1);
        final TextView txtViewhead = (TextView) dialogNetwork.findViewById(R.id.dtextViewhead);
        txt_alert.setText(getResources().getString(R.string.alert_msg23));
        txtViewhead.setText(getResources().getString(R.string.alert_title9));
        final Button btn_ok = (Button) dialogNetwork.findViewById(R.id.button_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNetwork.dismiss();
            }
        });
        dialogNetwork.show();
    }


    /**
     * Downloads the whole car package with info as the chosen language. On success, the choice
     * becomes the saved language, the car is recorded with status "1" and that language, the
     * cached car list is reloaded and Values.carType is set before leaving the screen.
     */
    private void showCarDownloadAlert(final int cartype, final LanguageInfo info) {
        DownloadContent downloadContent = new DownloadContent(LanguageSelectionActivity.this);

        downloadContent.showCarAssetDownloadAlert(cartype, info, new CallBackInterface() {
            @Override
            public void isDownloadedStatus(boolean isDownloaded) {
                if (isDownloaded) {
                    // Delivered on the extraction thread; this work belongs on the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Logger.error("Language Type", "---1----" + languageShortName[info.getId()]);
                            preferenceUtil.setSelectedLang(languageShortName[info.getId()]);
                            Logger.error("Language Type", "---2----" + preferenceUtil.getSelectedLang());
                            commonDao.updateCarStatus(getBaseContext(), cartype, "1", preferenceUtil.getSelectedLang());
                            loadResource(preferenceUtil.getSelectedLang());

                            ((MyApplication) getApplication()).logEventForViews(getApplicationContext(), IDGApp.getInstance().getCarName(cartype) + ".download." + IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang()) + ".a");
                            IDGApp.getInstance().setCarAllList(commonDao.getAllCarList(getBaseContext()));
                            Values.carType = cartype;
                            // The first completed download clears the first-time flag and opens
                            // the tutorial. Later downloads open home in a fresh task, which
                            // clears the back stack.
                            if (preferenceUtil.getIsFirstTime()) {
                                preferenceUtil.setIsFirstTime(false);
                                startActivity(new Intent(LanguageSelectionActivity.this, TutorialActivity.class).putExtra("from", "activity"));
                                finish();
                            } else {
                                startActivity(new Intent(LanguageSelectionActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
