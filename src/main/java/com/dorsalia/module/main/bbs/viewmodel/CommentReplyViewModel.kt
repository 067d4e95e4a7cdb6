/*
 * Runs the reply screen for one first-level comment. It opens the reply and tip dialogs, sends
 * each reply through ReplyCommentHelper and, on success, adds a local copy to secondComments.
 * Every successful reply ends in insertSecondComment, where a negative position targets the first
 * comment and any other value is an index into secondComments. UI state goes out through the
 * loading, childCount and toastMessage LiveData. firstComment must be set before any dialog method
 * runs, since each one dereferences it with !!, and the context given must be a BaseActivity.
 */
package com.dorsalia.module.main.bbs.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.bbs.bean.FirstCommentBean
import com.dorsalia.module.main.bbs.bean.PostCommentSpeakerBean
import com.dorsalia.module.main.bbs.bean.PostSecondCommentBean
import com.dorsalia.module.main.bbs.bean.SecondCommentBean
import com.dorsalia.module.main.bbs.bean.SecondCommentReceiverBean
import com.dorsalia.module.main.bbs.callback.comment.ReplyCommentHelper
import com.dorsalia.module.main.bbs.fragment.PostReportFragment
import com.dorsalia.module.main.bbs.ui.dialog.CommentDialogFragment
import com.dorsalia.module.main.bbs.ui.dialog.ReplyTipDialog
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager

class CommentReplyViewModel : ViewModel() {
    /**
     * Set to true in each helper's onStart and back to false in onError or onSuccess, so it is
     * true while a reply request is running.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Copies firstComment.childCount after each inserted reply, so observers see the new total
     * without reading the bean.
     */
    val childCount = MutableLiveData<Int>()
    val toastMessage = MutableLiveData<String>()

    var cachedText = ""
    var firstComment: FirstCommentBean? = null
    var postSecondComment: PostSecondCommentBean? = null
    /**
     * Kept newest first: local replies are added at index 0, so an index found before a request
     * may be stale by the time the request succeeds.
     */
    val secondComments = mutableListOf<SecondCommentBean>()
    /**
     * May stay null; the list is still updated, just without an adapter notification.
     */
    var adapter: BaseRecyclerAdapter<SecondCommentBean>? = null
    var replying = false

    /**
     * Builds the reply bean from the server's commentId and the current user. With position -1 the
     * receiver is the first comment's speaker and the parent is the first comment. With position 2
     * both come from secondComments[2]. An index outside the list throws.
     */
    private fun insertSecondComment(position: Int, commentId: String, commentText: String, picturesPath: List<String>) {
        val parentId: String
        val speaker = if (position < 0) {
            // 一级评论目标
            parentId = firstComment!!.commentId
            PostCommentSpeakerBean(firstComment!!.speaker.uid, firstComment!!.speaker.username, firstComment!!.speaker.isVip, firstComment!!.speaker.avatar)
        } else {
            // 回复的是评论底下的二级评论
            parentId = secondComments[position].commentId
            secondComments[position].speaker
        }
        val userInfo = UserManager.getInstance().userInfo
        val myself = PostCommentSpeakerBean(userInfo.uid.toInt(), userInfo.nickName, userInfo.isVip, userInfo.avatarUrl)
        val receiver = SecondCommentReceiverBean(speaker.uid, speaker.username, speaker.isVip)
        val first = firstComment!!
        // The time is the device clock in milliseconds as a string, and the root id is always the
        // first comment's id.
        val secondCommentBean = SecondCommentBean(first.postId, commentId, commentText, picturesPath, System.currentTimeMillis().toString(), first.commentId, parentId, myself, receiver)
        // Inserting at 0 and notifying position 0 keep the list and the adapter in step; notifying
        // a different index would misplace rows.
        secondComments.add(0, secondCommentBean)
        adapter?.notifyItemInserted(0)
        // 二级回复总个数加1
        first.childCount = first.childCount + 1
        childCount.value = first.childCount
        toastMessage.value = "回复成功"
        // The event carries the same firstComment instance, with its updated childCount, to
        // EventManager subscribers.
        val message = Event.obtain()
        message.type = 1619
        message.data = firstComment
        EventManager.post(message)
    }

