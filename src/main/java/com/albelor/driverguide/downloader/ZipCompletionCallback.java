/*
 * Handles the end of the lang.zip download in the second car stage. A null file means failure, so
 * it reports onError(2) and closes the dialog, printing any exception. Otherwise
 * ExtractNotifyThread unpacks into langPath and reports onComplete for the whole car download. A
 * DismissDialogRunnable then closes the dialog on this callback's thread.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class ZipCompletionCallback implements FutureCallback {

	private DownloadManager manager;
	private final DownloaderStatus status;
	private final boolean showDialog;
	/**
	 * Holds langPath from DownloadStarter, the directory where lang.zip was written.
	 */
	private final String destinationDir;

	ZipCompletionCallback(DownloadManager manager, final DownloaderStatus status,
			final boolean showDialog, final String destinationDir) {
		super();
		this.manager = manager;
		this.status = status;
		this.showDialog = showDialog;
		this.destinationDir = destinationDir;
	}

	@Override
	public final void onCompleted(final Exception e, final Object file) {

		File zippedfile = (File) file;
		System.out.println("Done");
		if(e!=null)
			e.printStackTrace();
		if(zippedfile==null) {
			System.out.println("DoneError");
			status.onError(2);

			if(showDialog) {

				if(manager.progressDialog!=null && manager.progressDialog.isShowing())
					manager.progressDialog.dismiss();
			}
		} else {

			System.out.println("Done" + zippedfile.getAbsolutePath());
			Handler h = new Handler();
			Runnable r = new DismissDialogRunnable(manager, showDialog);
			new ExtractNotifyThread(manager, zippedfile, destinationDir, status, showDialog, h, r).start();
		}
	}
}
