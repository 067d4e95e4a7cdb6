/*
 * Shows one category's posts as a paged list. In normal mode it is the list filtered by showType;
 * in review mode it shows the posts pending review, which a reviewer marks and submits. The
 * category, showType and mode come from the arguments set by newInstance and are read in initData.
 * loadTopics asks for a 20-item window at pageOffset, and the reply returns as event 81 to
 * onTopicsLoaded, which appends it to postList, the list shared with the row adapter. In
 * submitReview, the passed ids are sent, or the unpassed ids when none passed; onReviewResult may
 * then send the unpassed ids before reloading the list.
 */
package com.dorsalia.module.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PostIntroduceAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.CategoryBean;
import com.dorsalia.module.main.bean.bbs.PostDetailBean;
import com.dorsalia.module.main.bean.bbs.PostIntroduce;
import com.dorsalia.module.main.bean.bbs.TopicBean;
import com.dorsalia.module.main.callback.praise.PraiseHelper;
import com.dorsalia.module.main.callback.praise.InteractionListener;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.dialog.ReviewDialog;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表
 */
public class TopicsFragment extends BaseFragment implements InteractionListener<PostIntroduce> {

    private CategoryBean category; //当前分类
    private boolean reviewMode; //审核模式还是正常模式
    private int showType;//当前分类下的状态值

    // 以下为控件列表
    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private List<PostIntroduce> postList;

    /**
     * In normal mode this holds the server's topic count, and in review mode the pending count.
     * Both are set only on the first page, and are replaced by the loaded size when a page arrives
     * without a list.
     */
    private long totalCount;
    /**
     * Start index of the next request. It advances by 20 for every page reply and is reset to 0 by
     * refresh, by a category-change event for this category, and by a successful review report.
     */
    private int pageOffset;

    private AppSessionManager requestManager;

    private UserManager userManager;

    /**
     * Built in setupRecyclerView. onEventReceived checks it for null before passing unhandled
     * events to it.
     */
    private PraiseHelper<PostIntroduce> praiseHelper;

    /**
     * These keys are the ones initData reads back. initData calls getArguments() without a null
     * check, so the fragment has to be created through this method.
     */
    public static TopicsFragment newInstance(CategoryBean categoryBean, int showType, boolean isReviewMode) {
        TopicsFragment fragment = new TopicsFragment();
        Bundle args = new Bundle();
        args.putParcelable("bbs_home_category_bean", categoryBean);
        args.putBoolean("bbs_home_is_review_mode", isReviewMode);
        args.putInt("bbs_home_show_type", showType);
        fragment.setArguments(args);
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
     * Type 81 is the code loadTopics gives both of its request callbacks. Unlisted types go to
     * praiseHelper once it exists.
     */
    @Override
    protected void onEventReceived(Event busEvent) {
        super.onEventReceived(busEvent);

        switch (busEvent.type) {
            case 81:
                onTopicsLoaded(busEvent);
                break;
            case 86:
                onPraiseUpdated(busEvent);
                break;
            case 80:
                onReviewResult(busEvent);
                break;
            case 88:
                onCategoryChanged(busEvent);
                break;
            default:
                if (praiseHelper != null) {
                    praiseHelper.handleEvent(busEvent);
                }
                break;
        }
    }

    /**
     * showType is taken from arg1 on every such event, but the list is cleared only when the event
     * carries this fragment's own CategoryBean. Because == compares references, an equal bean that
     * is a different object does not match.
     */
    private void onCategoryChanged(Event busEvent) {
        CategoryBean categoryBean = (CategoryBean) busEvent.data;
        showType = busEvent.arg1;
        if (categoryBean == TopicsFragment.this.category) {
            pageOffset = 0;
            postList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each registered fragment receives this event, but only the one in review mode whose category
     * id equals arg1 acts on it. The payload is a JSON string parsed into BaseResultBean.
     */
    private void onReviewResult(Event busEvent) {
        getHostActivity().dismissWaitingDialog();
        Logger.logDebug("test_cid: ", busEvent.arg1);
        Logger.logDebug("test_cid_true: ", category.getCid());

        if (busEvent == null || busEvent.arg1 != category.getCid() || !reviewMode) {
            return;
        }

        Logger.logDebug("test_cid_receive : ", "cid:" + busEvent.arg1 + " ReviewStatus: " + reviewMode);

        BaseResultBean resultBean = JsonBean.fromJSON((String) busEvent.data, BaseResultBean.class);
        if (resultBean == null) {
            return;
        }

        if (resultBean.requestIsSuc()) {
            // On a sticky success, when unpassed ids remain from the last splitTids, those ids are
            // reported as not passed and the method returns without reloading. unpassedTids stays
            // null until submitReview has run.
            if (busEvent.sticky && unpassedTids != null && unpassedTids.size() > 0) {
                //不通过的请求
                String tids = joinTids(unpassedTids);
                requestManager.reviewTopics(tids, false, category.getCid());
                return;
            }
            if (reviewMode) {
                //刷新列表
                pageOffset = 0;
                postList.clear();
                adapter.notifyDataSetChanged();
                adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadTopics();
                    }
                });
                showToast("审核上报成功");
            }
        } else {
            // On failure, the server's message is shown and the list is kept.
            if (reviewMode) {
                showToast(resultBean.getMsg());
            }
        }
    }

