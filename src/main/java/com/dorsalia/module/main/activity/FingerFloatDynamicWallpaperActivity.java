/*
 * Builds a fingertip-effect live wallpaper from either a picture element or a rendered line of
 * text, drawn over a background bitmap and previewed live on a SurfaceView through PreviewManager.
 * onCreate restores the last edit from a JSON bean in the main config before it builds the preview
 * and the two edit fragments, because both read the restored fields. Picker and crop results,
 * fragment callbacks and the text dialog all change the shared bitmap fields (stencil, then styled
 * element, then stroked element) and push the current one through elementLiveData; the background
 * goes through backgroundLiveData. Saving writes the element and background files to the cache
 * directory off the main thread, then stores the bean and applies the live wallpaper, with an ad
 * shown first for non-VIP users.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ExtKt;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.timeWallpaper.FingerFloatBean;
import com.dorsalia.module.main.callback.FingerEffectImgStyle;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.fragment.FingerEffectImgEditFragment;
import com.dorsalia.module.main.fragment.FingerEffectTextEditFragment;
import com.dorsalia.module.main.image.save.WidgetCoverSaver;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.ad.AdCallback;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.service.LivePaperManager;
import com.dorsalia.module.main.service.PreviewManager;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.BitmapEffectUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.FontUtils;
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener;
import com.dorsalia.module.main.view.fontedit.FontLoader;
import com.dorsalia.module.main.view.pop.TextInputDialog;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 指尖特效动态壁纸
 */
public class FingerFloatDynamicWallpaperActivity extends BaseSetLivePaperActivity implements View.OnClickListener, ColorSelectListener {
  /**
   * Main config editor, assigned only in loadSavedState; saveFloatBean writes through it, so that
   * method must have run before any save.
   */
  private ConfigEditor<String> preferences;
  /**
   * True when there is no usable saved bean. It triggers generateDefaultElement and the one-time
   * slide hint, which clears it again.
   */
  private boolean isFirstLaunch;
  private ImageView shadowView;
  private ImageView consumeView;
  private LinearLayout makeBitmapLayout;
  private RelativeLayout editContainer;
  private LinearLayout makeTextLayout;
  private TextView textView;
  /**
   * Background drawn behind the effect; it is written to animBgFileName on save.
   */
  private Bitmap bgBitmap;
  /**
   * Unstyled source picture (a stencil asset or a cropped photo); elementBitmap is always rebuilt
   * from it with BitmapEffectUtils.applyStyle.
   */
  private Bitmap stencilBitmap;
  /**
   * stencilBitmap with imgStyle applied; used when stroke is false.
   */
  private Bitmap elementBitmap;
  /**
   * elementBitmap with an outline in strokeColor added; used instead of elementBitmap when stroke
   * is true.
   */
  private Bitmap strokeBitmap;
  /**
   * True for picture editing, false for text. It picks the saved file name and the bean field, and
   * gives the preview edit type (0 for image, 1 for text).
   */
  private boolean imageMode;
  private boolean stroke;
  private String strokeColor;
  /**
   * Cache file names, resolved against cacheDir and overwritten on every save. The origin file
   * keeps the unstyled source so that a later launch can restyle it.
   */
  private String elementFileName = "elf_anim_element.png";
  private String textElementFileName = "elf_text_element.png";
  private String originAnimFileName = "elf_origin_anim_element.png";
  private String animBgFileName = "elf_anim_bg.jpg";
  private String cacheDir = AppDirectories.getCacheDir().getAbsolutePath();
  /**
   * Persisted edit state, stored as JSON under "key_finger_wallpaper" and read back in
   * loadSavedState.
   */
  private FingerFloatBean floatBean;
  private TextView titleView;
  private ImageView chooseImgView;
  private String elementFilePath;
  private String backgroundFilePath;
  private String originFilePath;
  /**
   * Text shown when the text panel opens. Live edits go to textView, and saveFloatBean reads
   * textView rather than this field.
   */
  private String text = "";
  /**
   * Passed to Color.parseColor when the text panel opens, so it must hold a parsable color string
   * by then.
   */
  private String textColor = "";
  private String textFont = "";
  private FingerEffectImgEditFragment imgEditFragment;
  private FingerEffectTextEditFragment textEditFragment;
  private PreviewManager previewManager;
  /**
   * 引导显示
   */
  private boolean guideShow = true;
  /**
   * Config key for the guide flag; it is set to false on the first finger move over the preview.
   */
  private final String guideShowKey = "guide_show";
  private ImageView guideView;

  private LinearLayout currentPanel;
  /**
   * When false, an edit panel is open and the first back press closes it instead of leaving the
   * activity.
   */
  private boolean mainPanelShown = true;

