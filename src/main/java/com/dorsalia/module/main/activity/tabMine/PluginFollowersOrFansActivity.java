/*
 * Lists the users that a given uid follows, or the users following that uid when showType is 1,
 * one page at a time. The title and empty-state image depend on whether that uid is the logged-in
 * user. The load-more adapter calls loadNextPage, whose UserManager request answers with event
 * 1574, and onUsersLoaded appends the page. Row follow buttons get a TaskClickListener bound to
 * the presenter, and this activity, as the presenter's listener, handles onResultSelected and
 * onResultReady. Follow changes are broadcast as events 1589 and 1029, and event 1589 keeps the
 * rows here in step.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.PluginFollowOrFansInfo;
import com.dorsalia.module.main.bean.PluginFollowOrFansInfo.FollowOrFansUser;
import com.dorsalia.module.main.callback.task.TaskClickListener;
import com.dorsalia.module.main.callback.task.TaskResultHandler;
import com.dorsalia.module.main.callback.task.TaskResultListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PluginFollowersOrFansActivity extends BaseActivity implements TaskResultListener<FollowOrFansUser> {

    private RecyclerView dataRecyclerView;
    private ImageView emptyImageView;
    private BaseRecyclerAdapter<FollowOrFansUser> userAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private List<FollowOrFansUser> userList;
    private TitleView titleView;
    /**
     * onCreate replaces this with the "author_follow_or_fans_uid" extra. uid.equals is called in
     * many places, so the activity must be started with a non-null uid, as start does.
     */
    private String uid = "356";
    /**
     * showType comes from the intent and is -1 when missing. currentPage is the next page to
     * request, starting at 1. totalPages is taken from the latest page response and stays 0 until
     * the first one arrives.
     */
    private int showType, currentPage = 1, totalPages;
    private UserManager userManager;
    private TaskResultHandler<FollowOrFansUser> presenter;

    /**
     * Returns an empty string when there is no user info. Comparisons against a real uid then come
     * out false, and the list is treated as someone else's.
     */
    private String getCurrentUid() {
        if (userManager.getUserInfo() != null) {
            return userManager.getUserInfo().getUid();
        }
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_follow_or_fans);
        EventManager.register(this);
        showType = getIntent().getIntExtra("author_follow_or_fans_show_type", -1);
        uid = getIntent().getStringExtra("author_follow_or_fans_uid");
        userManager = UserManager.getInstance();
        UgcRequestManager.getInstance();
        dataRecyclerView = this.findViewById(R.id.data_rv);
        // The empty-state image is created in code here so its drawable can be chosen below,
        // before initRecyclerView places it in the empty view.
        emptyImageView = new ImageView(this);
        titleView = this.findViewById(R.id.title_view);
        presenter = new TaskResultHandler<>(this);
        // Only showType 0 gets the follow title and image. Every other value, -1 included, gets
        // the fan title and image.
        if (showType == 0) {
            if (uid.equals(getCurrentUid())) {
                titleView.setTitle("我的关注");
                emptyImageView.setImageResource(R.drawable.self_follow_empty_icon);
            } else {
                emptyImageView.setImageResource(R.drawable.others_follow_empty_icon);
                titleView.setTitle("Ta的关注");
            }
        } else {
            if (uid.equals(getCurrentUid())) {
                emptyImageView.setImageResource(R.drawable.self_fans_empty_icon);
                titleView.setTitle("我的粉丝");
            } else {
                emptyImageView.setImageResource(R.drawable.others_fans_empty_icon);
                titleView.setTitle("Ta的粉丝");
            }
        }
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case 1574:
                onUsersLoaded(event);
                break;
            case 1589:
                // Event 1589 carries the follow state from before the toggle in sticky and the
                // target uid in data. A sticky value of true means the user was followed, so the
                // matching row is switched to not followed.
                if (!uid.equals(getCurrentUid())) {
                    boolean follow = event.sticky;
                    String reUid = (String) event.data;
                    int position = -1;
                    for (int i = 0; i < userList.size(); i++) {
                        FollowOrFansUser user = userList.get(i);
                        if (user.getUid().equals(reUid)) {
                            if (follow) {
                                user.cancelFollow();
                            } else {
                                user.toFollow();
                            }
                            position = i;
                            break;
                        }
                    }
                    // position is the matching row in this list, and -1 means redraw everything.
                    if (position != -1) {
                        wrapperAdapter.notifyItemChanged(position);
                    } else {
                        wrapperAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On the logged-in user's own list the whole list is dropped and paging
                    // restarts from page 1, so the next load-more fetches fresh data.
                    userList.clear();
                    currentPage = 1;
                    wrapperAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (presenter != null) {
                    presenter.onResponse(event);
                }
                break;
        }
    }

    private void onUsersLoaded(Event event) {
        // Loading is dismissed even when the response is null. A null response leaves currentPage
        // and the list untouched, so the same page is requested next time. For example, a first
        // response with totalPage 3 moves currentPage to 2, and loads continue until currentPage
        // reaches 4.
        dismissLoading();
        PluginFollowOrFansInfo response = (PluginFollowOrFansInfo) event.data;
        if (response != null) {
            totalPages = response.getTotalPage();
            currentPage++;
            userList.addAll(response.getUsers());
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        userList = new ArrayList<>();
        // The adapter is given userList, which onUsersLoaded and the follow handlers modify before
        // notifying wrapperAdapter.
        userAdapter = new BaseRecyclerAdapter<FollowOrFansUser>(this, R.layout.item_plugin_follow_or_fans, userList) {
            @Override
            protected void convert(ViewHolder holder, FollowOrFansUser user, int position) {
                CircleImageView avatarImageView = holder.getView(R.id.user_avatar_iv);
                TextView nameTextView = holder.getView(R.id.user_name_tv);
                TextView signatureTextView = holder.getView(R.id.signature_tv);
                ImageView followImageView = holder.getView(R.id.follow_iv);
                if (!StringUtils2.isEmpty(user.getPicture())) {
                    GlideImageLoader.loadUrl(PluginFollowersOrFansActivity.this, user.getPicture(), avatarImageView);
                }
                // The logged-in user's own row gets no follow button.
                if (user.getUid().equals(getCurrentUid())) {
                    followImageView.setVisibility(View.GONE);
                } else {
                    followImageView.setVisibility(View.VISIBLE);
                }
                nameTextView.setText(user.getUserName());
                if (StringUtils2.isEmpty(user.getSignature())) {
                    signatureTextView.setVisibility(View.GONE);
                } else {
                    signatureTextView.setText(user.getSignature());
                    signatureTextView.setVisibility(View.VISIBLE);
                }
                // The icon shows the available action: cancel when the user is already followed,
                // follow otherwise.
                if (user.isBeenFollowed()) {
                    followImageView.setImageResource(R.drawable.plugin_cancel_follow_iv);
                } else {
                    followImageView.setImageResource(R.drawable.plugin_to_follow_iv);
                }
                // Each bind attaches a new listener carrying that row's user and position to the
                // presenter.
                followImageView.setOnClickListener(new TaskClickListener<>(presenter, user, position));
            }
        };
        userAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is used directly as an index into userList.
                FollowOrFansUser author = userList.get(position);
                PersonalCenterActivity.launch(PluginFollowersOrFansActivity.this, author.getUid(), -1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The adapters stack from the inside out: the row adapter, then AdapterWrapper with the
        // empty view, then LoadMoreAdapter. LoadMoreAdapter is the one set on the RecyclerView and
        // notified after data changes.
        AdapterWrapper headerAdapterWrapper = new AdapterWrapper<>(userAdapter);

        // 加上数据为空的emptyItem
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        relativeLayout.addView(emptyImageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centres the empty image horizontally, 95dp below the top of its holder.
        params.setMargins(0, DensityUtils.dpToPx(95.0F), 0, 0);
        emptyImageView.setLayoutParams(params);
        headerAdapterWrapper.setEmptyView(relativeLayout);
        wrapperAdapter = new LoadMoreAdapter<>(headerAdapterWrapper);
        // An empty View serves as the load-more footer, so nothing visible appears while the next
        // page loads.
        wrapperAdapter.setLoadMoreView(new View(this));
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        RecyclerView.ItemAnimator itemAnimator = dataRecyclerView.getItemAnimator();
        // A zero change duration stops notifyItemChanged from animating a row when its follow
        // state flips.
        itemAnimator.setChangeDuration(0L);
        dataRecyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * Refreshes the login status and posts event 1029 with sticky set to the caller's value, which
     * onResultReady passes as the new follow state.
     */
    private void notifyFollowChanged(boolean sticky) {
        userManager.checkLoginStatus(null);
        Event event = Event.obtain(1029);
        event.sticky = sticky;
        EventManager.post(event);
    }

    @Override
    public void onResultReady(FollowOrFansUser user, int position) {
        dismissLoading();
        // A null user only dismisses the loading indicator. Otherwise the follow state is toggled
        // locally and a matching toast is chosen.
        if (user != null) {
            boolean followed = user.isBeenFollowed();
            int msgId;
            if (followed) {
                user.cancelFollow();
                msgId = R.string.common_cancel_follow_success;
                // Unfollowing from the logged-in user's own follow list (showType other than 1)
                // removes the row, because it no longer belongs there. In the user's own fan list,
                // or on another user's list, the row is just redrawn.
                if (uid.equals(getCurrentUid())) {
                    if (showType == 1) {
                        wrapperAdapter.notifyItemChanged(position, user);
                    } else {
                        if (uid.equals(getCurrentUid())) {
                            userList.remove(position);
                            wrapperAdapter.notifyDataSetChanged();
                        } else {
                            wrapperAdapter.notifyItemChanged(position, user);
                        }
                    }
                } else {
                    wrapperAdapter.notifyItemChanged(position, user);
                }
            } else {
                user.toFollow();
                wrapperAdapter.notifyItemChanged(position, user);
                msgId = R.string.common_follow_success;
            }
            showLongToast(msgId);
            // Event 1589 is posted only when the list belongs to another user. It carries the
            // state from before the toggle in sticky, the row position in arg1 and the user's uid
            // in data.
            if (!uid.equals(getCurrentUid())) {
                Event event = Event.obtain(1589);
                event.sticky = followed;
                event.arg1 = position;
                event.data = user.getUid();
                EventManager.post(event);
            }
            // The 1029 flag is the new state: true right after a follow and false after an
            // unfollow.
            notifyFollowChanged(!followed);
        }

    }

    @Override
    public void onResultSelected(FollowOrFansUser followOrFansUser) {
        boolean beenFollowed = followOrFansUser.isBeenFollowed();
        String targetUid = followOrFansUser.getUid();
        // Unfollowing needs confirmation through HintDialog first, while following starts right
        // away. Both paths show loading and send markFollow on a TaskScheduler thread, passing the
        // current follow state to presenter.codeFor to pick the callback's event code.
        if (beenFollowed) {
            String confirmMsg = this.getResources().getString(R.string.personal_center_no_follows);
            HintDialog.create(this, confirmMsg, new HintDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    PluginFollowersOrFansActivity.this.showLoading();
                    TaskScheduler.executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), presenter.codeFor(true)), targetUid);
                        }
                    });
                }
            }).show();
        } else {
            PluginFollowersOrFansActivity.this.showLoading();
            TaskScheduler.executeRunnable(new Runnable() {
                @Override
                public void run() {
                    UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), presenter.codeFor(false)), targetUid);
                }
            });
        }
    }

    private void loadNextPage() {
        // Page 1 is always requested, since totalPages is still 0 before any response. After that,
        // a page is fetched only while currentPage is at most totalPages.
        if (currentPage == 1 || currentPage <= totalPages) {
            // showType 1 uses fetchFollowerList and every other type uses fetchFollowList. Both
            // report back with 1574.
            if (showType == 1) {
                userManager.fetchFollowerList(uid, new EventCodedBeanCallback<>(PluginFollowOrFansInfo.class, getEventHelper(), 1574), currentPage);
            } else {
                userManager.fetchFollowList(uid, new EventCodedBeanCallback<>(PluginFollowOrFansInfo.class, getEventHelper(), 1574), currentPage);
            }
            // The indicator shown here is dismissed in onUsersLoaded when the 1574 event arrives.
            showLoading();
        }
    }

    /**
     * Writes the same two extras that onCreate reads. Pass a non-null uid, with showType 0 for
     * follows or 1 for fans.
     */
    public static void start(Context context, int showType, String uid) {
        Intent intent = new Intent(context, PluginFollowersOrFansActivity.class);
        intent.putExtra("author_follow_or_fans_uid", uid);
        intent.putExtra("author_follow_or_fans_show_type", showType);
        context.startActivity(intent);
    }
}
