/*
 * Runs the blocking URL check off the calling thread and stores the result in
 * manager.urlReachable. It then posts the runnable so the result is read on the Handler's thread.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.albelor.driverguide.connection.ConnectionCheck;

final class UrlCheckThread extends Thread{

	private DownloadManager manager;
	private final String url;
	private final Handler handler;
	private final Runnable runnable;

	UrlCheckThread(final DownloadManager manager, final String url, final Handler handler, final Runnable runnable) {
		super();
		this.manager = manager;
		this.url = url;
		this.handler = handler;
		this.runnable = runnable;
	}
	
	@Override
	public final void run() {
		try {
			manager.urlReachable  = ConnectionCheck.isURLReachable(manager.context, url);
		} catch (Exception e) {
			e.printStackTrace();
			manager.urlReachable = false;
		}
		handler.post(runnable);
	}
}
