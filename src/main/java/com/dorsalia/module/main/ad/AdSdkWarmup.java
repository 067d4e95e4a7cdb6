/*
 * Two static methods that take a Context; neither body does any work as shown.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;

public class AdSdkWarmup {

    public static void prefetchAd(Context context) {
    }

    public static void releaseAd(Context context) {

    }
}
