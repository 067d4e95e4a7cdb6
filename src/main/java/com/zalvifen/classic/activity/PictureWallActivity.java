/*
 * Lets the user pick a photo, choose one of eight split layouts, crop it to that layout's aspect
 * ratio and save it as separate piece images. A picked image goes to the crop fragment directly,
 * or is first re-saved as a JPEG when it is WebP. Saving queues one rectangle per piece, crops one
 * at a time and hands each to a background task. onEvent chains the pieces: each successful result
 * starts the next piece, and a failure deletes the files already written. Guide lines over the
 * crop area are redrawn whenever the layout or the screen layout changes.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.PuzzleInfo;
import com.zalvifen.classic.bean.Puzzle_Line_Info;
import com.zalvifen.classic.bean.Puzzle_Rect_info;
import com.zalvifen.classic.fragment.UCropFragment;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.zalvifen.classic.instrument.file.FileNameUtils;
import com.zalvifen.classic.instrument.graphics.ImageCompressor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.log.Logger;
import com.zalvifen.classic.instrument.task.builder.TaskBuilder;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.zalvifen.classic.takephoto.model.TImage;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.zalvifen.classic.takephoto.util.ImageChecker;
import com.zalvifen.classic.utils.FileDeleter;
import com.zalvifen.classic.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * selectedIndex indexes modelIcons, modelIconsClicked and puzzleInfos alike, so those three must
 * keep the same number of entries.
 */
public class PictureWallActivity extends TakePhotoBaseActivity implements View.OnClickListener {
  private List<ImageView> modelViews = null;
  private Bitmap sourceBitmap;
  private Size screenSize;
  private int cropWidth;
  private SparseArray<PuzzleInfo> puzzleInfos;
  private String currentPath;
  private boolean useWebp;
  private RelativeLayout lineContainer, ucropContainer;
  private LinearLayout successLayout, gallery;
  private HorizontalScrollView controlScroll;
  private ImageView successBackground;
  private UCropFragment cropFragment;
  private int selectedIndex;
  /**
   * Rectangles not yet cropped; each successful piece save pops the next one.
   */
  private LinkedList<Puzzle_Rect_info> pendingRects;
  private Executor executor;
  /**
   * Paths written during one save; the first entry is the whole cropped image added in saveResult,
   * the rest are pieces.
   */
  private List<String> savedPaths;
  private EventDispatcher photoHelper;

  // drawable id
  private Integer[] modelIcons = {
      R.drawable.split_model_1, R.drawable.split_model_2, R.drawable.split_model_3,
      R.drawable.split_model_4, R.drawable.split_model_5, R.drawable.split_model_6,
      R.drawable.split_model_7, R.drawable.split_model_8
  };

  // select drawable id
  private Integer[] modelIconsClicked = {
      R.drawable.split_model_1_clicked, R.drawable.split_model_2_clicked,
      R.drawable.split_model_3_clicked, R.drawable.split_model_4_clicked,
      R.drawable.split_model_5_clicked, R.drawable.split_model_6_clicked,
      R.drawable.split_model_7_clicked, R.drawable.split_model_8_clicked
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // cropFragment and puzzleInfos are created here because onActivityLayout later reads both
    // through updateCropRatio.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_wall);
    executor = (Executor) getSystemService("app_executor_service");
    photoHelper = EventManager.obtainRegistered(this);
    screenSize = AndroidUtils.getScreenSize(PictureWallActivity.this);
    // The crop box spans 84% of the screen width, e.g. 1080 px gives (int) 907.2 = 907 px.
    cropWidth = (int) (screenSize.width * 0.84f);
    puzzleInfos = new SparseArray<>();
    selectedIndex = 0;
    pendingRects = new LinkedList<>();
    savedPaths = new ArrayList<>();
    loadPuzzleInfos(cropWidth);
    initTakeOptions();
    setupCropFragment();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the event registration obtained in onCreate.
    EventManager.unregisterAndRelease(photoHelper, this);
  }

  @Override
  protected void onActivityLayout() {
    super.onActivityLayout();
    Logger.logDebug("test_photo_wall_entry", "onActivityLayout");
    updateCropRatio();
  }

  @Override
  protected void onEvent(Event message) {
    switch (message.type) {
      // Type 400 carries a file path when sticky; that file becomes the crop source.
      case 400:
        if (message.sticky) {
          currentPath = (String) message.data;
          cropFragment.setSource(new ImageCompressor(new File(currentPath)));
        }
        break;
      // Type 402 reports one saved file: sticky means success with the written path as data,
      // non-sticky means failure.
      case 402:
        try {
          // Pieces still queued: on success record the path and crop the next piece, otherwise
          // abandon the whole save and delete what was written.
          if (pendingRects.size() > 0) {
            if (message.sticky) {
              String addPath = (String) message.data;
              savedPaths.add(addPath);
              Puzzle_Rect_info next = pendingRects.remove();
              cropPiece(next);
            } else {
              hideLoading();
              pendingRects.clear();
              showToastRes(R.string.save_fail);
              // 删除已经存储成功的碎片
              for (String path : savedPaths) {
                FileDeleter.delete(path);
              }
              savedPaths.clear();
            }
          } else if (!message.sticky) {
            hideLoading();
            showToastRes(R.string.save_fail);
            for (String path : savedPaths) {
              FileDeleter.delete(path);
            }
            savedPaths.clear();
          } else {
            hideLoading();
            successLayout.setVisibility(View.VISIBLE);
            successBackground.setVisibility(View.VISIBLE);

            // 删除裁剪后的整图
            FileDeleter.delete(savedPaths.get(0));

            // 清除存储路径列表内的所有内容
            savedPaths.clear();
          }
        } catch (Exception e) {
          // ignored
        }
        break;
    }
  }

