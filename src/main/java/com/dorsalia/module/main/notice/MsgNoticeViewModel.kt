/*
 * Drives the message-notice screens by running MsgApi requests in viewModelScope and publishing
 * their results through LiveData fields that the UI observes. Every public loader goes through the
 * shared launch helper. That helper runs the request on the Default dispatcher, hands any thrown
 * error to a per-call callback on the main thread, and clears the shared loading flag whether the
 * block finishes or fails. List loaders turn failures into a Result2 carrying only the message,
 * while the detail loaders throw on an unsuccessful response so the same error path shows a toast.
 * typeName maps the integer message type to a request string before each typed call.
 */
package com.dorsalia.module.main.notice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bbs.bean.Post
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MsgNoticeViewModel : ViewModel() {
    /**
     * Shared by all loaders; it starts false and is reset after each launch call, but only
     * getOriginPost and getSecondComment set it to true.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val unreadList = MutableLiveData<Result2<UnReadDataBean>>()
    val unreadDetailList = MutableLiveData<Result2<NoticeDataBean>>()
    val announcements = MutableLiveData<Result2<NoticeDataBean>>()
    val messages = MutableLiveData<Result2<NoticeDataBean>>()

    val post=MutableLiveData<Post>()

    val secondComment=MutableLiveData<CommentThreadBean>()
    val originPost=MutableLiveData<Post>()

    fun startLoading() {
        loading.postValue(true)
    }

    fun stopLoading() {
        loading.postValue(false)
    }

    /**
     * The handler catches errors only because it is installed on the root coroutine; stopLoading
     * runs on both the success and failure paths, so a block that calls startLoading needs no
     * cleanup of its own.
     */
    fun launch(
        exception: (Throwable) -> Unit,
        block: suspend () -> Unit,
    ) {
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger.logVerbose(LOG_TAG, "throwable:$throwable")
            // The callback may touch the UI, as the toast callbacks do, so it is moved to the main
            // thread rather than run where the failure happened.
            viewModelScope.launch(Dispatchers.Main) {
                exception(throwable)
            }
            stopLoading()
        }

        viewModelScope.launch(Dispatchers.Default + handler) {
            block()
            stopLoading()
        }

    }

    /**
     * 获取未读消息
     */
    fun loadUnreadList() {
        launch({
            unreadList.postValue(Result2(msg = it.message.toString()))
        }) {
            unreadList.postValue(MsgApi.fetchUnreadCount())
        }
    }

    /**
     * 公告列表
     */
    fun getAnnouncements() {
        launch({
            announcements.postValue(Result2(msg = it.message.toString()))
        }) {

            announcements.postValue(
                MsgApi.loadNoticeList(
                    "broadcast",
                    1
                )
            )
        }
    }

    /**
     * 私信列表
     */
    fun getMessages() {
        launch({
            messages.postValue(Result2(msg = it.message.toString()))
        }) {
            messages.postValue(
                MsgApi.loadNoticeList(
                    "privateLetter",
                    1
                )
            )
        }
    }

    /**
     * Maps 4, 5, 1 and 2 to their named types; any other value, such as 3 or 0, falls through to
     * "comment".
     */
    private fun typeName(type: Int): String {
        return when (type) {
            4 -> {
                "broadcast"
            }
            5 -> {
                "privateLetter"
            }
            1->{
                "like"
            }
            2->{
                "star"
            }
            else -> {
                "comment"
            }
        }
    }

    fun getUnreadDetailListByType(type: Int, page: Int = 1) {
        launch({
            unreadDetailList.postValue(Result2(msg = it.message.toString()))
        }) {
            val r = MsgApi.loadNoticeList(
                typeName(type),
                page
            )
            // Overwrites each item's type with the integer that was passed in, not the request
            // string.
            r.data?.list?.forEach {
                // 列表项记录请求时的消息类型
                it.type=type
            }
            r.data?.list?.let {
                // Empty or single-item lists need no ordering, so sorting is skipped.
                if (it.size<=1){
                    return@let
                }
                // Sorts newest first: sendTime values 10, 30, 20 become 30, 20, 10.
                it.sortWith { a, b ->
                    b.sendTime.compareTo(a.sendTime)
                }
            }
            unreadDetailList.postValue(r)
        }
    }

    /**
     * 标记消息已读
     */
    fun postReadByType(type: Int, id: String) {
        launch({
            Logger.logVerbose(
                LOG_TAG,
                "postReadByType:${it.message}"
            )
        }) {
            // The result is only logged; no LiveData is updated on either success or failure.
            val r = MsgApi.postReadByType(
                typeName(type),
                id
            )
            Logger.logVerbose(LOG_TAG, "postReadByType:$r")
        }
    }

    /**
     * 获取某条帖子详情
     */
    fun getOriginPost(postId:String){
        launch({
            ToastUtils.show(it.message.toString())
        }) {
            startLoading()
            val r =
                MsgApi.getOriginPost(postId)
            Logger.logVerbose(LOG_TAG, "getOriginPost:$r")
            // A non-success response becomes an exception, so the launch error path shows r.msg as
            // a toast and stopLoading clears the flag.
            if (r.isSuccess()) {
                val postBean=r.data!!.post
                // Each picture list is rebuilt with every stored path prefixed by the same base
                // string; originPost then publishes this same modified post object.
                postBean.pictures=ArrayList(postBean.pictures.map {
                    "https://elf-deco.img.dorsalia.com/$it"
                })
                postBean.previewPictures=ArrayList(postBean.previewPictures.map {
                    "https://elf-deco.img.dorsalia.com/$it"
                })
                postBean.thumbPictures=ArrayList(postBean.thumbPictures.map {
                    "https://elf-deco.img.dorsalia.com/$it"
                })
                originPost.postValue(r.data!!.post)
            } else {
                throw Exception(r.msg.toString())
            }
        }
    }

    /**
     * 二级评论所属的根评论
     */
    fun getSecondComment(commentId:String){
        launch({
            ToastUtils.show(it.message.toString())
        }) {
            startLoading()
            val r =
                MsgApi.getFirstComment(commentId)
            Logger.logVerbose(LOG_TAG, "getFirstComment:$r")
            if (r.isSuccess()) {
                // The parent's pictures and every child's pictures get a base-string prefix before
                // the whole response data is posted.
                val parentComment = r.data!!.parentComment
                parentComment.pictures = ArrayList(r.data!!.parentComment.pictures.map {
                    "https://elf.static.dorsalia.com/$it"
                })
                r.data?.childComments?.forEach { childComment ->
                    childComment.pictures = ArrayList(childComment.pictures.map {
                        "https://elf.static.dorsalia.com/$it"
                    })
                }

                secondComment.postValue(r.data)

            } else {
                throw Exception(r.msg.toString())
            }
        }
    }

    companion object {
        private const val LOG_TAG = "MsgNoticeViewModel"
    }
}
