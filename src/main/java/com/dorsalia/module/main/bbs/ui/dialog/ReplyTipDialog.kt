/*
 * Presents a bottom sheet for a tapped comment, showing it as name:comment with reply, copy,
 * report and cancel actions. bindViews, run from onCreateView, sets the text and the clicks. Reply
 * and report dismiss first and then call the ReplyTipListener if one is set. Copy puts only the
 * comment text on the clipboard, shows a toast and dismisses.
 */
package com.dorsalia.module.main.bbs.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.module.main.R

/**
 * Both texts default to empty, which gives the class a no-argument constructor; the shown line is
 * then just a colon.
 */
class ReplyTipDialog(
  private val originalPosterName: String = "",
  private val originalComment: String = ""
) : BottomSheetDialogFragment() {

  private var listener: ReplyTipListener? = null
  private lateinit var originalCommentTv: TextView
  private lateinit var replyTv: TextView
  private lateinit var copyTv: TextView
  private lateinit var reportTv: TextView
  private lateinit var cancelTv: TextView

  private fun bindViews(contentView: View) {
    originalCommentTv = contentView.findViewById(R.id.original_poster_comment_content_tv)
    replyTv = contentView.findViewById(R.id.reply_original_poster_tv)
    copyTv = contentView.findViewById(R.id.copy_original_poster_comment_tv)
    reportTv = contentView.findViewById(R.id.report_original_poster_comment_tv)
    cancelTv = contentView.findViewById(R.id.cancel_tv)
    originalCommentTv.text = "$originalPosterName:$originalComment"

    replyTv.setOnClickListener {
      dismiss()
      listener?.onReplyClick()
    }
    copyTv.setOnClickListener {
      AndroidUtils.copyToClipboard(context, "copyComment", originalComment)
      ToastUtils.show("复制成功")
      dismiss()
    }
    reportTv.setOnClickListener {
      dismiss()
      listener?.onReportClick()
    }

    cancelTv.setOnClickListener { dismiss() }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A fragment restored from saved state closes itself, since its listener field is not restored
    // and would leave reply and report without effect.
    if (savedInstanceState != null) dismiss()
    // Set here, before the dialog is created, so the sheet uses the CommentDialog style.
    setStyle(STYLE_NORMAL, R.style.CommentDialog)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_reply_comment_tip, container, false)
    bindViews(view)
    return view
  }

  override fun onStart() {
    super.onStart()
    // The dialog exists by onStart, so outside-touch cancelling and the bottom animation are
    // applied to it here.
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.window?.setWindowAnimations(R.style.fromBottomAnimation)
  }

  fun setOnReplyOriginPosterListener(listener: ReplyTipListener) {
    this.listener = listener
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  interface ReplyTipListener {
    fun onReplyClick()
    fun onReportClick()
  }
}
