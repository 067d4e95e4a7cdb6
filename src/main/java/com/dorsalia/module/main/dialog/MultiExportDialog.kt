/*
 * Bottom sheet where the user types a title and picks an avatar image, then confirms. The avatar
 * starts as the current user's avatarUrl and is replaced by the content URI returned from an image
 * picker. Tapping the export view passes the title and current avatar to onExportClick and closes
 * the sheet. The sheet opens expanded and is pushed back to expanded whenever a drag starts.
 */
package com.dorsalia.module.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.manager.UserManager

/**
 * app导出分享dialog
 */
class MultiExportDialog : BottomSheetDialogFragment() {
    private lateinit var mEditTextTitle: EditText
    private lateinit var mBehavior: BottomSheetBehavior<View>
    private lateinit var mExportView: RelativeLayout
    private lateinit var mIvAvatarView: ShapeableImageView
    /**
     * Sent with the picker intent and matched in onActivityResult to recognise its result.
     */
    val requestCode: Int = 1
    /**
     * Default does nothing; the caller assigns it before the export view is tapped.
     */
    var onExportClick: (title: String, avatarUrl: String) -> Unit = { _, _ -> }
    private var avatarUrl: String = ""

    @SuppressLint("CheckResult")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Inflated without a parent because dialog.setContentView adds it.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.multi_export_pop, null, false)
        // Must be set before bindViews, which loads this value into the avatar view.
        avatarUrl = UserManager.getInstance().userInfo.avatarUrl
        bindViews(view)
        dialog.setContentView(view)
        // design_bottom_sheet is the Material container that holds the content, so the behavior is
        // taken from it.
        mBehavior = BottomSheetBehavior.from(dialog.window!!.findViewById<View>(R.id.design_bottom_sheet))
        mBehavior.peekHeight = 200
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, hiding the sheet does not stop at the collapsed state.
        mBehavior.skipCollapsed = true
        mBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Setting expanded as a drag begins sends the sheet back to full height.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Transparent so that only the inflated layout's own background shows.
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.background = ColorDrawable(Color.TRANSPARENT)
        return dialog
    }

    fun bindViews(view: View) {
        mEditTextTitle = view.findViewById(R.id.et_title)
        mExportView = view.findViewById(R.id.share_self)
        mIvAvatarView = view.findViewById(R.id.iv_avatar)
        GlideImageLoader.loadUrl(requireContext(), avatarUrl, mIvAvatarView)
        mExportView.setOnClickListener {
            // An empty title shows a toast and keeps the sheet open; whitespace alone passes this
            // check.
            if (mEditTextTitle.text.toString().isNotEmpty()) {
                onExportClick(mEditTextTitle.text.toString(), avatarUrl)
                dismiss()
            } else {
                ToastUtils.show("请填写app名字")
            }
        }
        mIvAvatarView.setOnClickListener {
            // Any app that returns an image can answer; its result arrives in onActivityResult.
            val getAlbum = Intent(Intent.ACTION_GET_CONTENT)
            getAlbum.type = "image/*"
            startActivityForResult(getAlbum, requestCode)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code leaves the avatar unchanged.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            mIvAvatarView.setImageURI(uri)
            // After a pick, onExportClick receives this URI string instead of the profile
            // avatarUrl.
            avatarUrl = uri.toString()
        }
    }
}
