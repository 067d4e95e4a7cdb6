/*
 * Shows one author's works in a two-column grid that loads more as it is scrolled.
 * onArgumentsReceived stores the work type and author info. loadData chains MyWorkSetAdapter into
 * an AdapterWrapper with an empty header, then into a LoadMoreAdapter whose load-more hook calls
 * loadMore. loadMore asks ContributeManager for the next range with a callback that raises event
 * 36. onEvent sends that event to handleWorksResult, which appends to the list shared with the
 * adapter and stores the total. Tapping a work copies the author fields onto it and opens
 * SetDetailActivity.
 */
package com.zalvifen.classic.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.SetDetailActivity;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.MyWorkSetAdapter;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.user.UserWorkListBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserWorksFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<ContributeDetailBean> adapter;
    /**
     * The adapter holds this same list, so items appended in handleWorksResult appear after the
     * notify call without building a new adapter.
     */
    private List<ContributeDetailBean> works = new ArrayList<>();
    private LoadMoreAdapter<ContributeDetailBean> loadMoreWrapper;
    private ContributeManager contributeManager;
    private EventDispatcher lifecycleHelper;
    /**
     * Taken from the max count in each response; it stays 0 until the first result arrives.
     */
    private int totalCount;
    /**
     * Offset of the next request. loadMore advances it as soon as it sends a request, not when the
     * response arrives.
     */
    private int loadedCount;
    private int type;
    private AuthorInfoDetailBean authorInfo;

    @Override
    public void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        type = args.getInt("KEY_TYPE");
        authorInfo = args.getParcelable("KEY_AUTHOR_INFO");
        Logger.logDebug("test_fragment", "mAuthorInfo:" + authorInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view;
    }

    @Override
    protected void loadData() {
        // Uses recyclerView, so it relies on onInitView having already run.
        this.lifecycleHelper = getLifecycleHelper();
        this.contributeManager = ContributeManager.getInstance();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        adapter = new MyWorkSetAdapter(getActivity(), R.layout.my_work_set_recycle_item_single_set, works);
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ContributeDetailBean item = works.get(position);
                // Writes the author's rater, avatar and name onto the list item itself, so
                // SetDetailActivity receives them inside the parcelable.
                item.setRater(authorInfo.getRater());
                item.setUserAvatar(authorInfo.getUserAvatar());
                item.setUsername(authorInfo.getUsername());

                if (item != null) {
                    Intent intent = new Intent(getActivity(), SetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("set_detail_selected_set_bean", item);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        AdapterWrapper<ContributeDetailBean> headerWrapper = new AdapterWrapper<>(adapter);
        // The header is an empty View with no content.
        headerWrapper.addHeaderView(new View(getActivity()));
        loadMoreWrapper = new LoadMoreAdapter<>(headerWrapper);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // Matches the event code given to the callback in loadMore.
            case 36:
                handleWorksResult(event);
                break;
        }
    }

    private void loadMore() {
        // The first call passes because loadedCount is 0; after that it loads only while the
        // offset is below the reported total.
        if (loadedCount == 0 || loadedCount < totalCount) {
            int count = 19;
            // The end of the range comes from ScreenUtils.clampEnd(loadedCount, loadedCount + 19,
            // totalCount); on the first call the arguments are 0, 19 and 0.
            int range = ScreenUtils.clampEnd(loadedCount, loadedCount + count, totalCount);
            contributeManager.loadSetWorks(type, new EventCodedBeanCallback(UserWorkListBean.class, lifecycleHelper, 36), loadedCount, range);
            // Moves the offset on at once, for example from 0 to 20, so the next load-more trigger
            // asks for the following range.
            loadedCount += 20;
        }
    }

    private void handleWorksResult(Event event) {
        UserWorkListBean result = (UserWorkListBean) event.data;
        if (result != null) {
            // This local value masks the field of the same name until it is assigned to the field
            // below.
            int totalCount = result.getMaxCount();
            List<ContributeDetailBean> list = result.getList();
            PicStyleBean picStyle = result.getPicStyle();
            // The pic style is applied to each work only when both the style and the list are
            // present.
            if (picStyle != null && list != null) {
                for (ContributeDetailBean contributeBean : list) {
                    contributeBean.applyPicStyle(picStyle);
                    Logger.logDebug("test_req_user_list", "work:[" + contributeBean + "]");
                }
            }
            if (list != null) {
                works.addAll(list);
            }
            this.totalCount = totalCount;
            // Notifies the outermost wrapper, the one attached to the RecyclerView, so the header
            // and load-more layers stay in step.
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

}
