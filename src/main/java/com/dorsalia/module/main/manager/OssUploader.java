/*
 * Uploads local files to an OSS bucket using temporary credentials carried in an
 * UploadFilesParamsBean, either blocking or through a callback. Each upload builds a fresh
 * OSSClient from the bean. Its access key, secret, security token and expiration feed a
 * FederationTokenProvider, and its region picks the endpoint. Every client gets the one
 * ClientConfiguration set up in the constructor. No per-upload state is kept on the instance, so
 * concurrent uploads with different credentials each use their own client.
 */
package com.dorsalia.module.main.manager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.provider.FederationTokenProvider;

public class OssUploader {
    private ClientConfiguration clientConfig;
    private static volatile OssUploader instance;

    /**
     * The constructor is public, so besides the getInstance singleton callers can build separate
     * uploaders, each with its own configuration object.
     */
    public OssUploader() {
        clientConfig = new ClientConfiguration();
        clientConfig.setConnectionTimeout(15 * 1000);// 连接超时时间15秒。
        clientConfig.setSocketTimeout(15 * 1000); // socket超时时间15秒。
        clientConfig.setMaxConcurrentRequest(5);// 最大并发请求数5个。
        clientConfig.setMaxErrorRetry(2);// 失败后最大重试次数2次。
    }

    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized(OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 创建OSS客户端
     */
    private OSS createClient(UploadFilesParamsBean uploadFilesDTO) {
        String ak = uploadFilesDTO.getAccessKeyId();
        String sk = uploadFilesDTO.getAccessKeySecret();
        String st = uploadFilesDTO.getSecurityToken();
        String dateTime = uploadFilesDTO.getExpiration();


        // The bean's region must exactly match one of the names in resolveEndpoint.
        String endPoint = resolveEndpoint(uploadFilesDTO.getRegion());

        FederationTokenProvider ftp = new FederationTokenProvider(ak, sk, st, dateTime);

        return new OSSClient(BaseApplication.getInstance(), endPoint, ftp, clientConfig);
    }

    private String resolveEndpoint(String region) {
        String endPoint = "";
        if (region.equals("oss-cn-hangzhou")) {
            endPoint = "https://oss-cn-hangzhou.aliyuncs.com";
        } else if (region.equals("oss-cn-qingdao")) {
            endPoint = "https://oss-cn-qingdao.aliyuncs.com";
        } else if (region.equals("oss-cn-beijing")) {
            endPoint = "https://oss-cn-beijing.aliyuncs.com";
        } else if (region.equals("oss-cn-shenzhen")) {
            endPoint = "https://oss-cn-shenzhen.aliyuncs.com";
        } else if (region.equals("oss-us-west-1")) {
            endPoint = "https://oss-us-west-1.aliyuncs.com";
        } else if (region.equals("oss-cn-shanghai")) {
            endPoint = "https://oss-cn-shanghai.aliyuncs.com";
        }
        return endPoint;
    }

    /**
     * 上传文件到oss
     *
     * @param uploadFilesDTO 上传所需的一些参数
     * @param filePath 要上传文件的真实路径
     */
    public boolean uploadFile(UploadFilesParamsBean uploadFilesDTO, String objectKey, String filePath) {
        // A null bean reports failure instead of throwing; objectKey and filePath are not checked
        // here.
        if (uploadFilesDTO == null) {
            return false;
        }
        PutObjectRequest object = new PutObjectRequest(uploadFilesDTO.getBucket(), objectKey, filePath);
        OSS ossClient = createClient(uploadFilesDTO);
        try {
            // putObject is synchronous and blocks the calling thread until the upload finishes or
            // fails, so this method has to run off the main thread.
            PutObjectResult putResult = ossClient.putObject(object);
            Logger.logInfo("test_couple", "uploadFile eTag:" + putResult.getETag() + "\nid:" + putResult.getRequestId());
            return true;
        } catch (ClientException exception) {
            exception.printStackTrace();
            Logger.logInfo("test_couple", "ClientException fail massage:" + exception.getMessage());
        } catch (ServiceException exception) {
            exception.printStackTrace();
            Logger.logInfo("test_couple", "ServiceException fail massage:" + exception.getMessage() + "\ncode:"
                    + exception.getErrorCode() + " id:" + exception.getRequestId());
        }
        return false;
    }

    /**
     * Unlike uploadFile, a null bean throws NullPointerException here. Success and failure arrive
     * only through the callback's onSuccess or onFailure.
     */
    public void uploadFileAsync(UploadFilesParamsBean uploadFilesDTO, String objectKey, String filePath, OSSCompletedCallback callback) {
        PutObjectRequest object = new PutObjectRequest(uploadFilesDTO.getBucket(), objectKey, filePath);
        OSS ossClient = createClient(uploadFilesDTO);
        ossClient.asyncPutObject(object, callback);
    }
}
