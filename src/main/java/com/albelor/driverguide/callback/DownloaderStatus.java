package com.albelor.driverguide.callback;

/**
 * Callback interface for the download process.
 */
public interface DownloaderStatus {
	/**
	 * Called when extraction of a downloaded archive finishes.
	 * @param success True when the archive was unzipped, false when unzipping failed.
	 */
	public boolean onComplete(boolean success);
	/**
	 * Called once the inputs are checked, before the source URL is tested and the download starts.
	 */
	public void init();
	/**
	 * Reports false when the source URL cannot be reached.
	 * @param reachable False when the URL did not answer with HTTP 200.
	 */
	public boolean urlReachable(boolean reachable);
	/**
	 * Reports false when no internet connection is available.
	 * @param connected False when no connection exists.
	 */
	public boolean internetConnection(boolean connected);
	/**
	 * Reports false when the destination directory does not exist.
	 * @param exists False when the destination directory is missing.
	 */
	public boolean destinationExists(boolean exists);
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
