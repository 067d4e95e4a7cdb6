/*
 * Shows a paged list of one category of notice messages, chosen by the "type" fragment argument,
 * using an activity-scoped MsgNoticeViewModel. onViewCreated sets up the title, adapter and
 * refresh listeners, requests the first page, then observes the view model's LiveData. Each list
 * result fills the adapter, reports unread items as read, and is reset to null so it is handled
 * only once. Row clicks ask the view model for an original post or a second-level comment, and
 * separate observers open BbsPostDetailActivity or SecondCommentActivity when that data arrives.
 * page and hasNextPage carry the paging state between the load-more listener and the list
 * observer.
 */
package com.dorsalia.module.main.notice

import com.jakewharton.rxbinding3.view.clicks
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ItemViewDelegate
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity
import com.dorsalia.module.main.bbs.ui.activity.SecondCommentActivity
import com.dorsalia.module.main.databinding.FragmentMsgAnnounceBinding
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.utils.DateTimeUtils
import java.util.concurrent.TimeUnit

class MsgAnnouncementFragment : Fragment() {
    private lateinit var viewBinding: FragmentMsgAnnounceBinding
    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view; the
     * observers reset them to null after use so a stale value is not replayed to a new view.
     */
    private val viewModelDelegate by activityViewModels<MsgNoticeViewModel>()

    /**
     * Read on first access. The fallback 100 applies only when there is no arguments Bundle; a
     * Bundle without the key yields getInt's default of 0.
     */
    private val typeDelegate = lazy {
        arguments?.getInt("type") ?: 100
    }
    private val type: Int by typeDelegate

    private lateinit var mAdapter: MsgAnnouncementAdapter

    /**
     * page is the next page number to request: a response with pageNum 2 sets it to 3, and the
     * load-more listener sends it as is.
     */
    private var page = 1
    /**
     * Holds the nextPage flag of the latest response; it gates load-more and also tells updateData
     * whether to append.
     */
    private var hasNextPage = false

    private fun bindObservers() {
        viewModelDelegate.unreadDetailList.observe(viewLifecycleOwner, Observer {
            // The null that this observer posts below comes back through here and is ignored.
            val result = it ?: return@Observer
            if (result.isSuccess()) {
                result.data!!.also { bean ->
                    page = bean.pageNum + 1
                    // The append flag is the nextPage value from the previous response, so this
                    // call must stay before hasNextPage is reassigned. On the first load the flag
                    // is still false, and a refresh resets it to false, so the list is replaced.
                    mAdapter.updateData(
                        bean.list,
                        hasNextPage
                    )
                    hasNextPage = bean.nextPage
                    Logger.logVerbose("MsgAnnouncementFragment","hasNextPage:$hasNextPage page:$page")
                    // Checked after the update, so it reflects the whole list. Type 1 shows the
                    // no-praise image, 2 the no-collect image, and every other type, including the
                    // 100 fallback, the no-comment image.
                    if (mAdapter.getDatas().isEmpty()) {
                        val res = when (type) {
                            1 -> R.drawable.ic_no_praise
                            2 -> R.drawable.ic_no_collect
                            else -> R.drawable.ic_no_comment
                        }
                        viewBinding.ivNone.visible()
                        viewBinding.ivNone.setImageResource(res)
                    } else {
                        viewBinding.ivNone.gone()
                    }
                    // Each unread item in this page is reported on its own. The adapter keeps the
                    // beans as received, so their new tags stay visible until the list is
                    // reloaded.
                    bean.list.forEach { d ->
                        if (!d.isBeenRead) {
                            viewModelDelegate.postReadByType(d.type, d.id)
                        }
                    }
                }
            } else {
                ToastUtils.show(result.msg)
            }
            // Clears the consumed result so it is not delivered again when the fragment's view is
            // recreated.
            viewModelDelegate.unreadDetailList.postValue(null)
            // Both spinners are stopped on success and on failure, whichever gesture started the
            // request.
            viewBinding.swipeRefreshLayout.finishRefresh()
            viewBinding.swipeRefreshLayout.finishLoadMore()
        })
        // Filled after a request from elsewhere in the view model; opens the post detail screen
        // with a fixed tag and position 0, then clears the value.
        viewModelDelegate.post.observe(viewLifecycleOwner, Observer {
            it?.also { d ->
                requireContext().apply {
                    startActivity(Intent(
                        context,
                        BbsPostDetailActivity::class.java
                    ).apply {
                        putExtra("post", d)
                        putExtra("tag", "通知消息")
                        putExtra("currentPosition", 0)
                    })
                }
                viewModelDelegate.post.postValue(null)
            }
        })
        // Filled by getOriginPost when a praise, collect or post-comment row is tapped; it opens
        // the same screen with the same extras as the observer above.
        viewModelDelegate.originPost.observe(viewLifecycleOwner, Observer {
            it?.also { d ->
                requireContext().apply {
                    startActivity(Intent(
                        context,
                        BbsPostDetailActivity::class.java
                    ).apply {
                        putExtra("post", d)
                        putExtra("tag", "通知消息")
                        putExtra("currentPosition", 0)
                    })
                }
                viewModelDelegate.originPost.postValue(null)
            }
        })
        // Filled by getSecondComment when a row for a reply to a comment is tapped; the parent
        // comment's id and object are passed to SecondCommentActivity.
        viewModelDelegate.secondComment.observe(viewLifecycleOwner, Observer {
            it?.also { d ->
                SecondCommentActivity.startActivity(
                    requireActivity(),
                    d.parentComment.commentId, d.parentComment,  false
                )
                viewModelDelegate.secondComment.postValue(null)
            }
        })
    }


