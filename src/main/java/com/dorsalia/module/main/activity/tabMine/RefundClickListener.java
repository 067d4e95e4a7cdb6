/*
 * Handles a tap on an order's refund label. For status 1 it inflates the refund form into an
 * AlertDialog with its positive button disabled and attaches the two watchers that toggle that
 * button. On confirm it passes the order's trace number, reason and phone to the activity's
 * submitRefund. Other statuses only toast the order's message, and every tap reports a tracking
 * event carrying that message.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderDetailBean;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

import java.util.regex.Pattern;

 class RefundClickListener implements View.OnClickListener {
  /**
   * Replaced on each status-1 tap and read by both watchers through this listener; null until the
   * first dialog opens.
   */
  TextInputEditText reasonInput;
  TextInputEditText phoneInput;

  final HistoryOrderDetailBean historyOrderBean;
  final OrderAdapter adapter;

  RefundClickListener(OrderAdapter adapter, HistoryOrderDetailBean historyOrderBean) {
    this.adapter = adapter;
    this.historyOrderBean = historyOrderBean;
  }

  /**
   * 根据手机号正则表达式判断输入的手机号是否正确
   *
   * @param phone 手机号
   * @return boolean
   */
  final boolean isValidPhone(String phone) {
    // 匹配的模式
    String phoneNumberReg = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}$";
    // Anchored, so the whole string must be one listed three-digit prefix plus exactly 8 digits,
    // 11 in all. A number starting 155 followed by 8 digits matches; one starting 154 does not.
    return Pattern.compile(phoneNumberReg).matcher(phone).matches();
  }

  private void onRefundConfirmed(DialogInterface dialog, int which) {
    // The dialog closes right after the request is sent; success is reported later by the
    // activity's 1032 event handler.
    adapter.owner.submitRefund(historyOrderBean.getTranceNo(), reasonInput.getText().toString(), phoneInput.getText().toString());
    dialog.dismiss();
  }

  @Override
  public void onClick(View v) {
    if (historyOrderBean.getStatus() == 1) {
      // 1.通过LayoutInflater获取view，再把view放到dialog里面
      LayoutInflater inflater = LayoutInflater.from(adapter.owner);
      View convertView = inflater.inflate(R.layout.activity_member_ship_refund, null);

      reasonInput = convertView.findViewById(R.id.et_reason);
      phoneInput = convertView.findViewById(R.id.et_phone);
      // 2.设置完view后正常构建
      AlertDialog.Builder builder = new AlertDialog.Builder(adapter.owner, R.style.ELFAlertDialog);
      builder.setView(convertView);
      builder.setTitle("申请退款");
      // 确定按钮
      builder.setPositiveButton("退款", (DialogInterface.OnClickListener) (dialog1, which) -> {
        onRefundConfirmed(dialog1, which);
      });
      // 取消按钮
      builder.setNegativeButton("不小心点错了", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
      // AlertDialog.getButton only returns the button once the dialog has been created, so the
      // button is disabled after show(). It stays disabled until a watcher enables it.
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
      // The watchers hold this listener rather than the fields, so they always read the inputs of
      // the dialog that is currently open.
      reasonInput.addTextChangedListener(new ReasonTextWatcher(this, alertDialog));
      phoneInput.addTextChangedListener(new PhoneTextWatcher(this, alertDialog));
      double width = adapter.owner.screenWidth;
      // 95% of the activity's screen width, for example 1080 px gives 1026. The size is set after
      // show() so it applies to the live window.
      alertDialog.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
    }else {
      ToastUtils.show(historyOrderBean.getMsg());
    }
    // Reported on every tap, whichever branch ran.
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
      .setMapKey("history_page_refund_msg").setMapValue(historyOrderBean.getMsg()).setReportKey("history_page_refund_entry").build());
  }
}
