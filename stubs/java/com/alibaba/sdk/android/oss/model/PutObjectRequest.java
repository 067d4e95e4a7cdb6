// Stand-in for the Aliyun OSS Android SDK's PutObjectRequest: a local file to store under an
// object key.
package com.alibaba.sdk.android.oss.model;

/** The backend stand-in keeps one flat store of keys, so the bucket name is not used. */
public class PutObjectRequest extends OSSRequest {

    private final String objectKey;
    private final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
