/*
 * Runs a picture-by-picture search for an image URL passed in the launching Intent and shows the
 * matches in a two-column staggered grid. onContentReady reads the URL and wires the grid, then
 * fires two chained HTTP requests through RxJava: the first replaces picList with its parsed
 * results, the second appends to it and refreshes the adapter. Both requests parse the JSON with
 * Gson on the io scheduler and deliver on the main thread, and any error shows a hint and a toast.
 * All subscriptions live in one CompositeDisposable that onDestroy disposes.
 */
package com.dorsalia.module.main.picture.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.PicSearchAdapter
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.SogouPicSearchBean
import com.dorsalia.module.main.bean.SogouPicSearchResultBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.DensityUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_pic_search_pic.*

class PicSearchPicActivity : BaseActivity() {
  // Stays null until onContentReady, so any request started earlier is silently not added, because
  // the add call is skipped by the safe call.
  private var compositeDisposable: io.reactivex.disposables.CompositeDisposable? = null
  private lateinit var adapter: PicSearchAdapter
  // The same list instance is handed to the adapter and to the detail screen, so in-place clear
  // and addAll followed by notifyDataSetChanged is how the grid sees new data.
  private val picList = arrayListOf<SogouPicSearchBean>()

  private fun setupRecyclerView() {
    adapter = PicSearchAdapter(this, picList)
    adapter.setOnItemClickListener(object : PicSearchAdapter.OnItemClickListener {
      override fun onItemClick(view: View?, position: Int) {
        PicSearchPicDetailActivity.reportPreview()
        // Passes the whole current list plus the tapped index, so the detail screen can page
        // through every result.
        PicSearchPicDetailActivity.launch(this@PicSearchPicActivity, picList, position)
      }
    })
    rvPicSearch.addItemDecoration(GridSpacingDecoration())
    val staggeredGridLayoutManager = StaggeredGridLayoutManager(
        2,
        StaggeredGridLayoutManager.VERTICAL)
    // With no gap handling, items stay in the span they were first laid out in rather than being
    // shuffled to fill holes.
    staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    rvPicSearch.layoutManager = staggeredGridLayoutManager
    rvPicSearch.adapter = adapter
  }

