/*
 * Turns a three-tab indicator into a text-alignment picker. Each tab change becomes a
 * Layout.Alignment plus a display label, which is pushed to the AlignedTextCallback the host
 * supplies through setAlignmentCallback.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.os.Bundle;
import android.text.Layout;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.font.AlignedTextCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.view.AlphaTabsIndicator;
import com.dorsalia.module.main.view.OnTabChangedListener;

public class DiyWidgetAlignmentStyleFragment extends BaseLazyFragment {

    private AlignedTextCallback alignmentCallback;

    public static DiyWidgetAlignmentStyleFragment newInstance() {
        return new DiyWidgetAlignmentStyleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_alignment_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AlphaTabsIndicator alignmentIndicator = (AlphaTabsIndicator) findViewSafe(R.id.alphaIndicator);
        // Tabs 0, 1 and 2 map to ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE, which read as left
        // and right in left-to-right text; any other index is ignored. The callback is not
        // null-checked, so setAlignmentCallback must run before the user can switch tabs.
        alignmentIndicator.setOnTabChangedListner(new OnTabChangedListener() {
            @Override public void onTabChanged(int index) {
                if (index == 0) {
                    alignmentCallback.setAlignedText(Layout.Alignment.ALIGN_NORMAL, "左对齐");
                } else if (index == 1) {
                    alignmentCallback.setAlignedText(Layout.Alignment.ALIGN_CENTER, "居中对齐");
                } else if (index == 2) {
                    alignmentCallback.setAlignedText(Layout.Alignment.ALIGN_OPPOSITE, "右对齐");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void setAlignmentCallback(AlignedTextCallback alignmentCallback) {
        this.alignmentCallback = alignmentCallback;
    }

    @Override public void onResume() {
        super.onResume();
    }
}
