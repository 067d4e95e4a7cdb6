/*
 * Shows a detail screen for a "sets" post, with its nickname, description, two pictures, author,
 * tags and badges, plus a paged comment list, and sends like, star, follow and comment actions to
 * PostDetailViewModel. onContentReady reads the post from the intent and pushes it into
 * postLiveData; the observers registered by observeViewModel then render its counters and states.
 * A bulk picture download runs as a chain: downloadAllPics either opens a reward dialog or sets
 * adStateLiveData, that observer starts PicDownloadUtil, and every type 1607 event adds one to
 * downloadedCount until it matches the picture count. At that point pendingRefresh is set and
 * adCloseLiveData fires. Type 1619 events replace an updated comment and post a type 1618 event
 * carrying the post.
 */
package com.dorsalia.module.main.bbs.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.dorsalia.module.main.bbs.ui.activity.SecondCommentActivity
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity
import com.dorsalia.module.main.bbs.ui.contribute.PostOpPopup
import com.dorsalia.module.main.bbs.utils.PicDownloadUtil
import com.dorsalia.module.main.bbs.viewmodel.PicDetailActivity
import com.dorsalia.module.main.bbs.viewmodel.PostDetailViewModel
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.CustomPicDialog
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.WidgetLockManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.setGone
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ImageBounceAnimator
import kotlinx.android.synthetic.main.activity_bbs_sets_detail.*

class BbsSetsDetailActivity : BaseActivity(), View.OnClickListener, BaseTitleView.TitleButtonClickListener {
    // Counts the successful picture-download events in the current batch. It goes back to 0 when
    // the batch completes or when an event arrives with an empty path.
    private var downloadedCount = 0

    // Created through viewModels(), so the post, comments and flags stay with this activity's
    // ViewModel store across configuration changes.
    private val viewModel: PostDetailViewModel by viewModels()
    // Kept so that the adState observer and the download-completion handler can dismiss it. It
    // stays null for VIP users, who never see the dialog.
    private var rewardDialog: CustomPicDialog? = null

