/*
 * Shows server-supplied pictures or live wallpapers in matched pairs, one pair per row, and lets
 * the user open either member or download both. workType, read from the fragment arguments, picks
 * the bean type (3 for live paper, otherwise picture beans), the cell shape and the detail screen.
 * Pages of 20 are requested through the load-more adapter, and replies come back as event 768
 * through onEventMessage into handleListResult, which appends to allItems and rebuilds
 * displayItems. Downloads run as a two-step chain through event 770, fetching the left file, then
 * the right one, then offering an ad. allItems, loadedCount and totalCount are shared by paging,
 * pull-to-refresh and the detail screens.
 */
package com.dorsalia.module.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper.VideoDynamicWallpaperDetailActivity;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.utils.WallpaperSetUtils;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * initData configures recyclerView, so it must run after initView has found that view.
 */
public class PerfectMatchShowPicFragment extends BaseLazyFragment {
    /**
     * Flat list of beans in server order; entries 2k and 2k + 1 form one pair, and all index
     * arithmetic below assumes this pairing. The same list object is handed to the detail screens.
     */
    private List<Object> allItems;
    /**
     * Rows backing the adapter: the odd-index entries of allItems. The adapter holds this same
     * list object, so it is only ever cleared and refilled, never reassigned.
     */
    private List<Object> displayItems;
    /**
     * Step of the pair download: 0 before the left file, 1 before the right; reset to 0 after both
     * finish or on a failure.
     */
    private int downloadClickCount = 0;
    /**
     * Offset of the next page; it grows by 20 per reply whatever the number of beans that arrived.
     */
    private int loadedCount;
    private LoadMoreAdapter loadMoreAdapter;
    private BaseRecyclerAdapter<Object> pictureAdapter;
    private ContributeRequestManager pictureManager;
    private ScrollNoLoadRecyclerView recyclerView;
    private int screenWidth;
    /**
     * Left and right file URLs of the pair being downloaded, set by DownloadClickListener: picture
     * URLs, or video URLs when workType is 3.
     */
    private String selectedUrl1;
    private String selectedUrl2;
    /**
     * Item count reported by the server; loadNextPage uses it to stop paging, and it is passed on
     * to the detail screens.
     */
    private int totalCount;
    private AppConfig userManager;
    /**
     * 0 gives square cells and avatar URLs, 1 wallpaper URLs, 3 live wallpaper beans with video;
     * set once in initData from the arguments.
     */
    private int workType;

    class RefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
            // finishRefresh(2000) ends the refresh animation after 2000 ms, while the reset below
            // runs at once. No request is issued here; zeroing loadedCount only reopens the
            // first-page path in loadNextPage.
            refreshLayout.finishRefresh(2000);
            PerfectMatchShowPicFragment.this.totalCount = 0;
            PerfectMatchShowPicFragment.this.loadedCount = 0;
            // Clearing allItems and rebuilding from it empties displayItems too, so the list shows
            // no rows until a page arrives again.
            PerfectMatchShowPicFragment.this.allItems.clear();
            PerfectMatchShowPicFragment.this.refreshDisplayList(PerfectMatchShowPicFragment.this.allItems);
            PerfectMatchShowPicFragment.this.loadMoreAdapter.notifyDataSetChanged();
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        private final int position;

