/*
 * Shows a full-screen list of fonts for a text sticker and hands back the one the user picks.
 * initData builds one list: the default font at index 0, the config's preset fonts at
 * 1..presetFontCount, then saved local fonts. FontAdapter relies on that layout to decide which
 * rows can be downloaded. A pick is stored in selectedPosition and selectedFontBean, passed to the
 * edit listener, posted as an event, and then the dialog closes. Preset fonts with no file on disk
 * are fetched by startDownload, which allows only one download at a time through the downloading
 * flag.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.callback.font.ThemeFontCallback
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.manager.AppConfig as CommonConfigManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.FileUtils2
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.utils.UriPathResolver
import com.dorsalia.module.main.view.PieProgressBar
import com.dorsalia.module.main.view.fontedit.FontCache
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import java.io.File

/**
 * Full-screen dialog that lists the default, preset (downloadable) and local fonts
 * for a text sticker.
 */
class FontLibraryFragment : BottomDialogFragment() {
    /**
     * Local fonts as stored under the "local_font" key. onActivityResult appends to this list and
     * writes the whole list back.
     */
    private var localFontList = ArrayList<ThemeFontBean>()
    /**
     * Backing list shared with FontAdapter. The index ranges set up in initData must hold, so new
     * items are only appended at the end.
     */
    private val fontList: MutableList<ThemeFontBean> = ArrayList()
    private lateinit var fontRecyclerView: RecyclerView
    private lateinit var titleView: TitleView
    private lateinit var mContext: Context
    private lateinit var adapter: FontAdapter

    //number of preset fonts, stored right after the default font
    private var presetFontCount = 0

    //true while a font download is running
    private var downloading = false
    /**
     * Index of the font in use. 0 is the default font; -1 means the sticker's font was not found,
     * and then no row is marked.
     */
    private var selectedPosition = 0
    /**
     * Assigned in initData only when the sticker's font was found, otherwise on the first pick.
     */
    private lateinit var selectedFontBean: ThemeFontBean
    private var editListener: ThemeFontCallback? = null
    private lateinit var textSticker: TextSticker
    /**
     * The context is kept for the adapter and for the download monitor reports.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //a restored instance is closed instead of being rebuilt
        if (savedInstanceState != null) {
            this.dismiss()
        }
        // Gives the dialog a full-screen light theme with no system title bar. setStyle has to run
        // in onCreate, before the dialog is built.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_font_library, container, false)
        // bindViews must run first, because setupRightButton and initData in onViewCreated use the
        // lateinit views it assigns.
        bindViews(view)
        val dialog = dialog
        // If the dialog is null here, no back-key handling is installed. Returning true consumes
        // the key; returning false lets the dialog handle it as usual.
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //the back key does not close the dialog while a download is running
                if (downloading) {
                    ToastUtils.show("\u6709\u5b57\u4f53\u6b63\u5728\u4e0b\u8f7d\u54e6")
                    return@setOnKeyListener true
                }
            }
            false
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRightButton()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Optional. Without a listener, a pick still posts the event and closes the dialog.
     */
    fun setEditListener(listener: ThemeFontCallback?) {
        editListener = listener
    }

    /**
     * Must be called before the view is created, since initData reads fontPath from this sticker;
     * reading the unset lateinit field throws.
     */
    fun setTextSticker(textSticker: TextSticker) {
        this.textSticker = textSticker
    }

