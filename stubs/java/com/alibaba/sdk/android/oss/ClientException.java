// Stand-in for the Aliyun OSS Android SDK's ClientException: a failure on this side (file not
// readable, server not reached).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
