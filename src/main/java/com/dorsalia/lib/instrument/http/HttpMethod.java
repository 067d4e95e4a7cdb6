package com.dorsalia.lib.instrument.http;

/**
 * Request methods that HttpRequestBuilder can describe.
 */
public enum HttpMethod {
    GET,
    POST
}
