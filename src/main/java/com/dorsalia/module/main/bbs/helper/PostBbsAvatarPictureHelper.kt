/*
 * Uploads local pictures one by one to OSS and then creates a forum post from their joined URLs.
 * start() calls onStart and then requestToken, which fetches the upload parameters on the IO
 * dispatcher and stores the path prefix before the first upload begins. Each upload's success
 * callback adds the URL to uploadedUrls and uses the list's size as the index of the next local
 * path. Once every path is uploaded, postOssImageUrls sends the post on Main and reports through
 * the callback. A failed upload calls onError and starts no further upload.
 */
package com.dorsalia.module.main.bbs.helper

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bbs.ui.activity.BBsSetsData
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.manager.OssUploader
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 逐张上传投稿图片，全部上传成功后提交投稿
 */
class PostBbsAvatarPictureHelper(
    val setsData: BBsSetsData?,
    val context: Context,
    private val localPaths: List<String>,
    private val tags: String,
    private val introduce: String,
    private val callback: BbsAvatarPostCallback
) {
    /**
     * Kept in upload order; its size is the index of the next path to upload.
     */
    private val uploadedUrls = ArrayList<String>() //上传成功的图片
    private val ossConfig = OssUploader.getInstance() // oss上传配置
    private var mOssParams: UploadFilesParamsBean? = null //上传资源的参数
    private lateinit var mOssPath: String //上传资源路径
    /**
     * One job backs every coroutine launched here, so cancel() stops the token and post coroutines
     * together.
     */
    private val job = Job()
    private val scope = CoroutineScope(job)

    /**
     * 以逗号拼接的字符串
     */
    private fun ArrayList<String>.joinUrls(): String {
        val builder = StringBuilder()
        for (i in indices) {
            // Adds a comma after every item except the last, e.g. ["a","b","c"] becomes "a,b,c";
            // an empty list gives "".
            if (i == size - 1) builder.append(get(i)) else builder.append("${get(i)},")
        }
        return builder.toString()
    }

    private fun postOssImageUrls() {
        val urlsParams = uploadedUrls.joinUrls()
        scope.launch(Dispatchers.Main) {
            // "1" marks the post as a sets post and also sends the sets nickname and description;
            // with no setsData those are null.
            val clubImage = if (setsData != null) "1" else "0"

            val response = ForumRepository.createPost(
                pictures = urlsParams,
                text = introduce,
                tags = tags,
                isSets = clubImage,
                setsNickname = setsData?.nickName,
                setsDescribe = setsData?.singnature
            )
            // The launch uses Dispatchers.Main, so the callback runs on the main thread.
            if (response.isSuccess()) {
                callback.onSuccess("投稿成功")
            } else {
                callback.onError(response.msg)
            }
        }
    }

    private fun uploadFile(path: String) {
        val file = File(path)

        val name = file.name
        val split = name.split(".")
        // The part before the first dot is passed to Md5Util.md5HexOfString and the next part is
        // kept as the extension, e.g. "photo.jpg" becomes the hash of "photo" plus ".jpg", while
        // "photo" becomes the hash alone.
        val encodeName = Md5Util.md5HexOfString("${split[0]}") + if (split.size > 1) "." + split[1] else ""
        // The object key is the server-given path prefix plus the hashed name, so two files with
        // the same name get the same key.
        val imgUrl = "$mOssPath${encodeName}"
        ossConfig.uploadFileAsync(mOssParams, imgUrl, file.absolutePath, object :
                OSSCompletedCallback<OSSRequest, OSSResult> {
            override fun onFailure(
                    request: OSSRequest?,
                    e: ClientException?,
                    e1: ServiceException?
            ) {
                Logger.logVerbose("test_post_bbs", "onFailure  thread:${Thread.currentThread().name} e:${e?.message ?: e1?.message}")
                MonitorTracker.getInstance().reportToUmeng(
                        context = context,
                        monitorData = MonitorData.Builder()
                                .setMapKey("post_contribute_picture_result_describe")
                                .setMapValue("上传失败")
                                .setReportKey("post_contribute_picture_result")
                                .build()
                )
                // No retry happens and no next upload is started, so the chain ends here.
                callback.onError("上传图片失败")
            }

            override fun onSuccess(request: OSSRequest?, result: OSSResult?) {
                Logger.logVerbose("test_post_bbs", "onSuccess  thread:${Thread.currentThread().name}  imgUrl:$imgUrl")
                MonitorTracker.getInstance().reportToUmeng(
                        context = context,
                        monitorData = MonitorData.Builder()
                                .setMapKey("post_contribute_picture_result_describe")
                                .setMapValue("上传成功")
                                .setReportKey("post_contribute_picture_result")
                                .build()
                )
                //上传成功，则存入数组内，等所有图片上传成功再提交服务器
                uploadedUrls.add(imgUrl)
                //上传下一张
                val index: Int = uploadedUrls.size
                // Example with three paths: successes bring the size to 1 and then 2, which upload
                // localPaths[1] and localPaths[2]; at size 3 the post is sent.
                if (index == localPaths.size) {
                    postOssImageUrls()
                } else {
                    uploadFile(localPaths[index])
                }
            }

        })
    }

    private fun requestToken() {
        // Any exception in this coroutine, such as a null data that makes the !! below throw, is
        // reported as a token failure.
        scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
            callback.onError("获取Token失败")
            exception.printStackTrace()
        }) {
            val response = withContext(Dispatchers.IO) {
                ForumRepository.getUploadPictureToken()
            }
            mOssParams = response.data
            // mOssPath is lateinit, so it has to be set before uploadFile reads it.
            mOssPath = mOssParams!!.path
            Logger.logVerbose("test_token", "${mOssParams?.path}" + "\n" + mOssPath)
            // With an empty localPaths this index throws, and the exception handler above reports
            // it.
            uploadFile(localPaths[0])
        }
    }

    fun start() {
        callback.onStart()
        requestToken()
    }

    fun cancel() {
        if (scope.isActive) scope.cancel()
    }

    /**
     * Two instances are equal when their postIds match, and a null postId gives a hash code of 0.
     */
    class PostSuccessBean constructor(@field:JsonName("id") private val postId: String? = "") : Bean() {
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else other is PostSuccessBean && postId == other.postId
        }

        override fun hashCode(): Int {
            return postId?.hashCode() ?: 0
        }
    }

}
