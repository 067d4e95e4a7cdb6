package com.dorsalia.module.main.fragment

import android.view.View
import android.view.ViewGroup
import com.dorsalia.module.main.adapter.LoadMoreAdapter

/**
 * Makes the load-more row of the home widget grid: an empty full-width row, so reaching it asks
 * for the next page without showing anything.
 */
class LoadMoreFooterCreator private constructor() : LoadMoreAdapter.FooterCreator {

    override fun createFooterView(parent: ViewGroup): View {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    companion object {
        @JvmStatic
        val instance: LoadMoreFooterCreator = LoadMoreFooterCreator()
    }
}
