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
 * The stencil list of the desktop effect: first a cell to pick one's own picture, then the
 * built-in stencils (assets/fingerstencil). Items are known by tag; the selected tag is
 * highlighted.
 */
class DesktopEffectSelectImgFragment : BaseLazyFragment() {
    private var selectListener: OnSelectListener? = null
    private var selectedTag = ""
    private var adapter: BaseRecyclerAdapter<String>? = null

    override fun getLayoutId(): Int = R.layout.desktop_effect_select_img_fragment

    // Built with the view: the activity adds this fragment directly, so no page or show/hide makes it
    // visible and initData would not run.
    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewSafe(R.id.rv_select_img) as RecyclerView
        adapter = object : BaseRecyclerAdapter<String>(activity, R.layout.finger_img_style_item, TAGS.toList()) {
            override fun convert(holder: ViewHolder, tag: String, position: Int) {
                val image = holder.getView<ImageView>(R.id.iv_img)
                if (tag == TAG_CUSTOM) {
                    image.setImageResource(R.drawable.finger_float_ic_select_image)
                } else {
                    image.setImageBitmap(BitmapUtils.decodeAsset(context, "fingerstencil/stencil_$tag.png"))
                }
                val name = holder.getView<TextView>(R.id.tv_name)
                name.text = NAMES[position]
                name.setTextColor(resources.getColor(if (tag == selectedTag) R.color.main_color else R.color.black))
            }
        }
        adapter!!.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(itemView: View, holder: RecyclerView.ViewHolder, position: Int) {
                val tag = TAGS[position]
                selectedTag = tag
                adapter!!.notifyDataSetChanged()
                if (tag == TAG_CUSTOM) {
                    selectListener?.onSelected(tag, NAMES[position])
                } else {
                    selectListener?.onCustomSelected(tag, "file:///android_asset/fingerstencil/stencil_$tag.png", NAMES[position])
                }
            }

            override fun onItemLongClick(itemView: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
        })
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        recyclerView.adapter = adapter
    }

    override fun initData() {}

    fun setSelectedTag(tag: String) {
        selectedTag = tag
        adapter?.notifyDataSetChanged()
    }

    fun setSelectListener(listener: OnSelectListener) {
        selectListener = listener
    }

    interface OnSelectListener {
        /** The user will pick a picture of their own for this tag. */
        fun onSelected(tag: String, name: String)

        /** A built-in stencil, given by its asset path. */
        fun onCustomSelected(tag: String, path: String, name: String)
    }

    companion object {
        private const val TAG_CUSTOM = "custom"
        private val TAGS = arrayOf(TAG_CUSTOM, "leaf", "love")
        private val NAMES = arrayOf("自定义", "树叶", "爱心")

        fun newInstance(): DesktopEffectSelectImgFragment = DesktopEffectSelectImgFragment()
    }
}
