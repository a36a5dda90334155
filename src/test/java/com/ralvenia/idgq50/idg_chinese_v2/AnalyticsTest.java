/*
 * Checks the analytics events the app emits by reading Robolectric's captured log. Each test
 * installs sample content, drives a screen, clears the log to drop setup messages, then compares
 * the FirebaseAnalytics-tagged messages with strings built by event. Before each test, reset
 * clears static flags in Values and disposes the loader that generateMulti3DLoader returns for
 * each of the scopes "1" to "3", so one test's state does not carry into the next. The second test
 * also rescans the GAv4 log in real time until a dry-run screen view hit appears.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;
import com.talritec.androidnativevuforiahelper.native_renderer.OnObjectRendered;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Firebase events (the stand-in logs them) that the screens send, by name. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void reset() {
        Values.isDownloading = false;
        Values.ePubType = 0;
        for (String scope : new String[]{"1", "2", "3"})
            ObjLoaderUtility.getInstance().generateMulti3DLoader(scope).dispose();
    }

    /**
     * Collects only the message text of each FirebaseAnalytics log entry, in logged order, so
     * whole sequences can be compared with assertEquals.
     */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) names.add(item.msg);
        return names;
    }

    /**
     * Builds the exact message expected for one event; for example, event("q30/qx30.eqrg.a") gives
     * "Event: IDG_ME Bundle[{event_name=q30/qx30.eqrg.a}]".
     */
    private static String event(String name) {
        return "Event: IDG_ME Bundle[{event_name=" + name + "}]";
    }

    /** ARRenderer reports each drawn model to Home's listener: one event per appearance of a model. */
    @Test
    public void renderedModelNamesReachHomeOncePerAppearance() throws Exception {
        TestContent.install(2, "en");
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivityTest.waitForModels(2);
        // Clearing after the models have loaded leaves only the events triggered by the listener
        // calls below.
        ShadowLog.clear();
        OnObjectRendered listener = ObjLoaderUtility.getInstance().getOnObjectRenderedListener();
        // Two SINGLE_MODE calls for the same model, then nothingIsRendering, then a MULTIPLE_MODE
        // call give two events. The back-to-back repeat logs nothing, and the model counts as a
        // new appearance only after nothing was rendering in between.
        listener.rendered(ObjLoaderUtility.SINGLE_MODE, "steering_wheel_right.obj");
        listener.rendered(ObjLoaderUtility.SINGLE_MODE, "steering_wheel_right.obj");
        listener.nothingIsRendering();
        listener.rendered(ObjLoaderUtility.MULTIPLE_MODE, "steering_wheel_right.obj");
        String e = event("q50.ar.steering_wheel_right.english.a");
        assertEquals(Arrays.asList(e, e), events());
    }

    /**
     * The quick guide logs its Firebase events, and the app tracker sends a screen view as it starts
     * (dry run: GA only logs the hit). GA keeps one instance per process, tied to the first
     * Application: this test takes a sandbox of its own.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.analytics")
    public void quickGuideTracksItsScreenAndLogsItAndTheOpenedChapter() throws Exception {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Dry run keeps GA from sending hits, and verbose logging makes it log the "Would have
        // sent hit" lines that the loop at the end searches for.
        analytics.setDryRun(true);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        TestContent.install(1, "en");
        ShadowLog.clear();
        Chapters chapters = ChaptersTest.openFromMenu();
        // Lets delayed main-thread work run before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ListView) chapters.findViewById(R.id.list)).performItemClick(null, 2, 2);
        Robolectric.buildActivity(ChapterContent.class, shadowOf(chapters).getNextStartedActivity()).setup();
        // The quick guide's screen event comes first, then the event for the row at position 2,
        // whose name carries sample_chapter_3.
        assertEquals(Arrays.asList(event("q30/qx30.eqrg.a"), event("q30/qx30.eqrg.sample_chapter_3.english.a")), events());

        // The hit can appear only after real time passes, so the log is rescanned every 50 ms, up
        // to 600 times (about 30 s). The trailing comma after the class name in the check keeps a
        // longer name with the same prefix from matching.
        boolean sent = false;
        for (int i = 0; i < 600 && !sent; i++, Thread.sleep(50))
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4"))
                sent |= item.msg.contains("Would have sent hit") && item.msg.contains("t=screenview")
                        && item.msg.contains("cd=" + Chapters.class.getName() + ",");
        assertTrue(sent);
    }
}
