/*
 * Builds a dialog-like overlay without using a platform Dialog. show() inflates a shared frame,
 * nests the subclass layout from getLayoutRes() inside it, lets the subclass wire its views in
 * bindView, and then adds the whole frame full-screen to the activity window's decor view.
 * dismiss() removes that frame through BaseApplication.postToMainThread. A tap on the translucent
 * background dismisses (unless turned off) and notifies the cancel listener. Optional tips and
 * close icons above and below the content call their listeners and then dismiss.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.ScreenUtils;

/**
 * 对话框基类
 */
public abstract class BaseDialog {

    /**
     * Set in createView and read by attachToWindow, so createView must run before attachToWindow,
     * as show() does.
     */
    private Window window;

    private Activity activity;
    /**
     * Root of dialog_base; it is both the tappable background and the view that dismiss()
     * detaches.
     */
    private View contentView;

    private boolean scaleTipsIcon;
    private boolean scaleCloseIcon;
    private OnTipsListener tipsListener;
    private OnCloseListener closeListener;
    private OnCancelListener cancelListener;
    /**
     * Read once in the constructor and used as the target width by loadScaledImage.
     */
    private int screenWidth;
    /**
     * Zero means no icon: setupIcons leaves an icon's visibility and image untouched when its
     * resource id is 0.
     */
    private int tipsIconRes;
    private int closeIconRes;
    private ImageView iconTips;
    private ImageView iconClose;
    /**
     * Gap in dp placed below the tips icon and above the close icon; setupIcons converts it to
     * pixels for the current density.
     */
    private int marginDp = 20;
    private boolean dismissOnBackgroundClick = true;
    /**
     * Alpha bf is 191 of 255, so the background is black at roughly 75% opacity.
     */
    private int backgroundColor = Color.parseColor("#bf000000");

    /**
     * Public copy of getLayoutRes(), taken at the start of createView.
     */
    public int contentLayoutId;

    public abstract int getLayoutRes();

    /**
     * Runs once per createView, after the subclass layout is inflated into the container but
     * before the frame is attached to the window; holder wraps the subclass layout, not the outer
     * frame.
     */
    public abstract void bindView(ViewHolder holder, BaseDialog dialog);

    public BaseDialog(Activity activity) {
        this.activity = activity;
        screenWidth = AndroidUtils.getScreenSize(activity).width;
    }

    /**
     * MATCH_PARENT in both directions makes the frame cover the whole decor view, so a tap
     * anywhere outside the content reaches the background listener.
     */
    private void attachToWindow() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent = (ViewGroup) window.getDecorView();
        parent.addView(contentView, params);
    }

    private void bindEvents() {
        // 设置点击空白处是否可取消
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener fires on every background tap, even when dismissal is turned
                // off.
                if (dismissOnBackgroundClick) {
                    dismiss();
                }
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
            }
        });

        // 设置背景颜色
        contentView.setBackgroundColor(backgroundColor);
    }

    public Activity getContext() {
        return activity;
    }

    public void dismiss() {
        // The removal is handed to BaseApplication.postToMainThread instead of being done inline,
        // so dismiss can be called from any click handler in this document.
        BaseApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.removeFromParent(contentView);
            }
        });
    }


    protected int getScreenWidth() {
        return this.screenWidth;
    }

    /**
     * 加载适合宽度的图片
     */
    public void loadScaledImage(ImageView imageView, int resId) {
        // Only the resource's pixel width and height are read; ScreenUtils.resizeView then sizes
        // the view from those values and the screen width.
        BitmapFactory.Options options = BitmapUtils.getOptionsFromResource(activity, resId);
        int width = options.outWidth;
        int height = options.outHeight;
        ScreenUtils.resizeView(imageView, screenWidth, width, height);
    }



    /**
     * Builds the view tree without attaching it. The steps run in this order: read the layout id,
     * nest the subclass layout in fl_content_container, look up the icons, run bindView, apply the
     * background click handler and color, and set up the icons last if requested.
     */
    public void createView(boolean showCloseAndTipsIcon) {
        contentLayoutId = getLayoutRes();
        window = activity.getWindow();
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_base, null);
        FrameLayout container = contentView.findViewById(R.id.fl_content_container);
        View layoutView = LayoutInflater.from(activity).inflate(contentLayoutId, null);
        container.addView(layoutView);
        iconTips = contentView.findViewById(R.id.iv_tips);
        iconClose = contentView.findViewById(R.id.iv_close);

        this.bindView(ViewHolder.create(activity, layoutView), this);

        bindEvents();
        if (showCloseAndTipsIcon) {
            setupIcons();
        }
    }

    /**
     * Returns this for chaining; it affects only background taps, not the icons or the subclass
     * buttons.
     */
    public BaseDialog setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        this.dismissOnBackgroundClick = dismissOnBackgroundClick;
        return this;
    }

    /**
     * Each call builds a new view tree and adds another copy to the window; icons are always
     * requested here.
     */
    public BaseDialog show() {
        createView(true);
        attachToWindow();
        return this;
    }


    /**
     * Margins are set on both icons even when neither resource is set, so both views need
     * MarginLayoutParams in dialog_base or the casts fail.
     */
    protected void setupIcons() {
        // 处理提示图标
        if (tipsIconRes != 0) {
            iconTips.setVisibility(View.VISIBLE);
            iconTips.setImageResource(tipsIconRes);
            // The listener is keyed by view id, and onClick uses that id to pick the callback.
            iconTips.setOnClickListener(new IdClickListener(iconTips.getId()));
            if (scaleTipsIcon) {
                this.loadScaledImage(iconTips, tipsIconRes);
            }
        }

        // 处理关闭图标
        if (closeIconRes != 0) {
            iconClose.setVisibility(View.VISIBLE);
            iconClose.setImageResource(closeIconRes);
            iconClose.setOnClickListener(new IdClickListener(iconClose.getId()));
            if (scaleCloseIcon) {
                this.loadScaledImage(iconClose, closeIconRes);
            }
        }

        // 处理图标的边距
        int marginPx = AndroidUtils.dpToPx(this.getContext(), marginDp);
        ((ViewGroup.MarginLayoutParams) iconTips.getLayoutParams()).bottomMargin = marginPx;
        ((ViewGroup.MarginLayoutParams) iconClose.getLayoutParams()).topMargin = marginPx;
    }

    /**
     * Shared click handler for both icons: it fires the tips or close callback that matches the id
     * it was built with, and it dismisses in every case, including an id that matches neither.
     */
    public class IdClickListener implements View.OnClickListener {

        int viewId;

        public IdClickListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onClick(View v) {
            if (viewId == R.id.iv_tips) {
                if (null != tipsListener) {
                    tipsListener.onTipsClick();
                }
            } else if (viewId == R.id.iv_close) {
                if (null != closeListener) {
                    closeListener.onClose();
                }
            }
            dismiss();
        }
    }

    public interface OnTipsListener {
        void onTipsClick();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
