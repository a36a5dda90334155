/*
 * Posted by UrlCheckThread after it stores its result. It reads manager.urlReachable on the
 * Handler's thread and passes it to the waiting download callback.
 */
package com.albelor.driverguide.downloader;

import com.albelor.driverguide.callback.UrlCallBack;

final class UrlReachableRunnable implements Runnable{

	private DownloadManager manager;
	private final UrlCallBack callback;

	UrlReachableRunnable(DownloadManager manager, final UrlCallBack callback) {
		super();
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void run() {
		
		if(manager.urlReachable)
			callback.onComplete(true);
		else
			callback.onComplete(false);
	}
}
