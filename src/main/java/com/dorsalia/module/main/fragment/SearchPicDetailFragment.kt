/*
 * Shows one picture from a SogouPicSearchBean handed over through the fragment arguments, with a
 * progress bar while it loads. newInstance stores the bean under "bean"; initData reads it back
 * and passes its picUrl, together with the image view and progress bar found in initView, to
 * GlideImageLoader.loadWithProgress.
 */
package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SogouPicSearchBean
import com.dorsalia.module.main.content.base.BaseLazyFragment

class SearchPicDetailFragment : BaseLazyFragment() {
    private lateinit var imgContent: ImageView
    private lateinit var pbContent: ProgressBar
    private var picBean: SogouPicSearchBean? = null

    companion object {
        fun newInstance(picBean: SogouPicSearchBean): SearchPicDetailFragment {
            val fragment = SearchPicDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("bean", picBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_pic_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        imgContent = findViewSafe(R.id.imgDetail) as ImageView
        pbContent = findViewSafe(R.id.pbDetail) as ProgressBar
    }

    override fun initData() {
        // With no arguments nothing is loaded; with arguments but no "bean" entry, the non-null
        // cast throws.
        val bundle = arguments ?: return
        picBean = bundle.getSerializable("bean") as SogouPicSearchBean
        picBean?.run {
            GlideImageLoader.loadWithProgress(holdingActivity, picUrl, imgContent, pbContent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
