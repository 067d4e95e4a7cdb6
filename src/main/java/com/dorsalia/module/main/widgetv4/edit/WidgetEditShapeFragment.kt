/*
 * Builds the editable property list for a shape layer and wires each row's controls to the shape
 * properties held by the view model. getItemList chooses the rows from the current shape,
 * bindButtonItem binds the shape-type row, and bindAddMinusItem binds the numeric rows. Each
 * control changes the shared properties object directly and then rewrites its button label.
 * Picking a new shape rebuilds the adapter's items and refreshes the whole list, so the visible
 * rows follow the chosen shape.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.helper.Shape
import com.dorsalia.module.main.widgetv4.widget.WidgetShapeLayerProperties

//形状组件
class WidgetEditShapeFragment : BaseWidgetSettingsListFragment() {

    /**
     * Casts on every access, so if viewModel.current is not a WidgetShapeLayerProperties, the `as`
     * throws ClassCastException.
     */
    override val properties: WidgetShapeLayerProperties
        get() = viewModel.current as WidgetShapeLayerProperties

    /**
     * Each row is a key paired with an Int; the bind methods pick a branch by comparing the key
     * (first), so the keys must stay distinct.
     */
    private val heightProperty = "shape_height" to 2

    private val cornerProperty = "shape_corner" to 2

    private val widthProperty = "shape_width" to 2

    private val typeProperty = "shape_type" to 1

    /**
     * Index i of shapeNames is the label for shapeValues[i]; the dialog index is also compared
     * directly against Shape ordinals, which only works while shapeValues[i] equals i and this
     * order matches Shape.
     */
    private val shapeNames = arrayOf("方形", "圆形", "矩形")
    private val shapeValues = arrayOf(0, 1, 2)

    /**
     * Row order is type, width, height only for RECT, corner for any shape except CIRCLE, and
     * rotation last; for example, CIRCLE gives three rows and RECT gives five.
     */
    override fun getItemList(): MutableList<Pair<String, Int>> {
        val list: MutableList<Pair<String, Int>> = ArrayList()
        list.add(typeProperty)
        list.add(widthProperty)
        if(properties.shapeOrdinal == Shape.RECT.ordinal){
            list.add(heightProperty)
        }
        if(properties.shapeOrdinal !=  Shape.CIRCLE.ordinal){
            list.add(cornerProperty)
        }
        list.add("rotation" to 5)

        return list
    }

    /**
     * The base binding runs first; any view lookup can give null, so every use below is null-safe.
     */
    override fun bindAddMinusItem(holder: ViewHolder?, p: Pair<String, Int>?, pos: Int) {
        super.bindAddMinusItem(holder, p, pos)
        val nameTv = holder?.getView(R.id.property_name) as TextView?
        val fastMinusIv = holder?.getView(R.id.fast_minus_iv) as ImageView?
        val minusIv = holder?.getView(R.id.minus_iv) as ImageView?
        val fastAddIv = holder?.getView(R.id.fast_add_iv) as ImageView?
        val addIv = holder?.getView(R.id.add_iv) as ImageView?
        val b = holder?.getView(R.id.btn_change_property) as Button?
        val iconIv = holder?.getView(R.id.property_icon) as ImageView?
        when (p?.first) {
            heightProperty.first -> {
                iconIv?.setImageResource(R.drawable.widgetv3_shape_height_icon)
                nameTv?.text = "高度"
                b?.text = properties.contentHeight.toString()
                fastAddIv?.setOnClickListener {
                    properties.setShapeHeight(properties.contentHeight + 25)
                    b?.text = formatSize(properties.contentHeight)
                }

                fastMinusIv?.setOnClickListener {
                    // The fast step is 25 with a floor of 1: a height of 30 becomes 5, while a
                    // height of 20 becomes 1 instead of -5.
                    if (properties.contentHeight <= 25) {
                        properties.setShapeHeight(1)
                    } else {
                        properties.setShapeHeight(properties.contentHeight - 25)
                    }
                    b?.text = formatSize(properties.contentHeight)
                }

                // The single step keeps the same floor, so a height of 1 stays at 1.
                minusIv?.setOnClickListener {
                    if (properties.contentHeight <= 1) {
                        properties.setShapeHeight(1)
                    } else {
                        properties.setShapeHeight(properties.contentHeight - 1)
                    }
                    b?.text = formatSize(properties.contentHeight)
                }

                // Increments have no upper limit here; any cap would have to come from
                // setShapeHeight.
                addIv?.setOnClickListener {
                    properties.setShapeHeight(properties.contentHeight + 1)
                    b?.text = formatSize(properties.contentHeight)
                }

                b?.setOnClickListener {
                    // The dialog starts at the current height and passes its result straight to
                    // setShapeHeight, with no floor applied here.
                    DialogHelper.showNumberDialog(requireContext(), "高度", properties.contentHeight, {
                        properties.setShapeHeight(it)
                        b.text = properties.contentHeight.toString()
                    })
                }
            }
            cornerProperty.first -> {
                iconIv?.setImageResource(R.drawable.widgetv3_shape_corner_icon)
                nameTv?.text = "圆角"
                // The corner is a Float but is shown truncated, so 7.9 displays as "7".
                b?.text = properties.shapeCorner.toInt().toString()
                fastAddIv?.setOnClickListener {
                    properties.shapeCorner = properties.shapeCorner + 5
                    b?.text = properties.shapeCorner.toInt().toString()
                }

                fastMinusIv?.setOnClickListener {
                    // A corner of 4.5 drops to 1 rather than -0.5; a corner of 12 drops to 7.
                    if (properties.shapeCorner <= 5) {
                        properties.shapeCorner = 1f
                    } else {
                        properties.shapeCorner = properties.shapeCorner - 5f
                    }
                    b?.text = properties.shapeCorner.toInt().toString()
                }

                minusIv?.setOnClickListener {
                    if (properties.shapeCorner <= 1) {
                        properties.shapeCorner = 1f
                    } else {
                        properties.shapeCorner = properties.shapeCorner - 1f
                    }
                    b?.text = properties.shapeCorner.toInt().toString()
                }

                addIv?.setOnClickListener {
                    properties.shapeCorner = properties.shapeCorner + 1
                    b?.text = properties.shapeCorner.toInt().toString()
                }

                b?.setOnClickListener {
                    // The dialog receives the truncated Int and the result is stored back as a
                    // Float, so any fractional part of the corner is lost once the dialog is
                    // confirmed.
                    DialogHelper.showNumberDialog(requireContext(), "圆角", properties.shapeCorner.toInt(), {
                        properties.shapeCorner = it.toFloat()
                        b.text = properties.shapeCorner.toInt().toString()
                    })
                }
            }
            widthProperty.first -> {
                iconIv?.setImageResource(R.drawable.widgetv3_shape_width_icon)
                nameTv?.text = "宽度"
                b?.text = properties.contentWidth.toString()
                fastAddIv?.setOnClickListener {
                    properties.setShapeWidth(properties.contentWidth + 25)
                    b?.text = formatSize(properties.contentWidth)
                }

                fastMinusIv?.setOnClickListener {
                    // Same floor rule as for height: a width of 20 becomes 1, and a width of 40
                    // becomes 15.
                    if (properties.contentWidth <= 25) {
                        properties.setShapeWidth(1)
                    } else {
                        properties.setShapeWidth(properties.contentWidth - 25)
                    }
                    b?.text = formatSize(properties.contentWidth)
                }

                minusIv?.setOnClickListener {
                    if (properties.contentWidth <= 1) {
                        properties.setShapeWidth(1)
                    } else {
                        properties.setShapeWidth(properties.contentWidth - 1)
                    }
                    b?.text = formatSize(properties.contentWidth)
                }

                addIv?.setOnClickListener {
                    properties.setShapeWidth(properties.contentWidth + 1)
                    b?.text = formatSize(properties.contentWidth)
                }

                b?.setOnClickListener {
                    DialogHelper.showNumberDialog(requireContext(), "宽度", properties.contentWidth, {
                        properties.setShapeWidth(it)
                        b.text = formatSize(properties.contentWidth)
                    })
                }
            }
        }
    }

    /**
     * Binds only the shape-type row; any other key falls through the when and leaves the views as
     * they are.
     */
    override fun bindButtonItem(holder: ViewHolder?, t: Pair<String, Int>?, pos: Int) {
        val nameTv = holder?.getView(R.id.property_type_name) as TextView?
        val b = holder?.getView(R.id.btn_change_main_property) as Button?
        val iconIv = holder?.getView(R.id.property_icon) as ImageView?
        when (t?.first) {
            typeProperty.first -> {
                iconIv?.setImageResource(R.drawable.widgetv3_shape_type_icon)
                nameTv?.text = "形状"
                b?.text = properties.shapeName
                b?.setOnClickListener {
                    // The callback receives the index of the chosen name, which maps to a shape
                    // value through shapeValues.
                    DialogHelper.showListDialog(context, "形状", shapeNames) {
                        properties.setShapeOrdinal(shapeValues[it])
                        b.text = properties.shapeName
                        // rebuild the item list for the newly chosen shape
                        adapter.items.clear()
                        adapter.items.add(typeProperty)
                        // These branches repeat the rules in getItemList (SQUARE: width and
                        // corner; CIRCLE: width only; RECT: width, height and corner), so a change
                        // to one set of rules must be made in the other.
                        if(it == Shape.SQUARE.ordinal){
                            adapter.items.add(widthProperty)
                            adapter.items.add(cornerProperty)

                        }else if(it == Shape.CIRCLE.ordinal){
                            adapter.items.add(widthProperty)
                        }else if(it == Shape.RECT.ordinal){
                            adapter.items.add(widthProperty)
                            adapter.items.add(heightProperty)
                            adapter.items.add(cornerProperty)
                        }
                        // Rotation is appended for every shape, keeping it last as getItemList
                        // does.
                        adapter.items.add("rotation" to 5)
                        // A full refresh is needed because the number of rows changes between
                        // shapes, for example from five for RECT to three for CIRCLE.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
