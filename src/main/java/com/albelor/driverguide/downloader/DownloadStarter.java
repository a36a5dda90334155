/*
 * Starts the lang.zip download. CarProgressListener reports progress, mapped to 50 to 100 when no
 * dialog is shown, and ZipCompletionCallback extracts the file into langPath before the dialog
 * closes.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

/**
 * Second stage of downloadCarAssets; it runs once assets.zip has been extracted.
 */
final class DownloadStarter implements Runnable {

	private DownloadManager manager;
	private final boolean showDialog;
	private final String message;
	private final String langUrl;
	private final String langPath;
	private final DownloaderStatus status;
	
	DownloadStarter(DownloadManager manager, final boolean showDialog,
			final String message, final String langUrl, final String langPath,
			final DownloaderStatus status) {
		
		this.manager = manager;
		this.showDialog = showDialog;
		this.message = message;
		this.langUrl = langUrl;
		this.langPath = langPath;
		this.status = status;
	}

	/**
	 * Runs on the thread of the Handler created in AssetsCompletionCallback. The Ion call returns
	 * at once and the download continues asynchronously.
	 */
	@Override
	public final void run() {
		
		// Loads langUrl and writes to langPath/lang.zip.
		Ion.with(manager.context)
		.load(langUrl)
		.progressHandler(new CarProgressListener(manager, showDialog, message, status))

		.write(new File(this.langPath + "/lang.zip"))
		.setCallback(new ZipCompletionCallback(manager, status, showDialog, this.langPath));
	}
}