  @Override protected void onInit() {
    super.onInit();
    lineContainer = (RelativeLayout) findViewById(R.id.line_container);
    gallery = (LinearLayout) findViewById(R.id.gallery);
    controlScroll = (HorizontalScrollView) findViewById(R.id.control);
    successBackground = (ImageView) findViewById(R.id.successBackground);
    successLayout = (LinearLayout) findViewById(R.id.successLinearlayout);

    // Tapping the success background hides both success views again.
    successBackground.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        successBackground.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void initTakeOptions() {
    if (modelViews == null) {
      modelViews = new ArrayList<>();
    }

    // The loop index doubles as the view id, which the click handler uses to index the icon arrays
    // and puzzleInfos.
    for (int i = 0; i < modelIcons.length; i++) {
      ImageView iv = new ImageView(this);
      iv.setImageResource(modelIcons[i]);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      iv.setLayoutParams(lp);
      int horizonPadding = AndroidUtils.dpToPx(PictureWallActivity.this, 13.33f);
      iv.setPadding(horizonPadding, 20, horizonPadding, 20);
      iv.setId(i);

      iv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          int viewId = view.getId();

          // scroll the gallery toward its start or its end
          if (viewId > 0 && viewId < modelIcons.length) {
            boolean scrollToStart = viewId < (modelIcons.length / 2);
            scrollGallery(scrollToStart);
          }

          // reset every image to its unselected drawable
          for (ImageView otherView : modelViews) {
            int otherId = otherView.getId();
            otherView.setImageResource(modelIcons[otherId]);
          }
          iv.setSelected(true);
          iv.setImageResource(modelIconsClicked[viewId]);
          selectedIndex = viewId;
          // Applies the newly chosen layout's ratio and redraws its lines.
          updateCropRatio();
        }
      });
      modelViews.add(iv);
      gallery.addView(iv);
    }

    if (modelViews != null) {
      // Marks the first layout as selected, matching selectedIndex = 0 from onCreate.
      modelViews.get(0).setImageResource(modelIconsClicked[0]);
    }
  }

  private void scrollGallery(final boolean scrollToStart) {
    if (controlScroll != null) {
      controlScroll.post(new Runnable() {
        @Override @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
        public void run() {
          // Posting defers the scroll until the view has been laid out.
          controlScroll.fullScroll(scrollToStart ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        }
      });
    }
  }

  private void loadPuzzleInfos(int outWidth) {
    SparseArray<PuzzleInfo> infos = PuzzleInfo.createPuzzleInfos(outWidth, screenSize);
    // The result is kept only when there is exactly one entry per layout icon; otherwise
    // puzzleInfos stays as it was.
    if (infos != null && infos.size() == modelIcons.length) {
      puzzleInfos = infos.clone();
    }
  }

  private void setupCropFragment() {
    ucropContainer = (RelativeLayout) findViewById(R.id.ucrop_container);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ucropContainer.getLayoutParams();
    // Sizes the crop container to the same 84% width used for cropWidth.
    lp.width = cropWidth;

    cropFragment = UCropFragment.newInstance();
    Intent intent = buildCropIntent();
    cropFragment.bindIntent(intent);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(R.id.ucrop_container, cropFragment);
    ft.commit();
  }

  private Intent buildCropIntent() {
    Uri sourceUri;
    Uri destinationUri;
    File outFolder;

    File injectFile = new File(AppDirectories.getHomeChildDir("images"), "black_white_default_img.jpg");
    sourceUri = Uri.fromFile(injectFile);

    outFolder = AppDirectories.getHomeDir();
    File outFile = new File(outFolder, "default.jpg");
    destinationUri = Uri.fromFile(outFile);
    Size screenSize = AndroidUtils.getScreenSize(this);

    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
    bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
    // X and Y are 84% and 42% of the screen width, giving an initial 2:1 ratio; updateCropRatio
    // later replaces it.
    bundle.putFloat("com.yalantis.ucrop.AspectRatioX", screenSize.width * 0.84f);
    bundle.putFloat("com.yalantis.ucrop.AspectRatioY", screenSize.width * 0.42f);
    bundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
    bundle.putInt("com.yalantis.ucrop.DimmedLayerColor", ContextCompat.getColor(this, R.color.split_bg));
    bundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
    bundle.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[] { 1, 0, 3 });
    intent.putExtras(bundle);
    return intent;
  }

  private void updateCropRatio() {
    PuzzleInfo info = puzzleInfos.get(selectedIndex);
    // The float cast keeps the fraction, e.g. count 3 and length 2 give 1.5 rather than 1.
    float ratio = (float) info.getCount() / info.getLength();
    // 更新固定宽高比
    cropFragment.updateAspectRatio(ratio);
    // 更新线条
    layoutLines();
  }

  private void layoutLines() {
    int titleHeight = findViewById(R.id.titleView).getHeight();
    // Lines are placed from a vertical reference at the title bar's height plus half the crop
    // container's height.
    int top = titleHeight + ucropContainer.getHeight() / 2;

    PuzzleInfo info = puzzleInfos.get(selectedIndex);
    Puzzle_Line_Info.drawSplitLines(this, lineContainer, selectedIndex, top, screenSize, info);
  }

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE) private void saveResult() {
    showLoading();
    // Nothing is written here; the crop fragment calls this callback with its result and a result
    // code.
    cropFragment.setCropCallback(new UCropFragment.CropCallback() {
      @Override public void onCropped(ImageCompressor compressor, int resultCode) {
        // Only result code 33554720 with a compressor counts as success; anything else just
        // removes the loading indicator.
        if (resultCode == 33554720 && compressor != null) {
          // The whole cropped image is recorded first so it can be deleted once all pieces are
          // saved.
          savedPaths.add(compressor.getOutputFile().getPath());
          splitBitmap(compressor.getBitmap());
        } else {
          hideLoading();
        }
      }
    });
  }

  private void splitBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      sourceBitmap = bitmap;
      // Builds the piece rectangles for the selected layout from the cropped bitmap's size.
      LinkedList<Puzzle_Rect_info> infos = Puzzle_Rect_info.createRects(sourceBitmap, selectedIndex);
      if (infos == null)
        return;
      pendingRects = infos;
      if (pendingRects.size() > 0) {
        // Only the first piece is started here; onEvent starts each later one.
        cropPiece(pendingRects.remove());
      }
    }
  }

  private void cropPiece(Puzzle_Rect_info rectInfo) {
    int bitmapHeight = sourceBitmap.getHeight();
    // A piece reaching past the bitmap's bottom stops the save, e.g. top 600 plus height 500
    // exceeds a 1000 px bitmap; remaining rectangles stay queued.
    if (rectInfo.getTop() + rectInfo.getHeight() > bitmapHeight) {
      hideLoading();
      return;
    }
    Bitmap out = Bitmap.createBitmap(sourceBitmap, rectInfo.getLeft(), rectInfo.getTop(), rectInfo.getWidth(), rectInfo.getHeight());
    if (out != null) {
      // The task saves the piece in the background and reports back through photoHelper, which
      // onEvent receives.
      Runnable task = new TaskBuilder().setBitmap(out).setHandler(photoHelper).
          setListener(PictureWallActivity.this);
      executor.execute(task);
    }
  }

  @Override public void takeSuccess(TakeResult result) {
    super.takeSuccess(result);
    String path = result.getImages().get(0).getPath();
    if (!TextUtils.isEmpty(path)) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes only the bounds; a positive outWidth shows the file is a decodable image.
      options.inJustDecodeBounds = true;
      BitmapUtils.decodeFile(path, options);
      if (options.outWidth > 0) {
        try {
          FileInputStream in = new FileInputStream(new File(path));
          // The stream is opened only to check the header and is closed right after.
          boolean webp = ImageChecker.isWebp(in);
          in.close();
          if (webp) {
            // 检测完毕就直接把这个字段标记为true
            useWebp = true;
            final File outputDir = AppDirectories.getHomeChildDir("webp_tmp");
            final String fileName = FileNameUtils.generateName() + ".jpg";

            Glide.with(PictureWallActivity.this).load(path).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                  @Override
                  public void onResourceReady(Bitmap resource,
                      GlideAnimation<? super Bitmap> glideAnimation) {
                    // The file is decoded again from its path, and the loaded resource goes
                    // unused.
                    Bitmap rsBitmap = BitmapUtils.decodeFile(path);
                    // The JPEG copy goes to webp_tmp under a generated name and is tagged 400, the
                    // event type onEvent handles by loading the file into the crop fragment.
                    Runnable task =
                        new TaskBuilder().setBitmap(rsBitmap).setUseWebp(false).setOutputPath(outputDir.getPath()).setFileName(fileName).setHandler(photoHelper).setWhat(
                            400).setListener(PictureWallActivity.this);
                    executor.execute(task);
                  }
                });
          } else {
            useWebp = false;
            // Non-WebP images go to the crop fragment unchanged.
            cropFragment.setSource(new ImageCompressor(new File(path)));
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override protected void onTakeError(TakeResult result, String msg) {
    super.onTakeError(result, msg);
  }

  @Override public void takeCancel() {
    super.takeCancel();
  }

  @Override @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.iv_save) {
      saveResult();
    } else if (viewId == R.id.iv_change) {
      // Picks one image from the gallery; the result comes back through takeSuccess.
      getTakePhoto().pickFromGallery(1);
    }
  }
}
