/*
 * Builds the home recommendation page from data held by singleton managers: a header with avatar
 * and login state, a membership card, up to four top icons, a two-column grid of up to ten bottom
 * icons, an ad banner carousel, a floating side widget and a gift image. initData runs the bind
 * steps in a fixed order, and later updates arrive as event-bus events that rebind only the
 * affected section. Login and VIP state are redrawn on resume, when the page becomes visible, on
 * event type 1031 and after a login check. The banner auto-plays, pauses in onPause, and reports
 * an ad impression only for pages selected while the banner is on screen.
 */
package com.dorsalia.module.main.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.MembershipPaymentActivity;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.ad.GiftList;
import com.dorsalia.module.main.bean.ad.HomeIconEntryConfigBean;
import com.dorsalia.module.main.bean.ad.HomeIconEntryDetailBean;
import com.dorsalia.module.main.bean.ad.HomeIconEntryLatticeBean;
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.fragment.selection.SelectionTabFragment;
import com.dorsalia.module.main.manager.ad.FloatViewConfigBean;
import com.dorsalia.module.main.manager.ad.FloatViewManager;
import com.dorsalia.module.main.manager.ad.FloatViewUpdateEvent;
import com.dorsalia.module.main.manager.ad.HomeIconConfigManager;
import com.dorsalia.module.main.manager.ad.IndexAdManager;
import com.dorsalia.module.main.manager.GiftManager;
import com.dorsalia.module.main.manager.LoginChecker;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ActivityNavigator;
import com.dorsalia.module.main.view.BannerImageLoader;
import com.dorsalia.module.main.view.banner.Banner;
import com.dorsalia.module.common.view.ClickCounter;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.message.common.UmengMessageDeviceConfig;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>首页推荐页<p/>
 *
 */
public class HomeRecommendFragment extends BaseFragment implements View.OnClickListener {
  private HomeIconConfigManager homeIconManager;
  /**
   * Icon layout data holding the mini and regular lists; while it is null, bindTopIcons and
   * bindBottomIcons bind no icons.
   */
  private HomeIconEntryLatticeBean homeIconConfig;
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  private Banner banner;
  private ImageView floatView;
  private RelativeLayout funContainer;
  private ImageView closeView;
  private FrameLayout vipAvatarWrapper;
  private ImageView avatarView;
  /**
   * Backs the banner pages; click and page-select handlers index it by page position, so it must
   * stay the same list that bindBanner passed to banner.setImages.
   */
  private List<IndexAdDetailBean> bannerAds;
  private TextView loginStateView;
  private ImageView monsterView;
  private RelativeLayout cardWrapper;
  private ImageView cardOpenTitleView;
  private ImageView cardOpenedTitleView;
  private ImageView cardOpenVipView;
  private ImageView cardNormalManView;
  private ImageView cardVipManView;
  private UserManager userManager;
  private LinearLayout bottomLeftLayout;
  private LinearLayout bottomRightLayout;
  private LinearLayout widgetLeftLayout;
  private LinearLayout widgetRightLayout;
  /**
   * Four fixed slots for the top icon row, refilled on every bindTopIcons call.
   */
  private View[] topItemViews = new View[4];
  private IndexAdManager indexAdManager;
  /**
   * Set only when the gift entry is running and has an image URL; the gift click handler reads its
   * click URL from here.
   */
  private GiftList giftList;
  /**
   * Built on the first monster tap and then reused, so the tap count carries over between taps.
   */
  private ClickCounter userInfoDialog;
  private ImageView giftListView;

  public static HomeRecommendFragment newInstance() {
    return new HomeRecommendFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.home_recommend_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // The gift view is looked up here, and bindGiftList in initData later receives it as its
    // argument.
    giftListView = findViewById(R.id.imgGiftList);
    if (giftListView != null) {
      giftListView.setOnClickListener(this);
    }
    // onCreate uses the same check, so whichever of the two runs second skips a repeated register
    // call.
    if (!EventManager.isRegistered(this)) {
      EventManager.register(this);
    }
  }


