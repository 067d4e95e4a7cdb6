/*
 * Shows six progress sources in a 3-column grid and lets the user choose which one a
 * ProgressLineSticker displays. Each entry pairs a label with a type code, and iconPairs maps that
 * code to an unselected and a selected drawable. ProgressBindAdapter highlights the cell whose
 * code equals the sticker's current progress type. ProgressItemClickListener sets the new type,
 * restyles the tapped cell, then rebinds the whole grid. Codes 2 and 4 first require notification
 * listener access. The sticker is assigned from outside; while it is null, cells show only their
 * label.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.listener.RefreshCallback
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker

class ProgressBindFragment() : BaseLazyFragment() {
    var sticker: ProgressLineSticker? = null
    lateinit var recyclerView: RecyclerView
    /**
     * Label and type code per cell, in grid order. Every code must be a key in iconPairs, because
     * both the adapter and the click listener read iconPairs[code] with !!, so a missing key
     * throws.
     */
    val bindItems: MutableList<Pair<String, Int>> = mutableListOf(Pair("音乐进度", 2), Pair("音量", 4), Pair("电池", 8), Pair("今年过去", 16), Pair("本月过去", 32), Pair("今天过去", 64))

    companion object {
        // The attached Bundle is empty, and onCreate reads nothing from it.
        fun newInstance(): ProgressBindFragment {
            val fragment = ProgressBindFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_progress_bind
    /**
     * Keyed by the same type codes as bindItems; first is the unselected drawable and second the
     * selected one.
     */
    val iconPairs: MutableMap<Int, Pair<Int, Int>> = mutableMapOf(2 to Pair(R.drawable.progress_music_1, R.drawable.progress_music_2), 4 to Pair(R.drawable.progress_volume_1, R.drawable.progress_volume_2), 8 to Pair(R.drawable.progress_battery_1, R.drawable.progress_battery_2), 16 to Pair(R.drawable.progress_year_1, R.drawable.progress_year_2), 32 to Pair(R.drawable.progress_month_1, R.drawable.progress_month_2), 64 to Pair(R.drawable.progress_day_1, R.drawable.progress_day_2))

    /**
     * recyclerView is lateinit, so it must be found here before initData touches it.
     */
    override fun initView(view: Bundle?) {
        recyclerView = rootView.findViewById(R.id.recyclerView)
        initData()
    }

    /**
     * With 3 columns, the six entries form two rows. Adapter and listener share this fragment so
     * they can read sticker and iconPairs at bind and click time.
     */
    override fun initData() {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = layoutManager
        val adapter = ProgressBindAdapter(requireContext(), R.layout.progress_bind_item, bindItems, this)
        adapter.setOnItemClickListener(ProgressItemClickListener(adapter, recyclerView, this))
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun handleRefreshCallback(callback: RefreshCallback?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ProgressBindAdapter(context: Context?, itemLayoutId: Int, mData: MutableList<Pair<String, Int>>, private val fragment: ProgressBindFragment) : BaseRecyclerAdapter<Pair<String, Int>>(context, itemLayoutId, mData) {
        /**
         * For example, with the sticker's type at 8, the code-8 cell binds progress_battery_2 with
         * #FF299BFF text, and every other cell binds its _1 drawable with #FF333333.
         */
        override fun convert(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
            val textView = holder?.getView<TextView>(R.id.tv_text)
            textView?.text = pair!!.first
            val sticker = fragment.sticker
            if (sticker != null) {
                if (sticker.getProgressType() == pair!!.second) {
                    val iconView = holder?.getView<ImageView>(R.id.iv_icon)
                    iconView?.setImageResource(fragment.iconPairs[pair.second]!!.second)
                    textView?.setTextColor(Color.parseColor("#FF299BFF"))
                } else {
                    val iconView = holder?.getView<ImageView>(R.id.iv_icon)
                    iconView?.setImageResource(fragment.iconPairs[pair.second]!!.first)
                    textView?.setTextColor(Color.parseColor("#FF333333"))
                }
            }
        }
    }

    class ProgressItemClickListener(private val adapter: ProgressBindAdapter, private val recyclerView: RecyclerView, private val fragment: ProgressBindFragment) : ItemClickHelper.OnItemClickListener {

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            // position indexes bindItems directly, the same list the adapter was built from.
            val pair = fragment.bindItems[position]
            // 音乐进度和音量需要通知栏读取权限
            if (pair.second == 2 || pair.second == 4) {
                // Only with access granted does the sticker type change; otherwise the selection
                // stays as it was.
                if (PermissionChecker.isNotificationListenerEnabled(fragment.requireContext())) {
                    fragment.sticker?.setProgressType(pair.second)
                    // The tapped cell is restyled at once; notifyDataSetChanged below then reruns
                    // convert on all cells, so the previously selected cell returns to its
                    // unselected look.
                    holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(fragment.iconPairs[pair.second]!!.second)
                    holder?.itemView?.findViewById<TextView>(R.id.tv_text)?.setTextColor(Color.parseColor("#FF299BFF"))
                    adapter.notifyDataSetChanged()
                } else {//无权限
                    // The dialog's confirm action only opens the settings screen. The user must
                    // tap the cell again after granting access.
                    val dialog = ElfDialog.create(fragment.requireActivity())
                    dialog.setTitle("开启权限提示")
                    dialog.setDescription("使用插件需要\n开启通知栏读取权限")
                    dialog.setConfirmButton("前往开启") {
                        NotificationAccessHelper.openNotificationSettings(fragment.requireContext())
                    }
                    dialog.setCancelableOnTouchOutside(true)
                    dialog.show()
                }
            } else {
                fragment.sticker?.setProgressType(pair.second)
                holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(fragment.iconPairs[pair.second]!!.second)
                holder?.itemView?.findViewById<TextView>(R.id.tv_text)?.setTextColor(Color.parseColor("#FF299BFF"))
                adapter.notifyDataSetChanged()
            }
            // Runs on every click, including the denied branch, and sends the cell's label as the
            // TYPE value.
            MonitorTracker.getInstance().reportToUmeng(recyclerView.context, MonitorData.Builder().setReportKey("widget_edit_bind_click").setMapKey("TYPE").setMapValue(pair.first).build())
        }

        /**
         * Long clicks are not consumed.
         */
        override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
    }
}
