/*
 * Shared cancel listener for the time select dialog that does nothing when cancelled.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.module.main.view.pop.TimeSelectDialog

internal object EmptyCancelListener : TimeSelectDialog.CancelListener {
    public override fun onCancel() {
    }
}
