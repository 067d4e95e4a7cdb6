/*
 * Receives async results; HttpUtil.getAsync calls onFailure with null for responses that are not
 * successful.
 */
package com.dorsalia.lib.instrument.http;

import java.io.IOException;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(IOException e);
}
