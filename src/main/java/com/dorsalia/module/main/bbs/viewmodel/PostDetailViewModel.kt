/*
 * Holds the state of a forum post detail screen and runs its actions: loading comment pages,
 * posting a new top-level comment, and toggling like, collect and follow on the current post. Each
 * toggle follows the same path: loadingLiveData goes true, a submitter sends the post's current
 * flag, and its callback turns loading off, updates the shared Post, pushes it into postLiveData
 * and posts an Event carrying the post and postSource to EventManager. The comments list backs
 * commentAdapter, and each change this class makes to the list is followed by a matching adapter
 * notify call. `post` must be assigned before any loading, posting or toggling method runs. When
 * commentAdapter is null, the list still changes but no notifications are sent.
 */
package com.dorsalia.module.main.bbs.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.VideoAdListener
import com.dorsalia.module.main.ad.loader.AdTtSdkLoader
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.bbs.bean.BaseCommentResponse
import com.dorsalia.module.main.bbs.bean.FirstCommentBean
import com.dorsalia.module.main.bbs.bean.Post
import com.dorsalia.module.main.bbs.bean.PostCommentBean
import com.dorsalia.module.main.bbs.bean.PostCommentSpeakerBean
import com.dorsalia.module.main.bbs.callback.comment.ReplyCommentHelper
import com.dorsalia.module.main.bbs.fragment.PostReportFragment
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity
import com.dorsalia.module.main.bbs.ui.activity.SecondCommentActivity
import com.dorsalia.module.main.bbs.ui.dialog.CommentDialogFragment
import com.dorsalia.module.main.bbs.ui.dialog.ReplyTipDialog
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.forum.report.post.ReportCallback as CollectCallback
import com.dorsalia.module.main.forum.report.post.ReportSubmitter as CollectRequester
import com.dorsalia.module.main.forum.report.plugin.ReportCallback as FollowCallback
import com.dorsalia.module.main.forum.report.plugin.ReportSubmitter as FollowRequester
import com.dorsalia.module.main.forum.report.combined.ReportCallback as LikeCallback
import com.dorsalia.module.main.forum.report.combined.ReportSubmitter as LikeRequester
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.manager.UserManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDetailViewModel : ViewModel() {

    /**
     * Set to true in onAdClose of showDownloadAd; nothing in this class reads it or resets it.
     */
    var pendingRefresh: Boolean = false
    /**
     * Last page accepted by loadComments; each new response's pageNum is compared with this one so
     * that a page arriving twice is not appended again.
     */
    var lastCommentPage: PostCommentBean? = null
    var refreshing = false

    /**
     * Falls back to an empty string when no user is signed in, so callers always get a non-null
     * value.
     */
    val currentUid: String
        get() = if (UserManager.getInstance().userInfo != null)
            UserManager.getInstance().userInfo!!.uid
        else
            ""
    /**
     * Local mirrors of the like and collect state, written only by applyPraise and applyCollect
     * after a server result arrives.
     */
    var praised = false
    var collected = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and every
     * request method reads it.
     */
    lateinit var post: Post
    /**
     * Sent as arg1 of every Event this class posts.
     */
    var postSource = 0
    val dataLiveData = MutableLiveData<Boolean>()
    val emptyLiveData = MutableLiveData<Boolean>()
    /**
     * Backing list for commentAdapter: a locally posted comment goes in at index 0, and server
     * pages are appended at the end.
     */
    val comments = mutableListOf<FirstCommentBean>()
    var keyword: String? = ""
    val postLiveData = MutableLiveData<Post>()
    val commentCountLiveData = MutableLiveData<Int>()
    /**
     * Set to 1 once the download ad has loaded.
     */
    val adStateLiveData = MutableLiveData<Int>()
    /**
     * Set to 0 after a comment posts successfully and to 1 after it fails.
     */
    val commentStateLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /** The report dialog's page: 1 reasons, 2 other reason, 3 copy. */
    val reportPage = MutableLiveData<Int>()
    val reportEvent = MutableLiveData<Int>()
    val replyCountLiveData = MutableLiveData<Int>()
    val pictureUrls: MutableList<String> = arrayListOf()
    val adCloseLiveData = MutableLiveData<Boolean>()
    var commentAdapter: BaseRecyclerAdapter<FirstCommentBean>? = null

    /**
     * A true result calls post.toPraise and a false one calls cancelPraise. Either way the post is
     * republished and event 1609 is sent. A toast is shown only when showToast is set.
     */
    private fun applyPraise(isPraise: Boolean, showToast: Boolean) {
        if (isPraise) {
            post.toPraise()
            if (showToast) {
                ToastUtils.show("点赞成功")
            }
            praised = true
        } else {
            post.cancelPraise()
            praised = false
            if (showToast) {
                ToastUtils.show("取消点赞")
            }
        }

        // The same Post instance is reassigned, and observers still fire because setValue
        // dispatches on every call.
        postLiveData.value = post
        val event = Event.obtain()
        event.type = 1609
        event.data = post
        event.arg1 = postSource
        EventManager.post(event)
    }

    /**
     * Adds the comment from local data after the server has accepted it, so no reload is needed. A
     * signed-in user is required: the !! throws when userInfo is null, and uid.toInt throws
     * NumberFormatException when the uid is not numeric.
     */
    private fun insertComment(commentText: String, commentId: String, picturesPath: List<String>) {
        post.addComment()

        val userInfo: NewElfUserInfoDetailBean = UserManager.getInstance().userInfo!!
        val bean = FirstCommentBean(
            postId = post.id,
            commentId = commentId,
            comment = commentText,
            pictures = picturesPath,
            time = System.currentTimeMillis().toString(),
            speaker = PostCommentSpeakerBean(
                uid = userInfo.uid.toInt(),
                username = userInfo.nickName,
                isVip = userInfo.isVip,
                avatar = userInfo.avatarUrl
            ),
            childCount = 0
        )
        // Inserting at index 0 and notifying only position 0 shows the new comment at the top
        // without rebinding the other rows.
        comments.add(0, bean)
        commentAdapter?.notifyItemInserted(0)
        val event = Event.obtain()
        event.type = 1618
        event.data = post
        event.arg1 = postSource
        EventManager.post(event)

        if (comments.size > 0) {
            emptyLiveData.value = false
        }
    }

    /**
     * Works like applyPraise, but sends event 1616, always shows a toast, and updates `collected`.
     */
    private fun applyCollect(isCollect: Boolean) {
        if (isCollect) {
            post.toCollect()
            ToastUtils.show("收藏成功")
            collected = true
        } else {
            post.cancelCollect()
            collected = false
            ToastUtils.show("取消收藏")
        }

        postLiveData.value = post
        val event = Event.obtain()
        event.type = 1616
        event.data = post
        event.arg1 = postSource
        EventManager.post(event)
    }

    /**
     * Fetches one page of 20 comments asynchronously and appends it to comments. listener.onFinish
     * is called after both success and failure, so the caller's refresh state can always end. A
     * response without a comment list appends nothing but still reaches onFinish.
     */
    fun loadComments(page: Int, listener: BbsPostDetailActivity.OnFinishListener?) {
        commentAdapter?.notifyDataSetChanged()
        ForumRepository.getPostComments(
            postId = post.id,
            pageNum = page,
            pageSize = 20
        ).enqueue(object : Callback<BaseCommentResponse<PostCommentBean>> {
            override fun onResponse(
                call: Call<BaseCommentResponse<PostCommentBean>>,
                response: Response<BaseCommentResponse<PostCommentBean>>
            ) {
                response.body()?.data?.comments?.let { commentsList ->
                    // The same page arrived again; skip it
                    if (response.body()?.data?.pageNum == lastCommentPage?.pageNum) {
                        // return@let leaves only the let block, so the empty-state update and
                        // onFinish below still run for a duplicate page.
                        return@let
                    }

                    lastCommentPage = response.body()?.data

                    val postCount = comments.size
                    val nextDataCount = commentsList.size

                    var totalCount = 0

                    // Comments whose speaker avatar is empty are skipped, so totalCount can be
                    // smaller than nextDataCount. For example, a page of 20 with 3 empty avatars
                    // appends 17.
                    for (i in 0 until nextDataCount) {
                        if (commentsList[i].speaker.avatar.isNotEmpty()) {
                            Logger.logInfo("BbsPostDetailActivity", "头像" + commentsList[i].speaker.avatar)
                            comments.add(commentsList[i])
                            totalCount++
                        }
                    }

                    if (totalCount > 0) {
                        if (postCount > 0) {
                            // With 20 rows already shown and 17 added, row 19 (the old last row)
                            // is rebound and the range 20 to 36 is inserted.
                            commentAdapter?.notifyItemChanged(postCount - 1)
                        }
                        commentAdapter?.notifyItemRangeInserted(postCount, totalCount)
                    }
                }

                Logger.logInfo("BbsPostDetailActivity", "请求评论" + response.body())
                // This only ever clears the empty state; nothing in this class sets emptyLiveData
                // to true.
                if (comments.size > 0) {
                    emptyLiveData.value = false
                }
                listener?.onFinish()
            }

            override fun onFailure(call: Call<BaseCommentResponse<PostCommentBean>>, t: Throwable) {
                Logger.logInfo("BbsPostDetailActivity", "请求评论" + t.message)
                listener?.onFinish()
            }
        })
    }

    /**
     * position must be a valid index into comments, and context must be a BaseActivity, otherwise
     * the cast throws ClassCastException.
     */
    fun showReplyDialog(context: Context, position: Int) {
        val bean = comments[position]
        val dialog = ReplyTipDialog(bean.speaker.username, bean.comment)
        dialog.setOnReplyOriginPosterListener(ReplyTipListener(context, bean))
        dialog.show((context as BaseActivity).supportFragmentManager, "ReplyCommentTipDialog")
    }

    /**
     * Only the loaded and closed callbacks act. A load sets adStateLiveData to 1, and a close sets
     * pendingRefresh and adCloseLiveData. A failure or video error changes no state here.
     */
    fun showDownloadAd(context: Context) {
        AdTtSdkLoader(context, "TT_SDK", "下载帖子图片", "YOUR_TT_APP_ID", "YOUR_TT_CODE_ID", true, object : VideoAdListener {
            override fun onAdShow() {
            }

            override fun onAdLoaded() {
                Logger.logInfo("PicDownloadUtil", "onAdShow")
                adStateLiveData.value = 1
            }

            override fun onAdVideoBarClick() {
            }

            override fun onAdFailed(message: String) {
            }

            override fun onSkippedVideo() {
            }

            override fun onAdClose() {
                pendingRefresh = true
                adCloseLiveData.value = true
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError(message: String) {
            }

            override fun onVideoCached() {
            }
        }).load()
    }

    /**
     * On submit, ReplyCommentHelper sends the text and picture paths for this post. onStart turns
     * loading on. onSuccess inserts the comment locally before setting commentStateLiveData to 0.
     * onError shows the message and sets the state to 1.
     */
    fun showCommentDialog(context: Context) {
        CommentDialogFragment(true, "", "").apply {
            setOnCommentListener(object : CommentDialogFragment.CommentListener {
                override fun onCommentSubmit(commentText: String, pictures: List<String>) {
                    ReplyCommentHelper().apply {
                        setPostComment(true)
                        setPostId(post.id)
                        setCommentText(commentText)
                        setLocalPaths(pictures)
                        setListener(object : ReplyCommentHelper.ReplyListener {
                            override fun onStart() {
                                loadingLiveData.value = true
                            }

                            override fun onSuccess(commentId: String, picturesPath: List<String>) {
                                loadingLiveData.value = false
                                submitCommentFromCallback(this@PostDetailViewModel, commentText, commentId, picturesPath)
                                commentStateLiveData.value = 0
                            }

                            override fun onError(message: String) {
                                loadingLiveData.value = false
                                ToastUtils.show(message)
                                commentStateLiveData.value = 1
                            }
                        })
                    }.execute()
                }
            })
        }.show((context as BaseActivity).supportFragmentManager, "PostCommentDialog")
    }

    /**
     * The current post.isStar is sent, and the boolean result is treated as the new state: true
     * collects and false uncollects. Request errors go to onError, which leaves the post
     * unchanged.
     */
    fun toggleStar() {
        loadingLiveData.value = true
        CollectRequester.submitReport("post", post.id, post.isStar, object : CollectCallback {
            override fun onResult(success: Boolean) {
                loadingLiveData.value = false
                applyCollectFromCallback(this@PostDetailViewModel, success)
            }

            override fun onError(message: String) {
                ToastUtils.show(message)
                loadingLiveData.value = false
            }
        })
    }

    /**
     * Uses the same request and result shape as toggleStar, but handles the result inline, sends
     * event 1617 and keeps no local follow flag. The author uid is sent as a string.
     */
    fun toggleFollow() {
        loadingLiveData.value = true
        FollowRequester.submitReport(
            "post", post.author?.uid.toString(), post.follow, object : FollowCallback {
                override fun onResult(success: Boolean) {
                    loadingLiveData.value = false
                    if (success) {
                        post.toFollow()
                        ToastUtils.show("关注成功")
                    } else {
                        post.cancelFollow()
                        ToastUtils.show("取消关注")
                    }

                    postLiveData.value = post
                    val event = Event.obtain().apply {
                        type = 1617
                        data = post
                        arg1 = postSource
                    }
                    EventManager.post(event)
                }

                override fun onError(message: String) {
                    ToastUtils.show(message)
                    loadingLiveData.value = false
                }
            })
    }

    /**
     * The current post.isLike is sent, and the result goes to applyPraise. showToast is passed
     * through to decide whether a toast appears.
     */
    fun toggleLike(showToast: Boolean) {
        loadingLiveData.value = true
        LikeRequester.submitReport("post", post.id, post.isLike, object : LikeCallback {
            override fun onResult(success: Boolean) {
                loadingLiveData.value = false
                applyPraiseFromCallback(this@PostDetailViewModel, success, showToast)
            }

            override fun onError(message: String) {
                ToastUtils.show(message)
                loadingLiveData.value = false
            }
        })
    }

    /**
     * context must be a BaseActivity for the report dialog and an Activity for the binding check,
     * otherwise the casts throw.
     */
    class ReplyTipListener internal constructor(private val context: Context, private val bean: FirstCommentBean) : ReplyTipDialog.ReplyTipListener {
        override fun onReportClick() {
            val reportFragment = PostReportFragment.newInstance(2, bean.commentId)
            reportFragment.show((context as BaseActivity).supportFragmentManager, "举报评论")
        }

        override fun onReplyClick() {
            // When checkBindingAndPrompt returns false, the second-level comment screen is not
            // opened.
            if (!UserManager.getInstance().checkBindingAndPrompt(context as Activity, context.getResources().getString(R.string.comment_tip))) {
                return
            }

            SecondCommentActivity.startActivity(context, bean.commentId, bean, true)
        }
    }

    /**
     * Forwards to the private methods of the given instance; the anonymous callbacks above call
     * these with this@PostDetailViewModel.
     */
    companion object {
        fun submitCommentFromCallback(viewModel: PostDetailViewModel, commentText: String, commentId: String, picturesPath: List<String>) {
            viewModel.insertComment(commentText, commentId, picturesPath)
        }

        fun applyCollectFromCallback(viewModel: PostDetailViewModel, isCollect: Boolean) {
            viewModel.applyCollect(isCollect)
        }

        fun applyPraiseFromCallback(viewModel: PostDetailViewModel, isPraise: Boolean, showToast: Boolean) {
            viewModel.applyPraise(isPraise, showToast)
        }
    }
}
