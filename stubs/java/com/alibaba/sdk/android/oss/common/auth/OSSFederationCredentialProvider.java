// Stand-in for the Aliyun OSS Android SDK's OSSFederationCredentialProvider: hands the client the
// temporary credentials it signs each request with.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider {

    public abstract OSSFederationToken getFederationToken();
}
