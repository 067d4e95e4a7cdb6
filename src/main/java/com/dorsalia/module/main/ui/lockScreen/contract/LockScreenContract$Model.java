/*
 * Empty model contract for the lock screen; it declares no operations.
 */
package com.dorsalia.module.main.ui.lockScreen.contract;

import com.dorsalia.module.main.content.base.BaseView;

public interface LockScreenContract$Model extends BaseView {

}
