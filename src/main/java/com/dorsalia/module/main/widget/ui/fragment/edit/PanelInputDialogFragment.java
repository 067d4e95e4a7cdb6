/*
 * Links a custom panel to the soft keyboard under an input field in a bottom-sheet dialog. The
 * state is an int: 0 means nothing is shown, 1 the keyboard and 2 the panel. A subclass calls
 * setupPanel with its views, and a SoftKeyboardPanelManager then reports when the keyboard shows
 * or hides and how tall it is. The panel is kept at the keyboard's height, so it takes the same
 * space as the keyboard it replaces. switchPanelState calls the onPanelStateChanged hook and then
 * sets panel visibility and the keyboard to match the new state.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.listener.KeyboardStateListener;
import com.dorsalia.module.main.view.PanelFrameLayout;
import com.dorsalia.module.main.view.SoftKeyboardPanelManager;

/**
 * 底部的 panel 面板和对话框联动
 **/
public class PanelInputDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * View passed to the keyboard manager; it is separate from the base class's private
     * contentView.
     */
    private View contentView2;
    private EditText inputEditText;
    private PanelFrameLayout panelLayout;
    private SoftKeyboardPanelManager keyboardPanelManager;
    /**
     * Current state, 0, 1 or 2; setupPanel resets it to 0.
     */
    private int panelState;

    /**
     * Must run before onDestroyView, which calls keyboardPanelManager without a null check.
     */
    protected void setupPanel(View contentView, final PanelFrameLayout panelLayout, EditText inputEditText) {
        this.contentView2 = contentView;
        this.panelLayout = panelLayout;
        this.inputEditText = inputEditText;
        panelState = 0;
        keyboardPanelManager = new SoftKeyboardPanelManager();
        keyboardPanelManager.attach(contentView2, new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean show) {
                String texto = show + "";
                // A keyboard that appears from any state moves to 1, even from the panel (2),
                // which hides the panel.
                if (show) {
                    switchPanelState(1);
                } else {
                    // The hook runs on every hide. The state returns to 0 only from 1; if the
                    // panel replaced the keyboard, the state stays 2.
                    onKeyboardHidden();
                    if (panelState == 1) {
                        switchPanelState(0);
                    }
                }
            }

            @Override
            public void onKeyboardHeightChanged(int textCount) {
                if (PanelInputDialogFragment.this.panelLayout != null) {
                    // Each reported keyboard height resizes the panel to match.
                    PanelInputDialogFragment.this.panelLayout.setPanelHeight(textCount);
                }
                String texto = "" + textCount;
            }
        });
        if (this.panelLayout != null) {
            // Initial panel height comes from the manager's known keyboard height, before any
            // keyboard event has arrived.
            this.panelLayout.setPanelHeight(keyboardPanelManager.getKeyboardHeight());
        }
    }

    // 0: nothing shown, 1: soft keyboard, 2: panel
    protected void switchPanelState(int state) {
        // Switching to the current state does nothing, and the hook is not called.
        if (this.panelState == state) {
            return;
        }
        // The hook gets the old and new states before any view changes. panelState still holds the
        // old value during the switch, and case 2 depends on that.
        onPanelStateChanged(this.panelState, state);
        switch (state) {
            case 0:
                if (panelLayout != null) {
                    panelLayout.setShowing(false);
                }
                hideKeyboard(inputEditText);
                break;
            case 1:
                if (panelLayout != null) {
                    panelLayout.setShowing(false);
                }
                showKeyboard(inputEditText);
                break;
            case 2:
                if (panelLayout != null) {
                    panelLayout.setShowing(true);
                }
                // From 0 only a relayout is needed. From 1 the keyboard is hidden so the panel
                // takes its place; the hide event that follows finds state 2 and does not reset it
                // to 0.
                if (panelState == 0) {
                    if (panelLayout != null) {
                        panelLayout.requestLayout();
                    } else {
                        hideKeyboard(inputEditText);
                    }
                } else {
                    hideKeyboard(inputEditText);
                }
                break;
            default:
                // Other values change no views but are still stored below.
                break;
        }
        panelState = state;
    }

    protected void onPanelStateChanged(int oldStatus, int newStatus) {
    }

    protected void onKeyboardHidden() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The keyboard starts hidden, and the window resizes when it appears.
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing nulls detaches the manager from the view and listener.
        keyboardPanelManager.attach(null, null);
    }

    public void showKeyboard(View focus) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            // SHOW_IMPLICIT request; nothing happens when focus is null.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void hideKeyboard(View focus) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
