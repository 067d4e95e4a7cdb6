/*
 * Shows avatar search results in a three-column staggered grid, paging them in from
 * UgcRequestManager.searchWorks with the keyword held in PictureSearchActivity.searchKeyword.
 * LoadMoreAdapter calls requestPictures, which shows the loading indicator and sends the query.
 * The reply comes back as event 551, whose handler appends the results, advances startCount by 20
 * and hides the indicator. Event 549 and pull-to-refresh empty the list and reset startCount so
 * the search starts again from 0. Tapping a result opens AvatarOrWallpaperDetailActivity on the
 * same list, with the paging state and the keyword.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class AvatarSearchFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<NewPictureDetailBean> pictureAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private UgcRequestManager pictureManager;
    /**
     * Cleared and appended in place but never reassigned here;
     * AvatarOrWallpaperDetailActivity.sharedPictures receives this same object on a tap.
     */
    private List<NewPictureDetailBean> pictures = new ArrayList<>();
    /**
     * Offset of the next page: 0 before the first result, plus 20 per response with a body, and
     * reset to 0 by event 549 and by refresh.
     */
    private int startCount;
    /**
     * Total from the latest response's getLength(); paging stops once startCount reaches it.
     */
    private int totalCount;
    /**
     * Copied from PictureSearchActivity.searchKeyword on each request, so the detail screen gets
     * the keyword that was last searched here.
     */
    private String searchContent;

    /**
     * Takes no arguments because the keyword is read from a static field at request time.
     */
    public static AvatarSearchFragment newInstance() {
        return new AvatarSearchFragment();
    }

    /**
     * Applies PicStyleBean thumbnail URLs when present, appends the results after the existing
     * items and reports them as an inserted range. startCount grows by 20 however many came back.
     * With a total of 30, pages start at 0 and 20; after the second one startCount is 40, so
     * requests stop.
     */
    private void onPicturesLoaded(Event event) {
        NewPictureWorkListBean body = (NewPictureWorkListBean) event.data;
        if (body != null) {
            int length = body.getLength();
            startCount += 20;
            List<NewPictureDetailBean> list = body.getList();
            PicStyleBean picStyle = body.getPicStyle();
            if (null != picStyle) {
                for (NewPictureDetailBean pictureDetailBean : list) {
                    pictureDetailBean.initAvatarPictureUrl(picStyle);
                    Logger.logInfo("test_req_user_list", "work:[" + pictureDetailBean + "]");
                }
            }
            int positionStart = pictures.size();
            pictures.addAll(list);
            totalCount = length;
            loadMoreAdapter.notifyItemRangeInserted(positionStart, list.size());
        }

        // Runs even when the body is null, so the indicator shown by requestPictures is dismissed
        // whenever the reply event arrives.
        getHoldingActivity().dismissLoading();
    }

    private void setupRefresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 2000 ms and restarts paging from 0 with an
                // empty list.
                refreshlayout.finishRefresh(2000);
                startCount = 0;
                pictures.clear();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_show_for_search_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            case 551:
                onPicturesLoaded(event);
                break;
            case 549:
                // Event 549 resets the list the same way pull-to-refresh does.
                startCount = 0;
                pictures.clear();
                loadMoreAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        setupRefresh();
        pictureManager = UgcRequestManager.getInstance();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        (pictureAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getContext(),
                R.layout.picture_show_avatar_work_item, pictures) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean pictureDetailBean, int position) {
                ImageView avatar = holder.getView(R.id.iv_avatar);
                GlideImageLoader.loadWithTransforms(mContext, pictureDetailBean.getWallpaperThumbUrl(), avatar, 4);
            }
        }).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                NewPictureDetailBean pictureDetail = pictures.get(position);
                if (null != pictureDetail) {
                    // A reference cast, not a copy, so the detail screen works on this very list.
                    AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) pictures;
                    Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picture_detail_from_where_type", "picture_pic_search");
                    bundle.putString("pic_type", "avatar");
                    bundle.putInt("picture_detail_position", position);
                    bundle.putInt("picture_list_start_count", startCount);
                    bundle.putInt("picture_list_max_count", totalCount);
                    // The keyword of the last request goes along with startCount and totalCount,
                    // where the category screen sends a category id and sort order.
                    bundle.putString("picture_detail_search_content", searchContent);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        loadMoreAdapter = new LoadMoreAdapter<>(pictureAdapter);
        // A blank View serves as the load-more footer; the refresh layout's own load-more is
        // switched off in setupRefresh.
        loadMoreAdapter.setLoadMoreView(new View(getContext()));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                requestPictures();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
        // Registration comes after loadMoreAdapter exists, since both handled events call it;
        // onDestroy unregisters.
        EventManager.register(this);
    }

    /**
     * Asks for the window startCount to startCount + 19, with the end bound passed through
     * CommonUtils.chooseValue along with totalCount. The startCount == 0 test lets the first page
     * out while totalCount is still 0. Later pages go only while startCount < totalCount, and no
     * loading indicator is shown when nothing is sent.
     */
    private void requestPictures() {
        searchContent = PictureSearchActivity.searchKeyword;
        if (StringUtils2.isEmpty(searchContent)) { // 没有搜索内容无须搜索
            return;
        }
        if (startCount == 0 || startCount < totalCount) {
            int endCount = startCount + 19;
            pictureManager.searchWorks(0, searchContent,
                    new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventRegistry(), 551),
                    startCount,
                    CommonUtils.chooseValue(startCount, endCount, totalCount));
            getHoldingActivity().showLoading();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears Glide's in-memory image cache whenever this view goes away.
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }
}
