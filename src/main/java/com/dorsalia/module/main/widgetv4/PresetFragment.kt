package com.dorsalia.module.main.widgetv4

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.kom.KomListRecommendFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File
import kotlinx.android.synthetic.main.fragment_kom_list.*

/**
 * 本地预设列表：列出自动保存目录下保存过的小部件，点击后以该配置打开编辑页，作用于 SelectPresetActivity 的小部件
 */
class PresetFragment : BaseFragment() {
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseRecyclerAdapter<KomListRecommendFragment.WidgetInfo>
    private val widgetInfos = mutableListOf<KomListRecommendFragment.WidgetInfo>()
    private var type: String = "local"

    private val viewModel: WidgetBoundsViewModel by activityViewModels()

    companion object {
        private const val KEY_TYPE = "preset_type"

        fun newInstance(type: String): PresetFragment {
            return PresetFragment().also {
                it.arguments = Bundle().apply { putString(KEY_TYPE, type) }
            }
        }
    }

    override fun onReadArguments(arguments: Bundle) {
        type = arguments.getString(KEY_TYPE) ?: type
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kom_list
    }

    override fun bindViews(rootView: View) {
        recyclerView = mRecyclerView
        smartRefreshLayout = mSmartRefreshLayout
        adapter = object : BaseRecyclerAdapter<KomListRecommendFragment.WidgetInfo>(requireContext(), R.layout.item_kom_list, widgetInfos) {
            override fun convert(holder: ViewHolder?, item: KomListRecommendFragment.WidgetInfo?, position: Int) {
                val ivCover: ImageView? = holder?.getView(R.id.iv_cover) as ImageView?
                val name: TextView? = holder?.getView(R.id.tv_title) as TextView?
                ivCover?.setImageBitmap(item?.bitmap)
                name?.text = item?.name
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val config = WidgetSaveManager.readConfigJson(File(widgetInfos[position].path))
                NewAppWidgetConfigureActivity.start(requireContext(), viewModel.index, config, "preset", viewModel.bounds)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true
        })
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshListener { refreshWidgets() }
    }

    /**
     * Each sub-directory holding a config.json is one saved widget; its "cover" file is the preview.
     */
    private fun refreshWidgets() {
        widgetInfos.clear()
        WidgetSaveManager.getAutoSaveDir().listFiles()?.forEach { dir ->
            if (dir.isDirectory && File(dir, "config.json").exists()) {
                val cover = BitmapFactory.decodeFile(File(dir, "cover").absolutePath)
                if (cover != null) {
                    widgetInfos.add(KomListRecommendFragment.WidgetInfo(dir.name, cover, dir.absolutePath))
                }
            }
        }
        adapter.notifyDataSetChanged()
        smartRefreshLayout.finishRefresh()
    }

    override fun initViews() {
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }
}