    private void onTopicsLoaded(Event busEvent) {
        // The waiting dialog from loadTopics is closed before the null check, so it closes for any
        // reply.
        getHostActivity().dismissWaitingDialog();
        TopicBean topicBean = (TopicBean) busEvent.data;
        if (topicBean != null) {
            TopicBean.initTopicList(topicBean);
            // Totals are read only on the first page, so later pages cannot change the limit that
            // loadTopics checks.
            if (pageOffset == 0) {
                if (reviewMode) {
                    totalCount = topicBean.getPendingCount();
                    adapter.loadMoreEnd();
                } else {
                    totalCount = topicBean.getTopic_count();
                }
            }
            List<PostIntroduce> list = topicBean.getList();
            if (list != null) {
                postList.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                // A reply without a list caps totalCount at what is already loaded. Example: with
                // 20 rows loaded and offset 20, a null list sets totalCount to 20 and moves the
                // offset to 40; since 40 < 20 fails, loadTopics stops.
                totalCount = postList.size();
            }
            if (reviewMode) {
                adapter.loadMoreEnd();
            }
            // The offset advances whether or not a list came back.
            pageOffset += 20;
        }
    }

    /**
     * Acts only when arg2 matches this fragment's category id and arg1 is a valid index into
     * postList. It then copies the praise and hate counts and flags from the PostDetailBean into
     * that row and redraws it.
     */
    private void onPraiseUpdated(Event busEvent) {
        final int index = busEvent.arg1;
        final int cid = busEvent.arg2;

        if (category == null) {
            return;
        }
        if (category.getCid() != cid) {
            return;
        }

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
        // The category must be read before setupRecyclerView, which dereferences it. postList must
        // also exist before that call, since the adapter receives it.
        category = getArguments().getParcelable("bbs_home_category_bean");
        reviewMode = getArguments().getBoolean("bbs_home_is_review_mode", false);
        showType = getArguments().getInt("bbs_home_show_type");
        postList = new ArrayList<>();
        setupRecyclerView();
        setupRefreshLayout();
    }

