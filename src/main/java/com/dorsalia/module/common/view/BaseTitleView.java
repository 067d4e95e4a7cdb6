/*
 * Title bar that lays out a left button, a centred content area and a right button in one row,
 * with an optional thin progress bar along the bottom and a one-pixel divider under everything.
 * Its height is the title height plus a top offset that pads it below the status bar while the
 * view overlaps it; onMeasure derives the offset from the view's screen Y, and onLayout posts a
 * check that triggers a new layout if that Y has moved. Styled attributes can set the content
 * layout, the background, button icons, texts and visibility, progress values and a debug tap
 * counter on the content area.
 */
package com.dorsalia.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.R;

import java.lang.ref.WeakReference;

public class BaseTitleView extends BasicLayout {

  /**
   * Theme attributes read in initView, where index 1 gives the divider colour.
   */
  private static final int[] titleAttrs = {androidx.appcompat.R.attr.actionBarSize, R.attr.titleBottomLineColor};
  /**
   * A reused buffer for getLocationOnScreen, so reading the screen Y allocates nothing.
   */
  private final int[] screenLocation = new int[2];
  /**
   * Posted from onLayout: if the screen Y differs from the value stored by the last measure, it
   * stores the new Y and requests layout so that onMeasure recomputes the offset; otherwise it
   * clears layoutScheduled.
   */
  private final Runnable locationChecker = new Runnable() {
    @Override
    public void run() {
      int y = getLocationYOnScreen();
      if (y != screenY) {
        screenY = y;
        requestLayout();
      } else {
        layoutScheduled = false;
      }
    }
  };
  private TitleButtonView leftButton;
  private TitleButtonView rightButton;
  /**
   * Set to 50dp by initView and used as the height of the buttons and content and as the inset
   * kept clear on each side of the content.
   */
  private int titleHeight = -1;
  private Paint dividerPaint;
  private ViewGroup contentContainer;
  private boolean layoutScheduled = false;
  private int screenY = 0;
  private ProgressBar progressBar;
  /**
   * Comes from ViewUtils at construction time; while it is 0, each measure posts relayoutTask.
   */
  private int statusBarHeight;
  private Runnable relayoutTask;
  private int topOffset;
  private boolean showLine = true;
  private ClickCounter debugClickDetector = null;
  private boolean debugClickEnabled = false;

  public BaseTitleView(Context context) {
    super(context);
    initView(context, null);
  }

  private int getLocationYOnScreen() {
    this.screenLocation[0] = 0;
    this.screenLocation[1] = 0;
    getLocationOnScreen(this.screenLocation);
    return this.screenLocation[1];
  }

  /**
   * Buttons start GONE, so measure and layout skip them until a setter or attribute shows them;
   * they wrap their width and fill the height.
   */
  private TitleButtonView createButton(boolean isLeft) {
    ViewGroup.MarginLayoutParams marginLayoutParams = generateDefaultLayoutParams();
    marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    TitleButtonView button = new TitleButtonView(this, isLeft);
    button.setVisibility(View.GONE);
    addView(button, marginLayoutParams);
    return button;
  }

  /**
   * Children are added in the order content, left, right, progress, so the progress bar draws
   * above the others.
   */
  private void initView(Context context, AttributeSet attrs) {
    int lineColor = Color.parseColor("#f2f2f2");

    // The divider colour falls back to #f2f2f2 when the theme has no value for it.
    TypedArray a = getContext().obtainStyledAttributes(titleAttrs);
    if (a != null) {
      titleHeight = AndroidUtils.dpToPx(context, 50.0F);
      lineColor = a.getColor(1, lineColor);
    }

    IoUtils.recycle(a);

    dividerPaint = new Paint();
    dividerPaint.setColor(lineColor);
    dividerPaint.setAntiAlias(false);
    dividerPaint.setStrokeWidth(1);
    dividerPaint.setStyle(Paint.Style.STROKE);

    contentContainer = new ContentLayout(context);
    ViewGroup.MarginLayoutParams marginLayoutParams = generateDefaultLayoutParams();
    marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    addView(contentContainer, marginLayoutParams);
    leftButton = createButton(true);
    rightButton = createButton(false);

    progressBar = new ProgressBar(context);
    progressBar.setProgressBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    progressBar.setProgressDrawable(new ColorDrawable(Color.BLACK));
    ViewGroup.MarginLayoutParams progressParams = generateDefaultLayoutParams();
    progressParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    progressParams.height = AndroidUtils.dpToPx(context, 1.8F);
    progressBar.setVisibility(View.GONE);
    addView(progressBar, progressParams);
    // The default background is applied only when there are no attrs or the styled array could not
    // be read; otherwise applyAttributes sets the background itself.
    if (attrs == null || !applyAttributes(context, attrs)) {
      setBackgroundResource(R.drawable.title_bar_bg);
    }

    setStatusBarHeight(ViewUtils.getStatusBarHeight());
  }

