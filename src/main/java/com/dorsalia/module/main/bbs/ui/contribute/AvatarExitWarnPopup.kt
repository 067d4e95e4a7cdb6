/*
 * Shows a full-width, dimmed exit-confirmation popup with a confirm text and a cancel text. Cancel
 * only dismisses the popup. Confirm only forwards to the listener registered through
 * setExitListener and leaves the popup open. setupPopup sets the layout that initContentView then
 * searches for the two views.
 */
package com.dorsalia.module.main.bbs.ui.contribute

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.view.pop.BasePopup

class AvatarExitWarnPopup(context: Context) : BasePopup(context) {
    private lateinit var mConfirmExitTv: TextView

    private lateinit var mCancelExitTv: TextView

    /**
     * Null until setExitListener is called, and a later call replaces the earlier listener.
     */
    private var exitListener: ExitListener? = null

    override fun setupPopup() {
        setLayout<AvatarExitWarnPopup>(R.layout.pop_contribute_avatar_exit_warn, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setDefaultTouchEnabled<AvatarExitWarnPopup>(true)
        setDimBackground<AvatarExitWarnPopup>(true)
        focusable = false
        setAnimationStyle<AvatarExitWarnPopup>(R.style.PopupAnimation)
    }

    override fun initContentView(view: View) {
        mConfirmExitTv = view.findViewById(R.id.confirm_exit_tv)
        mCancelExitTv = view.findViewById(R.id.cancel_exit_tv)
        mConfirmExitTv.setOnClickListener {
            // If no listener has been set, tapping confirm does nothing at all.
            exitListener?.let { listener ->
                listener.onConfirm()
            }
        }
        mCancelExitTv.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
    }


    fun setExitListener(listener: ExitListener) {
        exitListener = listener
    }

    //退出时的监听类,当用户点击退出时
    interface ExitListener {
        fun onConfirm()//点击了确定
    }
}
