/*
 * Note-button listener for an ElfDialog that, unlike DialogConfirmHandler, calls
 * VipGuard.requireVip without a feature name; onDismiss runs only when VipGuard calls the wrapped
 * ActionCallback's execute.
 */
package com.dorsalia.module.main.card

import androidx.fragment.app.FragmentActivity
import com.dorsalia.module.main.callback.ActionCallback
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.utils.VipGuard

internal class DialogDismissHandler(private val activity: FragmentActivity, private val onDismiss: () -> Unit) : ElfDialog.OnNoteClickListener {

    /**
     * 点击另一按钮回调，交给 VipGuard 处理后再执行 onDismiss
     */
    override fun onClick() {
        VipGuard.requireVip(activity, object : ActionCallback {
            override fun execute() {
                onDismiss()
            }
        })
    }

}
