package com.dorsalia.module.main.ad;

/**
 * Receives the outcome of an ad display, or notice that it was skipped.
 */
public interface AdResultCallback {
    // 广告展示结果
    void onResult(boolean success);
    void onSkip();
}
