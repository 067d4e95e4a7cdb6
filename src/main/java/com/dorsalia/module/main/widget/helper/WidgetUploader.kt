/*
 * Uploads a user-built widget to object storage and registers it with the server, as a chain of
 * asynchronous steps linked through events 565, 563 and 564, which must be fed back into onEvent.
 * submit copies the config and fetches a font token; the font file, if any, is uploaded, and then
 * a content token is fetched. Outside template mode the paths in fileList are uploaded one after
 * another. Then the referenced images and a rewritten config.json are zipped on a background task,
 * the zip is uploaded, and the work metadata is posted as signed JSON. The working copy, workBean
 * and the upload directories are instance state read by later steps, so init must come before
 * submit and one submission should finish before the next starts.
 */
package com.dorsalia.module.main.widget.helper

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpMethod
import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.PostWidgetResult
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPostBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.OssUploader
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.url.UrlConstants
import com.dorsalia.module.main.task.ZipTask
import com.dorsalia.module.main.utils.FontNameReader
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * Each failure path in the chain ends in callback.onError, and a successful post ends in
 * callback.onProgress with the work id.
 */
class WidgetUploader {
    companion object {
        private const val TAG = "test_post_template"
    }

    /**
     * Passed to the token requests and to ZipTask so their results come back as events; it is null
     * until init runs.
     */
    private var eventBus: EventDispatcher? = null
    private lateinit var context: Context
    /**
     * Working copy of the submitted config, made by a JSON round trip so its paths can be
     * rewritten to remote keys and bare file names without changing the caller's object.
     */
    private lateinit var customWidgetConfig: CustomWidgetConfig
    /**
     * The caller's config. Only its exportId is changed, and it is the object saved locally after
     * a successful new post.
     */
    private lateinit var originalConfig: CustomWidgetConfig
    /**
     * Cached user. requestFontToken and requestOssToken reload it from UserManager when it is
     * null, then read uid with !!.
     */
    private var userInfo: NewElfUserInfoDetailBean? = null
    private var callback: UploadCallback? = null
    /**
     * Local image paths in upload order: index 0 becomes bgPath, index 1 becomes coverPath and an
     * optional index 2 becomes previewBg.
     */
    private lateinit var fileList: List<String>

    /**
     * oss上的文件夹
     */
    private var ossDir: String? = null

    /**
     * Font key prefix fonts/ttf/<md5 of uid>/, set by requestFontToken before the font token
     * arrives.
     */
    private var fontOssDir: String? = null
    private lateinit var ossManager: OssUploader
    /**
     * Token bundle for content uploads (images and zip), delivered by event 563.
     */
    private var ossParams: UploadFilesParamsBean? = null
    /**
     * Token bundle for the font upload, delivered by event 565.
     */
    private var fontOssParams: UploadFilesParamsBean? = null

    /**
     * 是否是编辑模式
     */
    private var editMode: Boolean = false

    /**
     * 是否是模板模式
     */
    private var templateMode: Boolean = false

    /**
     * diy版本
     */
    private val version = 10

    /**
     * Remote keys of the images uploaded so far in this submission; its size is also the index of
     * the next file to upload.
     */
    private val uploadedImgUrls = mutableListOf<String>()

    /**
     * Routes the results of this class's own requests: 563 is the content token, 565 the font
     * token and 564 the finished zip. Other codes are ignored, so unrelated events can be passed
     * in as well.
     */
    fun onEvent(event: Event) {
        when (event.type) {
            563 -> handleOssToken(event)
            565 -> handleFontToken(event)
            564 -> handleZipResult(event)
            else -> {
            }
        }
    }


    /**
     * One body object is reused for every post. submit does not reset it, so fields from an
     * earlier submission stay unless a later step overwrites them.
     */
    private val workBean = WidgetWorkPostBean()

    /**
     * Must run before submit or publish. It binds the dispatcher that results return through, the
     * context used for the temp config file, the OSS singleton and the callback.
     */
    fun init(
        eventBus: EventDispatcher,
        context: Context,
        callback: UploadCallback
    ) {
        this.eventBus = eventBus
        this.context = context
        val ossManager = OssUploader.getInstance()
        this.ossManager = ossManager
        val userManager = UserManager.getInstance()
        userInfo = userManager.userInfo
        this.callback = callback
    }

