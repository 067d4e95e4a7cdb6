/*
 * Shared, stateless button listener that dismisses its dialog whichever button was pressed.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.content.DialogInterface

/**
 * 取消弹窗点击事件监听
 */
object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
