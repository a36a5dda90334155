package com.albelor.driverguide.callback;

/**
 * Callback for the URL reachability check in {@link com.albelor.driverguide.downloader.DownloadManager}.
 *
 */
public interface UrlCallBack {
	/**
	 * Runs on the Handler passed to UrlCheckThread, after the reachability check has finished.
	 */
	public void onComplete(boolean urlReachable);
}
