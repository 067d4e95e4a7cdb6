/*
 * Lists the avatar works of one category in a three-column staggered grid and loads them page by
 * page. onInit reads the category id, type and title from the intent. onCreate builds an adapter
 * over the pictures list and wraps it in a LoadMoreAdapter whose load-more hook calls
 * loadPictures. Each page reply returns as event 352 and is appended to pictures. Tapping a cell
 * opens AvatarOrWallPaperDetailActivity in avatar mode with the row position, and the event 355
 * that screen posts back replaces that row.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.work.NewPictureDetailBean;
import com.zalvifen.classic.bean.work.NewPictureWorkListBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像展示分类ACTIVITY
 */
@RequiresApi(api = 7)
public class AvatarShowForClassificationActivity extends BaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<NewPictureDetailBean> adapter;
    private LoadMoreAdapter loadMoreWrapper;
    /**
     * Total number of works, taken from the reply's length field; it stays 0 until the first page
     * arrives.
     */
    private int totalCount;
    /**
     * Start offset for the next page request; it grows by 20 on each reply.
     */
    private int loadedCount;
    private int categoryId;
    private int contributeType;

    private String categoryTitle;

    private ContributeManager picManager;

    /**
     * Shared with the adapter, so every change made here must be followed by a notify call on
     * loadMoreWrapper.
     */
    private List<NewPictureDetailBean> pictures = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_show_for_classification_activity);
        picManager = ContributeManager.getInstance();

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        //适配器
        adapter = new BaseRecyclerAdapter<NewPictureDetailBean>(this, R.layout.picture_show_avatar_work_item, pictures) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean data, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageLoader.load(AvatarShowForClassificationActivity.this, data.getWallpaperPreviewUrl(), imageView);
            }
        };

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is sent on as picture_detail_position, so the detail
                // screen's update event can target this row.
                NewPictureDetailBean pic = pictures.get(position);
                if (pic != null) {
                    Intent intent = new Intent(AvatarShowForClassificationActivity.this, AvatarOrWallPaperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pic_detail", pic);
                    bundle.putString("pic_type", "avatar");
                    bundle.putInt("picture_detail_position", position);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(AvatarShowForClassificationActivity.this, intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        loadMoreWrapper = new LoadMoreAdapter<>(adapter);
        // A plain empty View serves as the load-more footer.
        View mView = new View(this);
        loadMoreWrapper.setLoadMoreView(mView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPictures();
            }
        });


        recyclerView.setAdapter(loadMoreWrapper);
        //订阅界面刷新的事件
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅界面刷新的事件
        EventManager.unregister(this);
    }

    @Override
    public void onInit() {
        //屏幕大小
        AndroidUtils.getScreenSize(this);
        // Missing extras fall back to -1 and are passed unchanged to loadWorks.
        categoryId = getIntent().getIntExtra("contribute_cid", -1);
        contributeType = getIntent().getIntExtra("contribute_type", -1);
        categoryTitle = getIntent().getStringExtra("contribute_title");

        titleView = (TitleView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        titleView.setTitle(categoryTitle);
    }

    @Override
    protected void onEvent(Event event) {
        // 352 is the code given to the page request in loadPictures; 355 is the avatar update
        // posted by the detail screen.
        switch (event.type) {
            case 352:
                onPicturesLoaded(event);
                break;
            case 355:
                updatePicture(event);
                break;
        }
    }

    private void updatePicture(Event message) {
        NewPictureDetailBean result = (NewPictureDetailBean) message.data;
        int position = message.arg1;
        if (result != null) {
            // The position must lie within the list. The cell is redrawn right after the entry is
            // replaced.
            pictures.set(position, result);
            loadMoreWrapper.notifyItemChanged(position);
        }
    }

    //加载
    private void loadPictures() {
        int loadCount = 0;
        //页面加载了0条数据或者页面少于总数据
        if (loadedCount == 0 || loadedCount < totalCount) {
            // On the first call totalCount is still 0, so only the loadedCount == 0 test lets the
            // first page through. The end index starts at loadedCount + 19, for example 19 or 39,
            // and is passed with loadedCount and totalCount through ScreenUtils.clampEnd.
            loadCount = loadedCount + 19;
            loadCount = ScreenUtils.clampEnd(loadedCount, loadCount, totalCount);
            //获取分类请求
            picManager.loadWorks(this.contributeType, categoryId,
                    new EventCodedBeanCallback(NewPictureWorkListBean.class, getLifecycleHelper(), 352),
                    loadedCount, loadCount);
        }
    }

    private void onPicturesLoaded(Event event) {
        NewPictureWorkListBean result = (NewPictureWorkListBean) event.data;

        if (result != null) {
            int length = result.getLength();
            // The offset advances by 20 for each reply, whatever number of beans the page held.
            loadedCount += 20;
            //分类显示的图片(数组)
            List<NewPictureDetailBean> beans = result.getList();
            PicStyleBean picStyle = result.getPicStyle();
            // When the reply carries a style, it is applied to every bean before the beans are
            // inserted.
            if (picStyle != null) {
                for (NewPictureDetailBean data : beans) {
                    data.applyPicStyle(picStyle);
                    Logger.logDebug("test_req_user_list", "work:[" + data + "]");
                }
            }
            // The inserted range starts at the old size: with 20 existing rows, a 20-row page
            // notifies positions 20 to 39.
            int start = pictures.size();
            pictures.addAll(beans);
            totalCount = length;
            loadMoreWrapper.notifyItemRangeInserted(start, beans.size());
        }
    }
}