    // 直接回复一级评论
    fun showCommentDialog(context: Context) {
        // Stops before any dialog opens when the binding check fails; the context is cast to
        // Activity for the prompt.
        if (!UserManager.getInstance().checkBindingAndPrompt(context as Activity?, context.getResources().getString(R.string.comment_tip))) return
        // 回复的其实是一级评论的目标
        val name = firstComment?.speaker?.username!!
        val oldCommentText = firstComment?.comment!!
        val uid = firstComment?.speaker?.uid!!.toString()
        val parentId = firstComment?.commentId!!
        val dialog = CommentDialogFragment(false, name, oldCommentText)
        dialog.setOnCommentListener(object : CommentDialogFragment.CommentListener {
            override fun onCommentSubmit(commentText: String, pictures: List<String>) {
                val helper = ReplyCommentHelper()
                helper.setPostComment(false)
                helper.setCommentText(commentText)
                helper.setAtUser(uid)
                helper.setPostId(firstComment!!.postId)
                // For a direct reply, the parent id and the reply id are both the first comment's
                // id.
                helper.setParentId(parentId)
                helper.setReplyId(parentId) // 回复评论的id
                helper.setLocalPaths(pictures)
                helper.setListener(object : ReplyCommentHelper.ReplyListener {
                    override fun onStart() {
                        loading.value = true
                    }

                    override fun onError(msg: String) {
                        loading.value = false
                        toastMessage.value = msg
                    }

                    override fun onSuccess(commentId: String, picturesPath: List<String>) {
                        loading.value = false
                        // -1 makes insertSecondComment take the receiver and parent from
                        // firstComment.
                        insertSecondComment(-1, commentId, commentText, picturesPath)
                    }
                })
                helper.execute()
            }
        })
        // The cast throws if the context is not a BaseActivity, because the dialog needs its
        // support fragment manager.
        val fragment = context as BaseActivity?
        dialog.show(fragment!!.getSupportFragmentManager(), "PostCommentDialog")
    }

    // 评论回复的提示弹出
    fun showReplyTip(isFirst: Boolean, context: Context, position: Int) {
        // parentId是一级评论的id
        val name: String
        val oldCommentText: String
        val replyUid: String
        val replyId: String
        // The parent sent to the server is always the first comment, whichever entry is the
        // target.
        val parentId = firstComment?.commentId!!
        if (isFirst) {
            name = firstComment?.speaker?.username!!
            oldCommentText = firstComment?.comment!!
            replyUid = firstComment?.speaker?.uid!!.toString()
            replyId = firstComment?.commentId!!
        } else {
            // Reads by index at the time the tip opens; the position must be valid for the current
            // list.
            val comment = secondComments.get(position)
            name = comment.speaker.username
            oldCommentText = comment.comment
            replyUid = comment.speaker.uid.toString()
            replyId = comment.commentId
        }
        val dialog = ReplyTipDialog(name, oldCommentText)
        // The reply at this position, found again by its id, later picks the receiver in
        // insertSecondComment. A negative value targets the first comment.
        dialog.setOnReplyOriginPosterListener(ReplyTipListener(context, name, oldCommentText, replyUid, replyId, parentId, position))
        val fragment = context as BaseActivity?
        dialog.show(fragment!!.getSupportFragmentManager(), "ReplyCommentTipDialog")
    }

    /**
     * Holds the target chosen when the tip dialog opened. Report and reply both act on replyId,
     * and reply later needs position to rebuild the receiver.
     */
    inner class ReplyTipListener(private val context: Context, private val name: String, private val oldCommentText: String, private val replyUid: String, private val replyId: String, private val parentId: String, private val position: Int) : ReplyTipDialog.ReplyTipListener {
        override fun onReportClick() {
            // The report dialog is opened for the target's comment id.
            val dialog = PostReportFragment.newInstance(2, replyId)
            val fragment = context as BaseActivity?
            dialog.show(fragment!!.getSupportFragmentManager(), "举报评论")
        }

        override fun onReplyClick() {
            // Same binding check as the direct reply path; on failure no comment dialog is shown.
            if (!UserManager.getInstance().checkBindingAndPrompt(context as Activity?, context.getResources().getString(R.string.comment_tip))) return
            val dialog = CommentDialogFragment(false, name, oldCommentText)
            dialog.setOnCommentListener(CommentSubmitListener())
            val fragment = context as BaseActivity?
            dialog.show(fragment!!.getSupportFragmentManager(), "PostCommentDialog")
        }

        inner class CommentSubmitListener : CommentDialogFragment.CommentListener {
            override fun onCommentSubmit(commentText: String, pictures: List<String>) {
                val helper = ReplyCommentHelper()
                helper.setPostComment(false)
                helper.setCommentText(commentText)
                // The postId is read from firstComment at submit time, not when the tip was
                // opened.
                helper.setPostId(firstComment!!.postId)
                helper.setAtUser(replyUid)
                helper.setReplyId(replyId) // 目标回复评论的id
                helper.setParentId(parentId)
                helper.setLocalPaths(pictures)
                helper.setListener(ReplyCallbackListener(commentText))
                helper.execute()
            }

            /**
             * Keeps the submitted text so the local bean matches what was sent.
             */
            inner class ReplyCallbackListener(private val commentText: String) : ReplyCommentHelper.ReplyListener {
                override fun onStart() {
                    loading.value = true
                }

                override fun onError(msg: String) {
                    loading.value = false
                    // Logged at verbose level before the message is shown as a toast.
                    Logger.logVerbose("test_msg", msg)
                    toastMessage.value = msg
                }

                override fun onSuccess(commentId: String, picturesPath: List<String>) {
                    loading.value = false
                    // The target is looked up again by its id after the network call completes,
                    // since replies inserted meanwhile shift the list.
                    val current = if (position < 0) position else secondComments.indexOfFirst { it.commentId == replyId }.let { if (it < 0) position else it }
                    insertSecondComment(current, commentId, commentText, picturesPath)
                }
            }
        }
    }

}
