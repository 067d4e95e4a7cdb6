/*
 * Hosts the main screen: a four-page pager of fragments that can't be swiped and is switched by a
 * bottom tab indicator, plus a center button that opens a popup for choosing a contribution kind.
 * Network results come back as events. loadNotify posts code 320, which onNotifyEvent turns into
 * unread-badge and review-pass state. loadNotifyDetail posts 321, which onContributeEvent uses to
 * open a contribution screen, show a tip or open a web page. requestType carries the popup choice
 * from selectContributeType to onContributeEvent, so it is set before the detail request fires.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.AppContext;
import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.user.ContributeStatus;
import com.zalvifen.classic.bean.user.NotifyBean;
import com.zalvifen.classic.bean.user.NotifyDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.BBSFragment;
import com.zalvifen.classic.fragment.HomeRecommendFragment;
import com.zalvifen.classic.fragment.PersonalCenterFragment;
import com.zalvifen.classic.fragment.PictureSetFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DialogUtils;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.zalvifen.classic.view.AlphaTabView;
import com.zalvifen.classic.view.AlphaTabsIndicator;
import com.zalvifen.classic.view.NoScrollViewPager;
import com.zalvifen.classic.view.popup.ContributePopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TabMainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager mViewPager;

    private RelativeLayout bottomLayout;

    /**
     * Tab view ids in the same order as the pages added in TabPagerAdapter; setTabMargins resizes
     * each of them.
     */
    private int[] tabIds = {R.id.tab_domain, R.id.tab_picture, R.id.tab_bbs, R.id.tab_mine};

    private AlphaTabsIndicator tabIndicator;

    /**
     * Assigned in setTabMargins and used by setMineIconUnread to swap its icon, so setTabMargins
     * must run before any badge update.
     */
    private AlphaTabView mineTab;

    /**
     * Built lazily by runInitOnce on the first tap of the center button and null until then; the
     * dismiss branch of onClick only fires from views inside this popup.
     */
    private ContributePopupView contributePopup;

    private int screenWidth;

    private int screenHeight;

    private View rootLayout;

    private UserManager accountManager;

    /**
     * Holds the contribution kind picked in the popup (0 avatar, 1 wallpaper, 2 set) between the
     * click and the asynchronous detail response.
     */
    private AtomicInteger requestType = new AtomicInteger();


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadNotify so that event 320 can reach onEvent.
        EventManager.register(this);
        accountManager = UserManager.getInstance();
        setContentView(R.layout.tab_main_activity);
        onInit();
        // Only logged-in users get the notify request; otherwise the badge keeps its default icon.
        if (accountManager.isLogin()) {
            loadNotify();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onInit() {
        super.onInit();
        // Screen size feeds every scaleByWidth, scaleByHeight and resizeView call in the layout
        // code below.
        screenHeight = AndroidUtils.getScreenSize(this).height;
        screenWidth = AndroidUtils.getScreenSize(this).width;
        rootLayout = findViewById(R.id.rootView);
        mViewPager = findViewById(R.id.mViewPager);
        bottomLayout = findViewById(R.id.vg_bottom);
        // Swiping is disabled, so pages change only through the tab indicator or setTabCurrenItem.
        mViewPager.setNoScroll(true);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The adapter doubles as the page listener, but all three of its callbacks are empty.
        mViewPager.addOnPageChangeListener(adapter);
        tabIndicator = findViewById(R.id.alphaIndicator);
        tabIndicator.setViewPager(mViewPager);
        // A limit of 3 beside the current page covers all four pages, so no fragment's view is
        // torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Runs after the pager and indicator are wired; it also assigns mineTab.
        setTabMargins();
    }

    private void setTabMargins() {
        for (int id : tabIds) {
            AlphaTabView tabView = findViewById(id);
            // Each tab is scaled from 46 by 75 design values against the real screen width.
            DimenUtils.resizeView(tabView, screenWidth, 46, 75);
        }
        int leftMargin = ViewUtils.scaleByWidth(screenWidth, 74);
        int centerMargin = ViewUtils.scaleByWidth(screenWidth, 72);
        int rightMargin = ViewUtils.scaleByWidth(screenWidth, 86);
        int topMargin = ViewUtils.scaleByHeight(screenHeight, 10);
        int bottomMargin = ViewUtils.scaleByHeight(screenHeight, 14);

        AlphaTabView tabDomain = findViewById(R.id.tab_domain);
        AlphaTabView tabPicture = findViewById(R.id.tab_picture);
        AlphaTabView tabIncrease = findViewById(R.id.tab_bbs);
        // The third tab's left margin is leftMargin * 2 + centerMargin, leaving room for the
        // center create button; if these scale to 74 and 72 pixels, it is 220.
        mineTab = findViewById(R.id.tab_mine);
        ((ViewGroup.MarginLayoutParams) tabDomain.getLayoutParams()).setMargins(leftMargin, topMargin, 0, bottomMargin);
        ((ViewGroup.MarginLayoutParams) tabPicture.getLayoutParams()).setMargins(rightMargin, topMargin, 0, bottomMargin);
        ((ViewGroup.MarginLayoutParams) tabIncrease.getLayoutParams()).setMargins(leftMargin * 2 + centerMargin, topMargin, 0,
                bottomMargin);
        ((ViewGroup.MarginLayoutParams) mineTab.getLayoutParams()).setMargins(rightMargin, topMargin, 0, bottomMargin);
        // 中心位置
        ImageView create = findViewById(R.id.iv_create_new_work);
        // The center button is scaled to 74 by 74 and shares the tabs' top margin so it lines up
        // with them.
        DimenUtils.resizeView(create, screenWidth, 74, 74).topMargin = topMargin;
        // A tap reaches onClick, which calls runInitOnce to show the contribution popup.
        create.setOnClickListener(this);
    }

    @Override protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // Codes 39 and 70 are handled identically: success tip plus the account manager's
            // success hook.
            case 39:
                DialogUtils.showTips(this, R.drawable.contribute_tips_contribute_success, null);
                accountManager.onContributeSuccess();
                break;
            case 70:
                DialogUtils.showTips(this, R.drawable.contribute_tips_contribute_success, null);
                accountManager.onContributeSuccess();
                break;
            // 320 is the code given to the callback in loadNotify.
            case 320:
                onNotifyEvent(event);
                break;
            // Selects the second tab (index 1).
            case 256:
                tabIndicator.setTabCurrenItem(1);
                break;
            // 321 is the code given to the callback in loadNotifyDetail.
            case 321:
                onContributeEvent(event);
                break;
            default:
        }
    }

    private void onNotifyEvent(Event event) {
        NotifyBean notifyBean = (NotifyBean) event.data;
        // A null or unsuccessful response is ignored, leaving the badge and pass state as they
        // were.
        if (null != notifyBean && notifyBean.isSuccess()) {
            NotifyDetailBean detailBean = notifyBean.getData();

            updateUnReadStatus(detailBean);
            showPassTips(detailBean);
        }
    }

    private void onContributeEvent(Event event) {
        // Clears the loading shown by selectContributeType before the null check, so even an empty
        // payload ends the spinner.
        dismissDialog();
        NotifyDetailBean detailBean = (NotifyDetailBean) event.data;
        // Reads the kind stored by selectContributeType; it is read before the null check, though
        // only used after it.
        int type = requestType.get();
        if (null == detailBean) {
            return;
        }
        Class toClass = null;
        ContributeStatus status = null;
        int contributeType = -1;
        String jumpUrl = null;
        // Maps the kind to a target screen, the matching status and a fallback page; kind 2 leaves
        // contributeType at -1, so no "contribute_type" extra is added.
        switch (type) {
            case 0:
                toClass = ContributeClassificationActivity.class;
                status = detailBean.getAvatarStatus();
                contributeType = 0;
                jumpUrl = "http://jianfan.bbzdm.cn/ugc_profile_contribute";

                break;
            case 1:
                toClass = ContributeClassificationActivity.class;
                status = detailBean.getWallpaperStatus();
                contributeType = 1;
                jumpUrl = "http://jianfan.bbzdm.cn/ugc_wallpaper_contribute";
                break;
            case 2:
                toClass = ContributeDrawingActivity.class;
                status = detailBean.getSetStatus();
                jumpUrl = "http://jianfan.bbzdm.cn/rdt_elf_ugc_no_up";
                break;
            default:
        }
        // A kind outside 0 to 2 leaves status null, so nothing happens.
        if (null != status) {
            // Priority: open the screen if allowed; else show the server's tip text if any; else
            // open the fallback page.
            if (status.canContribute()) {
                Intent intent = new Intent(this, toClass);
                if (-1 != contributeType) {
                    intent.putExtra("contribute_type", contributeType);
                }
                IntentUtils.startActivity(this, intent);
            } else if (status.hasTips()) {
                showToast(status.getTips());
            } else {
                ScreenUtils.openUrl(this, jumpUrl);
            }
        }
    }

    private void updateUnReadStatus(NotifyDetailBean detailBean) {
        Logger.logDebug("test_un_read_status", "updateUnReadNotifyStatus :" + detailBean.hasUnreadNotify());

        boolean hasUnReadStatus = detailBean.hasUnreadNotify();
        // Only turns the badge on; it is turned off from the click handler of the pass tip.
        if (hasUnReadStatus) {
            setMineIconUnread(true);
        }
        // The flag is stored whether true or false.
        accountManager.setHasUnreadNotify(hasUnReadStatus);
    }

    private void showPassTips(NotifyDetailBean detailBean) {
        boolean isAuditPass = detailBean.isWorksPass();
        // On a passed review, a tip is shown whose click opens the personal center and clears the
        // badge; the badge is lit meanwhile.
        if (isAuditPass) {
            DialogUtils.showTips(this, R.drawable.home_tips_works_pass, new DialogUtils.OnTipsClickListener() {
                @Override public void onTipsClick() {
                    Intent intent = new Intent(TabMainActivity.this, PersonalCenterActivity.class);
                    IntentUtils.startActivity(TabMainActivity.this, intent);
                    setMineIconUnread(false);
                }
            });
            setMineIconUnread(true);
            accountManager.setWorksPass(true);
        }
        // Final write records the result either way, so a failed review resets the stored flag to
        // false.
        accountManager.setWorksPass(isAuditPass);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // The center button opens the popup; the other ids belong to the popup's rows and close
        // button.
        if (id == R.id.iv_create_new_work) {
            runInitOnce();
        } else if (id == R.id.vg_set) {
            selectContributeType(2);
        } else if (id == R.id.vg_wallpaper) {
            selectContributeType(1);
        } else if (id == R.id.vg_avatar) {
            selectContributeType(0);
        } else if (id == R.id.iv_dismiss) {
            contributePopup.dismiss();
        }
    }

    private void selectContributeType(int type) {
        /*1、是否已经登录
         * 2、是否可以投稿
         * */
        requestType.getAndSet(type);
        // The detail request and loading spinner happen only when checkLogin passes; the popup is
        // dismissed in every case.
        if (accountManager.checkLogin(this)) {
            loadNotifyDetail();
            showLoading();
        }
        contributePopup.dismiss();
    }

    private void runInitOnce() {
        // The popup and its layout are built once; later taps only show it again.
        if (null == contributePopup) {
            contributePopup = new ContributePopupView(this);
            contributePopup.init();

            int imgIconMargin = ViewUtils.scaleByHeight(screenHeight, 8);
            View container = contributePopup.findView(R.id.vg_container);
            DimenUtils.resizeView(container, screenWidth, 720, 354);
            View set = contributePopup.findView(R.id.vg_set);
            View wallpaper = contributePopup.findView(R.id.vg_wallpaper);
            View avatar = contributePopup.findView(R.id.vg_avatar);
            ImageView dismiss = (ImageView) contributePopup.findView(R.id.iv_dismiss);
            set.setOnClickListener(this);
            wallpaper.setOnClickListener(this);
            avatar.setOnClickListener(this);
            dismiss.setOnClickListener(this);
            // Parallel arrays: index i pairs a row with its icon and label (0 set, 1 wallpaper, 2
            // avatar).
            View[] views = new View[]{set, wallpaper, avatar};
            int imgResId[] =
                    new int[]{R.drawable.contribute_pop_icon_type_set, R.drawable.contribute_pop_icon_type_wallpaper,
                            R.drawable.contribute_pop_icon_type_avatar};
            int textResId[] = new int[]{R.string.set_detail_title, R.string.title_wallpaper, R.string.title_avatar};
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                ImageView iv = (ImageView) view.findViewById(R.id.iv_contribute_type_icon);
                TextView tv = (TextView) view.findViewById(R.id.tv_contribute_type_name);
                iv.setImageResource(imgResId[i]);
                tv.setText(textResId[i]);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                mlp.topMargin = imgIconMargin;
                DimenUtils.resizeView(iv, screenWidth, 114, 114);
            }

            int typeMarginTop = ViewUtils.scaleByHeight(screenHeight, 50);
            int typeSideMargin = ViewUtils.scaleByWidth(screenWidth, 104);
            int typeButtomMargin = ViewUtils.scaleByHeight(screenHeight, 64);
            // Only the middle (wallpaper) row gets side margins, which space it from the two outer
            // rows.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) wallpaper.getLayoutParams();
            mlp.setMargins(typeSideMargin, typeMarginTop, typeSideMargin, typeButtomMargin);
            DimenUtils.resizeView(dismiss, screenWidth, 36, 36).bottomMargin = ViewUtils.scaleByHeight(screenHeight, 50);
        }
        // Shown anchored to the bottom of the root view.
        contributePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * All four fragments are created eagerly in tab order, and getItem returns those same
     * instances.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(HomeRecommendFragment.newInstance());
            fragments.add(PictureSetFragment.newInstance());
            fragments.add(BBSFragment.newInstance());
            fragments.add(PersonalCenterFragment.newInstance());
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {

        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    }

    private void loadNotify() {
        // The request is started through AppContext.execute; its result comes back as event 320
        // via a callback tied to the lifecycle helper.
        AppContext.execute(new Runnable() {
            @Override public void run() {
                accountManager.loadNotify(new EventCodedBeanCallback(NotifyBean.class, getLifecycleHelper(), 320));
            }
        });
    }

    private void loadNotifyDetail() {
        // Called directly on the click path; the result arrives as event 321 and is handled by
        // onContributeEvent.
        accountManager.loadNotifyDetail(new EventCodedBeanCallback(NotifyDetailBean.class, getLifecycleHelper(), 321));
    }

    /**
     * Swaps the mine tab's normal icon between the badge and plain drawables, decoding a fresh
     * bitmap on each call.
     */
    private void setMineIconUnread(boolean isUnRead) {
        int resId;
        if (isUnRead) {
            resId = R.drawable.tab_icon_mine_unread_notify;
        } else {
            resId = R.drawable.tab_icon_mine;
        }
        mineTab.setIconNormal(BitmapUtils.decodeResource(getResources(), resId, new BitmapFactory.Options()));
    }
}
