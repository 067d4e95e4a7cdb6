/*
 * Callback contract through which an ad action reports its URL or an error.
 */
package com.dorsalia.module.main.ad;

public interface AdActionCallback {
        void onAction(String actionUrl);
        void onError(String errorInfo);
    }
