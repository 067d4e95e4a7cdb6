/*
 * Builds a full-window overlay that shows caller-supplied content over an activity, with a tinted
 * backdrop, an optional close button and an optional tip image and text. The setters only store
 * values, so calls have to follow a fixed order. Configure first, then call setContentView to
 * inflate the layout and read the close icon, then setup to apply colors, visibility, margins and
 * click handling, and finally show to attach the view to the window. Dismissing removes the
 * overlay view from its parent on the main thread.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;

/**
 * 弹窗建造者实现
 */
public class AdDialogBuilder {

  private RelativeLayout animContainer;   //动画容器
  private FrameLayout contentContainer;    //内容容器
  private RelativeLayout backgroundLayout;    //背景容器
  private ImageView closeButton;    //关闭按钮
  private ImageView tipsImage;    //提示图片

  private TextView closeText;    //文本

  private Activity activity;
  private View dialogView;
  private Window window;
  private boolean transparentBackground = false;
  private boolean showClose = true;
  private View.OnClickListener closeListener = null;
  private int closeIconRes;
  private int tipsIconRes;
  private String tipsText;
  /**
   * Alpha 0xbf is 191 of 255, about 75% opaque black.
   */
  private int backgroundColor = Color.parseColor("#bf000000");
  private boolean addToDecorView = true;
  /**
   * -1 is a sentinel meaning "not set"; setContentView replaces it with 30 dp.
   */
  private int closeMarginTop = -1;
  private boolean dismissOnClick = true;
  private View.OnClickListener clickListener = null;
  private boolean cancelOnBack;
  private boolean autoDismiss;
  private boolean cancelable;
  private int dialogStyle;
  private int position = -1;
  private String imageUrl;

  public AdDialogBuilder(Activity activity) {
    this.activity = activity;
  }

  public static AdDialogBuilder create(Activity activity) {
    return new AdDialogBuilder(activity);
  }



  // 关闭弹窗
  public void dismiss() {
    // The removal is posted to the main thread so dismiss can be called from any thread.
    // onDismiss, however, runs right away on the caller's thread, possibly before the view is
    // gone.
    BaseApplication.postToMainThread(new Runnable() {
      @Override
      public void run() {
        ViewUtils.removeFromParent(dialogView);
      }
    });
    onDismiss(false);
  }

  /**
   * 初始化UI
   */
  public AdDialogBuilder setContentView(View contentView) {
    // The window and dialogView are set only here, so show() and setup() throw
    // NullPointerException if setContentView has not been called first.
    window = activity.getWindow();
    // The layout is inflated without a parent; its size comes from the MATCH_PARENT params passed
    // in show().
    dialogView = LayoutInflater.from(activity).inflate(R.layout.ad_dialog_layout, null);
    backgroundLayout = dialogView.findViewById(R.id.anim_back_view);
    animContainer = dialogView.findViewById(R.id.anim_container);
    animContainer.setVisibility(View.VISIBLE);
    contentContainer= dialogView.findViewById(R.id.fl_content_container);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The content fills the container's width and keeps its own height.
    contentContainer.addView(contentView, params);

    closeButton = dialogView.findViewById(R.id.iv_close);
    closeButton.setImageResource(closeIconRes == 0 ? R.drawable.icon_ad_close : closeIconRes);
    // The close margin is resolved here, but it is applied in setup(), so setCloseMarginTop still
    // works between these two calls.
    closeMarginTop = closeMarginTop == -1 ? 30 : closeMarginTop;
    tipsImage = dialogView.findViewById(R.id.iv_tips);
    closeText = dialogView.findViewById(R.id.tv_close);

    return this;
  }

  public AdDialogBuilder setTransparentBackground(boolean transparent) {
    transparentBackground = transparent;
    return this;
  }

  public AdDialogBuilder setClickListener(View.OnClickListener listener) {
    clickListener = listener;
    return this;
  }

