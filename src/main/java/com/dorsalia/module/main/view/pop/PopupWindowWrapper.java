package com.dorsalia.module.main.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

/**
 * 支持 {@link #width}{@link #height}{@link #layoutId}{@link #contentView} 设置以及链式调用的弹窗基类,
 * 用于管理 {@link PopupWindow}.
 */
public class PopupWindowWrapper implements PopupWindow.OnDismissListener {
    /**
     * dim颜色
     */
    @ColorInt protected int dimColor = Color.BLACK;
    /**
     * 内容 view
     */
    protected View contentView;
    /**
     * 内容 view 的 layoutId(优先级没 contentView 高)
     */
    protected int layoutId;
    /**
     * 弹窗宽度
     */
    protected int width;
    /**
     * 弹窗高度
     */
    protected int height;
    /**
     * 添加遮罩层的容器
     */
    @NonNull
    protected ViewGroup overlayContainer;
    /**
     * 是否拥有焦点
     */
    protected boolean focusable = true;
    /**
     * 外部是否可触摸
     */
    protected boolean outsideTouchable = true;
    /**
     * 遮罩层的透明度
     */
    protected float dimAmount = 0.7f;
    /**
     * 是否使用遮罩层（仅api>=18）
     */
    protected boolean dimBackground;
    /**
     * 动画类型：使用原生动画: popupWindow.setAnimation style
     */
    protected int animationStyle;

    /**
     * 进入动画
     *
     * @see #animationStyle
     */
    protected Transition enterTransition;
    /**
     * 退出动画
     *
     * @see #animationStyle
     */
    protected Transition exitTransition;
    /**
     * Runs after a layout pass of the content view. It copies the measured pixel size into width
     * and height and reports it to sizeListener. It then removes itself, so it acts once per show.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
            // This overwrites any size given to setLayout. The touch interceptor in build reads
            // these fields at touch time, so after the first layout it tests against the measured
            // size.
            width = getContentView().getWidth();
            height = getContentView().getHeight();
            if (sizeListener != null) {
                sizeListener.onSizeChanged(width, height, PopupWindowWrapper.this);
            }
            // In drop-down mode the window keeps the position PopupWindow chose. Only the size is
            // reported, and the listener is detached here.
            if (dropDownMode) {
                removeLayoutListener();
                return;
            }

            if (popupWindow == null) {
                return;
            }
            // Re-places the window now that its real size is known, relative to anchorView and the
            // stored offsets.
            updateLocation(width, height, anchorView, verticalMode, horizontalMode, xOffset, yOffset);
            removeLayoutListener();
        }
    };
    private boolean defaultTouchEnabled;/*默认的触摸拦截事件*/
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;
    private Context context;

    //Fields for UI size changed

    private int xOffset;
    private int yOffset;
    private boolean dropDownMode = true;
    private SizeChangedListener sizeListener;
    /*默认在锚点左侧*/
    private int horizontalMode = 1;
    /*默认在锚点下方*/
    private int verticalMode = 2;
    private View anchorView;

    public PopupWindowWrapper(Context context) {
        this.context = context;
    }

