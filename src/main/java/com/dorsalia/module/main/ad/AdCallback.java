/*
 * Single-method callback that passes a GdtNativeAd to a listener for ad events.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.module.main.ad.nativead.GdtNativeAd;

public interface AdCallback {

    void onAdEvent(GdtNativeAd nativeAd);
}
