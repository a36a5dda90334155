/*
 * Reports whether the device has a usable network. It asks ConnectivityManager for the active
 * network and returns true only when one exists and is both available and connected.
 */
package com.ralvenia.idgq50.idg_chinese_v2.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class DetectConnection {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }

}
