/*
 * Gives a RelativeLayout a fixed child drawing order chosen by a flag, only on platform versions
 * below Lollipop. Each table maps a drawing position to a child index, and the child drawn last
 * ends up on top. Flag 0 draws children 1, 3, 0, 2, so child 2 is on top. Flag 1 draws 0, 2, 1, 3,
 * so child 3 is on top.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewImageRelativeLayout extends RelativeLayout {
  private int topImageFlag = 0;
  private int[] drawOrderFlag0 = {1, 3, 0, 2};
  private int[] drawOrderFlag1 = {0, 2, 1, 3};

  public PreviewImageRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Without this, the framework never calls getChildDrawingOrder.
    setChildrenDrawingOrderEnabled(true);
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    // From Lollipop on, the default order is always used and the flag has no effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return super.getChildDrawingOrder(childCount, i);
    }
    int order;
    switch (topImageFlag) {
      case 0:
        order = drawOrderFlag0[i];
        break;
      case 1:
        order = drawOrderFlag1[i];
        break;
      // Any flag other than 0 or 1 falls back to the default order.
      default:
        order = super.getChildDrawingOrder(childCount, i);
        break;
    }
    return order;
  }

  /**
   * Only stored; the new order applies from the next draw pass.
   */
  public void setTopImageFlag(int topImageFlag) {
    this.topImageFlag = topImageFlag;
  }
}