    /**
     * submit reads this flag to skip the local image check, and postWorkJson reads it to pick the
     * update endpoint. postWorkJson sets it back to false after each post attempt, so it must be
     * set again before every edit submission.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Publishes a downloaded work again in template mode, under its own id and author
     * (`add/work/temp`); used by MergeDataActivity. Template mode uploads no image list.
     */
    fun publish(config: CustomWidgetConfig) {
        // No code in this class clears templateMode, so later submit calls on this instance also
        // take the template path.
        templateMode = true
        submit(config, emptyList())
    }

    /**
     * Starts the chain, but only when both the cover and preview files exist locally, or in edit
     * mode. For example, in create mode with the cover present and the preview missing, an error
     * is reported and nothing is uploaded.
     */
    fun submit(config: CustomWidgetConfig, fileList: List<String>) {
        originalConfig = config
        this.customWidgetConfig = JsonUtils.readString(
            config.toJSONString(),
            CustomWidgetConfig::class.java
        )
        this.fileList = fileList
        // Drops keys from a previous submission so the count in uploadCover starts at zero.
        uploadedImgUrls.clear()
        val coverPath = this.customWidgetConfig.coverUrl
        val previewPath = this.customWidgetConfig.previewPath
        if (!(!FileExUtils.exists(coverPath) || !FileExUtils.exists(previewPath)) || editMode) {
            startFontUpload()
            // startFontUpload only enqueues a request, so start is reported while the whole chain
            // is still pending.
            callback?.start()
        } else {
            callback?.onError("作品封面图或者效果图不存在")
        }
    }

    private fun handleFontToken(event: Event) {

        // A null payload stops the chain with an error; otherwise the font step runs.
        this.fontOssParams = event.data as UploadFilesParamsBean?
        Logger.logInfo(TAG, "handleFontRequestToke mFontOssParams:${fontOssParams != null}")
        if (fontOssParams != null) {
            uploadFont()
        } else {
            callback!!.onError("获取上传token失败")
        }

    }

    /**
     * In template mode there are no local images to upload. The remote paths already in the config
     * are copied into workBean with the work id and author uid, and ossDir is taken from the
     * token's path with its leading slash removed, replacing the one built in requestOssToken. In
     * other modes the image uploads start with fileList[0], so the list must not be empty.
     */
    private fun handleOssToken(event: Event) {
        ossParams = event.data as UploadFilesParamsBean?
        Logger.logInfo(TAG, "handleRequestToke mOssParams:${ossParams != null}")
        ossParams?.let {
            if (templateMode) {
                ossDir = it.path.removePrefix("/")
                customWidgetConfig.apply {
                    workBean.previewBg = this.screenshotImgPath
                    workBean.coverPath = this.coverUrl
                    workBean.bgPath = this.previewPath
                    workBean.id = this.id
                    workBean.uid = this.user.uid
                }
                zipAndUploadAssets()
            } else {
                val coverPath = fileList[0]
                uploadCover(coverPath)
            }
        } ?: callback!!.onError("获取上传token失败")
    }


