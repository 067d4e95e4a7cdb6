/*
 * Shows a paged, three-column grid of picture thumbnails and opens a detail screen for the one
 * tapped. Pages come from UgcRequestManager.getHotWorks when the load-more adapter asks for more.
 * Each reply comes back as an event of type 629, and onMessageEvent passes it to
 * handlePicListResult, which appends the page to picList. loadOffset and totalCount, shared by
 * loadPics, handlePicListResult and the refresh listener, decide whether another request is sent.
 * Pull-to-refresh resets both and empties the list, so the next load starts again from offset 0.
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
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.VideoTemplateBgDetailActivity;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class VideoTemplateBgPicFragment extends BaseFragment {
    /**
     * 图片集合
     */
    private List<NewPictureDetailBean> picList;
    private BaseRecyclerAdapter<NewPictureDetailBean> picAdapter;
    /**
     * The total item count from the most recent reply; it stays 0 until the first page arrives.
     */
    private int totalCount;
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private UgcRequestManager picManager;
    private int sortType;
    private int cropType;

    /**
     * 偏移量 每页20条
     */
    private int loadOffset;

    /**
     * Both values travel in the arguments bundle so they survive re-creation; initData reads them
     * back under the same keys.
     */
    public static VideoTemplateBgPicFragment newInstance(int sortType, int cropType) {
        VideoTemplateBgPicFragment fragment = new VideoTemplateBgPicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("video_template_bg_sort_type", sortType);
        bundle.putInt("video_template_bg_crop_type", cropType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_template_bg_pic_fragment;
    }

    @Override
    public void bindViews(View rootView) {
        recyclerView = (ScrollNoLoadRecyclerView) findView(R.id.rv);
    }

    /**
     * Type 629 matches the code given to the request callback in loadPics, so only picture-list
     * replies reach handlePicListResult.
     */
    @Override
    protected void onMessageEvent(Event event) {
        switch (event.type) {
            case 629:
                handlePicListResult(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // getArguments() is only non-null when the fragment was built through newInstance.
        this.sortType = getArguments().getInt("video_template_bg_sort_type");
        this.cropType = getArguments().getInt("video_template_bg_crop_type");
        // initRefreshLayout runs before picList and loadMoreAdapter are assigned, which works
        // because its listener only reads them later, when a refresh fires.
        initRefreshLayout();
        picList = new ArrayList<>();
        picManager = UgcRequestManager.getInstance();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        picAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getContext(), R.layout.video_template_pic_item,
                picList) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean item, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                GlideImageLoader.loadWithTransforms(getContext(), item.getWallpaperThumbUrl(), ivPic, 3);
            }
        };
        picAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes picList directly, because the picture adapter was built on
                // that same list.
                NewPictureDetailBean detailBean = picList.get(position);
                Intent intent = new Intent(getActivity(), VideoTemplateBgDetailActivity.class);
                intent.putExtra("video_template_crop_type", cropType);
                intent.putExtra("video_template_bg_pic_url", detailBean.getPic());
                IntentUtils.startActivity(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The load-more wrapper is what the RecyclerView shows, so inserts and resets are
        // announced on it rather than on picAdapter.
        loadMoreAdapter = new LoadMoreAdapter<>(picAdapter);

        // 添加加载更多功能
        loadMoreAdapter.setLoadMoreView(new View(getActivity()));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPics(sortType);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
        // Registration happens here and unregistration in onDestroy, so replies are received for
        // the fragment's whole life.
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
        // Glide's memory cache is emptied when the view goes, releasing the thumbnails this grid
        // loaded.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }

    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after a 2000 ms delay. No request is sent here; the
                // next onLoadMore starts again from offset 0.
                refreshLayout.finishRefresh(2000);
                totalCount = 0;
                loadOffset = 0;
                picList.clear();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        // Loading more is handled by LoadMoreAdapter, so the refresh layout's own load-more is
        // turned off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadPics(int sortType) {
        // The loadOffset == 0 test lets the first request go out while totalCount is still 0. For
        // example, with a total of 45, the requests start at offsets 0, 20 and 40; at 60 nothing
        // more is sent.
        if (loadOffset == 0 || loadOffset < totalCount) {
            // The last index of a 20-item page starting at loadOffset, such as 0 to 19 or 20 to
            // 39; the value passed to the request comes from CommonUtils.chooseValue with
            // totalCount.
            int end = loadOffset + 19;
            showLoading();
            picManager.getHotWorks(1, sortType, -1,
                    new EventCodedBeanCallback<NewPictureWorkListBean>(NewPictureWorkListBean.class, getEventHandler(),
                            629), loadOffset,
                    CommonUtils.chooseValue(loadOffset, end, totalCount));
        }
    }

    private void handlePicListResult(Event event) {
        stopLoading();
        // A null reply only clears the loading indicator and returns. loadOffset stays the same,
        // so the next load asks for the same page again.
        NewPictureWorkListBean newContributeListBean = (NewPictureWorkListBean) event.data;
        if (newContributeListBean == null) {
            return;
        }

        int length = newContributeListBean.getLength();
        // The offset moves one 20-item page per reply, whatever the number of items the reply
        // holds.
        loadOffset += 20;
        List<NewPictureDetailBean> list = newContributeListBean.getList();
        PicStyleBean picStyleBean = newContributeListBean.getPicStyle();
        // Without a PicStyleBean the items' wallpaper URLs are left as they are before the adapter
        // loads their thumbnails.
        if (picStyleBean != null) {
            for (NewPictureDetailBean el : list) {
                el.initWallpaperUrl(picStyleBean);
            }
        }

        // The total from the latest reply replaces the earlier one, so loadPics always compares
        // against the newest count.
        totalCount = length;
        // The size is read before the append, so the range notice starts at the first new row.
        int insertStart = picList.size();
        picList.addAll(list);
        // One range insert notification covers the whole appended page.
        loadMoreAdapter.notifyItemRangeInserted(insertStart, list.size());
    }
}
