/*
 * Builds the list of position settings for the element held in viewModel.current: an anchor row
 * and four margin rows or four padding rows, chosen by the type of the element's parent.
 * getItemList picks the rows, and initData loads them into the adapter. bindButtonItem fills the
 * anchor row and bindAddMinusItem fills the stepper rows. Every click listener writes straight
 * into properties and then updates the row's button text. The fast step for margins is
 * viewModel.zoom, which initData sets. Changing the anchor zeroes all four margins and rebinds the
 * whole list.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.ui.GridWidgetActivity
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetStackLayerContainerProperties

/**
 * Widget编辑页面的位置设置列表
 */
class WidgetEditLocationFragment : BaseWidgetSettingsListFragment() {

    private var viewCache: HashMap<*, *>? = null

    /**
     * Reads viewModel.current again on every access, so listeners act on whatever element is
     * current when they fire. A null current throws NullPointerException at that moment.
     */
    override val properties: BaseWidgetProperties get() {
        return viewModel.current!!
    }

    /**
     * Rows depend on the parent type. A root-container parent gives the anchor row plus left,
     * right, top and bottom margins (5 rows). A stack-container parent gives only the four padding
     * rows (4 rows). Any other parent gives the anchor row plus the four paddings (5 rows).
     */
    override fun getItemList(): List<Pair<String, Int>> {
        val result = mutableListOf<Pair<String, Int>>()
        // The anchor row is built from gravityPair's key with second value 1, which is the same
        // pair as gravityPair itself. Every other row carries 2.
        if (properties.parent !is WidgetStackLayerContainerProperties) {
            result.add(
                Pair(
                    gravityPair.first,
                    1
                )
            )
        }
        if (properties.parent is WidgetRootLayerContainerProperties) {
            result.add(leftMarginPair)
            result.add(rightMarginPair)
            result.add(topMarginPair)
            result.add(bottomMarginPair)
        } else {
            result.add(leftPaddingPair)
            result.add(rightPaddingPair)
            result.add(topPaddingPair)
            result.add(bottomPaddingPair)
        }

        return result
    }

    /**
     * Adds [delta] to [value]; the sum is kept at or above zero, or at or below zero when [positive] is false.
     */
    private fun clampedSum(value: Int, delta: Int, positive: Boolean = true): Int {
        // Example: value 0, delta -1 gives sum -1, and maxOf(0, -1) returns 0. With positive
        // false, value 0 and delta 1 gives minOf(0, 1) = 0.
        val sum = value + delta
        return if (positive) maxOf(0, sum) else minOf(0, sum)
    }

    /**
     * Matches the row key against each pair's key and binds the icon, title, current value and
     * five listeners for that property. A key matching none of the eight pairs leaves the holder's
     * views untouched. Views are looked up with safe calls, so a missing view only skips its own
     * setup.
     */
    override fun bindAddMinusItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        val key = pair?.first
        val title = holder?.getView<TextView>(R.id.property_name)
        val fastMinus = holder?.getView<ImageView>(R.id.fast_minus_iv)
        val minus = holder?.getView<ImageView>(R.id.minus_iv)
        val fastAdd = holder?.getView<ImageView>(R.id.fast_add_iv)
        val add = holder?.getView<ImageView>(R.id.add_iv)
        val change = holder?.getView<Button>(R.id.btn_change_property)
        val icon = holder?.getView<ImageView>(R.id.property_icon)
        // The four margin branches use the same pattern. The fast buttons step by viewModel.zoom,
        // the small buttons by 1, and none of these steps is bounded, so a margin can go below
        // zero.
        if (key == leftMarginPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_left_icon)
            title?.text = "左偏移"
            change?.text = properties.leftMargin.toString()

