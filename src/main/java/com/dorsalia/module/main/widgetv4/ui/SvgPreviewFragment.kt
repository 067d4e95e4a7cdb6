/*
 * Shows three fixed preview images for icon sets. On a tap, it publishes the matching JSON asset
 * path to the activity-scoped WidgetNameViewModel, which other components of the same activity can
 * observe. The order of the drawables in initData must stay aligned with the position-to-path
 * mapping in the click listener.
 */
package com.dorsalia.module.main.widgetv4.ui

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.widgetv4.WidgetNameViewModel
import kotlinx.android.synthetic.main.fragment_svg_preview.*

class SvgPreviewFragment : BaseFragment() {
  private val viewModel: WidgetNameViewModel by activityViewModels()
  private lateinit var mRecyclerView: RecyclerView
  private lateinit var mAdapter: BaseRecyclerAdapter<Int>
  override fun getLayoutId(): Int = R.layout.fragment_svg_preview

  override fun initViews() {

  }

  override fun initData() {
    // Insertion order defines positions 0, 1 and 2, which the when block below maps to asset
    // paths.
    val list = mutableListOf<Int>()
    list.add(R.drawable.svg_fontawesome_icon)
    list.add(R.drawable.svg_entypo_icon)
    list.add(R.drawable.svg_meteo_icon)
    mAdapter = object : BaseRecyclerAdapter<Int>(context, R.layout.item_online_icon_list, list) {
      override fun convert(holder: ViewHolder?, resId: Int, position: Int) {
        // The !! assumes the adapter always supplies a holder.
        val cover = holder!!.getView(R.id.cover_iv) as ImageView
        GlideImageLoader.loadResource(this@SvgPreviewFragment.context, resId, cover)
      }
    }
    mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
      override fun onItemClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        var name: String? = ""
        // Tapping the second image gives position 1 and publishes svg/entypo.json. Any other
        // position leaves name as the empty string, which is still published.
        when (position) {
          0 -> {
            name = "svg/fontawesome.json"
          }
          1 -> {
            name = "svg/entypo.json"
          }
          2 -> {
            name = "svg/meteo.json"
          }
          else -> {}
        }
        // setValue delivers synchronously and must run on the main thread, where click callbacks
        // run.
        viewModel.nameLiveData.setValue(name)
      }

      override fun onItemLongClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
      }
    })
    mRecyclerView.adapter = mAdapter
  }

  override fun bindViews(view: View) {
    // initData assigns the adapter through this field, so this must run first.
    mRecyclerView = svg_preview_rv
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
