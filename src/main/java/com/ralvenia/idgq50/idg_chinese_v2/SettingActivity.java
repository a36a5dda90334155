/*
 * Settings screen that lists cars from CommonDao in a RecyclerView through SettingAdapter, with a
 * title bar and buttons to go back or open MenuActivity. onCreate only inflates the layout, looks
 * up the views and wires the click listeners. The data is loaded in onResume instead. Each time
 * the screen comes back to the foreground, it first rebuilds a Resources object for the language
 * stored in PreferenceUtil, then rebuilds the title and the list.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.adapter.SettingAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DisplayMetrics metrics;
    /**
     * Public field, reassigned on every onResume by loadResource, so any reference held elsewhere
     * may point to an older Resources instance.
     */
    public Resources resources;
    private CommonDao commonDao;
    private PreferenceUtil preferenceUtil;
    private SettingAdapter adapter;
    private ArrayList<CarInfo> list;
    private RelativeLayout rllayout_menu;
    protected TextView txtView_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before the listeners below are set, because it assigns rllayout_menu, which is
        // null until then.
        initViews();
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        rllayout_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MenuActivity.class));
                // Called right after startActivity so that this slide-in animation applies to the
                // transition into MenuActivity.
                overridePendingTransition(R.anim.right_in, R.anim.right_in_2);
            }
        });
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        // Replaced in loadData; this empty list only keeps the field non-null until the first
        // onResume.
        list = new ArrayList<CarInfo>();
        rllayout_menu = (RelativeLayout) findViewById(R.id.img_menu);
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        commonDao = CommonDao.getInstance();
        recyclerView = findViewById(R.id.recycler_view_setting);
        // Built with the application context, so the preference helper does not keep a reference
        // to this activity.
        preferenceUtil = new PreferenceUtil(getApplicationContext());

    }





    private void loadResource(String selectedLanguage) {
        // Creates Resources over the app's assets, using the metrics field and the Configuration
        // returned by IDGApp.changeLocalLanguage for the given language code.
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(this, selectedLanguage));

    }

    private void loadData() {

        txtView_title.setText(getResources().getString(R.string.settings));

        // Re-queries the full car list on every call, and a new adapter is built below, so each
        // resume shows current database data.
        list = commonDao.getAllCarList(getBaseContext());
        // The adapter receives this activity as well as the application context.
        adapter = new SettingAdapter(getApplicationContext(), list, this);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        // Language resources are rebuilt before loadData so the screen reflects the language
        // currently stored in preferences.
        loadResource(preferenceUtil.getSelectedLang());
        loadData();
        super.onResume();
    }
}
