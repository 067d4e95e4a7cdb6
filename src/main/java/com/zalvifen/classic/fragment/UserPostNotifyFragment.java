/*
 * Fragment that inflates the shared recycler layout and binds its RecyclerView during view setup;
 * its data-loading step does nothing.
 */
package com.zalvifen.classic.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseFragment;

public class UserPostNotifyFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The cast requires the layout's recyclerView id to refer to a RecyclerView.
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected void loadData() {
    }
}
