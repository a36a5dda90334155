/*
 * Handles the end of the single lang.zip download in downloadLanguage. A null file means the
 * download failed, so it reports onError(2) and closes the dialog; any exception is only printed.
 * Otherwise ExtractNotifyThread unpacks into destinationDir and reports onComplete. It then posts
 * a DismissDialogRunnable through a Handler bound to this callback's thread.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class LangCompletionCallback implements FutureCallback {

	/**
	 * Used only for its package-visible manager, which holds the shared dialog.
	 */
	private LangDownloadCallback parent;
	private final DownloaderStatus status;
	private final boolean showDialog;
	private final String destinationDir;
	
	LangCompletionCallback(LangDownloadCallback parent, final DownloaderStatus status, final boolean showDialog, final String destinationDir) {
		
		this.parent = parent;
		this.status = status;
		this.showDialog = showDialog;
		this.destinationDir = destinationDir;
	}

	@Override
	public final void onCompleted(final Exception e, final Object file) {
		
		File zipfile = (File) file;
		System.out.println("Done");
		if(e!=null)
			e.printStackTrace();
		if(zipfile==null) {
			System.out.println("DoneError");
			status.onError(2);

			if(showDialog) {

				if(parent.manager.progressDialog!=null && parent.manager.progressDialog.isShowing())
					parent.manager.progressDialog.dismiss();
			}
		} else {

			System.out.println("Done" + zipfile.getAbsolutePath());
			Handler h = new Handler();
			Runnable r = new DismissDialogRunnable(parent.manager, showDialog);
			new ExtractNotifyThread(parent.manager, zipfile, destinationDir, status, showDialog, h, r).start();
		}
	}
}
