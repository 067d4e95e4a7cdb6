/*
 * Shows one set passed in as a parcelable ContributeDetailBean: card and avatar images, name,
 * memo, comma-separated label tags, and the collect state with its count. The collect area's click
 * goes through a ValueClickListener built on a ResultHandler. onValueSelected sends the collect or
 * uncollect request on a background task, and events reaching onEventMessage are handed to that
 * handler. onValueReady flips the bean's state, redraws the collect view and posts event 344.
 * initView registers with EventManager and onDestroy unregisters.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.annotation.SuppressLint;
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
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.callback.result.ResultHandler;
import com.dorsalia.module.main.callback.result.ValueClickListener;
import com.dorsalia.module.main.callback.result.ValueListener;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class SetDetailFragment extends BaseLazyFragment implements View.OnClickListener,
        ValueListener<ContributeDetailBean> {

    private ResultHandler presenter;
    private UgcRequestManager collectManager;
    private EventDispatcher requestHandler;
    private ImageView collectIcon;
    private LinearLayout collectLayout;
    private TextView collectCountView;
    private ContributeDetailBean detailBean;

    public static SetDetailFragment newInstance(ContributeDetailBean param) {
        SetDetailFragment fragment = new SetDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("set_detail_selected_set_bean", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the tag row from scratch. Each tag becomes a 14sp chip with its delete icon hidden,
     * and the first chip loses its left margin so the row starts flush. A non-empty tag is shown
     * with a leading "#", e.g. "cat" becomes "#cat", while an empty tag leaves a blank chip.
     */
    @SuppressLint("SetTextI18n")
    private void showTags(List<String> tags, FlowLayout flowLayout) {
        flowLayout.removeAllViewsInLayout();
        for (int i = 0; i < tags.size(); i++) {
            View child = LayoutInflater.from(getApplicationInstance())
                    .inflate(R.layout.contribute_preview_tags_show_item, flowLayout, false);
            TextView tagText = child.findViewById(R.id.tv_tag_text);
            tagText.setTextSize(14);
            tagText.setTextColor(Color.parseColor("#56D0FF"));
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagText.getLayoutParams();
                layoutParams.leftMargin = 0;
                tagText.setLayoutParams(layoutParams);
            }
            ImageView tagDeleteIcon = child.findViewById(R.id.iv_tag_delete_icon);
            tagDeleteIcon.setVisibility(View.GONE);
            if (tags.get(i).equals("")) {
                tagText.setText("");
            } else {
                tagText.setText("#" + tags.get(i));
            }
            flowLayout.addView(child);
        }
    }

    /**
     * Shows a red-tinted selected icon when collected and a black-tinted normal icon otherwise,
     * sets the count, and then makes the given bean the new detailBean.
     */
    private void updateCollectView(ContributeDetailBean headInfoBean) {
        boolean collected = headInfoBean.isCollected();
        if (collected) {
            collectIcon.setImageResource(R.drawable.work_collect_selected);
            collectIcon.setColorFilter(Color.parseColor("#ffff6d6d"));
        } else {
            collectIcon.setImageResource(R.drawable.work_collect_normal);
            collectIcon.setColorFilter(Color.parseColor("#ff000000"));
        }
        collectCountView.setText(String.valueOf(headInfoBean.getCollection_count()));
        collectCountView.setTextColor(getResources().getColor(detailBean.isCollected() ? R.color.work_collect_selected : R.color.black));
        this.detailBean = headInfoBean;
    }

    private void postCollectEvent(ContributeDetailBean headInfoBean) {
        Event event = Event.obtain(344);
        event.data = headInfoBean;
        event.sticky = true;
        EventManager.post(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_detail_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventManager.register(this);
        // Arguments can be missing, in which case detailBean stays null and the views below are
        // left unfilled.
        Bundle data = getArguments();
        if (data != null) {
            detailBean = (ContributeDetailBean) data.getParcelable("set_detail_selected_set_bean");
        }
        FlowLayout flowLayout = (FlowLayout) findViewSafe(R.id.fl_tags_show);
        collectIcon = (ImageView) findViewSafe(R.id.iv_btn_like);
        collectLayout = (LinearLayout) findViewSafe(R.id.ll_collect_content);
        collectCountView = (TextView) findViewSafe(R.id.tv_collect_count);
        ImageView avatar = (ImageView) findViewSafe(R.id.img_avatar); // 头像
        ImageView card = (ImageView) findViewSafe(R.id.img_card); // 卡片
        TextView nickname = (TextView) findViewSafe(R.id.nickname); // 昵称
        TextView memoView = (TextView) findViewSafe(R.id.memo);
        TextView nickTv = (TextView) findViewSafe(R.id.tv_nick);
        if (detailBean != null) {
            GlideImageLoader.loadUrl(getActivity(), detailBean.getCardThumbUrl(), card);
            GlideImageLoader.loadUrl(getActivity(), detailBean.getAvatarThumbUrl(), avatar);
            memoView.setText(detailBean.getMemo());
            // 昵称
            nickname.setText(detailBean.getName());
            // 标签
            String label = detailBean.getLabel();
            // A null label skips the tags entirely; a non-null one is split on commas by
            // splitLabels.
            if (label != null) {
                showTags(splitLabels(label), flowLayout);
            }
            updateCollectView(detailBean);
        }
        // The listener keeps detailBean as it is at this point, with key 0, and is created even
        // when that bean is null.
        presenter = new ResultHandler<>(this);
        collectLayout.setOnClickListener(new ValueClickListener<>(presenter, detailBean,
                0));
    }

    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        // presenter is created in initView, so events that arrive before that are not forwarded.
        if (presenter != null) {
            presenter.onResponse(event);
        }
    }

    @Override
    protected void initData() {
        // The collect request's callback reports to this registry. collectManager is set only
        // here, and onValueSelected needs it before it can send anything.
        requestHandler = getEventRegistry();
        collectManager = UgcRequestManager.getInstance();
    }

    /**
     * String.split drops trailing empty pieces but keeps inner ones: "a,,b" gives a, empty, b (a
     * blank chip in the middle), while "a,b," gives just a and b. The list from Arrays.asList
     * cannot grow or shrink.
     */
    public List<String> splitLabels(String labels) {
        return Arrays.asList(labels.split(","));
    }

    /**
     * Toggles the collected flag on value locally; the toast text follows the new state, and the
     * view and event 344 are then driven from detailBean.
     */
    @Override
    public void onValueReady(ContributeDetailBean value, int key) {
        getHoldingActivity().dismissLoading();
        if (null != value) {
            int messageId;
            if (value.isCollected()) {
                value.cancelCollect();
                messageId = R.string.common_cancel_collect_success;
            } else {
                value.toCollect();
                messageId = R.string.common_collect_success;
            }
            showToastRes(messageId);
            updateCollectView(detailBean);
            postCollectEvent(detailBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Loading is shown before the null check, so it appears even for a null value.
     */
    @Override
    public void onValueSelected(ContributeDetailBean value) {
        getHoldingActivity().showLoading();
        if (null != value) {
            // Read before the background task runs, so the request asks for the opposite state and
            // presenter.codeFor gets the state the click started from.
            boolean collected = value.isCollected();
            TaskScheduler.executeRunnable(() -> {
                // collectManager stays null until initData runs, and in that case no request goes
                // out.
                if (collectManager != null) {
                    collectManager.collectWorkLegacy(String.valueOf(value.getSid()),
                            !collected, new EventCodedBeanCallback<>(BaseResultBean.class, requestHandler,
                                    presenter.codeFor(collected)));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
