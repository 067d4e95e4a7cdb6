// Stand-in for the Aliyun OSS Android SDK's OSSClient (the served SDK reaches only Aliyun's hosts):
// it PUTs the file to the backend stand-in's store route files/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Objects go to the server of the app's one setting, the system property "elf.server.url"
 * (default "http://127.0.0.1:8080/", as com.dorsalia.module.main.ServerUrls), under their key as
 * given; the endpoint the app passes names Aliyun's hosts and is not used. Each request carries
 * the provider's security token in "x-oss-security-token"; the server refuses it when the token is
 * not one it issued or has expired. Failures of the file or the connection are retried up to the
 * configuration's maxErrorRetry times; refusals of the server are not.
 */
public class OSSClient implements OSS {

    private final OSSFederationCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ThreadPoolExecutor executor;

    public OSSClient(Context context, String endpoint, OSSFederationCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
        this.conf = conf;
        int threads = Math.max(1, conf.getMaxConcurrentRequest());
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found: " + file, null);
        }
        OSSFederationToken token = credentialProvider.getFederationToken();
        IOException last = null;
        for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
            try {
                return send(request.getObjectKey(), file, token == null ? null : token.getSecurityToken());
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ClientException(last.toString(), last);
    }

    @Override
    public void asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                // The app's callbacks read both exceptions, so both are given, with one message.
                callback.onFailure(request, e, new ServiceException(e.getMessage(), "ClientError", null));
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, new ClientException(e.getMessage(), e), e);
                return;
            }
            callback.onSuccess(request, result);
        });
    }

    private PutObjectResult send(String key, File file, String securityToken) throws IOException, ServiceException {
        HttpURLConnection c = (HttpURLConnection) objectUrl(key).openConnection();
        try {
            c.setConnectTimeout(conf.getConnectionTimeout());
            c.setReadTimeout(conf.getSocketTimeout());
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(file.length());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            c.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
            if (securityToken != null) {
                c.setRequestProperty("x-oss-security-token", securityToken);
            }
            MessageDigest md5 = md5();
            try (InputStream in = new DigestInputStream(new FileInputStream(file), md5);
                    OutputStream out = c.getOutputStream()) {
                copy(in, out);
            }
            int status = c.getResponseCode();
            InputStream answer = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = "";
            if (answer != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = answer) {
                    copy(in, bytes);
                }
                body = bytes.toString(StandardCharsets.UTF_8.name());
            }
            String requestId = c.getHeaderField("x-oss-request-id");
            // The server answers {code, msg, data}; code 0 is stored.
            String code = String.valueOf(status);
            String msg = c.getResponseMessage();
            try {
                JSONObject o = new JSONObject(body);
                code = String.valueOf(o.optInt("code", status < 300 ? 0 : status));
                msg = o.optString("msg", msg);
            } catch (JSONException e) {
                if (status < 300) {
                    code = "0";
                }
            }
            if (status >= 300 || !"0".equals(code)) {
                throw new ServiceException("[StatusCode]: " + status + ", [Code]: " + code + ", [Message]: " + msg,
                        code, requestId);
            }
            return new PutObjectResult(requestId, hex(md5.digest()));
        } finally {
            c.disconnect();
        }
    }

    private static URL objectUrl(String key) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("elf.server.url", "http://127.0.0.1:8080/"));
        url.append("files");
        for (String part : key.split("/", -1)) {
            url.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8.name()).replace("+", "%20"));
        }
        return new URL(url.toString());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
