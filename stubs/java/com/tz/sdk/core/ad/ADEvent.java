// Stand-in for the Coral ad SDK's ADEvent: the app-download lifecycle events the app reports.
package com.tz.sdk.core.ad;

public enum ADEvent {
    Download_Start,
    Download_Success,
    Install_Success,
    Activated
}