    /**
     * The user listener runs first, then the layout listener and the dim overlay are detached.
     * When this runs from onDismiss the window is no longer showing, so the isShowing check
     * prevents a second dismiss. onDismissed runs last.
     */
    private void performDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        removeLayoutListener();
        clearDimOverlay();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        onDismissed();
    }

    @SuppressWarnings("deprecation")
    private void removeLayoutListener() {
        if (getContentView() != null) {
            // removeOnGlobalLayoutListener exists only from API 16. Older systems use the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    /**
     * 根据内容尺寸更新弹窗位置
     */
    private void updateLocation(int width, int height, @NonNull View anchorView, int vertMode, int horizMode,
        int xOffset, int yOffset) {

        int x = calculateX(anchorView, horizMode, width, xOffset);
        int y = calculateY(anchorView, vertMode, height, yOffset);
        String message = "updateLocation: x=" + width + ",y=" + height;
        popupWindow.update(anchorView, x, y, width, height);
    }

    private void addLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @RequiresApi(api = 18)
    private void addDimOverlay(Activity activity) {
        ViewGroup parent = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
        Drawable overlay = new ColorDrawable(dimColor);

        // Bounds are fixed at the root's size when the popup is shown. A later resize of the root
        // does not move them.
        overlay.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        // With dimAmount 0.7 the alpha is 178, because 178.5 is truncated. dimAmount is expected
        // in 0..1.
        overlay.setAlpha((int) (255 * dimAmount));
        parent.getOverlay().add(overlay);
    }

    @RequiresApi(api = 18)
    private void addDimOverlay(ViewGroup anchorView) {
        Drawable overlay = new ColorDrawable(dimColor);

        overlay.setBounds(0, 0, anchorView.getWidth(), anchorView.getHeight());
        overlay.setAlpha((int) (255 * dimAmount));
        anchorView.getOverlay().add(overlay);
    }

    /**
     * The result is an offset from the anchor's left edge, with the popup 100 wide and the anchor
     * 200 wide. Mode 0 gives 50 (centred), mode 1 gives -100 (popup ends at the anchor's left),
     * mode 2 gives 200 (starts at its right) and mode 4 gives 100 (right edges aligned). Any other
     * mode adds only xOffset.
     */
    private int calculateX(View anchorView, int horizMode, int width, int xOffset) {
        int result = xOffset;
        switch (horizMode) {
            case 0: // 水平居中
                result += (anchorView.getWidth() / 2) - (width / 2);
                break;
            case 1: // 在锚点左侧
                result -= width;
                break;
            case 2: // 在锚点右侧
                result += anchorView.getWidth();
                break;
            case 4: // 与锚点右边缘对齐
                result -= (width - anchorView.getWidth());
                break;
        }
        return result;
    }

    /**
     * The offset is measured from the anchor's bottom, with the popup 100 high and the anchor 60
     * high. Mode 1 gives -160 (popup sits above the anchor), mode 3 gives -60 (top edges aligned),
     * mode 4 gives -100 (bottom edges aligned) and mode 0 gives -80 (centred on the anchor). Mode
     * 2 and unknown modes keep the popup below.
     */
    private int calculateY(View anchorView, int vertMode, int height, int yOffset) {
        int result = yOffset;
        switch (vertMode) {
            case 0: // 垂直居中
                result -= (anchorView.getHeight() / 2) + (height / 2);
                break;
            case 1: // 在锚点上方
                result -= (height + anchorView.getHeight());
                break;
            case 3: // 与锚点上边缘对齐
                result -= anchorView.getHeight();
                break;
            case 4: // 与锚点下边缘对齐
                result -= height;
                break;
        }
        return result;
    }

    private void clearDimOverlay() {

        // Clearing empties the whole overlay of the container, not just the drawable added here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !dimBackground) {
            return;
        }
        // overlayContainer takes precedence over the activity's root view, matching
        // addDimOverlayIfEnabled.
        if (overlayContainer != null) {
            clearDimOverlay(overlayContainer);
            return;
        }
        if (getContentView() != null) {
            // The content view's context must be an Activity, or this cast throws. The view is
            // inflated from the constructor's context.
            Activity activity = (Activity) getContentView().getContext();
            if (activity != null) {
                clearDimOverlay(activity);
            }
        }
    }

    @RequiresApi(api = 18)
    private void clearDimOverlay(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getOverlay().clear();
    }

    @RequiresApi(api = 18)
    private void clearDimOverlay(ViewGroup group) {
        group.getOverlay().clear();
    }

    private void addDimOverlayIfEnabled() {

        // Below API 18, or with dimming off, the popup shows with no dim at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !dimBackground) {
            return;
        }
        if (overlayContainer != null) {
            addDimOverlay(overlayContainer);
            return;
        }
        if (getContentView() != null) {
            Activity activity = (Activity) getContentView().getContext();
            if (activity != null) {
                addDimOverlay(activity);
            }
        }
    }

    public boolean isShowing() {
        return (popupWindow != null) && popupWindow.isShowing();
    }

    /**
     * 通过原生方式设置的动画
     *
     * @param animationStyle 动画id
     * @return {@link com.dorsalia.module.main.view.pop.PopupWindowWrapper}
     */
    @SuppressWarnings("unchecked")
    public <T extends PopupWindowWrapper> T setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        // The unchecked cast lets subclasses chain setters. The T chosen at the call site must
        // match the real class, or the cast fails there.
        return (T) this;
    }

    /**
     * 设置 dim（阴影背景）
     *
     * @param dimBackground true 展示
     * @return {@link com.dorsalia.module.main.view.pop.PopupWindowWrapper}
     */
    public <T extends PopupWindowWrapper> T setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return (T) this;
    }

    /**
     * 设置 Layout（同时清空 contentView）
     *
     * @param layoutId Layout id
     * @param width Layout width
     * @param height Layout height
     * @return {@link com.dorsalia.module.main.view.pop.PopupWindowWrapper}
     */
    public <T extends PopupWindowWrapper> T setLayout(@LayoutRes int layoutId, int width, int height) {
        // contentView is cleared because build inflates layoutId only when contentView is null. A
        // width or height of 0 becomes WRAP_CONTENT.
        this.contentView = null;
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return (T) this;
    }

    /**
     * 设置是否关闭默认的back 返回dismiss 及外部点击拦截
     *
     * @param defaultTouchEnabled false 开启默认的back 返回dismiss , true 使用 focusable 与 outsideTouchable 设置
     * @return {@link com.dorsalia.module.main.view.pop.PopupWindowWrapper}
     */
    public <T extends PopupWindowWrapper> T setDefaultTouchEnabled(boolean defaultTouchEnabled) {
        this.defaultTouchEnabled = defaultTouchEnabled;
        return (T) this;
    }

    /**
     * 设置Dismiss 监听事件
     *
     * @param dismissListener {@link PopupWindow.OnDismissListener}
     * @return {@link com.dorsalia.module.main.view.pop.PopupWindowWrapper}
     */
    public <T extends PopupWindowWrapper> T setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return (T) this;
    }

    /**
     * 设置外部是否可触摸
     *
     * @param outsideTouchable true:外部可触摸
     */
    public <T extends PopupWindowWrapper> T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return (T) this;
    }

    /**
     * 相对坐标显示Popup
     *
     * @param anchorView the view on which to pin the popup window
     * @param xOffset A horizontal offset from the anchor in pixels
     * @param yOffset A vertical offset from the anchor in pixels
     */
    public void showAsDropDown(View anchorView, int xOffset, int yOffset) {
        // Does nothing until build has created the window.
        if (popupWindow != null) {
            dropDownMode = true;
            // The dim is added before the window appears, so it lies under the popup.
            addDimOverlayIfEnabled();
            this.anchorView = anchorView;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            // The listener is attached before showing, so the first layout after show is caught.
            addLayoutListener(popupWindow.getContentView());
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        }
    }

    /**
     * 以屏幕实际坐标展示
     *
     * @param parent a parent view to get the {@link android.view.View#getWindowToken()} token from
     * @param gravity the gravity which controls the placement of the popup window
     * @param x the popup's x location offset
     * @param y the popup's y location offset
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            addDimOverlayIfEnabled();
            this.anchorView = parent;
            this.xOffset = x;
            this.yOffset = y;
            dropDownMode = true;
            addLayoutListener(popupWindow.getContentView());
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public Context getContext() {
        return context;
    }

    protected void applySoftInputMode() {
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override public void onDismiss() {
        performDismiss();
    }

    /**
     * 构建 {@link #popupWindow}
     */
    @SuppressWarnings("unchecked")
    public <T extends PopupWindowWrapper> T build() {
        //instance of popupWindow
        if (popupWindow == null) {
            // The same PopupWindow is reused, so calling build again reconfigures it instead of
            // creating a new one.
            popupWindow = new PopupWindow();
        }
        onPreBuild();
        //instance of contentView
        if (contentView == null) {
            // Either contentView or a nonzero layoutId must be set before building.
            if (layoutId == 0) throw new IllegalArgumentException("The content view is null");
            // Inflating with a null parent drops the root's XML layout params. The window size
            // comes only from width and height.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        popupWindow.setContentView(contentView);
        //set width
        if (width != 0) {
            popupWindow.setWidth(width);
        } else {
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        //set height
        if (height != 0) {
            popupWindow.setHeight(height);
        } else {
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        //callback contentView already created
        onContentViewReady(contentView);
        //setup animation
        if (animationStyle != 0) popupWindow.setAnimationStyle(animationStyle);
        //setup default back event
        if (!defaultTouchEnabled) {
            /*
            处理外部点击事件以及back 的dismiss 事件
             */
            popupWindow.setFocusable(true);
            // In this branch the focusable and outsideTouchable fields are ignored. The window
            // takes focus so the key listener sees BACK, and outside touches do not dismiss it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            // The content view must be focusable in touch mode, or it never receives the BACK key
            // event.
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //点击返回按钮
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // PopupWindow then calls onDismiss, which runs performDismiss.
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // DOWN events outside the width by height box and ACTION_OUTSIDE events are
                    // consumed. They neither reach the content nor close the window.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0)
                        || (x >= width) || (y < 0) || (y >= height))) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // A transparent, non-null background lets PopupWindow apply focusable and
            // outsideTouchable itself.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        //set dismiss listener
        popupWindow.setOnDismissListener(this);
        //设置进入和退出动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // set enter animation
            if (enterTransition != null) {
                popupWindow.setEnterTransition(enterTransition);
            }
            // set exit animation
            if (exitTransition != null) {
                popupWindow.setExitTransition(exitTransition);
            }
        }

        //系统输入模式
        applySoftInputMode();

        return (T) this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns null until build has run.
     */
    public View getContentView() {
        return popupWindow != null ? popupWindow.getContentView() : null;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        return getContentView() != null ? getContentView().findViewById(viewId) : null;
    }

    protected void onPreBuild() {
    }

    protected void onContentViewReady(View contentView) {
    }

    protected void onDismissed() {
    }

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height, PopupWindowWrapper popup);
    }
}
