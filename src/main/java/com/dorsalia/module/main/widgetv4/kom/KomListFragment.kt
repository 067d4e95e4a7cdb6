package com.dorsalia.module.main.widgetv4.kom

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
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File
import kotlinx.android.synthetic.main.fragment_kom_list.*

/**
 * 本地组件列表：列出组件目录（WidgetSaveManager.getKomDir）下已保存或已解压的组件，点击后把组件配置交给编辑页
 */
class KomListFragment : BaseFragment() {
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseRecyclerAdapter<KomListRecommendFragment.WidgetInfo>
    private val widgetInfos = mutableListOf<KomListRecommendFragment.WidgetInfo>()
    private var type: String = "installed"

    private val viewModel: WidgetEditViewModel by activityViewModels()

    companion object {
        private const val KEY_TYPE = "kom_list_type"

        fun newInstance(type: String): KomListFragment {
            return KomListFragment().also {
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
                viewModel.messages2.postValue(config)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true
        })
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshListener { refreshWidgets() }
    }

    /**
     * Each sub-directory holding a config.json is one komponent; its "cover" file is the preview.
     */
    private fun refreshWidgets() {
        widgetInfos.clear()
        WidgetSaveManager.getKomDir().listFiles()?.forEach { dir ->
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
