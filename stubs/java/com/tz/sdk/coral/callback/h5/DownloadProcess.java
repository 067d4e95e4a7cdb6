// Stand-in for the Coral ad SDK's DownloadProcess: an app download an H5 ad page asks for.
package com.tz.sdk.coral.callback.h5;

public interface DownloadProcess {
}
