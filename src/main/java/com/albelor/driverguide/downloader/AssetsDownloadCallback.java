/*
 * Receives the URL check result for downloadCarAssets and starts the first stage. When the URL is
 * reachable, Ion writes url to destinationDir/assets.zip, reports progress through
 * AssetsProgressListener and finishes in AssetsCompletionCallback. It carries langUrl and langPath
 * forward unchanged for the second stage. When the URL is unreachable, it reports
 * urlReachable(false), closes the dialog, and the flow stops.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;

import java.io.File;

final class AssetsDownloadCallback implements UrlCallBack {
	
	/**
	 * Package-visible so the progress and completion listeners reach the shared dialog through
	 * parent.manager.
	 */
	DownloadManager manager;
	private final String url;
	private final String destinationDir;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final String message;
	private final String langUrl;
	private final String langPath;
	
	AssetsDownloadCallback(final DownloadManager manager, final String url, final String destinationDir, final DownloaderStatus status, final boolean showDialog, final String message, final String langUrl, final String langPath) {
		
		this.manager = manager;
		this.url = url;
		this.destinationDir = destinationDir;
		this.status = status;
		this.showDialog = showDialog;
		this.message = message;
		this.langUrl = langUrl;
		this.langPath = langPath;
	}

	@Override
	public final void onComplete(boolean urlReachable) {
		if(urlReachable) {
			try {
				Ion.with(manager.context)
		        .load(url)
		        .progressHandler(new AssetsProgressListener(this, showDialog, message, status))
		        .write(new File(destinationDir + "/assets.zip"))
		        .setCallback(new AssetsCompletionCallback(this, status, showDialog, message, destinationDir, langUrl, langPath));
			} catch (Exception e) {
				// A failure while setting up the request is only printed; no status callback
				// fires.
				e.printStackTrace();
			}

		} else {

			status.urlReachable(false);
			
			if(showDialog) {

				if(manager.progressDialog!=null && manager.progressDialog.isShowing())
					manager.progressDialog.dismiss();
			}
		}
	}
}
