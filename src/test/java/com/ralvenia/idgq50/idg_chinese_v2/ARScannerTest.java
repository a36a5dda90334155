/*
 * Drives the app from Home's AR button to the scanner activity for each car, then follows Vuforia
 * start-up under Robolectric. reset clears the detection flag, disposes the loaders for scopes 1
 * to 3 and sets the AR first-time preference, so every test starts in the same state.
 * scannerFromHome installs test content, clicks the button, checks which scanner class the intent
 * targets, and waits for the models before building it. Car 1 opens ImageTargetsME and cars 2 and
 * 3 open ImageTargets. Each start ends in the missing-licence-key dialog, whose button or a back
 * press finishes the activity.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.albelor.driverguide.arconfig.ARValues;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The AR scanners opened from Home's AR button end at Vuforia's licence refusal (no key is made). */
@RunWith(RobolectricTestRunner.class)
public class ARScannerTest {

    @Before
    public void reset() {
        ImageTargetsME.isDetected = false;
        // Disposes the loader that the shared ObjLoaderUtility instance gives for each scope.
        for (String scope : new String[]{"1", "2", "3"})
            ObjLoaderUtility.getInstance().generateMulti3DLoader(scope).dispose();
        new PreferenceUtil(RuntimeEnvironment.getApplication()).setIsARFirstTime(true);
    }

    /** Home of the car, its AR button, and the scanner it starts. */
    static Activity scannerFromHome(int car, Class<? extends Activity> expected) throws Exception {
        TestContent.install(car, "en");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.img_view_bottom.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Waits for the car's models before the scanner is built.
        HomeActivityTest.waitForModels(car);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Vuforia init runs off the main thread: waits for the error dialog it ends in. */
    static AlertDialog refusal() throws InterruptedException {
        // Up to 600 rounds of 50 ms (about 30 seconds), draining the main looper each round.
        for (int i = 0; i < 600; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        throw new AssertionError("no init error dialog");
    }

    static void assertRefusedAndOkLeaves(Activity scanner) throws InterruptedException {
        AlertDialog dialog = refusal();
        assertEquals(ARValues.INIT_ERROR, shadowOf(dialog).getTitle().toString());
        assertEquals(ARValues.INIT_LICENSE_ERROR_MISSING_KEY, shadowOf(dialog).getMessage().toString());
        // The activity keeps running while the dialog shows; only the button finishes it.
        assertFalse(scanner.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void car1ScannerShowsLoadingThenTheLicenceRefusal() throws Exception {
        ImageTargetsME scanner = (ImageTargetsME) scannerFromHome(1, ImageTargetsME.class);
        // The handler's container must be the very view with the loading indicator id, not a copy.
        assertSame(scanner.findViewById(R.id.loading_indicator), scanner.loadingDialogHandler.mLoadingDialogContainer);
        assertTrue(scanner.loadingDialogHandler.mLoadingDialogContainer.isShown());
        assertRefusedAndOkLeaves(scanner);
    }

    @Test
    public void car1BackAsksBeforeLeaving() throws Exception {
        ImageTargetsME scanner = (ImageTargetsME) scannerFromHome(1, ImageTargetsME.class);
        // Init is awaited first, so the back question becomes the latest dialog.
        refusal();
        scanner.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scanner.getString(R.string.ar_exit_message), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cars2And3ScannerShowsLoadingThenTheLicenceRefusal() throws Exception {
        ImageTargets scanner = (ImageTargets) scannerFromHome(3, ImageTargets.class);
        assertTrue(scanner.getLoadingDialogHandler().mLoadingDialogContainer.isShown());
        assertRefusedAndOkLeaves(scanner);

        scanner = (ImageTargets) scannerFromHome(2, ImageTargets.class);
        refusal();
        // For car 2, back finishes straight away, without the question car 1 asks.
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }
}
