/*
 * Shows picture search results as a three-column staggered grid, paged 20 at a time from
 * PictureManager.searchPictureList. The keyword and category come from static fields of
 * PictureSearchActivity on each load, so a request uses whatever search is current at that moment.
 * The load-more adapter calls loadPage, which shows the host's loading indicator. The reply
 * returns on this fragment's event bus as code 552, and onListLoaded appends it and hides the
 * indicator. Event 549 and pull-to-refresh empty the grid, and tapping a tile opens
 * AvatarOrWallpaperDetailActivity with the list and the search state.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.activity.PictureSearchActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 从搜索 进入 图片详情时
 */
@RequiresApi(api = 7)
public class WallpaperSearchFragment extends com.dorsalia.module.main.content.base.BaseFragment {
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Backing list of the item adapter; after a tap the detail activity refers to this same list.
     */
    private List<NewPictureDetailBean> items;
    private BaseRecyclerAdapter<NewPictureDetailBean> itemAdapter;
    /**
     * Offset of the next page; it moves 20 ahead after each non-null reply.
     */
    private int listStartCount;
    /**
     * Count from the last reply's getLength; it is 0 until the first page arrives.
     */
    private int totalCount;
    /**
     * This and searchContent are copied from PictureSearchActivity in loadPage and forwarded to
     * the detail screen on tap.
     */
    private int searchCid;
    private String searchContent;
    private PictureManager picManager;

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_search_fragment;
    }

    /**
     * Takes no arguments because the search terms are read from PictureSearchActivity instead.
     */
    public static WallpaperSearchFragment newInstance() {
        return new WallpaperSearchFragment();
    }

    /**
     * Runs for each code-552 reply. A null bean changes no state, but the loading indicator is
     * hidden in either case.
     */
    private void onListLoaded(Event event) {
        NewPictureWorkListBean workListBean = (NewPictureWorkListBean) event.data;
        if (workListBean != null) {
            int maxCount = workListBean.getLength();
            listStartCount += 20;
            List<NewPictureDetailBean> newWorkList = workListBean.getList();

            PicStyleBean picStyleBean = workListBean.getPicStyle();
            if (picStyleBean != null) {
                for (NewPictureDetailBean detail : newWorkList) {
                    detail.initWallpaperUrl(picStyleBean);
                }
            }

            items.addAll(newWorkList);
            totalCount = maxCount;

            // The start index is taken after addAll, so 20 old items plus 20 new gives start 20
            // and count 20.
            loadMoreAdapter.notifyItemRangeInserted(items.size() - newWorkList.size(), newWorkList.size());
        }

        getHostActivity().hideLoading();
    }

    /**
     * Pull-to-refresh resets both counters and empties the grid, and the indicator closes after
     * 2000 ms; the layout's own load-more stays off because LoadMoreAdapter pages instead.
     */
    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2 * 1000);
                totalCount = 0;
                listStartCount = 0;
                items.clear();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Reads the current keyword and category first; an empty keyword ends the call with no request
     * and no loading indicator. Offset 0 always requests, and later offsets request only while
     * below totalCount, e.g. with totalCount 30 offsets 0 and 20 are fetched and then the offset
     * 40 stops further requests.
     */
    private void loadPage() {
        searchContent = PictureSearchActivity.searchKeyword;
        searchCid = PictureSearchActivity.searchCid;
        if (StringUtils2.isEmpty(searchContent)) {
            return;
        }

        if (listStartCount == 0 || listStartCount < totalCount) {
            int endCount = listStartCount + 19;
            picManager.searchPictureList(1, searchContent,
                    new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventBus(),
                            552),
                    listStartCount, CommonUtils.chooseValue(listStartCount, endCount, totalCount));
            // Shown after the request is dispatched and hidden again in onListLoaded.
            getHostActivity().showLoading();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (ScrollNoLoadRecyclerView) findView(R.id.rv);
    }

    @Override
    protected void onEvent(Event event) {
        int eventType = event.type;
        switch (eventType) {
            case 552:
                onListLoaded(event);
                break;
            // Empties the grid and resets the offset but keeps totalCount, which does not block
            // the next request since offset 0 is always allowed.
            case 549:
                listStartCount = 0;
                items.clear();
                loadMoreAdapter.notifyDataSetChanged();
                break;
            default: break;
        }
    }

    @Override
    protected void initData() {
        initRefreshLayout();

        items = new ArrayList<>();
        picManager = PictureManager.getInstance();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // Binding only loads the rounded thumbnail; taps are handled by the item click listener
        // below.
        itemAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getContext(), R.layout.picture_show_wallpaper_work_item, items) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean item, final int position) {
                ImageView ivWallpaper = (ImageView) holder.getView(R.id.iv_wallpaper);
                GlideImageLoader.loadRounded(adapterContext, item.getWallpaperThumbUrl(), ivWallpaper, 3);
            }
        };
        itemAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position comes from the click, so the item is looked up in the current list.
                final NewPictureDetailBean item = items.get(position);
                if (item != null) {
                    // items was created as an ArrayList in initData, so this cast succeeds, and
                    // the detail screen gets this same list object.
                    AvatarOrWallpaperDetailActivity.pictureDetailList = (ArrayList) items;
                    Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);

                    // The extras carry the tapped position, the paging counters and the search
                    // keyword and category.
                    Bundle bundle = new Bundle();
                    bundle.putString("picture_detail_from_where_type", "picture_pic_search");
                    bundle.putString("pic_type", "wallpaper");
                    bundle.putInt("picture_detail_position", position);
                    bundle.putInt("picture_list_start_count", listStartCount);
                    bundle.putInt("picture_list_max_count", totalCount);
                    bundle.putString("picture_detail_search_content", searchContent);
                    bundle.putInt("picture_detail_search_cid", searchCid);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wraps the item adapter with an empty View as footer; its load-more callback is the only
        // caller of loadPage.
        loadMoreAdapter = new LoadMoreAdapter<>(itemAdapter);
        loadMoreAdapter.setLoadMoreView(new View(getActivity()));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);

        // Registered last, once items and loadMoreAdapter exist for onEvent to use.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initData.
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties Glide's in-memory image cache when this view is torn down.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }
}
