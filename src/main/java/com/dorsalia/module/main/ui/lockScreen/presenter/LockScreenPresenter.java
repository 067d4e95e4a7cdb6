package com.dorsalia.module.main.ui.lockScreen.presenter;

import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$Presenter;

/**
 * Adds nothing to the lock-screen contract presenter.
 */
public class LockScreenPresenter extends LockScreenContract$Presenter{

}
