/*
 * Shows one category's avatar pictures in a three-column staggered grid and pages them in from
 * UgcRequestManager.getHotWorks. LoadMoreAdapter asks for more through requestPictures, the reply
 * comes back as event 355, and onPicturesLoaded appends it. startCount and totalCount carry the
 * paging state between those two steps. Event 358 swaps a single picture in place, while event 371
 * and pull-to-refresh empty the list and put startCount back to 0. Tapping a picture hands the
 * same list and the paging state to AvatarOrWallpaperDetailActivity.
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
import com.dorsalia.lib.log.Logger;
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
public class AvatarFragment extends BaseLazyFragment {
    /**
     * Sort order passed to getHotWorks. A 371 event replaces it with arg1, and it is forwarded to
     * the detail screen.
     */
    private int sortType = 0;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<NewPictureDetailBean> pictureAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private UgcRequestManager pictureManager;
    /**
     * Cleared and appended in place but never reassigned here; this same object is what
     * AvatarOrWallpaperDetailActivity.sharedPictures receives on a tap.
     */
    private List<NewPictureDetailBean> pictures = new ArrayList<>();
    /**
     * Offset of the next page to request: 0 before the first load, raised by 20 for each response
     * with a body, and set back to 0 by refreshes.
     */
    private int startCount;
    /**
     * Total from the latest response's getLength(); requestPictures stops paging once startCount
     * reaches it.
     */
    private int totalCount;
    /**
     * Category id read from the "pic_classification" argument in initView, or -1 when it is
     * absent; it is sent with every request and to the detail screen.
     */
    private int classification;

    public static AvatarFragment newInstance(int classification) {
        AvatarFragment fragment = new AvatarFragment();
        Bundle args = new Bundle();
        args.putInt("pic_classification", classification);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles event 355 by giving each item thumbnail URLs from the PicStyleBean when one is
     * present, then appending the list after the existing items. startCount moves on by 20
     * whatever the list's size, so with a total of 45 the requests start at 0, 20 and 40, then
     * stop once startCount is 60. A null body changes nothing.
     */
    private void onPicturesLoaded(Event event) {
        NewPictureWorkListBean body = (NewPictureWorkListBean) event.data;
        if (body != null) {
            int length = body.getLength();
            startCount += 20;
            List<NewPictureDetailBean> list = body.getList();
            PicStyleBean picStyle = body.getPicStyle();
            if (null != picStyle) {
                for (NewPictureDetailBean pictureDetailBean : list) {
                    pictureDetailBean.initAvatarPictureUrl(picStyle);
                    Logger.logInfo("test_req_user_list", "work:[" + pictureDetailBean + "]");
                }
            }
            int positionStart = pictures.size();
            pictures.addAll(list);
            totalCount = length;
            // Inserting at the old size reports only the new positions, e.g. 40 held plus 20
            // received gives positions 40 to 59, rather than redrawing everything.
            loadMoreAdapter.notifyItemRangeInserted(positionStart, list.size());
        }
    }

    /**
     * Handles event 358, which carries a replacement bean in data and its position in arg1.
     */
    private void onPictureUpdated(Event event) {
        NewPictureDetailBean pictureDetail = (NewPictureDetailBean) event.data;
        int currentIndex = event.arg1;
        // An index outside the current list is not valid, so the update is dropped.
        if (null == pictures || currentIndex < 0 || currentIndex >= pictures.size()) {
            return;
        }
        if (null == pictureDetail) {
            return;
        }
        NewPictureDetailBean updatingPictureDetail = pictures.get(currentIndex);
        // The sid check keeps a position that now points at a different picture, e.g. after a
        // refresh refilled the list, from being overwritten.
        if (null != updatingPictureDetail && updatingPictureDetail.getSid() == pictureDetail.getSid()) {
            pictures.set(currentIndex, pictureDetail);
        }
    }

    /**
     * Only the visible fragment acts, and only when arg2 is 1: it takes arg1 as the new sort order
     * and empties the list with startCount back at 0. Other fragments that get the same event keep
     * their lists.
     */
    private void onRefreshEvent(Event event) {
        int willLoadingType = event.arg2;
        if (getUserVisibleHint() && willLoadingType == 1) {
            Logger.logInfo("test_update:", "AvatarFragment");
            sortType = event.arg1;
            pictures.clear();
            startCount = 0;
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    private void setupList() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 2000 ms, then empties the list and resets
                // startCount so paging starts over from 0.
                refreshlayout.finishRefresh(2000);
                startCount = 0;
                pictures.clear();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        // The refresh layout's own load-more is off; paging is driven by LoadMoreAdapter instead.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        pictureManager = UgcRequestManager.getInstance();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        (pictureAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getContext(),
                R.layout.picture_show_avatar_work_item, pictures) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean pictureDetailBean, int position) {
                ImageView avatar = holder.getView(R.id.iv_avatar);
                GlideImageLoader.loadWithTransforms(mContext, pictureDetailBean.getWallpaperThumbUrl(), avatar, 4);
            }
        }).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                NewPictureDetailBean pictureDetail = pictures.get(position);
                if (null != pictureDetail) {
                    // A reference cast, not a copy, so the detail screen reads this very list, and
                    // the paging state below goes with it.
                    AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) pictures;
                    Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picture_detail_from_where_type", "picture_avatar_app");
                    bundle.putString("pic_type", "avatar");
                    bundle.putInt("picture_detail_position", position);
                    bundle.putInt("picture_detail_cid", classification);
                    bundle.putInt("picture_detail_sortType", sortType);
                    bundle.putInt("picture_list_start_count", startCount);
                    bundle.putInt("picture_list_max_count", totalCount);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);

                    // Records the click under the picture's sid, tagged with the avatar title
                    // string and ReportManager.TYPE_AVATAR.
                    MonitorTracker.Companion.getInstance().track(getHoldingActivity(), MonitorType.CLICK,
                            new MonitorData.Builder().setId(String.valueOf(pictureDetail.getSid()))
                                    .setMapKey("key_pic_click_detail_type")
                                    .setMapValue(getContext().getResources().getString(R.string.title_avatar))
                                    .setReportKey("pic_click_detail").setReportType(MonitorType.CLICK.toString().toLowerCase())
                                    .setWorkType(ReportManager.TYPE_AVATAR).setAppStartReport(true).build());

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        loadMoreAdapter = new LoadMoreAdapter<>(pictureAdapter);
        // A blank View serves as the load-more footer.
        loadMoreAdapter.setLoadMoreView(new View(getContext()));
        // Each load-more request uses the current sortType, so a 371 event changes the order of
        // later pages.
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                requestPictures(sortType);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);

        // Registration comes after loadMoreAdapter exists, since the 355 and 371 handlers call it;
        // onDestroy unregisters.
        EventManager.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks for the window startCount to startCount + 19 (0 to 19, then 20 to 39), with the end
     * bound passed through CommonUtils.chooseValue along with totalCount. The startCount == 0 test
     * lets the first page go out while totalCount is still 0; after that a request goes out only
     * while startCount < totalCount.
     */
    private void requestPictures(int orderType) {
        if (startCount == 0 || startCount < totalCount) {
            int endCount = startCount + 19;
            pictureManager.getHotWorks(0, orderType, classification,
                    new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventRegistry(), 355),
                    startCount, CommonUtils.chooseValue(startCount, endCount, totalCount));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_classification_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classification = getArguments().getInt("pic_classification", -1);
        recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            case 355:
                onPicturesLoaded(event);
                break;
            case 358:
                onPictureUpdated(event);
                break;
            case 371:
                onRefreshEvent(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears Glide's in-memory image cache whenever this view goes away.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }


}
