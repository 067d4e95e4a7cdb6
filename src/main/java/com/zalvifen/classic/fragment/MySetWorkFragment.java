/*
 * Paged grid of set works, built like the avatar page. loadPage requests at most 20 items from
 * collected sets, an author's sets or the work-type list, each tagged with its own event type.
 * Collected sets arrive as UserCollectionWorkListBean and take the total from getMaxCount(). The
 * other two arrive as UserDrawingWorkListBean and use getLength(), and 339 also updates the work
 * count. Every page is styled with its PicStyleBean and appended to works, the list behind
 * MyWorkSetAdapter. A tap opens SetDetailActivity; when no author is set, the current user's
 * author data is first copied onto the item.
 */
package com.zalvifen.classic.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.activity.SetDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.MyWorkSetAdapter;
import com.zalvifen.classic.bean.user.UserWorkBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.bean.work.UserCollectionWorkListBean;
import com.zalvifen.classic.bean.work.UserDrawingWorkListBean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-作品页面-配色
 */
public class MySetWorkFragment extends BasicWorkFragment {
    /**
     * List behind MyWorkSetAdapter; pages are appended in arrival order.
     */
    private List<ContributeDetailBean> works;
    /**
     * Start index of the next request; it advances by 20 per answered page.
     */
    private int loadOffset;
    /**
     * Total from the first page only: getMaxCount() for collected sets, getLength() for the
     * others.
     */
    private int totalCount;
    private ContributeManager contributeManager;
    private UserManager userManager;

    public static MySetWorkFragment newInstance() {
        return newInstance(-1, 0);
    }

    public static MySetWorkFragment newInstance(int resId) {
        return newInstance(resId, 0L);
    }

    public static MySetWorkFragment newInstance(int resId, long userId) {
        MySetWorkFragment fragment = new MySetWorkFragment();
        fragment.setArguments(createArguments(resId, userId));
        return fragment;
    }

    @Override
    int getSpanCount() {
        return 2;
    }

    @Override
    protected void loadData() {
        // createAdapter hands this list to MyWorkSetAdapter, so the list is created before the
        // base class runs.
        works = new ArrayList<>();
        super.loadData();
        contributeManager = ContributeManager.getInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        // Read when the adapter is created, and again on click while it is null. Only the user's
        // own works need it.
        final UserWorkBean workBean = UserManager.getInstance().getUserWorkBean();
        BaseRecyclerAdapter adapter = new MyWorkSetAdapter(getActivity(), R.layout.my_work_set_recycle_item_single_set, works);
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ContributeDetailBean data = works.get(position);
                boolean isViewAuthorWorkInfo = hasAuthor();
                UserWorkBean currentWorkBean = workBean != null ? workBean : UserManager.getInstance().getUserWorkBean();
                // Nothing opens when the item is null, or when no author is set and no work bean
                // can be found.
                if (data != null && (isViewAuthorWorkInfo || currentWorkBean != null)) {
                    Logger.logDebug("test_view_type", "isViewAuthorWorkInfo:[" + isViewAuthorWorkInfo + "] data:[" + data + "]");
                    // For the user's own works, the rater, avatar and name are copied onto the
                    // bean in works itself before it is parcelled, so the detail screen shows
                    // them.
                    if (!isViewAuthorWorkInfo) {
                        AuthorInfoDetailBean userWorkInfo = currentWorkBean.getAuthorInfo();
                        data.setRater(userWorkInfo.getRater());
                        data.setUserAvatar(userWorkInfo.getUserAvatar());
                        data.setUsername(userWorkInfo.getUsername());
                    }
                    Intent intent = new Intent(getActivity(), SetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("set_detail_selected_set_bean", data);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    @Override
    void loadMore() {
        loadPage();
    }

    private void loadPage() {
        // Same stop rule as the avatar page. Example with a total of 20: offset 0 loads, then 20
        // >= 20 stops.
        if (loadOffset != 0 && loadOffset >= totalCount) {
            return;
        }
        // Last index of a 20-item page before clamping; for example, offset 40 gives 59.
        int end = loadOffset + 19;
        boolean isCollected = isAllWorks();
        end = ScreenUtils.clampEnd(loadOffset, end, totalCount);
        boolean isViewAuthorWorkInfo = hasAuthor();
        if (isCollected) {
            // The event types are 304 for collected sets, 340 for an author and 339 for the
            // work-type list.
            userManager.loadCollectedSets(loadOffset, end, new EventCodedBeanCallback(UserCollectionWorkListBean.class, getDataSource(), 304));
        } else if (isViewAuthorWorkInfo) {
            contributeManager.loadAuthorSets(getAuthorId(), loadOffset, end, new EventCodedBeanCallback(UserDrawingWorkListBean.class, getDataSource(), 340));
        } else {
            contributeManager.loadSetWorks(getWorkType(), new EventCodedBeanCallback(UserDrawingWorkListBean.class, getDataSource(), 339), loadOffset, end);
        }
        getHoldingActivity().showLoading();
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);

        // 339 goes to the handler that also shows the work count; 340 only appends.
        switch (event.type) {
            case 340:
                handleDrawingPage(event);
                break;
            case 304:
                handleCollectionPage(event);
                break;
            case 339:
                handleDrawingFirstPage(event);
                break;
        }
    }

    /**
     * Same steps as appendDrawingPage, except the total is read with getMaxCount() on the first
     * page.
     */
    private void handleCollectionPage(Event event) {
        getHoldingActivity().hideLoading();
        UserCollectionWorkListBean bean = (UserCollectionWorkListBean) event.data;
        if (bean != null) {
            if (loadOffset == 0) {
                totalCount = bean.getMaxCount();
            }
            loadOffset += 20;
            List<ContributeDetailBean> contributeDetailBeen = bean.getList();
            PicStyleBean picStyle = bean.getPicStyle();
            if (picStyle != null) {
                for (ContributeDetailBean contributeDetailBean : contributeDetailBeen) {
                    contributeDetailBean.applyPicStyle(picStyle);
                }
            }
            works.addAll(contributeDetailBeen);
            getLoadMoreWrapper().notifyDataSetChanged();
        }
    }

    /**
     * Answer to the work-type list request; besides appending, it updates the work count.
     */
    private void handleDrawingFirstPage(Event event) {
        getHoldingActivity().hideLoading();
        UserDrawingWorkListBean bean = (UserDrawingWorkListBean) event.data;
        if (bean != null) {
            appendDrawingPage(bean);
            this.showWorkCount(bean.getWorkCountInfo());
        }
    }

    private void handleDrawingPage(Event event) {
        getHoldingActivity().hideLoading();
        UserDrawingWorkListBean bean = (UserDrawingWorkListBean) event.data;
        if (bean != null) {
            appendDrawingPage(bean);
        }
    }

    /**
     * Callers have already checked bean for null. The total is read only while loadOffset is 0,
     * and the offset then moves on by 20.
     */
    private void appendDrawingPage(UserDrawingWorkListBean bean) {
        if (loadOffset == 0) {
            totalCount = bean.getLength();
        }
        loadOffset += 20;
        List<ContributeDetailBean> contributeDetailBeen = bean.getList();
        PicStyleBean picStyle = bean.getPicStyle();
        if (picStyle != null) {
            for (ContributeDetailBean contributeDetailBean : contributeDetailBeen) {
                contributeDetailBean.applyPicStyle(picStyle);
            }
        }
        works.addAll(contributeDetailBeen);
        getLoadMoreWrapper().notifyDataSetChanged();
    }

}
