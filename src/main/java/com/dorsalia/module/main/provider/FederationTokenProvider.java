/*
 * Gives the OSS SDK a fixed set of temporary credentials whenever the SDK asks for a federation
 * token. The four values are set once in the constructor and have no setters, so new credentials
 * need a new provider.
 */
package com.dorsalia.module.main.provider;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * @Desc:
 * OSS临时token
 */
public class FederationTokenProvider extends OSSFederationCredentialProvider {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    public FederationTokenProvider(String accessKeyId,String accessKeySecret,String securityToken,String expiration){
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /**
     * Builds a new token object on each call, always from the same four values.
     */
    @Override
    public OSSFederationToken getFederationToken() {
        // 第一个参数为accessKeyId，第二个参数为accessKeySecret，第三个参数为securityToken，第四个参数为过期时间
        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }
}