  @Override
  protected void initData() {
    indexAdManager = IndexAdManager.getInstance();
    homeIconManager = HomeIconConfigManager.getInstance();
    // Starts from the cached list; bindBanner replaces it with the result of loadBanners.
    bannerAds = indexAdManager.getCachedBanners();
    bindGiftList(giftListView);
    // With no config, homeIconConfig stays null and the icon sections below stay empty until a
    // ConfigChangedEvent arrives.
    HomeIconEntryConfigBean config = homeIconManager.getConfig();
    if (config != null) {
      Logger.logDebug("AdPolicyConfig     initData:" ,config.getUpdate_number());
      this.homeIconConfig = config.getData();
    }

    // Order matters: the header and card views must be found before updateLoggedInState uses them,
    // and bindTopIcons looks up the banner view that bindBanner returns early without.
    bindHeaderViews();
    bindCardViews();
    bindTopIcons();
    bindBanner();
    bindFloatView();
    // Assigned after the bind steps; updateLoggedInState falls back to the logged-out view while
    // this is null.
    userManager = UserManager.getInstance();

    // 设置已登录或未登录
    if (userManager.getUserInfo() != null) {
      updateLoggedInState();
    } else {
      showLoggedOutState();
    }

    findViewById(R.id.show_vc).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventManager.isRegistered(this)) {
      EventManager.register(this);
    }
  }

  /**
   * Sticky delivery hands the fragment a change event that was posted before it registered. The
   * remote icon config is preferred, with the default used when no remote one exists. The two
   * instanceof checks are independent, and each rebinds only its own section.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onUpdateHomeConfigEvent(Event event) {
    if (event instanceof HomeIconConfigManager.ConfigChangedEvent) {
      homeIconManager = HomeIconConfigManager.getInstance();
      if (homeIconManager.getRemoteConfig() == null) {
        homeIconConfig = homeIconManager.getDefaultConfig().getData();
      } else {
        homeIconConfig = homeIconManager.getRemoteConfig().getData();
      }
      // Rebuilds both the top row and the bottom grid from the newly chosen config.
      bindTopIcons();
      EventManager.getSticky(HomeIconConfigManager.ConfigChangedEvent.class);
    }
    if (event instanceof IndexAdManager.AdChangedEvent) {
      indexAdManager = IndexAdManager.getInstance();
      // Reloads the ad list, resets the listeners and turns autoplay on again.
      bindBanner();
      EventManager.getSticky(IndexAdManager.AdChangedEvent.class);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Registration ends with the view; a later onCreate or initView registers again.
    EventManager.unregister(this);
  }

  /**
   * Shows the gift image only when a list exists, is running and has a non-empty image URL;
   * otherwise visibility is left as the layout sets it. giftManager.reset() is called in every
   * case after the list is read.
   */
  private void bindGiftList(ImageView giftListView) {
    GiftManager giftManager = GiftManager.getInstance();
    GiftList giftList = giftManager.getGiftList();
    if (giftList != null && giftList.isRun() && !StringUtils2.isEmpty(giftList.getImgUrl())) {
      giftListView.setVisibility(View.VISIBLE);
      GlideImageLoader.loadUrl(getContext(), giftList.getImgUrl(), giftListView);
      this.giftList = giftList;
    }
    giftManager.reset();
  }

  /**
   * Falls back to the logged-out view when the manager or user info is missing. VIP status
   * switches the crown background and the card variant. Avatar and login text are made
   * non-clickable, so the login branch of onClick works only while logged out.
   */
  private void updateLoggedInState() {
    // 已登录
    if (userManager == null || userManager.getUserInfo() == null) {
      showLoggedOutState();
    } else {
      NewElfUserInfoDetailBean userInfo = userManager.getUserInfo();
      if (userManager.isVip()) {
        vipAvatarWrapper.setBackgroundResource(R.drawable.home_header_vip_crown_icon);
        showVipCard();
      } else {
        vipAvatarWrapper.setBackground(null);
        showNormalCard();
      }

      GlideImageLoader.loadUrl(getContext(), userInfo.getAvatarUrl(), avatarView);
      loginStateView.setText("已登录");
      monsterView.setImageResource(R.drawable.home_header_monster_logged_in_icon);
      avatarView.setClickable(false);
      loginStateView.setClickable(false);
    }
  }

  /**
   * Clears the crown, restores the default avatar and makes the avatar and login text clickable
   * again so a tap starts the login check.
   */
  private void showLoggedOutState() {
    // 未登录
    vipAvatarWrapper.setBackground(null);
    avatarView.setImageResource(R.drawable.home_header_default_avatar);
    loginStateView.setText("未登录");
    monsterView.setImageResource(R.drawable.home_header_monster_not_logged_in_icon);
    avatarView.setClickable(true);
    loginStateView.setClickable(true);
    showNormalCard();
  }

  /**
   * Mirrors showNormalCard; INVISIBLE rather than GONE keeps the hidden views' space, so the card
   * layout keeps its size when it switches.
   */
  private void showVipCard() {
    cardOpenTitleView.setVisibility(View.INVISIBLE);
    cardOpenedTitleView.setVisibility(View.VISIBLE);
    cardOpenVipView.setImageDrawable(ContextCompat.getDrawable(getHostActivity(), R.drawable.home_card_check_vip_btn_icon));
    cardNormalManView.setVisibility(View.INVISIBLE);
    cardVipManView.setVisibility(View.VISIBLE);
  }

  private void showNormalCard() {
    cardOpenTitleView.setVisibility(View.VISIBLE);
    cardOpenedTitleView.setVisibility(View.INVISIBLE);
    cardOpenVipView.setImageDrawable(ContextCompat.getDrawable(getHostActivity(), R.drawable.home_card_open_vip_btn_icon));
    cardNormalManView.setVisibility(View.VISIBLE);
    cardVipManView.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onEvent(Event baseEvent) {
    super.onEvent(baseEvent);
    if (baseEvent.type == 1031) { // 刷新登录状态
      updateLoggedInState();
    }
  }

  /**
   * Rebinds the floating widget when its config changes; any exception from bindFloatView is
   * caught and dropped here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateFloatViewConfigEvent(Event baseEvent) {
    if (baseEvent instanceof FloatViewUpdateEvent) {
      try {
        bindFloatView();
      } catch (Exception ignored) {

      }
    }
  }

  /**
   * Each click listener is attached only when its view exists in the layout.
   */
  private void bindHeaderViews() {
    TextView titleView = findViewById(R.id.tvHomeTitle); // 标题
    vipAvatarWrapper = findViewById(R.id.flHomeVipAvatarWrapper); // vip 头像下面的皇冠
    avatarView = findViewById(R.id.imgHomeAvatar); // 头像
    if (avatarView != null) {
      avatarView.setOnClickListener(this);
    }
    loginStateView = findViewById(R.id.tvHomeLoginState);
    if (loginStateView != null) {
      loginStateView.setOnClickListener(this);
    }
    monsterView = findViewById(R.id.imgHomeMonster); // 怪兽
    if (monsterView != null) {
      monsterView.setOnClickListener(this);
    }
  }

  private void bindCardViews() {
    // The whole card is made clickable; onClick sends a card tap to the VIP payment screen.
    cardWrapper = findViewById(R.id.rlHomeCardWrapper); // 会员卡片
    if (cardWrapper != null) {
      cardWrapper.setOnClickListener(this);
      cardWrapper.setClickable(true);
    }
    cardOpenTitleView = findViewById(R.id.imgHomeCardOpenTitle);
    cardOpenedTitleView = findViewById(R.id.imgHomeCardOpenedTitle);
    cardOpenVipView = findViewById(R.id.imgHomeCardOpenVip);
    cardNormalManView = findViewById(R.id.imgHomeCardNormalMan);
    cardVipManView = findViewById(R.id.imgHomeCardVipMan);
  }

  /**
   * Also looks up the banner view, so bindBanner needs this to have run first. Fills at most four
   * top slots: with six mini icons the first four are bound, and with two icons only slots 0 and 1
   * change while slots 2 and 3 keep their previous content.
   */
  private void bindTopIcons() {
    banner = findViewById(R.id.banner); // banner

    topItemViews[0] = findViewById(R.id.llHomeTopItemFirst);
    topItemViews[1] = findViewById(R.id.llHomeTopItemSecond);
    topItemViews[2] = findViewById(R.id.llHomeTopItemThird);
    topItemViews[3] = findViewById(R.id.llHomeTopItemFourth);

    if (homeIconConfig != null) {
      List<HomeIconEntryDetailBean> miniIcons = homeIconConfig.getMini();
      int size = Math.min(miniIcons.size(), 4);
      for (int i = 0; i < size; i++) {
        View topItem = topItemViews[i];
        TextView titleView = topItem.findViewById(R.id.tvTopIconTitle);
        ImageView iconView = topItem.findViewById(R.id.imgTopIcon);
        HomeIconEntryDetailBean miniIcon = miniIcons.get(i);
        loadIcon(miniIcon.getIcon(), iconView);
        titleView.setText(miniIcon.getTitle());
        // The index is the icon's place in the mini list; bottom icons use their own indices, so
        // the two ranges overlap.
        topItem.setOnClickListener(new IconClickListener(miniIcon, i));
      }
    }
    bottomLeftLayout = findViewById(R.id.llHomeContentBottomLeft); // 底部icon 底部左列容器
    bottomRightLayout = findViewById(R.id.llHomeContentBottomRight); // 底部icon 底部右列容器
    widgetLeftLayout = findViewById(R.id.ll_widget_left_body); // 侧边工具左边容器
    widgetRightLayout = findViewById(R.id.ll_widget_right_body); // 侧边工具右边容器
    // bindBottomIcons only appends, so the containers are emptied first; without this, each config
    // event would add the grid again. They are cleared even when homeIconConfig is null.
    bottomLeftLayout.removeAllViews();
    bottomRightLayout.removeAllViews();
    widgetLeftLayout.removeAllViews();
    widgetRightLayout.removeAllViews();

    bindBottomIcons();
  }

  /**
   * Needs both the ad manager and the banner view, and quietly does nothing without them. Every
   * call reloads the ads and sets a 3000 ms page delay, then restarts autoplay through
   * startBanner.
   */
  private void bindBanner() {
    if (indexAdManager == null || banner == null) {
      return;
    }

    bannerAds = indexAdManager.loadBanners();
    banner.setImageLoader(new BannerImageLoader());
    banner.setImages(bannerAds);
    banner.setDelayTime(3000);

    // The page position is passed on as an index into bannerAds.
    banner.setOnBannerListener(position -> HomeRecommendFragment.this.onBannerClick(getActivity(), position));
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
      }

      @Override
      public void onPageSelected(int position) {
        // Impression reporting goes through onBannerPageSelected, which checks visibility first.
        HomeRecommendFragment.this.onBannerPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // ignore
      }
    });

    startBanner();
  }

  /**
   * When there is no config, the container keeps its current visibility. The image URL decides the
   * loader: one ending in ".gif" loads as an animation, anything else as a still image.
   */
  private void bindFloatView() {
    floatView = findViewById(R.id.iv_show_fuc);
    funContainer = findViewById(R.id.fl_fun_container);// 侧边工具
    closeView = findViewById(R.id.iv_close);
    if (floatView != null) {
      floatView.setOnClickListener(this);
    }
    if (closeView != null) {
      closeView.setOnClickListener(this);
    }
    FloatViewConfigBean config = FloatViewManager.INSTANCE.getInstance().getConfig();
    if (config != null) {
      if (config.getFloatView().isShow()) {
        funContainer.setVisibility(View.VISIBLE);
        String url = config.getFloatView().getUrl();
        if (url.endsWith(".gif")) {
          GlideImageLoader.loadGifUrl(requireContext(), url, floatView);
        } else {
          GlideImageLoader.loadUrl(requireContext(), url, floatView);
        }
      } else {
        funContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Places up to ten regular icons across two columns: even indices go left and odd indices go
   * right. With seven icons, the left column gets indices 0, 2, 4 and 6, and the right column gets
   * 1, 3 and 5.
   */
  private void bindBottomIcons() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    if (homeIconConfig == null) {
      return;
    }

    List<HomeIconEntryDetailBean> regularIcons = homeIconConfig.getRegular();

    int size = Math.min(regularIcons.size(), 10);
    for (int i = 0; i < size; i++) {
      View itemView;
      if (i % 2 == 0) { // 底部列分左右
        // Inflated with attachToRoot false so the column's layout params apply, then added
        // explicitly.
        itemView = inflater.inflate(R.layout.home_content_bottom_item, bottomLeftLayout, false);
        bottomLeftLayout.addView(itemView);
        setDividerVisibility(itemView, true, i, size); // 底部列分左右
      } else {
        itemView = inflater.inflate(R.layout.home_content_bottom_item, bottomRightLayout, false);
        bottomRightLayout.addView(itemView);
        setDividerVisibility(itemView, false, i, size);
      }
      HomeIconEntryDetailBean regularIcon = regularIcons.get(i);
      ImageView iconView = itemView.findViewById(R.id.imgBottomIcon);
      loadIcon(regularIcon.getIcon(), iconView);
      ((TextView) itemView.findViewById(R.id.tvBottomIconTitle)).setText(regularIcons.get(i).getTitle());
      ((TextView) itemView.findViewById(R.id.tvBottomIconDesc)).setText(regularIcons.get(i).getContent());
      ImageView imgBottomIconNewFlag = itemView.findViewById(R.id.imgBottomIconNewFlag);
      // The subscript flag marks the item with a "new" badge; it is set on every bind so a reused
      // config cannot leave a stale badge.
      if (regularIcons.get(i).isSubscript_status()) {
        imgBottomIconNewFlag.setVisibility(View.VISIBLE);
      } else {
        imgBottomIconNewFlag.setVisibility(View.INVISIBLE);
      }
      itemView.setOnClickListener(new IconClickListener(regularIcon, i));
    }
  }

  /**
   * Hides the horizontal divider on the last two indices, which are always the last item of each
   * column. With size 7, indices 5 and 6 end the right and left columns; with size 6, indices 4
   * and 5 do. Only left items keep the vertical divider between the columns.
   */
  private void setDividerVisibility(View itemView, boolean isLeft, int i, int size) {
    View dividerHorizontal = itemView.findViewById(R.id.divider_horizontal);
    View dividerPortrait = itemView.findViewById(R.id.divider_portrait);
    if (i == size - 1 || i == size - 2) {// 最后两项不显示横向分割线
      dividerHorizontal.setVisibility(View.GONE);
    }
    dividerPortrait.setVisibility(isLeft ? View.VISIBLE : View.GONE);
  }


  private void loadIcon(String iconUrl, ImageView iconView) {
    // Values starting with "http" load over the network; a URL containing ".gif" anywhere uses the
    // animated loader. Any other value is treated as a drawable resource name and looked up in the
    // app's own package.
    if (iconUrl.startsWith("http")) {
      if (iconUrl.contains(".gif")) {
        GlideImageLoader.loadGifUrl(getHostActivity(), iconUrl, iconView);
      } else {
        GlideImageLoader.loadUrl(getActivity(), iconUrl, iconView);
      }

    } else {
      iconView.setImageResource(getResources().getIdentifier(iconUrl, "drawable", getActivity().getPackageName()));
    }
  }

  /**
   * Binds one icon entry and its list index to a click; the icon manager handles the navigation.
   */
  private class IconClickListener implements View.OnClickListener {
    private HomeIconEntryDetailBean iconDetail;
    private int position;

    IconClickListener(HomeIconEntryDetailBean iconDetail, int position) {
      this.iconDetail = iconDetail;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      homeIconManager.onIconClick(iconDetail, HomeRecommendFragment.this.getActivity(), position);
      //点击后，更新小红点(隐藏)
      ImageView imgNewFlag = v.findViewById(R.id.imgBottomIconNewFlag);
      // Only layouts that contain the badge view have it hidden; for any other item the lookup
      // returns null and nothing changes.
      if (imgNewFlag != null) {
        imgNewFlag.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Runs at the end of each bindBanner: calls stop, then switches autoplay on, and does nothing
   * while the banner is null.
   */
  protected void startBanner() {
    if (banner != null) {
      banner.stop();
      banner.setAutoPlay(true);
    }
  }

  private void onBannerPageSelected(int position) {
    // A page that changes while the banner is hidden or scrolled away pauses the carousel and is
    // not reported as shown.
    if (!isBannerVisible()) {
      banner.pause();
      return;
    }
    IndexAdDetailBean bean = bannerAds.get(position);
    if (bean != null) {
      // The current ad is set first so that reportShow reports the page that was just selected.
      indexAdManager.setCurrent(bean);
      indexAdManager.reportShow(getActivity());
    }
  }

  private void onBannerClick(Activity activity, int position) {
    // Uses the same position index as the page-select handler, so this list must match the images
    // given to the banner.
    IndexAdDetailBean bean = bannerAds.get(position);
    Logger.logDebug("test_banner", "bean:" + bean);
    if (bean != null) {
      indexAdManager.handleClick(activity, bean);
      indexAdManager.reportClick(getActivity());
    }
  }

  /**
   * 判断Banner是否可见
   *
   * @return true 如果可见
   */
  private boolean isBannerVisible() {
    // isShown also requires every ancestor to be visible and the view to be attached to a window.
    boolean visiable = banner.isShown();

    // 获取Banner控件可见的区域
    boolean visibleRect = banner.getGlobalVisibleRect(new Rect());

    // Both checks are needed: a banner can be visible in the hierarchy yet clipped entirely off
    // screen, and getGlobalVisibleRect then returns false.
    return visiable && visibleRect;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.imgHomeAvatar || id == R.id.tvHomeLoginState) { // 未登录处理
      // After the login check, updateLoggedInState runs as the callback so the header and card
      // redraw.
      LoginChecker.checkLogin(getContext(), this::updateLoggedInState);
    } else if (id == R.id.rlHomeCardWrapper) { // 会员卡片
      openVipPayment();
    } else if (id == R.id.imgHomeMonster) {
      showUserInfoDialog();
    } else if (id == R.id.imgGiftList) {
      if (giftList != null) {
        String clickUrl = giftList.getClickUrl();
        if (!StringUtils2.isEmpty(clickUrl)) {
          ActivityNavigator.openUrl(getContext(), clickUrl);
        }
      }
    } else if (id == R.id.tvWidgetMore || id == R.id.imgWidgetMoreArrow) { // 跳转到工具组
      // Assumes the host is TabMainActivity and switches its pager to page index 1.
      TabMainActivity hostActivity = ((TabMainActivity) getHostActivity());
      hostActivity.getViewPager().setCurrentItem(1);
      SelectionTabFragment fmTool = (SelectionTabFragment) hostActivity.getPagerAdapter().getItem(1);
    } else if (id == R.id.iv_show_fuc) {
      // The click is reported to monitoring before the manager handles it; the manager call still
      // needs a loaded config.
      MonitorManager.INSTANCE.getInstance()
          .report(getHostActivity(), new MonitorData.Builder().setEventName("home_float_click").build());
      FloatViewConfigBean floatConfig = FloatViewManager.INSTANCE.getInstance().getConfig();
      if (floatConfig != null) {
        FloatViewManager.INSTANCE.getInstance().onFloatClick(floatConfig.getFloatView(), requireActivity());
      }
    } else if (id == R.id.iv_close) {
      // Hidden only until the next bindFloatView call finds a config with show enabled.
      funContainer.setVisibility(View.GONE);
    }
  }


  /**
   * Counts taps on the monster image. The fifth tap opens a diagnostics dialog showing build
   * details, device id, MAC, channel and user id. Auto-reset is turned on once the counter is
   * built.
   */
  private void showUserInfoDialog() {
    if (userInfoDialog == null) {
      // 友盟的设备号及设备mac信息
      userInfoDialog = new ClickCounter().setThreshold(5)
          .setListener(new ClickCounter.ClickCountListener() {
            @Override
            public void onThreshold(ClickCounter builder, int position, int which) {
              // The displayed text and the clipboard copy hold the same device id and MAC; the
              // copy is a small JSON object.
              String udid = "友盟 device id：" + UmengMessageDeviceConfig.getDeviceId(getHostActivity())
                  + "\n友盟 mac：" + UmengMessageDeviceConfig.getMac(getHostActivity());
              String clipboardUdid = "{\"device_id\": \"" + UmengMessageDeviceConfig.getDeviceId(getHostActivity())
                  + "\", \"mac\": \"" + UmengMessageDeviceConfig.getMac(getHostActivity()) + "\"}";
              String channel = "渠道：" + WalleChannelReader.getChannel(getActivity());
              NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
              // When no user is logged in, the uid is replaced by the logged-out label.
              String userId = (userInfo != null) ? userInfo.getUid() : "未登录";
              String info = ""
                  + "包类型：" + "release"
                  + "\n服务器：" + "正式服"
                  + "\n版本号：" + "537000" + "(" + "5.3.7" + ")"
                  + "\n" + udid
                  + "\n" + channel
                  + "\n" + "用户id: " + userId;
              // The dialog cannot be cancelled by back or outside taps, so it closes only through
              // one of its two buttons.
              AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.ELFAlertDialog).setMessage(info)
                  .setCancelable(false)
                  .setPositiveButton("好的", (d, w) -> d.dismiss())
                  .setNegativeButton("复制友盟信息", (d, w) -> {
                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                    ClipboardManager cm = (ClipboardManager) getSystemService("clipboard");
                    ClipData mClipData = ClipData.newPlainText("umeng", clipboardUdid);
                    cm.setPrimaryClip(mClipData);
                    d.dismiss();
                  })
                  .create();
              dialog.show();
            }

            @Override
            public void onCount(ClickCounter builder, int position, int which) {
              // ignore
            }
          });
      userInfoDialog.setAutoReset(true);
    }
    userInfoDialog.click();
  }

  /**
   * The extra labels which entry opened the payment screen; overridePendingTransition(0, 0) turns
   * off the transition animation.
   */
  private void openVipPayment() {
    Intent intent = new Intent(getContext(), MembershipPaymentActivity.class);
    intent.putExtra("mVipFunctionName", "主页 VIP 卡片开通 VIP");
    IntentUtils.startActivity(getContext(), intent);
    getActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the carousel while the fragment is paused; onResume starts it again only when the page
    // is visible to the user.
    if (banner != null) {
      banner.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // 检查VIP状态
    if (isVisibleToUser()) {
      if (banner != null) {
        banner.start();
      }
      // A non-null wrapper means the header views have been found, so updateLoggedInState can
      // touch them.
      if (vipAvatarWrapper != null) {
        updateLoggedInState();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposed once, when the fragment is destroyed.
    disposables.dispose();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint can arrive before the view exists; the wrapper check keeps updateLoggedInState from
    // running until the header is bound.
    if (isVisibleToUser && vipAvatarWrapper != null) {
      updateLoggedInState();
    }
  }
}
