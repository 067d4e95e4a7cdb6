// Stand-in for the Coral ad SDK's ADSource: where ads are requested from.
package com.tz.sdk.core.ad;

public enum ADSource {
    CORAL
}
