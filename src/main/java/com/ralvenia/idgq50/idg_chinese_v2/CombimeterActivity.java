/*
 * Shows a car's warning lights as icons arranged on a rotating CircleLayout and, in a sliding
 * panel, the EPUB page for the icon currently chosen. At creation the car's drawables folder is
 * scanned for combimeter_ files. These are sorted into colour lists by name markers, ordered by
 * the number in each name, and added to the circle as CircleImageViews whose id is that number.
 * Rotation and selection callbacks store the chosen number in id and enlarge that icon; loadData
 * then maps id to the matching EPUB entry, builds a file URL into the extracted book, loads it in
 * the WebView and logs a view event through MyApplication. A preference flag decides whether the
 * tutorial overlay opens on arrival; its info and close buttons swap it with the main view.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.albelor.driverguide.epub.EPubParser;
import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.circleview.CircleImageView;
import com.ralvenia.idgq50.idg_chinese_v2.circleview.CircleLayout;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.StringHelper;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CombimeterActivity extends AppCompatActivity implements View.OnClickListener, CircleLayout.OnItemSelectedListener, CircleLayout.OnItemClickListener, CircleLayout.OnRotationFinishedListener, CircleLayout.OnCenterClickListener {

    protected ImageView combiMeter;
    protected ImageView combiMeterCross;
    protected ImageView selectedImageView;
    protected ImageView combiMeterTutorial;
    protected ImageView infoCombimeter;
    protected TextView txtView_title;
    protected CircleLayout circleLayout;
    public Resources resources;
    private DisplayMetrics metrics;
    /**
     * Per-car folder that both the directory scan in listFiles and every icon path are built from;
     * set in initViews.
     */
    private String drawableFolder = "";
    private RelativeLayout rlCombimeterTutorial;
    private WebView webView;
    private RelativeLayout rllayout_menu;
    /**
     * Holds the "fromar" intent extra read in onResume; it is null when the screen was not opened
     * from AR.
     */
    private String modelName = "";
    private String htmlContent = "";
    private PreferenceUtil preferenceUtil;
    private PopupWindow aWindowpopup;
    private LinearLayout mainLayout;
    private LinearLayout mainLinearLayout;
    /**
     * Number of the selected icon, taken from the second underscore segment of its file name;
     * loadData reads list entry id - 1, so the initial 1 shows the first entry.
     */
    private int id = 1;
    /**
     * Entries parsed from the combimeter EPUB; index id - 1 belongs to icon number id.
     */
    private ArrayList<EpubInfo> list = null;
    /**
     * True until the first onItemSelected call, which is the only selection that records an icon
     * number.
     */
    private boolean firstSelection = true;
    private RelativeLayout rllayout_combimeter_main;
    private String TAG = "CombimeterActivity";
    /**
     * elapsedRealtime of the last accepted item click, used by onItemClick to drop repeats.
     */
    private long doubleClickPopup = 0;
    /**
     * Screen width in pixels, stored by loadCombiButtonsinGeneral to size the icons.
     */
    private int width;
    /**
     * Counts completed rotations; loadData uses a non-zero value to skip the extra reload.
     */
    private int finishedRotations = 0;
    private View hiddenPanel;

    private Tracker tracker;

    /**
     * Filled by listFiles from the colour markers in the file names, one list per colour.
     */
    private ArrayList<String> listRed;
    private ArrayList<String> listYellow;
    private ArrayList<String> listGreen;
    private ArrayList<String> listBlue;
    private ArrayList<String> listCyan;
    private ArrayList<String> listOrange;

    @SuppressLint({"NewApi", "LongLogTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combimeter_colors);

        Logger.error("Q50 car", Values.carType + "");

        // The returned height is discarded here; the call only logs, and width is still 0 because
        // loadCombiButtonsinGeneral has not run yet.
        displayHeight();
        // initViews must run before showCombimeterTutorial and loadList, because it creates
        // preferenceUtil and sets drawableFolder, which both read.
        initViews();
        showCombimeterTutorial();

        setListener();

        loadList();
    }

    private void showCombimeterTutorial() {
        // First visit only: the main view is hidden behind the tutorial image and the flag is
        // cleared at once, so later launches take the else branch even if the tutorial was never
        // closed.
        if (preferenceUtil.getIsFirstTimeCombimeter()) {
            rllayout_combimeter_main.setVisibility(View.INVISIBLE);
            Glide.with(CombimeterActivity.this).load(R.drawable.warning_lights).into(combiMeterTutorial).clearOnDetach();
            preferenceUtil.setIsFirstTimeCombimeter(false);
            combiMeterCross.setOnClickListener(this);
        } else {
            rlCombimeterTutorial.setVisibility(View.GONE);
            combiMeterCross.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the height from the application's display metrics; initViews uses the value to pick
     * the combimeter scale type.
     */
    private int displayHeight() {
        int height = getApplication().getResources().getDisplayMetrics().heightPixels;
        Logger.error("getDisplaySize: ", width + " * " + height);

        return height;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the language, title, event prefix and WebView
        // content are refreshed each time.
        loadResource(preferenceUtil.getSelectedLang());
        loadText();
        // Values.Warning_Light set below is read by loadData to choose the event name, so it has
        // to be set before loadWebView runs at the end of this method.
        modelName = getIntent().getStringExtra("fromar");
        // A non-null extra other than "combimeter" leaves Values.Warning_Light as it was and logs
        // no event.
        if (modelName != null) {
            if (modelName.equalsIgnoreCase("combimeter")) {
                Log.e("Q50 From AR", 1 + " " + modelName);
                Values.Warning_Light = ".ar.wl.";
                ((MyApplication) getApplication()).logEventForViews(CombimeterActivity.this, IDGApp.getInstance().getCarName(Values.carType) + Values.Warning_Light + "a");
            }
        } else {
            Values.Warning_Light = "";
            ((MyApplication) getApplication()).logEventForViews(CombimeterActivity.this, IDGApp.getInstance().getCarName(Values.carType) + ".wl" + ".a");
            Log.e("Q50 From AR", "Model Null" + modelName);
        }
        // loadData only rebuilds htmlContent when ePubType is 1, so the value is forced here
        // before loading.
        Values.ePubType = 1;
        loadWebView();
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

    /**
     * Sends an app-view hit to the application's APP_TRACKER with the lowercased message as screen
     * name, after turning on advertising-id collection for that tracker.
     */
    private void sendMsgToGoogleAnalytics(String msg) {
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(msg.toLowerCase());
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void loadResource(String language) {
        // Builds a Resources object for the chosen language and keeps it in the resources field.
        resources = new Resources(getAssets(), metrics, IDGApp.getInstance().changeLocalLanguage(CombimeterActivity.this, language));
    }

    private void loadText() {
        txtView_title.setText(getResources().getString(R.string.warning_light));
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        preferenceUtil = new PreferenceUtil(getApplicationContext());
        aWindowpopup = new PopupWindow(CombimeterActivity.this);
        mainLayout = new LinearLayout(CombimeterActivity.this);
        mainLinearLayout = new LinearLayout(CombimeterActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        drawableFolder = IDGApp.getInstance().getCarPath(Values.carType) + "/drawables";

        infoCombimeter = (ImageView) findViewById(R.id.info_combimeter);
        combiMeterTutorial = (ImageView) findViewById(R.id.combimeter_tutorial);
        combiMeterCross = (ImageView) findViewById(R.id.cross_combimeter_tutorial);
        combiMeter = (ImageView) findViewById(R.id.imageCombimeter);
        selectedImageView = (ImageView) findViewById(R.id.selected_imageView);
        rlCombimeterTutorial = (RelativeLayout) findViewById(R.id.rl_combimeter_tutorial);
        rllayout_menu = (RelativeLayout) findViewById(R.id.img_menu);
        rllayout_combimeter_main = (RelativeLayout) findViewById(R.id.rl_combimetetr_main);
        txtView_title = (TextView) findViewById(R.id.txtView_title);
        circleLayout = (CircleLayout) findViewById(R.id.circle_layout);
        webView = (WebView) findViewById(R.id.web);

        hiddenPanel = findViewById(R.id.hidden_panel);

        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setLayoutParams(params);

        // Heights other than the two listed keep the scale type given in the layout.
        int screenHeight = displayHeight();
        // Fit the combimeter image on these screen heights
        switch (screenHeight) {
            case 2076:
                combiMeter.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 2768:
                combiMeter.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    private void setListener() {
        circleLayout.setOnItemSelectedListener(this);
        circleLayout.setOnItemClickListener(this);
        circleLayout.setOnRotationFinishedListener(this);
        circleLayout.setOnCenterClickListener(this);
        rllayout_menu.setOnClickListener(this);
        infoCombimeter.setOnClickListener(this);
        combiMeterCross.setOnClickListener(this);
        // The tutorial's close button gets this listener on every launch, not only on the first.
        findViewById(R.id.layoutBack).setOnClickListener(this);
    }

    /**
     * The lists must exist before listFiles fills them. Non-empty lists are added to the circle in
     * the order red, orange, yellow, green, cyan, blue, each already sorted by icon number, which
     * sets the order of children in circleLayout.
     */
    private void loadList() {
        listRed = new ArrayList<String>();
        listYellow = new ArrayList<String>();
        listGreen = new ArrayList<String>();
        listBlue = new ArrayList<String>();
        listCyan = new ArrayList<>();
        listOrange = new ArrayList<>();

        listFiles();
        for (int i = 0; i < listOrange.size(); i++) {

        }

        if (!listRed.isEmpty()) {
            loadCombiButtonsinGeneral(listRed, 1);
        }
        if (!listOrange.isEmpty()) {
            loadCombiButtonsinGeneral(listOrange, 7);
        }
        if (!listYellow.isEmpty()) {
            loadCombiButtonsinGeneral(listYellow, 2);
        }
        if (!listGreen.isEmpty()) {
            loadCombiButtonsinGeneral(listGreen, 3);
        }
        if (!listCyan.isEmpty()) {
            loadCombiButtonsinGeneral(listCyan, 6);
        }
        if (!listBlue.isEmpty()) {
            loadCombiButtonsinGeneral(listBlue, 4);
        }
    }

    /**
     * Appends one CircleImageView per file name to circleLayout, in list order.
     */
    private void loadCombiButtonsinGeneral(ArrayList<String> combiList, int color) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // width is read again from the current window on each call and stored in the field.
        width = metrics.widthPixels;

        for (int in = 0; in < combiList.size(); in++) {

            Drawable temp = Drawable.createFromPath(drawableFolder + "/" + combiList.get(in));
            // split[1] must be an integer: a name such as combimeter_12_r.png splits into
            // combimeter, 12 and r.png, and 12 becomes the view's tag and id, which loadData later
            // turns into list index 11.
            String[] split = combiList.get(in).split("\\_");

            Bitmap bitmap = null;
            // The file has to decode as a bitmap; the cast expects createFromPath to return a
            // BitmapDrawable.
            if (temp != null)
                bitmap = ((BitmapDrawable) temp).getBitmap();

            Resources res = getResources();
            // Icons are a seventeenth of the screen width and 90% as tall: with width 1080,
            // integer division gives 63, height is 63 * 0.9 = 56.7, and the bitmap is 63 x 56
            // after the cast.
            double height = width / 17;
            height = height * 0.9;
            bitmap = Bitmap.createScaledBitmap(bitmap, width / 17, (int) height, true);
            BitmapDrawable ob = new BitmapDrawable(res, bitmap);

            CircleImageView child = new CircleImageView(this);
            child.setImageResource(R.drawable.circle);

            child.setImageDrawable(ob);
            child.setName(combiList.get(in));
            child.setTag(Integer.parseInt(split[1]));
            child.setId(Integer.parseInt(split[1]));
            circleLayout.addView(child);
        }


        LinearLayout ll = new LinearLayout(this);

        if (color == 1) //Red
            ll.setBackgroundColor(Color.RED);
        else if (color == 2)
            ll.setBackgroundColor(Color.YELLOW);
        else if (color == 3)
            ll.setBackgroundColor(Color.GREEN);
        else if (color == 6)
            ll.setBackgroundColor(Color.CYAN);
        else if (color == 4)
            ll.setBackgroundColor(Color.BLUE);
    }

    /**
     * Orders icon file names by the integer between the first and second underscore, ascending, so
     * combimeter_2_r comes before combimeter_10_r, which plain string order would reverse. Every
     * name must have that numeric segment or parsing throws.
     */
    public static class FileNumberComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            String[] split1 = o1.split("\\_");
            String[] split2 = o2.split("\\_");
            int res = 0;
            int num1 = Integer.parseInt(split1[1]);
            int num2 = Integer.parseInt(split2[1]);
            if (num1 < num2) {
                res = -1;
            } else if (num1 > num2) {
                res = 1;
            } else {
                res = 0;
            }

            return res;
        }
    }

    /**
     * Fills the six colour lists and sorts each by icon number; if the folder is not a directory
     * the lists stay empty and nothing is added to the circle.
     */
    public void listFiles() {
        File directory = new File(drawableFolder + "/");
        // get all the files from a directory
        if (directory.isDirectory()) {
            File[] fList = directory.listFiles();
            for (File file : fList) {
                String fl = file.toString();
                // The combimeter_ test applies to the full path, the colour tests only to the file
                // name. The first matching marker wins, so a name containing several markers lands
                // in the earliest list tested, and names with none are skipped.
                if (fl.contains("combimeter_")) {
                    if (file.getName().contains("_r")) {
                        listRed.add(file.getName());
                    } else if (file.getName().contains("_y")) {
                        listYellow.add(file.getName());
                    } else if (file.getName().contains("_b")) {
                        listBlue.add(file.getName());
                    } else if (file.getName().contains("_grn")) {
                        listGreen.add(file.getName());
                    } else if (file.getName().contains("_c")) {
                        listCyan.add(file.getName());
                    } else if (file.getName().contains("_org")) {
                        listOrange.add(file.getName());
                    }
                }
            }
        }
        Collections.sort(listRed, new FileNumberComparator());
        Collections.sort(listYellow, new FileNumberComparator());
        Collections.sort(listGreen, new FileNumberComparator());
        Collections.sort(listBlue, new FileNumberComparator());
        Collections.sort(listCyan, new FileNumberComparator());
        Collections.sort(listOrange, new FileNumberComparator());
    }

    @Override
    public void onBackPressed() {
        // Back first closes the text panel if it is open and only finishes the activity when the
        // panel is already hidden; the layoutBack button in onClick does the same.
        if (hiddenPanel.getVisibility() == View.VISIBLE) {
            // Create the animation.
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            // Start animation
            hiddenPanel.startAnimation(slideDown);
            hiddenPanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                if (hiddenPanel.getVisibility() == View.VISIBLE) {
                    // Create the animation.
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                    // Start animation
                    hiddenPanel.startAnimation(slideDown);
                    hiddenPanel.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.cross_combimeter_tutorial:
                // Closing the tutorial restores the menu, main view and info button that the
                // overlay replaces; the info_combimeter case below does the reverse.
                rllayout_menu.setVisibility(View.VISIBLE);
                combiMeterCross.setVisibility(View.GONE);
                //--------------------Right to left(right out)-----------------
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
                rlCombimeterTutorial.startAnimation(animation);
                rlCombimeterTutorial.setVisibility(View.GONE);
                rllayout_combimeter_main.setVisibility(View.VISIBLE);
                infoCombimeter.setVisibility(View.VISIBLE);
                break;
            case R.id.img_menu:
                final Intent mainIntent = new Intent(this, MenuActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_in_2);
                break;
            case R.id.info_combimeter:
                combiMeterCross.setVisibility(View.VISIBLE);
                // The tutorial image is loaded again each time the overlay is reopened.
                Glide.with(getApplicationContext()).load(R.drawable.warning_lights).into(combiMeterTutorial);
                //--------------------Left to right(left in)-----------------
                Animation animationLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
                rlCombimeterTutorial.startAnimation(animationLeftIn);
                rlCombimeterTutorial.setVisibility(View.VISIBLE);
                rllayout_menu.setVisibility(View.GONE);
                infoCombimeter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCenterClick() {
        // Shows the popup near the top of the window at a 50 px offset, then resizes it to 500 x
        // 100 px at the same offset.
        aWindowpopup.showAtLocation(mainLayout, Gravity.TOP, 50, 50);
        aWindowpopup.update(50, 50, 500, 100);
    }

    @Override
    public void onItemClick(View view) {
        // Clicks within 1000 ms of the last accepted one are ignored: accepted at 5000 ms, a click
        // at 5600 is dropped and one at 6100 passes. Dropped clicks don't move the timestamp.
        if (SystemClock.elapsedRealtime() - doubleClickPopup < 1000) return;
        doubleClickPopup = SystemClock.elapsedRealtime();
        String name = null;
        if (view instanceof CircleImageView) {
            name = ((CircleImageView) view).getName();
        }
        Drawable drawable = Drawable.createFromPath(drawableFolder + "/" + name);
        // Only the large preview changes here; id is left as is, so the panel text keeps following
        // the last rotation or the first selection.
        selectedImageView.setBackgroundDrawable(drawable);

        Logger.error("Circle Layout", "onItemClick");
    }

    @Override
    public void onItemSelected(View view) {
        // Only the first selection records the icon number and preview; every later selection just
        // resets all icons to normal size, and onRotationFinished then enlarges the icon the
        // rotation stops on.
        if (firstSelection) {

            String name = null;
            if (view instanceof CircleImageView) {
                CircleImageView circleImageView = (CircleImageView) view;
                name = circleImageView.getName();
                id = circleImageView.getId();
            }
            Drawable drawable = Drawable.createFromPath(drawableFolder + "/" + name);
            selectedImageView.setBackgroundDrawable(drawable);
            Logger.error("Circle Layout", "onItemSelected" + view.getWidth());
            enLargeCenter(circleLayout, view);
            firstSelection = false;

        } else {
            normalCenter(circleLayout, view);
        }
    }

    @Override
    public void onRotationFinished(View view) {
        // A non-zero count makes loadData skip the extra reload and bringToFront. id changes here,
        // but the WebView is not reloaded until loadWebView runs again, from slideUpDown or
        // onResume.
        finishedRotations++;
        enLargeCenter(circleLayout, view);

        String name = null;
        if (view instanceof CircleImageView) {
            CircleImageView circleImageView = (CircleImageView) view;
            name = circleImageView.getName();
            id = view.getId();

        }
        Drawable drawable = Drawable.createFromPath(drawableFolder + "/" + name);
        selectedImageView.setBackgroundDrawable(drawable);
    }

    public void slideUpDown(View view) {
        // Opening the panel reloads the WebView so it shows the entry for the current id; closing
        // it only animates it away.
        if (!isPanelShown()) {
            // Show the panel
            Animation bottomUp = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_up);

            hiddenPanel.startAnimation(bottomUp);
            hiddenPanel.setVisibility(View.VISIBLE);
            Values.ePubType = 1;
            loadWebView();
        } else {
            // Hide the Panel
            Animation bottomDown = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_down);

            hiddenPanel.startAnimation(bottomDown);
            hiddenPanel.setVisibility(View.GONE);
        }
    }

    private boolean isPanelShown() {
        return hiddenPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Settings are applied again on every call. Exceptions from loadData are printed and swallowed
     * here after loadData has printed and rethrown them, so a parse failure leaves the current
     * page in place.
     */
    public void loadWebView() {

        // Don't show the ZoomControls but keep the zoom functionality activate
        webView.getSettings().setDisplayZoomControls(false);
        // for displaying the javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // enable html5
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() throws Exception {
        try {
            if (Values.ePubType == 1) {
                // The log shows the zero-based list index: icon id 3 reads list.get(2), which
                // needs at least 3 entries. Whichever source is parsed, the URL built below points
                // into the extracted .ar_combimeter/OEBPS folder, with the entry's link
                // URL-decoded.
                Log.e(TAG, "loadData: " + (id - 1));
                // An extracted book with OEBPS/toc.ncx under .ar_combimeter is used when present;
                // otherwise the packed combimeter_<language>.epub for the selected language is
                // parsed.
                File tocFile = new File(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_combimeter/OEBPS/toc.ncx");
                if (tocFile.exists()) {
                    list = IDGApp.getInstance().parseePub(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/.ar_combimeter");
                } else {
                    EPubParser ePubParser = new EPubParser(IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub/combimeter_" + preferenceUtil.getSelectedLang() + ".epub");
                    list = ePubParser.parseePub();
                }
                // When the list is null or has no entry for the icon's number, htmlContent keeps
                // its previous value, which starts as "".
                if (list != null && list.size() >= id)
                    htmlContent = "file://" + IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub" + "/.ar_combimeter" + "/OEBPS/" + Uri.decode(list.get(id - 1).getHtmlLink());

                // Titles are converted with StringHelper.convertFromUTF8 before being put into the
                // event name. The AR branch omits the dot after "wl" because its prefix is
                // ".ar.wl.". Like the URL, they are read only from a list that has the entry.
                if (list != null && list.size() >= id) {
                    if (Values.Warning_Light.equalsIgnoreCase(".ar.wl.")){
                        ((MyApplication) getApplication()).logEventForViews(CombimeterActivity.this,IDGApp.getInstance().getCarName(Values.carType) + ".wl" + StringHelper.convertFromUTF8(list.get(id - 1).getTitle()) + "." + IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang()) + ".a");
                    }
                    else{
                        ((MyApplication) getApplication()).logEventForViews(CombimeterActivity.this,IDGApp.getInstance().getCarName(Values.carType) + ".wl." + StringHelper.convertFromUTF8(list.get(id - 1).getTitle()) + "." + IDGApp.getInstance().getLanguageName(preferenceUtil.getSelectedLang()) + ".a");
                    }
                }
            }

            Log.e(TAG, "loadData: " + htmlContent);
            // Until a rotation has finished, the page is also reloaded and brought above sibling
            // views; after that a plain load and redraw are used.
            if (finishedRotations == 0) {
                webView.loadUrl(htmlContent);
                webView.reload();
                webView.bringToFront();
                webView.invalidate();
            } else {
                webView.loadUrl(htmlContent);
                webView.invalidate();
            }
        } catch (Exception e) {

            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Resets every child to normal scale first so that only view ends up at double size.
     */
    public void enLargeCenter(CircleLayout circleLayout, View view) {
        int count = circleLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = circleLayout.getChildAt(i);

            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }

        view.setScaleX(2.0f);
        view.setScaleY(2.0f);
    }

    /**
     * Returns every child of circleLayout to scale 1, leaving no icon enlarged.
     */
    public void normalCenter(CircleLayout circleLayout, View view) {
        int count = circleLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = circleLayout.getChildAt(i);

            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }
    }
}
