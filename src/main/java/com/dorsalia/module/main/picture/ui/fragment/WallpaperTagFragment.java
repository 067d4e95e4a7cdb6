/*
 * Shows one wallpaper category in a three-column staggered grid and pages through it under a sort
 * order that other screens can change. When the load-more wrapper asks for more, loadPictures
 * requests a page for the category passed to newInstance, and the callback posts event 356, which
 * onWorkListLoaded appends. Event 371 switches the sort order, but only while this fragment is the
 * visible one. The chosen order is mirrored into PictureSetFragment.currentSortType both then and
 * on resume. Tapping a tile opens the detail activity with the shared list and paging state, then
 * records a click with MonitorTracker.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.ReportManager;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class WallpaperTagFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    /**
     * The list is typed as Object and convert draws only NewPictureDetailBean entries; any other
     * element gets no image and no click handler.
     */
    private BaseRecyclerAdapter<Object> pictureAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private List<Object> pictureList;
    private UgcRequestManager pictureManager;
    /**
     * Category id read from the arguments in initData; it is -1 if the fragment was built without
     * newInstance.
     */
    private int classification;

    /**
     * Offset of the next page, advanced by 20 per response. totalCount is the server total.
     * sortType is the current order, which is passed to each request and to the detail screen.
     */
    private int startCount;
    private int totalCount;
    private int sortType = 0;

    public static WallpaperTagFragment newInstance(int classification) {
        WallpaperTagFragment fragment = new WallpaperTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pic_classification", classification);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_classification_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            case 356:
                onWorkListLoaded(event);
                break;

            case 359:
                onPictureEvent(event);
                break;

            case 371:
                onSortChanged(event);
                break;

            default:
                break;
        }
    }

    private void onWorkListLoaded(Event event) {
        NewPictureWorkListBean workListBean = (NewPictureWorkListBean) event.data;
        if (workListBean != null) {
            int maxCount = workListBean.getLength();
            // The cursor moves by a fixed 20 whatever the page size was; loadPictures compares it
            // with totalCount to decide whether to continue.
            startCount += 20;
            List<NewPictureDetailBean> beanList = workListBean.getList();
            PicStyleBean picStyleBean = workListBean.getPicStyle();
            // Each item builds its wallpaper URL from the response's style before it is inserted,
            // since convert reads getWallpaperThumbUrl.
            if (picStyleBean != null) {
                for (NewPictureDetailBean bean : beanList) {
                    bean.initWallpaperUrl(picStyleBean);
                }
            }
            totalCount = maxCount;
            // The size is captured before addAll so the inserted range starts at the first new
            // row.
            int insertStart = pictureList.size();
            pictureList.addAll(beanList);
            wrapperAdapter.notifyItemRangeInserted(insertStart, beanList.size());
        }
    }

    private void onPictureEvent(Event event) {
    }

    private void onSortChanged(Event event) {
        // arg1 carries the new sort order and arg2 which content type it is meant for; only type 2
        // is handled here.
        int sortType = event.arg1;
        int type = event.arg2;

        // Several instances can be registered at once, so only the one the user is currently
        // viewing reacts.
        if (!this.getUserVisibleHint()) {
            return;
        }

        if (type == 2) {
            WallpaperTagFragment.this.sortType = sortType;
            // Publishes the order through a static field so PictureSetFragment can read the value
            // last chosen on a visible page.
            PictureSetFragment.currentSortType = WallpaperTagFragment.this.sortType;
            pictureList.clear();
            // Only the cursor is rewound; because startCount == 0 always passes the check in
            // loadPictures, the next load-more fetches page one under the new order.
            startCount = 0;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void setupRefresh() {
        RefreshLayout smartRefreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the spinner is delayed; the list and paging state are reset at once.
                refreshLayout.finishRefresh(2000);
                totalCount = 0;
                startCount = 0;
                pictureList.clear();
                wrapperAdapter.notifyDataSetChanged();
            }
        });
        // The refresh layout's own load-more is turned off, so pages come only from
        // LoadMoreAdapter's listener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // Must run before the first load, since loadPictures sends classification with every
        // request.
        classification = getArguments().getInt("pic_classification", -1);
        setupRefresh();

        // Created before the adapter and only ever cleared or appended, since the adapter and the
        // detail screen's static list share this instance.
        pictureList = new ArrayList<>();
        pictureManager = UgcRequestManager.getInstance();

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        pictureAdapter = new BaseRecyclerAdapter<Object>(getContext(), R.layout.picture_show_wallpaper_work_item, pictureList) {

            @Override
            protected void convert(ViewHolder holder, Object wallpaperItem, int position) {
                ImageView iv_wallpaper = holder.getView(R.id.iv_wallpaper);
                ImageView iv_ad = holder.getView(R.id.iv_ad);
                RelativeLayout rl_content = holder.getView(R.id.rl_content);

                if (wallpaperItem instanceof NewPictureDetailBean) {
                    NewPictureDetailBean bean = (NewPictureDetailBean) wallpaperItem;
                    iv_ad.setVisibility(View.GONE);
                    GlideImageLoader.loadWithTransforms(mContext, bean.getWallpaperThumbUrl(), iv_wallpaper, 3);

                    // The listener is reattached on every bind and captures this bind's position,
                    // which is used both to look up the item and as the detail position.
                    rl_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object obj = pictureList.get(position);
                            if (obj != null) {
                                // The live list goes to the detail activity through a static
                                // field; the bundle adds the position, category, sort order,
                                // cursor and total.
                                AvatarOrWallpaperDetailActivity.sharedPictures = pictureList;
                                Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("picture_detail_from_where_type", "picture_wallpaper_app");
                                bundle.putString("pic_type", "wallpaper");
                                bundle.putInt("picture_detail_position", position);
                                bundle.putInt("picture_detail_cid", classification);
                                bundle.putInt("picture_detail_sortType", sortType);
                                bundle.putInt("picture_list_start_count", startCount);
                                bundle.putInt("picture_list_max_count", totalCount);
                                intent.putExtras(bundle);
                                IntentUtils.startActivity(getActivity(), intent);

                                //监控 - 分类壁纸 - 点击
                                MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                                MonitorData.Builder builder = new MonitorData.Builder();
                                // The click record is keyed by the item's sid and tagged as a
                                // wallpaper detail click, with the localized wallpaper title as
                                // the map value.
                                builder.setId(String.valueOf(bean.getSid()));
                                builder.setMapKey("key_pic_click_detail_type");
                                builder.setMapValue(mContext.getResources().getString(R.string.title_wallpaper));
                                builder.setReportKey("pic_click_detail");
                                builder.setReportType(MonitorType.CLICK.toString().toLowerCase());
                                builder.setWorkType(ReportManager.TYPE_WALLPAPER);
                                builder.setAppStartReport(true);
                                tracker.track(mContext, MonitorType.CLICK, builder.build());
                            }
                        }
                    });
                }
            }
        };

        pictureAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wrapperAdapter = new LoadMoreAdapter<>(pictureAdapter);
        // A plain empty View serves as the load-more footer, so no visible indicator appears.
        wrapperAdapter.setLoadMoreView(new View(getActivity()));
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPictures(sortType);
            }
        });

        recyclerView.setAdapter(wrapperAdapter);
        EventManager.register(this);
    }

    private void loadPictures(int sortType) {
        // Example with totalCount 45: requests start at 0, 20 and 40 with ends 19, 39 and 59; once
        // startCount reaches 60 the check fails. While the cursor is 0 a request is always sent,
        // even before any total is known.
        if (startCount == 0 || startCount < totalCount) {
            int start = startCount;
            int end = startCount + 19;
            int pagesize = CommonUtils.chooseValue(start, end, totalCount);
            pictureManager.getHotWorks(1, sortType, classification,
                    new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventRegistry(), 356),
                    start, pagesize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of initData.
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases Glide's memory cache along with this fragment's views.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the shared sort value when this page becomes current again, since another
        // visible page may have overwritten it.
        if (this.getUserVisibleHint()) {
            PictureSetFragment.currentSortType = sortType;
        }
    }
}
