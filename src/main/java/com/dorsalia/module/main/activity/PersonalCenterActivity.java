/*
 * Shows one user's profile page: a header row with avatar, counts and follow button, a collapsing
 * toolbar, and five content tabs. onCreate reads the profile uid from the intent, and the first
 * onResume binds views, installs listeners and builds the tabs, which also sends the first profile
 * request. Network replies come back through getEventHandler() as events carrying a type code, and
 * handleEvent routes each code to its handler. The profile bean lives at index 0 of userList and
 * is read and changed by the row binder, the toolbar follow button, the app bar listener and the
 * event handlers. On their own profile, the signed-in user can pick an image, crop it with UCrop,
 * upload it, send the new avatar or background URL with updateProfile and then reload.
 */
package com.dorsalia.module.main.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment;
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
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.PageUtils;
import com.dorsalia.module.main.view.AppBarStateChangeListener;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a user's public profile page with follow controls and works.
 */
public class PersonalCenterActivity extends TakePhotoBaseActivity {

    /**
     * View fields are assigned in bindViews, which runs on the first onResume, so they stay null
     * until then.
     */
    private ImageView editInfoIv; private ImageView backIv; private TextView toolbarNickTv; private AppBarLayout appBarLayout;
    private ImageView toolbarVipIcon; private ImageView toolbarUgcIcon; private TextView toolbarFollowTv; private CollapsingToolbarLayout collapsingLayout;
    private ImageView userBgMaskIv; private ImageView userBgIv; private RelativeLayout userTopLayout;
    /**
     * fragments and pageTitles are created in onResume just before initViewPager fills them in
     * matching order, so title i labels fragment i.
     */
    private TabPagerAdapter pagerAdapter; private List<Fragment> fragments; private List<String> pageTitles; private NoScrollViewPager viewPager; private SlidingTabLayout tabLayout; private RecyclerView userActiveRecycler;
    /**
     * userList is created in initListeners, before initViewPager sends the request whose reply is
     * appended here; the rest of the code reads or replaces only element 0.
     */
    private ArrayList<PersonalCenterUserBean> userList; private BaseRecyclerAdapter<PersonalCenterUserBean> userAdapter;
    /**
     * uid is replaced by the "uid" intent extra in onCreate when present; cardUrl holds the
     * current background URL so updateProfile can send it back unchanged.
     */
    private String uid = "356"; private String userName = "作者详情"; private String cardUrl = "";
    /**
     * isPickingImage gates onSuccess, isPickingAvatar picks the crop shape and request code,
     * needsInit limits the full setup to one resume, and returnedFromFollowList turns the next
     * resume into a reload; avatarUrl mirrors cardUrl for the avatar.
     */
    private boolean isPickingImage = false; private boolean needsInit = true; private boolean returnedFromFollowList = false; private boolean isPickingAvatar = false; private String avatarUrl = "";
    /**
     * Used only by the page bound in loadWorkPage; pageNo is never advanced in this class, so it
     * requests page 1.
     */
    public int pageNo = 1; public int pageSize = 20; public int totalWorkCount;

    /**
     * Returns an empty string when nobody is signed in, so comparing a non-empty uid with it gives
     * false and hides owner-only actions.
     */
    private String getCurrentUid() {
        return UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getUid() : "";
    }

    /**
     * Fetches up-to-date user profile data.
     */
    private void loadUserInfo() {
        // The reply arrives as event type 1586, which handleEvent passes to onUserInfoUpdated.
        UserManager.getInstance().requestUserAllInfo(new EventBeanCallback<>(NewElfUserAllInfoBean.class, getEventHandler(), 1586));
    }

