/*
 * Shows the signed-in user's membership order history as a paged list and lets them ask for a
 * refund on an order. Pages are requested through MembershipOrderManager with event code 1024, and
 * handleResult routes the reply to handleOrderList, which appends to orderList and refreshes the
 * LoadMoreWrapper. Each row's refund button opens a dialog whose two text watchers enable the
 * confirm button, and confirming calls requestRefund with code 1032. That result clears
 * loadedCount, totalCount and the list, then reloads from the start. loadedCount, totalCount,
 * orderList and contact are shared between the paging code and the row adapter.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreWrapper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderDetailBean;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.MembershipOrderManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HistoryMemberShipOrderActivity extends BaseActivity {
    private MembershipOrderManager orderManager;
    private RecyclerView recyclerView;
    private LoadMoreWrapper adapter;
    /**
     * Start offset for the next page request; it grows by 20 per received page, and 0 means
     * nothing has been loaded yet.
     */
    public int loadedCount = 0;
    /**
     * Total order count reported by the server in the last page reply; it is 0 before the first
     * reply and after a refund reset.
     */
    public int totalCount;
    int screenWidth;
    /**
     * Contact text from the last page reply, handed to the complaint dialog of every row.
     */
    String contact;
    private List<HistoryOrderDetailBean> orderList;

    /**
     * Builds the list chain: orderList is wrapped by OrderListAdapter, which is wrapped by
     * LoadMoreWrapper, so appending to orderList and notifying the wrapper is enough to show new
     * rows.
     */
    private void initRecyclerView(){
        this.orderManager = MembershipOrderManager.getInstance();
        // finish() only schedules the close, so the rest of this method still runs when the user
        // is not logged in.
        if (!UserManager.getInstance().checkLogin(this)){
            finish();
        }
        this.orderList = new ArrayList<>();
        OrderListAdapter orderListAdapter = new OrderListAdapter(this,
                this,R.layout.history_membership_order_item,this.orderList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new LoadMoreWrapper(orderListAdapter);
        this.recyclerView.setAdapter(this.adapter);
        // An empty View is given to the wrapper as its header.
        adapter.addHeaderView(new View(this));
        // onCreate issues no query of its own; loadMoreOrders runs from this listener or after a
        // refund result.
        adapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HistoryMemberShipOrderActivity.this.loadMoreOrders();
            }
        });

    }

    /**
     * recyclerView and screenWidth must be set before initRecyclerView and before any refund
     * dialog reads screenWidth.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_membership_order_activity);
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.screenWidth = AndroidUtils.getScreenSize(this).width;
        this.initRecyclerView();
    }

    private void loadMoreOrders(){
        boolean canLoad;
        // The loadedCount != 0 test lets the first request through even though totalCount is still
        // 0. With a reported sum of 45, loadedCount goes 0, 20, 40, 60, and requests stop once it
        // reaches 60.
        if (this.loadedCount != 0 && this.loadedCount >= this.totalCount) {
            canLoad = false;
        } else {
            canLoad = true;
        }

        if (canLoad) {
            int start = this.loadedCount;
            // start + 19 and totalCount are passed to CommonUtils.chooseValue to get the last
            // argument of the query. For example, a start of 20 gives 20, 39 and the current
            // total.
            byte pageOffset = 19;
            // The 1024 given to the callback is the event type that handleResult switches on to
            // reach handleOrderList.
            this.orderManager.queryOrders(new EventCodedBeanCallback<>(HistoryOrderListBean.class, getHandler(), 1024), start,
                    CommonUtils.chooseValue(start, start + pageOffset, this.totalCount));
        }

    }

    /**
     * A null payload is ignored, so a failed page leaves the counters unchanged and the next
     * load-more retries the same start.
     */
    private void handleOrderList(Event event){
        HistoryOrderListBean historyOrderListBean = (HistoryOrderListBean) event.data;
        if (historyOrderListBean != null){
            this.totalCount = historyOrderListBean.getSum();
            // The offset moves by a fixed 20 no matter how many orders the page held.
            this.loadedCount += 20;
            List<HistoryOrderDetailBean> orders = historyOrderListBean.getList();
            this.contact = historyOrderListBean.getContact();
            // Pages are appended, never replaced; the refund branch of handleResult is the only
            // place that clears the list.
            this.orderList.addAll(orders);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * The 1032 code ties the reply to the refund case of handleResult.
     */
    final void requestRefund(String traceNo, String reason, String phoneNum){
        this.orderManager.requestRefund(new EventCodedBeanCallback<>(BaseResultBean.class, getHandler(), 1032),traceNo,reason,phoneNum);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void handleResult(Event event) {
        switch (event.type){
            case 1024:
                this.handleOrderList(event);
                break;
            // The reset and reload run whatever arg1 is; only the success toast depends on arg1
            // being 0.
            case 1032:
                // 代表申请退款成功
                if(event.arg1 == 0){
                    ToastUtils.show("申请成功,请耐心等待!");
                }
                // Both counters must go back to 0 so the loadedCount != 0 check in loadMoreOrders
                // lets the fresh first request through.
                this.loadedCount = 0;
                this.totalCount = 0;
                this.orderList.clear();
                this.adapter.notifyDataSetChanged();
                this.loadMoreOrders();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity explicitly so rows can read contact and screenWidth and call the icon,
     * title and refund helpers.
     */
    class OrderListAdapter extends BaseRecyclerAdapter<HistoryOrderDetailBean> {
        final HistoryMemberShipOrderActivity activity;
        OrderListAdapter(HistoryMemberShipOrderActivity activity,Context context, int layoutId, List<HistoryOrderDetailBean> data) {
            super(context, layoutId, data);
            this.activity = activity;
        }

        @Override
        protected void convert(ViewHolder holder, HistoryOrderDetailBean bean, int position) {
            ImageView iconMark = (ImageView) holder.getView(R.id.iv_membership_order_mark);
            TextView typeTv = (TextView) holder.getView(R.id.tv_membership_type);
            TextView startTimeTv = (TextView) holder.getView(R.id.tv_start_time);
            TextView payMethodTv = (TextView) holder.getView(R.id.tv_pay_method);
            TextView payStatusTv = (TextView) holder.getView(R.id.tv_pay_status);
            TextView payPriceTv = (TextView) holder.getView(R.id.tv_pay_price);
            TextView complaintTv = (TextView) holder.getView(R.id.tv_complaint_feedback);
            TextView refundTv = (TextView) holder.getView(R.id.tv_request_refund);
            // Type 1 gives the month icon and title, type 2 the quarter ones, and any other value
            // the year ones.
            iconMark.setImageResource(this.activity.getMembershipIcon(bean.getType()));
            typeTv.setText(this.activity.getMembershipTitle(bean.getType()));
            startTimeTv.setText(this.activity.getString(R.string.membership_start_time) + bean.getCreateDate());
            payMethodTv.setText(this.activity.getString(R.string.membership_pay_method) + bean.getDesc());
            payStatusTv.setText(bean.getFlag());
            payPriceTv.setText("\u00A5" + bean.getAmount());
            complaintTv.setText(this.activity.getString(R.string.membership_complaint_feedback));
            refundTv.setText(this.activity.getString(R.string.membership_request_refund));
            // Grey is set first as the default, and the status check below may replace it with
            // blue.
            refundTv.setTextColor(Color.parseColor("#ff7c7c7c"));

            // Each tap records a tracking event before showing the contact dialog with the
            // activity's current contact.
            complaintTv.setOnClickListener(v -> {
                MonitorData.Builder monitorBuilder = new MonitorData.Builder();
                monitorBuilder.setEventId("history_order_page_feedback_entry");
                MonitorManager.InstanceHolder.getInstance().trackEvent(BaseApplication.getInstance(),
                        monitorBuilder.build());
                CommonUtils.showContactDialog(activity,activity.contact);
            });

            // 状态为1时可申请退款,为2时不响应点击

            if(bean.getStatus() == 1){
                refundTv.setActivated(true);
                refundTv.setTextColor(Color.parseColor("#ff56d0ff"));
            }else{
                refundTv.setActivated(false);
                refundTv.setTextColor(Color.parseColor("#ff7c7c7c"));
            }

            if(bean.getStatus() != 2){
                refundTv.setOnClickListener(new RefundClickListener(this,bean));
            }else {
                // The listener is cleared because holders are reused, and an earlier row's
                // listener would otherwise stay attached.
                refundTv.setOnClickListener(null);
            }

        }

        /**
         * A new instance is made per bound row. reasonInput and phoneInput are only filled in
         * onClick, so both watchers and onConfirmRefund depend on onClick having run first.
         */
        class RefundClickListener implements View.OnClickListener{
            final OrderListAdapter adapter;
            final HistoryOrderDetailBean bean;
            TextInputEditText reasonInput,phoneInput;
            RefundClickListener(OrderListAdapter adapter, HistoryOrderDetailBean bean){
                this.adapter = adapter;
                this.bean = bean;
            }

            /**
             * The whole string must match the anchored pattern; the watchers only call this once
             * the phone text is 11 characters long.
             */
            final boolean isValidPhone(String phoneNum){
                boolean result;

                Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9])|)\\d{8}$");
                Matcher m = p.matcher(phoneNum);
                result = m.matches();
                return result;
            }

            @Override
            public void onClick(View v) {
                if (this.bean.getStatus() == 1) {
                    @SuppressLint("InflateParams")
                    View dialogView = LayoutInflater.from(this.adapter.activity).inflate(R.layout.activity_member_ship_refund, null);
                    reasonInput = dialogView.findViewById(R.id.et_reason);
                    phoneInput = dialogView.findViewById(R.id.et_phone);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity, R.style.ELFAlertDialog);
                    builder.setView(dialogView);
                    builder.setTitle("申请退款");
                    builder.setPositiveButton("退款", this::onConfirmRefund);
                    builder.setNegativeButton("不小心点错了", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The confirm button is disabled only after show(), because AlertDialog
                    // creates its buttons when shown. It stays off until a watcher enables it.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    reasonInput.addTextChangedListener(new ReasonTextWatcher(this,dialog));
                    phoneInput.addTextChangedListener(new PhoneTextWatcher(this,dialog));
                    // The window is sized after show() to 95 percent of the screen width, so a
                    // 1080 px screen gives a 1026 px wide dialog.
                    dialog.getWindow().setLayout((int) (this.adapter.activity.screenWidth * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                }else {
                    // Status 1 opens the dialog and any other status shows the order's message as
                    // a toast. Either way, the tracking event below records that message.
                    ToastUtils.show(this.bean.getMsg());
                }
                MonitorData.Builder monitorBuilder = new MonitorData.Builder();
                monitorBuilder.setMsgKey("history_page_refund_msg");
                monitorBuilder.setMsg(this.bean.getMsg());
                monitorBuilder.setEventId("history_page_refund_entry");
                MonitorManager.InstanceHolder.getInstance().trackEvent(BaseApplication.getInstance(),
                        monitorBuilder.build());
            }
            class PhoneTextWatcher implements TextWatcher{
                final RefundClickListener refundListener;
                final AlertDialog dialog;
                PhoneTextWatcher(RefundClickListener refundClickListener,AlertDialog dialog) {
                    refundListener = refundClickListener;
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
                    // The button turns on only when the phone text is exactly 11 characters, the
                    // reason is non-empty and the phone matches the pattern. An 11-character phone
                    // that fails the pattern also raises a toast.
                    if (s.length() == 11 && !this.refundListener.reasonInput.getText().toString().isEmpty()) {
                        if (refundListener.isValidPhone(s.toString())) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            ToastUtils.show("请输入正确的手机号");
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }else{
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            }

            class ReasonTextWatcher implements TextWatcher {
                final RefundClickListener refundListener;
                final AlertDialog dialog;
                ReasonTextWatcher(RefundClickListener refundClickListener,AlertDialog dialog) {
                    this.refundListener = refundClickListener;
                    this.dialog = dialog;
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This only warns once the reason reaches 20 characters; it does not cut or
                    // block the input.
                    if(s.toString().length() >= 20){
                        ToastUtils.show("字数超过限制");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This mirrors the phone watcher so that typing in either field re-checks
                    // both. When the phone is 11 characters but fails the pattern, a toast is
                    // shown and the button state is left as it was.
                    if (!s.toString().isEmpty() && this.refundListener.phoneInput.getText().toString().length() == 11) {
                            if (this.refundListener.isValidPhone(this.refundListener.phoneInput.getText().toString())) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            } else {
                                ToastUtils.show("请输入正确的手机号");
                            }
                    }else{
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            }

            /**
             * The order's trace number is sent with the current text of both inputs, and the
             * dialog is dismissed without waiting for the reply.
             */
            private void onConfirmRefund(DialogInterface d , int i){
                this.adapter.activity.requestRefund(this.bean.getTranceNo(),this.reasonInput.getText().toString(),this.phoneInput.getText().toString());
                d.dismiss();
            }
        }
    }

    final int getMembershipIcon(int type){
        int id;
        if(type == 1){
            id = R.drawable.membership_with_month_icon;
        }else if(type == 2){
            id = R.drawable.membership_with_quarter_icon;
        }else{
            id = R.drawable.membership_with_year_icon;
        }
        return id;
    }

    final String getMembershipTitle(int type){
        String title ;
        if(type == 1){
            title = this.getString(R.string.membership_with_month);
        }else if(type == 2){
            title = this.getString(R.string.membership_with_quarter);
        }else{
            title = this.getString(R.string.membership_with_year);
        }
        return title;
    }

}
