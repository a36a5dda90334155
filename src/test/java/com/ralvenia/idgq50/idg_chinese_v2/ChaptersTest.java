/*
 * Checks the quick user guide chapter list: its count and numbering, tapping a chapter, and the
 * search box that filters the adapter. openFromMenu reaches the screen through
 * TestContent.openFromMenu, and the analytics and chapter page tests also use it. text renders one
 * adapter row to read a field, so the checks see what the adapter would show rather than what is
 * on screen.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    @Before
    public void setUp() {
        Values.isDownloading = false;
        Values.ePubType = 0;
    }

    /** The menu's quick user guide row opens Chapters for the installed car and language. */
    static Chapters openFromMenu() {
        return TestContent.openFromMenu(3, Chapters.class);
    }

    /**
     * Builds the row afresh with getView and no recycled view, so it also works for rows the
     * ListView has not laid out.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheHomepageChaptersNumberedAndOpensTheTappedOne() throws Exception {
        TestContent.install(1, "en");
        Chapters chapters = openFromMenu();
        ListView list = chapters.findViewById(R.id.list);

        // Car 1's English sample has eight chapters; for English the number sits in the left field
        // and the right one is empty.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("1. ", text(list, 0, R.id.txt_view_numbering_left));
        assertEquals("", text(list, 0, R.id.txt_view_numbering_right));
        assertEquals("SAMPLE CHAPTER 8", text(list, 7, R.id.tv));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Position 4 is passed straight through as the index extra, and this list sends typeepub 2
        // for its chapters.
        list.performItemClick(null, 4, 4);
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ChapterContent.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("index", -1));
        assertEquals(2, next.getIntExtra("typeepub", 0));
    }

    @Test
    public void searchMatchesTitleOrTagAndTheCrossRestoresAll() throws Exception {
        TestContent.install(1, "en");
        Chapters chapters = openFromMenu();
        ListView list = chapters.findViewById(R.id.list);
        EditText search = chapters.findViewById(R.id.ed_txt_search);
        View cross = chapters.findViewById(R.id.img_view_cross);

        // Upper case with a trailing space still finds one chapter, SAMPLE CHAPTER 7. Its title
        // does not contain PARKING, so the match comes from a tag, and the row's txt_view_search
        // field shows.
        search.setText("PARKING ");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SAMPLE CHAPTER 7", text(list, 0, R.id.tv));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.txt_view_search).getVisibility());
        assertEquals(View.VISIBLE, cross.getVisibility());

        // A lower-case query finds the upper-case title SAMPLE CHAPTER 3, so title matching
        // ignores case.
        search.setText("chapter 3");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SAMPLE CHAPTER 3", text(list, 0, R.id.tv));

        // The cross clears the filter, hiding itself as INVISIBLE and the per-row search field as
        // GONE.
        cross.performClick();
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, cross.getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txt_view_search).getVisibility());
    }

    @Test
    public void arabicNumbersOnTheRightAndShowsAndFindsUtf8Titles() throws Exception {
        TestContent.install(2, "ar");
        Chapters chapters = openFromMenu();
        ListView list = chapters.findViewById(R.id.list);

        // For Arabic content the number moves to the right field as " .1" (space, dot, digit) and
        // the left field is empty.
        assertEquals(" .1", text(list, 0, R.id.txt_view_numbering_right));
        assertEquals("", text(list, 0, R.id.txt_view_numbering_left));
        assertEquals("مثال 1", text(list, 0, R.id.tv));

        ((EditText) chapters.findViewById(R.id.ed_txt_search)).setText("مثال 5");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("مثال 5", text(list, 0, R.id.tv));
    }
}
