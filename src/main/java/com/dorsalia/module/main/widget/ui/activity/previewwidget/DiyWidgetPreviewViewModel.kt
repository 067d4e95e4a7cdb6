/*
 * Backs the DIY widget preview screen: it holds the widget config being shown, turns it into
 * stickers and preview images, and runs the share, contribute, apply, edit, report and paging
 * flows the screen starts. Results go back to the host through LiveData fields such as loading,
 * shareResultUrl, worksInfo and the report results, or through EventDispatcher callbacks tagged
 * with integer message codes. Most methods dereference widgetConfig with !!, so it must be set
 * first (by prepareStickers or prepareStickersAlt), and converterHelper and mUgcManager must be
 * assigned before the methods that use them run. The local folder Widget/<id> under the app home
 * directory is shared by hasLocalCopy, ensureWidgetDir, compressAndSave and contributeWallpaper.
 * The paging fields page, pageSize and totalCount are shared by both list loaders and their result
 * handlers.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.glide.GlideApp
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation
import com.dorsalia.lib.instrument.glide.WallpaperGlideUrl
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.ClickCounter
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.bean.PlatformItemBean
import com.dorsalia.module.main.bean.WidgetEditBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.bean.user.PersonalCenterUserBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.OssUploader
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.WidgetConfigAdapter
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.forum.report.combined.ReportCallback as CombinedReportCallback
import com.dorsalia.module.main.forum.report.combined.ReportSubmitter as CombinedReportSubmitter
import com.dorsalia.module.main.forum.report.plugin.ReportCallback
import com.dorsalia.module.main.forum.report.plugin.ReportSubmitter
import com.dorsalia.module.main.service.CountdownService
import com.dorsalia.module.main.task.ImageCompressTask
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.fitPopubWindow.OwnWorkPopup
import com.dorsalia.module.main.view.pop.CheckPermissionPop
import com.dorsalia.module.main.view.pop.UnaddedDesktopTipsPop
import com.dorsalia.module.main.view.pop.WidgetContributePop
import com.dorsalia.module.main.widget.data.bean.TextPlugBean
import com.dorsalia.module.main.widget.helper.WidgetUploader
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyLongWidgetPreviewFragment
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel
import com.dorsalia.module.main.works.info.bean.WorksInfoBean
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils

/**
 * Several methods write LiveData with setValue, which Android allows only on the main thread, so
 * those entry points must be called from there.
 */
class DiyWidgetPreviewViewModel : ViewModel() {

