/*
 * Shows a paged list of forum topics for the category passed in the launching intent, with praise
 * and hate toggles on each item. onCreate reads the category and review flag, then initAdapter
 * wraps a PostIntroduceListAdapter in a LoadMoreAdapter whose callback calls loadMoreTopics. That
 * method requests the next 20-item window with event code 81, and onMessage routes the reply to
 * handleTopicList, which appends to postIntroduces and advances loadedCount. Item buttons reach
 * togglePraise and toggleHate through the PostActionCallback methods, code 86 updates one item's
 * praise state, and every other event goes to the MessageHandler that the list adapter also holds.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.callback.PostActionCallback;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.PostIntroduceListAdapter;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.bbs.CategoryBean;
import com.zalvifen.classic.bean.bbs.PostDetailBean;
import com.zalvifen.classic.bean.bbs.PostIntroduce;
import com.zalvifen.classic.bean.bbs.TopicBean;
import com.zalvifen.classic.bean.user.ForumStatusDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.service.AppConfig;
import com.zalvifen.classic.service.BbsRequester;
import com.zalvifen.classic.service.handler.MessageHandler;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * In review mode, topics come from requestReviewTopics instead of requestTopics, the title's right
 * text is shown, the add-post button is hidden and item taps do not open the detail screen.
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener,PostActionCallback{

    /**
     * 主题总数
     */
    private long topicCount;
    /** 已经加载的主题数量 **/
    private int loadedCount;
    /** 论坛请求器 **/
    private BbsRequester bbsRequester;

    /** 主题列表适配器 **/
    private LoadMoreAdapter loadMoreAdapter;
    /** 展示主题列表的RecycleView **/
    private RecyclerView recyclerView;
    /** 主题列表 **/
    private List<PostIntroduce> postIntroduces;

    private AppConfig forumManager;

    private List<String> firstStringList;
    private List<String> secondStringList;
    /**
     * 当前分类
     */
    private CategoryBean category;
    /**
     * 新建帖子按钮
     */
    private ImageView addPostButton;
    /**
     * 主题展示区域 的 ViewGroup
     */
    private ViewGroup topicsWrapper;

    private TitleView titleView;

    /** 是否为审核模式 **/
    private boolean reviewMode;

    /**
     * Passed to the list adapter and given every event that onMessage does not handle itself,
     * which includes the praise and hate request codes 82 to 85.
     */
    private MessageHandler<PostIntroduce> messageHandler;

    //ItemView触发的按钮事件 【不喜欢】 事件回调
    @Override
    public void onHateClick(Object item) {
        toggleHate((PostIntroduce) item);
    }

    @Override
    public void onItemRefresh(Object item,int positon) {
        // The position is the adapter position, which refreshItem passes straight to
        // notifyItemChanged.
        refreshItem((PostIntroduce) item, positon);
    }

    //ItemView触发的按钮事件 【喜欢】 事件回调
    @Override
    public void onPraiseClick(Object item) {
        togglePraise((PostIntroduce) item);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        // Paired with the unregister call in onDestroy.
        EventManager.register(this);// 注册消息
        bbsRequester = BbsRequester.getInstance();
        forumManager = AppConfig.getInstance();
        // If this extra is missing, the title is left unchanged and loadMoreTopics returns without
        // sending any request.
        category = this.getIntent().getParcelableExtra("bbs_home_category_bean");
        reviewMode = this.getIntent().getBooleanExtra("bbs_home_is_review_mode", false);

        postIntroduces = new ArrayList<PostIntroduce>();
        firstStringList = new ArrayList<String>();
        secondStringList = new ArrayList<String>();
        // Relies on recyclerView, titleView and addPostButton already being found by initViews,
        // and on postIntroduces existing, since that list is handed to the adapter.
        initAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);// 取消注册
    }

    //初始化适配器
    private void initAdapter() {
        messageHandler = new MessageHandler<PostIntroduce>(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        PostIntroduceListAdapter postlistAdapter = new PostIntroduceListAdapter(this,
                R.layout.topics_recycle_item_single_post_introduce_data, postIntroduces, messageHandler);
        postlistAdapter.configure(reviewMode, true);
        postlistAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(reviewMode) {
                    //审核模式下不开启新帖子查看
                    return;
                }
                // The position indexes postIntroduces directly, so adapter order must match list
                // order; the same position is sent to the detail screen as its list index.
                PostIntroduce introObj = postIntroduces.get(position);
                if (introObj == null) {
                    return;
                }
                Intent intent = new Intent(TopicActivity.this, PostDetailActivity.class);
                intent.putExtra("post_detail_topic_id", introObj.getTid());
                intent.putExtra("post_detail_topic_list_index", position);
                IntentUtils.startActivity(TopicActivity.this, intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes the long press without doing anything.
                return true;
            }
        });

        loadMoreAdapter = new LoadMoreAdapter(postlistAdapter);
        loadMoreAdapter.setLoadMoreView(new View(this));// 加载更多View
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreTopics();
            }
        });


        recyclerView.setAdapter(loadMoreAdapter);
        // The title is replaced only when the category has a non-empty name.
        if (category != null && !StringUtils2.isEmpty(category.getName())) {
            titleView.setTitle(category.getName());
        }

        if (reviewMode) {
            titleView.setRightVisibility(View.VISIBLE);
            titleView.setRightText(R.string.bbs_topic_review_submit);
            addPostButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addPostButton = (ImageView) this.findViewById(R.id.iv_add_new_post);
        topicsWrapper = (ViewGroup) this.findViewById(R.id.rl_topics_wrapper);
        titleView = (TitleView) this.findViewById(R.id.title);
        findViewById(R.id.iv_add_new_post).setOnClickListener(this);
    }

    @Override
    protected void onMessage(Event msg) {
        super.onMessage(msg);
        switch (msg.type) {
            // Code 81 is the one passed to EventCodedBeanCallback in loadMoreTopics, so replies to
            // both the normal and the review request arrive here.
            case 81:// 论坛获取帖子列表
                handleTopicList(msg);
                break;
            case 86:
                // 同步帖子的喜欢数及喜欢/不喜欢状态
                handlePraiseResult(msg);
                break;

            default:
                messageHandler.handleMessage(msg);
                break;
        }
    }

    /**
     * @param msg
     *            携带帖子详情，用其喜欢数和喜欢/不喜欢状态更新对应的Item
     */
    private void handlePraiseResult(Event msg) {
        // arg1 is used as a position in postIntroduces, and the same index goes to
        // notifyItemChanged with the updated item as the payload.
        int index = msg.arg1;
        PostIntroduce topic = postIntroduces.get(index);
        PostDetailBean postDetailBean = (PostDetailBean) msg.data;
        if (topic != null && postDetailBean != null) {
            topic.setPraisedCount(postDetailBean.getPraisedCount()); // 更新喜欢数
            topic.setPraiseStatus(postDetailBean.isPraiseStatus()); // 喜欢状态
            topic.setHateStatus(postDetailBean.isHateStatus()); // 不喜欢状态

            loadMoreAdapter.notifyItemChanged(index, topic);
        }
    }

    private void handleTopicList(Event msg) {

        // Hidden before the null check so the indicator shown by loadMoreTopics clears even when
        // the reply carries no data.
        hideLoading();

        TopicBean topicBean = (TopicBean) msg.data;
        if (topicBean != null) {
            if (loadedCount == 0) {
                topicCount = topicBean.getTopic_count();
            }
            List<PostIntroduce> list = topicBean.getList();
            if (list != null) {
                int start = postIntroduces.size();
                postIntroduces.addAll(list);
                // start is the size before appending, so for example 20 existing rows plus 15 new
                // ones notify an insert of 15 items at position 20.
                loadMoreAdapter.notifyItemRangeInserted(start, list.size());
            }
            // Example: after the first reply loadedCount is 20 even if only 15 topics came back,
            // so the next request starts at 20.
            loadedCount += 20;

        }
    }

    private void loadMoreTopics() {
        if(category == null) {
            return;
        }
        // The loadedCount != 0 check lets the first request go out while topicCount is still 0;
        // with topicCount 45, requests cover 0–20, 20–40 and 40–60, and then 60 >= 45 stops
        // paging.
        if (loadedCount != 0 && loadedCount >= topicCount) {
            // 不需要再加载
            return;
        }
        // The end passed to the requester is the start plus 20, for example 20 and 40 for the
        // second page.
        int loadTotalCount = loadedCount + 20;
        int categoryId = category.getCid();
        if(reviewMode) {
            bbsRequester.requestReviewTopics(loadedCount, loadTotalCount, categoryId,
                    new EventCodedBeanCallback(TopicBean.class, getEventHandler(), 81));

        }else {

            bbsRequester.requestTopics(loadedCount, loadTotalCount, categoryId,
                    new EventCodedBeanCallback(TopicBean.class, getEventHandler(), 81));
        }

        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_add_new_post:
            openCreatePost();
            break;
        default:
            break;
        }
    }

    /**
     * 喜欢 / 取消喜欢
     */
    public void togglePraise(PostIntroduce item) {
        if (item != null) {
            boolean isPraised = item.isPraiseStatus();
            // 已经喜欢过了，就取消喜欢。没有喜欢过，就喜欢+1
            int requestCode = isPraised ? 83 : 82;

            // The opposite of the current state is sent as the requested state, and the item
            // itself is not changed here.
            bbsRequester.praisePost(item.getTid(), !isPraised,
                    new EventCodedBeanCallback(BaseResultBean.class, getEventHandler(), requestCode));

            showLoading();
        }
    }

    /**
     * 不喜欢
     * 
     * @param item
     */
    public void toggleHate(PostIntroduce item) {

        if (item != null) {
            boolean isHated = item.isHateStatus();
            // 已经[反踩]过了，就取消反踩。没有反踩，就反踩+1
            int requestCode = isHated ? 85 : 84;
            // The flag is flipped in the same way as in togglePraise; the item is not changed here
            // either.
            bbsRequester.hatePost(item.getTid(), !isHated,
                    new EventCodedBeanCallback(BaseResultBean.class, getEventHandler(), requestCode));
            showLoading();
        }
    }

    public void refreshItem(PostIntroduce item,int position) {
        // The indicator shown by togglePraise and toggleHate is hidden here, and also when the
        // item is null.
        hideLoading();
        if(item != null) {
            loadMoreAdapter.notifyItemChanged(position, item);
        }
    }

    private void openCreatePost() {

            // Nothing happens when checkLogin returns false or no forum status exists for this
            // category id; otherwise the status chooses between opening CreateNewPostActivity and
            // showing the server's disable reason.
            if (forumManager.checkLogin(this)) {
                ForumStatusDetailBean userStatus = AppConfig.getInstance().getForumStatus(category.getCid());
                if (userStatus != null) {
                    if (userStatus.isEnable_create()) {
                        Intent intent = new Intent(this, CreateNewPostActivity.class);
                        intent.putExtra("create_new_post_category_id", category.getCid());
                        IntentUtils.startActivity(this, intent);
                    } else {
                        String reason = userStatus.getDisable_create_reason();
                        showMessage(reason);
                    }
                }
            }

    }

}
