/*
 * Shows one top-level comment as a header above a paged list of its replies. Replies are fetched
 * from ForumRepository and appended to a list held in the view model. onCreate reads the comment
 * id, the comment object and a reply-dialog flag from the intent into the view model, attaches
 * observers, binds the header, builds the adapter and requests page 1. Later pages are requested
 * by the scroll listener when the list comes to rest near its end, using the next page number
 * saved from the last response. While a request is in flight, the visible waiting row keeps a
 * second request from being sent.
 */
package com.dorsalia.module.main.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.bean.BaseCommentResponse
import com.dorsalia.module.main.bbs.bean.FirstCommentBean
import com.dorsalia.module.main.bbs.bean.PostSecondCommentBean
import com.dorsalia.module.main.bbs.bean.SecondCommentBean
import com.dorsalia.module.main.bbs.viewmodel.CommentReplyViewModel
import com.dorsalia.module.main.bbs.viewmodel.PicDetailActivity
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.manager.WidgetLockManager
import com.dorsalia.module.main.view.round.RCImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SecondCommentActivity :
    BaseActivity() {
    /**
     * Scoped to this activity. The view model holds everything shared between binding, scrolling
     * and loading: the reply list, the adapter, the last page response and the LiveData observed
     * below.
     */
    private val viewModel: CommentReplyViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_comment)
        // The key must be spelled exactly as in startActivity. The stored value is the parent id
        // that requestSecondComments sends to getChildComments.
        viewModel.cachedText = intent.getStringExtra("KEY_COMMEENT_ID")
        // This can be null when the extra is absent. updateReplyCount, bindFirstComment and
        // requestSecondComments each check for that case.
        viewModel.firstComment = intent.getParcelableExtra(
            "KEY_COMMENT"
        )
        // The flag defaults to false. When it is true, bindFirstComment opens the comment dialog
        // after a 400 ms delay.
        viewModel.replying = intent.getBooleanExtra("IS_SHOW_COMMENT_DIALOG", false)

        // LiveData delivers the latest childCount to this observer once the activity is started.
        // The count set by updateReplyCount therefore still reaches the title.
        observeViewModel()


        updateReplyCount()

        initCommentList()

        // Pages start at 1. Later page numbers come only from the server's nextPageNum.
        requestSecondComments(1)
    }

    override fun onContentReady() {
        super.onContentReady()
        findViewById<View>(R.id.il_first_comment).setBackgroundColor(Color.WHITE)
        // Tapping the bottom comment bar opens the view model's comment dialog.
        findViewById<RelativeLayout>(R.id.comment_rl).setOnClickListener { viewModel.showCommentDialog(this) }
    }

    /**
     * The adapter is built over viewModel.secondComments, the same list that requestSecondComments
     * appends to. The positions passed to the notify calls there refer to indices in this list.
     */
    private fun initCommentList() {
        viewModel.adapter =
            object : BaseRecyclerAdapter<SecondCommentBean>(
                this,
                R.layout.item_comments,
                viewModel.secondComments
            ) {
                // These fields are reassigned on every convert call. They refer only to the row
                // currently being bound. The click lambdas capture bean and strings, not these
                // fields.
                private var avatarView: ImageView? = null
                private var usernameView: TextView? = null
                private var vipView: ImageView? = null
                private var timeView: TextView? = null
                private var contentView: TextView? = null
                private var secondCommentView: TextView? = null
                private var sepView: View? = null

                private var pic1View: ImageView? = null
                private var pic2View: ImageView? = null
                private var pic3View: ImageView? = null

                @SuppressLint("SetTextI18n")
                override fun convert(
                    holder: ViewHolder?,
                    bean: SecondCommentBean?,
                    position: Int
                ) {
                    if (holder == null || bean == null) {
                        return
                    }

                    avatarView = holder.getView(R.id.iv_avatar)
                    usernameView = holder.getView(R.id.tv_username)
                    vipView = holder.getView(R.id.iv_vip)
                    timeView = holder.getView(R.id.tv_time)
                    contentView = holder.getView(R.id.tv_content)
                    secondCommentView = holder.getView(
                        R.id.tv_second_comment
                    )
                    sepView = holder.getView(R.id.vv_comment_sep)
                    pic1View = holder.getView(R.id.im_content_pic1)
                    pic2View = holder.getView(R.id.im_content_pic2)
                    pic3View = holder.getView(R.id.im_content_pic3)
                    holder.getView<View>(R.id.cl_comment_container)
                    GlideImageLoader.loadUrl(
                        this@SecondCommentActivity,
                        bean.speaker.avatar,
                        avatarView
                    )
                    // Only the last row hides its separator. For example, with 20 rows, position
                    // 19 hides it and positions 0 to 18 show it. This is why a page load rebinds
                    // the previous last row.
                    if (position == viewModel.secondComments.size - 1) {
                        sepView?.visibility = View.GONE
                    } else {
                        sepView?.visibility = View.VISIBLE
                    }
                    usernameView?.text = bean.speaker.username
                    // Both branches set both the text color and the badge visibility. A recycled
                    // row therefore never keeps the VIP styling of the bean it showed before.
                    if (!bean.speaker.isVip) {
                        usernameView?.setTextColor(Color.parseColor("#222222"))
                        vipView?.visibility = View.GONE
                    } else {
                        usernameView?.setTextColor(Color.parseColor("#FBBD46"))
                        vipView?.visibility = View.VISIBLE
                    }
                    timeView?.text = WidgetLockManager.formatDate(java.lang.Long.valueOf(bean.time))
                    // When replyId equals parentId, the comment text is shown as is. Otherwise it
                    // is prefixed with "回复" and a colored @ mention of atObject's username,
                    // rendered through Html.fromHtml.
                    if (bean.replyId == bean.parentId) {
                        contentView?.text = bean.comment
                    } else {
                        contentView
                            ?.text = Html.fromHtml("回复" + "<font color='#56d0ff'>@" + bean.atObject.username + "</font>:" + bean.comment)
                    }
                    // List rows never show the nested-reply line.
                    secondCommentView?.visibility = View.GONE
                    avatarView?.setOnClickListener { PersonalCenterActivity.launch(this@SecondCommentActivity, bean.speaker.uid.toString() + "", 0) }
                    avatarView?.setOnClickListener { PersonalCenterActivity.launch(this@SecondCommentActivity, bean.speaker.uid.toString() + "", 0) }
                    // This list holds one URL per picture, built with a different prefix than the
                    // thumbnails. It can have more than three entries, so the picture viewer
                    // receives every picture even though at most three thumbnails appear. For
                    // example, 4 pictures give 4 URLs and 3 thumbnails.
                    val strings: ArrayList<String> = ArrayList()
                    // pictures must be non-null here; the !! throws otherwise.
                    for (i in bean.pictures!!.indices) {
                        strings.add("https://static.example/" + bean.pictures!![i])
                    }
                    // All three slots are hidden first because rows are recycled. The checks below
                    // then show exactly min(3, pictures.size) slots.
                    pic1View?.visibility = View.GONE
                    pic2View?.visibility = View.GONE
                    pic3View?.visibility = View.GONE
                    if (bean.pictures!!.isNotEmpty()) {
                        pic1View?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(
                            this@SecondCommentActivity,
                            "https://img.example/" + bean.pictures!![0],
                            pic1View
                        )
                        // The third argument is the index of the tapped picture within strings: 0,
                        // 1 or 2 for the three slots.
                        pic1View?.setOnClickListener { PicDetailActivity.startActivity(this@SecondCommentActivity, strings, strings, 0, 2) }
                    }
                    if (bean.pictures!!.size > 1) {
                        pic2View?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(
                            this@SecondCommentActivity,
                            "https://img.example/" + bean.pictures!![1],
                            pic2View
                        )
                        pic2View?.setOnClickListener { PicDetailActivity.startActivity(this@SecondCommentActivity, strings, strings, 1, 2) }
                    }
                    if (bean.pictures!!.size > 2) {
                        pic3View?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(
                            this@SecondCommentActivity,
                            "https://img.example/" + bean.pictures!![2],
                            pic3View
                        )
                        pic3View?.setOnClickListener { PicDetailActivity.startActivity(this@SecondCommentActivity, strings, strings, 2, 2) }
                    }
                }
            }

        viewModel.adapter?.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // position is the adapter position, which is also the index into
                // viewModel.secondComments.
                viewModel.showReplyTip(false, this@SecondCommentActivity, position)
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
        val am = findViewById<RecyclerView>(R.id.rv_comments).itemAnimator
        if (am != null) {
            // A change duration of 0 turns off the change animation. Rebinding the old last row
            // after a page load then updates its separator without a cross-fade.
            am.changeDuration = 0
        }
        findViewById<RecyclerView>(R.id.rv_comments).adapter = viewModel.adapter
        findViewById<RecyclerView>(R.id.rv_comments).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The !! requires rv_comments to have a LinearLayoutManager. Any other manager
                // makes the cast yield null and the call throw.
                val layoutManager =
                    recyclerView.layoutManager as LinearLayoutManager?
                Logger.logInfo("SecondCommentActivity", "滑动，最后可视" + layoutManager!!.findLastVisibleItemPosition())
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The load threshold is itemCount - 6. With 20 rows loaded, it is 14: the next
                    // page is requested when the list stops with position 14 or later visible.
                    val lastPosition = layoutManager.findLastVisibleItemPosition()

                    Logger.logInfo(
                        "SecondCommentActivity",
                        "$lastPosition   ${layoutManager.itemCount - 5 - 1}"
                    )
                    // Load the next page once the list stops near its end
                    if (lastPosition >= layoutManager.itemCount - 5 - 1) {
                        // Until the first response has been stored there is no page number, so
                        // scrolling does nothing.
                        if (viewModel.postSecondComment == null) {
                            return
                        }
                        val page = viewModel.postSecondComment?.nextPageNum
                        // A null or non-positive page number means there is no further page. While
                        // a page is loading, the waiting row is shown and no second request is sent.
                        if (page != null && page > 0 && findViewById<TextView>(R.id.tv_waiting).visibility != View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_waiting)
                                .visibility = View.VISIBLE
                            requestSecondComments(page)
                        }
                    }
                }
            }
        })
    }

    /**
     * This copies the comment's own reply count into childCount, which the title observer shows as
     * "N条回复". It then binds the header. It does nothing when no comment was passed in.
     */
    private fun updateReplyCount() {
        if (viewModel.firstComment == null) {
            return
        }
        viewModel.childCount.value = viewModel.firstComment?.childCount
        bindFirstComment()
    }

    /**
     * This fills the header from viewModel.firstComment using the same view ids and styling rules
     * as a list row.
     */
    private fun bindFirstComment() {
        if (viewModel.firstComment == null) {
            return
        }

        GlideImageLoader.loadUrl(
            this@SecondCommentActivity,
            viewModel.firstComment?.speaker?.avatar,
            findViewById<RCImageView>(R.id.iv_avatar)
        )
        findViewById<TextView>(R.id.tv_username)?.text =
            viewModel.firstComment?.speaker?.username
        // The !! throws if speaker is null.
        if (!viewModel.firstComment?.speaker?.isVip!!) {
            findViewById<TextView>(R.id.tv_username)?.setTextColor(Color.parseColor("#222222"))
        } else {
            findViewById<TextView>(R.id.tv_username)?.setTextColor(Color.parseColor("#FBBD46"))
        }
        findViewById<TextView>(R.id.tv_time)?.text =
            WidgetLockManager.formatDate(java.lang.Long.valueOf(viewModel.firstComment!!.time))
        findViewById<TextView>(R.id.tv_content)?.text = viewModel.firstComment!!.comment
        findViewById<RCImageView>(R.id.iv_avatar)?.setOnClickListener {
            PersonalCenterActivity.launch(
                this,
                viewModel.firstComment!!.speaker.uid.toString() + "",
                0
            )
        }
        findViewById<TextView>(R.id.tv_second_comment).visibility = View.GONE
        // INVISIBLE hides the separator while keeping its space, unlike the GONE used for the
        // nested-reply line.
        findViewById<View>(R.id.vv_comment_sep).visibility = View.INVISIBLE

        // The header only ever switches picture slots to visible. Unlike list rows, it attaches no
        // tap handler to open the picture viewer.
        if (viewModel.firstComment != null && viewModel.firstComment!!.pictures!!.size > 0) {
            findViewById<ShapeableImageView>(R.id.im_content_pic1).visibility = View.VISIBLE
            GlideImageLoader.loadUrl(
                this@SecondCommentActivity,
                "https://img.example/" + viewModel.firstComment!!.pictures!![0],
                findViewById<ShapeableImageView>(R.id.im_content_pic1)
            )
        }
        if (viewModel.firstComment != null && viewModel.firstComment!!.pictures!!.size > 1) {
            findViewById<ShapeableImageView>(R.id.im_content_pic2).visibility = View.VISIBLE
            GlideImageLoader.loadUrl(
                this@SecondCommentActivity,
                "https://img.example/" + viewModel.firstComment!!.pictures!![1],
                findViewById<ShapeableImageView>(R.id.im_content_pic2)
            )
        }
        if (viewModel.firstComment != null && viewModel.firstComment!!.pictures!!.size > 2) {
            findViewById<ShapeableImageView>(R.id.im_content_pic3).visibility = View.VISIBLE
            GlideImageLoader.loadUrl(
                this@SecondCommentActivity,
                "https://img.example/" + viewModel.firstComment!!.pictures!![2],
                findViewById<ShapeableImageView>(R.id.im_content_pic3)
            )
        }
        if (viewModel.replying) {
            // The dialog is posted to the main thread 400 ms later rather than opened during
            // onCreate.
            BaseApplication.postToMainThreadDelayed(
                { viewModel.showCommentDialog(this@SecondCommentActivity) },
                400
            )
        }
    }

    private fun observeViewModel() {
        // The toast, loading and childCount LiveData are all produced by the view model. This
        // activity only renders them.
        viewModel.toastMessage.observe(this, Observer { msg -> showLongToastText(msg) })
        viewModel.loading.observe(this, Observer { isShow ->
            if (isShow) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
        viewModel.childCount.observe(this, Observer { children ->
            findViewById<TitleView>(R.id.title_container)
                .setTitle("$children" + "条回复")
        })
    }

    /**
     * getChildComments is called with a fixed page size of 20 and runs asynchronously through
     * enqueue. The callbacks below update the views and the shared list.
     */
    private fun requestSecondComments(page: Int) {
        ForumRepository
            .getChildComments(viewModel.cachedText, pageNum = page, pageSize = 20)
            .enqueue(object : Callback<BaseCommentResponse<PostSecondCommentBean>> {
                override fun onResponse(
                    call: Call<BaseCommentResponse<PostSecondCommentBean>>,
                    response: Response<BaseCommentResponse<PostSecondCommentBean>>
                ) {
                    Logger.logInfo(
                        "SecondCommentActivity",
                        "请求评论$response"
                    )
                    Logger.logInfo(
                        "SecondCommentActivity",
                        "请求评论" + response.code()
                    )
                    Logger.logInfo(
                        "SecondCommentActivity",
                        "请求评论" + response.message()
                    )
                    Logger.logInfo(
                        "SecondCommentActivity",
                        "请求评论" + response.body()
                    )
                    // The waiting row is hidden on every response, even one with no body. This
                    // clears the in-flight guard used by the scroll listener.
                    findViewById<TextView>(R.id.tv_waiting).visibility = View.GONE
                    val body = response.body()
                    if (body == null) {
                        return
                    }
                    val data = (body.data as PostSecondCommentBean?) ?: return
                    // The response is stored before childComments is checked. Its nextPageNum
                    // therefore decides the next scroll-triggered load even when it carries no
                    // entries.
                    viewModel.postSecondComment = data
                    data.childComments ?: return
                    // size is the index at which the new rows start.
                    var size = viewModel.secondComments.size

                    // Without a first comment, the title count is set to the number of entries in
                    // this response, not the number kept.
                    if (viewModel.firstComment == null) {
                        viewModel.childCount.postValue(data.childComments!!.size)
                    }
                    // Only entries whose speaker avatar is non-empty are appended, and l counts
                    // them. For example, 20 returned entries with 2 empty avatars give l = 18.
                    var l = 0
                    for (i in data.childComments!!.indices) {
                        if (data.childComments!![i].speaker.avatar.isNotEmpty()) {
                            Logger.logInfo(
                                "BbsPostDetailActivity",
                                "头像" + data.childComments!![i].speaker.avatar
                            )
                            val element = data.childComments?.get(i) ?: continue
                            viewModel.secondComments.add(element)
                            l++
                        }
                    }
                    if (l > 0) {
                        // The old last row (index size - 1) is rebound so it shows its separator
                        // now that it is no longer last; the new rows are announced as inserted.
                        if (size > 0) {
                            viewModel.adapter?.notifyItemChanged(size - 1)
                        }
                        // Continuing the example with size 20 and l 18: row 19 is rebound, and
                        // rows 20 through 37 are reported as inserted.
                        viewModel.adapter?.notifyItemRangeInserted(size, l)
                    }
                }

                // A failure leaves postSecondComment unchanged. The next idle scroll near the end
                // therefore requests the same page again.
                override fun onFailure(call: Call<BaseCommentResponse<PostSecondCommentBean>>, t: Throwable) {
                    Logger.logInfo("SecondCommentActivity", "请求评论" + t.message)
                    findViewById<TextView>(R.id.tv_waiting).visibility = View.GONE
                }
            })
    }

    companion object Launcher {
        /**
         * The three extra keys must match the ones read in onCreate. firstComment travels as a
         * Parcelable and is read back with getParcelableExtra.
         */
        fun startActivity(
            context: Context,
            firstCommentId: String,
            firstComment: FirstCommentBean,
            isShowCommentDialog: Boolean
        ) {
            val intent =
                Intent(context, SecondCommentActivity::class.java)
            intent.putExtra(
                "KEY_COMMEENT_ID",
                firstCommentId
            )
            intent.putExtra(
                "KEY_COMMENT",
                firstComment
            )
            intent.putExtra(
                "IS_SHOW_COMMENT_DIALOG",
                isShowCommentDialog
            )
            context.startActivity(intent)
        }
    }
}
