/*
 * Renders one picture set card in a delegate-based list. convert casts the row object to
 * ContributeDetailBean, fills in name, memo, cover, rounded avatar and collection state, and wires
 * two clicks. Tapping the collect area reports the bean and position through the result callback.
 * Tapping the card hands the whole list to SetDetailActivity through a static field, builds a
 * Bundle from the positional extras, starts that screen and records a click event with the
 * tracker.
 */
package com.dorsalia.module.main.adapter.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ItemViewDelegate;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.callback.result.IndexedResultCallback;
import com.dorsalia.module.main.callback.result.ValueClickListener;
import com.dorsalia.module.main.manager.ReportManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.picture.ui.activity.SetDetailActivity;

import java.util.List;

public class PictureSetItem implements ItemViewDelegate<Object> {
    private Activity activity;
    private IndexedResultCallback listener;
    private List<Object> dataList;
    /**
     * Positional query settings read when a card is tapped: 0 start count, 1 max count, 2 cid, 3
     * label, 4 source type, 5 sort type, 6 search text. The integer slots are unboxed, so a
     * missing one throws NullPointerException.
     */
    private SparseArray<Object> extras;
    private ContributeDetailBean currentBean=null;

    PictureSetItem(Context context, SparseArray<Object> extras, List<Object> dataList, IndexedResultCallback listener) {
        // The context must be an Activity, since it starts SetDetailActivity and resolves
        // resources.
        this.activity = (Activity) context;
        this.listener = listener;
        this.dataList = dataList;
        this.extras = extras;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.picture_set_recycle_item_data;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Accepts every item, so this delegate handles all rows, and each row must be a
        // ContributeDetailBean or the cast in convert fails.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        ImageView imgCard = holder.getView(R.id.img_card);
        ImageView imgAvatar = holder.getView(R.id.img_avatar);
        ImageView cb = holder.getView(R.id.iv_btn_like);
        LinearLayout llCollectContent = holder.getView(R.id.ll_collect_content);
        CardView clContainer = holder.getView(R.id.card_container);
        currentBean = (ContributeDetailBean) o;
        holder.setText(R.id.nickname,  currentBean.getName());
        holder.setText(R.id.memo,  currentBean.getMemo());
        GlideImageLoader.loadUrl(activity, currentBean.getCardThumbUrl(), imgCard);
        GlideImageLoader.loadRounded(activity, currentBean.getAvatarThumbUrl(), imgAvatar,3);
        // Icon and tint are set in both branches, so a recycled view never keeps the other state's
        // look.
        if (currentBean.isCollected()){
            cb.setImageResource(R.drawable.work_collect_selected);
            cb.setColorFilter(Color.parseColor("#ffff6d6d"));
        }else {
            cb.setImageResource(R.drawable.work_collect_normal);
            cb.setColorFilter(Color.parseColor("#ff000000"));
        }

        // The collect area passes this row's bean and position to the shared callback through
        // ValueClickListener.
        llCollectContent.setOnClickListener(new ValueClickListener<>(listener, currentBean, position));
        // Keep the bean bound to this item; the field is overwritten by later bindings
        ContributeDetailBean clickedBean = currentBean;
        clContainer.setOnClickListener(v -> {
            if (clickedBean == null) return;
            // The detail screen receives the adapter's list itself through a static field, not a
            // copy, along with the tapped position to open at.
            SetDetailActivity.detailItems = this.dataList;
            Intent intent = new Intent(this.activity, SetDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picture_detail_from_where_type", (String) extras.get(4));
            bundle.putInt("picture_detail_position", position);
            bundle.putInt("picture_list_start_count", (Integer) extras.get(0));
            bundle.putInt("picture_list_max_count", (Integer) extras.get(1));
            bundle.putInt("picture_detail_cid", (Integer) extras.get(2));
            bundle.putInt("picture_detail_sortType", (Integer) extras.get(5));
            bundle.putString("picture_detail_label", (String) extras.get(3));
            bundle.putString("picture_detail_search_content", (String) extras.get(6));
            intent.putExtras(bundle);
            IntentUtils.startActivity(activity, intent);
            // The click event is tracked after the screen is started, tagged with the set's sid
            // and the set title string.
            MonitorTracker.Companion.getInstance().track(activity, MonitorType.CLICK, new MonitorData.Builder().setId(String.valueOf(clickedBean.getSid())).setMapKey("key_pic_click_detail_type").setMapValue(activity.getResources().getString(R.string.title_set)).setReportKey("pic_click_detail").setReportType(MonitorType.CLICK.toString().toLowerCase()).setWorkType(ReportManager.TYPE_SET).setAppStartReport(true).build());
        });

        TextView tvCollectCount = holder.getView(R.id.tv_collect_count);
        tvCollectCount.setText(NumberFormatUtils.formatCount(currentBean.getCollection_count()));
        tvCollectCount.setTextColor(activity.getResources().getColor(currentBean.isCollected() ? R.color.work_collect_selected : R.color.black));
    }

}
