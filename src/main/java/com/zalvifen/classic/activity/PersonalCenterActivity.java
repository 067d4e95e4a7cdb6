/*
 * Shows the signed-in user's work centre: a header with name, avatar and status icon, and a pager
 * with one tab for the user's works and one for their collection. onCreate reads the held user
 * work data, fills the header when logged in, and requests the work info. The response comes back
 * through onEvent as event 336, refreshes the header again, and builds both MyWorkFragment pages
 * and the tabs. The pager adapter takes its page count from tabTitles, so the tabs only appear
 * once the response has filled that list.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.user.UserWorkBean;
import com.zalvifen.classic.bean.user.UserWorkInfoBean;
import com.zalvifen.classic.bean.user.UserWorkInfoDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.MyWorkFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.view.SafeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品中心
 */
public class PersonalCenterActivity extends BaseActivity {
    private ImageView      avatarImage;
    private TextView       nameText;
    private ImageView      judgesStatusImage;
    private TabLayout      tabLayout;
    private SafeViewPager  viewPager;
    /**
     * Stays empty until the work-info response arrives; its size is the adapter's page count, so
     * the two titles added there must match workFragment and collectionFragment.
     */
    private List<String>   tabTitles;
    private Fragment       workFragment;
    private Fragment       collectionFragment;
    private ContributeManager dataManager;
    private UserManager       userManager;
    /**
     * Read once from UserManager in onCreate; refreshUserInfo takes the name, avatar and status
     * icon from it and falls back to login when it is null.
     */
    private UserWorkBean      userWork;
    private int               screenWidth;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_activity);
        userManager = UserManager.getInstance();
        userWork = userManager.getUserWork();
        dataManager = ContributeManager.getInstance();
        tabTitles = new ArrayList<>();

        // Only a logged-in user gets the header filled here; it is filled again when the work-info
        // response arrives.
        if (userManager.isLoggedIn(this)) {
            refreshUserInfo();
        }

        runInitOnce();
    }

    @Override protected void onInit() {
        super.onInit();
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        judgesStatusImage = (ImageView) findViewById(R.id.iv_judges_status);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (SafeViewPager) findViewById(R.id.vp);

        ViewGroup topLayout = (ViewGroup) findViewById(R.id.works_center_top_wrapper);
        screenWidth = AndroidUtils.getScreenSize(PersonalCenterActivity.this).width;
        // Both views are sized by DimenUtils from the measured screen width, so the header scales
        // with the device.
        DimenUtils.resizeView(topLayout, screenWidth, screenWidth, 220);
        DimenUtils.resizeView(avatarImage, screenWidth, 186, 186);
    }

    @Override protected void onEvent(Event event) {
        super.onEvent(event);

        // 336 is the code given to the callback in runInitOnce, so this event carries the
        // UserWorkInfoBean response.
        if (event.type == 336) {
            onWorkInfoLoaded(event);
        }
    }

    /**
     * Tabs are built only when the response is non-null and carries getUserInfo(); without it the
     * screen gets no tabs.
     */
    private void onWorkInfoLoaded(Event event) {
        hideLoading();
        UserWorkInfoBean workInfoBean = (UserWorkInfoBean) event.data;

        if (workInfoBean != null) {
            refreshUserInfo();

            UserWorkInfoDetailBean info = workInfoBean.getUserInfo();

            if (info != null) {
                workFragment = MyWorkFragment.newInstance(info, 1);
                collectionFragment = MyWorkFragment.newInstance(info, 2);

                // Titles are added before the adapter is set because getCount reads tabTitles'
                // size: 2 here, with position 0 mapping to workFragment and 1 to
                // collectionFragment.
                tabTitles.add("作品");
                tabTitles.add("收藏");
                viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);
                DimenUtils.setTabMargins(tabLayout, 75, 75);
            }
            // The loading flag is cleared only on a non-null response, even when it carried no
            // user info and no tabs were built.
            userManager.setLoading(false);
        }
    }

    /**
     * 初始化逻辑
     */
    private void runInitOnce() {
        // The parsed response is posted back to this activity as event 336 through its lifecycle
        // helper.
        userManager.requestUserInfo(
            new EventCodedBeanCallback(UserWorkInfoBean.class, getLifecycleHelper(), 336));
    }

    /* 刷新用户信息 */
    public synchronized void refreshUserInfo() {
        // With no work data held, the user is sent to login instead; otherwise the header is
        // copied from the author info.
        if (userWork != null) {
            nameText.setText(userWork.getAuthorInfo().getName());
            String iconUrl = userWork.getAuthorInfo().getAvatarUrl();
            // A blank avatar URL skips the Glide load and leaves the image as it was.
            if (!StringUtils2.isBlank(iconUrl)) {
                GlideImageLoader.load(this, iconUrl, avatarImage);
            }
            int judgesStatusResId = userWork.getAuthorInfo().getStatus().getIconRes();
            // A resource id of 0 means there is no status icon, so the view is removed from the
            // layout instead of showing an empty image.
            if (judgesStatusResId != 0){
                judgesStatusImage.setImageResource(judgesStatusResId);
            } else {
                judgesStatusImage.setVisibility(View.GONE);
            }
        } else {
            UserManager.getInstance().login(this);
        }

    }

    /**
     * Pages are served from the two fragments already built in onWorkInfoLoaded, not created on
     * demand.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions other than 0 and 1 return null; getCount keeps the pager within the two
         * titles.
         */
        @Override public Fragment getItem(int position) {
            if (position == 0) {
                return workFragment;
            } else if (position == 1) {
                return collectionFragment;
            }
            return null;
        }

        @Override public int getCount() {
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabTitles == null ? "" : tabTitles.get(position);
        }

        /**
         * Because super is not called, fragments paged off screen are not detached and keep their
         * state.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // 保留页面，不销毁
        }
    }
}
