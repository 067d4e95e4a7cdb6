/*
 * Shows one post floor as a header above its replies, loaded in pages of 20, with pull-to-refresh,
 * load-more, an input box fragment for replying and per-reply menus for replying, reporting and
 * deleting. loadReplies asks PostManager for a reply range with a callback coded 112; onEvent
 * sends 112 to handleReplyDetail, 113 (the code the input box is attached with) to
 * handleReplyList, and everything else to the reporter and deleter presenters. The first detail
 * response builds the adapter chain and input box; later ones only append and notify. Paging state
 * is shared by pageIndex, lastFloorId and startIndex.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.ReplyFloorAdapter;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.PostFloorBean;
import com.zalvifen.classic.bean.bbs.ReplyDetailBean;
import com.zalvifen.classic.bean.bbs.ReplyFloorBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.user.NewElfUserReportBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.InputBoxFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.zalvifen.classic.manager.FloorMenu.FloorMenuBuilder;
import com.zalvifen.classic.manager.FloorMenu.FloorMenuDeleteListener;
import com.zalvifen.classic.manager.FloorMenu.FloorMenuDismissListener;
import com.zalvifen.classic.manager.FloorMenu.FloorMenuItemListener;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.ReportMenu;
import com.zalvifen.classic.manager.ReportMenu.ReportMenuBuilder;
import com.zalvifen.classic.manager.ReportMenu.ReportMenuListener;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.presenter.floor.FloorActionListener;
import com.zalvifen.classic.presenter.floor.FloorDeleter;
import com.zalvifen.classic.presenter.report.DeleteListener;
import com.zalvifen.classic.presenter.report.FloorReporter;
import com.zalvifen.classic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllReplyActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FloorActionListener,
        DeleteListener, FloorMenuItemListener<ReplyFloorBean>, FloorMenuDismissListener,
        FloorMenuDeleteListener<ReplyFloorBean>,
        ReportMenuListener<NewElfUserReportBean, ReplyFloorBean> {
    private final int replyType = 1;
    private int categoryId;
    private long postId;

    private List<ReplyFloorBean> replyFloors;
    private PostFloorBean postFloor;
    private ReplyDetailBean replyDetail;
    private boolean keyboardShown;

    /**
     * Reply count taken from a response that arrives with pageIndex 0; loadReplies stops
     * requesting once the next start is no longer below it.
     */
    private long lastFloorId;
    /** index 是回帖的索引。顺序显示。 */
    private int pageIndex;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView replyRecyclerView;
    private LoadMoreAdapter loadMoreWrapper;
    private RelativeLayout rootView;

    private InputBoxFragment inputBox;
    private FloorDeleter<ReplyFloorBean> floorPresenter;
    private FloorReporter replyPresenter;
    private PostManager replyManager;
    private UserManager userManager;
    /**
     * Optional starting reply index from the intent; nonzero only until the first detail response,
     * which moves it into pageIndex and resets it to 0.
     */
    private long startIndex;

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView indexView;
    private TextView contentView;

    /**
     * Pull-to-refresh is routed to onRefresh, which restarts paging from index 0.
     */
    @Override protected void onInit() {
        super.onInit();
        replyRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_reply_activity);

        replyManager = PostManager.getInstance();

        replyFloors = new ArrayList<>();
        postId = getIntent().getLongExtra("all_reply_post_introduce_id", 0);
        categoryId = getIntent().getIntExtra("all_reply_category_id", 0);
        keyboardShown = getIntent().getBooleanExtra("all_reply_keyboard_is_show", false);
        startIndex = getIntent().getLongExtra("my_news_entry_all_reply_start_index", 0);
        // The first request goes out before the presenters below are created, which is why onEvent
        // null-checks them.
        loadReplies(true);

        replyPresenter = new FloorReporter<>(this);
        userManager = UserManager.getInstance();
        floorPresenter = new FloorDeleter<>(this);
    }

    /**
     * Once the main floor is loaded, the right action opens its post detail by topic id; the
     * returned value still comes from the base class.
     */
    @Override protected boolean isRightActionBlocked() {
        if(postFloor != null) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("post_detail_topic_id", postFloor.getTid());
            IntentUtils.startActivity(this, intent);
        }
        return super.isRightActionBlocked();
    }

    @Override protected void onEvent(Event message) {
        super.onEvent(message);

        switch (message.type) {
            case 112:
                handleReplyDetail(message);
                break;
            case 113:
                handleReplyList(message);
                break;
            default:
                if(replyPresenter != null) {
                    replyPresenter.onEvent(message);
                }
                if(floorPresenter != null) {
                    floorPresenter.onEvent(message);
                }
                break;
        }
    }

    /**
     * Appends one reply from a JSON string event: the sx, ssx and psx fields are read from the raw
     * JSON and applied with setSubInfo after the bean is parsed. An empty string is ignored, and
     * on a JSONException the trace is printed and nothing is added.
     */
    private void handleReplyList(Event message) {
        String result = (String) message.data;
        if(!StringUtils2.isEmpty(result)) {
            try {
                JSONObject j = new JSONObject(result);
                String sx = j.optString("sx");
                String ssx = j.optString("ssx");
                String psx = j.optString("psx");
                ReplyFloorBean bean = JsonUtils.readString(result, ReplyFloorBean.class);
                ReplyFloorBean.setSubInfo(bean, sx, ssx, psx);
                replyFloors.add(bean);
                loadMoreWrapper.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading dialog and the refresh spinner are stopped even when the response carries no
     * data.
     */
    private void handleReplyDetail(Event message) {
        hideLoading();
        replyDetail = (ReplyDetailBean) message.data;
        if(replyDetail != null) {
            showReplyDetail(replyDetail);
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Traced with 45 replies: the first response has pageIndex 0, so the list is cleared and
     * lastFloorId becomes 45, then pageIndex becomes 20 and the next load asks for 20 to 39. With
     * a start index of 100 from the intent, the first response sets pageIndex to 100 and clears
     * startIndex, leaving pageIndex at 120.
     */
    private void showReplyDetail(ReplyDetailBean replyDetail) {
        if(pageIndex == 0) {
            replyFloors.clear();
            lastFloorId = replyDetail.getReplyCount();
        }
        if(startIndex != 0) {
            pageIndex = (int) startIndex;
            startIndex = 0;
        }
        pageIndex += 20;

        ReplyDetailBean.fillReplyFloors(replyDetail);
        List<ReplyFloorBean> replys = replyDetail.getReplys();
        if(replys != null) {
            replyFloors.addAll(replys);
        }
        // A null loadMoreWrapper marks the first response; postFloor is taken only here, so later
        // responses never change the header or the input box target.
        if(loadMoreWrapper == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            replyRecyclerView.setLayoutManager(layoutManager);
            postFloor = replyDetail.getMain();
            ReplyFloorAdapter adapter =
                    new ReplyFloorAdapter(this, R.layout.all_reply_recycle_item_single_reply_floor_data, replyFloors,
                            postFloor);
            loadMoreWrapper = new LoadMoreAdapter(createHeaderWrapper(adapter, postFloor));
            loadMoreWrapper.setLoadMoreView(new View(this));
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override public void onLoadMore() {
                    loadReplies(true);
                }
            });
            replyRecyclerView.setAdapter(loadMoreWrapper);
            showInputBox(postFloor);
            adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    inputBox.setVisible(false);
                    //position - 1 is to ignore header
                    showFloorMenu(position - 1);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Builds the header from the main floor's author avatar and name, time, index and content,
     * keeping the header views in fields. The avatar is made square, sized by
     * ViewUtils.scaleByWidth from the screen width and 88. A null main floor leaves the header
     * texts unset.
     */
    private AdapterWrapper createHeaderWrapper(ReplyFloorAdapter adapter, PostFloorBean mainFloor) {
        AdapterWrapper headerAndFooterWrapper = new AdapterWrapper(adapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.all_reply_recycle_item_head_data, null);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_last_post_time);
        indexView = (TextView) headerView.findViewById(R.id.tv_index);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);

        ImageView moreFuc = (ImageView) headerView.findViewById(R.id.iv_more_fuc);
        moreFuc.setOnClickListener(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        lp.height = lp.width = ViewUtils.scaleByWidth(AndroidUtils.getScreenSize(this).width, 88);

        if(mainFloor != null) {
            BBSUser author = mainFloor.getUser();
            if(author != null) {
                GlideImageLoader.load(this, author.getAvatarUrl(), avatarView);
                nameView.setText(author.getName());
            }
            timeView.setText(TimeUtils.formatTime(mainFloor.getTimestamp()));
            indexView.setText(getString(R.string.post_detail_index_count, mainFloor.getIndex()));
            contentView.setText(mainFloor.getContent());
        }
        headerAndFooterWrapper.addHeaderView(headerView);
        return headerAndFooterWrapper;
    }

    /**
     * Attaching with code 113 ties the input box to the same event type that onEvent hands to
     * handleReplyList.
     */
    private void showInputBox(PostFloorBean postFloor) {
        inputBox = InputBoxFragment.newInstance(categoryId, postFloor, keyboardShown);
        FragmentManager fragmentManager = getSupportFragmentManager();
        inputBox.attach(getLifecycleHelper(), 113);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.edit_wrapper, inputBox);
        transaction.commit();
    }

    /**
     * Requests an inclusive range of 20 replies with a callback coded 112. The start is startIndex
     * when set, otherwise pageIndex; a request is sent for start 0, while start is below
     * lastFloorId, or whenever a start index is pending. Example: pageIndex 40 with 45 replies
     * gives 40 to 59, passed to ScreenUtils.clampEnd with 45; pageIndex 60 sends nothing.
     */
    private void loadReplies(boolean showLoading) {
        int start = startIndex == 0 ? pageIndex : (int) startIndex;
        if(start == 0 || start < lastFloorId || startIndex != 0) {
            int end = start + 20 - 1;// 前闭后闭
            // With a pending start index the end is not clamped; lastFloorId is still 0 then, as
            // it is first set by a response.
            if(startIndex == 0) {
                end = ScreenUtils.clampEnd(start, end, (int) lastFloorId);
            }
            replyManager.requestReplies(postId, start, end,
                    new EventCodedBeanCallback(ReplyDetailBean.class, getLifecycleHelper(), 112));
            if(showLoading) {
                showLoading();
            }
        }
    }

    @Override public void onClick(View v) {
    }

    /**
     * Takes a reply index already shifted past the header. The host menu list is used when the
     * logged-in user's uid equals the detail's tuid; no user, an empty uid or no detail yet gives
     * the default list.
     */
    private void showFloorMenu(int replyIndex) {
        ReplyFloorBean item = replyFloors.get(replyIndex);
        if(item == null) return;

        boolean isSelf = false;
        NewElfUserInfoDetailBean user = userManager.getUserInfo();
        if(user != null) {
            String uid = user.getUid();
            if((!StringUtils2.isEmpty(uid)) && replyDetail != null && uid.equals(replyDetail.getTuid())) {
                isSelf = true;
            }
        }

        if(item != null) {
            String[] menuItemsName = getResources().getStringArray(
                    isSelf ? R.array.single_reply_floor_host_more_fuc_list :
                            R.array.single_reply_floor_default_user_more_fuc_list);
            new FloorMenuBuilder<>(rootView, this, menuItemsName, replyIndex).setItem(item)
                    .setDismissListener(this)
                    .setDeleteListener(this)
                    .setItemListener(this)
                    .build()
                    .show();
        }
    }

    /**
     * Resetting pageIndex to 0 makes the next response clear the list and reload lastFloorId; no
     * loading dialog is requested, as the swipe spinner is already showing.
     */
    @Override public void onRefresh() {
        pageIndex = 0;
        loadReplies(false);
    }

    /**
     * Requires login; then points the input box at this floor and shows it.
     */
    @Override public void onFloorLike(ReplyFloorBean floor, int index) {
        if(userManager.checkLogin(this)) {
            inputBox.setReplyTarget(floor);
            inputBox.setVisible(true);
        }
    }

    /**
     * The report menu opens only when UserManager returns menu items, with the preselected entry
     * given by ReportMenu.getDefault.
     */
    @Override public void onFloorMore(ReplyFloorBean floor, int index) {
        List menuList = userManager.getMenuItems();
        if(menuList != null) {    //显示举报列表
            new ReportMenuBuilder<>(rootView, this, menuList, ReportMenu.getDefault(menuList), index).setTarget(floor)
                    .setListener(this)
                    .build()
                    .show();
        }
    }

    /**
     * Loading is shown before reporting by pid and hidden again in onReportDone, whether or not
     * the floor is null.
     */
    @Override public void onFloorReport(ReplyFloorBean floor, int reason, int index) {
        showLoading();
        replyManager.report(reason, floor.getPid(), getLifecycleHelper());
    }

    @Override public void onReportDone(ReplyFloorBean floor, int reason) {
        hideLoading();
        if(floor != null) {
            showToastRes(R.string.common_report_success);
        }
    }

    /**
     * Forwards to the reporter presenter with the chosen user's id and the reason.
     */
    @Override public void onUserReported(NewElfUserReportBean user, ReplyFloorBean floor, int reason) {
        replyPresenter.report(floor, user.getId(), reason);
    }

    @Override public void onFloorReply(ReplyFloorBean floor, int index) {
        floorPresenter.reply(floor, index);
    }

    /**
     * Asks for the floor's detail by pid, showing loading while it is fetched.
     */
    @Override public void onFloorDetail(ReplyFloorBean floor) {
        showLoading();
        replyManager.requestFloorDetail(floor.getPid(), getLifecycleHelper());
    }

    /**
     * index is used directly as a position in replyFloors, so it must exclude the header row.
     */
    @Override public void onFloorDeleted(ReplyFloorBean target, int index) {
        hideLoading();
        if(target != null) {
            showToastRes(R.string.common_delete_success);
            replyFloors.remove(index);
            loadMoreWrapper.notifyDataSetChanged();
        }
    }
}
