/*
 * Shows the side menu: a list of main sections, a footer with car, tutorial and language links,
 * and a close control. onCreate builds the views, the list and the listeners, while onResume
 * reloads localized resources and footer texts each time the screen returns. Each list row opens
 * one section, clearing the activities above it, and each footer link sets a flag in Values for
 * the next screen before finishing. Leaving through back or close plays the right-out slide
 * animation.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.adapter.MenuSettingsAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

public class MenuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView menulist;
    private String[] menuNames;
    private String[] submenuNames;
    private MenuSettingsAdapter adapter;
    /**
     * Read from the "transition" extra on every resume; onItemClick compares it with "fromHome".
     */
    String transitionValues;
    String componentInfo;
    private TextView txtView_carselection, txtView_tutorial, txtView_languageselection;
    private View footerView;
    private RelativeLayout layout_close;
    private PreferenceUtil preferenceUtil;
    public Resources resources;
    private DisplayMetrics metrics;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initViews();
        loadData();
        setListener();
    }

    @Override
    protected void onResume() {
        transitionValues = getIntent().getStringExtra("transition");
        loadResource(preferenceUtil.getSelectedLang());
        loadText();
        super.onResume();
    }

    /**
     * Builds a locale-specific Resources from the app assets for lan and keeps it in the public
     * resources field.
     */
    private void loadResource(String lan) {
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(MenuActivity.this, lan));
    }

    /**
     * Car type 1 gets the menu_titles2 array; every other type gets menu_titles. The footer is
     * added before setAdapter, which older ListView versions require.
     */
    public void loadData() {
        if (Values.carType == 1)
            menuNames = getResources().getStringArray(R.array.menu_titles2);
        else
            menuNames = getResources().getStringArray(R.array.menu_titles);
        adapter = new MenuSettingsAdapter(getApplicationContext(), menuNames);
        menulist.addFooterView(footerView);
        menulist.setAdapter(adapter);
    }

    /**
     * Runs on every resume so the footer labels follow a language change. menuNames is reassigned
     * here, but the adapter keeps the array it received in loadData.
     */
    public void loadText() {
        menuNames = getResources().getStringArray(R.array.menu_titles);
        submenuNames = getResources().getStringArray(R.array.submenu_titles);
        txtView_carselection.setText(getResources().getString(R.string.car_selection));
        txtView_tutorial.setText(getResources().getString(R.string.tutorial));
        txtView_languageselection.setText(getResources().getString(R.string.language_selection));
    }

    public void initViews() {
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        menulist = (ListView) findViewById(R.id.lv_menulist);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a null parent the attach flag has no effect, so the footer root is returned
        // unattached and ready for addFooterView.
        footerView = layoutInflater.inflate(R.layout.listview_footer, null, true);
        txtView_carselection = (TextView) footerView.findViewById(R.id.txtView_car_selection);
        txtView_tutorial = (TextView) footerView.findViewById(R.id.txtView_tutorial);
        txtView_languageselection = (TextView) footerView.findViewById(R.id.txtView_languageselection);
        layout_close = (RelativeLayout) findViewById(R.id.layout_close);

    }

    public void setListener() {
        menulist.setOnItemClickListener(this);
        txtView_carselection.setOnClickListener(this);
        txtView_tutorial.setOnClickListener(this);
        txtView_languageselection.setOnClickListener(this);

        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.right_out);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only clicks from the menu list are handled. Positions 1 to 4 open Combimeter, gray
        // search, Chapters and Settings with CLEAR_TOP, and any other position does nothing.
        if (adapterView.getId() == R.id.lv_menulist) {
            switch (position) {
                case 0:
                    Log.e("Transition Values", "" + transitionValues);
                    // Row 0 returns home. With "fromHome" it just closes the menu; with no extra
                    // it starts HomeActivity with CLEAR_TOP; any other extra value does nothing.
                    if (transitionValues != null) {
                        if (transitionValues.equalsIgnoreCase("fromHome")) {
                            finish();
                            overridePendingTransition(0, R.anim.right_out);
                        }
                    } else {
                        startActivity(new Intent(MenuActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                    break;
                case 1:
                    Intent intent = new Intent(MenuActivity.this, CombimeterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(MenuActivity.this, CombimeterActivityGraySearch.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(MenuActivity.this, Chapters.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                case 4:
                    startActivity(new Intent(MenuActivity.this, SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu with the same slide-out as the close control instead of the default
        // transition.
        finish();
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Each footer link starts its screen, sets a flag in Values and closes the menu. The
        // language link also passes the current car type as the "carType" extra, and its flag
        // makes LanguageSelectionActivity show the change-language title once.
        switch (view.getId()) {
            case R.id.txtView_car_selection:
                startActivity(new Intent(MenuActivity.this, CarDownloadActivity.class));
                Values.carDownloadfromMenu=true;
                finish();
                break;
            case R.id.txtView_tutorial:
                startActivity(new Intent(MenuActivity.this, TutorialActivity.class).putExtra("from", "activity").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                Values.tutorialfromMenu = true;
                finish();
                break;
            case R.id.txtView_languageselection:
                startActivity(new Intent(MenuActivity.this, LanguageSelectionActivity.class).putExtra("carType",Values.carType).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                Values.languageDownloadfromMenu=true;
                finish();
                break;
        }
    }
}