  /**
   * Returns true once the styled array has been read. Icon, text and progress setters each make
   * their target visible, and the visibility attributes are applied after them, so they decide the
   * final state.
   */
  private boolean applyAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
    if (a != null) {
      int resId = a.getResourceId(R.styleable.TitleView_titleContent, 0);
      if (resId != 0) {
        setContentView(resId);
      }

      resId = a.getResourceId(R.styleable.TitleView_titleBackground, R.drawable.title_bar_bg);
      setBackgroundResource(resId);
      if (a.hasValue(R.styleable.TitleView_leftButtonImage)) {
        setLeftImageDrawable(a.getDrawable(R.styleable.TitleView_leftButtonImage));
      }

      if (a.hasValue(R.styleable.TitleView_leftButtonText)) {
        setLeftText(a.getText(R.styleable.TitleView_leftButtonText));
      }

      if (a.hasValue(R.styleable.TitleView_rightButtonImage)) {
        setRightImageDrawable(a.getDrawable(R.styleable.TitleView_rightButtonImage));
      }

      if (a.hasValue(R.styleable.TitleView_rightButtonText)) {
        setRightText(a.getText(R.styleable.TitleView_rightButtonText));
      }

      if (a.hasValue(R.styleable.TitleView_leftButtonVisibility)) {
        this.leftButton.setVisibility(a.getInt(R.styleable.TitleView_leftButtonVisibility,
                                               this.leftButton.getVisibility()));
      }

      if (a.hasValue(R.styleable.TitleView_rightButtonVisibility)) {
        this.rightButton.setVisibility(a.getInt(R.styleable.TitleView_rightButtonVisibility,
                                                this.rightButton.getVisibility()));
      }

      this.showLine = a.getBoolean(R.styleable.TitleView_showLine, true);
      if (a.hasValue(R.styleable.TitleView_progressBarMin)) {
        setProgressBarMin(a.getFloat(R.styleable.TitleView_progressBarMin, this.progressBar.getMin()));
      }

      if (a.hasValue(R.styleable.TitleView_progressBarMax)) {
        setProgressBarMax(a.getFloat(R.styleable.TitleView_progressBarMax, this.progressBar.getMax()));
      }

      if (a.hasValue(R.styleable.TitleView_progressBarProgress)) {
        setProgressBarProgress(a.getFloat(R.styleable.TitleView_progressBarProgress,
                                          this.progressBar.getProgress()));
      }

      if (a.hasValue(R.styleable.TitleView_progressBarVisibility)) {
        this.progressBar.setVisibility(a.getInt(R.styleable.TitleView_progressBarVisibility,
                                                this.progressBar.getVisibility()));
      }

      if (a.hasValue(R.styleable.TitleView_isTitleDebugClickEnable)) {
        setTitleDebugClickEnable(a.getBoolean(R.styleable.TitleView_isTitleDebugClickEnable,
                                              this.debugClickEnabled));
      }

      IoUtils.recycle(a);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Draws after the background and children, on the last pixel row, so the divider sits over the
   * bottom row of the progress bar.
   */
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (showLine) {
      canvas.drawLine(0.0F, (float)(this.getHeight() - 1), (float)this.getWidth(), (float)(this.getHeight() - 1),
                      this.dividerPaint);
    }
  }

  public final int getTitleHeight() {
    return titleHeight;
  }

  public TitleButtonView getmLeftButton() {
    return this.leftButton;
  }

  public TitleButtonView getmRightButton() {
    return this.rightButton;
  }

  /**
   * Clears the container first, because ContentLayout positions only its first child.
   */
  public void replaceContent(View contentView, ViewGroup.LayoutParams layoutParams) {
    this.contentContainer.removeAllViews();
    this.contentContainer.addView(contentView, layoutParams);
  }

