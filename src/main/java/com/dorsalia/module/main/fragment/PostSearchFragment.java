/*
 * Shows paged search results for posts matching the keyword held in
 * PictureSearchActivity.searchKeyword, and lets the user open, praise or hate each one. Paging is
 * driven by the LoadMoreAdapter: its listener calls loadMore, which requests a 20-item window
 * starting at pageOffset. The reply comes back through the event bus as type 101, and
 * onTopicsLoaded appends it to postList and advances the offset. postList is the one list shared
 * with the row adapter, so each change to it is followed by a notify call. Praise and hate clicks
 * send requests whose result codes come from PraiseHelper, and events this class does not handle
 * itself are passed on to that helper.
 */
package com.dorsalia.module.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PictureSearchActivity;
import com.dorsalia.module.main.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PostIntroduceAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.PostDetailBean;
import com.dorsalia.module.main.bean.bbs.PostIntroduce;
import com.dorsalia.module.main.bean.bbs.TopicBean;
import com.dorsalia.module.main.callback.praise.InteractionListener;
import com.dorsalia.module.main.callback.praise.PraiseHelper;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class PostSearchFragment extends BaseFragment implements InteractionListener<PostIntroduce> {

    private RecyclerView recyclerView;
    /**
     * Row notifications are sent to this wrapper, not to the inner PostIntroduceAdapter built in
     * setupRecyclerView.
     */
    private LoadMoreAdapter adapter;
    /**
     * The same list instance is handed to the row adapter. It is created once in initData and
     * afterwards only cleared, appended to or edited in place, never replaced.
     */
    private List<PostIntroduce> postList;

    private String keyword;
    /**
     * The total the server reports for the keyword. In loadMore, together with pageOffset, it
     * decides whether another page is requested.
     */
    private long totalCount;
    /**
     * Start index of the next page. It grows by 20 for each page that arrives with a list, and
     * returns to 0 on pull-to-refresh or event 549.
     */
    private int pageOffset;
    private AppSessionManager requestManager;

    private UserManager userManager;

    /**
     * Built in setupRecyclerView and null before that, hence the null check in the default branch
     * of onEventReceived.
     */
    private PraiseHelper<PostIntroduce> praiseHelper;

    /**
     * Takes no arguments, because the keyword is read from a static field at load time rather than
     * from fragment arguments.
     */
    public static PostSearchFragment newInstance() {
        PostSearchFragment fragment = new PostSearchFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    /**
     * Events reach this method once initData has registered the fragment with EventManager. Type
     * 101 is the code loadMore gives its search callback.
     */
    @Override
    protected void onEventReceived(Event busEvent) {
        super.onEventReceived(busEvent);
        switch (busEvent.type) {
            case 101:
                onTopicsLoaded(busEvent);
                break;

            case 86:
                onPraiseUpdated(busEvent);
                break;

            // Drops all loaded results and rewinds paging, so the next loadMore starts again from
            // index 0.
            case 549:
                pageOffset = 0;
                postList.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                if (praiseHelper != null) {
                    praiseHelper.handleEvent(busEvent);
                }
                break;
        }
    }

    /**
     * The waiting dialog opened by loadMore is closed first, so it also closes when the payload is
     * null.
     */
    private void onTopicsLoaded(Event busEvent) {
        getHostActivity().dismissWaitingDialog();
        TopicBean topicBean = (TopicBean) busEvent.data;
        if (topicBean != null) {
            TopicBean.initTopicList(topicBean);
            totalCount = topicBean.getTopic_count();
            List<PostIntroduce> list = topicBean.getList();
            if (list != null) {
                postList.addAll(list);
                adapter.notifyDataSetChanged();
                totalCount = topicBean.getTopic_count();
                // The offset advances only when a list came back. A reply with a null list leaves
                // it unchanged, so the next loadMore asks for the same window again.
                pageOffset += 20;
            }
        }
    }

    private void onPraiseUpdated(Event busEvent) {
        // arg1 is used as a position in postList. The event is dropped when arg1 is not one of its positions.
        final int index = busEvent.arg1;

        if (postList == null || index < 0 || index >= postList.size()) {
            return;
        }

        PostIntroduce data = postList.get(index);
        PostDetailBean detailBean = (PostDetailBean) busEvent.data;

        if (data != null && detailBean != null) {
            data.setPraisedCount(detailBean.getPraisedCount());
            data.setHateCount(detailBean.getHateCount());
            data.setPraised(detailBean.isPraised());
            data.setHateStatus(detailBean.isHated());
            adapter.notifyItemChanged(index, data);
        }
    }

    @Override
    protected void initData() {
        EventManager.register(this);
        requestManager = AppSessionManager.getInstance();
        userManager = UserManager.getInstance();
        postList = new ArrayList<>();

        setupRecyclerView();
        setupRefreshLayout();
    }

    /**
     * The PraiseHelper must exist before the row adapter, which receives it. Inside this method
     * the local adapter variable shadows the field until it is wrapped at the end.
     */
    private void setupRecyclerView() {
        praiseHelper = new PraiseHelper<>(this);

        LinearLayoutManager layoutManager = new SafeLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        PostIntroduceAdapter adapter = new PostIntroduceAdapter(getActivity(), R.layout.topics_recycle_item_single_post_introduce_data, false, postList, true, praiseHelper);
        adapter.setDisplayOptions(false, true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is used directly as an index into postList. It is also sent
                // as post_detail_topic_list_index, the same index form that onPraiseUpdated reads
                // from arg1.
                PostIntroduce postIntroduce = postList.get(position);
                if (postIntroduce == null) return;
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_detail_topic_id", postIntroduce.getTid());
                intent.putExtra("post_detail_topic_list_index", position);
                // The category id is taken from the post itself, not from any fixed category.
                intent.putExtra("post_detail_category_id", postIntroduce.getCid());
                IntentUtils.startActivity(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses without doing anything.
                return true;
            }
        });
        this.adapter = new LoadMoreAdapter(adapter);
        // A bare View serves as the load-more footer, so nothing visible is drawn for it.
        this.adapter.setLoadMoreView(new View(getActivity()));
        this.adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * 设置下拉刷新
     */
    private void setupRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh animation after 2000 ms. The handler only
                // clears data and issues no request itself.
                refreshLayout.finishRefresh(2000);
                //清空数据
                pageOffset = 0;
                postList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        // The refresh layout's own load-more is switched off, so paging comes only from the
        // LoadMoreAdapter listener.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadMore() {
        // The keyword is re-read from the static field on every call, so a new search takes effect
        // on the next page request. With no keyword, nothing is requested.
        keyword = PictureSearchActivity.searchKeyword;
        if (StringUtils2.isEmpty(keyword)) {
            return;
        }
        Logger.logDebug("test_startIndex:", pageOffset);
        // Offset 0 always sends a request, even when totalCount is left over from an earlier
        // search. Example: with totalCount 45 the windows are 0–19, 20–39 and 40–59; then offset
        // 60 is not below 45 and paging stops.
        if (pageOffset == 0 || pageOffset < totalCount) {
            // pageOffset + 19 gives a window of 20 indexes counting both ends, which matches the
            // step of 20 in onTopicsLoaded.
            int endIndex = pageOffset + 19;
            requestManager.searchTopics(keyword, new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 101), pageOffset, endIndex);
            getHostActivity().showWaitingDialog(); // 显示等待对话框
        }
    }

    /**
     * Closes the dialog shown by onHateClick before the null check, so it closes even without
     * data. It then flips the local hate state and redraws the row, passing data as the change
     * payload.
     */
    @Override
    public void onItemHate(PostIntroduce data, int position) {
        getHostActivity().dismissWaitingDialog();
        if (data == null) return;

        if (data.isHated()) {
            data.cancelHate();
        } else {
            data.toHate();
        }
        adapter.notifyItemChanged(position, data);
    }

    /**
     * Same pattern as onItemHate, applied to the praise state.
     */
    @Override
    public void onItemPraise(PostIntroduce data, int position) {
        getHostActivity().dismissWaitingDialog();
        if (data == null) return;

        if (data.isPraised()) {
            data.cancelPraise();
        } else {
            data.toPraise();
        }
        adapter.notifyItemChanged(position, data);
    }

    @Override
    public void onHateClick(PostIntroduce data) {
        if (!userManager.checkLogin(getActivity())) {
            return;
        }

        if (data != null) {
            boolean isHated = data.isHated();
            int requestId = praiseHelper.getHateRequestCode(isHated);
            requestManager.hateTopic(data.getTid(), !isHated, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(), requestId));
            getHostActivity().showWaitingDialog(); // 显示等待对话框
        }
    }

    @Override
    public void onPraiseClick(PostIntroduce data) {
        if (!userManager.checkLogin(getActivity())) {
            return;
        }

        if (data != null) {
            boolean isPraised = data.isPraised();
            int requestId = praiseHelper.getPraiseRequestCode(isPraised);
            requestManager.praiseTopic(data.getTid(), !isPraised, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(), requestId));
            getHostActivity().showWaitingDialog(); // 显示等待对话框
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

     /**
      * Catches an IndexOutOfBoundsException thrown while laying out children and prints its stack
      * trace, so that layout pass ends without the exception propagating.
      */
     private class SafeLayoutManager extends LinearLayoutManager {

        public SafeLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

}
