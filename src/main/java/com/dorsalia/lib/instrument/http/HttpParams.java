package com.dorsalia.lib.instrument.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Request parameters in the order they were put; a name may repeat.
 */
public class HttpParams {
    private final List<NameValuePair> pairs = new ArrayList<>();

    public HttpParams putInt(String name, int value) {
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
}
