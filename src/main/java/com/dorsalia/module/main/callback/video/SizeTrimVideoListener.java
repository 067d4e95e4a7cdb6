package com.dorsalia.module.main.callback.video;

/** Size (9:16) crop of a trimmed video; its result comes through {@link TrimVideoListener#onTrimSuccess}. */
public interface SizeTrimVideoListener {
    void onSizeTrimStart();

    void onSizeTrimFailed();
}
