/*
 * Builds a title bar as a custom layout that holds a centered content area, a square button at the
 * left and right edges and a thin progress line along the bottom, sized to sit under the status
 * bar. Setters show a child and pass icons, labels or values to it, and theme and XML attributes
 * drive the same setters during construction. Measuring adds the part of the status bar that the
 * bar overlaps on screen to the fixed title height, and layout places the children below that
 * offset. After layouts, a posted check reads the screen Y again and requests a new layout if it
 * moved, and a divider line is drawn over the bottom edge.
 */
package com.zalvifen.classic.view;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.zalvifen.classic.instrument.utils.ReflectUtils;
import com.zalvifen.classic.utils.DebugClickDetector;

import java.lang.ref.WeakReference;

/**
 * 通用标题栏组件
 */
public class BaseTitleView extends BasicLayout {
    /**
     * actionBarSize
     */
    private static final int ATTR_ACTION_BAR_SIZE = 0;
    /**
     * titleBottomLineColor
     */
    private static final int ATTR_ACTION_BOTTOM_LINE_COLOR = 1;
    /**
     * Theme attributes read in initView; their positions must match ATTR_ACTION_BAR_SIZE and
     * ATTR_ACTION_BOTTOM_LINE_COLOR, which index the returned TypedArray.
     */
    private static final int[] styleAttrs = new int[]{
            R.attr.actionBarSize,
            R.attr.titleBottomLineColor,
    };
    /**
     * 屏幕坐标缓存
     */
    private final int[] screenLocation = new int[2];
    /**
     * 内容视图容器
     */
    private ViewGroup contentContainer;
    /**
     * 左侧按钮
     */
    private TitleButton leftButton;
    /**
     * 右侧按钮
     */
    private TitleButton rightButton;
    /**
     * 进度条视图
     */
    private ProgressBar progressBar;
    /**
     * 底部分割线
     */
    private Paint dividerPaint;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 标题栏默认高度，该高度为去除了状态栏的高度
     */
    private int titleHeight = -1;
    /**
     * 内容区域顶部偏移
     */
    private int contentTopOffset;
    /**
     * 容器在屏幕上的Y坐标
     */
    private int screenY = 0;
    /**
     * 标识是否正在等待检查屏幕位置
     */
    private boolean layoutPending = false;
    /**
     * 是否显示分割线
     */
    private boolean showDivider = true;
    /**
     * debug点击事件探测器
     */
    private DebugClickDetector debugClickDetector = null;
    /**
     * Mirrors the detector's enabled state; CenteredContentLayout checks it before counting a
     * touch, and setTitleDebugClickEnable acts only when the requested value differs from it.
     */
    private boolean debugClickEnabled = false;

    /**
     * Posted from onMeasure while no status bar height is known; it holds the view only weakly, so
     * a queued run does nothing once the view has been collected.
     */
    private static final class RequestLayoutRunnable implements Runnable {
        private final WeakReference<View> viewRef;

        private RequestLayoutRunnable(View targetView) {
            viewRef = new WeakReference<>(targetView);
        }

        @Override
        public void run() {
            View targetView = viewRef.get();
            if (targetView != null) {
                targetView.requestLayout();
            }
        }
    }

    private final class TitleDebugClickListener implements DebugClickDetector.DebugClickListener {
        @Override
        public void onDebugClick(DebugClickDetector detector, int markDown, int markInterval) {
        }

        @Override
        public void onDebugClickEnd(DebugClickDetector detector, int markDown, int markInterval) {
        }
    }

    /**
     * Created on the first measure that lacks a status bar height and reused for every later post.
     */
    private Runnable requestLayoutRunnable;

