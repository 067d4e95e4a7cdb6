/*
 * Shows one wallpaper full-screen with download, like, share, search and mini-program actions.
 * newInstance packs the picture bean, list position, source type and search cid into the argument
 * bundle, and initView reads them back, binds the views, wires the listeners and registers this
 * fragment for events; onDestroy unregisters it. A download saves the picture with event code 37,
 * and onEventMessage handles that result, possibly showing an ad before the success toast, while
 * every other event goes to the ResultHandler. A like tap goes through WallPaperLikeListener;
 * onValueSelected sends the collect request and onValueReady flips the bean's state, refreshes the
 * icon and broadcasts the change. Tapping the content fades the title bar and the mini-program bar
 * in or out, and the animation end listeners keep viewState in step.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.ad.WallpaperMiniProgramsConfigManager;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.callback.result.IndexedResultCallback;
import com.dorsalia.module.main.callback.result.ResultHandler;
import com.dorsalia.module.main.callback.result.ValueClickListener;
import com.dorsalia.module.main.callback.result.ValueListener;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.ReportManager;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.picture.ui.activity.PicSearchPicActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class WallPaperDetailFragment extends BaseLazyFragment implements View.OnClickListener, ValueListener<NewPictureDetailBean> {
  /**
   * 标题布局和小程序一起显示
   */
  private LinearLayout miniProgramsLayout;
  /**
   * 点赞布局
   */
  private LinearLayout likeLayout;
  /**
   * 搜索布局
   */
  private LinearLayout searchLayout;

  /**
   * 标题布局
   */
  private RelativeLayout titleWrapper;
  /**
   * 点赞图标
   */
  private ImageView likeImage;

  /**
   * 网络请求管理类实例
   */
  private UgcRequestManager picManager;
  /**
   * 图片详情对象
   */
  private NewPictureDetailBean pictureDetail;
  private boolean isCollecting = false;
  /**
   * 图片url
   */
  private String picUrl;
  /**
   * 结果处理器
   */
  private ResultHandler presenter;
  /**
   * 背景透明加深动画
   */
  private Animation backgroundAlphaAddAnim;
  /**
   * 背景透明变浅动画
   */
  private Animation backgroundAlphaSubAnim;
  /**
   * 标题透明加深动画
   */
  private Animation titleAlphaAddAnim;

  /**
   * 背景视图的状态： 隐藏 或 显示
   */
  private static int STATE_HIDDEN = -1;
  /**
   * viewState holds one of these two values. It starts as shown, only the animation end listeners
   * change it, and the content tap reads it to choose the fade direction.
   */
  private static int STATE_SHOWN = 0;
  private int viewState = STATE_SHOWN;

  /**
   * Index of this page taken from the arguments. Its parity sets the perfect-match label, and it
   * is sent as arg1 of the collect event.
   */
  private int position;

  /**
   * Source tag from the arguments. Only "picture_wallpaper_from_perfect_match" changes what the
   * view shows.
   */
  private String fromWhereType;

  /**
   * A value of -1 means no override, so the picture's own cid picks the mini-program config.
   */
  private int searchCid;

  /**
   * Config for the second entry, chosen by cid. While it is null, llMiniProgram gets no click
   * listener.
   */
  private MiniProgramsConfigDetailBean miniProgramBean;

  /**
   * Config for the search entry, taken from getHdFirst.
   */
  private MiniProgramsConfigDetailBean searchMiniProgramBean;


  private TextView titleText;

  private TextView posText;

  /**
   * Acts only for the perfect-match source. Even positions show order 1 and odd positions order 2:
   * position 4 gives 1 and position 7 gives 2. An empty title falls back to the wallpaper title
   * string. It reads pictureDetail, so it is called only after the null check in initView.
   */
  private void updatePerfectMatchViews() {
    if (fromWhereType == null) {
      return;
    }
    if (fromWhereType.equals("picture_wallpaper_from_perfect_match")) {
      posText.setVisibility(View.VISIBLE);
      int order = position % 2 == 0 ? 1 : 2;
      posText.setText(getString(R.string.perfect_match_work_pos, order));

      if (!TextUtils.isEmpty(pictureDetail.getTitle())) {
        titleText.setText(pictureDetail.getTitle());
      } else {
        titleText.setText(getString(R.string.title_wallpaper));
      }
    }
  }

  /**
   * Sends one analytics event whose map value records which entry started the jump.
   */
  private void reportMiniProgramJump(String type) {
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setMapKey("pic_mini_program_jump_from_type");
    builder.setMapValue(type);
    builder.setReportKey("pic_mini_program_jump");
    MonitorTracker.Companion.getInstance().reportToUmeng(
        BaseApplication.getInstance(), builder.build());
  }

  /**
   * Records the download outcome with the wallpaper title as its type. It uses the holding
   * activity as context, while the other reports use the application.
   */
  private void reportDownloadResult(boolean result) {
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setMapKey("key_download_pic_finish_type");
    builder.setMapValue(getResources().getString(R.string.title_wallpaper));
    builder.setMapKey1("key_download_pic_finish_result");
    builder.setMapValue1(result);
    builder.setReportKey("pic_download_finish");
    MonitorTracker.Companion.getInstance().reportToUmeng(getHoldingActivity(), builder.build());
  }

  private void updateLikeIcon(NewPictureDetailBean pictureDetailBean) {
    if (pictureDetailBean.isCollected()) {
      likeImage.setImageResource(R.drawable.icon_wallpaper_liked);
    } else {
      likeImage.setImageResource(R.drawable.icon_wallpaper_like);
    }
  }

  /**
   * Broadcasts the updated bean as event type 359, with this page's position in arg1.
   */
  private void postCollectEvent(NewPictureDetailBean bean) {
    Event event = Event.obtain(359);
    event.data = bean;
    event.arg1 = position;
    EventManager.post(event);
  }

  /**
   * Click type 5 always opens the mini program. Type 7 goes to picture search only when the config
   * version is above 546000: 547000 searches, and 546000 itself opens the mini program. Any other
   * click type does nothing.
   */
  private void handleMiniProgramClick(MiniProgramsConfigDetailBean bean) {
    int clickType = bean.getClick_type();
    switch (clickType) {
      case 5:
        openMiniProgram(bean);
        break;
      case 7:
        // 配置的版本号大于 546000 时走以图搜图，否则打开小程序
        if (546000 < bean.getVersion()) {
          // A null context means no ad is due, so the search starts at once.
          AdDisplayContext showAd = AdPolicyManager.getInstance().showAd("PSP-CLICK", "PSP-CLICK");
          if (showAd != null) {
            getHoldingActivity().showLoading();
            AdShowHelper.showAdDefault(
                getHoldingActivity(),
                showAd,
                new AdResultCallback() {
                  @Override
                  public void onResult(boolean isSuccess) {
                    // The search starts after the ad whatever isSuccess is. Skipping the ad only
                    // clears the loading state and starts no search.
                    getHoldingActivity().dismissLoading();
                    launchSearch();
                  }

                  @Override
                  public void onSkip() {
                    getHoldingActivity().dismissLoading();
                  }
                });
          } else {
            launchSearch();
          }
          // The jump is reported right away, before any ad has finished. The return keeps control
          // from falling through to openMiniProgram.
          reportMiniProgramJump("壁纸-以图搜图");
          return;
        }
        openMiniProgram(bean);
        break;
    }
  }

  private void launchSearch() {
    // The search uses the preview URL, not picUrl.
    PicSearchPicActivity.Companion.launch(getHoldingActivity(), pictureDetail.getWallpaperPreviewUrl());
  }

  /**
   * 保存壁纸对应的图片
   */
  private void saveWallpaperPic() {
    // The loading shown here is dismissed in onEventMessage once event 37 arrives. The file name
    // comes from picUrl and the album name from the app name, and 37 is the code the result comes
    // back under.
    getHoldingActivity().showLoading();
    String picName = getString(R.string.app_name);
    String fileName = ImageUtils.getFileName(picUrl);
    ImageUtils.saveImageToGallery(picUrl, fileName,picName,
        getEventRegistry(), 37);
  }

  /**
   * 创建WallPaperDetailFragment实例
   */
  public static WallPaperDetailFragment newInstance(NewPictureDetailBean bean, int position, String fromWhereType, int searchCid) {
    // The bundle keys must match the ones initView reads. putParcelable requires the bean to be
    // Parcelable.
    WallPaperDetailFragment fragment = new WallPaperDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("pic_detail", bean);
    args.putInt("picture_detail_position", position);
    args.putString("picture_detail_from_where_type", fromWhereType);
    args.putInt("picture_detail_search_cid", searchCid);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pic_wallpaper_detail_fragment;
  }

  /**
   * When getOpenWithPic is set, the URL-encoded original picture string is added to the configured
   * path as "&pic=…". If encoding throws, the path is sent unchanged.
   */
  private void openMiniProgram(MiniProgramsConfigDetailBean bean) {
    reportMiniProgramJump("壁纸");
    String path = bean.getWxPath();
    if (bean.getOpenWithPic()) {
      try {
        String encodeResult = URLEncoder.encode(pictureDetail.getOriginPicString(), "utf-8");
        path += "&pic=" + encodeResult;
      } catch (UnsupportedEncodingException ignore) {
      }
    }
    AdActionLauncher.launchWeChatMiniProgram(bean.getWxAppId(), bean.getWxUserName(), path);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    picManager = UgcRequestManager.getInstance();
    UserManager.getInstance();
    // Registration lets onEventMessage receive the save and collect results; onDestroy undoes it.
    EventManager.register(this);
    RelativeLayout rlContent = (RelativeLayout) findViewSafe(R.id.rl_detail_content);
    titleWrapper = (RelativeLayout) findViewSafe(R.id.rl_title_wrapper);
    miniProgramsLayout = (LinearLayout) findViewSafe(R.id.llWallpaperMiniPrograms);
    ImageView imageView = (ImageView) findViewSafe(R.id.iv_pic_detail);
    ImageView backImage = (ImageView) findViewSafe(R.id.ic_back);
    /*点赞布局*/
    likeLayout = (LinearLayout) findViewSafe(R.id.llLike);
    likeImage = (ImageView) findViewSafe(R.id.imgLike);

    LinearLayout downloadLayout = (LinearLayout) findViewSafe(R.id.llDownload);
    // This view and the share icon below are bound only when the lookup returns a view.
    if (downloadLayout != null) {
      downloadLayout.setOnClickListener(this);
    }

    /*搜索布局*/
    searchLayout = (LinearLayout) findViewSafe(R.id.llSearch);
    ImageView imgSearch = (ImageView) findViewSafe(R.id.imgSearch);
    TextView tvSearch = (TextView) findViewSafe(R.id.tvSearch);

    LinearLayout miniLayout = (LinearLayout) findViewSafe(R.id.llMiniProgram);
    ImageView imgMini = (ImageView) findViewSafe(R.id.imgMiniProgram);
    TextView tvMini = (TextView) findViewSafe(R.id.tvMiniProgram);


    posText = (TextView) findViewSafe(R.id.tv_pos);
    titleText = (TextView) findViewSafe(R.id.tv_title);

    //分享的功能
    ImageView moreFuncImage = (ImageView) findViewSafe(R.id.iv_more_func);
    if (moreFuncImage != null) {
      moreFuncImage.setOnClickListener(this);
    }
    // The share icon's right margin is 30 units scaled to the screen width by
    // ViewUtils.scaleByWidth.
    int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
    ViewGroup.LayoutParams layoutParams = moreFuncImage.getLayoutParams();
    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ViewUtils.scaleByWidth(screenWidth, 30);

    // Without arguments pictureDetail stays null, and the whole image and config block below is
    // skipped.
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      pictureDetail = bundle.getParcelable("pic_detail");
      position = bundle.getInt("picture_detail_position");
      fromWhereType = bundle.getString("picture_detail_from_where_type");
      searchCid = bundle.getInt("picture_detail_search_cid");
    }
    if (pictureDetail != null) {
      // The preview URL is what gets displayed, while picUrl, taken from getPic, is what gets
      // saved.
      GlideImageLoader.loadUrl(getActivity(), pictureDetail.getWallpaperPreviewUrl(), imageView);
      pictureDetail.getSid();
      picUrl = pictureDetail.getPic();
      pictureDetail.getWallpaperPreviewUrl();
      updateLikeIcon(pictureDetail);
      updatePerfectMatchViews();

      searchMiniProgramBean = WallpaperMiniProgramsConfigManager.Companion.getInstance().getHdFirst();
      // The search entry becomes clickable only when its config and all three of its views are
      // present.
      if (searchMiniProgramBean != null && searchLayout != null && imgSearch != null && tvSearch != null) {
        GlideImageLoader.loadAuto(getHoldingActivity(), searchMiniProgramBean.getIcon(), imgSearch);
        tvSearch.setText(searchMiniProgramBean.getTitle());
        searchLayout.setOnClickListener(this);
      }

      // Integer.valueOf throws NumberFormatException on a non-numeric cid. With cid "5", a
      // searchCid of 12 selects config 12, and -1 selects 5.
      int cid = Integer.valueOf(pictureDetail.getCid());
      int realCid = searchCid != -1 ? searchCid : cid;
      miniProgramBean = WallpaperMiniProgramsConfigManager.Companion.getInstance().getItemForPoint(realCid);
      if (miniProgramBean != null && miniLayout != null && imgMini != null && tvMini != null) {
        GlideImageLoader.loadAuto(getHoldingActivity(), miniProgramBean.getIcon(), imgMini);
        tvMini.setText(miniProgramBean.getTitle());
        miniLayout.setOnClickListener(this);
      }
    }
    // The handler gets this fragment as its value listener. It must exist before the like listener
    // is built, and before onEventMessage forwards events to it.
    presenter = new ResultHandler(this);
    // WallPaperLikeListener reports its statistic on each tap, before handling it.
    likeLayout.setOnClickListener(new WallPaperLikeListener(presenter,pictureDetail, 0));
    backImage.setOnClickListener(this);
    rlContent.setOnClickListener(this);

    // The title bar and the mini-program bar fade out with separate animations, but both fade in
    // with the same backgroundAlphaSubAnim.
    backgroundAlphaAddAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.wallpaper_detail_background_alpha_add);
    backgroundAlphaSubAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.wallpaper_detail_background_alpha_subtraction);
    titleAlphaAddAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.wallpaper_detail_background_alpha_title_add);

    titleAlphaAddAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Each fade-out end listener marks the state hidden and hides only its own view.
        viewState = STATE_HIDDEN;
        titleWrapper.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });


    backgroundAlphaAddAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        viewState = STATE_HIDDEN;
        miniProgramsLayout.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    backgroundAlphaSubAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Ending the fade-in restores both bars and marks the state shown.
        viewState = STATE_SHOWN;
        titleWrapper.setVisibility(View.VISIBLE);
        miniProgramsLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    // Event 37 carries the saved file path; a null or empty path means the save failed. Loading is
    // dismissed before any ad, and the ad callbacks dismiss it again.
    if (event.type == 37) {
      String filePath = (String) event.data;
      getHoldingActivity().dismissLoading();
      if (!TextUtils.isEmpty(filePath)) {
        AdDisplayContext showAd = AdPolicyManager.getInstance().showAd(
            "picture_wallpaper", "download_pic_from_wallpaper");
        if (showAd != null) {
          AdShowHelper.showAdByType(
              getActivity(),
              showAd,
              new AdResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                  getHoldingActivity().dismissLoading();
                  // The success toast appears only when the ad reports a result. Skipping the ad
                  // shows no toast.
                  ToastHelper.showDownloadSuccessToast();
                }

                @Override
                public void onSkip() {
                  getHoldingActivity().dismissLoading();
                }
              },
              getHoldingActivity()::setActivityListener
          );
        } else {
          getHoldingActivity().dismissLoading();
          ToastHelper.showDownloadSuccessToast();
        }

        // The success report is sent whether or not an ad was shown.
        reportDownloadResult(true);
      } else {
        Toast.makeText(getActivity(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        reportDownloadResult(false);
      }
    } else {
      // All other events go to the ResultHandler, which is null until initView has run.
      if (presenter != null) {
        presenter.onResponse(event);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.llDownload) {
      // Without storage permission, the code requests it and returns, so the user must tap again
      // after granting it.
      if (!PermissionChecker.checkSdCardPermission(getHoldingActivity(), true)) {
        PermissionChecker.requestStoragePermission(getHoldingActivity());
        return;
      }
      if (pictureDetail == null) {
        return;
      }
      // Two reports go out before saving: a tracked DOWNLOAD event carrying the picture sid and
      // wallpaper work type, and a plain wallpaper_detail_download event.
      MonitorData.Builder trackBuilder = new MonitorData.Builder();
      trackBuilder.setId(String.valueOf(pictureDetail.getSid()));
      trackBuilder.setMapKey("pic_download_type_key");
      trackBuilder.setMapValue(getResources().getString(R.string.title_wallpaper));
      trackBuilder.setReportKey("pic_download");
      trackBuilder.setReportType(MonitorType.DOWNLOAD.toString().toLowerCase());
      trackBuilder.setWorkType(ReportManager.TYPE_WALLPAPER);
      trackBuilder.setAppStartReport(false);
      MonitorTracker.Companion.getInstance()
          .track(getHoldingActivity(), MonitorType.DOWNLOAD, trackBuilder.build());
      MonitorData.Builder reportBuilder = new MonitorData.Builder();
      reportBuilder.setReportKey("wallpaper_detail_download");
      MonitorTracker.Companion.getInstance().reportToUmeng(
          BaseApplication.getInstance(), reportBuilder.build());
      saveWallpaperPic();
    } else if (id == R.id.llSearch) {
      // The click is handled first, and the entry's report is sent afterwards.
      handleMiniProgramClick(searchMiniProgramBean);
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("wallpaper_mini_program_list_jump_from_type");
      builder.setMapValue("搜索高清原图");
      builder.setReportKey("wallpaper_mini_program_func_one_click");
      MonitorTracker.Companion.getInstance().reportToUmeng(
          BaseApplication.getInstance(), builder.build());
    } else if (id == R.id.llMiniProgram) {
      handleMiniProgramClick(miniProgramBean);
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("wallpaper_mini_program_list_jump_from_type");
      builder.setMapValue(miniProgramBean.getTitle());
      builder.setReportKey("wallpaper_mini_program_func_two_click");
      MonitorTracker.Companion.getInstance().reportToUmeng(
          BaseApplication.getInstance(), builder.build());
    } else if (id == R.id.ic_back) {
      getActivity().finish();
    } else if (id == R.id.iv_more_func) {
      SharePopup sharePopup = new SharePopup(getActivity());
      String concatPicUrl = pictureDetail.getPic();
      // The share text is built from getPic and a fixed share page prefix by
      // CommonUtils.buildContentUrl.
      sharePopup.setShareText(CommonUtils.buildContentUrl(concatPicUrl,"http://share.example/h5/html/ssi.html?in="), concatPicUrl);
      ToastHelper.showPopupAtBottom(sharePopup, getActivity());
    } else if (id == R.id.rl_detail_content) {
      // viewState changes only when an animation ends, so a tap during a fade reads the earlier
      // state.
      if (viewState == STATE_HIDDEN) {
        titleWrapper.startAnimation(backgroundAlphaSubAnim);
        miniProgramsLayout.startAnimation(backgroundAlphaSubAnim);
      } else {
        titleWrapper.startAnimation(titleAlphaAddAnim);
        miniProgramsLayout.startAnimation(backgroundAlphaAddAnim);
      }
    }
  }

  @Override
  public void onValueReady(NewPictureDetailBean bean, int type) {
    // Loading is dismissed even when bean is null. Otherwise the bean's collected flag is flipped,
    // the icon updated and the change broadcast.
    getHoldingActivity().dismissLoading();
    if (bean != null) {
      if (bean.isCollected()) {
        bean.cancelCollect();
      } else {
        bean.toCollect();
      }
      updateLikeIcon(bean);
      postCollectEvent(bean);
    }
  }

  @Override
  public void onValueSelected(NewPictureDetailBean bean) {
    // The request always targets pictureDetail's sid and asks for the opposite of its current
    // collected flag. The callback's code comes from presenter.codeFor, applied to the passed
    // bean's state.
    if (this.pictureDetail == null) {
      return;
    }
    if (picManager != null) {
      picManager.collectWork(this.isCollecting, String.valueOf(this.pictureDetail.getSid()), !this.pictureDetail.isCollected(),
              new EventCodedBeanCallback<>(BaseResultBean.class, this.getEventRegistry(), presenter.codeFor(bean.isCollected())));
      // Loading is shown only when the request was actually sent.
      getHoldingActivity().showLoading();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }


  private class WallPaperLikeListener extends ValueClickListener{
    /**
     * initView passes the ResultHandler, the picture bean and index 0 straight through to
     * ValueClickListener.
     */
    public WallPaperLikeListener(@NonNull IndexedResultCallback callback, @NonNull Object target, @NonNull int index) {
      super(callback, target, index);
    }

    @Override
    public void onClick(View v) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setReportKey("wallpaper_detail_like");
      MonitorTracker.Companion.getInstance().reportToUmeng(
          BaseApplication.getInstance(), builder.build());
      super.onClick(v);
    }
  }
}
