/*
 * Shows one forum post with its floors as a paged list, and handles the post's like, dislike,
 * collect, report and floor actions. loadFloors asks PostManager for a range of floors. The reply
 * comes back as event 96 and goes to renderPostDetail, which appends the floors and moves the
 * paging counters forward. New floors posted from the input box come back as event 97. Other
 * events go to the like, collection, report and delete helpers, which call back into this
 * activity. loadedCount, startIndex and lastFloorIndex are shared between loadFloors and
 * renderPostDetail, so the paging depends on both methods updating them in step.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.R;
import com.zalvifen.classic.action.PostActionListener;
import com.zalvifen.classic.action.collect.ActionCallback;
import com.zalvifen.classic.action.collect.CollectionHelper;
import com.zalvifen.classic.action.collect.LikeClickListener;
import com.zalvifen.classic.action.delete.FloorActionListener;
import com.zalvifen.classic.action.delete.FloorDeleter;
import com.zalvifen.classic.action.praise.ContributeRequestCode;
import com.zalvifen.classic.action.praise.PostActionCallback;
import com.zalvifen.classic.action.report.DeleteListener;
import com.zalvifen.classic.action.report.FloorReporter;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.zalvifen.classic.adapter.custom.PostFloorAdapter;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.bbs.PostDetailBean;
import com.zalvifen.classic.bean.bbs.PostFloorBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.user.NewElfUserReportBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.InputBoxFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.ReportMenu;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.manager.menu.FloorMenuBuilder;
import com.zalvifen.classic.manager.menu.FloorMenuDismissListener;
import com.zalvifen.classic.manager.menu.FloorMenuItemListener;
import com.zalvifen.classic.utils.ScreenUtils;
import com.zalvifen.classic.view.popup.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener, PostActionListener, ActionCallback<PostDetailBean>
        , FloorActionListener, PostActionCallback, DeleteListener
        , FloorMenuItemListener<PostFloorBean>, FloorMenuDismissListener, ReportMenu.reportMenuListener<NewElfUserReportBean, PostFloorBean> {

    /**
     * Offset of the next page to request; renderPostDetail adds 20 after each page, and
     * runInitOnce resets it to 0 to start a fresh load.
     */
    private int loadedCount;
    /**
     * Position and category taken from the intent; they are only echoed back in the event 86 that
     * notifyPostChanged posts.
     */
    private int listIndex;
    private int categoryId;
    private long topicId;
    /**
     * One-time start offset from the intent; renderPostDetail sets it back to 0 after the first
     * page, so later pages follow loadedCount.
     */
    private long startIndex;
    /**
     * Floor count of the post, read when a load starts from zero; loadFloors uses it to stop
     * paging and to cap the end index.
     */
    private long lastFloorIndex;
    private PostDetailBean postDetail;
    private ViewMode viewMode = ViewMode.All;
    private OrderMode orderMode = OrderMode.Sequence;

    private RecyclerView recyclerView;
    private List<PostFloorBean> floorList;
    private ReportMenu reportMenu;
    private RelativeLayout rootView;
    private PostFloorAdapter floorAdapter;
    private LoadMoreAdapter loadMoreWrapper;
    private ImageView backButton;
    private ImageView reportIcon;
    private ImageView collectionIcon;
    private ImageView hostIcon;
    private ImageView orderIcon;
    private PopupMenu moreMenu;
    private FloorReporter floorReporter;
    private FloorDeleter floorDeleter;
    private UserManager userManager;
    private PostManager postManager;
    private final int defaultZero = 0;

    private CollectionHelper collectionHelper;
    private ContributeRequestCode<PostDetailBean> likeHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_activity);
        floorList = new ArrayList<>();
        userManager = UserManager.getInstance();
        postManager = PostManager.getInstance();
        // All four extras have fallbacks, so a missing extra gives topic 0, index -1, category -1
        // or start 0 rather than failing.
        topicId = getIntent().getLongExtra("post_detail_topic_id", defaultZero);
        listIndex = getIntent().getIntExtra("post_detail_topic_list_index", -1);
        categoryId = getIntent().getIntExtra("post_detail_category_id", -1);
        startIndex = getIntent().getLongExtra("post_detail_start_index", 0);
        likeHelper = new ContributeRequestCode<>(this);

        // The first request goes out before the helpers below exist; onEvent null-checks them, so
        // an early event cannot reach a helper that is still null.
        loadFloors();

        collectionHelper = new CollectionHelper<>(this);
        floorReporter = new FloorReporter<>(this);
        floorDeleter = new FloorDeleter<>(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onEvent(Event eventMessage) {
        super.onEvent(eventMessage);
        // 96 is the code given to the post-detail callback in loadFloors, and 97 is the result
        // code given to the input box. Every other event is offered to each helper in turn.
        switch (eventMessage.type) {
            case 96:
                onPostDetailLoaded(eventMessage);
                break;
            case 97:
                onFloorListLoaded(eventMessage);
                break;
            default:
                if (likeHelper != null)
                    likeHelper.handleEvent(eventMessage);
                if (collectionHelper != null)
                    collectionHelper.handleEvent(eventMessage);
                if (floorReporter != null)
                    floorReporter.handleEvent(eventMessage);
                if (floorDeleter != null)
                    floorDeleter.handleEvent(eventMessage);
                break;
        }
    }

    /**
     * Handles a floor the user has just posted: the raw JSON is turned into a bean and added to
     * the end of the list. An empty payload is ignored, and malformed JSON is only logged.
     */
    private void onFloorListLoaded(Event eventMessage) {
        String jsonString = (String) eventMessage.data;
        if (StringUtils2.isEmpty(jsonString)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns an empty string for a missing key, so fillExtraInfo always
            // receives three non-null strings.
            String sxJson = jsonObject.optString("sx");
            String ssxJson = jsonObject.optString("ssx");
            String psxJson = jsonObject.optString("psx");

            PostFloorBean newFloor = JsonUtils.readString(jsonString, PostFloorBean.class);
            PostFloorBean.fillExtraInfo(newFloor, sxJson, ssxJson, psxJson);

            floorList.add(newFloor);
            loadMoreWrapper.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPostDetailLoaded(Event eventMessage) {
        hideLoading();
        PostDetailBean postDetail = (PostDetailBean) eventMessage.data;
        if (postDetail != null) {
            renderPostDetail(postDetail);
            // Adds the input box only when the edit_wrapper container is empty, so later pages do
            // not stack extra copies.
            if (getSupportFragmentManager().findFragmentById(R.id.edit_wrapper) == null)
                showInputBox(postDetail);
        }
        // Stored even when the payload is null, so a failed load clears the post that the menus
        // and host check read.
        this.postDetail = postDetail;
    }

    private void showInputBox(PostDetailBean postDetail) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        InputBoxFragment inputBoxFragment = InputBoxFragment.newInstance(postDetail);
        // The fragment reports its result to this activity's lifecycle helper with code 97, which
        // onEvent sends to onFloorListLoaded.
        inputBoxFragment.setResultTarget(getLifecycleHelper(), 97);
        transaction.add(R.id.edit_wrapper, inputBoxFragment).commit();
    }

    private void renderPostDetail(PostDetailBean postDetail) {
        PostDetailBean.prepare(postDetail);
        // loadedCount is 0 only for the first page or after runInitOnce; in that case old floors
        // are dropped and the post's floor count is read again.
        if (loadedCount == 0) {
            floorList.clear();
            lastFloorIndex = postDetail.getFloorCount();
        }
        // Example: with an intent start of 60, loadedCount becomes 60 and then 80 after the += 20,
        // so the next loadFloors asks for floors 80 to 99.
        if (startIndex != 0) {
            loadedCount = (int) startIndex;
            startIndex = 0;
        }
        loadedCount += 20;
        List<PostFloorBean> floorList = postDetail.getFloorList();
        if (floorList != null)
            this.floorList.addAll(floorList);
        // The adapter chain is built once, around the floorList field, so later pages only need a
        // notify. The load-more wrapper calls loadFloors when the end of the list is reached.
        if (loadMoreWrapper == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            floorAdapter = new PostFloorAdapter(PostDetailActivity.this, R.layout.post_detail_recycle_item_single_floor_data, this.floorList, postDetail, likeHelper, PostDetailActivity.this);
            loadMoreWrapper = new LoadMoreAdapter<>(floorAdapter);
            loadMoreWrapper.setLoadMoreView(new View(this));
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadFloors();
                }
            });
            recyclerView.setAdapter(loadMoreWrapper);
        } else {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    // Requests the next page of floors, unless every floor is already loaded.
    private void loadFloors() {
        int startIndex = this.startIndex == 0 ? loadedCount : (int) this.startIndex;
        if (startIndex != 0 && (startIndex >= lastFloorIndex && this.startIndex == 0)) return;
        // A page covers 20 floors from startIndex to endIndex inclusive; the end is passed to
        // ScreenUtils.clampEnd with the floor count only for normal paging, not for the first jump
        // to an intent offset.
        int endIndex = startIndex + 19;

        if (this.startIndex == 0) {
            endIndex = ScreenUtils.clampEnd(startIndex, endIndex, (int) lastFloorIndex);
        }
        // The two booleans send the current view mode (only the host's floors) and order mode
        // (reverse) to the server; the reply arrives as event 96.
        postManager.loadPostDetail(topicId, startIndex, endIndex, viewMode == ViewMode.Host, orderMode == OrderMode.Reverse
                , new EventCodedBeanCallback(PostDetailBean.class, getLifecycleHelper(), 96));
    }

    /**
     * Restarts paging from zero, used after a view or order toggle, so the next reply replaces the
     * list and not extends it.
     */
    private void runInitOnce() {
        loadedCount = 0;
        loadFloors();
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            finish();
        } else if (R.id.iv_more_func == v.getId()) {
            showMoreMenu();
            MobclickAgent.onEvent(PostDetailActivity.this, "post_detail_more_func_btn_click");
        } else if (R.id.iv_view_host == v.getId()) {
            moreMenu.dismiss();
            // Each toggle flips the mode and reloads from the first floor; showMoreMenu reads the
            // new mode to pick the icon.
            viewMode = viewMode == ViewMode.Host ? ViewMode.All : ViewMode.Host;
            runInitOnce();
            MobclickAgent.onEvent(PostDetailActivity.this, "post_detail_only_host_btn_click");
        } else if (R.id.iv_report == v.getId()) {
            moreMenu.dismiss();
            List reportList = userManager.getReportReasons();
            if (reportMenu == null) {
                // The post-level report menu is built once and cached. It uses the first loaded
                // floor as its source, with index 0, so at least one floor must be loaded before
                // it is opened.
                reportMenu = new ReportMenu.ReportMenuBuilder<>(rootView, this, reportList, ReportMenu.getTitles(reportList), 0)
                        .setSource(floorList.get(0)).setListener(this).build();
            }
            reportMenu.show();
        } else if (R.id.iv_view_order == v.getId()) {
            moreMenu.dismiss();
            MobclickAgent.onEvent(PostDetailActivity.this, "post_detail_reverse_btn_click");
            orderMode = orderMode == OrderMode.Reverse ? OrderMode.Sequence : OrderMode.Reverse;
            runInitOnce();
        }
    }

    @Override
    public void onFloorDeleteConfirm(Object obj) {
        sendFloorDelete((PostFloorBean) obj);
    }

    public void deleteFloor(PostFloorBean source, int listIndex) {
        floorDeleter.delete(source, listIndex);
    }

    /**
     * Runs when the floor delete helper reports success. listIndex must still be the floor's
     * position in floorList, since the removal goes by position.
     */
    public void onFloorDeleted(PostFloorBean source, int listIndex) {
        hideLoading();
        if (source != null) {
            showToastRes(R.string.common_delete_success);
            floorList.remove(listIndex);
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading state and asks the server to delete the floor by its id; the result comes
     * back through the delete helper.
     */
    public void sendFloorDelete(PostFloorBean source) {
        showLoading();
        postManager.deleteFloor(source.getFloorId(), getLifecycleHelper());
    }

    public void reportFloor(NewElfUserReportBean sourceReport, PostFloorBean source, int listIndex) {
        floorReporter.report(source, sourceReport.getId(), listIndex);
    }

    @Override
    public void onReportResult(Object source, int listIndex) {
        onFloorReported((PostFloorBean) source, listIndex);
    }

    public void onFloorReported(PostFloorBean source, int listIndex) {
        hideLoading();
        if (source != null) {
            showToastRes(R.string.common_report_success);
        }
    }

    @Override
    public void onFloorReportClick(Object obj, int listIndex) {
        showFloorMenuList((PostFloorBean) obj, listIndex);
    }

    /**
     * A new report menu is built on each call, bound to the tapped floor and its position, so that
     * onReportResult can pass the index back.
     */
    public void showFloorMenuList(PostFloorBean source, int listIndex) {
        final List reportList = userManager.getReportReasons();
        new ReportMenu.ReportMenuBuilder<>(rootView, this, reportList, ReportMenu.getTitles(reportList), listIndex)
                .setSource(source).setListener(this).build().show();
    }

    @Override
    public void onFloorMoreClick(Object obj, int listIndex) {
        showFloorMoreMenu((PostFloorBean) obj, listIndex);
    }

    /**
     * The host item set is used only when a logged-in user's uid is not empty and equals the
     * post's uid. Otherwise, including when no post is loaded, the default set is used.
     */
    public void showFloorMoreMenu(PostFloorBean source, int listIndex) {
        boolean isHost = false;
        NewElfUserInfoDetailBean authBean = userManager.getUserInfo();
        if (authBean != null) {
            String authId = authBean.getUid();
            if (!StringUtils2.isEmpty(authId) && postDetail != null && authId.equals(postDetail.getUid()))
                isHost = true;
        }
        final String[] menuItems = getResources().getStringArray(isHost ? R.array.single_post_floor_host_more_fuc_list :
                R.array.single_post_floor_default_user_more_fuc_list);

        new FloorMenuBuilder<>(rootView, this, menuItems, listIndex).setSource(source).setDismissListener((FloorMenuDismissListener) this).setItemListener((FloorMenuItemListener) this).build().show();
    }

    /**
     * Type 0 praises the floor using its praise id; any other type dislikes it using its floor id.
     * The list position goes with the request.
     */
    public void onFloorPraised(PostFloorBean source, int listIndex, int type) {
        if (type == 0) {
            postManager.praiseFloor(listIndex, source.getPraiseId(), getLifecycleHelper());
        } else {
            postManager.hateFloor(listIndex, source.getFloorId(), getLifecycleHelper());
        }
        showLoading();
    }

    @Override
    public void onFloorVote(Object source, int listIndex, int type) {
        onFloorPraised((PostFloorBean) source, listIndex, type);
    }

    /**
     * Asks for the opposite of the current like state. The request code comes from likeHelper for
     * that state and becomes the event type of the reply. Calls return early when the user is not
     * logged in or no post is given.
     */
    public void togglePostUp(PostDetailBean postDetailBean) {
        if (!userManager.checkLogin(this)) return;
        if (postDetailBean == null) return;
        boolean isUpped = postDetailBean.isPraised();
        int flag = likeHelper.getPraiseCode(isUpped);
        postManager.praisePost(postDetailBean.getTid(), !isUpped, new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), flag));
        showLoading();
    }

    public void togglePostDown(PostDetailBean postDetailBean) {
        if (!userManager.checkLogin(this)) return;
        if (postDetailBean == null) return;
        boolean isHated = postDetailBean.isHated();
        int flag = likeHelper.getHateCode(isHated);
        postManager.hatePost(postDetailBean.getTid(), !isHated, new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), flag));
        showLoading();
    }

    @Override
    public void onPraiseClick(Object postDetail) {
        togglePostUp((PostDetailBean) postDetail);
    }

    /**
     * The local like state is flipped only after the server replies, then the row is refreshed and
     * the change is posted to other listeners.
     */
    public void onPostUpped(PostDetailBean source, int position) {
        hideLoading();
        if (source != null) {
            if (source.isPraised())
                source.cancelPraise();
            else
                source.praise();
            loadMoreWrapper.notifyItemChanged(position, source);
            notifyPostChanged(source);
        }
    }

    @Override
    public void onPraiseResult(Object source, int position) {
        onPostUpped((PostDetailBean) source, position);
    }

    /**
     * Dislike counterpart of onPostUpped: flips the hate state after the reply, refreshes the row
     * and posts the change.
     */
    public void onPostDowned(PostDetailBean source, int position) {
        hideLoading();
        if (source != null) {
            if (source.isHated())
                source.cancelHate();
            else
                source.hate();
            loadMoreWrapper.notifyItemChanged(position, source);
            notifyPostChanged(source);
        }
    }

    /**
     * Posts event 86 carrying the updated post, with the intent's list position in arg1 and its
     * category in arg2.
     */
    private void notifyPostChanged(PostDetailBean source) {
        Event postMessage = Event.obtain(86);
        postMessage.arg1 = listIndex;
        postMessage.data = source;
        postMessage.arg2 = categoryId;
        EventManager.post(postMessage);
    }

    /**
     * The popup is built and wired once; the three icons are reset on every show, so they match
     * the current view mode, order mode and collect state.
     */
    private void showMoreMenu() {
        if (moreMenu == null) {
            int screenWidth = AndroidUtils.getScreenSize(this).width;
            int screenHeight = AndroidUtils.getScreenSize(this).height;
            moreMenu = new PopupMenu(this);
            moreMenu.init();
            LinearLayout llFunctionWrapper = (LinearLayout) moreMenu.findViewById(R.id.ll_func_wrapper);
            collectionIcon = (ImageView) moreMenu.findViewById(R.id.iv_collection);
            reportIcon = (ImageView) moreMenu.findViewById(R.id.iv_report);
            orderIcon = (ImageView) moreMenu.findViewById(R.id.iv_view_order);
            hostIcon = (ImageView) moreMenu.findViewById(R.id.iv_view_host);
            // Padding is scaled from the reference values 64 and 42 to the real screen width and
            // height.
            int paddingLeft = ViewUtils.scaleByWidth(screenWidth, 64);
            int paddingTop = ViewUtils.scaleByHeight(screenHeight, 42);
            llFunctionWrapper.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            // The collect listener keeps the postDetail reference that is current when the popup
            // is first built.
            collectionIcon.setOnClickListener(new LikeClickListener<>(collectionHelper, postDetail, 0));
            reportIcon.setOnClickListener(this);
            orderIcon.setOnClickListener(this);
            hostIcon.setOnClickListener(this);
        }
        moreMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hostIcon.setImageResource(viewMode == ViewMode.Host ? R.drawable.post_detail_view_all : R.drawable.post_detail_view_host);
        orderIcon.setImageResource(orderMode == OrderMode.Sequence ? R.drawable.post_detail_view_reverse : R.drawable.post_detail_view_sequence);
        collectionIcon.setImageResource(postDetail != null && postDetail.isCollected() ? R.drawable.post_detail_collectioned : R.drawable.post_detail_collection);
    }

    /**
     * The collect state and topic id are read from the postDetail field; source only decides
     * whether the request is sent. The request code from collectionHelper depends on whether the
     * post is already collected.
     */
    public void collectPost(PostDetailBean source) {
        showLoading();
        moreMenu.dismiss();
        if (source != null) {
            boolean isCollected = postDetail.isCollected();
            postManager.collectPost(postDetail.getTid(), !isCollected
                    , new EventCodedBeanCallback(PostDetailBean.class, getLifecycleHelper(), collectionHelper.getRequestCode(isCollected)));
        }
    }

    /**
     * Flips the collect state after the server replies, shows the matching success message and
     * stores the updated post.
     */
    public void onPostCollected(PostDetailBean source, int position) {
        hideLoading();
        int messageRes;
        if (source != null) {
            if (source.isCollected()) {
                source.cancelCollect();
                messageRes = R.string.common_cancel_collect_success;
            } else {
                source.collect();
                messageRes = R.string.common_collect_success;
            }
            showToastRes(messageRes);
            moreMenu.dismiss();
            this.postDetail = source;
        }
    }

    @Override
    public void onHateClick(Object source) {
        togglePostDown((PostDetailBean) source);
    }

    @Override
    public void onHateResult(Object source, int position) {
        onPostDowned((PostDetailBean) source, position);
    }

    @Override
    public void onDeleteResult(Object source, int position) {
        onFloorDeleted((PostFloorBean) source, position);
    }

    /**
     * Host asks the server for only the post author's floors; All shows every floor.
     */
    enum ViewMode {
        Host, All
    }

    /**
     * Reverse asks the server for floors newest first; Sequence keeps them in floor order.
     */
    enum OrderMode {
        Reverse, Sequence
    }

}
