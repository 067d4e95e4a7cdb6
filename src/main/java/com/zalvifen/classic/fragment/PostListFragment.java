/*
 * Shows a paged list of posts, chosen by the listType argument, and lets the user delete one. Each
 * request goes through PostManager with an EventCodedBeanCallback, and that callback's code comes
 * back as the Event type that onEvent switches on, which pairs each request with its handler.
 * Paging state is offset and totalCount: offset grows by 20 for each answered page, and totalCount
 * is read only from the first page. A delete records the row in deletePosition first; the answer
 * then removes that row and steps both counters back by one.
 */
package com.zalvifen.classic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.PostIntroduceListAdapter;
import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.PostIntroduce;
import com.zalvifen.classic.bean.bbs.TopicBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.common.callback.OnDeleteListener;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖列表
 */
public class PostListFragment extends BaseFragment implements OnDeleteListener<PostIntroduce> {
    /**
     * The adapter is built on this list, which is changed in place and never replaced;
     * loadMoreWrapper is notified after each change.
     */
    private List<PostIntroduce> postList;
    private RecyclerView recyclerView;
    private int totalCount;   //发帖列表帖子总数
    private int offset = 0;  //列表请求起点
    private LoadMoreAdapter loadMoreWrapper;
    private PostManager topicManager;
    private UserManager userManager;
    /**
     * Holds the index from the most recent confirmDelete call, and onPostDeleted removes this
     * index. A second confirmation before the first answer arrives overwrites it.
     */
    private int deletePosition;
    /**
     * Picks the request in loadPosts: 1 calls loadUserPosts with code 306, and 2 calls
     * loadFavoritePosts with code 385.
     */
    private int listType;