    private fun initData() {
        // Requests without a page argument, so the first page is whatever the view model's default
        // is; refresh reuses this.
        viewModelDelegate.getUnreadDetailListByType(type)
    }

    private fun initView() {
        // Types outside 1 to 5 leave the layout's own title unchanged.
        when (type) {
            1 -> viewBinding.titleLayout.setTitle("点赞")
            2 -> viewBinding.titleLayout.setTitle("收藏")
            3 -> viewBinding.titleLayout.setTitle("评论")
            4 -> viewBinding.titleLayout.setTitle("通知公告")
            5 -> viewBinding.titleLayout.setTitle("私信")
        }
        // throttleFirst lets one tap through and drops further taps within the next second, so a
        // quick double tap navigates up only once.
        viewBinding.titleLayout.getmLeftButton()?.let { it.clicks() }?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribe {
            findNavController().navigateUp()
        }
        mAdapter = MsgAnnouncementAdapter()
        viewBinding.recyclerView.adapter = mAdapter
        viewBinding.swipeRefreshLayout.apply {
            setOnRefreshListener {
                // Resetting the flag before the request makes the next result replace the list
                // instead of appending to it.
                hasNextPage = false
                initData()
            }
            setOnLoadMoreListener {
                Logger.logVerbose("MsgAnnouncementFragment","load more $hasNextPage page:$page")
                // With no next page known, the footer is switched to "no more data" and stopped
                // without any request being sent.
                if (!hasNextPage) {
                    viewBinding.swipeRefreshLayout.setNoMoreData(true)
                    viewBinding.swipeRefreshLayout.finishLoadMore()
                } else {
                    viewModelDelegate.getUnreadDetailListByType(type, page)
                }
            }
        }
    }

    /**
     * Declared inner so the row bindings can reach viewModelDelegate and the fragment's context;
     * it is built in initView, after the view exists, so requireContext succeeds there.
     */
    inner class MsgAnnouncementAdapter : ItemClickHelper<NoticeDetailBean>(
        this@MsgAnnouncementFragment.requireContext(),
        arrayListOf()
    ) {
        init {
            // Handles types 4 and 5, one text row per notice, with a detail link shown only for
            // type 4.
            addItemViewDelegate(object : ItemViewDelegate<NoticeDetailBean> {
                /**
                 * Item视图的布局文件
                 */
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_msg_announce
                }

                /**
                 * 布局与数据的绑定操作
                 */
                override fun convert(holder: ViewHolder, t: NoticeDetailBean, position: Int) {
                    val tvTitle = holder.getView<TextView>(R.id.tv_title)
                    val newTag = holder.getView<TextView>(R.id.tv_new_tag)
                    val tvContent = holder.getView<TextView>(R.id.tv_content)
                    val tvDetail = holder.getView<TextView>(R.id.tv_detail)
                    val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
                    // Visibility is set in both branches because ViewHolders are recycled between
                    // items.
                    if (t.isBeenRead) {
                        newTag.gone()
                    } else {
                        newTag.visible()
                    }
                    t.sender?.also { sender ->
                        tvTitle.text = sender.username.toString()
                        GlideImageLoader.loadUrl(
                            this@MsgAnnouncementFragment.requireContext(),
                            sender.picture,
                            ivAvatar
                        )
                    }

                    // For type 4 the title is shown and the detail link opens the URL held in
                    // content; the click also reports the notice as read again.
                    if (t.type == 4) {
                        tvContent.text = t.title
                        tvDetail.visible()
                        tvDetail.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                            AdActionLauncher.openBrowser(t.content)
                            viewModelDelegate.postReadByType(4, t.id)
                        }
                    }
                    // Type 5 shows the message text itself and hides the link that a recycled
                    // type-4 row may have left visible.
                    if (t.type == 5) {
                        tvDetail.gone()
                        tvContent.text = t.content
                    }
                }

                override fun isForViewType(item: NoticeDetailBean, position: Int): Boolean {
                    return item.type == 4 || item.type == 5
                }
            })

