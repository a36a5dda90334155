/*
 * Holds user-facing text as public static String fields, grouped into menu labels, alert-dialog
 * strings and initialization or license failure messages. Nothing here is computed; callers read
 * the fields directly by class name. None of the fields are final, so any code can reassign a
 * value at runtime, and every later reader sees the new text.
 */
package com.albelor.driverguide.arconfig;

/**
 * All members are static, so no instance is needed to reach them.
 */
public class ARValues {
	//---- Menu strings
	public static String MENU_BACK = "Vuforia Samples";
	public static String MENU_DATASETS = "DATASETS";
	public static String MENU_EXTENDED_TRACKING = "Extended Tracking";
	public static String MENU_CAMERA = "CAMERA";
	/**
	 * Front and Rear are the two choices listed under the CAMERA heading.
	 */
	public static String MENU_CAMERA_FRONT = "Front";
	public static String MENU_CAMERA_BACK = "Rear";
	public static String MENU_FLASH = "Flash";
	/**
	 * Each toggle has a paired on and off message, one for each direction that can fail.
	 */
	public static String MENU_FLASH_ERROR_ON = "Unable to turn on flash";
	public static String MENU_FLASH_ERROR_OFF = "Unable to turn off flash";
	public static String MENU_CONTAUTOFOCUS = "Autofocus";
	public static String MENU_CONTAUTOFOCUS_ERROR_ON = "Unable to activate Continuous Auto-Focus";
	public static String MENU_CONTAUTOFOCUS_ERROR_OFF = "Unable to deactivate Continuous Auto-Focus";
	public static String MENU_CHARACTER_MODE = "Character Mode";
	/**
	 * Four color button labels, listed after the character mode entry.
	 */
	public static String MENU_BUTTON_RED = "Red";
	public static String MENU_BUTTON_YELLOW = "Yellow";
	public static String MENU_BUTTON_GREEN = "Green";
	public static String MENU_BUTTON_BLUE = "Blue";
	//--- Init error message
	// Strings for AlertDialog
	public static String BUTTON_OK = "OK";
	public static String INIT_ERROR = "Error";
	// Specific Messages for each error code
	public static String INIT_ERROR_NO_CAMERA_ACCESS = "Failed to initialize Vuforia. Camera not accessible";
	/**
	 * Each message in this group matches one initialization or license failure; which one is shown
	 * is decided by calling code.
	 */
	public static  String INIT_ERROR_DEVICE_NOT_SUPPORTED = "Failed to initialize Vuforia. This device is not supported.";
	public static  String INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT = "Unable to contact server. Please try again later.";
	public static  String INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT = "No network available. Please make sure you are connected to the Internet.";
	public static  String INIT_LICENSE_ERROR_INVALID_KEY = "Invalid Key used. Please make sure you are using a valid Vuforia App Key.";
	public static  String INIT_LICENSE_ERROR_CANCELED_KEY = "This app license key has been canceled and may no longer be used. Please get a new license key.";
	public static  String INIT_LICENSE_ERROR_MISSING_KEY = "Vuforia App key is missing. Please get a valid key, by logging into your account at developer.vuforia.com and creating a new project.";
	public static  String INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH = "Vuforia App key is not valid for this product. Please get a valid key, by logging into your account at developer.vuforia.com and choosing the right product type during project creation.";
	/**
	 * Holds the same text as the product-type mismatch message, so both cases read identically to
	 * the user.
	 */
	public static  String INIT_LICENSE_ERROR_MISMATCH_KEY = "Vuforia App key is not valid for this product. Please get a valid key, by logging into your account at developer.vuforia.com and choosing the right product type during project creation.";
	public static String INIT_LICENSE_ERROR_UNKNOWN_ERROR = "Failed to initialize Vuforia.";
	// Object Dataset not found
	public static String INIT_OBJECT_DATASET_NOT_FOUND = "Please scan an object and load a database";
	public static String INIT_OBJECT_DATASET_NOT_FOUND_TITLE = "Database not found";
}