    private fun initData() {
        //the default font always comes first
        val defaultFont = ThemeFontBean()
        defaultFont.srcName = "\u9ed8\u8ba4\u5b57\u4f53"
        // The literal string "null" marks the default font as having no file, and the adapter
        // checks for it before loading a typeface.
        defaultFont.fontPath = "null"
        defaultFont.name = "\u9ed8\u8ba4\u5b57\u4f53"
        fontList.add(0, defaultFont)

        //preset fonts from the common config follow the default font
        val appConfig = CommonConfigManager.getInstance()
        val list = appConfig.themeFontList
        presetFontCount = list.size
        // With 3 presets they take rows 1 to 3, the range FontAdapter tests with 1 <= position <
        // presetFontCount + 1.
        fontList.addAll(1, list)

        //fonts the user picked from local storage are appended last
        val mainConfig = ConfigCenter.getMainConfig()
        val localFonts = mainConfig.getString("local_font", "")
        if (!localFonts.isNullOrEmpty()) {
            // The stored string is parsed back into beans. Each local font keeps its absolute path
            // and has a name equal to its file name without extension.
            localFontList = JsonUtils.readListFromString(
                localFonts,
                ThemeFontBean::class.java
            )
            fontList.addAll(fontList.size, localFontList)
        }

        //find the font the sticker currently uses, -1 when it is not in the list
        if (!TextUtils.isEmpty(textSticker.fontPath)) {
            // Matching uses the file name without extension, because downloads are saved as
            // <name>.ttf or <md5>.ttf and local fonts carry their file name as name. For example,
            // ".../Font/abc.ttf" is compared as "abc".
            val fontFileName = FileUtils2.getFileNameWithoutExtension(textSticker.fontPath)
            for (i in fontList.indices) {
                // The first hit wins, so if two entries share a name or md5 the lower index is
                // chosen. Each miss sets -1, which stays only when no entry matches.
                if (fontList[i].name == fontFileName || fontList[i].md5 == fontFileName) {
                    selectedPosition = i
                    break
                }
                selectedPosition = -1
            }
            Logger.logVerbose("test_font", "fontFileName->$fontFileName" + "selectPost->$selectedPosition")
        } else {
            selectedPosition = 0
        }
        if (selectedPosition != -1) {
            selectedFontBean = fontList[selectedPosition]
        }
        // The adapter gets this same list instance, so later appends to fontList appear after
        // notifyDataSetChanged.
        adapter = FontAdapter(mContext, fontList)
        fontRecyclerView.addItemDecoration(FontSpacingDecoration())
        fontRecyclerView.adapter = adapter
    }

