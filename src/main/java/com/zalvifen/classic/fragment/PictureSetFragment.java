/*
 * Lists contributed pictures page by page and offers like, dislike, collect and review actions on
 * them. loadData builds the RecyclerView with a load-more adapter whose listener calls loadMore,
 * which requests the next range. Results and other replies come back as Events through onEvent,
 * keyed by the code given to each EventCodedBeanCallback. Like, dislike and collect send a request
 * first; the matching update method, reached through the helper callbacks, then flips the item's
 * flag and hides the loading indicator the request showed. A floating review button fans three
 * option buttons out in an arc and folds them back, with examineState tracking whether they are
 * out. Choosing an option checks login and review permission before opening the matching review
 * screen.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.callback.PictureSetDataSource;
import com.zalvifen.classic.callback.collect.ActionCallback;
import com.zalvifen.classic.callback.collect.CollectionHelper;
import com.zalvifen.classic.callback.praise.ContributeRequestCode;
import com.zalvifen.classic.callback.praise.PostActionCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.activity.ExaminePhotoActivity;
import com.zalvifen.classic.activity.ExamineSetActivity;
import com.zalvifen.classic.activity.PictureClassificationActivity;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.zalvifen.classic.adapter.custom.PictureSetItemAdapter;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.ExamineStatus;
import com.zalvifen.classic.bean.user.NotifyDetailBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.ContributeListBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.content.BaseFragment;
import com.zalvifen.classic.dialog.CategoryDialog;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.zalvifen.classic.instrument.task.AsyncExecutor;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DialogUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RequiresApi(api = 7)
public class PictureSetFragment extends BaseFragment implements View.OnClickListener,
        ActionCallback<ContributeDetailBean>,
        PostActionCallback {
    /**
     * 1 表示审核选项已收起，-1 表示已展开
     */
    public int examineState = 1;
    private RecyclerView recyclerView;
    private TitleView titleView;
    private RelativeLayout selectContent;
    /**
     * Wraps itemAdapter and is the adapter actually set on the RecyclerView, so every change
     * notification goes through it.
     */
    private LoadMoreAdapter loadMoreWrapper;
    private PictureSetItemAdapter itemAdapter;
    private TextView classifyText;

    private ContributeManager contributeApi;

    /**
     * Message handler captured in loadData. List and collect replies are posted through it, while
     * the other requests fetch getMessageHandler() at call time.
     */
    private EventDispatcher requestSession;

    private ImageView examineButton;
    private ImageView ivExamineDrawing;
    private ImageView ivExamineAvatar;
    private ImageView ivExamineWallpaper;
    /**
     * Holds the options in the order drawing, avatar, wallpaper. hideExamineOptions uses each
     * option's index to pick its angle and distance.
     */
    private List<ImageView> examineButtons;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * Ids of the three option buttons. onInitView gives each of them the click listener and the
     * smaller bottom margin.
     */
    private int[] examineIds = {R.id.iv_examine_drawing,
            R.id.iv_examine_avatar,
            R.id.iv_examine_wallpaper};

    /**
     * Start offset for the next page. It grows by 20 on every non-null list reply, whatever number
     * of items came back, and loadMore compares it with totalCount.
     */
    private int loadedCount = 0;
    /**
     * Total reported by the latest list reply; it stays 0 until the first reply arrives.
     */
    private int totalCount;

    /**
     * 图片列表数据
     */
    private List<Object> items = new ArrayList<>();

    private CollectionHelper itemClickHandler;
    private PictureSetDataSource itemCheckCallback;

    private ContributeRequestCode<ContributeDetailBean> examineCallback;

    private PicStyleBean picStyle;

    private UserManager contributeManager;

    /**
     * Records which option was picked (0 avatar, 1 wallpaper, 2 drawing) while the permission
     * request is in flight. It is reset to -1 once the reply is handled.
     */
    private AtomicInteger pendingRequestType = new AtomicInteger();

    private Handler handler;

    private int screenWidth;
    private int screenHeight;

    public static PictureSetFragment newInstance() {
        PictureSetFragment setFragment = new PictureSetFragment();
        return setFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_set_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so events are received for the whole fragment
        // lifetime.
        EventManager.register(this);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        selectContent = (RelativeLayout) findView(R.id.rl_examine_select_content);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        titleView = (TitleView) findView(R.id.title);
        ivExamineDrawing = (ImageView) findView(R.id.iv_examine_drawing);
        ivExamineAvatar = (ImageView) findView(R.id.iv_examine_avatar);
        ivExamineWallpaper = (ImageView) findView(R.id.iv_examine_wallpaper);
        classifyText = (TextView) findView(R.id.tv_classify);
        classifyText.setOnClickListener(this);
        titleView.setTitle(R.string.set_detail_title);

        screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        screenHeight = AndroidUtils.getScreenSize(getActivity()).height;

        examineButtons = new ArrayList<>();
        examineButtons.add(ivExamineDrawing);
        examineButtons.add(ivExamineAvatar);
        examineButtons.add(ivExamineWallpaper);

        int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        // Bottom margins are derived from the screen width through ViewUtils.scaleByWidth. The
        // main button uses base value 100 and the options use 90.
        int bottomMargin = ViewUtils.scaleByWidth(screenWidth, 100);
        int bottomMargin1 = ViewUtils.scaleByWidth(screenWidth, 90);
        examineButton = (ImageView) findView(R.id.iv_examine);
        examineButton.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) examineButton.getLayoutParams()).bottomMargin = bottomMargin;
        for (int id : examineIds) {
            ImageView examineOption = (ImageView) findView(id);
            examineOption.setOnClickListener(this);
            ((ViewGroup.MarginLayoutParams) examineOption.getLayoutParams()).bottomMargin = bottomMargin1;
        }
    }

    @Override
    protected void loadData() {
        // Uses recyclerView found in onInitView. It also creates the handler and the callbacks
        // that onClick and onEvent depend on, so those fields are null until it runs.
        contributeApi = ContributeManager.getInstance();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        requestSession = getMessageHandler();

        contributeManager = UserManager.getInstance();
        handler = new Handler();

        initAnimations();

        examineCallback = new ContributeRequestCode<>(this);
        itemClickHandler = new CollectionHelper<>(this);
        // While the options are out, the first tap on a list item only folds them back and is not
        // treated as an item click.
        itemCheckCallback = new PictureSetDataSource() {
            @Override
            public boolean allowItemClick() {
                if (examineState == -1) {
                    hideExamineOptions();
                    examineState = 1;
                    return false;
                }

                return true;
            }
        };

        itemAdapter = new PictureSetItemAdapter(getActivity(),
                items,
                itemClickHandler,
                examineCallback,
                itemCheckCallback);
        // The empty View acts as the footer. The listener set below is how paging gets triggered.
        loadMoreWrapper = new LoadMoreAdapter<>(itemAdapter);

        View view = new View(getContext());
        loadMoreWrapper.setLoadMoreView(view);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventManager.unregister(this);
    }

    @Override
    protected void onEvent(Event message) {
        super.onEvent(message);
        int messageType = message.type;
        switch (messageType) {
            // Code 38 is the list reply requested by loadMore, and 67 is the permission reply
            // requested by requestNotifyDetail.
            case 273:
                DialogUtils.showImageDialog(getActivity(),
                        R.drawable.contribute_avatar_or_wallpaper_succ_tip_show,
                        null);

                contributeManager.onContributeSuccess();
                break;
            case 38:
                handleListResult(message);
                break;
            case 66:
                unusedExamineHandler(message, false);
                break;
            case 54:
                contributeManager.updateUserInfo(getActivity());
                break;
            case 67:
                handleExamineResult(message);
                break;
            default:
                // Any other code, including the praise, tread and collect codes these helpers
                // handed out, is offered to both helpers in turn. The null checks cover events
                // that arrive before loadData has built them.
                if (examineCallback != null) {
                    examineCallback.handleEvent(message);
                }

                if (itemClickHandler != null) {
                    itemClickHandler.handleEvent(message);
                }
                break;
        }
    }

    private void unusedExamineHandler(Event message, boolean tip) {

    }

    /**
     * A screen opens only when the reply carries a status with review enabled. Types 0 and 1 open
     * ExaminePhotoActivity with contribute_examine_type 0 or 1; type 2 opens ExamineSetActivity
     * without that extra; any other type opens nothing. When review is disabled, a fixed web page
     * opens instead.
     */
    private void handleExamineResult(Event message) {
        getHoldingActivity().hideLoading();
        NotifyDetailBean notifyDetailBean = (NotifyDetailBean) message.data;
        int requestType = pendingRequestType.get();
        int contributeType = -1;
        if (null != notifyDetailBean) {
            Class<?> gotoActivity = null;
            ExamineStatus status = notifyDetailBean.getExamineStatus();
            if (null != status) {
                if (status.isEnableExamine()) {
                    switch (requestType) {
                        case 0:
                            contributeType = 0;
                            gotoActivity = ExaminePhotoActivity.class;
                            break;
                        case 1:
                            contributeType = 1;
                            gotoActivity = ExaminePhotoActivity.class;
                            break;
                        case 2:
                            gotoActivity = ExamineSetActivity.class;
                            break;
                        default:
                            break;
                    }

                    if (null != gotoActivity) {
                        Intent intent = new Intent(getActivity(), gotoActivity);
                        if (contributeType != -1) {
                            intent.putExtra("contribute_examine_type", contributeType);
                        }
                        IntentUtils.startActivity(getActivity(), intent);
                    }
                } else {
                    ScreenUtils.openUrl(getActivity(), "http://links.example/rdt_elf_ugc_no_rater");
                }
            }
        }
        // The type is reset in every case, including a null reply, so a later reply finds -1 and
        // falls to the default case.
        pendingRequestType.getAndSet(-1);
    }

    /**
     * 列表数据
     */
    private void handleListResult(Event message) {
        ContributeListBean data = (ContributeListBean) message.data;

        if (null != data) {
            // totalCount is refreshed from each reply, so the limit in loadMore follows the
            // server's latest figure.
            totalCount = data.getMaxLength();
            loadedCount += 20;

            List<ContributeDetailBean> contributeList = data.getList();
            picStyle = data.getPicStyle();
            // If either the list or the style is null, nothing is appended, although loadedCount
            // has already advanced by 20. Each bean gets the shared style before it is added.
            if (null != contributeList && null != picStyle) {
                for (ContributeDetailBean detailBean : contributeList) {
                    detailBean.applyPicStyle(picStyle);
                }
                items.addAll(contributeList);
            }

            // notifyDataSetChanged, called after the insert notice, rebinds every row including
            // the footer.
            loadMoreWrapper.notifyItemInserted(loadMoreWrapper.getItemCount());
            loadMoreWrapper.notifyDataSetChanged();
        }

        getHoldingActivity().hideLoading();
    }

    private void initAnimations() {
        // Slide-in moves the view from one of its own heights above down into place, and slide-out
        // moves it from place to one height above; each runs for 500 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        slideOutAnimation.setDuration(500);
    }

    private void loadMore() {
        // The first call passes because both counters are 0. Example: with loadedCount 20 and
        // totalCount 45, fromCount is 20 and the requested end is 39 before ScreenUtils.clampEnd
        // limits it against totalCount. After the replies loadedCount becomes 40, then 60; at 60
        // the check 60 < 45 fails and paging stops.
        if (loadedCount == 0 || loadedCount < totalCount) {
            int fromCount = loadedCount;
            int requestCount = fromCount + 19;
            requestCount = ScreenUtils.clampEnd(fromCount, requestCount, totalCount);

            // The reply arrives as event 38 through requestSession. handleListResult then hides
            // the loading indicator shown here.
            contributeApi.requestContributeList(fromCount, requestCount, new EventCodedBeanCallback(ContributeListBean.class, requestSession, 38));
            getHoldingActivity().showLoading();
        }
    }

    private void requestExamine(int requestType) {
        // Stored before the login check. If checkLogin fails, no request is sent and the value
        // stays until the next pick overwrites it.
        pendingRequestType.getAndSet(requestType);
        if (contributeManager.checkLogin(getActivity())) {
            getHoldingActivity().showLoading();
            requestNotifyDetail();
        }
    }

    private void requestNotifyDetail() {
        contributeManager.requestNotifyDetail(new EventCodedBeanCallback(NotifyDetailBean.class, getMessageHandler(), 67));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each option schedules a fold-back one second later through onExamineDelayed and then
        // starts the permission request. Drawing maps to type 2, avatar to 0 and wallpaper to 1.
        if (id == R.id.iv_examine_drawing) {
            onExamineDelayed();
            requestExamine(2);
        } else if (id == R.id.iv_examine_avatar) {
            onExamineDelayed();
            requestExamine(0);
        } else if (id == R.id.iv_examine_wallpaper) {
            onExamineDelayed();
            requestExamine(1);
        } else if (id == R.id.tv_classify) {
            // With the options out, a tap here only folds them back. Otherwise it opens the
            // category dialog, whose choices open PictureClassificationActivity with
            // contribute_type 1 for wallpaper or 0 for avatar.
            if (examineState == -1) {
                hideExamineOptions();
                examineState = 1;
            } else {
                CategoryDialog categoryDialog = new CategoryDialog(getActivity(),
                        R.drawable.icon_category_wallpaper,
                        R.drawable.icon_category_avatar);
                categoryDialog.setListener(new CategoryDialog.CategoryDialogListener() {
                    @Override
                    public void onWallpaperClick() {
                        Intent intent = new Intent(getActivity(), PictureClassificationActivity.class);
                        intent.putExtra("contribute_type", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onAvatarClick() {
                        Intent intent = new Intent(getActivity(), PictureClassificationActivity.class);
                        intent.putExtra("contribute_type", 0);
                        startActivity(intent);
                    }
                }).setCancelable(true).show();
            }
        } else if (id == R.id.iv_examine) {
            // hideExamineOptions starts its animations with the current examineState, and the flip
            // happens right after. The end listener therefore sees the new value and hides the
            // options only after a fold-back.
            hideExamineOptions();
            if (examineState == 1) {
                examineState = -1;
            } else if (examineState == -1) {
                examineState = 1;
            }
        } else if (id == R.id.rl_examine_select_content) {
            if (examineState == -1) {
                hideExamineOptions();
                examineState = 1;
            }
        }
    }

    /**
     * 喜欢或者取消喜欢
     */
    public void toggleLike(final ContributeDetailBean contributeBean) {
        // Requests the opposite of the current praise flag. The bean itself is not changed here:
        // the reply code comes from examineCallback, so onEvent's default branch routes the reply
        // back to that helper.
        if (null != contributeBean) {
            final boolean praised = contributeBean.isPraised();

            int fullEvent = examineCallback.getPraiseCode(praised);
            contributeApi.requestPraise(String.valueOf(contributeBean.getSid()),
                    !praised,
                    new EventCodedBeanCallback(BaseResultBean.class, getMessageHandler(), fullEvent));
            getHoldingActivity().showLoading();
        }
    }

    /**
     * 踩或者取消踩
     */
    public void toggleDislike(final ContributeDetailBean contributeBean) {
        if (null != contributeBean) {
            final boolean treaded = contributeBean.isHated();

            // Same flow as toggleLike, using the tread flag and the tread code from
            // examineCallback.
            int unavailable = examineCallback.getTreadCode(treaded);
            contributeApi.requestTread(String.valueOf(contributeBean.getSid()),
                    !treaded,
                    new EventCodedBeanCallback(BaseResultBean.class, getMessageHandler(), unavailable));
            getHoldingActivity().showLoading();
        }
    }

    /**
     * 更新刷新数据
     */
    public void updateLikeItem(ContributeDetailBean contributeBean, int position) {
        // Flips the flag locally instead of reading it from the reply, so it must run exactly once
        // per successful request; a second call would undo the change. The payload form of
        // notifyItemChanged passes the bean along with the position.
        getHoldingActivity().hideLoading();

        if (null != contributeBean) {
            boolean praised = contributeBean.isPraised();
            if (praised) {
                contributeBean.cancelPraise();
            } else {
                contributeBean.praise();
            }

            loadMoreWrapper.notifyItemChanged(position, contributeBean);
        }
    }

    /**
     * 刷新数据
     */
    public void updateDislikeItem(ContributeDetailBean contributeBean, int position) {
        // Mirrors updateLikeItem for the tread flag.
        getHoldingActivity().hideLoading();

        if (null != contributeBean) {
            boolean treaded = contributeBean.isHated();
            if (treaded) {
                contributeBean.cancelTread();
            } else {
                contributeBean.tread();
            }

            loadMoreWrapper.notifyItemChanged(position, contributeBean);
        }
    }

    /**
     * 展开或收起审核选项
     */
    private void hideExamineOptions() {
        // The main button stays unclickable until an x animation ends, so a tap mid-animation
        // cannot start another run from shifted positions.
        examineButton.setClickable(false);

        for (int i = 0; i < examineButtons.size(); i++) {
            // Each button is made visible before it moves. Animations start from the button's
            // current x and y, so every run is relative to where the previous run left it.
            examineButtons.get(i).setVisibility(View.VISIBLE);
            float length = 300;
            // examineState acts as a sign: 1 moves a button along its angle and -1 moves it back
            // by the same offset. With three buttons the angles are 135°, 180° and 225°. Button 0
            // moves by about (-212, -212), button 2 by about (-212, +212), and button 1 by (-400,
            // 0) because it uses 400 instead of 300.
            float tx = (float) (examineState * length * Math.cos(angleFor(examineButtons.size(), i)));
            float ty = -(float) (examineState * length * Math.sin(angleFor(examineButtons.size(), i)));
            if (i == 1) {
                tx = (float) (examineState * 400 * Math.cos(angleFor(examineButtons.size(), i)));
                ty = -(float) (examineState * 400 * Math.sin(angleFor(examineButtons.size(), i)));
            }
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(examineButtons.get(i),
                    "x",
                    examineButtons.get(i).getX(),
                    examineButtons.get(i).getX() + tx);
            xAnimator.setDuration(200);
            xAnimator.setStartDelay(100);
            xAnimator.start();

            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(examineButtons.get(i),
                    "y",
                    examineButtons.get(i).getY(),
                    examineButtons.get(i).getY() + ty);
            yAnimator.setDuration(200);
            yAnimator.setStartDelay(100);
            yAnimator.start();

            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(examineButtons.get(i),
                    "rotation",
                    0, 360);
            rotationAnimator.setDuration(200);
            rotationAnimator.setStartDelay(100);
            rotationAnimator.start();

            // The listener is added to every button's x animator, so it fires once per button.
            // Each run applies the same visibility and re-enables the main button.
            xAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (examineState == 1) {
                        for (int i = 0; i < examineButtons.size(); i++) {
                            examineButtons.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                    examineButton.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Spreads n buttons evenly from 135° to 225° in steps of 90/(n-1) degrees, using integer
     * division. For n = 3 the step is 45, giving 135, 180 and 225. n must be at least 2 because of
     * the division.
     */
    public double angleFor(int n, int i) {
        int total = 90 / (n - 1) * i + 135;
        return Math.toRadians(total);
    }

    private void onExamineDelayed() {
        // Clicks the main button after 1000 ms. A pick happens while the options are out, so this
        // click folds them back through the iv_examine branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                examineButton.performClick();
            }
        }, 1000);
    }

    @Override
    public void onDislike(Object item) {
        // The cast holds because handleListResult adds only ContributeDetailBean objects to items.
        toggleDislike((ContributeDetailBean) item);
    }

    @Override
    public void onDislikeResult(Object item, int position) {
        updateDislikeItem((ContributeDetailBean) item, position);
    }

    @Override
    public void onLike(Object item) {
        toggleLike((ContributeDetailBean) item);
    }

    @Override
    public void onLikeResult(Object item, int position) {
        updateLikeItem((ContributeDetailBean) item, position);
    }

    /**
     * item must not be null, since its status is read before any check. The request asks for the
     * opposite of oldStatus and is issued through AsyncExecutor. Its reply code comes from
     * itemClickHandler.getCollectCode, so onEvent's default branch hands the reply back to that
     * helper.
     */
    public void toggleCollect(final ContributeDetailBean item) {
        getHoldingActivity().showLoading();

        final boolean oldStatus = item.isCollected();
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                contributeApi.requestCollect(String.valueOf(item.getSid()),
                        !oldStatus,
                        new EventCodedBeanCallback(BaseResultBean.class, requestSession, itemClickHandler.getCollectCode(oldStatus)));
            }
        });
    }

    /**
     * Flips the collected flag locally and shows a toast for the new state: if the item was
     * collected before, the cancel message is shown, otherwise the success message.
     */
    public void updateCollectItem(ContributeDetailBean item, int position) {
        getHoldingActivity().hideLoading();

        if (null != item) {
            boolean oldStatus = item.isCollected();
            if (oldStatus) {
                item.markUncollected();
            } else {
                item.markCollected();
            }

            loadMoreWrapper.notifyItemChanged(position, item);
            showToastRes(oldStatus ?
                    R.string.picture_set_collect_cancel_success :
                    R.string.picture_set_collect_success);
        }
    }
}
