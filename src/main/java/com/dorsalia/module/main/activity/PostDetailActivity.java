/*
 * Shows one forum post. The first floor returned fills a fixed header area, and the remaining
 * floors page into a RecyclerView wrapped by LoadMoreAdapter. Floors are requested 20 at a time
 * through AppSessionManager, each request tagged with a result code. onBusEvent sends codes 96, 97
 * and 100 to this class's own handlers and hands every other event to the praise, collect, reply
 * and floor helpers. floorOffset, startIndex and postCount carry paging state between loadFloors
 * and bindPostData, and replyIndex links a tapped floor to the keyboard listener and the reply
 * handler.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PostFloorAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.dorsalia.module.main.bean.bbs.PostDetailBean;
import com.dorsalia.module.main.bean.bbs.PostFloorBean;
import com.dorsalia.module.main.bean.bbs.PostFloorReplyBean;
import com.dorsalia.module.main.bean.bbs.ReplyFloorBean;
import com.dorsalia.module.main.bean.picture.PictureDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserReportBean;
import com.dorsalia.module.main.callback.FloorReportCallback;
import com.dorsalia.module.main.callback.PictureClickListener;
import com.dorsalia.module.main.callback.UserAvatarClickListener;
import com.dorsalia.module.main.callback.collect.CollectClickListener;
import com.dorsalia.module.main.callback.collect.CollectHelper;
import com.dorsalia.module.main.callback.collect.PraiseCallback;
import com.dorsalia.module.main.callback.floor.FloorCallback;
import com.dorsalia.module.main.callback.floor.FloorCallbackHelper;
import com.dorsalia.module.main.callback.praise.HateClickListener;
import com.dorsalia.module.main.callback.praise.InteractionListener;
import com.dorsalia.module.main.callback.praise.PraiseClickListener;
import com.dorsalia.module.main.callback.praise.PraiseHelper;
import com.dorsalia.module.main.callback.report.ReplyCallbackHelper;
import com.dorsalia.module.main.callback.report.ReportResultCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.InputBoxFragment;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.FloorMoreMenuDialog;
import com.dorsalia.module.main.manager.ReportMenuDialog;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.utils.DimenUtils;
import com.dorsalia.module.main.utils.NicknameSpanBuilder;
import com.dorsalia.module.main.utils.PageUtils;
import com.dorsalia.module.main.view.AppBarStateChangeListener;
import com.dorsalia.module.main.view.pop.PostActionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: PostDetailActivity
 * @packageName: com.dorsalia.module.main.activity
 * @description: 帖子详情
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener,
        InteractionListener<PostDetailBean>, PraiseCallback<PostDetailBean>,
        ReportMenuDialog.ReportCallback<NewElfUserReportBean, PostFloorBean>, ReportResultCallback<PostFloorBean>, FloorReportCallback<PostFloorBean>,
        FloorMoreMenuDialog.ActionCallback<PostFloorBean>, FloorMoreMenuDialog.ClickCallback<PostFloorBean>, FloorCallback<PostFloorBean> {

    /**
     * Host makes loadFloors pass true as the host-only flag of requestPostFloors; All passes
     * false.
     */
    enum ViewMode {
        Host, //楼主
        All   //全部
    }

    /**
     * Reverse makes loadFloors pass true as the reverse flag of requestPostFloors and is mirrored
     * into the floor adapter by the order toggle in onClick.
     */
    enum OrderMode {
        Reverse, Sequence
    }

    private ViewMode viewMode = ViewMode.All;
    private OrderMode orderMode = OrderMode.Sequence;

    private ImageView backButton;
    private RecyclerView recyclerView;
    private ImageView collectionView = null; //收藏
    private ImageView reportView;
    private ImageView hostViewButton = null;  //只看楼主

    /**
     * The helpers below are created in onCreate, and each receives the bus events that onBusEvent
     * does not handle itself.
     */
    private ReplyCallbackHelper floorActionHandler;
    private FloorCallbackHelper floorCallback;
    /**
     * Holds every floor except the top one, which goes to topFloor. Adapter positions are one
     * higher than indexes here because of the single header view.
     */
    private List<PostFloorBean> floors;
    /**
     * Replaced on each load response and on each collect result, and read by the header binding,
     * the menu and the praise, hate and collect requests.
     */
    private PostDetailBean postDetail;
    private PostFloorAdapter floorAdapter;
    private LoadMoreAdapter wrapperAdapter;

    private TextView orderText;

    private CollectHelper collectCallback;
    private PraiseHelper<PostDetailBean> praiseHelper;

    private ReportMenuDialog reportPopup;

    /**
     * Measured in onCreate. The header split width and the picture spacing are sized from them.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Total floor count from the first page of a load. loadFloors uses it to stop paging once the
     * offset reaches it.
     */
    private long postCount;
    private AppSessionManager bbsManager;
    /**
     * Start index of the next page. 0 means the next response begins a fresh list, so bindPostData
     * clears floors.
     */
    private int floorOffset;
    /**
     * One-shot jump position from the intent. The first load starts here, and bindPostData then
     * folds it into floorOffset and clears it.
     */
    private long startIndex;
    private long topicId;
    /**
     * Position and category of this post in the list screen that opened it (-1 when absent). Both
     * are sent back with every praise or hate update.
     */
    private int listIndex;
    private int categoryId;
    /**
     * Floor index chosen for a reply, or -1 when a reply targets the post itself.
     */
    private int replyIndex = -1;
    private PostActionPopup funcPopup;
    private UserManager userManager;
    private RelativeLayout rootView;

    private ImageView titleAvatar;
    private TextView titleNickName;
    /**
     * Like icon, hate icon, praise count and hate count of the header, in that order. bindFloor
     * fills them and refreshPraiseState casts them back by slot.
     */
    private View[] statusViews = new View[4];
    private View titleSplit;

    private InputBoxFragment inputBox;
    /**
     * Guards against adding the input fragment more than once, since setupInputBox runs on every
     * load response.
     */
    private boolean inputBoxAdded = false;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * The first floor of the first page, shown in the header and used as the collapsed title user
     * and as the report target of the menu.
     */
    private PostFloorBean topFloor;

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        recyclerView = findViewById(R.id.recyclerView);
        // The list is made non-focusable in both modes, so it does not take focus while the input
        // box is in use.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        recyclerView.setHasFixedSize(true);

        rootView = this.findViewById(R.id.rootView);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        orderText = findViewById(R.id.tv_post_view_order);
        orderText.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        titleAvatar = findViewById(R.id.iv_title_avatar);
        titleNickName = findViewById(R.id.tv_title_nickName);
        titleSplit = findViewById(R.id.view_title_split);

        // Only the fully collapsed state shows the author in the title bar. Expanded and
        // in-between states both hide it and show the split line.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    updateTitleUser(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    updateTitleUser(true);
                } else {
                    //中间状态
                    updateTitleUser(false);
                }
            }
        });
    }

    @Override
    protected void onBusEvent(Event event) {
        super.onBusEvent(event);

        // The codes match those passed to the request callbacks: 96 in loadFloors, 97 in
        // resetInputBox and 100 in showReplyInput.
        switch (event.type) {
            case 96: // floors of the post loaded
                onPostLoaded(event);
                break;
            case 97: // new floor posted
                onFloorAdded(event);
                break;
            case 100: // reply to a floor posted
                onReplyAdded(event);
                break;
            default:
                // Each helper is null-checked before use, so events are skipped for any helper
                // onCreate has not yet created.
                if (null != praiseHelper) praiseHelper.handleEvent(event);
                if (null != collectCallback) collectCallback.handleEvent(event);
                if (null != floorActionHandler) floorActionHandler.handleEvent(event);
                if (null != floorCallback) floorCallback.handleEvent(event);
                break;
        }
    }

    /**
     * Does nothing until topFloor has a user. Otherwise it loads the avatar and name each time,
     * and willShow toggles them against the split line.
     */
    private void updateTitleUser(boolean willShow) {
        if (topFloor == null || topFloor.getUser() == null) return;
        BBSUser user = topFloor.getUser();
        titleNickName.setText(user.getNickName());
        GlideImageLoader.load(this, user.getAvatar(), titleAvatar);
        titleNickName.setVisibility(willShow ? View.VISIBLE : View.GONE);
        titleAvatar.setVisibility(willShow ? View.VISIBLE : View.GONE);
        titleSplit.setVisibility(willShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Resetting the offset to 0 makes the next bindPostData clear floors and refresh postCount.
     * The list then scrolls back to the top, as used by the host and order toggles.
     */
    private void reloadFromStart() {
        floorOffset = 0;
        loadFloors();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Handles a reply posted from the input box in reply mode. A reply bean is built from the
     * event and put at the front of the chosen floor's reply list, and that row is refreshed with
     * the "reply" payload.
     */
    private void onReplyAdded(Event event) {
        ReplyFloorBean r = (ReplyFloorBean) event.data;
        if (r != null) {
            PostFloorReplyBean f = new PostFloorReplyBean();
            f.setContent(r.getContent());
            f.setUser(r.getUser());
            f.setParent(r.getParent());

            PostFloorBean floor = floors.get(replyIndex);
            List<PostFloorReplyBean> replyList = floor.getReplyList();
            replyList.add(0, f);
            floor.setReplyList(replyList);

            // The +1 skips the header view. For example, replyIndex 3 refreshes adapter position
            // 4.
            wrapperAdapter.notifyItemChanged(replyIndex + 1, "reply");
        }
        // replyIndex is always cleared, even when the event carries no data, so the next send goes
        // to the post again.
        replyIndex = -1;
    }

    /**
     * Appends a newly posted floor at the end of the list. With n floors held, the new floor gets
     * number n + 2, because the top floor is 1 and the held floors are 2 to n + 1.
     */
    private void onFloorAdded(Event event) {
        ReplyFloorBean r = (ReplyFloorBean) event.data;
        if (r != null) {
            PostFloorBean f = r;
            PostFloorBean.initPost(r, r.getSx(), r.getSsx(), r.getPsx());
            f.setIndex(floors.size() + 2);
            floors.add(f);
            // After the add, floors.size() equals the adapter position of the new item once the
            // header is counted. For n = 5, the floor goes to index 5 and is inserted at position
            // 6.
            int pos = floors.size();
            wrapperAdapter.notifyItemInserted(pos);
        }
    }

    /**
     * Finishes a floor-page request (code 96). It binds the page, then makes sure the input box
     * exists and is reset to post mode.
     */
    private void onPostLoaded(Event event) {
        dismissLoading();

        postDetail = (PostDetailBean) event.data;
        if (postDetail != null) {
            bindPostData(postDetail);
            setupInputBox(postDetail);
        }
    }

    /**
     * Merges one page into floors and advances paging. It builds the adapter chain and the header
     * on the first call only, and later calls just notify the adapter.
     */
    private void bindPostData(PostDetailBean post) {
        PostDetailBean.initPostGeneral(post);
        // An offset of 0 means a first load or a reload, so old floors are dropped and postCount
        // is taken from this page.
        if (floorOffset == 0) {
            floors.clear();
            postCount = post.getPostcount();
        }
        // A jump position replaces the offset once. For example, startIndex 40 leaves floorOffset
        // at 60 after the += 20 below, so the next page starts at 60.
        if (startIndex != 0) {
            floorOffset = (int) startIndex;
            startIndex = 0;
        }
        floorOffset += 20;

        List<PostFloorBean> list = post.getList();
        PostFloorBean main = null;
        if (list != null && list.size() > 0) {
            // Only when floors is empty is the first item taken as the main floor and kept out of
            // the list. Other pages are appended whole.
            if (floors.size() == 0) {
                main = list.get(0);
                List<PostFloorBean> newList = new ArrayList<>();
                for (int i = 1; i < list.size(); i++) {
                    newList.add(list.get(i));
                }
                floors.addAll(newList);
            } else {
                floors.addAll(list);
            }
        }
        if (null == wrapperAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            floorAdapter = new PostFloorAdapter(this, R.layout.post_detail_recycle_item_single_floor_data, floors, post, this);
            wrapperAdapter = new LoadMoreAdapter<>(floorAdapter);
            // A blank header view fills adapter position 0, which is why floor indexes and adapter
            // positions differ by one elsewhere.
            wrapperAdapter.addHeaderView(new View(this));
            wrapperAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadFloors();
                }
            });
            recyclerView.setAdapter(wrapperAdapter);
            floorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int index) {
                    // Sets replyIndex before opening the keyboard, so the keyboard listener can
                    // switch the input box to reply mode for this floor.
                    replyIndex = index;
                    inputBox.toggleKeyboard(true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int index) {
                    return false;
                }
            });

            // topFloor and the header are set only while the adapter is first built. A later
            // reload keeps the header from the first load.
            topFloor = main;
            bindFloor(main);
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the input fragment once, puts it back in new-floor mode (97) on each load, and
     * registers one keyboard listener that switches between floor and reply modes.
     */
    private void setupInputBox(PostDetailBean postDetail) {
        if (!inputBoxAdded) {
            inputBoxAdded = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            inputBox = InputBoxFragment.newInstanceForPostDetail(postDetail);
            transaction.add(R.id.edit_wrapper, inputBox).commit();
        }
        resetInputBox();
        if (keyboardListener == null) keyboardListener = DimenUtils.addKeyboardListener(rootView, new DimenUtils.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow) {
                // Closing the keyboard always drops any pending reply target and returns the box
                // to the post. Opening it switches to reply mode only when a floor was tapped
                // first.
                if (!isShow) {
                    replyIndex = -1;
                    resetInputBox();
                    inputBox.resetToHost();
                } else if (replyIndex != -1) {
                    showReplyInput(replyIndex);
                }
            }
        });
    }

    /**
     * Rebuilds the picture column from scratch. Each image gets a bottom margin scaled from 30
     * against screenHeight, except the last one, so there is space only between images.
     */
    private void showPictures(List<PictureDetailBean> imgs, LinearLayout parent) {
        parent.removeAllViews();
        if (imgs == null || imgs.isEmpty()) return;

        for (int i = 0; i < imgs.size(); i++) {
            PictureDetailBean pic = imgs.get(i);
            ImageView preview = new ImageView(this);
            int margin = DimenUtils.scaleHeight(screenHeight, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != imgs.size() - 1) {
                params.setMargins(0, 0, 0, margin);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            preview.setLayoutParams(params);
            // Each image gets the whole list and its own position, so a tap can open the full set
            // at that picture.
            preview.setOnClickListener(new PictureClickListener(imgs, i, this));
            GlideImageLoader.loadUrl(this, pic.getPreview_property(), preview);
            parent.addView(preview);
        }
    }

    /**
     * Fills the fixed header area from the first floor. It also stores the praise views in
     * statusViews, which refreshPraiseState needs, and wires the avatar, praise and hate taps for
     * the post.
     */
    private void bindFloor(PostFloorBean floor) {
        if (floor == null) return;
        View rootView = findViewById(R.id.wrapper_post_content);
        ImageView avatar = rootView.findViewById(R.id.iv_avatar);
        TextView content = rootView.findViewById(R.id.tv_content);
        TextView nickname = rootView.findViewById(R.id.tv_name);
        TextView nth = rootView.findViewById(R.id.tv_index);
        RelativeLayout likedContent = rootView.findViewById(R.id.topic_liked_content);
        LinearLayout gallery = rootView.findViewById(R.id.ll_single_floor_pic_list);
        View bottomWrapper = rootView.findViewById(R.id.rl_single_floor_center);
        ImageView likeIcon = rootView.findViewById(R.id.iv_praise_status);
        ImageView hateIcon = rootView.findViewById(R.id.iv_hate_status);
        TextView praiseCount = rootView.findViewById(R.id.tv_praise_count);
        TextView hateCount = rootView.findViewById(R.id.tv_hate_count);
        TextView timeText = rootView.findViewById(R.id.tv_last_post_time);
        LinearLayout darkPanel = rootView.findViewById(R.id.ll_praise_content);
        LinearLayout greyPanel = rootView.findViewById(R.id.ll_hate_content);
        View splitContent = rootView.findViewById(R.id.view_split);
        View orderContent = findViewById(R.id.wrapper_order);

        // These slots must be filled before the refreshPraiseState call below, which reads them by
        // index.
        statusViews[0] = likeIcon;
        statusViews[1] = hateIcon;
        statusViews[2] = praiseCount;
        statusViews[3] = hateCount;

        timeText.setText(TimeUtils.formatTime(floor.getTimestamp()));
        // The header hides the floor-number label and shows the like panel, unlike list rows.
        nth.setVisibility(View.GONE);
        likedContent.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams tmpParams = (ViewGroup.MarginLayoutParams) bottomWrapper.getLayoutParams();
        tmpParams.leftMargin = AndroidUtils.dpToPx(this, 15.0F);

        List<PictureDetailBean> imgs = floor.getImgs();
        if (imgs == null || imgs.isEmpty()) {
            gallery.setVisibility(View.GONE);
        } else {
            gallery.setVisibility(View.VISIBLE);
        }

        ViewGroup.MarginLayoutParams splitPanelParam = (ViewGroup.MarginLayoutParams) splitContent.getLayoutParams();
        splitPanelParam.width = screenWidth;
        splitPanelParam.height = AndroidUtils.dpToPx(this, 5.0F);
        splitPanelParam.leftMargin = 0;

        BBSUser user = floor.getUser();

        String url = user != null ? user.getAvatar() : null;
        if (url != null && !StringUtils2.isEmpty(url)) {
            GlideImageLoader.load(this, url, avatar);
        }
        // The floor author counts as host when their id equals the post's main uid. Host and admin
        // labels with icons are added in that order, giving four cases, and plain admins get only
        // the admin label.
        String id = postDetail.getMainUid();
        // When the main uid or the user is null, the nickname view is left unset.
        if (id != null && user != null) {
            String host = this.getString(R.string.host);
            String official = this.getString(R.string.admin);
            if (id.equals(user.getId())) {
                if (user.isAdmin()) {
                    NicknameSpanBuilder.Builder builder = NicknameSpanBuilder.create(user.getNickName());
                    builder.appendLabel(host);
                    builder.appendIcon(R.drawable.bbs_common_icon_host);
                    builder.appendLabel(official);
                    builder.appendIcon(R.drawable.icon_admin);
                    nickname.setText(builder.build());
                } else {
                    NicknameSpanBuilder.Builder builder = NicknameSpanBuilder.create(user.getNickName());
                    builder.appendLabel(host);
                    builder.appendIcon(R.drawable.bbs_common_icon_host);
                    nickname.setText(builder.build());
                }
            } else {
                if (user.isAdmin()) {
                    NicknameSpanBuilder.Builder builder = NicknameSpanBuilder.create(user.getNickName());
                    builder.appendLabel(official);
                    builder.appendIcon(R.drawable.icon_admin);
                    nickname.setText(builder.build());
                } else {
                    nickname.setText(user.getNickName());
                }
            }
        }
        content.setText(floor.getContent());
        // The counts and icons come from the post bean, not the floor, since praise and hate here
        // apply to the whole post.
        refreshPraiseState(postDetail);

        showPictures(floor.getImgs(), gallery);

        if (user != null) avatar.setOnClickListener(new UserAvatarClickListener(user.getId(), this));
        // Index 0 is passed to the praise and hate listeners for the post itself.
        darkPanel.setOnClickListener(new PraiseClickListener<>(praiseHelper, 0, postDetail));
        greyPanel.setOnClickListener(new HateClickListener<>(praiseHelper, 0, postDetail));

        orderContent.setVisibility(View.VISIBLE);
        splitContent.setVisibility(View.VISIBLE);
    }

    /**
     * Points the input box at floor replyIndex and switches its result code to 100, so the send
     * comes back through onReplyAdded.
     */
    private void showReplyInput(int replyIndex) {
        PostFloorBean floor = floors.get(replyIndex);
        if (floor != null) {
            inputBox.setPostFloor(floor);
            inputBox.setCallbackAndType(getRequestTarget(), 100);
        }
    }

    /**
     * Result code 97 routes a send from the input box to onFloorAdded as a new floor.
     */
    private void resetInputBox() {
        inputBox.setCallbackAndType(getRequestTarget(), 97);
    }

    /**
     * Requests the next page of 20 floors, from and to inclusive, with the current host-only and
     * order flags. The response arrives as code 96.
     */
    private void loadFloors() {
        int from = startIndex == 0 ? floorOffset : (int) startIndex;
        // Stops at the end of the list. For example, with postCount 45 and floorOffset 60 nothing
        // is sent. The first request passes because from is 0, or because a jump position is set.
        if (from != 0 && from >= postCount && startIndex == 0) return;

        // For example, from 20 gives to 39. Without a jump, the range end is then passed through
        // CommonUtils.chooseValue together with postCount.
        int to = from + 20 - 1;
        if (startIndex == 0) {
            to = CommonUtils.chooseValue(from, to, (int) postCount);
        }
        bbsManager.requestPostFloors(topicId, from, to, viewMode == ViewMode.Host,
                orderMode == OrderMode.Reverse,
                new EventCodedBeanCallback<>(PostDetailBean.class,
                        getRequestTarget(), 96)
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_activity);

        floors = new ArrayList<>();
        userManager = UserManager.getInstance();
        bbsManager = AppSessionManager.getInstance();

        // A missing topic id reads as 0, missing list and category indexes as -1, and a missing
        // start index as 0, which means start from the top.
        topicId = getIntent().getLongExtra("post_detail_topic_id", 0);
        listIndex = getIntent().getIntExtra("post_detail_topic_list_index", -1);
        categoryId = getIntent().getIntExtra("post_detail_category_id", -1);
        startIndex = getIntent().getLongExtra("post_detail_start_index", 0);

        praiseHelper = new PraiseHelper<>(this);
        // The first page is requested here, before the other helpers and the screen size are set
        // up. The floors list and managers it uses are already set.
        loadFloors();

        collectCallback = new CollectHelper<>(this);
        floorActionHandler = new ReplyCallbackHelper(this);
        floorCallback = new FloorCallbackHelper<>(this);

        screenWidth = AndroidUtils.getScreenSize(this).width;
        screenHeight = AndroidUtils.getScreenSize(this).height;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keyboard layout listener added in setupInputBox.
        DimenUtils.removeKeyboardListener(rootView, keyboardListener);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (inputBox != null) {
            // Closes the keyboard when the screen is left. The input fragment only exists after
            // the first load response.
            inputBox.toggleKeyboard(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            this.finish();
        } else if (id == R.id.iv_more_func) {
            showFuncMenu();

            MonitorManager monitorManager = MonitorManager.Holder.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("post_detail_more_func_btn_click");
            MonitorData data = builder.build();
            monitorManager.report(this, data);
        } else if (id == R.id.iv_view_host) {
            // Toggles between host-only and all floors, then reloads from floor 0, because the
            // paging offsets do not carry over between modes.
            funcPopup.dismiss();
            boolean flag = viewMode == ViewMode.Host;
            viewMode = flag ? ViewMode.All : ViewMode.Host;
            reloadFromStart();

            MonitorManager monitorManager = MonitorManager.Holder.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("post_detail_only_host_btn_click");
            MonitorData data = builder.build();
            monitorManager.report(this, data);
        } else if (id == R.id.iv_report) {
            funcPopup.dismiss();
            List<NewElfUserReportBean> list = UserManager.getInstance().getReportList();
            // The report dialog is built once, against topFloor as it was at that moment and with
            // index 0. Later taps reuse the same dialog.
            if (reportPopup == null) {
                ReportMenuDialog.Builder<NewElfUserReportBean, PostFloorBean> builder = new ReportMenuDialog.Builder<>(
                        rootView, this, list, ReportMenuDialog.defaultSelection(list), 0
                );
                builder.setFloor(topFloor);
                builder.setCallback(this);
                reportPopup = builder.build();
            }
            reportPopup.show();
        } else if (v == orderText) {
            MonitorManager monitorManager = MonitorManager.Holder.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("post_detail_reverse_btn_click");
            MonitorData data = builder.build();
            monitorManager.report(this, data);

            // old is true when the list was reversed, so the label and the adapter switch to
            // sequence. The reload then fetches the first page in the new order.
            boolean old = orderMode == OrderMode.Reverse;
            orderMode = old ? OrderMode.Sequence : OrderMode.Reverse;
            orderText.setText(old ? R.string.post_detail_sequence : R.string.post_detail_reverse);
            floorAdapter.setReverse(orderMode == OrderMode.Reverse);
            reloadFromStart();
        }
    }

    /**
     * Does nothing until a post has loaded. The popup and its listeners are built once, and the
     * icons are refreshed on every show from viewMode and postDetail.
     */
    private void showFuncMenu() {
        if (postDetail == null) {
            return;
        }
        if (funcPopup == null) {
            int screenWidth = AndroidUtils.getScreenSize(this).width;
            int screenHeight = AndroidUtils.getScreenSize(this).height;
            funcPopup = new PostActionPopup(this);
            funcPopup.init();
            LinearLayout contentWrapper = (LinearLayout) funcPopup.findView(R.id.ll_func_wrapper);
            collectionView = (ImageView) funcPopup.findView(R.id.iv_collection);
            reportView = (ImageView) funcPopup.findView(R.id.iv_report);
            hostViewButton = (ImageView) funcPopup.findView(R.id.iv_view_host);

            // The padding is scaled from design values of 64 for width and 42 for height against
            // the real screen size.
            int paddingW = DimenUtils.scaleWidth(screenWidth, 64);
            int paddingH = DimenUtils.scaleHeight(screenHeight, 42);
            contentWrapper.setPadding(paddingW, paddingH, paddingW, paddingH);

            // The collect listener holds the postDetail bean current when the popup was first
            // built.
            collectionView.setOnClickListener(new CollectClickListener<>(collectCallback, postDetail, 0));
            reportView.setOnClickListener(this);
            hostViewButton.setOnClickListener(this);
        }
        funcPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hostViewButton.setImageResource(viewMode == ViewMode.Host ? R.drawable.post_detail_view_all : R.drawable.post_detail_view_host);
        collectionView.setImageResource(postDetail.isCollected() ? R.drawable.post_detail_collectioned : R.drawable.post_detail_collection);
    }

    @Override
    public void onFloorClick(PostFloorBean t, int nth) {
        floorCallback.handleFloorClick(t, nth);
    }


    /**
     * Shows the post's praise and hate counts and picks the icons from its flags. Must run only
     * after bindFloor has filled statusViews.
     */
    private void refreshPraiseState(PostDetailBean posts) {
        ImageView like = (ImageView) statusViews[0];
        ImageView hate = (ImageView) statusViews[1];
        TextView praiseCount = (TextView) statusViews[2];
        TextView hateCount = (TextView) statusViews[3];

        praiseCount.setText("" + posts.getPraisedCount());
        hateCount.setText("" + posts.getHateCount());

        boolean isPraised = posts.isPraised();
        boolean isHated = posts.isHated();
        like.setImageResource(isPraised ? R.drawable.post_icon_like_selected : R.drawable.post_icon_like_normal);
        hate.setImageResource(isHated ? R.drawable.post_icon_dislike_selected : R.drawable.post_icon_dislike_normal);
    }


    /**
     * The server result only confirms the request, so the local hate flag is flipped here and the
     * change is both broadcast and shown.
     */
    @Override
    public void onHateResult(PostDetailBean result, int nth) {
        dismissLoading();
        if (result != null) {
            if (result.isHated()) {
                result.cancelHate();
            } else {
                result.toHate();
            }
            dispatchPostUpdate(result);
            refreshPraiseState(result);
        }
    }

    /**
     * Posts event 86 with the updated post, its list position as arg1 and its category as arg2, so
     * a receiver can find the matching item.
     */
    private void dispatchPostUpdate(PostDetailBean posts) {
        Event event = Event.obtain(86);
        event.arg1 = listIndex;
        event.data = posts;
        event.arg2 = categoryId;
        EventManager.post(event);
    }

    @Override
    public void onPraiseResult(PostDetailBean result, int nth) {
        dismissLoading();
        if (result != null) {
            if (result.isPraised()) {
                result.cancelPraise();
            } else {
                result.toPraise();
            }
            dispatchPostUpdate(result);
            refreshPraiseState(result);
        }
    }

    /**
     * Only the item's null state is checked. The request toggles postDetail's current collected
     * state, and its result code comes from collectCallback based on that old state.
     */
    @Override
    public void onCollectClick(PostDetailBean item) {
        showLoading();
        funcPopup.dismiss();
        if (item != null) {
            boolean collected = postDetail.isCollected();
            bbsManager.requestCollect(postDetail.getTid(), !collected,
                    new EventCodedBeanCallback<>(PostDetailBean.class, getRequestTarget(), collectCallback.getCollectType(collected)));
        }
    }

    /**
     * Flips the local collected flag, shows a toast that matches the new state, and keeps the
     * result as the current post, so the next menu shows the right icon.
     */
    @Override
    public void onCollectResult(PostDetailBean result, int nth) {
        dismissLoading();

        if (result != null) {
            int tip;
            if (result.isCollected()) {
                result.cancelCollect();
                tip = R.string.common_cancel_collect_success;
            } else {
                result.toCollect();
                tip = R.string.common_collect_success;
            }
            showToast(tip);
            funcPopup.dismiss();
            postDetail = result;
        }
    }

    /**
     * Sends the chosen reason's id, with the floor and index the report dialog was built with, to
     * the reply helper.
     */
    @Override
    public void onReportSelected(NewElfUserReportBean report, PostFloorBean floor, int n) {
        floorActionHandler.reportFloor(floor, report.getId(), n);
    }

    /**
     * Unlike the menu report, each floor report builds a new dialog tied to that floor and its
     * index.
     */
    @Override
    public void onReportClick(PostFloorBean item, int nth) {
        List<NewElfUserReportBean> list = userManager.getReportList();
        ReportMenuDialog.Builder<NewElfUserReportBean, PostFloorBean> builder = new ReportMenuDialog.Builder<>(
                rootView, this, list, ReportMenuDialog.defaultSelection(list), nth
        );
        builder.setFloor(item);
        builder.setCallback(this);
        builder.build().show();
    }

    @Override
    public void onReportResult(PostFloorBean result, int nth) {
        dismissLoading();
        if (result != null) {
            showToast(R.string.common_report_success);
        }
    }


    /**
     * Needs a login. The request asks for the opposite of the current praise state, and its result
     * code is picked from the old state, so onPraiseResult can flip the flag.
     */
    @Override
    public void onPraiseClick(PostDetailBean item) {
        if (!userManager.checkLogin(this)) return;
        if (item == null) return;
        boolean isPraised = item.isPraised();

        boolean old = isPraised;
        isPraised = !isPraised;

        int type = praiseHelper.getPraiseType(old);
        bbsManager.requestPraise(item.getTid(), isPraised, new EventCodedBeanCallback<>(BaseResultBean.class, getRequestTarget(), type));
        showLoading();
    }

    /**
     * Same flow as onPraiseClick for the hate state, with a result code from getHateType.
     */
    @Override
    public void onHateClick(PostDetailBean item) {
        if (!userManager.checkLogin(this)) return;
        if (item == null) return;
        boolean isHated = item.isHated();

        boolean old = isHated;
        isHated = !isHated;

        int type = praiseHelper.getHateType(old);
        bbsManager.requestHate(item.getTid(), isHated, new EventCodedBeanCallback<>(BaseResultBean.class, getRequestTarget(), type));
        showLoading();
    }


    @Override
    public void onFloorMoreClick(PostFloorBean item, int nth) {
        // The viewer is host when their uid is non-empty and equals the post's main uid, and then
        // the host menu list is used. A missing user or post falls back to the default list.
        boolean host = false;
        NewElfUserInfoDetailBean userInfoDetailResultBean = userManager.getUserInfo();
        if (userInfoDetailResultBean != null) {
            String id = userInfoDetailResultBean.getUid();
            if (!StringUtils2.isEmpty(id)) {
                if (postDetail != null && id.equals(postDetail.getMainUid())) {
                    host = true;
                }
            }
        }
        int rstringarray = host ?
                R.array.single_post_floor_host_more_fuc_list : R.array.single_post_floor_default_user_more_fuc_list;
        String[] listArray = getResources().getStringArray(rstringarray);
        // The dialog gets nth + 1, the one-based floor position.
        FloorMoreMenuDialog.Builder<PostFloorBean> builder = new FloorMoreMenuDialog.Builder<>(rootView, this, listArray, nth + 1);
        builder.setFloor(item);
        builder.setActionCallback(this);
        builder.setClickCallback(this);
        builder.build().show();
    }

    @Override
    public void onDelete(PostFloorBean floor) {
        showLoading();
        bbsManager.requestDeleteFloor(floor.getPid(), getRequestTarget());
    }

    /**
     * nth is decremented to a zero-based index into floors before the row is removed, matching the
     * nth + 1 given to the menu in onFloorMoreClick.
     */
    @Override
    public void onDeleteResult(PostFloorBean result, int nth) {
        dismissLoading();
        nth--;
        if (result != null) {
            showToast(R.string.common_delete_success);
            floors.remove(nth);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFloorAction(PostFloorBean item, int nth, int action) {
        // Action 0 looks the floor up by topic id; any other action uses the floor's post id. The
        // floor index travels with the request.
        if (action == 0) {
            bbsManager.requestFloorByTid(nth, item.getTid(), getRequestTarget());
        } else {
            bbsManager.requestFloorByPid(nth, item.getPid(), getRequestTarget());
        }
        showLoading();
    }
}
