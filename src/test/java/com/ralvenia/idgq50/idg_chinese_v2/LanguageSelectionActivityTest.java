/*
 * Robolectric tests of LanguageSelectionActivity, reached from the launcher's car list, from the
 * menu, or built directly with a carType extra. The packs are downloaded from the local server
 * that ContentServer starts once for the class. Downloads run on real threads, so the tests poll
 * with waitFor, which also idles the main looper so posted UI work runs. The static flags in
 * Values outlive each test in the same process, so they are reset before every test. Two tests
 * stop the server to cut a download and restart it in a finally block, so the tests that run after
 * them still find it.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Jobs 2 to 4 from the launcher and the menu, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    private Application app;
    /**
     * CommonDao is a singleton; the tests read the car status and language it stores for each car
     * type.
     */
    private CommonDao dao = CommonDao.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Builds the packs for cars 1 to 3 if they are missing, then starts the server unless port
        // 8000 already answers.
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Ends only a server that start() launched; one that was already on the port is left
        // running.
        ContentServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the activity under test does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Values holds static state, so a car type or a download flag set by an earlier test would
        // change the flow taken here.
        Values.carType = 0;
        Values.isDownloading = Values.Already_Download_Language = false;
        Values.carDownloadfromMenu = Values.languageDownloadfromMenu = Values.tutorialfromMenu = false;
    }

    @Test
    public void firstDownloadOfACarOpensTheTutorialThenHome() throws Exception {
        // Row 1 of the launcher's car list is the car the checks below read as car 2.
        RecyclerView cars = StartApp.open().findViewById(R.id.recycler_view);
        cars.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_view_bottom).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), intent.getComponent().getClassName());

        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        // Language row 1 is the one that ends up stored as "ar".
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_view_language), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // The latest dialog is now the download's progress dialog, showing while the thread runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = waitForStartedActivity();

        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Status 1 and language "ar" are what a finished first download records for the car.
        assertEquals(1, dao.getStatus(app, 2));
        assertEquals("ar", dao.getLanguageStatus(app, 2));
        String car = IDGApp.getInstance().getCarPath(2);
        // Both packs were fetched and unpacked: the language pack into m2_epub and the assets pack
        // into the car folder.
        assertTrue(new File(car + "/m2_epub/homepage_ar.epub").exists());
        assertTrue(new File(car + "/assets/combimeter.obj").exists());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        // The tutorial's start control leads on to Home.
        tutorial.findViewById(R.id.txtView_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageChangeFromTheMenuReplacesTheOldLanguage() throws Exception {
        String car = install(2);
        // This folder is expected to be gone once the change to Arabic completes; the waitFor
        // below checks it.
        new File(car + "/m2_epub/.ar_homepage").mkdirs();
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        ListView menuList = menu.findViewById(R.id.lv_menulist);
        // The adapter builds the last row's view directly so its language control can be clicked;
        // the test never lays out the ListView.
        menuList.getAdapter().getView(menuList.getAdapter().getCount() - 1, null, menuList)
                .findViewById(R.id.txtView_languageselection).performClick();

        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Coming from the menu, the title reads change_language.
        assertEquals(app.getString(R.string.change_language), ((TextView) activity.findViewById(R.id.txtView_title)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.recycler_view_language);
        tapRow(rows, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> "ar".equals(dao.getLanguageStatus(app, 2)) && !new File(car + "/m2_epub/.ar_homepage").exists());

        assertTrue(new File(car + "/m2_epub/homepage_ar.epub").exists());
        assertTrue(new File(car + "/m2_epub/combimeter_ar.epub").exists());
        // The English files of the car are removed when the Arabic ones come in.
        assertFalse(new File(car + "/m2_epub/homepage_en.epub").exists());
        assertFalse(new File(car + "/m2_epub/combimeter_en.epub").exists());
        assertEquals("ar", new PreferenceUtil(app).getSelectedLang());
        // Idles so the list rebinds its rows before their checkmarks are read: only the chosen row
        // 1 shows one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.check_box).getVisibility());
        assertEquals(View.VISIBLE, rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.check_box).getVisibility());
    }

    @Test
    public void withoutAConnectionATapShowsTheInternetAlert() {
        // A null active network makes the app see no connection, so a tap shows the internet alert
        // instead of starting a download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow((RecyclerView) open(3).findViewById(R.id.recycler_view_language), 0);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.alert_title9), ((TextView) alert.findViewById(R.id.dtextViewhead)).getText().toString());
    }

    @Test
    public void aServerLostDuringTheDownloadRemovesTheCarFolder() throws Exception {
        // The download writes assets.zip into Values.PATH, which is watched below, so the folder
        // has to exist.
        new File(Values.PATH).mkdirs();
        tapRow((RecyclerView) open(3).findViewById(R.id.recycler_view_language), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        File car = new File(IDGApp.getInstance().getCarPath(3)), zip = new File(Values.PATH, "assets.zip");
        long size = TestContent.pack(3, "assets").length();
        // The server goes once the assets pack is in: the language pack is asked for after it is unpacked.
        waitFor(() -> zip.length() == size || car.exists());
        // stop() returns false when the port answered before the tests ran. Such a server cannot
        // be stopped here, so the test fails rather than checking a download that still works.
        assertTrue("port 8000 is taken by a server these tests did not start", ContentServer.stop());
        try {
            // After the failure the progress dialog closes, the half-installed car folder is
            // deleted and no screen is started.
            waitFor(() -> !progress.isShowing());
            assertFalse(car.exists());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restarted even when the asserts fail, so later tests still have the server.
            ContentServer.start();
        }
    }

    @Test
    public void aLaterCarDownloadOpensHome() throws Exception {
        // With car 3 already downloaded, car 2 is not the first car, so success leads to Home
        // instead of the tutorial.
        install(3);
        tapRow((RecyclerView) open(2).findViewById(R.id.recycler_view_language), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Intent home = waitForStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Compares the whole flag set, so any flag beyond these two fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(1, dao.getStatus(app, 2));
    }

    @Test
    public void anUnreachableLanguagePackKeepsTheDownloadedCar() throws Exception {
        String car = install(3);
        // The server is down before the tap, so the language pack cannot be fetched at all.
        assertTrue("port 8000 is taken by a server these tests did not start", ContentServer.stop());
        try {
            tapRow((RecyclerView) open(3).findViewById(R.id.recycler_view_language), 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            // The English files and the stored language stay as they were when the new pack cannot
            // be reached.
            assertTrue(new File(car + "/m2_epub/homepage_en.epub").exists());
            assertEquals("en", dao.getLanguageStatus(app, 3));
        } finally {
            ContentServer.start();
        }
    }

    /** The car downloaded in English earlier, as a finished download leaves it; it is the car in use. */
    private String install(int carType) throws Exception {
        // Runs the launcher first, as every path through the app starts there, and grants what it
        // asks for.
        StartApp.open();
        TestContent.install(carType, "en");
        // Status "1" with "en" is what a finished download records; together with the next line it
        // makes this car count as downloaded and the app as past its first start.
        dao.updateCarStatus(app, carType, "1", "en");
        new PreferenceUtil(app).setIsFirstTime(false);
        return IDGApp.getInstance().getCarPath(carType);
    }

    private LanguageSelectionActivity open(int carType) {
        // The carType extra tells the screen which car's languages to offer.
        return Robolectric.buildActivity(LanguageSelectionActivity.class,
                new Intent(app, LanguageSelectionActivity.class).putExtra("carType", carType)).setup().get();
    }

    private static void tapRow(RecyclerView list, int position) {
        // Idles so the RecyclerView has laid out its rows; otherwise findViewByPosition returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches the row's centre in the list's coordinates. For a row at left 0 and width 400, x
        // is 200.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at the same point is dispatched to the list as a real tap,
        // instead of calling performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent waitForStartedActivity() throws Exception {
        // Peeks so waiting does not take the intent off the queue; the next line takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Checks, then idles the main looper, until the condition holds (at most 30 s): downloads run on real threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks first and idles only on failure: at most 600 rounds 50 ms apart, about 30 s.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One final check, so a condition that turns true during the last sleep still passes.
        assertTrue("timed out", condition.call());
    }
}
