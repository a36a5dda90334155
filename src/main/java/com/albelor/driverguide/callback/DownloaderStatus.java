package com.albelor.driverguide.callback;

/**
 * Callback interface for the download process.
 */
public interface DownloaderStatus {
	/**
	 * Called when extraction of a downloaded archive finishes.
	 * @param callback True when the archive was unzipped, false when unzipping failed.
	 */
	public boolean onComplete(boolean callback);
	/**
	 * Called once the inputs are checked, before the source URL is tested and the download starts.
	 */
	public void init();
	/**
	 * Reports false when the source URL cannot be reached.
	 * @param url False when the URL did not answer with HTTP 200.
	 */
	public boolean urlReachable(boolean url);
	/**
	 * Reports false when no internet connection is available.
	 * @param url False when no connection exists.
	 */
	public boolean internetConnection(boolean url);
	/**
	 * Reports false when the destination directory does not exist.
	 * @param url False when the destination directory is missing.
	 */
	public boolean destinationExists(boolean url);
	/**
	 * Reports the download progress.
	 * @param completion Progress in percent.
	 */
	public void downloadCompletion(Float completion);
	/**
	 * Reports false when the source URL is empty "".
	 * @param sourcePath False when the source URL is empty "".
	 */
	public boolean sourcePath(boolean sourcePath);
	/**
	 * Reports false when the destination path is empty "".
	 * @param destinationPath False when the destination path is empty "".
	 */
	public boolean destinationPath(boolean destinationPath);
	/**
	 * Reports an error code.
	 * @param errorcode 2 when a download produced no file.
	 */
	public int onError(int errorcode);
	
}
