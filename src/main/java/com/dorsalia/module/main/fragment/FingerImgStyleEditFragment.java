/*
 * Shows five shape choices in a one-row grid, together with an on/off switch, and reports changes
 * through a ToggleCallback. initData fills parallel icon lists and binds an adapter that draws the
 * item at selectedIndex with its highlighted icon and accent color. A tap moves the highlight and
 * reports that shape's id. The switch reports its checked state. setInitialStyle and
 * setSwitchChecked may be called before the views exist; the stored values are then applied when
 * initData binds the grid and the switch.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.callback.ToggleCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FingerImgStyleEditFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private Switch styleSwitch;
    private BaseRecyclerAdapter<Integer> styleAdapter;
    private ToggleCallback listener;
    /**
     * normalIcons, selectedIcons, styleNames and styleIds are parallel by position, with five
     * entries each, and the adapter indexes all of them with the same position.
     */
    private List<Integer> normalIcons = new ArrayList<>();
    private List<Integer> selectedIcons = new ArrayList<>();
    /**
     * These are the values passed to onIndexChanged for each position. They currently equal the
     * position itself.
     */
    private int[] styleIds = {0, 1, 2, 3, 4};
    private String[] styleNames = {"圆形", "五边形", "菱形", "五角星", "爱心"};
    private int selectedIndex = 0;
    /**
     * Applied to the switch in initData and kept in step by setSwitchChecked.
     */
    private boolean switchChecked = true;

    public FingerImgStyleEditFragment() {
    }

    public static FingerImgStyleEditFragment newInstance() {
        return new FingerImgStyleEditFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.finger_img_style_edit_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewSafe(R.id.rv_img_style);
        styleSwitch = (Switch) findViewSafe(R.id.switch_btn);
    }

    @Override
    protected void initData() {
        normalIcons.add(R.drawable.diy_theme_icon_circle_default);
        normalIcons.add(R.drawable.diy_theme_icon_pentagon_default);
        normalIcons.add(R.drawable.diy_theme_icon_diamond_default);
        normalIcons.add(R.drawable.diy_theme_icon_pentagram_default);
        normalIcons.add(R.drawable.diy_theme_icon_love_default);
        selectedIcons.add(R.drawable.diy_theme_icon_circle_click);
        selectedIcons.add(R.drawable.diy_theme_icon_pentagon_click);
        selectedIcons.add(R.drawable.diy_theme_icon_diamond_click);
        selectedIcons.add(R.drawable.diy_theme_icon_pentagram_click);
        selectedIcons.add(R.drawable.diy_theme_icon_love_click);
        // The adapter's data is normalIcons, so the grid has one item per shape. convert picks the
        // highlighted or the plain icon and text color by comparing the position with
        // selectedIndex.
        styleAdapter = new BaseRecyclerAdapter<Integer>(getActivity(), R.layout.finger_img_style_item, normalIcons) {
            @Override
            protected void convert(ViewHolder holder, Integer data, int position) {
                ImageView imageView = holder.getView(R.id.iv_img);
                TextView textView = holder.getView(R.id.tv_name);
                textView.setText(styleNames[position]);
                if (position == selectedIndex) {
                    imageView.setImageResource(selectedIcons.get(position));
                    textView.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    imageView.setImageResource(normalIcons.get(position));
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        };
        styleAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                ImageView ivImg = itemView.findViewById(R.id.iv_img);
                TextView tvName = itemView.findViewById(R.id.tv_name);
                // Example: with shape 0 selected, tapping item 3 sets selectedIndex to 3 and
                // rebinds item 0, which now draws plain. Item 3 is painted as selected and the
                // listener receives styleIds[3], which is 3.
                int lastIndex = selectedIndex;
                selectedIndex = position;
                styleAdapter.notifyItemChanged(lastIndex);
                // The tapped view is updated in place rather than rebound, which gives the same
                // result convert would now produce for it.
                ivImg.setImageResource(selectedIcons.get(position));
                tvName.setTextColor(getResources().getColor(R.color.main_color));
                if (listener != null) {
                    listener.onIndexChanged(styleIds[position]);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Five columns place all five shapes in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(styleAdapter);
        recyclerView.setAdapter(styleAdapter);
        // The initial state is set before the change listener is attached, so restoring it does
        // not fire onEnabledChanged.
        styleSwitch.setChecked(switchChecked);
        styleSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            listener.onEnabledChanged(isChecked);

        }));
    }

    /**
     * Only indexes 0 to 4 change the selection; any other value leaves the previous one. Because
     * nothing is rebound here, items that are already drawn keep their old highlight until they
     * are bound again.
     */
    public void setInitialStyle(int index) {
        Logger.logInfo("test_init_imgstyle:", index);
        switch (index) {
            case 0:
                selectedIndex = 0;
                break;
            case 1:
                selectedIndex = 1;
                break;
            case 2:
                selectedIndex = 2;
                break;
            case 3:
                selectedIndex = 3;
                break;
            case 4:
                selectedIndex = 4;
                break;
        }
    }

    public void setSwitchChecked(boolean checked) {
        switchChecked = checked;
        if (styleSwitch != null) {
            // Once initData has attached the listener, CompoundButton.setChecked also fires it
            // when the state actually changes, which reports onEnabledChanged.
            styleSwitch.setChecked(checked);

        }
    }

    public void setListener(ToggleCallback listener) {
        this.listener = listener;
    }
}
