// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener (library not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener {
    /** Called while the header is pulled or springs back; percent is offset / headerHeight. */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
