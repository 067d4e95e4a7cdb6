package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.R;
import com.zalvifen.classic.network.request.ApiCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.activity.FollowUsActivity;
import com.zalvifen.classic.activity.MyNewsActivity;
import com.zalvifen.classic.activity.PersonalCenterActivity;
import com.zalvifen.classic.activity.SettingActivity;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.user.UserWorkBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;

/**
 * Personal center page that shows login state, VIP days, rater logo and unread badges, and opens
 * entry screens. Settings, works and news need a login.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView avatarView;
    private ImageView settingIcon;
    private TextView loginHint;
    private RelativeLayout loginContent;
    private TextView nicknameView;
    private TextView expireTimeView;
    private ImageView vipStatusView;
    private ImageView raterLogoView;
    private ImageView myWorksIcon;
    private ImageView newsIcon;
    private ImageView followUsIcon;
    private ImageView giftEntryIcon;

    private UserManager userManager;
    private EventDispatcher workRequestTag;
    private NewElfUserInfoDetailBean userInfo;

    public PersonalCenterFragment() {

    }

    public static PersonalCenterFragment newInstance() {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in loadData.
        EventManager.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_center_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        avatarView = findView(R.id.iv_avatar);

        settingIcon = findView(R.id.iv_setting);
        settingIcon.setOnClickListener(this);

        loginHint = findView(R.id.tv_is_login);
        loginHint.setOnClickListener(this);

        loginContent = findView(R.id.vg_login_suc_content);

        nicknameView = findView(R.id.tv_nick);
        expireTimeView = findView(R.id.tv_expire_time);
        vipStatusView = findView(R.id.iv_vip_status);
        raterLogoView = findView(R.id.iv_rater_logo);

        myWorksIcon = findView(R.id.iv_my_works);
        myWorksIcon.setOnClickListener(this);

        newsIcon = findView(R.id.iv_my_news);
        newsIcon.setOnClickListener(this);

        followUsIcon = findView(R.id.iv_follow_us);
        followUsIcon.setOnClickListener(this);

        giftEntryIcon = findView(R.id.iv_gift_entry);
        giftEntryIcon.setOnClickListener(this);

        ImageView myCollectionIcon = findView(R.id.iv_my_collection);
        myCollectionIcon.setOnClickListener(this);

        // All sizes below are scaled from screen width or height, so changes here affect every
        // device size.
        int width = AndroidUtils.getScreenSize(getActivity()).width;
        int height = AndroidUtils.getScreenSize(getActivity()).height;

        int baselineMargin = ViewUtils.scaleByWidth(width, 40);
        // topMargin and marginLeft are reused across blocks. Each value applies only to the layout
        // params set before the next reassignment.
        int topMargin, marginLeft;
        ViewGroup.MarginLayoutParams lp = DimenUtils.resizeView(avatarView, width, 116, 116);
        topMargin = ViewUtils.scaleByHeight(height, 86);
        marginLeft = ViewUtils.scaleByWidth(width, 66);
        lp.topMargin = topMargin;
        lp.leftMargin = marginLeft;

        ViewGroup.MarginLayoutParams lpRL = (ViewGroup.MarginLayoutParams) loginContent.getLayoutParams();
        topMargin = ViewUtils.scaleByHeight(height, 98);
        marginLeft = ViewUtils.scaleByWidth(width, 27);
        lpRL.topMargin = topMargin;
        lpRL.leftMargin = marginLeft;

        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) raterLogoView.getLayoutParams();
        marginLeft = ViewUtils.scaleByWidth(width, 18);
        lp1.leftMargin = marginLeft;

        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) expireTimeView.getLayoutParams();
        topMargin = ViewUtils.scaleByHeight(height, 15);
        lp2.topMargin = topMargin;

        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) vipStatusView.getLayoutParams();
        marginLeft = ViewUtils.scaleByWidth(width, 6);
        topMargin = ViewUtils.scaleByHeight(height, 6);
        lp3.leftMargin = marginLeft;
        lp3.topMargin = topMargin;

        ViewGroup.MarginLayoutParams lpFrameLayout = (ViewGroup.MarginLayoutParams) ((RelativeLayout) findView(R.id.top_wrapper)).getLayoutParams();
        lpFrameLayout.height = ViewUtils.scaleByHeight(height, 255);

        ViewGroup.MarginLayoutParams lpLinearLayoutOn = (ViewGroup.MarginLayoutParams) ((LinearLayout) findView(R.id.entries_wrapper_on)).getLayoutParams();
        // The upper and lower entry rows share this same scaled 22.
        topMargin = ViewUtils.scaleByHeight(height, 22);
        lpLinearLayoutOn.topMargin = topMargin;

        ViewGroup.MarginLayoutParams lpLinearLayoutUnder = (ViewGroup.MarginLayoutParams) ((LinearLayout) findView(R.id.entries_wrapper_under)).getLayoutParams();
        lpLinearLayoutUnder.topMargin = topMargin;

        ViewGroup.MarginLayoutParams lp5 = (ViewGroup.MarginLayoutParams) giftEntryIcon.getLayoutParams();
        ViewGroup.MarginLayoutParams lp6 = (ViewGroup.MarginLayoutParams) followUsIcon.getLayoutParams();

        // This scaled 20 is shared by the gift icon's top, the follow-us icon's bottom and the
        // baseline margins. It must be set before those and is only replaced afterwards, for the
        // login hint.
        topMargin = ViewUtils.scaleByHeight(height, 20);

        lp5.topMargin = topMargin;
        lp6.bottomMargin = topMargin;

        // Holds one id; views added to this array get the same margins.
        int[] baseLineIds = {R.id.baseline0,};
        for (int id : baseLineIds) {
            View view = findView(id);
            ViewGroup.MarginLayoutParams lineLp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lineLp.topMargin = topMargin;
            lineLp.bottomMargin = topMargin;
            lineLp.leftMargin = baselineMargin;
            lineLp.rightMargin = baselineMargin;
        }

        ViewGroup.MarginLayoutParams lpTextView = (ViewGroup.MarginLayoutParams) loginHint.getLayoutParams();
        topMargin = ViewUtils.scaleByHeight(height, 125);
        lpTextView.topMargin = topMargin;
    }

    @Override
    protected void loadData() {
        // userManager and workRequestTag are set before refreshUserInfo, which uses both, the
        // latter through requestUserWorks. userManager is set before registering because event 34
        // calls refreshUserInfo.
        userManager = UserManager.getInstance();
        EventManager.register(this);
        workRequestTag = getLifecycleHelper();
        boolean isLogin = userManager.checkLogin(getActivity());
        // When not logged in, no user info is bound here until event 34 arrives.
        if (isLogin) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onEvent(Event msg) {
        super.onEvent(msg);
        switch (msg.type) {
            case 34:
                refreshUserInfo();
                break;
            // 35 is the code requestUserWorks passes to ApiRequest.
            case 35:
                onWorksLoaded(msg);
                break;
        }
    }

    /**
     * Runs from loadData and from event 34. synchronized keeps two calls on this fragment from
     * running at once.
     */
    public synchronized void refreshUserInfo() {
        userInfo = userManager.getUserInfo();
        // No user info: show the not-logged-in avatar and hint, and hide the logged-in block.
        if (userInfo == null) {
            avatarView.setImageResource(R.drawable.personal_center_icon_no_landed);
            loginContent.setVisibility(View.GONE);
            loginHint.setVisibility(View.VISIBLE);
        } else {
            String remainingTime;
            if (userInfo.isVip()) {
                remainingTime = TimeUtils.formatTime(userInfo.getExpireTime());
            } else {
                // Non-VIP users see "0" in the VIP days text.
                remainingTime = "0";
            }

            expireTimeView.setText(getString(R.string.personal_center_vip_day, remainingTime));
            loginHint.setVisibility(View.GONE);
            loginContent.setVisibility(View.VISIBLE);

            nicknameView.setText(userInfo.getNickName());
            String avatarUrl = userInfo.getAvatarUrl();
            // With an empty avatar URL, the image already shown is kept.
            if (!StringUtils2.isEmpty(avatarUrl)) {
                GlideImageLoader.load(getActivity(), avatarUrl, avatarView);
            }

            // Badges and the works request happen only for a logged-in user.
            updateBadges();
            requestUserWorks();
        }
    }

    private void applyAuthorInfo(UserWorkBean userWorkBean) {
        if (userWorkBean != null) {
            AuthorInfoDetailBean authorInfo = userWorkBean.getAuthorInfo();
            if (authorInfo != null) {
                int logoResId = authorInfo.getRater().getLogoRes();
                // Logo resource 0 means no logo, so the view is hidden.
                if (logoResId != 0) {
                    raterLogoView.setImageResource(logoResId);
                } else {
                    raterLogoView.setVisibility(View.GONE);
                }
                // Author info is saved only when the response carries it.
                userManager.saveAuthorInfo(userWorkBean);
            }
        }
    }

    private void onWorksLoaded(Event msg) {
        UserWorkBean userWorkBean = (UserWorkBean) msg.data;
        applyAuthorInfo(userWorkBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                boolean loginSettingBoolean = userManager.checkLogin(getActivity());
                if (loginSettingBoolean) {
                    Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                    IntentUtils.startActivity(getActivity(), settingIntent);
                }
                break;
            case R.id.iv_follow_us:
                Intent followUsIntent = new Intent(getActivity(), FollowUsActivity.class);
                IntentUtils.startActivity(getActivity(), followUsIntent);
                break;
            case R.id.tv_is_login:
                // The return value is not used here.
                userManager.checkLogin(getActivity());
                break;
            case R.id.iv_my_works:
                MobclickAgent.onEvent(getActivity(), "personal_center_my_works_entry");
                boolean loginMyWorksIconBoolean = userManager.checkLogin(getActivity());
                if (loginMyWorksIconBoolean) {
                    Intent worksIntent = new Intent(getActivity(), PersonalCenterActivity.class);
                    IntentUtils.startActivity(getActivity(), worksIntent);
                    // Opening works or news resets that icon to its read drawable, clearing the
                    // badge on this screen.
                    myWorksIcon.setImageResource(R.drawable.personal_center_my_work);
                }
                break;
            case R.id.iv_my_news:
                MobclickAgent.onEvent(getActivity(), "personal_center_my_news_entry");
                boolean loginNewsBoolean = userManager.checkLogin(getActivity());
                if (loginNewsBoolean) {
                    Intent myNewsIntent = new Intent(getActivity(), MyNewsActivity.class);
                    IntentUtils.startActivity(getActivity(), myNewsIntent);
                    newsIcon.setImageResource(R.drawable.personal_center_my_news);
                }
                break;
            case R.id.iv_gift_entry:
                // The gift entry and follow-us open without a login check.
                MobclickAgent.onEvent(getActivity(), "personal_center_gift_market_entry");
                ScreenUtils.openUrl(getActivity(), "http://redirect.internal.example/elf_personal_gift");
                break;
        }
    }

    private void requestUserWorks() {
        // Code 35 routes the result to onWorksLoaded through onEvent, and workRequestTag must
        // already be set.
        ApiRequest request = new EventCodedBeanCallback(UserWorkBean.class, workRequestTag, 35, false);
        userManager.request((ApiCallback) request);
    }

    /**
     * Each icon shows its unread drawable when the manager reports unread items.
     */
    private void updateBadges() {
        final boolean hasUnreadNews = userManager.hasUnreadNews();
        final boolean hasUnreadWork = userManager.hasUnreadWork();
        newsIcon.setImageResource(hasUnreadNews ? R.drawable.personal_center_my_news_unread : R.drawable.personal_center_my_news);
        myWorksIcon.setImageResource(hasUnreadWork ? R.drawable.personal_center_my_work_unread : R.drawable.personal_center_my_work);
    }
}
