package com.zalvifen.classic.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.AllReplyActivity;
import com.zalvifen.classic.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.NotifyPost;
import com.zalvifen.classic.bean.bbs.PostIntroduce;
import com.zalvifen.classic.bean.bbs.UserUnReadReplyNotifyBean;
import com.zalvifen.classic.bean.bbs.UserUnReadReplyNotifyListBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论过我的列表
 */
public class UserUnReadReplyNotifyFragment extends BaseFragment {
    /**
     * Paged list of unread replies. Each request asks for up to 20 entries starting at
     * loadedCount, and replies arrive through onEvent.
     */
    private RecyclerView recyclerView;
    private LoadMoreAdapter<UserUnReadReplyNotifyBean> loadMoreWrapper;
    private List<UserUnReadReplyNotifyBean> replyList;
    /**
     * Taken from the first page's response only, and it bounds all later requests.
     */
    private int totalCount;
    /**
     * Advanced by 20 when a response arrives, not when a request is sent.
     */
    private int loadedCount = 0;
    private PostManager manager;

    public static UserUnReadReplyNotifyFragment newInstance() {
        return new UserUnReadReplyNotifyFragment();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view;
    }

    @Override
    protected void loadData() {
        manager = PostManager.getInstance();
        setupAdapter();
    }


    private void setupAdapter() {
        replyList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<UserUnReadReplyNotifyBean>(getContext(), R.layout.my_news_recycle_item_unread_reply_data, replyList) {
            @Override
            protected void convert(ViewHolder holder, UserUnReadReplyNotifyBean reply, int position) {
                TextView tvReply = (TextView) holder.getView(R.id.tv_reply);
                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                BBSUser user = reply.getUser();
                NotifyPost item = reply.getNotifyRPost();
                GlideImageLoader.load(totalCount, user.getAvatarUrl(), ivAvatar);
                holder.setText(R.id.tv_name, user.getNickname());
                holder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTimestamp()));
                holder.setText(R.id.tv_content, item.getContent());
                // Type one quotes the title of my post. Any other type quotes the content of my
                // comment.
                holder.setText(R.id.tv_quote, (reply.isTypeOne() ? "我的帖子：" : "我的评论：") + (reply.isTypeOne() ? reply.getPostIntroduce().getTitle() : reply.getPost().getContent()));
                tvReply.setOnClickListener(new ReplyClickListener(reply));
            }
        };
        loadMoreWrapper = new LoadMoreAdapter<>(adapter);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        loadMoreWrapper.addHeaderView(new View(getContext()));
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            case 144:
                handleReplyResult(event);
                break;
        }
    }

    private void handleReplyResult(Event event) {
        getHoldingActivity().hideLoading();
        UserUnReadReplyNotifyListBean bean = (UserUnReadReplyNotifyListBean) event.data;
        Logger.logDebug("test_req_un_read", "result:[" + bean + "]");
        if (bean != null) {
            // Only the first page sets the total and clears the user's unread flag. Later pages
            // keep the first total.
            if (loadedCount == 0) {
                this.totalCount = bean.getCount();
                UserManager.getInstance().setHasUnread(false);
            }
            // Always adds a full page of 20, even when fewer items came back, so loadedCount can
            // exceed the real number loaded.
            loadedCount += 20;
            List<UserUnReadReplyNotifyBean> data = bean.getList();
            if (data != null) {
                replyList.addAll(data);
            }
            // A null list still triggers this notify but adds nothing.
            loadMoreWrapper.notifyItemInserted(loadMoreWrapper.getItemCount());
        }
    }

    private void loadMore() {
        // loadedCount == 0 lets the first request go out while totalCount is still unknown, at 0.
        if (loadedCount == 0 || loadedCount < totalCount) {
            // The end index loadedCount + 19 spans 20 items, matching the step of 20. For example,
            // the first page is 0 to 19 and the next starts at 20.
            int count = 19;
            int range = ScreenUtils.clampEnd(loadedCount, loadedCount + count, totalCount);
            this.manager.requestRange(loadedCount, range, new EventCodedBeanCallback(UserUnReadReplyNotifyListBean.class, getLifecycleHelper(), 144));
            getHoldingActivity().showLoading();
        }
    }

    private class ReplyClickListener implements View.OnClickListener {
        UserUnReadReplyNotifyBean reply;

        public ReplyClickListener(UserUnReadReplyNotifyBean reply) {
            this.reply = reply;
        }

        @Override
        public void onClick(View v) {
            Logger.logDebug("test_post_detail", "item:[" + reply + "]");
            if (reply.isTypeOne()) {
                PostIntroduce post = reply.getPostIntroduce();
                // Without the post there is no topic id to open, so the click does nothing.
                if (post == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_detail_topic_id", post.getTid());
                intent.putExtra("post_detail_start_index", reply.getPos());
                IntentUtils.startActivity(getActivity(), intent);
            } else if (reply.isTypeTwo()) {
                NotifyPost postData = reply.getPost();
                PostIntroduce post = reply.getPostIntroduce();
                NotifyPost stories = reply.getNotifyRPost();
                if (postData == null || post == null || stories == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AllReplyActivity.class);
                String toPid = stories.getToPid();
                // When toPid is empty the screen still opens, but with none of these extras.
                if (!StringUtils2.isEmpty(toPid)) {
                    intent.putExtra("all_reply_post_introduce_id", Long.valueOf(toPid));
                    intent.putExtra("my_news_entry_all_reply_start_index", reply.getPos());
                    intent.putExtra("all_reply_category_id", post.getCid());
                }
                IntentUtils.startActivity(getActivity(), intent);
            } else if (reply.isTypeZero()) {
                showToastRes(R.string.bbs_topic_deleted);
            }
        }
    }
}
