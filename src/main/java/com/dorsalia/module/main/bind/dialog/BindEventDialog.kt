/*
 * Lets the user pick a music or settings event for a sticker. The choice is written into the
 * sticker's zIndex and, for settings, into its tag as an android.provider.Settings action string;
 * then the listener is told and the dialog closes. onCreate inflates the layout, shows the
 * container that matches the action it was given, and wires every option button. The sticker is
 * changed before onComplete runs, so the listener already sees the new values. With a null
 * sticker, the buttons only notify and dismiss.
 */
package com.dorsalia.module.main.bind.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.widget.ui.fragment.edit.BindEventFragment
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

class BindEventDialog(
    context: Context,
    val sticker: StickerItem?,
    private val action: BindEventFragment.Action
) :
    Dialog(context) {
    /**
     * Optional. While it is null, a choice still updates the sticker and dismisses the dialog.
     */
    private var listener: OnCompleteListener? = null

    fun setOnCompleteListener(listener: OnCompleteListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_bind_event)
        // Must come after setContentView, because applyAction looks up views in the inflated
        // layout.
        applyAction(action)
        initExtra()
        bindClickListeners()
    }

    /**
     * Only MUSIC and SETTING call showView on a container and set the type label. Any other action
     * leaves both containers and the label as the layout defines them. The method is public, but
     * it looks up views, so it only works after onCreate.
     */
    fun applyAction(action: BindEventFragment.Action) {
        if (action == BindEventFragment.Action.MUSIC) {
            findViewById<LinearLayout>(R.id.ll_ct_music_container)!!.showView()
            findViewById<TextView>(R.id.tv_ct_type)!!.text = "音乐"
        } else if (action == BindEventFragment.Action.SETTING) {
            findViewById<LinearLayout>(R.id.ll_ct_setting_container)!!.showView()
            findViewById<TextView>(R.id.tv_ct_type)!!.text = "设置"
        }
    }

    fun interface OnCompleteListener {
        fun onComplete()
    }

    private fun initExtra() {
    }

    private fun bindClickListeners() {
        // Every button assigns a different power of two (4, 8, 16, 32, 64, 128, 1024, 4096, 8192,
        // 16384). The value is assigned, not combined, so the last button clicked replaces any
        // earlier zIndex.
        findViewById<TextView>(R.id.tv_play)!!.setOnClickListener {
            sticker?.zIndex = 16
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_pre)!!.setOnClickListener {
            sticker?.zIndex = 4
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_next)!!.setOnClickListener {
            sticker?.zIndex = 8
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_volumn_up)!!.setOnClickListener {
            sticker?.zIndex = 4096
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_volumn_down)!!.setOnClickListener {
            sticker?.zIndex = 8192
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_open_player)!!.setOnClickListener {
            sticker?.zIndex = 16384
            notifyAndDismiss()
        }
        // The settings buttons also put the matching Settings action into tag, replacing any
        // earlier tag. The music buttons above leave tag unchanged.
        findViewById<TextView>(R.id.tv_wifi)!!.setOnClickListener {
            sticker?.zIndex = 32
            sticker?.tag = Settings.ACTION_WIFI_SETTINGS
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_blue_tooth)!!.setOnClickListener {
            sticker?.zIndex = 64
            sticker?.tag = Settings.ACTION_BLUETOOTH_SETTINGS
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_data)!!.setOnClickListener {
            sticker?.zIndex = 1024
            sticker?.tag = Settings.ACTION_DATA_ROAMING_SETTINGS
            notifyAndDismiss()
        }
        findViewById<TextView>(R.id.tv_setting)!!.setOnClickListener {
            sticker?.zIndex = 128
            sticker?.tag = Settings.ACTION_SETTINGS
            notifyAndDismiss()
        }
    }

    /**
     * Calls the listener first and dismisses afterwards. Each option button finishes through here.
     */
    fun notifyAndDismiss() {
        listener?.onComplete()
        dismiss()
    }
}