    /**
     * Downloads a preset font and updates the progress views of its item.
     *
     * @param url
     * @param name
     * @param position
     */
    private fun startDownload(url: String, name: String, position: Int) {
        // This guard is shared with the back-key handler. Only one download runs at a time; a
        // second request only shows a toast.
        if (downloading) {
            ToastUtils.show("\u6709\u5b57\u4f53\u6b63\u5728\u4e0b\u8f7d\u54e6")
            return
        }
        // Set before the download call, so a quick second tap is refused even before onStart
        // arrives.
        downloading = true
        // The row views are looked up once, here. If the row is not laid out they are null, and
        // the callbacks skip the view updates.
        val itemView = fontRecyclerView.findViewHolderForAdapterPosition(position)?.itemView
        val progressBar =
            itemView?.findViewById<PieProgressBar>(R.id.download_font_progress)
        val iconView = itemView?.findViewById<ImageView>(R.id.download_font_iv)
        val themeFontBean = fontList[position]
        // The file is written to <home>/Font/<name>.ttf, and progress goes to the same bar through
        // FontDownloadProgressListener.
        ImageUtils.downloadWithCallback(
            url, getFontFilePath(name),
            object : ImageUtils.DownloadCallback {
                override fun onStart() {
                    // Each callback posts its work to the main thread before touching downloading
                    // or any view.
                    BaseApplication.postToMainThread {
                        downloading = true
                        MonitorTracker.getInstance().reportToUmeng(
                            mContext, MonitorData.Builder()
                                .setReportKey("diy_theme_edit_download_font_start")
                                .build()
                        )
                        if (progressBar != null) {
                            progressBar.visible()
                        }
                        if (iconView != null) {
                            iconView.gone()
                        }
                        // DOWNLOAD_BEGIN stops a row click from selecting the partly written file,
                        // which already passes isFontFileValid because its size is above zero.
                        progressBar?.state = PieProgressBar.State.DOWNLOAD_BEGIN
                    }
                }

                override fun onSuccess(savePath: String) {
                    BaseApplication.postToMainThread {
                        // The flag is cleared before the md5 check, so a mismatch also frees the
                        // guard for a retry.
                        downloading = false
                        // The saved file is accepted only if its md5 equals the bean's md5.
                        val md5 = Md5Util.md5OfFile(savePath)
                        if (themeFontBean.md5 == md5) {
                            MonitorTracker.getInstance().reportToUmeng(
                                mContext, MonitorData.Builder()
                                    .setMapKey("diy_theme_edit_download_font_suc_key")
                                    .setMapValue(themeFontBean.srcName)
                                    .setReportKey("diy_theme_edit_download_font_suc")
                                    .build()
                            )
                            ToastUtils.show("\u4e0b\u8f7d\u5b8c\u6210")
                            if (iconView != null) {
                                iconView.gone()
                            }
                            if (progressBar != null) {
                                progressBar.gone()
                            }
                            // DOWNLOAD_FINISH lets the next click on this row pick the file. The
                            // row is not rebound here.
                            progressBar?.state = PieProgressBar.State.DOWNLOAD_FINISH
                        } else {
                            progressBar?.state = PieProgressBar.State.DOWNLOAD_ERROR
                            Logger.logInfo("test_download_path:", "MD5\u5339\u914d\u9519\u8bef$md5")
                            // The mismatching file is removed, so isFontFileValid treats the font
                            // as missing and the restored icon allows another try.
                            FileExUtils.deleteFile(savePath)
                            if (progressBar != null) {
                                progressBar.gone()
                            }
                            if (iconView != null) {
                                iconView.visible()
                            }
                            ToastUtils.show("\u4e0b\u8f7d\u53d1\u751f\u9519\u8bef...")
                        }
                    }
                }

                override fun onFailure(savePath: String) {
                    BaseApplication.postToMainThread {
                        downloading = false
                        // The partial file is deleted so it is not later taken as a finished
                        // download, because any non-empty file passes isFontFileValid.
                        FileExUtils.deleteFile(savePath)
                        ToastUtils.show("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                        if (progressBar != null) {
                            progressBar.gone()
                        }
                        if (iconView != null) {
                            iconView.visible()
                        }
                        progressBar?.state = PieProgressBar.State.DOWNLOAD_ERROR
                    }
                }
            }
            , FontDownloadProgressListener(themeFontBean, progressBar)
        )
    }

