/*
 * Shows one picture's detail: author avatar and nickname, preview image, comma-separated tags, and
 * praise, hate, collect and follow state, all taken from a NewPictureDetailBean passed as a
 * Parcelable argument. Three callbacks (praise, collect, follow) are built with this fragment as
 * their listener, and every event dispatched to the fragment is forwarded to them. The requestX
 * methods start server calls through PictureManager or UserManager, tagged with request codes
 * taken from those callbacks. The onXClicked methods flip the bean's state locally, redraw the
 * affected views and broadcast the changed bean to other pages with event type 358.
 */
package com.dorsalia.module.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.ResultCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PersonalCenterActivity;
import com.dorsalia.module.main.activity.WorkCommentActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.collect.CollectClickListener;
import com.dorsalia.module.main.callback.follow.FollowActionListener;
import com.dorsalia.module.main.callback.follow.FollowCallback;
import com.dorsalia.module.main.callback.follow.FollowClickListener;
import com.dorsalia.module.main.callback.praise.HateClickListener;
import com.dorsalia.module.main.callback.praise.PraiseCallback;
import com.dorsalia.module.main.callback.praise.PraiseClickListener;
import com.dorsalia.module.main.callback.praise.CollectListener;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class AvatarDetailFragment extends BaseFragment implements View.OnClickListener, CollectListener<NewPictureDetailBean>, ActionCallback<NewPictureDetailBean>, FollowActionListener<NewPictureDetailBean> {
    /**
     * The bean currently shown. The update methods replace it with whatever bean they are given,
     * so later requests and the profile click use the latest state.
     */
    private NewPictureDetailBean pictureDetail;
    /**
     * Sent as arg1 with the change event. It is read from the "picture_detail_position" argument,
     * and Bundle.getInt yields 0 when that key is absent.
     */
    private int position;
    private PraiseCallback<NewPictureDetailBean> praiseCallback;
    private ImageView praiseStatusIcon;
    private ImageView hateStatusIcon;
    private TextView praiseCountView;
    private TextView hateCountView;
    private PictureManager picManager;
    /**
     * Passed as the first argument to every PictureManager call. The shown code never changes it
     * from true.
     */
    private boolean loading = true;
    private CollectCallback collectCallback;
    private FollowCallback followCallback;
    private UserManager userManager;
    private String previewUrl;
    private TextView collectCountView;
    private ImageView followIcon;
    private ImageView likeButton;


    /**
     * Stores only the bean under "pic_detail", the key initView reads back. No position is stored,
     * so position reads 0 unless the caller adds it.
     */
    public static AvatarDetailFragment newInstance(NewPictureDetailBean item) {
        AvatarDetailFragment fragment = new AvatarDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pic_detail", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addTags(List<String> tags, FlowLayout layout) {
        // Clears earlier tag views first, so a repeated call replaces the tags instead of
        // appending to them.
        layout.removeAllViewsInLayout();
        for (int i = 0; i < tags.size(); i++) {
            // Inflated with attachToRoot false so that the explicit addView below is the only
            // attach.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.picture_avatar_detail_tags_item, layout, false);
            TextView tagContentView = view.findViewById(R.id.tv_tag_text);
            ImageView tagDeleteView = view.findViewById(R.id.iv_tag_delete_icon);
            tagDeleteView.setVisibility(View.GONE);
            // An empty tag gets an empty chip without the '#' prefix. For example, "a,,b" yields
            // chips "#a", "" and "#b".
            if (tags.get(i).equals("")) {
                tagContentView.setText("");
            } else {
                tagContentView.setText("#" + tags.get(i));
            }
            layout.addView(view);
        }
    }

    /**
     * Sets the icon, count and count colour from isCollected, then adopts the bean as current.
     */
    private void updateCollectState(NewPictureDetailBean detail) {
        if (detail.isCollected()) {
            likeButton.setImageResource(R.drawable.work_collect_selected);
        } else {
            likeButton.setImageResource(R.drawable.work_collect_normal);
        }
        collectCountView.setText(String.valueOf(detail.getCollection_count()));
        collectCountView.setTextColor(getResources().getColor(detail.isCollected() ?
                R.color.work_collect_selected : R.color.work_text_normal));
        pictureDetail = detail;
    }

    private void updateFollowState(NewPictureDetailBean detail) {
        if (detail.isFollowed()) {
            // getFollowed is consulted only when isFollowed is true; when isFollowed is false the
            // no-follow icon is shown whatever getFollowed returns.
            if (detail.getFollowed()) {//互相关注
                followIcon.setImageResource(R.drawable.work_both_follow_icon);
            } else {
                followIcon.setImageResource(R.drawable.work_follow_icon);
            }
        } else {
            followIcon.setImageResource(R.drawable.work_no_follow_icon);
        }
    }

    private void postUpdateEvent(NewPictureDetailBean detail) {
        // 通知其他页面作品状态已变化
        Event event = Event.obtain(358);
        event.data = detail;
        event.arg1 = position;
        EventManager.post(event);
    }

    /**
     * Praise and hate are redrawn together from the same bean, so toggling either one refreshes
     * both rows.
     */
    private void updatePraiseState(NewPictureDetailBean detail) {
        boolean isPraised = detail.isPraised();
        boolean isHate = detail.isHated();
        praiseStatusIcon.setImageResource(isPraised ? R.drawable.work_like_selected : R.drawable.work_like_normal);
        hateStatusIcon.setImageResource(isHate ? R.drawable.work_unlike_selected : R.drawable.work_unlike_normal);
        praiseCountView.setText(String.valueOf(detail.getPraisedCount()));
        hateCountView.setText(String.valueOf(detail.getHateCount()));
        praiseCountView.setTextColor(getResources().getColor(detail.isPraised() ? R.color.work_like_selected : R.color.work_text_normal));
        hateCountView.setTextColor(getResources().getColor(detail.isHated() ? R.color.work_unlike_selected : R.color.work_text_normal));
        pictureDetail = detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, events reach dispatchEvent.
        EventManager.register(this);
        RelativeLayout tagContentView = findView(R.id.rl_tag_content);
        CardView picMainContentView = findView(R.id.cv_pic_content);
        LinearLayout praiseContent = findView(R.id.ll_praise_content);
        LinearLayout hateContent = findView(R.id.ll_hate_content);
        RelativeLayout authorContent = findView(R.id.rl_top_wrapper);
        LinearLayout authorInfoContentView = findView(R.id.ll_author_profile);
        ImageView picPreviewView = findView(R.id.iv_pic_detail);
        likeButton = findView(R.id.iv_btn_like);
        followIcon = findView(R.id.iv_follow);
        ImageView userAvatarView = findView(R.id.iv_author_avatar);
        TextView nickView = findView(R.id.tv_nick);
        FlowLayout labelTagFlowLayout = findView(R.id.fl_tags);
        praiseStatusIcon = findView(R.id.iv_praise_status);
        hateStatusIcon = findView(R.id.iv_hate_status);
        praiseCountView = findView(R.id.tv_praise_count);
        hateCountView = findView(R.id.tv_hate_count);
        collectCountView = findView(R.id.tv_collect_count);
        int screenHeight = AndroidUtils.getScreenSize(getActivity()).height;
        int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        ViewGroup.MarginLayoutParams groupParams = (ViewGroup.MarginLayoutParams) userAvatarView
                .getLayoutParams();
        // Width and height get the same value so the avatar stays square.
        groupParams.width = groupParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 78);
        groupParams = (ViewGroup.MarginLayoutParams) authorContent.getLayoutParams();
        groupParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 30);
        ViewGroup.MarginLayoutParams picContentMarginParams = ScreenUtils.resizeView(picMainContentView, screenWidth, 600, 600);
        picContentMarginParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
        picContentMarginParams.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
        String label = "";
        // With no arguments, pictureDetail stays null: no content loads, but the click listeners
        // below are still built with the null bean.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            pictureDetail = bundle.getParcelable("pic_detail");
            position = bundle.getInt("picture_detail_position");
        }
        if (pictureDetail != null) {
            //load content
            GlideImageLoader.load(getActivity(), pictureDetail.getUser_avatar(), userAvatarView);
            GlideImageLoader.loadUrl(getActivity(), pictureDetail.getWallpaperPreviewUrl(), picPreviewView);
            //nickname
            nickView.setText(pictureDetail.getUsername());
            pictureDetail.getSid();
            previewUrl = pictureDetail.getWallpaperPreviewUrl();
            label = pictureDetail.getLabel();
            // A null label leaves the tag area as laid out, while an empty label hides it.
            if (label != null) {
                if (label.isEmpty()) {//为空不显示标签内容
                    tagContentView.setVisibility(View.GONE);
                } else {
                    List<String> list = splitTags(label);
                    addTags(list, labelTagFlowLayout);
                }
            }
            //update praised state
            updatePraiseState(pictureDetail);
            //update collected state
            updateCollectState(pictureDetail);
            updateFollowState(pictureDetail);
        }
        // The callbacks and listeners are built after the initial state is drawn. Each listener
        // receives the bean as it is now, with index 0.
        praiseCallback = new PraiseCallback<>(this);
        followCallback = new FollowCallback<>(this);
        praiseContent.setOnClickListener(new PraiseClickListener<>(praiseCallback, 0, pictureDetail));
        hateContent.setOnClickListener(new HateClickListener<>(praiseCallback, 0, pictureDetail));
        collectCallback = new CollectCallback<>(this);
        likeButton.setOnClickListener(new CollectClickListener<>(collectCallback, pictureDetail, 0));
        followIcon.setOnClickListener(new FollowClickListener<>(followCallback, pictureDetail, 0));
        authorInfoContentView.setOnClickListener(this);
    }

    @Override
    protected void dispatchEvent(Event event) {
        // Every event goes to all three callbacks that exist; this method does no filtering by
        // type itself.
        super.dispatchEvent(event);
        int type = event.type;
        if (praiseCallback != null) {
            praiseCallback.onEvent(event);
        }
        if (collectCallback != null) {
            collectCallback.onEvent(event);
        }
        if (followCallback != null) {
            followCallback.onEvent(event);
        }
    }

    /**
     * String.split drops trailing empty strings, so "a,b," gives ["a","b"], while an inner ",,"
     * keeps an empty entry. The returned list is fixed-size.
     */
    public List<String> splitTags(String label) {
        return Arrays.asList(label.split(","));
    }

    @Override
    public void onCollectClicked(NewPictureDetailBean newPictureDetailBean, int position) {
        // Loading is dismissed before the null check, so the spinner closes even when there is no
        // bean.
        getBaseActivity().dismissLoading();
        if (newPictureDetailBean == null) {
            return;
        }
        // Flips the local collected state; the count and colour then follow from the bean in
        // updateCollectState.
        if (newPictureDetailBean.isCollected()) {
            newPictureDetailBean.cancelCollect();
        } else {
            newPictureDetailBean.toCollect();
        }
        updateCollectState(newPictureDetailBean);
        postUpdateEvent(newPictureDetailBean);
    }

    @Override
    public void onFollowClicked(NewPictureDetailBean newPictureDetailBean, int position) {
        getBaseActivity().dismissLoading();
        if (newPictureDetailBean == null) {
            return;
        }
        //本地更新
        int stringId;
        if (newPictureDetailBean.isFollowed()) {
            newPictureDetailBean.cancelFollow();
            stringId = R.string.common_cancel_follow_success;
        } else {
            newPictureDetailBean.toFollow();
            stringId = R.string.common_follow_success;
        }
        // The message is chosen from the state before the flip: a cancel message if the user was
        // followed, otherwise a success message.
        showToast(stringId);
        // Set explicitly here because updateFollowState, unlike the other update methods, does not
        // replace pictureDetail.
        pictureDetail = newPictureDetailBean;
        updateFollowState(newPictureDetailBean);
        postUpdateEvent(newPictureDetailBean);
    }

    @Override
    public void onHateClicked(NewPictureDetailBean newPictureDetailBean, int position) {
        getBaseActivity().dismissLoading();
        if (newPictureDetailBean == null) {
            return;
        }
        //本地更新
        if (newPictureDetailBean.isHated()) {
            newPictureDetailBean.cancelHate();
        } else {
            newPictureDetailBean.toHate();
        }
        updatePraiseState(newPictureDetailBean);
        postUpdateEvent(newPictureDetailBean);
    }

    @Override
    public void onPraiseClicked(NewPictureDetailBean newPictureDetailBean, int position) {
        getBaseActivity().dismissLoading();
        //置反
        if (newPictureDetailBean == null) {
            return;
        }
        //本地更新
        if (newPictureDetailBean.isPraised()) {
            newPictureDetailBean.cancelPraise();
        } else {
            newPictureDetailBean.toPraise();
        }
        updatePraiseState(newPictureDetailBean);
        postUpdateEvent(newPictureDetailBean);
    }

    @Override
    public void requestHate(NewPictureDetailBean newPictureDetailBean) {
        if (newPictureDetailBean == null) {
            return;
        }
        // The request code is chosen from the current state, and the server is asked for the
        // opposite state. Loading is shown only when a request is actually sent, that is, once
        // picManager exists.
        boolean isHating = newPictureDetailBean.isHated();
        int method = praiseCallback.getHateRequestCode(isHating);
        //调用接口置反
        if (picManager != null) {
            picManager.setHated(loading, newPictureDetailBean, !isHating, new EventCodedBeanCallback<>(BaseResultBean.class, getCallbackHandler(), method));
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void requestPraise(NewPictureDetailBean newPictureDetailBean) {
        if (newPictureDetailBean == null) {
            return;
        }
        // 获取当前的点赞状态
        boolean isPraised = newPictureDetailBean.isPraised();
        // The same pattern as hate: the code comes from the current praise state, and the negated
        // state is sent.
        int method = praiseCallback.getPraiseRequestCode(isPraised);
        //调用接口置反
        if (picManager != null) {
            picManager.setPraised(loading, newPictureDetailBean, !isPraised, new EventCodedBeanCallback<>(BaseResultBean.class, getCallbackHandler(), method));
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void requestCollect(NewPictureDetailBean newPictureDetailBean) {
        //调用接口置反
        if (picManager != null) {
            // The sid and target state come from the pictureDetail field, while the request code
            // comes from the argument's collected state.
            picManager.setCollected(loading, String.valueOf(pictureDetail.getSid()),
                    !pictureDetail.isCollected(), new EventCodedBeanCallback<>(BaseResultBean.class, getCallbackHandler(), collectCallback.getRequestCode(newPictureDetailBean.isCollected())));
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void requestFollow(NewPictureDetailBean newPictureDetailBean) {
        // Loading is shown unconditionally here, before the request is scheduled.
        getBaseActivity().showLoading();
        Logger.logDebug("test_data: ", newPictureDetailBean.toJSONString());
        // Captured as finals so the Runnable sees the values from the moment of the click.
        final boolean isFollowing = newPictureDetailBean.isFollowed();
        final long uid = newPictureDetailBean.getUid();
        TaskScheduler.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The server call runs from TaskScheduler; its result is delivered through
                // getCallbackHandler with the follow request code.
                userManager.follow(String.valueOf(uid), !isFollowing, new EventCodedBeanCallback<>(BaseResultBean.class, getCallbackHandler(), followCallback.getRequestCode(isFollowing)));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_avatar_detail_fragment;
    }

    @Override
    protected void initData() {
        // Both managers are singletons. Until this runs, the praise, hate and collect requests are
        // skipped because of their null checks.
        picManager = PictureManager.getInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the author's personal center with the uid as a string; the click is ignored when
        // no bean is loaded.
        if (id == R.id.ll_author_profile) {
            if (pictureDetail == null) {
                return;
            }
            PersonalCenterActivity.start2(getBaseActivity(), String.valueOf(pictureDetail.getUid()));
        } else if (id == R.id.ll_comment_content) {
            // Opens the comments for this work's sid with work type 0, using a custom enter
            // animation and no exit animation (0).
            Intent intent = new Intent(getActivity(), WorkCommentActivity.class);
            intent.putExtra("work_sid", pictureDetail.getSid());
            intent.putExtra("works_center_work_type", 0);
            IntentUtils.startActivity(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.work_comment_activity_open, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event delivery to this fragment after it is destroyed.
        EventManager.unregister(this);
    }
}
