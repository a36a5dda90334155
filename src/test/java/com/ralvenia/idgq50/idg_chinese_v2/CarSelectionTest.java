package com.ralvenia.idgq50.idg_chinese_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Job 1, car selection, from the app's start (StartApp.open: launch, grant, list shown). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CarSelectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonDao dao = CommonDao.getInstance();

    @Before
    public void reset() {
        Values.carType = 0;
        Values.carDownloadfromMenu = false;
        CarDownloadActivity.carType = 0;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would make
     * this throw a NullPointerException.
     */
    private static View row(CarDownloadActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Car 1 downloaded on an earlier run (as LanguageSelectionActivity leaves it). */
    private void downloadCar1() throws Exception {
        TestContent.install(1, "en");
        // Status "1" with language "en" is the state that the next start shows as "Explore now"
        // for car 1.
        dao.updateCarStatus(context, 1, "1", "en");
        new PreferenceUtil(context).setIsFirstTime(false);
    }

    @Test
    public void firstStartSeedsAndListsTheCarsAndANewCarOpensLanguageSelection() throws Exception {
        CarDownloadActivity activity = StartApp.open();

        // Right after the first start the database holds the three seeded cars in this order, each
        // not downloaded (status "0") at version code 1.
        ArrayList<CarInfo> cars = dao.getAllCarList(context);
        assertEquals(3, cars.size());
        String[] names = {"Q30/QX30", "Q50", "QX50"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], cars.get(i).getName());
            assertEquals("0", cars.get(i).getStatus());
            assertEquals(1, cars.get(i).getVersionCode());
            assertEquals(names[i], ((TextView) row(activity, i, R.id.car_name)).getText().toString());
            assertEquals("Download now", ((TextView) row(activity, i, R.id.txtView_download)).getText().toString());
        }

        // Tapping the bottom image of the third, undownloaded row starts language selection with
        // carType 3, the 1-based car number.
        row(activity, 2, R.id.img_view_bottom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("carType", 0));
    }

    @Test
    public void aDownloadedCarOpensHome() throws Exception {
        StartApp.open();
        downloadCar1();
        CarDownloadActivity activity = StartApp.open();

        assertNull(ShadowDialog.getLatestDialog()); // same version code: no new download
        assertEquals("Explore now", ((TextView) row(activity, 0, R.id.txtView_download)).getText().toString());
        row(activity, 0, R.id.img_view_bottom).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap also records car 1 in the static Values.carType.
        assertEquals(1, Values.carType);
    }

    @Test
    public void car1StoredUnderAnotherVersionIsDownloadedAgain() throws Exception {
        StartApp.open();
        downloadCar1();
        // Rewriting car 1's row with these values makes the next start select car 1 and open a
        // download dialog even though the car is marked downloaded.
        dao.updateStatus(context, 1, "1", "0.9", 0);
        StartApp.open();

        assertEquals(1, Values.carType);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The message is the car name, a newline and "Downloading: ", with no progress yet.
        assertEquals(IDGApp.getInstance().getCarName(1) + "\nDownloading: ", shadowOf(dialog).getMessage().toString());
    }

    /** Car 1's forced download (as above) from a content server of this handler, until it ends. */
    private void forcedDownloadFrom(HttpHandler handler, BooleanSupplier ended) throws Exception {
        StartApp.open();
        downloadCar1();
        dao.updateStatus(context, 1, "1", "0.9", 0);
        // The port is fixed, so HttpServer.create fails with a bind error if another process
        // already holds 8000.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", handler);
        server.start();
        try {
            StartApp.open();
            // For up to 30 s of real time, idle the main looper every 50 ms so that callbacks
            // posted by the download can run, stopping early once ended reports true.
            for (long end = System.currentTimeMillis() + 30000; !ended.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50))
                shadowOf(Looper.getMainLooper()).idle();
            // A further 3 s of idling lets work that follows the end condition finish before the
            // caller asserts.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50))
                shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopping in finally frees the port even when opening or waiting throws.
            server.stop(0);
        }
    }

    @Test
    public void aForcedDownloadThatKeepsFailingIsTriedOnceMore() throws Exception {
        byte[] assets = Files.readAllBytes(TestContent.pack(1, "assets").toPath());
        AtomicInteger requests = new AtomicInteger();
        forcedDownloadFrom(exchange -> { // each try checks the URL, then its download breaks off
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, assets.length);
            // Declaring the full length but writing only half the bytes before closing cuts every
            // body short, so each download fails partway.
            exchange.getResponseBody().write(assets, 0, assets.length / 2);
            exchange.close();
        }, () -> requests.get() >= 4);
        // Two tries, each making a URL check plus a broken download, give 4 requests. The count
        // pins that no third try follows.
        assertEquals(4, requests.get());
    }

    @Test
    public void aForcedDownloadWhoseLanguagePackIsNoZipKeepsTheOldVersion() throws Exception {
        byte[] assets = Files.readAllBytes(TestContent.pack(1, "assets").toPath());
        byte[] notAZip = "not a zip".getBytes();
        AtomicBoolean languageSent = new AtomicBoolean();
        forcedDownloadFrom(exchange -> {
            // Only the assets pack path gets the real zip; any other request, the language pack
            // included, gets plain text.
            byte[] body = exchange.getRequestURI().getPath().equals("/car1/assets.zip") ? assets : notAZip;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Becomes true at the first non-zip reply and stays true after it; the end condition
            // also waits for the dialog to be hidden.
            languageSent.compareAndSet(false, body == notAZip);
        }, () -> languageSent.get() && !ShadowDialog.getLatestDialog().isShowing());
        // Version code 0 is what the rewrite above left, so the failed language pack did not
        // advance it.
        assertEquals(0, dao.getAllCarList(context).get(0).getVersionCode());
    }
}
