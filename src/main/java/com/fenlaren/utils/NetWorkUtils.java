/*
 * Reports connectivity from ConnectivityManager's active network.
 */
package com.fenlaren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks. */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as not connected.
        return info != null && info.isConnected();
    }
}
