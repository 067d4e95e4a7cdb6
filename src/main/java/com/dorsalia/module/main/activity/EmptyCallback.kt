/*
 * Supplies a dialog confirm listener whose confirmation does nothing.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.module.main.dialog.ElfBaseDialog

/**
 * 弹框空实现
 */
internal object EmptyCallback : ElfBaseDialog.ConfirmListener {
    override fun onConfirm() {}
}
