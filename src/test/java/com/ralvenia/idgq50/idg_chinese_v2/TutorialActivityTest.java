/*
 * Follows the menu's last row into the tutorial, checks its three pages, and checks that back only
 * finishes it. The static Values flags are set before the menu is created so it starts from a
 * known car and entry path.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4 from the menu (the first-download path is in LanguageSelectionActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void theMenuOpensTheTutorialAndLeavingGoesBack() {
        Values.carType = 2;
        Values.tutorialfromMenu = false;
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        android.widget.ListView list = menu.findViewById(R.id.lv_menulist);
        // The row is built through the adapter rather than taken from the list's laid-out
        // children; clicking its tutorial text is what queues the intent read just after.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.txtView_tutorial).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Starting the tutorial from the captured intent gives it whatever extras the menu put
        // there.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getAdapter().getCount());
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        // Null means back launched nothing new.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
