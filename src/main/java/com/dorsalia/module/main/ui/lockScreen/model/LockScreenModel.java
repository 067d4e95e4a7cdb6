/*
 * Lock-screen model with no behavior; it implements the empty contract.
 */
package com.dorsalia.module.main.ui.lockScreen.model;

import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$Model;

public class LockScreenModel implements LockScreenContract$Model {
}
