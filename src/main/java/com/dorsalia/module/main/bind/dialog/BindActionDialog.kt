/*
 * Shows a dialog with a transparent window background and six choices, and reports the chosen
 * BindEventFragment.Action to the registered listener before closing. onCreate inflates the layout
 * and then wires a click listener to each row. A listener set before the click receives the
 * action. With no listener set, a click only dismisses the dialog.
 */
package com.dorsalia.module.main.bind.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.widget.ui.fragment.edit.BindEventFragment
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

class BindActionDialog(context: Context, sticker: StickerItem?) : Dialog(context) {
    /**
     * Public to read, but only replaced through setOnActionListener. It stays null until that
     * call.
     */
    var listener: OnActionListener? = null
        private set

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_bind_action)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The !! means the layout must contain every one of these ids, or the dialog throws while
        // it is being created. Each row reports its action first and then dismisses, so the
        // listener runs while the dialog is still showing.
        findViewById<TextView>(R.id.tv_none)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.NON)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_music)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.MUSIC)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_app)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.APP)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_setting)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.SETTING)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_link)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.LINK)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_hide_or_show)!!.setOnClickListener {
            listener?.onAction(BindEventFragment.Action.HIDE)
            dismiss()
        }
    }

    /**
     * A fun interface, so callers can pass a lambda instead of an object.
     */
    fun interface OnActionListener {
        fun onAction(action: BindEventFragment.Action)
    }
}
