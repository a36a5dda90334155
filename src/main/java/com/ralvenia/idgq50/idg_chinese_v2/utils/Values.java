package com.ralvenia.idgq50.idg_chinese_v2.utils;

/**
 * App-wide state shared by the screens.
 */
public class Values {

    /**
     * The app's root folder on external storage (absolute); set by IDGApp.init at start.
     */
    public static String PATH;
    public static final String OnlyEnglish = "en";
    public static final String UNDERSCORE = "_";
    public static int carType;
    public static int ePubType;
    public static boolean isDownloading;
    public static boolean Already_Download_Language;
    public static boolean carDownloadfromMenu;
    public static boolean languageDownloadfromMenu;
    public static boolean tutorialfromMenu;
    public static String Warning_Light = "";

}
