/*
 * Turns byte counts for assets.zip into a percentage rounded half-up to two decimals. It reports
 * that value to the status callback and also writes it into the dialog when one is shown.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class AssetsProgressListener implements ProgressCallback {

	private AssetsDownloadCallback parent;
	private final boolean showDialog;
	private final String message;
	private final DownloaderStatus status;
	
	AssetsProgressListener(final AssetsDownloadCallback parent, boolean showDialog, String message, DownloaderStatus status) {
		
		this.parent = parent;
		this.showDialog = showDialog;
		this.message= message;
		this.status= status;
	}
	
	@Override
	public final void onProgress(long downloaded, long total) {
		System.out.println(downloaded + " / " + total);
		// Example: 512 of 1024 bytes gives 50.0.
		float percent = (Float.parseFloat(String.valueOf(downloaded)) / Float.parseFloat(String.valueOf(total)))*100;

		// With a dialog the value is reported on a 0 to 100 scale and labelled stage 1/2. Without
		// one it is halved to 0 to 50 so the two car stages share one scale, so 50.0 becomes 25.0.
		if(showDialog) {
			
			if(parent.manager.progressDialog != null)
				parent.manager.progressDialog.setMessage(message+"\nDownload complete  1/2 ... "+new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()+"%");
			status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
		} else
			status.downloadCompletion(new BigDecimal(Float.toString(percent)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()/2);
	
		
	}

}
