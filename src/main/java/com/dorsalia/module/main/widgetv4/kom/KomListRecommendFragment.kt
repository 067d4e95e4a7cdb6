/*
 * Shows a grid of downloadable widget packages for one item and hands a tapped package's config to
 * the activity's shared view model. A refresh first checks komList: if it is missing, the archive
 * is downloaded on the IO dispatcher and extracted there. The extracted `.kom` files are then
 * listed, and each one's cover entry becomes an item in widgetInfos, the list the adapter reads.
 * Tapping an item extracts that package into WidgetSaveManager's kom dir unless its config.json is
 * already there, then posts the read config to messages2. onReadArguments must fill the lateinit
 * paths and bindViews must set the refresh listener before initData starts the first refresh.
 */
package com.dorsalia.module.main.widgetv4.kom

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlinx.android.synthetic.main.fragment_kom_list.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.base.android.app.device.ScreenUtils

/**
 * One page of recommended widgets; its archive URL and title come from the arguments that
 * newInstance writes.
 */
class KomListRecommendFragment :
    BaseFragment() {
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseRecyclerAdapter<WidgetInfo>
    /**
     * Where the downloaded archive is written, named after the title.
     */
    private lateinit var zipFile: File
    /**
     * Directory the archive is extracted into; whether it exists decides if a refresh downloads or
     * only lists.
     */
    private lateinit var komList: File
    private lateinit var zipUrl: String
    /**
     * The adapter is built on this same list instance, so refreshWidgets clears and refills it in
     * place and then notifies.
     */
    private val widgetInfos = mutableListOf<WidgetInfo>()

    /**
     * Scoped to the activity, so the config posted on a click reaches any observer of the same
     * view model there.
     */
    private val viewModel: WidgetEditViewModel by activityViewModels()

    private val recommendDir: File = File(AppDirectories.getExternalFilesDir(), "recommendWidgets")


    companion object {
        private const val KEY_TITLE = "kom_title"
        private const val KEY_ZIP_URL = "kom_zip_url"

        // zipFile, komList and zipUrl are read back from these arguments in onReadArguments, so
        // a fragment the system recreates has them too. Both paths are named after komItem.title:
        // "<title>.zip" and "kom/<title>" under recommendDir.
        fun newInstance(
            komItem: KomItem
        ): KomListRecommendFragment {
            // The fragment instance itself, whose arguments are filled below.
            val args = KomListRecommendFragment()

            // Creates the base directory before any download or extraction writes under it.
            if (!args.recommendDir.exists()) {
                args.recommendDir.mkdirs()
            }
            args.arguments = Bundle().apply {
                putString(KEY_TITLE, komItem.title)
                putString(KEY_ZIP_URL, komItem.zipUrl)
            }

            return args
        }
    }

    override fun onReadArguments(arguments: Bundle) {
        // If the title is absent, the string template inserts "null", giving the paths "null.zip"
        // and "kom/null".
        zipFile = File(recommendDir, "${arguments.getString(KEY_TITLE)}.zip")
        komList = File(recommendDir, "kom/${arguments.getString(KEY_TITLE)}")
        // A missing URL becomes an empty string.
        zipUrl = arguments.getString(KEY_ZIP_URL) ?: ""
    }

    override fun needLoad(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kom_list
    }

    override fun bindViews(view: View) {
        recyclerView = mRecyclerView
        smartRefreshLayout = mSmartRefreshLayout
        // A screen width over 720 gives three columns and anything else two; for example 1080
        // gives 3 and 720 gives 2.
        val spanCount = if (ScreenUtils.getScreenWidth(requireContext()) > 720) 3 else 2
        adapter = object :
            BaseRecyclerAdapter<WidgetInfo>(requireContext(), R.layout.item_kom_list, widgetInfos) {
            override fun convert(
                holder: ViewHolder?,
                item: WidgetInfo?,
                position: Int
            ) {
                // The views are cast as nullable, so a holder without them just skips the binding.
                val ivCover: ImageView? = holder?.getView(R.id.iv_cover) as ImageView?
                val name: TextView? = holder?.getView(R.id.tv_title) as TextView?

                ivCover?.setImageBitmap(item?.bitmap)
                name?.text = item?.name
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            // Long presses do nothing beyond returning true.
            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean = true


            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes widgetInfos directly because the adapter shows that same
                // list.
                val widgetInfo = widgetInfos[position]
                // A config.json under "<name>/" in the kom dir means the package was extracted
                // before, so it is only read again.
                if (!File(
                        WidgetSaveManager.getKomDir(),
                        widgetInfo.name + "/config.json"
                    ).exists()
                ) {
                    // Only the extraction is guarded: a failure is logged and no config is posted.
                    kotlin.runCatching {
                        WidgetSaveManager.let {
                            it.unzipWidget(File(widgetInfo.path), it.getKomDir().absolutePath)
                        }
                    }
                        .onSuccess {
                            val config = WidgetSaveManager.let {
                                it.readConfigJson(
                                    File(
                                        it.getKomDir(),
                                        widgetInfo.name
                                    )
                                )
                            }
                            // postValue may be called from any thread; observers receive the value
                            // on the main thread.
                            viewModel.messages2.postValue(config)
                        }
                        .onFailure {
                            Logger.logInfo("KomListRecommendFragment", it.toString())
                        }
                } else {
                    val config = WidgetSaveManager.let {
                        it.readConfigJson(
                            File(
                                it.getKomDir(),
                                widgetInfo.name
                            )
                        )
                    }
                    viewModel.messages2.postValue(config)
                }
            }
        })

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items are not moved around later to fill gaps between columns.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // The column is taken as the position modulo the span count. With two columns each
                // item gets 15dp on its outer side and 8dp on its inner side, so the edges get
                // 15dp and the gap between columns is 16dp. Only the first row gets a top margin.
                if (spanCount == 2) {
                    //设置top
                    outRect.top = if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                        dpToPx(15).toInt()
                    } else {
                        dpToPx(0).toInt()
                    }
                    outRect.bottom = dpToPx(15).toInt()
                    //设置left和right
                    if (childAdapterPosition % 2 == 0) {
                        outRect.left = dpToPx(15).toInt()
                        outRect.right = dpToPx(8).toInt()
                    } else {
                        outRect.left = dpToPx(8).toInt()
                        outRect.right = dpToPx(15).toInt()
                    }
                } else {
                    // With three columns the middle column gets 8dp on both sides, so each gap
                    // between columns is 16dp, as with two.
                    outRect.top = if (childAdapterPosition == 0 || childAdapterPosition == 1 || childAdapterPosition == 2) {
                        dpToPx(15).toInt()
                    } else {
                        dpToPx(0).toInt()
                    }
                    outRect.bottom = dpToPx(15).toInt()

                    when (childAdapterPosition % 3) {
                        0 -> {
                            outRect.left = dpToPx(15).toInt()
                            outRect.right = dpToPx(8).toInt()
                        }
                        1 -> {
                            outRect.left = dpToPx(8).toInt()
                            outRect.right = dpToPx(8).toInt()
                        }
                        2 -> {
                            outRect.left = dpToPx(8).toInt()
                            outRect.right = dpToPx(15).toInt()
                        }
                    }

                }
            }
        })


        smartRefreshLayout.setOnRefreshListener { refreshKomList() }
    }

    /**
     * Extracted content is reused on later refreshes, so the download runs only while komList is
     * missing.
     */
    private fun refreshKomList() {
        if (!komList.exists()) {
            // Any exception in the download coroutine lands here; the UI work is sent back to the
            // main thread, where the error is logged, a message is shown and the refresh spinner
            // is stopped.
            val hadler = CoroutineExceptionHandler { _, throwable ->
                lifecycleScope.launch(Dispatchers.Main) {
                    Logger.logVerbose("KomItem", "initData: $throwable")
                    logMessage("获取在线数据异常")
                    smartRefreshLayout.finishRefresh()
                }
            }

            lifecycleScope.launch(Dispatchers.IO + hadler) {
                // downloadToFile reports success as a Boolean; false ends this refresh with a
                // message and no extraction.
                if (HttpUtil.downloadToFile(zipUrl, zipFile)) {
                    // The archive is extracted into komList here, off the main thread, and
                    // refreshWidgets then only lists it.
                    WidgetSaveManager.unzipWidget(zipFile, komList.absolutePath)
                    // Child coroutine on Main, because refreshWidgets touches the adapter and the
                    // refresh layout.
                    launch(Dispatchers.Main) {
                        refreshWidgets(zipFile, komList, false)
                    }
                } else {
                    logMessage("获取在线数据异常.")
                    smartRefreshLayout.finishRefresh()
                }
            }

        } else {
            //已解压,直接展示
            refreshWidgets(zipFile, komList, false)
        }
    }

    /**
     * Both callers here pass isUnzip false, so this only lists dir. That directory is already
     * extracted at this point.
     */
    private fun refreshWidgets(zip: File, dir: File, isUnzip: Boolean) {
        if (isUnzip) {
            WidgetSaveManager.let {
                it.unzipWidget(zip, dir.absolutePath)
            }
        }

        // listFiles returns null if dir is missing or not a directory; the list is then just
        // cleared and the grid shown empty.
        val files = dir.listFiles()
        widgetInfos.clear()
        files?.forEach { file ->
            val fileName = file.name
            // A match on ".kom" anywhere in the name: "clock.kom" gives the name "clock" and the
            // cover entry "clock/cover".
            if (fileName.contains(".kom")) {
                val name = fileName.substringBeforeLast(".kom")
                val openEntryStream = openEntryStream(file, "$name/cover")
                val info = WidgetInfo(
                    name,
                    BitmapFactory.decodeStream(openEntryStream),
                    file.absolutePath
                )
                widgetInfos.add(info)
            }
        }

        // Called once after the whole list is rebuilt, then the pull-to-refresh state is ended.
        adapter.notifyDataSetChanged()
        smartRefreshLayout.finishRefresh()
    }

    override fun initViews() {
    }

    override fun initData() {
        // autoRefresh starts the refresh animation and fires the listener set in bindViews, which
        // loads the first page of data.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * Scans the archive's entries with ZipFile and returns a stream for the first non-directory
     * entry whose name matches exactly, or null. The returned stream reads through the ZipFile
     * opened here.
     */
    fun openEntryStream(file: File, name: String): InputStream? {
        val zip = ZipFile(file)
        val bis = ZipInputStream(BufferedInputStream(FileInputStream(file)))
        val zipEntries = zip.entries()
        for (entry in zipEntries) {
            if (name == entry.name) {
                if (!entry.isDirectory) {
                    val open = zip.getInputStream(entry)
                    //创建完成后关闭流
                    bis.closeEntry()

                    return open
                }
            }
        }

        bis.closeEntry()
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * path is the `.kom` archive that a click extracts; bitmap is its decoded cover and can be
     * null.
     */
    data class WidgetInfo(
        val name: String,
        val bitmap: Bitmap?,
        val path: String
    )
}
