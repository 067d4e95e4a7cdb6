/*
 * A FrameLayout that keeps an aspect ratio. One side, width by default, comes from the parent's
 * measure spec, and the other is that side times the proportion, forced to an exact size. The
 * proportion is parsed once from attributes, either as "a:b" or as a decimal number, and defaults
 * to 1. Every child added with layout params is set to match_parent, so children fill the
 * proportioned box.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsalia.module.main.R;

/**
 * 可更具属性提供的比例更改当前View的宽高比的Layout
 */

public class ProportionLayout extends FrameLayout {
  /**
   * Multiplier applied to the base side. For example, "4:3" gives 1.333, so a width of 300 yields
   * a height of 400.
   */
  private float proportion = 1f;
  //  当前布局设置为主的是宽还是高，true为宽，false为高,默认以宽为主
  //  布局的宽高由布局内容以及父布局的约束决定。因此，这里把一方设置为主，其安装比例计算后
  //  得出另一方的尺寸
  private boolean baseWidth = true;

  public ProportionLayout(Context context) {
    super(context);
    parseAttributes(context, null);
  }

  public ProportionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  public ProportionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    parseAttributes(context, attrs);
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionLayout);
      if (typedArray != null) {
        baseWidth = typedArray.getBoolean(R.styleable.ProportionLayout_isBaseWidth, baseWidth);
        String proportionString = typedArray.getString(R.styleable.ProportionLayout_proportion);
        if (proportionString != null) {
          if (proportionString.contains(":")) {
            String[] proStrSplit = proportionString.split(":");
            // A value such as "1:2:3" splits into three parts and is ignored.
            if (proStrSplit.length == 2) {
              proStrSplit[0] = proStrSplit[0].trim();
              proStrSplit[1] = proStrSplit[1].trim();
              if (TextUtils.isDigitsOnly(proStrSplit[0]) && TextUtils.isDigitsOnly(proStrSplit[1])) {
                int pro1Int = Integer.parseInt(proStrSplit[0]);
                int pro2Int = Integer.parseInt(proStrSplit[1]);
                // A ratio with a zero side, such as "0:3", leaves the proportion unchanged.
                if (pro1Int > 0 && pro2Int > 0) {
                  float pro1 = pro1Int * 1.0f;
                  proportion = pro1 / pro2Int;
                }
              }
            }
          } else {
            // A decimal that fails to parse keeps the previous proportion.
            try {
              proportion = Float.parseFloat(proportionString);
            } catch (Exception ignored) {
            }
          }
        }
        typedArray.recycle();
      }
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Params are forced to match_parent so every child takes the full computed size. A null params
    // object is passed through unchanged.
    if (null != params) {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    super.addView(child, index, params);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    // The base side keeps the parent's mode and size. Only the derived side becomes EXACTLY.
    if (baseWidth) {
      // 以宽为主：高 = 宽 × 比例，高固定为该值
      heightMode = MeasureSpec.EXACTLY;
      // The cast truncates. For example, a width of 100 with a proportion of 0.333 gives a height
      // of 33.
      height = (int) (width * proportion);
    } else {
      widthMode = MeasureSpec.EXACTLY;
      // Height-based mode: for example, a height of 200 with a proportion of 1.5 gives a width of
      // 300.
      width = (int) (height * proportion);
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode),
        MeasureSpec.makeMeasureSpec(height, heightMode));
  }
}
