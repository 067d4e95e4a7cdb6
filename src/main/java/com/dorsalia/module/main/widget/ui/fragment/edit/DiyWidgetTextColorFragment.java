/*
 * Offers a horizontal row of text colors for a DIY widget, with a custom-color entry first that
 * opens a color picker. setInitialColor loads the color list from resources, prepends a
 * placeholder for that entry and marks the entry matching the current color, so it has to be
 * called before initData builds the adapter. Tapping a preset moves the selection highlight,
 * records the color and hands it to the FontCallback. Tapping the first entry opens the picker
 * seeded with the last selected color.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.callback.font.FontCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.view.colorPicker.ColorPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class DiyWidgetTextColorFragment extends BaseLazyFragment {
    private RecyclerView colorRecyclerView;

    /**
     * Built by setInitialColor; index 0 holds the placeholder "head" and the preset colors follow
     * from index 1.
     */
    private List<String> colorValues;

    private BaseRecyclerAdapter<String> colorAdapter;

    private FontCallback colorSelectListener;

    /**
     * 最后选中的位置
     */
    private int selectedIndex = 0;


    /**
     * 最后选中颜色
     */
    private String selectedColor;


    private int pickerMode = 0;

    /**
     * Compares two color strings ignoring case and treats a 7-character #RRGGBB value as opaque,
     * so "#ff0000" becomes "#FFFF0000" and matches "#FFFF0000". Strings of any other length are
     * compared as they are, so "#F00" and "#FF0000" differ.
     */
    private boolean colorEquals(String source, String target) {
        String upperSource = source.toUpperCase();
        if (source.length() == 7) {
            upperSource = upperSource.replace("#", "#FF");
        }
        String upperTarget = target.toUpperCase();
        if (target.length() == 7) {
            upperTarget = upperTarget.replace("#", "#FF");
        }
        return upperSource.equals(upperTarget);
    }

    public static DiyWidgetTextColorFragment newInstance() {

        return new DiyWidgetTextColorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_text_color_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        colorRecyclerView = (RecyclerView) findViewSafe(R.id.rv_color);
    }

    @Override
    protected void initData() {

        // Without a prior setInitialColor call the list stays empty and the row shows nothing.
        if (colorValues == null) {
            colorValues = new ArrayList<String>();
        }
        Logger.logInfo("test_widget_color:", "color size :" + colorValues.size());

        colorAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.diy_widget_text_color_item, colorValues) {
            @Override
            protected void convert(ViewHolder holder, String itemData, int position) {
                FrameLayout flColor = holder.getView(R.id.fl_color);
                ImageView ivColor = holder.getView(R.id.iv_color);
                ImageView ivVipTag = holder.getView(R.id.iv_vip_tag);
                // Position 0 is the custom-color button and position 1 uses a dedicated white
                // swatch drawable. From position 2 on, the string is parsed as a color, so those
                // entries must be valid for Color.parseColor.
                if (position == 0) {
                    ivVipTag.setVisibility(View.GONE);
                    ivColor.setBackgroundColor(Color.TRANSPARENT);
                    ivColor.setBackgroundResource(R.drawable.diy_widget_edit_custom_color_icon);
                } else if (position == 1) {
                    ivVipTag.setVisibility(View.GONE);
                    ivColor.setBackgroundColor(Color.TRANSPARENT);
                    ivColor.setBackgroundResource(R.drawable.diy_theme_edit_color_select_white);
                } else {
                    ivVipTag.setVisibility(View.GONE);
                    ivColor.setBackgroundResource(0);
                    ivColor.setBackgroundColor(Color.parseColor(itemData));
                }
                if (position == selectedIndex) {
                    flColor.setSelected(true);
                } else {
                    flColor.setSelected(false);
                }
            }
        };
        colorAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                FrameLayout flColor = itemView.findViewById(R.id.fl_color);
                int lastSelectIndex = selectedIndex;
                selectedIndex = position;
                // Only the previous cell is rebound to drop its highlight; the tapped cell is
                // marked directly through its view.
                colorAdapter.notifyItemChanged(lastSelectIndex);
                flColor.setSelected(true);
                if (position == 0) {
                    // Color.parseColor throws on a null or unparsable string, so selectedColor
                    // must hold a valid color, normally from setInitialColor, before the custom
                    // entry is tapped.
                    openColorPicker(Color.parseColor(selectedColor));

                } else {
                    selectedColor = colorValues.get(position);
                    // colorSelectListener is not null-checked, so setColorSelectListener must run
                    // before a preset is tapped.
                    colorSelectListener.onFontSelected(selectedColor);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //创建布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置RecyclerView的布局管理器
        colorRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        colorRecyclerView.setAdapter(colorAdapter);


    }


    @Override
    public void onResume() {
        super.onResume();

    }


    public void setInitialColor(String initialColor) {
        this.selectedColor = initialColor;
        String[] array = BaseApplication.getInstance().getResources().getStringArray(R.array.diy_widget_font_edit_color_list);
        colorValues = new ArrayList<String>(Arrays.asList(array));
        // The placeholder shifts every preset by one so that list positions line up with the
        // adapter, whose position 0 is the custom entry.
        colorValues.add(0, "head");
        // The loop does not stop at a match, so when several entries match, the last one wins;
        // with no match, selectedIndex keeps its previous value.
        for (int i = 0; i < colorValues.size(); i++) {
            if (colorEquals(initialColor, colorValues.get(i))) {
                selectedIndex = i;
            }
        }

    }

    public void setColorSelectListener(FontCallback colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }


    /**
     * 打开颜色选择器
     *
     * @param initialColor
     */
    public void openColorPicker(int initialColor) {
        // Shows the picker over the host activity with alpha disabled, starting from initialColor
        // and using pickerMode, which stays 0 here.
        ColorPicker.ColorPickerBuilder colorPickerBuilder = ColorPicker.create();
        colorPickerBuilder.setMode(1);
        colorPickerBuilder.setAlphaEnabled(false);
        colorPickerBuilder.setColor(initialColor);
        colorPickerBuilder.setPickerMode(pickerMode);
        colorPickerBuilder.setCancelable(true);
        colorPickerBuilder.show(requireActivity());
    }
}
