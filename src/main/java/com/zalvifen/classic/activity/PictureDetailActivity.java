/*
 * A full-screen pager over avatar or wallpaper pictures with a blurred copy of the current picture
 * behind it. The caller puts the pictures in the static pendingPictures and passes position, type
 * and paging extras; setupPager copies and clears that list. Swiping left past the last page
 * either opens the album screen or requests the next page. A page response arrives as event 57, is
 * appended, and the pager moves forward. Download writes the current picture's base URL to local
 * storage, and the result arrives as event 37 and shows an ad banner or a default dialog.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.picture.AvatarAlbumBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.PictureDetailFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.manager.PictureDataManager;
import com.zalvifen.classic.manager.ad.AdBannerBuilder;
import com.zalvifen.classic.manager.ad.AdDisplayContext;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.utils.BitmapUtils;
import com.zalvifen.classic.utils.BlurTransformation;
import com.zalvifen.classic.utils.DialogUtils;
import com.zalvifen.classic.utils.DownloadUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.zalvifen.classic.view.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情页（头像、壁纸）
 */

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handoff from the launching screen; it is emptied once copied so a later launch does
     * not reuse it.
     */
    public static List<? extends PictureDetailBean> pendingPictures;

    private ImageView        backButton;
    private ImageView        downloadButton;
    private ImageView        shareButton;

    private ImageView        blurImage;
    private ViewPager viewPager;
    private PictureDetailPagerAdapter pagerAdapter;

    // 初始位置
    private int               initialPosition;
    // 当前位置
    private int               currentPosition;
    /**
     * Tracks the selected page and is set in setupPager and onPageSelected. While it is null, the
     * download button does nothing.
     */
    private PictureDetailBean currentPicture;
    private int               pictureId;
    private String            avatarCategoryTitle;
    /**
     * avatarColumn, pictureId and avatarCategoryTitle use -1 or null when their extras are absent;
     * loadMorePreviews treats that as nothing to open.
     */
    private int               avatarColumn;
    private ArrayList<PictureDetailBean> pictures;

    // 手势滑动坐标(x轴)
    private float touchDownX;
    private float touchUpX;
    /**
     * The next album page to request: it starts from the intent extra and goes up by one per
     * appended response.
     */
    private int    previewPage;
    private String previewType;
    /**
     * 0 means the page limit is not known yet; it is set from the first response when previewPage
     * was 0.
     */
    private int    maxPreviewPage;
    private PictureDataManager pictureManager;
    private boolean showDownloadButton;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_detail_activity);

        // setupPager relies on viewPager, previewType and initialPosition, which are set in
        // onInit.
        setupPager();
    }

    @Override protected void onEvent(Event event) {
        super.onEvent(event);

        // 37 is the code given to DownloadUtils.download and 57 the code given to the album
        // request callback.
        if (event.type == 37) {
            onDownloadResult(event);
            return;
        } else if (event.type == 57) {
            onAlbumLoaded(event);
            return;
        }

    }

    private void setupPager() {
        pictures = new ArrayList<>();

        if (pendingPictures != null && pendingPictures.size() != 0) {
            pictures.addAll(pendingPictures);
            pendingPictures = null;
        }

        // With an empty list, no adapter, listeners or background are set and currentPicture stays
        // null.
        if (pictures.size() > 0) {
            pagerAdapter = new PictureDetailPagerAdapter(getSupportFragmentManager(),
                    pictures, previewType);

            viewPager.setAdapter(pagerAdapter);
            // initialPosition comes from the picture_position extra, default -1, and must be a
            // valid index into the handed-off list because pictures.get is called with it.
            viewPager.setCurrentItem(initialPosition);
            currentPosition = initialPosition;
            viewPager.addOnPageChangeListener(new PageChangeListener());
            viewPager.setOnTouchListener(new SwipeTouchListener());
            currentPicture = pictures.get(currentPosition);

            loadBlurBackground(currentPicture);
        }
    }

    @Override protected void onInit() {
        super.onInit();

        initialPosition = getIntent().getIntExtra("picture_position", -1);
        avatarColumn = getIntent().getIntExtra("avatar_col", -1);
        pictureId = getIntent().getIntExtra("picture_id", -1);
        avatarCategoryTitle = getIntent().getStringExtra("avatar_category_title");
        previewType = getIntent().getStringExtra("picture_preview_type");
        previewPage = getIntent().getIntExtra("picture_preview_page", 0);
        maxPreviewPage = getIntent().getIntExtra("picture_preview_max_page", 0);
        // The download button shows unless the caller passes false explicitly.
        showDownloadButton = getIntent().getBooleanExtra("picture_is_show_download_btn", true);
        viewPager = (ViewPager) findViewById(R.id.vp);
        backButton = (ImageView) findViewById(R.id.img_back);
        downloadButton = (ImageView) findViewById(R.id.img_download);
        shareButton = (ImageView) findViewById(R.id.img_share);
        blurImage = (ImageView) findViewById(R.id.blur_image);
        Logger.logDebug("test_isShowDownloadImg:", showDownloadButton);
        if (!showDownloadButton) {
            downloadButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        pictureManager = PictureDataManager.getInstance();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_download:
                if (currentPicture != null) {
                    downloadCurrentPicture();
                }
                break;

            case R.id.img_share:
                break;

            case R.id.img_back:
                finish();
                break;
        }
    }

    private class PictureDetailPagerAdapter extends FragmentPagerAdapter {
        private String previewType;
        private ArrayList <PictureDetailBean> pictureList;

        public PictureDetailPagerAdapter(FragmentManager fm,
                                                              ArrayList<PictureDetailBean> pictureList,
                                                              String previewType) {
            super(fm);

            this.pictureList = pictureList;
            this.previewType = previewType;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each picture gets its own fragment.
            return PictureDetailFragment.newInstance(pictureList.get(position), previewType);
        }

        @Override
        public int getCount() {
            // The count follows the shared pictures list, which onAlbumLoaded appends to before
            // calling notifyDataSetChanged.
            return pictureList.size();
        }
    }

    private class SwipeTouchListener implements View.OnTouchListener {

        @Override public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 获取手指触屏时的x坐标，此时是按下
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // 获取手指离开屏幕时的x坐标，此时是抬起
                    touchUpX = event.getX();

                    int screenWidth = AndroidUtils.getScreenWidth(PictureDetailActivity.this);

                    // 向左滑，抬手位置x < 按下位置x, 加载更多
                    if (currentPosition == pictures.size() - 1 &&
                            touchDownX - touchUpX > screenWidth / 5) {
                        loadMorePreviews();
                    }
                    break;
            }

            // Returning false lets the ViewPager still handle the swipe itself.
            return false;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override public void onPageScrolled(int position, float positionOffset,
                                             int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {

            currentPosition = position;
            // Each selection refreshes the blurred background for the new picture.
            currentPicture = pictures.get(currentPosition);
            loadBlurBackground(currentPicture);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 加载更多
     */
    private void loadMorePreviews() {
        if (previewType == null) {
            return;
        }

        if (previewType.equals("picture_preview_avatar_out")) {
            // The album screen needs all three values; if any is missing the swipe is ignored.
            if (avatarColumn == -1
                    || pictureId == -1
                    || TextUtils.isEmpty(avatarCategoryTitle)) {
                return;
            }

            Intent intent = new Intent(this, AvatarAlbumActivity.class);
            intent.putExtra("avatar_col", avatarColumn);
            intent.putExtra("picture_id", pictureId);
            intent.putExtra("avatar_category_title", avatarCategoryTitle);
            IntentUtils.startActivity(this, intent);

            // This screen closes so the album screen takes its place.
            finish();
        } else {
            // Paging stops once the limit is known and passed; with maxPreviewPage 3, previewPage
            // 4 makes no request, while 0 means no limit yet.
            if (maxPreviewPage != 0 && previewPage > maxPreviewPage) {
                return;
            }

            // 分页获取预览资源
            pictureManager
                .requestAvatarAlbum(pictureId, previewPage, new EventCodedBeanCallback(
                    AvatarAlbumBean.class, getLifecycleHelper(), 57));
        }
    }

    /**
     * 处理加载分页完毕消息
     */
    private void onAlbumLoaded(Event event) {
        AvatarAlbumBean albumBean = (AvatarAlbumBean) event.data;

        if (albumBean != null) {

            AvatarAlbumBean.fillPictureUrls(albumBean);

            // 获取最大预览页
            if (previewPage == 0) {
                // Only the response to page 0 sets the limit; later responses keep it.
                maxPreviewPage = albumBean.getMaxPage();
            }

            List<PictureDetailBean> pictureData = albumBean.getData();

            // With no data, previewPage is not advanced, so the next swipe requests the same page
            // again.
            if (pictureData == null) {
                return;
            }


            pictures.addAll(pictureData);
            pagerAdapter.notifyDataSetChanged();
            previewPage++;
            // currentPosition was the last page, so this animates to the first appended picture.
            viewPager.setCurrentItem(currentPosition + 1, true);
        }
    }

    private void downloadCurrentPicture() {
        // Without a network only a toast is shown, and the loading indicator is never started.
        if (!AndroidUtils.isNetworkAvailable((Context) this)) {
            Toast.makeText(this, getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading2();

        String localPath;
        String photoName = getString(R.string.app_name);
        String baseURL = currentPicture.getBaseUrl();
        localPath = DownloadUtils.getSavePath(baseURL);
        // The saved path, or an empty value on failure, comes back as event 37.
        DownloadUtils.download(baseURL, localPath, photoName, getLifecycleHelper(), 37);
    }

    private void onDownloadResult(Event event) {
        String path = (String) event.data;

        hideLoading2();
        // An empty path means the save failed.
        if (!TextUtils.isEmpty(path)) {
            // Wallpaper previews use the wallpaper placement; every other preview type is counted
            // as avatar.
            AdDisplayContext adDisplayContext = AdManager.getInstance()
                    .getDisplayContext("download_pic", "picture_preview_wallpaper".equals(previewType) ?
                            "download_pic_from_wallpaper" : "download_pic_from_avatar");

            if (adDisplayContext != null) {
                new AdBannerBuilder(this, adDisplayContext)
                        .setBackgroundColor(Color.BLACK)
                        .setTopVisible(false)
                        .setCancelable(false)
                        .setIcon(R.drawable.icon_saved)
                        .setCloseIcon(R.drawable.icon_ad_close)
                        .show();
            } else {
                // With no ad configured for this placement, the default dialog is shown instead.
                DialogUtils.showDefaultDialog();
            }
        } else {
            Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBlurBackground(PictureDetailBean bean) {
        // The picture's preview property is used as the blur source URL, and the drawable
        // avatar_blur_bg is passed to the transformation as a placeholder bitmap.
        final String blurImageUrl = bean.getPreviewProperty();

        final Bitmap placeHolder = BitmapUtils.drawableToBitmap(DrawableUtils
                .getDrawable(getResources(), R.drawable.avatar_blur_bg, getTheme()));

        Glide.with(this)
                .load(Uri.parse(blurImageUrl))
                .transform(new BlurTransformation(this, blurImageUrl, 120f, placeHolder))
                .into(blurImage);
    }

    public void hideLoading2() {
        hideLoading();
    }

    public void showLoading2() {
        showLoading();
    }

    /**
     * 显示/隐藏操作按钮（带滑动动画）
     */
    public void toggleActionButtons() {
        // The download button's visibility decides the direction: when it is visible, all three
        // buttons slide out, otherwise they slide back in.
        if (downloadButton.getVisibility() == View.VISIBLE) {
            ObjectAnimator downloadAnimator = ObjectAnimator.ofFloat(downloadButton, "translationY",
                    0.0F, downloadButton.getHeight() + AndroidUtils.dpToPx(this, 12.0F));
            downloadAnimator.setDuration(100L);
            downloadAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationEnd(Animator animator) {
                    // The download button is hidden only after its 100ms slide ends, which flips
                    // the next toggle to the show branch.
                    downloadButton.setVisibility(View.GONE);
                }

                @Override public void onAnimationCancel(Animator animator) {
                }

                @Override public void onAnimationRepeat(Animator animator) {
                }

                @Override public void onAnimationStart(Animator animator) {
                }
            });
            downloadAnimator.start();
            ObjectAnimator.ofFloat(backButton, "translationY",
                    0.0F, -backButton.getHeight() - AndroidUtils.dpToPx(this, 12.0F))
                    .setDuration(100L)
                    .start();
            ObjectAnimator.ofFloat(shareButton, "translationY",
                    0.0F, -shareButton.getHeight() - AndroidUtils.dpToPx(this, 12.0F))
                    .setDuration(100L)
                    .start();
        } else {
            // The button is made visible before sliding; it starts from its height without the
            // 12dp added when hiding.
            downloadButton.setVisibility(View.VISIBLE);
            ObjectAnimator downloadAnimator = ObjectAnimator.ofFloat(downloadButton, "translationY",
                    downloadButton.getHeight(), 0.0F);
            downloadAnimator.setDuration(100L);
            downloadAnimator.start();
            ObjectAnimator.ofFloat(backButton, "translationY",
                    -backButton.getHeight() - AndroidUtils.dpToPx(this, 12.0F), 0.0F)
                    .setDuration(100L)
                    .start();
            ObjectAnimator.ofFloat(shareButton, "translationY",
                    -shareButton.getHeight() - AndroidUtils.dpToPx(this, 12.0F), 0.0F)
                    .setDuration(100L)
                    .start();
        }
    }
}
