/*
 * Shows wallpaper search results in a three-column staggered grid and pages through them as the
 * user scrolls. When the load-more wrapper asks for more, loadMore reads the keyword and tag id
 * from PictureSearchActivity's static fields and issues a search. That search's callback posts
 * event 552 through this fragment's event registry, and onEventMessage routes it to
 * onWorkListLoaded, which appends the page and advances the cursor. Pull-to-refresh and event 549
 * both empty the list in place and rewind the cursor. Tapping a tile hands the loaded list and the
 * paging state to the detail activity.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class WallpaperSearchFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;

    /**
     * Binds the tiles but is not attached to the RecyclerView directly; wrapperAdapter wraps it,
     * so change notifications are sent through the wrapper.
     */
    private BaseRecyclerAdapter<NewPictureDetailBean> pictureAdapter;
    private LoadMoreAdapter wrapperAdapter;
    /**
     * Created once in initData and afterwards only cleared or appended to. The inner adapter and
     * AvatarOrWallpaperDetailActivity.sharedPictures both hold this same instance, so assigning a
     * new list would leave them showing stale data.
     */
    private List<NewPictureDetailBean> pictureList;
    private UgcRequestManager pictureManager;

    /**
     * Offset of the next page request; it grows by a fixed 20 per response. totalCount is the
     * total the server reports, and it stays 0 until the first response arrives.
     */
    private int startCount;
    private int totalCount;

    /**
     * Both are copied from PictureSearchActivity on each load; here they are only forwarded to the
     * detail screen.
     */
    private int searchCid;
    private String searchContent;

    public static WallpaperSearchFragment newInstance() {
        return new WallpaperSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_search_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            case 552:
                onWorkListLoaded(event);
                break;

            case 549:
                // Rewinds paging like pull-to-refresh but keeps totalCount; the next load still
                // starts at offset 0 because startCount == 0 always passes the check in loadMore.
                startCount = 0;
                pictureList.clear();
                wrapperAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void onWorkListLoaded(Event event) {
        NewPictureWorkListBean workListBean = (NewPictureWorkListBean) event.data;
        if (workListBean != null) {
            int maxCount = workListBean.getLength();
            startCount += 20;
            List<NewPictureDetailBean> beanList = workListBean.getList();
            PicStyleBean picStyleBean = workListBean.getPicStyle();
            // The wallpaper URL is derived from the response's style, and convert reads it through
            // getWallpaperThumbUrl, so it must be set before the rows are inserted.
            if (picStyleBean != null) {
                for (NewPictureDetailBean bean : beanList) {
                    bean.initWallpaperUrl(picStyleBean);
                }
            }
            // The size is taken before addAll so the notified range begins at the first new row.
            int insertStart = pictureList.size();
            pictureList.addAll(beanList);
            totalCount = maxCount;
            wrapperAdapter.notifyItemRangeInserted(insertStart, beanList.size());
        }
        // Runs even when the response is null, so the loading indicator shown by loadMore is
        // dismissed either way.
        getHoldingActivity().dismissLoading();
    }


    private void setupRefresh() {
        RefreshLayout smartRefreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the spinner is delayed; the list and cursor are reset immediately.
                refreshLayout.finishRefresh(2000);
                totalCount = 0;
                startCount = 0;
                pictureList.clear();
                wrapperAdapter.notifyDataSetChanged();
            }
        });
        // The refresh layout's own load-more is switched off, so paging is driven only by
        // LoadMoreAdapter's listener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        setupRefresh();

        // The list must exist before the adapter below is built, since the adapter is handed this
        // reference.
        pictureList = new ArrayList<>();
        pictureManager = UgcRequestManager.getInstance();

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        pictureAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getContext(), R.layout.picture_show_wallpaper_work_item, pictureList) {

            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean wallpaperItem, int position) {
                ImageView iv_wallpaper = holder.getView(R.id.iv_wallpaper);
                GlideImageLoader.loadWithTransforms(mContext, wallpaperItem.getWallpaperThumbUrl(), iv_wallpaper, 3);
            }
        };
        pictureAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                NewPictureDetailBean currentBean = pictureList.get(position);
                if (currentBean != null) {
                    // The detail screen receives the live list through a static field rather than
                    // the bundle; the bundle carries the tapped position, the cursor, the total
                    // and the query so paging state travels with it.
                    AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) pictureList;
                    Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picture_detail_from_where_type", "picture_pic_search");
                    bundle.putString("pic_type", "wallpaper");
                    bundle.putInt("picture_detail_position", position);
                    bundle.putInt("picture_list_start_count", startCount);
                    bundle.putInt("picture_list_max_count", totalCount);
                    bundle.putString("picture_detail_search_content", searchContent);
                    bundle.putInt("picture_detail_search_cid", searchCid);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wrapperAdapter = new LoadMoreAdapter<>(pictureAdapter);
        // A plain empty View serves as the load-more footer, so nothing visible appears while a
        // page loads.
        wrapperAdapter.setLoadMoreView(new View(getActivity()));
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        recyclerView.setAdapter(wrapperAdapter);
        EventManager.register(this);
    }

    private void loadMore() {
        searchContent = PictureSearchActivity.searchKeyword;
        searchCid = PictureSearchActivity.selectedTagCid;
        // With no keyword, no request is made and no loading indicator is shown.
        if (StringUtils2.isEmpty(searchContent)) {
            return;
        }
        // Worked example with totalCount 45: the first call (startCount 0) asks from 0 with end
        // 19; after the response startCount is 20, which is below 45, so the next call starts at
        // 20; then 40; at 60 the check fails and loading stops.
        if (startCount == 0 || startCount < totalCount) {
            int start = startCount;
            int end = startCount + 19;
            int pagesize = CommonUtils.chooseValue(start, end, totalCount);
            pictureManager.searchWorks(1, searchContent,
                    new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventRegistry(), 552),
                    start, pagesize);
            getHoldingActivity().showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initData.
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears Glide's in-memory cache when this fragment's views are torn down.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }
}
