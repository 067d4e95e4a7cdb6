/*
 * Shows one paged feed of forum posts, chosen by an integer list type read from the fragment
 * arguments, and lets the managed lists delete a selected post. onCreate reads the type, author id
 * and tag before the view exists, so initView can use them to set the reject-reason icon, the
 * adapter's manage mode and ad auto-refresh, and then request page 1. loadPosts picks a repository
 * call by type, and every response goes through handlePostListResponse. That method advances
 * pageNum, turns picture names into full URLs and passes posts with avatars to FeedAdManager
 * through the shared avatarPosts list. Bus events, registered in onCreate, replace single posts,
 * rerun searches and show or hide the delete button.
 */
package com.dorsalia.module.main.bbs.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ToastUtils as WidgetToast
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.ad.feed.FeedAdManager
import com.dorsalia.module.main.api.BaseCallback
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bbs.bean.Post
import com.dorsalia.module.main.bbs.bean.PostListResult
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity
import com.dorsalia.module.main.showView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Paged list of BBS posts; the list type passed in the arguments selects the source.
 */
class BBSPostListFragment : BaseLazyFragment() {
    /**
     * These views are lateinit and bound in initView; touching any of them before the view is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val adEnabled = true
    /**
     * Built in initView from the adapter and avatarPosts; its onLoadAdFinish callback ends the
     * refresh and load-more spinners once ads finish, and on every failed or empty response.
     */
    private lateinit var adManager: FeedAdManager
    private lateinit var deleteTv: TextView
    /**
     * Picks the source in loadPosts: 0 latest, 1 one author's posts, 2 "star", 3 search, 4 "deny",
     * 5 "wait", 6 "own", 7 by tag, 8 hot; it is 0 when no argument is given.
     */
    private var listType = 0
    /**
     * The list handed to the adapter when it is built; a refresh clears it before page 1 is
     * requested.
     */
    private val postList: MutableList<Any> = ArrayList()
    private var adapter: BbsPostListAdapter? = null
    /**
     * Next page to request: 1 on a fresh load, then whatever the server returns as nextPageNum,
     * and 0 once no next page exists.
     */
    private var pageNum = 0
    private lateinit var rejectReasonIv: ShapeableImageView
    private var postListResult: PostListResult? = null
    private var cache: HashMap<*, *>? = null
    /**
     * Used only by list type 1.
     */
    private var authorId: String = ""
    /**
     * Passed to the adapter and used as the query for list type 7.
     */
    private var tag: String = ""
    /**
     * Read again from PictureSearchActivity.searchKeyword on each type 3 load, so it follows the
     * search screen's latest keyword.
     */
    private var searchContent: String = ""
    /**
     * Shared with FeedAdManager; refilled on each successful page with only the posts whose author
     * has a non-empty avatar.
     */
    private val avatarPosts: MutableList<Any> = mutableListOf()

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_b_b_s_post_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout = findViewSafe(R.id.smartRefreshLayout) as SmartRefreshLayout
        recyclerView = findViewSafe(R.id.recyclerView) as RecyclerView
        deleteTv = findViewSafe(R.id.tv_delete) as TextView
        rejectReasonIv = findViewSafe(R.id.post_rejected_reason_iv) as ShapeableImageView
        // The icon is shown only for type 4, the list loaded with status "deny".
        rejectReasonIv.visibility = if (listType == 4) View.VISIBLE else View.GONE
        rejectReasonIv.setOnClickListener(RejectReasonClickListener)
        adapter = BbsPostListAdapter(requireContext(), postList, tag)
        // The adapter gets the raw list type and picks its manage mode from it.
        adapter?.updateManageMode(listType)
        adManager = FeedAdManager(viewLifecycleOwner, requireContext(), adapter!!, avatarPosts)
        // Ads auto-refresh only on the hot (8) and tag (7) lists.
        adManager.autoRefresh = (listType == 8 || listType == 7) && adEnabled
        // VIP users never get auto-refreshing ads, whatever the list type.
        if (UserManager.getInstance().isVip() || ("home" == "oppo" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            adManager.autoRefresh = false
        }
        // Both spinners are ended here, so paths that only reach the ad manager still stop the
        // refresh and load-more animations.
        adManager.onLoadAdFinish = {
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
        }
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator)?.changeDuration = 0

        refreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh drops every loaded item and restarts from page 1.
        refreshLayout.setOnRefreshListener {
            postList.clear()
            pageNum = 1
            loadPosts()
        }
        // Load-more uses the pageNum left by the last response; if that was 0, loadPosts ends with
        // "no more data" and makes no request.
        refreshLayout.setOnLoadMoreListener {
            loadPosts()
        }
        // First load when the view is created, using the list type already read in onCreate.
        postList.clear()
        pageNum = 1
        loadPosts()
        // An author's own list can only page forward; pull-to-refresh is turned off and more pages
        // load on their own at the end of the list.
        if (listType == 1) {
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableAutoLoadMore(true)
        }


        // Delete flow: check the selection, ask for confirmation, call removePost, and on success
        // drop the post from the list.
        deleteTv.setOnClickListener {
            val selectIds = adapter?.getSelectedId()
            // With nothing selected, a toast is shown and no dialog opens.
            if (selectIds.isNullOrEmpty()) {
                WidgetToast.show("请选择要删除的作品")
                return@setOnClickListener
            }
            Logger.logVerbose("test_post_id", adapter?.getSelectedId())
            // The dialog closes on either button; Cancel runs a listener that does nothing.
            AlertDialog.Builder(context, R.style.ELFAlertDialog)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(resources.getString(R.string.tips_dialog_tips))
                .setMessage(
                    resources.getString(
                        R.string.tips_dialog_delete_work,
                        1
                    )
                )
                .setPositiveButton(
                    resources.getString(R.string.tips_dialog_sure)
                ) { dialog, which ->
                    holdingActivity.showLoading()
                    // The loading dialog opened just above is dismissed in both callbacks, so it
                    // cannot stay on screen after the call ends.
                    ForumRepository.removePost(adapter?.getSelectedId())
                        .enqueue(object : BaseCallback<BaseEmptyBean>() {
                            override fun onSuccess(result: BaseEmptyBean) {
                                holdingActivity.dismissLoading()
                                removeDeletedPost()
                            }

                            override fun onError(errorMsg: String, errorCode: Int) {
                                showLongToast(errorMsg)
                                holdingActivity.dismissLoading()
                            }
                        })
                }
                .setNegativeButton(resources.getString(R.string.tips_dialog_cancel), NoOpDialogClickListener).create().show()
        }
    }

    /**
     * Removes at most one Post whose id equals the adapter's selected id, then redraws the whole
     * list and clears the selection.
     */
    private fun removeDeletedPost() {
        val postId = adapter?.getSelectedId()
        for (index in postList.indices) {
            val post = postList[index]
            if (post is Post && post.id == postId) {
                Logger.logVerbose("test_post_id", post)
                // The break after removeAt stops the loop before the shifted indices could skip or
                // overrun an element.
                postList.removeAt(index)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        adapter?.clearSelection()
        showToastRes(R.string.common_delete_success)
    }

    /**
     * Sends the request for pageNum according to listType; all responses go to
     * handlePostListResponse, which updates pageNum for the next call.
     */
    private fun loadPosts() {
        // page 0 means there is no next page
        if (pageNum == 0) {
            avatarPosts.clear()
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        } else {
            // A loading dialog is shown for every request; each branch below must dismiss it on
            // success, on failure and when it returns early.
            holdingActivity.showLoading()
        }
        when (listType) {
            // Unlike the other branches, type 0 does not call finishRefresh on response, so its
            // refresh spinner is ended by the ad manager's onLoadAdFinish.
            0 -> ForumRepository.getLatestPosts(pageNum).enqueue(object : Callback<BaseResponse<PostListResult>?> {
                override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                    handlePostListResponse(response)
                }

                override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                    ToastUtils.show(t.message)
                    holdingActivity.dismissLoading()
                }
            })
            1 -> ForumRepository.getPersonalPosts(authorId, pageNum)
                    .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                        override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                            handlePostListResponse(response)
                            refreshLayout.finishRefresh()
                        }

                        override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                            ToastUtils.show(t.message)
                            refreshLayout.finishRefresh()
                            holdingActivity.dismissLoading()
                        }
                    })
            2 -> {
                loadPostsByStatus("star")
            }
            3 -> {
                searchContent = PictureSearchActivity.searchKeyword
                // With no keyword, the spinners stop and no request is sent; pageNum is left as it
                // was.
                if (searchContent.isNullOrEmpty()) {
                    holdingActivity.dismissLoading()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    return
                }
                ForumRepository.searchPosts(searchContent, pageNum)
                        .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                            override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                                handlePostListResponse(response)
                                refreshLayout.finishRefresh()
                            }

                            override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                                ToastUtils.show(t.message)
                                refreshLayout.finishRefresh()
                                holdingActivity.dismissLoading()
                            }
                        })
            }
            5 -> {
                loadPostsByStatus("wait")
            }
            4 -> {
                loadPostsByStatus("deny")
            }
            6 -> {
                loadPostsByStatus("own")
            }
            7 -> {
                ForumRepository.searchPostsByTag(tag, pageNum)
                        .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                            override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                                handlePostListResponse(response)
                                refreshLayout.finishRefresh()
                            }

                            override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                                ToastUtils.show(t.message)
                                refreshLayout.finishRefresh()
                                holdingActivity.dismissLoading()
                            }
                        })
            }
            8 -> {
                ForumRepository.getHotPosts(pageNum)
                        .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                            override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                                handlePostListResponse(response)
                                refreshLayout.finishRefresh()
                            }

                            override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                                ToastUtils.show(t.message)
                                refreshLayout.finishRefresh()
                                holdingActivity.dismissLoading()
                            }
                        })
            }
        }
    }

    @Suppress("unused", "NON_EXHAUSTIVE_WHEN")
    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        when (event?.type) {
            // a post was changed elsewhere: replace the cached copy
            1609, 1617, 1616, 1618 -> {
                // The cast expects the event data to be a Post and throws ClassCastException
                // otherwise; the !! cannot fail because a matched type means event is non-null.
                val post = event!!.data as Post
                val type = post.id
                val position = event.arg1
                // Replacing elements by index does not change the list's size, so the forEach can
                // keep going; every matching Post is replaced.
                postList.forEach {
                    if (it is Post && it.id == type) {
                        val index = postList.indexOf(it)
                        postList[index] = post
                    }
                }
                // The redrawn row comes from the event's arg1, not from the index found above,
                // with payload 0 so the adapter can do a partial bind.
                adapter?.notifyItemChanged(position, 0)
            }
            // Only the search list reacts: it reloads from page 1, so loadPosts picks up the
            // current search keyword.
            549 -> {
                if (listType != 3) return
                postList.clear()
                pageNum = 1
                loadPosts()
            }
            // For the managed lists (4, 5, 6) this leaves selection mode: clear the selection,
            // hide the delete button and redraw.
            49 -> {
                if (listType == 4 || listType == 5 ||
                        listType == 6) {
                    adapter?.run {
                        clearSelection()
                        deleteTv.hideView()
                        notifyDataSetChanged()
                    }
                }
            }
            // Shows the delete button, only on the managed lists.
            56 -> {
                if (listType == 4 || listType == 5 ||
                        listType == 6) {
                    deleteTv.showView()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventManager.register(this)
        // Missing keys fall back to type 0 with an empty author and tag; the keys must match the
        // ones written in newInstance.
        arguments?.let {
            listType = it.getInt("post_list_type_key", 0)
            authorId = it.getString("post_author_id_key", "")
            tag = it.getString("post_list_tag_key", "")
        }
    }

    /**
     * Loads the current user's posts filtered by a server status string; the caller's list type
     * decides which one, as mapped in loadPosts.
     */
    private fun loadPostsByStatus(status: String) {
        ForumRepository.getPosts(status, pageNum)
                .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                    override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                        handlePostListResponse(response)
                        refreshLayout.finishRefresh()
                    }

                    override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                        ToastUtils.show(t.message)
                        refreshLayout.finishRefresh()
                        holdingActivity.dismissLoading()
                    }
                })
    }

    /**
     * Runs once per network response: it dismisses loading, keeps the page data and next page
     * number, rewrites picture names, collects posts with avatars and asks the ad manager to
     * reload.
     */
    private fun handlePostListResponse(response: Response<BaseResponse<PostListResult>?>) {
        holdingActivity.dismissLoading()
        // Retrofit returns a null body for non-2xx replies; then only the spinners are stopped,
        // and pageNum stays as it was, so the same page can be requested again.
        val result = response.body()
        if (result != null) {
            Logger.logInfo("BBSPostListFragment", "帖子内容：" + result.msg)
            Logger.logInfo("BBSPostListFragment", "帖子内容：$result")
            if (result.isSuccess()) {
                avatarPosts.clear()
                val data = result.data
                postListResult = data
                // A missing next page becomes 0, e.g. nextPageNum 3 makes the next load-more ask
                // for page 3, while null makes it finish with no more data.
                pageNum = result.data?.nextPageNum ?: 0

                val posts = result.data.posts
                // Each picture name gets the image host put in front of it, e.g. "a.jpg" becomes
                // that host followed by "a.jpg"; thumbnails and previews are rewritten the same
                // way below.
                result.data.posts.forEach { post ->
                    val pictures = mutableListOf<String>()
                    post.pictures.forEach {
                        pictures.add("https://images.example/" + it)
                    }
                    post.pictures = pictures
                }

                result.data.posts.forEach { post ->
                    val thumbPictures = mutableListOf<String>()
                    post.thumbPictures.forEach {
                        thumbPictures.add("https://images.example/" + it)
                    }
                    post.thumbPictures = thumbPictures
                }

                result.data.posts.forEach { post ->
                    val previewPictures = mutableListOf<String>()
                    post.previewPictures.forEach {
                        previewPictures.add("https://images.example/" + it)
                    }
                    post.previewPictures = previewPictures
                }

                // Posts with no author or an empty avatar are not added to the shared list.
                posts.forEach { post ->
                    post.author?.let {
                        if (!it.avatar.isNullOrEmpty()) {
                            avatarPosts.add(post)
                        }
                    }
                }

                // Reached only on success; failed replies instead call onLoadAdFinish directly so
                // the spinners still stop.
                adManager.reloadAds()
            } else {
                adManager.onLoadAdFinish.invoke()
                ToastUtils.show(result.msg)
            }
        } else {
            adManager.onLoadAdFinish.invoke()
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events arrive once the fragment is
        // destroyed.
        EventManager.unregister(this)
    }

    companion object {
        /**
         * Builds the fragment with the three arguments that onCreate reads back under the same
         * keys.
         */
        @JvmStatic
        fun newInstance(listType: Int, authorId: String, tag: String): BBSPostListFragment {
            val b = BBSPostListFragment()
            val args = Bundle()
            args.putInt("post_list_type_key", listType)
            args.putString("post_author_id_key", authorId)
            args.putString("post_list_tag_key", tag)
            b.arguments = args
            return b
        }
    }


    /**
     * Stateless, shared by every instance; opens a fixed web page from the reject-reason icon.
     */
    private object RejectReasonClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AdActionLauncher.openWebPage("https://static.example/docs/android_reason_rejection/index.html")
        }
    }

    /**
     * Used for the Cancel button of the delete dialog; the dialog closes on its own and nothing
     * else happens.
     */
    private object NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }
}
