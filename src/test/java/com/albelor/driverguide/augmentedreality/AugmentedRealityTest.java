/*
 * Runs the AR base activity under Robolectric through a minimal subclass and follows start-up to
 * its end. The subclass supplies only a dataset path and an overlay holding a loading indicator;
 * every other view getter returns null. The test checks that the indicator is visible straight
 * after setup. It then waits for the initialisation error dialog with the missing-key message and
 * checks that its button finishes the activity.
 */
package com.albelor.driverguide.augmentedreality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.ARValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The base AR activity, run for a caller's subclass, ends at Vuforia's licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityTest {

    /** The caller's part: the views and paths it hands in; it has no Vuforia key. */
    public static class Scanner extends AugmentedReality {
        @Override protected String getDrawablePath() { return ""; }
        @Override protected Intent getDesireIntentForInfo() { return null; }
        @Override protected Intent getDesireIntentForButtonAR() { return null; }
        /**
         * A path under the app's files folder; the test creates no file there.
         */
        @Override protected String getARXMLPathForQ30() { return getFilesDir() + "/dataset.xml"; }
        @Override protected Intent getDesireIntentCombimeter() { return null; }
        @Override protected String getSignatureFromClient() { return ""; }
        /**
         * A layout with one child tagged loading_indicator, the tag the test looks up on
         * mUILayout.
         */
        @Override protected View getMainView() {
            RelativeLayout main = new RelativeLayout(this);
            ProgressBar loading = new ProgressBar(this);
            loading.setTag("loading_indicator");
            main.addView(loading);
            return main;
        }
        @Override protected View getCombimeterView() { return null; }
        @Override protected View getControlView() { return null; }
        @Override protected View getSteeringLeftView() { return null; }
        @Override protected View getSteeringRightView() { return null; }
        @Override protected View getSOSButtonRoofView() { return null; }
        @Override protected View getRoofCommandsView() { return null; }
        @Override protected View getLightningControlView() { return null; }
        @Override protected View getParkingBreakView() { return null; }
        @Override protected View getRoofSwitchView() { return null; }
        @Override protected View getAircoSystemView() { return null; }
        @Override protected View getAircoSystemLeftView() { return null; }
        @Override protected View getAircoSystemRightView() { return null; }
        @Override protected View getAudioSystemView() { return null; }
        @Override protected View getAudioSystemLeftView() { return null; }
        @Override protected View getAudioSystemRightView() { return null; }
        @Override protected View getAircoSystemMiddleView() { return null; }
        @Override protected View getAudioSystemMiddleView() { return null; }
    }

    @Test
    public void showsLoadingThenTheLicenceRefusalWhoseOkLeaves() throws Exception {
        Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
        // isShown is true only if the view and all its parents are visible, so this also confirms
        // the overlay was attached and shown.
        assertTrue(scanner.mUILayout.findViewWithTag("loading_indicator").isShown());
        AlertDialog dialog = null;
        // Init finishes off the main thread. The loop drains the main looper and sleeps 50 ms, for
        // up to 600 rounds (about 30 seconds), until a dialog is showing.
        for (int i = 0; i < 600 && (dialog == null || !dialog.isShowing()); i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        // Title and message are compared with the ARValues strings, so the test follows any change
        // to them.
        assertEquals(ARValues.INIT_ERROR, shadowOf(dialog).getTitle().toString());
        assertEquals(ARValues.INIT_LICENSE_ERROR_MISSING_KEY, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's finish take effect before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }
}
