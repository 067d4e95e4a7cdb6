/*
 * Downloads a featured DIY widget's asset zip, unpacks it into a per-widget folder, points the
 * config's asset paths into that folder, saves it back as config.json, and can also fetch and
 * check the config's font before handing the config to listeners on the main thread. The companion
 * functions handle disk locations: a Widget/<id> folder under the home dir, .ttf paths under Font,
 * rewriting drawable, icon and shadow paths, and writing config.json. startDownload chains
 * downloadAsset, unzipAssetFiles, config parsing and relocation, and the font step on an io
 * thread. zipFile and widgetDir are set by downloadAsset through prepareWidgetDir and read by the
 * later steps, so that order must hold. Progress goes out through onIndexChanged at 25 or 40, 60,
 * 80, 90 and 100.
 */
package com.dorsalia.module.main.manager

import android.content.Context
import android.os.Build
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.callback.TickListener
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.task.ZipTask
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import io.reactivex.functions.Function
import org.apache.commons.io.FileUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.charset.Charset

/**
 * Holds the state of one download: callbacks, fontFile, zipFile and widgetDir are overwritten by
 * each startDownload, so two downloads running on one instance would share the same zip and folder
 * fields.
 */
class DIYWidgetDownloadHelper {
    companion object {
        /**
         * Gives <home>/Widget/<id> and creates it if absent; the mkdirs result is not checked, so
         * the File is returned either way.
         */
        fun getWidgetDir(customWidgetConfig: CustomWidgetConfig): File {
            val widgetDir =
                File(AppDirectories.getHomeDir(), "Widget${File.separator}${customWidgetConfig.id}")
            if (!widgetDir.exists()) widgetDir.mkdirs()
            return widgetDir
        }

        /**
         * 获取字体文件路径
         */
        fun getFontPath(fileName: String): String {
            // 创建路径
            val fontFile = File(AppDirectories.getHomeDir(), "Font");
            if (!fontFile.exists()) {
                fontFile.mkdirs();
            }
            val fontName = File(fileName).name
            Logger.logInfo("test_font_download_path:", fontFile.absolutePath + File.separator + fontName + ".ttf");

            return fontFile.absolutePath + File.separator + fontName + ".ttf";
        }

        /**
         * 重新定位文件地址
         *
         * @param parentFile           资源父路径
         * @param customWidgetConfig   配置类
         * @param isRelocateAssetPaths 是否重新定位
         * @param isSanitize           是否防御恶意目录
         */
        fun relocateAssetPaths(
            parentFile: File,
            customWidgetConfig: CustomWidgetConfig,
            isRelocateAssetPaths: Boolean,
            isSanitize: Boolean
        ) {
            // Does nothing unless isRelocateAssetPaths is set; otherwise it mutates the config's
            // drawable, icon and shadow entries in place.
            if (isRelocateAssetPaths) {
                customWidgetConfig.drawablePlugList.forEach {
                    val drawablePath = if (isSanitize) {
                        FileExUtils.normalizeName(it.name)
                    } else {
                        it.name
                    }
                    // An empty name, after normalizeName when isSanitize is set, leaves the
                    // entry's current drawable path untouched.
                    if (drawablePath.isNotEmpty()) {
                        it.setDrawablePath(parentFile.toString() + File.separator + drawablePath)
                    }
                    // Rebuilds drawablePaths index by index alongside drawablePathNames: empty
                    // names or names ending in .json keep the existing entry at that index, the
                    // rest become parentFile/name. Example: names ["a.png","b.json"] with paths
                    // [p0,p1] give [parent/a.png, p1]. A null drawablePathNames skips the loop, so
                    // drawablePaths becomes empty.
                    if (it.clickType == 16 || it.clickType == 256 || it.drawablePaths.size >= 3) {
                        val list = mutableListOf<String>()
                        val iterator = it.drawablePathNames?.iterator()
                        var index = 0
                        while (iterator != null && iterator.hasNext()) {
                            iterator.next().let { path ->
                                val copied = if (isSanitize) {
                                    FileExUtils.normalizeName(path)
                                } else {
                                    path
                                }
                                if (copied.isNotEmpty()) {
                                    if (copied.endsWith(".json")) {
                                        list.add(it.drawablePaths[index])
                                    } else {
                                        list.add(parentFile.toString() + File.separator + copied)
                                    }
                                } else {
                                    list.add(it.drawablePaths[index])
                                }
                            }
                            // Advances for every name, replaced ones included, so the index stays
                            // aligned with drawablePaths.
                            index++
                        }
                        it.drawablePaths = list.toList()
                    }
                }
                // Icons get parentFile/drawableName unless the name is null or empty, in which
                // case their path is kept.
                customWidgetConfig.iconComponentPlugList.forEach {
                    val drawableName = if (isSanitize) {
                        FileExUtils.normalizeName(it.drawableName)
                    } else {
                        it.drawableName
                    }
                    if (!drawableName.isNullOrEmpty()) {
                        it.drawablePath = parentFile.toString() + File.separator + drawableName
                    }
                }
                customWidgetConfig.shadowList.forEach {
                    // Shadows with clickType 512 are treated as the music album picture; every
                    // other shadow gets parentFile plus only the last segment of shapeName.
                    if (it.clickType == 512) {
                        val originShapePath = if (isSanitize) {
                            FileExUtils.normalizeName(it.originShapePath)
                        } else {
                            it.originShapePath
                        }
                        // Paths that are empty or already end in the default album path are left
                        // alone; otherwise the original picture is re-rooted under parentFile by
                        // its file name.
                        if (originShapePath.isNotEmpty()
                            && !originShapePath.endsWith("files/widgetMusicImg/widget_album_default")
                        ) {
                            val originShapeName = File(originShapePath).name
                            it.originShapePath =
                                parentFile.toString() + File.separator + originShapeName
                            // The album picture is the app's own file, never a path named by the
                            // config, since the original is copied onto it below.
                            it.shapePath = File(AppDirectories.getFilesOrExternalDir(), "widgetMusicImg").absolutePath + File.separator + "widget_album_default.jpg"
                            // 音乐未播放时用原始专辑图片替换
                            val isAndroidPlaying =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    NLService.isMusicPlaying()
                                } else {
                                    false
                                }
                            // While nothing plays, the widget's own original picture is copied
                            // over the shared album file so it shows instead; a copy failure
                            // throws to the caller of relocateAssetPaths.
                            if (!isAndroidPlaying) {
                                val copyFile = File(parentFile.toString() + File.separator + originShapeName)
                                if (copyFile.exists()) {
                                    FileUtils.copyFile(copyFile, File(it.shapePath))
                                }
                            }
                        }
                    } else {
                        val shapeName = if (isSanitize) {
                            FileExUtils.normalizeName(it.shapeName)
                        } else {
                            it.shapeName
                        }
                        if (!shapeName.isNullOrEmpty()) {
                            it.shapePath = parentFile.toString() + File.separator + File(shapeName).name
                        }
                    }
                }
            }
        }

