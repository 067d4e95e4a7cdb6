/*
 * Bottom dialog that edits the style of an SvgSticker by hosting the tabbed style fragment in
 * fl_body. The dialog listens on the EventManager bus from onCreate to onDestroy, and a sticky
 * event of type 1543 gives it the index of the item being edited. On dismiss it posts an event of
 * type 1538 with the sticker's paint color and that index. For source type 1 it also writes the
 * sticker's color, stroke size and style into every stored path config and into its own config
 * JSON. Callers must go through newInstance, because the sticker must be set before the view is
 * created.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.content.Context
import android.content.DialogInterface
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
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.listener.RefreshCallback
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WidgetOnlineIconStyleEditDialog : BottomDialogFragment() {
    private var styleFragment: Fragment? = null
    private var drawableSticker: SvgSticker? = null
    private var callback: RefreshCallback? = null
    /**
     * Stays -1 until a 1543 event supplies an index; while it is -1, dismissing posts no event.
     */
    private var editIndex: Int = -1
    /**
     * Needs drawableSticker set beforehand, as newInstance does before show; it is called from
     * onViewCreated.
     */
    private fun initStyleFragment() {
        styleFragment = WidgetOnlineIconStyleFragment.newInstance()
            .setDrawableSticker(drawableSticker!!)
    }

    private fun initColorViews(view: View) {
        // Stores the color views in ScreenReaderManager's shared state for its touch handler;
        // disablePicking in onDestroy is the matching teardown.
        ScreenReaderManager.colorPickerLayout = view.findViewById(R.id.rl_color)
        ScreenReaderManager.colorCircleView = view.findViewById(R.id.tv_color)
    }

    /**
     * Being sticky, an index posted before registration in onCreate is still delivered once the
     * dialog registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEditIndex(event: Event) {
        if (event.type == 1543) {
            editIndex = event.arg1
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog is closed, because the sticker comes only from newInstance and is not
        // kept in the arguments.
        if (savedInstanceState != null) {
            dismiss()
        }
        EventManager.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater.inflate(R.layout.dialog_widget_online_icon_edit, container, false)
        initColorViews(view)
        view.findViewById<RelativeLayout>(R.id.root).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Every touch on the root goes to ScreenReaderManager, and its result decides
                // whether the touch is consumed.
                return ScreenReaderManager.handleColorPickTouch(view, event, requireActivity())
            }
        })
        return view;
    }

    override fun onDestroy() {
        super.onDestroy()
        ScreenReaderManager.disablePicking()
        // Runs after picking is disabled and before the dialog leaves the bus.
        EventManager.clearSticky()
        EventManager.unregister(this)
    }

    /**
     * Runs before super.onDismiss, so the event and the JSON updates happen while the sticker is
     * still referenced here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (editIndex != -1) {
            val event = Event.obtain()
            event.type = 1538
            event.data = drawableSticker?.paintColor
            event.arg1 = editIndex
            EventManager.post(event)
        }
        drawableSticker?.run {
            // write the edited paint settings back into every stored svg config
            if (sourceType == 1) {
                val color = paintColor
                val size = getPaintStrokeSize()
                val style = getPaintStyle()
                Logger.logVerbose("dialog_diss", "color:$color" + "strokeWidth:$size" + "paintStyle:$style")
                // Each entry is parsed as SvgConfig, given the three paint values and written
                // back, so the list keeps its length and order.
                val list: MutableList<String> = getPathList()!!
                for (s in list) {
                    val config: SvgConfig? = JsonUtils.readString(s, SvgConfig::class.java)
                    config?.run {
                        config.paintColor = color!!
                        config.paintStrokeSize = size!!
                        config.paintStyle = style!!
                    }
                    // set replaces an element without changing the size, so the loop over this
                    // same list keeps running.
                    list[list.indexOf(s)] = JsonUtils.toJson(config)
                }
                setPathList(list)
                // The sticker's own config gets the same color, stroke size and style as the path
                // entries.
                val sc = JsonUtils.readString(getConfigJson(), SvgConfig::class.java)
                sc?.run {
                    sc.paintColor = color!!
                    sc.paintStrokeSize = size!!
                    sc.paintStyle = style!!
                }
                setConfigJson(JsonUtils.toJson(sc))
            }
        }
        super.onDismiss(dialog)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val window = dialog?.window
        window?.run {
            // A transparent background and zero dim keep the sticker behind the dialog visible
            // during editing.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.0f)
        }
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // The transaction is opened first, then the style fragment is built and added;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        val childFragmentManager = childFragmentManager.beginTransaction()
        initStyleFragment()
        childFragmentManager.add(R.id.fl_body, styleFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        fun newInstance(
            activity: FragmentActivity,
            sticker: SvgSticker,
            callback: RefreshCallback
        ): WidgetOnlineIconStyleEditDialog {
            // The sticker is assigned before show, so it is in place when onViewCreated builds the
            // style fragment.
            val dialog = WidgetOnlineIconStyleEditDialog()
            dialog.drawableSticker = sticker
            dialog.show(activity.supportFragmentManager, "WidgetOnlineIconStyleEditDialog")
            dialog.callback = callback
            return dialog
        }
    }
}
