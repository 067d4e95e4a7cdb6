/*
 * Shows a two-column staggered grid of widget templates fetched from the server, and opens the
 * grid widget editor for the one the user picks. onContentReady starts the list request and then
 * builds the RecyclerView. The request fills dataList and refreshes the adapter on the main
 * thread. A template with an empty url opens a blank editor. Any other template is downloaded as a
 * zip, unpacked into the auto-save directory, and its config JSON is handed to GridWidgetActivity
 * before this screen finishes.
 */
package com.dorsalia.module.main.widgetv4.ui

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.GridGuiderTemplateBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityGridGuiderActivityBinding
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GridGuiderActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityGridGuiderActivityBinding
    /**
     * Backs the adapter directly, because the same list is passed to BaseRecyclerAdapter.
     * Appending and then calling notifyDataSetChanged is how new rows appear, and both happen only
     * on the main thread.
     */
    private val dataList = ArrayList<GridGuiderTemplateBean>()

    /**
     * Resolves name under base and rejects any result whose canonical path leaves base. For
     * example, a title of "../x" canonicalizes to base's parent and throws. The trailing separator
     * stops a sibling such as "recommendWidgetsX" from passing the prefix test.
     */
    private fun childFileOf(base: File, name: String): File {
        val file = File(base, name)
        val basePath = base.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw IllegalArgumentException("Invalid widget name: $name")
        }
        return file
    }

    /**
     * Any exception thrown in the IO block, including a rejected path, a download error, an unzip
     * error or a config read error, reaches exceptionHandler. It hides the spinner, shows a toast
     * and logs the error.
     */
    private fun downloadWidget(bean: GridGuiderTemplateBean) {
        showLoading()
        val exceptionHandler = CoroutineExceptionHandler { _, error: Throwable ->
            lifecycleScope.launch(Dispatchers.Main) {
                showLongToastText("获取在线数据异常.")
                dismissLoading()
                Logger.logWarning(this@GridGuiderActivity.javaClass.simpleName, error.toString())
            }
        }

        lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
            // Both paths are checked before any file is touched, so a rejected title creates or
            // writes nothing.
            val zipFile = childFileOf(File(AppDirectories.getExternalFilesDir(), "recommendWidgets"), bean.title + ".widget")
            val configDir = childFileOf(WidgetSaveManager.getAutoSaveDir(), bean.title)

            if (!zipFile.parentFile.exists()) {
                zipFile.parentFile.mkdirs()
            }
            // A false result goes to the else branch, which shows the same toast as an exception
            // but writes no log.
            val downloadSuccess = HttpUtil.downloadToFile(bean.url, zipFile)

            if (downloadSuccess) {
                // The archive is unpacked into the auto-save root, while the config is read from
                // the title-named folder inside it (configDir). The zip's top folder therefore has
                // to match bean.title.
                WidgetSaveManager.unzipWidget(zipFile, WidgetSaveManager.getAutoSaveDir().absolutePath)
                val configJson = WidgetSaveManager.readConfigJson(configDir)
                launch(Dispatchers.Main) {
                    dismissLoading()
                    GridWidgetActivity.startWithConfig(this@GridGuiderActivity, configJson)
                    finish()
                }
            } else {
                launch(Dispatchers.Main) {
                    dismissLoading()
                    showLongToastText("获取在线数据异常.")
                }
            }
        }
    }

    /**
     * Assigned only in setupRecyclerView, which must run before any code that touches the adapter.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<GridGuiderTemplateBean>
    private fun setupRecyclerView() {
        com.app.hubert.guide.util.ScreenUtils.getScreenWidth(this)

        mAdapter = object : BaseRecyclerAdapter<GridGuiderTemplateBean>(this, R.layout.item_kom_list, dataList) {
            override fun convert(holder: ViewHolder?, bean: GridGuiderTemplateBean?, position: Int) {
                val cover = holder?.getView(R.id.iv_cover) as ImageView?
                val title = holder?.getView(R.id.tv_title) as TextView?
                val desc = holder?.getView(R.id.tv_desc) as TextView?
                val footer = holder?.getView<View>(R.id.bottom)

                // Only the cover image is shown. Title, description and footer are hidden, and the
                // cover's top margin is cleared so the image sits flush with the top of the item.
                title?.gone()
                desc?.gone()
                footer?.gone()

                if (cover != null) {
                    val layoutParam = (cover.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParam.topMargin = 0
                    cover.layoutParams = layoutParam
                }

                // A cover made only of digits is treated as a drawable resource id. The fallback
                // "新建" entry stores R.drawable.icon_add_grid_sticker.toString(), so it takes the
                // loadResource branch, while server entries with URL covers go through loadUrl.
                if(!TextUtils.isEmpty(bean!!.cover) && TextUtils.isDigitsOnly(bean.cover)) {
                    GlideImageLoader.loadResource(this@GridGuiderActivity, bean.cover.toInt(), cover)
                } else {
                    GlideImageLoader.loadUrl(this@GridGuiderActivity, bean.cover, cover)
                }
                title?.text = bean.title
            }
        }

        mAdapter.setOnItemClickListener(object: ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val widgetBean = dataList[position]
                // An empty url means there is nothing to download, so the editor opens with no
                // config.
                if(widgetBean.url.isEmpty()) {
                    GridWidgetActivity.start(this@GridGuiderActivity)
                    finish()
                } else {
                    downloadWidget(widgetBean)
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning true consumes the long press, so it triggers nothing else.
                return true
            }

        })

        //实现瀑布流
        val spanCount = 2
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        //设置瀑布流item间隙的处理策略
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        viewBinding.recyclerView.layoutManager = staggeredGridLayoutManager
        viewBinding.recyclerView.adapter = mAdapter

        //瀑布流的item间距
        viewBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // With spanCount at 2, positions 0 and 1 form the first row and get a 15dp top
                // margin. Every item gets a 15dp bottom margin.
                val position = parent.getChildAdapterPosition(view)
                val column: Int
                if (spanCount == 2) {
                    if (position == 0 || position == 1) {
                        outRect.top = dp(15).toInt()
                    } else {
                        outRect.top = dp(0).toInt()
                    }
                    outRect.bottom = dp(15).toInt()
                    //因为View的宽是按列来划分的，所以就可以根据下标，划上左右什么的
                    column = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                    when (column) {
                        0 -> {
                            outRect.left = dp(15).toInt()
                            outRect.right = dp(8).toInt()
                        }
                        else -> {
                            outRect.left = dp(8).toInt()
                            outRect.right = dp(15).toInt()
                        }
                    }
                } else {
                    if (position == 0 || position == 1 || position == 2) {
                        outRect.top = dp(15).toInt()
                    } else {
                        outRect.top = dp(0).toInt()
                    }
                    outRect.bottom = dp(15).toInt()
                    //因为View的宽是按列来划分的，所以就可以根据下标，划上左右什么的
                    column = position % 3
                    when (column) {
                        0 -> {
                            outRect.left = dp(15).toInt()
                            outRect.right = dp(8).toInt()
                        }
                        1 -> {
                            outRect.left = dp(8).toInt()
                            outRect.right = dp(8).toInt()
                        }
                        2 -> {
                            outRect.left = dp(15).toInt()
                            outRect.right = dp(8).toInt()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only the server list is shown on success. If the fetch or parse throws, a single "新建" entry
     * with an empty url is added instead, so the user can still open a blank editor.
     */
    private fun requestDataList() {
        showLoading()
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch(Dispatchers.Main) {
                dataList.add(GridGuiderTemplateBean("新建", "", R.drawable.icon_add_grid_sticker.toString()))
                mAdapter.notifyDataSetChanged()
                dismissLoading()
            }
        }

        // Both the success block and the exception handler post their work to the main thread.
        // That work cannot run until onContentReady has returned, and by then setupRecyclerView
        // has assigned mAdapter.
        lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
            val content = HttpUtil.getString(ServerUrls.baseUrl + "assets/zip/widget/widget_v2.json")
            val widgetList = JsonUtils.readListFromString(content, GridGuiderTemplateBean::class.java)

            // The list must be updated and the adapter notified on the main thread.
            launch(Dispatchers.Main) {
                dataList.addAll(widgetList)
                mAdapter.notifyDataSetChanged()
                dismissLoading()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGridGuiderActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The immersion bar pads the title view below the status bar and switches status-bar icons
        // to dark. Nothing takes effect until init() is called.
        getImmersionBar().apply {
            titleBar(viewBinding.titleView)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun onContentReady() {
        super.onContentReady()
        // The request is started before setupRecyclerView, which is safe only because its adapter
        // updates are posted to the main thread and run after this method returns.
        requestDataList()
        val monitorData = MonitorData.Builder()
            .setReportKey("grid_enter_grid_guider")
            .build()
        MonitorTracker.getInstance().reportToUmeng(this, monitorData)
        setupRecyclerView()
    }

    /**
     * The right title button skips the template list and opens a blank editor, then returns the
     * base class's result.
     */
    override fun onRightButtonIntercepted(): Boolean {
        GridWidgetActivity.start(this)
        finish()
        return super.onRightButtonIntercepted()
    }
}
