/*
 * Receives MergeNewDataUtil migration callbacks and moves every UI step onto the main thread. On
 * start it shows loading, and on error it hides loading and toasts the message. Success hides
 * loading, toasts and auto-refreshes the fragment's list, then sets key_have_merge_new_data so the
 * migration prompt stops.
 */
package com.dorsalia.module.main.fragment.selection;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.widget.utils.MergeNewDataUtil;

class WidgetMergeCallback extends MergeNewDataUtil.MigrateCallback {

    private final WidgetLocalInternalFragment fragment;

    WidgetMergeCallback(WidgetLocalInternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
        BaseApplication.postToMainThread(() -> {
            fragment.showToast(exception.getMessage());
            fragment.getHoldingActivity().dismissLoading();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseApplication.postToMainThread(() -> fragment.getHoldingActivity().showLoading());
    }

    @Override
    public void onSuccess(String path) {
        super.onSuccess(path);
        BaseApplication.postToMainThread(() -> {
            fragment.getHoldingActivity().dismissLoading();
            fragment.showToast("迁移成功");
            fragment.refreshLayout.autoRefresh();
        });
        ConfigCenter.getMainConfig().putBoolean("key_have_merge_new_data", true);
    }
}
