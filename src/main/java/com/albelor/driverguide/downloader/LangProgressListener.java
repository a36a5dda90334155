/*
 * Reports progress for the one-stage language download as a percentage rounded half-up to two
 * decimals.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class LangProgressListener implements ProgressCallback {

	private LangDownloadCallback parent;
	private final boolean showDialog;
	private final String message;
	private final DownloaderStatus status;
	
	LangProgressListener(final LangDownloadCallback parent, final boolean showDialog, final String message, final DownloaderStatus status) {
		
		this.parent = parent;
		this.showDialog = showDialog;
		this.message = message;
		this.status = status;
	}

	@Override
	public final void onProgress(long downloaded, long total) {
		System.out.println(downloaded + " / " + total);
		// Example: 300 of 1200 bytes gives 25.0.
		float percent = (Float.parseFloat(String.valueOf(downloaded)) / Float.parseFloat(String.valueOf(total)))*100;
		// Both branches report the full 0 to 100 scale because there is no second stage; the
		// dialog, when present, labels it 1/1.
		if(showDialog) {

			if(parent.manager.progressDialog != null)
				parent.manager.progressDialog.setMessage(message+"\nDownload complete  1/1 ... "+new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()+"%");
			status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
		} else {

			status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
		}
	}

}
