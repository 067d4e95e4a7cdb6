/*
 * Fragment counterpart of the MVP base. In onCreateView it creates a disposable holder, obtains
 * the presenter via TUtil.getT index 0, points the presenter's context at the host activity and
 * calls initView, then lets BaseLazyFragment build the view. onDestroyView detaches the presenter
 * and clears pending tasks.
 */
package com.dorsalia.module.main.content.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.rx.DisposableHolder;
import com.dorsalia.module.main.utils.TUtil;

/**
 * fragment 基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter, E extends BaseView>
        extends BaseLazyFragment {
    public T presenter;
    public DisposableHolder taskManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated on every onCreateView, so a fragment whose view is rebuilt gets a fresh holder
        // and presenter each time.
        taskManager = new DisposableHolder();
        this.presenter = TUtil.getT(this, 0);
        BaseView baseView = TUtil.getT(this, 1);
        if (this.presenter != null) {
            this.presenter.context = getActivity();
        }
        // Called before super.onCreateView builds and returns the view, so initView cannot rely on
        // that view yet.
        this.initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void initView();

    @Override
    public void onDestroyView() {
        // Cleanup is tied to the view lifetime, matching the onCreateView setup, not to fragment
        // destruction.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        //清理未完成的任务
        if (this.taskManager != null) {
            this.taskManager.clear();
        }
    }
}
