/*
 * Supplies one lazily created, shared dialog action whose click does nothing, for use as a no-op
 * cancel button.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.module.main.dialog.ElfBaseDialog

/**
 * 空操作的取消按钮监听器。
 */
internal class CancelDialogListener : ElfBaseDialog.DialogAction {
    companion object {

        val instance: CancelDialogListener by lazy { CancelDialogListener() }
    }

    override fun onClick() {}
}
