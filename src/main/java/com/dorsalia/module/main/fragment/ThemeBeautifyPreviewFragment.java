/*
 * Fills a two-sided flip card, inherited from FlipCardFragment, with wallpaper previews: side 0
 * uses the qq views and side 1 uses the wechat views. newInstance stores two sizes and two
 * wallpaper paths in the arguments. initViews reads them back, binds the inherited card fields,
 * loads the previews and backgrounds, and records the change button's top. The public setters act
 * on whichever side currentSide marks. The host activity is cast to PreviewCallback and told about
 * refreshes, about taps at or below the button top, and about finished flips.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.CommonUtils;

public class ThemeBeautifyPreviewFragment extends FlipCardFragment {

  private LinearLayout buttonContainer;
  private TextView qqChangeText, wechatChangeText;
  private ImageView qqPreview, wechatPreview;
  private float buttonTop;
  private String qqWallpaperPath, wechatWallpaperPath;
  ImageView qqBgView;
  ImageView wechatBgView;

  /**
   * containerWidth is stored under the key FragmentHeight, and initViews reads that same key, so
   * the two must change together.
   */
  public static ThemeBeautifyPreviewFragment newInstance(int containerWidth, int cardMarginDp, String qqWallpaperPath, String wechatWallpaperPath) {
    ThemeBeautifyPreviewFragment themeBeautifyPreviewFragment = new ThemeBeautifyPreviewFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("FragmentHeight", containerWidth);
    bundle.putInt("TagMargin", cardMarginDp);
    bundle.putString("QQWallpaperPath", qqWallpaperPath);
    bundle.putString("WechatWallpaperPath", wechatWallpaperPath);
    themeBeautifyPreviewFragment.setArguments(bundle);
    return themeBeautifyPreviewFragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.theme_beautify_preview_fragment;
  }

  @Override
  protected void initViews(Bundle bundle) {
    // Each pair holds the selected image and then the unselected image for one card's tag.
    frontImageIds = new int[]{R.drawable.tag_qq_selected, R.drawable.tag_qq_unselected};
    backImageIds = new int[]{R.drawable.tag_wechat_selected, R.drawable.tag_wechat_unselected};
    if (getArguments() != null) {
      containerWidth = getArguments().getInt("FragmentHeight");
      cardMarginDp = getArguments().getInt("TagMargin");

      qqWallpaperPath = getArguments().getString("QQWallpaperPath");
      wechatWallpaperPath = getArguments().getString("WechatWallpaperPath");
    }
    previewLayout = findChildView(R.id.previewThemeBeautifyLayoutParent);
    frontCard = findChildView(R.id.cardViewQQ);
    backCard = findChildView(R.id.cardViewWechat);
    frontImage = findChildView(R.id.imgTagQQ);
    backImage = findChildView(R.id.imgTagWechat);
    qqBgView = findChildView(R.id.imgBeautifyQQBg);
    wechatBgView = findChildView(R.id.imgBeautifyWechatBg);
    qqPreview = findChildView(R.id.imgBeautifyQQ);
    wechatPreview = findChildView(R.id.imgBeautifyWechat);
    buttonContainer = findChildView(R.id.llBtnChangeQQPic);
    qqChangeText = findChildView(R.id.tvThemeBeautifyChangeQQPic);
    wechatChangeText = findChildView(R.id.tvThemeBeautifyChangeWechatPic);

    // 初始化预览壁纸与切换按钮的文字显示
    if (qqWallpaperPath != null && !StringUtils2.isBlank(qqWallpaperPath)) {
      GlideImageLoader.loadUrl(getContext(), qqWallpaperPath, qqPreview);
      qqChangeText.setText(R.string.wallpaper_change);
    } else {
      qqChangeText.setText(R.string.wallpaper_set);
    }

    if (wechatWallpaperPath != null && !StringUtils2.isBlank(wechatWallpaperPath)) {
      GlideImageLoader.loadUrl(getContext(), wechatWallpaperPath, wechatPreview);
      wechatChangeText.setText(R.string.wallpaper_change);
    } else {
      wechatChangeText.setText(R.string.wallpaper_set);
    }
    // The host activity must implement PreviewCallback, or this cast throws. A null activity skips
    // the call.
    PreviewCallback callback = (PreviewCallback) getActivity();
    if (callback != null) {
      callback.onWallpaperStateRefresh();
    }

    // 设置微信预览壁纸的透明度为50%
    wechatPreview.setImageAlpha(127);

    boolean isLongScreen = CommonUtils.isLongScreen(getContext());
    // Long screens use a card ratio of 2.0 and the long background images. All other screens use
    // 1.77.
    cardRatio = isLongScreen ? 2.0f : 1.77f;
    if (qqBgView != null && wechatBgView != null) {
      if (isLongScreen) {
        GlideImageLoader.loadResource(getContext(), R.drawable.theme_beautify_qq_long_bg, qqBgView);
        GlideImageLoader.loadResource(getContext(), R.drawable.theme_beautify_wechat_long_bg, wechatBgView);
      } else {
        GlideImageLoader.loadResource(getContext(), R.drawable.theme_beautify_qq_bg, qqBgView);
        GlideImageLoader.loadResource(getContext(), R.drawable.theme_beautify_wechat_bg, wechatBgView);
      }
    }

    // Updated on every layout pass. Until the first pass buttonTop is 0, so onFrontTapped lets
    // every tap through.
    buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      buttonTop = buttonContainer.getTop();
    });
  }

  public void setChangeButtonText(String string) {
    switch (currentSide) {
      case 0:
        qqChangeText.setText(string);
        break;
      case 1:
        wechatChangeText.setText(string);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onFrontTapped() {
    // Only touches at or below the button container's top notify the host. Taps above it do
    // nothing here.
    if (getTouchY() >= buttonTop) {
      PreviewCallback callback = (PreviewCallback) getActivity();
      if (callback != null) {
        callback.onPreviewSwiped();
      }
    }
  }

  /**
   * Loads the new path into the preview of the side now showing. Values other than 0 and 1 are
   * ignored.
   */
  public void setPreviewWallpaper(String path) {
    switch (currentSide) {
      case 0:
        GlideImageLoader.loadUrl(getContext(), path, qqPreview);
        break;
      case 1:
        GlideImageLoader.loadUrl(getContext(), path, wechatPreview);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onFlipFinished() {
    PreviewCallback callback = (PreviewCallback) getActivity();
    if (callback != null) {
      callback.onTabSelected(currentSide);
    }
  }

  /**
   * Maps a fraction from 0 to 1 to image alpha as 255 × alpha, truncated. For example, 0.5 gives
   * 127 and 1 gives 255. Sides other than 0 and 1 are ignored.
   */
  public void setPreviewAlpha(float alpha) {
    switch (currentSide) {
      case 0:
        qqPreview.setImageAlpha((int) (255 * alpha));
        Logger.logInfo("test_alpha", "QQ preview wallpaper alpha => " + alpha);
        break;
      case 1:
        wechatPreview.setImageAlpha((int) (255 * alpha));
        Logger.logInfo("test_alpha", "Wechat preview wallpaper alpha => " + alpha);
        break;
      default:
        break;
    }
  }

  public interface PreviewCallback {
    /**
     * 触摸位置不高于切换按钮区域顶部时的回调
     */
    void onPreviewSwiped();

    /**
     * 按钮切换刷新时的回调
     */
    void onWallpaperStateRefresh();

    /**
     * tab选项卡切换时的回调
     */
    void onTabSelected(int selectedIndex);
  }

}