  // Reports a fixed success or failure label under one key; success is only reported after the
  // second request finishes.
  private fun trackQueryResult(isSuccess: Boolean) {
    val reportValue = if (isSuccess) "请求成功" else "请求失败"
    MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
        MonitorData.Builder().setMapKey("pic_search_pic_query_result_value").setMapValue(reportValue)
            .setReportKey("pic_search_pic_query_result")
            .build())
  }

  // Loads the results for the original picture first, then appends the similar pictures from picUrl.
  private fun loadOriginPic(url: String, picUrl: String) {
    compositeDisposable?.add(Observable.create<String> {
      val httpRequestBuilder = HttpRequestBuilder(url)
      ApiClient.getInstance().newRequest(httpRequestBuilder).enqueue(object : StringCallback() {
        override fun onResult(result: String?, e: Throwable?) {
          if (result == null) {
            // Falls back to a fixed message when the callback gives no exception, so the error
            // consumer always receives a throwable with text.
            it.onError(e ?: Throwable("(ಥ_ಥ) 数据请求出错啦"))
            trackQueryResult(false)
          } else {
            it.onNext(result)
          }
        }
      })
    }.flatMap(OriginPicParser).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe { showLoading() }
        .subscribe({ list ->
          picList.clear()
          picList.addAll(list)
          // Loading stays visible here; requestPic shows it again on subscribe and dismisses it
          // when the second request ends.
          requestPic(picUrl)
        }, {
      dismissLoading()
      // If the error carries no message, loading is dismissed but no hint or toast appears.
      it.message?.let { message ->
        showHint("(ಥ_ಥ) $message")
        ToastUtils.show(message)
      }
    }))
  }

  @SuppressLint("SetTextI18n")
  private fun requestPic(url: String) {
    compositeDisposable?.add(Observable.create<String> {
      val httpRequestBuilder = HttpRequestBuilder(url)
      ApiClient.getInstance().newRequest(httpRequestBuilder).enqueue(object : StringCallback() {
        override fun onResult(result: String?, e: Throwable?) {
          if (result == null) {
            it.onError(e ?: Throwable("数据请求出错啦"))
            trackQueryResult(false)
          } else {
            it.onNext(result)
          }
        }
      })
    }.flatMap(PicParser)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe { showLoading() }
        .subscribe({ list ->
          picList.addAll(list)
          // Only true when both requests returned empty lists, since the first request's results
          // are already in picList.
          if (picList.isEmpty()) {
            showHint("没有找到相似图片 (ಥ_ಥ)")
          } else {
            tvHeaderDesc.text = "共" + picList.size + "张高清图"
            adapter.notifyDataSetChanged()
          }
          trackQueryResult(true)
          dismissLoading()
        }, {
      dismissLoading()
      it.message?.let { message ->
        showHint("(ಥ_ಥ) $message")
        ToastUtils.show(message)
      }
    }))
  }

  private fun searchOriginPic(searchUrl: String) {
    // The two URLs differ only in the flag parameter, 0 for the first request and 1 for the
    // second; the search URL is inserted as given.
    val url = "https://pic.sogou.com/ris?flag=0&start=0&reqType=ajax&tn=0&reqFrom=result&query=$searchUrl"
    val picUrl = "https://pic.sogou.com/ris?flag=1&start=0&reqType=ajax&tn=0&reqFrom=result&query=$searchUrl"
    loadOriginPic(url, picUrl)
  }

  private fun showHint(hint: String) {
    tvHint.text = hint
    tvHint.visibility = View.VISIBLE
    rvPicSearch.visibility = View.GONE
  }

  // Only inflates the layout; views are wired later in onContentReady.
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pic_search_pic)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposing stops delivery to subscribers, so results arriving after the screen closes do not
    // touch its views.
    compositeDisposable?.dispose()
  }

  @SuppressLint("SetTextI18n")
  override fun onContentReady() {
    compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    val url = intent.getStringExtra("url")
    // With no URL the hint view is shown with its existing text, and neither the grid nor any
    // request is set up.
    if (url.isNullOrEmpty()) {
      tvHint.visibility = View.VISIBLE
      return
    }
    // picList is still empty here, so the header first shows a count of 0.
    tvHeaderDesc.text = "共" + picList.size + "张高清图"
    setupRecyclerView()
    searchOriginPic(url)
  }

  // Parses the JSON into SogouPicSearchResultBean and emits its list; a Gson exception thrown
  // inside map reaches the error consumer like a network error.
  private object PicParser : Function<String, Observable<MutableList<SogouPicSearchBean>>> {

    private object PicListMapper : Function<String, MutableList<SogouPicSearchBean>> {
      override fun apply(it: String): MutableList<SogouPicSearchBean> {
        return Gson()
            .fromJson(it, SogouPicSearchResultBean::class.java)
            .list
      }
    }

    override fun apply(resultJson: String): Observable<MutableList<SogouPicSearchBean>> {
      return Observable.just(resultJson).map(PicListMapper)
    }
  }

  // Parses the response of the first request the same way as PicParser does.
  private object OriginPicParser : Function<String, Observable<MutableList<SogouPicSearchBean>>> {

    private object OriginPicListMapper : Function<String, MutableList<SogouPicSearchBean>> {
      override fun apply(it: String): MutableList<SogouPicSearchBean> {
        return Gson()
            .fromJson(it, SogouPicSearchResultBean::class.java)
            .list
      }
    }

    override fun apply(resultJson: String): Observable<MutableList<SogouPicSearchBean>> {
      return Observable.just(resultJson).map(OriginPicListMapper)
    }
  }

  private class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      // Layout positions 0 and 1 form the first row of the two columns, so only they get the 6 dp
      // top offset.
      if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
        outRect.top = DensityUtils.dpToPx(6f)
      }
      val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
      // A span index of -1 means no span is assigned yet, so no side offsets are set.
      if (layoutParams.spanIndex != -1) {
        // Even span gets 12 dp left and 6 dp right, odd span 6 dp left and 12 dp right; the 6 + 6
        // dp between columns matches the 12 dp outer margins.
        if (layoutParams.spanIndex % 2 == 0) {
          outRect.left = DensityUtils.dpToPx(12f)
          outRect.right = DensityUtils.dpToPx(6f)
        } else {
          outRect.left = DensityUtils.dpToPx(6f)
          outRect.right = DensityUtils.dpToPx(12f)
        }
      }
    }
  }

  companion object {
    /**
     * The extra key must match the one onContentReady reads.
     */
    fun launch(context: Context, url: String) {
      val intent = Intent(context, PicSearchPicActivity::class.java)
      intent.putExtra("url", url)
      context.startActivity(intent)
    }
  }
}
