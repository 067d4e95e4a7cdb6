/*
 * Builds a fingertip-triggered floating-effect wallpaper from an element bitmap and a background.
 * The element is either a shape-masked picture with an optional border or a snapshot of a text
 * view, and both are previewed live on a SurfaceView driven by a FingerFloatWallpaperEngine. Saved
 * settings are read as a JSON FingerFloatBean from the main config and spread into fields shared
 * by the two editing fragments, the picker and crop callbacks, and the preview. Every edit reaches
 * the engine through two MutableLiveData observers. Saving writes both bitmaps to cache files on
 * an IO thread, stores the bean again and then activates the live wallpaper, after an ad for
 * non-VIP users when the ad policy returns one.
 */
package com.dorsalia.module.main.activity.tabHomeTools;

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

import com.gyf.immersionbar.ImmersionBar;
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
import com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity;
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.bean.timeWallpaper.FingerFloatBean;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.fragment.FingerEffectImgEditFragment;
import com.dorsalia.module.main.fragment.FingerEffectTextEditFragment;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.FingerFloatWallpaperEngine;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.BitmapEffectUtils;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.view.colorPicker.ColorChangeListener;
import com.dorsalia.module.main.view.fontedit.FontCache;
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
 * Acts as the click listener for the make buttons and the other view ids handled in onClick. It
 * also acts as a ColorChangeListener, whose color becomes the image border or the text color
 * depending on isImageMode.
 */
public class FingerFloatDynamicWallpaperActivity extends BaseSetDynamicWallpaperActivity implements View.OnClickListener, ColorChangeListener {
//region 成员变量

    private Bitmap stencilBitmap;

    /**
     * Bordered copy of clipBitmap drawn in strokeColor. While isStroke is true, this is the bitmap
     * that is previewed and saved.
     */
    private Bitmap strokeBitmap;
    private String strokeColor;
    private boolean isStroke;

    /**
     * Result of applyShapeMask on stencilBitmap, the unmasked source picture. Every bordered copy
     * is built from it, and it is the previewed and saved element whenever isStroke is false.
     */
    private Bitmap clipBitmap;
    /**
     * Index of the chosen built-in stencil. It is set to -1 once the user crops their own picture,
     * and is passed to the image fragment and persisted.
     */
    int stencilImgIndex;
    /**
     * Shape id passed to applyShapeMask. The image fragment's onAnimationChanged writes it, and
     * every later re-mask reuses it.
     */
    private int imgStyle;

    /**
     * Text restored from the saved bean and put into textView when text mode opens. After that the
     * live text is in textView, which is what the save checks and saveConfig read.
     */
    private String text = "";
    private String textColor = "";
    private String textFontPath = "";
    /**
     * Background for the preview and the saved wallpaper. onClick refuses to save in either mode
     * while it is null.
     */
    private Bitmap backgroundBitmap;

    /**
     * Set from inside the save chain after the element file is written. saveConfig then stores it
     * as the image or text element path according to the mode.
     */
    private String savedElementPath; //裁剪后元素图片缓存地址
    private String originElementPath; //原始素材缓存地址

    /**
     * Path of the background source. After a successful save it points to the copy written under
     * animBgName.
     */
    private String backgroundFilePath;

    /**
     * True for a picture element (edit type 0) and false for text (edit type 1). It decides which
     * bitmap is saved, which bean path is updated, how color changes apply and which flag the
     * engine receives.
     */
    private boolean isImageMode;

    /**
     * Created in initWallpaperView and bound to holderView's surface by SurfaceCallback. It also
     * receives every element and background bitmap posted to the LiveData fields.
     */
    private FingerFloatWallpaperEngine wallpaperController; // 模拟屏保视图

    /**
     * Last stencil name picked in the image fragment, sent only as an analytics parameter.
     */
    String templateName = ""; //类型模板
    private String animElementName = "elf_anim_element.png"; // 元素素材缓存文件名称(图片模式)
    private String textElementName = "elf_text_element.png"; // 元素素材缓存文件名称(文字模式)
    private String originAnimElementName = "elf_origin_anim_element.png";// 原始模板缓存文件名称
    private String animBgName = "elf_anim_bg.jpg"; // 背景缓存文件名称
    /**
     * Single directory for all four cache files. Each save overwrites the same fixed file name, so
     * only one copy of each kind exists.
     */
    private String saveDirPath = AppDirectories.getFilesOrExternalDir().getAbsolutePath(); // 缓存文件夹

    /**
     * True when no usable saved config was found. It triggers loadDefaultStencil and the one-time
     * swipe hint, which clears it again.
     */
    private boolean isFirstLaunch; // 是否首次进入特效设置

    private FingerEffectImgEditFragment imgEditFragment;
    private FingerEffectTextEditFragment textEditFragment;

    /**
     * Persisted settings. loadSavedConfig fills it, saveConfig updates it field by field and
     * writes it back as JSON under key_finger_wallpaper.
     */
    private FingerFloatBean fingerBean;
    /**
     * Mirrors the guide_show config flag. The first move gesture on the preview clears it for
     * good.
     */
    private boolean showGuide = true; // 是否显示功能提示
    private ConfigEditor<String> configStore; // SP保存
    /**
     * The default 2 is replaced by the saved bean's value in loadSavedConfig before the engine or
     * fragments read it.
     */
    private int animationType = 2; //文字或者图片的动画效果

    private ImageView shadowView; // 阴影布局蒙层
    private RelativeLayout editLayout; //编辑面板，包括指尖文字和指尖图片入口
    private LinearLayout makeTextLayout; // 制作文字
    private LinearLayout makeBitmapLayout; //制作图片

    private SurfaceView holderView; // 用于预览绘制的SurfaceView
    private ImageView consumeView; // 最终确定完成
    private TextView titleView; // 标题

