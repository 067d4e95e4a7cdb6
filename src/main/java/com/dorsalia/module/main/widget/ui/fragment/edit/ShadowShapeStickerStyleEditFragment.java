/*
 * Builds a tabbed editor for a ShapeShadowSticker, where each page is a child fragment whose
 * listener writes the edited value straight back into the sticker. setSticker must be called
 * before the view is created, because initData, run from onViewCreated, reads the sticker's
 * current colours and shadow and outline values to seed the pages. A ProgressLineSticker gets one
 * extra page for its progress colour. The fragments list and the titles list are built in matching
 * order and handed together to TabPagerAdapter.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.utils.ColorUtils2;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker;

import java.util.ArrayList;
import java.util.List;

public class ShadowShapeStickerStyleEditFragment extends BaseLazyFragment {
  private List<Fragment> fragments;

  private NoScrollViewPager viewPager;

  private SlidingTabLayout tabLayout;

  private List<String> titles;

  /**
   * Set through setSticker; initData dereferences it with no null check.
   */
  private ShapeShadowSticker sticker;

  @Override
  protected int getLayoutId() {
    return R.layout.widget_progress_style_edit_dialog;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    LinearLayout llBody = getRootView().findViewById(R.id.llBody);
    ImageView imgEditBtn = getRootView().findViewById(R.id.imgEditBtn);
    viewPager = getRootView().findViewById(R.id.viewpager);
    tabLayout = getRootView().findViewById(R.id.tablayout);
  }

  @Override
  protected void initData() {
    titles = new ArrayList<>();
    fragments = new ArrayList<>();
    ShadowShapeSizeFragment sizeFragment = ShadowShapeSizeFragment.newInstance();
    sizeFragment.setShapeSticker(sticker);
    // A colour change replaces the whole colour string, while an alpha change keeps the hue and
    // swaps only the alpha part of the hex colour through replaceHexAlpha.
    StickerColorEditFragment shapeColorFragment = new StickerColorEditFragment();
    shapeColorFragment.setColor(sticker.getShapeColor());
    shapeColorFragment.setListener(new StickerColorEditFragment.ColorChangeListener() {
      @Override
      public void onAlphaChanged(int alpha) {
        sticker.setShapeColor(
            ColorUtils2.INSTANCE.replaceHexAlpha(sticker.getShapeColor(), alpha));
      }

      @Override
      public void onColorChanged(String color) {
        sticker.setShapeColor(color);
      }
    });
    // The glow page is a StickerShadowEditFragment in glow mode bound to the sticker's outline
    // values, while shadowParams is the same page type bound to its shadow values.
    StickerShadowEditFragment glowParams = new StickerShadowEditFragment();
    glowParams.setGlowMode(true);
    StickerShadowEditFragment shadowParams = new StickerShadowEditFragment();
    shadowParams.setShadowParams(sticker.getShadowAngle(), sticker.getShadowDistance(),
        sticker.getShadowRadius(), sticker.getShadowColor());
    shadowParams.setListener(new StickerShadowEditFragment.ShadowChangeListener() {
      @Override
      public void onAlphaChanged(int alpha) {
        sticker.setShadowColor(ColorUtils2.INSTANCE.replaceHexAlpha(sticker.getShadowColor(),
            alpha));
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
    // Arguments go in angle, distance, radius, colour order, the same as for the shadow page
    // above.
    glowParams.setShadowParams(sticker.getOutlineAngle(), sticker.getOutlineDistance(),
        sticker.getOutlineRadius(), sticker.getOutlineColor());
    glowParams.setListener(new StickerShadowEditFragment.ShadowChangeListener() {
      @Override
      public void onAlphaChanged(int alpha) {
        sticker.setOutlineColor(ColorUtils2.INSTANCE.replaceHexAlpha(sticker.getOutlineColor(),
            alpha));
      }

      @Override
      public void onRadiusChanged(int radius) {
        sticker.setOutlineRadius(radius);
      }

      @Override
      public void onDistanceChanged(int distance) {
        sticker.setOutlineDistance(distance);
      }

      @Override
      public void onColorChanged(String color) {
        sticker.setOutlineColor(color);
      }

      @Override
      public void onDirectionChanged(int direction) {
        sticker.setOutlineAngle(direction);
      }
    });
    //显示不同样式------------------
    fragments.add(sizeFragment);
    // The front colour page is added right after the size page, and only for progress-line
    // stickers, matching the 前景色 title added below.
    if (sticker instanceof ProgressLineSticker) {
      StickerColorEditFragment frontColorFragment = new StickerColorEditFragment();
      frontColorFragment.setColor(((ProgressLineSticker) sticker).getProgressColor());
      frontColorFragment.setListener(new StickerColorEditFragment.ColorChangeListener() {
        @Override
        public void onAlphaChanged(int alpha) {
          ((ProgressLineSticker) sticker).setProgressColor(ColorUtils2.INSTANCE.replaceHexAlpha(
              ((ProgressLineSticker) sticker).getProgressColor(), alpha));
        }

        @Override
        public void onColorChanged(String color) {
          ((ProgressLineSticker) sticker).setProgressColor(color);
        }
      });
      fragments.add(frontColorFragment);
    }
    fragments.add(shapeColorFragment);
    fragments.add(glowParams);
    fragments.add(shadowParams);
    //显示不同样式------------------
    titles.add("大小");
    // Titles must line up with fragments. Progress stickers get 大小, 前景色, 背景色, 光晕, 阴影 (five pages)
    // and others get 大小, 颜色, 光晕, 阴影 (four), so the shape colour page is titled 背景色 or 颜色 to match.
    if (sticker instanceof ProgressLineSticker) {
      titles.add("前景色");
      titles.add("背景色");
    } else {
      titles.add("颜色");
    }
    titles.add("光晕");
    titles.add("阴影");
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
    tabLayout.setViewPager(viewPager);
    viewPager.setScroll(false);
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public ShadowShapeStickerStyleEditFragment setSticker(ShapeShadowSticker sticker) {
    this.sticker = sticker;
    return this;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The pages are built from here, so the sticker has to be set before the view is created.
    initData();
  }
}
