/*
 * Shows line-style choices for a DIY widget in a two-column grid and reports the id of the tapped
 * style through a SizeCallback. The choices are read from the custom_line_plug.json asset each
 * time initData runs. Each cell shows the image named in its bean, an end divider when the bean
 * contains a line, and a bottom divider except on the last row.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugLineBean;
import com.dorsalia.module.main.callback.font.SizeCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyWidgetLineStyleFragment extends BaseLazyFragment {
    private RecyclerView lineRecyclerView;
    private List<CustomPlugLineBean> lineBeans;

    private BaseRecyclerAdapter<CustomPlugLineBean> lineAdapter;

    private SizeCallback lineSelectListener;

    /**
     * Taken from newInstance; initData falls back to getContext() when newInstance did not set it.
     */
    private Context context;

    public static DiyWidgetLineStyleFragment newInstance(Context context) {

        DiyWidgetLineStyleFragment fragment = new DiyWidgetLineStyleFragment();
        fragment.context = context;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_line_style_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lineRecyclerView = (RecyclerView) findViewSafe(R.id.rvLines);
    }

    @Override
    protected void initData() {
        if (lineBeans == null) {
            lineBeans = new ArrayList<CustomPlugLineBean>();
        }
        if (context == null) {
            context = getContext();
        }
        String allItemString = FileExUtils.readAssetText(context, "custom_line_plug.json");
        // The parsed list replaces whatever lineBeans held, so the adapter and click handler both
        // work on the asset contents.
        lineBeans = JsonUtils.readListFromString(allItemString, CustomPlugLineBean.class);
        // The parity decides which cells sit on the last grid row: with 6 items the last row is
        // positions 4 and 5, with 5 items it is position 4 alone.
        boolean isEven = (lineBeans.size() % 2 == 0);
        lineAdapter = new BaseRecyclerAdapter<CustomPlugLineBean>(context,R.layout.diy_widget_line_style_item, lineBeans) {
            @Override protected void convert(ViewHolder holder, CustomPlugLineBean itemData, int position) {

                ImageView imageView = holder.getView(R.id.imgContent);
                imageView.setImageResource(CommonUtils.getDrawableResId(itemData.getImageName()));
                View endLineView = holder.getView(R.id.endLine);
                if (itemData.isContainLine()) {
                    endLineView.setVisibility(View.VISIBLE);
                } else {
                    endLineView.setVisibility(View.INVISIBLE);
                }
                // The badge is set invisible for every position, position 0 included.
                ImageView imgLineStickerVip = holder.getView(R.id.imgLineStickerVip);
                if(position==0){
                    imgLineStickerVip.setVisibility(View.INVISIBLE);
                }
                imgLineStickerVip.setVisibility(View.INVISIBLE);

                View bottomLine = holder.getView(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                // Dividers separate rows, so only the cells on the final row get none.
                if (isEven) {
                    //偶数 去最后一行的两个
                    if (position == lineBeans.size() - 1 || position == lineBeans.size() - 2) {
                        bottomLine.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //奇数 去最后一个
                    if (position == lineBeans.size() - 1) {
                        bottomLine.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        lineAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The listener is not null-checked, so setLineSelectListener must be called before
                // the list is tapped; the id of the tapped bean is passed as the value.
                lineSelectListener.onSizeChanged(lineBeans.get(position).getId());
            }

            @Override public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        //设置RecyclerView的布局管理器
        lineRecyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        lineRecyclerView.setAdapter(lineAdapter);
    }

    public void setLineSelectListener(SizeCallback lineSelectListener) {
        this.lineSelectListener = lineSelectListener;
    }

    public void onSelectedIndexChanged(int index) {

    }
}
