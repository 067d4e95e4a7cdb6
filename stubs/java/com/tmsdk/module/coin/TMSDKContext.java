// Stand-in for the TMSDK coin module's TMSDKContext: the GUID is assigned by the SDK's server,
// which is not reached, so there is none (empty string).
package com.tmsdk.module.coin;

public class TMSDKContext {

    public static String getGUID() {
        return "";
    }
}
