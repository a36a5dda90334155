/*
 * Shows three tutorial images in a ViewPager, with a start label that leaves the screen the same
 * way back does. Each resume applies the language saved in PreferenceUtil and sets the label text
 * again. Leaving clears Values.tutorialfromMenu when it is set and just finishes; otherwise it
 * first starts HomeActivity in a new, cleared task.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

/**
 * Tutorial pages, swiped in a ViewPager. "Start now" or back leaves: to Home after the first
 * download, or back to the screen under the menu when the menu opened it.
 */
public class TutorialActivity extends AppCompatActivity {

    /**
     * Page order and count come from this array, and the adapter's getCount is its length.
     */
    private static final int[] PAGES = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3};

    public Resources resources;
    private DisplayMetrics metrics;
    private PreferenceUtil preferenceUtil;
    private ViewPager viewPager;
    private TextView txtView_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        txtView_start = (TextView) findViewById(R.id.txtView_start);
        // Each page is a plain ImageView built on demand and returned as its own key, so
        // isViewFromObject is an identity check and destroyItem removes that same view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(TutorialActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        txtView_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leave();
            }
        });
    }

    @Override
    protected void onResume() {
        // The saved language is applied anew on each resume, before super.onResume, and the start
        // label's text is set again afterwards.
        loadResource(preferenceUtil.getSelectedLang());
        txtView_start.setText(getResources().getString(R.string.start_now));
        super.onResume();
    }

    private void loadResource(String language) {
        // changeLocalLanguage supplies the Configuration; together with the app's assets it builds
        // a Resources kept in the public field resources.
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(this, language));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the start label.
        leave();
    }

    private void leave() {
        // Both callers pass "from" = "activity"; only the menu sets tutorialfromMenu, and the
        // menu has already finished, so finishing returns to the screen under it.
        if (Values.tutorialfromMenu) {
            // Clearing the flag sends a later launch that does not come from the menu on to Home.
            Values.tutorialfromMenu = false;
        } else {
            // NEW_TASK with CLEAR_TASK empties the task, so Home becomes its only activity and
            // back from Home does not return here.
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Finishes in both cases, so the tutorial does not stay under the next screen.
        finish();
    }
}
