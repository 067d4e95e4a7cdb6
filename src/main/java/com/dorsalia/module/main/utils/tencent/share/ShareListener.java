/*
 * Outcome callbacks for a share, invoked by the adapter in BaseShareParams.
 */
package com.dorsalia.module.main.utils.tencent.share;

public interface ShareListener {

    void onError();

    void onCancel();

    void onSuccess();
}
