package com.ralvenia.idgq50.idg_chinese_v2;

import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.lingala.zip4j.core.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: puts a car's content on the device as a finished download leaves it, from the
 * packs that the content server's stand-in (stubs/content/make_packs.py) builds.
 */
public final class TestContent {

    public static File pack(int carType, String name) throws Exception {
        File zip = new File("stubs/content/car" + carType + "/" + name + ".zip");
        if (!zip.exists() && new ProcessBuilder("python3", "stubs/content/make_packs.py").inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("make_packs.py failed");
        return zip;
    }

    /** Unpacks the car's assets and language packs and selects that car and language. */
    public static void install(int carType, String lang) throws Exception {
        new ZipFile(pack(carType, "assets")).extractAll(Values.PATH);
        new ZipFile(pack(carType, lang)).extractAll(IDGApp.getInstance().getCarPath(carType) + "/m2_epub");
        Values.carType = carType;
        new PreferenceUtil(RuntimeEnvironment.getApplication()).setSelectedLang(lang);
    }

    /** Taps the menu's row and opens the screen that it starts, as the user does. */
    public static <T extends Activity> T openFromMenu(int row, Class<T> screen) {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        ((ListView) menu.findViewById(R.id.lv_menulist)).performItemClick(null, row, row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
