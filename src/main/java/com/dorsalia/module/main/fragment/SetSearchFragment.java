/*
 * Shows keyword search results for picture contributions in a two-column grid, fetched one page at
 * a time. The LoadMoreAdapter's load-more callback calls loadMore, which reads the keyword from
 * PictureSearchActivity and asks PictureManager for the next range with event code 550. The reply
 * comes back through onHandleEvent to onContributeListLoaded, which appends to the items list
 * shared with ContributeGridAdapter. Event 549 and pull-to-refresh reset the paging state.
 * Collect, praise and hate go out through the request methods, and the result methods flip an
 * item's state and redraw its row. initData must run before any event or load, since it creates
 * statParams, the adapter and the helpers.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PictureSearchActivity;
import com.dorsalia.module.main.adapter.custom.ContributeGridAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.praise.PraiseCallback;
import com.dorsalia.module.main.callback.praise.CollectListener;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class SetSearchFragment extends BaseFragment implements ActionCallback<ContributeDetailBean>, CollectListener<ContributeDetailBean> {
    /**
     * Shared by reference with ContributeGridAdapter; onContributeListLoaded rewrites keys 0 to 6
     * after every page, so the adapter always sees the latest paging and keyword values.
     */
    private SparseArray<Object> statParams;
    private static final int LOAD_COUNT = 20;
    /**
     * Total reported by the server, copied from every page reply; it stays 0 until the first reply
     * arrives.
     */
    public int maxLength;
    /**
     * Start offset of the next request; it grows by LOAD_COUNT per reply, whatever the page size,
     * and goes back to 0 on refresh or event 549.
     */
    public int loadedCount = 0;
    private PictureManager dataManager;
    private PicStyleBean picStyle;
    /**
     * The same list instance is handed to ContributeGridAdapter, so changes here show up once the
     * adapter is notified.
     */
    private List<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private PraiseCallback<ContributeDetailBean> collectHelper;
    private CollectCallback<ContributeDetailBean> hateHelper;
    private LoadMoreAdapter adapter;
    private ContributeGridAdapter customAdapter;
    private EventDispatcher requestTag;
    private String keyword;

    public static SetSearchFragment newInstance() {
        SetSearchFragment fragment = new SetSearchFragment();
        return fragment;
    }

    /**
     * Example: a first reply with maxLength 45 moves loadedCount from 0 to 20, so the next
     * loadMore starts at offset 20.
     */
    private void onContributeListLoaded(Event event) {
        ContributeListBean contributeListBean = (ContributeListBean) event.data;
        if (contributeListBean != null) {
            maxLength = contributeListBean.getMaxLength();
            loadedCount += LOAD_COUNT;
            List<ContributeDetailBean> newItems = contributeListBean.getList();
            picStyle = contributeListBean.getPicStyle();
            // Each item's picture URL is built from the page's style, so a page without a list or
            // a style is dropped, though loadedCount has already advanced.
            if (newItems != null && picStyle != null) {
                for (ContributeDetailBean contributeDetailBean : newItems) {
                    contributeDetailBean.initPictureUrl(picStyle);
                }
                items.addAll(newItems);
            }
            // notifyDataSetChanged right after redraws every row anyway.
            adapter.notifyItemInserted(adapter.getItemCount());
            adapter.notifyDataSetChanged();
        }
        // Runs even when the reply has no data, closing the showLoading started in loadMore.
        getBaseActivity().hideLoading();

        statParams.put(0, loadedCount);
        statParams.put(1, maxLength);
        statParams.put(3, " ");
        statParams.put(2, -1);
        statParams.put(5, -1);
        statParams.put(4, "picture_set_search");
        statParams.put(6, keyword);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_search_fragment;
    }

    /**
     * Pull-to-refresh only clears the list and offset and sends no request; finishRefresh(2000)
     * ends the indicator after 2000 ms. The refresh layout's own load-more is disabled because
     * paging comes from LoadMoreAdapter.
     */
    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                loadedCount = 0;
                items.clear();
                adapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadMore() {
        // The keyword is read again on every call from the activity's static field, so a new
        // search term applies from the next page on.
        keyword = PictureSearchActivity.searchKeyword;
        if (StringUtils2.isEmpty(keyword)) {
            return;
        }
        // loadedCount == 0 is needed for the first page, when maxLength is still 0 and the second
        // test fails. Example with maxLength 45: requests start at 0, 20 and 40; after the third
        // reply loadedCount is 60 and loading stops.
        if ((loadedCount == 0) || loadedCount < maxLength) {
            // Inclusive end of the range, e.g. 20 + 20 - 1 = 39.
            int endIndex = loadedCount + LOAD_COUNT - 1;
            dataManager.searchContributes(2, keyword, new EventCodedBeanCallback<>(ContributeListBean.class, requestTag, 550), loadedCount, CommonUtils.chooseValue(loadedCount, endIndex, maxLength));
            getBaseActivity().showLoading();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.rv);
    }

    @Override
    protected void onHandleEvent(Event event) {
        super.onHandleEvent(event);
        switch (event.type) {
            case 549:
                loadedCount = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                break;
            case 344:
                refreshAdapter();
                break;
            case 550:
                onContributeListLoaded(event);
                break;
            default:
                if (collectHelper != null) {
                    collectHelper.handleEvent(event);
                }
                if (hateHelper != null) {
                    hateHelper.handleEvent(event);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        initRefreshLayout();
        statParams = new SparseArray<>();
        dataManager = PictureManager.getInstance();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                                           @Override
                                           public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                               GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                                               // A span index of -1 gets no offsets. With two
                                               // columns every item has span index 0 or 1, so each
                                               // gets 2dp above it.
                                               if (layoutParams.getSpanIndex() != -1) {
                                                   if (layoutParams.getSpanIndex() == 0 || layoutParams.getSpanIndex() == 1) {
                                                       outRect.top = DensityUtils.dpToPx(2.0f);
                                                   }
                                                   // The even (left) column gets 6dp on its outer left
                                                   // and 4dp inside, and the odd column is mirrored, so
                                                   // both outer edges are 6dp and the gap between
                                                   // columns is 4 + 4 = 8dp.
                                                   if (layoutParams.getSpanIndex() % 2 == 0) {
                                                       outRect.left = DensityUtils.dpToPx(6.0f);
                                                       outRect.right = DensityUtils.dpToPx(4.0f);
                                                   } else {
                                                       outRect.left = DensityUtils.dpToPx(4.0f);
                                                       outRect.right = DensityUtils.dpToPx(6.0f);
                                                   }
                                               }
                                           }
                                       }
        );

        requestTag = getEventHandler();
        collectHelper = new PraiseCallback<>(this);
        hateHelper = new CollectCallback<>(this);
        customAdapter = new ContributeGridAdapter(getContext(), statParams, items, hateHelper, collectHelper);
        // The load-more footer is an empty View, so it shows nothing; its listener calls loadMore,
        // which is the only place page requests are sent, the first page included.
        adapter = new LoadMoreAdapter<>(customAdapter);
        adapter.setLoadMoreView(new View(getContext()));
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setAdapter(adapter);
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.bumptech.glide.Glide.get(this.getContext()).clearMemory();
    }

    @Override
    public void onCollectResult(ContributeDetailBean contributeDetailBean, int position) {
        getBaseActivity().hideLoading();
        if (contributeDetailBean != null) {
            boolean isCollected = contributeDetailBean.isCollected();
            if (isCollected) {
                contributeDetailBean.cancelCollect();
            } else {
                contributeDetailBean.toCollect();
            }
            adapter.notifyItemChanged(position, contributeDetailBean);
            showToast(isCollected ? R.string.picture_set_collect_cancel_success : R.string.picture_set_collect_success);
        }
    }

    @Override
    public void requestCollect(ContributeDetailBean data) {
        getBaseActivity().showLoading();
        boolean sendCollect = data.isCollected();
        com.dorsalia.lib.instrument.handler.TaskScheduler.executeRunnable(new Runnable() {
            @Override
            public void run() {
                dataManager.collectContribute(String.valueOf(data.getSid()), !sendCollect, new EventCodedBeanCallback<>(BaseResultBean.class, requestTag, hateHelper.getCollectEventType(sendCollect)));
            }
        });
    }

    @Override
    public void onHateResult(ContributeDetailBean contributeDetailBean, int position) {
        getBaseActivity().hideLoading();
        if (contributeDetailBean != null) {
            boolean isHated = contributeDetailBean.isHated();
            if (isHated) {
                contributeDetailBean.cancelHate();
            } else {
                contributeDetailBean.toHate();
            }
            adapter.notifyItemChanged(position, contributeDetailBean);
        }
    }

    @Override
    public void onPraiseResult(ContributeDetailBean contributeDetailBean, int position) {
        getBaseActivity().hideLoading();
        if (contributeDetailBean != null) {
            boolean isPraised = contributeDetailBean.isPraised();
            if (isPraised) {
                contributeDetailBean.cancelPraise();
            } else {
                contributeDetailBean.toPraise();
            }
            adapter.notifyItemChanged(position, contributeDetailBean);
        }
    }

    @Override
    public void requestHate(ContributeDetailBean data) {
        if (data == null) {
            return;
        }
        boolean sendPraise = data.isHated();
        int action = collectHelper.getHateEventType(sendPraise);
        dataManager.hateContribute(String.valueOf(data.getSid()), !sendPraise, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(), action));
        getBaseActivity().showLoading();
    }

    @Override
    public void requestPraise(ContributeDetailBean data) {
        if (data == null) {
            return;
        }
        boolean sendPraise = data.isPraised();
        int action = collectHelper.getPraiseEventType(sendPraise);
        dataManager.praiseContribute(String.valueOf(data.getSid()), !sendPraise, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(), action));
        getBaseActivity().showLoading();
    }
}
