/*
 * Handles the end of the assets.zip download in downloadCarAssets. A null file means the download
 * failed, so it reports onError(2) and closes the progress dialog. Otherwise it starts
 * ExtractThread on the file and hands it a DownloadStarter. ExtractThread posts that starter only
 * after extraction succeeds, so the lang.zip download begins only once the assets are unpacked.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class AssetsCompletionCallback implements FutureCallback {

	/**
	 * Used only to reach the shared DownloadManager and its progress dialog.
	 */
	private AssetsDownloadCallback parent;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final String message;
	private final String destinationDir;
	private final String langUrl;
	private final String langPath;
	
	AssetsCompletionCallback(final AssetsDownloadCallback parent, final DownloaderStatus status, boolean showDialog, String message, String destinationDir, String langUrl, String langPath) {
		
		this.parent = parent;
		this.status = status;
		this.showDialog = showDialog;
		this.message = message;
		this.destinationDir = destinationDir;
		this.langUrl = langUrl;
		this.langPath = langPath;
	}
	
	@Override
	public final void onCompleted(final Exception e, final Object file) {

		File zipfile = (File) file;
		// An exception is only printed; whether the file is null decides the branch.
		if(e!=null)
			e.printStackTrace();
		if(zipfile==null) {
			
			status.onError(2);
			System.out.println("DoneError");
			
			if(showDialog) {
				
				if(parent.manager.progressDialog!=null && parent.manager.progressDialog.isShowing())
					parent.manager.progressDialog.dismiss();
			}
		} else {

			System.out.println("Done" + zipfile.getAbsolutePath());

			// Unzip the assets, then start the second download
			Handler h = new Handler();
			// The Handler above is bound to this callback's thread, so DownloadStarter runs there
			// and not on the extraction thread.
			Runnable r = new DownloadStarter(parent.manager, showDialog, message, langUrl, langPath, status);
			new ExtractThread(parent.manager, zipfile, destinationDir, status, showDialog, h, r).start();
		}
	}
}
