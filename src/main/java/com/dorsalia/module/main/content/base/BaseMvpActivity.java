/*
 * Adds MVP wiring on top of BaseActivity. After the base onCreate, it creates a disposable holder,
 * obtains the presenter and model via TUtil.getT with indexes 0 and 1, gives the presenter this
 * activity as context, then calls initView. onDestroy detaches the presenter and clears pending
 * disposables.
 */
package com.dorsalia.module.main.content.base;

import android.content.Context;
import android.os.Bundle;

import com.dorsalia.module.main.rx.DisposableHolder;
import com.dorsalia.module.main.utils.TUtil;

public abstract class BaseMvpActivity<T extends BasePresenter, E extends BaseView> extends BaseActivity {
    public T presenter;
    public E model;
    public DisposableHolder taskManager;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskManager = new DisposableHolder();
        context = this;
        this.presenter = TUtil.getT(this, 0);
        this.model = TUtil.getT(this, 1);
        // The presenter may be null, so its context is set only when one was obtained.
        if (this.presenter != null) {
            this.presenter.context = this;
        }
        // Runs last, so initView can use taskManager, presenter and model.
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (taskManager != null) {
            this.taskManager.clear();
        }
    }

    public abstract void initView();
}
