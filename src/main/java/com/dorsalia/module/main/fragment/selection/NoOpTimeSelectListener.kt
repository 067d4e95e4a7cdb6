/*
 * Stateless TimeSelectDialog.CancelListener singleton whose onCancel does nothing, so cancelling
 * triggers no action.
 */
package com.dorsalia.module.main.fragment.selection

import com.dorsalia.module.main.view.pop.TimeSelectDialog

internal object NoOpTimeSelectListener : TimeSelectDialog.CancelListener {
    override fun onCancel() {
        // do nothing
    }
}