            // viewModel.zoom is read at click time, not bind time. Example: leftMargin 10 inside
            // GridWidgetActivity (zoom 25) becomes 35 after one fast add.
            fastAdd?.setOnClickListener {
                properties.leftMargin += viewModel.zoom
                change?.text = properties.leftMargin.toString()
            }
            fastMinus?.setOnClickListener {
                properties.leftMargin -= viewModel.zoom
                change?.text = properties.leftMargin.toString()
            }
            add?.setOnClickListener {
                properties.leftMargin += 1
                change?.text = properties.leftMargin.toString()
            }
            minus?.setOnClickListener {
                properties.leftMargin -= 1
                change?.text = properties.leftMargin.toString()
            }
            // Opens a number dialog seeded with the current value and stores whatever number the
            // dialog returns, with no clamping here.
            change?.setOnClickListener {
                val oldValue = properties.leftMargin
                DialogHelper.showNumberDialog(
                    requireContext(), "左偏移", oldValue,
                    {
                        properties.leftMargin = it
                        // change is non-null inside this listener, because the listener is only
                        // installed through change?.
                        change.text = properties.leftMargin.toString()
                    }
                )
            }
        } else if (key == topMarginPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_up_icon)
            title?.text = "上偏移"
            change?.text = properties.topMargin.toString()

            fastAdd?.setOnClickListener {
                properties.topMargin += viewModel.zoom
                change?.text = properties.topMargin.toString()
            }
            fastMinus?.setOnClickListener {
                properties.topMargin -= viewModel.zoom
                change?.text = properties.topMargin.toString()
            }
            add?.setOnClickListener {
                properties.topMargin += 1
                change?.text = properties.topMargin.toString()
            }
            minus?.setOnClickListener {
                properties.topMargin -= 1
                change?.text = properties.topMargin.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.topMargin
                DialogHelper.showNumberDialog(
                    requireContext(), "上偏移", oldValue,
                    {
                        properties.topMargin = it
                        change.text = properties.topMargin.toString()
                    }
                )
            }
        } else if (key == rightMarginPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_right_icon)
            title?.text = "右偏移"
            change?.text = properties.rightMargin.toString()

            fastAdd?.setOnClickListener {
                properties.rightMargin += viewModel.zoom
                change?.text = properties.rightMargin.toString()
            }
            fastMinus?.setOnClickListener {
                properties.rightMargin -= viewModel.zoom
                change?.text = properties.rightMargin.toString()
            }
            add?.setOnClickListener {
                properties.rightMargin += 1
                change?.text = properties.rightMargin.toString()
            }
            minus?.setOnClickListener {
                properties.rightMargin -= 1
                change?.text = properties.rightMargin.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.rightMargin
                DialogHelper.showNumberDialog(
                    requireContext(), "右偏移", oldValue,
                    {
                        properties.rightMargin = it
                        change.text = properties.rightMargin.toString()
                    }
                )
            }
        } else if (key == bottomMarginPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_down_icon)
            title?.text = "下偏移"
            change?.text = properties.bottomMargin.toString()

            fastAdd?.setOnClickListener {
                properties.bottomMargin += viewModel.zoom
                change?.text = properties.bottomMargin.toString()
            }
            fastMinus?.setOnClickListener {
                properties.bottomMargin -= viewModel.zoom
                change?.text = properties.bottomMargin.toString()
            }
            add?.setOnClickListener {
                properties.bottomMargin += 1
                change?.text = properties.bottomMargin.toString()
            }
            minus?.setOnClickListener {
                properties.bottomMargin -= 1
                change?.text = properties.bottomMargin.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.bottomMargin
                DialogHelper.showNumberDialog(
                    requireContext(), "下偏移", oldValue,
                    {
                        properties.bottomMargin = it
                        change.text = properties.bottomMargin.toString()
                    }
                )
            }
        } else if (key == leftPaddingPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_left_icon)
            title?.text = "左边距"
            change?.text = properties.leftPadding.toString()

            // Padding rows use a fixed fast step of 1000 / 50 = 20. The margin rows use
            // viewModel.zoom instead.
            fastAdd?.setOnClickListener {
                properties.leftPadding += 1000 / 50
                change?.text = properties.leftPadding.toString()
            }
            fastMinus?.setOnClickListener {
                // The fast step is min(20, current padding). Example: padding 35 drops by 20 to
                // 15; padding 7 drops by 7 to 0.
                properties.leftPadding -= (1000 / 50).coerceAtMost(properties.leftPadding)
                change?.text = properties.leftPadding.toString()
            }
            add?.setOnClickListener {
                properties.leftPadding += 1
                change?.text = properties.leftPadding.toString()
            }
            minus?.setOnClickListener {
                // clampedSum with its default positive = true turns 0 - 1 into 0, so one click at
                // zero leaves the padding at zero.
                properties.leftPadding = clampedSum(properties.leftPadding, -1)
                change?.text = properties.leftPadding.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.leftPadding
                DialogHelper.showNumberDialog(
                    requireContext(), "左边距", oldValue,
                    {
                        // Dialog input bypasses the zero floor applied by the minus buttons and is
                        // stored as entered.
                        properties.leftPadding = it
                        change.text = properties.leftPadding.toString()
                    }
                )
            }
        } else if (key == rightPaddingPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_right_icon)
            title?.text = "右边距"
            change?.text = properties.rightPadding.toString()

            fastAdd?.setOnClickListener {
                properties.rightPadding += 1000 / 50
                change?.text = properties.rightPadding.toString()
            }
            fastMinus?.setOnClickListener {
                // Same bounded fast decrease as the left padding. Example: rightPadding 20 drops
                // to 0 and a second click subtracts min(20, 0) = 0.
                properties.rightPadding -= (1000 / 50).coerceAtMost(properties.rightPadding)
                change?.text = properties.rightPadding.toString()
            }
            add?.setOnClickListener {
                properties.rightPadding += 1
                change?.text = properties.rightPadding.toString()
            }
            minus?.setOnClickListener {
                // Small decrease floored at zero through clampedSum, the same as the other padding
                // rows.
                properties.rightPadding = clampedSum(properties.rightPadding, -1)
                change?.text = properties.rightPadding.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.rightPadding
                DialogHelper.showNumberDialog(
                    requireContext(), "右边距", oldValue,
                    {
                        properties.rightPadding = it
                        change.text = properties.rightPadding.toString()
                    }
                )
            }
        } else if (key == topPaddingPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_up_icon)
            title?.text = "上边距"
            change?.text = properties.topPadding.toString()

            fastAdd?.setOnClickListener {
                properties.topPadding += 1000 / 50
                change?.text = properties.topPadding.toString()
            }
            fastMinus?.setOnClickListener {
                // Same bounded fast decrease. Example: topPadding 50 becomes 30.
                properties.topPadding -= (1000 / 50).coerceAtMost(properties.topPadding)
                change?.text = properties.topPadding.toString()
            }
            add?.setOnClickListener {
                properties.topPadding += 1
                change?.text = properties.topPadding.toString()
            }
            minus?.setOnClickListener {
                properties.topPadding = clampedSum(properties.topPadding, -1)
                change?.text = properties.topPadding.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.topPadding
                DialogHelper.showNumberDialog(
                    requireContext(), "上边距", oldValue,
                    {
                        properties.topPadding = it
                        change.text = properties.topPadding.toString()
                    }
                )
            }
        } else if (key == bottomPaddingPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_location_down_icon)
            title?.text = "下边距"
            change?.text = properties.bottomPadding.toString()

            fastAdd?.setOnClickListener {
                properties.bottomPadding += 1000 / 50
                change?.text = properties.bottomPadding.toString()
            }
            fastMinus?.setOnClickListener {
                // Same bounded fast decrease. Example: bottomPadding 12 becomes 0.
                properties.bottomPadding -= (1000 / 50).coerceAtMost(properties.bottomPadding)
                change?.text = properties.bottomPadding.toString()
            }
            add?.setOnClickListener {
                properties.bottomPadding += 1
                change?.text = properties.bottomPadding.toString()
            }
            minus?.setOnClickListener {
                properties.bottomPadding = clampedSum(properties.bottomPadding, -1)
                change?.text = properties.bottomPadding.toString()
            }
            change?.setOnClickListener {
                val oldValue = properties.bottomPadding
                DialogHelper.showNumberDialog(
                    requireContext(), "下边距", oldValue,
                    {
                        properties.bottomPadding = it
                        change.text = properties.bottomPadding.toString()
                    }
                )
            }
        }
    }

    /**
     * Only the anchor row is handled. Other keys leave the views as they are.
     */
    override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        val key = pair?.first
        val title = holder?.getView<TextView>(R.id.property_type_name)
        val change = holder?.getView<Button>(R.id.btn_change_main_property)
        val icon = holder?.getView<ImageView>(R.id.property_icon)
        if (key == gravityPair.first) {
            icon?.setImageResource(R.drawable.widgetv3_anchor_icon)
            // Labels and values are matched by index, so both lists must keep the same order and
            // length (10). Example: picking index 5 stores Gravity.CENTER.
            val optionArray = arrayOf("默认", "左上", "中心顶部", "右上", "中心左", "中心", "中心右", "左下", "中心底部", "右下")
            val valueArray = ArrayList<Int>(10).apply {
                add(Gravity.NO_GRAVITY)
                add(Gravity.TOP or Gravity.START)
                // Gravity.TOP already carries the vertical-axis bits (0x30), so TOP or CENTER
                // (0x11) gives 0x31. That is the same value as TOP or CENTER_HORIZONTAL.
                add(Gravity.TOP or Gravity.CENTER)
                add(Gravity.TOP or Gravity.END)
                add(Gravity.START or Gravity.CENTER_VERTICAL)
                add(Gravity.CENTER)
                add(Gravity.END or Gravity.CENTER_VERTICAL)
                add(Gravity.BOTTOM or Gravity.START)
                add(Gravity.BOTTOM or Gravity.CENTER)
                add(Gravity.BOTTOM or Gravity.END)
            }
            title?.text = "锚点"
            // 寻找当前锚点的位置
            val defaultGravityPosition = valueArray.indexOf(properties.layoutGravity)
            change?.text = optionArray[defaultGravityPosition]
            change?.setOnClickListener {
                DialogHelper.showListDialog(
                    requireContext(),
                    "锚点", optionArray
                ) {
                    // it is the index picked in the list dialog, and it maps through valueArray to
                    // the stored gravity.
                    properties.layoutGravity = valueArray[it]
                    change.text = optionArray[it]
                    // Only the margins are zeroed when the anchor changes. Paddings keep their
                    // values.
                    properties.leftMargin = 0
                    properties.topMargin = 0
                    properties.rightMargin = 0
                    properties.bottomMargin = 0
                    // Rebinds every row so the margin rows show the new zero values. Their
                    // listeners are also reinstalled against the current properties.
                    adapter.notifyItemRangeChanged(0, adapter.items.size)
                }
            }
        }
    }

    /**
     * Rows are identified only by the first element. The second is 1 for the anchor row and 2 for
     * every stepper row.
     */
    private val gravityPair = Pair("gravity", 1)
    private val leftMarginPair = Pair("leftMargin", 2)
    private val topMarginPair = Pair("topMargin", 2)
    private val rightMarginPair = Pair("rightMargin", 2)
    private val bottomMarginPair = Pair("bottomMargin", 2)
    private val leftPaddingPair = Pair("leftPadding", 2)
    private val rightPaddingPair = Pair("rightPadding", 2)
    private val topPaddingPair = Pair("topPadding", 2)
    private val bottomPaddingPair = Pair("bottomPadding", 2)

    /**
     * replaceData runs before zoom is set. That order does not matter to the margin listeners,
     * because they read zoom only when clicked. The fast margin step is 25 inside
     * GridWidgetActivity and 20 in any other host activity.
     */
    override fun initData() {
        super.initData()
        adapter.replaceData(getItemList())
        if (requireActivity() is GridWidgetActivity) {
            viewModel.zoom = 25
        } else {
            viewModel.zoom = 20
        }
    }

    override fun needLoad(): Boolean {
        return false
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The base class's teardown runs first, then viewCache is emptied.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
