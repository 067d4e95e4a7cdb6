/*
 * Collects a base URL, an HTTP method, query and body parameters and extra path segments, then
 * builds the final okhttp3 HttpUrl. Path segments and query values go through a UTF-8 encoder and
 * are added as already-encoded parts. Only query parameters go into the URL; body parameters are
 * reachable only through getParams. Each put and append method returns this for chaining.
 */
package com.dorsalia.lib.instrument.http;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.exception.UnsupportedTypeException;
import com.dorsalia.lib.instrument.http.cache.CacheHelper;
import com.dorsalia.lib.instrument.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;

@TargetApi(Build.VERSION_CODES.ECLAIR)
@SuppressWarnings("unused")
final public class HttpRequestBuilder {
    /**
     * Replaces a null or unparsable URL, so baseUrl is never null and buildUrl never returns null.
     */
    private final static HttpUrl EMPTY_URL = new HttpUrl.Builder().scheme("http").host("empty.org").build();
    /**
     * Holds no state, so one instance serves every builder.
     */
    private final static StringEncoder DEFAULT_ENCODER = new DefaultStringEncoder();

    private final HttpUrl baseUrl;
    private final HttpMethod method;
    private final HttpParams queryParams = new HttpParams();
    private final HttpParams bodyParams = new HttpParams();
    /**
     * Added after baseUrl's own path, in the order they were appended.
     */
    private final List<String> pathSegments = new ArrayList<>();

    public HttpRequestBuilder(String url) {
        this(url, null);
    }

    public HttpRequestBuilder(String url, HttpMethod method) {
        this(parseUrl(url), method);
    }

    public HttpRequestBuilder(HttpUrl url) {
        this(url, null);
    }

    /**
     * A null method falls back to GET and a null url to EMPTY_URL, so both fields are always set.
     */
    public HttpRequestBuilder(HttpUrl url, HttpMethod method) {
        if (method == null) {
            method = HttpMethod.GET;
        }

        if (url == null) {
            url = EMPTY_URL;
        }

        this.method = method;
        this.baseUrl = url;
    }

    @Nullable
    private static HttpUrl parseUrl(String url) {
        try {
            return HttpUrl.parse(url);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public final HttpRequestBuilder putBodyInt(String key, int value) {
        bodyParams.putInt(key, value);
        return this;
    }

    public final HttpRequestBuilder putBodyObject(String key, Object value) {
        bodyParams.putObject(key, value);
        return this;
    }


    public final HttpRequestBuilder putQueryInt(String key, int value) {
        queryParams.putInt(key, value);
        return this;
    }

    public final HttpRequestBuilder putQueryLong(String key, long value) {
        queryParams.putLong(key, value);
        return this;
    }

    public final HttpRequestBuilder putQueryObject(String key, Object value) {
        queryParams.putObject(key, value);
        return this;
    }

    public final HttpRequestBuilder putQueryString(String key, String value) {
        queryParams.putString(key, value);
        return this;
    }

    public final HttpRequestBuilder appendPathLong(long value) {
        appendPath(String.valueOf(value));
        return this;
    }

    /**
     * Splits on both '/' and '\' and keeps empty pieces: "a/b" adds "a" and "b", "a/" adds "a" and
     * "", "/a" adds "" and "a".
     */
    public final HttpRequestBuilder appendPath(String path) {
        // Null or empty input adds a single segment, whatever CacheHelper.nullToString returns for
        // it.
        if (StringUtils2.isEmpty(path)) {
            pathSegments.add(CacheHelper.nullToString(path));
            return this;
        }

        int pos = 0;
        int limit = path.length();

        do {
            // delimiterOffset returns limit when no delimiter remains, so the last piece runs to
            // the end and pos then passes limit, ending the loop.
            int nextIndex = Util.delimiterOffset(path, pos, limit, "/\\");
            pathSegments.add(path.substring(pos, nextIndex));
            pos = nextIndex + 1;
        } while (pos <= limit);

        return this;
    }

    public final HttpMethod getMethod() {
        return method;
    }

    public final HttpParams getParams(@NonNull ParamsType paramsType) {
        switch (paramsType) {
            case QUERY:
                return queryParams;
            case BODY:
                return bodyParams;
            default:
                throw new UnsupportedTypeException("Unsupported params type: " + paramsType);
        }
    }

    @Nullable
    public HttpUrl buildUrl() {
        if (baseUrl == null) {
            return null;
        }
        // Works on a new builder made from baseUrl, so building leaves baseUrl unchanged and can
        // be repeated.
        final HttpUrl.Builder builder = baseUrl.newBuilder();

        for (String segment : pathSegments) {
            // Encoded here and added as already encoded, so OkHttp does not encode the segment a
            // second time.
            builder.addEncodedPathSegment(DEFAULT_ENCODER.encodePathSegment(segment));
        }

        queryParams.appendQueryTo(builder, DEFAULT_ENCODER);
        return builder.build();
    }

    @Nullable
    public String buildString() {
        final HttpUrl httpUrl = this.buildUrl();
        return httpUrl == null ? null : httpUrl.toString();
    }

    @Override
    public String toString() {
        // Gives the full URL with its segments and query.
        return buildString();
    }

    private static final class DefaultStringEncoder implements StringEncoder {
        @Override
        public final String encodeQuery(String value) {
            return encodeSafely(value);
        }

        @Override
        public final String encodePathSegment(String pathSegment) {
            return encodeSafely(pathSegment);
        }

        private static String encodeSafely(String text) {
            try {
                return HttpUtil.UTF8.encode(text, Defaults.charset);
            } catch (UnsupportedEncodingException cause) {
                return text;
            }
        }
    }
}
