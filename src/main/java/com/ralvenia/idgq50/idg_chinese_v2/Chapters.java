/*
 * Lists the chapters of the quick user guide EPUB and lets the user filter them by typing.
 * onResume forces Values.ePubType to 2, applies the selected language and, unless a download is
 * running, parses the homepage book into list and binds it through HomePageAdapter. Each text
 * change toggles the clear icon and passes the trimmed text to adapter.filter. Tapping a row opens
 * ChapterContent with "typeepub" 2 and that entry's own index. onCreate also logs one analytics
 * view for the car's quick guide.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.albelor.driverguide.epub.EPubParser;
import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.adapter.HomePageAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;

public class Chapters extends AppCompatActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

    protected TextView txtView_title;
    private ListView chapters;
    /**
     * Starts empty so onItemClick and loadData never see null before the first parse. A parse that
     * returns null can later replace it.
     */
    private ArrayList<EpubInfo> list = new ArrayList<>();

    private HomePageAdapter adapter;
    private Tracker tracker;
    private PreferenceUtil preferenceUtil;
    private EditText edTxtSearch;
    public Resources resources;
    private DisplayMetrics metrics;
    private ImageView imgViewCross;
    private RelativeLayout rllayout_menu;
    /**
     * Elapsed-realtime milliseconds of the last accepted row tap.
     */
    private long doubleClickPopup = 0;
    private Typeface custom_font;
    private String TAG = "Quick User Guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        initViews();
        setListener();
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((MyApplication) getApplication()).logEventForViews(
                Chapters.this,
                IDGApp.getInstance().getCarName(Values.carType)
                        + ".eqrg.a");
    }

    /**
     * Loads the resources for the given language.
     *
     * @param selectedLang language code
     */
    private void loadResource(String selectedLang) {
        resources = new Resources(getAssets(), metrics,
                IDGApp.getInstance().changeLocalLanguage(this, selectedLang));
    }

    /**
     * Set Text according to language
     */
    private void loadText() {
        // Reads strings through getResources(), not the resources field built in loadResource.
        txtView_title.setText(getResources().getString(R.string.quick_user_guide));
        edTxtSearch.setHint(getResources().getString(R.string.search));
        // For Arabic the search hint and text are aligned to the right.
        if (preferenceUtil.getSelectedLang().equalsIgnoreCase("ar")) {
            edTxtSearch.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    private void setListener() {
        edTxtSearch.addTextChangedListener(this);
        imgViewCross.setOnClickListener(this);
        chapters.setOnItemClickListener(this);

        rllayout_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(Chapters.this, MenuActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_in_2);
            }
        });

    }

    private void initViews() {
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        rllayout_menu = (RelativeLayout) findViewById(R.id.img_menu);
        custom_font = Typeface.createFromAsset(getAssets(),
                "fonts/InfinitiBrand-Light.ttf");
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        edTxtSearch = (EditText) findViewById(R.id.ed_txt_search);
        edTxtSearch.setTypeface(custom_font);
        chapters = (ListView) findViewById(R.id.list);
        imgViewCross = (ImageView) findViewById(R.id.img_view_cross);
        // Keeps the keyboard closed when the screen opens even though the search field can take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
    protected void onResume() {
        super.onResume();
        // loadData only parses when the type is 2, so the type is reset on every resume. This
        // undoes any value left by ChapterContent.
        Values.ePubType = 2;
        loadResource(preferenceUtil.getSelectedLang());
        loadText();
        try {
            if (!Values.isDownloading) {
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-second guard as ChapterContent: a second tap within 1000 ms of the last
        // accepted one does nothing.
        if (SystemClock.elapsedRealtime() - doubleClickPopup < 1000) {
            return;
        }
        doubleClickPopup = SystemClock.elapsedRealtime();
        Values.ePubType = 2;
        Intent intent = new Intent(this, ChapterContent.class);
        intent.putExtra("typeepub", 2);
        // The entry's getIndex value, not the row position, becomes the "index" ChapterContent
        // uses to pick from its own parsed list.
        intent.putExtra("index", list.get(position).getIndex());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_view_cross: {
                // Setting empty text fires onTextChanged, which hides the cross and calls
                // adapter.filter with an empty string. The case then falls through to default's
                // break.
                edTxtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edTxtSearch.getWindowToken(), 0);
            }

            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cross shows only while the field has text. It is made INVISIBLE rather than GONE, so
        // the layout keeps its space.
        if (s.length() > 0) {
            if (imgViewCross.getVisibility() != View.VISIBLE) {
                imgViewCross.setVisibility(View.VISIBLE);
            }
        } else {
            imgViewCross.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            adapter.filter(s.toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void loadData() throws Exception {
        // Clearing the search first resets any filter on the current adapter through
        // onTextChanged.
        edTxtSearch.setText("");
        if (Values.ePubType == 2) {
            try {
                // Uses the extracted .ar_homepage folder when its toc.ncx exists, otherwise the
                // homepage_<language>.epub file. Parse errors are printed and leave list as it
                // was.
                if (new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_homepage/OEBPS/toc.ncx").exists()) {
                    list = IDGApp.getInstance().parseePub(
                            IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_homepage");
                } else {
                    list = new EPubParser(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub" + "/homepage_"
                            + preferenceUtil.getSelectedLang() + ".epub").parseePub();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new adapter is set only for a non-empty result. On null or empty input the previous
        // adapter and rows stay on screen.
        if (list != null && list.size() != 0) {
            adapter = new HomePageAdapter(this, list);
            chapters.setAdapter(adapter);
        }
    }
}
