/*
 * Opens the chapter page both from the quick guide list and from an intent built as the AR path
 * sends it, then checks which xhtml page its WebView last loaded and whether the title shows. The
 * helpers page and epubFolder are shared with the gray warning-light test, which reads and builds
 * the same URLs. Static Values flags are reset before each test.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChapterContentTest {

    @Before
    public void setUp() {
        Values.isDownloading = false;
        Values.ePubType = 0;
    }

    /**
     * Reads the URL last passed to the WebView, as recorded by its Robolectric shadow, not what
     * was rendered.
     */
    static String page(ChapterContent activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
    }

    static String epubFolder(int car) {
        return "file://" + IDGApp.getInstance().getCarPath(car) + "/m2_epub";
    }

    @Test
    public void showsTheTappedChapterAndTheInfoButtonOpensTheInfoEpub() throws Exception {
        TestContent.install(1, "en");
        Chapters chapters = ChaptersTest.openFromMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ListView) chapters.findViewById(R.id.list)).performItemClick(null, 2, 2);
        ChapterContent page = Robolectric.buildActivity(ChapterContent.class,
                shadowOf(chapters).getNextStartedActivity()).setup().get();

        // Tapping list position 2 loads page3: the page file number is the 0-based position plus
        // one.
        assertEquals(epubFolder(1) + "/.ar_homepage/OEBPS/page3.xhtml", page(page));
        assertEquals("Quick user guide", ((TextView) page.findViewById(R.id.txtView_title)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.info).performClick();
        // The info button finishes the current page before the info epub's page is started.
        assertTrue(page.isFinishing());
        ChapterContent info = Robolectric.buildActivity(ChapterContent.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(epubFolder(1) + "/.ar_info/OEBPS/page1.xhtml", page(info));
    }

    @Test
    public void buttonPageFromArLoadsTheButtonEpubWithoutTitle() throws Exception {
        TestContent.install(3, "en");
        // Index 12 here maps to page13.xhtml under .ar_button in car 3's folder, the same plus-one
        // rule as the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterContent.class)
                .putExtra("epubtype", 4).putExtra("typeepub", 4).putExtra("modelName", "radio").putExtra("index", 12);
        ChapterContent page = Robolectric.buildActivity(ChapterContent.class, intent).setup().get();

        assertEquals(epubFolder(3) + "/.ar_button/OEBPS/page13.xhtml", page(page));
        assertEquals(View.GONE, page.findViewById(R.id.txtView_title).getVisibility());
    }
}