    private ImageView guideView; //功能提示
    private ImageView chooseImgView;
    private TextView textView;
    /**
     * While false, the back key collapses the edit panel instead of leaving the activity.
     */
    private boolean isPanelHidden = true; //编辑面板是否已隐藏

    /**
     * Every element change goes through postValue here. The observer set up in initWallpaperView
     * hands the newest value to the engine together with isImageMode as it is at delivery time.
     * When several posts happen before delivery, only the last one arrives.
     */
    private MutableLiveData<Bitmap> elementLiveData = new MutableLiveData<>(); // 待绘制元素内容
    /**
     * Carries background bitmaps to the engine. SurfaceCallback also sets it again when a surface
     * is created, so a new surface gets the current background.
     */
    private MutableLiveData<Bitmap> backgroundLiveData = new MutableLiveData<>(); // 待绘制背景内容
    private SurfaceHolder.Callback surfaceCallback;

    /**
     * Must be set before the photo picker is launched, because onSuccess and onActivityResult read
     * it to route the picked file to the element crop (1) or the background (2).
     */
    private int pickMode;//选择模式：1选择元素图片；2选择背景图片

    //文字模式使用
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Debounced text snapshot. afterTextChanged schedules it 2000 ms ahead, and beforeTextChanged
     * clears every pending callback on handler. As a result, textView is captured into a preview
     * bitmap only after typing pauses for two seconds.
     */
    private Runnable textChangedRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logInfo("afterTextChanged runnable:", textView.getText().toString());
            elementLiveData.postValue(BitmapEffectUtils.captureViewBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
        }
    };

//endregion

