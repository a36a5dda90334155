package com.ralvenia.idgq50.idg_chinese_v2.utils;

import android.util.Log;

public class Logger {

    /**
     * Logs only in debuggable builds (AppConfig.IS_DEBUGGABLE).
     */
    public static void error(String tag, String msg) {
        if (AppConfig.IS_DEBUGGABLE) {
            Log.e(tag, msg);
        }
    }

}
