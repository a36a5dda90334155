/*
 * Robolectric run of the launcher CarDownloadActivity at a fixed screen size. It grants any
 * permissions the activity asks for and waits until its car list has rows. Then it prints the
 * visible texts and renders the screen to a PNG. open() is the shared first step for the other
 * test classes.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host: runs the launcher activity, answers its permission request as a
 * user granting all, prints the texts on the screen and writes the screen to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = open();
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give 411 by 891 dp at xhdpi, a density of 2, so the screen is 822 by 1782
        // pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at exactly the screen size; without this the views have no size to
        // draw or print.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        printTexts(decor);
        // Drawing needs the NATIVE graphics mode set on the class to produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** Starts the launcher activity, grants what it asks for and waits for the car list. */
    static CarDownloadActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, where it asks for
        // permissions.
        CarDownloadActivity activity = Robolectric.buildActivity(CarDownloadActivity.class).setup().get();
        grantAsked(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls for up to 30 s, idling the main looper each pass until the adapter is set and has
        // rows; on timeout it returns anyway, without failing.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getChildCount() == 0); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The user taps "Allow" on the permission dialog the activity asked for. */
    private static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when the activity asked for nothing, for instance because the permissions were
        // already granted.
        if (request == null) return;
        // Grants at the application level too, so later permission checks pass, then reports every
        // permission as granted to the activity's callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the work the callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped; visible texts print depth-first in layout
        // order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