        DownloadClickListener(int position) {
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Any type other than 3 is read as a picture bean. position is the row's left index,
            // so position + 1 is its partner.
            if (PerfectMatchShowPicFragment.this.workType != 3) {
                PerfectMatchShowPicFragment.this.selectedUrl1 = ((NewPictureDetailBean) PerfectMatchShowPicFragment.this.allItems.get(this.position)).getPic();
                PerfectMatchShowPicFragment.this.selectedUrl2 = ((NewPictureDetailBean) PerfectMatchShowPicFragment.this.allItems.get(this.position + 1)).getPic();
            } else {
                PerfectMatchShowPicFragment.this.selectedUrl1 = ((LivePaperDetailBean) PerfectMatchShowPicFragment.this.allItems.get(this.position)).getVideo();
                PerfectMatchShowPicFragment.this.selectedUrl2 = ((LivePaperDetailBean) PerfectMatchShowPicFragment.this.allItems.get(this.position + 1)).getVideo();
            }
            // Starts at whatever step downloadClickCount holds, which is 0 unless an earlier chain
            // is still running.
            PerfectMatchShowPicFragment.this.downloadSelected();
        }
    }

    class LeftImageClickListener implements View.OnClickListener {
        private final int position;

        LeftImageClickListener(int position) {
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PerfectMatchShowPicFragment.this.openDetail(this.position);
        }
    }

    class RightImageClickListener implements View.OnClickListener {
        private final int position;

        RightImageClickListener(int position) {
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Row listeners receive the left index, so the right image adds 1 to reach its pair
            // member.
            PerfectMatchShowPicFragment.this.openDetail(this.position + 1);
        }
    }

    class PairAdapter extends BaseRecyclerAdapter<Object> {
        PairAdapter(Context context, int layoutId, List<Object> list) {
            super(context, layoutId, list);
        }

        /**
         * Row i's item is allItems[2i + 1], the second member of its pair, and its type picks the
         * bean cast for both members. Because displayItems holds size / 2 rows, 2i + 1 is always
         * within allItems.
         */
        @Override // com.dorsalia.module.main.adapter.BaseRecyclerAdapter
        public void convert(ViewHolder holder, Object item, int position) {
            // each row shows the pair at allItems[position * 2] and allItems[position * 2 + 1]
            int leftIndex = position * 2;
            ImageView leftImage = holder.getView(R.id.iv_left);
            ImageView rightImage = holder.getView(R.id.iv_right);
            ImageView downloadIcon = holder.getView(R.id.iv_download);
            RelativeLayout downloadLayout = holder.getView(R.id.rl_download);
            RelativeLayout imageBgLayout = holder.getView(R.id.rl_img_bg);
            TextView titleView = holder.getView(R.id.tv_title);
            View divider = holder.getView(R.id.line);
            // Each cell is sized from the screen width; workType 0 gives a square cell, other
            // types a 9:16 portrait one. Example: if imageSize is 300, the portrait height is 300
            // * 16 / 9 = 533 after integer division.
            int imageSize = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 325);
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftImage.getLayoutParams();
            leftParams.width = imageSize;
            if (PerfectMatchShowPicFragment.this.workType == 0) {
                leftParams.height = imageSize;
            } else {
                leftParams.height = (imageSize * 16) / 9;
            }
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightImage.getLayoutParams();
            rightParams.width = imageSize;
            if (PerfectMatchShowPicFragment.this.workType == 0) {
                rightParams.height = imageSize;
            } else {
                rightParams.height = (imageSize * 16) / 9;
            }
            ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            dividerParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 10);
            dividerParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 2);
            dividerParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 4);
            dividerParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 4);
            // The divider is the cell height minus its scaled top gap counted twice, so it stops
            // short at both ends; with a 300-pixel square cell and a 10-pixel gap it is 280 tall.
            if (PerfectMatchShowPicFragment.this.workType == 0) {
                dividerParams.height = imageSize - (com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 10) * 2);
            } else {
                dividerParams.height = ((imageSize * 16) / 9) - (com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 10) * 2);
            }
            ViewGroup.MarginLayoutParams imageBgParams = (ViewGroup.MarginLayoutParams) imageBgLayout.getLayoutParams();
            imageBgParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 660);
            ViewGroup.MarginLayoutParams downloadParams = (ViewGroup.MarginLayoutParams) downloadLayout.getLayoutParams();
            downloadParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 25);
            downloadParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(PerfectMatchShowPicFragment.this.screenWidth, 25);
            // Images and title are set only when the left index exists, and the title comes from
            // the left member alone. The row's own item, the right member, decides which bean cast
            // applies to both.
            if (leftIndex < PerfectMatchShowPicFragment.this.allItems.size()) {
                if (item instanceof NewPictureDetailBean) {
                    String title = ((NewPictureDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex)).getTitle();
                    String wallpaperPreviewUrl = ((NewPictureDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex)).getWallpaperPreviewUrl();
                    String rightWallpaperPreviewUrl = ((NewPictureDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex + 1)).getWallpaperPreviewUrl();
                    GlideImageLoader.loadWithTransforms(this.mContext, wallpaperPreviewUrl, leftImage, 10);
                    GlideImageLoader.loadWithTransforms(this.mContext, rightWallpaperPreviewUrl, rightImage, 10);
                    com.dorsalia.lib.log.Logger.logDebug("test_cover:", leftIndex + "  " + wallpaperPreviewUrl);
                    titleView.setText(title);
                } else {
                    String title = ((LivePaperDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex)).getTitle();
                    String coverPreviewUrl = ((LivePaperDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex)).getCoverPreviewUrl();
                    String rightCoverPreviewUrl = ((LivePaperDetailBean) PerfectMatchShowPicFragment.this.allItems.get(leftIndex + 1)).getCoverPreviewUrl();
                    com.dorsalia.lib.log.Logger.logDebug("test_cover:", leftIndex + "  " + coverPreviewUrl);
                    GlideImageLoader.loadWithTransforms(this.mContext, coverPreviewUrl, leftImage, 10);
                    GlideImageLoader.loadWithTransforms(this.mContext, rightCoverPreviewUrl, rightImage, 10);
                    titleView.setText(title);
                }
            }
            // Listeners are rebuilt on every bind so a recycled holder never keeps a previous
            // row's index.
            leftImage.setOnClickListener(new LeftImageClickListener(leftIndex));
            rightImage.setOnClickListener(new RightImageClickListener(leftIndex));
            downloadIcon.setOnClickListener(new DownloadClickListener(leftIndex));
        }
    }

    class LoadMoreListener implements LoadMoreAdapter.OnLoadMoreListener {
        LoadMoreListener() {
        }

        @Override // com.dorsalia.module.main.adapter.LoadMoreAdapter.OnLoadMoreListener
        public void onLoadMore() {
            // loadNextPage makes its own end-of-list check, so extra calls past the end do
            // nothing.
            PerfectMatchShowPicFragment.this.loadNextPage();
        }
    }

    class DownloadAdCallback implements AdResultCallback {
        DownloadAdCallback() {
        }

        @Override // com.dorsalia.module.main.ad.AdCallback
        public void onResult(boolean success) {
            // Closes the loading dialog opened at the first download step; the success toast
            // appears only when the ad reports success.
            PerfectMatchShowPicFragment.this.getHoldingActivity().dismissLoading();
            if (success) {
                ToastHelper.showDownloadSuccessToast();
            }
        }

        @Override // com.dorsalia.module.main.ad.AdCallback
        public void onSkip() {
            PerfectMatchShowPicFragment.this.getHoldingActivity().dismissLoading();
        }
    }

    private void handleListResult(com.dorsalia.lib.instrument.event.Event result) {
        // Dismissed before the null check, so a reply without data still clears the loading dialog
        // but leaves the lists and counters unchanged.
        getHoldingActivity().dismissLoading();
        if (this.workType == 3) {
            LivePaperDataBean data = (LivePaperDataBean) result.data;
            if (data != null) {
                int length = data.getLength();
                // Adds the requested page size, not list.size(), so a short last page still moves
                // loadedCount to or past totalCount and ends paging.
                this.loadedCount += 20;
                PicStyleBean picStyle = data.getPicStyle();
                List<LivePaperDetailBean> list = data.getList();
                // Each live bean builds its wallpaper URLs from the page's shared style before it
                // is shown.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).initWallpaperUrl(picStyle);
                }
                // totalCount is overwritten by each reply's length rather than accumulated.
                this.totalCount = length;
                this.allItems.addAll(list);
                refreshDisplayList(this.allItems);
                this.loadMoreAdapter.notifyDataSetChanged();
            }
        } else {
            NewPictureWorkListBean data = (NewPictureWorkListBean) result.data;
            if (data != null) {
                int length = data.getLength();
                this.loadedCount += 20;
                List<NewPictureDetailBean> list = data.getList();
                PicStyleBean picStyle = data.getPicStyle();
                // Without a style the picture beans are added with their URLs unbuilt. workType 1
                // builds wallpaper URLs; every other picture type builds avatar URLs.
                if (picStyle != null) {
                    for (NewPictureDetailBean bean : list) {
                        if (this.workType == 1) {
                            bean.initWallpaperUrl(picStyle);
                        } else {
                            bean.initAvatarPictureUrl(picStyle);
                        }
                    }
                }
                this.totalCount = length;
                this.allItems.addAll(list);
                refreshDisplayList(this.allItems);
                this.loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initRefreshLayout() {
        // Pull-to-refresh stays enabled, while the layout's own load-more is turned off because
        // paging goes through LoadMoreAdapter.
        com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) findViewSafe(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    private void loadNextPage() {
        // A start of 0 always passes the guard, so the first page is requested while totalCount is
        // still 0. Example: loadedCount 40 with totalCount 40 stops here; loadedCount 40 with
        // totalCount 55 requests from 40 with end 59.
        int start = this.loadedCount;
        if (start != 0 && start >= this.totalCount) {
            return;
        }
        getHoldingActivity().showLoading();
        // end is inclusive, so a page of 20 ends at start + 19. chooseValue gets start, end and
        // totalCount to derive the request's last argument.
        int end = (start + 20) - 1;
        int type = this.workType;
        if (type == 3) {
            // Both requests reply with what 768, which onEventMessage routes to handleListResult.
            this.pictureManager.getPerfectMatchList(type, start, CommonUtils.chooseValue(start, end, this.totalCount), new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventRegistry(), 768));
        } else {
            this.pictureManager.getPerfectMatchList(type, start, CommonUtils.chooseValue(start, end, this.totalCount), new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventRegistry(), 768));
        }
    }

    /**
     * The key written here is the one initData reads back into workType.
     */
    public static PerfectMatchShowPicFragment newInstance(int workType) {
        PerfectMatchShowPicFragment fragment = new PerfectMatchShowPicFragment();
        Bundle args = new Bundle();
        args.putInt("perfect_match_work_type", workType);
        fragment.setArguments(args);
        return fragment;
    }

    private void openDetail(int position) {
        Bundle bundle;
        int type = this.workType;
        // Types other than 0 and 1 open the video detail screen. The list travels through a static
        // field that holds this same allItems object, and the paging counters go as extras.
        if (type != 0 && type != 1) {
            if ((LivePaperDetailBean) this.allItems.get(position) != null) {
                VideoDynamicWallpaperDetailActivity.pendingBeans = this.allItems;
                Intent intent = new Intent(getActivity(), VideoDynamicWallpaperDetailActivity.class);
                intent.putExtra("dynamic_wallpaper_detail_from_where", "picture_livePaper_from_perfect_match");
                intent.putExtra("dynamic_wallpaper_detail_position", position);
                intent.putExtra("dynamic_wallpaper_detail_startCount", this.loadedCount);
                intent.putExtra("dynamic_wallpaper_detail_endCount", this.totalCount);
                com.dorsalia.lib.instrument.utils.IntentUtils.startActivity(getActivity(), intent);
                return;
            }
            return;
        }
        // Types 0 and 1 open the picture detail screen, which receives allItems the same way,
        // along with the position and the paging counters.
        if ((NewPictureDetailBean) this.allItems.get(position) != null) {
            AvatarOrWallpaperDetailActivity.sharedPictures = this.allItems;
            Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("picture_detail_position", position);
            bundle2.putInt("picture_list_start_count", this.loadedCount);
            bundle2.putInt("picture_list_max_count", this.totalCount);
            // currentType can only be 0 or 1 here, so exactly one from-where label and one
            // pic_type are written.
            int currentType = this.workType;
            if (currentType == 0) {
                bundle2.putString("picture_detail_from_where_type", "picture_avatar_from_perfect_match");
                bundle = bundle2;
                bundle.putString("pic_type", "avatar");
            } else {
                bundle = bundle2;
                if (currentType == 1) {
                    bundle.putString("picture_detail_from_where_type", "picture_wallpaper_from_perfect_match");
                    bundle.putString("pic_type", "wallpaper");
                }
            }
            intent.putExtras(bundle);
            com.dorsalia.lib.instrument.utils.IntentUtils.startActivity(getActivity(), intent);
        }
    }

    private void refreshDisplayList(List<Object> data) {
        // Keeps only the odd-index entries of data: each pass removes element i, which shifts the
        // next entry into i just before i moves past it. Example: [a, b, c, d, e] becomes [b, d];
        // a trailing unpaired item is dropped, so the row count is size / 2.
        this.displayItems.clear();
        this.displayItems.addAll(data);
        for (int i = 0; i < this.displayItems.size(); i++) {
            if (i % 2 == 0) {
                this.displayItems.remove(i);
            } else {
                this.displayItems.remove(i);
            }
        }
    }

    /**
     * Downloads the selected pair one file at a time. downloadClickCount picks the member: 0
     * fetches selectedUrl1 and opens the loading dialog, 1 fetches selectedUrl2. Each finished
     * download comes back as message 770 in onEventMessage, which advances the count and calls this
     * again, so the two files are fetched in sequence.
     */
    private void downloadSelected() {
        // On the first download ever, shows a hint and stops. The flag is cleared before the
        // dialog appears, so the positive button re-enters and goes on, while dismissing the
        // dialog cancels this download.
        if (this.userManager.isDownloadFirst()) {
            this.userManager.clearDownloadFirst();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ELFAlertDialog);
            builder.setTitle(getString(R.string.sweet_title));
            builder.setMessage(getString(R.string.set_detail_download_hints));
            builder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    PerfectMatchShowPicFragment.this.downloadSelected();
                }
            });
            builder.show();
            return;
        }
        int index = this.downloadClickCount;
        String url;
        String fileName;
        String appName;
        // The loading dialog opens only on the first step; it stays up through the second and is
        // closed in onEventMessage or in the ad callback.
        if (index == 0) {
            getHoldingActivity().showLoading();
            appName = getString(R.string.app_name);
            fileName = "elf_set_source" + ImageUtils.getFileName(this.selectedUrl1);
            url = this.selectedUrl1;
        } else if (index == 1) {
            appName = getString(R.string.app_name);
            fileName = "elf_set_source" + ImageUtils.getFileName(this.selectedUrl2);
            url = this.selectedUrl2;
        } else {
            // onEventMessage resets the count once it reaches 2, so the chain itself only calls
            // this with 0 or 1.
            url = null;
            fileName = null;
            appName = null;
        }
        int type = this.workType;
        // Both save paths report the outcome as event 770 with a String result as data;
        // onEventMessage treats an empty result as failure.
        if (type == 0 || type == 1) {
            ImageUtils.saveImageToGallery(url, fileName, appName, getEventRegistry(), 770);
        } else {
            WallpaperSetUtils.downloadVideo(url, fileName, appName, getEventRegistry(), 770, null);
        }
    }

    @Override // com.dorsalia.module.main.content.base.BaseFragment
    protected int getLayoutId() {
        return R.layout.perfect_match_fragment;
    }

    @Override // com.dorsalia.module.main.content.base.BaseFragment
    protected void initView(Bundle savedInstanceState) {
        this.recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
    }

    @Override // com.dorsalia.module.main.content.base.BaseFragment
    protected void onEventMessage(com.dorsalia.lib.instrument.event.Event result) {
        // 768 carries a page reply and 770 the result of one download step; other types are
        // ignored.
        int what = result.type;
        if (what == 768) {
            handleListResult(result);
            return;
        }
        if (what == 770) {
            // An empty or null result aborts the whole pair; the step resets so the next tap
            // starts again from the left file.
            if (TextUtils.isEmpty((String) result.data)) {
                this.downloadClickCount = 0;
                getHoldingActivity().dismissLoading();
                ToastUtils.show(R.string.download_fail);
                return;
            }
            int count = this.downloadClickCount + 1;
            this.downloadClickCount = count;
            // After both files are saved the step resets and an ad is requested under a name tied
            // to workType. With no ad the loading dialog closes here, otherwise DownloadAdCallback
            // closes it.
            if (count >= 2) {
                this.downloadClickCount = 0;
                int type = this.workType;
                String eventName = type == 0 ? "download_perfect_match_pic_from_avatar" : type == 1 ? "download_perfect_match_pic_from_wallpaper" : "download_perfect_match_pic_from_live_wallpaper";
                AdDisplayContext adContext = com.dorsalia.module.main.ad.AdPolicyManager.getInstance().showAd("contribute_couple_download", eventName);
                if (adContext != null) {
                    com.dorsalia.module.main.ad.AdShowHelper.showAdDefault(getActivity(), adContext, new DownloadAdCallback());
                } else {
                    getHoldingActivity().dismissLoading();
                }
            } else {
                // Count is 1: fetch the right file next, which posts 770 again.
                downloadSelected();
            }
        }
    }

    @Override // com.dorsalia.module.main.content.base.BaseFragment
    protected void initData() {
        // Pairs with unregister in onDestroy; it comes before the first request so replies 768 and
        // 770 reach onEventMessage.
        com.dorsalia.lib.instrument.event.EventManager.register(this);
        this.workType = getArguments().getInt("perfect_match_work_type");
        this.pictureManager = ContributeRequestManager.getInstance();
        this.userManager = AppConfig.getInstance();
        // Both lists exist before the adapter is built, since the adapter keeps the displayItems
        // reference.
        this.allItems = new ArrayList<>();
        this.displayItems = new ArrayList<>();
        this.screenWidth = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(getActivity());
        initRefreshLayout();
        // One vertical column, so each pair fills a single row.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        PairAdapter pairAdapter = new PairAdapter(getActivity(), R.layout.perfect_match_pic_item, this.displayItems);
        this.pictureAdapter = pairAdapter;
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter<>(pairAdapter);
        this.loadMoreAdapter = loadMoreAdapter;
        // An empty View serves as the load-more footer, so paging shows no visible indicator.
        loadMoreAdapter.setLoadMoreView(new View(getActivity()));
        this.loadMoreAdapter.setOnLoadMoreListener(new LoadMoreListener());
        this.recyclerView.setAdapter(this.loadMoreAdapter);
    }

    @Override // com.dorsalia.module.main.content.base.BaseFragment
    public void onDestroy() {
        super.onDestroy();
        com.dorsalia.lib.instrument.event.EventManager.unregister(this);
    }
}
