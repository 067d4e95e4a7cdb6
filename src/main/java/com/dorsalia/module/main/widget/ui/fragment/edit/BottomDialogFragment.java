/*
 * Shows its content in a full-screen window with a transparent background, anchored to the bottom,
 * and closes it with a 300 ms slide-down while the fragment is resumed. A showing flag ties the
 * calls together: show() sets it and adds the fragment once per tag, onViewCreated sets it and
 * makes a tap on the root view dismiss, and dismiss() clears it, hides the keyboard and hands off
 * to AnimatedDialog. AnimatedDialog either slides dismissView out or closes at once. onDismiss and
 * onDestroyView also clear the flag, and onDismiss forwards to an optional listener. Subclasses
 * can hide the system bars or turn off dimming through two hook methods.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.common.app.BaseApplication;

public class BottomDialogFragment extends DialogFragment {
  /**
   * Read by AnimatedDialog.dismiss; when false, every dismiss closes at once without sliding.
   */
  private boolean animateOnDismiss = true;
  private DialogInterface.OnDismissListener dismissListener;
  /**
   * True from show() or onViewCreated until dismiss, onDismiss or onDestroyView clears it. It
   * makes a second show() do nothing and sends a second dismiss() down the not-showing branch.
   */
  private boolean showing;

  /**
   * Root content view saved in onViewCreated; this is the view the slide-out moves.
   */
  private View dismissView;

  /**
   * Moves the view down by its own height (Y from 0 to 1.0 of self) over 300 ms. fillAfter keeps
   * it off-screen at the end, so it does not jump back before onAnimationEnd calls
   * dismissImmediately, which closes the window without starting another slide.
   */
  private void slideOutAndDismiss(final AnimatedDialog dialog, View view) {
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f);
    animation.setDuration(300L);
    animation.setFillAfter(true);
    animation.setFillEnabled(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        dialog.dismissImmediately();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.clearAnimation();
    view.startAnimation(animation);
  }

  /**
   * Returns the height of the visible part of the activity window, as reported by
   * getWindowVisibleDisplayFrame; areas such as the soft keyboard are excluded.
   */
  protected int getVisibleFrameHeight(Activity activity) {
    Rect rect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    return rect.height();
  }

  /**
   * Does nothing unless the input method service exists, is active and a view is given; the view
   * supplies the window token.
   */
  public void hideSoftInput(View view) {
    InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive() && view != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Below Jelly Bean nothing changes. On KitKat and later it uses sticky immersive mode with
   * navigation hidden; on Jelly Bean and its minor versions it uses low profile instead. Before
   * Lollipop, LAYOUT_STABLE is added as well.
   */
  public void hideSystemUi(@NonNull Window window) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      View decorView = window.getDecorView();
      decorView.getSystemUiVisibility();
      int uiOption;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      } else {
        uiOption = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
      }
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      }
      decorView.setSystemUiVisibility(uiOption);
    }
  }

  public boolean isShowing() {
    return showing;
  }

  @Override
  public void dismiss() {
    // No-op when not showing or when no dialog exists, except for a panel the system restored
    // (added, no dialog yet): that one is removed as DialogFragment does. The flag is cleared
    // before closing, so a dismiss that re-enters during the slide returns here.
    if (!showing) {
      if (getDialog() == null && isAdded() && !isStateSaved()) {
        super.dismiss();
      }
      return;
    }
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    // Uses the focused view's token while the window still exists, before it is closed.
    hideSoftInput(dialog.getCurrentFocus());
    showing = false;
    // Goes to AnimatedDialog.dismiss, which chooses between sliding and closing at once.
    getDialog().dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    // Takes the same path as dismiss(), so a fragment whose state is already saved is not removed
    // here.
    dismiss();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      // Window fills the screen with a transparent background and status bar, so only the
      // fragment's own views are visible, placed at the bottom.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      // Only subclasses that return true from shouldClearDim remove the dim behind the window.
      if (shouldClearDim()) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
      }
    }
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style is set before the dialog is built, so getTheme() on the next line returns the
    // no-title theme.
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
    return new AnimatedDialog(getActivity(), getTheme());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the flag when the view is torn down so a later show() is not ignored.
    showing = false;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The flag is cleared before the listener runs, so isShowing() reports false inside the
    // listener.
    showing = false;
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  @CallSuper
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Subclass overrides must call super so the dismiss view, the tap-to-dismiss listener and the
    // flag are set.
    dismissView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // Set here as well as in show(), so a fragment restored by the system without a show() call is
    // also marked showing.
    showing = true;
  }

  public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Ignored while the flag is set. An empty tag falls back to the class simple name, so
   * InputPanelDialogFragment uses "InputPanelDialogFragment". If the manager already holds a
   * fragment under that tag, nothing is added and the flag is reset. If the normal show throws,
   * for example after state is saved, the fragment is added with commitAllowingStateLoss instead.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    if (showing) {
      return;
    }
    showing = true;
    if (TextUtils.isEmpty(tag)) {
      tag = getClass().getSimpleName();
    }
    // Prevent adding the same fragment multiple times
    if (manager.findFragmentByTag(tag) == null) {
      try {
        super.show(manager, tag);
      } catch (Exception e) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
      }
    } else {
      showing = false;
    }
  }

  @Override
  @Deprecated
  public final int show(FragmentTransaction transaction, String tag) {
    // Blocks the transaction overload so every show goes through the flagged, duplicate-checked
    // path above.
    throw new UnsupportedOperationException("not support");
  }


  /**
   * Hook read by AnimatedDialog.show; false keeps the system bars as they are.
   */
  protected boolean shouldHideSystemUi() {
    return false;
  }

  protected boolean shouldClearDim() {
    return false;
  }

  /**
   * dismiss() animates while the fragment is resumed; the dismiss from fragment teardown closes at
   * once, so the window does not outlive its activity. dismissImmediately() calls Dialog.dismiss()
   * directly, which lets the animation-end callback close the dialog without looping back into the
   * slide.
   */
  private class AnimatedDialog extends Dialog {
    AnimatedDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
    }

    /**
     * Skips the animated override; the slide's end callback and the non-animated path both close
     * the dialog through here.
     */
    void dismissImmediately() {
      super.dismiss();
    }

    @Override
    public void dismiss() {
      // isResumed is the enclosing fragment's state, so a dismiss during teardown closes without
      // animating.
      if (animateOnDismiss && isResumed()) {
        slideOutAndDismiss(this, dismissView);
      } else {
        dismissImmediately();
      }
    }

    @Override
    public void show() {
      // Only taken when a subclass overrides shouldHideSystemUi to return true.
      if (shouldHideSystemUi()) {
        final Window window = getWindow();
        //show()时，强制让window不能获取焦点，
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        //隐藏导航栏等系统UI
        hideSystemUi(window);
        //加载状态栏等系统UI成功后，清除FLAG_NOT_FOCUSABLE，以接收点击事件
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      } else {
        super.show();
      }
    }
  }
}
