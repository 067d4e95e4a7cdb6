/*
 * Fetches the bytes behind a GlideUrl for Glide, using the OkHttp client from
 * HttpUtil.getClient(). loadData builds a request from the url and each of its headers, runs it
 * synchronously, and hands Glide either a length-wrapped body stream or an IOException. cleanup
 * closes the stream and body afterwards, and cancel aborts the call from another thread.
 * OkHttpUrlLoader creates one fetcher per load.
 */
package com.dorsalia.lib.instrument.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.cache.CacheHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp fetcher implemention
 */
final class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final Call.Factory client;
    private final GlideUrl glideUrl;
    /**
     * stream and responseBody are set by loadData and released only by cleanup.
     */
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * volatile because cancel can run on a different thread from loadData and must see the call
     * assigned there.
     */
    private volatile Call call;

    OkHttpStreamFetcher(GlideUrl glideUrl) {
        this.client = HttpUtil.getClient();
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> cb) {
        Request.Builder builder = new Request.Builder()
                .url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            // Only the User-Agent value is passed through CacheHelper.sanitize; every other header
            // is copied as is.
            if (key.equals("User-Agent")) {
                builder.addHeader(key, CacheHelper.sanitize(headerEntry.getValue()));
            } else {
                builder.addHeader(key, headerEntry.getValue());
            }
        }
        Request request = builder.build();
        call = client.newCall(request);
        try {
            // execute() blocks the calling thread until the response headers arrive.
            Response response = call.execute();
            // The body is kept even for failed responses, so that cleanup() can close it.
            responseBody = response.body();
            if (response.isSuccessful()) {
                long contentLength = responseBody.contentLength();
                stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                cb.onDataReady(stream);
            } else {
                // For example, a 404 response reports "Request failed with code: 404" to Glide.
                cb.onLoadFailed(new IOException("Request failed with code: " + response.code()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            cb.onLoadFailed(e);
        }

    }

    @Override
    public void cleanup() {
        // A failure to close the stream is swallowed so that the response body below is still
        // closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Reading the volatile field once means the null check and cancel() act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network, which its disk cache strategies take
        // into account.
        return DataSource.REMOTE;
    }
}
