// Stand-in for the Aliyun OSS Android SDK's PutObjectResult: a stored object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {

    private final String eTag;

    public PutObjectResult(String requestId, String eTag) {
        super(requestId);
        this.eTag = eTag;
    }

    /** The MD5 of the stored bytes, upper-case hex. */
    public String getETag() {
        return eTag;
    }
}
