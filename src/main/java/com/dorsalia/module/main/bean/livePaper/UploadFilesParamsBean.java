/*
 * Carries the parameters for a file upload as Strings: an access key id, its secret, a security
 * token and an Expiration value, plus the bucket, region and path to write to. Each field is bound
 * to the JSON key in its annotation. Those keys mix capitalised and lower-case forms, such as
 * AccessKeyId beside bucket, so each annotation value must match the response exactly.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 描述: 上传各参数实体对应类
 */
public class UploadFilesParamsBean extends Bean {
    /**
     * Field names start with a capital letter to mirror their keys. The setters below assign them
     * without this. because the lower-case parameter names do not shadow them.
     */
    @JsonName("AccessKeyId")
    private String AccessKeyId ;

    @JsonName("AccessKeySecret")
    private String AccessKeySecret ;

    @JsonName("SecurityToken")
    private String SecurityToken ;

    @JsonName("bucket")
    private String bucket ;

    /**
     * Expiration is kept as the raw String from the response, and nothing in this class parses or
     * compares it.
     */
    @JsonName("Expiration")
    private String Expiration;

    @JsonName("region")
    private String region ;

    @JsonName("path")
    private String path;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    /**
     * Here the parameter has the same name as the field, so this. is needed to reach the field
     * rather than reassign the parameter.
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
