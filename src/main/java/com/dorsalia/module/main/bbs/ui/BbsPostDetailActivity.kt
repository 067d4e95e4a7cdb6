/*
 * Shows one forum post in detail: its pictures in a grid whose column count can be switched, the
 * author with badges, the tags, like, star and follow controls, a paged list of first-level
 * comments, and a download of all pictures. State lives in PostDetailViewModel. onCreate registers
 * for events and attaches the LiveData observers, and onContentReady reads the Post from the
 * intent, builds the grid, comment list and header, then requests comment page 1. User actions
 * mostly write to the view model's LiveData or call its toggle methods, and the observers redraw
 * icons and counters. Picture downloads start at once for VIP users or through the ad dialog for
 * others, and onEventReceived counts finished pictures until the batch is complete.
 */
package com.dorsalia.module.main.bbs.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.view.BaseTitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.setting.BadgeActivity
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.bean.FirstCommentBean
import com.dorsalia.module.main.bbs.bean.Post
import com.dorsalia.module.main.bbs.fragment.PostReportFragment
import com.dorsalia.module.main.bbs.fragment.setFollowText
import com.dorsalia.module.main.bbs.fragment.setCheckedStyle
import com.dorsalia.module.main.bbs.ui.activity.SecondCommentActivity
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity
import com.dorsalia.module.main.bbs.ui.contribute.PostOpPopup
import com.dorsalia.module.main.bbs.utils.PicDownloadUtil
import com.dorsalia.module.main.bbs.viewmodel.PicDetailActivity
import com.dorsalia.module.main.bbs.viewmodel.PostDetailViewModel
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.WidgetLockManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.dialog.CustomPicDialog
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ImageBounceAnimator
import kotlinx.android.synthetic.main.activity_bbs_post_detail.*

class BbsPostDetailActivity : BaseActivity(), View.OnClickListener, BaseTitleView.TitleButtonClickListener {
    // Shared state for the screen: the Post, the comment list and its adapter, paging info and the
    // download flags all live here, not in the activity.
    private val viewModel: PostDetailViewModel by viewModels()
    // Assigned in initPictureGrid. The commentCountLiveData observer changes its span count and
    // rebinds commonAdapter, so both must be assigned before that LiveData delivers a value.
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var commonAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Created only on the non-VIP path of downloadAllPics, so it stays null for VIP users. It is
    // dismissed when a batch starts and again when its last picture arrives.
    private var downloadDialog: CustomPicDialog? = null
    // Counts the non-empty path events of the current download batch. It is reset to 0 when the
    // batch completes or when an empty path arrives.
    private var downloadedPicCount = 0

