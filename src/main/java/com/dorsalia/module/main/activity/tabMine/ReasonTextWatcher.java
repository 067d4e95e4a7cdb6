/*
 * Watches the refund reason field. It warns once the text reaches 20 characters and, after each
 * edit, checks again whether the positive button should be enabled, using both the reason and the
 * phone field.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

import com.dorsalia.lib.instrument.utils.ToastUtils;

 class ReasonTextWatcher implements TextWatcher {
  final AlertDialog dialog;
  final RefundClickListener refund;

  ReasonTextWatcher(RefundClickListener refund, AlertDialog dialog) {
    this.refund = refund;
    this.dialog = dialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Fires on every change while the length is 20 or more; the toast does not shorten the input.
    if (s.toString().length() >= 20) {
      ToastUtils.show("字数超过限制");
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

    String reason = s.toString();
    String phone = refund.phoneInput.getText().toString();
    // Requires only non-empty fields here, not the 11-character length the phone watcher checks.
    // With an invalid phone this branch only toasts and leaves the button as it was.
    if (!reason.isEmpty() && !phone.isEmpty()) {
      if (refund.isValidPhone(refund.phoneInput.getText().toString())) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
      } else {
        ToastUtils.show("请输入正确的手机号");
      }
    } else {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }
  }
}
