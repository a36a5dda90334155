/*
 * Starts downloads: downloadCarAssets runs two fetch-and-extract stages and downloadLanguage runs
 * one. Each public method checks its inputs and reports the first problem through one
 * DownloaderStatus method. Otherwise it calls init and starts an asynchronous URL check whose
 * result reaches an Ion download callback. The instance holds state shared by all helper classes:
 * context for Ion and the checks, urlReachable passed between threads, and progressDialog, which
 * listeners update and callbacks dismiss.
 */
package com.albelor.driverguide.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;
import com.albelor.driverguide.connection.ConnectionCheck;

public class DownloadManager {

	Context context;
	public DownloadManager(Activity activity, Context context) {

		this.activity = activity;
		this.context = context;
	}
	/**
	 * Written by UrlCheckThread, then read by UrlReachableRunnable after the Handler post.
	 */
	boolean urlReachable = false;
	/**
	 * Replaced on each call made with showDialog true; stays null if no dialog was ever requested.
	 */
	ProgressDialog progressDialog = null;
	private Activity activity;

	/**
	 * The Handler binds to the calling thread, so urlCallBack runs there. The returned value is
	 * the field at call time, before the worker thread has finished.
	 */
	private boolean checkUrlReachable(boolean showDialog, String message, String url, UrlCallBack urlCallBack){

		if(showDialog) {
			progressDialog  = new ProgressDialog(activity);
			progressDialog.setTitle("Status");
			progressDialog.setMessage(message+"\n");
			progressDialog.show();
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		Handler handler = new Handler();
		Runnable runnable = new UrlReachableRunnable(this, urlCallBack);
		new UrlCheckThread(this, url, handler, runnable).start();

		return urlReachable;
	}
	
	/**
	 * Two stages: url is fetched to destinationDir/assets.zip and extracted, then langUrl is
	 * fetched to langPath/lang.zip and extracted.
	 */
	public void downloadCarAssets(boolean showDialog, String message, String url, final String destinationDir, final String langUrl, final String langPath, final DownloaderStatus status) {
		// Only one input error is reported: an empty url or langUrl takes precedence over an empty
		// destination. Only destinationDir is then tested for existence, not langPath.
		if("".equalsIgnoreCase(url) || "".equalsIgnoreCase(destinationDir) || "".equalsIgnoreCase(langUrl) || "".equalsIgnoreCase(langPath)) {
			if("".equalsIgnoreCase(url) || "".equalsIgnoreCase(langUrl)) {
				status.sourcePath(false);
			} else if("".equalsIgnoreCase(destinationDir) || "".equalsIgnoreCase(langPath)) {
				status.destinationPath(false);
			} 
		} else {
			if(!ConnectionCheck.isConnectedToInternet(context)) {
				status.internetConnection(false);
			} else if(!ConnectionCheck.isFilePathExists(destinationDir)) {
				status.destinationExists(false);
			} else {
				status.init();

				if(!checkUrlReachable(showDialog, message, url, new AssetsDownloadCallback(this, url, destinationDir, status, showDialog, message, langUrl, langPath))) {


				}
			}
		}
	}

	public void downloadLanguage(boolean showDialog, String message, String url, final String destinationDir, final DownloaderStatus status) {
		if("".equalsIgnoreCase(url) || "".equalsIgnoreCase(destinationDir)) {

			if("".equalsIgnoreCase(url)) {
				status.sourcePath(false);
			} else if("".equalsIgnoreCase(destinationDir)) {
				status.destinationPath(false);
			} 

		} else {
			// Unlike downloadCarAssets, the destination is checked before the internet connection.
			if(!ConnectionCheck.isFilePathExists(destinationDir)) {
				status.destinationExists(false);
			} else if(!ConnectionCheck.isConnectedToInternet(context)) {
				
				status.internetConnection(false);
			} else {

				status.init();

				if(!checkUrlReachable(showDialog, message, url, new LangDownloadCallback(this, url, destinationDir, status, showDialog, message))) {


				}
			}
		}
	}
}
