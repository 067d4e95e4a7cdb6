/*
 * Shows paged post search results in a recycler list, fetching each page through PostApi.search
 * whenever the LoadMoreAdapter asks for more. searchPosts reads the query from
 * PictureSearchActivity.mSearchContent, and its callback appends results to the posts list that
 * SearchResultAdapter draws from, then advances pageNum from the response's nextPageNum. A pageNum
 * of 0 stops further requests until an event of type 549, or the lambda passed to refreshLayout.T,
 * clears posts and resets pageNum to 1. initView must run before initData, because initData
 * assigns the adapter to the recyclerView that initView looks up.
 */
package com.dorsalia.module.main.bbs.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.PictureSearchActivity
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bbs.bean.PostListResult
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.http.api.PostApi
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchPostFragment : BaseFragment() {

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: SearchResultAdapter

    /**
     * Null until initData runs; it wraps adapter and is the recycler's adapter, so every change
     * notification goes through it.
     */
    private var loadMoreAdapter: LoadMoreAdapter<Any>? = null

    /**
     * Next page to request; starts at 1, is set from nextPageNum after each response and becomes 0
     * when the response gives none.
     */
    private var pageNum: Int = 1

    private var searchContent: String = ""

    private var postListResult: PostListResult? = null

    /**
     * Shared by reference with SearchResultAdapter, so changes here appear only after
     * loadMoreAdapter is notified.
     */
    private val posts: MutableList<Any> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_search_post

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy so that onEventMessage receives events only while
        // the fragment exists.
        EventManager.register(this)
        refreshLayout = findView(R.id.smartRefreshLayout) as SmartRefreshLayout
        refreshLayout.N(false)
        recyclerView = findView(R.id.recyclerView) as RecyclerView
    }

    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        event?.run {
            // Drops the loaded results and restarts from page 1; nothing is fetched here, so the
            // next load-more request loads page 1 again.
            if (this.type == 549) {
                // 刷新
                pageNum = 1
                posts.clear()
                loadMoreAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        adapter = SearchResultAdapter(holdingActivity, posts)
        loadMoreAdapter = LoadMoreAdapter(adapter)
        loadMoreAdapter?.run {
            setFooterView(View(context))
            // Each load-more request calls searchPosts, which asks for the page held in pageNum.
            setOnLoadMoreListener { searchPosts() }
        }
        recyclerView.adapter = loadMoreAdapter
        refreshLayout.T {
            posts.clear()
            pageNum = 1
            loadMoreAdapter?.notifyDataSetChanged()
        }
    }

    private fun searchPosts() {
        // 0 means the last response carried no nextPageNum, so no further page is requested.
        if (pageNum == 0) return
        searchContent = PictureSearchActivity.mSearchContent
        // With an empty query nothing is sent and no loading indicator is shown.
        if (searchContent.isNullOrEmpty()) return
        holdingActivity.showLoading()
        PostApi.search(searchContent, pageNum)
            .enqueue(object : Callback<BaseResponse<PostListResult>?> {
                override fun onResponse(call: Call<BaseResponse<PostListResult>?>, response: Response<BaseResponse<PostListResult>?>) {
                    refreshLayout.z()
                    holdingActivity.hideLoading()
                    // A response without a body leaves pageNum and posts unchanged, so the next
                    // load-more asks for the same page.
                    val body = response.body() ?: return
                    postListResult = body.data
                    // For example, nextPageNum 3 makes the next call ask for page 3, while a null
                    // value gives 0 and ends paging.
                    pageNum = postListResult?.nextPageNum ?: 0
                    val postList = body.data.posts
                    // Each of the three loops replaces one picture list with full URLs by
                    // prefixing the image host to every stored path.
                    postList?.apply {
                        for (post in this) {
                            val pics: MutableList<String> = ArrayList()
                            for (picUrl in post.pictures) {
                                pics.add("https://images.example/" + picUrl)
                            }
                            post.pictures = pics
                        }
                        for (post in this) {
                            val thumbs: MutableList<String> = ArrayList()
                            for (picUrl in post.thumbPictures) {
                                thumbs.add("https://images.example/" + picUrl)
                            }
                            post.thumbPictures = thumbs
                        }
                        for (post in this) {
                            val previewPictures: MutableList<String?> = ArrayList()
                            for (picUrl in post.previewPictures) {
                                previewPictures.add("https://images.example/" + picUrl)
                            }
                            post.previewPictures = previewPictures
                        }
                    }


                    // New posts go at the end; with 20 already shown and 10 arriving, only
                    // positions 20 to 29 are announced as inserted.
                    if (postList != null) {
                        val start = posts.size
                        posts.addAll(postList)
                        loadMoreAdapter!!.notifyItemRangeInserted(start, postList.size)
                    } else ToastUtils.show("暂无数据")
                }

                // pageNum is kept on failure, so the next load-more retries the same page.
                override fun onFailure(call: Call<BaseResponse<PostListResult>?>, t: Throwable) {
                    showToast("请求失败")
                    holdingActivity.hideLoading()
                    refreshLayout.z()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

}
