/*
 * Robolectric tests of MenuActivity built with or without a "transition" extra. They check the row
 * titles, the screen each row and footer control starts, and the Values flags those controls set.
 * They also check that closing slides the menu out with the right_out animation. Each test starts
 * from car type 2 and cleared flags in the static Values.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Index 0 is null because the Home row is checked on its own, its result depending on the
     * transition extra; the others map row position to the screen started.
     */
    private static final Class<?>[] ROWS = {null, CombimeterActivity.class, CombimeterActivityGraySearch.class, Chapters.class, SettingActivity.class};

    @Before
    public void reset() {
        // The language control passes Values.carType on as its carType extra, so this value is
        // what the test expects to see there.
        Values.carType = 2;
        // These static flags persist across tests; the footer checks below need them false
        // beforehand to prove the clicks set them.
        Values.carDownloadfromMenu = Values.tutorialfromMenu = Values.languageDownloadfromMenu = false;
    }

    private static MenuActivity menu(String transition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("transition", transition);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static Intent clickRow(MenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.lv_menulist);
        // Clicks the row's child view at that position; returns null when the click starts no
        // screen.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static Intent click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void assertSlidAway(MenuActivity menu) {
        assertTrue(menu.isFinishing());
        // A slide-away is finishing plus the right_out exit animation queued by
        // overridePendingTransition.
        assertEquals(R.anim.right_out, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void menuRowsAndFooterOpenTheirScreens() {
        MenuActivity menu = menu("fromHome");
        ListView list = menu.findViewById(R.id.lv_menulist);
        String[] titles = {"Home", "Warning lights", "Warning messages", "Quick user guide", "Settings"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        assertEquals("Car selection", ((TextView) menu.findViewById(R.id.txtView_car_selection)).getText().toString());

        // Home from Home just closes the menu; from elsewhere it brings Home back
        assertNull(clickRow(menu, 0));
        assertSlidAway(menu);
        // With no transition extra the Home row starts HomeActivity instead of only closing.
        Intent home = clickRow(menu(null), 0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masks out the other flags, so only CLEAR_TOP is required.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (int i = 1; i < ROWS.length; i++) {
            // A fresh menu for each row, because a clicked row finishes the menu it was in.
            menu = menu("fromHome");
            assertEquals(ROWS[i].getName(), clickRow(menu, i).getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }

        assertEquals(CarDownloadActivity.class.getName(), click(menu("fromHome"), R.id.txtView_car_selection).getComponent().getClassName());
        assertTrue(Values.carDownloadfromMenu);
        Intent tutorial = click(menu("fromHome"), R.id.txtView_tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("activity", tutorial.getStringExtra("from"));
        assertTrue(Values.tutorialfromMenu);
        Intent language = click(menu("fromHome"), R.id.txtView_languageselection);
        assertEquals(LanguageSelectionActivity.class.getName(), language.getComponent().getClassName());
        // The carType extra carries Values.carType, set to 2 in reset.
        assertEquals(2, language.getIntExtra("carType", 0));
        assertTrue(Values.languageDownloadfromMenu);

        // the close control and back slide it away
        assertNull(click(menu = menu("fromHome"), R.id.layout_close));
        assertSlidAway(menu);
        menu = menu("fromHome");
        // A new menu is not finishing until back is pressed.
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertSlidAway(menu);
    }
}
