/*
 * Holds three compile-time boolean flags, each set to true.
 */
package com.ralvenia.idgq50.idg_chinese_v2.utils;

public class AppConfig {

    public static final boolean IS_APP_ONLINE = true;
    public static final boolean IS_PRODUCTION_LINK = true;
    public static final boolean IS_DEBUGGABLE = true;

}
