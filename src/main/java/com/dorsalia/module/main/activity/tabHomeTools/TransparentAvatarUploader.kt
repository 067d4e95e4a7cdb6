/*
 * Uploads a picked avatar image to OSS storage in two asynchronous steps, then records the remote
 * path with the server. startUpload saves the path and requests upload parameters over HTTP. The
 * reply arrives as an event with tokenEventId, which the owner must pass to dispatchEvent; that
 * builds a per-user remote directory and starts the OSS upload. AvatarUploadCallback then reports
 * a failure to the callback or, on success, saves the remote path. All state lives in this
 * singleton and is shared by every caller, so init must run before startUpload.
 */
package com.dorsalia.module.main.activity.tabHomeTools

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.manager.OssUploader
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import java.io.File

object TransparentAvatarUploader {
    /**
     * These ids tag events from EventCodedBeanCallback, so dispatchEvent can tell the token reply
     * apart from the save reply.
     */
    private val tokenEventId = 4692
    val uploadEventId = 4693
    private var eventBus: EventDispatcher? = null
    private var ossParams: UploadFilesParamsBean? = null
    private var uploadManager: OssUploader? = null
    /**
     * Captured in init and read again in handleTokenResponse if it is still null; its uid names
     * the remote directory.
     */
    private var userInfo: NewElfUserInfoDetailBean? = null
    /**
     * Stored by startUpload and kept until the token reply arrives.
     */
    private var localImagePath: String? = null
    private var callback: UploadCallback? = null
    /**
     * Set in handleTokenResponse; it ends with a slash, so the file name can be appended directly.
     */
    private var remoteDirPrefix: String = ""

    fun startUpload(path: String) {
        localImagePath = path
        requestUploadToken()
    }

    private fun uploadFile(imgLocalPath: String) {
        val imgFile: File = File(imgLocalPath)
        val imgName: String = imgFile.name
        // A name that ends in a dot, such as "img.", splits into ["img", ""] and becomes
        // md5hex("img") + ".".
        val names = imgName.split(".")

        // The remote name is the MD5 of the part before the last dot plus the part after it. For
        // example, "avatar.png" becomes md5hex("avatar") + ".png". A name without a dot is hashed whole.
        val imgMd5Name: String = if (names.size > 1)
            Md5Util.md5HexOfString(names.dropLast(1).joinToString(".")) + "." + names.last()
        else
            Md5Util.md5HexOfString(imgName)
        // The key depends only on the file name and the user, so two files with the same name in
        // different folders map to the same remote key.
        val remoteImgPath: String = remoteDirPrefix + imgMd5Name

        // ossParams holds the token reply, and uploadManager was set by init; this runs only from
        // handleTokenResponse.
        uploadManager!!.uploadFileAsync(ossParams,
            remoteImgPath,
            imgFile.absolutePath,
            AvatarUploadCallback(remoteImgPath))
    }

    /**
     * The reply is not returned here: EventCodedBeanCallback parses it as UploadFilesParamsBean
     * and posts it through eventBus with tokenEventId.
     */
    private fun requestUploadToken() {
        val builder: HttpRequestBuilder =
            HttpRequestBuilder(ServerUrls.AVATAR_UPLOAD_URL)
        ApiClient.getInstance().newRequest(builder)
            .enqueue(
                EventCodedBeanCallback(UploadFilesParamsBean::class.java,
                    eventBus,
                    tokenEventId))
    }

    /**
     * Each call replaces the singleton's dispatcher and callback, so the most recent caller
     * receives the events and errors.
     */
    fun init(eventDispatcher: EventDispatcher,
             context: Context,
             callback: UploadCallback) {
        eventBus = eventDispatcher
        uploadManager = OssUploader.getInstance()
        userInfo = UserManager.getInstance().userInfo
        this.callback = callback
    }

    fun dispatchEvent(event: Event) {
        when (event.type) {
            tokenEventId -> handleTokenResponse(event)
            uploadEventId -> {
                // the upload result needs no handling here
            }
        }
    }

    private fun handleTokenResponse(event: Event) {
        // A failed or unparsable reply gives null through the safe cast and goes to the error
        // branch.
        ossParams = event.data as? UploadFilesParamsBean
        Logger.logInfo("test_post_template", "handleRequestToke mOssParams:" + ossParams)
        if (ossParams != null) {
            if (null == userInfo) {
                userInfo = UserManager.getInstance().userInfo
            }

            // Because the uid is hashed, the remote directory takes the form
            // content/ugc/transparent-avatar/<md5 of uid>/.
            remoteDirPrefix = "content/ugc/transparent-avatar/" + Md5Util.md5HexOfString(
                userInfo!!.uid) + "/"
            if (localImagePath != null) {
                uploadFile(localImagePath!!)
            }
        } else {
            callback!!.onError("获取上传token失败")
        }
    }

    /**
     * Runs on the thread the OSS client calls back on. Because it is nested in the object, it can
     * reach the singleton's callback and eventBus.
     */
    class AvatarUploadCallback(private val imgUrl: String) : OSSCompletedCallback<OSSRequest, OSSResult> {
        override fun onFailure(request: OSSRequest,
                               e: ClientException?,
                               oe: ServiceException?) {
            Logger.logInfo("test_post_template",
                "onFailure  thread:" + Thread.currentThread().name + " e:" + (e?.message ?: oe?.message))
            // e is the client-side error and oe the service error; the first non-null message is
            // used.
            callback!!.onError("上传图片失败 " + (e?.message ?: oe?.message))
            MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
                MonitorData.Builder().setReportKey("transparency_avatar_upload_fail").build())
        }

        override fun onSuccess(request: OSSRequest?, ossResult: OSSResult) {
            Logger.logInfo("test_post_template",
                "onSuccess  thread:" + Thread.currentThread().name + "  imgUrl:" + imgUrl)
            // Records the remote key, not a full URL, with the server; the reply carries
            // uploadEventId, which dispatchEvent ignores.
            UgcRequestManager.getInstance().saveTransparentQqAvatar(imgUrl,
                EventCodedBeanCallback(Bean::class.java, eventBus, uploadEventId))
            MonitorTracker.getInstance()
                .reportToUmeng(BaseApplication.getInstance(),
                    MonitorData.Builder()
                        .setReportKey("transparency_avatar_upload_success").build())
        }
    }
}
