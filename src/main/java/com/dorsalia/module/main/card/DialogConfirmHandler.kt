/*
 * Confirm-button listener for an ElfDialog that sends the click through
 * VipGuard.requireVipWithFunction with the feature name; onConfirm runs only when VipGuard calls
 * the wrapped ActionCallback's execute.
 */
package com.dorsalia.module.main.card

import androidx.fragment.app.FragmentActivity
import com.dorsalia.module.main.callback.ActionCallback
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.utils.VipGuard

internal class DialogConfirmHandler(private val activity: FragmentActivity, private val name: String, private val onConfirm: () -> Unit) : ElfDialog.OnConfirmClickListener {

    /**
     * 点击确认按钮回调，交给 VipGuard 处理后再执行 onConfirm
     */
    override fun onClick() {
        VipGuard.requireVipWithFunction(activity, name, object : ActionCallback {
            override fun execute() {
                onConfirm()
            }
        })
    }
}
