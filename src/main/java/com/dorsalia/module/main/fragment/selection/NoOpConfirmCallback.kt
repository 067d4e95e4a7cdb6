/*
 * Stateless ConfirmClickListener singleton whose onClick does nothing, so confirming triggers no
 * action.
 */
package com.dorsalia.module.main.fragment.selection

import com.dorsalia.module.main.dialog.ElfBaseDialog

internal object NoOpConfirmCallback : ElfBaseDialog.ConfirmClickListener {
    override fun onClick() {
        // do nothing
    }
}
