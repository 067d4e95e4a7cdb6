package com.dorsalia.module.main.ui.lockScreen.contract;

import com.dorsalia.module.main.content.base.BasePresenter;

/**
 * 锁屏界面
 */

public abstract class LockScreenContract$Presenter extends BasePresenter<LockScreenContract$View,LockScreenContract$Model> {
}
