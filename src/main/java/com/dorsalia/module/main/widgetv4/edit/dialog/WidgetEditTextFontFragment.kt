/*
 * Shows a bottom-sheet dialog where the user picks a text font for a widget. The picker opens with
 * a built-in default entry, then adds the server font list once the request returns and highlights
 * the font that matches the caller's file name. Server fonts are downloaded into a shared font
 * directory and checked against their MD5 before they count as usable. The adapter and the
 * fragment share the selection state and a count of running downloads. That count stops the dialog
 * from closing while a font is still downloading, and the confirm button passes the chosen font to
 * the caller's callback.
 */
package com.dorsalia.module.main.widgetv4.edit.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.callback.TickListener
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.Constant
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.databinding.FragmentWidgetEditTextFontBinding
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.AppConfig as CommonConfigManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.FileUtils2 as FileUtil
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.view.PieProgressBar
import com.dorsalia.module.main.view.fontedit.FontCache
import com.dorsalia.module.main.visible
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The caller sets fontFileName and callback before the dialog shows, normally through the
 * companion show method; initView must run before initData because the request callback uses
 * mAdapter.
 */
class WidgetEditTextFontFragment : BottomSheetDialogFragment() {

    private lateinit var viewBinding: FragmentWidgetEditTextFontBinding
    /**
     * File name of the font the caller is using now. Its extension is dropped and the rest is
     * matched against each entry's name or md5 to find the starting selection.
     */
    var fontFileName: String = ""

    /**
     * Receives the chosen bean when the confirm button is pressed and the choice differs from the
     * one the dialog opened with.
     */
    var callback: (ThemeFontBean) -> Unit = {}
    /**
     * Adapter position of the highlighted entry. It is set to -1 when fontFileName matches no
     * entry in the list.
     */
    private var selectedPosition = 0
    /**
     * Bean of the highlighted entry. It is the same object that sits in fontList, so setting its
     * fontPath also changes the list item.
     */
    private lateinit var mSelectedFontBean: ThemeFontBean

