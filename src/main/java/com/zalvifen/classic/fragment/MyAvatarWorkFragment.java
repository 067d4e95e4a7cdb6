/*
 * Paged grid of the avatar works shown in the personal center. loadMore requests at most 20 items
 * at a time from one of three sources, chosen by isAllWorks() and hasAuthor(). Each source answers
 * through getDataSource() with its own event type. onEvent passes each page to appendPage, which
 * records the total, advances loadOffset, applies the page's PicStyleBean and appends the items to
 * pictures, the list the adapter shows. Tapping an item opens the detail screen with the bean and
 * the type "avatar".
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.activity.AvatarOrWallPaperDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.work.NewPictureDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-作品-头像
 */
public class MyAvatarWorkFragment extends BasicWorkFragment {

    /**
     * List behind the adapter; it only grows, with pages appended in arrival order.
     */
    private List<NewPictureDetailBean> pictures;
    /**
     * Start index of the next request; it advances by 20 per answered page, whatever the page
     * held.
     */
    private int loadOffset;
    /**
     * Total reported by the first page, read only while loadOffset is still 0.
     */
    private int totalLength;
    private ContributeManager contributeManager;
    private UserManager userManager;

    public static MyAvatarWorkFragment newInstance() {
        return newInstance(-1, 0);
    }

    public static MyAvatarWorkFragment newInstance(int resId) {
        return newInstance(resId, 0L);
    }

    public static MyAvatarWorkFragment newInstance(int resId, long userId) {
        MyAvatarWorkFragment instance = new MyAvatarWorkFragment();
        instance.setArguments(createArguments(resId, userId));
        return instance;
    }

    @Override
    int getSpanCount() {
        return 3;
    }

    @Override
    protected void loadData() {
        // createAdapter passes this list to the adapter, so the list is created before the base
        // class runs.
        pictures = new ArrayList<>();
        super.loadData();
        contributeManager = ContributeManager.getInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter avatarAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getActivity(), R.layout.personal_center_avatar_work_item, pictures) {
            @Override
            protected void convert(ViewHolder viewHolder, NewPictureDetailBean bean, int position) {
                int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
                int screenHeight = AndroidUtils.getScreenSize(getActivity()).height;
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_avatar);
                DimenUtils.resizeView(imageView, screenWidth, 234, 234);
                GlideImageLoader.load(getActivity(), bean.getWallpaperPreviewUrl(), imageView);
            }
        };

        avatarAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes pictures directly, the same list the adapter shows.
                NewPictureDetailBean bean = pictures.get(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), AvatarOrWallPaperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pic_detail", bean);
                    bundle.putString("pic_type", "avatar");
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        return avatarAdapter;
    }

    @Override
    void loadMore() {
        loadPage();
    }

    private void loadPage() {
        // The first request at offset 0 always goes out; later ones stop once the offset reaches
        // the total. Example with a total of 45: offsets 0, 20 and 40 load, then 60 >= 45 stops.
        if (loadOffset != 0 && loadOffset >= totalLength) {
            return;
        }
        // The requested range runs from loadOffset to loadOffset + 19 and is passed through
        // clampEnd together with the total.
        int end = ScreenUtils.clampEnd(loadOffset, loadOffset + 19, totalLength);
        boolean isAuthor = hasAuthor();
        Logger.logDebug("test_req_avatar", "isCollected:[" + isAllWorks() + "]");
        if (isAllWorks()) {
            // Each source tags its answer with its own event type: 305 here, 341 for an author and
            // 337 for the work-type list.
            userManager.loadCollectedAvatars(loadOffset, end, new EventCodedBeanCallback(UserWallpaperWorkListBean.class, getDataSource(), 305));
        } else if (isAuthor) {
            contributeManager.loadAuthorAvatars(getAuthorId(), loadOffset, end, new EventCodedBeanCallback(UserWallpaperWorkListBean.class, getDataSource(), 341));
        } else {
            contributeManager.loadAvatarWorks(getWorkType(), new EventCodedBeanCallback(UserWallpaperWorkListBean.class, getDataSource(), 337), loadOffset, end);
        }
        // Loading is shown after the request starts; every handler below hides it before reading
        // the data.
        getHoldingActivity().showLoading();
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);

        // Only 337 also updates the work count; 341 and 305 just append.
        switch (event.type) {
            case 341:
                handlePageResult(event);
                break;
            case 305:
                handlePageResult(event);
                break;

            case 337:
                handleAuthorPageResult(event);
                break;
        }
    }

    private void handlePageResult(Event event) {
        getHoldingActivity().hideLoading();
        UserWallpaperWorkListBean bean = (UserWallpaperWorkListBean) event.data;
        if (bean != null) {
            appendPage(bean);
        }
    }

    private void handleAuthorPageResult(Event event) {
        getHoldingActivity().hideLoading();
        UserWallpaperWorkListBean bean = (UserWallpaperWorkListBean) event.data;
        if (bean != null) {
            appendPage(bean);
            this.showWorkCount(bean.getWorkCountInfo());
        }
    }

    /**
     * loadOffset grows by 20 even when the page is shorter, so the next loadPage check ends paging
     * once the offset passes the total.
     */
    private void appendPage(UserWallpaperWorkListBean bean) {
        if (bean != null) {
            if (loadOffset == 0) {
                totalLength = bean.getLength();
            }
            loadOffset += 20;
            List<NewPictureDetailBean> pictureDetailBeen = bean.getList();
            PicStyleBean picStyle = bean.getPicStyle();
            if (picStyle != null) {
                // The page's style is applied to every item before the items reach the adapter.
                for (NewPictureDetailBean pictureDetailBean : pictureDetailBeen) {
                    pictureDetailBean.applyPicStyle(picStyle);
                }
            }
            pictures.addAll(pictureDetailBeen);
            // The load-more wrapper is notified instead of the inner adapter.
            getLoadMoreWrapper().notifyDataSetChanged();
        }
    }


}
