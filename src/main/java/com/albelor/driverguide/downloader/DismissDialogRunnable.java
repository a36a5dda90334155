/*
 * Final step posted after ExtractNotifyThread: closes the shared progress dialog on the Handler's
 * thread. It does nothing if no dialog was requested or the dialog is not showing.
 */
package com.albelor.driverguide.downloader;

final class DismissDialogRunnable implements Runnable {

	private DownloadManager manager;
	private final boolean showDialog;
	
	DismissDialogRunnable(final DownloadManager manager, final boolean showDialog) {
		
		this.manager = manager;
		this.showDialog = showDialog;
	}

	@Override
	public final void run() {
		if(showDialog) {

			if(manager.progressDialog!=null && manager.progressDialog.isShowing())
				manager.progressDialog.dismiss();
		}
	}
}
