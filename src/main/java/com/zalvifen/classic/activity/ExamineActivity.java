/*
 * Shows a stack of contributions as swipeable cards and records a like or dislike vote for each
 * one. Pages of items are fetched from ContributeService into the contributes list, which backs
 * both the adapter and the swipe callback. Results come back as events that handleMessage routes
 * by code: 41 for a page and 48 for a vote. A vote is cast either by swiping a card or by tapping
 * a button, and a button vote takes the head of the list itself. Each vote plays a short animation
 * and sends the vote request, and when the list runs out the next page is requested.
 */
package com.zalvifen.classic.activity;

import com.zalvifen.classic.utils.DimenUtils;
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
import com.zalvifen.classic.manager.AppConfig;
import com.zalvifen.classic.manager.ContributeService;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.zalvifen.classic.instrument.glide.ImageLoadListener;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.TitleView;
import com.zalvifen.classic.view.cardLayout.CardItemTouchHelperCallback;
import com.zalvifen.classic.view.cardLayout.CardLayoutManager;
import com.zalvifen.classic.view.cardLayout.CardSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class ExamineActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TitleView titleView;
    private ImageView likeButton;
    private ImageView dislikeButton;
    private ViewGroup rootView;
    private ImageView gifLikeView, gifDislikeView;
    /**
     * Built in initCardStack; onListLoaded and takeFirstContribute call notifyDataSetChanged on
     * it, so it must exist before a page result arrives or a button is tapped.
     */
    private BaseRecyclerAdapter<ContributeDetailBean> adapter;
    /**
     * Handed to every request callback together with an event code; those codes match the cases in
     * handleMessage.
     */
    private EventDispatcher messageHandler;

    /**
     * The adapter and the swipe callback hold this same instance, so it is changed in place and
     * never replaced.
     */
    private List<ContributeDetailBean> contributes = new ArrayList<>();
    /**
     * 1-based start index of the next page request; it grows by 20 after every request sent,
     * whether or not that request succeeds.
     */
    private int page = 1;
    /**
     * Set from each non-null page response and used both to stop paging and to cap the end index
     * of a request.
     */
    private int maxLength;//数据最大长度
    /**
     * Stored once in onCreate; initView and the adapter's bindData scale every view size from
     * these two values.
     */
    int screenHeight;
    int screenWidth;

    private ContributeService contributeService;
    private AppConfig examineConfig;
    /**
     * Read once in onCreate; decides whether each card shows its sid label.
     */
    private boolean examineEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before anything else so the sizing code in initView and bindData has the screen size
        // to scale from.
        screenHeight = AndroidUtils.getScreenSize(this).height;
        screenWidth = AndroidUtils.getScreenSize(this).width;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examine_activity);
        messageHandler = getMessageHandler();
        examineConfig = AppConfig.getInstance();
        contributeService = ContributeService.getInstance();
        examineEnabled = examineConfig.isExamineEnabled();
        // Requests the first page, items 1 to 20; the cards appear when event 41 arrives.
        loadMoreContributes();
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);

        ViewGroup llWrapperBottom = findViewById(R.id.ll_wrapper_bottom);
        dislikeButton = findViewById(R.id.iv_dislike);
        rootView = findViewById(R.id.rootView);
        dislikeButton.setOnClickListener(this);

        likeButton = findViewById(R.id.iv_like);
        likeButton.setOnClickListener(this);

        gifDislikeView = findViewById(R.id.iv_gif_dislike);
        gifLikeView = findViewById(R.id.iv_gif_like);

        //设置按钮宽高、布局边距
        int buttonWidth = ViewUtils.scaleByWidth(screenWidth, 107);
        // The same width-scaled size is applied to both buttons and both animation views, so each
        // animation view matches its button.
        ViewGroup.MarginLayoutParams mp = (MarginLayoutParams) dislikeButton.getLayoutParams();
        mp.height = buttonWidth;
        mp.width = buttonWidth;

        mp = (MarginLayoutParams) likeButton.getLayoutParams();
        mp.height = buttonWidth;
        mp.width = buttonWidth;

        mp = (MarginLayoutParams) gifLikeView.getLayoutParams();
        mp.width = buttonWidth;
        mp.height = buttonWidth;

        mp = (MarginLayoutParams) gifDislikeView.getLayoutParams();
        mp.width = buttonWidth;
        mp.height = buttonWidth;

        mp = (MarginLayoutParams) llWrapperBottom.getLayoutParams();
        // Only the width of the bottom bar is scaled; its height is left as the layout defines it.
        mp.width = ViewUtils.scaleByWidth(screenWidth, 366);

        //recycleView 的动画设置
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setChangeDuration(0);//禁止掉闪一下动画
        recyclerView.setItemAnimator(animator);

        mp = (MarginLayoutParams) recyclerView.getLayoutParams();
        // The card stack's top margin is scaled from the screen height, unlike the widths above.
        int topMargin = ViewUtils.scaleByHeight(screenHeight, 30);
        mp.topMargin = topMargin;

        //设置card Layout等
        initCardStack();
    }

    @Override
    protected void handleMessage(Event message) {
        super.handleMessage(message);
        // Codes not listed here are left to the base class call above.
        switch (message.type) {
            case 48: {//投票结果
                onSubmitResult(message);
                break;
            }
            case 41: {//获取数据
                onListLoaded(message);
                break;
            }
        }
    }

    /**
     * Only logs the vote response and clears the loading indicator shown by submitVote; a null
     * result changes nothing else.
     */
    private void onSubmitResult(Event message) {
        BaseResultBean bean = (BaseResultBean) message.data;
        Log.i("test_examine_result", "value:" + bean);
        Logger.logDebug("test_examine_result", "value:" + bean);
        hideLoading();
    }

    /**
     * A null response only hides the loading indicator. An empty page shows the no-more-data toast
     * but still updates maxLength.
     */
    private void onListLoaded(Event message) {
        ContributeListBean listBean = (ContributeListBean) message.data;
        if (listBean != null) {
            maxLength = listBean.getMaxLength();
            List<ContributeDetailBean> list = listBean.getList();
            if (list != null && list.size() > 0) {
                // Appending keeps any cards still in the stack, and the full refresh redraws from
                // the shared list.
                contributes.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getString(R.string.load_data_no_more));
            }
        }
        hideLoading();
    }

    private void initCardStack() {
        // The sizes of every card view are recomputed on each bind from the stored screen size.
        adapter = new BaseRecyclerAdapter<ContributeDetailBean>(this, R.layout.examine_set_single_recycle_item, contributes) {
            @Override
            protected void bindData(ViewHolder holder, ContributeDetailBean detailBean, int position) {
                if (detailBean != null) {
                    ImageView imgAvatar = holder.getView(R.id.img_avatar);
                    ImageView imgCard = holder.getView(R.id.img_card);
                    TextView nickname = holder.getView(R.id.nickname);
                    TextView memo = holder.getView(R.id.memo);
                    CardView cardWrapper = holder.getView(R.id.card_wrapper);
                    TextView sid = holder.getView(R.id.tv_sid);

                    MarginLayoutParams mp = DimenUtils.resizeView(cardWrapper, screenWidth, 660, 900);
                    mp.bottomMargin = ViewUtils.scaleByHeight(screenHeight, 2);
                    cardWrapper.setLayoutParams(mp);

                    mp = (MarginLayoutParams) imgCard.getLayoutParams();
                    int heightCardBg = ViewUtils.scaleByHeight(screenHeight, 368);
                    mp.width = ViewUtils.scaleByWidth(screenWidth, 660);
                    mp.height = heightCardBg;

                    mp = (MarginLayoutParams) imgAvatar.getLayoutParams();
                    int avatarWH = ViewUtils.scaleByWidth(screenWidth, 164);
                    // Centres the avatar on the lower edge of the card image. For example, a 368
                    // px image and a 164 px avatar give a top margin of 368 - 82 = 286.
                    int topMargin = heightCardBg - (avatarWH / 2);
                    mp.width = avatarWH;
                    mp.height = avatarWH;
                    mp.topMargin = topMargin;

                    GlideImageLoader.load(context, detailBean.getCard(), imgCard);
                    GlideImageLoader.loadRounded(context, detailBean.getAvatar(), imgAvatar, 3);
                    nickname.setText(detailBean.getName());
                    memo.setText(detailBean.getMemo());

                    //设置sid标识
                    mp = (MarginLayoutParams) sid.getLayoutParams();
                    int sidRightMargin = ViewUtils.scaleByWidth(screenWidth, 12);
                    mp.height = ViewUtils.scaleByHeight(screenHeight, 30);
                    // Places the sid label inside the bottom of the card image, inset by the same
                    // gap as its right margin. For example, 368 - 12 - 30 = 326.
                    mp.topMargin = heightCardBg - sidRightMargin - mp.height;
                    mp.rightMargin = sidRightMargin;

                    sid.setText(getString(R.string.picture_set_id, detailBean.getSid()));
                    sid.setVisibility(examineEnabled ? View.VISIBLE : View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        //注册卡片滑动状态监听者
        CardItemTouchHelperCallback itemTouchHelperCallback = new CardItemTouchHelperCallback(recyclerView.getAdapter(), contributes);
        itemTouchHelperCallback.setOnSwipedListener(new CardSwipeListener() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                //滑动过程中回调
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction) {
                //滑动动作完成后回调，可以处理自己的业务。
                ContributeDetailBean bean = (ContributeDetailBean) o;
                if (bean == null) {
                    return;
                }
                if (direction == 1) {         //1不喜欢   4喜欢
                    submitVote(false, bean.getSid());
                } else if (direction == 4) {
                    submitVote(true, bean.getSid());
                }
            }

            @Override
            public void onAllSwiped() {
                //所有itemView都被swiped后回调
                loadMoreContributes();
            }
        });

        // The helper is created before the layout manager because the manager takes it; attaching
        // it to the RecyclerView comes last.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

        CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, itemTouchHelper);
        recyclerView.setLayoutManager(cardLayoutManager);

        //绑定
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dislike) {
            voteCurrent(false);
        } else if (id == R.id.iv_like) {
            voteCurrent(true);
        }
    }

    /**
     * Removes and returns the first card, or returns null when the list is empty; the full refresh
     * makes the stack redraw without it.
     */
    private ContributeDetailBean takeFirstContribute() {
        ContributeDetailBean bean = null;
        if (contributes.size() > 0) {
            bean = contributes.remove(0);
            adapter.notifyDataSetChanged();
        }
        return bean;
    }

    /**
     * Stops once page has reached maxLength, except on the very first request, when maxLength has
     * not been set yet. Trace with maxLength 30: page 1 asks for 1–20 and moves to 21; page 21
     * asks for 21–30 and moves to 41; page 41 is at least 30, so only the toast shows.
     */
    private void loadMoreContributes() {
        if (page != 1 && page >= maxLength) {
            ToastUtils.show(getString(R.string.load_data_no_more));
            return;
        }
        int contributeNumPerPage = 20;
        // The first request ends at 20. Later requests end at min(page + 19, maxLength). For
        // example, page 21 with maxLength 30 gives the range 21–30, and page 21 with maxLength 100
        // gives 21–40.
        int endPosition = page == 1 ? contributeNumPerPage : Math.min(page + contributeNumPerPage - 1, maxLength);
        contributeService.fetchContributes(page, endPosition, new EventCodedBeanCallback(ContributeListBean.class, messageHandler, 41));
        // page advances as soon as the request is sent, so a second call before the response
        // arrives asks for the following range, not the same one.
        page += contributeNumPerPage;
        // Hidden again in onListLoaded once event 41 arrives.
        showLoading();
    }

    /**
     * With an empty list the tap does nothing. Otherwise the head card is voted on, and the next
     * page is requested if that vote emptied the list.
     */
    private void voteCurrent(boolean isLike) {
        ContributeDetailBean bean = takeFirstContribute();
        if (bean != null) {
            submitVote(isLike, bean.getSid());
            if (contributes.isEmpty()) {
                loadMoreContributes();
            }
        }
    }

    /**
     * Plays the matching animation while the vote request runs. Both animation views are hidden
     * again after the GIF has played for its reported duration, or at once if it fails to load.
     */
    private void submitVote(final boolean isLike, String sid) {
        if (isLike) {
            gifLikeView.setVisibility(View.VISIBLE);
        } else {
            gifDislikeView.setVisibility(View.VISIBLE);
        }

        // Records an analytics event whose name depends on the vote.
        MobclickAgent.onEvent(this, isLike ? "examine_praise" : "examine_dislike");

        //加载gif,显示gif

        int resource = isLike ? R.mipmap.examine_gif_praise : R.mipmap.examine_gif_dislike;
        android.widget.ImageView imgView = isLike ? gifLikeView : gifDislikeView;
        GlideImageLoader.loadGif(this, resource, imgView, new ImageLoadListener() {
            @Override
            public void onGifReady(long duration) {
                // Waits the GIF's own duration, so the animation plays once before the views are
                // hidden.
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetGifs(true);
                    }
                }, duration);
            }

            @Override
            public void onLoadFailed() {
                resetGifs(true);
            }
        });
        // The result comes back as event 48 and reaches onSubmitResult, which hides the loading
        // indicator shown next.
        contributeService.vote(sid, isLike, new EventCodedBeanCallback(BaseResultBean.class, messageHandler, 48));
        showLoading();
    }

    /**
     * true hides both animation views and false shows both; every call in this class passes true.
     */
    private void resetGifs(boolean isInvisible) {
        gifLikeView.setVisibility(isInvisible ? View.GONE : View.VISIBLE);
        gifDislikeView.setVisibility(isInvisible ? View.GONE : View.VISIBLE);
    }
}
