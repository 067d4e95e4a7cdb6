/*
 * Lists icon classes in a pull-to-refresh RecyclerView and refills them from event 1033. initData
 * builds the adapter over tabIcons, attaches it and starts the first load, and each
 * pull-to-refresh sends the same request again. A tapped row calls rateSecondClass with order type
 * view and the row's position. The 1042 event from that call is not handled here.
 */
package com.dorsalia.module.main.fragment.selection

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.TabIconClassAdapter
import com.dorsalia.module.main.bean.TabIconClass
import com.dorsalia.module.main.bean.TabIconClassBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.UgcRequestManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.selection_tab_icon_fragment.*

class SelectionTabIconFragment : BaseLazyFragment() {
    private var adapter: TabIconClassAdapter? = null
    private var tabIcons: MutableList<TabIconClassBean> = ArrayList()
    private var ugcManager: UgcRequestManager? = null

    override fun getLayoutId(): Int {
        return R.layout.selection_tab_icon_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        Logger.logInfo("test_icon", "SelectionTabIconFragment initViews")
    }

    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        if (event == null || event.type != 1033) return
        // The refresh spinner stops on every 1033 event, before the success check, so a failed
        // load still ends the refresh.
        srl_tab_icon.finishRefresh()
        updateTabIcons(event)
    }

    private fun updateTabIcons(event: Event) {
        // arg1 of 0 marks a successful response
        if (event.arg1 == 0) {
            // A nonzero arg1 leaves the current icons untouched, while success replaces them all.
            tabIcons.clear()
            // Requires data to be a TabIconClass whenever arg1 is 0.
            val tabIconClass = event.data as TabIconClass
            tabIcons.addAll(tabIconClass.list)
            // adapter is assigned in initData, so this relies on initData having run before any
            // 1033 event arrives.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun initData() {
        ugcManager = UgcRequestManager.getInstance()
        adapter = TabIconClassAdapter(tabIcons).apply {
            // pos is the tapped row index, widened to Long and passed through loadSince.
            itemClickListener = { v, pos ->
                loadSince("view", pos.toLong())
            }
        }
        setupRecyclerView()
        setupRefresh()

        Logger.logInfo("test_icon", "SelectionTabIconFragment initData")
    }

    private fun setupRecyclerView() {
        (findViewSafe(R.id.recyclerView_tab_icon) as RecyclerView).adapter = adapter
    }

    private fun setupRefresh() {
        (findViewSafe(R.id.srl_tab_icon) as SmartRefreshLayout).setOnRefreshListener { loadTabIcons() }
        // Loads once at setup; every later load comes from pull-to-refresh.
        loadTabIcons()
    }

    private fun loadSince(orderType: String, pos: Long) {
        ugcManager?.rateSecondClass(orderType, pos, EventBeanCallback(Bean::class.java, eventRegistry, 1042))
    }

    private fun loadTabIcons() {
        ugcManager?.getAppIconClasses(EventCodedBeanCallback(TabIconClass::class.java, eventRegistry, 1033))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
