/*
 * Wraps ForumApi in a singleton that signs forum requests before handing them to Retrofit. Each
 * signed method copies its request parameters into an HttpParams and passes that to ApiClient's
 * signParams. It then reads nonce_str, timestamp and sign from the returned map and calls the
 * matching ForumApi method with its original arguments plus those values; the report methods pack
 * them into a body instead. The Retrofit service is built once and shared by all methods, so every
 * relative path resolves against ServerUrls.BASE_SPARE_URL. Methods returning Call leave execution
 * to the caller, while the suspend ones perform the request themselves.
 */
package com.dorsalia.module.main.forum.api

import androidx.annotation.IntRange

import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bbs.bean.BaseCommentResponse
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bbs.bean.CommentResultBean
import com.dorsalia.module.main.bbs.bean.ContributePostToggleBean
import com.dorsalia.module.main.bbs.bean.PostCommentBean
import com.dorsalia.module.main.bbs.bean.PostLabelBeanV2
import com.dorsalia.module.main.bbs.bean.PostListResult
import com.dorsalia.module.main.bbs.bean.PostSecondCommentBean
import com.dorsalia.module.main.bbs.bean.ReportCommentBody
import com.dorsalia.module.main.bbs.bean.ReportPostBody
import com.dorsalia.module.main.bbs.bean.RequestResBean
import com.dorsalia.module.main.bbs.helper.PostBbsAvatarPictureHelper
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.net.http.HttpClientFactory
import com.dorsalia.module.main.url.UrlConstants

import retrofit2.Call

object ForumRepository {

  private val api: ForumApi

  /**
   * Kotlin runs this init once, on first access to ForumRepository, so every method below reuses
   * the same Retrofit service.
   */
  init {
    api = HttpClientFactory
      .createRetrofit(ServerUrls.BASE_SPARE_URL, true)
      .create(ForumApi::class.java)
  }

  /**
   * 按类型获取帖子列表，pageNum 默认1，pageSize 默认 10
   * */
  fun getPosts(
    type: String,
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    // The sign is produced from exactly the keys put here, so getPosts("x") signs type=x,
    // pageNum=1 and pageSize=10 from the defaults. @IntRange on pageSize is only a lint check; a
    // value outside 1..50 still reaches the server unchanged.
    val params = HttpParams()
    params.putObject("type", type)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    // Each value read from this map by key comes back null if absent, and Retrofit then omits that
    // query parameter.
    val map = ApiClient.getInstance().signParams(params)
    // The arguments are positional and all typed Any?, so they must follow each interface
    // signature: nonce before timestamp here and in getPersonalPosts, timestamp first in the other
    // list methods.
    return api.getPosts(type, pageNum, pageSize, map["nonce_str"], map["timestamp"], map["sign"])
  }

