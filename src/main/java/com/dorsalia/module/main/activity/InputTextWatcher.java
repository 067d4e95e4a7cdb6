/*
 * Passes every edit in the dialog's edit box, trimmed, to the activity's applyText for the
 * TextView that opened the dialog.
 */
package com.dorsalia.module.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class InputTextWatcher implements TextWatcher {
  /**
   * 监听editText变化
   * 将新输入的文字实时更新到textView中
   */
  final FontEditShowListener owner;

  final EditText editText;

  InputTextWatcher(FontEditShowListener owner, EditText editText) {
    this.owner = owner;
    this.editText = editText;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Reads the whole box, not just the changed span, so the TextView always gets the full trimmed
    // text.
    String text = this.editText.getText().toString().trim();
    this.owner.activity.applyText(this.owner.textView, text);
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