  @FingerEffectImgStyle
  private int imgStyle;
  /**
   * Starting value only; loadSavedState replaces it with the bean's animation type.
   */
  private int animationType = 2;
  /**
   * 模板点击来源
   */
  String stencilClickType = "";
  /**
   * Position of the chosen stencil; set to -1 when the user picks their own image instead.
   */
  int stencilImgIndex;
  /**
   * Preview inputs. postValue may be called from any thread, and when several values are posted
   * before the main thread runs, only the last one reaches the observer set up in initPreview.
   */
  private MutableLiveData<Bitmap> elementLiveData = new MutableLiveData<>();
  private MutableLiveData<Bitmap> backgroundLiveData = new MutableLiveData<>();
  /**
   * Main-looper handler that exists only to debounce text rendering. Its pending tasks are cleared
   * on every keystroke.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Renders textView into a bitmap for the preview. It is posted 2000 ms after the last text
   * change, so a quick burst of typing gives a single render.
   */
  private Runnable refreshTextTask = new Runnable() {
    @Override
    public void run() {
      Logger.logDebug("afterTextChanged runnable:", textView.getText().toString());
      elementLiveData.postValue(BitmapEffectUtils.textToBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
    }
  };
  private SurfaceView surfaceView;
  private SurfaceHolder.Callback surfaceCallback;
  /**
   * 1：选择指尖图片，2：选择背景图片
   */
  private int pickMode;


  /**
   * Uses the current system wallpaper as the background, or the bundled default when the drawable
   * is null. Any exception, including the ClassCastException from a drawable that is not a
   * BitmapDrawable, leaves bgBitmap unchanged and asks the user to pick a background.
   */
  private void loadDesktopWallpaper() {
    try {
      BitmapDrawable drawable = (BitmapDrawable) WallpaperManager.getInstance(BaseApplication.getInstance()).getDrawable();
      Logger.logDebug("test_finger", "drawable:" + drawable);
      if (drawable != null) {
        bgBitmap = drawable.getBitmap();
      } else {
        bgBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.finger_float_default_bg));
      }
    } catch (Exception e) {
      Logger.logDebug("test_finger", "e:" + e.getMessage());
      ToastUtils.show("无法检测到你的桌面壁纸,请选择背景");
    }

  }

  /**
   * First-launch default: the bundled love stencil is written as the origin file on an IO thread,
   * then styled and outlined in white on the main thread. Setting originFilePath here means a
   * later saveFloatBean records a file that exists, so the next launch restores it instead of
   * starting over.
   */
  private void generateDefaultElement() {
    stencilBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.stencil_love));
    saveBitmapToFile(stencilBitmap, cacheDir, originAnimFileName)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<String>() {
        @Override
        public void onSubscribe(Disposable b) {
          disposables.a(b);
        }

        @Override
        public void onNext(String s) {
          originFilePath = s;
          // Uses the literal style 5 here, not imgStyle; strokeBitmap is prepared too, although
          // stroke was turned off by the caller.
          elementBitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, 5);
          strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, "#FFFFFF");
          chooseImgView.setImageBitmap(elementBitmap);
          elementLiveData.postValue(elementBitmap);
        }

        @Override
        public void onError(Throwable e) {
          Logger.logDebug("test_finger:", "保存图片发生异常：" + e.getMessage());
          ToastUtils.show("保存图片失败,请退出重试");
        }

        @Override
        public void onComplete() {

        }
      });
  }

  /**
   * Sends an analytics event whose single parameter is the label of the make button that was
   * tapped.
   */
  private void reportMakeClick(String type) {
    HashMap<String, String> map = new HashMap<>(1);
    map.put("fingertip_effect_make_clicked_key", type);
    MobclickAgent.onEvent(this, "fingertip_effect_make_clicked", map);
  }

  @Override
  protected void showSetSuccessToast() {
    super.showSetSuccessToast();
    Logger.logDebug("test_show:", "设置成工");
    BaseApplication.postToMainThread(new Runnable() {
      @Override
      public void run() {
        ElfBaseDialog dialog = ElfBaseDialog.newInstance(FingerFloatDynamicWallpaperActivity.this);
        dialog.setStyleType(1);
        dialog.setTitleText("特效已开启");
        dialog.setMessageText("在桌面屏幕上滑动手指\n就能看到特效啦~");
        dialog.setConfirmButton("设置后台权限", new ElfBaseDialog.ConfirmListener() {
          @Override
          public void onClick() {
            Intent intent = new Intent(FingerFloatDynamicWallpaperActivity.this, DIYWallpaperKeepLiveActivity.class);
            IntentUtils.startActivity(FingerFloatDynamicWallpaperActivity.this, intent);
          }
        });
        dialog.setCancelButton("我知道了", new ElfBaseDialog.CancelListener() {
          @Override
          public void onClick() {

          }
        });
        dialog.show();
      }
    });
  }

  /**
   * create a file for the bitmap
   *
   * @param bitmap -> source bitmap to be saved
   */
  private Observable<String> saveBitmapToFile(final Bitmap bitmap, final String dir, final String fileName) {
    // Cold Observable: nothing is written until it is subscribed, and the write runs on the
    // scheduler chosen by subscribeOn. Success is judged by the file on disk being non-empty. It
    // then emits the absolute path as one onNext; otherwise it emits an error.
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        WidgetCoverSaver saver = new WidgetCoverSaver();
        saver.setBitmap(bitmap);
        saver.setDirPath(dir);
        saver.setFileName(fileName);
        // Fullscreen handling comes from the base class, and no offset is applied.
        saver.setFullscreen(isFullscreenCover());
        saver.setOffset(0);
        // Overwrite is on because the same fixed file names are reused on every save.
        saver.setOverwrite(true);
        // The source bitmaps stay referenced by fields and on screen after saving, so recycling is
        // turned off.
        saver.setRecycleSource(false);
        saver.setNotifyGallery(false);
        saver.build(FingerFloatDynamicWallpaperActivity.this).run();

        // Checks the file itself rather than any result from the saver.
        File file = new File(dir, fileName);
        if (file.length() > 0) {
          emitter.onNext(file.getAbsolutePath());
        } else {
          emitter.onError(new Exception("保存图片失败..."));
        }
      }
    });
  }

  /**
   * Copies the current edit state into the bean and stores it as JSON. elementFilePath goes to the
   * image field or the text field depending on the mode, so the other mode's last path is kept.
   * Edit type 0 or 1 matches the check getEditType() == 0 in loadSavedState.
   */
  private void saveFloatBean() {
    if (imageMode) {
      floatBean.setEditType(0);
      floatBean.setFingerElementFilePath(elementFilePath);
    } else {
      floatBean.setEditType(1);
      floatBean.setFingerTextElementFilePath(elementFilePath);
    }

    floatBean.setFingerElementOriginFilePath(originFilePath);
    floatBean.setBackgroundFilePath(backgroundFilePath);
    floatBean.setText(textView.getText().toString());
    floatBean.setTextColor(textColor);
    floatBean.setTextFont(textFont);
    floatBean.setStroke(stroke);
    floatBean.setStrokeColor(strokeColor);
    floatBean.setImgStyle(imgStyle);
    floatBean.setStencilImgIndex(stencilImgIndex);
    floatBean.setAnimationType(animationType);
    preferences.putString("key_finger_wallpaper", floatBean.toJSONString());
  }

  /**
   * Saves the element, then the background, then either only stores the bean (isSaveBean true) or
   * stores it and applies the wallpaper. Image mode saves the stroked or plain bitmap according to
   * stroke. Text mode renders textView at this moment.
   */
  private void saveWallpaper(final boolean isSaveBean) {
    String fileName;
    Bitmap bitmap;
    if (imageMode) {
      fileName = elementFileName;
      bitmap = stroke ? strokeBitmap : elementBitmap;
    } else {
      fileName = textElementFileName;
      bitmap = BitmapEffectUtils.textToBitmap(this, textView);
    }
    Logger.logDebug("test_finger", "开始保存图片");
    showLoading();
    Logger.logDebug("test_finger", "current thread1:" + Thread.currentThread().getName());

    // flatMap runs the background save only after the element save has emitted, so elementFilePath
    // is set before onNext calls saveFloatBean. If the first save fails, the second never runs and
    // onError is called.
    saveBitmapToFile(bitmap, cacheDir, fileName)
      .flatMap(new Function<String, ObservableSource<String>>() {
        @Override
        public ObservableSource<String> apply(String s) throws Exception {

          elementFilePath = s;
          Logger.logDebug("test_finger", "开始保存壁纸");
          return saveBitmapToFile(bgBitmap, cacheDir, animBgFileName);
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          Logger.logDebug("test_finger", "showLoading");
          Logger.logDebug("test_finger", "current thread2:" + Thread.currentThread().getName());
          showLoading();
        }
      })
      .doFinally(new Action() {
        @Override
        public void run() throws Exception {
          Logger.logDebug("test_finger", "current thread3:" + Thread.currentThread().getName());
          Logger.logDebug("test_finger:", "hide loading");
          dismissLoading();
        }
      })
      .subscribe(new Observer<String>() {
        @Override
        public void onNext(String s) {
          // The background path from the second save; saveFloatBean below reads it.
          backgroundFilePath = s;
          Logger.logDebug("test_finger", "保存图片成功");
          if (isSaveBean) {
            saveFloatBean();
          } else {
            applyWallpaper();
          }
          dismissLoading();
        }

        @Override
        public void onComplete() {
          dismissLoading();
        }

        @Override
        public void onError(Throwable e) {
          Logger.logDebug("test_finger:", "保存图片发生异常：" + e.getMessage());
          dismissLoading();
        }

        @Override
        public void onSubscribe(Disposable b) {
          disposables.a(b);
        }
      });
  }

  /**
   * 设置到壁纸
   */
  private void applyWallpaper() {
    // The bean is stored first, then the path from LivePaperManager is handed to the base class's
    // applyLivePaper.
    saveFloatBean();
    String cachePath = LivePaperManager.getInstance().getPaperPath(this);
    applyLivePaper(cachePath);
  }

  /**
   * Non-VIP users with an available "finger_effect_save" ad context see the ad first. The save
   * runs 500 ms after the ad closes, whether or not it played, and onFail only dismisses loading
   * without saving. VIP users, or users with no ad context, save at once.
   */
  protected void checkAdAndSave() {
    if (!UserManager.getInstance().isVip()) {
      AdDisplayContext context = AdManager.getInstance().getDisplayContext("finger_effect_save", "finger_effect_save");
      Logger.logDebug("test_preview_ad", "context:" + context);
      if (context != null) {
        showLoading();
        AdShower.show(this, context, new AdCallback() {
          @Override
          public void onClose(boolean isPlayed) {
            dismissLoading();
            //广告结束后延迟保存
            new Handler().postDelayed(() -> saveWallpaper(false), 500);
          }

          @Override
          public void onFail() {
            dismissLoading();
          }
        });
      } else {
        saveWallpaper(false);
      }
    } else {
      saveWallpaper(false);
    }
  }

  /**
   * Routes the picked photo by pickMode. Mode 1 sends it to a square UCrop into the origin cache
   * file. Mode 2 uses it directly as the background when isWallpaperSize accepts it, and otherwise
   * hands it to the base class's cropWallpaper. Every step is skipped on a null result, a null
   * image, a null path or an invalid file.
   */
  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    TImage image;
    if (result == null) {
      image = null;
    } else {
      image = result.getImage();
    }
    Logger.logDebug("test_crop:", "开始裁剪图片1");
    if (image != null) {
      String path = image.getPath();
      if (path != null) {
        File file = new File(path);
        if (FileExUtils.isValidFile(file)) {
          UCrop.Options options = getCropOptions();
          if (options != null) {
            options.setJumpOver(true);
            if (pickMode == 1) {//裁剪指尖图片
              // -1 marks the element as the user's own picture, not a stencil.
              stencilImgIndex = -1;
              Logger.logDebug("test_crop:", "开始裁剪图片2");
              Uri sourceUri = Uri.fromFile(new BitmapResource(file).normalize());
              File dir = AppDirectories.getCacheDir();
              File originFile = new File(dir, originAnimFileName);
              // Recorded before cropping; the crop writes to this same file, which
              // onActivityResult then decodes.
              originFilePath = originFile.getAbsolutePath();
              Uri destinationUri = Uri.fromFile(originFile);
              // The crop starts only when FileExUtils.isValidFile accepts the existing origin
              // file.
              if (FileExUtils.isValidFile(originFile)) {
                options.setJumpOver(true);
                Logger.logDebug("test_crop:", "开始裁剪图片3");
                if (sourceUri != null && destinationUri != null) {
                  Logger.logDebug("test_crop:", "开始裁剪图片4");
                  // A 1:1 aspect ratio makes the element square; the result comes back in
                  // onActivityResult with UCrop.REQUEST_CROP.
                  UCrop.of(sourceUri, destinationUri).withAspectRatio(1.0F, 1.0F).withOptions(options).start(this);
                }
              }
            } else if (pickMode == 2) {//选择背景图片
              options.setCircleDimmedLayer(false);
              options.setShowCropFrame(false);
              // A picture that is already wallpaper-sized is used as is, with no crop step.
              if (!StringUtils2.isEmpty(path) && isWallpaperSize(path)) {
                backgroundFilePath = path;
                bgBitmap = BitmapUtils.decodeFile(path);
              } else {
                try {
                  cropWallpaper(this, path);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Dispatches the view clicks: opening the image or text panel, the help dialogs, picking an
   * element image, text input, and generating the wallpaper.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_make_from_bitmap) {//进入图片制作
      reportMakeClick("用图片制作");
      showImageEditPanel();
    } else if (id == R.id.btn_make_from_text) {//进入文字制作
      reportMakeClick("用文字制作");
      showTextEditPanel();
    } else if (id == R.id.iv_help) {//如何关闭说明
      ElfBaseDialog dialog = ElfBaseDialog.newInstance(this);
      dialog.setTitleText("如何关闭");
      dialog.setMessageText("重新设置下手机壁纸\n即可自动关闭此功能");
      dialog.setConfirmButton("我知道了", () -> {

      });
      dialog.show();
    } else if (id == R.id.iv_consume) {//生成壁纸
      if (imageMode) {//图片模式
        // Image mode needs a background and at least one of the plain or stroked elements, because
        // saveWallpaper picks one of them by stroke.
        if ((elementBitmap == null && strokeBitmap == null) || bgBitmap == null) {
          ToastUtils.show("发生错误,请退出重试");
          return;
        }
      } else {//文字模式
        Logger.logDebug("test_text:", text);
        if (bgBitmap == null) {
          ToastUtils.show("发生错误,请退出重试");
          return;
        }

        // Checks textView, which holds the live text, rather than the text field.
        if (StringUtils2.isEmpty(textView.getText().toString())) {
          ToastUtils.show("请输入你想要展示的文字");
          return;
        }
      }
      checkAdAndSave();

    } else if (id == R.id.iv_choose_img) {//选择图片
      pickMode = 1;
      getTakePhoto().pickMultiple(1);
    } else if (id == R.id.iv_back) {
      onBackPressed();
    } else if (id == R.id.iv_help) {//帮助
      showCloseTipDialog();
    } else if (id == R.id.ll_make_bitmap) {//选择指尖图片
      pickMode = 1;
      getTakePhoto().pickMultiple(1);
    } else if (id == R.id.ll_make_text) {//输入指尖文字
      // Text input is limited to 20 characters and shows "指尖文字" as its hint.
      showTextInputDialog(textView, 20, "指尖文字");
    }
  }

  /**
   * Opens the text dialog and, once it is shown, fills it with the current text and mirrors each
   * edit into textView. The preview is refreshed through the debounced refreshTextTask rather than
   * on every keystroke.
   */
  public void showTextInputDialog(TextView tv, int maxLength, String hint) {
    String currentText = tv.getText().toString();
    TextInputDialog dialog = new TextInputDialog(this, maxLength);
    dialog.show(getSupportFragmentManager(), "textInputDialog");

    dialog.setOnFontEditListener(new TextInputDialog.TextInputListener() {
      EditText editText;

      @Override
      public void onShow() {
        dialog.showSoftInput();
        editText = dialog.getEditText();
        editText.setHint(hint);
        editText.setText(currentText);

        editText.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Drops any pending refresh so that only the task posted after the last change
            // survives.
            handler.removeCallbacksAndMessages(null);
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            Paint paint = textView.getPaint();
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
              // Empty or all-space input becomes a single space, so textView is never set to empty
              // text.
              text = " ";
            }
            float measureTextWidth = paint.measureText(text);
            // The text is accepted only while its measured width stays within 100 dp. Wider input
            // stays in the dialog, but textView keeps the last text that fit.
            if (measureTextWidth <= DensityUtils.dpToPx(100)) {
              textView.setText(text);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {
            Logger.logDebug("afterTextChanged:", textView.getText().toString());
            Logger.logDebug("afterTextChanged:", s.toString());
            // With the removal in beforeTextChanged, typing "abc" quickly gives one render, 2 s
            // after the "c".
            handler.postDelayed(refreshTextTask, 2000);
          }

        });


      }
    });

  }

  @Override
  public void onBackPressed() {
    // When an edit panel is open, the first back press hides the panel views and sets
    // mainPanelShown, and the next one leaves the activity.
    if (mainPanelShown) {
      super.onBackPressed();
    } else {
      mainPanelShown = true;
      consumeView.setVisibility(View.GONE);
      makeBitmapLayout.setVisibility(View.GONE);
      makeTextLayout.setVisibility(View.GONE);
      editContainer.setVisibility(View.GONE);
    }
  }

  /**
   * 提示
   **/
  private void showCloseTipDialog() {
    // Help dialog whose text comes from a string resource and which has only a confirm button.
    ElfBaseDialog dialog = ElfBaseDialog.newInstance(this);
    dialog.setTitleText("如何关闭");
    dialog.setMessageRes(R.string.vip_close_wallpaper_tip);
    dialog.setConfirmButton("我知道了", () -> {

    });
    dialog.show();
  }

  /**
   * Switches to image mode. The preview gets edit type 0 and the current element: the stroked or
   * plain bitmap, or the default stencil asset with a placeholder thumbnail when no element exists
   * yet. The image fragment is synced with the current state and shown, and the text fragment is
   * hidden.
   */
  private void showImageEditPanel() {
    editContainer.setVisibility(View.VISIBLE);
    currentPanel = makeBitmapLayout;
    titleView.setTextColor(Color.parseColor("#ffffffff"));
    mainPanelShown = false;
    imageMode = true;
    consumeView.setVisibility(View.VISIBLE);
    makeBitmapLayout.setVisibility(View.VISIBLE);
    makeTextLayout.setVisibility(View.GONE);
    // Evaluates to 0 because imageMode was just set to true.
    previewManager.setEditType(!imageMode ? 1 : 0);

    if (elementBitmap == null && strokeBitmap == null) {
      chooseImgView.setImageResource(R.drawable.finger_float_ic_select_image);
      Bitmap bitmap = BitmapUtils.decodeAsset(this, "fingerstencil/stencil_love.png");
      elementLiveData.postValue(bitmap);
    } else {
      if (stroke) {
        chooseImgView.setImageBitmap(strokeBitmap);
        elementLiveData.postValue(strokeBitmap);
      } else {
        chooseImgView.setImageBitmap(elementBitmap);
        elementLiveData.postValue(elementBitmap);
      }
    }
    imgEditFragment.setData(imgStyle, strokeColor, stroke, stencilImgIndex, animationType);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.show(imgEditFragment);
    transaction.hide(textEditFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Switches to text mode. The stored text, color and font are restored into textView, and the
   * text fragment is synced with the bean's font and color and shown, while the image fragment is
   * hidden.
   */
  private void showTextEditPanel() {
    editContainer.setVisibility(View.VISIBLE);
    currentPanel = makeTextLayout;
    titleView.setTextColor(Color.parseColor("#ffffffff"));
    mainPanelShown = false;
    imageMode = false;
    consumeView.setVisibility(View.VISIBLE);
    makeBitmapLayout.setVisibility(View.GONE);
    makeTextLayout.setVisibility(View.VISIBLE);
    previewManager.setEditType(!imageMode ? 1 : 0);

    textView.setText(text);
    // Color.parseColor throws IllegalArgumentException on an empty or malformed string, so
    // textColor must be valid here.
    textView.setTextColor(Color.parseColor(textColor));
    Typeface typeface = Typeface.DEFAULT;
    if (!StringUtils2.isEmpty(textFont)) {
      // An empty font path keeps Typeface.DEFAULT; otherwise the typeface is loaded from that
      // file.
      typeface = FontLoader.loadTypeface(FontUtils.getFontName(textFont), new File(textFont));
    }
    textView.setTypeface(typeface);
    textEditFragment.setData(floatBean.getTextFont(), floatBean.getTextColor(), animationType);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.show(textEditFragment);
    transaction.hide(imgEditFragment);
    transaction.commitAllowingStateLoss();
    // The text bitmap for the preview is rendered one second later rather than at once.
    ExtKt.runDelayed(1000, () -> elementLiveData.postValue(BitmapEffectUtils.textToBitmap(FingerFloatDynamicWallpaperActivity.this, textView)));

  }

  /**
   * Restores the edit state from config into the fields. A bean whose origin file no longer exists
   * is cleared and treated as a first launch. The background comes from the saved file or the
   * desktop wallpaper. The element comes from its saved file or is rebuilt from the stencil. The
   * default stencil is posted first so the preview has an element even if nothing else loads.
   */
  private void loadSavedState() {
    Bitmap bitmap = BitmapUtils.decodeAsset(FingerFloatDynamicWallpaperActivity.this, "fingerstencil/stencil_love.png");
    elementLiveData.postValue(bitmap);

    preferences = ConfigCenter.getMainConfig();
    String jsonString = preferences.getString("key_finger_wallpaper", "");

    if (!StringUtils2.isEmpty(jsonString)) {
      floatBean = JsonBean.fromJSON(jsonString, FingerFloatBean.class);
      Logger.logDebug("test_floatbean:", floatBean);
      // A saved bean is only usable while its origin file exists, since every restyle starts from
      // that file.
      if (!FileExUtils.exists(floatBean.getFingerElementOriginFilePath())) {
        preferences.putString("key_finger_wallpaper", "");
        floatBean = new FingerFloatBean();
        isFirstLaunch = true;
      } else {
        isFirstLaunch = false;
        Logger.logDebug("test_draw_bg:", floatBean);
      }

    } else {
      floatBean = new FingerFloatBean();
      isFirstLaunch = true;
    }

    // Local variable only; the field of the same name stays unset until saveWallpaper assigns it.
    String elementFilePath = floatBean.getFingerElementFilePath();
    originFilePath = floatBean.getFingerElementOriginFilePath();
    stroke = floatBean.isStroke();
    strokeColor = floatBean.getStrokeColor();
    text = floatBean.getText();
    textColor = floatBean.getTextColor();
    textFont = floatBean.getTextFont();
    imgStyle = floatBean.getImgStyle();
    stencilImgIndex = floatBean.getStencilImgIndex();
    backgroundFilePath = floatBean.getBackgroundFilePath();
    animationType = floatBean.getAnimationType();
    // Edit type 0 means image mode, matching saveFloatBean.
    imageMode = floatBean.getEditType() == 0;

    if (StringUtils2.isEmpty(backgroundFilePath)) {
      loadDesktopWallpaper();
    } else {
      bgBitmap = BitmapUtils.decodeFile(backgroundFilePath);
    }

    if (!StringUtils2.isEmpty(originFilePath)) {
      stencilBitmap = BitmapUtils.decodeFile(new File(originFilePath));
    }

    //加载指尖图片
    if (!StringUtils2.isEmpty(elementFilePath)) {
      // The saved element file holds whichever version was saved, so it is decoded into the
      // stroked or plain slot according to the saved stroke flag.
      if (stroke) {
        strokeBitmap = BitmapUtils.decodeFile(new File(elementFilePath));
        Logger.logDebug("test_Bitmap_stroke:", strokeBitmap);
        elementLiveData.postValue(strokeBitmap);
      } else {
        elementBitmap = BitmapUtils.decodeFile(new File(elementFilePath));
        Logger.logDebug("test_Bitmap_clip:", elementBitmap);
        elementLiveData.postValue(elementBitmap);
      }
    }

    //execute when bitmap load failed
    if (strokeBitmap == null && elementBitmap == null && stencilBitmap != null) {
      elementBitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
      strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, strokeColor);
      elementLiveData.postValue(elementBitmap);
    }

    //初始状态特殊处理
    if (isFirstLaunch) {
      // The default element is generated on an IO thread, so the element fields are replaced only
      // after this method returns.
      stroke = false;
      generateDefaultElement();
    }

    // Text mode posts the saved text bitmap last, so it replaces any image element posted above
    // before the preview observes it.
    if (!imageMode) {
      if (!StringUtils2.isEmpty(floatBean.getFingerTextElementFilePath())) {
        Bitmap elementBitmap = BitmapUtils.decodeFile(new File(floatBean.getFingerTextElementFilePath()));
        elementLiveData.postValue(elementBitmap);
      }
    }
  }

  /**
   * 判断“开关提示”引导条是否显示
   */
  private void updateGuideVisibility() {
    // Defaults to true, so the guide and its semi-transparent black shadow show until the first
    // finger move over the preview clears the flag.
    guideShow = ConfigCenter.getMainConfig().getBoolean(guideShowKey, true);
    if (guideShow) {
      guideView.setVisibility(View.VISIBLE);
      shadowView.setVisibility(View.VISIBLE);
      shadowView.setBackgroundColor(Color.parseColor("#66000000"));
    } else {
      guideView.setVisibility(View.GONE);
      shadowView.setVisibility(View.GONE);
      shadowView.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  /**
   * Creates the image edit fragment, seeded with the restored state, and adds it to fl_edit_body.
   * Its callbacks change the shared bitmap fields and post the result to the preview, so this must
   * run after loadSavedState.
   */
  private void initImageEditFragment() {
    imgEditFragment = FingerEffectImgEditFragment.newInstance();
    imgEditFragment.setData(imgStyle, strokeColor, stroke, stencilImgIndex, animationType);
    imgEditFragment.setListener(new FingerEffectImgEditFragment.Listener() {
      @Override
      public void onClose() {//关闭编辑面板
        editContainer.setVisibility(View.GONE);
        makeBitmapLayout.setVisibility(View.GONE);
      }

      @Override
      public void onPickBackground() {//选择背景图片
        pickMode = 2;
        getTakePhoto().pickMultiple(1);
      }

      @Override
      public void onStrokeColorSelected(String strokeColor) {//点击颜色选择器
        // A stroke color is applied and recorded only when a styled element exists.
        if (elementBitmap != null) {
          stroke = true;
          strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, strokeColor);
          chooseImgView.setImageBitmap(strokeBitmap);
          FingerFloatDynamicWallpaperActivity.this.strokeColor = strokeColor;
          stroke = true;
          imgEditFragment.setStrokeChecked(true);
          elementLiveData.postValue(strokeBitmap);
        }
        showSlideHintOnce();
      }

      @Override
      public void onAnimationTypeChanged(int animType) {//改变动画类型
        animationType = animType;
        if (previewManager != null) {
          previewManager.setAnimationType(animationType);
        }

      }

      @Override
      public void onImgStyleChanged(int style) {//改变图片样式
        imgStyle = style;
        // Without a source stencil, only imgStyle is recorded and nothing is redrawn.
        if (stencilBitmap == null) return;
        Bitmap bitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
        if (bitmap != null) {
          elementBitmap = bitmap;
          // The outline is redone from the new styled element so that it follows the new style.
          if (stroke) {
            strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, strokeColor);
            chooseImgView.setImageBitmap(strokeBitmap);
            elementLiveData.postValue(strokeBitmap);
          } else {
            chooseImgView.setImageBitmap(elementBitmap);
            elementLiveData.postValue(elementBitmap);
          }
        }
        showSlideHintOnce();
      }

      @Override
      public void onStencilSelected(int position, String name, String clickType) {//选择模板图片
        // A stencil choice resets stroke, and the click source is reported as an analytics event.
        stencilImgIndex = position;
        stroke = false;
        stencilClickType = clickType;

        HashMap<String, Object> eventMaps = new HashMap<>(2);
        eventMaps.put("finger_effects_stencil_click_type", stencilClickType);
        MobclickAgent.onEventObject(FingerFloatDynamicWallpaperActivity.this, "finger_effects_stencil_click", eventMaps);

        try {
          // The stencil is loaded from the fingerstencil asset folder by name. An IOException here
          // skips the save, but the slide hint still shows.
          InputStream open = getAssets().open("fingerstencil/" + name);
          stencilBitmap = BitmapFactory.decodeStream(open);
          open.close();

          // The chosen stencil becomes the new origin file, and originFilePath is updated only
          // after the write succeeds.
          saveBitmapToFile(stencilBitmap, cacheDir, originAnimFileName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(Disposable b) {
                disposables.a(b);
              }

              @Override
              public void onNext(String s) {
                originFilePath = s;
                // Uses the literal style 90 here, not imgStyle.
                elementBitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, 90);
                elementLiveData.postValue(elementBitmap);
                chooseImgView.setImageBitmap(elementBitmap);
              }

              @Override
              public void onError(Throwable e) {
                Logger.logDebug("test_finger:", "保存图片发生异常：" + e.getMessage());
                ToastUtils.show("保存图片失败,请重试");
              }

              @Override
              public void onComplete() {
              }
            });

        } catch (IOException e) {
          e.printStackTrace();
        }
        showSlideHintOnce();

      }

      @Override
      public void onStrokeChecked(boolean selected) {//点击描边
        // The flag is recorded even when no element exists to redraw.
        stroke = selected;
        if (selected) {//描边效果，选中
          if (elementBitmap != null) {
            strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, strokeColor);
            chooseImgView.setImageBitmap(strokeBitmap);
            elementLiveData.postValue(strokeBitmap);
          }
        } else {//描边效果，未选中
          if (elementBitmap == null) {
            // Rebuilds the plain element from the stencil with the current style when there is
            // none to fall back to.
            elementBitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
          }
          chooseImgView.setImageBitmap(elementBitmap);
          elementLiveData.postValue(elementBitmap);
        }
        showSlideHintOnce();
      }

      //显示一次滑动显示提示
      private void showSlideHintOnce() {
        // Shown at most once per first launch, since the flag is cleared right after.
        if (isFirstLaunch) {
          ToastUtils.show("滑动屏幕可以查看特效哦~");
          isFirstLaunch = false;
        }
      }
    });
    imgEditFragment.prepare();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.fl_edit_body, imgEditFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Creates the text edit fragment from the bean's font and color and adds it to fl_edit_body. Its
   * callbacks update textView and re-render the text bitmap for the preview.
   */
  private void initTextEditFragment() {
    textEditFragment = FingerEffectTextEditFragment.newInstance();
    textEditFragment.setData(floatBean.getTextFont(), floatBean.getTextColor(), animationType);
    textEditFragment.setListener(new FingerEffectTextEditFragment.Listener() {
      @Override
      public void onClose() {//关闭编辑面板
        editContainer.setVisibility(View.GONE);
        makeTextLayout.setVisibility(View.GONE);
      }

      @Override
      public void onPickBackground() {//选择背景图片
        pickMode = 2;
        getTakePhoto().pickMultiple(1);
      }

      @Override
      public void onTextColorSelected(String color) {//选择颜色
        textColor = color;
        // Color changes are re-rendered at once, without the typing debounce.
        textView.setTextColor(Color.parseColor(textColor));
        elementLiveData.postValue(BitmapEffectUtils.textToBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
      }

      @Override
      public void onAnimationTypeChanged(int animType) {//选择动画
        animationType = animType;
        if (previewManager != null) {
          previewManager.setAnimationType(animationType);
        }
      }

      @Override
      public void onFontSelected(String font) {//选择字体
        textFont = font;
        Typeface typeface = Typeface.DEFAULT;
        if (!StringUtils2.isEmpty(textFont)) {
          typeface = FontLoader.loadTypeface(FontUtils.getFontName(textFont), new File(textFont));
        }
        textView.setTypeface(typeface);
        // Empty text is not rendered.
        if (!textView.getText().toString().isEmpty()) {
          elementLiveData.postValue(BitmapEffectUtils.textToBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
        }

      }
    });
    textEditFragment.prepare();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.fl_edit_body, textEditFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Sets up the preview in preview mode with the restored animation and edit type, and feeds it
   * from the two LiveData streams. Observing with the activity as owner delivers the latest posted
   * value once the activity is started. The element observer reads imageMode when the value is
   * delivered, not when it was posted.
   */
  private void initPreview() {
    previewManager = new PreviewManager();
    previewManager.init(this);
    previewManager.setPreviewMode(true);
    previewManager.setAnimationType(animationType);
    previewManager.setEditType(!imageMode ? 1 : 0);
    elementLiveData.observe(this, bitmap -> {
      previewManager.setElementBitmap(bitmap, imageMode);
    });

    backgroundLiveData.observe(this, bitmap -> {
      previewManager.setBackgroundBitmap(bitmap);
    });

    // The surface callback attaches and releases the preview each time the surface is created or
    // destroyed.
    surfaceCallback = new SurfaceHolderCallback();
    surfaceView.getHolder().addCallback(surfaceCallback);
    surfaceView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The first move while the guide is shown stores the flag as false and hides the guide, so
        // it never comes back.
        if (event.getAction() == MotionEvent.ACTION_MOVE && guideShow) {
          ConfigCenter.getMainConfig().putBoolean(guideShowKey, false);
          updateGuideVisibility();
        }
        previewManager.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener; every event is
        // forwarded to the preview.
        return true;
      }
    });
  }

  @Override
  protected boolean isFullscreenMode() {
    return true;
  }

  /**
   * Image mode, when an element exists, outlines it in the chosen color, turns stroke on and
   * checks the fragment's stroke box. Text mode only records the color and applies it to textView.
   * The int color is converted to a hex string first, because both fields store strings.
   */
  @Override
  public void onColorSelected(int index, int color) {
    String colorValue = CommonUtils.colorToHex(color);
    if (imageMode) {//图片模式
      if (elementBitmap != null) {
        stroke = true;
        strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, colorValue);
        chooseImgView.setImageBitmap(strokeBitmap);
        strokeColor = colorValue;
        stroke = true;
        imgEditFragment.setStrokeChecked(true);
      }
    } else {//文字模式
      textColor = colorValue;
      textView.setTextColor(Color.parseColor(textColor));
    }
  }

  @Override
  public void onSetFailed() {

  }

  /**
   * Handles UCrop results for both pick modes, with pickMode deciding which. Mode 1 decodes the
   * cropped element and restyles it with the current style and stroke. Mode 2 makes the cropped
   * file the background and posts it to the preview.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        String filePath;
        if (pickMode == 1) {//裁剪指尖图片
          filePath = resultUri.getPath();
          Logger.logDebug("test_crop:", "开始裁剪图片4");

          if (!StringUtils2.isEmpty(filePath)) {
            Logger.logDebug("test_crop:", filePath);
            // Cropped output replaces the stencil, so later style changes apply to the user's
            // picture.
            stencilBitmap = BitmapUtils.decodeFile(filePath);
            elementBitmap = BitmapEffectUtils.applyStyle(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
            if (stroke) {
              strokeBitmap = BitmapEffectUtils.addStroke(FingerFloatDynamicWallpaperActivity.this, elementBitmap, strokeColor);
              chooseImgView.setImageBitmap(strokeBitmap);
              elementLiveData.postValue(strokeBitmap);
            } else {
              chooseImgView.setImageBitmap(elementBitmap);
              elementLiveData.postValue(elementBitmap);
            }
          } else {
            Logger.logDebug("test_crop:", "kong");
          }


        } else if (pickMode == 2) {//裁剪背景图片
          filePath = resultUri.getPath();
          // Assigned before the empty check, so an empty path also clears the stored background
          // path.
          backgroundFilePath = filePath;
          if (!StringUtils2.isEmpty(backgroundFilePath)) {
            Logger.logDebug("test_crop:", "开始裁剪图片5");

            bgBitmap = BitmapUtils.decodeFile(filePath);
            backgroundLiveData.postValue(bgBitmap);
          }
        }
      }
    }


  }

  @Override
  protected void onWallpaperApplied() {
    // Reports a success event to the monitor once the wallpaper has been applied.
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setEventName("finger_float_create_start_success");
    monitorManager.report(this, builder.build());
  }


  /**
   * Ties the preview to the surface's lifecycle: attach on create and release on destroy. It runs
   * again for every new surface.
   */
  class SurfaceHolderCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      previewManager.attachHolder(holder);
      // setValue is used because surface callbacks run on the main thread; it resends the
      // background for each new surface.
      backgroundLiveData.setValue(bgBitmap);
      Logger.logDebug("test_holder_create:", "创建holder");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      // The preview is released whenever the surface goes away, and surfaceCreated reattaches it.
      previewManager.onDestroy();
      Logger.logDebug("test_holder_destroy:", "销毁holder");

    }
  }

  @Override
  protected void initViews() {
    super.initViews();

    shadowView = findViewById(R.id.iv_shadow);
    consumeView = findViewById(R.id.iv_consume);
    chooseImgView = findViewById(R.id.iv_choose_img);
    makeBitmapLayout = findViewById(R.id.ll_make_bitmap);
    makeTextLayout = findViewById(R.id.ll_make_text);
    textView = findViewById(R.id.tv_text);
    titleView = findViewById(R.id.tv_title);
    editContainer = findViewById(R.id.fl_edit);
    guideView = findViewById(R.id.iv_guider);
    View mainImg = findViewById(R.id.btn_make_from_bitmap);
    View mainText = findViewById(R.id.btn_make_from_text);
    // Only the two main make buttons get this activity as their click listener here.
    mainImg.setOnClickListener(this);
    mainText.setOnClickListener(this);

    surfaceView = findViewById(R.id.holder_view);
  }

  @Override
  public void onColorReset(int color) {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finger_float_dynamic_wallpaper);
    // Hides the status bar for the fullscreen preview.
    com.gyf.immersionbar.ImmersionBar.hideStatusBar(getWindow());
    // The layout is not resized when the keyboard opens for the text dialog.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    mainPanelShown = true;
    // Order matters: the preview and both fragments read the fields restored here, and the guide
    // check needs guideView.
    loadSavedState();
    initPreview();
    updateGuideVisibility();
    initImageEditFragment();
    initTextEditFragment();
    // Refreshes the feedback manager when the screen opens.
    FeedbackManager.getInstance().refresh();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
