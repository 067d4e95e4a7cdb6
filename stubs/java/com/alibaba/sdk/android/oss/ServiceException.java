// Stand-in for the Aliyun OSS Android SDK's ServiceException: the storage server refused the
// request (for instance a missing or expired security token).
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private final String errorCode;
    private final String requestId;

    public ServiceException(String message, String errorCode, String requestId) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
