/*
 * Shows the editable properties of the widget currently selected in the shared WidgetEditViewModel
 * as rows in a RecyclerView, and writes every edit straight back into that widget's
 * BaseWidgetProperties. A subclass supplies the base rows. bindViews copies them into the adapter
 * and appends the offset row, plus the radius row for clock-hand rotations. The fragment registers
 * itself as the adapter's listener, so the bind overrides below receive each row's key pair and
 * wire up its views. The rotation row opens a choice dialog, and the choice changes the rotation
 * and adds or removes the offset and radius rows with matching notify calls.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.RotateType

/**
 * Subclasses must provide getItemList. They can also override the bind methods and clearViewCache
 * to handle rows that this class ignores.
 */
abstract class BaseWidgetSettingsListFragment : BaseFragment(), WidgetEditListener {

    /**
     * Scoped to the activity, so every fragment of the same activity that uses activityViewModels
     * sees the same edit state and the same current widget.
     */
    protected open val viewModel: WidgetEditViewModel by activityViewModels()

    /**
     * Re-read on every access, so click handlers act on whatever widget is current when they run,
     * not when the row was bound. Throws NullPointerException if viewModel.current is null.
     */
    open val properties: BaseWidgetProperties
        get() = viewModel.current!!

    /**
     * 全部布局
     */
    protected lateinit var recyclerView: RecyclerView

    /**
     * 适配器
     */
    protected lateinit var adapter: WidgetEditAdapter

    /**
     * Rows are found with indexOf and contains, and Pair compares by value, so any equal pair
     * already in the list counts as this row. The first component is the key that bindAddMinusItem
     * switches on.
     */
    private val rotationRadiusPair: Pair<String, Int> = Pair("rotationRadius", 2)
    private val rotationValuePair: Pair<String, Int> =
        Pair("rotationValue", 2)

