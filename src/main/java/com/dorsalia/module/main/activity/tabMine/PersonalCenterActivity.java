/*
 * Shows a user's profile page: a header list bound to one profile bean, a collapsing app bar whose
 * toolbar fades in, and five work tabs in a pager. Setup runs once, from the first onResume, in
 * the order views, listeners, data. Network results arrive as events with numeric types and are
 * handled in onEventReceived, which updates the shared users list at index 0 and refreshes the
 * adapter. On the signed-in user's own page, tapping the avatar or the expanded toolbar picks one
 * image, crops it and uploads it. The profile is then saved and reloaded through a chain of these
 * events.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.setting.BadgeActivity;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment;
import com.dorsalia.module.main.bbs.viewmodel.PicDetailActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.bean.user.PersonalCenterUserBean;
import com.dorsalia.module.main.bean.user.ReportUserImgDetailBean;
import com.dorsalia.module.main.bean.user.User;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.fragment.MyAvatarWorkFragment;
import com.dorsalia.module.main.fragment.MySetWorkFragment;
import com.dorsalia.module.main.fragment.MyWallpaperWorkFragment;
import com.dorsalia.module.main.fragment.PersonalCenterPluginFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.AppBarStateChangeListener;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonalCenterActivity extends TakePhotoBaseActivity implements OnRefreshListener {
    /**
     * Toolbar nickname text; onUserInfoLoaded replaces it with the loaded user's name when that
     * bean carries a user.
     */
    private String title = "作者详情";
    /**
     * Current background card URL. It is set from a loaded non-default card or a finished card
     * upload, and it is sent with every profile update, so an avatar change keeps the card.
     */
    private String cardUrl = "";
    /**
     * Profile being shown; it is replaced only when the launching intent carries a uid. setupTabs
     * parses it as a long, so it must hold a decimal number.
     */
    private String userId = "356";
    /**
     * Selects which tab setupTabs moves to the front; -1, or any value other than 1 to 4, keeps
     * the default order.
     */
    private int fromWhere = -1;
    /**
     * Set when an image pick is started from this page; onSuccess ignores picker results while it
     * is false.
     */
    private boolean choosingAvatar = false;
    /**
     * True until the first onResume runs the one-time setup.
     */
    private boolean firstLoad = true;
    /**
     * Set before opening the fans or following list. The next onResume clears it and, on the
     * user's own page, reloads the header instead of repeating setup.
     */
    private boolean returningFromSubPage = false;

    /**
     * Chooses the crop for the next picked image: true means a 1:1 avatar crop, false a 4:3
     * background crop.
     */
    private boolean isAvatarCrop = false;
    /**
     * Last known avatar URL, taken from binding or from a finished avatar upload; sent with every
     * profile update.
     */
    private String avatarUrl = "";
    /**
     * Whether the app bar was last reported expanded; the toolbar opens the background picker only
     * in that state.
     */
    private boolean expanded = true;

    private TabPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private Typeface typeface;
    private List<Fragment> fragments;
    private List<String> tabTitles;

    private ImageView backButton;
    private TextView toolbarNick;
    private ImageView toolbarFollow;

    private ImageView bgMaskImage;
    private ImageView userBgImage;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingLayout;
    private SlidingTabLayout tabLayout;
    private Toolbar toolbar;
    private RefreshLayout refreshLayout;
    private FrameLayout headerImageLayout;

    private RecyclerView userActiveRv;

    /**
     * Holds one profile bean at index 0, first an empty bean from initData and later loaded data.
     * Every handler reads and writes users.get(0).
     */
    private ArrayList<PersonalCenterUserBean> users;
    private BaseRecyclerAdapter<PersonalCenterUserBean> userActiveAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Registered here and unregistered in onDestroy, so event delivery matches the activity's
        // lifetime.
        EventManager.register(this);

        // fromWhere is read only when a uid is present; without a uid, both keep their defaults.
        if (getIntent().getStringExtra("uid") != null) {
            userId = getIntent().getStringExtra("uid");
            fromWhere = getIntent().getIntExtra("fromWhere", fromWhere);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume runs setup, and fresh lists are created before setupTabs fills them.
        // Order matters: initListeners creates users before initData adds the bean at index 0.
        if (firstLoad && !returningFromSubPage) {
            firstLoad = false;
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();

            onContentReady();
            initListeners();
            initData();
        } else if (returningFromSubPage) {
            // Only the user's own page is reloaded. reloadUser always requests the signed-in uid,
            // page 1, under event type 1588, which replaces users[0].
            if (userId.equals(getLoginUid())) {
                reloadUser();
            }
            returningFromSubPage = false;
        }
    }

    @Override
    protected void onContentReady() {
        backButton = findViewById(R.id.toolbar_back_iv);
        toolbarNick = findViewById(R.id.toolbar_nick_tv);
        toolbarFollow = findViewById(R.id.toolbar_follow_iv);
        appBarLayout = findViewById(R.id.appbar);
        collapsingLayout = findViewById(R.id.collapsing_layout);
        toolbar = findViewById(R.id.user_top_tool_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh calls onRefresh, which requests the profile again; onUserInfoLoaded
        // stops the refresh animation.
        refreshLayout.setOnRefreshListener(this);
        headerImageLayout = findViewById(R.id.header_image_fl);
        ClassicsHeader refreshHeader = findViewById(R.id.refreshHeader);
        refreshHeader.setEnableLastTime(false);

        viewPager = findViewById(R.id.personal_center_viewpager);
        tabLayout = findViewById(R.id.tablayout);
        userActiveRv = findViewById(R.id.userActiveRV);
        viewPager.setScroll(true);

        // The collapsing layout draws no title; the toolbar nickname fades in from the offset
        // listener instead.
        collapsingLayout.setTitleEnabled(false);

        bgMaskImage = findViewById(R.id.user_bg_mask_iv);
        userBgImage = findViewById(R.id.user_bg_iv);

        Toolbar placeHolderToolbar = findViewById(R.id.place_holder_toolbar);

        // Both the real toolbar and the place-holder toolbar are registered as ImmersionBar title
        // bars, so each gets room for the status bar.
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(toolbar);
        immersionBar.init();

        ImmersionBar immersionBar1 = getImmersionBar();
        immersionBar1.titleBar(placeHolderToolbar);
        immersionBar1.init();

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override public void onHeaderMoving(@NonNull RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Fades the toolbar while the refresh header is pulled: percent 0.4 gives alpha
                // 0.6, and any percent of 1 or more gives 0.
                float alpha = 1.0f - Math.min(percent, 1.0f);
                Logger.logVerbose("test_pull", "percent:" + percent + "offset:" + offset);
                // Moves the header image by half the pull distance; offset is an int, so 101
                // pixels become 50.
                headerImageLayout.setTranslationY(offset / 2);
                toolbar.setAlpha(alpha);
            }
        });
    }

    /**
     * Builds a new adapter over the shared users list and attaches it to the header list. It is
     * called on each profile load, and the card is bound from users[0].
     */
    private void setupUserAdapter() {
        userActiveAdapter = new BaseRecyclerAdapter<PersonalCenterUserBean>(this, R.layout.item_personal_center_user_active, users) {
            // Binds the profile card: badges, gender, click targets, follow state and the three
            // counters. Nothing is bound when the bean has no user.
            @Override protected void convert(ViewHolder holder, PersonalCenterUserBean beanWrapper, int pos) {
                final User user = beanWrapper.getUser();
                final ImageView avatarIv = holder.getView(R.id.avatar_iv);
                final TextView nick = holder.getView(R.id.nick_tv);
                final TextView uid = holder.getView(R.id.uid_tv);
                final ImageView copyUidIv = holder.getView(R.id.copy_id_iv);
                final TextView workLikeCount = holder.getView(R.id.praise_num_tv);
                final TextView fansCount = holder.getView(R.id.fans_num_tv);
                final TextView followCount = holder.getView(R.id.follow_num_tv);
                final TextView signature = holder.getView(R.id.signature_tv);
                final ImageView follow = holder.getView(R.id.follow_iv);
                final LinearLayout fansView = holder.getView(R.id.fans_ll);
                final LinearLayout followView = holder.getView(R.id.follow_ll);
                final LinearLayout badgeView = holder.getView(R.id.user_badge_ll);
                final ImageView sexIv = holder.getView(R.id.gender_iv);
                final ImageView editIv = holder.getView(R.id.edit_info_iv);
                final LinearLayout jumpBadgesLl = holder.getView(R.id.user_jump_badges_ll);
                // The counters use the font loaded in initData, which runs before any profile
                // request and so before this binding.
                workLikeCount.setTypeface(typeface);
                fansCount.setTypeface(typeface);
                followCount.setTypeface(typeface);

                if (user != null) {
                    showBadges(user.getBadges(), badgeView);
                    // The badges link shows only for a non-empty badge list; showBadges draws at
                    // most three badges.
                    if (!user.getBadges().isEmpty()) {
                        jumpBadgesLl.setVisibility(View.VISIBLE);
                    } else {
                        jumpBadgesLl.setVisibility(View.GONE);
                    }
                    // The last argument tells the badge page whether the shown profile is the
                    // signed-in user's.
                    jumpBadgesLl.setOnClickListener(v -> BadgeActivity.Companion.start(PersonalCenterActivity.this, user.getUserName(), user.getPicture(),
                            user.getUid(), userId.equals(getLoginUid())));

                    // 性别：1 为男，其余为女
                    if (user.getGender() == 1) {
                        sexIv.setImageResource(R.drawable.icon_personal_center_male);
                    } else {
                        sexIv.setImageResource(R.drawable.icon_personal_center_female);
                    }

                    fansView.setOnClickListener(v -> {
                        if (UserManager.getInstance().ensureLoggedIn(PersonalCenterActivity.this)) {
                            // Marks the return so onResume reloads the counters on the user's own
                            // page. The fans view passes 1 and the following view passes 0, both
                            // for the shown userId.
                            returningFromSubPage = true;
                            PluginFollowersOrFansActivity.start(PersonalCenterActivity.this, 1, userId);
                        }
                    });

                    followView.setOnClickListener(v -> {
                        if (UserManager.getInstance().ensureLoggedIn(PersonalCenterActivity.this)) {
                            returningFromSubPage = true;
                            PluginFollowersOrFansActivity.start(PersonalCenterActivity.this, 0, userId);
                        }
                    });

                    avatarIv.setOnClickListener(v -> {
                        // On the user's own page a tap picks one image for a square avatar crop;
                        // on other pages it opens the full picture.
                        if (userId.equals(getLoginUid())) {
                            // 编辑头像
                            choosingAvatar = true;
                            isAvatarCrop = true;
                            getTakePhotoProxy().pickMultiple(1);
                        } else {
                            // 查看大图
                            List<String> urls = new ArrayList<>();
                            // Only the text before the first @ is shown: "a@b" gives "a", and a
                            // URL without @ is used whole.
                            urls.add(user.getPicture().split("@")[0]);
                            PicDetailActivity.Companion.startActivity(PersonalCenterActivity.this, urls, urls, 0, 1, null);
                        }
                    });

                    if (!StringUtils2.isEmpty(user.getPicture())) {
                        GlideImageLoader.loadUrl(PersonalCenterActivity.this, user.getPicture(), avatarIv);
                        // Kept so updateUserProfile can resend the current avatar when only the
                        // card changes.
                        avatarUrl = user.getPicture();
                    }

                    // With no signed-in user neither branch runs, so both icons keep their layout
                    // visibility.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        if (userId.equals(UserManager.getInstance().getUserInfo().getUid())) {
                            follow.setVisibility(View.GONE);
                            editIv.setVisibility(View.VISIBLE);
                        } else {
                            follow.setVisibility(View.VISIBLE);
                            editIv.setVisibility(View.GONE);
                        }
                    }

                    editIv.setOnClickListener(v -> {
                        if (UserManager.getInstance().ensureLoggedIn(PersonalCenterActivity.this)) {
                            choosingAvatar = false;
                            // choosingAvatar is cleared, so onSuccess ignores picker results until
                            // a new pick is started here.
                            PersonalDataEditActivity.Launcher.startActivity(PersonalCenterActivity.this, true, "个人信息");
                        }
                    });

                    nick.setText(user.getUserName());
                    uid.setText("小妖精ID：" + user.getUid());
                    copyUidIv.setOnClickListener(v -> {
                        AndroidUtils.copyToClipboard(PersonalCenterActivity.this, "author_uid", user.getUid());
                        ToastUtils.show("小妖精ID已复制");
                    });

                    if (!StringUtils2.isEmpty(user.getDescribe())) {
                        signature.setText(user.getDescribe());
                    } else {
                        signature.setText("您还没有个性签名哦！");
                    }

                    // Captured at bind time and used by the click handler. notifyDataSetChanged
                    // rebinds the card, so the next click sees the new state.
                    boolean followed = beanWrapper.getFollow();
                    // Signed-out viewers always see the not-followed icon.
                    if (UserManager.getInstance().getUserInfo() == null) {
                        follow.setImageResource(R.drawable.icon_new_personal_center_follow);
                    } else {
                        if (followed) {
                            follow.setImageResource(R.drawable.icon_new_personal_center_followed);
                        } else {
                            follow.setImageResource(R.drawable.icon_new_personal_center_follow);
                        }
                    }
                    follow.setOnClickListener(v -> {
                        if (UserManager.getInstance().getUserInfo() == null) {
                            UserManager.getInstance().ensureLoggedIn(PersonalCenterActivity.this);
                        } else {
                            if (followed) {
                                // The follow flag and fan count change locally before the request
                                // returns; onEventReceived shows a toast for 1555 and 1554.
                                users.get(0).setFollow(false);
                                UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(Bean.class, getEventHelper(),
                                        1555), userId);
                                // The count comes from the bound bean, which is users[0]: 42 fans
                                // become 41 here and 43 on follow.
                                users.get(0).setBeenFollowCount(beanWrapper.getBeenFollowCount() - 1);

                                final Event event = Event.obtain();
                                event.type = 1559;
                                EventManager.post(event);
                            } else {
                                users.get(0).setFollow(true);
                                UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(Bean.class, getEventHelper(),
                                        1554), userId);
                                users.get(0).setBeenFollowCount(beanWrapper.getBeenFollowCount() + 1);
                                // On follow the toolbar follow button is hidden as well.
                                toolbarFollow.setVisibility(View.GONE);

                                final Event event = Event.obtain();
                                event.type = 1560;
                                EventManager.post(event);
                            }

                            // Event 1589 is posted only for another user's page; sticky carries
                            // the state before the click, data the uid, and arg1 is -1.
                            if (!userId.equals(getLoginUid())) {
                                Event event = Event.obtain(1589);
                                event.sticky = followed;
                                event.data = userId;
                                event.arg1 = -1;
                                EventManager.post(event);
                            }

                            // Rebinds the card so the icon and fan count show the new state.
                            userActiveAdapter.notifyDataSetChanged();
                        }
                    });

                    int workLikeCountInt = beanWrapper.getWorkBeenLikeCount();
                    int fansCountInt = beanWrapper.getBeenFollowCount();
                    int followCountInt = beanWrapper.getFollowCount();
                    // Counts above 10000 are shown in units of ten thousand with one decimal:
                    // 12345 prints as 1.2 plus the unit, while exactly 10000 prints as 10000.
                    // String.format uses the default locale, so the decimal separator can vary.
                    if (workLikeCountInt > 10000) {
                        workLikeCount.setText(String.format("%.1f", (float) workLikeCountInt / 10000) + "万");
                    } else {
                        workLikeCount.setText(workLikeCountInt + "");
                    }
                    if (fansCountInt > 10000) {
                        fansCount.setText(String.format("%.1f", (float) fansCountInt / 10000) + "万");
                    } else {
                        fansCount.setText(fansCountInt + "");
                    }
                    if (followCountInt > 10000) {
                        followCount.setText(String.format("%.1f", (float) followCountInt / 10000) + "万");
                    } else {
                        followCount.setText(followCountInt + "");
                    }
                }
            }
        };
        userActiveRv.setAdapter(userActiveAdapter);
    }

    /**
     * Requests a page only while it lies within the known total. With totalCount 45 and pageSize
     * 20, pages 1 to 3 pass, because 45 / 20 + 1 is 3 in integer division. Page 1 always passes.
     */
    private void requestUserPage() {
        if (page == 1 || page <= totalCount / pageSize + 1) {
            UgcRequestManager.getInstance().getUserPage(new EventCodedBeanCallback<>(PersonalCenterUserBean.class,
                    getEventHelper(), 1552), userId, page);
        }
    }

    /**
     * Saves the profile after an avatar or card upload, sending the current avatarUrl and cardUrl
     * together; onEventReceived handles the answer under 1575.
     */
    private void updateUserProfile() {
        String nickname = users.get(0).getUser().getUserName();
        // The nickname is cut to 8 characters, so a 10-character name keeps its first 8. This
        // requires users[0] to carry a user.
        nickname = nickname.length() > 8 ? nickname.substring(0, 8) : nickname;

        UserManager.getInstance().updateUserInfo(2, nickname, users.get(0).getUser().getDescribe(),
                avatarUrl, cardUrl, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(),
                        1575));
    }

    /**
     * Creates the five tabs for userId in a fixed order, moves one to the front according to
     * fromWhere, then binds the pager and the tab strip.
     */
    private void setupTabs() {
        BBSPostListFragment ugcFragment = BBSPostListFragment.newInstance(1, userId, "");
        PersonalCenterPluginFragment pluginFragment = PersonalCenterPluginFragment.newInstance(userId);
        // Long.parseLong throws NumberFormatException unless userId is a decimal long.
        MyAvatarWorkFragment avatarFragment =
                MyAvatarWorkFragment.newInstance(0, Long.parseLong(userId));
        MyWallpaperWorkFragment wallpaperFragment =
                MyWallpaperWorkFragment.newInstanceWithAuthor(1, Long.parseLong(userId));
        MySetWorkFragment setFragment =
                MySetWorkFragment.newInstance(2, Long.parseLong(userId));

        fragments.add(ugcFragment);
        fragments.add(pluginFragment);
        fragments.add(avatarFragment);
        fragments.add(wallpaperFragment);
        fragments.add(setFragment);

        tabTitles.add("帖子");
        tabTitles.add("插件");
        tabTitles.add(getResources().getString(R.string.personal_center_work_type_avatar));
        tabTitles.add(getResources().getString(R.string.personal_center_work_type_wallpaper));
        tabTitles.add(getResources().getString(R.string.personal_center_work_type_drawing));

        // 按来源把对应的页签移到第一位
        switch (fromWhere) {
            // Each case swaps index 0 with the case's index in both lists, so titles stay matched.
            // For example, fromWhere 3 gives the order wallpaper, plugin, avatar, posts, set.
            case 2:
                Collections.swap(fragments, 2, 0);
                Collections.swap(tabTitles, 2, 0);
                break;
            case 3:
                Collections.swap(fragments, 3, 0);
                Collections.swap(tabTitles, 3, 0);
                break;
            case 4:
                Collections.swap(fragments, 4, 0);
                Collections.swap(tabTitles, 4, 0);
                break;
            case 1:
                Collections.swap(fragments, 1, 0);
                Collections.swap(tabTitles, 1, 0);
                break;
            default:break;
        }

        // Fragments and titles are passed as parallel lists, so they must keep the same order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Creates the users list and wires the back, app bar and toolbar listeners; it must run before
     * initData, which adds to users.
     */
    private void initListeners() {
        // 用户信息列表
        users = new ArrayList<>();

        backButton.setOnClickListener(v -> finish());

        // Tracks the expanded state and decides whether the toolbar follow button shows while the
        // bar is collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        expanded = true;
                        toolbarFollow.setVisibility(View.GONE);
                        break;
                    case COLLAPSED:
                        // First pass: hidden on the user's own page, shown on other pages and when
                        // signed out.
                        if (UserManager.getInstance().getUserInfo() != null) {
                            if (userId.equals(UserManager.getInstance().getUserInfo().getUid())) {
                                toolbarFollow.setVisibility(View.GONE);
                            } else {
                                toolbarFollow.setVisibility(View.VISIBLE);
                            }
                        } else {
                            toolbarFollow.setVisibility(View.VISIBLE);
                        }

                        // The second pass overrides the first: hidden when already followed or on
                        // the user's own page, shown otherwise.
                        if (users.get(0) != null) {
                            if (users.get(0).getFollow()) {
                                toolbarFollow.setVisibility(View.GONE);
                            } else if (userId.equals(getLoginUid())) {
                                toolbarFollow.setVisibility(View.GONE);
                            } else {
                                toolbarFollow.setVisibility(View.VISIBLE);
                            }
                        }
                        expanded = false;
                        break;
                    default:
                        toolbarFollow.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Fades in the toolbar background and nickname as the bar collapses. With a range of 600
        // and an offset of -300, alpha is 127 (127.5 truncated) and nickname opacity is 0.5; fully
        // collapsed gives 255 and 1.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalRange = appBarLayout.getTotalScrollRange();
            int alpha = (int) Math.abs(((float) 255 / totalRange) * verticalOffset);
            toolbarNick.setAlpha(-verticalOffset / (float) totalRange);
            toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

            // The back icon is black once the bar has scrolled past 10 pixels and white otherwise.
            if (verticalOffset < -10) {
                backButton.setImageResource(R.drawable.ic_back_black);
            } else {
                backButton.setImageResource(R.drawable.ic_back_white);
            }
        });

        // Starts a pick for the 4:3 background crop, but only when the bar is expanded and the
        // page is the user's own.
        toolbar.setOnClickListener(v -> {
            if (expanded && userId.equals(getLoginUid())) {
                isAvatarCrop = false;
                choosingAvatar = true;
                getTakePhotoProxy().pickMultiple(1);
            }
        });
    }

    /**
     * Always requests page 1 for the signed-in uid rather than userId; onEventReceived handles
     * 1588 by replacing users[0].
     */
    private void reloadUser() {
        UgcRequestManager.getInstance().getUserPage(new EventCodedBeanCallback<>(PersonalCenterUserBean.class, getEventHelper(),
                1588), getLoginUid(), 1);
    }

    private void initData() {
        // 初始化字体
        typeface = Typeface.createFromAsset(getAssets(), "font/GothamBook.ttf");

        requestUserPage();

        // The empty bean added next gives index 0 for the later users.set(0, …) calls, which need
        // an element to replace.
        setupTabs();

        // 占位数据
        users.add(new PersonalCenterUserBean());
    }

    /**
     * Clears the container and adds one image 25dp high for each of the first three badge paths,
     * each path appended to a fixed host. Further badges are skipped.
     */
    private void showBadges(List<String> badges, ViewGroup container) {
        container.removeAllViews();
        for (int i = 0; i < badges.size(); i++) {
            if (i < 3) {
                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(25.0F));
                iv.setLayoutParams(lp);
                container.addView(iv);

                String url = badges.get(i);
                GlideImageLoader.loadUrl(this, "https://assets.example" + url, iv);
            }
        }
    }

    /**
     * Starts this page for uid; fromWhere chooses the first tab in setupTabs.
     */
    public static void launch(Context context, String uid, int fromWhere) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    /**
     * Returns an empty string when signed out, so userId.equals(getLoginUid()) is false for any
     * non-empty userId.
     */
    private String getLoginUid() {
        if (UserManager.getInstance().getUserInfo() != null) {
            return UserManager.getInstance().getUserInfo().getUid();
        } else {
            return "";
        }
    }

    /**
     * onEventReceived routes the 1586 answer to onUserInfoUpdated.
     */
    private void loadAllUserInfo() {
        UserManager.getInstance().requestUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class,
                getEventHelper(), 1586));
    }

    /**
     * Handles a loaded profile: stops the refresh, rebuilds the adapter, replaces users[0], and
     * sets the toolbar title, the follow button and the background card. A null bean only stops
     * the refresh.
     */
    private void onUserInfoLoaded(Event event) {
        refreshLayout.finishRefresh();
        PersonalCenterUserBean personalCenterUserBean = (PersonalCenterUserBean) event.data;
        if (personalCenterUserBean != null) {
            setupUserAdapter();
            users.set(0, personalCenterUserBean);
            userActiveAdapter.notifyDataSetChanged();

            if (personalCenterUserBean.getUser() != null) {
                title = personalCenterUserBean.getUser().getUserName();
            }

            // The top follow icon is set only for a profile that is not followed.
            if (!personalCenterUserBean.getFollow()) {
                toolbarFollow.setImageResource(R.drawable.icon_new_personal_center_top_follow);
            }

            toolbarNick.setText(title);
            // Same toggle as the card's follow button, but it reads the current state from
            // users[0] at click time. Count changes start from this loaded bean's fan count.
            toolbarFollow.setOnClickListener(v -> {
                boolean followed = users.get(0).getFollow();
                if (UserManager.getInstance().getUserInfo() != null) {
                    if (followed) {
                        users.get(0).setFollow(false);
                        UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(Bean.class, getEventHelper(),
                                1555), userId);
                        users.get(0).setBeenFollowCount(personalCenterUserBean.getBeenFollowCount() - 1);

                        final Event followEvent = Event.obtain();
                        followEvent.type = 1559;
                        EventManager.post(followEvent);
                    } else {
                        users.get(0).setFollow(true);
                        UgcRequestManager.getInstance().markFollow(new EventCodedBeanCallback<>(Bean.class, getEventHelper(),
                                1554), userId);
                        users.get(0).setBeenFollowCount(personalCenterUserBean.getBeenFollowCount() + 1);
                        toolbarFollow.setVisibility(View.GONE);

                        final Event followEvent = Event.obtain();
                        followEvent.type = 1560;
                        EventManager.post(followEvent);
                    }

                    if (!userId.equals(getLoginUid())) {
                        Event followEvent = Event.obtain(1589);
                        followEvent.sticky = followed;
                        followEvent.data = userId;
                        followEvent.arg1 = -1;
                        EventManager.post(followEvent);
                    }

                    userActiveAdapter.notifyDataSetChanged();
                } else {
                    UserManager.getInstance().ensureLoggedIn(this);
                }
            });

            // The background is replaced only for a non-empty card URL that does not contain
            // "default"; otherwise cardUrl keeps its previous value.
            if (personalCenterUserBean.getUser() != null
                    && !StringUtils2.isEmpty(personalCenterUserBean.getUser().getCard())
                    && !personalCenterUserBean.getUser().getCard().contains("default")) {
                bgMaskImage.setVisibility(View.VISIBLE);

                GlideImageLoader.loadUrl(this, personalCenterUserBean.getUser().getCard(), userBgImage);
                cardUrl = personalCenterUserBean.getUser().getCard();
                Logger.logVerbose("test_card_bg", "card-online->" + personalCenterUserBean.getUser().getCard());
            }
        }
    }

    /**
     * Stores the refreshed full user info, posts event 81, confirms the change and ends the
     * loading shown during upload.
     */
    private void onUserInfoUpdated(Event event) {
        dismissLoading();
        NewElfUserAllInfoBean allInfoBean = (NewElfUserAllInfoBean) event.data;
        Logger.logInfo("test_req_info", "value:[$value]");
        UserManager.getInstance().saveUserAllInfo(allInfoBean);
        EventManager.post(Event.obtain(81));
        showLongToastText("更换成功");
    }

    public int totalCount;
    public int page = 1;
    public int pageSize = 20;

    /**
     * Requests the current page again; onUserInfoLoaded ends the refresh.
     */
    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestUserPage();
    }

    @Override
    public void onSuccess(TakePhotoResult result) {
        // Acts only on picks started from this page. A null result, an empty path or a missing
        // file ends silently. Avatar picks are cropped 1:1 under request 39029 and background
        // picks 4:3 under 39030, and onActivityResult dispatches on these codes.
        if (choosingAvatar) {
            if (result != null) {
                String path = result.getImage().getPath();
                if (!StringUtils2.isEmpty(path)) {
                    File file = new File(path);
                    if (FileExUtils.exists(file)) {
                        if (isAvatarCrop) {
                            Uri sourceUri = Uri.fromFile(new BitmapResource(file).getFile());
                            // The crop writes to this URI, which onActivityResult reads back with
                            // UCrop.getOutput.
                            Uri destUri = createTempJpegUri();

                            UCrop.Options options = getCropOptions();
                            options.setJumpOver(true);
                            UCrop.of(sourceUri, destUri)
                                    .withAspectRatio(1, 1)
                                    .withOptions(options)
                                    .start(this, 39029);
                        } else {
                            BitmapResource bitmapResource = new BitmapResource(file);

                            Uri sourceUri = Uri.fromFile(bitmapResource.getFile());
                            Uri destUri = createTempJpegUri();

                            UCrop.Options options = getCropOptions();
                            options.setJumpOver(true);
                            UCrop.of(sourceUri, destUri)
                                    .withAspectRatio(4, 3)
                                    .withOptions(options)
                                    .start(this, 39030);
                        }
                    }
                }
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled crop does nothing. A returned intent without
        // an output path shows a failure toast; a successful path shows loading and starts the
        // upload, and the return skips that toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 39030) {  // 用户资料上传背景图
                if (data != null) {
                    Uri destUri = UCrop.getOutput(data);
                    if (destUri != null) {
                        String path = destUri.getPath();
                        if (path != null) {
                            // The mask shows before the upload; event 1576 then loads the new card
                            // and saves the profile.
                            bgMaskImage.setVisibility(View.VISIBLE);
                            showLoading();
                            UserManager.getInstance().uploadCard(path, new EventCodedBeanCallback<>(ReportUserImgDetailBean.class,
                                    getEventHelper(), 1576));
                            return;
                        }
                    }

                    showLongToastText("上传失败");
                }
            } else if (requestCode == 39029) {
                if (data != null) {
                    Uri destUri = UCrop.getOutput(data);
                    if (destUri != null) {
                        String path = destUri.getPath();
                        if (path != null) {
                            // The 1590 answer sets avatarUrl and saves the profile.
                            showLoading();
                            UserManager.getInstance().uploadAvatar(path, new EventCodedBeanCallback<>(ReportUserImgDetailBean.class,
                                    getEventHelper(), 1590));
                            return;
                        }
                    }

                    showLongToastText("上传失败");
                }
            }
        }
    }

    @Override protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // Dispatches results by event type. An upload runs 1590 or 1576, then 1575, then 1586 and
        // 1588.
        switch (event.type) {
            case 1552:
                onUserInfoLoaded(event);
                break;

            case 1590:
                // A null upload result only dismisses loading; otherwise the new URL is saved with
                // the profile.
                ReportUserImgDetailBean userImgBean = (ReportUserImgDetailBean) event.data;
                if (userImgBean != null) {
                    avatarUrl = userImgBean.getUrl();
                    updateUserProfile();
                } else {
                    dismissLoading();
                }
                break;

            case 1554:
                showLongToastText("关注成功");
                break;

            case 1555:
                showLongToastText("取消关注成功");
                break;

            case 1575:
                // After a save, both the stored full info and the shown header are requested
                // again.
                loadAllUserInfo();
                reloadUser();
                break;

            case 1568: // 修改个人信息
                // Copies the description, nickname and avatar from the posted info into users[0]'s
                // user and updates the toolbar nickname.
                NewElfUserAllInfoBean allInfoBean = (NewElfUserAllInfoBean) event.data;
                if (users.get(0) != null) {
                    User user = users.get(0).getUser();
                    if (user != null) {
                        user.setDescribe(allInfoBean.getUserInfo().getDescribe());
                        user.setUserName(allInfoBean.getUserInfo().getNickName());
                        user.setPicture(allInfoBean.getUserInfo().getAvatarUrl());
                        userActiveAdapter.notifyDataSetChanged();
                    }
                    toolbarNick.setText(allInfoBean.getUserInfo().getNickName());
                }

                break;

            case 1576:
                ReportUserImgDetailBean bean = (ReportUserImgDetailBean) event.data;
                if (bean != null) {
                    cardUrl = bean.getUrl();
                    GlideImageLoader.loadUrl(this, cardUrl, userBgImage);

                    updateUserProfile();
                } else {
                    dismissLoading();
                }
                break;

            case 1586:
                onUserInfoUpdated(event);
                break;

            case 1588:
                // A null bean leaves the current header unchanged.
                PersonalCenterUserBean userBean = (PersonalCenterUserBean) event.data;
                if (userBean != null) {
                    users.set(0, userBean);
                    userActiveAdapter.notifyDataSetChanged();
                }
                break;

            case 1570:
                // sticky tells whether a like was added: a count of 5 becomes 6 when true and 4
                // when false. The adapter exists only after the first profile load, hence the null
                // check.
                boolean add = event.sticky;
                int count = users.get(0).getWorkBeenLikeCount();
                if (add) {
                    users.get(0).setWorkBeenLikeCount(count + 1);
                } else {
                    users.get(0).setWorkBeenLikeCount(count - 1);
                }
                if (userActiveAdapter != null) {
                    userActiveAdapter.notifyDataSetChanged();
                }
                break;

            default:break;
        }
    }

}
