/*
 * Maps menu rows, each a label paired with an integer type code, to row layouts, and hands the
 * binding of every row to a listener that can be swapped. Each register method adds one view
 * delegate. Its isForViewType matches a single code (1 button, 2 add and minus, 3 progress, 4
 * globals, 5 text, 6 color, 7 SVG), getItemViewLayoutId names the layout, and convert forwards the
 * holder, row and position to the matching listener method. The class is abstract and its
 * constructor registers nothing, so a subclass must call the register methods for the codes it
 * shows.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.content.Context
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ItemViewDelegate
import com.dorsalia.module.main.adapter.ViewHolder

/**
 * 编辑页面的列表数据适配器
 */
abstract class WidgetEditAdapter(context: Context, data: MutableList<Pair<String, Int>>) : ItemClickHelper<Pair<String, Int>>(context, data) {

    /**
     *  菜单数据列表
     */
    val items: MutableList<Pair<String, Int>> = data

    /**
     * 监听器
     */
    var listener: WidgetEditListener = NoOpEditListener()

    /**
     * items is the list passed to the constructor, so it is emptied and refilled in place and
     * keeps that reference. datas is set to the passed list itself. Passing items as data keeps
     * its rows, since they are copied before it is cleared.
     */
    fun replaceData(data: List<Pair<String, Int>>) {
        val copy = data.toList()
        items.clear()
        items.addAll(copy)
        // After this, datas and items hold equal rows but are different list objects unless the
        // caller passed items; later edits to the caller's list reach datas and not items.
        datas = data
        // Called last so the refresh sees both lists already replaced.
        notifyDataSetChanged()
    }

    /**
     * Open, like the next two, so a subclass can move the button delegate to another code; a null
     * row never matches. Example: ("Size", 1) matches here, ("Size", 4) does not.
     */
    open fun isTypeOne(item: Pair<String, Int>?): Boolean {
        return item != null && item.second == 1
    }

    open fun isTypeTwo(item: Pair<String, Int>?): Boolean {
        return item != null && item.second == 2
    }

    open fun isTypeThree(item: Pair<String, Int>?): Boolean {
        return item != null && item.second == 3
    }

    /**
     * Private, like isTypeSeven, and the text and color delegates compare their codes inline, so
     * codes 4 to 7 cannot be remapped by overriding.
     */
    private fun isTypeFour(item: Pair<String, Int>?): Boolean {
        return item != null && item.second == 4
    }

    private fun isTypeSeven(item: Pair<String, Int>?): Boolean {
        return item != null && item.second == 7
    }

    /**
     * 1 按钮
     */
    open fun registerButtonItem(){
        // The delegate reads listener when convert runs, not when it is registered, so a listener
        // assigned later still receives the binds.
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                return isTypeOne(item)
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_button
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindButtonItem(holder, item, position)
            }

        })
    }



    /**
     * 2 加减
     */
    open fun registerAddMinusItem() {
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                return isTypeTwo(item)
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_add_and_minus
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindAddMinusItem(holder, item, position)
            }

        })
    }


    /**
     * 3 进度
     */
    open fun registerProgressItem() {
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                // Goes through the open isTypeThree, so an override there changes which rows get
                // the progress layout.
                return isTypeThree(item)
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_progress
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindProgressItem(holder, item, position)
            }

        })
    }

    /**
     * 4 全局属性
     */
    open fun registerGlobalsItem() {
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                return isTypeFour(item)
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_globals
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindGlobalsItem(holder, item, position)
            }
        })
    }

    /**
     *  7 SVG
     */
    open fun registerSvgItem() {
        // The seven delegates test different codes, so at most one of them accepts any given row,
        // whatever order they are registered in.
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                return isTypeSeven(item)
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_svg
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindSvgItem(holder, item, position)
            }

        })
    }

    /**
     *  5 文本属性
     */
    open fun registerTextItem() {
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                // Code 5 is tested inline rather than through a predicate, so only the whole
                // method can be overridden to change it.
                return item != null && item.second == 5
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_property_globals_text
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindTextItem(holder, item, position)
            }

        })
    }

    /**
     *  6 颜色
     */
    open fun registerColorItem() {
        addItemViewDelegate(object : ItemViewDelegate<Pair<String, Int>> {
            override fun isForViewType(item: Pair<String, Int>?, position: Int): Boolean {
                return item != null && item.second == 6
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.widget_edit_item_with_property_globals_color
            }

            override fun convert(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
                listener.bindColorItem(holder, item, position)
            }

        })
    }
}
