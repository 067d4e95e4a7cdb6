/*
 * Presents pending contributions as a swipeable card stack for voting and pages them in from
 * ContributeManager twenty at a time. onCreate records the screen size and starts the first load,
 * and onInit sizes the controls and builds the stack. Replies come back through onEvent as code 41
 * (a page of contributions) and code 48 (a vote result). A vote comes from swiping a card or from
 * the like and dislike buttons, which take the top card through runInitOnce; both paths end in
 * submitVote, which plays a gif and posts the vote. When the stack runs empty, loadMore asks for
 * the next page.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.AppContext;
import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.ContributeListBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.LoadCallback;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.ScreenUtils;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.TitleView;
import com.zalvifen.classic.view.cardLayout.CardItemTouchHelperCallback;
import com.zalvifen.classic.view.cardLayout.CardLayoutManager;
import com.zalvifen.classic.view.cardLayout.OnSwipedListener;

import java.util.ArrayList;
import java.util.List;

public class ExamineSetActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;

    private RecyclerView recyclerView;

    /**
     * Backing list shared by the adapter and the card swipe callback. Pages are appended here, and
     * a button vote removes index 0, so the first element is always the card on top.
     */
    private List<ContributeDetailBean> contributes = new ArrayList<>();

    private BaseRecyclerAdapter<ContributeDetailBean> adapter;

    private EventDispatcher messageHandler;

    private ContributeManager examineManager;

    private ImageView likeButton;

    private ImageView dislikeButton;

    private ViewGroup rootView;

    /**
     * Start index of the next page request. Each received page moves it forward by 20, whatever
     * the page's real size.
     */
    private int offset = 0;

    /**
     * Server-reported total from getMaxLength. It stays zero until the first page arrives, which
     * is why loadMore also lets offset 0 through.
     */
    private int totalCount;

    /**
     * Captured at the start of onCreate. It is the base for every scaleByHeight call in the layout
     * code.
     */
    int screenHeight;

    /**
     * Base for every scaleByWidth call in the layout code.
     */
    int screenWidth;

    /**
     * Read once in onCreate. Each bound card shows or hides its set id label from this flag.
     */
    private boolean showIds;

    private UserManager userManager;

    private ImageView likeGif;

    private ImageView dislikeGif;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both dimensions are read before super.onCreate, so they are already set when any layout
        // sizing runs.
        screenHeight = AndroidUtils.getScreenSize(this).height;
        screenWidth = AndroidUtils.getScreenSize(this).width;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examine_activity);
        messageHandler = getLifecycleHelper();
        userManager = UserManager.getInstance();
        examineManager = ContributeManager.getInstance();
        showIds = userManager.canShowSetId();
        // The first page request is sent here, before the user does anything.
        loadMore();
    }

    @Override protected void onInit() {
        super.onInit();

        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        ViewGroup operationWrapper = findViewById(R.id.ll_wrapper_bottom);
        dislikeButton = findViewById(R.id.iv_dislike);
        rootView = findViewById(R.id.rootView);
        dislikeButton.setOnClickListener(this);
        likeButton = findViewById(R.id.iv_like);
        likeButton.setOnClickListener(this);

        dislikeGif = findViewById(R.id.iv_gif_dislike);
        likeGif = findViewById(R.id.iv_gif_like);

        // Both buttons and both gif overlays get one square size, scaled from 107 width units, so
        // each gif covers exactly its button.
        int buttonWidth = ViewUtils.scaleByWidth(screenWidth, 107);
        MarginLayoutParams layoutParam = (MarginLayoutParams) dislikeButton.getLayoutParams();
        layoutParam.height = buttonWidth;
        layoutParam.width = buttonWidth;
        layoutParam = (MarginLayoutParams) likeButton.getLayoutParams();
        layoutParam.height = buttonWidth;
        layoutParam.width = buttonWidth;

        layoutParam = (MarginLayoutParams) likeGif.getLayoutParams();
        layoutParam.width = buttonWidth;
        layoutParam.height = buttonWidth;

        layoutParam = (MarginLayoutParams) dislikeGif.getLayoutParams();
        layoutParam.width = buttonWidth;
        layoutParam.height = buttonWidth;

        layoutParam = (MarginLayoutParams) operationWrapper.getLayoutParams();
        layoutParam.width = ViewUtils.scaleByWidth(screenWidth, 366);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turns off the change animation, so the frequent notifyDataSetChanged calls redraw cards
        // without a fade.
        itemAnimator.setChangeDuration(0);
        recyclerView.setItemAnimator(itemAnimator);

        int topMargin = ViewUtils.scaleByHeight(screenHeight, 30);
        ((MarginLayoutParams) recyclerView.getLayoutParams()).topMargin = topMargin;

        // Must run after recyclerView is looked up above, because it attaches the adapter, layout
        // manager and touch helper to it.
        initCardStack();
    }

    @Override protected void onEvent(Event msg) {
        super.onEvent(msg);
        // These codes match the ones passed to EventCodedBeanCallback in loadMore (41) and
        // submitVote (48).
        switch (msg.type) {
        case 41: {
            handleContributeList(msg);
            break;
        }
        case 48: {
            handleExamineResult(msg);
            break;
        }
        }
    }

    private void handleExamineResult(Event msg) {
        // The vote result is only logged. The method's real effect is hiding the loading indicator
        // shown by submitVote.
        BaseResultBean result = (BaseResultBean) msg.data;
        Log.i("test_examine_result", "value:" + result);
        Logger.logDebug("test_examine_result", "value:" + result);
        this.hideLoading();
    }

    private void handleContributeList(Event msg) {
        //load more complete
        ContributeListBean contributeListBean = (ContributeListBean) msg.data;
        // With null data, offset and totalCount stay unchanged, so the next loadMore asks for the
        // same range again. The loading indicator is still hidden.
        if (contributeListBean != null) {
            this.totalCount = contributeListBean.getMaxLength();
            // For example, offset 0 and a page of 12 items gives offset 20, so the next request
            // starts at 20.
            this.offset += 20;
            List<ContributeDetailBean> tem = contributeListBean.getList();
            // An empty or null list adds nothing and only shows the no-more-data toast.
            if (tem != null && tem.size() > 0) {
                contributes.addAll(tem);
                adapter.notifyDataSetChanged();
            } else {
                //no more data

                ToastUtils.show(getString(R.string.load_data_no_more));
            }
        }
        this.hideLoading();
    }

    private void initCardStack() {
        // Binds each card from the list, sizing its parts as fractions of the screen against a 660
        // by 900 card design.
        adapter = new BaseRecyclerAdapter<ContributeDetailBean>(this, R.layout.examine_set_single_recycle_item, contributes) {

            @Override protected void convert(ViewHolder holder, ContributeDetailBean contribute, int adapterPos) {
                if (contribute != null) {
                    ImageView imgAvatar = holder.getView(R.id.img_avatar);
                    ImageView card = holder.getView(R.id.img_card);
                    TextView title = holder.getView(R.id.nickname);
                    TextView memo = holder.getView(R.id.memo);
                    CardView cardWrapper = holder.getView(R.id.card_wrapper);
                    TextView tvSid = holder.getView(R.id.tv_sid);

                    MarginLayoutParams layoutParams = DimenUtils.resizeView(cardWrapper, screenWidth, 660, 900);

                    layoutParams.bottomMargin = ViewUtils.scaleByHeight(screenHeight, 2);
                    cardWrapper.setLayoutParams(layoutParams);

                    layoutParams = (MarginLayoutParams) card.getLayoutParams();
                    int height = ViewUtils.scaleByHeight(screenHeight, 368);
                    int width = ViewUtils.scaleByWidth(screenWidth, 660);
                    layoutParams.width = width;
                    layoutParams.height = height;

                    MarginLayoutParams mp = (MarginLayoutParams) imgAvatar.getLayoutParams();
                    int widthAvatar = ViewUtils.scaleByWidth(screenWidth, 164);
                    // The avatar's top margin is the image height minus half the avatar width, so
                    // half the avatar hangs below the image. For example, an image height of 368
                    // and an avatar of 164 give 368 - 82 = 286.
                    int topMargin = height - widthAvatar / 2;
                    mp.width = widthAvatar;
                    mp.height = widthAvatar;
                    mp.topMargin = topMargin;
                    GlideImageLoader.loadUrl(mContext, contribute.getCard(), card);
                    GlideImageLoader.loadRounded(mContext, contribute.getAvatar(), imgAvatar, 3);
                    title.setText(contribute.getName());
                    memo.setText(contribute.getMemo());

                    mp = (MarginLayoutParams) tvSid.getLayoutParams();
                    int margin = ViewUtils.scaleByWidth(screenWidth, 12);
                    mp.height = ViewUtils.scaleByHeight(screenHeight, 30);
                    // Puts the set id label inside the bottom edge of the image. For example,
                    // height 368, margin 12 and label 30 give a top margin of 326.
                    int top = height - margin - mp.height;
                    mp.topMargin = top;
                    mp.rightMargin = margin;
                    tvSid.setText(getString(R.string.picture_set_id, String.valueOf(contribute.getSid())));
                    // Visibility is set in both branches because view holders are reused, and a
                    // recycled card could keep the other state.
                    if (!showIds) {
                        tvSid.setVisibility(View.GONE);
                    } else {
                        tvSid.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The callback gets the same adapter and list, so swipes act on the same data the buttons
        // change.
        CardItemTouchHelperCallback<ContributeDetailBean> cardCallback = new CardItemTouchHelperCallback<>(recyclerView.getAdapter(), contributes);
        cardCallback.setOnSwipedListener(new OnSwipedListener() {
            @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction) {
                ContributeDetailBean targetAdapter = (ContributeDetailBean) o;
                if (targetAdapter == null) {
                    return;
                }
                // Direction 1 submits a dislike and direction 4 a like. Any other direction
                // submits nothing.
                if (direction == 1) {
                    submitVote(false, String.valueOf(targetAdapter.getSid()));
                } else if (direction == 4) {
                    submitVote(true, String.valueOf(targetAdapter.getSid()));
                }
            }

            @Override public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {

            }

            @Override public void onSwipedClear() {
                // A swipe that clears the last card fetches the next page. This matches the
                // empty-list check in voteCurrent for button votes.
                loadMore();
            }
        });

        ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
        // The layout manager receives the same touch helper that is then attached to the
        // RecyclerView.
        final CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper);
        recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Only the two vote button ids act. Clicks on any other view fall through and do nothing.
     */
    @Override public void onClick(View v) {
        boolean isLike = true;
        switch (v.getId()) {
        case R.id.iv_like: {

            isLike = true;
            voteCurrent(isLike);
            break;
        }
        case R.id.iv_dislike: {
            isLike = false;
            voteCurrent(isLike);
            break;
        }
        }
    }

    /**
     * Removes and returns the top card and refreshes the adapter. It returns null when the list is
     * empty, so a button press then does nothing.
     */
    private ContributeDetailBean runInitOnce() {
        if (contributes.size() > 0) {
            ContributeDetailBean tem = contributes.remove(0);
            adapter.notifyDataSetChanged();
            return tem;
        }
        return null;
    }

    private void loadMore() {
        // Offset 0 always passes, since totalCount is still zero before the first reply. Once
        // offset reaches totalCount, only a toast is shown.
        if (offset == 0 || offset < totalCount) {
            // Asks for offset through offset + 19, for example 20 to 39. clampEnd bounds the end
            // against totalCount.
            int end = offset + 19;
            end = ScreenUtils.clampEnd(offset, end, totalCount);
            examineManager.getExamineList(offset, end, new EventCodedBeanCallback(ContributeListBean.class, messageHandler, 41));
            showLoading();
        } else {
            ToastUtils.show(getString(R.string.load_data_no_more));
        }
    }

    /**
     * This is the button path. It takes the top card, votes on it, and loads more once that vote
     * empties the stack.
     */
    private void voteCurrent(boolean isLike) {
        ContributeDetailBean tem = this.runInitOnce();
        if (tem != null) {
            submitVote(isLike, String.valueOf(tem.getSid()));
            if (contributes.isEmpty()) {
                loadMore();
            }
        }
    }

    private void submitVote(boolean isLike, String sid) {
        if (isLike) {
            likeGif.setVisibility(View.VISIBLE);
        } else {
            dislikeGif.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onEvent(this, isLike ? "examine_praise" : "examine_dislike");
        // loadGif plays the matching animation in the overlay shown just above. onProgress
        // schedules both overlays to be hidden once playTime has passed.
        GlideImageLoader.loadGif(this, isLike ? R.drawable.examine_gif_praise : R.drawable.examine_gif_dislike, isLike ? likeGif : dislikeGif, new LoadCallback() {
            @Override public void onProgress(long playTime) {
                AppContext.postDelayed(new Runnable() {
                    @Override public void run() {
                        hideGifs(true);

                    }
                }, playTime);
            }

            @Override public void onStart() {
                hideGifs(true);
            }
        }, 1);
        // The reply arrives as event 48. handleExamineResult then hides the loading indicator
        // shown on the next line.
        examineManager.submitExamine(sid, isLike, new EventCodedBeanCallback(BaseResultBean.class, messageHandler, 48));
        showLoading();
    }

    /**
     * Sets both gif overlays together: true hides them and false shows them.
     */
    private void hideGifs(boolean hide) {
        likeGif.setVisibility(hide ? View.GONE : View.VISIBLE);
        dislikeGif.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
