/*
 * Tests the warning light screen's rotating icon ring: the order icons are placed in, how a drag
 * turns the ring and changes the enlarged top icon, the sliding panel with that icon's page, and
 * the first-time tutorial. Native graphics mode makes bitmaps decode for real, so sameAs can
 * compare the shown background with an icon file pixel by pixel. turn builds a clockwise drag from
 * MotionEvents at fixed times, then idles the looper long enough for the ring to settle.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralvenia.idgq50.idg_chinese_v2.circleview.CircleImageView;
import com.ralvenia.idgq50.idg_chinese_v2.circleview.CircleLayout;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CombimeterActivityTest {

    /** Opens the warning lights from the menu, as the user does. */
    private static CombimeterActivity open() {
        CombimeterActivity activity = TestContent.openFromMenu(1, CombimeterActivity.class);
        // Runs posted main-thread work, such as layout, before the caller inspects the ring.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the icon file names in child order, which is the order the ring places them in.
     */
    private static String[] ring(CircleLayout circle) {
        String[] names = new String[circle.getChildCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((CircleImageView) circle.getChildAt(i)).getName();
        return names;
    }

    /** The selected view shows the icon file (the sample icons differ by colour). */
    private static boolean shows(View view, String icon) {
        // Decodes the icon from the car's drawables folder and compares pixels with the view's
        // background bitmap; both must be BitmapDrawables or the casts throw.
        return ((BitmapDrawable) Drawable.createFromPath(IDGApp.getInstance().getCarPath(1) + "/drawables/" + icon)).getBitmap()
                .sameAs(((BitmapDrawable) view.getBackground()).getBitmap());
    }

    /** Drags a finger clockwise round the ring's centre by the given degrees, slowly, then lifts it. */
    private static void turn(CircleLayout circle, float degrees) {
        // The touch radius is 80% of half the width; the drag starts straight above the centre at
        // (cx, cy - r).
        float cx = circle.getWidth() / 2f, cy = circle.getHeight() / 2f, r = cx * 0.8f;
        long down = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx, cy - r, 0));
        long t = down;
        // Four moves 500 ms apart, each adding a quarter of the angle. For 50 degrees they land at
        // 12.5, 25, 37.5 and 50 degrees, with x = cx + r sin a and y = cy - r cos a, so the angle
        // grows clockwise on screen, where y points down.
        for (int step = 1; step <= 4; step++) {
            double a = Math.toRadians(degrees * step / 4);
            t += 500;
            circle.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), 0));
        }
        double a = Math.toRadians(degrees);
        // The lift comes at the final angle, 500 ms after the last move, so it adds no further
        // turn.
        circle.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_UP,
                cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), 0));
        // Three seconds of looper time let movement after the lift finish before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void ringTurnsAndTheTopIconOpensItsPage() throws Exception {
        TestContent.install(1, "en");
        CombimeterActivity activity = open();

        activity.combiMeterCross.performClick(); // closes the first-time tutorial

        // car 1's ring icons: red, orange, yellow, green, cyan, blue, each by number
        CircleLayout circle = activity.circleLayout;
        assertArrayEquals(new String[]{"combimeter_1_r.png", "combimeter_7_r.png", "combimeter_13_r.png",
                "combimeter_19_r.png", "combimeter_6_org.png", "combimeter_12_org.png", "combimeter_18_org.png",
                "combimeter_2_y.png", "combimeter_8_y.png", "combimeter_14_y.png", "combimeter_3_grn.png",
                "combimeter_9_grn.png", "combimeter_15_grn.png", "combimeter_5_c.png", "combimeter_11_c.png",
                "combimeter_17_c.png", "combimeter_4_b.png", "combimeter_10_b.png", "combimeter_16_b.png"}, ring(circle));
        assertTrue(circle.getWidth() > 0);
        // The top icon, child 0 at the start, is drawn at double scale.
        assertEquals(2f, circle.getChildAt(0).getScaleX(), 0);
        assertTrue(shows(activity.selectedImageView, "combimeter_1_r.png"));

        // a turn of about 2.6 places clockwise brings the third icon before the top to the top
        turn(circle, 50);
        // With 19 icons a place is 360/19, about 18.95 degrees, so 50 degrees is about 2.64
        // places; rounded to 3, counting back from child 0 (18, 17, 16) puts child 16 on top.
        View top = circle.getChildAt(16);
        // Its centre x matches the ring's centre within 1 pixel, and it now sits above the former
        // top icon.
        assertEquals(circle.getWidth() / 2, (top.getLeft() + top.getRight()) / 2, 1);
        assertTrue(top.getTop() < circle.getChildAt(0).getTop());
        assertEquals(2f, top.getScaleX(), 0);
        assertEquals(1f, circle.getChildAt(0).getScaleX(), 0);
        // The large view shows child 16's icon, combimeter_4_b.png, not that of child 15, one
        // place short.
        assertTrue(shows(activity.selectedImageView, "combimeter_4_b.png"));
        assertFalse(shows(activity.selectedImageView, "combimeter_17_c.png"));

        // the slide-up control opens the panel with that icon's chapter; back closes the panel first
        activity.selectedImageView.performClick();
        View panel = activity.findViewById(R.id.hidden_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        String url = shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
        // Page 4 comes from the number in the icon's file name, combimeter_4_b.png, not from its
        // ring position 16.
        assertEquals("file://" + IDGApp.getInstance().getCarPath(1) + "/m2_epub/.ar_combimeter/OEBPS/page4.xhtml", url);
        assertTrue(FileUtils.readFileToString(new File(url.substring(7)), StandardCharsets.UTF_8).contains("combimeter 4 "));
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringTakesColourFromTheFileNameAndNumbersInOrder() throws Exception {
        TestContent.install(2, "en");
        File drawables = new File(IDGApp.getInstance().getCarPath(2) + "/drawables");
        File icon = new File(drawables, "combimeter_1_r.png");
        // Keeps one icon file and copies it under new names: mixed colour suffixes, numbers out of
        // order, and notes.png.
        for (File f : drawables.listFiles()) if (!f.equals(icon)) f.delete();
        for (String name : new String[]{"combimeter_10_c.png", "combimeter_9_c.png", "combimeter_2_b.png",
                "combimeter_11_org.png", "combimeter_3_g.png", "combimeter_4_grn.png", "combimeter_12_y.png", "notes.png"})
            FileUtils.copyFile(icon, new File(drawables, name));
        // Icons are grouped by colour suffix in the order r, org, y, grn, c, b, and numbers sort
        // numerically, so 9 comes before 10. combimeter_3_g.png and notes.png are left off the
        // ring.
        assertArrayEquals(new String[]{"combimeter_1_r.png", "combimeter_11_org.png", "combimeter_12_y.png",
                "combimeter_4_grn.png", "combimeter_9_c.png", "combimeter_10_c.png", "combimeter_2_b.png"},
                ring(open().circleLayout));
    }

    @Test
    public void tutorialShowsTheFirstTimeAndFromTheInfoButton() throws Exception {
        TestContent.install(2, "en");
        CombimeterActivity activity = open();
        View tutorial = activity.findViewById(R.id.rl_combimeter_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // The tutorial image appears only after real time passes, so poll up to 600 times at 50 ms
        // (about 30 s), idling the looper each time.
        for (int i = 0; i < 600 && activity.combiMeterTutorial.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.combiMeterTutorial.getDrawable());
        activity.combiMeterCross.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_combimetetr_main).getVisibility());
        // After being closed, the tutorial comes back from the info button together with its
        // cross.
        activity.infoCombimeter.performClick();
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals(View.VISIBLE, activity.combiMeterCross.getVisibility());

        // On a second opening the tutorial and its cross stay hidden, so the close above is
        // remembered across activity instances.
        CombimeterActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.rl_combimeter_tutorial).getVisibility());
        assertEquals(View.GONE, again.combiMeterCross.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_combimetetr_main).getVisibility());
    }
}
