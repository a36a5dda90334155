/*
 * Extracts a downloaded zip on a worker thread, reports the outcome through status.onComplete,
 * then posts the given runnable, which closes the dialog. It is the last step of both flows, so in
 * downloadCarAssets onComplete(true) comes only after lang.zip is unpacked. Every entry is checked
 * before extraction, so nothing is written if any entry would land outside destinationDir.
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

final class ExtractNotifyThread extends Thread{

	private DownloadManager manager;
	private final File zipFile;
	private final String destinationDir;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final Handler handler;
	private final Runnable runnable;

	ExtractNotifyThread(final DownloadManager manager, final File zipFile,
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
			checkEntries(zipfile, destinationDir);
			// Unzip
			zipfile.extractAll(destinationDir);
			System.out.println("Unzip Done");
			// The zip is deleted only after a successful extraction; on failure it stays on disk.
			zipFile.delete();
			// Status callbacks here run on this worker thread, not on the Handler's thread.
			status.onComplete(true);
		} catch (ZipException e) {
			e.printStackTrace();
			status.onComplete(false);
			if(showDialog) {

				if(manager.progressDialog!=null && manager.progressDialog.isShowing())
					manager.progressDialog.dismiss();
			}
		}
		// Posted after success and after failure alike.
		handler.post(runnable);
	}

	/**
	 * Resolves each entry against the canonical target and requires the result to be the target
	 * itself or a path under it. Example: target /data/x with entry ../y resolves to /data/y,
	 * which lacks the prefix /data/x/, so it throws. The separator in the prefix stops /data/xy
	 * from passing as a path inside /data/x.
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
			// IO errors from canonicalisation become ZipException, so run reports them as a failed
			// extraction.
			throw new ZipException(e.getMessage());
		}
	}
}
