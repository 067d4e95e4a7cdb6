package com.dorsalia.module.main.view.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dorsalia.lib.instrument.utils.ViewUtils;

/**
 * The {@link TextInputDialog} (a bottom text input with a length limit and an add button) in the
 * forms the preview and template-edit screens call it: a show listener that fills the field, and a
 * listener that gets the confirmed text, the cancel and the close.
 */
@SuppressLint("ValidFragment")
public class InputDialog extends TextInputDialog {
  private InputDialogShowListener showListener;
  private OnFontEditListener fontEditListener;
  private OnTextEditDialogListener textEditListener;

  public InputDialog() {
  }

  public InputDialog(Context context, int maxLength) {
    super(context, maxLength);
    super.setOnFontEditListener(new TextInputDialog.FontEditListener() {
      @Override
      public void onShow() {
        if (showListener != null) {
          showListener.onShow();
        }
        if (fontEditListener != null) {
          fontEditListener.onShow();
        }
        if (textEditListener != null) {
          textEditListener.onShowKeyboard(getEditText());
        }
      }
    });
    super.setOnFontEditListener(new TextInputDialog.OnFontEditListener() {
      @Override
      public void onFontEvent(String text) {
        if (textEditListener != null) {
          textEditListener.onConfirm(textEditListener.filterText(text, getEditText()));
        }
      }

      @Override
      public void onDialogDismiss() {
        if (textEditListener != null) {
          textEditListener.onDismiss(getEditText());
        }
      }
    });
  }

  public EditText getEditText() {
    return getInputEditText();
  }

  /** Shows the keyboard for the input field. */
  public void showSoftInput() {
    showKeyboard();
  }

  /** Readies the field for typing: the keyboard comes up for it. */
  public void prepareInput() {
    showKeyboard();
  }

  public void onShowInputMethod(EditText editText) {
    ViewUtils.showSoftInput(editText, false, 50);
  }

  public void cancel() {
    dismissAllowingStateLoss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (textEditListener != null) {
      textEditListener.onCancel();
    }
  }

  public void setOnFontEditListener(InputDialogShowListener listener) {
    this.showListener = listener;
  }

  public void setOnFontEditListener(OnFontEditListener listener) {
    this.fontEditListener = listener;
  }

  public void setOnFontEditListener(OnTextEditDialogListener listener) {
    this.textEditListener = listener;
  }

  /** Called once the dialog shows, to fill the field. */
  public interface InputDialogShowListener {
    void onShow();
  }

  /** Called once the dialog shows, to fill the field. */
  public interface OnFontEditListener {
    void onShow();
  }

  /**
   * onConfirm gets the text (after filterText) when the add button is pressed, onCancel a close
   * by back or a tap outside, onDismiss every close.
   */
  public interface OnTextEditDialogListener {
    void onCancel();

    void onConfirm(String text);

    void onInputChar(EditText editText, char c);

    void onShowKeyboard(EditText editText);

    String filterText(String text, EditText editText);

    void onDismiss(EditText editText);

    void onKeyboardChanged(int keyboardHeight, int keyboardStatus, EditText editText);
  }
}
