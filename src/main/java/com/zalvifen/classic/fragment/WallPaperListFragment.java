/*
 * Shows one wallpaper album as a four-column image grid under a header of up to five pictures,
 * loaded one page at a time. The album id arrives through the arguments written by newInstance.
 * loadData wraps the grid adapter first in a header wrapper and then in a load-more wrapper, whose
 * callback calls requestPage. Each response comes back as event 64 and passes through
 * handleWallPaperList into appendPictures, which fills the header, grid and combined lists and
 * moves to the next page. Taps on the header or the grid open PictureDetailActivity with the
 * combined list and an index into it.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.i;
import com.bumptech.glide.load.DecodeFormat;
import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.PictureDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.bean.picture.WallPaperAlbumDetailBean;
import com.zalvifen.classic.bean.picture.WallPaperListBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.manager.PictureDataManager;

import java.util.ArrayList;
import java.util.List;

public class WallPaperListFragment extends BaseFragment {

    /**
     * Album id read from the arguments; 0 when the key is absent.
     */
    private int wallpaperId;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<PictureDetailBean> adapter;
    private AdapterWrapper headerWrapper;
    private LoadMoreAdapter loadMoreWrapper;


    /**
     * Grid pictures; the adapter holds this same list, so items appended here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<PictureDetailBean> pictures;
    /**
     * The first five pictures of page 0, shown in the header instead of the grid.
     */
    private List<PictureDetailBean> headerPictures;
    private ImageView bigImage;
    private ImageView thumbImage1;
    private ImageView thumbImage2;
    private ImageView thumbImage3;
    private ImageView thumbImage4;


    /**
     * Next page to request, which also equals the number of responses handled so far.
     */
    private int currentPage = 0;
    /**
     * Last page index taken from the first response; 0 means not yet known, and then requestPage
     * never stops early.
     */
    private int maxPage = 0;

    /**
     * Header pictures followed by grid pictures in display order, so a header index, or a grid
     * position plus four, indexes into it.
     */
    private ArrayList<PictureDetailBean> allPictures = new ArrayList<>();


    /**
     * Only the album id is stored; the rest of the bean is not kept.
     */
    public static WallPaperListFragment newInstance(WallPaperAlbumDetailBean album_detail) {
        WallPaperListFragment listFragment = new WallPaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wallpaper_id", album_detail.getId());
        listFragment.setArguments(bundle);
        return listFragment;
    }

    private void initHeader() {
        headerWrapper = new AdapterWrapper<PictureDetailBean>(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wallpaper_header, null);
        thumbImage1 = (ImageView) headerView.findViewById(R.id.img);
        thumbImage2 = (ImageView) headerView.findViewById(R.id.img2);
        thumbImage3 = (ImageView) headerView.findViewById(R.id.img3);
        thumbImage4 = (ImageView) headerView.findViewById(R.id.img4);
        bigImage = (ImageView) headerView.findViewById(R.id.big_img);
        headerWrapper.addHeaderView(headerView);
    }

    /**
     * Binds indexes 0 to 4, or as many of them as the header list holds.
     */
    private void bindHeaderImages() {
        int count = Math.min(headerPictures.size(), 5);
        // Index 0 goes to the big image and 1 to 4 to the thumbnails; loadData calls this before
        // any data arrives, when the count is 0, and appendPictures calls it again after page 0.
        ImageView[] headerImages = {bigImage, thumbImage1, thumbImage2, thumbImage3, thumbImage4};
        for (int index = 0; index < count; index++) {
            loadImage(headerImages[index], headerPictures.get(index).getThumbProperty());
            headerImages[index].setOnClickListener(new PositionClickListener(index));
        }
    }

    /**
     * Remembers a header index, which is also that picture's index in allPictures.
     */
    private class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            openPictureDetail(position);
        }
    }


    private void loadImage(ImageView image, String url) {
        // Skips loading once the fragment has no activity; otherwise hands Glide the parsed URL,
        // an RGB_565 decode preference, the loading_img drawable and the target view.
        if (getActivity() != null) {
            i.a(this)
                    .a(Uri.parse(url)).h()
                    .a(DecodeFormat.PREFER_RGB_565)
                    .a(R.drawable.loading_img)
                    .b(R.drawable.loading_img)
                    .a(image);
        }
    }

    @Override
    public void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // Reads from getArguments() rather than from the bundle parameter, using the key that
        // newInstance wrote.
        wallpaperId = getArguments().getInt("wallpaper_id", 0);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected void loadData() {
        if (pictures == null) {
            pictures = new ArrayList<PictureDetailBean>();
        }
        if (headerPictures == null) {
            headerPictures = new ArrayList<PictureDetailBean>();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // Grid adapter over the pictures list; initHeader wraps it, so initHeader must run after
        // this assignment.
        adapter = new BaseRecyclerAdapter<PictureDetailBean>(getActivity(), R.layout.item_wallpaper_list, pictures) {
            @Override
            protected void convert(ViewHolder holder, final PictureDetailBean pictureDetailBean, int position) {
                ImageView thumb = (ImageView) holder.getView(R.id.img);
                // position 0 is the header view
                if (position > 0) {
                    loadImage(thumb, pictureDetailBean.getThumbProperty());
                }
            }
        };
        initHeader();
        bindHeaderImages();
        // The footer is an empty View, and the listener calls requestPage whenever the wrapper
        // asks for more data.
        loadMoreWrapper = new LoadMoreAdapter<PictureDetailBean>(headerWrapper);
        View footView = new View(getActivity());
        loadMoreWrapper.setLoadMoreView(footView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestPage();
            }
        });
        // The outermost wrapper is the one attached, so the notification in appendPictures goes
        // through it.
        recyclerView.setAdapter(loadMoreWrapper);

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            // Example: the first grid tile, at position 1, maps to allPictures index 5, the
            // picture right after the five header ones.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // the first five pictures are shown in the header, the header itself takes one position
                openPictureDetail(position + 4);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // 64 must match the code given to EventCodedBeanCallback in requestPage.
            case 64:
                handleWallPaperList(event);
                break;
        }
    }

    private void handleWallPaperList(Event event) {
        WallPaperListBean wallPaperListBean = (WallPaperListBean) event.data;
        if (wallPaperListBean != null) {
            // URLs are filled in before the pictures are stored and bound.
            WallPaperListBean.fillPictureUrls(wallPaperListBean);
            appendPictures(wallPaperListBean);
        }
    }

    private void requestPage() {
        // With no network the user sees a toast, no request is sent and currentPage stays
        // unchanged.
        if (!AndroidUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.error_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        int toPage = currentPage;
        // With maxPage 3, pages 0 to 3 are requested and page 4 returns early; while maxPage is 0,
        // every page is requested.
        if (maxPage != 0 && toPage > maxPage) {
            return;
        }
        PictureDataManager.getInstance().requestWallPaperList(wallpaperId, toPage, new EventCodedBeanCallback(WallPaperListBean.class, getLifecycleHelper(), 64));
    }

    private void appendPictures(WallPaperListBean wallPaperListBean) {
        if (wallPaperListBean == null) {
            return;
        }
        List<PictureDetailBean> list = wallPaperListBean.getData();
        // Page 0 splits its list: items 0 to 4 go to the header and the rest to the grid, so 12
        // items give 5 header and 7 grid pictures.
        if (currentPage == 0) {
            maxPage = wallPaperListBean.getMp();
            for (int i = 0; i < list.size(); i++) {
                if (i < 5) {
                    headerPictures.add(list.get(i));
                } else {
                    pictures.add(list.get(i));
                }
            }
            // Header first, then grid, which keeps allPictures in display order.
            allPictures.addAll(headerPictures);
            allPictures.addAll(pictures);
        } else {
            pictures.addAll(list);
            allPictures.addAll(list);
        }
        if (currentPage == 0) {
            bindHeaderImages();
        }
        // Advanced only after a response arrives, so the next requestPage asks for the following
        // page.
        currentPage++;
        loadMoreWrapper.notifyDataSetChanged();

    }

    private void openPictureDetail(int position) {
        if (allPictures != null) {
            // Hands over the same list object through a static field, not a copy, because the list
            // is not placed in the intent.
            PictureDetailActivity.pendingPictures = allPictures;
            Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
            intent.putExtra("picture_position", position);
            intent.putExtra("picture_preview_type", "picture_preview_wallpaper");
            intent.putExtra("picture_id", wallpaperId);
            // currentPage here is the next page not yet loaded.
            intent.putExtra("picture_preview_page", currentPage);
            intent.putExtra("picture_preview_max_page", maxPage);
            getActivity().startActivity(intent);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_list_fragment;
    }
}