  /**
   * Buttons sit flush left and right from topOffset to the bottom, and the content is inset by
   * titleHeight on both sides whatever the button widths are. Example: width 1080, title height
   * 150, offset 60, height 210 gives content spanning x 150 to 930 and y 60 to 210.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int w = r - l;
    int h = b - t;
    int y = this.topOffset;
    int sideSize = this.getTitleHeight();
    int lw = this.leftButton.getMeasuredWidth();
    int rw = this.rightButton.getMeasuredWidth();
    if (this.leftButton.getVisibility() == View.VISIBLE) {
      this.leftButton.layout(0, y, lw, h);
    }

    if (this.rightButton.getVisibility() == View.VISIBLE) {
      this.rightButton.layout(w - rw, y, w, h);
    }

    this.contentContainer.layout(sideSize, y, w - sideSize, h);
    if (this.progressBar.getVisibility() == View.VISIBLE) {
      this.progressBar.layout(0, h - this.progressBar.getMeasuredHeight(), w, h);
    }

    // Toggling means every other layout posts the checker. Example: the first layout flips false
    // to true and posts it; an unchanged Y resets the flag to false, so the next layout posts
    // again; a changed Y leaves it true, and the layout it requests flips it to false without
    // posting.
    this.layoutScheduled = !this.layoutScheduled;
    if (this.layoutScheduled) {
      this.post(this.locationChecker);
    }

  }

  /**
   * With a status bar height of 0, each measure posts a relayout, which measures again, so
   * measuring repeats until a non-zero height is set.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (this.statusBarHeight == 0) {
      if (this.relayoutTask == null) {
        this.relayoutTask = new RelayoutRunnable(this);
      }
      this.post(this.relayoutTask);
    }

    // The offset is the part of the status bar still overlapping the view: a height of 72 with the
    // view at Y 0 gives 72, and at Y 72 or below it clamps to 0.
    int sbs = this.screenY = this.getLocationYOnScreen();
    this.topOffset = this.statusBarHeight - sbs;
    if (this.topOffset < 0) {
      this.topOffset = 0;
    }

    int sideSize = this.getTitleHeight();
    // Overrides the parent's height spec with an exact title height plus offset.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(sideSize + this.topOffset, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = this.getMeasuredWidth();
    int lw = this.leftButton.getMeasuredWidth();
    int rw = this.rightButton.getMeasuredWidth();
    // Visible buttons are measured again at their first measured width and at exactly the title
    // height.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(lw, MeasureSpec.EXACTLY);
    int rWidthSpec = MeasureSpec.makeMeasureSpec(rw, MeasureSpec.EXACTLY);
    int mSize = MeasureSpec.makeMeasureSpec(sideSize, MeasureSpec.EXACTLY);
    if (this.leftButton.getVisibility() == View.VISIBLE) {
      this.leftButton.measure(widthMeasureSpec, mSize);
    }

    if (this.rightButton.getVisibility() == View.VISIBLE) {
      this.rightButton.measure(rWidthSpec, mSize);
    }

    // The content gets the full width minus one title height on each side, matching its placement
    // in onLayout.
    int cSize = MeasureSpec.makeMeasureSpec(w - sideSize - sideSize, MeasureSpec.EXACTLY);
    mSize = MeasureSpec.makeMeasureSpec(sideSize, MeasureSpec.EXACTLY);
    this.contentContainer.measure(cSize, mSize);
  }

  public final void setContentView(int resId) {
    this.contentContainer.removeAllViews();
    ViewGroup.inflate(this.getContext(), resId, this.contentContainer);
  }

  /**
   * Each icon, text and progress setter below first makes its target visible; the colour setters
   * do not.
   */
  public final void setLeftImageDrawable(Drawable leftIconDrawable) {
    setLeftVisibility(View.VISIBLE);
    this.leftButton.setIconDrawable(leftIconDrawable);
  }

  public final void setLeftImageResource(@DrawableRes int resId) {
    setLeftVisibility(View.VISIBLE);
    this.leftButton.setIconResource(resId);
  }

  public final void setLeftText(@StringRes int resId) {
    setLeftVisibility(View.VISIBLE);
    this.leftButton.setTitleResource(resId);
  }

  public final void setLeftTextColor(int color) {
    this.leftButton.setTitleColor(color);
  }

  public final void setLeftVisibility(int visibility) {
    ViewUtils.setVisibilitySafe(this.leftButton, visibility);
  }

  public final void setProgressBarMax(float max) {
    setProgressBarVisibility(View.VISIBLE);
    this.progressBar.setMax(max);
  }

  public final void setProgressBarMin(float min) {
    setProgressBarVisibility(View.VISIBLE);
    this.progressBar.setMin(min);
  }