  /**
   *
   * 获取最新帖子的信息，pageSize 1到50，默认十条
   * */
  fun getLatestPosts(
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    val params = HttpParams()
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.getLatestPosts(pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 获取热门帖子信息，pageNum，pageSize默认值同最新
   * */
  fun getHotPosts(
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    val params = HttpParams()
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    Logger.logVerbose("test_params", "time:" + hashMap["timestamp"] + ",nonceStr:" + hashMap["nonce_str"] + ",sign:" + hashMap["sign"])
    return api.getHotPosts(pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 请求个人帖子信息，authorId,pageNum 默认1，pageSize 默认 10
   * */
  fun getPersonalPosts(
    authorId: String,
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    val params = HttpParams()
    params.putObject("authorId", authorId)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val map = ApiClient.getInstance().signParams(params)
    return api.getPersonalPosts(authorId, pageNum, pageSize, map["nonce_str"], map["timestamp"], map["sign"])
  }

  /**
   * 搜索帖子
   * */
  fun searchPosts(
    keyword: String,
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    val params = HttpParams()
    params.putObject("keyword", keyword)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    Logger.logVerbose("test_params", "time:" + hashMap["timestamp"] + ",nonceStr:" + hashMap["nonce_str"] + ",sign:" + hashMap["sign"])
    return api.searchPosts(keyword, pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 按标签搜索帖子
   * */
  fun searchPostsByTag(
    keyword: String,
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseResponse<PostListResult>> {
    val params = HttpParams()
    params.putObject("keyword", keyword)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    Logger.logVerbose("test_params", "time:" + hashMap["timestamp"] + ",nonceStr:" + hashMap["nonce_str"] + ",sign:" + hashMap["sign"])
    return api.searchPostsByTag(keyword, pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  suspend fun getPostLabels(): BaseResponse<PostLabelBeanV2> {
    // Unsigned; the tag list comes from a full URL held in UrlConstants rather than from a path on
    // the base URL.
    return api.getPostLabels(UrlConstants.forumTagsUrl)
  }

  /**
   * 获取评论列表，默认值，sort，pageNum，pageSize
   * */
  fun getPostComments(
    postId: String,
    sort: String = "time",
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseCommentResponse<PostCommentBean>> {
    // sort defaults to time and is signed too, so getPostComments(id, pageNum = 3) signs postId,
    // sort=time, pageNum=3 and pageSize=10.
    val params = HttpParams()
    params.putObject("postId", postId)
    params.putObject("sort", sort)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.getPostComments(postId, sort, pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"],
      hashMap["sign"])
  }

  /**
   * 获取子评论，默认值，sort，pageNum，pageSize
   * */
  fun getChildComments(
    parentId: String,
    sort: String = "time",
    pageNum: Int = 1,
    @IntRange(from = 1L, to = 50L) pageSize: Int = 10
  ): Call<BaseCommentResponse<PostSecondCommentBean>> {
    // The parent comment id is signed under parentId and passed as the interface's replyId
    // argument, which Retrofit sends as the parentId query.
    val params = HttpParams()
    params.putObject("parentId", parentId)
    params.putObject("sort", sort)
    params.putObject("pageNum", pageNum)
    params.putObject("pageSize", pageSize)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.getChildComments(parentId, sort, pageNum, pageSize, hashMap["timestamp"], hashMap["nonce_str"],
      hashMap["sign"])
  }


  /**
   * 获取创作时的图片token
   * */
  suspend fun getUploadPictureToken() = api.getUploadPictureToken()

  /**
   * 提交评论
   * */
  fun postComment(
    pictures: String,
    postId: String,
    comment: String
  ): Call<BaseResponse<CommentResultBean>> {
    val params = HttpParams()
    params.putObject("postId", postId)
    params.putObject("comment", comment)
    // An empty pictures string is left out of the signed set, while the form field is still passed
    // through to ForumApi.
    if (pictures.isNotEmpty()) {
      params.putObject("pictures", pictures)
    }
    val hashMap = ApiClient.getInstance().signParams(params)
    Logger.logVerbose("test_params", "" + hashMap["timestamp"] + ":" + hashMap["nonce_str"] + ":" + hashMap["sign"])
    return api.postComment(pictures, postId, comment, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 创建帖子
   * */
  suspend fun createPost(
    pictures: String?, text: String?,
    tags: String?, isSets: String?,
    setsNickname: String?, setsDescribe: String?
  ): BaseResponse<PostBbsAvatarPictureHelper.PostSuccessBean> {
    val params = HttpParams()
    params.putObject("pictures", pictures)
    params.putObject("tags", tags)
    params.putObject("isSets", isSets)
    // text is signed only when non-null and non-empty, while the two series fields only need to be
    // non-null. For example, text = "" with setsNickname = "" signs setsNickname but not text.
    text?.takeIf { it.isNotEmpty() }?.run {
      params.putObject("text", this)
    }
    setsNickname?.let {
      params.putObject("setsNickname", it)
    }
    setsDescribe?.let {
      params.putObject("setsDescribe", it)
    }
    val hashMap = ApiClient.getInstance().signParams(params)
    // All six values are passed on unchanged, and Retrofit omits the null ones from the form body.
    return api.createPost(
      pictures,
      text,
      tags,
      isSets,
      setsNickname,
      setsDescribe,
      hashMap["timestamp"],
      hashMap["nonce_str"],
      hashMap["sign"]
    )
  }

  /**
   * 回复评论/子评论
   * */
  fun replyComment(
    postId: String,
    at: String,
    parentId: String,
    replyId: String,
    comment: String,
    pictures: String
  ): Call<BaseResponse<CommentResultBean>> {
    val params = HttpParams()
    params.putObject("postId", postId)
    params.putObject("at", at)
    params.putObject("parentId", parentId)
    params.putObject("comment", comment)
    // pictures and replyId are signed only when non-empty, so a call with both empty signs just
    // postId, at, parentId and comment.
    if (pictures.isNotEmpty()) {
      params.putObject("pictures", pictures)
    }
    if (replyId.isNotEmpty()) {
      params.putObject("replyId", replyId)
    }
    val hashMap = ApiClient.getInstance().signParams(params)
    // The arguments are reordered to the interface order, which puts replyId before comment and
    // pictures after it.
    return api.replyComment(postId, at, parentId, replyId, comment, pictures, hashMap["timestamp"], hashMap["nonce_str"],
      hashMap["sign"])
  }

  /**
   * 删除帖子
   * */
  fun removePost(id: String?): Call<BaseResponse<BaseEmptyBean>> {
    val params = HttpParams()
    // A null id still goes to signParams and to the form call; Retrofit drops a null field from
    // the body.
    params.putObject("id", id)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.removePost(id, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 举报评论
   * */
  fun reportComment(commentId: String, type: String, reason: String?): Call<RequestResBean> {
    val params = HttpParams()
    params.putObject("commentId", commentId)
    params.putObject("type", type)
    // reason is signed only when it has text, but the body below carries it whatever its value,
    // including null or empty.
    if (!reason.isNullOrEmpty()) {
      params.putObject("reason", reason)
    }
    val hashMap = ApiClient.getInstance().signParams(params)
    // The signature values travel inside the body rather than as query parameters.
    val body = ReportCommentBody(commentId, type, reason, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
    return api.reportComment(body)
  }

  /**
   * 举报帖子
   * */
  fun reportPost(postId: String, type: String, reason: String?): Call<RequestResBean> {
    val params = HttpParams()
    params.putObject("postId", postId)
    params.putObject("type", type)
    if (!reason.isNullOrEmpty()) {
      params.putObject("reason", reason)
    }
    val hashMap = ApiClient.getInstance().signParams(params)
    // Same pattern as reportComment, keyed by postId.
    val body = ReportPostBody(postId, type, reason, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
    return api.reportPost(body)
  }

  /**
   * 关注用户
   * */
  fun followUser(uid: String): Call<BaseResponse<BaseEmptyBean>> {
    // Nothing is signed here; the uid goes straight into the URL path.
    return api.followUser(uid)
  }


  /**
   * 收藏帖子
   * */
  fun starPost(postId: String): Call<BaseResponse<BaseEmptyBean>> {
    val params = HttpParams()
    // Signed under the key id, which is also the query name the interface sends the post id under.
    params.putObject("id", postId)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.starPost(postId, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 点赞帖子
   * */
  fun likePost(postId: String): Call<BaseResponse<BaseEmptyBean>> {
    val params = HttpParams()
    params.putObject("id", postId)
    val hashMap = ApiClient.getInstance().signParams(params)
    return api.likePost(postId, hashMap["timestamp"], hashMap["nonce_str"], hashMap["sign"])
  }

  /**
   * 获取评论图片token
   * */
  suspend fun getCommentPictureToken(): BaseResponse<out UploadFilesParamsBean> {
    // Unsigned; the decoded body is returned directly, and Retrofit throws if the request fails.
    return api.getCommentPictureToken()
  }

  /**
   * 获取投稿开关配置
   * */
  fun getPostConfig(): Call<ContributePostToggleBean> {
    // The config URL is a fixed path appended to ServerUrls.baseUrl, and @Url makes Retrofit use
    // it in place of the spare base URL the service was built with.
    val url = ServerUrls.baseUrl + "butterfly/pure/bbs_post_config.json"
    return api.getPostConfig(url)
  }
}
