// Stand-in for the Aliyun OSS Android SDK's OSSFederationToken: temporary (STS) credentials.
package com.alibaba.sdk.android.oss.common.auth;

/** The backend stand-in checks the security token only, so that is all the client sends. */
public class OSSFederationToken {

    private final String securityToken;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
