/*
 * Picks the parameter set HttpRequestBuilder.getParams returns: the URL query or the request body.
 */
package com.dorsalia.lib.instrument.http;

public enum ParamsType {
    QUERY,
    BODY,
}
