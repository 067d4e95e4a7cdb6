/*
 * Encodes query text and path segments; HttpRequestBuilder.buildUrl uses one encoder for both.
 */
package com.dorsalia.lib.instrument.http;

public interface StringEncoder {
    String encodeQuery(String text);

    String encodePathSegment(String pathSegment);
}
