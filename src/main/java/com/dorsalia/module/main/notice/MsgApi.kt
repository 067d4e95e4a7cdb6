/*
 * Singleton client for post, comment-thread and notice requests that delegates every call to a
 * Retrofit-built MsgService. The wrapper methods first sign their id arguments through signParams,
 * then read timestamp, nonce_str and sign from the result and pass them with the same ids to the
 * matching delegating override. fetchUnreadCount and loadNoticeList forward their arguments
 * without signing.
 */
package com.dorsalia.module.main.notice

import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.module.main.ConstantString
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.net.http.HttpClientFactory

object MsgApi : MsgService {
    /**
     * Built once, when MsgApi is first accessed, and shared by every request below.
     */
    private val service: MsgService = HttpClientFactory
        .createRetrofit(ConstantString.BASE_SPARE_URL, true)
        .create(MsgService::class.java)

    // Builds the request parameters and returns them together with timestamp, nonce_str and sign.
    private fun signParams(vararg pairs: Pair<String, Any?>): HashMap<String, Any?> {
        val params = HttpParams()
        pairs.forEach { (k, v) -> params.putObject(k, v) }
        // The map ApiClient returns is handed back as-is; callers read its timestamp, nonce_str
        // and sign entries.
        val sign = ApiClient.getInstance().signParams(params)
        sign["timestamp"]
        sign["nonce_str"]
        sign["sign"]
        return sign
    }

    override suspend fun loadPost(
        postId: String,
        timestamp: Any?,
        nonce: Any?,
        sign: Any?
    ): Result2<OriginPost> = service.loadPost(postId, timestamp, nonce, sign)

    override suspend fun loadParentCommentList(
        commentId: String,
        timestamp: Any?,
        nonce: Any?,
        sign: Any?
    ): Result2<CommentThreadBean> = service.loadParentCommentList(commentId, timestamp, nonce, sign)

    suspend fun getFirstComment(commentId: String): Result2<CommentThreadBean> {
        // Only commentId is signed, and it is the same value sent as the request's commentId.
        val s = signParams("commentId" to commentId)
        val timestamp = s["timestamp"]
        val nonce = s["nonce_str"]
        val sign = s["sign"]
        return loadParentCommentList(commentId, timestamp, nonce, sign)
    }

    suspend fun getOriginPost(postId: String): Result2<OriginPost> {
        val s = signParams("postId" to postId)
        val timestamp = s["timestamp"]
        val nonce = s["nonce_str"]
        val sign = s["sign"]
        return loadPost(postId, timestamp, nonce, sign)
    }

    suspend fun postReadByType(type: String, id: String): Result2<Any> {
        // Both id and type are signed here, matching the two values markNoticesRead sends.
        val s = signParams("id" to id, "type" to type)
        val timestamp = s["timestamp"]
        val nonce = s["nonce_str"]
        val sign = s["sign"]
        return markNoticesRead(type, id, timestamp, nonce, sign)
    }

    override suspend fun markNoticesRead(
        type: String,
        id: String,
        timestamp: Any?,
        nonce: Any?,
        sign: Any?
    ): Result2<Any> = service.markNoticesRead(type, id, timestamp, nonce, sign)

    /**
     * Unlike the wrappers above, this call and loadNoticeList pass no signing fields.
     */
    override suspend fun fetchUnreadCount(): Result2<UnReadDataBean> = service.fetchUnreadCount()

    override suspend fun loadNoticeList(type: String, pageNum: Int): Result2<NoticeDataBean> =
        service.loadNoticeList(type, pageNum)
}
