package com.dorsalia.module.main.utils.l0.e;

/**
 * onComplete maps to onSuccess, while onError and onCancel map directly.
 */
public interface ShareListener {

    void onError();

    void onCancel();

    void onSuccess();
}
