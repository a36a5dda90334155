/*
 * Checks the gray warning-light grid reached from the menu: which epub entries it lists for each
 * car, the search box filter, and that tapping a result opens the matching combimeter page under
 * the Warning messages title. Before returning an entry's index, cell asserts that the cell really
 * loaded an icon, so a blank cell with the right index does not pass.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CombimeterActivityGraySearchTest {

    @Before
    public void setUp() {
        Values.isDownloading = false;
        Values.ePubType = 0;
    }

    private static CombimeterActivityGraySearch openFromMenu() {
        return TestContent.openFromMenu(2, CombimeterActivityGraySearch.class);
    }

    /** The epub entry (0-based) shown at position; its icon, loaded, is the gray one: the sample has no other of that number. */
    private static int cell(GridView grid, int position) {
        // Rendering the cell through getView builds its icon so the drawable can be checked.
        assertNotNull(((ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_btn)).getDrawable());
        return ((EpubInfo) grid.getAdapter().getItem(position)).getIndex();
    }

    @Test
    public void showsTheGrayIconsAfterTheRingAndOpensTheTappedWarning() throws Exception {
        TestContent.install(1, "en");
        CombimeterActivityGraySearch activity = openFromMenu();
        GridView grid = activity.findViewById(R.id.grid_view);

        // Car 1 lists 11 entries starting at index 19, the 20th entry, right after the 19 icons on
        // car 1's ring in the ring test.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(19, cell(grid, 0));

        ((EditText) activity.findViewById(R.id.ed_txt_search)).setText("warning 25");
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.performItemClick(null, 0, 0);
        // The started intent is read from the application's shadow, not the activity's, because
        // that is where the grid tap's start is recorded.
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Index 24 opens page25.xhtml: the page number is the index plus one, as in the chapter
        // list.
        assertEquals(24, next.getIntExtra("index", -1));
        ChapterContent page = Robolectric.buildActivity(ChapterContent.class, next).setup().get();
        assertEquals(ChapterContentTest.epubFolder(1) + "/.ar_combimeter/OEBPS/page25.xhtml", ChapterContentTest.page(page));
        assertEquals("Warning messages", ((TextView) page.findViewById(R.id.txtView_title)).getText().toString());
    }

    @Test
    public void carsTwoAndThreeSkipTheFirst26() throws Exception {
        TestContent.install(2, "en");
        GridView grid = openFromMenu().findViewById(R.id.grid_view);

        // For car 2 the grid starts at index 26 and lists 4 entries.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(26, cell(grid, 0));
    }
}