    public BaseTitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @SuppressWarnings("unused")
    public BaseTitleView(Context context, AttributeSet attrs, @StyleRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Clears the container before inflating into it, so the new layout replaces the old one;
     * CenteredContentLayout positions only its first child anyway.
     */
    public final void setContentView(int layouResId) {
        contentContainer.removeAllViews();
        inflate(getContext(), layouResId, contentContainer);
    }

    /**
     * Same replacement rule as setContentView, with caller-supplied layout params for the single
     * child.
     */
    public void setContent(View contentView, ViewGroup.LayoutParams lp) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, lp);
    }

    public final void setProgressBarVisibility(int visibility) {
        ViewUtils.setVisibilitySafe(progressBar, visibility);
    }

    /**
     * Each progress setter makes the bar visible before passing the value on, so setting any value
     * also reveals it; hiding it again needs setProgressBarVisibility.
     */
    public final void setProgressBarMin(float min) {
        setProgressBarVisibility(View.VISIBLE);
        progressBar.c(min);
    }

    public final void setProgressBarMax(float max) {
        setProgressBarVisibility(View.VISIBLE);
        progressBar.b(max);
    }

    public final void setProgressBarProgress(float progress) {
        setProgressBarVisibility(View.VISIBLE);
        progressBar.a(progress);
    }

    public final void setLeftVisibility(int visibility) {
        ViewUtils.setVisibilitySafe(leftButton, visibility);
    }

    /**
     * The icon and label setters on both sides force the button visible first; a button starts
     * GONE and takes no space until one of these or a visibility setter runs.
     */
    public final void setLeftImageResource(@DrawableRes int imageResId) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setIcon(imageResId);
    }

    public final void setLeftImageDrawable(Drawable drawable) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setIcon(drawable);
    }

    public final void setLeftText(@StringRes int textResId) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setLabel(textResId);
    }

    public final void setLeftText(CharSequence text) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setLabel(text);
    }

    public final void setRightVisibility(int visibility) {
        ViewUtils.setVisibilitySafe(rightButton, visibility);
    }

    public final void setRightImageResource(@DrawableRes int imageResId) {
        setRightVisibility(View.VISIBLE);
        rightButton.setIcon(imageResId);
    }

    public final void setRightImageDrawable(Drawable drawable) {
        setRightVisibility(View.VISIBLE);
        rightButton.setIcon(drawable);
    }

    public final void setRightText(@StringRes int textResId) {
        setRightVisibility(View.VISIBLE);
        rightButton.setLabel(textResId);
    }

    public final void setRightText(CharSequence text) {
        setRightVisibility(View.VISIBLE);
        rightButton.setLabel(text);
    }

    /**
     * Colour setters leave visibility alone, unlike the icon and label setters.
     */
    public final void setRightTextColor(int textColor) {
        rightButton.setLabelColor(textColor);
    }

    public final void setLeftTextColor(int textColor) {
        leftButton.setLabelColor(textColor);

    }

    /**
     * Height of the bar below the status bar, taken from the theme's actionBarSize: 0 when the
     * theme lacks it, and -1 only if no theme TypedArray was obtained. onMeasure adds
     * contentTopOffset on top of it.
     */
    public final int getTitleHeight() {
        return titleHeight;
    }

    /**
     * The detector is built on the first enable with a click count of 10 and kept when disabled,
     * so enabling again reuses it. Disabling before any enable does nothing because the flag
     * already matches, so the null detector is never touched.
     */
    public void setTitleDebugClickEnable(boolean debugClickEnable) {
        if (debugClickEnabled != debugClickEnable) {
            if (debugClickEnable && debugClickDetector == null) {
                debugClickDetector = new DebugClickDetector().setClickCount(10).setListener(new TitleDebugClickListener());
            }

            debugClickDetector.setEnabled(debugClickEnable);
            debugClickEnabled = debugClickEnable;
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        int borderColor = Color.BLACK;
        // A theme without actionBarSize gives a title height of 0, and one without the divider
        // colour keeps black.
        TypedArray ta = getContext().obtainStyledAttributes(styleAttrs);
        if (ta != null) {
            titleHeight = ta.getDimensionPixelOffset(ATTR_ACTION_BAR_SIZE, 0);
            borderColor = ta.getColor(ATTR_ACTION_BOTTOM_LINE_COLOR, borderColor);
        }
        IoUtils.recycle(ta);

        // One-pixel, non-antialiased stroke that draw uses for the bottom divider.
        dividerPaint = new Paint();
        dividerPaint.setColor(borderColor);
        dividerPaint.setAntiAlias(false);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Children are added in the order content, left button, right button, progress bar; later
        // children draw over earlier ones, so the buttons sit above the content and the bar above
        // everything.
        contentContainer = new CenteredContentLayout(context);
        LayoutParams centerContentLp = newDefaultLayoutParams();
        centerContentLp.width = LayoutParams.MATCH_PARENT;
        centerContentLp.height = LayoutParams.MATCH_PARENT;
        addView(contentContainer, centerContentLp);
        //添加左侧按钮
        leftButton = createTitleButton(true);
        //添加右侧按钮
        rightButton = createTitleButton(false);
        //添加进度条
        progressBar = new ProgressBar(context);
        // Transparent track with a black fill, 1.8dp tall and full width, hidden until a progress
        // setter or attribute shows it.
        progressBar.setProgressBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setProgressDrawable(new ColorDrawable(Color.BLACK));
        LayoutParams progressLp = newDefaultLayoutParams();
        progressLp.width = LayoutParams.MATCH_PARENT;
        progressLp.height = AndroidUtils.dpToPx(context, 1.8F);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, progressLp);
        //设置自定义属性
        if (attrs == null || !readStyleAttributes(context, attrs)) {
            //没有自定义属性
            setBackgroundResource(R.drawable.title_bar_bg);
        }
    }

    /**
     * Buttons get full-size params but start GONE; onMeasure and onLayout override their size with
     * a titleHeight square at the left or right edge.
     */
    private TitleButton createTitleButton(boolean isLeftAlign) {
        LayoutParams centerContentLp = newDefaultLayoutParams();
        centerContentLp.width = LayoutParams.MATCH_PARENT;
        centerContentLp.height = LayoutParams.MATCH_PARENT;
        TitleButton titleButton = new TitleButton(this, isLeftAlign);
        titleButton.setVisibility(GONE);
        addView(titleButton, centerContentLp);
        return titleButton;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Older inset path: records the top inset as the status bar height and keeps the default
        // fitting behaviour.
        setStatusBarHeight(insets.top);
        return super.fitSystemWindows(insets);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // If reflection yields no Rect, the Rect is rebuilt from the four single-inset getters. super
        // is not called and the insets are returned unchanged, so no padding is applied here.
        Object systemInsets = ReflectUtils.invokeMethod(insets, "getSystemWindowInsets");
        Rect rect = systemInsets instanceof Rect ? (Rect) systemInsets : null;
        if (rect == null) {
            rect = new Rect();
            rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        this.setStatusBarHeight(rect.top);
        return insets;
    }

    /**
     * Only stores the value without requesting layout; it is applied the next time onMeasure runs.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Applies XML attributes through the public setters. The visibility entries for the buttons
     * and the progress bar are read after the icon, label and progress values because those
     * setters force VISIBLE, so an explicit visibility read later wins. The background defaults to
     * title_bar_bg when unset. Returns false only when no TypedArray is obtained, and initView
     * then applies the default background itself.
     */
    private boolean readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (ta != null) {
            int contentLayoutResId = ta.getResourceId(13, 0);
            if (contentLayoutResId != 0) {
                setContentView(contentLayoutResId);
            }
            setBackgroundResource(ta.getResourceId(12, R.drawable.title_bar_bg));
            if (ta.hasValue(1)) {
                setLeftImageDrawable(ta.getDrawable(1));
            }
            if (ta.hasValue(2)) {
                setLeftText(ta.getText(2));
            }
            if (ta.hasValue(8)) {
                setRightImageDrawable(ta.getDrawable(8));
            }
            if (ta.hasValue(9)) {
                setRightText(ta.getText(9));
            }
            if (ta.hasValue(3)) {
                leftButton.setVisibility(ta.getInt(3, leftButton.getVisibility()));
            }
            if (ta.hasValue(10)) {
                rightButton.setVisibility(ta.getInt(10, rightButton.getVisibility()));
            }
            showDivider = ta.getBoolean(11, true);
            if (ta.hasValue(5)) {
                setProgressBarMin(ta.getFloat(5, progressBar.getMin()));
            }
            if (ta.hasValue(4)) {
                setProgressBarMax(ta.getFloat(4, progressBar.getMax()));
            }
            if (ta.hasValue(6)) {
                setProgressBarProgress(ta.getFloat(6, progressBar.getProgress()));
            }
            if (ta.hasValue(7)) {
                progressBar.setVisibility(ta.getInt(7, progressBar.getVisibility()));
            }
            if (ta.hasValue(0)) {
                setTitleDebugClickEnable(ta.getBoolean(0, debugClickEnabled));
            }
            IoUtils.recycle(ta);
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a status bar height arrives, each measure queues another layout pass so the bar is
        // measured again once the insets set it.
        if (statusBarHeight == 0) {
            if (requestLayoutRunnable == null) {
                requestLayoutRunnable = new RequestLayoutRunnable(this);
            }
            post(requestLayoutRunnable);
        }
        // Only the part of the status bar that the bar actually overlaps is added. Example: a 72px
        // status bar and the bar at screen Y 0 give an offset of 72; the bar at Y 100 gives -28,
        // clamped to 0.
        screenY = getLocationYOnScreen();
        contentTopOffset = statusBarHeight - screenY;
        if (contentTopOffset < 0) {
            contentTopOffset = 0;
        }
        int defaultHeight = getTitleHeight();
        int totalHeight = contentTopOffset + defaultHeight;
        // The parent's height spec is replaced with an exact one. Example: offset 72 and
        // titleHeight 144 give 216, whatever the parent asked for.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        // super measures every visible child with the full specs; the buttons and content are then
        // measured again below, replacing those sizes, while the progress bar keeps the size super
        // gave it, full width by 1.8dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // 测量左侧按钮
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        if (leftButton.getVisibility() == VISIBLE) {
            leftButton.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        // 测量右侧按钮
        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        // 测量中间内容
        int childWidth = width - defaultHeight - defaultHeight;
        int contentWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int contentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        contentContainer.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        // 从顶部偏移处开始布局
        t = contentTopOffset;
        int contentHeight = getTitleHeight();
        // 布局左侧按钮
        if (leftButton.getVisibility() == VISIBLE) {
            leftButton.layout(0, t, contentHeight, height);
        }
        // 布局右侧按钮
        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.layout(width - contentHeight, t, width, height);
        }
        // 布局中间内容
        int paddingHorizontal = contentHeight;
        int contentLeft = paddingHorizontal;
        int contentTop = t;
        int contentRight = width - paddingHorizontal;
        contentContainer.layout(contentLeft, contentTop, contentRight, height);

        // 布局进度条
        if (progressBar.getVisibility() == VISIBLE) {
            // The bar sits on the bottom edge across the full width, drawn over the lower part of
            // the buttons and content.
            progressBar.layout(0, height - progressBar.getMeasuredHeight(), width, height);
        }
        //检查容器位置是否有变化
        layoutPending = !layoutPending;
        if (layoutPending) {
            post(screenYCheckRunnable);
        }
    }

    /**
     * 检查在屏幕上的位置是否有改变
     */
    private final Runnable screenYCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Compares against the Y stored by the last measure. A change stores the new Y and
            // requests layout so onMeasure recomputes contentTopOffset; otherwise the flag is
            // cleared and the next layout posts a fresh check.
            int pointYOnScreen = getLocationYOnScreen();
            if (pointYOnScreen != screenY) {
                screenY = pointYOnScreen;
                requestLayout();
            } else {
                layoutPending = false;
            }
        }
    };

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw so the one-pixel divider on the last row sits over the background
        // and every child.
        super.draw(canvas);
        if (showDivider) {
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }

    private int getLocationYOnScreen() {
        // One array is reused for every call instead of being allocated on each measure and check.
        screenLocation[0] = 0;
        screenLocation[1] = 0;
        getLocationOnScreen(screenLocation);
        return screenLocation[1];
    }

    /**
     * Content container: BasicLayout measures it, but it lays out only its first child, centered,
     * and reports touch-downs to the debug detector.
     */
    private class CenteredContentLayout extends BasicLayout {

        public CenteredContentLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only the first finger down of each gesture counts as a click. The field is copied to
            // a local before the null check, and the event is still dispatched normally so the
            // content keeps receiving touches.
            if (debugClickEnabled && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                DebugClickDetector detector = debugClickDetector;
                if (detector != null) {
                    detector.onClick();
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // 仅仅居中显示其中的第一个View
            if (getChildCount() > 0) {
                View targetView = getChildAt(0);
                if (targetView != null) {
                    int w = targetView.getMeasuredWidth();
                    int h = targetView.getMeasuredHeight();
                    // Centered on the container's own size. Example: width 792 and a 300-wide
                    // child give x = 246; a child larger than the container gets a negative offset
                    // and spills out evenly on both sides.
                    int x = (r - l - w) / 2;
                    int y = (b - t - h) / 2;
                    targetView.layout(x, y, x + w, y + h);
                }
            }
        }
    }

    /**
     * 标题栏的按钮点击事件
     */
    public interface TitleButtonClickListener {
        /**
         * 左侧标题按钮点击
         *
         * @param leftButton 左侧标题按钮
         */
        void leftTitleButtonClick(View leftButton);

        /**
         * 右侧标题按钮点击
         *
         * @param rightButton 右侧标题按钮
         */
        void rightTitleButtonClick(View rightButton);
    }
}
