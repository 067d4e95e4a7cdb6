/*
 * Hosts one sticker editor as a child fragment inside a transparent bottom dialog, chosen by the
 * edit type passed to show. show stores the type name in the arguments and keeps the sticker and
 * callback in fields. onCreateDialog reads the type back into editId, and onViewCreated builds the
 * matching editor and adds it into fl_body. While the dialog is open, it hands its color views to
 * the shared ScreenReaderManager and routes touches on the root layout to it; onDestroy turns
 * picking off again.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.module.main.R
import com.dorsalia.module.main.callback.font.FontSelectListener
import com.dorsalia.module.main.listener.RefreshCallback
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.view.colorPicker.CircleColorView
import com.dorsalia.module.main.view.colorPicker.SizeAndChangeColorView
import com.dorsalia.module.main.widget.ui.fragment.edit.BindEventFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.ProgressBindFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.ShadowShapeStickerStyleEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.WidgetTextStyleEditFragment
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker

class WidgetEditDialog : BottomDialogFragment() {
    private var sticker: StickerItem? = null
    private var currentFragment: Fragment? = null
    private var editId: String? = null
    private var callback: RefreshCallback? = null
    private var listener: FontSelectListener? = null
    /**
     * The constructor argument is not stored as a property, so name returns the constant's own
     * name, such as "TEXT_EDIT". show and initEditFragment both use name, so the stored value and
     * the compared values match.
     */
    enum class Style(name: String) {
        TEXT_EDIT("text_edit"),
        SHAPE_EDIT("shape_edit"),
        ICON_EDIT("icon_edit"),
        PROGRESS_BIND_EDIT("progress_bind_edit"),
        BIND_EVENT("bind_event")
    }

    /**
     * Leaves currentFragment null when sticker is null or no branch assigns it, and onViewCreated
     * then adds no editor. Each cast requires the sticker subtype to match editId, or it throws
     * ClassCastException.
     */
    private fun initEditFragment() {
        if (sticker == null) return
        when (editId) {
            Style.TEXT_EDIT.name -> {
                currentFragment = WidgetTextStyleEditFragment().apply {
                    this.setSticker(this@WidgetEditDialog.sticker as TextSticker)
                    this.setFontApplier(this@WidgetEditDialog.listener)
                    this.setAlignmentCallback(this.alignmentCallback)
                }
            }
            Style.ICON_EDIT.name -> {

            }
            Style.SHAPE_EDIT.name -> {
                currentFragment = ShadowShapeStickerStyleEditFragment().apply {
                    this.setSticker(this@WidgetEditDialog.sticker as ShapeShadowSticker)
                }
            }
            Style.PROGRESS_BIND_EDIT.name -> {
                currentFragment = ProgressBindFragment.newInstance().apply {
                    this.sticker = this@WidgetEditDialog.sticker as ProgressLineSticker
                    this.handleRefreshCallback(this@WidgetEditDialog.callback)
                }
            }
            Style.BIND_EVENT.name -> {
                this.sticker?.let {
                    currentFragment = BindEventFragment().apply {
                        this.setSticker(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The sticker and callback live only in fields, not in the arguments, so they are lost if
         * the fragment is recreated. onCreate dismisses any instance restored that way.
         */
        fun show(
            activity: FragmentActivity,
            type: Style,
            sticker: StickerItem,
            callback: RefreshCallback
        ): WidgetEditDialog {
            return WidgetEditDialog().apply {
                val bundle = Bundle()
                bundle.putString("edit_id", type.name)
                this.arguments = bundle
                this.sticker = sticker
                show(activity.supportFragmentManager, "WidgetEditDialog")
                // Assigned after show is called. The show transaction is committed rather than run
                // at once, so this still happens before onViewCreated passes the callback to the
                // progress editor.
                this.callback = callback
            }
        }
    }
    private fun initScreenReader(view: View){
        // Stored on the shared ScreenReaderManager. findViewById yields null if the layout lacks
        // these ids.
        ScreenReaderManager.colorPickerLayout = view.findViewById<SizeAndChangeColorView?>(R.id.rl_color)
        ScreenReaderManager.colorCircleView = view.findViewById<CircleColorView?>(R.id.tv_color)

    }
    /**
     * Must be called before onViewCreated, because the listener is handed only to the text editor
     * at the moment it is built.
     */
    fun setListener(listener: FontSelectListener?){
        this.listener = listener
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = this.arguments
        // Read here, before onViewCreated, so initEditFragment sees it. A missing key leaves
        // editId null, and no editor is added.
        this.editId = bundle?.getString("edit_id")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.widget_edit_dialog_layout, container, false)
        initScreenReader(view)
        view.findViewById<RelativeLayout>(R.id.root).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The result of handleColorPickTouch decides whether the touch is consumed.
                return ScreenReaderManager.handleColorPickTouch(view, event, requireActivity())
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turns off picking in the shared ScreenReaderManager once this dialog is destroyed.
        ScreenReaderManager.disablePicking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A transparent, undimmed window, so only the inflated layout shows over the screen.
            window.setDimAmount(0f)
        }
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
        // The transaction is opened before the editor exists. If initEditFragment leaves
        // currentFragment null, the transaction is never committed.
        childFragmentManager.beginTransaction().let { ft ->
            initEditFragment()
            // commitAllowingStateLoss lets the add go through even if the host's state has already
            // been saved.
            currentFragment?.let { ft.add(R.id.fl_body, it).commitAllowingStateLoss() }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
