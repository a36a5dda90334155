package com.ralvenia.idgq50.idg_chinese_v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.albelor.driverguide.epub.EPubParser;
import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.StringHelper;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;

public class ChapterContent extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Type taken from the "epubtype" extra; it is copied into Values.ePubType, and only that
     * static value decides which branch loadData takes.
     */
    private int epubType;
    private PreferenceUtil preferenceUtil;
    private String title;
    /**
     * Separate "typeepub" extra, used only by loadText to choose the title string.
     */
    private int typeEpub;
    private TextView txtView_title;

    private ArrayList<EpubInfo> list;

    /**
     * URL handed to webView.loadUrl; it keeps its last value when loadData's switch matches no
     * case.
     */
    private String htmlContent = "";
    /**
     * Position in the parsed chapter list, re-read from the "index" extra (default 0) on each
     * loadWebView call.
     */
    private int ePubIndex = 0;
    private String modelName = "";
    private Tracker tracker;
    private DisplayMetrics metrics;
    public Resources resources;

    /**
     * Elapsed-realtime milliseconds of the last accepted info tap, used to drop repeat taps within
     * one second.
     */
    private long doubleClickPopup = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.epub);
        // With no "epubtype" extra the current Values.ePubType is kept. For example, onClick sets
        // it to 3 and starts this activity without extras, so the new instance opens the info
        // book.
        epubType = getIntent().getIntExtra("epubtype", Values.ePubType);
        modelName = getIntent().getStringExtra("modelName");
        typeEpub = getIntent().getIntExtra("typeepub", 0);
        title = getIntent().getStringExtra("text");
        // loadData switches on this static value rather than the epubType field, so the two must
        // agree before loading.
        Values.ePubType = epubType;
        initViews();
        Logger.error("Epub type", "Info type " + Values.ePubType);
        Logger.error("Epub type", "Info type lan " + preferenceUtil.getSelectedLang());
    }

    private void initViews() {
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        webView = (WebView) findViewById(R.id.web);
        txtView_title = (TextView) findViewById(R.id.txtView_title);

        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.img_menu).setVisibility(View.GONE);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, which is the first level
        // above JELLY_BEAN (16).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Loads the resources for the given language.
     *
     * @param selectedLang language code
     */
    private void loadResource(String selectedLang) {
        // The Resources constructor takes the AssetManager, display metrics and the Configuration
        // that IDGApp.changeLocalLanguage returns for the language code. The result is kept in the
        // public field.
        resources = new Resources(getAssets(), metrics,
                IDGApp.getInstance().changeLocalLanguage(this, selectedLang));
    }

    /**
     * Sets the title according to the epub type.
     */
    private void loadText() {
        // 2 gives the quick user guide title, 1 the warning message title and 3 the info title.
        // Any other value, including the default 0, leaves the title as the layout set it.
        if (typeEpub == 2)
        {
            txtView_title.setText(getResources().getString(R.string.quick_user_guide));
        } else if (typeEpub == 1)
        {
            txtView_title.setText(getResources().getString(R.string.warning_message));
        } else if (typeEpub == 3)
        {
            txtView_title.setText(getResources().getString(R.string.info));
}

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Fetches the app tracker from MyApplication, sets the screen name to the lower-cased argument
     * and sends one app-view hit with advertising-ID collection on.
     */
    private void sendMsgToGoogleAnalytics(String cartype) {
        ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker = ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(cartype.toLowerCase());
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setContentView replaces every view, so the new WebView and title must be found and set
        // up again before the chapter is reloaded.
        setContentView(R.layout.epub);
        initViews();
        loadWebView();
    }


    @SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
    public void loadWebView() {

        // The index comes from the launching intent, so it reloads the same chapter after rotation
        // or resume.
        ePubIndex = getIntent().getIntExtra("index", 0);
        Logger.error("Onresume", "epubindex---- " + ePubIndex);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Exceptions from loadData are printed and dropped here. An index past the parsed list
        // then leaves the WebView on whatever it showed before.
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() throws Exception {
        try {
            // Cases 1 to 4 are warning messages, quick user guide, info and buttons. Each first
            // looks for an already extracted .ar_* folder under the car path and otherwise parses
            // the language-specific .epub file.
            switch (Values.ePubType) {

                // combimeter (warning messages)
                case 1: {
                    // A toc.ncx under .ar_combimeter/OEBPS marks the extracted copy. Otherwise the
                    // packaged file is parsed, for example combimeter_ar.epub when the selected
                    // language is "ar".
                    if (new File(IDGApp.getInstance().getCarPath(Values.carType)
                            + "/m2_epub/.ar_combimeter/OEBPS/toc.ncx").exists()) {
                        list = IDGApp.getInstance().parseePub(
                                IDGApp.getInstance().getCarPath(Values.carType)
                                        + "/m2_epub/.ar_combimeter");
                    } else {
                        EPubParser ePubParser = new EPubParser(IDGApp.getInstance()
                                .getCarPath(Values.carType)
                                + "/m2_epub/combimeter_"
                                + preferenceUtil.getSelectedLang() + ".epub");
                        list = ePubParser.parseePub();
                    }
                    if (list != null) {
                        htmlContent = "file://" + IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub"
                                + "/.ar_combimeter" + "/OEBPS/"
                                + Uri.decode(list.get(ePubIndex).getHtmlLink());
                    }

                    // The event is built from three parts: the car name plus ".warningmessage.",
                    // the chapter title passed through StringHelper.convertFromUTF8, and "." plus
                    // the language name plus ".a".
                    if (list != null)
                        ((MyApplication) getApplication()).logEventForViews(
                                ChapterContent.this,
                                IDGApp.firebaseMessage(IDGApp.getInstance()
                                                .getCarName(Values.carType)
                                                + ".warningmessage.",
                                        StringHelper.convertFromUTF8(list.get(ePubIndex)
                                                .getTitle()),
                                        "."
                                                + IDGApp.getInstance().getLanguageName(
                                                preferenceUtil.getSelectedLang()) + ".a"));
                    break;
                }

                // homepage (quick user guide)
                case 2: {
                    Logger.error("Epub type", "HOMEPAGE_TYPE 2");
                    if (new File(IDGApp.getInstance().getCarPath(Values.carType)
                            + "/m2_epub/.ar_homepage/OEBPS/toc.ncx")
                            .exists()) {
                        list = IDGApp.getInstance().parseePub(
                                IDGApp.getInstance().getCarPath(Values.carType)
                                        + "/m2_epub/.ar_homepage");
                    } else {
                        EPubParser ePubParser = new EPubParser(IDGApp
                                .getInstance().getCarPath(Values.carType)
                                + "/m2_epub/homepage_"
                                + preferenceUtil.getSelectedLang() + ".epub");
                        list = ePubParser.parseePub();
                    }
                    if (list != null) {
                        htmlContent = "file://" + IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub"
                                + "/.ar_homepage" + "/OEBPS/"
                                + Uri.decode(list.get(ePubIndex).getHtmlLink());
                    }

                    if (list != null)
                        ((MyApplication) getApplication()).logEventForViews(
                                ChapterContent.this,
                                IDGApp.firebaseMessage(IDGApp.getInstance()
                                                .getCarName(Values.carType)
                                                + ".eqrg.",
                                        StringHelper.convertFromUTF8(list.get(ePubIndex)
                                                .getTitle()),
                                        "."
                                                + IDGApp.getInstance().getLanguageName(
                                                preferenceUtil.getSelectedLang()) + ".a"));

                    break;
                }

                // info
                case 3: {
                    Logger.error("Epub type", "Info type 3");
                    Logger.error(
                            "Epub type liSt",
                            IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub"
                                    + "/info_"
                                    + preferenceUtil.getSelectedLang() + ".epub");
                    if (new File(IDGApp.getInstance()
                            .getCarPath(Values.carType)
                            + "/m2_epub/.ar_info/OEBPS/toc.ncx").exists()) {
                        list = IDGApp.getInstance().parseePub(
                                IDGApp.getInstance().getCarPath(
                                        Values.carType) + "/m2_epub/.ar_info");
                    } else {
                        EPubParser ePubParser = new EPubParser(IDGApp
                                .getInstance().getCarPath(Values.carType)
                                + "/m2_epub/info_"
                                + preferenceUtil.getSelectedLang() + ".epub");
                        list = ePubParser.parseePub();
                    }

                    // The info case also requires a non-empty list before indexing, and it logs no
                    // analytics event.
                    if (list != null && list.size() > 0) {
                        htmlContent = "file://" + IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub"
                                + "/.ar_info" + "/OEBPS/"
                                + Uri.decode(list.get(ePubIndex).getHtmlLink());
                    }
                    break;
                }

                // buttons (AR functions)
                case 4: {
                    Logger.error("Epub type", "BUTTON_TYPE 4");
                    if (new File(IDGApp.getInstance().getCarPath(Values.carType)
                            + "/m2_epub/.ar_button/OEBPS/toc.ncx").exists()) {
                        list = IDGApp.getInstance().parseePub(
                                IDGApp.getInstance().getCarPath(
                                        Values.carType) + "/m2_epub/.ar_button");
                    } else {
                        EPubParser ePubParser = new EPubParser(IDGApp
                                .getInstance().getCarPath(Values.carType)
                                + "/m2_epub/"
                                + "button_"
                                + preferenceUtil.getSelectedLang() + ".epub");
                        list = ePubParser.parseePub();
                    }
                    if (list != null) {
                        htmlContent = "file://" + IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub"
                                + "/.ar_button" + "/OEBPS/"
                                + Uri.decode(list.get(ePubIndex).getHtmlLink());
                    }

                    if (list != null)
                        ((MyApplication) getApplication()).logEventForViews(
                                ChapterContent.this,
                                IDGApp.firebaseMessage(IDGApp.getInstance()
                                                .getCarName(Values.carType)
                                                + ".ar.",
                                        StringHelper.convertFromUTF8(list.get(ePubIndex)
                                                .getTitle()),
                                        "."
                                                + IDGApp.getInstance().getLanguageName(
                                                preferenceUtil.getSelectedLang()) + ".a"));

                    break;
                }

                // For any other type the switch sets nothing, and loadUrl below reloads the
                // previous htmlContent, which is "" on a fresh instance.
                default:
                    break;
            }

            // reload re-fetches the page just requested, and bringToFront plus invalidate redraw
            // the WebView above its siblings.
            webView.loadUrl(htmlContent);
            webView.reload();
            webView.bringToFront();
            webView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error("Downloading", Values.isDownloading + "");
        loadResource(preferenceUtil.getSelectedLang());
        loadText();
        // The buttons book shows no title bar text.
        if (Values.ePubType == 4) {
            txtView_title.setVisibility(View.GONE);

            Logger.error("Model Names", "Unity----- " + modelName);
        }

        // While Values.isDownloading is true the WebView is not reloaded and keeps whatever it
        // showed before.
        if (!Values.isDownloading) {
            loadWebView();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info: {
                // Taps less than 1000 ms apart are ignored. A tap at 5000 is accepted, one at 5600
                // is dropped, and one at 6100 is accepted.
                if (SystemClock.elapsedRealtime() - doubleClickPopup < 1000) {
                    return;
                }
                doubleClickPopup = SystemClock.elapsedRealtime();
                // The type is set before startActivity because the new instance receives no
                // "epubtype" extra and falls back to this static value. finish then closes the
                // current page.
                Values.ePubType = 3;
                Log.e("***", "onClick: " + Values.ePubType);
                startActivity(new Intent(this, ChapterContent.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is only invalidated here; it is not destroyed explicitly.
        if (webView != null) {
            webView.invalidate();
        }
    }
}
