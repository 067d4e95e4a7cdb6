// Stand-in for the Aliyun OSS Android SDK's OSSRequest: the base of the stand-in's requests.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