    private void setupRecyclerView() {
        praiseHelper = new PraiseHelper<>(this);

        LinearLayoutManager layoutManager = new SafeLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A category id of 0 is passed to the adapter as the isAll flag.
        boolean isAll = category.getCid() == 0;
        PostIntroduceAdapter adapter = new PostIntroduceAdapter(getActivity(), R.layout.topics_recycle_item_single_post_introduce_data, reviewMode, postList, isAll, praiseHelper);
        adapter.setDisplayOptions(reviewMode, true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rows cannot be opened in review mode.
                if (reviewMode) {
                    return;
                }
                PostIntroduce postIntroduce = postList.get(position);
                if (postIntroduce == null) return;
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_detail_topic_id", postIntroduce.getTid());
                intent.putExtra("post_detail_topic_list_index", position);
                // Unlike the post's own cid, this is always the fragment's category id, so a
                // praise update sent back with it in arg2 matches in onPraiseUpdated.
                intent.putExtra("post_detail_category_id", category.getCid());
                IntentUtils.startActivity(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        this.adapter = new LoadMoreAdapter(adapter);
        this.adapter.setLoadMoreView(new View(getActivity()));
        this.adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTopics();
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
                // finishRefresh(2000) ends the refresh animation after 2000 ms. The handler sends
                // no request itself.
                refreshLayout.finishRefresh(2000);
                pageOffset = 0;
                // In review mode only the offset is reset, and the loaded rows are kept.
                if(!reviewMode){
                    //普通模式
                    //清空数据
                    postList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The refresh layout's own load-more is switched off, so paging comes only from the
        // LoadMoreAdapter listener.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadTopics() {

        if (category == null) {
            return;
        }
        Logger.logDebug("test_startIndex:", pageOffset);
        // Offset 0 always sends a request; later offsets do so only while below totalCount.
        // Example: with totalCount 50 the windows are 0–19, 20–39 and 40–59, and then offset 60
        // stops.
        if (pageOffset == 0 || pageOffset < totalCount) {
            int endIndex = pageOffset + 19;
            int cid = category.getCid();
            Logger.logDebug("test_reviewStatus:", reviewMode);
            // Both branches use code 81, so the reply lands in onTopicsLoaded either way. Only the
            // normal list is filtered by showType.
            if (!reviewMode) {
                requestManager.requestTopics(showType, pageOffset, endIndex, cid, new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 81));
            } else {
                requestManager.requestPendingTopics(pageOffset, endIndex, cid, new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 81));
            }
            getHostActivity().showWaitingDialog(); // 显示等待对话框
        }
    }

    /**
     * Closes the dialog shown by onHateClick even when data is null, then flips the local hate
     * state and redraws the row with data as the payload.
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

    /**
     * Unregisters from EventManager, pairing with the register call in initData.
     */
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

    // 审核未通过 / 通过的帖子 id
    private List<String> unpassedTids;
    /**
     * Both id lists are null until splitTids first runs in submitReview.
     */
    private List<String> passedTids;

    /**
     * 上报当前列表的审核结果
     */
    public void submitReview() {
        // splitTids runs before the checks, so the id lists are rebuilt even when the submission
        // is refused. Submitting needs a non-empty list, review mode and a reviewer; otherwise the
        // same toast is shown for every failed check.
        splitTids();
        if (postList != null && postList.size() > 0 && reviewMode && userManager.isReviewer()) {
            ReviewDialog.create(
                    getActivity(),
                    getString(R.string.bbs_post_review, unpassedTids.size()),
                    new ReviewDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            getHostActivity().showWaitingDialog(); // 显示等待对话框
                            String passed_tids = joinTids(passedTids);
                            String unPass_tids = joinTids(unpassedTids);
                            Logger.logDebug("test_tid: ", "pass_tids " + passed_tids + " " + "unPass_tids "+ unPass_tids);
                            // When no post passed, the unpassed ids go out directly as not passed.
                            // Otherwise only the passed ids are sent here, and the unpassed ones
                            // may follow from onReviewResult.
                            if (TextUtils.isEmpty(passed_tids)) {
                                //通过为空,全部没有通过
                                Logger.logDebug("test_pending", "全部没有通过");
                                requestManager.reviewTopics(unPass_tids, false, category.getCid());
                            } else {
                                Logger.logDebug("test_pending", "通过数量 = " + passed_tids);
                                requestManager.reviewTopics(passed_tids, true, category.getCid());
                            }
                        }
                    }).showDialog();
        } else {
            showToast("不能提交空数据");
        }
    }

    /**
     * Sorts every loaded row by isPass into fresh lists of tid strings, replacing any earlier
     * split.
     */
    private void splitTids() {
        passedTids = new ArrayList<>();
        unpassedTids = new ArrayList<>();
        for (PostIntroduce introduce : postList) {
            Logger.logDebug("test_tid: ", introduce.getTid());
            if (introduce.isPass()) {
                passedTids.add(String.valueOf(introduce.getTid()));
            } else {
                unpassedTids.add(String.valueOf(introduce.getTid()));
            }
        }
    }

    /**
     * Puts a comma only between items. Example: ["12","34","56"] becomes "12,34,56", and an empty
     * list gives an empty string, which submitReview checks with TextUtils.isEmpty.
     */
    private String joinTids(List<String> list) {
        StringBuilder tids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String topicId = list.get(i);
            if (i != list.size() - 1) {
                tids.append(topicId).append(",");
            } else {
                tids.append(topicId);
            }
        }
        return tids.toString();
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