  public final void setProgressBarProgress(float progress) {
    setProgressBarVisibility(View.VISIBLE);
    this.progressBar.setProgress(progress);
  }

  public final void setProgressBarVisibility(int visibility) {
    ViewUtils.setVisibilitySafe(this.progressBar, visibility);
  }

  public final void setRightImageDrawable(Drawable rightIconDrawable) {
    setRightVisibility(View.VISIBLE);
    this.rightButton.setIconDrawable(rightIconDrawable);
  }

  public final void setRightImageResource(@DrawableRes int imageResource) {
    setRightVisibility(View.VISIBLE);
    this.rightButton.setIconResource(imageResource);
  }

  public final void setRightText(@StringRes int rightTextId) {
    setRightVisibility(View.VISIBLE);
    this.rightButton.setTitleResource(rightTextId);
  }

  public final void setRightTextColor(int color) {
    this.rightButton.setTitleColor(color);
  }

  public final void setRightVisibility(int visibility) {
    ViewUtils.setVisibilitySafe(this.rightButton, visibility);
  }

  public void setStatusBarHeight(int height) {
    this.statusBarHeight = height;
  }

  /**
   * The argument is passed to setBackgroundResource, so it is treated as a drawable resource ID.
   */
  public final void setTitleBackground(int color) {
    setBackgroundResource(color);
  }

  /**
   * Creates the counter on first enable, with a threshold of 5 and a listener that does nothing.
   * Disabling keeps the counter and only disables it. The early return when the value is unchanged
   * also means a first call with false never touches the null counter.
   */
  public void setTitleDebugClickEnable(boolean enable) {
    if (this.debugClickEnabled != enable) {
      if (enable && this.debugClickDetector == null) {
        ClickCounter cc = new ClickCounter();
        cc.setThreshold(5);
        cc.setListener(new EmptyDebugListener());
        this.debugClickDetector = cc;
      }

      this.debugClickDetector.setEnabled(enable);
      this.debugClickEnabled = enable;
    }

  }

  public final void setLeftText(CharSequence text) {
    setLeftVisibility(View.VISIBLE);
    this.leftButton.setTitleText(text);
  }

  public final void setRightText(CharSequence text) {
    setRightVisibility(View.VISIBLE);
    this.rightButton.setTitleText(text);
  }

  public interface TitleButtonClickListener {
    void leftTitleButtonClick(View view);

    void rightTitleButtonClick(View view);
  }

  private class ContentLayout extends BasicLayout {
    public ContentLayout(Context context) {
      super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      // Masking with 255 gives the action code, so each ACTION_DOWN on the content counts one tap
      // while debug taps are enabled; the event is still dispatched normally.
      if (BaseTitleView.this.debugClickEnabled && (ev.getAction() & 255) == 0) {
        ClickCounter c = BaseTitleView.this.debugClickDetector;
        if (c != null) {
          c.click();
        }
      }

      return super.dispatchTouchEvent(ev);
    }

    /**
     * Centres only the first child at its measured size. Example: a 780 by 150 container with a
     * 300 by 60 child places it at left 240 and top 45.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      if (this.getChildCount() > 0) {
        View child = this.getChildAt(0);
        if (child != null) {
          int w = child.getMeasuredWidth();
          int h = child.getMeasuredHeight();
          int left = (r - l - w) / 2;
          int top = (b - t - h) / 2;
          child.layout(left, top, left + w, top + h);
        }
      }

    }
  }

  /**
   * Holds the view weakly, so a pending post does not keep a detached view alive.
   */
  private static final class RelayoutRunnable implements Runnable {
    private final WeakReference<View> viewRef;

    @Override
    public void run() {
      View v = this.viewRef.get();
      if (v != null) {
        v.requestLayout();
      }

    }

    private RelayoutRunnable(View view) {
      this.viewRef = new WeakReference(view);
    }
  }

  /**
   * Both callbacks have empty bodies, so the counts and the threshold trigger no action here.
   */
  private final class EmptyDebugListener implements ClickCounter.ClickCountListener {
    @Override
    public void onCount(ClickCounter counter, int clicks, int threshold) {
    }

    @Override
    public void onThreshold(ClickCounter counter, int clicks, int threshold) {
    }
  }

  /**
   * The attrs are passed to applyAttributes through initView.
   */
  public BaseTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public BaseTitleView(Context context, AttributeSet attrs, @StyleRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }
}
