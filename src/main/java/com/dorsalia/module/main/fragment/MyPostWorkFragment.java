/*
 * Shows a paged list of forum topics from one of three sources: collected topics, another author's
 * topics, or the user's own topics in a category. loadData picks the source from
 * BasicWorkFragment's flags and requests the next window. Results arrive as bus events;
 * parseTopicResult updates the paging counters, and the posts are appended to postList, which the
 * wrapped adapter shows. Deleting, offered only when viewAuthorUid is 0, is confirmed in a dialog,
 * removes the row on success and moves both counters down by one.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PostDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PostIntroduceAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.PostIntroduce;
import com.dorsalia.module.main.bean.bbs.TopicBean;
import com.dorsalia.module.main.callback.post.PostDeleteCallback;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.PageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPostWorkFragment extends BasicWorkFragment implements PostDeleteCallback<PostIntroduce> {

    /**
     * Created in initData and shared with PostIntroduceAdapter, so rows are changed by editing
     * this list and notifying postAdapter.
     */
    private List<PostIntroduce> postList;
    private LoadMoreAdapter postAdapter;
    private RecyclerView recyclerView;
    private AppSessionManager postManager;
    /**
     * totalCount is taken from the first page only, and loadedCount is the start index of the next
     * request.
     */
    private int totalCount;
    private int loadedCount = 0;
    /**
     * Set by onDeleteClick and read by handleDeleteResult to know which row to remove.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.my_work_post_fragment;
    }

    public static MyPostWorkFragment newInstance() {
        // Uses cid -1 and author uid 0.
        return newInstanceWithArgs(-1, 0);
    }

    public static MyPostWorkFragment newInstanceByCid(int cid) {
        return newInstanceWithArgs(cid, 0);
    }

    public static MyPostWorkFragment newInstanceWithArgs(int cid, long viewAuthorWorkInfoUid) {
        MyPostWorkFragment fragment = new MyPostWorkFragment();
        Bundle args = BasicWorkFragment.createArguments(cid, viewAuthorWorkInfoUid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when the event carries no bean, and then the counters stay unchanged.
     * loadedCount grows by 20 per page even if fewer items came back. Example with 45 topics:
     * requests start at 0, 20 and 40; after the third page loadedCount is 60, which is at least
     * 45, so loadData stops.
     */
    private TopicBean parseTopicResult(Event cur) {
        TopicBean topicBean = (TopicBean) cur.data;
        if (topicBean == null) {
            return null;
        }
        TopicBean.initTopicList(topicBean);
        if (loadedCount == 0) {
            totalCount = (int) topicBean.getTopic_count();
        }
        loadedCount += 20;
        return topicBean;
    }

    /**
     * A null result only hides the loading indicator, leaving the list and the counters unchanged.
     */
    private void handleDeleteResult(Event cur) {
        getHostActivity().hideLoading();
        BaseResultBean resultBean = (BaseResultBean) cur.data;
        if (resultBean != null) {
            postList.remove(selectedPosition);
            // The server list shifts down by one, so the next page starts one earlier.
            loadedCount--;
            // Keeps the total in step with the shortened list, so the end-of-list check in
            // loadData stays correct.
            totalCount--;
            postAdapter.notifyDataSetChanged();
            showToast(R.string.common_delete_success);
            EventManager.post(Event.obtain(386));
        }
    }

    private void handleAuthorWorkResult(Event cur) {
        getHostActivity().hideLoading();
        TopicBean topicBean = parseTopicResult(cur);
        if (topicBean != null) {
            appendPosts(topicBean);
        }
    }

    private void handleCollectedResult(Event cur) {
        getHostActivity().hideLoading();
        TopicBean topicBean = parseTopicResult(cur);
        if (topicBean != null) {
            appendPosts(topicBean);
        }
    }

    /**
     * Unlike the other two result handlers, this one also passes the bean's work count info to the
     * base class.
     */
    private void handleOwnPostResult(Event cur) {
        getHostActivity().hideLoading();
        TopicBean topicBean = parseTopicResult(cur);
        Logger.logDebug("test_my_post", "topicBean:" + topicBean);
        if (topicBean != null) {
            appendOwnPosts(topicBean);
            updateWorkCountInfo(topicBean.getWorkCountInfo());
        }
    }

    private void appendPosts(TopicBean topicBean) {
        List<PostIntroduce> posts = topicBean.getList();
        if (posts != null) {
            // Insertion starts at the old size, so only the new rows are bound.
            int start = postList.size();
            postList.addAll(posts);
            postAdapter.notifyItemRangeInserted(start, posts.size());
        }
    }

    private void appendOwnPosts(TopicBean topicBean) {
        List<PostIntroduce> posts = topicBean.getList();
        if (posts != null) {
            int start = postList.size();
            postList.addAll(posts);
            postAdapter.notifyItemRangeInserted(start, posts.size());
        }
    }

    @Override
    protected void handleBusEvent(Event busEvent) {
        super.handleBusEvent(busEvent);
        // Each code matches the one attached to the callback of a request in loadData or
        // onDeleteClick.
        switch (busEvent.type) {
            case 306:
                handleCollectedResult(busEvent);
                break;
            case 385:
                handleOwnPostResult(busEvent);
                break;
            case 384: {
                handleDeleteResult(busEvent);
                break;
            }
            case 387:
                handleAuthorWorkResult(busEvent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewSafe(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        postList = new ArrayList<>();
        postManager = AppSessionManager.getInstance();
        UserManager.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        PostIntroduceAdapter adapter = new PostIntroduceAdapter(
                getActivity(),
                R.layout.topics_recycle_item_single_post_introduce_data,
                false,
                postList,
                false,
                null,
                viewAuthorUid == 0 ? this : null
        );
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return true;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // Opens the detail screen with the topic ID, the list position and the category
                // ID.
                final PostIntroduce postIntroduce = postList.get(position);
                if (postIntroduce == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_detail_topic_id", postIntroduce.getTid());
                intent.putExtra("post_detail_topic_list_index", position);
                intent.putExtra("post_detail_category_id", postIntroduce.getCid());
                IntentUtils.startActivity(getActivity(), intent);
            }
        });
        // The load-more wrapper calls loadData when the end is reached, and a blank View serves as
        // its footer.
        postAdapter = new LoadMoreAdapter<>(adapter);
        postAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // The footer view has no content of its own.
        View placeHolderView = new View(getContext());
        postAdapter.setLoadMoreView(placeHolderView);

        recyclerView.setAdapter(postAdapter);
    }

    @Override
    void loadData() {
        // loadedCount 0 always passes, because totalCount is unknown until the first page arrives.
        if (loadedCount != 0 && loadedCount >= totalCount) {
            return;
        }
        int from = loadedCount;
        int to = CommonUtils.chooseValue(from, from + 19, totalCount);
        boolean isViewAuthorWorkInfo = isViewAuthorWorkInfo();
        Logger.logDebug("test_req_avatar", "isCollected:[" + isCollected() + "] isViewAuthorWorkInfo:[" + isViewAuthorWorkInfo + "]");
        // The collected flag is checked first, so it wins over the author-view flag.
        if (isCollected()) {
            postManager.getCollectedTopics(from, to, new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 306));
        } else if (isViewAuthorWorkInfo) {
            postManager.getAuthorTopics(getAuthorUid(), from, to, new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 387));
        } else {
            postManager.getOwnTopics(from, to, getCid(), new EventCodedBeanCallback<>(TopicBean.class, getEventHandler(), 385));
        }
        // Each result handler hides this loading indicator again.
        getHostActivity().showLoading();
    }

    @Override
    int getWorkType() {
        return 1;
    }

    @Override
    BaseRecyclerAdapter getAdapter() {
        return null;
    }

    @Override
    public void onDeleteClick(PostIntroduce postIntroduce, int position) {
        // The position is saved now, but the delete request is sent only from the positive button;
        // cancel does nothing.
        selectedPosition = position;
        new AlertDialog.Builder(getContext(), R.style.ELFAlertDialog)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getResources().getString(R.string.tips_dialog_tips))
                .setMessage(getResources().getString(R.string.tips_dialog_close_post))
                .setPositiveButton(getResources().getString(R.string.tips_dialog_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getHostActivity().showLoading();
                        postManager.deletePost(postIntroduce.getTid(),
                                new EventCodedBeanCallback<>(BaseResultBean.class,
                                        getEventHandler(), 384));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.tips_dialog_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

}