//region override

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. loadSavedConfig must fill the fields before initWallpaperView hands
        // isImageMode and animationType to the engine, and before both fragment inits read
        // imgStyle, strokeColor and fingerBean. Elements posted during loadSavedConfig stay held
        // by the LiveData until the observer is registered. These calls also need guideView,
        // shadowView, holderView and chooseImgView to be assigned already, which onContentReady
        // does.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_float_dynamic_wallpaper);
        ImmersionBar.hideStatusBar(getWindow());
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing when the keyboard for the text
        // dialog opens, so the preview surface keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        isPanelHidden = true;
        loadSavedConfig();
        initWallpaperView();
        refreshGuideVisibility();
        initImgEditFragment();
        initTextEditFragment();
        AppConfig.getInstance().requestFontList();

    }

    /**
     * Left empty; views are looked up in onContentReady instead.
     */
    @Override
    public void initView() {

    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Finds the views used throughout the activity. Only the two make buttons get this activity as
     * their click listener here.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        shadowView = findViewById(R.id.iv_shadow);
        consumeView = findViewById(R.id.iv_consume);
        chooseImgView = findViewById(R.id.iv_choose_img);
        makeBitmapLayout = findViewById(R.id.ll_make_bitmap);
        makeTextLayout = findViewById(R.id.ll_make_text);
        textView = findViewById(R.id.tv_text);
        titleView = findViewById(R.id.tv_title);
        editLayout = findViewById(R.id.fl_edit);
        guideView = findViewById(R.id.iv_guider);
        ImageView btnMakeFromBitmap = findViewById(R.id.btn_make_from_bitmap);
        ImageView btnMakeFromText = findViewById(R.id.btn_make_from_text);

        btnMakeFromBitmap.setOnClickListener(this);
        btnMakeFromText.setOnClickListener(this);

        holderView = findViewById(R.id.holder_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onWallpaperApplied() {
        // Reports the finger_float_create_start_success event through MonitorTracker.
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("finger_float_create_start_success");
        tracker.reportToUmeng(this, builder.build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only successful UCrop results; pickMode decides where the cropped file goes. For an
     * element (1), the new picture replaces stencilBitmap, is masked with the current imgStyle and
     * bordered when isStroke is on. The earlier shape and border choices therefore carry over to
     * the new picture, and chooseImgView and the preview both get the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {//图片裁剪
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    if (pickMode == 1) {
                        String path = resultUri.getPath();
                        Logger.logInfo("test_crop:", "开始裁剪图片4");
                        if (!StringUtils2.isEmpty(path)) {
                            Logger.logInfo("test_crop:", path);
                            stencilBitmap = BitmapUtils.decodeFile(path);
                            clipBitmap = BitmapEffectUtils.applyShapeMask(this, stencilBitmap, imgStyle);
                            if (isStroke) {
                                strokeBitmap = BitmapEffectUtils.createBorderedBitmap(this, clipBitmap, strokeColor);
                                chooseImgView.setImageBitmap(strokeBitmap);
                                elementLiveData.postValue(strokeBitmap);
                            } else {
                                chooseImgView.setImageBitmap(clipBitmap);
                                elementLiveData.postValue(clipBitmap);
                            }
                        } else {
                            Logger.logInfo("test_crop:", "kong");
                        }

                    } else if (pickMode == 2) {
                        backgroundFilePath = resultUri.getPath();
                        if (!StringUtils2.isEmpty(backgroundFilePath)) {
                            Logger.logInfo("test_crop:", "开始裁剪图片5");
                            backgroundBitmap = BitmapUtils.decodeFile(backgroundFilePath);
                            backgroundLiveData.postValue(backgroundBitmap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Back first collapses the confirm button, both make rows and the edit panel. Only a press
     * made while the panel is already hidden reaches the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isPanelHidden) {
            super.onBackPressed();
        } else {
            isPanelHidden = true;
            consumeView.setVisibility(View.GONE);
            makeBitmapLayout.setVisibility(View.GONE);
            makeTextLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter named opacity is the picked color, turned into a hex string by colorToHex, and
     * id is ignored. In image mode it switches the border on and redraws it, and does nothing
     * until a clipBitmap exists. In text mode it only recolors textView and posts no snapshot, so
     * the preview shows the new color at the next capture.
     */
    @Override
    public void onColorChanged(int id, int opacity) {
        String color = CommonUtils.colorToHex(opacity);
        if (isImageMode) { //图片描边颜色
            if (clipBitmap != null) {
                isStroke = true;
                strokeBitmap = BitmapEffectUtils.createBorderedBitmap(this, clipBitmap, color);
                chooseImgView.setImageBitmap(strokeBitmap);
                strokeColor = color;
                isStroke = true;
                // Keeps the image fragment's border toggle in step with the border that was just
                // switched on.
                imgEditFragment.setStroke(true);
                elementLiveData.postValue(strokeBitmap);
            }
        } else { //文字颜色
            textColor = color;
            textView.setTextColor(Color.parseColor(textColor));
        }
    }

    @Override
    public void onPreviewColor(int opacity) {

    }

    /**
     * Entry point from the photo picker; a null result or path returns without any change. For an
     * element pick, the image is sent to a square UCrop whose output goes to the original-element
     * cache file. For a background pick, an image that isScreenRatioImage accepts is used
     * directly; any other image goes through startCropWithScreenRatio, and its result arrives in
     * onActivityResult.
     */
    @Override
    public void onSuccess(TakePhotoResult result) {
        super.onSuccess(result);
        TImage resultImage = result == null ? null : result.getImage();
        Logger.logInfo("test_crop:", "开始裁剪图片1");
        if (resultImage == null || resultImage.getPath() == null) return;

        String originImagePath = resultImage.getPath();
        File sourceFile = new File(originImagePath);
        if (!FileExUtils.isValidFile(sourceFile)) return;
        UCrop.Options cropOptions = getCropOptions();
        if (cropOptions == null) return;
        cropOptions.setJumpOver(true); // 裁剪完是否跳过结果确认界面
        if (pickMode == 1) {
            // -1 marks that the element no longer comes from a built-in stencil.
            stencilImgIndex = -1;
            Logger.logInfo("test_crop:", "开始裁剪图片2");
            Uri sourceUri = Uri.fromFile(new BitmapResource(sourceFile).getFile());
            File origAnimElementFile = new File(AppDirectories.getFilesOrExternalDir(), originAnimElementName);
            // originElementPath now names the crop output file, which saveConfig later stores as
            // the original element.
            originElementPath = origAnimElementFile.getAbsolutePath();
            Uri outUri = Uri.fromFile(origAnimElementFile);
            if (!FileExUtils.isValidFile(origAnimElementFile)) return;
            cropOptions.setJumpOver(true); // 裁剪完是否跳过结果确认界面
            Logger.logInfo("test_crop:", "开始裁剪图片3");
            if (sourceUri == null || outUri == null) return;
            Logger.logInfo("test_crop:", "开始裁剪图片4");
            // The 1:1 crop writes over the same cache file every time. Its result returns through
            // onActivityResult with pickMode still 1.
            UCrop.of(sourceUri, outUri)
                    .withAspectRatio(1.0F, 1.0F)
                    .withOptions(cropOptions)
                    .start(this);
        } else if (pickMode == 2) { // 背景模式
            cropOptions.setCircleDimmedLayer(false); // 是否圆形截取
            cropOptions.setShowCropFrame(false); // 是否显示边框
            // A screen-ratio image skips cropping and becomes the background at its original path.
            if (!StringUtils2.isEmpty(originImagePath) && isScreenRatioImage(originImagePath)) {
                backgroundFilePath = originImagePath;
                backgroundBitmap = BitmapUtils.decodeFile(backgroundFilePath);
                backgroundLiveData.postValue(backgroundBitmap);
            } else {
                try {
                    startCropWithScreenRatio(this, originImagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes every clickable id in this layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_make_from_bitmap) {
            reportMakeClick("用图片制作");
            //用图片制作
            switchToImageMode();
        } else if (id == R.id.btn_make_from_text) {
            // 用文字制作
            reportMakeClick("用文字制作");
            switchToTextMode();
        } else if (id == R.id.iv_help) { //功能说明
            ElfDialog dialog = ElfDialog.create(this);
            dialog.setTitle("如何关闭");
            dialog.setDescription("重新设置下手机壁纸\n即可自动关闭此功能");
            dialog.setConfirmButton("我知道了", () -> {

            });
            dialog.show();
        } else if (id == R.id.iv_consume) { //开始保存
            if (isImageMode) {
                // Image mode needs an element bitmap, either plain or bordered, plus a background.
                // Text mode needs a background and non-blank text on the preview TextView.
                if ((clipBitmap == null && strokeBitmap == null) || backgroundBitmap == null) {
                    ToastUtils.show("发生错误,请退出重试");
                    return;
                }
            } else {
                Logger.logInfo("test_text:", text);
                if (backgroundBitmap == null) {
                    ToastUtils.show("发生错误,请退出重试");
                    return;
                }
                // Checks textView rather than the text field, because textView holds what the user
                // typed in this session.
                if (StringUtils2.isBlank(textView.getText().toString())) {
                    ToastUtils.show("请输入你想要展示的文字");
                    return;
                }
            }
            startSave();
        } else if (id == R.id.iv_choose_img) { //选择图片作为元素素材
            // pickMode is set before the picker opens so that onSuccess sends the single picked
            // image to the element crop.
            pickMode = 1;
            getTakePhoto().pickMultiple(1);
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_help) { //功能说明
            showCloseGuideDialog();
        } else if (id == R.id.ll_make_bitmap) { //选择图片作为元素素材
            pickMode = 1;
            getTakePhoto().pickMultiple(1);
        } else if (id == R.id.ll_make_text) { // 文字输入
            // Text input is limited to 20 characters, and the hint text is the given label.
            showTextInputDialog(textView, 20, "指尖文字");
        }
    }

//endregion

//region public method

    public void showTextInputDialog(TextView textView, int maxLength, final String hintText) {
        // The given textView only supplies the starting text. The watcher writes into the
        // activity's textView field and drives the debounced snapshot through handler and
        // textChangedRunnable. The listener is set right after show(), and its onShow then fills
        // in the hint and the original text and opens the keyboard.
        final String originText = textView.getText().toString();
        TextInputDialog dialog = new TextInputDialog(this, maxLength);
        dialog.show(getSupportFragmentManager(), "textInputDialog");
        dialog.setOnFontEditListener(new TextInputDialog.FontEditListener() {
            @Override
            public void onShow() {
                dialog.showKeyboard();
                EditText editText = dialog.getInputEditText();
                editText.setHint(hintText);
                editText.setText(originText);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Clearing every callback cancels the snapshot scheduled by the previous
                        // keystroke, so continuous typing keeps pushing the capture back. In the
                        // code here, textChangedRunnable is the only thing posted to this handler.
                        handler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Input is trimmed, and empty input becomes one space before it is
                        // measured and set.
                        Paint paint = FingerFloatDynamicWallpaperActivity.this.textView.getPaint();
                        String editStr = editText.getText().toString().trim();
                        if (editStr.isEmpty()) {
                            editStr = " ";
                        }
                        // Width check in pixels using textView's paint. For example, if
                        // dpToPx(100) yields 300 and the new text measures 320, the edit is
                        // dropped and textView keeps the last text that fit.
                        if (paint.measureText(editStr) <= DensityUtils.dpToPx(100.0F)) {
                            FingerFloatDynamicWallpaperActivity.this.textView.setText(editStr);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        Logger.logInfo("afterTextChanged:", FingerFloatDynamicWallpaperActivity.this.textView.getText().toString());
                        Logger.logInfo("afterTextChanged:", s.toString());
                        // Schedules the capture 2000 ms after this change. The next
                        // beforeTextChanged removes it again if typing continues.
                        handler.postDelayed(textChangedRunnable, 2000L);
                    }
                });
            }
        });
    }

//endregion

//region 私有方法

    private void showCloseGuideDialog() {
        // Shows the close-wallpaper tip from a string resource. Its confirm action is empty.
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setTitle("如何关闭");
        dialog.setDescription(R.string.vip_close_wallpaper_tip);
        dialog.setConfirmButton("我知道了", () -> {

        });
        dialog.show();
    }

    /**
     * 回显保存的配置
     */
    private void loadSavedConfig() {
        // Restores the editor from key_finger_wallpaper. A placeholder love-stencil asset is
        // posted first so the preview always has an element; later posts replace it because the
        // LiveData keeps only the newest value. After that the saved background or a default
        // background is loaded, and the saved element file is decoded, or the element is rebuilt
        // from the original stencil.
        elementLiveData.postValue(BitmapUtils.decodeAsset(this, "fingerstencil/stencil_love.png"));

        configStore = ConfigCenter.getMainConfig();
        String finger = configStore.getString("key_finger_wallpaper", "");
        if (!StringUtils2.isEmpty(finger)) {
            fingerBean = JsonBean.fromJSON(finger, FingerFloatBean.class);
            Logger.logInfo("test_floatbean:", fingerBean);
            // A saved config whose original element file is gone is thrown away completely. The
            // key is reset to an empty string so the next launch starts fresh as well.
            if (!FileExUtils.exists(fingerBean.getFingerElementOriginFilePath())) {
                configStore.putString("key_finger_wallpaper", "");
                fingerBean = new FingerFloatBean();
                isFirstLaunch = true;
            } else {
                isFirstLaunch = false;
                Logger.logInfo("test_draw_bg:", fingerBean);
            }
        } else {
            fingerBean = new FingerFloatBean();
            isFirstLaunch = true;
        }

        //数据初始化
        String elementFilePath = fingerBean.getFingerElementFilePath();
        originElementPath = fingerBean.getFingerElementOriginFilePath();
        isStroke = fingerBean.isStroke();
        strokeColor = fingerBean.getStrokeColor();
        text = fingerBean.getText();
        textColor = fingerBean.getTextColor();
        textFontPath = fingerBean.getTextFont();
        imgStyle = fingerBean.getImgStyle();
        stencilImgIndex = fingerBean.getStencilImgIndex();
        backgroundFilePath = fingerBean.getBackgroundFilePath();
        animationType = fingerBean.getAnimationType();

        // Edit type 0 means image mode, and any other value means text mode.
        isImageMode = fingerBean.getEditType() == 0;
        if (StringUtils2.isEmpty(backgroundFilePath)) {
            loadDefaultBackground();
        } else {
            backgroundBitmap = BitmapUtils.decodeFile(backgroundFilePath);
        }
        if (!StringUtils2.isEmpty(originElementPath)) {
            File origFile = new File(originElementPath);
            stencilBitmap = BitmapUtils.decodeFileSafe(origFile);
        }

        if (!StringUtils2.isEmpty(elementFilePath)) {
            // The saved element file holds the bordered version when isStroke was saved. It is
            // therefore decoded into the matching field, and the other field stays null.
            if (isStroke) {
                strokeBitmap = BitmapUtils.decodeFileSafe(new File(elementFilePath));
                Logger.logInfo("test_Bitmap_stroke:", strokeBitmap);
                elementLiveData.postValue(strokeBitmap);
            } else {
                clipBitmap = BitmapUtils.decodeFileSafe(new File(elementFilePath));
                Logger.logInfo("test_Bitmap_clip:", clipBitmap);
                elementLiveData.postValue(clipBitmap);
            }
        }

        // Nothing was restored from the element file, but the original stencil exists. The masked
        // element is rebuilt with the saved style and a bordered copy is prepared, while the
        // unbordered one is previewed.
        if (strokeBitmap == null && clipBitmap == null) {
            if (stencilBitmap != null) {
                clipBitmap = BitmapEffectUtils.applyShapeMask(this, stencilBitmap, imgStyle);
                strokeBitmap = BitmapEffectUtils.createBorderedBitmap(this, clipBitmap, strokeColor);
                elementLiveData.postValue(clipBitmap);
            }
        }

        // On first launch the border flag is cleared and the default stencil is saved
        // asynchronously. Its onNext later replaces clipBitmap, strokeBitmap and the preview.
        if (isFirstLaunch) {
            isStroke = false;
            loadDefaultStencil();
        }

        // In text mode, the saved text snapshot is posted last, so it supersedes any image element
        // posted above.
        if (!isImageMode) {
            if (!StringUtils2.isEmpty(fingerBean.getFingerTextElementFilePath())) {
                elementLiveData.postValue(BitmapUtils.decodeFileSafe(new File(fingerBean.getFingerTextElementFilePath())));
            }
        }
    }

    /**
     * Reads guide_show, which defaults to true, each time it is called. While the guide is shown,
     * the shadow overlay gets a translucent dark fill, and the fill is fully transparent
     * otherwise.
     */
    private void refreshGuideVisibility() {
        showGuide = ConfigCenter.getMainConfig().getBoolean("guide_show", true);
        if (showGuide) {
            guideView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            guideView.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            shadowView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * 图片元素编辑
     */
    private void initImgEditFragment() {
        // Creates the image editor from the restored fields and adds it to fl_edit_body, the same
        // container as the text editor. Switching modes later shows one fragment and hides the
        // other. commitAllowingStateLoss lets the add go through even if the state was already
        // saved.
        imgEditFragment = FingerEffectImgEditFragment.newInstance();
        imgEditFragment.configure(imgStyle, strokeColor, isStroke, stencilImgIndex, animationType);
        imgEditFragment.setListener(new FingerEffectImgEditFragment.EditListener() {
            @Override
            public void onAnimationChanged(int animationId) {
                // The id is stored as imgStyle, the shape used by applyShapeMask. The element is
                // re-masked and re-bordered when the border is on. With no stencilBitmap, only
                // imgStyle changes and the hint is skipped.
                imgStyle = animationId;
                if (stencilBitmap == null) return;
                Bitmap bitmap = BitmapEffectUtils.applyShapeMask(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
                if (bitmap != null) {
                    clipBitmap = bitmap;
                    if (isStroke) {
                        strokeBitmap = BitmapEffectUtils.createBorderedBitmap(FingerFloatDynamicWallpaperActivity.this, clipBitmap, strokeColor);
                        chooseImgView.setImageBitmap(strokeBitmap);
                        elementLiveData.postValue(strokeBitmap);
                    } else {
                        chooseImgView.setImageBitmap(clipBitmap);
                        elementLiveData.postValue(clipBitmap);
                    }
                }
                showSlideHint();
            }

            @Override
            public void onAnimationTypeChanged(int type) {
                // Affects only the engine's animation; no bitmap is rebuilt.
                animationType = type;
                if (wallpaperController != null) {
                    wallpaperController.setAnimationType(animationType);
                }
            }

            // Shows the swipe hint once, on the first edit after a first launch.
            private void showSlideHint() {
                if (isFirstLaunch) {
                    ToastUtils.show("滑动屏幕可以查看特效哦~");
                    isFirstLaunch = false;
                }
            }

            @Override
            public void onColorChanged(String selectedColor) {
                // Picking a color always switches the border on. Without a clipBitmap the color is
                // ignored, but the hint still runs.
                if (clipBitmap != null) {
                    isStroke = true;
                    strokeBitmap = BitmapEffectUtils.createBorderedBitmap(FingerFloatDynamicWallpaperActivity.this, clipBitmap, selectedColor);
                    chooseImgView.setImageBitmap(strokeBitmap);
                    strokeColor = selectedColor;
                    isStroke = true;
                    imgEditFragment.setStroke(true);
                    elementLiveData.postValue(strokeBitmap);
                }
                showSlideHint();
            }

            @Override
            public void onEditClick() {
                // The fragment's edit button picks a background, so pickMode becomes 2.
                pickMode = 2;
                getTakePhoto().pickMultiple(1);
            }

            @Override
            public void onStencilChanged(int selectedIndex, String stencilFileName, String stencilName) {

                // A built-in stencil is decoded from assets on the main thread and logged to
                // analytics, and the border is switched off. A copy is then saved as the original
                // element file on an IO thread. Only after that save succeeds is the mask applied,
                // with the fixed style value 90 rather than imgStyle, and the result previewed.
                stencilImgIndex = selectedIndex;
                isStroke = false;
                templateName = stencilName;
                HashMap<String, Object> eventParam = new HashMap<>(2);
                eventParam.put("finger_effects_stencil_click_type", templateName);
                MobclickAgent.onEventObject(FingerFloatDynamicWallpaperActivity.this, "finger_effects_stencil_click", eventParam);
                try {
                    InputStream inputStream = getAssets().open("fingerstencil/" + stencilFileName);
                    stencilBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    saveBitmapAsync(stencilBitmap, saveDirPath, originAnimElementName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    taskManager.add(d);
                                }

                                @Override
                                public void onNext(String path) {
                                    originElementPath = path;
                                    clipBitmap = BitmapEffectUtils.applyShapeMask(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, 90);
                                    elementLiveData.postValue(clipBitmap);
                                    chooseImgView.setImageBitmap(clipBitmap);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed save leaves clipBitmap and the preview unchanged;
                                    // only stencilBitmap already holds the new asset.
                                    Logger.logInfo("test_finger:", "保存图片发生异常：" + e.getMessage());
                                    ToastUtils.show("保存图片失败,请重试");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                } catch (IOException e) {
                    // An IOException from opening or closing the asset is only printed, and
                    // showSlideHint still runs.
                    e.printStackTrace();
                }
                showSlideHint();
            }

            @Override
            public void onStrokeChanged(boolean stroke) {
                // Turning the border on needs an existing clipBitmap. Turning it off rebuilds
                // clipBitmap from stencilBitmap with imgStyle if it is missing.
                isStroke = stroke;
                if (isStroke) {
                    if (clipBitmap != null) {
                        strokeBitmap = BitmapEffectUtils.createBorderedBitmap(FingerFloatDynamicWallpaperActivity.this, clipBitmap, strokeColor);
                        chooseImgView.setImageBitmap(strokeBitmap);
                        elementLiveData.postValue(strokeBitmap);
                    }
                } else {
                    if (clipBitmap == null) {
                        clipBitmap = BitmapEffectUtils.applyShapeMask(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, imgStyle);
                    }
                    chooseImgView.setImageBitmap(clipBitmap);
                    elementLiveData.postValue(clipBitmap);
                }
                showSlideHint();
            }

            @Override
            public void onEditHide() {
                // Hides the panel and the image make row.
                editLayout.setVisibility(View.GONE);
                makeBitmapLayout.setVisibility(View.GONE);
            }
        });
        imgEditFragment.showHideButton();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_body, imgEditFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 文字元素编辑
     */
    private void initTextEditFragment() {
        // Same container and commit pattern as the image editor. Its initial font and color come
        // from fingerBean, not from the live fields.
        textEditFragment = FingerEffectTextEditFragment.newInstance();
        textEditFragment.updateStyle(fingerBean.getTextFont(), fingerBean.getTextColor(), animationType);
        textEditFragment.setEditListener(new FingerEffectTextEditFragment.EditListener() {
            @Override
            public void onAnimationChanged(int animationId) {
                // Text mode shares animationType with image mode, so a change here also carries
                // over to the image editor the next time it is configured.
                animationType = animationId;
                if (wallpaperController != null) {
                    wallpaperController.setAnimationType(animationType);
                }

            }

            @Override
            public void onColorChanged(String selectedColor) {
                // Unlike the ColorChangeListener path, this posts a fresh snapshot of textView
                // right away.
                textColor = selectedColor;
                textView.setTextColor(Color.parseColor(textColor));
                elementLiveData.postValue(BitmapEffectUtils.captureViewBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
            }

            @Override
            public void onFontChanged(String fontPath) {
                // An empty path selects Typeface.DEFAULT. Otherwise the font is loaded through
                // FontCache, keyed by the file name without its extension. A snapshot is posted
                // only when textView has text.
                textFontPath = fontPath;
                Typeface typeface = null;
                if (!StringUtils2.isEmpty(textFontPath)) {
                    String fontName = FileUtils2.getFileNameWithoutExtension(textFontPath);
                    typeface = FontCache.getTypeface(fontName, new File(textFontPath));
                } else {
                    typeface = Typeface.DEFAULT;
                }
                textView.setTypeface(typeface);
                if (!textView.getText().toString().isEmpty()) {
                    elementLiveData.postValue(BitmapEffectUtils.captureViewBitmap(FingerFloatDynamicWallpaperActivity.this, textView));
                }

            }

            @Override
            public void onEditClick() {
                pickMode = 2;
                getTakePhoto().pickMultiple(1);
            }

            @Override
            public void onHideClick() {
                // Hides the panel and the text make row.
                editLayout.setVisibility(View.GONE);
                makeTextLayout.setVisibility(View.GONE);
            }
        });
        textEditFragment.showHideButton();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_edit_body, textEditFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化控制器
     */
    private void initWallpaperView() {
        // Builds the engine as an in-activity preview and connects the LiveData fields to it. The
        // observers are bound to this activity's lifecycle. The element observer reads isImageMode
        // when a value is delivered, not when it was posted.
        wallpaperController = new FingerFloatWallpaperEngine();
        wallpaperController.onCreate(this);
        wallpaperController.setInitialized(true);
        wallpaperController.setAnimationType(animationType);
        // The engine uses 0 for image mode and 1 for text mode, the same codes the bean stores.
        wallpaperController.setEditType((isImageMode ? 0 : 1));
        surfaceCallback = new SurfaceCallback();
        elementLiveData.observe(this, bitmap -> {
            wallpaperController.setElementBitmap(bitmap, isImageMode);
        });
        backgroundLiveData.observe(this, bitmap -> {
            wallpaperController.setBackgroundBitmap(bitmap);
        });
        holderView.getHolder().addCallback(surfaceCallback);
        holderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first ACTION_MOVE stores guide_show as false and hides the guide for this
                // and every later launch.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (showGuide) {
                        ConfigCenter.getMainConfig().putBoolean("guide_show", false);
                        refreshGuideVisibility();
                    }
                }
                // Every event is forwarded to the engine and consumed, so the preview receives the
                // whole gesture.
                wallpaperController.onTouchEvent(event);
                return true;
            }
        });
    }


    /**
     * Uses the current system wallpaper, falling back to the bundled default drawable when it is
     * null. If the cast or the lookup throws, backgroundBitmap stays null and the user is asked to
     * choose a background.
     */
    private void loadDefaultBackground() {
        try {
            BitmapDrawable drawable = (BitmapDrawable) WallpaperManager.getInstance(BaseApplication.getInstance()).getDrawable();
            Logger.logInfo("test_finger", "drawable:" + drawable);
            if (drawable != null) {
                backgroundBitmap = drawable.getBitmap();
            } else {
                backgroundBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.finger_float_default_bg));
            }
        } catch (Exception e) {
            Logger.logInfo("test_finger", "e:" + e.getMessage());
            ToastUtils.show("无法检测到你的桌面壁纸,请选择背景");
        }
    }

    /**
     * 首次进入时加载默认模板
     */
    private void loadDefaultStencil() {
        // Default element for a first launch. The love drawable is saved as the original file,
        // then masked with the fixed style value 5. A white-bordered copy is prepared, while the
        // unbordered version is shown and previewed.
        stencilBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.stencil_love));
        saveBitmapAsync(stencilBitmap, saveDirPath, originAnimElementName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        taskManager.add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        originElementPath = path;
                        clipBitmap = BitmapEffectUtils.applyShapeMask(FingerFloatDynamicWallpaperActivity.this, stencilBitmap, 5);
                        strokeBitmap = BitmapEffectUtils.createBorderedBitmap(FingerFloatDynamicWallpaperActivity.this, clipBitmap, "#FFFFFF");
                        chooseImgView.setImageBitmap(clipBitmap);
                        elementLiveData.postValue(clipBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("test_finger:", "保存图片发生异常：" + e.getMessage());
                        ToastUtils.show("保存图片失败,请退出重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 异步保存Bitmap到指定目录
     */
    private Observable<String> saveBitmapAsync(Bitmap saveBitmap, String strBitmapDir, String filename) {
        // Cold Observable: nothing is written until someone subscribes, and the work runs on the
        // subscribing thread, which is the IO scheduler at every call site here. ImageCompressTask
        // runs synchronously through run(). Success is then judged by the file itself, so it emits
        // at most one value and does not call onComplete.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
                builder.setBitmap(saveBitmap);
                builder.setOutputDir(strBitmapDir);
                builder.setOutputName(filename);
                builder.setCallback(getEventHelper());
                builder.setMessageType(0);
                ImageCompressTask.Builder deleteBuilder = builder.delete(true);
                deleteBuilder.setMediaScan(false);
                deleteBuilder.setCompress(false);
                deleteBuilder.build(FingerFloatDynamicWallpaperActivity.this).run();
                File f = new File(strBitmapDir, filename);
                // File.length() returns 0 for a missing file too, so both a missing and an empty
                // file produce the error.
                if (f.length() > 0) {
                    emitter.onNext(f.getAbsolutePath());
                } else {
                    emitter.onError(new Exception("保存图片失败..."));
                }
            }
        });
    }

    /**
     * 切换到指尖图片
     */
    private void switchToImageMode() {
        // Opens the panel in image mode and previews the bitmap that matches isStroke. When no
        // element exists yet, it shows the pick icon and posts the default love asset. The image
        // fragment is then re-configured from the live fields and swapped in.
        editLayout.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        isPanelHidden = false;
        isImageMode = true;
        consumeView.setVisibility(View.VISIBLE);
        makeBitmapLayout.setVisibility(View.VISIBLE);
        makeTextLayout.setVisibility(View.GONE);
        wallpaperController.setEditType((isImageMode ? 0 : 1));
        if (clipBitmap != null || strokeBitmap != null) {
            if (isStroke) {
                chooseImgView.setImageBitmap(strokeBitmap);
                elementLiveData.postValue(strokeBitmap);
            } else {
                chooseImgView.setImageBitmap(clipBitmap);
                elementLiveData.postValue(clipBitmap);
            }
        } else {
            //先设置默认图片
            chooseImgView.setImageResource(R.drawable.finger_float_ic_select_image);
            elementLiveData.postValue(BitmapUtils.decodeAsset(this, "fingerstencil/stencil_love.png"));
        }
        imgEditFragment.configure(imgStyle, strokeColor, isStroke, stencilImgIndex, animationType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(imgEditFragment);
        transaction.hide(textEditFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换到指尖文字
     */
    private void switchToTextMode() {
        // Opens the panel in text mode and restores text, color and font into textView from the
        // fields. The text fragment's style comes from the saved bean. After one second, via
        // runDelayed, a snapshot of textView with those settings applied is posted as the element.
        editLayout.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        isPanelHidden = false;
        isImageMode = false;
        consumeView.setVisibility(View.VISIBLE);
        makeBitmapLayout.setVisibility(View.GONE);
        makeTextLayout.setVisibility(View.VISIBLE);

        wallpaperController.setEditType((!isImageMode ? 1 : 0));
        textView.setText(text);
        // Color.parseColor throws IllegalArgumentException for an empty or malformed string, so
        // textColor must hold a valid color here.
        textView.setTextColor(Color.parseColor(textColor));
        Typeface typeface = null;
        if (!StringUtils2.isEmpty(textFontPath)) {
            String fontName = FileUtils2.getFileNameWithoutExtension(textFontPath);
            typeface = FontCache.getTypeface(fontName, new File(textFontPath));
        } else {
            typeface = Typeface.DEFAULT;
        }
        textView.setTypeface(typeface);
        textEditFragment.updateStyle(fingerBean.getTextFont(), fingerBean.getTextColor(), animationType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(textEditFragment);
        transaction.hide(imgEditFragment);
        transaction.commitAllowingStateLoss();
        ExtKt.runDelayed(1000L, () -> elementLiveData.postValue(BitmapEffectUtils.captureViewBitmap(this, textView)));
    }

    /**
     * Sends which make button was pressed as an analytics event parameter.
     */
    private void reportMakeClick(String type) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("fingertip_effect_make_clicked_key", type);
        MobclickAgent.onEvent(this, "fingertip_effect_make_clicked", params);
    }

    /**
     * 保存元素图片和背景图片
     */
    private void saveAndPreview(final boolean isSaveConfigOnly) {
        // Picks the element for the current mode and writes it, then the background, on an IO
        // thread. The result is handled on the main thread, where the config is stored and the
        // wallpaper is optionally applied. Image and text elements use different file names, so
        // each mode keeps its own element file. startSave always passes false, which also applies
        // the wallpaper.
        String elemName;
        Bitmap elemBitmap;
        if (isImageMode) {
            elemName = animElementName;
            elemBitmap = isStroke ? strokeBitmap : clipBitmap;
        } else {
            elemName = textElementName;
            elemBitmap = BitmapEffectUtils.captureViewBitmap(this, textView);
        }

        Logger.logInfo("test_finger", "开始保存图片");
        showLoading();
        Logger.logInfo("test_finger", "current thread1:" + Thread.currentThread().getName());

        // flatMap starts the background write only after the element write emitted its path.
        // savedElementPath is therefore set before saveConfig reads it, and a failed element write
        // skips the background write.
        saveBitmapAsync(elemBitmap, saveDirPath, elemName) //保存元素图片
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        savedElementPath = path;
                        Logger.logInfo("test_finger", "开始保存壁纸");
                        return saveBitmapAsync(backgroundBitmap, saveDirPath, animBgName);// 保存背景图片
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Logger.logInfo("test_finger", "showLoading");
                        Logger.logInfo("test_finger", "current thread2:" + Thread.currentThread().getName());
                        showLoading();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.logInfo("test_finger", "current thread3:" + Thread.currentThread().getName());
                        Logger.logInfo("test_finger:", "hide loading");
                        dismissLoading();
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        taskManager.add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        // The emitted value is the background copy's path, which saveConfig
                        // persists.
                        backgroundFilePath = path;
                        Logger.logInfo("test_finger", "保存图片成功");
                        if (isSaveConfigOnly) {
                            saveConfig();
                        } else {
                            saveConfigAndApply();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("test_finger:", "保存图片发生异常：" + e.getMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Copies the live fields into fingerBean and stores its JSON. Only the element path of the
     * current mode is replaced, so the other mode's saved path keeps its earlier value. The text
     * comes from textView.
     */
    private void saveConfig() {
        if (isImageMode) {
            fingerBean.setEditType(0);
            fingerBean.setFingerElementFilePath(savedElementPath);
        } else {
            fingerBean.setEditType(1);
            fingerBean.setFingerTextElementFilePath(savedElementPath);
        }
        fingerBean.setFingerElementOriginFilePath(originElementPath);
        fingerBean.setBackgroundFilePath(backgroundFilePath);
        fingerBean.setText(textView.getText().toString());
        fingerBean.setTextColor(textColor);
        fingerBean.setTextFont(textFontPath);
        fingerBean.setStroke(isStroke);
        fingerBean.setStrokeColor(strokeColor);
        fingerBean.setImgStyle(imgStyle);
        fingerBean.setStencilImgIndex(stencilImgIndex);
        fingerBean.setAnimationType(animationType);
        configStore.putString("key_finger_wallpaper", fingerBean.toJSONString());
    }

    /**
     * Persists the config first, then passes the result of activateFingerFloatWallpaper to
     * processWallpaperSetting.
     */
    private void saveConfigAndApply() {
        saveConfig();
        processWallpaperSetting(WallpaperEngineManager.getInstance().activateFingerFloatWallpaper(this));
    }

    /**
     * After the base toast, a dialog is posted to the main thread. Its confirm button opens
     * BackgroundKeepLiveActivity, and its bottom button has no action.
     */
    @Override
    protected void showSetSuccessToast() {
        super.showSetSuccessToast();
        Logger.logInfo("test_show:", "设置成工");
        BaseApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ElfDialog dialog = ElfDialog.create(FingerFloatDynamicWallpaperActivity.this);
                dialog.setType(1);
                dialog.setTitle("特效已开启");
                dialog.setDescription("在桌面屏幕上滑动手指\n就能看到特效啦~");
                dialog.setConfirmButton("设置后台权限", new ElfDialog.OnConfirmClickListener() {


                    @Override
                    public void onClick() {
                        Intent intent = new Intent(FingerFloatDynamicWallpaperActivity.this, BackgroundKeepLiveActivity.class);
                        IntentUtils.startActivity(FingerFloatDynamicWallpaperActivity.this, intent);
                    }
                });
                dialog.setBottomButton("我知道了", new ElfDialog.OnBottomClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

                dialog.show();
            }
        });

    }

    /**
     * VIP users save at once. Other users see the finger_effect_save ad when the ad policy returns
     * a display context, and save at once when it returns null.
     */
    protected void startSave() {
        if (!UserManager.getInstance().isVip()) {
            AdDisplayContext adDisplayContext = AdPolicyManager.getInstance().showAd("finger_effect_save", "finger_effect_save");
            Logger.logInfo("test_preview_ad", "context:" + adDisplayContext);
            if (adDisplayContext != null) {
                showLoading();
                AdShowHelper.showAdDefault(this, adDisplayContext, new AdResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        dismissLoading();
                        // Saving starts 500 ms after the ad result, whether success is true or
                        // false. onSkip only hides the loading state and does not save.
                        new Handler().postDelayed(() -> saveAndPreview(false), 500L);
                    }

                    @Override
                    public void onSkip() {

                        dismissLoading();
                    }
                });
            } else {
                saveAndPreview(false);
            }
        } else {
            saveAndPreview(false);
        }
    }

    /**
     * Ties the engine to the preview surface's lifecycle. On creation the holder is passed to the
     * engine and the background is re-sent; on destruction the engine's onDestroy runs. Size
     * changes are ignored.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            wallpaperController.onSurfaceCreated(holder);
            // setValue delivers on the calling main thread right away. It re-sends the same
            // background so the newly created surface gets it even though that value was already
            // delivered before.
            backgroundLiveData.setValue(backgroundBitmap);
            Logger.logInfo("test_holder_create:", "创建holder");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            wallpaperController.onDestroy();
            Logger.logInfo("test_holder_destroy:", "销毁holder");
        }
    }

//endregion

}
