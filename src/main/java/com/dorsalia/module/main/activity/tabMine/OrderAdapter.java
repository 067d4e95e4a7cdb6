/*
 * Binds each HistoryOrderDetailBean to an order-history row. Titles, icons, strings and the
 * contact value come from the owning HistoryMemberShipOrderActivity. The row's status decides
 * whether the refund label is highlighted and whether it gets a RefundClickListener, which later
 * opens the refund dialog or shows the order's message.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderDetailBean;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.List;

 class OrderAdapter extends BaseRecyclerAdapter<HistoryOrderDetailBean> {

  @Override
  protected void convert(ViewHolder holder, HistoryOrderDetailBean historyOrderBean, int position) {
    ImageView iv_mark = holder.getView(R.id.iv_membership_order_mark);
    TextView tv_type = holder.getView(R.id.tv_membership_type);
    TextView tv_start_time = holder.getView(R.id.tv_start_time);
    TextView tv_pay_method = holder.getView(R.id.tv_pay_method);
    TextView tv_pay_status = holder.getView(R.id.tv_pay_status);
    TextView tv_pay_price = holder.getView(R.id.tv_pay_price);
    TextView tv_complaint_feedback = holder.getView(R.id.tv_complaint_feedback);
    TextView tv_request_refund = holder.getView(R.id.tv_request_refund);
    // Both icon and title come from the same type code, so an unknown type shows the yearly icon
    // and title together.
    iv_mark.setImageResource(owner.getMembershipIcon(historyOrderBean.getType()));
    tv_type.setText(owner.getMembershipTitle(historyOrderBean.getType()));
    tv_start_time.setText(owner.getString(R.string.membership_start_time) + historyOrderBean.getCreateDate());
    tv_pay_method.setText(owner.getString(R.string.membership_pay_method) + historyOrderBean.getDesc());
    tv_pay_status.setText(historyOrderBean.getFlag());
    tv_pay_price.setText("¥" + historyOrderBean.getAmount());
    tv_complaint_feedback.setText(owner.getString(R.string.membership_complaint_feedback));
    tv_request_refund.setText(owner.getString(R.string.membership_request_refund));
    tv_request_refund.setTextColor(Color.parseColor("#ff7c7c7c"));
    // owner.contact is read when the button is tapped, not at bind time, so the dialog uses the
    // contact from the most recently loaded page.
    tv_complaint_feedback.setOnClickListener((v) -> {
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
        .setReportKey("history_order_page_feedback_entry").build());
      CommonUtils.showContactDialog(owner, owner.contact);
    });
    // Status 1 marks a refundable order and gets the activated state in blue; all other statuses
    // are grey. Both branches set color and state, so a recycled row never keeps the previous
    // order's look.
    if (historyOrderBean.getStatus() == 1) {

      //  可申请退款
      tv_request_refund.setActivated(true);
      tv_request_refund.setTextColor(Color.parseColor("#ff56d0ff"));
    } else {
      tv_request_refund.setActivated(false);
      tv_request_refund.setTextColor(Color.parseColor("#ff7c7c7c"));
    }
    // Every status except 2 gets a listener: status 1 then opens the refund dialog and the others
    // toast the order's message. Status 2 clears the listener so a recycled row does not keep an
    // older order's handler.
    if (historyOrderBean.getStatus() != 2) {
      tv_request_refund.setOnClickListener(new RefundClickListener(this, historyOrderBean));
    } else {
      tv_request_refund.setOnClickListener(null);
    }
  }

  /**
   * Reached by RefundClickListener through adapter.owner to build its dialog and call
   * submitRefund.
   */
  final HistoryMemberShipOrderActivity owner;

  OrderAdapter(HistoryMemberShipOrderActivity owner, Context context, int layoutResId, List<HistoryOrderDetailBean> list) {
    super(context, layoutResId, list);
    this.owner = owner;
  }

}
