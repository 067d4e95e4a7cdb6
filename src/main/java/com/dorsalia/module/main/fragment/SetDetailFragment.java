/*
 * Shows one picture set's detail from a ContributeDetailBean passed in the fragment arguments:
 * card and avatar images, name, memo, author nickname, comma-separated tags, an optional link row,
 * and a collect toggle with its count. A tap on the collect row goes through CollectClickListener
 * and CollectCallback to requestCollect, which sends the request on a background task. Every event
 * reaching handleEvent is passed on to CollectCallback, which is built with this fragment as its
 * ActionCallback. onCollectResult flips the bean, redraws the collect row and posts a sticky event
 * of type 344 carrying the bean. The fragment registers with EventManager in initView and
 * unregisters in onDestroy.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.AuthorWorkInfoActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.collect.CollectClickListener;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.stats.monitor.event.MonitorEvents;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.round.RCImageView;

import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class SetDetailFragment extends BaseFragment implements View.OnClickListener, ActionCallback<ContributeDetailBean> {
  private TextView collectCountText;
  private ImageView collectIcon;

  /**
   * Created at the end of initView, after EventManager.register, so it can still be null when the
   * first events arrive.
   */
  private CollectCallback<ContributeDetailBean> collectCallback;
  /**
   * Read from the arguments in initView and may stay null, in which case none of the detail views
   * are filled. updateCollectState also reassigns it.
   */
  private ContributeDetailBean detailBean;
  private View linkContainer;
  private RCImageView linkIcon;
  private TextView linkText;

  private EventDispatcher requestHelper;
  private PictureManager workManager;

  /**
   * The bean goes in as a Parcelable under the same key initView reads back, so it comes back with
   * the arguments when the fragment is recreated.
   */
  public static SetDetailFragment newInstance(ContributeDetailBean bean) {
    SetDetailFragment fragment = new SetDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("set_detail_selected_set_bean", bean);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Clears the FlowLayout and inflates one item per tag, hiding the item's delete icon. The first
   * item's left margin is zeroed so the row starts flush, while later items keep the layout's
   * margin. The cast requires the text view's parent in the item layout to be a LinearLayout. An
   * empty tag is shown without the '#' prefix; any other tag becomes '#tag'.
   */
  @SuppressLint("SetTextI18n")
  private void showTags(List<String> tags, FlowLayout flowLayout) {
    flowLayout.removeAllViewsInLayout();
    for (int i = 0; i < tags.size(); i++) {
      View itemView = LayoutInflater.from(getFragmentContext())
          .inflate(R.layout.contribute_preview_tags_show_item, flowLayout, false);
      TextView textView = itemView.findViewById(R.id.tv_tag_text);
      textView.setTextSize(14);
      textView.setTextColor(Color.parseColor("#56D0FF"));
      if (i == 0) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lp.leftMargin = 0;
        textView.setLayoutParams(lp);
      }

      ImageView icon = itemView.findViewById(R.id.iv_tag_delete_icon);
      icon.setVisibility(View.GONE);

      if ((tags.get(i)).equals("")) {
        textView.setText("");
      } else {
        textView.setText("#" + tags.get(i));
      }
      flowLayout.addView(itemView);
    }
  }

  /**
   * The link row is shown only when StringUtils2 finds the ks link non-empty; a tap on it is
   * handled in onClick.
   */
  private void updateLinkVisibility(ContributeDetailBean bean) {
    if (!StringUtils2.isEmpty(bean.getKsLink())) {
      linkContainer.setVisibility(View.VISIBLE);
    } else {
      linkContainer.setVisibility(View.GONE);
    }
  }

  private void updateTitle(ContributeDetailBean bean) {
    linkText.setText(bean.getKsTitle());
  }

  /**
   * Sets the icon, tint and count from detail, then stores detail as detailBean. Every shown
   * caller passes detailBean itself, so the icon and the count colour always read the same state.
   */
  private void updateCollectState(ContributeDetailBean detail) {
    if (detail.isCollected()) {
      collectIcon.setImageResource(R.drawable.work_collect_selected);
      collectIcon.setColorFilter(Color.parseColor("#ffff6d6d"));
    } else {
      collectIcon.setImageResource(R.drawable.work_collect_normal);
      collectIcon.setColorFilter(Color.parseColor("#ff000000"));
    }
    collectCountText.setText(String.valueOf(detail.getCollection_count()));
    collectCountText.setTextColor(
        getResources().getColor(detailBean.isCollected() ? R.color.work_collect_selected : R.color.black));
    detailBean = detail;
  }

  /**
   * SetFragment handles this same event type by redrawing its whole list.
   */
  private void postCollectEvent(ContributeDetailBean bean) {
    Event event = Event.obtain(344);
    event.data = bean;
    event.sticky = true;
    EventManager.post(event);
  }

  /**
   * Loading is hidden even for null data, so the spinner started in requestCollect always ends.
   * The toast is picked from the state before the flip: a bean that was collected means a cancel
   * succeeded.
   */
  @Override
  public void onCollectResult(ContributeDetailBean data, int position) {
    getBaseActivity().hideLoading();
    if (data != null) {
      int toastText;
      if (data.isCollected()) {
        data.cancelCollect();
        toastText = R.string.common_cancel_collect_success;
      } else {
        data.toCollect();
        toastText = R.string.common_collect_success;
      }
      showToast(toastText);
      updateCollectState(detailBean);
      postCollectEvent(detailBean);
    }
  }

  /**
   * Captures the collected state now and, on a TaskScheduler task, asks PictureManager for the
   * opposite state. The request code comes from collectCallback.collectRequestCode(isCollected),
   * so a collect and a cancel are sent with codes chosen by CollectCallback. No request is made
   * while workManager is null, that is, before initData has run.
   */
  @Override
  public void requestCollect(ContributeDetailBean data) {
    getBaseActivity().showLoading();
    if (data != null) {
      boolean isCollected = data.isCollected();
      TaskScheduler.executeRunnable(() -> {
        if (workManager != null) {
          workManager.collectWork(String.valueOf(data.getSid()), !isCollected,
              new EventCodedBeanCallback<>(BaseResultBean.class, requestHelper, collectCallback.collectRequestCode(isCollected)));
        }
      });
    }
  }

  /**
   * Registers for events first, then binds views. Detail fields are filled only when a bean
   * arrived, and tags only when its label is non-null. The collect listener gets detailBean,
   * possibly null, and position 0.
   */
  @Override
  protected void initView(Bundle savedInstanceState) {
    EventManager.register(this);
    Bundle bundle = getArguments();
    if (bundle != null) {
      detailBean = bundle.getParcelable("set_detail_selected_set_bean");
    }
    FlowLayout flowLayout = findView(R.id.fl_tags_show);
    collectIcon = findView(R.id.iv_btn_like);
    LinearLayout ll_collect = findView(R.id.ll_collect_content);
    collectCountText = findView(R.id.tv_collect_count);
    ImageView imgAvatar = findView(R.id.img_avatar);
    ImageView imgCard = findView(R.id.img_card);
    TextView nickname = findView(R.id.nickname);
    TextView memo = findView(R.id.memo);
    TextView tvNick = findView(R.id.tv_nick);

    linkContainer = findView(R.id.ll_running_link_container);
    linkIcon = findView(R.id.im_link_icon);
    linkText = findView(R.id.tv_running_link);
    if (detailBean != null) {
      GlideImageLoader.load(getActivity(), detailBean.getCardThumbUrl(), imgCard);
      GlideImageLoader.load(getActivity(), detailBean.getAvatarThumbUrl(), imgAvatar);
      memo.setText(detailBean.getMemo());
      nickname.setText(detailBean.getName());
      Logger.logDebug("test_contributeDetailBean", "userName:[" + detailBean.getUsername() + "]");
      tvNick.setText(detailBean.getUsername());
      tvNick.setOnClickListener(this);
      String labelStr = detailBean.getLabel();
      if (labelStr != null) showTags(splitTags(labelStr), flowLayout);
      updateCollectState(detailBean);
      updateLinkVisibility(detailBean);
      updateTitle(detailBean);
    }
    collectCallback = new CollectCallback<>(this);
    linkContainer.setOnClickListener(this);
    ll_collect.setOnClickListener(new CollectClickListener<>(collectCallback, detailBean, 0));
  }

  /**
   * Null check covers events delivered before initView has created collectCallback.
   */
  @Override
  protected void handleEvent(Event event) {
    super.handleEvent(event);
    if (collectCallback != null) {
      collectCallback.handleCollectEvent(event);
    }
  }

  /**
   * Supplies the dispatcher and the PictureManager instance that requestCollect reads inside its
   * background task.
   */
  @Override
  protected void initData() {
    requestHelper = getEventHandler();
    workManager = PictureManager.getInstance();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.set_detail_fragment;
  }

  /**
   * String.split keeps inner empty entries but drops trailing ones: "a,,b" gives [a, "", b], while
   * "a,b," gives [a, b]. Arrays.asList returns a fixed-size list.
   */
  public List<String> splitTags(String string) {
    return Arrays.asList(string.split(","));
  }

  /**
   * A nickname tap opens AuthorWorkInfoActivity with the author uid under work_author_uid, or only
   * logs when no bean is set. A link tap first reports a runningLinkClick monitor event, then
   * opens the ks link through CommonUtils.openUrl.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.tv_nick) {
      if (detailBean == null) {
        Logger.logDebug("test_jump", "data is null");
        return;
      }
      Intent intent = new Intent(getActivity(), AuthorWorkInfoActivity.class);
      Logger.logDebug("test_jump", "data.getUid() = " + detailBean.getUid());
      intent.putExtra("work_author_uid", detailBean.getUid());
      startActivity(intent);
    }
    if (id == R.id.ll_running_link_container) {
      MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
      Context context = getContext();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEvent(MonitorEvents.runningLinkClick());
      monitorManager.report(context, builder.build());
      CommonUtils.openUrl(getContext(), detailBean.getKsLink());
    }
  }

  /**
   * Pairs with EventManager.register in initView.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }
}