    /**
     * Creates one DiyLongWidgetPreviewFragment per config. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * lets only the visible page reach the RESUMED state.
     */
    inner class WidgetPagerAdapter(fm: FragmentManager, pictureArrayList: ArrayList<CustomWidgetConfig>) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * The caller's list is stored by reference, not copied, so items the caller appends to
         * that list appear after notifyDataSetChanged.
         */
        private val widgetConfigs: ArrayList<CustomWidgetConfig> = pictureArrayList
        override fun getCount(): Int {
            return widgetConfigs.size
        }

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when it has no cached fragment for the
            // position, so each config is turned into a fragment once per adapter.
            return DiyLongWidgetPreviewFragment.newInstance(widgetConfigs[position])
        }

        /**
         * Called whenever the visible page settles. It copies that page's bitmap into the
         * ViewModel, so a later save through applyOrSave works on the page the user is looking at.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)
            val fragment = item as DiyLongWidgetPreviewFragment
            // This is the fragment's bitmap at the moment of the call. If the fragment produces
            // its bitmap later, this field does not change until the next setPrimaryItem.
            previewBitmap = fragment.previewBitmap
        }
    }

    var workPlugBean: WidgetWorkPlugBean? = null
    var widgetConfig: CustomWidgetConfig? = null
    var pagerAdapter: WidgetPagerAdapter? = null
    /**
     * Read and reset only in openLocalEdit.
     */
    private var forceEdit = false //强制修改
    /**
     * Created lazily by the first onContributeClick and reused afterwards, so the click count
     * carries across calls.
     */
    private var clickCounter: ClickCounter? = null
    var widgetTitle = ""
    /**
     * Written only by refreshWallpaperState. loadPreview uses a local variable with the same name
     * and leaves this field alone.
     */
    var wallpaperDrawable: Drawable? = null
        private set
    /**
     * The last writer wins: setPrimaryItem, loadPreview (wallpaper), loadImage (preview, sometimes
     * asynchronously) and its onLoadCleared (null) all assign it, and applyOrSave saves whatever
     * it holds.
     */
    var previewBitmap: Bitmap? = null
    val disposables = io.reactivex.disposables.CompositeDisposable()
    var toolbarVisible = false
    /**
     * When true, contributeWallpaper still updates the local config but skips the upload.
     */
    var skipSave = false
    var isLoading = false
    /**
     * Filled by converterHelper.initAllStickers and keyed by plug id. updateTextPlug looks text
     * stickers up here, so the map must match the sticker view.
     */
    val stickerMap = IndexedMap<StickerItem>()
    /**
     * Must be assigned before the runnable posted by prepareStickers runs, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var converterHelper: WidgetPlugRenderer
    /**
     * Stays empty until loadPreview runs; contributeWallpaper uses emptiness to choose between
     * compressing the wallpaper and saving the existing preview.
     */
    var previewPath = ""

    /**
     * Same steps as prepareStickers: adapt and store the config now, and rebuild the stickers
     * later on the looper.
     */
    fun prepareStickersAlt(context: Context, config: CustomWidgetConfig, stickerView: StickerView) {
        widgetConfig = WidgetConfigAdapter(context).adaptConfig(config)
        // Handler() with no arguments binds to the calling thread's Looper, so this must be called
        // from a looper thread. The rebuild runs only after the current message finishes.
        Handler().post {
            stickerMap.clear()
            stickerView.removeAllStickers()
            converterHelper.initAllStickers(stickerView, widgetConfig, stickerMap, false)
        }
    }

    /**
     * widgetConfig is replaced at once, but the stickers are rebuilt later. The map and the view
     * are both cleared first so that no stickers from an earlier config remain in either.
     */
    fun prepareStickers(context: Context, config: CustomWidgetConfig, stickerView: StickerView) {
        widgetConfig = WidgetConfigAdapter(context).adaptConfig(config)
        Handler().post {
            stickerMap.clear()
            stickerView.removeAllStickers()
            converterHelper.initAllStickers(stickerView, widgetConfig, stickerMap, false)
        }
    }

    /**
     * WallpaperManager.getDrawable can return null; every caller checks for that before use.
     */
    private fun loadWallpaper(context: Context): Drawable? {
        val wallpaperManager = WallpaperManager.getInstance(context)
        return wallpaperManager.drawable
    }

    fun bindFragment(fragment: DiyLongWidgetPreviewFragment) {}
    fun prepareContribute(b: Boolean) {}
    fun afterContribute(b: Boolean) {}
    /**
     * Set by shareWidget and deleted by both upload callbacks once the upload ends.
     */
    var shareFile: File? = null
        private set
    var coverBitmap: Bitmap? = null
    /**
     * coverUrl is tried as a local file path first; if no such file exists, it is treated as a
     * path relative to the CDN prefix and fetched with Glide.
     */
    fun loadCoverBitmap() {
        val file = File(widgetConfig?.coverUrl)
        // The local branch decodes synchronously, so coverBitmap is ready when the method returns.
        // The remote branch leaves the old value in place until the download completes.
        if (file.isFile && file.exists()) {
            coverBitmap = BitmapUtils.decodeFile(widgetConfig?.coverUrl)
        } else {
            val target: CustomTarget<Bitmap?> = object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    coverBitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            // Glide is bound to the application context, so the load is not cancelled by an
            // activity's lifecycle. onLoadCleared keeps the last bitmap rather than clearing it.
            GlideApp.with(BaseApplication.getInstance())
                .asBitmap()
                .load(WallpaperGlideUrl("https://cdn.example/" + widgetConfig?.coverUrl))
                .into(target)
        }
    }

    /**
     * Steps: set loading, write coverBitmap to a timestamped JPEG under home/share, request upload
     * parameters off the main thread, then upload. The outcome arrives in shareResultUrl: the
     * remote object path on success, or an empty string on any failure.
     */
    fun shareWidget() {
        Logger.logVerbose("test_cover", widgetConfig?.coverUrl)
        loading.value = true
        var file = File(AppDirectories.getHomeDir(), "share")
        if (!file.exists()) file.mkdir()
        // For example, at currentTimeMillis 123 the file is share/123.jpg; uploadShareImage later
        // splits this name at the dot.
        file = File(file, System.currentTimeMillis().toString() + ".jpg")
        shareFile = file
        // Runs on the calling thread before the coroutine starts, so the JPEG exists before the
        // upload reads shareFile.
        BitmapUtils.saveAsJpeg(coverBitmap, file)
        // Any exception thrown inside the coroutine is caught by this handler, which ends loading
        // and posts an empty share result instead of reaching the thread's uncaught handler.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
            loading.postValue(false)
            shareResultUrl.postValue("")
        }
        // Runs on Default with the handler attached; the token request itself is moved to IO.
        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            val data = withContext(Dispatchers.IO) {
                requestShareBgToken()
            }
            // data.data supplies both the remote directory (path) and the credentials bean the
            // uploader needs.
            val params = data.data
            Logger.logVerbose("test_error", params)
            uploadShareImage(shareFile!!, params.path, params)
        }
    }

    fun openUserCenter(context: Context?, id: String?) {
        PersonalCenterActivity.launch(context, id, 1)
    }

    /**
     * Builds the remote name from an MD5 of the local base name. For 123.jpg, sp is ["123", "jpg"]
     * and the object path is path + md5Hex("123") + ".jpg".
     */
    private fun uploadShareImage(file: File, path: String, bean: UploadFilesParamsBean) {
        val name = file.name
        val sp = name.split(".")
        val md5Str = Md5Util.md5HexOfString(sp[0])
        val newFileName = "$md5Str.${sp[1]}"
        // Plain concatenation: any separator between the directory and the file name has to come
        // from path itself.
        val imgUrl = path + "" + newFileName
        Logger.logVerbose("test_error", "1$imgUrl")
        // The results use postValue, which may be called from any thread, so these callbacks need
        // not run on the main thread.
        OssUploader.getInstance()
            .uploadFileAsync(bean, imgUrl, file.absolutePath, object : OSSCompletedCallback<OSSRequest?, OSSResult?> {
                override fun onSuccess(request: OSSRequest?, result: OSSResult?) {
                    val thread = Thread.currentThread()
                    Logger.logVerbose("test_post_bbs", "onSuccess  thread:${thread.name}  imgUrl:$imgUrl")
                    loading.postValue(false)

                    shareResultUrl.postValue(imgUrl)
                    Logger.logVerbose("test_error", imgUrl)
                    // The local JPEG is deleted on both success and failure. shareFile is read at
                    // callback time, not captured when the upload starts.
                    FileExUtils.deleteFile(shareFile?.absolutePath)
                }

                override fun onFailure(request: OSSRequest?, e: ClientException?, serviceException: ServiceException?) {
                    ToastUtils.showToast("分享失败" + (e?.message ?: serviceException?.message))
                    loading.postValue(false)
                    shareResultUrl.postValue("")
                    FileExUtils.deleteFile(shareFile?.absolutePath)
                }
            })

    }

    /**
     * Returns without touching the view when there is no config or no previewPath. Otherwise the
     * wallpaper becomes the view background and the first previewBitmap, and the widget preview is
     * then loaded over it.
     */
    fun loadPreview(context: Context, previewImageView: ImageView) {
        if (widgetConfig == null || widgetConfig!!.previewPath == null) {
            return
        }
        // This local shadows the wallpaperDrawable field, which is left unchanged.
        val wallpaperDrawable = loadWallpaper(context)
        if (wallpaperDrawable != null) {
            previewImageView.background = wallpaperDrawable
            this.previewBitmap = BitmapUtils.drawableToBitmap(wallpaperDrawable)
        }
        // A path that names an existing local file is loaded directly; any other value is treated
        // as relative to the image CDN prefix.
        val file = File(widgetConfig!!.previewPath)
        if (file.isFile && file.exists()) {
            loadImage(context, widgetConfig!!.previewPath, previewImageView)
        } else {
            loadImage(context, "http://img.cdn.example/" + widgetConfig!!.previewPath, previewImageView)
        }
        // Recorded only after both loads have started, so contributeWallpaper sees a non-empty
        // previewPath once a preview has been requested.
        previewPath = widgetConfig!!.previewPath
    }

    /**
     * Needs worksInfo to hold a non-empty authorId, which setupArticleInfo provides. The response
     * reaches e tagged with code 1552 and always asks for page 1.
     */
    fun fetchUgcWorks(e: EventDispatcher?) {
        if (StringUtils2.isEmpty(worksInfo.value?.authorId)) {
            return
        }

        // The callback parses the response as PersonalCenterUserBean before dispatching it.
        val callback = EventCodedBeanCallback(PersonalCenterUserBean::class.java, e, 1552)

        mUgcManager.getUserPage(callback, worksInfo.value?.authorId, 1)
    }

    /**
     * totalCount and pageSize come from each page response. page starts at 1 and is incremented by
     * the result handlers, not by the request methods.
     */
    private var totalCount = 0
    var category = ""
    var page = 1
    private var pageSize = 0
    /**
     * Used by fetchUgcWorks, loadWorkList and reportWidgetAction; loadUserPage uses the
     * UgcRequestManager singleton instead.
     */
    lateinit var mUgcManager: UgcRequestManager
    var searchKey = ""
    var currentPosition = 0
    var fromType = 0
    /**
     * Empty when the config came from the intent extras rather than from a widget id.
     */
    var widgetId = ""
    var needDownload = false
    var canEdit = false
    var isConfigChanged = false
    var isPickingBackground = false
    var isSetWallpaperChecked = false
    var isEditLocked = false
    var applyShown = false
    var displayType = 0
    val applied = MutableLiveData<Boolean>()


    /**
     * Passed to the upload step by uploadWidget.
     */
    val platformItems: MutableList<PlatformItemBean> = ArrayList()

    /**
     * Filled by setupArticleInfo. fetchUgcWorks and submitPluginReport read its authorId.
     */
    val worksInfo: MutableLiveData<WorksInfoBean> = MutableLiveData()
    /**
     * Observers should react to the change itself; the true/false value only flips. The !! relies
     * on the initial false.
     */
    val wallpaperToggle: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Reloads the system wallpaper into the field and then flips wallpaperToggle so observers
     * redraw.
     */
    fun refreshWallpaperState(context: Context, oldWidth: Int, oldHeight: Int) {
        wallpaperDrawable = WallpaperManager.getInstance(context).drawable
        wallpaperToggle.value = !wallpaperToggle.value!!
    }

    /**
     * Saving compresses the current previewBitmap with message code 1284 and does nothing if there
     * is no bitmap. Not saving applies the widget at once.
     */
    fun applyOrSave(save: Boolean, activity: BaseActivity, e: EventDispatcher?) {
        if (save) {
            previewBitmap?.let { compressAndSave(activity, e, 1284, it) }
        } else applyDiyWidget(activity)
    }

    /**
     * Set from the submitter's result in submitPluginReport.
     */
    val pluginSubmitResult: MutableLiveData<Boolean> = MutableLiveData()
    val reportResult: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var recyclerAdapter: BaseRecyclerAdapter<WidgetEditBean>? = null
    val editList = ArrayList<WidgetEditBean>()
    var ugcUpload = false
    var widgetUploader: WidgetUploader? = null
    /**
     * An empty string means the share failed; a non-empty value is the uploaded object path.
     */
    var shareResultUrl = MutableLiveData<String>()
        private set
    var isLongWidget = false
    /**
     * Shared busy flag for the share, report, contribute and apply flows. Any one of them can end
     * it, including one started by another flow.
     */
    val loading = MutableLiveData<Boolean>()
    val addedFinished = MutableLiveData<Boolean>()
    var isFromMineActivity = false
    var forceLocalEdit = false
    /**
     * Opens the editor on a locally stored widget by id, finishes the preview activity and records
     * the edit-click metric.
     */
    private fun openEdit(activity: Activity, id: Long, forceLocalEdit: Boolean) {
        DiyWidgetEditActivityV2.startWithLocalWidgetId(activity, id, forceLocalEdit, true)
        activity.finish()
        val monitorData: MonitorData = MonitorData.Builder()
            .setReportKey("diy_widget_preview_edit_click")
            .build()
        MonitorTracker.getInstance().reportToUmeng(activity, monitorData)
    }

    /**
     * Both branches start the editor with the same JSON. The only difference is that a set
     * forceEdit is cleared after use.
     */
    private fun openLocalEdit(activity: Activity, config: String, forceLocalEdit: Boolean) {
        if (forceEdit) {
            DiyWidgetEditActivityV2.startWithWidgetJson(activity, config, forceLocalEdit, true)
            forceEdit = false
        } else {
            DiyWidgetEditActivityV2.startWithWidgetJson(activity, config, forceLocalEdit, true)
        }
        activity.finish()
        val monitorData: MonitorData = MonitorData.Builder()
            .setReportKey("diy_widget_preview_edit_click")
            .build()
        MonitorTracker.getInstance().reportToUmeng(activity, monitorData)
    }

    /**
     * With no config, the editor opens with empty JSON and forceLocalEdit true. Otherwise the
     * choice depends on forceLocalEdit, on SharedStateViewModel.sharedValue and on whether a local
     * copy exists; a dialog appears only when a local copy would be overwritten.
     */
    fun onEditClick(activity: Activity) {
        if (widgetConfig != null) {
            val newWidgetConfig = widgetConfig
            // Serialised once, before any dialog, so the continue button sends the config as it
            // was at the tap. It is a var because the keep-local path in the non-forced branch may
            // replace it with the file's contents.
            var config = newWidgetConfig!!.toJSONString()
            // In forced mode every path except the dialog's positive button opens the editor by
            // widget id rather than by JSON.
            if (forceLocalEdit) {
                if (SharedStateViewModel.sharedValue == "自定义") {
                    openEdit(activity, widgetConfig!!.id, forceLocalEdit)
                } else if (SharedStateViewModel.sharedValue == "外部") {
                    // Only the "外部" state checks for a local copy; the "自定义" state and any other
                    // value go straight to editing by id.
                    if (hasLocalCopy()) {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.ELFAlertDialog)
                        dialog.setTitle("提示")
                            .setMessage(
                                "当前作品本地已经有一份，继续编辑会覆盖本地作品，" +
                                        "请选择继续还是编辑本地作品？",
                            )
                        dialog.setPositiveButton(
                            "继续编辑"
                        ) { dialog1: DialogInterface, which: Int ->
                            FileExUtils.clearDir(ensureWidgetDir())
                            openLocalEdit(activity, config, forceLocalEdit)
                        }
                        // Choosing the local copy changes the shared state to "自定义", so a later
                        // onEditClick in forced mode goes straight to editing by id.
                        dialog.setNegativeButton(
                            "编辑本地"
                        ) { dialog12: DialogInterface, which: Int ->
                            SharedStateViewModel.sharedValue = "自定义"
                            openEdit(activity, widgetConfig!!.id, forceLocalEdit)
                        }
                        dialog.show()
                    } else {
                        openEdit(activity, widgetConfig!!.id, forceLocalEdit)
                    }
                } else {
                    openEdit(activity, widgetConfig!!.id, forceLocalEdit)
                }
            } else {
                // Without forceLocalEdit, the copy-exists case reads the local config.json instead
                // of trusting the in-memory id.
                if (hasLocalCopy()) {
                    val dialog: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.ELFAlertDialog)
                    dialog.setTitle("提示")
                        .setMessage(
                            "当前作品本地已经有一份，继续编辑会覆盖本地作品，" +
                                    "请选择继续还是编辑本地作品？",
                        )
                    dialog.setPositiveButton(
                        "继续编辑"
                    ) { dialog1: DialogInterface?, which: Int ->
                        FileExUtils.clearDir(ensureWidgetDir())
                        openLocalEdit(activity, config, forceLocalEdit)
                    }
                    dialog.setNegativeButton(
                        "编辑本地"
                    ) { dialog12: DialogInterface?, which: Int ->
                        val fileConfigStr =
                            FileUtils.readFileToString(
                                File(
                                    ensureWidgetDir(),
                                    "config.json",
                                ),
                                Charset.defaultCharset(),
                            )
                        // A blank config.json falls back to the in-memory JSON, so bean.id is then
                        // the current widget's id.
                        if (!fileConfigStr.isBlank()) {
                            config = fileConfigStr
                        }
                        // Parsing the local file means the editor opens the id recorded on disk.
                        val bean = JsonUtils.readString(
                            config, CustomWidgetConfig::class.java,
                        )
                        openEdit(activity, bean.id, forceLocalEdit)
                    }
                    dialog.show()
                } else {
                    openLocalEdit(activity, config, forceLocalEdit)
                }
            }
        } else {
            // With no config loaded, the editor starts from an empty JSON string in forced local
            // mode.
            openLocalEdit(activity, "", true)
        }
    }

    var publicShare = false
    var pluginShare = false
    /**
     * Returns true only when both the widget folder and its config.json exist; a folder without
     * config.json counts as no local copy.
     */
    private fun hasLocalCopy(): Boolean {
        val dir = File(AppDirectories.getHomeDir(), "Widget" + File.separator + widgetConfig!!.id)
        val fileConfig = File(dir, "config.json")
        return dir.exists() && fileConfig.exists()
    }

    /**
     * Builds the same Widget/<id> path as hasLocalCopy and compressAndSave and creates it if
     * needed, so callers can write into it straight away.
     */
    fun ensureWidgetDir(): File {
        val dir = File(AppDirectories.getHomeDir(), "Widget" + File.separator + widgetConfig!!.id)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * The uploader is created lazily and shared with uploadWidget. If ensureLoggedIn returns
     * false, nothing else happens. e and platformItems must be non-null once a popup is shown, or
     * !! throws.
     */
    fun contributeWidget(
        context: Context?,
        folder: CustomWidgetConfig?,
        e: EventDispatcher?,
        platformItems: List<PlatformItemBean>?,
    ) {
        if (widgetUploader == null) {
            widgetUploader = WidgetUploader()
        }
        if (!UserManager.getInstance().ensureLoggedIn(context)) {
            return
        }
        // The config is deep-copied through a JSON round trip, so changes made in the popup do not
        // reach the caller's object.
        if (folder != null) {
            // 做个深拷贝
            val newFolder = JsonUtils.readString(folder.toJSONString(), CustomWidgetConfig::class.java)
            // A context that is not a FragmentActivity gets no popup and no message.
            if (context is FragmentActivity) {
                ToastHelper.showPopupAtBottom(
                    WidgetContributePop(
                        context,
                        e!!, widgetUploader!!, newFolder, platformItems!!,
                    ), context as Activity,
                )
            }
        } else {
            ToastUtils.showToast("数据异常")
        }
    }

    /**
     * Needs worksInfo with a non-null authorId, or !! throws before the request. Both callbacks
     * end loading, but only onResult updates pluginSubmitResult.
     */
    fun submitPluginReport() {
        loading.value = true
        // The callbacks write LiveData with setValue, which needs the main thread.
        ReportSubmitter
            .submitReport("plugin", worksInfo.value!!.authorId!!, pluginShare, object : ReportCallback {
                override fun onError(msg: String) {
                    ToastUtils.showToast(msg)
                    loading.value = false
                }

                override fun onResult(isReported: Boolean) {
                    pluginSubmitResult.value = isReported
                    loading.value = false
                }

            })
    }

    /**
     * Same flow as submitPluginReport, but keyed by widget id and using publicShare. With a null
     * config, widgetConfig?.id.toString() sends the string "null".
     */
    fun submitCombinedReport() {
        loading.value = true
        // Only a result updates combinedReportResult; an error shows a toast and ends loading.
        CombinedReportSubmitter
            .submitReport(
                "plugin", widgetConfig?.id.toString(), publicShare, object : CombinedReportCallback {
                    override fun onError(msg: String) {
                        ToastUtils.showToast(msg)
                        loading.value = false
                    }

                    override fun onResult(isReported: Boolean) {
                        combinedReportResult.value = isReported
                        loading.value = false
                    }

                }
            )
    }

    val combinedReportResult: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    fun showOwnWorkPopup(
        context: Context?,
        rightView: View?,
        listener: OwnWorkPopup.OwnWorkPopupListener?,
    ) {
        val que = OwnWorkPopup(context)
        que.setListener(listener)
        que.showAt(rightView)
    }

    /**
     * context must be non-null; the widget id is attached to the preview-show metric as its map
     * value.
     */
    fun reportPreviewShow(context: Context?, widgetId: String) {
        MonitorTracker.getInstance().reportToUmeng(
            context!!,
            MonitorData.Builder()
                .setReportKey("diy_widget_preview_show")
                .setMapKey("diy_widget_preview_show_widget_id_key")
                .setMapValue(widgetId)
                .build(),
        )
    }

    var checkPermissionPop: CheckPermissionPop? = null
    var unaddedTipsPop: UnaddedDesktopTipsPop? = null
    /**
     * A path starting with "http" (which covers https) is loaded asynchronously with Glide; any
     * other path is decoded from disk at once. In both cases the image goes into the view and into
     * previewBitmap.
     */
    fun loadImage(context: Context?, path: String, previewImageView: ImageView) {
        // The remote load uses a center crop followed by a rounded-corner transform with radius 0.
        // context must be non-null here.
        if (path.startsWith("http")) {
            val weakTarget: CustomTarget<Bitmap?> = object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    previewImageView.setImageBitmap(resource)
                    this@DiyWidgetPreviewViewModel.previewBitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    previewImageView.setImageDrawable(placeholder)
                    this@DiyWidgetPreviewViewModel.previewBitmap = null
                }
            }
            GlideApp.with(context!!)
                .asBitmap()
                .load(WallpaperGlideUrl(path))
                .transforms(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransformation(context, 0))
                .into(weakTarget)
        } else {
            // Decoding happens on the calling thread.
            previewBitmap = BitmapUtils.decodeFile(path)
            previewImageView.setImageBitmap(previewBitmap)
        }
    }


    /**
     * Starts the upload for the current config with reShare true, creating the shared uploader if
     * needed.
     */
    fun uploadWidget(context: Context?, e: EventDispatcher?) {
        if (widgetUploader == null) {
            widgetUploader = WidgetUploader()
        }
        tryJumpToUpdateWork(context, widgetConfig, e, widgetUploader, platformItems, true)
    }

    /**
     * Prepares the temporary cache files in external storage, turns on loading only when the
     * caller is the preview activity, and then starts the upload step in the background.
     */
    fun tryJumpToUpdateWork(
        context: Context?,
        folder: CustomWidgetConfig?,
        e: EventDispatcher?,
        widgetUploader: WidgetUploader?,
        platformItems: List<PlatformItemBean>?,
        reShare: Boolean
    ) {
        // Only the shared parent folder is created; the files themselves are not.
        val fileMore1 = File(Environment.getExternalStorageDirectory(), "appcache/Temp/updateCache_1")
        val fileMore2 = File(Environment.getExternalStorageDirectory(), "appcache/Temp/updateCache_2")
        fileMore1.parentFile?.mkdirs()
        val fileMore3 = File(Environment.getExternalStorageDirectory(), "appcache/Temp/updateCache_3")
        // Callers with any other context do not get the loading state.
        if (context is DiyWidgetPreviewActivityV3) {
            loading.value = true
        }
        Logger.logInfo("dev_log", "图片路径1" + folder?.coverUrl)
        Logger.logInfo("dev_log", "图片路径2" + folder?.previewPath)
        // GlobalScope is not tied to this ViewModel, so the upload keeps running after the screen
        // is cleared. Null context, uploader or e throw inside the coroutine.
        GlobalScope.launch(Dispatchers.Default) {
            tryJumpToUpdateWork(
                widgetConfig = folder,
                prefix = "http://img.cdn.example/",
                cover = fileMore1,
                preview = fileMore2,
                context = context!!,
                diyLongWidgetWorkPostHelper = widgetUploader!!,
                internalIEventBus = e!!,
                platformItemBeans = platformItems,
                force = reShare
            )
        }
    }


    /**
     * Two paths. With no previewPath, the system wallpaper is compressed and the result arrives
     * later as message 1281. With a previewPath, that preview becomes the config's preview, the
     * config is saved locally, and the widget is uploaded unless skipSave is set.
     */
    fun contributeWallpaper(activity: BaseActivity, e: EventDispatcher?) {
        // If no wallpaper is available, a toast asks the user to pick a background first and
        // nothing is saved.
        if (StringUtils2.isEmpty(previewPath)) {
            val wallpaperDrawable = loadWallpaper(activity)
            if (wallpaperDrawable != null) {
                val bitmap = BitmapUtils.drawableToBitmap(wallpaperDrawable)
                compressAndSave(activity, e, 1281, bitmap)
                activity.showLoading()
            } else {
                ToastUtils.show("请先选择背景壁纸后再投稿")
            }
        } else {
            // The preview path needs no compression, so the busy state is cleared at once.
            loading.value = false
            val oldPreviewPath = widgetConfig!!.previewPath
            // The old preview file is deleted only when it exists and differs from the new path;
            // deleting the same path would remove the image about to be used.
            if (!oldPreviewPath.isEmpty() && FileExUtils.exists(File(oldPreviewPath))) {
                if (previewPath.contentEquals(oldPreviewPath)) {
                    // 相同的路径无需删除，因为是同一张图片
                } else {
                    FileExUtils.deleteFile(oldPreviewPath)
                }
            }
            widgetConfig!!.previewPath = previewPath
            // Saving happens before the upload, so the local copy matches what is sent.
            DIYWidgetDownloadHelper.saveConfigToDir(ensureWidgetDir(), widgetConfig!!)
            // Event 866 is posted through PostEventRunnable one second later on the current
            // thread's looper.
            val delay = Event.obtain<Event>(866)
            Handler().postDelayed(PostEventRunnable(delay), 1000)
            if (!skipSave) uploadWidget(activity, e)
        }
    }

    /**
     * Writes the bitmap into the widget's local folder as _wallpaper<millis>, for example
     * _wallpaper123 at time 123. The task reports back to e with msgContributePrepare as its
     * message type.
     */
    fun compressAndSave(
        context: Context?, e: EventDispatcher?,
        msgContributePrepare: Int,
        bitmap: Bitmap,
    ) {
        // widgetConfig must be set, and mkdirs is harmless when the folder already exists.
        val dir = File(AppDirectories.getHomeDir(), "Widget" + File.separator + widgetConfig!!.id)
        dir.mkdirs()
        val fn = "_wallpaper" + System.currentTimeMillis()
        val task = ImageCompressTask.Builder()
            .setBitmap(bitmap)
            .setOutputDir(dir.absolutePath)
            .setOutputName(fn)
            .setCallback(e)
            .setMessageType(msgContributePrepare)
            .delete(true)
            .setCompress(false)
            .setMediaScan(false)
            .build(context)
        // Runs on the application's background executor; the caller continues at once.
        BaseApplication.executeAsync(task)
    }


    /**
     * The success metric is always reported, even with no config. The config is saved and
     * first-use marked only when a config exists. The countdown service starts whenever the
     * presenter reports widget data, whether or not a config was saved.
     */
    fun applyDiyWidget(activity: BaseActivity) {
        MonitorTracker.getInstance().reportToUmeng(
            activity,
            MonitorData.Builder()
                .setReportKey("diy_widget_add_plug_suc")
                .build(),
        )
        val config: CustomWidgetConfig
        // showLoading is called on the activity while the loading LiveData is set to false; these
        // are two different busy indicators.
        if (widgetConfig != null) {
            activity.showLoading()
            loading.setValue(false)
            config = widgetConfig!!
            // If otherAppendField is null, the long-widget flag is not set.
            config.otherAppendField?.isLongWidget = true
            markFirstUseDone()
            // getCorrectWidgetId must return non-null, or !! throws before the config is saved.
            val widgetId = WidgetDisplayPresenter.get(activity).getCorrectWidgetId()
            val helper = WidgetDisplayPresenter.get(activity)
            helper.saveWidgetConfig(activity, widgetId!!, widgetConfig!!)
            Logger.logVerbose("test_apply_config", "apply_config->" + config.toJSONString())
        }
        if (!WidgetDisplayPresenter.get(activity).isNoWidgetData()) {
            CountdownService.startCountdown(activity)
        }
    }

    /**
     * applyPending is reset first. Without an ad, applyWallpaper runs at once. After an ad
     * finishes, applyWallpaper is not called; applyPending becomes true instead, whatever the
     * success flag says.
     */
    fun showSaveAd(activity: BaseActivity, applyWallpaper: () -> Unit) {
        applyPending = false
        // A null return means no ad should be shown for this placement.
        val context = AdPolicyManager.getInstance().showAd("diy_widget_save", "diy_widget_save")
        if (context != null) {
            activity.showLoading()
            // A skip clears loading but leaves applyPending false.
            AdShowHelper.showAdDefault(activity, context, object : AdResultCallback {
                override fun onResult(success: Boolean) {
                    loading.setValue(false)
                    applyPending = true
                }

                override fun onSkip() {
                    loading.setValue(false)
                }
            })
        } else {
            applyWallpaper()
        }
    }

    /**
     * Set by showSaveAd once an ad has finished.
     */
    var applyPending = false
    val showPreview: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Ends loading, reports the widget as added, and updates two main-config flags so later
     * launches see the long widget as already used.
     */
    private fun markFirstUseDone() {
        loading.setValue(false)
        addedFinished.setValue(true)
        ConfigCenter.getMainConfig().putBoolean("if_first_use_long_widget_v2", false)
        ConfigCenter.getMainConfig().putBoolean("is_widget_mix_version_added_widget", true)
    }

    /**
     * Weak references let the long-lived click listener reach the latest activity and dispatcher
     * without keeping them alive.
     */
    private var contributeActivityRef: WeakReference<BaseActivity>? = null
    private var contributeEventRef: WeakReference<EventDispatcher>? = null

    fun onContributeClick(activity: BaseActivity, e: EventDispatcher?) {
        // The counter and its listener are created once; the listener uses the activity and e
        // from the latest call. Later calls only count clicks.
        contributeActivityRef = WeakReference(activity)
        contributeEventRef = e?.let { WeakReference(it) }
        // ClickCounter is given a threshold of 5; onCount does nothing, and only onThreshold acts.
        if (clickCounter == null) {
            clickCounter = ClickCounter()
            clickCounter!!.setThreshold(5)
            clickCounter!!.setListener(object : ClickCounter.ClickCountListener {
                override fun onCount(clickCounter: ClickCounter?, count: Int, newCount: Int) {}
                override fun onThreshold(clickCounter: ClickCounter?, count: Int, newCount: Int) {
                    // If the activity has been collected, the threshold click does nothing.
                    val activity = contributeActivityRef?.get() ?: return
                    val e = contributeEventRef?.get()
                    // Logged-out users get a dialog whose confirm button starts login; the
                    // contribution itself is not started.
                    if (UserManager.getInstance().isLoggedOut()) {
                        val dialog = ElfDialog.create(activity)
                        dialog.setTitle(R.string.contribute_desc)
                            dialog.setDescription("插件投稿请先登录")
                            .setConfirmButton(R.string.contribute_login) { UserManager.getInstance().ensureLoggedIn(activity) }
                            .setNoteButton("取消") { }
                            .show()
                    } else {
                        // contributeWallpaper runs between the prepare and after hooks, with the
                        // dispatcher from the latest click.
                        prepareContribute(true)
                        activity.showLoading()
                        contributeWallpaper(activity, e)
                        afterContribute(true)
                    }
                }
            })
            clickCounter!!.setEnabled(true)
        }
        clickCounter!!.click()
    }


    /**
     * A null folder leaves worksInfo unchanged. Otherwise one WorksInfoBean is built; user fields
     * are filled only when the folder has a user.
     */
    fun setupArticleInfo(folder: CustomWidgetConfig?) {
        if (folder != null) {
            var articleTitle = folder.articleTitle
            // An empty or null article title falls back to the article link.
            if (articleTitle.isNullOrEmpty()) {
                articleTitle = folder.articleLink
            }
            // Without a user, the picture, name and uid arguments are null.
            if (folder.user != null) {
                worksInfo.setValue(
                    WorksInfoBean(folder.title,
                        folder.user.picture,
                        folder.articleLinkIcon,
                        folder.user.username,
                        folder.user.uid.toString(),
                        "发布时间：" + TimeUtils.formatTime(folder.createdTime),
                        articleTitle,
                        folder.articleLink,
                        folder.likeNumber.toString()
                    ).also {
                        // The like state is copied after construction because the constructor does
                        // not take it.
                        it.beenLikeCount = folder.beenLikeCount
                        it.isBeenLiked = folder.isBeenLiked
                    },
                )

            } else {
                worksInfo.setValue(
                    WorksInfoBean(folder.title,
                        null,
                        folder.articleLinkIcon,
                        null,
                        null,
                        "发布时间：" + TimeUtils.formatTime(folder.createdTime),
                        articleTitle,
                        folder.articleLink,
                        folder.likeNumber.toString()
                    ).also {
                        it.beenLikeCount = folder.beenLikeCount
                        it.isBeenLiked = folder.isBeenLiked
                    },
                )
            }
        }
    }


    /**
     * Only signals showPreview when a config exists; it never sets it back to false.
     */
    fun updateLoadingFlag() {
        if (widgetConfig != null) {
            showPreview.setValue(true)
        }
    }

    /**
     * Requests the next page while no total is known yet or while page ≤ totalCount / pageSize +
     * 1. Example: total 25, pageSize 10 gives a limit of 3, so pages 1 to 3 are fetched and page 4
     * is not. Results arrive as message 9011.
     */
    fun loadWorkList(e: EventDispatcher?) {
        val myHolder = EventCodedBeanCallback(WidgetWorkListBean::class.java, e, 9011)
        // Integer division rounds down, and the +1 covers the last partial page.
        if (totalCount == 0 || page <= totalCount / pageSize + 1) {
            mUgcManager.getCountdownList(myHolder, Pair("category", category), page)
        }
    }

    /**
     * Same limit as loadWorkList, but the first page is always allowed. searchKey is sent as the
     * user key, and results arrive as message 1561.
     */
    fun loadUserPage(e: EventDispatcher?) {
        // page and totalCount are shared with loadWorkList, so mixing the two loaders changes each
        // other's paging.
        if (page == 1 || page <= totalCount / pageSize + 1) {
            UgcRequestManager.getInstance().getUserPage(EventCodedBeanCallback(PersonalCenterUserBean::class.java, e, 1561), searchKey, page)
        }
    }


    /**
     * Each result updates the paging totals, moves page forward by one, converts every item into a
     * config, appends the configs to the activity's static configList and refreshes the pager.
     */
    fun onPersonalCenterLoaded(event: Event) {
        val bean = event.data as PersonalCenterUserBean
        // totalCount and pageSize are overwritten from every response, so the limit in the loaders
        // follows the latest page.
        totalCount = bean.total
        pageSize = bean.pageSize
        page++
        val userBeans: List<WidgetWorkPlugBean> = bean.list
        // Appending to this shared static list grows the pager when it is the list the adapter
        // holds.
        val ttcDiyWidgetConfigs: MutableList<CustomWidgetConfig> = DiyWidgetPreviewActivityV3.configList
        val ttcDiyWidgetConfigs1 = ArrayList<CustomWidgetConfig>()
        for (item in userBeans) {
            ttcDiyWidgetConfigs1.add(WidgetWorkPlugBean.initWidgetConfig(item))
        }
        ttcDiyWidgetConfigs.addAll(ttcDiyWidgetConfigs1)
        // pagerAdapter must have been created before any page result arrives.
        pagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Same handling as onPersonalCenterLoaded, for the category work list.
     */
    fun onWidgetWorkListLoaded(event: Event) {
        val bean = event.data as WidgetWorkListBean
        totalCount = bean.total
        pageSize = bean.pageSize
        page++
        val ugcWidgetWorkListBeans = bean.list
        val ttcDiyWidgetConfigs = DiyWidgetPreviewActivityV3.configList
        val ttcDiyWidgetConfigs1 = ArrayList<CustomWidgetConfig>()
        for (ugcBean in ugcWidgetWorkListBeans) {
            ttcDiyWidgetConfigs1.add(WidgetWorkPlugBean.initWidgetConfig(ugcBean))
        }
        ttcDiyWidgetConfigs.addAll(ttcDiyWidgetConfigs1)
        pagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Id is an index into textPlugList, not a plug id; the plug's own id is the sticker key.
     * position is an index into editList.
     */
    fun updateTextPlug(text: String, Id: Int, position: Int) {
        val textPlugList = widgetConfig!!.textPlugList
        // An index outside textPlugList throws IndexOutOfBoundsException.
        val textPlugBean: TextPlugBean = textPlugList[Id]
        textPlugBean.text = text
        textPlugList[Id] = textPlugBean
        widgetConfig!!.textPlugList = textPlugList
        // The stickers must have been built for this config; a missing or non-text sticker makes
        // this cast throw.
        val textSticker: TextSticker = stickerMap[textPlugBean.id.toLong()] as TextSticker
        Logger.logInfo("test_sticker1:", textSticker)

        textSticker.setInputText(text)
        editList[position].text = text
        recyclerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Reports the widget action, then reports the export user once: the id is reset to 0 after
     * use, so the next call skips that report.
     */
    fun reportWidgetAction(type: String) {
        mUgcManager.reportUvWork(type, widgetConfig!!.id)
        // A value of 0 means there is no pending export user.
        if (UserManager.getInstance().exportUserId != 0) {
            mUgcManager.reportApplyUser(UserManager.getInstance().exportUserId)
            UserManager.getInstance().saveExportUserId(0)
        }
    }
}
