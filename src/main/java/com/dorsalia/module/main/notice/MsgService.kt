package com.dorsalia.module.main.notice

import com.dorsalia.module.main.net.http.NetworkMarker
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Notice centre endpoints. Signed calls take timestamp, nonce_str and sign as Any?; Retrofit
 * leaves out a parameter whose value is null.
 */
interface MsgService : NetworkMarker {

    @GET("panda/forum/notice/post")
    suspend fun loadPost(
        @Query("postId") postId: String,
        @Query("timestamp") timestamp: Any?,
        @Query("nonce_str") nonce: Any?,
        @Query("sign") sign: Any?
    ): Result2<OriginPost>

    @GET("panda/forum/notice/parent/comment")
    suspend fun loadParentCommentList(
        @Query("commentId") commentId: String,
        @Query("timestamp") timestamp: Any?,
        @Query("nonce_str") nonce: Any?,
        @Query("sign") sign: Any?
    ): Result2<CommentThreadBean>

    @FormUrlEncoded
    @POST("panda/forum/notice/read")
    suspend fun markNoticesRead(
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("timestamp") timestamp: Any?,
        @Field("nonce_str") nonce: Any?,
        @Field("sign") sign: Any?
    ): Result2<Any>

    @GET("panda/forum/notice/unread")
    suspend fun fetchUnreadCount(): Result2<UnReadDataBean>

    @GET("panda/forum/notice/list")
    suspend fun loadNoticeList(
        @Query("type") type: String,
        @Query("pageNum") pageNum: Int
    ): Result2<NoticeDataBean>
}
