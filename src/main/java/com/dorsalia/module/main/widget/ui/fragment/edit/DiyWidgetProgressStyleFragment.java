/*
 * Lists progress-bar styles for a DIY widget in a vertical list and reports the tapped style's id
 * and color through an ItemSelectCallback. initData reads the custom_progress_plug.json asset and
 * shows each bean's named drawable. Every row except the last gets a bottom divider.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugProgressBean;
import com.dorsalia.module.main.callback.font.ItemSelectCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyWidgetProgressStyleFragment extends BaseLazyFragment {
    private RecyclerView progressRecyclerView;
    private List<CustomPlugProgressBean> progressBeans;

    private BaseRecyclerAdapter<CustomPlugProgressBean> progressAdapter;
    /**
     * Receives the id and color of each tapped style.
     */
    private ItemSelectCallback progressSelectListener;

    /**
     * Set by newInstance; initData uses getContext() instead when it is null.
     */
    private Context context;

    public static DiyWidgetProgressStyleFragment newInstance(Context context) {
        DiyWidgetProgressStyleFragment fragment = new DiyWidgetProgressStyleFragment();
        fragment.context = context;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_progress_style_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        progressRecyclerView = (RecyclerView) findViewSafe(R.id.rvProgresses);
    }

    /**
     * Runs after initView, which supplies progressRecyclerView.
     */
    @Override
    protected void initData() {
        if (context == null) {
            context = getContext();
        }
        if (progressBeans == null) {
            progressBeans = new ArrayList<>();
        }
        String allItemString = FileExUtils.readAssetText(context, "custom_progress_plug.json");
        // Replaces the empty list allocated above with the parsed asset list; the adapter, the
        // binder and the click handler all index into this same list.
        progressBeans = JsonUtils.readListFromString(allItemString, CustomPlugProgressBean.class);

        List<CustomPlugProgressBean> data = progressBeans;
        progressAdapter = new BaseRecyclerAdapter<CustomPlugProgressBean>(context,R.layout.diy_widget_progress_style_item, data) {
            @Override
            protected void convert(ViewHolder holder, CustomPlugProgressBean itemData, int position) {
                ImageView imageView = holder.getView(R.id.imgContent);
                imageView.setImageResource(CommonUtils.getDrawableResId(itemData.getImageName()));

                //高光条
                ImageView imgProgressStickerVip =  holder.getView(R.id.imgProgressStickerVip);
                if(position==0){
                    imgProgressStickerVip.setVisibility(View.INVISIBLE);
                }
                // The badge ends up invisible for every row, position 0 included.
                imgProgressStickerVip.setVisibility(View.INVISIBLE);

                View bottomLine = holder.getView(R.id.bottomLine);
                // Only the final row hides its divider: with 4 styles, positions 0 to 2 show it
                // and position 3 does not.
                if (position == progressBeans.size() - 1) {
                    bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        };
        progressAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Both id and color come from the tapped bean. The listener is not null-checked,
                // so setProgressSelectListener must run before the list is tapped.
                progressSelectListener.onItemSelected(progressBeans.get(position).getId(), progressBeans.get(position).getColor());
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //创建布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        //设置RecyclerView的布局管理器
        progressRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        progressRecyclerView.setAdapter(progressAdapter);
    }

    public void setProgressSelectListener(ItemSelectCallback progressSelectListener) {
        this.progressSelectListener = progressSelectListener;
    }


    public void onSelectedIndexChanged(int index) {

    }

}
