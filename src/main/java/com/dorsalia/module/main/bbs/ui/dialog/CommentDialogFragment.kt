/*
 * Builds a bottom-anchored dialog for writing a comment or a reply, with optional pictures shown
 * in a draggable list. onCreateDialog sets up the window, binds the views, and wires the send
 * button, text watcher and picture delegate. It then sets the title and focuses the input.
 * Pictures come from the Matisse picker, opened by the picture icon or the list's add cell, and
 * return through onActivityResult under request code 2. Sending passes the text and the list's
 * paths to the CommentListener registered with setOnCommentListener, then dismisses the dialog.
 */
package com.dorsalia.module.main.bbs.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.view.draggableRv.DraggableSortRecyclerView
import com.dorsalia.module.main.widget.ui.view.TextEditTextView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * When isNewComment is false, the title is built from replyToName and replyContent; otherwise both
 * are unused.
 */
class CommentDialogFragment(private val isNewComment: Boolean, private val replyToName: String?, private val replyContent: String?) : DialogFragment(), DraggableSortRecyclerView.Delegate {

  private lateinit var commentEt: TextEditTextView
  private lateinit var sendTv: TextView
  private lateinit var selectPicIv: ImageView
  private lateinit var pictureRv: DraggableSortRecyclerView
  private lateinit var titleTv: TextView
  private var listener: CommentListener? = null

  /**
   * Called after every add or delete and once at creation, so the picture list takes no space
   * while it holds nothing.
   */
  private fun updatePictureVisibility() {
    if (pictureRv.itemCount != 0) pictureRv.show() else pictureRv.hide()
  }

  private fun openImagePicker() {
    // Refuses to open the picker once the list is full, showing a toast instead.
    if (pictureRv.maxItemCount <= pictureRv.itemCount) {
      ToastUtils.show("最多选择3张图片")
      return
    }
    // Only the remaining slots are selectable: with a maxItemCount of 3 and one picture already
    // shown, the picker allows 2. Request code 2 must match the check in onActivityResult.
    Matisse.from(this)
      .choose(MimeType.ofImage(), false)
      .capture(false)
      .countable(false)
      .maxSelectable(pictureRv.maxItemCount - pictureRv.itemCount)
      .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
      .restrictOrientation(1)
      .thumbnailScale(0.85F)
      .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
      .originalEnable(true)
      .autoHideToolbarOnSingleTap(false)
      .maxOriginalSize(10)
      .showSingleMediaType(true)
      .forResult(2)
  }

  /**
   * Runs at the end of onCreateDialog, so the keyboard is requested for the comment field as the
   * dialog opens, even though the window's soft-input state starts hidden.
   */
  private fun focusCommentInput() {
    commentEt.isFocusable = true
    commentEt.isFocusableInTouchMode = true
    commentEt.requestFocus()
    ViewUtils.showSoftInput(commentEt, false, 200)
  }

  override fun onDeleteClick(owner: DraggableSortRecyclerView?, itemView: View?, position: Int, item: String?, items: ArrayList<String>?) {
    pictureRv.removeItem(position)
    updatePictureVisibility()
  }

  override fun onItemClick(owner: DraggableSortRecyclerView?, itemView: View?, position: Int, item: String?, items: ArrayList<String>?) {
  }

  @Suppress("UNCHECKED_CAST")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A null intent or any other request code is ignored; otherwise the picked paths are passed to
    // the list and its visibility is rechecked.
    if (data == null || requestCode != 2) return
    val list = (Matisse.obtainPathResult(data) as ArrayList<String>)
    pictureRv.addData(list)
    updatePictureVisibility()
  }

  override fun onAddClick(owner: DraggableSortRecyclerView?, itemView: View?, position: Int, items: ArrayList<String>?) {
    openImagePicker()
  }

  override fun onItemMoved(owner: DraggableSortRecyclerView?, fromPosition: Int, toPosition: Int, items: ArrayList<String>?) {
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireContext(), R.style.CommentDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_post_comment)
    dialog.setCanceledOnTouchOutside(true)
    dialog.window?.run {
      val attributes = this.attributes
      attributes.gravity = Gravity.BOTTOM
      attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
      this.attributes = attributes
      // ADJUST_RESIZE lets the bottom-gravity, full-width window shrink so the input stays above
      // the keyboard; STATE_HIDDEN keeps the keyboard closed until focusCommentInput asks for it.
      this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    titleTv = dialog.findViewById(R.id.comment_title_tv)
    commentEt = dialog.findViewById(R.id.comment_et)
    sendTv = dialog.findViewById(R.id.send_comment_tv)
    pictureRv = dialog.findViewById(R.id.drag_sort_rv)
    selectPicIv = dialog.findViewById(R.id.select_picture_iv)

    pictureRv.setDelegate(this)
    updatePictureVisibility()

    selectPicIv.setOnClickListener { openImagePicker() }

    sendTv.setOnClickListener {
      if (commentEt.text!!.toString().isEmpty()) {
        ToastUtils.show("说点什么吧...")
        return@setOnClickListener
      }
      // A null listener drops the comment, but the dialog still dismisses.
      listener?.onCommentSubmit(commentEt.text!!.toString(), pictureRv.data)
      dismiss()
    }

    commentEt.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {

      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      // Trims before checking, so whitespace-only text disables the send button and grays it,
      // while any visible character enables it in the main color.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.trim().isNotEmpty()) {
          sendTv.apply {
            isEnabled = true
            setTextColor(this@CommentDialogFragment.resources.getColor(R.color.main_color))
          }
        } else {
          sendTv.apply {
            isEnabled = false
            setTextColor(this@CommentDialogFragment.resources.getColor(R.color.gray))
          }
        }
      }
    })

    if (isNewComment) {
      titleTv.text = "发评论"
    } else {
      titleTv.text = Html.fromHtml("回复<font color='#56d0ff'>" + "@" + replyToName + "</font>" + ":" + replyContent)
    }
    focusCommentInput()
    return dialog
  }

  fun setOnCommentListener(listener: CommentListener) {
    this.listener = listener
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  interface CommentListener {
    fun onCommentSubmit(comment: String, images: List<String>)
  }
}
