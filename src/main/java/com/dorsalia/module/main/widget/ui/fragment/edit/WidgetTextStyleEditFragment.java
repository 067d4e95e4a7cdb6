/*
 * Builds a three-tab text style editor for a TextSticker, with font, colour and shadow pages. The
 * fragment is itself the colour, alignment and font callback. Colour and alignment edits therefore
 * go straight into the sticker, while a chosen font is forwarded to the FontSelectListener set
 * with setFontApplier. initView calls initData, which returns without building tabs when no
 * sticker is set, so setSticker has to come first for the pages to appear.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.callback.font.AlignedTextCallback;
import com.dorsalia.module.main.callback.font.FontSelectListener;
import com.dorsalia.module.main.callback.font.ThemeFontCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.listener.RefreshCallback;
import com.dorsalia.module.main.utils.ColorUtils2;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class WidgetTextStyleEditFragment extends BaseLazyFragment implements View.OnClickListener,
    StickerColorEditFragment.ColorChangeListener, AlignedTextCallback, ThemeFontCallback {
  private List<Fragment> fragments;

  private NoScrollViewPager viewPager;

  private SlidingTabLayout tabLayout;

  private List<String> titles;

  private TextSticker sticker;

  private FontSelectListener fontSelectListener;

  private RefreshCallback callback;

  private LinearLayout ll_body;

  @Override
  protected int getLayoutId() {
    return R.layout.widget_text_style_edit_dialog;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    ll_body = getRootView().findViewById(R.id.ll_body);
    viewPager = getRootView().findViewById(R.id.viewpager);
    tabLayout = getRootView().findViewById(R.id.tablayout);
    viewPager.setScroll(false);
    initData();
  }

  @Override
  public void onAlphaChanged(int alpha) {
    if (sticker != null) {
      sticker.setTextColor(
          ColorUtils2.INSTANCE.replaceHexAlpha(sticker.getTextColor(), alpha));
    }
  }

  @Override
  public void onColorChanged(String color) {
    if (sticker != null) {
      sticker.setTextColor(color);
    }
  }

  @Override
  protected void initData() {
    if (sticker == null) {
      return;
    }
    titles = new ArrayList<>();
    fragments = new ArrayList<>();
    StickerColorEditFragment textColorFragment = new StickerColorEditFragment();
    DiyWidgetAlignmentStyleFragment alignmentFragment =
        DiyWidgetAlignmentStyleFragment.newInstance();
    StickerShadowEditFragment shadow = new StickerShadowEditFragment();
    textColorFragment.setColor(sticker.getTextColor());
    textColorFragment.setListener(this);
    alignmentFragment.setAlignmentCallback(this);
    // Seeds the shadow page from the sticker's current shadow values, and its listener writes each
    // change back into the same sticker.
    shadow.setShadowParams(sticker.getShadowAngle(), sticker.getShadowRadius(),
        sticker.getShadowDistance(), sticker.getShadowColor());
    shadow.setListener(new StickerShadowEditFragment.ShadowChangeListener() {
      @Override
      public void onAlphaChanged(int alpha) {
        sticker.setShadowColor(
            ColorUtils2.INSTANCE.replaceHexAlpha(sticker.getShadowColor(), alpha));
      }

      @Override
      public void onRadiusChanged(int radius) {
        sticker.setShadowRadius(radius);
      }

      @Override
      public void onDistanceChanged(int distance) {
        sticker.setShadowDistance(distance);
      }

      @Override
      public void onColorChanged(String color) {
        sticker.setShadowColor(color);
      }

      @Override
      public void onDirectionChanged(int direction) {
        sticker.setShadowAngle(direction);
      }
    });
    // The font page receives the sticker and gets this fragment as both style editor and font
    // listener, so a font it picks comes back through onThemeFontChosen.
    TextFontEditFragment TextFontEditFragment = new TextFontEditFragment();
    TextFontEditFragment.setTextSticker(sticker);
    TextFontEditFragment.setTextStyleEditor(this);
    TextFontEditFragment.setFontSelectListener(this);
    fragments.add(TextFontEditFragment);
    fragments.add(textColorFragment);
    fragments.add(shadow);
    //显示不同的样式====================
    titles.add("字体");
    titles.add("颜色");
    titles.add("阴影");
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
    tabLayout.setViewPager(viewPager);
  }

  @Override
  public void onClick(View view) {

  }

  public RefreshCallback getAlignmentCallback() {
    return this.callback;
  }

  public void setAlignmentCallback(RefreshCallback callback) {
    this.callback = callback;
  }

  public WidgetTextStyleEditFragment setSticker(TextSticker sticker) {
    this.sticker = sticker;
    return this;
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.logInfo("test_widget_dialog:", "pause");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.logInfo("test_widget_dialog:", "resume");
    // ll_body is bound in initView and made visible again on each resume.
    ll_body.setVisibility(View.VISIBLE);
  }

  public void setFontApplier(FontSelectListener listener) {
    this.fontSelectListener = listener;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onThemeFontChosen(ThemeFontBean font) {
    // Forwards with no null check, so setFontApplier must be called before any font is chosen.
    fontSelectListener.onFontSelected(font);
  }


  @Override
  public void setAlignedText(Layout.Alignment alignment, String style) {
    // Only the alignment is applied to the sticker.
    if (sticker != null) {
      sticker.setAlignment(alignment);
    }
  }
}
