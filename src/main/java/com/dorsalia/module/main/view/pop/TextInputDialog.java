/*
 * Shows a bottom-anchored, full-width text entry dialog whose input is capped at maxLength. When
 * the dialog appears it notifies FontEditListener and raises the soft keyboard. Pressing the add
 * button hides the keyboard, passes the text to OnFontEditListener.onFontEvent, and closes the
 * dialog. A tap on the body only closes it. The input filter counts ASCII characters as 1 and all
 * other characters as 2, except on ROMs where RomUtils reports a special case.
 */
package com.dorsalia.module.main.view.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;

@SuppressLint("ValidFragment")
public class TextInputDialog extends DialogFragment {
    private TextView addButton;
    private FontEditListener fontEditListener;
    private OnFontEditListener onFontEditListener;
    private EditText inputEditText;
    private RelativeLayout rootLayout;
  /**
   * Stays 0 when the no-argument constructor is used; with the weighted filter a cap of 0 lets no
   * character through.
   */
  private int maxLength;

  public TextInputDialog() {
  }

  public EditText getInputEditText() {
    return inputEditText;
  }

  public void showKeyboard() {
    ViewUtils.showSoftInput(this.inputEditText, false, 50);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt from saved state would have no listeners or limit, so it closes itself
        // straight away.
        if (savedInstanceState != null) {
            this.dismiss();
        }
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_input_dialog, container, false);
        this.rootLayout = view.findViewById(R.id.rl_body);
        this.inputEditText = view.findViewById(R.id.et_video_font);
    // Applying setFilters again on a special ROM replaces the weighted filter: a cap of 20 becomes
    // a plain limit of 10 characters of any kind.
    inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLength)});
    if (RomUtils.isSpecialRom()) {
      inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength / 2)});
    }

        this.addButton = view.findViewById(R.id.tv_font_add);
        // The keyboard is requested only once the dialog is actually showing, after the listener
        // has been told.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                if (TextInputDialog.this.fontEditListener != null) {
                    TextInputDialog.this.fontEditListener.onShow();
                }
        showKeyboard();
            }
        });
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewUtils.hideSoftInput(TextInputDialog.this.inputEditText);
                // The add button hands the entered text over; closing by a tap outside does not.
                if (TextInputDialog.this.onFontEditListener != null) {
                    TextInputDialog.this.onFontEditListener.onFontEvent(TextInputDialog.this.inputEditText.getText().toString());
                }
                TextInputDialog.this.dismiss();
            }
        });
        // A tap on the body closes the dialog without passing on the text.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewUtils.hideSoftInput(TextInputDialog.this.inputEditText);
                TextInputDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A full-width, undimmed bar resting on the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    public void setOnFontEditListener(FontEditListener fontEditListener) {
        this.fontEditListener = fontEditListener;
    }

    public void setOnFontEditListener(OnFontEditListener onFontEditListener) {
        this.onFontEditListener = onFontEditListener;
    }

    /**
     * Runs for every close, including the one triggered by the add button right after onFontEvent.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.onFontEditListener != null) {
            this.onFontEditListener.onDialogDismiss();
        }
    }

  public TextInputDialog(Context context, int maxLength) {
    this.maxLength = maxLength;
  }

  public interface FontEditListener {
        void onShow();
    }

  /**
   * onFontEvent gets the text when the add button is pressed; onDialogDismiss follows every close.
   */
  public interface OnFontEditListener {
        void onFontEvent(String text);

        void onDialogDismiss();
    }

  /**
   * 限制输入框只能输入 maxLength 个ASCII字符，一个中文字为2个ASCII字符
   */
  public class MaxLengthInputFilter implements InputFilter {
    private final int maxLength;

    public MaxLengthInputFilter(int maxLength) {
      this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence newInputStr, int start, int end, Spanned currInputStr, int fromPosition,
                               int keepCount) {
      // Drops a single typed newline, which keeps the entry on one line.
      if (newInputStr.toString().contentEquals("\n")){
        return "";
      }
      // 判断当前已输入字符串长度，如果大于 maxLength 则不允许再输入
      int oldLength = 0;
      int i = 0;
      // The loop stops as soon as the running total passes maxLength, so i is one character past
      // the limit when it ends early.
      while (oldLength <= maxLength && i < currInputStr.length()) {
        char c = currInputStr.charAt(i);
        if (c < 128) {
          oldLength++;
        } else {
          oldLength += 2;
        }
        i++;
      }

      if (oldLength > this.maxLength) {
        return currInputStr.subSequence(0, i - 1);
      }

      //累加要输入字符串的长度
      i = 0;
      // With maxLength 4, existing "ab" (2) and new input "中文": "中" brings the total to 4, "文"
      // brings it to 6 with i=2, so subSequence(0, 1) keeps only "中".
      while (oldLength <= maxLength && i < newInputStr.length()) {
        char c = newInputStr.charAt(i);
        if (c < 128) {
          oldLength++;
        } else {
          oldLength += 2;
        }
        i++;
      }

      if (oldLength > this.maxLength) {
        //如果比 maxLength 大，说明长度已经超过，截取相应的长度
        return newInputStr.subSequence(0, i - 1);
      }
      // The whole new input fits, and it is returned unchanged in length.
      return newInputStr.subSequence(0, i);
    }
  }
}
