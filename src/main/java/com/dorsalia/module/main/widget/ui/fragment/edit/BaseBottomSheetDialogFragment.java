/*
 * Shows a fragment's content in a full-screen, transparent dialog anchored to the bottom, and
 * slides that content down before the dialog really closes. The visible flag is set by show() and
 * onViewCreated, and cleared by dismiss(), onDismiss and onDestroyView, so repeated show or
 * dismiss calls do nothing. A dismiss hides the keyboard and then calls the inner dialog's
 * dismiss. That starts a 300 ms slide-out of the root view when the fragment is resumed, and the
 * real Dialog.dismiss runs at the end of the slide. Subclasses can turn on navigation-bar hiding
 * or turn off background dimming by overriding the two boolean hooks.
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
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.dorsalia.module.common.app.BaseApplication;

/**
 * 调用 {@link BaseBottomSheetDialogFragment#applyImmersiveFlags(Window)} 方法，来隐藏虚拟按键；
 */
public class BaseBottomSheetDialogFragment extends DialogFragment {

    /**
     * Root view captured in onViewCreated; animateDismiss slides this view, and a tap on it closes
     * the dialog.
     */
    private View contentView;
    /**
     * Optional callback, invoked from onDismiss after visible has been cleared.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * True from show() or onViewCreated until dismiss, onDismiss or onDestroyView; it guards
     * show() and dismiss() against running twice.
     */
    private boolean visible;
    /**
     * Read by the inner dialog's dismiss; when false the dialog closes with no slide-out.
     */
    private boolean dismissWithAnimation = true;

    /**
     * dismiss dialog with keyboard hide
     */
    @Override
    public void dismiss() {
        // A second dismiss during the slide-out returns here, so the keyboard is hidden and the
        // animation started only once per showing.
        if (!visible) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Focus is read while the window is still attached, so its window token can still be used
        // to hide the keyboard.
        View current = dialog.getCurrentFocus();
        hideKeyboard(current);
        visible = false;
        // This goes to BottomSheetDialog.dismiss, which may animate first; onDismiss fires only
        // when the real dismissal happens.
        getDialog().dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The state-loss variant takes the same path, so it also animates and obeys the visible
        // guard.
        dismiss();
    }

    /**
     * Reports the flag, not whether the window is attached; it turns true in show() before the
     * fragment transaction has run.
     */
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Width and height both MATCH_PARENT with a transparent background make the whole screen
        // the dialog area, and bottom gravity places the content at the foot of it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // A dimAmount of 0 removes the darkening behind the dialog; subclasses opt in through
            // shouldDisableDim.
            if (shouldDisableDim()) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0.0f;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * create bottom sheet dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set here, just before getTheme() is read on the next line, so the dialog is
        // built with the black no-title theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
        // The dialog is a non-static inner class so its dismiss can reach contentView, isResumed
        // and the animation setting.
        return new BottomSheetDialog(getActivity(), getTheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared when the view is torn down, so a later show() is not ignored.
        visible = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also cleared here because the dialog can close by the back key or an outside touch
        // without passing through dismiss().
        visible = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        contentView = view;
        // Taps on the root that no clickable child handles close the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Marks the dialog as showing once the view exists, which also covers a restored fragment
        // that never went through show().
        visible = true;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * show dialog
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before the transaction, so a second call made before the view exists is
        // also ignored.
        if (visible)
            return;
        visible = true;

        // A null or empty tag falls back to the simple class name, e.g.
        // "MusicIconChangeDialogFragment", so the duplicate lookup still works.
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        // If a fragment with this tag is already in the manager, nothing is added and the flag is
        // reset.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            // If the normal commit throws, for example with IllegalStateException after state has
            // been saved, the fragment is added with commitAllowingStateLoss instead.
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } else {
            visible = false;
        }
    }

    /**
     * Height of the activity's visible display frame, the area not covered by system bars or the
     * keyboard; callers treat 0 as not yet measured.
     */
    protected int getWindowVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * Final, so no subclass can reopen this overload; every show must go through
     * show(FragmentManager, String), which keeps the visible flag.
     */
    @Deprecated
    @Override
    public final int show(FragmentTransaction transaction, String tag) {
        throw new UnsupportedOperationException("not support");
    }

    public void hideKeyboard(View focus) {
        // Uses the application's InputMethodManager; it does nothing when the focus view is null
        // or no input method is active.
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The flags are built from zero and replace all existing system UI flags on the decor view.
     * From KitKat on, the navigation bar is hidden in sticky immersive mode; before that it is
     * hidden with low profile. LAYOUT_STABLE is added only below Lollipop.
     */
    public void applyImmersiveFlags(@NonNull Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = window.getDecorView();
            decorView.getSystemUiVisibility();
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    protected boolean shouldApplyImmersive() {
        return false;
    }

    protected boolean shouldDisableDim() {
        return false;
    }

    private class BottomSheetDialog extends Dialog {

        BottomSheetDialog(@NonNull Context context, int theme) {
            super(context, theme);
        }

        /**
         * Skips the animated override and closes the dialog at once; it is called at the end of
         * the slide or for an unanimated dismiss.
         */
        void dismissImmediately() {
            super.dismiss();
        }

        @Override
        public void dismiss() {
            // The real Dialog.dismiss runs only at the end of the slide-out, via
            // dismissImmediately, except on fragment teardown, which closes at once.
            if (dismissWithAnimation && isResumed()) {
                animateDismiss(this, contentView);
            } else {
                dismissImmediately();
            }
        }

        @Override
        public void show() {
            // The window is shown while not focusable, the immersive flags are applied, and only
            // then is focus allowed, so the dialog can take input after setup.
            if (shouldApplyImmersive()) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                applyImmersiveFlags(window);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                super.show();
            }
        }
    }

    private void animateDismiss(final BottomSheetDialog dialog, View view) {
        // Y moves from 0 to 1 of the view's own height, so a 600 px tall view ends 600 px lower,
        // off the bottom of the screen.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f);
        animation.setDuration(300);
        // Fill-after keeps the view at its end position, so it does not jump back before the
        // window is removed.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only here does the real dismissal happen, and onDismiss fires.
                dialog.dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Clears any earlier animation on the view before the slide-out starts.
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
