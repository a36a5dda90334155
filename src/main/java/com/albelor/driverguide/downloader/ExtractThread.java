/*
 * Runs on a worker thread and, unlike ExtractNotifyThread, never reports success. In
 * downloadCarAssets, onComplete(true) comes only once lang.zip is extracted. The archive is
 * deleted only when extraction succeeds.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Extracts assets.zip and then posts the next step; on failure it reports onComplete(false) instead.
 */
final class ExtractThread extends Thread{

	private DownloadManager manager;
	private final File zipFile;
	private final String destinationDir;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final Handler handler;
	private final Runnable runnable;

	ExtractThread(final DownloadManager manager, final File zipFile,
			final String destinationDir, final DownloaderStatus status, final boolean showDialog,
			final Handler handler, final Runnable runnable) {
		super();
		this.manager = manager;
		this.zipFile = zipFile;
		this.destinationDir = destinationDir;
		this.status = status;
		this.showDialog = showDialog;
		this.handler = handler;
		this.runnable = runnable;
	}

	@Override
	public final void run() {

		String fileName = zipFile.getAbsolutePath();

		try {
			ZipFile zipfile =new ZipFile(fileName);
			// Must run before extractAll, so an entry outside destinationDir stops the flow before
			// any file is created.
			checkEntries(zipfile, destinationDir);
			// Unzip
			zipfile.extractAll(destinationDir);
			System.out.println("Unzip Done");
			zipFile.delete();

		} catch (ZipException e) {
			e.printStackTrace();
			// The flow ends here: the failure is reported and the second stage is not started.
			status.onComplete(false);
			if(showDialog) {

				if(manager.progressDialog!=null && manager.progressDialog.isShowing())
					manager.progressDialog.dismiss();
			}
			return;
		}
		// Runs only after a successful extraction.
		handler.post(runnable);
	}

	/**
	 * Accepts an entry only if its canonical path equals the target or starts with the target plus
	 * a separator. Example: target /sd/car with entry ../etc resolves to /sd/etc and throws. A
	 * path under /sd/cars also fails the /sd/car/ prefix. A null header list skips the check.
	 */
	private static void checkEntries(final ZipFile zipfile, final String destinationDir) throws ZipException {
		try {
			String base = new File(destinationDir).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			List headers = zipfile.getFileHeaders();
			if (headers == null)
				return;
			for (Object header : headers) {
				String name = ((FileHeader) header).getFileName();
				String path = new File(base, name).getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(prefix))
					throw new ZipException("Entry is outside of the target dir: " + name);
			}
		} catch (IOException e) {
			// Turning IOException into ZipException sends canonicalisation failures down the same
			// failure path.
			throw new ZipException(e.getMessage());
		}
	}
}
