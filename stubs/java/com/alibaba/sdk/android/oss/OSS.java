// Stand-in for the Aliyun OSS Android SDK's OSS client interface (the served SDK reaches only
// Aliyun's hosts): uploads go to the backend stand-in's store instead.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    /** Uploads the request's local file under its object key; blocks until the server answers. */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    /** As putObject, on a background thread; the outcome goes to callback on that thread. */
    void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);
}
