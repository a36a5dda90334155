/*
 * Builds real zip files in a temporary folder and runs ExtractThread on them. The test joins the
 * thread and drains the main looper, so anything posted arrives before the asserts. A good archive
 * must be unpacked under the destination and start the follow-up runnable without calling
 * onComplete. An unreadable one must call onComplete(false) and not start it.
 */
package com.albelor.driverguide.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.albelor.driverguide.callback.DownloaderStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The first extraction stage of downloadCarAssets, run on local archives. */
@RunWith(RobolectricTestRunner.class)
public class ExtractThreadTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private final List<String> calls = new ArrayList<>();
	/**
	 * Only onComplete records anything; the other callbacks are fixed stubs.
	 */
	private final DownloaderStatus status = new DownloaderStatus() {
		@Override public boolean onComplete(boolean callback) { calls.add("onComplete " + callback); return false; }
		@Override public void init() {}
		@Override public boolean urlReachable(boolean url) { return false; }
		@Override public boolean internetConnection(boolean url) { return false; }
		@Override public boolean destinationExists(boolean url) { return false; }
		@Override public void downloadCompletion(Float completion) {}
		@Override public boolean sourcePath(boolean sourcePath) { return false; }
		@Override public boolean destinationPath(boolean destinationPath) { return false; }
		@Override public int onError(int errorcode) { return 0; }
	};

	private void extract(File zip, File out) throws Exception {
		// Records when extraction hands over to the follow-up step.
		Runnable next = () -> calls.add("next stage");
		// The thread gets a Handler on the main looper, so the looper is idled after join to run
		// whatever the thread posted to it.
		ExtractThread thread = new ExtractThread(null, zip, out.getPath(), status, false,
				new Handler(Looper.getMainLooper()), next);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void goodArchiveStartsTheNextStageAndABadOneReportsFailureInstead() throws Exception {
		File good = tmp.newFile("assets.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(good));
		zip.putNextEntry(new ZipEntry("car/icon.png"));
		zip.write(1);
		zip.close();
		extract(good, tmp.newFolder("good"));
		// The entry's folder path is kept under the destination.
		assertTrue(new File(tmp.getRoot(), "good/car/icon.png").exists());
		assertEquals("[next stage]", calls.toString());

		calls.clear();
		File bad = tmp.newFile("bad.zip");
		// Plain text under a .zip name, which zip reading rejects.
		Files.write(bad.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		extract(bad, tmp.newFolder("bad"));
		assertEquals("[onComplete false]", calls.toString());
	}
}