    /**
     * Binds each font row and handles its clicks. It reads and writes the fragment's
     * selectedPosition and selectedFontBean, and sorts rows by the index layout built in initData.
     */
    inner class FontAdapter(
        private val context: Context,
        private val fonts: List<ThemeFontBean>
    ) :
        RecyclerView.Adapter<FontAdapter.FontViewHolder>() {
        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val fontBean = fonts[position]
            // Only the row at selectedPosition is marked; with -1, no row is.
            holder.rootView.isSelected = selectedPosition == position
            if (selectedPosition == position) {
                holder.usingIcon.visible()
            } else {
                holder.usingIcon.gone()
            }
            holder.nameView.text = fontBean.srcName
            //fonts with a preview image show it, the others are previewed with their own typeface
            if (!TextUtils.isEmpty(fontBean.pvIcon)) {
                GlideImageLoader.loadUrl(context, fontBean.pvIcon, holder.coverView)
                holder.localCoverView.gone()
                holder.coverView.visible()
            } else {
                holder.localCoverView.visible()
                // The typeface comes from FontCache, keyed by the file name without extension; the
                // default font's "null" marker skips this.
                if (!TextUtils.isEmpty(fontBean.fontPath) && fontBean.fontPath != "null") {
                    val typeface = FontCache.getTypeface(
                        FileUtils2.getFileNameWithoutExtension(fontBean.fontPath),
                        File(fontBean.fontPath)
                    )
                    holder.localCoverView.typeface = typeface
                }
                holder.coverView.gone()
            }
            // Rows split three ways: a missing name or md5 leaves the download views as they are,
            // preset rows get their state from the disk, and any other row hides both the bar and
            // the icon.
            if (TextUtils.isEmpty(fontBean.name) || TextUtils.isEmpty(fontBean.md5)) {
                //fonts without name or md5 have no download state
            } else if (1 <= position && presetFontCount + 1 > position) {
                // A finished preset may be stored under its name or its md5, so both are checked.
                // For example, name "abc" counts as downloaded if Font/abc.ttf or Font/<md5>.ttf
                // is non-empty.
                val isDownloadedName = isFontFileValid(fontBean.name)
                if (isDownloadedName) {
                    holder.downloadIcon.gone()
                    holder.progressBar.state =
                        PieProgressBar.State.DOWNLOAD_FINISH
                } else {
                    if (!isDownloadedName) {
                        val isDownloadedMD5 = isFontFileValid(fontBean.md5)
                        if (isDownloadedMD5) {
                            holder.downloadIcon.gone()
                            holder.progressBar.state =
                                PieProgressBar.State.DOWNLOAD_FINISH
                        } else if (!isDownloadedMD5) {
                            holder.downloadIcon.visible()
                            holder.progressBar.state =
                                PieProgressBar.State.DOWNLOAD_BEGIN
                        }
                    }
                }
            } else {
                holder.progressBar.gone()
                holder.downloadIcon.gone()
            }
            // The icon starts the download for this position; startDownload refuses it while
            // another download runs.
            holder.downloadIcon.setOnClickListener {
                startDownload(
                    fontBean.url,
                    fontBean.name,
                    position
                )
            }
            holder.rootView.setOnClickListener {
                //clicking the font in use just closes the dialog
                if (selectedPosition == position) {
                    dismiss()
                    return@setOnClickListener
                }
                // Rows lacking a name or md5 need no download and are chosen with their own
                // fontPath.
                if (fontBean.name.isNullOrEmpty() || fontBean.md5.isNullOrEmpty()) {
                    selectedPosition = position
                    selectedFontBean = fontBean
                    if (fontBean.fontPath == "null") {
                        selectedFontBean.fontPath = "null"
                    } else {
                        selectedFontBean.fontPath = fontBean.fontPath
                    }
                    editListener?.onThemeFontChosen(selectedFontBean)
                    notifyDataSetChanged()
                    val event = Event.obtain()
                    event.type = 1572
                    event.data = selectedFontBean
                    EventManager.post(event)
                    dismiss()
                    return@setOnClickListener
                }

                //only preset fonts are downloaded; the file may be saved under the name or the md5
                if (1 > position || presetFontCount + 1 <= position) {
                    return@setOnClickListener
                }
                val isDownloadedName = isFontFileValid(fontBean.name)
                if (isDownloadedName) {
                    //wait until the download of this item has finished
                    if (holder.progressBar.state != PieProgressBar.State.DOWNLOAD_FINISH) {
                        return@setOnClickListener
                    }
                    // fontPath is pointed at the downloaded file, so the listener and the event
                    // receive a real file path.
                    selectedPosition = position
                    selectedFontBean = fontBean
                    selectedFontBean.fontPath = getFontFilePath(fontBean.name)
                } else if (isFontFileValid(fontBean.md5)) {
                    selectedPosition = position
                    selectedFontBean = fontBean
                    selectedFontBean.fontPath = getFontFilePath(fontBean.md5)
                } else {
                    // When there is no file under either name, the click starts the download
                    // instead of selecting; the user picks the font after it finishes.
                    startDownload(
                        fontBean.url,
                        fontBean.name,
                        position
                    )
                    return@setOnClickListener
                }
                // Same hand-off as for rows without an md5: the listener, a redraw of the
                // selection marks, event type 1572 carrying the bean, then dismiss.
                editListener?.onThemeFontChosen(selectedFontBean)
                notifyDataSetChanged()
                val event = Event.obtain()
                event.type = 1572
                event.data = selectedFontBean
                EventManager.post(event)
                dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
            return FontViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_font_library, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return fonts.size
        }

        /**
         * Each position is its own view type, so a holder is only rebound to the position it was
         * created for, and view states set by startDownload never move to another row.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Looks up the row's views once, when the holder is created.
         */
        inner class FontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val rootView: LinearLayout
            val nameView: TextView
            val downloadIcon: ImageView
            val usingIcon: ImageView
            val progressBar: PieProgressBar
            val coverView: ImageView
            val localCoverView: TextView

            init {
                rootView = itemView.findViewById(R.id.font_root_view)
                nameView = itemView.findViewById(R.id.font_src_name)
                downloadIcon = itemView.findViewById(R.id.download_font_iv)
                usingIcon = itemView.findViewById(R.id.font_current_using_iv)
                progressBar = itemView.findViewById(R.id.download_font_progress)
                coverView = itemView.findViewById(R.id.font_cover)
                localCoverView = itemView.findViewById(R.id.local_font_cover)
            }
        }
    }

    /**
     * Creates <home>/Font if needed and builds the .ttf path; fontName "abc" gives
     * <home>/Font/abc.ttf. Downloads are saved and checked through this path, so both sides stay
     * in step.
     */
    private fun getFontFilePath(fontName: String): String {
        val fontDir = File(AppDirectories.getHomeDir(), "Font")
        if (!fontDir.exists()) {
            fontDir.mkdirs()
        }
        return fontDir.absolutePath + File.separator + fontName + ".ttf"
    }

    private fun setupRightButton() {
        // The title's right button opens the system file picker for adding a local font.
        val rightButton = titleView.getmRightButton() as View
        rightButton.setOnClickListener { launchFilePicker() }
    }

    private fun bindViews(view: View) {
        fontRecyclerView = view.findViewById(R.id.font_rv)
        titleView = view.findViewById(R.id.title_view)
        // ImmersionBar pads titleView for the status bar and switches the status bar to dark
        // icons.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(titleView)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }

    /**
     * Called with either a font name or an md5. A missing file, a zero-length file or any
     * exception counts as not downloaded.
     */
    private fun isFontFileValid(md5: String): Boolean {
        val fontFilePath = getFontFilePath(md5)
        try {
            val fontFile = File(fontFilePath)
            if (fontFile.exists() && FileExUtils.getFileSize(fontFile) > 0) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun launchFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // 0x623 is the request code onActivityResult checks to recognize this result.
        startActivityForResult(intent, 0x623)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x623) {
                val uri = data.data
                //only .ttf files are accepted as local fonts
                val path = UriPathResolver.getPath(context, uri)
                // The extension test ignores case, so .TTF is accepted as well.
                if (!path.isNullOrEmpty() && path.endsWith(".ttf", true)) {
                    val localFontBean = ThemeFontBean()
                    localFontBean.srcName = "\u672c\u5730\u5b57\u4f53"
                    localFontBean.fontPath = path
                    localFontBean.name = FileUtils2.getFileNameWithoutExtension(path)
                    localFontList.add(localFontBean)
                    // The whole local list is written back under "local_font", the key initData
                    // reads.
                    ConfigCenter.getMainConfig().putString(
                        "local_font",
                        localFontList.toString()
                    )
                    // Appended after the presets and the earlier local fonts, so the index ranges
                    // stay intact.
                    fontList.add(fontList.size, localFontBean)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.show("\u8bf7\u9009\u62e9\u540e\u7f00\u540d\u4e3a.ttf\u7684\u5b57\u4f53\u6587\u4ef6")
                }
            }
        }
    }

    companion object {
        /**
         * @return A new instance of fragment [FontLibraryFragment]
         */
        fun newInstance(): FontLibraryFragment {
            // Creates the fragment with no arguments; callers still need to call setTextSticker
            // before showing it.
            val fragment = FontLibraryFragment()
            val args = fragment.arguments
            return fragment
        }
    }
}
