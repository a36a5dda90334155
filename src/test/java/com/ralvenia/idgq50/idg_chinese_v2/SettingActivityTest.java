/*
 * Robolectric tests of SettingActivity, reached from the menu's Settings row after the launcher
 * has run and cars 3 and 2 are installed in Arabic. Car 2 is installed last, so it is the car in
 * use and car 1 is not downloaded. The tests read each row's car name and icon, follow the screens
 * its controls start, and remove a car through its confirmation dialogs. They check the folder and
 * the stored status before and after each step.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.adapter.SettingAdapter;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CommonDao dao = CommonDao.getInstance();
    /**
     * Built anew in openSettings before each test.
     */
    private SettingActivity settings;

    /** Cars 2 (in use) and 3 downloaded, car 1 not; Settings opened from the menu. */
    @Before
    public void openSettings() throws Exception {
        // Runs the launcher and grants its permissions first, as on a device.
        StartApp.open();
        // Installing 3 first and 2 last leaves Values.carType at 2 and the selected language at
        // "ar".
        for (int car = 3; car >= 2; car--) {
            TestContent.install(car, "ar");
            // Status "1" with "ar" marks each car as a finished download.
            dao.updateCarStatus(app, car, "1", "ar");
        }
        // Drops the intents queued by the launcher so the next one read is the menu's.
        shadowOf(app).clearNextStartedActivities();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_menulist);
        // Row 4 of the menu opens Settings.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private View row(int position) {
        RecyclerView recycler = settings.findViewById(R.id.recycler_view_setting);
        // Returns null for a row that is not laid out, which would make callers throw.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(int position) {
        // The resource id the row's icon was made from: download or cross.
        return shadowOf(((ImageView) row(position).findViewById(R.id.car1button)).getDrawable()).getCreatedFromResId();
    }

    private String clickAndNext(int position, int id) {
        row(position).findViewById(id).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Reported as "class:carType", with carType 0 when the extra is missing, or null when the
        // click starts nothing.
        return next == null ? null : next.getComponent().getClassName() + ":" + next.getIntExtra("carType", 0);
    }

    @Test
    public void settingsListCarsRemoveOneAndOpenLanguageSelection() {
        // The title comes out in Arabic because "ar" is the selected language.
        assertEquals("الإعدادات", settings.txtView_title.getText().toString());
        String[] names = {"Q30/QX30", "Q50", "QX50"};
        // Car 1, not downloaded, shows the download icon; the downloaded cars show a cross.
        int[] icons = {R.drawable.download, R.drawable.cross, R.drawable.cross};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.txt_view_q30)).getText().toString());
            assertEquals(icons[i], icon(i));
        }

        String language = LanguageSelectionActivity.class.getName();
        // The language control on row 2 opens language selection for car 3; the right side of the
        // undownloaded row 0 does the same for car 1.
        assertEquals(language + ":3", clickAndNext(2, R.id.car1button_lang));
        assertEquals(language + ":1", clickAndNext(0, R.id.layout_right));

        File car3 = new File(IDGApp.getInstance().getCarPath(3));
        // On a downloaded car that is not in use, the right side starts nothing and opens a
        // confirmation instead.
        assertNull(clickAndNext(2, R.id.layout_right));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first confirmation does not remove anything yet; the folder goes only after the
        // second one.
        assertTrue(car3.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(car3.exists());
        // Removal resets the stored status to 0 and the icon back to download, while car 2's
        // folder stays.
        assertEquals(0, dao.getStatus(app, 3));
        assertEquals(R.drawable.download, icon(2));
        assertTrue(new File(IDGApp.getInstance().getCarPath(2)).exists());
    }

    @Test
    public void carInUseCannotBeRemoved() {
        // Clears dialogs left from earlier, so a null latest dialog really means none was opened
        // here.
        ShadowAlertDialog.reset();
        // Row 1 is car 2, the car in use: its right side starts nothing and opens no dialog.
        assertNull(clickAndNext(1, R.id.layout_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, dao.getStatus(app, 2));
        assertTrue(new File(IDGApp.getInstance().getCarPath(2)).exists());

        // a scroll reuses that row's holder for car 3, which can still be removed
        RecyclerView recycler = settings.findViewById(R.id.recycler_view_setting);
        SettingAdapter.MyViewHolder holder = (SettingAdapter.MyViewHolder) recycler.findViewHolderForAdapterPosition(1);
        ((SettingAdapter) recycler.getAdapter()).onBindViewHolder(holder, 2);
        // Binding the same holder to position 2 turns the right side back on, so the disabled
        // state is not carried over to another car.
        assertTrue(holder.itemView.findViewById(R.id.layout_right).isEnabled());
    }
}
