// Stand-in for the Coral ad SDK's ADType: the kinds of ad the app requests.
package com.tz.sdk.core.ad;

public enum ADType {
    REWARD_VIDEO,
    CARD,
    APP_DOWNLOAD,
    SPLASH,
    BANNER
}
