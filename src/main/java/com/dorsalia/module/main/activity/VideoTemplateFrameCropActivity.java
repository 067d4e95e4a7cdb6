/*
 * Lets the user pick a local video, frame its cover in a crop view a third of the screen high,
 * and, for the two-image layouts, give the areas above and below the frame a picture or a solid
 * colour before moving on. onCreate picks the layout from the template type: 1 is video only, 2 is
 * one background split around the frame, and 3 is separate top and bottom sections. Results from
 * the screens this activity opens come back as events in onEventReceived, which update the shared
 * fields wallpaperBean, pickedImage, bgColor and the top and bottom paths and colours. The right
 * title button first crops the cover, which sets cropRatio. proceedToNextStep then does one of
 * three things: it starts the video crop, whose result returns through onVideoMerged; it saves the
 * top and bottom slices one after the other through event 627; or it opens the font edit screen.
 */
package com.dorsalia.module.main.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lansosdk.videoeditor.MediaInfo;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.manager.TemplateTypeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.yalantis.ucrop.callback.CustomBitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 制作视频模板模式下的相框裁剪页
 */

public class VideoTemplateFrameCropActivity extends BaseActivity implements
        View.OnClickListener,
        TemplateTypeManager.PaddingCallback
{
    /**
     * Full-screen background; in type 2 it is the target for the chosen background, and for a
     * colour it is captured and sliced by saveCroppedSection.
     */
    private ImageView bgImageView;

    // 裁剪图片的View
    private GestureCropImageView cropImageView;

    /**
     * Holds cropImageView; made visible once the chosen picture has loaded and faded in when
     * loading completes.
     */
    private UCropView uCropView;

    /**
     * Middle frame container; its height is set to a third of the screen height in onContentReady.
     */
    private View wrapperImportVideo;

    // 视频选择入口
    private View videoCoverWrapper;

    // 视频封面
    private ImageView videoCoverImage;

    // 裁剪比例
    private float cropRatio = -1f;

    /**
     * Tapping it reopens the video picker, and it then becomes selectPicView.
     */
    private ImageView selectVideoView;

    /**
     * Entry in the empty frame that opens the local video picker.
     */
    private ImageView importCoverImage;

    // 屏幕高度
    private int screenHeight;

    // 相框高度
    private int frameHeight;

    // 相框上下空隙的高度
    private int sectionHeight;

    /**
     * Colour string for the top section in type 3; cleared when a top picture is chosen, and
     * counted by checkImagesAndGoNext.
     */
    private String topBgColor;

    /**
     * Colour string for the bottom section in type 3, kept exclusive with bottomImagePath in the
     * same way as the top pair.
     */
    private String bottomBgColor;

    // 顶部图片背景view
    private View wrapperImportTop;

    // 底部图片背景View
    private View wrapperImportBottom;

    /**
     * Placeholder over the top section; in type 2 its background is cleared and its import icon
     * hidden once a background is chosen.
     */
    private View topCoverWrapper;

    /**
     * Placeholder over the bottom section; hidden in type 2, shown in type 3.
     */
    private View bottomCoverWrapper;

    // 模板数据
    private DynamicWallpaperBean wallpaperBean;

    /**
     * Runs the ImageCompressTask saves off the main thread.
     */
    private ExecutorService executor;

    /**
     * Top slice from the last saveCroppedSection call; both slices are rebuilt on every call.
     */
    private Bitmap topBitmap;

    private Bitmap bottomBitmap;

    // 选择顶部或底部图片入口
    private ImageView topImportImage;

    /**
     * Bottom import icon; it only opens the background picker in type 3.
     */
    private ImageView bottomImportImage;

    // 底部内容图
    private ImageView bottomContentImage;

    // 顶部内容图
    private ImageView topContentImage;

    /**
     * Shared TemplateTypeManager singleton that supplies the type, cache dir, video frames and
     * video crop.
     */
    private TemplateTypeManager templateManager;

    // 待选择的背景源
    private ImageView bgTargetView;

    /**
     * Last type passed to setBackgroundSource, 0 for colour and 1 for picture; refreshBackground
     * branches on it.
     */
    private int bgType;

    /**
     * Receives the compress task results, which arrive as events such as 627.
     */
    private EventDispatcher taskCallback;

    // 选中图片的控件
    private ImageView selectPicView;

    // 顶部背景选中
    private ImageView topSelectPicView;

    // 底部背景选中
    private ImageView bottomSelectPicView;

    /**
     * Template type 1, 2 or 3, read once in onCreate and used to branch throughout.
     */
    private int cropType;

    // 顶部图片路径
    private String topImagePath;

    // 底部图片路径
    private String bottomImagePath;

    /**
     * Colour from the latest 640 event; setBackgroundSource keeps it exclusive with pickedImage.
     */
    private String bgColor;

    // 裁剪滑动监听
    private TransformImageView.TransformImageListener transformListener =
            new TransformImageView.TransformImageListener()
            {
                @Override
                public void onRotate(float currentAngle)
                {

                }

                @Override
                public void onScale(float currentScale)
                {

                }

                // The picture is decoded, so the crop view is shown and told to lay the image out
                // against the frame's aspect ratio.
                @Override
                public void onLoadChoosePicFinished()
                {
                    uCropView.setVisibility(View.VISIBLE);
                    cropImageView.onImageLaidOut();
                }

                @Override
                public void onLoadFailure(@NonNull Exception e)
                {

                }

                @Override
                public void onLoadComplete()
                {
                    // animate() starts on its own, fading the crop view in over 300 ms.
                    uCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                }
            };

    /**
     * Picture chosen as background; null whenever a colour is the current background.
     */
    private BitmapResource pickedImage;

    @Override
    protected void onContentReady()
    {
        super.onContentReady();
        int screenWidth = AndroidUtils.getScreenSize(this).width;
        screenHeight = AndroidUtils.getScreenSize(this).height;

        wrapperImportBottom = findViewById(R.id.wrapper_import_image_bottom);
        wrapperImportTop = findViewById(R.id.wrapper_import_image_top);
        wrapperImportVideo = findViewById(R.id.wrapper_import_video);
        importCoverImage = wrapperImportVideo.findViewById(R.id.iv_import_video_cover);
        videoCoverImage = wrapperImportVideo.findViewById(R.id.iv_video_cover);

        uCropView = wrapperImportVideo.findViewById(R.id.ucrop);
        selectVideoView = wrapperImportVideo.findViewById(R.id.iv_select_video);
        // Layouts without these wrappers make findViewById return null, so the select icons are
        // only looked up when the wrapper exists.
        if (wrapperImportTop != null)
        {
            topSelectPicView = wrapperImportTop.findViewById(R.id.iv_select_pic);
        }

        if (wrapperImportBottom != null)
        {
            bottomSelectPicView = wrapperImportBottom.findViewById(R.id.iv_select_pic);
        }

        videoCoverWrapper = wrapperImportVideo.findViewById(R.id.wrapper_import_cover);
        cropImageView = uCropView.getCropImageView();
        cropImageView.setTransformImageListener(transformListener);
        cropImageView.setScaleEnabled(false);
        cropImageView.setRotateEnabled(false);
        cropImageView.setDoubleClickEnable(false);

        // Caps the cropped output at a square of the screen width in each direction.
        cropImageView.setMaxResultImageSizeX(screenWidth);
        cropImageView.setMaxResultImageSizeY(screenWidth);

        // The frame is a third of the screen height. For example, 1080x2340 gives frameHeight 780
        // and ratio 1080/780 ≈ 1.385; the crop aspect uses the same ratio, so the cropped cover
        // fills the frame exactly.
        frameHeight = (int) (screenHeight / 3f);
        float frameRatio = screenWidth / (float) frameHeight;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wrapperImportVideo.getLayoutParams();
        layoutParams.height = frameHeight;
        cropImageView.setTargetAspectRatio(frameRatio);
        importCoverImage.setOnClickListener(this);

        bgImageView = findViewById(R.id.iv_bg);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration lets events from other screens reach onEventReceived; it is undone in
        // onDestroy.
        EventManager.register(this);
        templateManager = TemplateTypeManager.getInstance();
        cropType = templateManager.getType();
        // Picks the layout by template type; any other value sets no content view.
        switch (cropType)
        {
            case 1:
                setContentView(R.layout.video_template_frame_ucrop_one_video_activity);
                break;
            case 2:
                setContentView(R.layout.video_template_frame_ucrop_two_image_activity);
                // setupImportViews reads the wrappers and sizes from onContentReady, so that must
                // already have run.
                setupImportViews();
                // Type 2 has a single background entered from the top, so the bottom placeholder
                // is hidden.
                bottomCoverWrapper.setVisibility(View.GONE);
                break;
            case 3:
                setContentView(R.layout.video_template_frame_ucrop_two_image_activity);
                setupImportViews();
                topCoverWrapper.setVisibility(View.VISIBLE);
                bottomCoverWrapper.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The executor comes from getSystemService under a custom name and is cast directly.
        executor = (ExecutorService) getSystemService("app_executor_service");
        taskCallback = getEventHelper();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * 保存图片裁剪结果 <p>
     *
     * @param isTop 是否是顶部图片
     */
    private void saveCroppedSection(boolean isTop)
    {
        // Nothing to save until a picture or a colour has been chosen.
        if (pickedImage == null && bgColor == null)
        {
            return;
        }
        Bitmap bitmap = null;
        // setBackgroundSource clears both before setting one, so at most one of pickedImage and
        // bgColor is set here.
        if (pickedImage != null && bgColor == null)
        {
            bitmap = pickedImage.getBitmap();
        } else if (pickedImage == null && bgColor != null)
        {
            // For a colour background, the on-screen background view is captured so it can be
            // sliced the same way as a picture.
            bitmap = BitmapUtils.captureView(bgImageView);
        }
        if (bitmap != null)
        {
            int width = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            int sectionCropHeight = sectionHeight;
            // Maps screen rows to bitmap rows. With screenHeight 2340, frameHeight 780,
            // sectionHeight 780 and a bitmap 4680 high, newSectionHeight is 1560 and
            // newFrameHeight is 3120, so the top slice is rows 0–1560 and the bottom slice is rows
            // 3120–4680.
            int newSectionHeight = (int) (sectionCropHeight / (float) screenHeight * originalHeight);
            int newFrameHeight = (int) ((frameHeight + sectionCropHeight) / (float) screenHeight * originalHeight);

            // Both slices are cut on every call, but only the one chosen by isTop is saved.
            topBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, newSectionHeight);
            bottomBitmap = Bitmap.createBitmap(bitmap, 0, newFrameHeight, width, newSectionHeight);

            // 要保存的
            Bitmap targetBitmap = isTop ? topBitmap : bottomBitmap;
            File folder = templateManager.getCacheDir();
            String filename = wallpaperBean.getDesc() + TimeUtils.currentTime() + (isTop ? "_top.jpg" : "_bottom.jpg");
            ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
            builder.setOutputDir(folder.getAbsolutePath());
            builder.setOutputName(filename);
            // Tags the result as 627, so onEventReceived receives the saved path and starts the
            // bottom save after the top one.
            builder.setMessageType(627);
            builder.setCallback(taskCallback);
            builder.setBitmap(targetBitmap);
            Runnable saveTask = builder.build(this);
            // The save is asynchronous, so its result only returns through taskCallback.
            executor.execute(saveTask);
        }
    }

    @Override
    protected void onEventReceived(Event event)
    {
        super.onEventReceived(event);
        switch (event.type)
        {
            // A new cover path replaces the bean's cover and reloads the crop view.
            case 402:
                String newCover = (String) event.data;
                Logger.logDebug("text_template_edit", "重新获取封面：" + newCover);
                if (!StringUtils2.isEmpty(newCover))
                {
                    wallpaperBean.setCover(newCover);
                    applyCoverForCrop(wallpaperBean);
                }
                break;
            case 625:
                // 从本地视频选择页返回
                DynamicWallpaperBean bean = (DynamicWallpaperBean) event.data;
                // A null bean is ignored and the current selection stays.
                if (bean == null)
                {
                    return;
                }
                // A bean that already has a cover is used as it is.
                if (!StringUtils2.isEmpty(bean.getCover()))
                {
                    wallpaperBean = bean;
                    applyCoverForCrop(wallpaperBean);
                    return;
                }
                String playUrl = bean.getPlayUrl();
                // Without a play URL no frame can be taken, so the bean is used as it is.
                if (StringUtils2.isEmpty(playUrl))
                {
                    wallpaperBean = bean;
                    applyCoverForCrop(wallpaperBean);
                    return;
                }
                // Looks in the video_cover home folder for a cached cover named after the bean's
                // desc.
                File coverFolder = AppDirectories.getHomeChildDir("video_cover");
                File coverFile = new File(coverFolder, bean.getDesc());
                if (coverFile.exists())
                {
                    bean.setCover(coverFile.getAbsolutePath());
                    wallpaperBean = bean;
                    applyCoverForCrop(wallpaperBean);
                    return;
                }
                int width = bean.getWidth();
                int height = bean.getHeight();
                int coverWidth = 720;
                int coverHeight = 1280;
                // Landscape videos get a 1280x720 frame; portrait and square ones keep 720x1280.
                if (width > height)
                {
                    coverWidth = 1280;
                    coverHeight = 720;
                }
                // The extracted frame is saved on the executor and the bean is stored, but the
                // crop view is not reloaded in this branch.
                Bitmap videoCover = templateManager.getVideoCover(playUrl, coverWidth, coverHeight);
                if (videoCover != null)
                {
                    String coverFileName = bean.getDesc() + ".jpg";
                    ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
                    builder.setOutputDir(coverFolder.getAbsolutePath());
                    builder.setOutputName(coverFileName);
                    builder.setCallback(taskCallback);
                    builder.setBitmap(videoCover);
                    executor.execute(builder.build(this));
                    wallpaperBean = bean;
                }
                break;
            case 626:
                // 预览页点了保存按钮，关闭此页面
                finish();
                break;
            // Sections are saved top first. An empty topImagePath means this result is the top
            // slice, so the bottom save starts next; otherwise it is the bottom slice and the flow
            // moves on.
            case 627:
                // 剪切结果
                String saveResult = (String) event.data;
                Logger.logDebug("test_crop_image", "保存topBitmap结果:" + saveResult);
                if (StringUtils2.isEmpty(saveResult))
                {
                    return;
                }
                if (StringUtils2.isEmpty(topImagePath))
                {
                    topImagePath = saveResult;
                    saveCroppedSection(false);
                } else
                {
                    bottomImagePath = saveResult;
                    checkImagesAndGoNext();
                }
                break;
            // A processed video path is stored, and the static cover replaces the crop view. A
            // non-empty selectedVideoPath makes proceedToNextStep skip the video crop for types 2
            // and 3.
            case 630:
                String videoPath = (String) event.data;
                if (!StringUtils2.isEmpty(videoPath))
                {
                    wallpaperBean.setPlayUrl(videoPath);
                    selectedVideoPath = videoPath;
                    videoCoverImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.load(this, wallpaperBean.getCover(), videoCoverImage);
                    cropImageView.setVisibility(View.GONE);
                }
                break;
            // Picture paths from the background picker; 640 carries a colour string in event.extra
            // instead of data.
            case 631:
                String imagePath = (String) event.data;
                setBackgroundSource(imagePath, 1);
                break;
            case 632:
                String filePath = (String) event.data;
                setBackgroundSource(filePath, 1);
                break;
            case 640:
                setBackgroundSource((String) event.extra, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 设置背景(纯色或图片)<p>
     *
     * @param source 来源
     * @param type   类型，0：纯色，1：图片
     */
    private void setBackgroundSource(String source, int type)
    {
        // An empty source is ignored and the previous background stays.
        if (StringUtils2.isEmpty(source))
        {
            return;
        }
        // Clears both so only the source matching this type remains set.
        pickedImage = null;
        bgColor = null;
        if (type == 0)
        {
            bgColor = source;
        } else if (type == 1)
        {
            File file = new File(source);
            pickedImage = new BitmapResource(file);
        }
        bgType = type;
        refreshBackground();
    }

    /**
     * 根据选择的背景类型刷新背景图<p>
     */
    private void refreshBackground()
    {
        // bgTargetView and selectPicView must already be set by onClick before the picker was
        // opened.
        if (bgType == 1)
        {
            bgTargetView.setImageBitmap(pickedImage.getBitmap());
            bgTargetView.setVisibility(View.VISIBLE);
            selectPicView.setVisibility(View.VISIBLE);
            // Type 2 has one background, so the top placeholder is made transparent and its import
            // icon hidden.
            if (cropType == 2)
            {
                topCoverWrapper.setBackgroundColor(Color.TRANSPARENT);
                topCoverWrapper.findViewById(R.id.iv_import_image).setVisibility(View.GONE);
                selectPicView.setVisibility(View.VISIBLE);
            } else
            {
                // Type 3 records the picture for the targeted section and clears that section's
                // colour, keeping one source per section.
                if (bgTargetView == topContentImage)
                {
                    topImagePath = pickedImage.getFile().getAbsolutePath();
                    topBgColor = null;
                } else
                {
                    bottomImagePath = pickedImage.getFile().getAbsolutePath();
                    bottomBgColor = null;
                }
            }
        } else
        {
            bgTargetView.setImageBitmap(null);
            // bgColor must be a format Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            bgTargetView.setBackgroundColor(Color.parseColor(bgColor));
            bgTargetView.setVisibility(View.VISIBLE);
            selectPicView.setVisibility(View.VISIBLE);
            if (cropType == 2)
            {
                topCoverWrapper.setBackgroundColor(Color.TRANSPARENT);
                topCoverWrapper.findViewById(R.id.iv_import_image).setVisibility(View.GONE);
                selectPicView.setVisibility(View.VISIBLE);
            } else
            {
                // Same per-section bookkeeping as the picture branch, with the colour kept and the
                // path cleared.
                if (bgTargetView == topContentImage)
                {
                    topBgColor = bgColor;
                    topImagePath = null;
                } else
                {
                    bottomBgColor = bgColor;
                    bottomImagePath = null;
                }
            }
        }
    }

    /**
     * Only used for types 2 and 3; it wires the section views and sizes them around the frame.
     */
    private void setupImportViews()
    {
        bottomContentImage = wrapperImportBottom.findViewById(R.id.iv_content);
        topContentImage = wrapperImportTop.findViewById(R.id.iv_content);
        bottomCoverWrapper = wrapperImportBottom.findViewById(R.id.wrapper_import_cover);
        topCoverWrapper = wrapperImportTop.findViewById(R.id.wrapper_import_cover);
        bottomCoverWrapper.setOnClickListener(this);
        topCoverWrapper.setOnClickListener(this);
        bottomImportImage = wrapperImportBottom.findViewById(R.id.iv_import_image);
        topImportImage = wrapperImportTop.findViewById(R.id.iv_import_image);
        bottomImportImage.setOnClickListener(this);
        topImportImage.setOnClickListener(this);
        if (cropType == 2)
        {
            topImportImage.setImageResource(R.drawable.video_template_edit_one_bg_import_image);
        }
        // The 35 dp margins put the top icon at the bottom of its section and the bottom icon at
        // the top of its section, both beside the frame.
        int padding = AndroidUtils.dpToPx(this, 35);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topImportImage.getLayoutParams();
        lp.setLayoutDirection(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = padding;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) bottomImportImage.getLayoutParams();
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.topMargin = padding;
        bottomImportImage.setLayoutParams(lp2);

        ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) wrapperImportVideo.getLayoutParams();
        frameParams.height = frameHeight;

        // The height left over is split evenly. For example, (2340 - 780) / 2 = 780 px; an odd
        // remainder loses one pixel.
        sectionHeight = (screenHeight - frameParams.height) / 2;

        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) wrapperImportBottom.getLayoutParams();
        bottomParams.height = sectionHeight;

        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) wrapperImportTop.getLayoutParams();
        topParams.height = sectionHeight;
    }

    /**
     * 选中的视频路径 <p>
     */
    private String selectedVideoPath;

    /**
     * 用裁剪控件重新加载封面<p>
     */
    private void applyCoverForCrop(DynamicWallpaperBean wallpaperBean)
    {
        // The crop output goes to a timestamped file in the cache dir so earlier crops are not
        // overwritten.
        String cover = wallpaperBean.getCover();
        String croppedFilename = "video_cover_" + TimeUtils.currentTime() + ".png";
        File croppedFile = new File(templateManager.getCacheDir(), croppedFilename);
        File file = new File(cover);
        Uri uri = Uri.fromFile(file);
        Uri croppedUri = Uri.fromFile(croppedFile);
        if (cropImageView != null)
        {
            // A bad cover path is logged instead of crashing the screen.
            try
            {
                cropImageView.setImageUri(uri, croppedUri);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Resets the state, so the next button press crops the new cover and types 2 and 3 crop
        // the video again.
        cropRatio = -1f;
        selectedVideoPath = null;
        videoCoverImage.setVisibility(View.GONE);
        cropImageView.setVisibility(View.VISIBLE);
        videoCoverWrapper.setVisibility(View.GONE);
        selectPicView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        // The video picker runs in another activity, so selectPicView is set before any result
        // event arrives.
        if (v == importCoverImage || v == selectVideoView)
        {
            pickLocalVideo();
            selectPicView = selectVideoView;
        }
        // 选择底部图片
        else if (v == bottomImportImage || v == bottomSelectPicView)
        {
            // Only type 3 has a separate bottom section to fill.
            if (cropType == 3)
            {
                // 底部图为待选中图
                bgTargetView = bottomContentImage;
                selectPicView = bottomSelectPicView;
                Intent intent = new Intent(this, VideoTemplateBgSelectActivity.class);
                intent.putExtra("video_template_crop_type", cropType);
                IntentUtils.startActivity(this, intent);
            }
            // 选择顶部图片
        } else if (v == topImportImage || v == topSelectPicView)
        {

            // Type 3 targets the top section; the other types target the full background.
            if (cropType == 3)
            {
                bgTargetView = topContentImage;
            } else
            {
                bgTargetView = bgImageView;
            }
            selectPicView = topSelectPicView;
            Intent intent = new Intent(this, VideoTemplateBgSelectActivity.class);
            intent.putExtra("video_template_crop_type", cropType);
            IntentUtils.startActivity(this, intent);
        }
    }

    protected boolean isTitleActionEnabled()
    {
        return true;
    }

    @Override
    protected boolean onRightButtonIntercepted()
    {
        // Without a chosen video there is nothing to crop, so a toast is shown and the press is
        // consumed.
        if (wallpaperBean == null)
        {
            // 选择视频提示
            showShortToast(R.string.video_template_video_is_null);
            return true;
        }
        // The first press crops the cover, which moves on by itself when it succeeds; later
        // presses show an ad first when the ad policy provides one.
        if (!isCropRatioSet())
        {
            cropAndSaveCover();
        } else
        {
            AdDisplayContext displayContext = AdPolicyManager.getInstance().showAd("video_template_first_next", "video_template_first_next");
            if (displayContext != null)
            {
                showLoading();
                AdShowHelper.showAdDefault(this, displayContext, new AdResultCallback()
                {
                    @Override
                    public void onResult(boolean success)
                    {
                        dismissLoading();
                        proceedToNextStep();
                    }

                    @Override
                    public void onSkip()
                    {
                        dismissLoading();
                    }
                });
            } else
            {
                proceedToNextStep();
            }
        }
        return super.onRightButtonIntercepted();
    }

    // 裁剪并保存封面
    private void cropAndSaveCover()
    {
        // The quality value is ignored for lossless PNG.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new CustomBitmapCropCallback()
        {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight, float rotate, float ratio)
            {
                if (resultUri != null)
                {
                    // The ratio marks the cover as cropped, and the cover now points at the
                    // cropped file.
                    cropRatio = ratio;
                    String originFilePath = resultUri.getPath();
                    wallpaperBean.setCover(originFilePath);
                    proceedToNextStep();
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable t)
            {

            }
        });
    }

    private void proceedToNextStep()
    {
        // Type 1 always crops the video with the cover's ratio, and the result comes back through
        // onVideoMerged. Types 2 and 3 do so only until a processed video path exists.
        switch (cropType)
        {
            case 1:
                templateManager.startCrop(this, wallpaperBean.getPlayUrl(), cropRatio, this);
                break;
            case 2:
                if (isVideoPathEmpty())
                {
                    templateManager.startCrop(this, wallpaperBean.getPlayUrl(), cropRatio, this);
                } else
                {
                    // 裁剪底部和顶部图片 保存
                    topImagePath = null;
                    bottomImagePath = null;
                    saveCroppedSection(true);
                }
                break;
            case 3:
                if (isVideoPathEmpty())
                {
                    templateManager.startCrop(this, wallpaperBean.getPlayUrl(), cropRatio, this);
                } else
                {
                    // In type 3, refreshBackground has already filled the section paths and
                    // colours.
                    checkImagesAndGoNext();
                }
                break;
        }
    }

    private boolean isVideoPathEmpty()
    {
        return StringUtils2.isEmpty(selectedVideoPath);
    }

    private boolean isCropRatioSet()
    {
        return cropRatio != -1f;
    }

    private void checkImagesAndGoNext()
    {
        if (wallpaperBean == null || wallpaperBean.getCover() == null)
        {
            ToastUtils.show(R.string.video_template_image_lack);
            return;
        }
        // A section holds either a path or a colour, never both, so a count of two means both
        // sections have a source.
        int count = 0;
        if (!StringUtils2.isEmpty(topImagePath))
        {
            count++;
        }
        if (!StringUtils2.isEmpty(bottomImagePath))
        {
            count++;
        }
        if (!StringUtils2.isEmpty(topBgColor))
        {
            count++;
        }
        if (!StringUtils2.isEmpty(bottomBgColor))
        {
            count++;
        }
        if (count >= 2)
        {
            VideoTemplateFontEditActivity.launch(this, topImagePath, wallpaperBean, bottomImagePath, topBgColor, bottomBgColor);
        } else
        {
            ToastUtils.show(R.string.video_template_image_lack);
        }
    }

    /**
     * 跳转到本地相册选视频界面 <p>
     */
    private void pickLocalVideo()
    {
        // 625 is the same value onEventReceived handles for a chosen video.
        ChooseLocalVideoForResultActivity.startChooseVideo(this, 625);
    }

    /**
     * Called through PaddingCallback when the video crop started by startCrop finishes.
     */
    @Override
    public void onVideoMerged(String videoPath)
    {
        // 裁剪视频画面完结
        MediaInfo info = new MediaInfo(videoPath);
        // MediaInfo is only used here to log the result.
        if (info.prepare())
        {
            Logger.logDebug("test_video_mix", "裁剪视频画面完毕：" + info.toString());
        }
        // An empty path means the crop failed, so a toast is shown and the failure is reported to
        // monitoring.
        if (StringUtils2.isEmpty(videoPath))
        {
            ToastUtils.show(R.string.video_template_video_edit_fail);
            MonitorManager monitorManager = MonitorManager.Companion.getInstance();
            Application application = BaseApplication.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEvent("video_template_edit_fail");
            MonitorData monitorData = builder.build();
            monitorManager.report(application, monitorData);
        } else
        {
            // 继续去截取时长
            wallpaperBean.setPlayUrl(videoPath);
            VideoTemplateDurationTrimmerActivity.start(this, wallpaperBean);
        }
    }
}
