/*
 * Posts a forum comment or a reply to a comment, first uploading any attached local pictures.
 * Setters fill the request fields and must be called before execute, which calls onStart and then
 * branches. With pictures, it fetches an upload token, uploads the files one after another and
 * sends the comment with their comma-joined remote keys. Without pictures, it sends the comment at
 * once with an empty path. Results and failures go only to the listener.
 */
package com.dorsalia.module.main.bbs.callback.comment

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.api.BaseCallback
import com.dorsalia.module.main.bbs.bean.CommentResultBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.manager.OssUploader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ReplyCommentHelper {

  private var postId = ""
  private var atUser = ""
  private var parentId = ""
  private var commentText = ""
  private var isPostComment = false
  /**
   * Upload order follows this list, and its size decides when uploading is complete.
   */
  private var localPaths: List<String> = mutableListOf()
  /**
   * Holds remote keys of finished uploads, and its size is the index of the next file to upload.
   */
  private var uploadedPaths = mutableListOf<String>()
  private var replyId = ""
  private var listener: ReplyListener? = null

  /**
   * Set only after the token fetch succeeds, so uploadFile must never run before that.
   */
  private lateinit var ossParams: UploadFilesParamsBean
  private lateinit var ossPath: String

  private var ossConfig = OssUploader.getInstance()

  private val job = SupervisorJob()
  private val scope = CoroutineScope(job)

  fun execute() {
    listener?.onStart()
    fetchTokenThenUpload()
  }

  private fun fetchTokenThenUpload() {
    if (localPaths.isNotEmpty()) {
      // A failed token request or a failed read of its data reaches TokenExceptionHandler, so no
      // upload starts.
      scope.launch(Dispatchers.Main + TokenExceptionHandler(this)) {
        val response = withContext(Dispatchers.IO) { ForumRepository.getCommentPictureToken() }
        ossParams = response.data
        ossPath = ossParams.path

        uploadFile(localPaths[0])
      }
    } else {
      sendComment("")
    }
  }

  private fun uploadFile(path: String) {
    val file = File(path)
    val fileName = file.nameWithoutExtension
    val ext = if (file.extension.isEmpty()) "" else ".${file.extension}"
    // Example: "IMG_1.jpg" becomes the MD5 hex of "IMG_1" plus ".jpg", while a file with no
    // extension gets just the hash.
    val remoteName = "${Md5Util.md5HexOfString(fileName)}$ext"
    val key = ossPath + remoteName
    ossConfig.uploadFileAsync(
        ossParams,
        key,
        file.absolutePath,
        object : OSSCompletedCallback<OSSRequest, OSSResult> {
          override fun onFailure(
              p0: OSSRequest?,
              p1: ClientException?,
              p2: ServiceException?
          ) {
            listener?.onError("上传图片失败")
          }

          override fun onSuccess(
              p0: OSSRequest?,
              p1: OSSResult?
          ) {
            // Uploads run one at a time. With three files, the first success makes the size 1 and
            // starts localPaths[1], and the third success makes the size 3 and sends the comment.
            uploadedPaths.add(key)
            if (uploadedPaths.size == localPaths.size) {
              sendComment(joinWithComma(uploadedPaths))
            } else {
              uploadFile(localPaths[uploadedPaths.size])
            }
          }
        })
  }

  private fun sendComment(path: String) {
    // A post comment uses only postId and commentText, while a reply also sends atUser, parentId
    // and replyId.
    if (isPostComment) {
      ForumRepository.postComment(path, postId, commentText).enqueue(
          object : BaseCallback<CommentResultBean>() {
            override fun onError(errorMsg: String, code: Int) {
              listener?.onError(errorMsg)
            }

            override fun onSuccess(result: CommentResultBean) {
              // The uploaded keys are passed along with the new id and are empty when no pictures
              // were attached.
              listener?.onSuccess(result.commentId, uploadedPaths)
            }
          })
    } else {
      ForumRepository.replyComment(postId, atUser, parentId, replyId, commentText, path).enqueue(
          object : BaseCallback<CommentResultBean>() {
            override fun onError(errorMsg: String, code: Int) {
              listener?.onError(errorMsg)
            }

            override fun onSuccess(result: CommentResultBean) {
              listener?.onSuccess(result.commentId, uploadedPaths)
            }
          })
    }
  }

  /**
   * Example: ["a","b","c"] gives "a,b,c" and an empty list gives "".
   */
  private fun joinWithComma(list: List<String>): String {
    val builder = StringBuilder()
    list.indices.forEach {
      if (it == list.size - 1)
        builder.append(list[it])
      else
        builder.append("${list[it]},")
    }
    return builder.toString()
  }

  /**
   * Receives uncaught exceptions from the token coroutine and reports them through the helper's
   * listener.
   */
  private class TokenExceptionHandler(private val helper: ReplyCommentHelper) :
          AbstractCoroutineContextElement(CoroutineExceptionHandler),
          CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
      helper.listener?.onError("获取Token失败")
      exception.printStackTrace()
      Logger.logVerbose("test_exception", "${exception.message}${exception.printStackTrace()}")
    }
  }

  /**
   * 被 @ 的@用户名
   */
  fun setAtUser(at: String): ReplyCommentHelper {
    this.atUser = at
    return this
  }

  fun setListener(listener: ReplyListener): ReplyCommentHelper {
    this.listener = listener
    return this
  }

  /**
   * Chooses which endpoint sendComment calls.
   */
  fun setPostComment(isPostComment: Boolean): ReplyCommentHelper {
    this.isPostComment = isPostComment
    return this
  }

  fun setCommentText(text: String): ReplyCommentHelper {
    this.commentText = text
    return this
  }

  /**
   * An empty list skips the token fetch and the uploads entirely.
   */
  fun setLocalPaths(paths: List<String>): ReplyCommentHelper {
    this.localPaths = paths
    return this
  }

  fun setParentId(parentId: String): ReplyCommentHelper {
    this.parentId = parentId
    return this
  }

  fun setPostId(postId: String): ReplyCommentHelper {
    this.postId = postId
    return this
  }

  /**
   * 被 @ 的原评论或回复ID
   */
  fun setReplyId(replyId: String): ReplyCommentHelper {
    this.replyId = replyId
    return this
  }

  /**
   * onStart fires synchronously inside execute, before any network call.
   */
  interface ReplyListener {
    fun onSuccess(
        replyId: String,
        paths: List<String>
    )

    fun onError(errorMsg: String)
    fun onStart()
  }
}
