/*
 * Reports progress for the second car stage, the lang.zip download started by DownloadStarter. It
 * rounds as AssetsProgressListener does but reaches the shared DownloadManager directly.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class CarProgressListener implements ProgressCallback {

	private DownloadManager manager;
	private final boolean showDialog;
	private final String message;
	private final DownloaderStatus status;

	CarProgressListener(final DownloadManager manager, final boolean showDialog,
			final String message, final DownloaderStatus status) {
		super();
		this.manager = manager;
		this.showDialog = showDialog;
		this.message = message;
		this.status = status;
	}

	@Override
	public final void onProgress(long downloaded, long total) {
		
		System.out.println(downloaded + " / " + total);
		float percent = (Float.parseFloat(String.valueOf(downloaded)) / Float.parseFloat(String.valueOf(total)))*100;
		System.out.println(String.valueOf(percent));

		// With a dialog the value goes out on a 0 to 100 scale, labelled 2/2. Without one it is
		// halved and 50 is added, so 50.0 becomes 75.0 and the scale continues where stage one
		// ended.
		if(showDialog) {

			if(manager.progressDialog != null)
				manager.progressDialog.setMessage(message+"\nDownload complete  2/2 ... "+new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()+"%");
			this.status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());

		} else
			this.status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()/2+50); 
	}
}
