/*
 * Shows a full-width dialog of contribution choices: posting, plus avatar, wallpaper and set
 * options when showShareOptions is true. onCreate sets the content, sizes the window and applies
 * the bottom animation. It then hides rows and binds clicks, which must follow setContentView
 * because every lookup is forced with !!. Each option dismisses the dialog and calls the matching
 * ContributeListener method, which may be null; posting also reports a click event. The rule icon
 * reports an event and opens a web page without closing the dialog.
 */
package com.dorsalia.module.main.bbs.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.dorsalia.module.main.R
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.CommonUtils

/**
 * 控制是展示 所有的投稿选项,还是只展示发帖
 */
class ContributeDialog(private val context: Context, private val showShareOptions: Boolean) : Dialog(context, R.style.tt_custom_dialog) {
  /**
   * Set by setListener; option clicks still dismiss when it is null.
   */
  private var listener: ContributeListener? = null

    private fun bindClickListeners() {
        this.findViewById<ImageView>(R.id.contribute_rule_iv)!!.apply {
            setOnClickListener {
                // Unlike the option icons, this one does not dismiss the dialog.
                MonitorTracker.getInstance().reportToUmeng(this@ContributeDialog.context,
                    MonitorData.Builder().setReportKey("post_click_contribute_rule").build())
                CommonUtils.openWebPage(this@ContributeDialog.context, "http://redirect.internal.example/bbs_post_rule")
            }
        }

        findViewById<ImageView>(R.id.contribute_post_iv)!!.apply {
            setOnClickListener {
                MonitorTracker.getInstance().reportToUmeng(this@ContributeDialog.context,
                    MonitorData.Builder().setReportKey("contribute_click_post").build())
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss()
                listener?.onPostClick()
            }
        }

        findViewById<ImageView>(R.id.contribute_avatar_iv)!!.apply {
            setOnClickListener {
                dismiss()
                listener?.onAvatarClick()
            }
        }

        findViewById<ImageView>(R.id.contribute_wallpaper_iv)!!.apply {
            setOnClickListener {
                dismiss()
                listener?.onWallpaperClick()
            }
        }

        findViewById<ImageView>(R.id.contribute_set_iv)!!.apply {
            setOnClickListener {
                dismiss()
                listener?.onSetClick()
            }
        }

        findViewById<ImageView>(R.id.cancel_contribute_iv)!!.apply {
            setOnClickListener {
                // The isShowing check makes a repeated tap do nothing once the dialog is gone.
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

  private fun updateLayoutVisibility() {
    // Hides the set, wallpaper and avatar rows, leaving the post entry.
    if (!showShareOptions) {
      findViewById<LinearLayout>(R.id.contribute_set_ll)!!.hide()
      findViewById<LinearLayout>(R.id.contribute_wallpaper_ll)!!.hide()
      findViewById<LinearLayout>(R.id.contribute_avatar_ll)!!.hide()
    }
  }

  public fun setListener(listener: ContributeListener?) {
    this.listener = listener
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Requires the dialog's context to be an Activity; any other Context fails this cast.
    ownerActivity = context as Activity
    setContentView(R.layout.dialog_contribute_enter)
    this?.window?.run {
      attributes = attributes.apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
      }
      setWindowAnimations(R.style.fromBottomAnimation)
    }
    updateLayoutVisibility()
    bindClickListeners()
  }

  interface ContributeListener {
    fun onPostClick()

    fun onSetClick()

    fun onWallpaperClick()

    fun onAvatarClick()
  }
}
