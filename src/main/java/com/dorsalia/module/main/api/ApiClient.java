package com.dorsalia.module.main.api;

import android.app.Application;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.DecoderException;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.StringEncoder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's request factory and request signer, over HttpUtil's one client (its cookie jar keeps
 * the session, so every request carries it).
 */
public final class ApiClient {
    /** Key of the signer when the caller gives none (a placeholder, as the code's other keys). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final StringEncoder FORM_ENCODER = new StringEncoder() {
        @Override
        public String encodeQuery(String text) {
            return INSTANCE.encode(text, Defaults.charset);
        }

        @Override
        public String encodePathSegment(String pathSegment) {
            return INSTANCE.encode(pathSegment, Defaults.charset);
        }
    };
    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Called once the app starts. The client, its cookie store and its settings are HttpUtil's,
     * which BaseApplication sets up, so this holds nothing of its own to set up.
     */
    public static void init(Application application) {
    }

    /**
     * Called on every activity resume. Requests read the session from the live cookie store, so
     * nothing has to be refreshed here.
     */
    public void onActivityResume() {
    }

    /**
     * A call for the builder's URL and method; a POST sends the builder's body params as a form.
     * Never served from the HTTP cache.
     */
    public Call newRequest(HttpRequestBuilder builder) {
        Request.Builder request = HttpUtil.newNoCacheRequestBuilder(builder.buildUrl());
        if (builder.getMethod() == HttpMethod.POST) {
            request.post(RequestBody.create(FORM, encodedQuery(builder.getParams(ParamsType.BODY))));
        }
        return HttpUtil.getClient().newCall(request.build());
    }

    /**
     * An upload call: a POST of the builder's body params as a multipart form, where a param whose
     * value names an existing local file is sent as that file's part (under the param's name).
     * Never served from the HTTP cache.
     */
    public Call newUploadRequest(HttpRequestBuilder builder) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        HttpUrl pairs = HttpUrl.parse("http://localhost/?" + encodedQuery(builder.getParams(ParamsType.BODY)));
        for (int i = 0; i < pairs.querySize(); i++) {
            String value = pairs.queryParameterValue(i);
            File file = value == null ? null : new File(value);
            if (file != null && file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(pairs.queryParameterName(i), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            } else {
                body.addFormDataPart(pairs.queryParameterName(i), value == null ? "" : value);
            }
        }
        Request.Builder request = HttpUtil.newNoCacheRequestBuilder(builder.buildUrl()).post(body.build());
        return HttpUtil.getClient().newCall(request.build());
    }

    /**
     * Adds timestamp, nonce_str and sign to params and returns those three. sign is the MD5 of
     * the path, the params sorted as name=value joined by "&", and "&key=" + key.
     */
    public HashMap<String, Object> signParams(HttpRequestBuilder builder, HttpParams params, String key, String path) {
        String timestamp = String.valueOf(TimeUtils.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        params.putString("timestamp", timestamp);
        params.putString("nonce_str", nonce);
        HttpUrl pairs = HttpUrl.parse("http://localhost/?" + encodedQuery(params));
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < pairs.querySize(); i++) {
            String value = pairs.queryParameterValue(i);
            entries.add(pairs.queryParameterName(i) + "=" + (value == null ? "" : value));
        }
        Collections.sort(entries);
        String sign = Md5Util.md5HexOfString(path + TextUtils.join("&", entries) + "&key=" + key);
        params.putString("sign", sign);
        HashMap<String, Object> signature = new HashMap<>();
        signature.put("timestamp", timestamp);
        signature.put("nonce_str", nonce);
        signature.put("sign", sign);
        return signature;
    }

    public HashMap<String, Object> signParams(HttpParams params) {
        return signParams(null, params, SIGN_KEY, "");
    }

    /**
     * Signs the builder's params of the given type in place; true when they were signed.
     */
    public boolean signParams(HttpRequestBuilder builder, ParamsType type) {
        signParams(builder.getParams(type));
        return true;
    }

    /**
     * URL (form) encoding; null stays null, and text the charset cannot take comes back as is.
     */
    public String encode(String text, Charset charset) {
        try {
            return HttpUtil.UTF8.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * URL (form) decoding, the reverse of encode; null stays null, and text that is not well-formed
     * comes back as is.
     */
    public String decode(String text, Charset charset) {
        try {
            return HttpUtil.UTF8.decode(text, charset);
        } catch (DecoderException e) {
            return text;
        }
    }

    private static String encodedQuery(HttpParams params) {
        HttpUrl.Builder url = new HttpUrl.Builder().scheme("http").host("localhost");
        params.appendQueryTo(url, FORM_ENCODER);
        String query = url.build().encodedQuery();
        return query == null ? "" : query;
    }
}
