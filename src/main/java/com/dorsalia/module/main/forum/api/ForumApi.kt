/*
 * Declares the Retrofit endpoints for the forum: paged post lists and searches, comments and
 * replies, creating, removing, reporting, starring and liking posts, following users, and fetching
 * upload tokens, tag lists and a posting config. Most methods take a nonce_str, timestamp and sign
 * triple that the caller computes first. GET requests send it as query parameters and form-encoded
 * POSTs as fields, while the two report endpoints carry it inside their body object. Methods
 * returning Call do nothing until the caller executes or enqueues them; the suspend methods run
 * the request when awaited and return the decoded body directly.
 */
package com.dorsalia.module.main.forum.api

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
import com.dorsalia.module.main.net.http.NetworkMarker

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ForumApi : NetworkMarker {

  /**
   * The three signature parameters are typed Any? because they come straight from a signing map.
   * Retrofit turns each into a string and drops any query parameter whose value is null.
   */
  @GET("/panda/forum/get/posts")
  fun getPosts(
    @Query("type") type: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("nonce_str") nonceStr: Any?,
    @Query("timestamp") timestamp: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>

  /**
   * Unlike the others, this path has no leading slash, so Retrofit resolves it relative to the
   * base URL's path instead of the host root. Its timestamp comes before nonce_str, as in most
   * methods here except getPosts and getPersonalPosts; all three are Any?, so a swapped argument
   * still compiles.
   */
  @GET("panda/forum/get/latest/posts")
  fun getLatestPosts(
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>

  @GET("/panda/forum/get/personal/posts")
  fun getPersonalPosts(
    @Query("authorId") authorId: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("nonce_str") nonceStr: Any?,
    @Query("timestamp") timestamp: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>

  @GET("/panda/forum/search/post")
  fun searchPosts(
    @Query("keyword") tag: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>


  @GET
  fun getPostConfig(@Url url: String): Call<ContributePostToggleBean>

  @GET("/panda/forum/search/tags/post")
  fun searchPostsByTag(
    @Query("keyword") keyword: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>

  @GET("/panda/forum/get/hot/posts")
  fun getHotPosts(
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<PostListResult>>

  /**
   * Being a suspend function, this returns the decoded body and throws on a non-2xx response
   * instead of handing back a Call.
   */
  @GET
  suspend fun getPostLabels(
    @Url url: String
  ): BaseResponse<PostLabelBeanV2>

  @GET("/panda/forum/get/post/comment")
  fun getPostComments(
    @Query("postId") postId: String,
    @Query("sort") sort: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseCommentResponse<PostCommentBean>>

  /**
   * The server's parentId query is filled from the replyId parameter; the repository passes the
   * parent comment id into it.
   */
  @GET("/panda/forum/get/child/comment")
  fun getChildComments(
    @Query("parentId") replyId: String,
    @Query("sort") sort: String,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseCommentResponse<PostSecondCommentBean>>

  /**
   * Retrofit leaves null fields out of the form body, so a post without text or series details
   * sends only the fields that were supplied.
   */
  @FormUrlEncoded
  @POST("/panda/forum/post/new")
  suspend fun createPost(
    @Field("pictures") picture: String?,
    @Field("text") text: String?,
    @Field("tags") label: String?,
    @Field("isSets") isSets: String?,
    @Field("setsNickname") setsNickname: String?,
    @Field("setsDescribe") setsDescribe: String?,
    @Field("timestamp") timestamp: Any?,
    @Field("nonce_str") nonceStr: Any?,
    @Field("sign") sign: Any?
  ): BaseResponse<PostBbsAvatarPictureHelper.PostSuccessBean>

  @FormUrlEncoded
  @POST("/panda/forum/post/comment")
  fun postComment(
    @Field("pictures") picture: String,
    @Field("postId") postId: String,
    @Field("comment") comment: String,
    @Field("timestamp") timestamp: Any?,
    @Field("nonce_str") nonceStr: Any?,
    @Field("sign") sign: Any?
  ): Call<BaseResponse<CommentResultBean>>

  @FormUrlEncoded
  @POST("/panda/forum/remove/post")
  fun removePost(
    @Field("id") id: String?,
    @Field("timestamp") timestamp: Any?,
    @Field("nonce_str") nonceStr: Any?,
    @Field("sign") sign: Any?
  ): Call<BaseResponse<BaseEmptyBean>>

  /**
   * No form fields here; the body object carries the id, report type, optional reason and the
   * three signature values.
   */
  @POST("/panda/forum/report/post")
  fun reportPost(@Body post: ReportPostBody): Call<RequestResBean>

  @POST("/panda/forum/report/comment")
  fun reportComment(@Body comment: ReportCommentBody): Call<RequestResBean>

  @FormUrlEncoded
  @POST("/panda/forum/post/reply/comment")
  fun replyComment(
    @Field("postId") postId: String,
    @Field("at") at: String,
    @Field("parentId") parentCommentId: String,
    @Field("replyId") replyId: String,
    @Field("comment") replyMessage: String,
    @Field("pictures") pictureUrls: String,
    @Field("timestamp") timestamp: Any?,
    @Field("nonce_str") nonceStr: Any?,
    @Field("sign") sign: Any?
  ): Call<BaseResponse<CommentResultBean>>

  /**
   * The user id is substituted into the path, no signature is sent, and the path sits outside the
   * forum prefix.
   */
  @GET("/panda/countdown/v3/adr/mark/follow/{uid}")
  fun followUser(@Path("uid") uid: String): Call<BaseResponse<BaseEmptyBean>>

  /**
   * Star and like are plain GETs keyed by post id whose payload type is empty, so success can only
   * be read from the response wrapper.
   */
  @GET("/panda/forum/mark/star")
  fun starPost(
    @Query("id") postId: String,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<BaseEmptyBean>>

  @GET("/panda/forum/mark/like")
  fun likePost(
    @Query("id") postId: String,
    @Query("timestamp") timestamp: Any?,
    @Query("nonce_str") nonceStr: Any?,
    @Query("sign") sign: Any?
  ): Call<BaseResponse<BaseEmptyBean>>

  /**
   * The out projection lets the response hold any subtype of UploadFilesParamsBean; this token is
   * for comment pictures, the next one for post pictures.
   */
  @GET("/panda/token/android/forum/comment/picture")
  suspend fun getCommentPictureToken(): BaseResponse<out UploadFilesParamsBean>

  @GET("/panda/token/android/forum/upload/picture")
  suspend fun getUploadPictureToken(): BaseResponse<out UploadFilesParamsBean>
}
