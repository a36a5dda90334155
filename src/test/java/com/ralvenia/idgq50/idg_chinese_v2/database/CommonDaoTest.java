/*
 * Runs the CommonDao singleton against Robolectric's database: an empty table, two inserted cars,
 * then each update method on car 2, checking after each that only the columns it names change and
 * that car 1 stays as inserted.
 */
package com.ralvenia.idgq50.idg_chinese_v2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDaoTest {

    private static void assertCar(CarInfo car, String status, String language, String versionName, int versionCode) {
        assertEquals(status, car.getStatus());
        assertEquals(language, car.getLanguage());
        assertEquals(versionName, car.getVersionName());
        assertEquals(versionCode, car.getVersionCode());
    }

    @Test
    public void queriesAndUpdatesTouchOnlyTheirColumnsOfTheirCar() {
        Context context = RuntimeEnvironment.getApplication();
        CommonDao dao = CommonDao.getInstance();
        // An empty table gives 0 here and null from getCarInfo.
        assertEquals(0, dao.getLastID(context));
        assertNull(dao.getCarInfo(context, 1));
        dao.insertInCarInfoTable(context, new CarInfo(2, "Q50", "0", "en", 0, "1.0", 1));
        dao.insertInCarInfoTable(context, new CarInfo(1, "Q30/QX30", "0", "en", 0, "1.0", 1));
        // Gives 2 though car 1 was inserted last, so the result does not follow insertion order.
        assertEquals(2, dao.getLastID(context));

        dao.updateCarStatus(context, 2, "1", "ar");
        assertCar(dao.getCarInfo(context, 2), "1", "ar", "1.0", 1);
        assertEquals(1, dao.getStatus(context, 2));
        dao.updateLanguageStatus(context, 2, "en");
        assertEquals("en", dao.getLanguageStatus(context, 2));
        // Without a language argument the update keeps the "en" set just before.
        dao.updateCarStatus(context, 2, "0");
        assertCar(dao.getCarInfo(context, 2), "0", "en", "1.0", 1);
        // Sets status and both version fields but leaves the language.
        dao.updateStatus(context, 2, "1", "2.0", 2);
        assertCar(dao.getCarInfo(context, 2), "1", "en", "2.0", 2);

        assertCar(dao.getCarInfo(context, 1), "0", "en", "1.0", 1);
        // Q30/QX30 comes first although it went in second.
        assertEquals("Q30/QX30", dao.getAllCarList(context).get(0).getName());
    }
}
