/*
 * Receives the URL check result for downloadLanguage. When the URL is reachable, Ion writes url to
 * destinationDir/lang.zip, with LangProgressListener reporting progress and LangCompletionCallback
 * handling the file. Otherwise it reports urlReachable(false) and closes the dialog, which ends
 * the flow.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;

import java.io.File;

final class LangDownloadCallback implements UrlCallBack {

	/**
	 * Package-visible so LangProgressListener and LangCompletionCallback reach the shared dialog
	 * through it.
	 */
	DownloadManager manager;
	private final String url;
	private final String destinationDir;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final String message;
	
	LangDownloadCallback(final DownloadManager manager, final String url, final String destinationDir, final DownloaderStatus status, final boolean showDialog, final String message) {
		
		this.manager = manager;
		this.url = url;
		this.destinationDir = destinationDir;
		this.status = status;
		this.showDialog = showDialog;
		this.message = message;
	}

	@Override
	public final void onComplete(boolean urlReachable) {
		if(urlReachable) {

			Ion.with(manager.context)
			.load(url)
			.progressHandler(new LangProgressListener(this, showDialog, message, status))

			.write(new File(destinationDir + "/lang.zip"))

			.setCallback(new LangCompletionCallback(this, status, showDialog, destinationDir));

		} else {

			status.urlReachable(false);
			if(showDialog) {

				if(manager.progressDialog!=null && manager.progressDialog.isShowing())
					manager.progressDialog.dismiss();
			}
		}
	}
}
