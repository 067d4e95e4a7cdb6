/*
 * Shows the posts of one category page by page and keeps their like and hate state in step with
 * the server. loadNextPage requests 20 posts from offset with code 81, and onTopicsLoaded appends
 * them, clearing the list first when offset is 0. An event 88 carrying the same CategoryBean
 * resets offset and reloads. Like and hate clicks arrive through PostActionCallback and are sent
 * by toggleLike and toggleFavorite. Their answers, falling to onEvent's default branch, go to
 * postActionHelper, and onLikeChanged and onFavoriteChanged flip the local state when called. The
 * fragment registers with EventManager in loadData and unregisters in onDestroy.
 */
package com.zalvifen.classic.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.CreateNewPostActivity;
import com.zalvifen.classic.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.PostIntroduceListAdapter;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.bbs.CategoryBean;
import com.zalvifen.classic.bean.bbs.PostDetailBean;
import com.zalvifen.classic.bean.bbs.PostIntroduce;
import com.zalvifen.classic.bean.bbs.TopicBean;
import com.zalvifen.classic.bean.user.ForumStatusDetailBean;
import com.zalvifen.classic.common.action.PostActionCallback;
import com.zalvifen.classic.common.action.PostActionHelper;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TopicsFragment extends BaseFragment implements View.OnClickListener, PostActionCallback {
    private int showType;
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreWrapper;
    private List<PostIntroduce> postList;
    private PostManager topicManager;
    /**
     * Read from the arguments in loadData. When it is null, loadNextPage and onDetailUpdated
     * return early.
     */
    private CategoryBean category;
    private int offset;         //列表请求起始位置
    /**
     * Taken only from the answer that arrives while offset is 0, then compared against offset to
     * stop paging.
     */
    private long totalCount;
    private UserManager userManager;

    private List<String> tagNames;
    private List<String> categoryNames;

    private ViewGroup wrapper;

    /**
     * Read with a default of false. When true, loadNextPage calls loadReviewTopics and item clicks
     * are ignored.
     */
    private boolean reviewMode;

    /**
     * Created in setupRecycler, so it is null until loadData runs; onEvent checks for that before
     * passing events to it.
     */
    private PostActionHelper<PostIntroduce> postActionHelper;


    @Override
    public void onFavoriteClick(Object target) {
        // Routed to toggleFavorite, which toggles the post's hated state through hatePost.
        toggleFavorite((PostIntroduce) target);
    }

    @Override
    public void onFavoriteChanged(Object target, int responseCode) {
        // The second argument reaches updateFavorite as the adapter position to refresh.
        updateFavorite((PostIntroduce) target, responseCode);
    }

    @Override
    public void onLikeClick(Object target) {
        toggleLike((PostIntroduce) target);
    }

    @Override
    public void onLikeChanged(Object target, int responseCode) {
        updateLike((PostIntroduce) target, responseCode);
    }


    public static TopicsFragment newInstance(CategoryBean category, int showType) {
        TopicsFragment fragment = new TopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bbs_home_category_bean", category);
        // This factory always writes review mode as false.
        bundle.putBoolean("bbs_home_is_review_mode", false);
        bundle.putInt("bbs_home_show_type", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        wrapper = (RelativeLayout) findView(R.id.rl_topics_wrapper);
    }

    @Override
    protected void loadData() {
        // Registered before any request goes out, so answers coded 81 and events 86 and 88 reach
        // onEvent.
        EventManager.register(this);
        topicManager = PostManager.getInstance();
        userManager = UserManager.getInstance();

        // The fragment must have arguments set, as newInstance does, since getArguments() is
        // dereferenced without a check.
        category = getArguments().getParcelable("bbs_home_category_bean");

        reviewMode = getArguments().getBoolean("bbs_home_is_review_mode", false);
        showType = getArguments().getInt("bbs_home_show_type");
        postList = new ArrayList<PostIntroduce>();
        tagNames = new ArrayList<String>();
        categoryNames = new ArrayList<String>();


        setupRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }


    private void setupRecycler() {
        postActionHelper = new PostActionHelper<>(this);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        // The adapter and the code here share postList by reference, so the list is only cleared
        // and refilled, never replaced.
        PostIntroduceListAdapter listAdapter = new PostIntroduceListAdapter(getActivity(), R.layout.topics_recycle_item_single_post_introduce_data, postList, postActionHelper);
        listAdapter.setDisplayFlags(reviewMode, true);
        listAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                if (reviewMode) return;
                PostIntroduce topic = postList.get(position);
                if (topic == null) {
                    return;
                }
                Intent postDetailIntent = new Intent(getActivity(), PostDetailActivity.class);
                postDetailIntent.putExtra("post_detail_topic_id", topic.getTid());
                postDetailIntent.putExtra("post_detail_topic_list_index", position);
                // The category id comes from the fragment's category rather than the row, and the
                // row index goes along as post_detail_topic_list_index.
                postDetailIntent.putExtra("post_detail_category_id", category.getCid());
                IntentUtils.startActivity(getActivity(), postDetailIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        loadMoreWrapper = new LoadMoreAdapter<>(listAdapter);
        loadMoreWrapper.setLoadMoreView(new View(getActivity()));
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Apart from a category reset, this listener is what drives paging.
                loadNextPage();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void onEvent(Event eventMessage) {
        // Codes 81, 88 and 86 are handled below; every other type goes to postActionHelper once it
        // exists.
        super.onEvent(eventMessage);
        switch (eventMessage.type) {
            case 81:
                onTopicsLoaded(eventMessage);
                break;
            case 88:
                onCategoryReset(eventMessage);
                break;
            case 86:
                onDetailUpdated(eventMessage);
                break;
            default:
                if (postActionHelper != null) {
                    postActionHelper.handleEvent(eventMessage);
                }
                break;
        }

    }

    private void onCategoryReset(Event msg) {
        CategoryBean newCategory = (CategoryBean) msg.data;
        showType = msg.arg1;
        // The comparison is by identity, so only the exact CategoryBean instance this fragment
        // holds triggers a reload, while showType is taken from arg1 in every case. Setting offset
        // to 0 makes onTopicsLoaded clear the list and reread totalCount.
        if (newCategory == category) {
            offset = 0;
            loadNextPage();
        }
    }

    private void onDetailUpdated(Event msg) {
        // arg1 is the row index and arg2 the category id. An update for another category, or one
        // carrying no data, is ignored.
        final int position = msg.arg1;
        final int categoryId = msg.arg2;
        if (category == null)
            return;
        if (category.getCid() != categoryId)
            return;
        if (postList == null || position < 0 || position >= postList.size()) {
            return;
        }
        // position must be inside postList. An index outside it is ignored above.
        PostIntroduce introduce = postList.get(position);
        PostDetailBean latestDetailBean = (PostDetailBean) msg.data;
        if (introduce == null || latestDetailBean == null)
            return;
        introduce.setPraisedCount(latestDetailBean.getPraisedCount());
        introduce.setHateCount(latestDetailBean.getHateCount());
        introduce.setPraisedFlag(latestDetailBean.isPraised());
        introduce.setHated(latestDetailBean.isHated());
        // Passing the post as payload refreshes only that row, with counts and flags copied from
        // the detail bean.
        loadMoreWrapper.notifyItemChanged(position, introduce);
    }


    private void onTopicsLoaded(Event eventMessage) {
        getHoldingActivity().hideLoading();
        TopicBean topicBean = (TopicBean) eventMessage.data;
        if (topicBean != null) {
            TopicBean.fillTopics(topicBean);
            if (offset == 0) {
                totalCount = topicBean.getTopicCount();
                // Clearing only on the first page lets a reset replace the rows, while later pages
                // append to them.
                postList.clear();
            }
            List<PostIntroduce> list1 = topicBean.getList();
            if (list1 != null) {
                postList.addAll(list1);
                loadMoreWrapper.notifyDataSetChanged();
            }
            // Offset advances by 20 even when the page carries no list: offset 0 becomes 20, and
            // the next request is 20 to 39.
            offset = offset + 20;
        }
    }


    private void loadNextPage() {
        if (category == null) return;
        // The first page always passes because totalCount starts at 0. With totalCount 45, offsets
        // 0, 20 and 40 are requested, and 60 stops.
        if (offset == 0 || offset < totalCount) {
            // The end is inclusive and not clamped, so offset 40 asks for 40 to 59.
            int end = offset + 19;
            int cid = category.getCid();
            // Both calls share code 81, so onTopicsLoaded handles review and normal pages alike.
            if (reviewMode) {
                topicManager.loadReviewTopics(showType, offset, end, cid, new EventCodedBeanCallback(TopicBean.class, getRequestTag(), 81));
            } else {
                topicManager.loadTopics(showType, offset, end, cid, new EventCodedBeanCallback(TopicBean.class, getRequestTag(), 81));
            }
            getHoldingActivity().showLoading();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_new_post:
                openNewPost();
                break;
        }
    }


    public void toggleLike(PostIntroduce postIntroduce) {
        // checkLogin gates the like, hate and new-post actions; when it returns false, nothing is
        // sent.
        if (!userManager.checkLogin(getActivity()))
            return;
        if (postIntroduce != null) {
            boolean priased = postIntroduce.isPraised();
            // The event type depends on the current praised state, and the request asks for the
            // opposite state. Its answer comes back under that type through onEvent.
            int responseCode = postActionHelper.getPraiseEventType(priased);
            topicManager.praisePost(postIntroduce.getTid(), !priased, new EventCodedBeanCallback(BaseResultBean.class, getRequestTag(), responseCode));
            getHoldingActivity().showLoading();
        }
    }

    public void toggleFavorite(PostIntroduce postIntroduce) {
        if (!userManager.checkLogin(getActivity()))
            return;
        if (postIntroduce != null) {
            // Follows the same pattern for the hated state, through hatePost.
            boolean tread = postIntroduce.isHated();
            int responseCode = postActionHelper.getHateEventType(tread);
            topicManager.hatePost(postIntroduce.getTid(), !tread, new EventCodedBeanCallback(BaseResultBean.class, getRequestTag(), responseCode));
            getHoldingActivity().showLoading();
        }
    }

    /**
     * Flips the local praised state from its current value, without reading the answer's content,
     * then refreshes the row at position; calling it twice flips the state back.
     */
    public void updateLike(PostIntroduce postIntroduce, int position) {
        getHoldingActivity().hideLoading();

        if (postIntroduce == null) {
            return;
        }
        if (postIntroduce.isPraised()) {
            postIntroduce.cancelPraise();
        } else {
            postIntroduce.praise();
        }
        loadMoreWrapper.notifyItemChanged(position, postIntroduce);

    }

    /**
     * Mirrors updateLike for the hated state, using cancelTread and tread.
     */
    public void updateFavorite(PostIntroduce postIntroduce, int position) {
        getHoldingActivity().hideLoading();

        if (postIntroduce == null) {
            return;
        }
        if (postIntroduce.isHated()) {
            postIntroduce.cancelTread();
        } else {
            postIntroduce.tread();
        }
        loadMoreWrapper.notifyItemChanged(position, postIntroduce);
    }


    private void openNewPost() {
        if (!userManager.checkLogin(getActivity()))
            return;
        // Permission is checked per category. A null status does nothing, and a disabled one shows
        // its reason as a toast.
        ForumStatusDetailBean forumStatus = UserManager.getInstance().getForumStatus(category.getCid());
        if (forumStatus != null)
            if (forumStatus.getEnableCreate()) {
                Intent newPostIntent = new Intent(getActivity(), CreateNewPostActivity.class);
                newPostIntent.putExtra("create_new_post_category_id", category.getCid());
                IntentUtils.startActivity(getActivity(), newPostIntent);
            } else {
                showToast(forumStatus.getDisableCreateReason());
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_fragment;
    }


    // Swallows the index errors RecyclerView can raise while the list changes during layout
    private class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * The stack trace is printed and the pass returns normally, so RecyclerView sees no
         * exception from this call.
         */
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