    /**
     * Layout that bindViews expects to contain widget_rv.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_operation_list
    }

    /**
     * Registers every row type in the anonymous adapter's init block so they exist before the
     * RecyclerView asks for any view. toMutableList gives the adapter its own list, so later
     * inserts and removals do not touch the list the subclass returned.
     */
    override fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.widget_rv)
        adapter = object : WidgetEditAdapter(requireContext(), getItemList().toMutableList()) {
            init {
                registerButtonItem()
                registerAddMinusItem()
                registerProgressItem()
                registerGlobalsItem()
                registerColorItem()
                registerTextItem()
                registerSvgItem()
            }
        }
        adapter.listener = this
        // Manual rotation (-1f) adds only the offset row. A rotation that RotateType.isClockHand
        // accepts adds both offset and radius. Either way the rows go at the end, after the
        // subclass rows.
        if (properties.rotation == -1f) {
            adapter.items.add(rotationValuePair)
        } else if (RotateType.isClockHand(properties.rotation)) {
            adapter.items.add(rotationValuePair)
            adapter.items.add(rotationRadiusPair)
        }
        recyclerView.adapter = adapter
        // With no change animation, the frequent notifyItemChanged and notifyItemRangeChanged
        // calls redraw rows in place without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0

        // Tells RecyclerView that adapter changes do not change its own size, so inserts and
        // removals skip a full relayout of the list.
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Base rows, in display order. Each pair's first value is the key the bind methods match on.
     */
    abstract fun getItemList(): List<Pair<String, Int>>

    override fun initData() {
    }

    override fun initViews() {

    }

    override fun needLoad(): Boolean {
        return true
    }

    /**
     * Runs after the framework's view teardown, giving subclasses a hook to drop references to
     * views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }



    /**
     * These four overrides only delegate to the inherited implementations. They exist so
     * subclasses can extend them and still call super.
     */
    override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindButtonItem(holder, pair, position)
    }

    override fun bindColorItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindColorItem(holder, pair, position)
    }

    override fun bindSvgItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindSvgItem(holder, pair, position)
    }

    override fun bindGlobalsItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindGlobalsItem(holder, pair, position)
    }

    /**
     * Only the "rotation" key is handled. Row views are recycled, so the checkbox is reset on
     * every bind before its state is set again.
     */
    override fun bindTextItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindTextItem(holder, pair, position)

        val mTitle = holder?.itemView?.findViewById<TextView>(R.id.property_type_name)
        val mButton = holder?.itemView?.findViewById<MaterialButton>(R.id.property_type_title)
        val mText = holder?.itemView?.findViewById<TextView>(R.id.property_type_value)
        val mCb = holder?.itemView?.findViewById<CheckBox>(R.id.cb_global)

        if (mCb != null) {
            mCb.text = ""
        }
        // The old listener must be removed before isChecked is changed, or resetting the checkbox
        // would fire the previous row's handler.
        mCb?.setOnCheckedChangeListener(null)
        mCb?.isChecked = false
        // Key into properties.globals. It is overwritten in the rotation branch, and the checkbox
        // listener captures it.
        var propertiesName = "propertiesName"
        val mIcon = holder?.itemView?.findViewById<ImageView>(R.id.property_icon)
        when (pair?.first) {
            "rotation" -> {
                mIcon?.setImageResource(R.drawable.ic_widget_rotate)
                propertiesName = "rotation"
                val globalsMode = properties.globals.containsKey(propertiesName)
                // The button's listener opens the rotation dialog. A tap on the value text is
                // forwarded to the button through performClick, so the text opens the same dialog
                // as long as that listener stays set.
                mButton?.setOnClickListener(
                    RotationDialogClickListener(
                        this@BaseWidgetSettingsListFragment,
                        mText,
                        position
                    )
                )
                mText?.setOnClickListener(ButtonPerformClickListener(mButton))
                // Bound to a global: the button shows the bound global's title and loses its click
                // listener, so neither the button nor the forwarded text tap opens the dialog.
                if (globalsMode) {
                    mButton?.showView()
                    val id = properties.globals[propertiesName]
                    val container = properties.findContainer()
                    // A missing id falls back to -1 for the lookup.
                    val layer = container?.findGlobal(id ?: -1)
                    mButton?.setOnClickListener(null)
                    mButton?.text = layer?.value?.title.toString()
                    mCb?.isChecked = true
                } else {
                    mButton?.hideView()
                }
                mTitle?.text = "角度"
                mText?.text = RotateType.toLabel(properties.rotation)
                // Checking asks the user to pick a global of type "NUMBER". A callback id of -1L
                // means nothing was picked: notifyItemChanged rebinds the row, the key is still
                // absent from globals, and the checkbox shows unchecked again. Any other id is
                // stored, the row is refreshed, and the root layer is told about that global.
                mCb?.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!properties.globals.containsKey(propertiesName)) DialogHelper.showGlobalsDialog(
                            requireContext(),
                            "NUMBER",
                            viewModel
                        ) { id: Long ->
                            if (-1L == id) {
                                adapter.notifyItemChanged(position)
                            } else {
                                properties.globals[propertiesName] = id
                                adapter.notifyItemChanged(position)
                                viewModel.rootLayer.onTimeChanged(
                                    id,
                                    viewModel.isSelected,
                                    viewModel.isPreviewing
                                )
                            }
                        }
                    } else {
                        // Unchecking removes the binding. The root layer is notified only if a
                        // binding existed, and the row is refreshed either way.
                        val id = properties.globals.remove(propertiesName)
                        if (null != id) viewModel.rootLayer.onTimeChanged(
                            id,
                            viewModel.isSelected,
                            viewModel.isPreviewing
                        )
                        adapter.notifyItemChanged(position)
                    }
                }
                /**
                 *  CheckBox 初始状态
                 */
                mCb?.hideView()
            }
        }
    }

    /**
     * Looks up the slider row's views but binds no keys here, and does not call super.
     */
    override fun bindProgressItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        val mTitle = holder?.itemView?.findViewById<TextView>(R.id.property_name)
        val mMinusIv = holder?.itemView?.findViewById<ImageView>(R.id.minus_iv)
        val mAddIv = holder?.itemView?.findViewById<ImageView>(R.id.add_iv)
        val mSeekBar = holder?.itemView?.findViewById<Slider>(R.id.slider)
        val mButton = holder?.itemView?.findViewById<Button>(R.id.btn_change_property)
        when (pair?.first) {

        }
    }

    /**
     * Each numeric row gets steps of ±1 and ±20, a button showing the current value, and a number
     * dialog opened from that button. Every handler reads and writes properties when clicked.
     */
    override fun bindAddMinusItem(
        holder: ViewHolder?,
        pair: Pair<String, Int>?,
        position: Int
    ) {
        val mTitle = holder?.itemView?.findViewById<TextView>(R.id.property_name)
        val mFastMinusIv = holder?.itemView?.findViewById<ImageView>(R.id.fast_minus_iv)
        val mMinusIv = holder?.itemView?.findViewById<ImageView>(R.id.minus_iv)
        val mFastAddIv = holder?.itemView?.findViewById<ImageView>(R.id.fast_add_iv)
        val mAddIv = holder?.itemView?.findViewById<ImageView>(R.id.add_iv)
        val mButton = holder?.itemView?.findViewById<MaterialButton>(R.id.btn_change_property)
        val mIcon = holder?.itemView?.findViewById<ImageView>(R.id.property_icon)
        when (pair?.first) {
            "height" -> {
                mTitle?.text = "高度"
                mFastAddIv?.setOnClickListener {
                    // Width and height are not clamped, and formatSize turns negative values into
                    // labels. For example, height 0 minus 1 gives -1 and shows "填充父布局". Minus 1
                    // again gives -2 and shows "自适应".
                    properties.height += 20
                    mButton?.text = formatSize(properties.height)
                }
                mFastMinusIv?.setOnClickListener {
                    properties.height -= 20
                    mButton?.text = formatSize(properties.height)
                }
                mMinusIv?.setOnClickListener {
                    properties.height -= 1
                    mButton?.text = formatSize(properties.height)
                }
                mAddIv?.setOnClickListener {
                    properties.height += 1
                    mButton?.text = formatSize(properties.height)
                }

                mButton?.text = formatSize(properties.height)
                mButton?.setOnClickListener {
                    DialogHelper.showNumberDialog(
                        requireContext(),
                        "高度",
                        properties.height,
                        { number: Int ->
                            properties.height = number
                            mButton.text = formatSize(properties.height)
                        }
                    )
                }
            }
            "scale" -> {
                mIcon?.setImageResource(R.drawable.widgetv3_scale_icon)
                mTitle?.text = "缩放"
                mFastAddIv?.setOnClickListener {
                    // properties is an open property with a custom getter, so Kotlin cannot
                    // smart-cast it after the is-check. Every use therefore needs an explicit
                    // cast. If the widget does not implement IContainerLayerOperate, these
                    // handlers do nothing and the button text is not set.
                    if (properties is IContainerLayerOperate) {
                        (properties as IContainerLayerOperate).scaleValue =
                            (properties as IContainerLayerOperate).scaleValue + 25
                        mButton?.text = (properties as IContainerLayerOperate).scaleValue.toString()
                    }
                }
                mFastMinusIv?.setOnClickListener {
                    if (properties is IContainerLayerOperate) {
                        // Large step down with a floor of 1. For example, 30 goes to 5, and 20
                        // goes to 1 instead of -5.
                        if ((properties as IContainerLayerOperate).scaleValue <= 25) {
                            (properties as IContainerLayerOperate).scaleValue = 1
                        } else {
                            (properties as IContainerLayerOperate).scaleValue = (properties as IContainerLayerOperate).scaleValue - 25
                        }

                        mButton?.text = (properties as IContainerLayerOperate).scaleValue.toString()
                    }
                }
                mMinusIv?.setOnClickListener {
                    if (properties is IContainerLayerOperate) {
                        // Small step down, never below 1. The step-up buttons have no upper limit.
                        if ((properties as IContainerLayerOperate).scaleValue <= 1) {
                            (properties as IContainerLayerOperate).scaleValue = 1
                        } else {
                            (properties as IContainerLayerOperate).scaleValue = (properties as IContainerLayerOperate).scaleValue - 1
                        }
                        mButton?.text = (properties as IContainerLayerOperate).scaleValue.toString()
                    }
                }
                mAddIv?.setOnClickListener {
                    if (properties is IContainerLayerOperate) {
                        (properties as IContainerLayerOperate).scaleValue =
                            (properties as IContainerLayerOperate).scaleValue + 1
                        mButton?.text = (properties as IContainerLayerOperate).scaleValue.toString()
                    }
                }

                if (properties is IContainerLayerOperate) {
                    mButton?.text = (properties as IContainerLayerOperate).scaleValue.toString()
                }
                mButton?.setOnClickListener {
                    if (properties is IContainerLayerOperate) {
                        DialogHelper.showNumberDialog(
                            requireContext(),
                            "缩放",
                            (properties as IContainerLayerOperate).scaleValue,
                            { number: Int ->
                                var number = number

                                // Dialog input is clamped to 0..200. For example, 250 is stored as
                                // 200 and -5 as 0. Because the value is never negative, formatSize
                                // shows it as a plain number.
                                if (number < 0) number = 0
                                if (number > 200) number = 200
                                (properties as IContainerLayerOperate).scaleValue = number
                                mButton.text =
                                    this.formatSize((properties as IContainerLayerOperate).scaleValue)
                            }
                        )
                    }
                }
            }
            "width" -> {
                mTitle?.text = "宽度"
                mFastAddIv?.setOnClickListener {
                    properties.width += 20
                    mButton?.text = formatSize(properties.width)
                }
                mFastMinusIv?.setOnClickListener {
                    properties.width -= 20
                    mButton?.text = formatSize(properties.width)
                }
                mMinusIv?.setOnClickListener {
                    properties.width -= 1
                    mButton?.text = formatSize(properties.width)
                }
                mAddIv?.setOnClickListener {
                    properties.width += 1
                    mButton?.text = formatSize(properties.width)
                }

                mButton?.text = formatSize(properties.width)
                mButton?.setOnClickListener {
                    DialogHelper.showNumberDialog(
                        requireContext(),
                        "宽度",
                        properties.width,
                        { number: Int ->
                            properties.width = number
                            mButton.text = formatSize(properties.width)
                        }
                    )
                }
            }
            // Radius row, present only for clock-hand rotations. Values are shown raw with
            // toString and are not clamped.
            rotationRadiusPair.first -> {
                mTitle?.text = "半径"
                mIcon?.setImageResource(R.drawable.ic_widget_rotate)
                mFastAddIv?.setOnClickListener {
                    properties.setRotationRadius(properties.getRotationRadius() + 20)
                    mButton?.text = properties.getRotationRadius().toString()
                }
                mFastMinusIv?.setOnClickListener {
                    properties.setRotationRadius(properties.getRotationRadius() - 20)
                    mButton?.text = properties.getRotationRadius().toString()
                }
                mMinusIv?.setOnClickListener {
                    properties.setRotationRadius(properties.getRotationRadius() - 1)
                    mButton?.text = properties.getRotationRadius().toString()
                }
                mAddIv?.setOnClickListener {
                    properties.setRotationRadius(properties.getRotationRadius() + 1)
                    mButton?.text = properties.getRotationRadius().toString()
                }

                mButton?.text = properties.getRotationRadius().toString()
                mButton?.setOnClickListener {
                    DialogHelper.showNumberDialog(
                        requireContext(),
                        "半径",
                        properties.getRotationRadius(),
                        { number: Int ->
                            properties.setRotationRadius(number)
                            mButton.text = properties.getRotationRadius().toString()
                        }
                    )
                }
            }
            // Offset row, present for manual and clock-hand rotations. Like the radius row, it
            // uses raw, unclamped values. Its dialog is titled "角度".
            rotationValuePair.first -> {
                mTitle?.text = "偏移"
                mIcon?.setImageResource(R.drawable.ic_widget_rotate)
                mFastAddIv?.setOnClickListener {
                    properties.setRotationValue(properties.getRotationValue() + 20)
                    mButton?.text = properties.getRotationValue().toString()
                }
                mFastMinusIv?.setOnClickListener {
                    properties.setRotationValue(properties.getRotationValue() - 20)
                    mButton?.text = properties.getRotationValue().toString()
                }
                mMinusIv?.setOnClickListener {
                    properties.setRotationValue(properties.getRotationValue() - 1)
                    mButton?.text = properties.getRotationValue().toString()
                }
                mAddIv?.setOnClickListener {
                    properties.setRotationValue(properties.getRotationValue() + 1)
                    mButton?.text = properties.getRotationValue().toString()
                }

                mButton?.text = properties.getRotationValue().toString()
                mButton?.setOnClickListener {
                    DialogHelper.showNumberDialog(
                        requireContext(),
                        "角度",
                        properties.getRotationValue(),
                        { number: Int ->
                            properties.setRotationValue(number)
                            mButton.text = properties.getRotationValue().toString()
                        }
                    )
                }
            }
        }
    }

    /**
     * Values of -2 or less map to "自适应" and exactly -1 maps to "填充父布局". Anything else is printed
     * as is: -5 gives "自适应", 0 gives "0", 120 gives "120".
     */
    protected fun formatSize(value: Int): String {
        return if (value <= -2) "自适应" else if (value == -1) "填充父布局" else value.toString()
    }

    /**
     * Lets a second view reuse the button's current click behavior. Does nothing when the button
     * is null.
     */
    private class ButtonPerformClickListener(private val button: MaterialButton?) :
        View.OnClickListener {
        override fun onClick(view: View) {
            button?.performClick()
        }
    }

    /**
     * position is the rotation row's adapter position at bind time. It is used as the start of the
     * refresh range and as the insert point for the offset row.
     */
    private class RotationDialogClickListener(
        private val fragment: BaseWidgetSettingsListFragment,
        private val textView: TextView?,
        private val position: Int
    ) : View.OnClickListener {

        /**
         * i is the index of the chosen dialog entry. It indexes angles, so the labels and angles
         * built in onClick must stay parallel.
         */
        internal inner class RotationItemClickListener(private val angles: List<Float>) :
            DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, i: Int) {
                val list = fragment.adapter.items

                // Fixed angle. Clears the offset, removes the radius row if the old rotation was a
                // clock hand, then sets the angle, clears the radius and removes the offset row.
                if (angles[i] >= 0) {
                    fragment.properties.setRotationValue(0)
                    // This must run before rotation is overwritten, because it tests the old
                    // value.
                    if (RotateType.isClockHand(fragment.properties.rotation)) {
                        val index = list.indexOf(fragment.rotationRadiusPair)
                        if (index != -1) {
                            list.removeAt(index)
                            fragment.adapter.notifyItemRemoved(index)
                        }
                    }
                    fragment.properties.rotation = angles[i]
                    fragment.properties.setRotationRadius(0)

                    val index = list.indexOf(fragment.rotationValuePair)
                    if (index != -1) {
                        list.removeAt(index)
                        fragment.adapter.notifyItemRemoved(index)
                    }

                    textView?.text = RotateType.toLabel(fragment.properties.rotation)
                    // Refreshes from the rotation row to the end. For example, with 6 rows and
                    // rotation at 2, moving from a clock hand to 90 removes two rows and refreshes
                    // positions 2 and 3.
                    fragment.adapter.notifyItemRangeChanged(position, list.size - position)
                } else if (angles[i] == -1f) {
                    fragment.properties.setRotationValue(0)
                    if (RotateType.isClockHand(fragment.properties.rotation)) {
                        val index = list.indexOf(fragment.rotationRadiusPair)
                        if (index != -1) {
                            list.removeAt(index)
                            fragment.adapter.notifyItemRemoved(index)
                        }
                    }

                    fragment.properties.rotation = angles[i]
                    fragment.properties.setRotationRadius(0)
                    // The row insertion runs only when the offset row is absent from the list. The
                    // offset row goes directly below the rotation row.
                    if (!list.contains(fragment.rotationValuePair)) {
                        list.add(position + 1, fragment.rotationValuePair)
                        fragment.adapter.notifyItemInserted(position + 1)
                    }
                    fragment.adapter.notifyItemRangeChanged(position, list.size - position)
                    textView?.text = RotateType.toLabel(fragment.properties.rotation)
                } else {
                    fragment.properties.rotation = angles[i]
                    fragment.properties.setRotationValue(0)

                    if (!list.contains(fragment.rotationValuePair)) {
                        list.add(list.size, fragment.rotationValuePair)
                        fragment.adapter.notifyItemInserted(list.size - 1)
                        textView?.text = RotateType.toLabel(fragment.properties.rotation)
                    }
                    if (!list.contains(fragment.rotationRadiusPair)) {
                        list.add(list.size, fragment.rotationRadiusPair)
                        fragment.adapter.notifyItemInserted(list.size - 1)
                        textView?.text = RotateType.toLabel(fragment.properties.rotation)
                    }
                    // Set unconditionally, so the label updates even when both rows were already
                    // present.
                    textView?.text = RotateType.toLabel(fragment.properties.rotation)
                    fragment.adapter.notifyItemRangeChanged(position, list.size - position)
                }
            }
        }

        /**
         * Labels and angles match by index: the four fixed angles, then "手动" to -1f, and "时针",
         * "分针" and "秒针" to -2f, -3f and -4f.
         */
        override fun onClick(view: View) {
            val items = arrayOf("0", "90", "180", "270", "手动", "时针", "分针", "秒针")
            val angles = arrayListOf(0f, 90f, 180f, 270f, -1f, -2f, -3f, -4f)
            AlertDialog.Builder(fragment.requireContext(), R.style.ELFAlertDialog)
                .setTitle("选择角度")
                .setItems(items, RotationItemClickListener(angles))
                .show()
        }

    }

    /**
     * Empty by default. onDestroyView calls it after the view has been torn down.
     */
    open fun clearViewCache() {
    }

}