    /**
     * 复制字符串到剪贴板，并弹窗提示
     * @param copyStr 要复制的内容
     */
    private fun copyToClipboard(copyStr: String, res: Int) {
        val cm = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // On HONEYCOMB and older, the legacy text setter is used. Newer versions get a ClipData
        // labelled "str".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            cm.text = copyStr
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("str", copyStr))
        }
        // The message comes from the res string resource. The positive button has a null listener,
        // so tapping it only closes the dialog.
        val dialog = AlertDialog.Builder(this, R.style.ELFAlertDialog)
                .setTitle(getString(R.string.sweet_title))
                .setMessage(getString(res))
                .setPositiveButton(getString(R.string.positive), null).create()
        dialog.show()
    }

    private fun downloadAllPics() {
        val userInfo = UserManager.getInstance()
                .userInfo
        // A user who is not logged in is treated the same as a logged-in non-VIP user and gets the
        // reward dialog.
        if (userInfo == null || !userInfo.isVip) {
            val dialog = CustomPicDialog(this)
            dialog.setPicResId(R.drawable.ic_download_all_title)
            dialog.setMinWidth(DensityUtils.dpToPx(280f))
            dialog.setMinHeight(DensityUtils.dpToPx(177.23f))
            dialog.setTitle("观看视频即可下载")
            dialog.setButton1Text("立即观看")
            dialog.setButton2Text("加入VIP去广告")
            dialog.setListener(object : CustomPicDialog.DialogListener {
                override fun onButton1Click() {
                    // Setting dataLiveData makes its observer call viewModel.showDownloadAd with
                    // this activity.
                    viewModel.dataLiveData.value = true
                    val builder = MonitorData.Builder()
                            .setReportKey("post_rewared_ad_dialog")
                            .setMapKey("post_rewared_ad_dialog_event")
                            .setMapValue("观看视频")
                    // All three dialog outcomes report under the same report key and map key. Only
                    // the map value tells watching the video, opening membership and closing
                    // apart.
                    MonitorTracker.getInstance().reportToUmeng(this@BbsSetsDetailActivity, builder.build())
                }

                override fun onButton2Click() {
                    val intent = Intent(this@BbsSetsDetailActivity, MembershipPaymentActivity::class.java)
                    startActivity(intent)
                    val builder = MonitorData.Builder()
                            .setReportKey("post_rewared_ad_dialog")
                            .setMapKey("post_rewared_ad_dialog_event")
                            .setMapValue("开通会员")
                    MonitorTracker.getInstance().reportToUmeng(this@BbsSetsDetailActivity, builder.build())
                }

                override fun onClose() {
                    val builder = MonitorData.Builder()
                            .setReportKey("post_rewared_ad_dialog")
                            .setMapKey("post_rewared_ad_dialog_event")
                            .setMapValue("关闭弹窗")
                    MonitorTracker.getInstance().reportToUmeng(this@BbsSetsDetailActivity, builder.build())
                }
            })
            rewardDialog = dialog
            dialog.show()
        } else {
            // VIP users skip the dialog. refreshing is set here because the adClose observer only
            // renames files when both refreshing and pendingRefresh are true. The value 2 makes
            // the adState observer pass true to downLoadPics.
            viewModel.refreshing = true
            viewModel.adStateLiveData.value = 2
        }
        // This report is sent on every tap, whichever branch ran.
        MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder()
                .setReportKey("post_download_all_post_pics")
                .build())
    }

    // Returns an empty string when no user is logged in. The badge click compares the result with
    // the author's uid string.
    private fun readUserId(): String {
        var currentUid = ""
        val userInfo = UserManager.getInstance().userInfo
        if (userInfo != null) {
            currentUid = UserManager.getInstance().userInfo.uid
        }
        return currentUid
    }


    // Builds the comment adapter over viewModel.comments and stores it in
    // viewModel.commentAdapter, so both the ViewModel and the 1619 event handler can notify it of
    // changes.
    private fun setupCommentList() {
        viewModel.commentAdapter = object : BaseRecyclerAdapter<FirstCommentBean>(this, R.layout.item_comments, viewModel.comments) {
            // These view fields are reassigned on every convert call. They only hold the views of
            // the row bound most recently, not state for each row.
            private var avatarView: ImageView? = null
            private var usernameView: TextView? = null
            private var timeView: TextView? = null
            private var contentView: TextView? = null
            private var secondCommentView: TextView? = null
            private var separatorView: View? = null
            private var pic1View: ImageView? = null
            private var pic2View: ImageView? = null
            private var pic3View: ImageView? = null

            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, data: FirstCommentBean?, position: Int) {
                // When the holder or data is null, the row is left exactly as it was recycled.
                if (holder == null || data == null) {
                    return
                }
                avatarView = holder.getView(R.id.iv_avatar) as ImageView?
                usernameView = holder.getView(R.id.tv_username) as TextView?
                timeView = holder.getView(R.id.tv_time) as TextView?
                contentView = holder.getView(R.id.tv_content) as TextView?
                secondCommentView = holder.getView(R.id.tv_second_comment) as TextView?
                separatorView = holder.getView(R.id.vv_comment_sep) as View?
                pic1View = holder.getView(R.id.im_content_pic1) as ImageView?
                pic2View = holder.getView(R.id.im_content_pic2) as ImageView?
                pic3View = holder.getView(R.id.im_content_pic3) as ImageView?
                val commentCount = viewModel.comments.size
                // Only the last comment hides its separator. With 5 comments, position 4 hides it
                // and positions 0 to 3 show it.
                if (position == commentCount - 1) {
                    separatorView?.visibility = View.GONE
                } else {
                    separatorView?.visibility = View.VISIBLE
                }
                Logger.logInfo("BbsSetsDetailActivity", JsonUtils.toJson(data))
                GlideImageLoader.loadUrl(this@BbsSetsDetailActivity, data.speaker.avatar, avatarView)
                usernameView?.setText(data.speaker.username)
                // VIP commenters get a gold name colour, and everyone else gets dark grey.
                if (!data.speaker.isVip) {
                    usernameView?.setTextColor(Color.parseColor("#222222"))
                } else {
                    usernameView?.setTextColor(Color.parseColor("#FBBD46"))
                }
                timeView?.setText(WidgetLockManager.formatDate(java.lang.Long.valueOf(data.time)))
                contentView?.setText(data.comment)
                // The reply link shows only when replies exist. For example, childCount 3 gives
                // "共3条回复 >".
                if (data.childCount > 0) {
                    secondCommentView?.visibility = View.VISIBLE
                    secondCommentView?.text = "共" + data.childCount + "条回复 >"
                } else {
                    secondCommentView?.visibility = View.GONE
                }
                // Opens the commenter's personal center, passing the speaker uid as a string and
                // 0.
                avatarView?.setOnClickListener { PersonalCenterActivity.launch(this@BbsSetsDetailActivity, data.speaker.uid.toString(), 0) }

                // 点击查看二级回复
                secondCommentView?.setOnClickListener { SecondCommentActivity.startActivity(this@BbsSetsDetailActivity, data.commentId, data, false) }

                // 评论里的图片
                val urls = ArrayList<String>()
                // urls holds a full address for every picture, empty entries included, so the
                // start index given to PicDetailActivity matches the position in data.pictures.
                for (i in data.pictures.indices) {
                    val s = "https://static.example/" + data.pictures[i]
                    urls.add(s)
                }
                // Each thumbnail shows only when the list is long enough and that entry is
                // non-empty. For pictures ["a", ""], pic1 is visible and pic2 and pic3 are gone.
                // Pictures after the third get no thumbnail but are still in urls.
                if (data.pictures.size >= 1 && !data.pictures[0].isEmpty()) {
                    pic1View?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrl(this@BbsSetsDetailActivity, "https://static.example/" + data.pictures[0], pic1View)
                    pic1View?.setOnClickListener {
                        // The same urls list is passed twice, with start index 0 and 2. The Pair
                        // carries the post's id and like state, not the comment's.
                        PicDetailActivity.startActivity(this@BbsSetsDetailActivity, urls, urls, 0, 2, Pair(viewModel.post.id, viewModel.post.isLike))
                    }
                } else {
                    pic1View?.visibility = View.GONE
                }
                if (data.pictures.size >= 2 && !data.pictures[1].isEmpty()) {
                    pic2View?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrl(this@BbsSetsDetailActivity, "https://static.example/" + data.pictures[1], pic2View)
                    pic2View?.setOnClickListener {
                        PicDetailActivity.startActivity(
                                this@BbsSetsDetailActivity,
                                urls,
                                urls,
                                1,
                                2,
                                Pair(viewModel.post.id, viewModel.post.isLike)
                        )
                    }
                } else {
                    pic2View?.visibility = View.GONE
                }
                if (data.pictures.size >= 3 && !data.pictures[2].isEmpty()) {
                    pic3View?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrl(this@BbsSetsDetailActivity, "https://static.example/" + data.pictures[2], pic3View)
                    pic3View?.setOnClickListener {
                        PicDetailActivity.startActivity(
                                this@BbsSetsDetailActivity,
                                urls,
                                urls,
                                2,
                                2,
                                Pair(viewModel.post.id, viewModel.post.isLike)
                        )
                    }
                } else {
                    pic3View?.visibility = View.GONE
                }
            }
        }
        // Tapping a row opens the reply dialog for that position. Long press returns false, so
        // that event is not consumed.
        viewModel.commentAdapter?.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                viewModel.showReplyDialog(this@BbsSetsDetailActivity, position)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        val itemAnimator = rv_comments.itemAnimator
        // With a change duration of 0, the notifyItemChanged in the 1619 handler redraws the row
        // at once instead of running RecyclerView's cross-fade change animation.
        itemAnimator?.changeDuration = 0
        rv_comments.adapter = viewModel.commentAdapter
        rv_comments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The list must use a LinearLayoutManager, otherwise this cast throws.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                Logger.logInfo("BbsSetsDetailActivity", "滑动，最后可视" + layoutManager.findLastVisibleItemPosition())
                // 判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Loading starts a few items before the end. With 20 items this gives 15, so
                    // the condition needs the last visible position to be at least 14, which is
                    // six items from the end.
                    val totalItemCount = layoutManager.itemCount - 5
                    Logger.logInfo("BbsSetsDetailActivity", lastVisibleItemPosition.toString() + "   " + (totalItemCount - 1))
                    // A null lastCommentPage means no page has loaded yet, so scrolling does not
                    // start paging.
                    if (lastVisibleItemPosition >= totalItemCount - 1 && viewModel.lastCommentPage != null) {
                        // 判断是否还有下一页数据
                        if (viewModel.lastCommentPage!!.nextPageNum > 0) {
                            // The waiting label stays visible until the listener's onFinish hides
                            // it.
                            tv_waiting.visibility = View.VISIBLE
                            viewModel.loadComments(viewModel.lastCommentPage!!.nextPageNum, object : BbsPostDetailActivity.OnFinishListener {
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

    private fun bindPostInfo() {
        // Tags are cleared first, so calling this again does not add duplicate tag views.
        ll_tag.removeAllViews()
        for (tag in viewModel.post.tags) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_tag, ll_tag, false)
            val tv_tag = view.findViewById<TextView>(R.id.tv_label)
            tv_tag.text = tag
            // Each tag view gets its own listener that opens the label-sorted post list for that
            // tag.
            view.setOnClickListener(TagClickListener(tag, this))
            ll_tag.addView(view)
        }
        GlideImageLoader.loadUrl(this, viewModel.post.author?.avatar, iv_avatar)
        tv_username.setText(viewModel.post.author?.username)
        // Comparing with true treats a null author or a null flag as non-VIP.
        if (viewModel.post.author?.isVip == true) {
            tv_username.setTextColor(Color.parseColor("#FFFBBD46"))
        } else {
            tv_username.setTextColor(Color.parseColor("#FF000000"))
        }
        // 有文字的情况，显示文字
        if (viewModel.post.text.isEmpty()) {
            tv_content.visibility = View.GONE
        } else {
            tv_content.text = viewModel.post.text
        }
    }

    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(
            this,
            androidx.lifecycle.Observer { isLoading ->
                if (isLoading) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }
        )
        // The follow button is hidden when the user already follows the author, or when the
        // current uid equals the author's uid string.
        viewModel.postLiveData.observe(
            this,
            androidx.lifecycle.Observer { post ->
                if (!post.follow) {
                    val currentUid = viewModel.currentUid
                    if (currentUid == viewModel.post.author?.uid.toString()) {
                        rl_follow.setGone()
                    }
                } else {
                    rl_follow.setGone()
                }
                if (post.isLike) {
                    // praised works as a one-shot flag. When it is true, the icon bounces once and
                    // the flag is cleared, so later emissions only set the icon. collected works
                    // the same way for the star.
                    if (viewModel.praised) {
                        ImageBounceAnimator.bounceImage(iv_praise, R.drawable.bbs_icon_praise, 150)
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
                    if (viewModel.collected) {
                        ImageBounceAnimator.bounceImage(iv_favorite, R.drawable.bbs_icon_favorite, 150)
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
                // The time is only overwritten when the post has a date. Otherwise the existing
                // text stays.
                if (!post.date.isNullOrEmpty()) {
                    tv_time.text = post.date
                }
            }
        )
        // The emitted value is ignored, and any emission opens the download ad.
        viewModel.dataLiveData.observe(
            this,
            androidx.lifecycle.Observer {
                viewModel.showDownloadAd(this)
            }
        )
        // Old picture paths are cleared before a new batch starts. Only state 2 passes true to
        // downLoadPics. The loading indicator shown here is dismissed in onEventReceived when the
        // batch completes or fails.
        viewModel.adStateLiveData.observe(
            this,
            androidx.lifecycle.Observer { state ->
                viewModel.pictureUrls.clear()
                rewardDialog?.dismiss()
                showLoading()
                PicDownloadUtil.downLoadPics(this, viewModel.post.pictures, state == 2)
            }
        )
        viewModel.adCloseLiveData.observe(
            this,
            Observer {
                // pendingRefresh is set by the 1607 completion handler just before it assigns
                // adCloseLiveData, so the flag is already true when this observer runs.
                Logger.logInfo("PicDownloadUtil", viewModel.refreshing.toString() + " && " + viewModel.pendingRefresh)
                if (viewModel.refreshing && viewModel.pendingRefresh) {
                    PicDownloadUtil.reNamePath(viewModel.pictureUrls)
                }
            }
        )
        // 评论为空时显示空视图
        viewModel.emptyLiveData.observe(
            this,
            Observer { isEmpty: Boolean ->
                tv_comment_empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            }
        )
        // State 0 scrolls to the comments title, shows a toast, refreshes the count and reports
        // success with the first tag. State 1 only reports failure. Any other value is ignored.
        viewModel.commentStateLiveData.observe(
            this,
            Observer { state ->
                if (state == 0) {
                    nv_content_container.scrollTo(0, tv_comments_title.top)
                    ToastUtils.show("评论成功")
                    tv_comments.text = viewModel.post.comment.toString()
                    MonitorTracker.getInstance().reportToUmeng(
                        this,
                        MonitorData.Builder()
                            .setReportKey("post_comment_result")
                            .setMapKey("post_comment_result_value")
                            .setMapValue("评论成功")
                            .setMapKey1("post_comment_tag")
                            .setMapValue1(viewModel.post.tags[0])
                            .build()
                    )
                } else if (state == 1) {
                    MonitorTracker.getInstance().reportToUmeng(
                        this,
                        MonitorData.Builder()
                            .setReportKey("post_comment_result")
                            .setMapKey("post_comment_result_value")
                            .setMapValue("评论失败")
                            .setMapKey1("post_comment_tag")
                            .setMapValue1(viewModel.post.tags[0])
                            .build()
                    )
                }
            }
        )
    }

    // Clicks are routed by checking view identity against the three buttons. Any other view does
    // nothing.
    override fun onClick(v: View) {
        if (v === btn_download_all) {
            downloadAllPics()
        } else if (v === btn_copy_NickName) {
            // The copy confirmation dialog uses the resource for the button that was pressed.
            copyToClipboard(viewModel.post.setsNickname, R.string.copy_nickname_suc)
        } else if (v === btn_copy_Signature) {
            copyToClipboard(viewModel.post.setsDescribe, R.string.copy_signature_suc)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbs_sets_detail)
        // Registers for EventManager events, which reach onEventReceived. The matching unregister
        // is in onDestroy.
        EventManager.register(this)
        observeViewModel()
        // A blank or null keyword is reported as the post type "热门".
        MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder()
                .setReportKey("post_enter_post_detail")
                .setMapKey("post_type")
                .setMapValue(if (viewModel.keyword.isNullOrBlank()) "热门" else viewModel.keyword!!)
                .build())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    // Fills the ViewModel from the intent. The "post" extra must hold a Post, or the cast throws.
    // A missing "currentPosition" gives postSource 0, which is later sent as arg1 of the 1618
    // event.
    override fun onContentReady() {
        super.onContentReady()
        viewModel.post = intent.getParcelableExtra<Parcelable>("post") as Post
        viewModel.keyword = intent.getStringExtra("tag")
        viewModel.postSource = intent.getIntExtra("currentPosition", 0)
        // Assigning postLiveData here triggers the post observer, which renders the counters and
        // follow state.
        viewModel.postLiveData.value = viewModel.post

        // 勋章
        badges_ll.setOnClickListener {
            // Username and avatar default to an empty string. The last argument is true only when
            // the author's uid string equals readUserId().
            BadgeActivity.start(this, viewModel.post.author?.username
                    ?: "", viewModel.post.author?.avatar
                    ?: "", viewModel.post.author?.uid.toString(), viewModel.post.author?.uid.toString() == readUserId())
        }
        // Existing badge views are removed before the author's badges are added, so repeated calls
        // do not stack them.
        badges_ll.removeAllViews()
        viewModel.post.author?.badges?.let {
            it.forEach { item ->
                val imageView = ImageView(this)
                // Each badge keeps its aspect ratio at a fixed height of 25dp.
                imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(25f))
                badges_ll.addView(imageView)
                // Each badge value is appended directly to a fixed prefix, with no separator
                // added.
                GlideImageLoader.loadUrl(this, "https://static.example$item", imageView)
            }
        }


        tv_sets_name.text = viewModel.post.setsNickname.toString();
        tv_desc.text = viewModel.post.setsDescribe.toString();
        // The post needs at least two pictures. Picture 1 goes to img1 and picture 0 to img2, and
        // both are loaded as given, without the prefix used for comment pictures.
        GlideImageLoader.loadUrl(this, viewModel.post.pictures[1], img1);
        GlideImageLoader.loadUrl(this, viewModel.post.pictures[0], img2);
        // The adapter is attached before page 1 is requested. The null listener means no waiting
        // label is shown for the first page.
        setupCommentList()
        bindPostInfo()
        viewModel.loadComments(1, null)
        btn_say_something.setOnClickListener {
            // Reports the click with the first tag, or with an empty string when the post has no
            // tags.
            MonitorTracker.getInstance().reportToUmeng(
                this,
                MonitorData.Builder().setReportKey("post_click_comment")
                    .setMapKey("post_comment_tag")
                    .setMapValue(viewModel.post.tags.getOrElse(0) { "" })
                    .build()
            )
            // The comment dialog opens only when checkBindingAndPrompt returns true. On false,
            // nothing else happens here.
            if (!UserManager.getInstance().checkBindingAndPrompt(this, resources
                            .getString(R.string.comment_tip))) {
            } else {
                viewModel.showCommentDialog(this)
            }
        }
        rl_follow.setOnClickListener { viewModel.toggleFollow() }
        ll_comments.setOnClickListener { nv_content_container.scrollTo(0, tv_comments_title.top) }
        ll_favorite.setOnClickListener { viewModel.toggleStar() }
        // A tap passes true to toggleLike, while the like made automatically after a download
        // passes false.
        ll_praise.setOnClickListener { viewModel.toggleLike(true) }
        iv_avatar.setOnClickListener { PersonalCenterActivity.launch(this, viewModel.post.author?.uid.toString(), 0) }
    }

    // Handles event types 1607 and 1619 and ignores all others.
    override fun onEventReceived(event: Event) {
        when (event.type) {
            1607 -> {
                val path = event.data as String
                // A non-empty path counts as one downloaded picture. With 4 pictures, the fourth
                // such event completes the batch.
                if (!TextUtils.isEmpty(path)) {
                    Logger.logInfo("PicDownloadUtil", "图片下载成功：$path")
                    viewModel.pictureUrls.add(path)
                    downloadedCount++
                    // 全部下载完毕，执行回调方法
                    if (downloadedCount == viewModel.post.pictures.size) {
                        dismissLoading()
                        rewardDialog?.dismiss()
                        downloadedCount = 0
                        // pendingRefresh is set before adCloseLiveData so the adClose observer
                        // sees it and renames the downloaded files when refreshing is also true.
                        viewModel.pendingRefresh = true
                        viewModel.adCloseLiveData.value = true
                        // After a completed download, a logged-in user who has not liked the post
                        // likes it automatically.
                        if (UserManager.getInstance().isLoggedIn && !viewModel.post.isLike) {
                            viewModel.toggleLike(false)
                        }
                    }
                } else {
                    // An empty path ends the batch. Loading is hidden and the counter is reset,
                    // but adCloseLiveData is not assigned and nothing is renamed.
                    dismissLoading()
                    downloadedCount = 0
                }
            }
            1619 -> {
                // If no comment matches, commentPos stays 0 and row 0 is the one notified.
                var commentPos = 0
                // A 1619 event carries an updated FirstCommentBean, which replaces the comment
                // with the same commentId.
                val commentData = event.data as FirstCommentBean
                for (bean in viewModel.comments) {
                    if (commentData.commentId == bean.commentId) {
                        commentPos = viewModel.comments.indexOf(bean)
                        viewModel.comments[commentPos] = commentData
                    }
                }
                // The post's comment count is raised and the label refreshed. Then a 1618 event
                // with the post and postSource is posted for other listeners.
                viewModel.post.addComment()
                tv_comments.text = viewModel.post.comment.toString()
                // Passing 0 as the payload requests a partial rebind of that row.
                viewModel.commentAdapter?.notifyItemChanged(commentPos, 0)
                val postOpEvent = Event.obtain().apply {
                    type = 1618
                    data = viewModel.post
                    arg1 = viewModel.postSource
                }
                EventManager.post(postOpEvent)
            }
            else -> {
            }
        }
    }

    // Shows the operations popup anchored to the title view and returns true. Its first action
    // toggles the star, the second copies the post text, and the third opens the report fragment.
    override fun onRightButtonIntercepted(): Boolean {
        val popup = PostOpPopup(this)
        popup.setListener(object : PostOpPopup.OnPostOpListener {
            override fun onFirstAction() {
                viewModel.toggleStar()
            }

            override fun onSecondAction() {
                // 复制帖子内容
                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("str", viewModel.post.text))
                ToastUtils.show("帖子内容复制成功")
            }

            override fun onThirdAction() {
                // The report fragment is created with 1 and "0" and shown under the tag "举报".
                PostReportFragment.newInstance(1, "0").show(supportFragmentManager,
                        "举报")
            }
        })
        popup.showPopup(titleView)
        return true
    }

    // Holds the activity and the tag, and launches SortPostByLabelActivity with the tag under
    // "sort_tag_key".
    private class TagClickListener internal constructor(private val tag: String, private val activity: BbsSetsDetailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val context = activity as Context
            val startIntent = Intent(context, SortPostByLabelActivity::class.java)
            startIntent.putExtra("sort_tag_key", tag)
            context.startActivity(startIntent)
        }
    }
}
