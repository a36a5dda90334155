/*
 * Shows a searchable grid of warning-message entries parsed from an EPUB for the current car type,
 * and opens the tapped entry in ChapterContent. onCreate runs initViews, setListener and loadData
 * in that order, so views and preferences exist before listeners attach and data loads. Typing in
 * the search box filters the grid adapter, and the cross icon clears the search. onResume reloads
 * the title and hint text each time the screen returns, and onStart/onStop report the screen to
 * Google Analytics.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.albelor.driverguide.epub.EPubParser;
import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.adapter.GridViewAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * this class is used to show list of combimeter
 */


public class CombimeterActivityGraySearch extends AppCompatActivity implements TextWatcher,View.OnClickListener {
    private TextView txtView_title;
    /**
     * Entries backing the grid; the item click listener reads the tapped entry's index from this
     * list by position.
     */
    private List<EpubInfo> list;
    private RelativeLayout rllayout_menu;
    private GridView gridView;
    /**
     * Stays null when loadData finds no entries, so text changes skip filtering.
     */
    private GridViewAdapter adapter;
    private DisplayMetrics metrics;
    Typeface custom_font;
    public  Resources resources;
    private TextView ed_txt_search;
    private EditText edTxtSearch;
    private ImageView imgViewCross;
    private int height, width;
    private Tracker tracker;
    private String drawableFolder = "";
    private PreferenceUtil preferenceUtil;
    /**
     * Elapsed-realtime milliseconds of the last accepted grid tap; it starts at 0.
     */
    private long doubleClickPopup=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combimeters_search);
        initViews();
        setListener();
        loadData();
        ((MyApplication)getApplication()).logEventForViews(this,IDGApp.getInstance().getCarName(Values.carType)+".warningmessage.a");
    }

    private void initViews(){
        list = new ArrayList<>();
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        rllayout_menu = (RelativeLayout) findViewById(R.id.img_menu);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/InfinitiBrand-Light.ttf");
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        // Looks up the same view id as edTxtSearch, so both fields point at one search box.
        ed_txt_search= (TextView) findViewById(R.id.ed_txt_search);
        ed_txt_search.setTypeface(custom_font);
        drawableFolder = IDGApp.getInstance().getCarPath(Values.carType)+"/drawables";
        gridView = (GridView) findViewById(R.id.grid_view);
        edTxtSearch= (EditText) findViewById(R.id.ed_txt_search);
        imgViewCross=(ImageView)findViewById(R.id.img_view_cross);
        // Keeps the soft keyboard hidden when the screen first opens, until the user taps the
        // search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setListener() {
        edTxtSearch.addTextChangedListener(this);
        imgViewCross.setOnClickListener(this);
        rllayout_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CombimeterActivityGraySearch.this, MenuActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_in_2);
            }
        });

        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap within 1000 ms of the last accepted one is ignored. For example, after a
                // tap accepted at 5000 ms, a tap at 5600 gives 600 and is dropped, while one at
                // 6200 gives 1200 and opens a chapter.
                if ((SystemClock.elapsedRealtime() - doubleClickPopup) < 1000) {
                    return;
                }
                doubleClickPopup = SystemClock.elapsedRealtime();
                Log.e("Combimeter Button","-----  "+list.get(position).getIndex());
                // Sets the shared EPUB type before ChapterContent starts; the same value also goes
                // in the intent as typeepub.
                Values.ePubType=1;
                Intent intent = new Intent(getApplicationContext(),ChapterContent.class);
                intent.putExtra("index", list.get(position).getIndex());
                intent.putExtra("text",getResources().getString(R.string.warning_message));
                intent.putExtra("typeepub",1);
                // Needed because the intent is started from the application context, not from this
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void loadText(){
        txtView_title.setText(getResources().getString(R.string.warning_message));
        ed_txt_search.setHint(getResources().getString(R.string.search));
    }

    /**
     * Captures the screen size for the adapter, then fills the list from the extracted EPUB or
     * from the packed file. If neither exists, list stays the empty list made in initViews and no
     * adapter is set.
     */
    private void loadData(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        /* check whether we have already extracted epub */
        if(new File(IDGApp.getInstance().getCarPath(Values.carType)+"/m2_epub/.ar_combimeter/OEBPS/toc.ncx").exists()){
            list = IDGApp.getInstance().parseePub(IDGApp.getInstance().getCarPath(Values.carType)+"/m2_epub/.ar_combimeter");
        }else{
            // Falls back to the packed file named for the selected language, for example
            // combimeter_en.epub when the language is en.
            if(IDGApp.getInstance().isEpubExists(IDGApp.getInstance().getCarPath(Values.carType)+"/m2_epub",preferenceUtil.getSelectedLang())){
                EPubParser parser = new EPubParser(IDGApp.getInstance().getCarPath(Values.carType)+"/m2_epub/combimeter_"+preferenceUtil.getSelectedLang()+".epub");
                list = parser.parseePub();
            }
        }

        // The null check covers a parser that returns null instead of a list.
        if(list!=null&&!list.isEmpty()){
            Log.e("Path not Exists","____size_____"+list.size());
            // Drops leading entries by car type: 19 for type 1 and 26 for types 2 and 3. Any other
            // type keeps the whole list. subList needs at least that many entries and returns a
            // view backed by the parsed list.
            switch (Values.carType){
                case 1:
                    list=list.subList(19,list.size());
                    break;
                case 2:
                    list=list.subList(26,list.size());
                    break;
                case 3:
                    list=list.subList(26,list.size());
                    break;
            }
            adapter = new GridViewAdapter(getApplicationContext(), list,drawableFolder,width,height);
            gridView.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        // Rebuilds the resources for the selected language before loadText sets the title and
        // hint, so a language change made elsewhere shows here on return.
        loadResource(preferenceUtil.getSelectedLang());
        loadText();
        super.onResume();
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

    private void sendMsgToGoogleAnalytics(String message) {
        ((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(message.toLowerCase());
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Builds a Resources object from the app assets and the configuration returned for the chosen
     * language, and stores it in the resources field.
     */
    private void loadResource(String language){
        resources = new Resources(getAssets(),metrics, IDGApp.getInstance().changeLocalLanguage(this, language));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cross shows only while the box holds text and hides again when it is emptied.
        if(s.length()>0){
            if(imgViewCross.getVisibility()!=View.VISIBLE){
                imgViewCross.setVisibility(View.VISIBLE);
            }
        }else{
            imgViewCross.setVisibility(View.INVISIBLE);
        }
        if(adapter!=null){
            // Trimming means leading or trailing spaces alone do not change the filter.
            adapter.filter(s.toString().trim());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_view_cross){
            // Clearing the text fires onTextChanged again, which hides the cross and resets the
            // filter with an empty string. The keyboard is then dismissed.
            edTxtSearch.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edTxtSearch.getWindowToken(), 0);
        }
    }
}
