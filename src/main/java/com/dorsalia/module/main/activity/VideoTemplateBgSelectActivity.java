/*
 * Lets the user pick a video template background from three tabs (plain color, newest, hottest) or
 * from a photo chosen with the right title button. Both picture fragments receive cropType, which
 * setupViewPager reads from the "video_template_crop_type" extra. A picked photo is either cropped
 * with uCrop or accepted as is, and the final path is posted as event 631 right after finish().
 * Event 632 from the detail screen also closes this one.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.fragment.VideoTemplateBgColorFragment;
import com.dorsalia.module.main.fragment.VideoTemplateBgPicFragment;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频背景选择的Activity
 */
public class VideoTemplateBgSelectActivity extends TakePhotoBaseActivity {

    private ViewPager viewPager;

    private List<Fragment> fragments;

    private List<String> titles;

    private SlidingTabLayout tabLayout;

    /**
     * Read in setupViewPager. onSuccess uses 3 for a 16:9 crop and 2 for a 9:16 check; the default
     * -1, when the extra is missing, leaves picked photos unused.
     */
    private int cropType;

    /**
     * This is the same uCrop setup as the detail screen: fixed ratio, hidden frame, grid and
     * bottom controls, and lossless PNG output into a temp Uri.
     */
    private void cropImage(String filePath, int ratioWidth, int ratioHeight) {
        Uri sourceUri = Uri.fromFile(new File(filePath));
        Uri destinationUri = createTempUri(".png");

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setAllowedGestures(0, 0, 3);
        options.setStatusBarColor(Color.GRAY);
        options.setToolbarColor(Color.BLACK);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(ratioWidth, ratioHeight)
                .withOptions(options)
                .start(this);
    }

    private void setupViewPager() {
        cropType = getIntent().getIntExtra("video_template_crop_type", -1);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("纯色");
        titles.add("最新");
        titles.add("最热");
        fragments.add(VideoTemplateBgColorFragment.newInstance());
        // Fragment order must match the titles: index 0 is the color fragment, followed by the
        // picture fragments built with first arguments 0 and 1.
        fragments.add(VideoTemplateBgPicFragment.newInstance(0, cropType));
        fragments.add(VideoTemplateBgPicFragment.newInstance(1, cropType));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onSuccess(TakePhotoResult result) {
        super.onSuccess(result);
        TImage tImage = result.getImage();
        if (tImage != null) {
            String imagePath = tImage.getPath();
            if (!StringUtils2.isEmpty(imagePath)) {
                if (cropType == 3) {
                    //剪裁
                    cropImage(imagePath, 16, 9);
                } else if (cropType == 2) {
                    File cropFile = new File(imagePath);
                    BitmapResource bitmapDecoder = new BitmapResource(cropFile);
                    Bitmap cropBitmap = bitmapDecoder.getBitmap();

                    float ratio = 1.0f * cropBitmap.getWidth() / cropBitmap.getHeight();

                    // Accepts ratios from 0.4325 to 0.6925, that is 9/16 = 0.5625 plus or minus
                    // 0.13. For example, a 720x1280 photo gives 0.5625 and skips cropping, while
                    // 1280x720 gives about 1.78 and is cropped to 9:16.
                    if (ratio > 0.6925F || ratio < 0.4325F) {
                        //剪裁
                        cropImage(imagePath, 9, 16);
                    } else {
                        // finish() does not end the method, so the path is still posted as event
                        // 631 on the next lines.
                        finish();
                        //发送消息
                        Event event = Event.obtain(631);
                        event.data = imagePath;
                        EventManager.post(event);
                    }
                }
            }
        }
    }

    @Override
    protected void onContentReady() {
        // The tab strip's side margins are scaled from the screen width. setupViewPager needs the
        // views found here.
        int screenWidth = AndroidUtils.getScreenWidth(this);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tablayout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 15);
        layoutParams.rightMargin = ViewUtils.scaleByWidth(screenWidth, 15);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // VideoTemplateBgDetailActivity posts 632 after its crop, so this screen closes together
        // with it.
        if (event.type == 632) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read through UCrop.getOutput, and the cropped file must exist before it
        // is posted as 631.
        if (resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String path = resultUri.getPath();
                if (path != null && new File(path).exists()) {
                    finish();
                    Event event = Event.obtain(631);
                    event.data = path;
                    EventManager.post(event);
                }
            }
        }
    }

    @Override
    public void rightTitleButtonClick(View v) {
        super.rightTitleButtonClick(v);
        // Opens the photo picker limited to one image, and the pick comes back in onSuccess.
        getTakePhotoProxy().pickMultiple(1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_bg_select_activity);
        // The registration lasts until onDestroy so that event 632 can close this screen.
        EventManager.register(this);
        // Runs after setContentView, so viewPager and tabLayout are already found and cropType is
        // set before any photo can be picked.
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }
}
