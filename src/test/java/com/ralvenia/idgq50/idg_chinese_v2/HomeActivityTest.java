/*
 * Robolectric tests of HomeActivity for a car whose content TestContent has already unpacked. They
 * check its texts and background, the screens its controls start, and its exit dialog. They also
 * wait for the 3D models that Home loads on a background thread. The ObjLoaderUtility loaders and
 * the AR first-time preference are shared by the whole process, so they are reset before each
 * test. Every test that builds Home waits for its load to finish, so no load runs into the next
 * test.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void reset() {
        // the loaders are process-wide: empty them so each test loads from its own device folder
        for (String scope : new String[]{"1", "2", "3"})
            ObjLoaderUtility.getInstance().generateMulti3DLoader(scope).dispose();
        // Puts the AR first-time preference back to true before every test, so each Home starts
        // from the same flag whatever an earlier test left.
        new PreferenceUtil(RuntimeEnvironment.getApplication()).setIsARFirstTime(true);
    }

    /** Models per car, as addCarData lists them. */
    private static final int[] MODELS = {0, 0, 11, 14};

    /** Waits (at most 30 s) for Home's loading thread to load all the car's models; tests end only after it. */
    static Multi3DLoader waitForModels(int car) throws InterruptedException {
        // The utility is a process-wide singleton, so its current scope and loader show what
        // Home's thread is loading at this moment.
        ObjLoaderUtility utility = ObjLoaderUtility.getInstance();
        // The sleep runs in the update clause, after each failed check: 600 checks 50 ms apart
        // give about 30 s.
        for (int i = 0; i < 600; i++, Thread.sleep(50)) {
            Multi3DLoader loader = utility.getCurrentScopedLoader();
            // The count check alone is not enough. A loader for another car, or one still filling,
            // could match it. For car 2 this needs scope "2", 11 models, no load running and every
            // model loaded. For car 1 it needs 0 models, so it passes as soon as scope "1" is
            // current and idle.
            if (String.valueOf(car).equals(utility.getCurrentScope()) && loader.getModelCount() == MODELS[car]
                    && !loader.isAlreadyLoading() && allLoaded(loader))
                return loader;
        }
        // With car 2 the message reads "the 11 models of car 2 not loaded".
        throw new AssertionError("the " + MODELS[car] + " models of car " + car + " not loaded");
    }

    /**
     * Returns false while any model is still loading, so the caller keeps polling instead of
     * failing. Only once all are loaded does it assert that each has geometry and a texture.
     */
    private static boolean allLoaded(Multi3DLoader loader) {
        for (int i = 0; i < loader.getModelCount(); i++)
            if (!loader.getLoader(i).isLoaded()) return false;
        for (int i = 0; i < loader.getModelCount(); i++) {
            assertFalse(loader.getLoader(i).getObjectModel().getObjects().isEmpty());
            assertNotNull(loader.getTexture(i));
        }
        return true;
    }

    /**
     * The content is installed before the activity is built, because install sets Values.carType
     * and the selected language that Home reads when it starts.
     */
    private static HomeActivity home(int car, String lang) throws Exception {
        TestContent.install(car, lang);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheCarLoadsItsModelsAndOpensScannerAndMenu() throws Exception {
        // Car 2 with the Arabic pack, so the texts below come from the Arabic resources.
        HomeActivity home = home(2, "ar");

        assertEquals(R.drawable.background_home, shadowOf(home.layout_home.getBackground()).getCreatedFromResId());
        assertEquals("امسح لوحة القيادة", home.artext_txtView.getText().toString());
        assertEquals("ابدأ الآن", home.txtView_download.getText().toString());
        Multi3DLoader loader = waitForModels(2);
        // The first model of car 2 comes from ac_right.obj.
        assertEquals("ac_right.obj", loader.getLoader(0).getObjectModel().getName());

        // For car 2 the bottom image starts the ImageTargets scanner.
        home.img_view_bottom.performClick();
        assertEquals(ImageTargets.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.rllayout_menu.performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu is told it was opened from Home, which MenuActivity uses to decide what its
        // Home row does.
        assertEquals("fromHome", menu.getStringExtra("transition"));
    }

    @Test
    public void exitDialogOkLeavesCancelStays() throws Exception {
        HomeActivity home = home(2, "en");
        home.onBackPressed();
        // Back opens the exit dialog instead of finishing at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_alert), ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Idles the main looper so the dismissal has run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // The back control in the layout opens the same exit dialog.
        home.layoutBack.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        waitForModels(2); // the load ends before the next test
    }

    @Test
    public void modelCountsPerCar() throws Exception {
        // Car 3 is labelled 3D AR and has 14 models, so index 13 is its last, multiswitch.obj.
        assertEquals("3D AR", home(3, "en").ar_txtView.getText().toString());
        Multi3DLoader loader = waitForModels(3);
        assertEquals("multiswitch.obj", loader.getLoader(13).getObjectModel().getName());

        HomeActivity home = home(1, "en");
        // Car 1 lists 0 models, so this wait ends once scope "1" is current.
        waitForModels(1);
        assertEquals("2D AR", home.ar_txtView.getText().toString());
        assertEquals(R.drawable.q30_carbg, shadowOf(home.layout_home.getBackground()).getCreatedFromResId());
        home.img_view_bottom.performClick();
        // Car 1 is 2D AR and its bottom image starts ImageTargetsME instead of ImageTargets.
        assertEquals(ImageTargetsME.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
