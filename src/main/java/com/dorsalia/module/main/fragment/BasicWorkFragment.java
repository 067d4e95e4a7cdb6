/*
 * Abstract base for a list of works shown in a vertical staggered grid, with an empty-state image
 * and load-more support. Arguments carry the work type and author id, and subclasses choose the
 * adapter, the span count and how to load the next page. The subclass adapter is wrapped in
 * AdapterWrapper for the empty view, then in LoadMoreAdapter, whose load-more callback calls
 * loadMore. Counts are forwarded to the enclosing MyWorkInfoFragment.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.bean.work.WorkCountInfo;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.utils.DensityUtils;

// 基本的作品展示界面
public abstract class BasicWorkFragment extends BaseLazyFragment {
    protected EventDispatcher loader;   // 事件加载
    protected LoadMoreAdapter adapter;      // 加载适配器
    protected RecyclerView recyclerView;
    protected TextView deleteButton;
    private int workType = -1; // 作品类型
    public long authorId = 0;         // 作品作者


    /**
     * The keys written here are the ones onArgumentsReceived reads back; workStatus lands in
     * workType.
     */
    protected static Bundle createArguments(int workStatus, long authorId) {
        Bundle arguments = new Bundle();
        arguments.putInt("works_center_work_type", workStatus);
        arguments.putLong("work_center_author_id", authorId);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view;

    }

    @Override
    public void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // Missing values fall back to -1 and 0, the sentinels checked by isUnspecifiedType and
        // hasAuthor.
        workType = arguments.getInt("works_center_work_type", -1);
        authorId = arguments.getLong("work_center_author_id", 0);
        Logger.logInfo("test_req_set_work","mWorkStatus:["+workType+"]");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewSafe(R.id.recyclerView);
        deleteButton = (TextView) findViewSafe(R.id.tv_delete);
        int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Both side margins are set on the existing layout params object and scaled from the
        // screen width.
        int margin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 25);
        params.leftMargin = margin;
        params.rightMargin = margin;
    }

    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
    }

    @Override
    protected void initData() {
        loader = getEventRegistry();
        // Depends on recyclerView having been found in initView.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        // 创建初始化适配器
        BaseRecyclerAdapter baseAdapter = createAdapter();
        AdapterWrapper hWrapper = new AdapterWrapper<>(baseAdapter);
        // 创建空布局图片
        ImageView emptyImage = new ImageView(getHoldingActivity());
        emptyImage.setImageResource(R.drawable.personal_center_empty_icon);
        LinearLayout emptyLayout = new LinearLayout(getHoldingActivity());
        emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.addView(emptyImage);
        // addView above gave the image default LinearLayout params, which makes this cast valid
        // and lets the top margin take effect.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        // 78 dp, converted to pixels, pushes the empty image down from the top of its layout.
        imageLayoutParams.topMargin = DensityUtils.dpToPx(78.0F);
        emptyImage.setLayoutParams(imageLayoutParams);
        hWrapper.setEmptyView(emptyLayout);
        adapter = new LoadMoreAdapter(hWrapper);
        View footView = new View(getContext());
        // The footer is a plain empty View, so load-more runs without a visible indicator.
        adapter.setLoadMoreView(footView);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                BasicWorkFragment.this.loadMore();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public long getAuthorId() {
        return authorId;
    }

    public LoadMoreAdapter getAdapter() {
        return adapter;
    }

    public EventDispatcher getLoader() {
        return loader;
    }

    public int getWorkType() {
        return workType;
    }

    protected void updateCount(WorkCountInfo countInfo) {
        // Requires this fragment to be nested in a MyWorkInfoFragment; any other parent fails the
        // cast.
        MyWorkInfoFragment parentFragment = (MyWorkInfoFragment) getParentFragment();
        parentFragment.onWorkCountLoaded(countInfo);
    }

    abstract BaseRecyclerAdapter createAdapter();

    abstract int getSpanCount();

    abstract void loadMore();

    // 是否有作者
    protected boolean hasAuthor() {
        // 0 is the default when no author id was supplied.
        return authorId != 0;
    }

    protected boolean isUnspecifiedType() {
        return workType == -1;
    }
}
