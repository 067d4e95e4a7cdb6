/*
 * Splits one picked photo into several tiles using one of eight layout modes. The user picks a
 * mode from a scrolling row of icons, which sets the crop fragment's aspect ratio and draws guide
 * lines. A new image comes from the photo picker; WebP files are first re-saved as JPEG in the
 * background. On save, an optional ad runs, then the crop fragment writes the cropped image, that
 * bitmap is cut into rectangles, and each rectangle is compressed on a shared executor one at a
 * time. Each finished compression comes back as an event that either starts the next tile or ends
 * the run, showing a success overlay or deleting the written files.
 */
package com.dorsalia.module.main.activity.tabHomeTools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.bean.PuzzleInfo;
import com.dorsalia.module.main.bean.Puzzle_Line_Info;
import com.dorsalia.module.main.bean.Puzzle_Rect_info;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.util.WebpUtils;
import com.dorsalia.module.main.utils.FileUtils2;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.callback.CustomBitmapCropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class PictureWallActivity extends TakePhotoBaseActivity  implements View.OnClickListener {

  private Size screenSize;

  /**
   * Width of the crop area in pixels, 84% of the screen width; on a 1080 px screen it is (int)
   * 907.2 = 907.
   */
  private int cropWidth;

  /**
   * Layout data per mode index 0 to 7; it stays empty if PuzzleInfo.initPuzzleInfo does not return
   * exactly one entry per icon.
   */
  private SparseArray<PuzzleInfo> puzzleInfos;

  /** 当前选中的模式下标 */
  private int selectedIndex;

  private RelativeLayout lineContainer;
  private RelativeLayout cropContainer;
  private LinearLayout gallery;
  private HorizontalScrollView scrollControl;
  private ImageView successBackgroundView;
  private LinearLayout successLayout;

  /**
   * 没有选中时的icon
   */
  private Integer[] normalIcons =
      new Integer[]{
          R.drawable.split_model_1,
          R.drawable.split_model_2,
          R.drawable.split_model_3,
          R.drawable.split_model_4,
          R.drawable.split_model_5,
          R.drawable.split_model_6,
          R.drawable.split_model_7,
          R.drawable.split_model_8};

  /**
   * 选中时的icon
   */
  private Integer[] selectedIcons =
      new Integer[]{
          R.drawable.split_model_1_clicked,
          R.drawable.split_model_2_clicked,
          R.drawable.split_model_3_clicked,
          R.drawable.split_model_4_clicked,
          R.drawable.split_model_5_clicked,
          R.drawable.split_model_6_clicked,
          R.drawable.split_model_7_clicked,
          R.drawable.split_model_8_clicked};

  private List<ImageView> modelViews = null;

  /**
   * Posts the scroll so it runs after pending layout; true jumps the icon row to its left end,
   * false to its right end.
   */
  private void scrollGallery(boolean toLeft) {
    if (scrollControl != null) {
      scrollControl.post(new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
        @Override
        public void run() {
          scrollControl.fullScroll(toLeft ? HorizontalScrollView.FOCUS_LEFT : HorizontalScrollView.FOCUS_RIGHT);
        }
      });
    }
  }

  /**
   * The ratio is width over height of the selected mode, so 900 by 300 gives 3.0; guide lines are
   * redrawn only when the crop fragment exists.
   */
  private void updateCropRatio() {
    PuzzleInfo puzzleInfo = puzzleInfos.get(selectedIndex);
    float ratio = ((float) puzzleInfo.getWidth()) / ((float) puzzleInfo.getHeight());
    if (cropFragment != null) {
      cropFragment.updateAspectRatio(ratio);
      addPuzzleLine();
    }
  }

  /**
   * Asks the crop fragment to write the cropped image; the loading indicator is shown after the
   * request is made and hidden in either callback.
   */
  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  private void cropAndSaveImage() {
    if (cropFragment != null) {
      cropFragment.getCropImage(new CustomBitmapCropCallback() {
        @Override
        public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight, float cropAspectRatio, float resultRatio) {
          String path = resultUri.getPath();
          // The cropped file becomes entry 0 of selectedPaths, which is why the success branch in
          // onEventReceived deletes entry 0.
          selectedPaths.add(path);
          Bitmap bitmap = BitmapUtils.decodeFile(path);
          loadRects(bitmap);
          dismissLoading();
        }

        @Override
        public void onCropFailure(@NonNull Throwable t) {
          dismissLoading();
        }
      });
      showLoading();
    }
  }

  private void addPuzzleLine() {
    int titleHeight = findViewById(R.id.titleView).getHeight();
    // Guide lines are centred on the crop area: a 120 px title plus half of an 800 px container
    // gives 520. Both heights read 0 until the views are laid out, so this has to run after
    // layout, as it does from onDelayedLayout.
    int translationY = titleHeight + cropContainer.getHeight()/2;
    PuzzleInfo puzzleInfo = puzzleInfos.get(selectedIndex);
    Puzzle_Line_Info.addLine(this, lineContainer, selectedIndex, translationY, screenSize, puzzleInfo);
  }

  private Intent buildCropIntent() {
    // The fragment starts on a default image from the images cache directory; pictures the user
    // picks arrive later through startCrop.
    Uri uri = Uri.fromFile(new File(AppDirectories.getCacheDir("images"), "black_white_default_img.jpg"));
    Uri out_uri = Uri.fromFile(new File(AppDirectories.getCameraDir(), "default.jpg"));

    Size screenSize = AndroidUtils.getScreenSize(this);
    Intent intent = new Intent();
    Bundle options = new Bundle();
    options.putParcelable("com.yalantis.ucrop.InputUri", uri);
    options.putParcelable("com.yalantis.ucrop.OutputUri", out_uri);
    // X and Y are 84% and 42% of the screen width, a 2:1 starting ratio that updateCropRatio
    // replaces with the selected mode's ratio.
    options.putFloat("com.yalantis.ucrop.AspectRatioX", screenSize.width * 0.84f);
    options.putFloat("com.yalantis.ucrop.AspectRatioY", screenSize.width * 0.42f);
    //设置是否显示裁剪的框
    options.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
    //设置蒙层颜色
    options.putInt("com.yalantis.ucrop.DimmedLayerColor", ContextCompat.getColor(this, R.color.split_bg));
    //设置是否显示裁剪线
    options.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
    //设置支持的操作
    options.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
    intent.putExtras(options);
    return intent;
  }

  /**
   * Tiles still waiting to be cut; processRect takes them from the head one at a time.
   */
  private LinkedList<Puzzle_Rect_info> rects;
  /**
   * Files written during a save: the cropped image first, then each tile except the last. This
   * list drives the cleanup when a save fails.
   */
  private List<String> selectedPaths;

  /**
   * Keeps the bitmap for processRect, asks Puzzle_Rect_info for the tile rectangles of the
   * selected mode and starts with the first one; onEventReceived starts each later tile.
   */
  private void loadRects(Bitmap bitmap) {
    if (bitmap != null) {
      sourceBitmap = bitmap;
      LinkedList<Puzzle_Rect_info> rects = Puzzle_Rect_info.initRects(bitmap, selectedIndex);
      if (rects == null) return;
      this.rects = rects;
      if (this.rects.size() > 0) {
        processRect(this.rects.remove());
      }
    }
  }

  private void initModelButtons() {
    if (modelViews == null) {
      modelViews = new ArrayList<>();
    }

    // View ids are set to the loop index 0 to 7, so a clicked view's id is the mode index and the
    // index into both icon arrays.
    for (int i =0; i<normalIcons.length; i++) {
      final ImageView iv = new ImageView(this);
      iv.setImageResource(normalIcons[i]);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      iv.setLayoutParams(layoutParams);

      int padding = AndroidUtils.dpToPx(this, 13.33f);
      iv.setPadding(padding, 20 , padding ,20);
      iv.setId(i);

      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          // Mode 0 does not scroll; modes 1 to 3 scroll the row to its left end and modes 4 to 7
          // to its right end. For example, id 5 is not below 8 / 2 = 4, so it scrolls right.
          if ((id > 0) && (id < normalIcons.length)) {
            scrollGallery(id < normalIcons.length / 2);
          }
          // Resets every icon before marking the clicked one; this loop variable shadows the
          // captured iv, which refers to the clicked view again after the loop.
          for (ImageView iv: modelViews) {
            int position = iv.getId();
            iv.setImageResource(normalIcons[position]);
          }
          iv.setSelected(true);
          iv.setImageResource(selectedIcons[id]);
          selectedIndex = id;

          updateCropRatio();
        }
      });
      modelViews.add(iv);
      gallery.addView(iv);
    }

    // Mode 0 starts out highlighted, matching the initial selectedIndex of 0.
    if (modelViews != null) {
      modelViews.get(0).setImageResource(selectedIcons[0]);
    }
  }

  private void loadPuzzleInfos(int cropWidth) {
    SparseArray<PuzzleInfo> infos = PuzzleInfo.initPuzzleInfo(cropWidth, screenSize);
    // A result with any count other than one entry per icon is ignored, leaving the previous map,
    // which starts empty.
    if (infos == null || infos.size() != normalIcons.length) return;
    puzzleInfos = infos.clone();
  }

  private UCropFragment cropFragment;

  private void setupCropFragment() {
    cropContainer = findViewById(R.id.ucrop_container);
    ((RelativeLayout.LayoutParams) cropContainer.getLayoutParams()).width = cropWidth;
    cropFragment = UCropFragment.getInstance();
    Intent intent = buildCropIntent();
    cropFragment.bindIntent(intent);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.add(R.id.ucrop_container, cropFragment);
    transaction.commit();
  }

  private void startCrop(String uploadPath) {
    File file = new File(uploadPath);
    // The cropped output is named with a timestamp and the source file's extension, and it is
    // placed in the camera directory.
    String cameraScaleFilePath = TimeUtils.timestamp() + "." + FileUtils2.getFileExtension(uploadPath);
    Uri inputUri = Uri.fromFile(file);
    Uri outputUri = Uri.fromFile(new File(AppDirectories.getCameraDir(), cameraScaleFilePath));
    if (cropFragment != null) {
      cropFragment.onNewImage(inputUri, outputUri);
    }
  }

  private Bitmap sourceBitmap;

  private void processRect(Puzzle_Rect_info rect) {
    int sourceHeight = sourceBitmap.getHeight();
    // A tile that reaches past the bitmap's bottom edge ends the chain; neither it nor any
    // remaining tile is written.
    if (rect.getY() + rect.getHeight() > sourceHeight) {
      dismissLoading();
      return;
    } else {
      Bitmap bitmap =
          Bitmap.createBitmap(sourceBitmap, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
      if (bitmap != null) {
        ImageCompressTask.Builder task = new ImageCompressTask.Builder();
        task.setBitmap(bitmap);
        // The compression result comes back through taskHelper as an event that onEventReceived
        // handles.
        task.setCallback(taskHelper);
        Runnable runnable = task.build(this);
        executor.execute(runnable);
      }
    }
  }

  private Executor executor;
  private EventDispatcher taskHelper;

  @Override
  protected void onTakePhotoFailed(TakePhotoResult takePhotoResult, String msg) {
    super.onTakePhotoFailed(takePhotoResult, msg);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // Only the first picked image is used, matching the single image requested through
    // pickMultiple(1).
    String uploadPath = ((TImage) result.getImages().get(0)).getPath();
    if (TextUtils.isEmpty(uploadPath)) {
      return;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decodes only the bounds to check that the file is a readable image; a width of 0 or less
    // ends the handling here.
    options.inJustDecodeBounds = true;
    BitmapUtils.decodeFile(uploadPath, options);
    if (options.outWidth > 0) {
      try {
        InputStream inputStream = new FileInputStream(new File(uploadPath));
        boolean isWebp;
        try {
          isWebp = WebpUtils.isWebp(inputStream);
        } finally {
          // Closing in finally releases the stream whether or not the WebP check throws.
          inputStream.close();
        }
        if (isWebp) {
          File path = AppDirectories.getCacheDir("webp_tmp");
          String outputName = TimeUtils.timestamp() + ".jpg";
          GlideImageLoader.loadBitmapIntoTarget(this, uploadPath, DecodeFormat.PREFER_RGB_565, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
              // Decodes the file again and writes it as a JPEG into the webp_tmp cache directory
              // under message type 400; onEventReceived then passes the new path to startCrop.
              Bitmap bitmap = BitmapUtils.decodeFile(uploadPath);
              ImageCompressTask.Builder task = new ImageCompressTask.Builder();
              task.setBitmap(bitmap);
              task.setMediaScan(false);
              task.setOutputDir(path.getPath());
              task.setOutputName(outputName);
              task.setCallback(taskHelper);
              task.setMessageType(400);
              Runnable runnable = task.build(PictureWallActivity.this);
              executor.execute(runnable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
          });
        } else {
          startCrop(uploadPath);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCancel() {
    super.onCancel();
  }

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_save) {
      // When the ad policy returns a display context, the ad is shown first and cropping follows
      // whatever result it reports, while skipping the ad cancels the save; without a context the
      // save starts at once.
      AdDisplayContext adDisplayContext = AdPolicyManager.getInstance().showAd("picture_wall_save", "picture_wall_save");
      if (adDisplayContext != null) {
        showLoading();
        AdShowHelper.showAd(this, adDisplayContext, new AdResultCallback() {
          @Override
          public void onResult(boolean result) {
            dismissLoading();
            cropAndSaveImage();
          }

          @Override
          public void onSkip() {
            dismissLoading();
          }
        });
      } else {
        cropAndSaveImage();
      }
    } else if (id == R.id.iv_change){
      // Opens the picker for a single image; the result arrives in onSuccess.
      getTakePhotoProxy().pickMultiple(1);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_wall);

    // Obtained as a custom system service; every compression task in this activity runs on it.
    executor =
        (Executor) getSystemService("app_executor_service");
    // Registered here and released in onDestroy; it delivers task results to onEventReceived.
    taskHelper = EventManager.obtainRegistered(this);

    screenSize = AndroidUtils.getScreenSize(this);
    cropWidth = (int) (screenSize.width * 0.84f);
    puzzleInfos = new SparseArray<>();
    selectedIndex = 0;

    rects = new LinkedList<>();
    selectedPaths = new ArrayList<>();
    // Runs after cropWidth is computed, since the mode layouts are built from that width.
    loadPuzzleInfos(cropWidth);
    initModelButtons();
    setupCropFragment();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregisterAndRelease(taskHelper, this);
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    lineContainer = findViewById(R.id.line_container);
    gallery = findViewById(R.id.gallery);
    scrollControl = findViewById(R.id.control);
    successBackgroundView = findViewById(R.id.successBackground);
    successLayout = findViewById(R.id.successLinearlayout);

    // Tapping the success backdrop hides both the backdrop and the success panel.
    successBackgroundView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        successBackgroundView.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.INVISIBLE);
      }
    });
  }

  @Override
  protected void onDelayedLayout() {
    super.onDelayedLayout();
    Logger.logInfo("test_photo_wall_entry", "onActivityLayout");
    // Applies the current mode's ratio and guide lines once layout sizes are known.
    updateCropRatio();
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      // webp decoded into a jpg
      case 400:
        // A sticky 400 carries the path of the JPEG written from a WebP source; the path is
        // remembered and handed to the crop fragment.
        if (event.sticky) {
          String uploadPath = (String) event.data;
          lastPath = uploadPath;
          startCrop(uploadPath);
        }
        break;
      // one split piece saved
      case 402:
        // Each 402 reports one finished tile, and a sticky event counts as written. With tiles
        // still queued, a success records the path and cuts the next tile, while a failure drops
        // the remaining tiles and deletes every file written so far.
        try {
          if (rects.size() > 0) {
            if (event.sticky) {
              String uploadPath = (String) event.data;
              selectedPaths.add(uploadPath);
              processRect(rects.remove());
            } else {
              dismissLoading();
              rects.clear();
              showLongToast(R.string.save_fail);
              for (String path: selectedPaths) {
                FileUtils2.deleteFile(path);
              }
              selectedPaths.clear();
            }
          } else if (!event.sticky) {
            dismissLoading();
            showLongToast(R.string.save_fail);
            for (String path: selectedPaths) {
              FileUtils2.deleteFile(path);
            }
            selectedPaths.clear();
          } else {
            dismissLoading();
            successLayout.setVisibility(View.VISIBLE);
            successBackgroundView.setVisibility(View.VISIBLE);
            FileUtils2.deleteFile(selectedPaths.get(0));
            selectedPaths.clear();
          }
        } catch (Exception e) {

        }
        break;
      default:
        break;
    }
  }

  private String lastPath;
}
