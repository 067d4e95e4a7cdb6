/*
 * Stateless OnDismissListener singleton whose onDismiss ignores the dismissed dialog, so dismissal
 * triggers no action.
 */
package com.dorsalia.module.main.fragment.selection

import android.content.DialogInterface

internal object NoOpDialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // do nothing
    }
}
