/*
 * Shows the user's collected works in a two-column grid that grows page by page. The load-more
 * wrapper's listener calls loadNextPage, which asks AppConfig for the next range with a callback
 * tagged with event code 53. onMessageEvent routes that reply to onWorksLoaded, which appends the
 * works and stores the server's total. startCount and totalCount are shared between these two
 * steps and decide whether another request is sent. Tapping an item opens SetDetailActivity for
 * it.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.MyWorkSetAdapter;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.bean.work.UserCollectionWorkListBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.config.AppConfig;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity{
    /**
     * Only ever appended to by onWorksLoaded; the click handler indexes it by the position the
     * adapter reports.
     */
    private List<ContributeDetailBean> works = new ArrayList<>();
    private LoadMoreAdapter loadMoreWrapper;
    private RecyclerView recyclerView;
    /**
     * Offset of the next page to request; it is advanced by 20 as soon as a request is sent,
     * before the reply arrives.
     */
    private int startCount = 0;
    /**
     * Total taken from the latest reply; it is 0 until the first reply, so before then only the
     * startCount == 0 case can send a request.
     */
    private int totalCount;
    private AppConfig userSession;
    private EventDispatcher requestHolder;

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycle_view_with_title);
        userSession = AppConfig.getInstance();
        requestHolder = getMessageHandler();
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setLeftImageResource(R.mipmap.ic_back);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        MyWorkSetAdapter adapter = new MyWorkSetAdapter(this, R.layout.my_work_set_recycle_item_single_set, works);
        loadMoreWrapper = new LoadMoreAdapter(adapter);
        loadMoreWrapper.setLoadMoreView(new View(this));
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is used directly as an index into works.
                ContributeDetailBean item = works.get(position);
                if (item != null) {
                    Intent intent = new Intent(CollectionActivity.this, SetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean travels as a Parcelable under this key, so the receiving activity
                    // has to read the same key.
                    bundle.putParcelable("set_detail_selected_set_bean", item);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(CollectionActivity.this, intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        ((TitleView) findViewById(R.id.title)).setTitle(R.string.collection_title_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onMessageEvent(Event message) {
        super.onMessageEvent(message);
        switch (message.type) {
            // 53 is the code given to EventCodedBeanCallback in loadNextPage, so this case handles
            // that request's reply.
            case 53:
                onWorksLoaded(message);
                break;
        }
    }

    private void loadNextPage() {
        Logger.logDebug("test_req_user_works", "reqUserWorkList startCount:[" + startCount + "] mMaxCount:[" + totalCount + "]");
        // The first page is always requested; later pages are requested only while the offset is
        // below the known total.
        if (startCount == 0 || startCount < totalCount) {
            showLoading();
            int endCount = startCount + 20;
            Logger.logDebug("test_req_user_works", " start:[" + startCount + "] endCount:[" + endCount + "] context:[" + this + "] maxCount:[" + totalCount + "]");
            // The second argument is the end of the range: 20 for the first page, otherwise capped
            // at the total. With totalCount 45, startCount 20 asks for 20 to 40 and startCount 40
            // asks for 40 to 45; startCount then becomes 60, so no further request is made.
            userSession.requestCollectionWorks(startCount, startCount == 0 ? 20 : Math.min(endCount, totalCount), new EventCodedBeanCallback(UserCollectionWorkListBean.class, requestHolder, 53));
            startCount += 20;
        }
    }

    private void onWorksLoaded(Event message) {
        hideLoading();
        // If data is null, only the loading indicator is hidden: nothing is appended and
        // totalCount keeps its old value.
        UserCollectionWorkListBean data = ((UserCollectionWorkListBean) message.data);
        if (data != null) {
            int newMaxCnt = data.getMaxCount();
            List<ContributeDetailBean> curWorks = data.getList();
            PicStyleBean picStyle = data.getPicStyle();
            // Picture URLs are filled in from the reply's style before the beans are added to the
            // list.
            if (picStyle != null) {
                for (ContributeDetailBean bean : curWorks) {
                    bean.initPictureUrl(picStyle);
                    Logger.logDebug("test_req_user_collect_list", "work:[" + bean + "]");
                }
            }
            works.addAll(curWorks);
            // Storing the total from each reply lets loadNextPage stop once startCount reaches it.
            totalCount = newMaxCnt;
            // The wrapper is notified because the RecyclerView is bound to the wrapper, not to the
            // inner adapter.
            loadMoreWrapper.notifyDataSetChanged();
        }
    }
}
