// Stand-in for the Aliyun OSS Android SDK's OSSResult: what every answer of the storage server carries.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {

    private final String requestId;

    public OSSResult(String requestId) {
        this.requestId = requestId;
    }

    /** The server's id of the request, or null when it gives none. */
    public String getRequestId() {
        return requestId;
    }
}
