/*
 * Displays a custom view in a transparent, focusable popup whose bubble frame opens toward an
 * anchor view. setupContent must run before show. It computes the screen position and which sides
 * of the anchor to use, wraps the view in a FitPopupWindowLayout configured with those sides and
 * an arrow offset, and installs that as the content. show then places the window at the stored
 * location, and a tap anywhere on the frame dismisses it.
 */
package com.dorsalia.module.main.view.fitPopubWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsalia.module.main.R;

public class FitPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    // Side codes understood by FitPopupWindowLayout
    private static final int SIDE_LEFT = 3;
    private static final int SIDE_RIGHT = 2;
    private static final int SIDE_TOP = 1;
    private static final int SIDE_BOTTOM = 4;

    private FitPopupWindowLayout contentLayout;
    private Activity activity;
    private View anchorView;
    private int[] location;

    private int horizontalSide;
    private int verticalSide;

    private int anchorX;
    /**
     * This width is used for centring and for choosing a side. A value of zero or less passed to
     * the constructor is replaced by the content's measured width in computeLocation.
     */
    private int contentWidth;

    public FitPopupWindow(Activity activity, int width, int height) {
        this.contentWidth = width;
        init(activity, width, height);
    }

    private int getHorizontalSide() {
        return horizontalSide;
    }

    private int getVerticalSide() {
        return verticalSide;
    }

    private void init(Activity activity, int width, int height) {
        this.activity = activity;
        this.setWidth(width);
        this.setHeight(height);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);

        setAnimationStyle(R.style.popp_anim);
    }

    private void setHorizontalSide(int side) {
        horizontalSide = side;
    }

    private void setVerticalSide(int side) {
        verticalSide = side;
    }

    /**
     * Measures the content unconstrained and opens the popup above the anchor when less than half
     * the screen height lies below the anchor's bottom edge. For example, a 2000 px screen with
     * the anchor top at 1500 and height 100 leaves 400 px below. With content 300 px tall, y =
     * 1500 - 300 - 50 = 1150. The window is always centred horizontally, e.g. (1080 - 600) / 2 =
     * 240, and anchorX is recorded for clampOffset.
     */
    protected int[] computeLocation(View anchorView, View contentView) {
        int[] pos = new int[2];
        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        int height = anchorView.getHeight();
        int width = anchorView.getWidth();
        boolean toTop;

        anchorX = position[0];
        int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentViewHeight = contentView.getMeasuredHeight();
        contentWidth = contentWidth > 0 ? contentWidth : contentView.getMeasuredWidth();
        int bottomMargin = 0;
        int sy;
        if (screenHeight - position[1] - height < screenHeight / 2) {
            sy = position[1] - contentViewHeight - bottomMargin - 50;
            toTop = true;
        } else {
            sy = position[1] + height + bottomMargin;
            toTop = false;
        }

        // The left side is chosen when the anchor's left edge is closer to the screen's left edge
        // than half the content width.
        boolean toLeft = position[0] < contentWidth/ 2;

        setHorizontalSide(toLeft ? SIDE_LEFT : SIDE_RIGHT);
        setVerticalSide(toTop ? SIDE_TOP : SIDE_BOTTOM);

        pos[0] = (screenWidth - contentWidth) / 2;
        pos[1] = sy;

        return pos;
    }

    /**
     * Derives the arrow offset from the anchorX stored by computeLocation, recomputing it when it
     * is past half the content width. For example, width 600, anchorX 500 and anchor width 100
     * give 600 - 500 - 100 + 50 = 50. The result is written back to anchorX, so a second call
     * starts from the adjusted value.
     */
    public int clampOffset() {
        if (anchorX > contentWidth /2) {
            anchorX = contentWidth - anchorX - anchorView.getWidth() + 50;
        }
        return anchorX;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setupContent(View customView, View anchor) {
        anchorView = anchor;
        location = computeLocation(anchor, customView);

        contentLayout = new FitPopupWindowLayout(activity);
        // The content height leaves a 50 px strip at the bottom, which is the same strip
        // FitPopupWindowLayout reserves for its arrow tab.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getHeight() - 50
        );
        params.bottomMargin = 50;
        customView.setLayoutParams(params);

        contentLayout.setSides(getHorizontalSide(), getVerticalSide(), clampOffset());
        // A view can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        contentLayout.addView(customView);
        setContentView(contentLayout);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    public void show() {
        // This uses location and anchorView, which are set only by setupContent.
        showAtLocation(anchorView, Gravity.TOP | Gravity.END, location[0], location[1]);
        update();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // 设置背景颜色恢复
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