    /**
     * Every branch either requests the content token at once (no fontInfo, an empty path, or a
     * path that is not a regular file) or requests it after the font upload succeeds; a failed
     * upload ends the chain with onError instead. hasFont is true only when an upload was started,
     * and the report below is sent before that upload finishes.
     */
    private fun uploadFont() {
        Logger.logInfo(TAG, "postFont")
        val fontInfo = customWidgetConfig.fontInfo
        val hasFont = fontInfo?.let {

            val fontPath = fontInfo.fontPath
            if (StringUtils2.isEmpty(fontPath)) {
                requestOssToken()
                false
            } else {
                val localFontFile = File(fontPath)
                val hasFont = localFontFile.isFile
                var fontName = ""
                var fontSize = ""
                var fontMd5 = ""
                if (hasFont) {
                    val fontNameReader = FontNameReader()
                    try {
                        fontNameReader.load(localFontFile.absolutePath)
                        // A font whose name cannot be read is still uploaded, with an empty
                        // fontName.
                        fontName = fontNameReader.preferredName
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fontSize = localFontFile.length().toString()
                    // Size in bytes and MD5 are kept as strings and written into the config only
                    // after the upload succeeds.
                    fontMd5 = Md5Util.md5OfFile(fontPath)

                }

                if (!hasFont) {
                    requestOssToken()
                    return@let false
                }
                // The key is fontOssDir plus the MD5 hex of the file name plus .ttf, whatever the
                // file's real extension is. A file named a.ttf from the same user always maps to
                // the same key.
                val fontObjectKey = fontOssDir + Md5Util.md5HexOfString(localFontFile.name) + ".ttf"
                ossManager.uploadFileAsync(
                    this.fontOssParams,
                    fontObjectKey,
                    fontPath,
                    object : OSSCompletedCallback<OSSRequest, OSSResult> {
                        override fun onSuccess(request: OSSRequest, result: OSSResult) {
                            val currentThread = Thread.currentThread()
                            Logger.logInfo(
                                TAG,
                                "postFont onSuccess  thread:${currentThread.name}  ttf:$fontObjectKey"
                            )
                            // The working config now refers to the font by its remote key, and
                            // that key is what ends up in config.json.
                            customWidgetConfig.apply {
                                this.fontMd5 = fontMd5
                                this.fontSize = fontSize
                                this.fontName = fontName
                                this.fontUrl = fontObjectKey
                            }
                            // The content token is requested only here, so the font fields above
                            // are already set when the config is zipped.
                            requestOssToken()
                            MonitorTracker.getInstance().reportToUmeng(
                                BaseApplication.getInstance(),
                                MonitorData.Builder()
                                    .setMapKey("字体上传结果")
                                    .setMapValue("成功")
                                    .setReportKey("widget_contribute_font_upload_result")
                                    .build()
                            )
                        }

                        override fun onFailure(
                            request: OSSRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            val currentThread = Thread.currentThread()
                            Logger.logInfo(
                                TAG,
                                "postFont onFailure  thread:${currentThread.name} e:${clientException?.message ?: serviceException?.message}"
                            )
                            callback!!.onError("上传字体失败 ${clientException?.message ?: serviceException?.message}")
                            MonitorTracker.getInstance().reportToUmeng(
                                BaseApplication.getInstance(),
                                MonitorData.Builder()
                                    .setMapKey("字体上传结果")
                                    .setMapValue("失败")
                                    .setReportKey("widget_contribute_font_upload_result")
                                    .build()
                            )
                        }
                    })
                hasFont
            }
        } ?: kotlin.run {
            requestOssToken()
            false
        }
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(),
            MonitorData.Builder()
                .setMapKey("是否有字体")
                .setMapValue(if (hasFont) "有" else " 没有")
                .setReportKey("widget_contribute_whether_had_font")
                .build()
        )

    }