        /**
         * 保存配置文件
         *
         * @param config 配置类
         */
        fun saveConfigQuick(config: CustomWidgetConfig) {
            // Same as saveConfig with both flags off: no relocation, just writes config.json into
            // the home Widget/<id> folder.
            saveConfig(config)
        }

        /**
         * 保存配置文件
         *
         * @param customWidgetConfig   配置类
         * @param isRelocateAssetPaths 是否重新定位目录
         * @param isSanitize           是否防御恶意目录
         */
        fun saveConfig(
            customWidgetConfig: CustomWidgetConfig,
            isRelocateAssetPaths: Boolean = false,
            isSanitize: Boolean = false
        ) {
            // Relocation runs before serializing so the written JSON carries the rewritten paths;
            // toByteArray encodes the JSON as UTF-8.
            val widgetDir = getWidgetDir(customWidgetConfig)
            relocateAssetPaths(widgetDir, customWidgetConfig, isRelocateAssetPaths, isSanitize)
            ByteArrayInputStream(customWidgetConfig.toPrettyJSONString().toByteArray()).use {
                FileExUtils.writeStreamToFile(it, File(widgetDir, "config.json"))
            }
        }

        /**
         * 保存配置文件
         *
         * @param customWidgetConfig   配置类
         * @param isRelocateAssetPaths 是否重新定位目录
         * @param isSanitize           是否防御恶意目录
         */
        fun saveConfigToDir(
            widgetDir: File,
            customWidgetConfig: CustomWidgetConfig,
            isRelocateAssetPaths: Boolean = false,
            isSanitize: Boolean = false
        ) {
            // Like saveConfig but into a folder the caller chooses; startDownload passes its
            // external-files widgetDir with relocation on and sanitizing off.
            relocateAssetPaths(widgetDir, customWidgetConfig, isRelocateAssetPaths, isSanitize)
            ByteArrayInputStream(customWidgetConfig.toPrettyJSONString().toByteArray()).use {
                FileExUtils.writeStreamToFile(it, File(widgetDir, "config.json"))
            }
        }
    }

    /**
     * Its message is what onError passes to downloadCallback; any other exception gets the generic
     * text.
     */
    inner class WidgetDownloadException(message: String) : Exception(message)

    // 挂件下载回调
    var downloadCallback: WidgetActionListener? = null
        /**
         * Set only by startDownload, and start() is called on it at once, on the caller's thread.
         */
        private set

    /**
     * Set only through download(); it receives the config in onNext and only the generic text in
     * onError.
     */
    var extraCallback: WidgetActionListener? = null
        private set

    /**
     * Also reports the running download's result (config or error) to this listener; awaitDownload
     * waits on it.
     */
    fun download(callback: WidgetActionListener) {
        // Replaces any earlier listener; onNext and onError read the field when the result
        // arrives, so setting it before then is enough.
        extraCallback = callback
    }

    // rxjava2任务
    var disposable: io.reactivex.disposables.Disposable? = null

    // 远程字体文件
    var fontFile: File? = null
        /**
         * Points at the font target from downloadFont so a failed or mismatched download can be
         * deleted.
         */
        private set

    // 挂件资源目录
    private lateinit var baseDir: File

    // 资源压缩包
    private lateinit var zipFile: File

    // 本地目录
    private lateinit var widgetDir: File

    // 默认资源目录
    private val widgetSubdir = "widget/featuredDIYWidget"


    fun startDownload(
        mContext: Context,
        widgetWorkPlugBean: WidgetWorkPlugBean,
        actionListener: WidgetActionListener,
        isDownloadFont: Boolean = true
    ) {
        downloadCallback = actionListener
        downloadCallback?.start()
        // Emits the bean once when downloadAsset succeeds, else errors with a
        // WidgetDownloadException; no onComplete is sent, the single onNext drives the maps.
        io.reactivex.Observable.create(object : io.reactivex.ObservableOnSubscribe<WidgetWorkPlugBean> {
            override fun subscribe(emitter: io.reactivex.ObservableEmitter<WidgetWorkPlugBean>) {
                if (!downloadAsset(widgetWorkPlugBean)) {
                    emitter.onError(WidgetDownloadException("下载资源失败"))
                } else {
                    emitter.onNext(widgetWorkPlugBean)
                }
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(object : Function<WidgetWorkPlugBean, CustomWidgetConfig> {
                override fun apply(widgetWorkPlugBean: WidgetWorkPlugBean): CustomWidgetConfig {
                    Logger.logInfo("test_download:", "开始解压文件")
                    // Must follow downloadAsset, since it reads zipFile and widgetDir set there.
                    val unzipAssetFiles = unzipAssetFiles()
                    if (!unzipAssetFiles) {
                        Logger.logInfo("test_download:", "解压资源文件失败")
                        throw WidgetDownloadException("解压资源文件失败")
                    } else {
                        Logger.logInfo("test_download:", "解压资源文件成功")
                    }

                    // Parses config.json from the unpacked folder using the platform default
                    // charset.
                    val config =
                        JsonUtils.readString(
                            FileUtils.readFileToString(
                                File(widgetDir, "config.json"),
                                Charset.defaultCharset()
                            ), CustomWidgetConfig::class.java
                        )
                    // Both ids are forced to the bean's id; a null id throws a
                    // NullPointerException here, which reaches onError as the generic text.
                    config.id = widgetWorkPlugBean.id!!
                    config.exportId = widgetWorkPlugBean.id!!
                    // A user already in the config wins; the bean's user only fills a missing one.
                    if (config.user == null) {
                        config.user = widgetWorkPlugBean.user
                    }
                    // Rewrites asset paths into widgetDir and saves config.json there before
                    // reporting 80.
                    saveConfigToDir(widgetDir, config, true)
                    downloadCallback?.onIndexChanged(80)
                    Logger.logInfo("test_download:", "结束解压文件")

                    Logger.logInfo("test_download:", "拿到配置id:" + config.id)
                    return config
                }
            }).map(object : Function<CustomWidgetConfig, CustomWidgetConfig> {
                override fun apply(config: CustomWidgetConfig): CustomWidgetConfig {
                    // With isDownloadFont false the font step is skipped and 100 is never
                    // reported.
                    if (isDownloadFont) {
                        Logger.logInfo("test_download:", "开始下载字体")
                        val themeFontInfo = config.fontInfo
                        if (themeFontInfo != null) {
                            // A non-empty top-level fontUrl overrides url, name, size and md5 on
                            // fontInfo from the top-level font fields.
                            if (!config.fontUrl.isNullOrEmpty()) {
                                themeFontInfo.url = config.fontUrl
                                themeFontInfo.name = config.fontName
                                themeFontInfo.size = config.fontSize.toLong()
                                themeFontInfo.md5 = config.fontMd5
                            }
                            // A size of 0 skips the font entirely and leaves fontPath unset.
                            if (themeFontInfo.size != 0L) {
                                Logger.logInfo("test_download:", themeFontInfo)
                                if (!StringUtils2.isEmpty(themeFontInfo.url)) {
                                    // A file already at getFontPath(name) is reused without
                                    // downloading or checking its md5.
                                    val fontExists = fontExists(themeFontInfo.name)
                                    if (!fontExists) {
                                        Logger.logInfo("test_download:", "开始下载字体。。。")
                                        val loadFontResult = downloadFont(config)
                                        if (!loadFontResult) {
                                            fontFile?.delete()
                                            Logger.logInfo("test_download:", "下载字体文件失败")
                                            throw WidgetDownloadException("下载字体文件失败")
                                        } else {
                                            // The downloaded file's md5 must equal fontInfo.md5
                                            // exactly as strings; on mismatch the file is deleted
                                            // and the chain fails.
                                            val downloadedMd5 = Md5Util.md5OfFile(getFontPath(themeFontInfo.name))
                                            if (downloadedMd5 != themeFontInfo.md5) {
                                                fontFile?.delete()
                                                Logger.logInfo("test_download:", "下载字体文件失败 md5  不匹配")
                                                throw WidgetDownloadException("下载字体文件失败")
                                            }
                                        }
                                    }
                                }
                                // Reached also when url is empty, so fontPath is set to the
                                // expected location whether or not a file is there.
                                themeFontInfo.fontPath = getFontPath(themeFontInfo.name)
                                config.fontInfo = themeFontInfo
                                Logger.logInfo("test_download:", "结束下载字体")
                                downloadCallback?.onIndexChanged(100)

                            } else {
                                Logger.logInfo("test_download:", "结束下载字体")
                            }
                        } else {
                            Logger.logInfo("test_download:", "结束下载字体")
                        }
                    }
                    return config
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<CustomWidgetConfig> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposable = d
                }

                override fun onNext(t: CustomWidgetConfig) {
                    Logger.logInfo("test_download:", "结束下载")
                    // downloadCallback is told first, then extraCallback, both with the same
                    // config object.
                    downloadCallback?.onConfigChanged(t)
                    extraCallback?.onConfigChanged(t)

                    disposable?.dispose()

                }

                override fun onError(e: Throwable) {
                    extraCallback?.onTextChanged("下载发生错误...")
                    val textToShow = "下载发生错误..."
                    // Only WidgetDownloadException messages reach downloadCallback; anything else,
                    // including parse errors, shows the generic text.
                    if (e is WidgetDownloadException) {
                        downloadCallback?.onTextChanged(e.message ?: textToShow)
                    } else {
                        downloadCallback?.onTextChanged(textToShow)
                    }
                    e.printStackTrace()
                }
            })
    }

    /**
     * 加载资源文件
     */
    private fun downloadAsset(widgetWorkPlugBean: WidgetWorkPlugBean): Boolean {
        // Returns true when the download is skipped, otherwise the result of HttpUtil's download.
        Logger.logInfo("test_download:", "downloadAsset widgetWorkPlugBean:" + widgetWorkPlugBean);

        // 准备工作目录
        prepareWidgetDir(widgetWorkPlugBean)
        val zipUrl = widgetWorkPlugBean.zipUrl

        zipFile = File(widgetDir, "widget-assets.zip")
        // 具体地址
        return if (zipUrl.isNullOrEmpty() || (zipFile.exists() && widgetDir.listFiles().size > 1)) {
            Logger.logInfo("test_download:", "downloadAsset exists");

            downloadCallback?.onIndexChanged(25)
            true
        } else {
            // zipUrl is taken as a path under a fixed CDN base.
            val url = "https://cdn.example/$zipUrl"

            // Blocks the io thread until done; each tick reports 40 whatever the tick count.
            HttpUtil.downloadToPathWithProgress(
                url, zipFile.absolutePath,
                object : TickListener {
                    override fun onTick(ticks: Long) {
                        Logger.logInfo("test_progress_asset:", ticks)
                        downloadCallback?.onIndexChanged(40)

                    }
                }
            )
        }

    }

    /**
     * Returns false on any exception, logging only its cause.
     */
    private fun downloadFont(config: CustomWidgetConfig): Boolean {
        var downLoadFontResult = false;
        Logger.logInfo("test_download:", "downloadFont");
        val themeFontInfo = config.fontInfo
        val name = themeFontInfo.name

        val fontPath = getFontPath(name)
        fontFile = File(fontPath)
        try {
            val url = themeFontInfo.url

            // URLs starting with "http" (which includes https) are used as they are; anything else
            // is prefixed with a fixed base.
            val downloadUrl =
                if (url.startsWith("http")) themeFontInfo.url else "http://cdn.example/${themeFontInfo.url}"

            Logger.logInfo("test_download:", "downloadFont:url=" + downloadUrl);

            downLoadFontResult = HttpUtil.downloadToPathWithProgress(
                downloadUrl, fontPath,
                object : TickListener {
                    override fun onTick(ticks: Long) {
                        // Every tick reports 90 regardless of progress.
                        downloadCallback?.onIndexChanged(90)
                    }
                }
            )
        } catch (e: Exception) {
            Logger.logInfo("test_download:", "downloadFont Exception:" + e.cause);
        }

        return downLoadFontResult
    }

    /**
     * True only when a file exists at getFontPath(name); any exception while checking gives false.
     */
    private fun fontExists(name: String): Boolean {
        val fontExists = getFontPath(name)
        return try {
            if (File(fontExists).exists()) {
                true
            } else {
                Logger.logInfo("test_font_exist:", "不存在文件：" + fontExists)
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun unzipAssetFiles(): Boolean {
        Logger.logInfo("test_download:", "unzipAssetFiles");
        // Success is judged only by config.json being present afterwards, not by the ZipTask
        // outcome.
        if (zipFile.exists()) {
            Logger.logInfo("test_download:", "unzipAssetFiles exists");

            // run() executes the unzip on the current io thread, so the steps after it see the
            // extracted files.
            ZipTask.Builder()
                .setCallback(EventManager.obtainDispatcher())
                .setMessageType(881)
                .setUnzip(true)
                .setZipPath(zipFile.absolutePath)
                .setOutputPath(widgetDir.absolutePath)
                .build()
                .run()
            Logger.logInfo("test_download:", widgetDir.totalSpace);
            if (File(widgetDir, "config.json").exists()) {
                return true
            }
        } else {
            Logger.logInfo("test_download:", "unzipAssetFiles no exists");


            // Without a zip it reports 60 and returns true whenever widgetDir.totalSpace is
            // positive.
            downloadCallback?.onIndexChanged(60)//手动设置
            Logger.logInfo("test_download:", widgetDir.totalSpace);
            if (widgetDir.totalSpace > 0) {
                return true
            }
        }
        return false
    }

    /**
     * 准备挂件额资源目录
     */
    fun prepareWidgetDir(widgetWorkPlugBean: WidgetWorkPlugBean) {
        // Sets baseDir and widgetDir, which downloadAsset and unzipAssetFiles rely on.
        baseDir = File(AppDirectories.getExternalFilesDir(), widgetSubdir)
        FileExUtils.ensureDir(baseDir)
        // A null id becomes the folder name "null", since toString on a nullable value gives that
        // text.
        widgetDir = File(baseDir, widgetWorkPlugBean.id.toString())
        if (widgetDir.exists()) {
            FileExUtils.deleteFile(widgetDir)
        }
        FileExUtils.ensureDir(widgetDir)
    }
}
