// Stand-in for the QQ open SDK's QQToken: app id, open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }
}