            // Handles every type below 4: praise, collect and comment notices, with avatar, action
            // text, time, thumbnail and abstract.
            addItemViewDelegate(object : ItemViewDelegate<NoticeDetailBean> {
                /**
                 * Item视图的布局文件
                 */
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_msg_praise_and_collect
                }

                /**
                 * 布局与数据的绑定操作
                 */
                override fun convert(holder: ViewHolder, t: NoticeDetailBean, position: Int) {
                    val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
                    val tvUserName = holder.getView<TextView>(R.id.tv_title)
                    val tvAction = holder.getView<TextView>(R.id.tv_msg)
                    val tvTime = holder.getView<TextView>(R.id.tv_time)
                    val thumb = holder.getView<ImageView>(R.id.iv_pic)
                    val tvAbstract = holder.getView<TextView>(R.id.tv_comment)
                    val tvHasPic = holder.getView<TextView>(R.id.tv_has_pic)
                    t.sender?.also { sender ->
                        GlideImageLoader.loadUrl(
                            this@MsgAnnouncementFragment.requireContext(),
                            sender.picture,
                            ivAvatar
                        )
                        tvUserName.text = sender.username
                    }
                    // Types 1 and 2 get fixed texts; type 3 falls to else, where isNotComment
                    // picks "post" over "comment" in the wording.
                    tvAction.text = when (t.type) {
                        1 -> "点赞了你的帖子"
                        2 -> "收藏了你的帖子"
                        else -> "评论了你的${if (t.isNotComment) "帖子" else "评论"}"
                    }
                    tvTime.text = DateTimeUtils.formatDate("yy/MM/dd HH:mm:ss", t.sendTime)

                    // A null or blank image URL clears the thumbnail so a recycled row does not
                    // keep the previous item's picture.
                    t.img?.also {
                        if (it.isNotBlank()) {
                            GlideImageLoader.loadUrl(
                                this@MsgAnnouncementFragment.requireContext(),
                                it,
                                thumb
                            )
                        } else {
                            thumb.setImageDrawable(null)
                        }
                    } ?: thumb.setImageDrawable(null)
                    // The abstract is hidden when it is null or blank, and shown again for rows
                    // that have one.
                    t.msgAbstract.also {
                        if (it?.isNotBlank() == true) {
                            tvAbstract.visible()
                            tvAbstract.text = t.msgAbstract
                        } else {
                            tvAbstract.gone()
                        }
                    }
                    // Tapping the avatar opens the sender's personal center; a notice without a
                    // sender ignores the tap.
                    ivAvatar.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                        val sender = t.sender ?: return@subscribe
                        this@MsgAnnouncementFragment.requireContext().let {
                            PersonalCenterActivity.launch(
                                it,
                                sender.uid,
                                -1
                            )
                        }
                    }
                    // The row's tap target follows isNotComment: the original post by srcPostId,
                    // or the reply thread by srcCommentId. The result arrives through the
                    // originPost or secondComment observer.
                    if (t.isNotComment) {
                        holder.convertView.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                            viewModelDelegate.getOriginPost(t.srcPostId)
                        }
                    } else {
                        holder.convertView.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                            viewModelDelegate.getSecondComment(t.srcCommentId)
                        }
                    }

                    // Marks rows whose notice includes an image; it is toggled both ways for
                    // recycled rows.
                    if (t.isIncludeImg) {
                        tvHasPic.visible()
                    } else {
                        tvHasPic.gone()
                    }

                }

                override fun isForViewType(item: NoticeDetailBean, position: Int): Boolean {
                    return item.type < 4
                }
            })
        }

        /**
         * Mutates the helper's own backing list in place, then redraws every row with
         * notifyDataSetChanged.
         */
        fun updateData(dataList: List<NoticeDetailBean>, append: Boolean) {
            if (!append) {
                getDatas().clear()
            }
            getDatas().addAll(dataList)
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored in a lateinit field, so nothing may touch viewBinding before this runs.
        viewBinding = FragmentMsgAnnounceBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before bindObservers because the list observer uses mAdapter.
        // Observing after initData still works, because LiveData hands the latest value to a new
        // observer.
        initView()
        initData()

        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
