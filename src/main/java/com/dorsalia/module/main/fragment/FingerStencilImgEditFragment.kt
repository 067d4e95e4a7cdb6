package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseLazyFragment

/**
 * The 模版 tab of the finger-effect image editor: a grid of the built-in stencils in
 * assets/fingerstencil. A tap reports the stencil's index, its asset file name and its name.
 */
class FingerStencilImgEditFragment : BaseLazyFragment() {
    private var listener: StencilSelectListener? = null
    /** Index of the highlighted stencil; -1 (a picked photo) highlights none. */
    private var stencilStyle = -1
    private var adapter: BaseRecyclerAdapter<String>? = null

    override fun getLayoutId(): Int = R.layout.finger_stencil_img_edit_fragment

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        val recyclerView = findViewSafe(R.id.rv_stencil_img) as RecyclerView
        adapter = object : BaseRecyclerAdapter<String>(activity, R.layout.finger_img_style_item, STENCIL_FILES.toList()) {
            override fun convert(holder: ViewHolder, fileName: String, position: Int) {
                holder.getView<ImageView>(R.id.iv_img)
                    .setImageBitmap(BitmapUtils.decodeAsset(context, "fingerstencil/$fileName"))
                val name = holder.getView<TextView>(R.id.tv_name)
                name.text = STENCIL_NAMES[position]
                name.setTextColor(resources.getColor(if (position == stencilStyle) R.color.main_color else R.color.black))
            }
        }
        adapter!!.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(itemView: View, holder: RecyclerView.ViewHolder, position: Int) {
                stencilStyle = position
                adapter!!.notifyDataSetChanged()
                listener?.onStencilSelected(position, STENCIL_FILES[position], STENCIL_NAMES[position])
            }

            override fun onItemLongClick(itemView: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
        })
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        recyclerView.adapter = adapter
    }

    fun setStencilStyle(style: Int) {
        stencilStyle = style
        adapter?.notifyDataSetChanged()
    }

    fun setListener(listener: StencilSelectListener) {
        this.listener = listener
    }

    interface StencilSelectListener {
        fun onStencilSelected(shapeType: Int, shapeName: String, svgRawName: String)
    }

    companion object {
        /** Asset file names under assets/fingerstencil, matched by index with STENCIL_NAMES. */
        val STENCIL_FILES = arrayOf("stencil_love.png", "stencil_leaf.png")
        val STENCIL_NAMES = arrayOf("爱心", "树叶")

        fun newInstance(): FingerStencilImgEditFragment = FingerStencilImgEditFragment()
    }
}
