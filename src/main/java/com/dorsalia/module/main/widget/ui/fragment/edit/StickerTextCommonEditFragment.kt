/*
 * Shows a selectable list of text entries loaded from a JSON asset chosen by the fragment's style
 * argument, and reports the tapped text to editListener. create stores the style string in the
 * arguments. onViewCreated reads it back into styleName and then builds the RecyclerView, whose
 * TextAdapter is filled from loadConfigData.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.custom.TextAdapter
import com.dorsalia.module.main.bean.customwallpaper.WidgetPlugDataBean
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.content.base.BaseLazyFragment

/**
 * 按样式（时间/系统/星期）读取对应配置，展示可选文本列表
 */
class StickerTextCommonEditFragment : BaseLazyFragment() {

    /**
     * This default is overwritten in onViewCreated by the "style" argument, which becomes null if
     * the fragment was not built through create.
     */
    private var styleName: String? = Style.TIME.name
    private var adapter: TextAdapter? = null
    private var recyclerView: RecyclerView? = null
    var editListener: OnResultListener? = null

    private fun setupRecyclerView() {
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        adapter = TextAdapter(requireContext(), loadConfigData())
        recyclerView!!.adapter = adapter
        // The listener receives the plain text of the tapped item.
        adapter?.listener = object : TextAdapter.TextItemClickListener {
            override fun onItemClick(v: View, text: String) {
                editListener?.onResult(text)
            }
        }
        loadConfigData()
    }

    companion object FACTORY {
        /**
         * styleStr should be a Style constant name, because loadConfigData compares against the
         * names, not the lowercase constructor values.
         */
        fun create(styleStr: String): StickerTextCommonEditFragment {
            val fragment = StickerTextCommonEditFragment()
            val args = Bundle().apply {
                putString("style", styleStr)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.sticker_text_time_edit_fragment

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewSafe(R.id.recyclerView) as RecyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupRecyclerView because loadConfigData picks the asset file from it;
        // styleName must be non-null at that point.
        styleName = arguments?.getString("style")
        setupRecyclerView()
    }

    override fun initData() {
    }

    private fun loadConfigData(): List<WidgetPlugDataBean> {
        Logger.logDebug("test_data:", styleName)
        // The match on constant names is case-sensitive: "SYSTEM" loads the system config, while
        // "system", "WEEK" or any other string loads the week config.
        val configFileName: String = when {
            Style.TIME.name.contentEquals(styleName!!) -> "widget_plug_time_config.json"
            Style.SYSTEM.name.contentEquals(styleName!!) -> "widget_plug_system_config.json"
            else -> "widget_plug_week_config.json"
        }
        val configContent = FileExUtils.readAssetText(
            context, configFileName
        )
        Logger.logDebug(
            "test_data1:",
            JsonUtils.readListFromString(configContent, WidgetPlugDataBean::class.java)
        )
        return JsonUtils.readListFromString(configContent, WidgetPlugDataBean::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class Style(value: String) {
        TIME("time"), SYSTEM("system"), WEEK("week")
    }

}
