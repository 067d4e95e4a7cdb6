/*
 * Shows a small operations menu, built from one inflated layout, inside a FitPopupWindow anchored
 * to a given view, and forwards taps to an OperationListener. The constructor wires the row
 * layouts to this object's onClick. show() creates the window on first use and attaches the
 * content on every call. Each tap on a wired row ends by dismissing the window, whose dismiss
 * listener then reports onDismiss. The listener is read when each callback fires, so
 * setOnItemClickListener works whether it is called before or after show.
 */
package com.dorsalia.module.main.view.fitPopubWindow

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.DensityUtils

class FitOperationPopup(val context: Activity) : View.OnClickListener {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.widget_local_external_operation_pop, null)
    private var itemClickListener: OperationListener? = null
    private var contributeLayout: RelativeLayout?
    private var deleteLayout: RelativeLayout?
    private var exportLayout: RelativeLayout?
    private var popupWindow: FitPopupWindow? = null

    /**
     * 点击监听接口
     */
    interface OperationListener {
        fun onDelete()
        fun onExport()
        fun onDismiss()
    }

    fun show(anchorView: View): View {
        // Created once on first show and reused after that. Its width is com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(context)
        // less 20 dp.
        if (popupWindow == null) {
            val w = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(context) - DensityUtils.dpToPx(20f)
            popupWindow = FitPopupWindow(
                context,
                w,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Re-registered on every show, so any dismissal, from a row tap or otherwise, reaches the
        // listener set at that moment.
        popupWindow!!.setOnDismissListener { itemClickListener?.onDismiss() }
        popupWindow!!.setupContent(contentView, anchorView)
        popupWindow!!.show()
        return contentView
    }

    override fun onClick(v: View) {
        when (v) {
            // The contribute row matches neither branch, so tapping it only closes the popup.
            deleteLayout -> itemClickListener?.onDelete()
            exportLayout -> itemClickListener?.onExport()
            else -> {
            }
        }
        popupWindow!!.dismiss()
    }

    fun setOnItemClickListener(listener: OperationListener?) {
        itemClickListener = listener
    }

    init {
        contributeLayout = contentView.findViewById(R.id.rl_contribute)
        deleteLayout = contentView.findViewById(R.id.rl_delete)
        exportLayout = contentView.findViewById(R.id.rl_export)
        contributeLayout?.setOnClickListener(this)
        deleteLayout?.setOnClickListener(this)
        exportLayout?.setOnClickListener(this)
        // The export row is hidden at construction, so a tap on it, and with it onExport, needs
        // the row made visible again through the content view that show returns.
        exportLayout?.visibility = View.GONE
    }
}
