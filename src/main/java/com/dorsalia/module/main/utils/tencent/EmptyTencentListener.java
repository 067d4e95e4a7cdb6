/*
 * Lazily created shared IUiListener whose callbacks all do nothing, for SDK calls that need a
 * listener when the outcome is not used.
 */
package com.dorsalia.module.main.utils.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 腾讯空回调
 * 在用完的时候不用关心它的返回结果
 */
class EmptyTencentListener implements IUiListener {

    private EmptyTencentListener() {
    }

    private static IUiListener instance = null;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    synchronized static IUiListener getInstance() {
        if (instance == null) {
            instance = new EmptyTencentListener();
        }
        return instance;
    }

    @Override
    public void onComplete(Object arg0) {

    }

    @Override
    public void onError(UiError arg0) {

    }

    @Override
    public void onCancel() {

    }
}
