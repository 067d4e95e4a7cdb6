/*
 * Shows the recommendation home page: a RecyclerView whose adapter is wrapped with a header
 * holding an ad banner and two shortcut icons. loadData builds the list and header, starts the
 * banner and sends the recommend request. The reply arrives as event 257 and is merged into items
 * before the wrapper is refreshed. Banner page changes and clicks index into adBeans to report
 * views and clicks, and views are only reported while the banner is on screen. The title icons
 * handle the gift link and group join; the header icons open count-down setup and the photo wall.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.ContentDialog;
import com.zalvifen.classic.activity.CountDownConfigurationActivity;
import com.zalvifen.classic.activity.PictureWallActivity;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.zalvifen.classic.adapter.custom.HomeRecommendAdapter;
import com.zalvifen.classic.adapter.custom.HomeRecommendHeaderDelegate;
import com.zalvifen.classic.bean.ad.IndexAdDetailBean;
import com.zalvifen.classic.bean.picture.HomeRecommendBean;
import com.zalvifen.classic.bean.picture.HomeRecommendPicBean;
import com.zalvifen.classic.bean.picture.HomeRecommendSetBean;
import com.zalvifen.classic.bean.picture.PictureMixAlbum;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.RewardManager;
import com.zalvifen.classic.manager.PictureDataManager;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.zalvifen.classic.view.BannerImageLoader;
import com.dorsalia.module.common.view.TitleView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends BaseFragment implements View.OnClickListener,
    HomeRecommendHeaderDelegate.HeaderCallback {

    private Banner banner;//广告条

    /**
     * Handed to HomeRecommendAdapter in loadData and only appended to in handleRecommendLoaded,
     * after which the wrapper is refreshed.
     */
    private List<Object> items;
    private PictureDataManager recommendManager;
    private AdManager adManager;
    /**
     * Backs the banner images. Banner positions index into it for view and click reporting, so it
     * must keep the order given to setImages.
     */
    private List<IndexAdDetailBean> adBeans;//广告品牌的内容

    private HomeRecommendAdapter adapter;//数据适配
    private AdapterWrapper wrapperAdapter;//数据适配头部
    private RecyclerView recyclerView;//线性布局数据适配
    private RewardManager rewardManager;
    private ImageView giftIcon;

    public static HomeRecommendFragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        TitleView titleView = (TitleView) findView(R.id.title);
        titleView.setTitle(R.string.home_recommend_title);
        giftIcon = (ImageView) findView(R.id.iv_gift);
        giftIcon.setOnClickListener(this);
        (findView(R.id.iv_add_group)).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        rewardManager = RewardManager.getInstance();
        recommendManager = PictureDataManager.getInstance();
        adManager = AdManager.getInstance();
        // items and adapter must exist before createHeaderWrapper, which wraps adapter. The
        // request is sent only after the wrapper is attached.
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeRecommendAdapter(getActivity(), items, this);
        wrapperAdapter = createHeaderWrapper();
        recyclerView.setAdapter(wrapperAdapter);
        requestRecommend();

        // The gift icon starts in the unreceived state only while RewardManager reports an
        // unclaimed gift. A tap in onClick resets it.
        if (rewardManager.hasUnreceivedGift()) {
            giftIcon.setImageResource(R.drawable.home_icon_gift_unreceived);
        } else {
            giftIcon.setImageResource(R.drawable.home_icon_gift);
        }
    }

    @Override
    protected void onEvent(Event message) {
        super.onEvent(message);
        switch (message.type) {
            // 257 matches the code given to the callback in requestRecommend.
            case 257:
                handleRecommendLoaded(message);//处理事件
                break;
            default:
                break;
        }
    }

    //首页推荐的作品由两部分组成，一部分是图文，另一部分是图集
    private void handleRecommendLoaded(Event message) {
        // Hides the indicator shown in requestRecommend, even when the reply is null.
        getHoldingActivity().hideLoading();
        HomeRecommendBean recommendBean = (HomeRecommendBean) message.data;
        if (recommendBean != null) {

            HomeRecommendPicBean homeRecommendPic = recommendBean.getPicBean();
            List<PictureMixAlbum> pictureMixAlbumList = homeRecommendPic.getData();

            //将各个图片与他们的类别融合起来
            for (PictureMixAlbum p : pictureMixAlbumList) {
                // Each album gets the three prefix values from its enclosing bean, so the entries
                // are complete before they reach the adapter.
                p.applyUrlPrefixes(homeRecommendPic.getPp(), homeRecommendPic.getTp(), homeRecommendPic.getPrefix());
            }

            HomeRecommendSetBean ugcBean = recommendBean.getUgcBean();
            PicStyleBean picStylesBean = ugcBean.getPicStyle();
            List<ContributeDetailBean> contributeBeanList = ugcBean.getList();

            for (ContributeDetailBean cb : contributeBeanList) {
                // Every contribution receives the shared style object before the set is added.
                cb.applyPicStyle(picStylesBean);
            }
            // The set bean goes first as one item, followed by every album. The first row after
            // the header is therefore the contribution set.
            items.add(ugcBean);
            items.addAll(pictureMixAlbumList);
            wrapperAdapter.notifyDataSetChanged();
        }
    }


    private void requestRecommend() {
        // The reply is delivered through the fragment's lifecycle helper as event 257, which
        // onEvent routes to handleRecommendLoaded.
        recommendManager.sendRequest(new EventCodedBeanCallback(HomeRecommendBean.class,
            getLifecycleHelper(), 257));
        getHoldingActivity().showLoading();
    }


    private AdapterWrapper createHeaderWrapper() {
        int height = AndroidUtils.getScreenSize(getActivity()).height;
        int width = AndroidUtils.getScreenSize(getActivity()).width;
        int Dp37 = ViewUtils.scaleByWidth(width, 37);

        AdapterWrapper adaIndexer = new AdapterWrapper<>(adapter);
        // The header is inflated without a parent and given to the wrapper. Click listeners and
        // banner sizing are attached to this single view.
        final View headerViewRecycleItem = LayoutInflater.from(getActivity()).inflate(R.layout.home_recommend_recycle_head_item, null);

        //头部
        banner = headerViewRecycleItem.findViewById(R.id.banner);
        ImageView countDownIcon = headerViewRecycleItem.findViewById(R.id.iv_count_down);
        ImageView photoWallIcon = headerViewRecycleItem.findViewById(R.id.iv_photo_wallpaper);

        View vgFuncWrapper = headerViewRecycleItem.findViewById(R.id.vg_func_wrapper);

        int DpTop26 = ViewUtils.scaleByHeight(height, 26);
        int DpBottom20 = ViewUtils.scaleByHeight(height, 20);

        // The banner is resized from the screen width with the 655 and 290 values. Its top margin
        // is derived from the screen height and 26.
        DimenUtils.resizeView(banner, width, 655, 290).setMargins(0, DpTop26, 0, 0);

        adBeans = adManager.getBannerAds();//返回广告实例类型的动态数组
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(adBeans);
        // Auto-play advances pages every 3000, and each page change goes through
        // onBannerPageSelected.
        banner.setDelayTime(3000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                onBannerClicked(position);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onBannerPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        adaIndexer.addHeaderView(headerViewRecycleItem);

        countDownIcon.setOnClickListener(this);
        photoWallIcon.setOnClickListener(this);

        // Starts the banner only after images, loader and listeners are set.
        startBanner();

        DimenUtils.resizeView(vgFuncWrapper, width, 500, 135);

        return adaIndexer;
    }

    protected void startBanner() {
        if (banner != null) {
            Logger.logDebug("test_banner_event", "bannerStart");
            banner.start();
            banner.isAutoPlay(true);
        }
    }

    private void onBannerPageSelected(int position) {

        // When the header has scrolled off or is hidden, auto-play stops and no view is reported.
        // Ad views are therefore counted only while the banner can be seen.
        if (!isBannerVisible()) {
            Logger.logDebug("test_banner_event", "stopAutoPlay");
            banner.stopAutoPlay();//如果banner不可见的话，停止自动播放
            return;
        }
        IndexAdDetailBean detailBean = adBeans.get(position);
        if (detailBean != null) {
            // The ad is recorded on the manager first, then reported, so reportView reports the ad
            // that was just selected.
            adManager.setViewedAd(detailBean);//设置event响应事件
            adManager.reportView(getActivity());//广告视图上报
        }
    }

    private void onBannerClicked(int position) {
        // Like view reporting, the click is recorded on the manager and then reported for the ad
        // at the clicked position.
        IndexAdDetailBean detailBean = adBeans.get(position);
        if (detailBean != null) {
            adManager.setClickedAd(detailBean);
            adManager.reportClick(getActivity());//广告点击上报
        }
    }

    private boolean isBannerVisible() {
        // isShown checks this view and its ancestors for visibility. getGlobalVisibleRect returns
        // false when no part lies on screen, so both must hold.
        boolean flag = banner.isShown();
        Rect rect = new Rect();
        boolean rect_flag = banner.getGlobalVisibleRect(rect);
        return flag && rect_flag;
    }

    @Override
    public void onHeaderClick() {
        // Posts event 256 with no data for listeners of the header click.
        Event message = Event.obtain(256);
        EventManager.post(message);
    }

    //事件监听的view，点击事件
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_gift) {
            ScreenUtils.openUrl(getContext(), "http://redirect.internal.example/elf_home_gift");
            // The icon is reset and the gift marked received right after opening the link, so the
            // unreceived state does not come back on the next loadData.
            giftIcon.setImageResource(R.drawable.home_icon_gift);
            rewardManager.markGiftReceived();
        } else if (id == R.id.iv_add_group) {
            String url = rewardManager.getGroupKey();
            // Does nothing when the group key is empty.
            if (!StringUtils2.isEmpty(url)) {
                RewardManager.joinGroup(getContext(), 3, url);
            }
        } else if (id == R.id.iv_count_down) {
            Intent intent = new Intent(getContext(), CountDownConfigurationActivity.class);
            IntentUtils.startActivity(getContext(), intent);
        } else if (id == R.id.iv_photo_wallpaper) {
            openPhotoWall();
        }
    }

    //进图片墙
    private void openPhotoWall() {
        // Only the width is used: both aspect values scale it, 0.84 and 0.42, which gives a 2:1
        // ratio. For example, a width of 1080 gives 907.2 by 453.6.
        Size windowSize = AndroidUtils.getScreenSize(getActivity());//determine default size for photo wall

        Intent intent = new Intent(getContext(), PictureWallActivity.class);

        Bundle bundle = new Bundle();
        // Source and destination URIs come from static fields on ContentDialog, read as they are
        // at the time of the tap.
        bundle.putParcelable("com.yalantis.ucrop.InputUri", ContentDialog.sourceUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", ContentDialog.destinationUri);
        Logger.logDebug("test_photo_wall_entry", "Domain sourceUri:[" + ContentDialog.sourceUri + "] destinationUri:[" + ContentDialog.destinationUri + "]");

        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", windowSize.width * 0.84F);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", windowSize.width * 0.42F);
        // The crop frame and grid are both turned off, and the dimmed layer takes the split_bg
        // colour.
        bundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);

        bundle.putInt("com.yalantis.ucrop.DimmedLayerColor", ContextCompat.getColor(getContext(), R.color.split_bg));
        bundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        bundle.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
        intent.putExtras(bundle);
        IntentUtils.startActivity(getContext(), intent);
    }


}