    public static PostListFragment newInstance(int listType) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view_post_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // A missing key yields Bundle's default of 0, which matches neither type, so loadPosts
        // sends no request.
        listType = arguments.getInt("view_post_list_type");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        final TitleView mTitle = (TitleView) findView(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTitle(R.string.post_title);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected void loadData() {
        // Created here and handed to the adapter below, so appendPosts and onPostDeleted must keep
        // changing this same instance.
        postList = new ArrayList<>();
        topicManager = PostManager.getInstance();
        userManager = UserManager.getInstance();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The fragment is passed as the last argument; it provides confirmDelete as the
        // OnDeleteListener.
        PostIntroduceListAdapter listAdapter = new PostIntroduceListAdapter(getActivity(), R.layout.topics_recycle_item_single_post_introduce_data, postList, null, this);
        listAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The position indexes postList directly. The post's own category id goes into the
                // detail extras along with its tid and that index.
                PostIntroduce topic = postList.get(position);
                if (topic == null) {
                    return;
                }
                Intent postDetailIntent = new Intent(getActivity(), PostDetailActivity.class);
                postDetailIntent.putExtra("post_detail_topic_id", topic.getTid());
                postDetailIntent.putExtra("post_detail_topic_list_index", position);
                postDetailIntent.putExtra("post_detail_category_id", topic.getCid());
                IntentUtils.startActivity(getActivity(), postDetailIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        loadMoreWrapper = new LoadMoreAdapter<>(listAdapter);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadPosts is called only from this listener, so the first page is fetched when
                // the wrapper first fires onLoadMore, not when loadData runs.
                loadPosts();
            }
        });
        loadMoreWrapper.setLoadMoreView(new View(getContext()));
        recyclerView.setAdapter(loadMoreWrapper);
    }

    private void loadPosts() {
        // Before any answer totalCount is 0, so the offset == 0 test lets the first page through.
        // After that, pages stop once offset reaches totalCount.
        if (offset == 0 || offset < totalCount) {
            // Pages are 20 posts wide with an inclusive end, so offset 20 asks for 20 to 39.
            // ScreenUtils.clampEnd then adjusts end against totalCount.
            int end = offset + 19;
            end = ScreenUtils.clampEnd(offset, end, totalCount);
            if (listType == 1) {
                topicManager.loadUserPosts(offset, end, new EventCodedBeanCallback(TopicBean.class, getRequestTag(), 306));
            } else if (listType == 2) {
                topicManager.loadFavoritePosts(offset, end, new EventCodedBeanCallback(TopicBean.class, getRequestTag(), 385));
            }
            getHoldingActivity().showLoading();
        }
    }

    @Override
    protected void onEvent(Event eventMessage) {
        super.onEvent(eventMessage);
        switch (eventMessage.type) {
            case 306:
                onPostsLoaded(eventMessage);
                break;
            case 385:
                onFavoritePostsLoaded(eventMessage);
                break;
            case 384:
                onPostDeleted(eventMessage);
                break;
        }
    }


    private void onPostDeleted(Event eventMessage) {
        getHoldingActivity().hideLoading();
        // A null result ends here with loading hidden, while the row and both counters stay
        // untouched.
        BaseResultBean response = (BaseResultBean) eventMessage.data;
        if (response == null)
            return;
        postList.remove(deletePosition);
        // The server list shifts down by one, so the next page starts one earlier.
        offset--;
        // Keeps totalCount in step with offset. With 41 posts and offset 40 after two pages, one
        // delete leaves 40 and 39, so the loadPosts test still lets the last post be fetched.
        totalCount--;
        loadMoreWrapper.notifyDataSetChanged();
        showToastRes(R.string.common_delete_success);
        // Event 386 is broadcast through EventManager with no data, once the row is gone.
        EventManager.post(Event.obtain(386));
    }


    private void onPostsLoaded(Event eventMessage) {
        getHoldingActivity().hideLoading();
        TopicBean topicBean = parseTopicBean(eventMessage);
        if (topicBean != null) {
            appendPosts(topicBean);
        }
    }

    private void onFavoritePostsLoaded(Event eventMessage) {
        getHoldingActivity().hideLoading();
        TopicBean topicBean = parseTopicBean(eventMessage);
        if (topicBean != null) {
            appendPostsWithUser(topicBean);
        }
    }

    /**
     * Both load handlers use this method. It fills the bean and takes totalCount on the first page
     * only; a null bean leaves both counters unchanged.
     */
    private TopicBean parseTopicBean(Event eventMessage) {
        TopicBean topicBean = (TopicBean) eventMessage.data;
        if (topicBean != null) {
            TopicBean.fillTopics(topicBean);
            if (offset == 0) {
                totalCount = (int) topicBean.getTopicCount();
            }
            // Offset advances by a fixed 20 whether the page was full, short or empty: offset 0
            // becomes 20, and the next request is 20 to 39.
            offset = offset + 20;
            return topicBean;
        }
        return null;
    }

    private void appendPosts(TopicBean topicBean) {
        List<PostIntroduce> list1 = topicBean.getList();
        if (list1 != null) {
            postList.addAll(list1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    private void appendPostsWithUser(TopicBean topicBean) {
        List<PostIntroduce> list1 = topicBean.getList();
        // Every post in the page gets the same BBSUser instance, built from the current user's
        // avatar and nickname. With no user info it stays an empty BBSUser.
        NewElfUserInfoDetailBean user = userManager.getUserInfo();
        BBSUser bbsUser = new BBSUser();
        if (user != null) {
            bbsUser.setAvatarUrl(user.getAvatarUrl());
            bbsUser.setNickName(user.getNickName());
        }
        if (list1 != null) {
            for (PostIntroduce topic : list1) {
                topic.setUser(bbsUser);
            }
            postList.addAll(list1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void confirmDelete(final PostIntroduce postIntroduce, int position) {
        // Stored before the dialog shows, because onPostDeleted takes the row from this field and
        // not from the event.
        deletePosition = position;
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setIcon(R.mipmap.ic_launcher).setTitle("提示")
                .setMessage("是否确认删除该贴")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getHoldingActivity().showLoading();
                        // Code 384 routes the answer to onPostDeleted, which hides the loading
                        // shown just before.
                        topicManager.deletePost(postIntroduce.getTid(), new EventCodedBeanCallback(BaseResultBean.class, getRequestTag(), 384));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view_with_title;
    }
}