    // Each observer is bound to this activity's lifecycle, so a value set while the activity is
    // stopped is delivered once it starts again, and only the latest value arrives.
    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
        // Redraws the bottom bar from the emitted Post: follow control, praise and favorite icons
        // and counts, comment count and date.
        viewModel.postLiveData.observe(this) { post ->
            if (!post.follow) {
                if (viewModel.currentUid == viewModel.post.author?.uid.toString()) {
                    rl_follow.gone()
                }
            } else {
                rl_follow.gone()
            }
            if (post.isLike) {
                // praised is a one-shot flag: when it is set, the icon bounces once, with 150
                // passed to bounceImage, and the flag is cleared, so later redraws of the same
                // liked state only set the icon.
                if (viewModel.praised) {
                    ImageBounceAnimator.bounceImage(
                            iv_praise, R.drawable.bbs_icon_praise, 150
                    )
                    viewModel.praised = false
                } else {
                    iv_praise.setImageResource(R.drawable.bbs_icon_praise)
                }
                tv_praise.setTextColor(Color.parseColor("#FF88A3"))
            } else {
                iv_praise.setImageResource(R.drawable.bbs_icon_unpraise)
                tv_praise.setTextColor(Color.parseColor("#9FA0A1"))
            }
            tv_praise.text = post.like.toString()
            if (post.isStar) {
                // Same one-shot pattern as the praise icon, driven by collected.
                if (viewModel.collected) {
                    ImageBounceAnimator.bounceImage(
                            iv_favorite, R.drawable.bbs_icon_favorite, 150
                    )
                    viewModel.collected = false
                } else {
                    iv_favorite.setImageResource(R.drawable.bbs_icon_favorite)
                }
                tv_favorite.setTextColor(Color.parseColor("#FFB24A"))
            } else {
                iv_favorite.setImageResource(R.drawable.bbs_icon_unfavorite)
                tv_favorite.setTextColor(Color.parseColor("#9FA0A1"))
            }
            tv_favorite.text = post.star.toString()
            tv_follow.setFollowText(post.follow)
            tv_comments.text = post.comment.toString()
            // A null or empty date leaves tv_time showing whatever it already holds.
            if (!post.date.isNullOrEmpty()) {
                tv_time.text = post.date
            }
        }
        // dataLiveData is set to true by the ad dialog's first button. Each emission asks the view
        // model to show the download ad.
        viewModel.dataLiveData.observe(this) {
            viewModel.showDownloadAd(this)
        }
        // Any emission starts a new batch: collected paths are cleared, the dialog is closed and
        // loading is shown before PicDownloadUtil fetches the full-size pictures. The third
        // argument is true only when the value is 2, which downloadAllPics sets for VIP users.
        viewModel.adStateLiveData.observe(this) {
            viewModel.pictureUrls.clear()
            downloadDialog?.dismiss()
            showLoading()
            PicDownloadUtil.downLoadPics(
                    this@BbsPostDetailActivity,
                    viewModel.post.pictures,
                    it != null && it == 2
            )
        }
        // The value selects grid density. 1 gives 2 columns with the big button checked, and 2
        // gives 4 columns with the small button checked. Null and any other value are ignored. The
        // adapter is notified so the cells are laid out again with the new span count.
        viewModel.commentCountLiveData.observe(this) {
            if (it == null) return@observe
            when (it) {
                1 -> {
                    gridLayoutManager.spanCount = 2
                    btn_big_view.setCheckedStyle(true)
                    btn_small_view.setCheckedStyle(false)
                    commonAdapter.notifyDataSetChanged()
                }
                2 -> {
                    gridLayoutManager.spanCount = 4
                    btn_small_view.setCheckedStyle(true)
                    btn_big_view.setCheckedStyle(false)
                    commonAdapter.notifyDataSetChanged()
                }
            }
        }
        // Paths are renamed only when both flags are true. The completion branch of
        // onEventReceived sets refreshing just before it emits here, and the VIP branch of
        // downloadAllPics sets pendingRefresh.
        viewModel.adCloseLiveData.observe(this) {
            Logger.logInfo("PicDownloadUtil", "${viewModel.pendingRefresh} && ${viewModel.refreshing}")
            if (viewModel.pendingRefresh && viewModel.refreshing) {
                PicDownloadUtil.reNamePath(viewModel.pictureUrls)
            }
        }
        viewModel.emptyLiveData.observe(this) {
            tv_comment_empty.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Only 0 and 1 are handled, and any other value does nothing. Both outcomes are reported
        // with the post's first tag.
        viewModel.commentStateLiveData.observe(this) {
            when (it) {
                0 -> {
                    // Scrolls the content so the comments title sits at the top, then refreshes
                    // the counter from viewModel.post rather than from the emitted value.
                    nv_content_container.scrollTo(0, tv_comments_title.top)
                    ToastUtils.showToast("评论成功")
                    tv_comments.text = viewModel.post.comment.toString()
                    // tags[0] assumes every post has at least one tag. An empty tag list throws
                    // here and in the grid code.
                    MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity,
                            MonitorData.Builder()
                                    .setReportKey("post_comment_result")
                                    .setMapKey("post_comment_result_value")
                                    .setMapValue("评论成功")
                                    .setMapKey1("post_comment_tag")
                                    .setMapValue1(viewModel.post.tags[0].toString())
                                    .build()
                    )
                }
                1 -> {
                    MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity,
                            MonitorData.Builder()
                                    .setReportKey("post_comment_result")
                                    .setMapKey("post_comment_result_value")
                                    .setMapValue("评论失败")
                                    .setMapKey1("post_comment_tag")
                                    .setMapValue1(viewModel.post.tags[0].toString())
                                    .build()
                    )
                }
            }
        }
    }

    // Sets up the picture grid of the post. Cell layouts and cell counts are read from
    // viewModel.post on every call, so the post must be assigned before the grid is built or
    // bound.
    private fun initPictureGrid() {
        btn_small_view.setCheckedStyle(false)
        btn_big_view.setCheckedStyle(true)
        gridLayoutManager = GridLayoutManager(this, 2)
        // This value is delivered to the commentCountLiveData observer, which then sets the span
        // count and button styles, overriding the ones set just above.
        viewModel.commentCountLiveData.value = 2
        commonAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Picks the wallpaper cell layout when the first tag equals the literal here. The
                // check runs for each created holder, because the adapter declares no view types.
                val isWallpaper = viewModel.post.tags[0] == "壁纸"
                return PostImageViewHolder(
                        layoutInflater.inflate(
                                if (isWallpaper)
                                    R.layout.item_bbs_post_wallpaper_detail
                                else
                                    R.layout.item_bbs_post_detail,
                                parent, false
                        )
                )
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The grid shows previewPictures, while the full pictures list is only handed to
                // the viewer. The cast throws if an entry is not a String.
                val picPath = viewModel.post.previewPictures[position] as String
                val img = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_img)
                Logger.logInfo(
                        "onBindViewHolder",
                        "width:${img?.measuredWidth} height:${img?.measuredHeight} "
                )
                // The viewer gets mode 1 when the first tag equals the literal here and mode 2
                // otherwise, together with the tapped index and a pair of the post id and its like
                // state.
                val isAvatar = viewModel.post.tags[0] == "头像"
                GlideImageLoader.loadUrl(
                        this@BbsPostDetailActivity,
                        picPath, img
                )
                img?.setOnClickListener {
                    PicDetailActivity.startActivity(
                            this@BbsPostDetailActivity, viewModel.post.previewPictures,
                            viewModel.post.pictures, position,
                            if (isAvatar) 1 else 2, viewModel.post.id to viewModel.post.isLike
                    )
                }
            }

            // The cell count follows previewPictures, whereas the download batch uses pictures and
            // completes when its count matches pictures.size.
            override fun getItemCount(): Int {
                return viewModel.post.previewPictures.size
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = commonAdapter
        // Turns off nested scrolling for the grid, so its scroll gestures are not passed through
        // the nested-scrolling mechanism.
        recyclerView.isNestedScrollingEnabled = false
        commonAdapter.notifyDataSetChanged()
    }

    // Builds the comment adapter over viewModel.comments and stores it in the view model, where
    // the scroll pager and onEventReceived reach it to refresh rows. Tapping a row opens the reply
    // dialog for that position, and long presses are not consumed.
    private fun initCommentList() {
        viewModel.commentAdapter = object : BaseRecyclerAdapter<FirstCommentBean>(this, R.layout.item_comments, viewModel.comments) {
            // These fields hold the views of whichever holder was bound last. convert reassigns
            // all of them before use, so no view carries over between rows.
            private var ivAvatar: ImageView? = null
            private var tvUsername: TextView? = null
            private var tvTime: TextView? = null
            private var tvContent: TextView? = null
            private var tvSecondComment: TextView? = null
            private var commentSeparator: View? = null
            private var ivPic1: ImageView? = null
            private var ivPic2: ImageView? = null
            private var ivPic3: ImageView? = null

            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, item: FirstCommentBean?, position: Int) {
                if (holder != null && item != null) {
                    ivAvatar = holder.getView(R.id.iv_avatar) as ImageView?
                    tvUsername = holder.getView(R.id.tv_username) as TextView?
                    tvTime = holder.getView(R.id.tv_time) as TextView?
                    tvContent = holder.getView(R.id.tv_content) as TextView?
                    tvSecondComment = holder.getView(R.id.tv_second_comment) as TextView?
                    commentSeparator = holder.getView(R.id.vv_comment_sep)
                    ivPic1 = holder.getView(R.id.im_content_pic1) as ImageView?
                    ivPic2 = holder.getView(R.id.im_content_pic2) as ImageView?
                    ivPic3 = holder.getView(R.id.im_content_pic3) as ImageView?
                    // the last comment has no separator below it
                    if (position == viewModel.comments.size - 1) {
                        commentSeparator?.visibility = View.GONE
                    } else {
                        commentSeparator?.visibility = View.VISIBLE
                    }
                    Logger.logInfo("BbsPostDetailActivity", JsonUtils.toJson(item))
                    GlideImageLoader.loadUrl(this@BbsPostDetailActivity, item.speaker.avatar, ivAvatar)
                    tvUsername?.text = item.speaker.username
                    if (!item.speaker.isVip) {
                        tvUsername?.setTextColor(Color.parseColor("#222222"))
                    } else {
                        tvUsername?.setTextColor(Color.parseColor("#FBBD46"))
                    }
                    tvTime?.text = WidgetLockManager.formatDate(java.lang.Long.valueOf(item.time))
                    tvContent?.text = item.comment
                    // For example, a childCount of 3 shows the reply link with 3 in its text,
                    // while 0 or less hides it.
                    if (item.childCount > 0) {
                        tvSecondComment?.visibility = View.VISIBLE
                        tvSecondComment?.text = "共" + item.childCount + "条回复 >"
                    } else {
                        tvSecondComment?.visibility = View.GONE
                    }
                    ivAvatar?.setOnClickListener {
                        PersonalCenterActivity.launch(this@BbsPostDetailActivity, item.speaker.uid.toString(), 0)
                    }
                    tvSecondComment?.setOnClickListener {
                        SecondCommentActivity.startActivity(this@BbsPostDetailActivity, item.commentId, item, false)
                    }
                    // list keeps every picture, including empty entries, so the indexes 0, 1 and 2
                    // passed to the viewer below match the tapped thumbnail.
                    val list = ArrayList<String>()
                    for (index in 0 until item.pictures.size) {
                        list.add("https://img.example/" + item.pictures[index] as String)
                    }
                    // All three thumbnails are hidden first because holders are reused. Each one
                    // is shown again only if its entry exists and is not empty.
                    ivPic1?.visibility = View.GONE
                    ivPic2?.visibility = View.GONE
                    ivPic3?.visibility = View.GONE
                    // For example, pictures ["a", "", "c"] shows the first and third thumbnails,
                    // and tapping the third opens the viewer at index 2 of a three-entry list.
                    if (item.pictures.isNotEmpty() && item.pictures[0].isNotEmpty()) {
                        ivPic1?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(this@BbsPostDetailActivity, "https://img.example/" + item.pictures[0], ivPic1)
                        ivPic1?.setOnClickListener {
                            PicDetailActivity.startActivity(
                                    this@BbsPostDetailActivity, list, list, 0, 2,
                                    viewModel.post.id to viewModel.post.isLike
                            )
                        }
                    }
                    if (item.pictures.size > 1 && item.pictures[1].isNotEmpty()) {
                        ivPic2?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(this@BbsPostDetailActivity, "https://img.example/" + item.pictures[1], ivPic2)
                        ivPic2?.setOnClickListener {
                            PicDetailActivity.startActivity(
                                    this@BbsPostDetailActivity, list, list, 1, 2,
                                    viewModel.post.id to viewModel.post.isLike
                            )
                        }
                    }
                    if (item.pictures.size > 2 && item.pictures[2].isNotEmpty()) {
                        ivPic3?.visibility = View.VISIBLE
                        GlideImageLoader.loadUrl(this@BbsPostDetailActivity, "https://img.example/" + item.pictures[2], ivPic3)
                        ivPic3?.setOnClickListener {
                            PicDetailActivity.startActivity(
                                    this@BbsPostDetailActivity, list, list, 2, 2,
                                    viewModel.post.id to viewModel.post.isLike
                            )
                        }
                    }
                }
            }
        }
        viewModel.commentAdapter?.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                viewModel.showReplyDialog(this@BbsPostDetailActivity, position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        // A change duration of 0 makes notifyItemChanged updates, such as the one in
        // onEventReceived, redraw rows without the change animation.
        rv_comments.itemAnimator?.changeDuration = 0L
        rv_comments.adapter = viewModel.commentAdapter
        rv_comments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast assumes rv_comments has a LinearLayoutManager set elsewhere. The !!
                // throws if no layout manager is set.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                Logger.logInfo("BbsPostDetailActivity", "滑动，最后可视" + layoutManager!!.findLastVisibleItemPosition())
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // For example, with 20 loaded rows the threshold is 15, so a new page is
                    // requested once the scroll comes to rest with the last visible index at 14 or
                    // more.
                    val threshold = layoutManager.itemCount - 5
                    Logger.logInfo("BbsPostDetailActivity", "$lastVisiblePosition   ${threshold - 1}")
                    // load the next page when the list is scrolled close to its end
                    if (lastVisiblePosition >= threshold - 1 && viewModel.lastCommentPage != null) {
                        // A nextPageNum of 0 or less means there is no further page. tv_waiting
                        // stays visible until the listener's onFinish hides it.
                        if (viewModel.lastCommentPage!!.nextPageNum > 0) {
                            tv_waiting.visibility = View.VISIBLE
                            viewModel.loadComments(viewModel.lastCommentPage!!.nextPageNum, object : OnFinishListener {
                                override fun onFinish() {
                                    tv_waiting.visibility = View.GONE
                                }
                            })
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    // Fills the header from viewModel.post. Old tag views are removed first so a repeated call
    // does not duplicate them, and each tag opens its label list through SortTagClickListener.
    private fun bindPostInfo() {
        ll_tag.removeAllViews()
        for (tag in viewModel.post.tags) {
            val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag, ll_tag, false)
            tagView.findViewById<TextView>(R.id.tv_label).text = tag
            tagView.setOnClickListener(SortTagClickListener(tag, this))
            ll_tag.addView(tagView)
        }
        GlideImageLoader.loadUrl(this, viewModel.post.author?.avatar, iv_avatar)
        tv_username.text = viewModel.post.author?.username
        // Comparing with true treats a missing author the same as a non-VIP author.
        if (viewModel.post.author?.isVip == true) {
            tv_username.setTextColor(Color.parseColor("#FFFBBD46"))
        } else {
            tv_username.setTextColor(Color.parseColor("#FF000000"))
        }
        // Empty post text hides tv_content.
        if (viewModel.post.text.isEmpty()) {
            tv_content.visibility = View.GONE
        } else {
            tv_content.text = viewModel.post.text
        }
    }

    // The current user's uid, or an empty string when no user info is held. It is compared with
    // the author uid to tell BadgeActivity whether the badges are the viewer's own.
    private val uid: String
        get() {
            val userInfo = UserManager.getInstance().userInfo
            return if (userInfo != null) userInfo.uid else ""
        }

    // The grid buttons write the density value that the commentCountLiveData observer applies, and
    // the download button runs downloadAllPics.
    override fun onClick(v: View?) {
        if (v === btn_big_view) {
            viewModel.commentCountLiveData.value = 1
        }
        if (v === btn_small_view) {
            viewModel.commentCountLiveData.value = 2
        }
        if (v === btn_download_all) {
            downloadAllPics()
        }
    }

    // Registers with EventManager so onEventReceived gets the picture and comment events until
    // onDestroy unregisters this activity.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbs_post_detail)
        EventManager.register(this)
        observeViewModel()
        // A null or blank keyword is reported as the fallback literal.
        MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity, MonitorData.Builder().setReportKey("post_enter_post_detail")
                .setMapKey("post_type")
                .setMapValue(viewModel.keyword?.takeIf { it.isNotBlank() } ?: "热门")
                .build()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    // Reads the Post, tag and source position from the intent, and the !! throws when the post
    // extra is missing. The post must be stored before initPictureGrid, initCommentList and
    // bindPostInfo because all three read viewModel.post, and the comment adapter is created
    // before the first page is requested.
    override fun onContentReady() {
        super.onContentReady()
        viewModel.post = intent.getParcelableExtra<Post>("post")!!
        viewModel.keyword = intent.getStringExtra("tag")
        viewModel.postSource = intent.getIntExtra("currentPosition", 0)
        viewModel.postLiveData.value = viewModel.post
        badges_ll.setOnClickListener{
            // The last argument is true when the author's uid equals the viewer's uid.
            BadgeActivity.start(this, viewModel.post.author?.username ?: "", viewModel.post.author?.avatar ?: "", viewModel.post.author?.uid.toString(),
                    viewModel.post.author?.uid.toString() == uid)
        }
        badges_ll.removeAllViews()
        // Each badge entry is appended to the image base URL and shown in an image view 25 dp
        // high. A null author or a null badge list adds no views.
        viewModel.post.author?.badges?.forEach {
            var iv = ImageView(this)
            iv.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(25f)
            )
            badges_ll.addView(iv)
            GlideImageLoader.loadUrl(this, "https://img.example$it", iv)
        }
        initPictureGrid()
        initCommentList()
        bindPostInfo()
        // Requests page 1 with no finish listener. Later pages are requested by the scroll
        // listener.
        viewModel.loadComments(1, null)
        btn_say_something.setOnClickListener {
            MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity, MonitorData.Builder()
                    .setReportKey("post_click_comment")
                    .setMapKey("post_comment_tag")
                    .setMapValue(viewModel.post.tags.getOrElse(0) { "" })
                    .build()
            )
            // The comment dialog opens only when checkBindingAndPrompt returns true.
            if (UserManager.getInstance()
                    .checkBindingAndPrompt(this, resources.getString(R.string.comment_tip))
            ) {
                viewModel.showCommentDialog(this)
            }
        }
        rl_follow.setOnClickListener { viewModel.toggleFollow() }
        ll_comments.setOnClickListener {
            nv_content_container.scrollTo(0, tv_comments_title.top)
        }
        ll_favorite.setOnClickListener { viewModel.toggleStar() }
        ll_praise.setOnClickListener { viewModel.toggleLike(true) }
        iv_avatar.setOnClickListener {
            PersonalCenterActivity.launch(this, viewModel.post.author?.uid.toString(), 0)
        }
    }

    // Callback passed to loadComments so the caller can hide tv_waiting once a page request ends.
    interface OnFinishListener {
        fun onFinish()
    }

    // Opens the post list for one tag, which it passes under sort_tag_key.
    class SortTagClickListener(private val sortTag: String, private val activity: BbsPostDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity, SortPostByLabelActivity::class.java)
            intent.putExtra("sort_tag_key", sortTag)
            activity.startActivity(intent)
        }
    }

    // A plain holder, so onBindViewHolder looks up iv_img on every bind.
    class PostImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // VIP users skip the dialog: pendingRefresh is set and adStateLiveData gets 2, and its
    // observer starts the download at once. Other users see the dialog, whose first button sets
    // dataLiveData to show the ad and whose second opens MembershipPaymentActivity. The download
    // report is sent on both paths.
    private fun downloadAllPics() {
        val userInfo = UserManager.getInstance().userInfo
        if (userInfo != null && userInfo.isVip) {
            viewModel.pendingRefresh = true
            viewModel.adStateLiveData.value = 2
        } else {
            downloadDialog = CustomPicDialog(this)
            downloadDialog?.apply {
                setPicResId(R.drawable.ic_download_all_title)
                setMinWidth(DensityUtils.dpToPx(280f))
                setMinHeight(DensityUtils.dpToPx(177.23f))
                setTitle("观看视频即可下载")
                setButton1Text("立即观看")
                setButton2Text("加入VIP去广告")
                setListener(object : CustomPicDialog.DialogListener {
                    override fun onButton1Click() {
                        viewModel.dataLiveData.value = true
                        MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity,
                                MonitorData.Builder()
                                        .setReportKey("post_rewared_ad_dialog")
                                        .setMapKey("post_rewared_ad_dialog_event")
                                        .setMapValue("观看视频")
                                        .build()
                        )
                    }

                    override fun onButton2Click() {
                        startActivity(Intent(
                                this@BbsPostDetailActivity,
                                MembershipPaymentActivity::class.java
                        ))
                        MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity,
                                MonitorData.Builder()
                                        .setReportKey("post_rewared_ad_dialog")
                                        .setMapKey("post_rewared_ad_dialog_event")
                                        .setMapValue("开通会员")
                                        .build()
                        )
                    }

                    override fun onClose() {
                        MonitorTracker.getInstance().reportToUmeng(this@BbsPostDetailActivity,
                                MonitorData.Builder()
                                        .setReportKey("post_rewared_ad_dialog")
                                        .setMapKey("post_rewared_ad_dialog_event")
                                        .setMapValue("关闭弹窗")
                                        .build()
                        )
                    }
                })
                show()
            }
        }
        MonitorTracker.getInstance().reportToUmeng(
                this,
                MonitorData.Builder().setReportKey("post_download_all_post_pics")
                        .build()
        )
    }

    // Handles two event types by number. 1607 carries one picture path from PicDownloadUtil, and
    // 1619 carries an updated first-level comment.
    override fun onEventReceived(event: Event) {
        when (event.type) {
            1607 -> {
                val picPath = event.data as String
                if (!TextUtils.isEmpty(picPath)) {
                    Logger.logInfo("PicDownloadUtil", "图片下载成功：$picPath")
                    viewModel.pictureUrls.add(picPath)
                    // The batch completes only when the number of successes equals the number of
                    // pictures downloaded. A single failure resets the count and no completion
                    // follows.
                    if (++downloadedPicCount == viewModel.post.pictures.size) {
                        dismissLoading()
                        downloadDialog?.dismiss()
                        downloadedPicCount = 0
                        viewModel.refreshing = true
                        viewModel.adCloseLiveData.value = true
                        // A logged-in user who has not liked the post likes it when a download
                        // completes. false is passed to toggleLike here, while the praise button
                        // passes true.
                        if (UserManager.getInstance().isLoggedIn && !viewModel.post.isLike) {
                            viewModel.toggleLike(false)
                        }
                    }
                } else {
                    // An empty path ends the loading state and drops the progress count. Paths
                    // already added to pictureUrls stay until the next batch clears them.
                    dismissLoading()
                    downloadedPicCount = 0
                }
            }
            1619 -> {
                val newComment = event.data as FirstCommentBean
                // Replaces the comment that has the same commentId. If none matches, position
                // stays 0 and row 0 is the one refreshed.
                var position = 0
                for (comment in viewModel.comments) {
                    if (newComment.commentId == comment.commentId) {
                        position = viewModel.comments.indexOf(comment)
                        viewModel.comments[position] = newComment
                    }
                }
                // Increases the post's comment total through addComment, then posts the updated
                // post as event 1618, with postSource in arg1.
                viewModel.post.addComment()
                tv_comments.text = viewModel.post.comment.toString()
                viewModel.commentAdapter?.notifyItemChanged(position, 0)
                val mEvent = Event.obtain().apply {
                    this.type = 1618
                    this.data = viewModel.post
                    this.arg1 = viewModel.postSource
                }
                EventManager.post(mEvent)
            }
        }
    }

    // Shows the post options popup under titleView. Its three actions toggle the star, copy the
    // post text to the clipboard, or open the report sheet, and the method returns true after
    // showing it.
    override fun onRightButtonIntercepted(): Boolean {
        val postOpPopup = PostOpPopup(this)
        postOpPopup.setListener(object : PostOpPopup.OnPostOpListener {
            override fun onFirstAction() {
                viewModel.toggleStar()
            }

            override fun onSecondAction() {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("str", viewModel.post.text))
                ToastUtils.show("帖子内容复制成功")
            }

            override fun onThirdAction() {
                PostReportFragment.newInstance(1, "0").show(supportFragmentManager, "举报")
            }
        })
        postOpPopup.showPopup(titleView)
        return true
    }
}
