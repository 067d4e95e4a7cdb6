/*
 * Shows the pictures of one avatar album in a grid, page by page, and opens the picture viewer on
 * a tap. Column count, album id and title come from the intent in runInitOnce, which has to run
 * before onInit reads them; a column count or id of 0 leaves the screen without a list. Pages are
 * requested through PictureDataManager with callback code 57, which onEvent hands to
 * handleAlbumData to append; the load-more adapter drives every request, the first included, since
 * nothing else calls loadNextPage.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.i;
import com.bumptech.glide.load.DecodeFormat;
import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.picture.AvatarAlbumBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.PictureDataManager;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AvatarAlbumActivity extends BaseActivity {
    private int columnCount;
    private int pictureId;
    private String categoryTitle;

    /**
     * currentPage is the next page to request and counts non-null responses; maxPage stays 0 until
     * the first response sets it.
     */
    private int currentPage = 0;
    private int maxPage = 0;
    private List<PictureDetailBean> pictures;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<PictureDetailBean> albumAdapter;
    private LoadMoreAdapter loadMoreWrapper;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycle_view_with_title);
        runInitOnce();
        onInit();
    }

    private void runInitOnce() {
        pictures = new ArrayList<>();
        categoryTitle = getIntent().getStringExtra("avatar_category_title");
        columnCount = getIntent().getIntExtra("avatar_col", 0);
        pictureId = getIntent().getIntExtra("picture_id", 0);
    }

    @Override protected void onInit() {
        super.onInit();
        if(columnCount == 0 || pictureId == 0) {
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        albumAdapter = new BaseRecyclerAdapter<PictureDetailBean>(this, R.layout.item_avatar_list, pictures) {
            // The thumbnail URL is parsed into a Uri and loaded into the img view, decoded with
            // PREFER_RGB_565, which takes 2 bytes per pixel instead of 4.
            @Override protected void convert(ViewHolder holder, PictureDetailBean item, int position) {
                i.a(AvatarAlbumActivity.this)
                        .a(Uri.parse(item.getThumbProperty()))
                        .h()
                        .a(DecodeFormat.PREFER_RGB_565)
                        .a((ImageView) holder.getView(R.id.img));
            }
        };

        albumAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list is handed over through a static field rather than the intent, and it is
                // this activity's own list object, so pages appended here later show up there as
                // well.
                PictureDetailActivity.pendingPictures = pictures;
                Intent intent = new Intent(AvatarAlbumActivity.this, PictureDetailActivity.class);
                intent.putExtra("picture_position", position);
                intent.putExtra("picture_preview_type", "picture_preview_avatar_inner");
                intent.putExtra("picture_id", pictureId);
                intent.putExtra("picture_preview_page", currentPage);
                intent.putExtra("picture_preview_max_page", maxPage);
                startActivity(intent);
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadMoreWrapper = new LoadMoreAdapter(albumAdapter);
        loadMoreWrapper.setLoadMoreView(new View(this));
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                loadNextPage();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

        TitleView titleView = (TitleView) findViewById(R.id.title);
        if(!StringUtils2.isEmpty(categoryTitle)) {
            titleView.setTitle(categoryTitle);
            titleView.setLeftVisibility(View.VISIBLE);
            titleView.setLeftImageResource(R.drawable.ic_back);
        }
    }

    @Override protected void onEvent(Event message) {
        super.onEvent(message);

        switch (message.type) {
            case 57:
                handleAlbumData(message);
                break;
        }
    }

    /**
     * maxPage comes only from the first response. currentPage advances for every non-null album
     * even when it has no data, while a null album changes nothing. New items are inserted at the
     * old list size, so only that range is redrawn.
     */
    private void handleAlbumData(Event message) {
        AvatarAlbumBean album = (AvatarAlbumBean) message.data;
        if(album != null) {
            AvatarAlbumBean.fillPictureUrls(album);
            if(currentPage == 0) {
                maxPage = album.getPages();
            }
            currentPage++;
            List<PictureDetailBean> data = album.getData();
            if(data == null) {
                onLoadSuccess();
                return;
            }
            int start = pictures.size();
            pictures.addAll(data);
            loadMoreWrapper.notifyItemRangeInserted(start, data.size());
        }
        onLoadSuccess();
    }

    /**
     * With no network a toast is shown and nothing is requested. Otherwise a page is requested
     * while maxPage is 0 or currentPage has not passed it: with 3 pages reported, requests go out
     * for pages 0 to 3 and stop once currentPage reaches 4.
     */
    private void loadNextPage() {
        if(!AndroidUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if(maxPage == 0 || currentPage <= maxPage) {
            requestAlbum();
            onLoadStart();
        }
    }

    private void requestAlbum() {
        PictureDataManager.getInstance()
                .loadAlbum(pictureId, currentPage,
                        new EventCodedBeanCallback(AvatarAlbumBean.class, getLifecycleHelper(), 57));
    }

    /**
     * Both load hooks only toggle the loading dialog.
     */
    public void onLoadSuccess() {
        hideLoading();
    }

    public void onLoadStart() {
        showLoading();
    }
}
