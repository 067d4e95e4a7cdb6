/*
 * Lays children out as a RelativeLayout whose sizes and margins can come from percentage
 * attributes, by delegating to the androidx PercentLayoutHelper. Inflated children get
 * PercentLayoutParams, which carry the parsed percentage info. Each measure pass first rewrites
 * the children's params from that info against this layout's measure spec. Layout then restores
 * the original values, so the next pass scales from the XML values rather than from already
 * adjusted ones.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;

public class PercentRelativeLayout extends RelativeLayout {
  /**
   * Bound to this layout, so it can walk its children. It is shared by onMeasure and onLayout,
   * which must run in that order for each pass.
   */
  private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

  public PercentRelativeLayout(Context context) {
    super(context);
  }

  public PercentRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public PercentLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new PercentLayoutParams(getContext(), attrs);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Restoring after super.onLayout means the adjusted sizes are used for this layout only.
    layoutHelper.restoreOriginalParams();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    layoutHelper.handleMeasure(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The helper asks for a second pass when a child measured with the adjusted params needs more
    // room than it was given.
    if (layoutHelper.shouldMeasureAgain()) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public static class PercentLayoutParams extends RelativeLayout.LayoutParams
      implements PercentLayoutHelper.PercentLayoutParamsHolder {
    private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

    public PercentLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
      // Parses the percentage attributes of this child once, at inflation.
      layoutInfo = PercentLayoutHelper.createLayoutInfo(c, attrs);
    }

    @Override
    public PercentLayoutHelper.PercentLayoutInfo getPercentInfo() {
      return layoutInfo;
    }

    @Override
    protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
      // Reads width and height through the helper rather than the default, which requires both
      // attributes to be present.
      PercentLayoutHelper.fetchBaseAttributes(this, a, widthAttr, heightAttr);
    }
  }
}