    /**
     * Renders the user info header and sets up follow button behavior.
     */
    private void bindUserInfo(Event event) {
        // A null payload leaves the page unchanged; the cast assumes the 1552 reply carries a
        // PersonalCenterUserBean.
        final PersonalCenterUserBean userBean = (PersonalCenterUserBean) event.data;
        if (userBean != null) {
            // Appends the bean to userList and builds a fresh adapter around it, so the header row
            // appears with this data.
            setupUserAdapter(userBean);
            if (userBean.getUser() != null) {
                // If the bean has no user, userName keeps its earlier value, which is the default
                // title when this is the first load.
                userName = userBean.getUser().getUserName();
            }
            // Toolbar follow button starts in the state the server reported: "followed" text with
            // the unfollow background, or "follow" with the follow background.
            if (userBean.getFollow()) {
                toolbarFollowTv.setText("已关注");
                toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_unfollow_bg));
            } else {
                toolbarFollowTv.setText("关注");
                toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_follow_bg));
            }
            if (userBean.getUser() != null && userBean.getUser().isVip()) {
                toolbarVipIcon.setVisibility(VISIBLE);
            } else {
                toolbarVipIcon.setVisibility(GONE);
            }
            toolbarNickTv.setText(userName);
            // The click reads the follow state from userList.get(0) at click time, so it sees
            // toggles made with the row's own button. The new follower count is userBean's count
            // from when this was bound, plus or minus one.
            toolbarFollowTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isFollowed = userList.get(0).getFollow();
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (isFollowed) {
                            userList.get(0).setFollow(false);
                            // The UI is changed at once, without waiting for the server; the 1554
                            // and 1555 replies only show a toast.
                            PictureManager.getInstance().changeFollow(new EventBeanCallback<>(Bean.class, getEventHandler(), 1555), uid);
                            userList.get(0).setBeenFollowCount(userBean.getBeenFollowCount() - 1);
                            toolbarFollowTv.setText("关注");
                            toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_follow_bg));
                            // Types 1559 and 1560 tell other registered listeners that an unfollow
                            // or a follow took place.
                            Event followEvent = Event.obtain();
                            followEvent.type = 1559;
                            EventManager.post(followEvent);
                        } else {
                            userList.get(0).setFollow(true);
                            PictureManager.getInstance().changeFollow(new EventBeanCallback<>(Bean.class, getEventHandler(), 1554), uid);
                            userList.get(0).setBeenFollowCount(userBean.getBeenFollowCount() + 1);
                            toolbarFollowTv.setText("已关注");
                            toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_unfollow_bg));
                            // After following, the toolbar button is hidden because there is
                            // nothing left to press.
                            toolbarFollowTv.setVisibility(GONE);
                            Event followEvent = Event.obtain();
                            followEvent.type = 1560;
                            EventManager.post(followEvent);
                        }
                        // Event 1589 goes out only for another user's profile; sticky carries the
                        // state before the click, so true means this click unfollowed, data is the
                        // profile uid and arg1 is -1.
                        if (!uid.equals(getCurrentUid())) {
                            Event followEvent = Event.obtain(1589);
                            followEvent.sticky = isFollowed;
                            followEvent.data = uid;
                            followEvent.arg1 = -1;
                            EventManager.post(followEvent);
                        }
                        // Rebinds the row so its follow button and fan count match the changed
                        // bean.
                        userAdapter.notifyDataSetChanged();
                    } else {
                        // Signed out: resets the label, sends no request and opens the sign-in
                        // guide instead.
                        toolbarFollowTv.setText("关注");
                        toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_follow_bg));
                        UserManager.getInstance().startSignInGuide(PersonalCenterActivity.this);
                    }
                }
            });
            // The background is loaded only for a non-empty card URL that doesn't contain
            // "default"; cardUrl records it so a later avatar-only update sends the same card
            // again.
            if (userBean.getUser() != null && !StringUtils2.isEmpty(userBean.getUser().getCard()) && !userBean.getUser().getCard().contains("default")) {
                userBgMaskIv.setVisibility(VISIBLE);
                GlideImageLoader.load(this, userBean.getUser().getCard(), userBgIv);
                cardUrl = userBean.getUser().getCard();
                String tag = "test_card_bg";
                Logger.logDebug(tag, "card-online->" + userBean.getUser().getCard());
            }
        }
    }

    /**
     * Stores the refreshed user info after a successful update response.
     */
    private void onUserInfoUpdated(Event event) {
        // Closes the progress dialog that onActivityResult opened before the upload.
        dismissLoading();
        final NewElfUserAllInfoBean userBean = (NewElfUserAllInfoBean) event.data;
        String tag = "test_req_info";
        String message = "value:[$value]";
        Logger.logInfo(tag, message);
        // Saves the refreshed info in UserManager, then posts event type 81 so other listeners can
        // refresh from it.
        UserManager.getInstance().saveUserAllInfo(userBean);
        EventManager.post(Event.obtain(81));
        showToast("更换成功");
    }

    /**
     * Sets up the content tabs of the user's posts, plugins and works.
     */
    private void initViewPager() {
        // Sends the profile request first; its 1552 reply runs bindUserInfo, which fills userList
        // and the header row.
        loadWorkPage();
        fragments.add(BBSPostListFragment.newInstance(1, uid));
        fragments.add(PersonalCenterPluginFragment.newInstance(uid));
        // Long.parseLong throws NumberFormatException when uid is not a plain number, which would
        // stop setup here.
        fragments.add(MyAvatarWorkFragment.newInstance(0, Long.parseLong(uid)));
        fragments.add(MyWallpaperWorkFragment.newInstance(1, Long.parseLong(uid)));
        fragments.add(MySetWorkFragment.newInstance(2, Long.parseLong(uid)));
        pageTitles.add("帖子");
        pageTitles.add("插件");
        pageTitles.add(getResources().getString(R.string.personal_center_work_type_avatar));
        pageTitles.add(getResources().getString(R.string.personal_center_work_type_wallpaper));
        pageTitles.add(getResources().getString(R.string.personal_center_work_type_drawing));
        // The adapter gets both lists, so tab order follows the order of the adds above.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Wires up click and appbar offset listeners.
     */
    private void initListeners() {
        // Created here, before initViewPager sends the request, so the 1552 reply always has a
        // list to append to.
        userList = new ArrayList<>();
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // AppBarStateChangeListener turns offset changes into EXPANDED, COLLAPSED or other states,
        // and each state decides which toolbar controls show.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout layout, State state) {
                switch (state) {
                    // Expanded: the edit icon shows only on the viewer's own profile, and stays as
                    // it was when signed out; the toolbar follow button hides.
                    case EXPANDED:
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (uid.equals(UserManager.getInstance().getCurrentUser().getUid())) {
                                editInfoIv.setVisibility(VISIBLE);
                            } else {
                                editInfoIv.setVisibility(GONE);
                            }
                        }
                        toolbarFollowTv.setVisibility(GONE);
                        break;
                    // Collapsed: the toolbar follow button shows for other users and for
                    // signed-out viewers; once the bean has arrived, its follow state and VIP flag
                    // override that choice.
                    case COLLAPSED:
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (uid.equals(UserManager.getInstance().getCurrentUser().getUid())) {
                                toolbarFollowTv.setVisibility(GONE);
                            } else {
                                toolbarFollowTv.setVisibility(VISIBLE);
                            }
                        } else {
                            toolbarVipIcon.setVisibility(GONE);
                            toolbarFollowTv.setVisibility(VISIBLE);
                        }
                        // The user data may not have arrived yet
                        if (!userList.isEmpty() && userList.get(0) != null) {
                            if (userList.get(0).getFollow()) {
                                toolbarFollowTv.setVisibility(GONE);
                            } else {
                                if (uid.equals(getCurrentUid())) {
                                    toolbarFollowTv.setVisibility(GONE);
                                } else {
                                    toolbarFollowTv.setVisibility(VISIBLE);
                                }
                            }
                            // Assumes the cached bean has a user, since getUser() is not checked
                            // here.
                            if (userList.get(0).getUser().isVip()) {
                                toolbarVipIcon.setVisibility(VISIBLE);
                            } else {
                                toolbarVipIcon.setVisibility(GONE);
                            }
                        }
                        // The edit icon is hidden in every collapsed case; it only appears again
                        // on expansion.
                        editInfoIv.setVisibility(GONE);
                        break;
                    default:
                        toolbarFollowTv.setVisibility(GONE);
                        break;
                }
            }
        });
        // A second listener fades the toolbar nickname and VIP icon in and the edit icon out as
        // the bar collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                String tag = "test_y";
                String message = "y:" + verticalOffset;
                Logger.logDebug(tag, message);
                // Fraction of collapse from 0 to 1: with a total scroll range of 300, an offset of
                // -150 gives 0.5 and -300 gives 1, so the nickname becomes fully opaque and the
                // edit icon fully transparent.
                float fraction = (float) (-verticalOffset) / layout.getTotalScrollRange();
                toolbarNickTv.setAlpha(fraction);
                toolbarVipIcon.setAlpha(fraction);
                editInfoIv.setAlpha(1.0F - fraction);
            }
        });
        editInfoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears isPickingImage so onSuccess ignores any photo result until another pick
                // starts on this screen.
                isPickingImage = false;
                PersonalDataEditActivity.start(PersonalCenterActivity.this);
            }
        });
        userBgIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the owner can change the background; isPickingAvatar false makes onSuccess
                // choose the 4:3 crop.
                if (uid.equals(getCurrentUid())) {
                    isPickingAvatar = false;
                    isPickingImage = true;
                    getTakePhotoProxy().pickMultiple(1);
                }
            }
        });
    }

    /**
     * Sets up the user info RecyclerView adapter.
     */
    private void setupUserAdapter(PersonalCenterUserBean bean) {
        // Appends rather than replaces, then a new adapter is built over the same list.
        userList.add(bean);
        // Binds each bean in userList to the header row layout; the row's views and listeners are
        // all set up here.
        userAdapter = new BaseRecyclerAdapter<PersonalCenterUserBean>(this, R.layout.item_personal_center_user_active, userList) {
            @Override
            protected void convert(ViewHolder holder, final PersonalCenterUserBean item, int position) {
                // With a null user, nothing in the row is bound and the layout's defaults stay.
                final User user = item.getUser();
                ImageView avatarIv = (ImageView) holder.getView(R.id.avatar_iv);
                TextView nickTv = (TextView) holder.getView(R.id.nick_tv);
                ImageView vipIconIv = (ImageView) holder.getView(R.id.vip_icon_iv);
                TextView uidTv = (TextView) holder.getView(R.id.uid_tv);
                TextView genderTv = (TextView) holder.getView(R.id.gender_tv);
                ImageView copyIdIv = (ImageView) holder.getView(R.id.copy_id_iv);
                TextView praiseNumTv = (TextView) holder.getView(R.id.praise_num_tv);
                TextView fansNumTv = (TextView) holder.getView(R.id.fans_num_tv);
                TextView followNumTv = (TextView) holder.getView(R.id.follow_num_tv);
                TextView signatureTv = (TextView) holder.getView(R.id.signature_tv);
                TextView followTv = (TextView) holder.getView(R.id.follow_tv);
                LinearLayout fansLl = (LinearLayout) holder.getView(R.id.fans_ll);
                LinearLayout followLl = (LinearLayout) holder.getView(R.id.follow_ll);
                RelativeLayout userInfoTopRl = (RelativeLayout) holder.getView(R.id.user_info_top1_rl);
                if (user != null) {
                    // Fans list opens with type 1 and the following list with type 0;
                    // returnedFromFollowList makes onResume reload the bean on return.
                    fansLl.setOnClickListener((view) -> {
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            UserManager.getInstance().startSignInGuide(PersonalCenterActivity.this);
                        } else {
                            returnedFromFollowList = true;
                            PluginFollowersOrFansActivity.start(PersonalCenterActivity.this, 1, uid);
                        }
                    });
                    followLl.setOnClickListener((view) -> {
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            UserManager.getInstance().startSignInGuide(PersonalCenterActivity.this);
                        } else {
                            returnedFromFollowList = true;
                            PluginFollowersOrFansActivity.start(PersonalCenterActivity.this, 0, uid);
                        }
                    });
                    // Tapping the top area picks a new background, the same as tapping userBgIv.
                    userInfoTopRl.setOnClickListener((view) -> {
                        if (uid.equals(getCurrentUid())) {
                            isPickingImage = true;
                            isPickingAvatar = false;
                            getTakePhotoProxy().pickMultiple(1);
                        }
                    });
                    // Tapping the avatar sets isPickingAvatar, so onSuccess crops square and uses
                    // request code 39029.
                    avatarIv.setOnClickListener((view) -> {
                        if (uid.equals(getCurrentUid())) {
                            isPickingImage = true;
                            isPickingAvatar = true;
                            getTakePhotoProxy().pickMultiple(1);
                        }
                    });
                    if (!StringUtils2.isEmpty(user.getPicture())) {
                        GlideImageLoader.loadRounded(PersonalCenterActivity.this, user.getPicture(), avatarIv, 4);
                        // avatarUrl is remembered so a background-only update sends the current
                        // avatar back.
                        avatarUrl = user.getPicture();
                    }
                    if (user.isVip()) {
                        vipIconIv.setVisibility(VISIBLE);
                    } else {
                        vipIconIv.setVisibility(GONE);
                    }
                    // Hides the row's follow button on the owner's profile; when signed out its
                    // visibility is left as the layout sets it.
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (uid.equals(UserManager.getInstance().getCurrentUser().getUid())) {
                            followTv.setVisibility(GONE);
                        } else {
                            followTv.setVisibility(VISIBLE);
                        }
                    }
                    nickTv.setText(user.getUserName());
                    uidTv.setText("小妖精ID：" + user.getUid());
                    // Copies the user's uid to the clipboard under the label "author_uid" and
                    // confirms with a toast.
                    copyIdIv.setOnClickListener((view) -> {
                        AndroidUtils.copyToClipboard(context, "author_uid", user.getUid());
                        ToastUtils.show("小妖精ID已复制");
                    });
                    if (!StringUtils2.isEmpty(user.getDescribe())) {
                        signatureTv.setText(user.getDescribe());
                    } else {
                        signatureTv.setText("TA还没有个性签名哦!");
                    }
                    // Captured at bind time; the handler below uses this value, so
                    // notifyDataSetChanged after each toggle matters because it rebinds and
                    // captures the new state.
                    boolean isFollowed = item.getFollow();
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        followTv.setBackground(getResources().getDrawable(R.drawable.personal_center_follow_bg));
                        followTv.setText("关注");
                    } else if (isFollowed) {
                        followTv.setBackground(getResources().getDrawable(R.drawable.personal_center_unfollow_bg));
                        followTv.setText("已关注");
                    } else {
                        followTv.setBackground(getResources().getDrawable(R.drawable.personal_center_follow_bg));
                        followTv.setText("关注");
                    }
                    // Same steps as the toolbar handler, and it also updates the toolbar button so
                    // both controls agree.
                    followTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserManager.getInstance().getCurrentUser() == null) {
                                UserManager.getInstance().startSignInGuide(PersonalCenterActivity.this);
                            } else {
                                if (isFollowed) {
                                    userList.get(0).setFollow(false);
                                    PictureManager.getInstance().changeFollow(new EventBeanCallback<>(Bean.class, getEventHandler(), 1555), uid);
                                    userList.get(0).setBeenFollowCount(item.getBeenFollowCount() - 1);
                                    toolbarFollowTv.setText("关注");
                                    toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_follow_bg));
                                    Event followEvent = Event.obtain();
                                    followEvent.type = 1559;
                                    EventManager.post(followEvent);
                                } else {
                                    userList.get(0).setFollow(true);
                                    PictureManager.getInstance().changeFollow(new EventBeanCallback<>(Bean.class, getEventHandler(), 1554), uid);
                                    userList.get(0).setBeenFollowCount(item.getBeenFollowCount() + 1);
                                    toolbarFollowTv.setText("已关注");
                                    toolbarFollowTv.setBackground(getResources().getDrawable(R.drawable.drawable_personal_center_unfollow_bg));
                                    toolbarFollowTv.setVisibility(GONE);
                                    Event followEvent = Event.obtain();
                                    followEvent.type = 1560;
                                    EventManager.post(followEvent);
                                }
                                if (!uid.equals(getCurrentUid())) {
                                    Event followEvent = Event.obtain(1589);
                                    followEvent.sticky = isFollowed;
                                    followEvent.data = uid;
                                    followEvent.arg1 = -1;
                                    EventManager.post(followEvent);
                                }
                                userAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes
                    // 1.2345 and is shown as "1.2万", while exactly 10000 stays "10000" because the
                    // test is strict. String.format uses the default locale, so the decimal mark
                    // can differ.
                    int likeCount = item.getWorkBeenLikeCount();
                    int followerCount = item.getBeenFollowCount();
                    int followingCount = item.getFollowCount();
                    if (likeCount > 10000) {
                        praiseNumTv.setText(String.format("%.1f", likeCount / 10000.0F) + "万");
                    } else {
                        praiseNumTv.setText("" + likeCount);
                    }
                    if (followerCount > 10000) {
                        fansNumTv.setText(String.format("%.1f", followerCount / 10000.0F) + "万");
                    } else {
                        fansNumTv.setText("" + followerCount);
                    }
                    if (followingCount > 10000) {
                        followNumTv.setText(String.format("%.1f", followingCount / 10000.0F) + "万");
                    } else {
                        followNumTv.setText("" + followingCount);
                    }
                }
            }
        };
        userActiveRecycler.setAdapter(userAdapter);
    }

    /**
     * Requests the user's center data for the current page.
     */
    private void loadWorkPage() {
        // Page 1 is always requested; later pages only up to totalWorkCount / pageSize + 1, so
        // with 45 works and size 20 the bound is 3 (integer division gives 2).
        int page = pageNo;
        if (page == 1 || page <= totalWorkCount / pageSize + 1) {
            PictureManager.getInstance().requestUserCenter(new EventBeanCallback<>(PersonalCenterUserBean.class, getEventHandler(), 1552), uid, page);
        }

    }

    /**
     * Updates user profile fields after an avatar or background changes.
     */
    private void updateProfile() {
        // The name is cut to its first 8 chars, so "abcdefghij" is sent as "abcdefgh"; the bean
        // and its user must already be loaded.
        String userName = userList.get(0).getUser().getUserName();
        String name = userName.length() > 8 ? userName.substring(0, 8) : userName;
        // Sends the current name, description, avatar and card together; the 1575 reply reloads
        // both the stored user info and the header bean.
        UserManager.getInstance().updateUserInfo(2, name, userList.get(0).getUser().getDescribe(), avatarUrl, cardUrl, new EventBeanCallback<>(BaseResultBean.class, getEventHandler(), 1575));
    }

    /**
     * Launches this screen for the given uid, which onCreate reads back from the "uid" extra.
     */
    public static void start2(Context context, String uid) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Reloads the center data of the signed-in user.
     */
    private void loadUserBean() {
        // Uses the signed-in user's uid rather than the field, always asks for page 1, and its
        // 1588 reply replaces element 0 of userList.
        PictureManager.getInstance().requestUserCenter(new EventBeanCallback<>(PersonalCenterUserBean.class, getEventHandler(), 1588), getCurrentUid(), 1);
    }

    @Override
    public void onSuccess(TakePhotoResult result) {
        // Acts only when this screen started the pick; the picked path must be non-empty and point
        // to an existing file.
        if (isPickingImage && result != null) {
            String path = result.getImage().getPath();
            if (!StringUtils2.isEmpty(path)) {
                File file = new File(path);
                if (FileExUtils.exists(file)) {
                    Uri source;
                    Uri destination;
                    UCrop.Options options;
                    // Avatar crops square with request code 39029 and background crops 4:3 with
                    // 39030; both results come back through onActivityResult.
                    if (isPickingAvatar) {
                        source = Uri.fromFile((new BitmapResource(file)).getFile());
                        destination = getCropOutputUri();
                        options = getCropOptions();
                        options.setJumpOver(true);
                        UCrop.of(source, destination).withAspectRatio(1.0F, 1.0F).withOptions(options).start(this, 39029);
                    } else {
                        source = Uri.fromFile((new BitmapResource(file)).getFile());
                        destination = getCropOutputUri();
                        options = getCropOptions();
                        options.setJumpOver(true);
                        UCrop.of(source, destination).withAspectRatio(4.0F, 3.0F).withOptions(options).start(this, 39030);
                    }
                }
            }
        }
    }

    /**
     * Looks up the views, pushes the top layout down by the status bar height and sets the first
     * edit and follow visibility from whether uid is the signed-in user. It compares uid, so it
     * must run after onCreate has read the intent extra.
     */
    @Override
    protected void bindViews() {
        editInfoIv = findViewById(R.id.toolbar_edit_info_iv);
        backIv = findViewById(R.id.toolbar_back_iv);
        toolbarNickTv = findViewById(R.id.toolbar_nick_tv);
        toolbarVipIcon = findViewById(R.id.toolbar_vip_icon_iv);
        toolbarUgcIcon = (ImageView) findViewById(R.id.toolbar_ugc_iv);
        toolbarFollowTv = (TextView) findViewById(R.id.toolbar_follow_tv);
        appBarLayout = findViewById(R.id.appbar);
        collapsingLayout = findViewById(R.id.collapsing_layout);
        userTopLayout = findViewById(R.id.user_top_rl);
        viewPager = findViewById(R.id.personal_center_viewpager);
        tabLayout = findViewById(R.id.tablayout);
        userActiveRecycler = (RecyclerView) findViewById(R.id.userActiveRV);
        viewPager.setScroll(true);
        collapsingLayout.setTitleEnabled(false);
        userBgMaskIv = (ImageView) findViewById(R.id.user_bg_mask_iv);
        userBgIv = (ImageView) findViewById(R.id.user_bg_iv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) userTopLayout.getLayoutParams();
        params.topMargin = getStatusBarHeight();
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (uid.equals(UserManager.getInstance().getCurrentUser().getUid())) {
                editInfoIv.setVisibility(VISIBLE);
                toolbarFollowTv.setVisibility(GONE);
            } else {
                editInfoIv.setVisibility(GONE);
                toolbarFollowTv.setVisibility(VISIBLE);
            }
        } else {
            editInfoIv.setVisibility(GONE);
            toolbarVipIcon.setVisibility(GONE);
        }
    }

    /**
     * Routes replies and broadcasts by type code: 1552 binds the profile, 1554 and 1555 show
     * follow toasts, 1568 and 1570 patch the cached bean, 1576 and 1590 finish uploads, 1575
     * reloads, 1586 stores user info and 1588 replaces the bean.
     */
    @Override
    protected void handleEvent(Event event) {
        super.handleEvent(event);
        int what = event.type;
        boolean liked;
        int likeCount;
        PersonalCenterUserBean userBean;
        NewElfUserAllInfoBean infoBean;
        User user;
        ReportUserImgDetailBean imgBean;
        switch (what) {
            case 1552:
                bindUserInfo(event);
                break;
            case 1554:
                showToast("关注成功");
                break;
            case 1555:
                showToast("取消关注成功");
                break;
            // A default label placed in the middle does not stop the cases after it from matching,
            // since Java matches case labels wherever they stand.
            default:
                break;
            case 1568:
                // Copies the edited name, description and avatar into the cached user and the
                // toolbar nickname.
                infoBean = (NewElfUserAllInfoBean) event.data;
                if (userList.get(0) != null) {
                    user = userList.get(0).getUser();
                    if (user != null) {
                        user.setDescribe(infoBean.getUserInfo().getDescribe());
                        user.setUserName(infoBean.getUserInfo().getNickName());
                        user.setPicture(infoBean.getUserInfo().getAvatarUrl());
                        userAdapter.notifyDataSetChanged();
                    }
                    toolbarNickTv.setText(infoBean.getUserInfo().getNickName());
                }
                break;
            case 1570:
                // sticky true means a work was liked, raising the like count by one; false lowers
                // it by one.
                liked = event.sticky;
                likeCount = userList.get(0).getWorkBeenLikeCount();
                if (liked) {
                    userList.get(0).setWorkBeenLikeCount(likeCount + 1);
                } else {
                    userList.get(0).setWorkBeenLikeCount(likeCount - 1);
                }
                userAdapter.notifyDataSetChanged();
                break;
            case 1575:
                loadUserInfo();
                loadUserBean();
                break;
            case 1576:
                imgBean = (ReportUserImgDetailBean) event.data;
                // A null result means the background upload gave nothing back, so only the
                // progress dialog is closed.
                if (imgBean != null) {
                    cardUrl = imgBean.getUrl();
                    GlideImageLoader.load(this, cardUrl, userBgIv);
                    // Shows the uploaded background at once, then sends it with the current avatar
                    // through updateProfile.
                    updateProfile();
                } else {
                    dismissLoading();
                }
                break;
            case 1586:
                onUserInfoUpdated(event);
                break;
            case 1588:
                userBean = (PersonalCenterUserBean) event.data;
                if (userBean != null) {
                    // Replaces rather than appends, so the list keeps its single profile bean.
                    userList.set(0, userBean);
                    userAdapter.notifyDataSetChanged();
                }
                break;
            case 1590:
                imgBean = (ReportUserImgDetailBean) event.data;
                if (imgBean != null) {
                    // Stores the uploaded avatar URL, then sends it with the current card through
                    // updateProfile.
                    avatarUrl = imgBean.getUrl();
                    updateProfile();
                } else {
                    dismissLoading();
                }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode must be -1 for either branch; a background result with null data ends
        // silently, while a missing output or path shows the failure toast.
        if (resultCode == -1 && requestCode == 39030) {
            if (data != null) {
                Uri output = UCrop.getOutput(data);
                if (output != null) {
                    String path = output.getPath();
                    if (path != null) {
                        // The mask is shown before the upload starts, and the progress dialog
                        // stays until an upload or update reply closes it.
                        userBgMaskIv.setVisibility(VISIBLE);
                        showLoading();
                        UserManager.getInstance().uploadCard(path, new EventBeanCallback<>(ReportUserImgDetailBean.class, getEventHandler(), 1576));
                        // Returns early so the failure toast below only shows when no path could
                        // be read.
                        return;
                    }
                }
                showToast("上传失败");
            }
        } else if (resultCode == -1 && requestCode == 39029 && data != null) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                String path = output.getPath();
                if (path != null) {
                    showLoading();
                    UserManager.getInstance().uploadAvatar(path, new EventBeanCallback<>(ReportUserImgDetailBean.class, getEventHandler(), 1590));
                    return;
                }
            }
            showToast("上传失败");
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar color and window flags are set before super.onCreate and setContentView.
        PageUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= 67108864;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // lifetime.
        EventManager.register(this);
        // Without the extra, uid keeps its default value.
        if (getIntent().getStringExtra("uid") != null) {
            uid = getIntent().getStringExtra("uid");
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
        // The first resume does the full setup in the required order: lists, views, listeners,
        // then tabs and the first request.
        if (needsInit && !returnedFromFollowList) {
            needsInit = false;
            fragments = new ArrayList<>();
            pageTitles = new ArrayList<>();
            bindViews();
            initListeners();
            initViewPager();
        } else if (returnedFromFollowList) {
            // Refresh user bean so FOLLOW state is current after returning from follow/fans list
            if (uid.equals(getCurrentUid())) {
                loadUserBean();
            }
            returnedFromFollowList = false;
        }
    }
}
