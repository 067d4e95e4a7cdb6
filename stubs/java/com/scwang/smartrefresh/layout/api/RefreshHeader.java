// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshHeader (library not served).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header view placed above the content of a SmartRefreshLayout. */
public interface RefreshHeader {

    @NonNull
    View getView();

    /** Called whenever the refresh state of the layout changes. */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Called when the refresh finishes; returns how long (ms) to keep the header before it hides. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
