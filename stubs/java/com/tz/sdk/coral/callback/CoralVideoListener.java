// Stand-in for the Coral ad SDK's CoralVideoListener: the ad callbacks plus video finish/close.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;

public abstract class CoralVideoListener extends CoralADListener {

    public boolean onVideoFinished(CoralAD ad, String rewardType) {
        return false;
    }

    public boolean onVideoClosed(CoralAD ad, String rewardType) {
        return false;
    }
}
