/*
 * Static checks that DownloadManager uses before and during downloads: whether a network is up,
 * whether a path exists, and whether a URL answers with HTTP 200.
 */
package com.albelor.driverguide.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionCheck {

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Needs an active network that is both available and connected; with no active network the
		// result is false.
		if(connec.getActiveNetworkInfo()!=null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected())
			return true;
		return false;
	}
	
	public static boolean isFilePathExists(String path) {
		File file = new File(path);
		// True for any existing file or directory at the path.
		return file.exists()?true:false;
	}
	
	/**
	 * Blocks on network I/O, so it runs on UrlCheckThread rather than on the main thread, where
	 * Android rejects network calls.
	 */
	public static boolean isURLReachable(Context context, String urlString) {
		
		ConnectivityManager conMgr;
		conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null  && activeNetwork.isConnected()) {

			HttpURLConnection urlc = null;
			try {
				URL url = new URL(urlString);
				urlc = (HttpURLConnection) url.openConnection();
				urlc.setConnectTimeout(30 * 1000); 
				urlc.connect();
				int responseCode = urlc.getResponseCode();
				// Only status 200 counts as reachable; any other code, a timeout or an IOException
				// gives false.
				return (responseCode == HttpURLConnection.HTTP_OK);
			} catch (IOException e) {
				return false;
			} finally {
				if (urlc != null)
					urlc.disconnect();
			}
		}
		return false;
	}

}
