package com.dorsalia.lib.instrument.http;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Request parameters in the order they were put; a name may repeat.
 */
public class HttpParams {
    private final List<NameValuePair> pairs = new ArrayList<>();

    public HttpParams putInt(String name, int value) {
        return putString(name, String.valueOf(value));
    }

    public HttpParams putBoolean(String name, boolean value) {
        return putString(name, String.valueOf(value));
    }

    public HttpParams putLong(String name, long value) {
        return putString(name, String.valueOf(value));
    }

    /**
     * A null value is kept as a name without value.
     */
    public HttpParams putObject(String name, Object value) {
        return putString(name, value == null ? null : String.valueOf(value));
    }

    public HttpParams putString(String name, String value) {
        pairs.add(new NameValuePair(name, value));
        return this;
    }

    /**
     * Adds every parameter to the query, names and values passed through the encoder.
     */
    public void appendQueryTo(HttpUrl.Builder builder, StringEncoder encoder) {
        for (NameValuePair pair : pairs) {
            builder.addEncodedQueryParameter(encoder.encodeQuery(pair.name),
                    pair.value == null ? null : encoder.encodeQuery(pair.value));
        }
    }

    /**
     * Orders the parameters by name; the sort is stable, so repeated names keep their order.
     */
    public void sort(Comparator<? super String> comparator) {
        Collections.sort(pairs, (a, b) -> comparator.compare(a.name, b.name));
    }

    /**
     * The parameters as a form body, in their order; a null value is sent as an empty one. A null
     * charset leaves the encoding to OkHttp (UTF-8).
     */
    public RequestBody build(Charset charset) {
        FormBody.Builder builder = new FormBody.Builder(charset);
        for (NameValuePair pair : pairs) {
            builder.add(pair.name, pair.value == null ? "" : pair.value);
        }
        return builder.build();
    }

    /**
     * name=value pairs joined by '&', in their order and not encoded; a null value gives the bare
     * name. Callers sign this text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.name);
            if (pair.value != null) {
                sb.append('=').append(pair.value);
            }
        }
        return sb.toString();
    }
}
