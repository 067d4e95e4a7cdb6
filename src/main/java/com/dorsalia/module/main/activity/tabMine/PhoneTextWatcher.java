/*
 * Enables the refund dialog's positive button after each edit of the phone field, but only when
 * the phone text is exactly 11 characters, matches isValidPhone, and the reason field is not
 * empty.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

import com.dorsalia.lib.instrument.utils.ToastUtils;

 class PhoneTextWatcher implements TextWatcher {

  final AlertDialog dialog;
  final RefundClickListener refund;

  PhoneTextWatcher(RefundClickListener refund, AlertDialog dialog) {
    this.refund = refund;
    this.dialog = dialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    String phone = s.toString();
    String reason = refund.reasonInput.getText().toString();
    // At 10 characters the button stays disabled with no toast. Once there are 11, the regex
    // decides, and each edit that leaves an invalid 11-character number shows the toast again.
    if (phone.length() == 11 && !reason.isEmpty()) {
      if (refund.isValidPhone(phone)) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
      } else {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        ToastUtils.show("请输入正确的手机号");
      }
    } else {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }
  }
}