    /**
     * Runs on the thread that delivers the zip upload's success callback and blocks on
     * HttpUtil.post. Edit mode takes priority over template mode when choosing the endpoint: edit
     * sends the config's id, template sends the id and uid copied in handleOssToken, and a plain
     * create sends neither.
     */
    private fun postWorkJson() {
        val postJsonType: MediaType? = MediaType.parse("application/json; charset=utf-8")
        workBean.title = customWidgetConfig.title
        workBean.version = version
        val httpParams = HttpParams()
        val workBuilder: HttpRequestBuilder = if (editMode) {
            workBean.id = customWidgetConfig.id
            httpParams.putLong("id", workBean.id!!)
            HttpRequestBuilder(UrlConstants.updateWorkUrl, HttpMethod.POST)
        } else {
            if (templateMode) {
                httpParams.putLong("id", workBean.id!!)
                httpParams.putInt("uid", workBean.uid!!)
                HttpRequestBuilder(
                    "${ServerUrls.BASE_URL}panda/countdown-v4/v4/add/work/temp",
                    HttpMethod.POST
                )
            } else {
                HttpRequestBuilder(UrlConstants.addWorkUrl, HttpMethod.POST)
            }
        }
        // httpParams is used only to compute the signature; the body sent is workBean's JSON, so
        // the signed fields and the body fields must stay in step.
        httpParams.putString("title", workBean.title)
        httpParams.putString("bgUrl", workBean.bgPath)
        httpParams.putString("cover", workBean.coverPath)
        httpParams.putInt("version", workBean.version)
        httpParams.putString("previewBg", workBean.previewBg)
        httpParams.putBoolean("isWidgetPlug", workBean.isWidgetPlug)
        httpParams.putString("zipUrl", workBean.zipUrl)
        if (!workBean.otherAppendField.isNullOrEmpty()) {
            httpParams.putString("extend", workBean.otherAppendField)
        }
        val signInfo =
            ApiClient.getInstance().signParams(httpParams)
        workBean.sign = signInfo["sign"].toString()
        workBean.ts = signInfo["timestamp"].toString()
        workBean.nonce_str = signInfo["nonce_str"].toString()
        Logger.logInfo(TAG, "postJson postWorkBean:${workBean.toJSONString()}")
        val bodyRequest: RequestBody =
            RequestBody.create(postJsonType, workBean.toJSONString())
        Logger.logInfo(TAG, "postJson  url:$workBuilder")
        val response = HttpUtil.post(workBuilder, bodyRequest)
        if (response != null && response.isSuccessful) {
            // A failed read of the body gives null, which is passed on to the parser.
            var responseBody = response.body().let {
                try {
                    it!!.string()
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }
            Logger.logInfo(TAG, "postJson success  result:$responseBody")

            val result = JsonUtils.readString(
                responseBody,
                PostWidgetResult::class.java
            )

            if (result != null) {
                if (result.requestIsSuc()) {
                    // Only new works get the server id. It is written into both configs and the
                    // caller's config is saved locally; an edit leaves the saved config as it was.
                    if (!editMode) {
                        originalConfig.exportId = result.data!!.id
                        customWidgetConfig.exportId = result.data!!.id
                        DIYWidgetDownloadHelper.saveConfig(originalConfig)
                    }
                    // onProgress carries the server's work id and is the success signal for the
                    // whole chain.
                    callback!!.onProgress(result.data!!.id)
                } else {
                    callback!!.onError(result.msg)
                }
            } else {
                callback!!.onError("请求失败~")
            }

        } else {
            Logger.logInfo(TAG, "postJson response:$response")
            response?.body()?.close()
            Logger.logInfo(
                TAG,
                "postJson fail:${response?.message()} code:${response?.code()}"
            )
            callback!!.onError("上传 json 失败 code:${response?.code()}  msg:${response?.message()}")

        }
        // Reached on every outcome of the post, whether it succeeded or failed.
        editMode = false
    }

    /**
     * Uploads fileList entries strictly one at a time. Each success either starts the next upload
     * at index uploadedImgUrls.size or, once all are done, maps the keys onto workBean and the
     * working config and starts zipping. With three files, keys 0, 1 and 2 go to bgPath, coverPath
     * and previewBg; with two, previewBg keeps the config's screenshotImgPath. The list must hold
     * at least two paths, because index 1 is read.
     */
    private fun uploadCover(coverPath: String) {
        val coverFile = File(coverPath)
        // The key is ossDir plus the MD5 hex of the file name, with no extension.
        val coverUrl = Md5Util.md5HexOfString(coverFile.name)
        val imgUrl = ossDir + coverUrl
        ossManager.uploadFileAsync(
            ossParams,
            imgUrl,
            coverFile.absolutePath,
            object : OSSCompletedCallback<OSSRequest, OSSResult> {
                override fun onSuccess(request: OSSRequest, result: OSSResult) {
                    val currentThread = Thread.currentThread()
                    Logger.logInfo(
                        TAG,
                        "postOssUrl onSuccess  thread:${currentThread.name}  imgUrl:$imgUrl"
                    )
                    uploadedImgUrls.add(imgUrl)
                    val uploadedImgUrlsSize = uploadedImgUrls.size
                    if (uploadedImgUrlsSize == fileList.size) {
                        workBean.bgPath = uploadedImgUrls[0]
                        workBean.coverPath = uploadedImgUrls[1]
                        if (uploadedImgUrlsSize == 3) {
                            workBean.previewBg = uploadedImgUrls[2]
                            customWidgetConfig.screenshotImgPath = workBean.previewBg
                        } else {
                            workBean.previewBg = customWidgetConfig.screenshotImgPath
                        }
                        // The config's local paths are replaced with remote keys before it is
                        // written into config.json.
                        customWidgetConfig.previewPath = workBean.bgPath
                        customWidgetConfig.coverUrl = workBean.coverPath
                        zipAndUploadAssets()
                    } else {
                        uploadCover(fileList[uploadedImgUrlsSize])

                    }
                }

                override fun onFailure(
                    request: OSSRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    val currentThread = Thread.currentThread()
                    Logger.logInfo(
                        TAG,
                        "postOssUrl onFailure  thread:${currentThread.name} e:${clientException?.message ?: serviceException?.message}"
                    )
                    callback!!.onError("上传封面图片失败 ${clientException?.message ?: serviceException?.message}")
                }
            })
    }

    /**
     * Handles event 564 from ZipTask: sticky carries the success flag and data carries the zip
     * path, which must be a String. The zip key puts the current time in milliseconds before the
     * file name, so repeated uploads of the fixed-name zip get distinct keys. Any failure before
     * the upload starts ends in the error below; a failed upload reports its own error, and the
     * return keeps it from falling through.
     */
    private fun handleZipResult(event: Event) {
        val isSucceed = event.sticky
        val zipPath = event.data as String
        Logger.logInfo(TAG, "zip  result:$isSucceed  path:$zipPath")
        var zipFile = File("")
        if (isSucceed && !StringUtils2.isEmpty(zipPath)) {
            zipFile = File(zipPath)
            if (FileExUtils.exists(zipFile)) {
                val ossZipObject =
                    ossDir + System.currentTimeMillis() + zipFile.name
                Logger.logInfo(TAG, "zip ossZipObject:$ossZipObject")
                ossManager.uploadFileAsync(
                    ossParams,
                    ossZipObject,
                    zipFile.absolutePath,
                    object : OSSCompletedCallback<OSSRequest, OSSResult> {
                        override fun onSuccess(request: OSSRequest, result: OSSResult) {
                            val currentThread = Thread.currentThread()
                            Logger.logInfo(
                                TAG,
                                "zip onSuccess thread:${currentThread.name}  ossZipObject:$ossZipObject"
                            )
                            workBean.zipUrl = ossZipObject
                            postWorkJson()
                            // Deleted only after postWorkJson returns, which is after the post has
                            // completed. If the upload fails, the zip stays on disk.
                            zipFile.delete()
                        }

                        override fun onFailure(
                            request: OSSRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            callback!!.onError("上传资源文件包失败 :${clientException?.message ?: serviceException?.message} id:${customWidgetConfig.id}")
                            val currentThread = Thread.currentThread()

                            Logger.logInfo(
                                TAG,
                                "onFailure  thread:${currentThread.name} e:${clientException?.message ?: serviceException?.message}"
                            )
                        }
                    }
                )
                return
            }
        }
        callback!!.onError("解压失败")
    }


    /**
     * The font prefix uses the MD5 hex of the uid, while the content directory uses the raw uid.
     * The token comes back as event 565 through eventBus.
     */
    private fun requestFontToken() {
        if (userInfo == null) {
            val userManager = UserManager.getInstance()
            userInfo = userManager.userInfo
        }
        fontOssDir = "fonts/ttf/${Md5Util.md5HexOfString(userInfo!!.uid)}/"
        ApiClient.getInstance().newRequest(
            HttpRequestBuilder(UrlConstants.fontUploadUrl)
        ).enqueue(
            EventCodedBeanCallback(
                UploadFilesParamsBean::class.java,
                eventBus,
                565
            )
        )
    }

    /**
     * Builds a fresh content directory for each request; for example, uid 42 at time 123 gives
     * content/android-countdown/42/123/. Template mode calls a different endpoint with the uid as
     * query u. The token comes back as event 563.
     */
    private fun requestOssToken() {
        if (userInfo == null) {
            val userManager = UserManager.getInstance()
            userInfo = userManager.userInfo
        }
        val current = System.currentTimeMillis()
        ossDir = "content/android-countdown/${userInfo!!.uid}/$current/"
        val builder = if (templateMode) {
            HttpRequestBuilder(UrlConstants.upgradeUrl).apply {
                putQueryString("u", userInfo!!.uid)
            }
        } else {
            HttpRequestBuilder(UrlConstants.countdownUrl)
        }
        Logger.logInfo(TAG, "requestOssToken url:$builder")
        ApiClient.getInstance().newRequest(builder).enqueue(
            EventCodedBeanCallback(
                UploadFilesParamsBean::class.java,
                eventBus, 563
            )
        )
    }

    /**
     * The font step always runs first, even when the config has no font; uploadFont then goes
     * straight to the content token.
     */
    private fun startFontUpload() {
        requestFontToken()
    }

    /**
     * Collects every existing local image the config refers to and points the config at those
     * images by bare file name. For shadows the path itself is replaced, while drawables and icons
     * get a separate name field. It then writes config.json and hands all the files to ZipTask on
     * a background executor, and the result returns as event 564. A reference that is empty, or
     * whose file is missing, is left unchanged.
     */
    private fun zipAndUploadAssets() {
        Logger.logInfo(TAG, "zipImgList")
        val imgList = mutableListOf<File>()
        customWidgetConfig.drawablePlugList.forEach {
            val path = it.currentDrawablePath
            if (!StringUtils2.isEmpty(path)) {
                val file = File(path)
                if (FileExUtils.exists(file)) {
                    imgList.add(file)
                    it.apply {
                        this.name = file.name
                    }
                }
            }
            // For click types 16 and 256 the extra drawablePaths are packed too. drawablePathNames
            // gets the file name of each existing file and an empty string for each missing one,
            // while empty paths add no entry.
            if (it.clickType == 16 || it.clickType == 256) {
                val newPathList = ArrayList<String>()
                it.drawablePaths.forEach { path ->
                    if (!StringUtils2.isEmpty(path)) {
                        val file = File(path)
                        if (FileExUtils.exists(file)) {
                            imgList.add(file)
                            newPathList.add(file.name)
                        } else {
                            newPathList.add("")
                        }
                    }
                }
                it.drawablePathNames = newPathList
            }


        }

        customWidgetConfig.iconComponentPlugList.forEach {
            val path = it.drawablePath
            if (!StringUtils2.isEmpty(path)) {
                val file = File(path)
                if (FileExUtils.exists(file)) {
                    imgList.add(file)
                    it.apply {
                        this.drawableName = file.name
                    }
                }
            }
        }

        customWidgetConfig.shadowList.forEach {
            // Type 512 shadows pack originShapePath and other shadows pack shapePath. In both
            // cases the packed path is replaced by the bare name, which is also stored as
            // shapeName.
            if (it.clickType == 512) {
                val originPath = it.originShapePath
                if (!StringUtils2.isEmpty(originPath)) {
                    val file = File(originPath)
                    if (FileExUtils.exists(file)) {
                        imgList.add(file)
                        it.apply {
                            this.originShapePath = file.name
                            this.shapeName = file.name
                        }
                    }
                }
            } else {
                val path = it.shapePath
                if (!StringUtils2.isEmpty(path)) {
                    val file = File(path)
                    if (FileExUtils.exists(file)) {
                        imgList.add(file)
                        it.apply {
                            this.shapePath = file.name
                            this.shapeName = file.name
                        }
                    }
                }
            }
        }
        val configFile =
            File(context.getExternalFilesDir("temp"), "config.json")
        // Deleted first so the write starts from a new file.
        if (configFile.exists()) {
            configFile.delete()
        }
        // Set only on the working copy that goes into the zip.
        customWidgetConfig.isFromFeatured = true
        val configContent = customWidgetConfig.toPrettyJSONString()
        configContent.byteInputStream().use {
            FileExUtils.writeStreamToFile(it, configFile)
        }
        imgList.add(configFile)
        // The zip name depends only on the uid: for example, the MD5 hex of 42_assets plus .zip.
        // Each user therefore has one fixed zip path, and it is cleared before every run.
        val zipName =
            Md5Util.md5HexOfString("${userInfo!!.uid}_assets") + ".zip"
        val dstFile =
            File(AppDirectories.getHomeDir(), zipName)
        if (FileExUtils.exists(dstFile)) {
            dstFile.delete()
        }
        val zipTask = ZipTask.Builder().setCallback(eventBus)
            .setMessageType(564)
            .setUnzip(false).setOutputPath(dstFile.absolutePath).setFiles(imgList).build()
        BaseApplication.executeAsync(zipTask)
    }
}
