/*
 * Shows the signed-in user's membership order history as a paged list and handles refund requests.
 * initList wraps OrderAdapter in a LoadMoreAdapter, whose load-more callback calls loadNextPage.
 * Each page arrives as event 1024 and is appended to orders; pageOffset advances by 20 and
 * totalCount is taken from the server. A refund submitted from the adapter's dialog returns as
 * event 1032, which resets paging and reloads from the start. The adapter reads screenWidth,
 * contact, the title and icon helpers, and submitRefund from this activity.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderDetailBean;
import com.dorsalia.module.main.bean.membership.order.HistoryOrderListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.ContentManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryMemberShipOrderActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private LoadMoreAdapter adapter;
  /**
   * The same list instance is handed to OrderAdapter, so appending here and notifying the wrapper
   * is enough to redraw.
   */
  private List<HistoryOrderDetailBean> orders;
  private ContentManager orderManager;
  /**
   * Index of the first item of the next request; grows by 20 per loaded page.
   */
  public int pageOffset = 0;
  /**
   * Server-reported total. It is 0 until the first response, which is why loadNextPage never
   * blocks the first request.
   */
  public int totalCount;
  /**
   * Contact value from the latest page response, read by the adapter's feedback button; null until
   * a page has loaded.
   */
  String contact;
  /**
   * RefundClickListener sizes its dialog to 95% of this width.
   */
  int screenWidth;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.history_membership_order_activity);
    recyclerView = findViewById(R.id.recyclerView);
    screenWidth = AndroidUtils.getScreenSize(this).width;
    initList();
  }

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }



  private void initList() {
    orderManager = ContentManager.getInstance();
    if (!UserManager.getInstance().ensureLoggedIn(this)) {
      // 未登录则关闭页面
      finish();
    }

    orders = new ArrayList<>();
    OrderAdapter listAdapter = new OrderAdapter(this, this, R.layout
      .history_membership_order_item, orders);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new LoadMoreAdapter(listAdapter);
    recyclerView.setAdapter(adapter);
    // A plain empty View serves as the load-more footer.
    View v = new View(this);
    adapter.setLoadMoreView(v);
    // No page is requested directly in initList. Every request comes through this listener or
    // through the 1032 refresh.
    adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadNextPage();
      }
    });
  }

  private void loadNextPage() {
    final int pageSize = 20;
    int pageBegin = pageOffset;
    // Stops once the offset reaches the server total, but never when the offset is 0. For example,
    // with totalCount 45 pages start at 0, 20 and 40; after the third response pageOffset is 60,
    // so the next call returns early.
    if (pageBegin != 0 && pageBegin >= totalCount) {
      return;
    }
    // The end index is inclusive: offset 20 gives 20..39 before CommonUtils.chooseValue adjusts it
    // against totalCount.
    int pageEnd = pageOffset + pageSize - 1;
    EventCodedBeanCallback<HistoryOrderListBean> callback = new EventCodedBeanCallback(HistoryOrderListBean.class, getEventHelper(),
      1024);
    pageEnd = CommonUtils.chooseValue(pageBegin, pageEnd, totalCount);
    // The result is delivered as event 1024 to onEventReceived.
    orderManager.requestPaged(callback, pageBegin, pageEnd);
  }


  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      case 1024: {
        onOrderListLoaded(event);
        break;
      }
      case 1032: {
        // arg1 0 marks success and only decides the toast; the list reloads whatever the result.
        if (event.arg1 == 0/*成功*/) {
          ToastUtils.show("申请成功,请耐心等待!");
        }
        // 刷新订单列表
        pageOffset = 0;
        totalCount = 0;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadNextPage();
        break;
      }
    }
  }

  private void onOrderListLoaded(Event event) {
    HistoryOrderListBean orderListBean = (HistoryOrderListBean) event.data;
    // A null response leaves pageOffset unchanged, so the next load-more asks for the same range
    // again.
    if (orderListBean != null) {
      totalCount = orderListBean.getSum();
      // Advances by a fixed 20 regardless of how many items came back.
      pageOffset += 20;
      List<HistoryOrderDetailBean> orderBeanList = orderListBean.getList();
      contact = orderListBean.getContact();
      orders.addAll(orderBeanList);
      adapter.notifyDataSetChanged();
    }
  }

  final void submitRefund(String traceNo, String reason, String contact) {
    // Called from RefundClickListener; the server's answer arrives as event 1032.
    EventCodedBeanCallback requestRefund = new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(),
      1032);
    orderManager.requestWithThreeStrings(requestRefund, traceNo, /*原因*/reason, /*联系方式*/contact);
  }


  /**
   * Type 1 maps to the monthly title and 2 to the quarterly one; 3 and any other value fall to the
   * yearly title.
   */
  final String getMembershipTitle(int type) {
    switch (type) {
      case 1: {
        return getString(R.string.membership_with_month);
      }
      case 2: {
        return getString(R.string.membership_with_quarter);
      }
      case 3:
      default: {
        return getString(R.string.membership_with_year);
      }
    }
  }

  /**
   * Uses the same mapping as getMembershipTitle: any type other than 1 or 2 gets the yearly icon.
   */
  final int getMembershipIcon(int type) {
    switch (type) {
      case 1: {
        return R.drawable.membership_with_month_icon;
      }
      case 2: {
        return R.drawable.membership_with_quarter_icon;
      }
      case 3:
      default: {
        return R.drawable.membership_with_year_icon;
      }
    }
  }

}
