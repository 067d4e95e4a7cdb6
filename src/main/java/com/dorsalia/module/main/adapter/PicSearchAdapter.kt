/*
 * Lays out image search results in two columns, sizing each cell's image to the thumbnail's
 * proportions before loading it. The cell then shows a resolution label. Taps on any cell reach
 * the registered OnItemClickListener, if one is set, with the holder's adapter position.
 */
package com.dorsalia.module.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SogouPicSearchBean
import com.dorsalia.module.main.utils.DensityUtils

class PicSearchAdapter(val context: Context, private var beans: List<SogouPicSearchBean>) : RecyclerView.Adapter<ViewHolder>() {
    private var clickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = beans.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = beans[position]
        val ratio = bean.thumbHeight.toFloat() / bean.thumbWidth.toFloat()
        // Width is half the screen width minus the 36dp margin, in integer pixels. For example, a
        // 1080px screen where dpToPx(36f) gives 108 yields (1080 - 108) / 2 = 486. A 200x300
        // thumbnail then has ratio 1.5, giving a height of 729. The stored context must be an
        // Activity for this cast.
        val w = (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(context as android.app.Activity) - DensityUtils.dpToPx(36f)) / 2
        val h = w * ratio
        // The cast holds because onCreateViewHolder only ever creates PicSearchViewHolder.
        val vh = holder as PicSearchViewHolder
        val imageView = vh.imageView
        val textView = vh.textView
        val lp = imageView?.layoutParams
        lp?.width = w
        lp?.height = h.toInt()
        imageView?.layoutParams = lp
        GlideImageLoader.loadUrl(context, bean.thumbUrl, imageView)
        // The label uses the full image's width and height, while the layout above uses the
        // thumbnail's.
        textView?.text = "分辨率 ${bean.width}*${bean.height}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = PicSearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pic_search_pic, parent, false))

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    inner class PicSearchViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
        val imageView: ImageView? = view.findViewById(R.id.imgContent)
        val textView: TextView? = view.findViewById(R.id.tvContent)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition is read at tap time, not bind time, so it follows any moves made
            // after binding.
            clickListener?.onItemClick(v, adapterPosition)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }
}
