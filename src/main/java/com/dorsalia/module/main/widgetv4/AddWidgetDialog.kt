/*
 * A bottom-anchored dialog shows eight buttons, and each one maps to a fixed type string from the
 * companion object. A click hands that string to the registered listener and then closes the
 * dialog. onCreate builds the binding and attaches the click handler, so clicks are only routed
 * once the dialog has been shown. setListener returns the dialog, so it can be chained after the
 * constructor.
 */
package com.dorsalia.module.main.widgetv4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.DialogAddWidgetBinding

/**
 * The dialog is its own click listener for every button, so the single onClick method tells the
 * buttons apart by comparing views.
 */
class AddWidgetDialog(context: Context) : Dialog(context, R.style.tt_custom_dialog), View.OnClickListener {
    companion object {
        /**
         * These constants are the exact strings passed to onTypeSelected; whoever receives them
         * must match on the same values.
         */
        const val TYPE_V4_COMBINED = "KomponentLayer"
        const val TYPE_V4_CONTAINER = "OverlapLayerContainer"
        const val TYPE_V4_STACK = "StackLayerContainer"
        const val TYPE_V4_TEXT = "Text"
        const val TYPE_V4_IMAGE = "Drawable"
        const val TYPE_V4_SHAPE = "Shape"
        const val TYPE_V4_PROGRESS = "Progress"
        const val TYPE_V4_ICON = "Icon"
    }

    private var listener: WidgetTypeListener? = null
    /**
     * Returns this so the call can be chained; calling it again replaces the previous listener.
     */
    fun setListener(listener: WidgetTypeListener): AddWidgetDialog {
        this.listener = listener
        return this
    }

    private lateinit var viewBinding: DialogAddWidgetBinding

    /**
     * The clicked view is compared against each bound button in turn. A view that matches none of
     * them sends nothing but still closes the dialog.
     */
    override fun onClick(v: View) {
        if (v == viewBinding.btnAddKom) {
            listener?.onTypeSelected(TYPE_V4_COMBINED)
        } else if (v == viewBinding.btnAddContainer) {
            listener?.onTypeSelected(TYPE_V4_CONTAINER)
        } else if (v == viewBinding.btnStackLayer) {
            listener?.onTypeSelected(TYPE_V4_STACK)
        } else if (v == viewBinding.btnAddText) {
            listener?.onTypeSelected(TYPE_V4_TEXT)
        } else if (v == viewBinding.btnAddImage) {
            listener?.onTypeSelected(TYPE_V4_IMAGE)
        } else if (v == viewBinding.btnAddShape) {
            listener?.onTypeSelected(TYPE_V4_SHAPE)
        } else if (v == viewBinding.btnAddProgress) {
            listener?.onTypeSelected(TYPE_V4_PROGRESS)
        } else if (v == viewBinding.btnAddIcon) {
            listener?.onTypeSelected(TYPE_V4_ICON)
        }
        // This runs after every click, so the dialog closes even when no listener is set.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before content is set, which is why it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The binding is stored in the lateinit field here, and onClick reads that field, so
        // clicks depend on onCreate having run first.
        DialogAddWidgetBinding.inflate(layoutInflater).also { viewBinding = it }.apply {
            setContentView(root)
        }
        setCanceledOnTouchOutside(true)
        window?.apply {
            // The window fills the width, wraps its content height and sits at the bottom edge,
            // sliding in with the given animation.
            attributes.width = LayoutParams.MATCH_PARENT
            attributes.height = LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            setWindowAnimations(R.style.fromBottomAnimation)
        }
        viewBinding.btnAddKom.setOnClickListener(this)
        viewBinding.btnAddContainer.setOnClickListener(this)
        viewBinding.btnStackLayer.setOnClickListener(this)
        viewBinding.btnAddText.setOnClickListener(this)
        viewBinding.btnAddImage.setOnClickListener(this)
        viewBinding.btnAddShape.setOnClickListener(this)
        viewBinding.btnAddProgress.setOnClickListener(this)
        viewBinding.btnAddIcon.setOnClickListener(this)
    }

    interface WidgetTypeListener {
        /**
         * 添加一个新组件
         * @param type 组件类型
         */
        fun onTypeSelected(type: String)
    }
}
