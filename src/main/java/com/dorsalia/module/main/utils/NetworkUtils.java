/*
 * Reports whether the device has an active network. From API 23 it checks the active network's
 * transports; before that it asks the active NetworkInfo whether it is connected.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

    private static List<String> lastDNSList = new ArrayList<String>();

    /**
     * 检测当前的网络状态
     *
     * @param context
     * @return true 表示网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Delegates to isNetworkConnected with no extra checks.
        return isNetworkConnected(context);
    }

    /**
     * 检测当前网络是否处于连接状态
     *
     * @param context
     * @return true 表示网络可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                // Missing capabilities leave the result false.
                if (capabilities != null) {
                    // Only the presence of a transport is checked. An active network with none of
                    // these three transports gives false.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        result = true;
                    }
                }
            } else {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    result = true;
                }
            }
        }

        return result;
    }
}