    /**
     * Adds side spacing by column so that items in even spans and odd spans get mirrored margins.
     */
    class FontGridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Layout positions 0 and 1 get an extra 10dp gap at the top.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1
            ) {
                outRect.top = DensityUtils.dpToPx(10f)
            }
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            // Span index 0 gives left 12dp and right 4dp, span index 1 gives left 4dp and right
            // 12dp, and span index 2 again matches 0, because only parity is checked.
            if (params.spanIndex != -1) {
                if (params.spanIndex % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(12f)
                    outRect.right = DensityUtils.dpToPx(4f)
                    Logger.logVerbose("test_index", "indexLeft" + params.spanIndex)
                } else {
                    outRect.left = DensityUtils.dpToPx(4f)
                    outRect.right = DensityUtils.dpToPx(12f)
                    Logger.logVerbose("test_index", "indexRight" + params.spanIndex)
                }
            }
        }
    }

    /**
     * Binds the shared fontList and reads and writes the outer fragment's selectedPosition,
     * mSelectedFontBean and themeFontCount, and it starts downloads through downloadFont.
     */
    inner class FontListAdapter(private val context: Context, private val fontList: List<ThemeFontBean>) :
        RecyclerView.Adapter<FontListAdapter.FontViewHolder>() {
        /**
         * Each position gets its own view type, so a holder is only ever bound at the position it
         * was created for.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val fontBean = fontList[position]
            // Selection shows in two ways, as the root view's selected state and as the visible
            // "current" icon.
            holder.rootView.isSelected = selectedPosition == position
            if (selectedPosition == position) {
                holder.currentUsingIv.visible()
            } else {
                holder.currentUsingIv.gone()
            }
            holder.srcNameView.text = fontBean.srcName
            // A preview image URL takes priority. Without one, the entry is drawn as text in its
            // own typeface, loaded from fontPath unless that is empty or the "null" sentinel used
            // by the default entry.
            if (!fontBean.pvIcon.isNullOrEmpty()) {
                GlideImageLoader.loadUrl(context, fontBean.pvIcon, holder.fontCoverIv)
                holder.localFontCoverTv.gone()
                holder.fontCoverIv.visible()
            } else {
                holder.localFontCoverTv.visible()
                if (!fontBean.fontPath.isNullOrEmpty() && fontBean.fontPath != "null") {
                    val tf = FontCache
                        .getTypeface(FileUtil.getFileNameWithoutExtension(fontBean.fontPath), File(fontBean.fontPath))
                    holder.localFontCoverTv.typeface = tf
                }
                holder.fontCoverIv.gone()
            }
            // Only entries that have both a name and an md5 get download UI. The default entry has
            // no md5, so it is skipped here.
            if (!fontBean.name.isNullOrEmpty() && !fontBean.md5.isNullOrEmpty()) {
                // Server fonts follow the default font at position 0
                if (position in 1 until themeFontCount + 1) {
                    val isFontDownloaded = isFontDownloaded(fontBean.name)
                    when {
                        isFontDownloaded -> {
                            holder.downloadIv.gone()
                            holder.downloadProgress.state = PieProgressBar.State.DOWNLOAD_FINISH
                        }
                        !isFontDownloaded -> {
                            // A font counts as present if a non-empty file exists under either
                            // <name>.ttf or <md5>.ttf.
                            val isDownloadedByMD5 = isFontDownloaded(fontBean.md5)
                            when {
                                isDownloadedByMD5 -> {
                                    holder.downloadIv.gone()
                                    holder.downloadProgress.state = PieProgressBar.State.DOWNLOAD_FINISH
                                }
                                !isDownloadedByMD5 -> {
                                    holder.downloadIv.visible()
                                    holder.downloadProgress.state = PieProgressBar.State.DOWNLOAD_BEGIN
                                }
                            }
                        }
                    }
                } else {
                    holder.downloadProgress.gone()
                    holder.downloadIv.gone()
                }
            }
            // The download icon starts a download whatever the current state is. The file is saved
            // under the entry's name.
            holder.downloadIv.setOnClickListener {
                downloadFont(fontBean.url, fontBean.name, position)
            }
            holder.rootView.setOnClickListener {
                val preSelectPos = selectedPosition
                // Tapping the entry that is already selected closes the dialog without calling
                // callback.
                if (selectedPosition == position) {
                    dismiss()
                } else {
                    // Server fonts can be selected only once their file exists. Otherwise the tap
                    // starts a download and leaves the selection as it was.
                    if (!fontBean.name.isNullOrEmpty() && !fontBean.md5.isNullOrEmpty()) {
                        if (position in 1 until themeFontCount + 1) {
                            val isFontDownloaded = isFontDownloaded(fontBean.name)
                            when {
                                isFontDownloaded -> {
                                    // A file found under the name is accepted only if this
                                    // holder's pie already reads DOWNLOAD_FINISH, which
                                    // onBindViewHolder sets for files already on disk and
                                    // onSuccess sets after a verified download.
                                    if (holder.downloadProgress.state == PieProgressBar.State.DOWNLOAD_FINISH) {
                                        selectedPosition = position
                                        mSelectedFontBean = fontBean
                                        mSelectedFontBean.fontPath = getFontFilePath(fontBean.name)
                                        notifyItemChanged(preSelectPos)
                                        notifyItemChanged(position)
                                    }
                                }
                                !isFontDownloaded -> {
                                    val isDownloadedOfMd5 = isFontDownloaded(fontBean.md5)
                                    when {
                                        isDownloadedOfMd5 -> {
                                            selectedPosition = position
                                            mSelectedFontBean = fontBean
                                            // The path points to the MD5-named file, because that
                                            // is the copy that was found on disk.
                                            mSelectedFontBean.fontPath = getFontFilePath(fontBean.md5)
                                            notifyItemChanged(preSelectPos)
                                            notifyItemChanged(position)
                                        }
                                        !isDownloadedOfMd5 -> {
                                            // The download only fetches the file. The user has to
                                            // tap again after it finishes to select the font.
                                            downloadFont(fontBean.url, fontBean.name, position)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Entries without a name and md5, such as the default one, are selected
                        // right away with their existing fontPath, which stays "null" for the
                        // default entry.
                        selectedPosition = position
                        mSelectedFontBean = fontBean
                        if (fontBean.fontPath == "null") {
                            mSelectedFontBean.fontPath = "null"
                        } else {
                            mSelectedFontBean.fontPath = fontBean.fontPath
                        }
                        notifyItemChanged(preSelectPos)
                        notifyItemChanged(position)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_font_library, parent, false)
            return FontViewHolder(view)
        }

        override fun getItemCount() = fontList.size

        inner class FontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val rootView: LinearLayout = view.findViewById(R.id.font_root_view)
            val srcNameView: TextView = view.findViewById(R.id.font_src_name)
            val downloadIv: ImageView = view.findViewById(R.id.download_font_iv)
            val currentUsingIv: ImageView = view.findViewById(R.id.font_current_using_iv)
            val downloadProgress: PieProgressBar = view.findViewById(R.id.download_font_progress)
            val fontCoverIv: ImageView = view.findViewById(R.id.font_cover)
            val localFontCoverTv: TextView = view.findViewById(R.id.local_font_cover)
        }
    }

    private lateinit var mAdapter: FontListAdapter
    /**
     * Number of server fonts inserted after the default entry. It sets the position range that
     * gets download handling.
     */
    private var themeFontCount = 0
    /**
     * Goes up in onStart and down in onSuccess or onFailure, on the main thread. While it is
     * non-zero, back, cancel and confirm do not close the dialog.
     */
    private var downloadingCount = 0
    private val fontList: MutableList<ThemeFontBean> = ArrayList()
    /**
     * Selection recorded when the list loaded. The confirm button compares against it, using !=,
     * so that callback fires only for a real change.
     */
    private lateinit var originSelectFontBean: ThemeFontBean

    companion object {

        // Downloaded fonts are stored as <name>.ttf in the "Font" directory
        fun getFontFilePath(fontName: String): String {
            // Creates the directory as a side effect, so every path lookup, including
            // isFontDownloaded, makes sure it exists. For example, "Abc" maps to
            // <home>/Font/Abc.ttf.
            val fileDir = File(AppDirectories.getHomeDir(), "Font")
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            return fileDir.absolutePath + File.separator + fontName + ".ttf"
        }

        /**
         * Returns true only for an existing file whose size is greater than zero. Any exception
         * thrown while checking is treated as not downloaded.
         */
        fun isFontDownloaded(fontName: String): Boolean {
            val filePath = getFontFilePath(fontName)
            try {
                val file = File(filePath)
                if (file.exists() && FileExUtils.getFileSize(file) > 0) {
                    return true
                }
            } catch (ignore: Exception) {
            }
            return false
        }

        /**
         * Reuses a fragment already added under the tag and updates its input and callback, or
         * creates and shows a new instance. A null file name becomes an empty string.
         */
        fun show(
            fragmentManager: FragmentManager,
            srcFontFileName: String?,
            onSelect: (ThemeFontBean) -> Unit
        ) {
            val mTag = "WidgetEditTextFontFragment"
            val mFragment = fragmentManager.findFragmentByTag(mTag)
            if (null != mFragment) {
                (mFragment as WidgetEditTextFontFragment).apply {
                    this.fontFileName = (srcFontFileName ?: "")
                    this.callback = onSelect
                }
                // commitNow applies the show transaction at once instead of queuing it.
                fragmentManager.beginTransaction().show(mFragment).commitNow()
            } else {
                val widgetEditTextFontFragment = WidgetEditTextFontFragment().apply {
                    this.fontFileName = (srcFontFileName ?: "")
                    this.callback = onSelect
                }
                widgetEditTextFontFragment.show(
                    fragmentManager,
                    "WidgetEditTextFontFragment"
                )
            }
        }
    }

    /**
     * Adds the default entry at index 0 at once, then loads the server list asynchronously. The
     * list and the selection are complete only after onResult runs.
     */
    private fun initData() {
        // fontPath is the string "null" rather than a real null, and the adapter and the click
        // handler both treat this value as "no file".
        ThemeFontBean().apply {
            this.srcName = "默认字体"
            this.fontPath = "null"
            this.name = "默认字体"
        }.let { fontList.add(0, it) }
        val builder = HttpRequestBuilder(Constant.PANDA_URL).apply {
            appendPath("/wallpaperTheme/get/font/list/")
            appendPathLong(1L)
        }
        ApiClient.getInstance().newRequest(builder).enqueue(object : StringCallback() {
            override fun onResult(data: String?, error: Throwable?) {
                Logger.logInfo("test_font_list:", data)
                // The response is saved as it arrived and then read back as parsed beans through
                // the config manager's themeFontList.
                CommonConfigManager.getInstance().saveThemeFontList(data)
                val fonts: List<ThemeFontBean> = CommonConfigManager.getInstance().themeFontList
                themeFontCount = fonts.size
                // Inserting at index 1 keeps the default entry first, so server fonts fill
                // positions 1 to themeFontCount.
                fontList.addAll(1, fonts)
                if (!TextUtils.isEmpty(fontFileName)) {
                    val srcFontFileName = FileUtil.getFileNameWithoutExtension(fontFileName)
                    // Example: fontFileName "Abc.ttf" becomes "Abc". The first entry whose name or
                    // md5 equals "Abc" wins. With no match the loop ends with -1.
                    for (i in fontList.indices) {
                        if (fontList[i].name == srcFontFileName || fontList[i].md5 == srcFontFileName) {
                            selectedPosition = i
                            break
                        } else {
                            selectedPosition = -1
                        }
                    }
                    Logger.logVerbose("test_font", "fontFileName->$srcFontFileName" + "selectPost->$selectedPosition")
                } else {
                    selectedPosition = 0
                }
                // A -1 result leaves mSelectedFontBean unset, so the confirm button sends nothing
                // unless the user picks an entry.
                if (selectedPosition != -1) {
                    mSelectedFontBean = fontList[selectedPosition]
                }
                if (::mSelectedFontBean.isInitialized) {
                    originSelectFontBean = mSelectedFontBean
                }
                // The result callback may run on a different thread, so the adapter refresh is
                // launched on the main dispatcher.
                lifecycleScope.launch(Dispatchers.Main) {
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initView() {
        // The cancel button closes the dialog only when no download is running. Otherwise it shows
        // a toast and stays open.
        viewBinding.titleLayout.getmLeftButton().setOnClickListener {
            if (!hasDownloadingFont()) {
                dismiss()
            } else {
                ToastUtils.showToast("有字体正在下载哦")
            }
        }
        viewBinding.titleLayout.getmRightButton().setOnClickListener {
            // callback fires when a selection exists and either no starting selection was recorded
            // or the current bean differs from it.
            if (::mSelectedFontBean.isInitialized &&
                (!::originSelectFontBean.isInitialized || originSelectFontBean != mSelectedFontBean)
            ) {
                callback(mSelectedFontBean)
            }
            // Closing still depends on downloads, so callback can fire while the dialog stays open
            // because a download is running.
            if (!hasDownloadingFont()) {
                dismiss()

            } else {
                ToastUtils.showToast("有字体正在下载哦")
            }
        }
        // The adapter holds the same fontList instance, so later inserts in initData appear after
        // notifyDataSetChanged.
        mAdapter = FontListAdapter(requireContext(), fontList)
        viewBinding.fontRv.addItemDecoration(FontGridItemDecoration())
        viewBinding.fontRv.adapter = mAdapter
    }

    /**
     * Saves the file as <fontName>.ttf and reports progress on the holder's views, which are
     * looked up once when the download starts.
     */
    private fun downloadFont(url: String, fontName: String, position: Int) {
        // The holder is null if the item is not laid out at this moment. In that case the UI
        // updates below are skipped, but the download still runs.
        val viewHolder: RecyclerView.ViewHolder? = viewBinding.fontRv.findViewHolderForAdapterPosition(position)
        val pieProgressBar: PieProgressBar? = viewHolder?.itemView?.findViewById(R.id.download_font_progress)
        val imageView: ImageView? = viewHolder?.itemView?.findViewById(R.id.download_font_iv)
        val fontBean: ThemeFontBean = fontList[position]
        ImageUtils.downloadWithCallback(
            url, getFontFilePath(fontName), object : ImageUtils.DownloadCallback {
                // Start, success and failure are posted to the main thread, so downloadingCount
                // and the views change only there.
                override fun onStart() {
                    BaseApplication.postToMainThread {
                        downloadingCount++
                        MonitorTracker.getInstance().reportToUmeng(
                            requireContext(),
                            MonitorData.Builder().setReportKey("diy_theme_edit_download_font_start").build()
                        )
                        pieProgressBar?.visible()
                        imageView?.gone()
                        pieProgressBar?.state = PieProgressBar.State.DOWNLOAD_BEGIN
                    }
                }

                override fun onSuccess(path: String?) {
                    BaseApplication.postToMainThread {
                        downloadingCount--
                        val fileMd5 = Md5Util.md5OfFile(path)
                        // The file's MD5 must equal the bean's md5. If not, the file is deleted
                        // and the download icon comes back so the user can try again.
                        if (fontBean.md5 == fileMd5) {
                            MonitorTracker.getInstance().reportToUmeng(
                                requireContext(),
                                MonitorData.Builder()
                                    .setMapKey("diy_theme_edit_download_font_suc_key")
                                    .setMapValue(fontBean.srcName)
                                    .setReportKey("diy_theme_edit_download_font_suc").build()
                            )
                            ToastUtils.showToast("下载完成")
                            imageView?.gone()
                            pieProgressBar?.gone()
                            pieProgressBar?.state = PieProgressBar.State.DOWNLOAD_FINISH
                        } else {
                            pieProgressBar?.state = PieProgressBar.State.DOWNLOAD_ERROR
                            Logger.logInfo("test_download_path:", "MD5匹配错误$fileMd5")
                            // Deleting the mismatched file means a later isFontDownloaded call
                            // returns false.
                            FileExUtils.deleteFile(path)
                            pieProgressBar?.gone()
                            imageView?.visible()
                            ToastUtils.showToast("下载发生错误...")
                        }
                    }
                }

                override fun onFailure(path: String?) {
                    BaseApplication.postToMainThread {
                        // Failure also deletes any partial file so it is not later mistaken for a
                        // finished download.
                        downloadingCount--
                        FileExUtils.deleteFile(path)
                        ToastUtils.showToast("下载失败，请重试")
                        pieProgressBar?.gone()
                        imageView?.visible()
                        pieProgressBar?.state = PieProgressBar.State.DOWNLOAD_ERROR
                    }
                }
            }, object : TickListener {
                override fun onTick(downloaded: Long) {
                    // Progress is a percentage of the bean's size, so 512 of 2048 bytes gives 25.
                    val progress = 100 * (downloaded.toFloat() / fontBean.size)
                    pieProgressBar?.setProgress(progress)
                }
            })
    }

    private fun hasDownloadingFont(): Boolean {
        return downloadingCount != 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentWidgetEditTextFontBinding.inflate(layoutInflater)
        // Consumes the back key while a download is running. Returning true stops the dialog from
        // closing, and returning false lets the default handling close it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            var flag = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (hasDownloadingFont()) {
                    ToastUtils.showToast("有字体正在下载哦")
                    flag = true
                }
            }
            flag
        }
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Makes the bottom sheet container fill the screen height.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Runs after layout so measuredHeight is known. Setting the peek height to the view's full
        // height shows the whole sheet when it opens.
        view?.post {
            val parent = requireView().parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            val mBehavior = params.behavior as BottomSheetBehavior<*>?
            mBehavior!!.peekHeight = requireView().measuredHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView creates mAdapter before initData, whose result callback calls
        // notifyDataSetChanged on it.
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
