/*
 * Adds to the bottom dialog a switch between three input states: nothing shown, soft keyboard, or
 * a custom panel held in a PanelFrameLayout. A subclass calls bindInput with its root view, an
 * optional panel and its EditText. That attaches a KeyboardHeightObserver whose callbacks size the
 * panel and move the state to keyboard shown, or from there back to nothing. setPanelState applies
 * each change by toggling the panel and showing or hiding the keyboard, and reports it to
 * subclasses first. The window opens with the keyboard hidden and resizes for it, and
 * onDestroyView unbinds the observer.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.callback.SwitchCallback;
import com.dorsalia.module.main.view.KeyboardHeightObserver;
import com.dorsalia.module.main.view.PanelFrameLayout;

public class InputPanelDialogFragment extends BottomDialogFragment {
  private EditText inputEditText;
  private PanelFrameLayout panelLayout;
  // 0: nothing shown, 1: soft keyboard shown, 2: panel shown
  private int panelState;
  /**
   * Created in bindInput; onDestroyView uses it, so bindInput must run before the view is
   * destroyed.
   */
  private KeyboardHeightObserver panelHelper;
  private View rootView;

  @Override
  public void hideSoftInput(View view) {
    InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive() && view != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Called on every keyboard-hidden report, before any state change.
   */
  protected void onKeyboardHidden() {
  }

  /**
   * Called before the change is applied, while panelState still holds the old value.
   */
  protected void onPanelStateChanged(int oldState, int newState) {
  }

  /**
   * Setting the same state does nothing. Moving to 2 from 0 only relays out the panel, because no
   * keyboard is up; from 1 it hides the keyboard so the panel takes its place. Without a panel,
   * moving to 2 only hides the keyboard. Unknown values skip the switch but are still stored.
   */
  protected void setPanelState(int state) {
    if (panelState == state) {
      return;
    }
    onPanelStateChanged(panelState, state);
    switch (state) {
      case 2:
        if (panelLayout != null) {
          panelLayout.setShowing(true);
        }
        if (panelState == 0) {
          if (panelLayout != null) {
            panelLayout.requestLayout();
          } else {
            hideSoftInput(inputEditText);
          }
        } else {
          hideSoftInput(inputEditText);
        }
        break;
      case 1:
        if (panelLayout != null) {
          panelLayout.setShowing(false);
        }
        showSoftInput(inputEditText);
        break;
      case 0:
        if (panelLayout != null) {
          panelLayout.setShowing(false);
        }
        hideSoftInput(inputEditText);
        break;
      default:
        break;
    }
    panelState = state;
  }

  protected void bindInput(View rootView, @Nullable PanelFrameLayout panelLayout,
                           EditText inputEditText) {
    this.rootView = rootView;
    this.panelLayout = panelLayout;
    this.inputEditText = inputEditText;
    panelState = 0;
    panelHelper = new KeyboardHeightObserver();
    // An index callback updates the panel height. A keyboard-shown report forces state 1. A
    // keyboard-hidden report returns to 0 only from state 1, so hiding the keyboard to reveal the
    // panel (state 2) keeps the panel up.
    panelHelper.bind(this.rootView, new SwitchCallback() {
      @Override
      public void onIndexSelected(int index) {
        if (InputPanelDialogFragment.this.panelLayout != null) {
          InputPanelDialogFragment.this.panelLayout.setPanelHeight(index);
        }
      }

      @Override
      public void onChecked(boolean isKeyboardShowing) {
        if (isKeyboardShowing) {
          setPanelState(1);
        } else {
          onKeyboardHidden();
          if (panelState == 1) {
            setPanelState(0);
          }
        }
      }
    });

    if (this.panelLayout != null) {
      // The panel starts at the height the observer reports now, before any callback fires.
      this.panelLayout.setPanelHeight(panelHelper.getKeyboardHeight());
    }
  }

  public void showSoftInput(View view) {
    InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Unlike hideSoftInput, this does not require the input method to be active already.
    if (imm != null && view != null) {
      //弹出软键盘
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    if (window != null) {
      // Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
      // appears.
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
          | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Rebinds the observer with a null view and a null callback as this view goes away.
    panelHelper.bind(null, null);
  }
}
