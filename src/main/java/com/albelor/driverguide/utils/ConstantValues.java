/*
 * Shared strings. The dot-prefixed names equal the folder suffixes that EPubParser's constructor
 * appends for each guide section, and the ALERT_ values are status texts. KEY is the only field
 * that is not final, so any code may reassign it.
 */
package com.albelor.driverguide.utils;

public class ConstantValues {

	public static String KEY = "";

	public static final String ENGINE = ".ar_engine";

	public static final String WARRANTY = ".ar_warranty";

	public static final String BUTTON = ".ar_button";

	public static final String COMBIMETER = ".ar_combimeter";

	public static final String INFO = ".ar_info";

	public static final String TYRE = ".ar_tyre";

	public static final String HOME_PAGE = ".ar_homepage";

	public static final String ALERT_DOWNLOAD = "Downloading...";

	public static final String ALERT_COMPLETE = "Download complete ";

	public static final String ALERT_LOADING = "Loading...";

	public static final String ALERT_STATUS = "Status";
	
	public static final String ALERT_WAIT = "Please wait...";

}
