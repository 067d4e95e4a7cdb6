// Stand-in for the Coral ad SDK's CoralAD: one loaded ad, with no content.
package com.tz.sdk.coral.ad;

import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;

public class CoralAD {
    private final ADType type;
    private final ADSource source;

    public CoralAD(ADType type, ADSource source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public String toString() {
        return "CoralAD{type=" + type + ", source=" + source + "}";
    }
}