  public AdDialogBuilder setTipsText(String text) {
    tipsText = text;
    return this;
  }

  public AdDialogBuilder setDismissOnClick(boolean dismiss) {
    dismissOnClick = dismiss;
    return this;
  }

  /**
   * closeIconRes is read only in setContentView, so this call has an effect only if it comes
   * before that method.
   */
  public AdDialogBuilder setCloseIcon(int iconRes) {
    closeIconRes = iconRes;
    return this;
  }

  public AdDialogBuilder setBackgroundColor(int color) {
    backgroundColor = color;
    return this;
  }

  public AdDialogBuilder setShowClose(boolean show) {
    showClose = show;
    return this;
  }

  public AdDialogBuilder setCloseMarginTop(int marginTop) {
    closeMarginTop = marginTop;
    return this;
  }

  public AdDialogBuilder setCloseListener(View.OnClickListener listener) {
    closeListener = listener;
    return this;
  }

  public AdDialogBuilder setAddToDecorView(boolean add) {
    addToDecorView = add;
    return this;
  }

  public AdDialogBuilder setCancelOnBack(boolean cancelOnBack) {
    this.cancelOnBack = cancelOnBack;
    return this;
  }

  public AdDialogBuilder setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
    return this;
  }

  public AdDialogBuilder setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }

  public AdDialogBuilder setDialogStyle(int dialogStyle) {
    this.dialogStyle = dialogStyle;
    return this;
  }

  public AdDialogBuilder setPosition(int position) {
    this.position = position;
    return this;
  }

  public AdDialogBuilder setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public AdDialogBuilder setTipsIcon(int iconRes) {
    tipsIconRes = iconRes;

    return this;
  }

  public void show() {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Adding to the decor view lays the overlay over the whole window. addContentView places it
    // only within the content area.
    if (addToDecorView) {
      ViewGroup vg = ((ViewGroup)window.getDecorView());
      vg.addView(dialogView, params);
    } else {
      window.addContentView(dialogView, params);
    }
  }

  // 将配置应用到视图
  public void setup() {

    if (transparentBackground) {
      // This overwrites the stored color, so the backdrop stays transparent even if setup runs
      // again after transparency is switched off.
      backgroundColor = 0;
    }
    backgroundLayout.setBackgroundColor(backgroundColor);
    if (showClose) {
      closeButton.setVisibility(View.VISIBLE);
      // The close handler runs closeListener first and then dismisses, so the listener sees the
      // overlay still attached.
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (closeListener != null) {
            closeListener.onClick(v);
          }
          dismiss();
        }
      });
    } else {
      // INVISIBLE hides the button but keeps its space in the layout.
      closeButton.setVisibility(View.INVISIBLE);
    }

    // 设置了提示文本时才显示文本
    if (!StringUtils2.isEmpty(tipsText)) {
      closeText.setVisibility(View.VISIBLE);
      closeText.setText(tipsText);
    }

    // 如果没有设置提示图标，不显示
    if (tipsIconRes == 0) {
      tipsImage.setVisibility(View.INVISIBLE);
    } else {
      tipsImage.setVisibility(View.VISIBLE);
      tipsImage.setImageResource(tipsIconRes);
    }

    // The cast requires the close button's parent to supply margin-capable layout params.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)closeButton.getLayoutParams();

    // The params object is changed in place without a relayout request, so the margin applies when
    // the view is next laid out, normally when show() attaches it.
    lp.topMargin = AndroidUtils.dpToPx(activity, closeMarginTop);

    // A tap anywhere on the overlay dismisses it first when dismissOnClick is set, and only then
    // calls clickListener.
    dialogView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dismissOnClick) {
          dismiss();
        }
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
  }

  /**
   * An empty hook; dismiss() always passes false, and subclasses can override it to react to
   * closing.
   */
  public void onDismiss(boolean dismissByBackPress) {

  }
}
