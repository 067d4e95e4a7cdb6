/*
 * Shows a list of images full screen in a swipeable pager, opening at a chosen index and growing
 * the first image out of the rectangle it had on the previous screen. The image URLs, the index
 * and each image's screen rectangle arrive as intent extras; initData builds one ImageView per
 * entry and hands the list to ImagePagerAdapter. A one-shot pre-draw listener measures the shown
 * image and computes its start scale and offset, and playEnterAnimation animates both to identity
 * while fading in the black background. Tapping any image or pressing back closes the screen with
 * no transition.
 */
package com.dorsalia.module.main.activity;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.ImgOptionEntity;
import com.dorsalia.module.main.content.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private RelativeLayout rootLayout;
    private TextView progressText;

    private List<ImageView> imageViews;
    private ArrayList<ImgOptionEntity> options;

    /**
     * The image the enter animation moves; onPageSelected keeps it on the current page.
     */
    private ImageView currentImage;
    private int startOffsetX;
    private int startOffsetY;
    private float startScaleX;
    private float startScaleY;

    /**
     * Screen rectangle of the source thumbnail for the current position, taken from the matching
     * ImgOptionEntity. It is only turned into the start scale and offset in the pre-draw callback.
     */
    private int itemTop;
    private int itemLeft;
    private int itemWidth;
    private int itemHeight;

    private int position;
    private ColorDrawable background;


    private void addImageView(String imgUrl) {
        ImageView imageView = new ImageView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each image fills the width and takes its
        // own height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.loadWithTransition(ImgViewActivity.this, imgUrl, false, imageView);
        this.imageViews.add(imageView);
    }

    /**
     * With the pivot at the top-left corner, the scale and translation place the image exactly
     * over the thumbnail rectangle. Both then settle at identity over 250 ms while the background
     * alpha climbs from 0 to 250.
     */
    private void playEnterAnimation(final Runnable endAction) {
        currentImage.setPivotX(0);
        currentImage.setPivotY(0);
        currentImage.setScaleX(startScaleX);
        currentImage.setScaleY(startScaleY);
        currentImage.setTranslationX(startOffsetX);
        currentImage.setTranslationY(startOffsetY);
        final DecelerateInterpolator sDecelerator = new DecelerateInterpolator();
        currentImage.animate()
                .setDuration(250)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(sDecelerator)
                .withEndAction(endAction);
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(background, "alpha", 0, 250);
        bgAnim.setDuration(250);
        bgAnim.start();
    }

    /**
     * initData reads progressText, viewPager and background, so these lookups must have run before
     * it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.rootLayout = (RelativeLayout) findViewById(R.id.bg_view);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.progressText = (TextView) findViewById(R.id.tv_progress);
        this.background = new ColorDrawable(ContextCompat.getColor(this, R.color.black));
        this.rootLayout.setBackground(this.background);
    }


    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_view_activity);
        this.initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

/**===================================================================================================
 *                                         页面跳转监听 - start
 *===================================================================================================*/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the pager's current view and the stored rectangle change here; the enter animation
        // has already run, so these values do not move the image.
        this.currentImage = this.imageViews.get(position);
        if (this.options != null && !this.options.isEmpty()){
            ImgOptionEntity entity = this.options.get(position);
            itemTop = entity.getTop();
            itemLeft = entity.getLeft();
            itemWidth = entity.getWidth();
            itemHeight = entity.getHeight();
            progressText.setText(position + 1 + "/" + this.options.size());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
/**===================================================================================================
 *                                       页面跳转监听 - end
 *===================================================================================================*/

    private void initData() {

        this.imageViews = new ArrayList<>();
        this.position = this.getIntent().getIntExtra("img_view_position", 0);
        this.options = this.getIntent().getParcelableArrayListExtra("img_view_option");
        // With no options no views are created, the pager shows nothing and the animation is
        // skipped.
        if (this.options != null && !this.options.isEmpty()){
            ImgOptionEntity entity = this.options.get(position);
            this.itemTop = entity.getTop();
            this.itemLeft = entity.getLeft();
            this.itemWidth = entity.getWidth();
            this.itemHeight = entity.getHeight();
            progressText.setText(this.position + 1 + "/" + this.options.size());
            for (int i = 0 ;i < this.options.size(); i++){
                this.addImageView(this.options.get(i).getImgUrl());
            }
            // A single image hides the counter, since "1/1" gives no information.
            if(this.options.size() == 1){
                this.progressText.setVisibility(View.GONE);
            }else {
                this.progressText.setVisibility(View.VISIBLE);
            }
        }
        final ImagePagerAdapter imgAdapter = new ImagePagerAdapter();
        this.viewPager.setAdapter(imgAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // Selecting the start page before the pre-draw pass makes the measured image the one the
        // user tapped.
        this.viewPager.setCurrentItem(this.position);

        if (!this.imageViews.isEmpty()) {
            this.currentImage = this.imageViews.get(this.position);
            this.currentImage.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so that the measuring and the
                            // animation run only on the first frame.
                            currentImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            int[] bounds = new int[2];
                            currentImage.getLocationOnScreen(bounds);
                            startOffsetX = itemLeft - bounds[0];
                            startOffsetY = itemTop - bounds[1];
                            // For example, a 200 by 200 thumbnail at (100, 400) and an image drawn
                            // 1080 by 810 at (0, 300) give offsets of 100 and 100 and scales of
                            // about 0.185 and 0.247.
                            startScaleX =  itemWidth / (float) currentImage.getWidth();
                            startScaleY =  itemHeight / (float) currentImage.getHeight();
                            playEnterAnimation(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            // Returning true lets this first frame draw, now with the starting
                            // transform already applied.
                            return true;
                        }
                    });
        }
    }

    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }

    }

/**===================================================================================================
 *                                         自定义适配器类 - start
 *===================================================================================================*/
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Every page view is built up front in initData, so the count and the views come straight
         * from imageViews.
         */
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt ImageView is reused each time its page is instantiated.
            // destroyItem must detach it, or adding it to the container again would fail because
            // it still has a parent.
            View view = imageViews.get(position);

            container.addView(view);

            view.setOnClickListener(new CloseClickListener());

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }
    }
/**===================================================================================================
 *                                         自定义适配器类 - end
 *===================================================================================================*/
}
