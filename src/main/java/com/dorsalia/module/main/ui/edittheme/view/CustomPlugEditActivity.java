/*
 * Edits a custom wallpaper layout: a StickerView of text, line, image, progress and shape stickers
 * drawn over a background image. The wallpaper config comes as JSON from saved state or from the
 * launch extras. The presenter renders it into the view and into stickerRecords, and later turns
 * those records back into a config through showConfig. Buttons add stickers, and taps on a sticker
 * open a type-specific editor. The fields selectedSticker, skipSelectEvent and stickerRecords are
 * shared between the sticker listener, the popups and the click handler. binding must be set
 * before initStickers, and initStickers must run before loadBackground, because rendering needs
 * the listener and the record map.
 */
package com.dorsalia.module.main.ui.edittheme.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.databinding.CustomPlugEditActivityBinding;
import com.dorsalia.module.main.dialog.ProgressStyleEditDialog;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.ui.edittheme.contract.DiyThemeEditContract$View;
import com.dorsalia.module.main.ui.edittheme.model.DiyThemeEditModel;
import com.dorsalia.module.main.ui.edittheme.presenter.DiyThemeEditPresenter;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.colorPicker.ColorChangeListener;
import com.dorsalia.module.main.view.cnPinyin.PinyinSorter;
import com.dorsalia.module.main.view.pop.BindAppPop;
import com.dorsalia.module.main.view.pop.DiyThemeChoosePopup;
import com.dorsalia.module.main.view.pop.ImageSelectPopup;
import com.dorsalia.module.main.view.pop.LinePlugEditPopup;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.dialog.edit.PlugEditDialog;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHandle;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the contract View, so the presenter calls back into showAppList, showConfig and
 * refreshView. It also handles clicks for the data-bound views and receives colour picks from the
 * colour picker.
 */
public class CustomPlugEditActivity extends BaseSetDynamicWallpaperActivity<DiyThemeEditPresenter, DiyThemeEditModel>
    implements View.OnClickListener, ColorChangeListener, DiyThemeEditContract$View {
  /**
   * 选择的图片是否作为贴纸添加（否则作为背景）
   */
  private boolean pickFromAlbum;
  /**
   * Bundle from the latest onSaveInstanceState, kept so that showConfig with from 0 can put
   * "restore_data" into it; it is null until the first save.
   */
  private Bundle outState;
  /**
   * After initStickers this is never null, because a blank config replaces a missing one; it
   * carries the background path, font info and cover url.
   */
  private CustomWallpaperConfig wallpaperConfig;
  private CustomPlugEditActivityBinding binding;
  /**
   * 是否跳过选中后的控件编辑
   */
  private boolean skipSelectEvent = true;
  /**
   * Only user apps are kept here, and showAppList appends to it without clearing it first.
   */
  private List<AppInfo> userApps = new ArrayList<>();
  /**
   * 绑定应用图标
   */
  private StickerIconHandle bindAppIcon;
  /**
   * 删除按钮图标
   */
  private StickerIconHandle closeIcon;
  /**
   * Font for new text stickers; loadBackground fills it from the config's font info, and
   * onFontApplied changes it.
   */
  private String fontPath = "";
  /**
   * Sticker that app binding, colour changes and the second-tap editor act on; it is set on add,
   * touch up and tap, and cleared on a blank click.
   */
  private StickerItem selectedSticker;
  /**
   * 是否从本地进入此编辑页
   */
  private boolean fromLocal = false;
  /**
   * Live stickers keyed by sticker id, added in onStickerAdded and deleted in onStickerRemoved;
   * the presenter reads this map both to render and to build the config.
   */
  private IndexedMap<StickerItem> stickerRecords;
  /**
   * The copy and rotate handles are both built with slot 2, so the SVG set (bind, close, copy) and
   * the line set (close, rotate) each use only one of them.
   */
  private StickerIconHandle copyIcon;
  private StickerIconHandle rotateIcon;
  /**
   * A new popup is built on every showAppListPopup call; showAppList fills it later when the list
   * arrived after the popup was opened.
   */
  private BindAppPop appListPopup;
  private LinePlugEditPopup lineStickerPopup;
  /**
   * Flipped only when the rotation animation ends, so it reflects the menu state after the last
   * finished toggle.
   */
  private boolean addMenuExpanded;
  /**
   * Read from the main config with true as the default; showFirstAddIconHint flips it and stores
   * it.
   */
  private boolean firstAddIconSticker;
  /**
   * Set true by showAppList and reset by resetState, and it decides whether showAppListPopup can
   * fill the popup at once.
   */
  private boolean appListLoaded;
  private boolean appListLoading;
  /**
   * 当应用列表尚未拿到，而用户又点击绑定应用按钮的时候，弹窗显示的逻辑在拿到数据后起作用
   */
  private boolean appListPending;

  /**
   * Shape stickers reuse the progress style dialog, and the dialog receives the sticker through
   * setStickerView.
   */
  private void showShapeStyleDialog(ShapeSticker shapeSticker) {
    ProgressStyleEditDialog progressStyleEditDialog = new ProgressStyleEditDialog();
    progressStyleEditDialog.setStickerView(shapeSticker);
    progressStyleEditDialog.show(getSupportFragmentManager(), "shapeStickerStyleEditDialog");
  }

  /**
   * Clears the loaded flag before the request, so a popup opened while the request is in flight
   * waits for showAppList instead of showing stale data.
   */
  private void resetState() {
    appListLoaded = false;
    presenter.loadInstalledApps();
  }

  /**
   * Saved state takes precedence over the intent, because after recreation the intent still holds
   * the launch config and not the user's edits. The status bar is hidden and full screen is
   * applied only on a fresh start. The method also builds the icon handles and installs the
   * listener that keeps selection and records in step with the view.
   */
  private void initStickers(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // "restore_data" is the key that showConfig writes when the presenter answers with from 0.
      String dataString = savedInstanceState.getString("restore_data");
      if (!StringUtils2.isEmpty(dataString)) {
        wallpaperConfig = JsonUtils.readString(dataString, CustomWallpaperConfig.class);
      }
    } else {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        if (!StringUtils2.isEmpty(bundle.getString("custom_plug_config"))) {
          wallpaperConfig = JsonUtils.readString(bundle.getString("custom_plug_config"), CustomWallpaperConfig.class);
        }
        // Stays false when the activity is started through launch, because launch does not put
        // "isFromLocal".
        fromLocal = bundle.getBoolean("isFromLocal");
      }
      ImmersionBar.hideStatusBar(getWindow());
      ImmersionBar immersionBar = ImmersionBar.with(this);
      immersionBar.fullScreen(true);
      immersionBar.init();
    }
    Logger.logInfo("test_config:", wallpaperConfig);
    // loadBackground, onSuccess and onActivityResult dereference the config, so a missing or
    // unreadable config becomes an empty one here.
    if (wallpaperConfig == null) {
      wallpaperConfig = new CustomWallpaperConfig();
    }

    AppConfig.getInstance().requestFontList();

    // The int is the handle slot: bind app uses 0, close uses 1, and copy and rotate share 2.
    bindAppIcon = new StickerIconHandle(ContextCompat.getDrawable(this, R.drawable.sticker_ic_bind_app_white_18dp), 0);
    closeIcon = new StickerIconHandle(ContextCompat.getDrawable(this, R.drawable.ic_close_blue_white_bg), 1);
    copyIcon = new StickerIconHandle(ContextCompat.getDrawable(this, R.drawable.sticker_ic_copy_white_18dp), 2);
    copyIcon.setIconName("copyIcon");
    rotateIcon = new StickerIconHandle(ContextCompat.getDrawable(this, R.drawable.sticker_ic_rotate_18dp), 2);
    rotateIcon.setIconName("rotateIcon");
    // This starts with the SVG icon set; updateStickerIcons swaps the set once a sticker of
    // another type is added or touched.
    binding.stickerView.setIcons(Arrays.asList(bindAppIcon, closeIcon, copyIcon));
    stickerRecords = new IndexedMap<>();
    binding.stickerView.setBackgroundColor(getResources().getColor(R.color.c_D8D8D8));
    binding.stickerView.setConstrainToBounds(true);
    binding.stickerView.setStickerListener(new StickerView.StickerOperationListener() {

      @Override
      public void onStickerFlip(@NonNull StickerItem sticker) {
        // The flip callback works as duplicate here. An SVG sticker is copied with its drawable,
        // outline, mask, name, config path, matrix and scale, while text and line stickers get a
        // new blank sticker instead of a copy.
        if (sticker instanceof SvgSticker) {
          SvgSticker svgSticker = new SvgSticker(sticker.getDrawable(), TimeUtils.now());
          svgSticker.setTag(sticker.getTag());
          SvgSticker bindSticker = ((SvgSticker) sticker);
          svgSticker.setOutlined(bindSticker.isOutlined());
          svgSticker.renderSvgMask(CustomPlugEditActivity.this, bindSticker.getSvgName());
          svgSticker.setName(sticker.getName());
          svgSticker.setConfigJson(bindSticker.getConfigJson());
          svgSticker.setMatrix(sticker.getMatrix());
          svgSticker.setScale(bindSticker.getScale());
          svgSticker.setName(sticker.getName());
          svgSticker.getMatrix().set(sticker.getMatrix());
          // The copy is added with other arguments than user adds (32 and true instead of 2 and
          // false), and it is added while skipSelectEvent still has the value the last tap left.
          binding.stickerView.addSticker(svgSticker, 32, true);
          recordMonitorEvent("custom_plug_click_copy_drawable");
        } else if (sticker instanceof TextSticker) {
          TextSticker textSticker = new TextSticker(System.currentTimeMillis());
          binding.stickerView.addSticker(textSticker, 2, false);
        } else if (sticker instanceof LineSticker) {
          LineSticker lineSticker = new LineSticker(System.currentTimeMillis());
          binding.stickerView.addSticker(lineSticker, 2, false);
        }
      }

      @Override
      public void onStickerLongPress(@NonNull StickerItem sticker, float downX, float downY) {
      }

      @Override
      public void onLockedMoveStart() {

      }

      // Every added sticker is recorded and selected first. If the add came from a user action
      // that set skipSelectEvent to false, the flag is set back to true and the editor or the
      // first-icon hint opens. Otherwise, as for stickers added at startup while the flag is still
      // true, the selection is dropped again.
      @Override
      public void onStickerAdded(@NonNull StickerItem sticker) {
        selectedSticker = sticker;
        stickerRecords.put(sticker.getStickerId(), sticker);
        // The flag is set back right away, so only the first add after a click opens an editor; a
        // second add is treated as passive.
        if (!skipSelectEvent) {
          skipSelectEvent = true;
          // 第一次添加图标，弹出提示
          if (firstAddIconSticker && sticker instanceof SvgSticker) {
            showFirstAddIconHint((SvgSticker) sticker);
          } else {
            editSticker(sticker);
          }
        } else {
          selectedSticker = null;
        }
        // The icon set must match the new sticker's type before it is drawn selected; for example,
        // a line sticker needs close and rotate, not bind app.
        updateStickerIcons(sticker);
      }

      @Override
      public void onStickerDoubleTap(@NonNull StickerItem sticker) {
      }

      // Each drag end records the event and opens the app list popup, which binds the chosen app
      // to selectedSticker.
      @Override
      public void onStickerDragEnd(@NonNull StickerItem sticker) {
        recordMonitorEvent("custom_plug_click_bind_app_page");
        showAppListPopup();
      }

      @Override
      public void onStickerZoomEnd(@NonNull StickerItem sticker) {
        if (sticker instanceof SvgSticker) {
          recordMonitorEvent("custom_plug_zoom_drawable_plug_finish");
        } else if (sticker instanceof TextSticker) {
          recordMonitorEvent("custom_plug_zoom_text_plug_finish");
        }
      }

      @Override
      public void onStickerTouchDown(@NonNull StickerItem sticker) {
        // Shows the add button again, which onClick uses as the add-menu toggle, and refreshes the
        // icon set for the touched sticker.
        binding.cardPreview.setVisibility(View.VISIBLE);
        updateStickerIcons(sticker);
      }

      @Override
      public void onStickerMoving(@NonNull StickerItem sticker) {

      }

      @Override
      public void onStickerTouchUp(@NonNull StickerItem sticker) {
        selectedSticker = sticker;
      }

      @Override
      public void onStickerIconActionUp(@NonNull StickerItem sticker) {

      }

      // A first tap only selects the sticker, and a second tap on the same sticker opens its
      // editor; for example, tap A makes A selected, and tapping A again calls editSticker(A). The
      // first-icon hint can show on the first tap of an SVG sticker. Clearing skipSelectEvent
      // means the next add, such as a flip copy, opens an editor.
      @Override
      public void onStickerSingleTap(@NonNull StickerItem sticker) {
        if (selectedSticker == sticker) {
          editSticker(sticker);
        } else if (firstAddIconSticker && sticker instanceof SvgSticker) {
          showFirstAddIconHint((SvgSticker) sticker);
        }
        selectedSticker = sticker;
        skipSelectEvent = false;
      }

      @Override
      public void onStickerRemoved(@NonNull StickerItem sticker) {
        // The record is removed so the presenter no longer writes this sticker into the config.
        stickerRecords.delete(sticker.getStickerId());
        if (sticker instanceof SvgSticker) {
          recordMonitorEvent("custom_plug_delete_drawable_plug");
        } else if (sticker instanceof TextSticker) {
          recordMonitorEvent("custom_plug_delete_text_plug");
        }
      }

      @Override
      public void onBlankClick() {
        // After a blank click, the next tap on any sticker counts as a first tap again.
        selectedSticker = null;
        binding.stickerView.invalidate();
      }
    });
  }

  /**
   * Loads the background and the saved stickers. An empty background path falls back to a bundled
   * asset, and that asset path is written back into the config so a later save keeps it. The
   * presenter then adds the config's stickers to the view and the record map.
   */
  private void loadBackground() {
    if (wallpaperConfig != null) {
      String bg = wallpaperConfig.getBgFilePath();
      ThemeFontBean fontBean = wallpaperConfig.getFontInfo();
      if (fontBean != null) {
        fontPath = fontBean.getFontPath();
      }
      if (StringUtils2.isEmpty(bg)) {
        bg = "file:///android_asset/images/default_custom_plug_edit_bg.png";
        wallpaperConfig.setBgFilePath("file:///android_asset/images/default_custom_plug_edit_bg.png");
      }
      GlideImageLoader.loadUrl(this, bg, binding.ivSelectBg);
      ((DiyThemeEditPresenter) presenter).renderWallpaper(binding.stickerView, wallpaperConfig, stickerRecords);
    }
  }

  /**
   * The sticker's name holds the bound app's icon file path, which onAppSelected writes. If the
   * file exists and decodes, it becomes the round bind icon; if decoding fails, the previous
   * bindAppIcon stays; with no binding, the default icon is used. SVG stickers get bind, close and
   * copy; text stickers get bind and close; lines get close and rotate; progress stickers get
   * close only; other types keep the current set.
   */
  private void updateStickerIcons(StickerItem sticker) {
    String configJson = sticker.getName();
    boolean isSvgSticker = sticker instanceof SvgSticker;
    if (isSvgSticker || (sticker instanceof TextSticker)) {
      if (!StringUtils2.isEmpty(configJson) && FileExUtils.exists(configJson)) {
        //如果绑定了图标
        Bitmap bitmap = BitmapUtils.decodeFileSafe(new File(configJson));
        if (bitmap != null) {
          Bitmap circleBitmap = BitmapUtils.toCircleBitmap(bitmap);
          BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), circleBitmap);
          bindAppIcon = new StickerIconHandle(bitmapDrawable, 0);
        }
      } else {
        bindAppIcon = new StickerIconHandle(getResources().getDrawable(R.drawable.sticker_ic_bind_app_white_18dp), 0);
      }
      if (isSvgSticker) {
        binding.stickerView.setIcons(Arrays.asList(bindAppIcon, closeIcon, copyIcon));
      } else {
        binding.stickerView.setIcons(Arrays.asList(bindAppIcon, closeIcon));
      }
    } else if (sticker instanceof LineSticker) {
      binding.stickerView.setIcons(Arrays.asList(closeIcon, rotateIcon));
    } else if (sticker instanceof ProgressSticker) {
      binding.stickerView.setIcons(Collections.singletonList(closeIcon));
    }
  }

  /**
   * Both callers check that firstAddIconSticker is true, so the flip always turns it from true to
   * false. The stored false keeps the hint from showing again. The editor opens only when the
   * dialog's action callback fires.
   */
  private void showFirstAddIconHint(SvgSticker svgSticker) {
    firstAddIconSticker = !firstAddIconSticker;
    ToastHelper.showDialogWithCallback(this, R.drawable.custom_plug_add_icon_hint, new ToastHelper.ActionCallback() {
      @Override
      public void onAction() {
        CustomPlugEditActivity.this.editSticker(svgSticker);
      }
    });
    ConfigCenter.getMainConfig().putBoolean("is_first_add_icon_sticker", firstAddIconSticker);

  }

  /**
   * When an app is picked, its icon is saved as a PNG under the home Icon folder, named after the
   * app. The sticker's tag gets the package name, its name gets the icon path and its description
   * gets the app name. If the app list is already loaded, the popup is filled with the list sorted
   * by pinyin. If it is not loaded, an empty popup is shown and appListPending asks showAppList to
   * fill it.
   */
  private void showAppListPopup() {
    this.appListPopup = new BindAppPop(this, new BindAppPop.AppSelectListener() {
      @Override
      public void onAppSelected(AppInfo appInfo) {
        if (appInfo != null && selectedSticker != null) {
          recordBindAppEvent(appInfo.getName());
          String appName = appInfo.getName();
          // The file name is the app's display name, so apps with the same name write to the same
          // file.
          String iconPath = AppDirectories.getHomeDir() + File.separator + "Icon";
          File appIconFile = new File(iconPath, appName);
          // Nothing is saved or bound unless the icon folder exists or can be created.
          boolean exist = FileExUtils.ensureDir(iconPath);
          if (exist) {
            CommonUtils.saveDrawableAsImage(appInfo.getIcon(), appIconFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
            selectedSticker.setTag(appInfo.getPackageName());
            selectedSticker.setName(appIconFile.getAbsolutePath());
            selectedSticker.setDescription(appInfo.getName());
            Bitmap bitmap = BitmapUtils.decodeFileSafe(appIconFile);
            Bitmap circleBitmap = BitmapUtils.toCircleBitmap(bitmap);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), circleBitmap);
            bindAppIcon = new StickerIconHandle(bitmapDrawable, 0);
            // Only text and SVG stickers get the new icon set here; other sticker types keep their
            // handles.
            if (selectedSticker instanceof TextSticker) {
              binding.stickerView.setIcons(Arrays.asList(bindAppIcon, closeIcon));
            } else if (selectedSticker instanceof SvgSticker) {
              binding.stickerView.setIcons(Arrays.asList(bindAppIcon, closeIcon, copyIcon));
            }
            binding.stickerView.invalidate();
          }
        }
      }
    });
    if (appListLoaded) {
      //华为机型获取到的应用列表过少时，跳转到权限引导页由用户手动开启
      if (userApps.size() < 10 && RomUtils.isHuawei()) {
        ToastHelper.showDialogWithCallback(this, R.drawable.custom_plug_user_app_list_is_null_tips, new ToastHelper.ActionCallback() {
          @Override
          public void onAction() {
            CommonUtils.openWebPage(CustomPlugEditActivity.this, "http://redirect.example/diy_huawei_open_permission_guide");
          }
        });
      } else {
        ToastHelper.showPopupAtBottom(appListPopup, this);
        appListPopup.setAppList(PinyinSorter.sortByPinyin(userApps));
      }
    } else {
      ToastHelper.showPopupAtBottom(appListPopup, this);
      appListPending = true;
    }
  }

  /**
   * Chooses the editor by runtime type. Progress stickers go to editCountdownSticker, and types
   * not listed here get no editor.
   */
  private void editSticker(StickerItem sticker) {
    if (sticker instanceof TextSticker) {
      TextSticker textSticker = (TextSticker) sticker;
      if (textSticker.hasInputText()) {
        showTextEditDialog(textSticker);
      } else {
        showTextEditDialog(textSticker);
      }
    } else if (sticker instanceof LineSticker) {
      showLineStickerPopup(this, (LineSticker) sticker);
    } else if (sticker instanceof SvgSticker) {
      showImageEditPopup((SvgSticker) sticker);
    } else if (sticker instanceof ProgressSticker) {
      editCountdownSticker((ProgressSticker) sticker);
    } else if (sticker instanceof ShapeSticker) {
      showShapeStyleDialog((ShapeSticker) sticker);
    }
  }

  /**
   * The SVG sticker's config json is used as the image path. The popup opens only when the path
   * ends with ".jpg" or "jpeg" and isNearSquareImage accepts it; otherwise the method returns
   * without showing anything. Album crops store their output path there in onActivityResult.
   */
  private void showImageEditPopup(SvgSticker sticker) {
    String bitmapPath = sticker.getConfigJson();
    boolean isFromNet = bitmapPath.endsWith(".jpg") || bitmapPath.endsWith("jpeg");
    // 仅处理接近方形的jpg图片
    if (!isNearSquareImage(bitmapPath) || !isFromNet) {
      return;
    }
    DiyThemeChoosePopup imgEditPopup = new DiyThemeChoosePopup(this, sticker.getSvgName(), sticker.isOutlined(), new DiyThemeChoosePopup.ThemeChooseListener() {
      @Override
      public void onFrameChanged(boolean enable) {
        // The mask is re-rendered with the current SVG name, so only the outline changes.
        sticker.setOutlined(enable);
        sticker.renderSvgMask(CustomPlugEditActivity.this, sticker.getSvgName());
        binding.stickerView.invalidate();
      }

      @Override
      public void onThemeChanged(String theme) {
        // A theme change re-renders the mask with the chosen name and leaves the outline setting
        // alone.
        sticker.renderSvgMask(CustomPlugEditActivity.this, theme);
        binding.stickerView.invalidate();
      }
    });
    ToastHelper.showPopupAtBottom(imgEditPopup, this);
  }

  /**
   * Shows the image source choices. The tvTabSecond caller has already set pickFromAlbum to true,
   * so the local pick of one image ends in a square crop that is added as a sticker.
   */
  private void showImageSourceDialog() {
    ImageSelectPopup selectPopup = new ImageSelectPopup(this, true, new ImageSelectPopup.ImageSelectListener() {
      @Override
      public void onVipIconClick() {
        openMobileThemePicker();
      }

      @Override
      public void onLocalClick() {
        recordMonitorEvent("custom_plug_click_select_from_album");
        getTakePhoto().pickMultiple(1);
      }

      @Override
      public void onAppIconClick() {
        recordMonitorEvent("custom_plug_click_select_from_mobile_theme");
        openCamera();
      }

      @Override
      public void onCancel() {

      }
    });
    ToastHelper.showPopupAtBottom(selectPopup, this);
  }

  private void showLineStickerPopup(Context context, @NonNull LineSticker lineSticker) {
    // A new popup is built only when none is showing, so repeated taps do not stack popups. Each
    // popup's callbacks stay bound to the line sticker it was created for.
    if (lineStickerPopup == null || !lineStickerPopup.isShowing()) {
      lineStickerPopup = new LinePlugEditPopup(context, lineSticker, new LinePlugEditPopup.LinePlugListener() {
        @Override
        public void onLineSelected(int lineStyle) {
          lineSticker.setLineStyle(lineStyle);
          binding.stickerView.invalidate();
        }

        @Override
        public void onDefaultColorPick() {
          // The default and custom colour choices set fixed white and black values.
          lineSticker.setColor("#ffffff");
          binding.stickerView.invalidate();
        }

        @Override
        public void onCustomColorPick() {
          lineSticker.setColor("#000000");
          binding.stickerView.invalidate();
        }

        @Override
        public void setProgress(float progress) {
          lineSticker.setRatio(progress);
          binding.stickerView.invalidate();
        }
      });
      ToastHelper.showPopupAtBottom(lineStickerPopup, this);
    }
  }

  /**
   * Text input is capped at 100 characters. A chosen font is always stored in the config. Only
   * when the view's current sticker is a text sticker does the font become fontPath and get
   * applied to every text sticker in the view, which keeps one font across all text.
   */
  private void showTextEditDialog(TextSticker sticker) {
    PlugEditDialog dialog = new PlugEditDialog();
    dialog.setMaxLength(100);
    dialog.setSticker(sticker);
    dialog.setCallback(new PlugEditDialog.StyleListener() {
      @Override
      public void onFontApplied(ThemeFontBean font) {
        wallpaperConfig.setFontInfo(font);
        List<StickerItem> stickers = binding.stickerView.getStickers();
        StickerItem stickerItem = binding.stickerView.getCurrentSticker();
        if (stickerItem instanceof TextSticker) {
          fontPath = font.getFontPath();
          for (StickerItem item : stickers) {
            if (item instanceof TextSticker) {
              ((TextSticker) item).setFontPath(fontPath);
            }
          }
        }
      }

      @Override
      public void onStyleChanged() {
        binding.stickerView.invalidate();
      }
    });
    dialog.show(getSupportFragmentManager(), "PlugEditDialog");
  }

  /**
   * The config JSON travels under "custom_plug_config", which initStickers reads on a fresh start.
   */
  public static void launch(Context context, String config) {
    Intent intent = new Intent(context, CustomPlugEditActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("custom_plug_config", config);
    intent.putExtras(bundle);
    IntentUtils.startActivity(context, intent);
  }


  private void editCountdownSticker(ProgressSticker sticker) {
  }

  /**
   * Progress is the time since the base divided by the span from the base to the target. For
   * example, 73 days elapsed of a 365-day span gives 73 / 365 = 0.2. This is float division, so a
   * target equal to the base gives Infinity or NaN rather than an exception.
   */
  private void updateCountdownProgress(long targetTime, ProgressSticker sticker) {
    long startTime = TimeUtils.getBaseTime();
    float divisor = (float) (System.currentTimeMillis() - startTime);
    float dividend = (float) (targetTime - startTime);
    float progress = divisor / dividend;
    Logger.logInfo("test_progress", "progress     = " + progress);
    sticker.setTargetTime(targetTime);
    sticker.setProgress(progress);
  }

  /**
   * After clear and set(YEAR), the calendar is at 00:00 on the year's first day in the default
   * time zone. Rolling DAY_OF_YEAR by -1 wraps within the same year, so day 1 becomes day 365 or
   * 366 and the year does not change. The result is the start of the last day, not its end.
   */
  private long getLastDayOfYearMillis() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int year = calendar.get(Calendar.YEAR);
    calendar.clear();
    calendar.set(Calendar.YEAR, year);
    calendar.roll(Calendar.DAY_OF_YEAR, -1);
    return calendar.getTimeInMillis();
  }

  /**
   * Acts only on a selected text sticker. Colour type 0 sets the gradient end colour, turns the
   * gradient on and reports the use; any other type sets the plain text colour. The view is
   * redrawn in every case.
   */
  @Override
  public void onColorChanged(int colorType, int color) {
    String colorHex = CommonUtils.colorToHex(color);
    if (selectedSticker != null && selectedSticker instanceof TextSticker) {
      if (colorType == 0) {
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setMapKey("diy_theme_edit_download_font_suc_key");
        builder.setMapValue("自定义颜色");
        builder.setReportKey("diy_theme_edit_use_shimmer_suc");
        tracker.reportToUmeng(this, builder.build());
        ((TextSticker) selectedSticker).setGradientEndColor(colorHex);
        ((TextSticker) selectedSticker).setGradientEnabled(true);
      } else {
        ((TextSticker) selectedSticker).setTextColor(colorHex);
      }
    }
    binding.stickerView.invalidate();
  }

  @Override
  public void onPreviewColor(int color) {
  }

  @Override
  public void initView() {
    ((DiyThemeEditPresenter) presenter).attachView(this, model);
  }

  protected boolean isEventBusEnabled() {
    return true;
  }

  /**
   * Reports with the activity as context and the app name as the map value, so bindings can be
   * counted per app.
   */
  public void recordBindAppEvent(String appName) {
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setMapKey("custom_plug_click_bind_app_key");
    builder.setMapValue(appName);
    builder.setReportKey("custom_plug_click_bind_app");
    tracker.reportToUmeng(this, builder.build());
  }

  /**
   * Uses the application context, so it can be called from popup and listener callbacks that
   * outlive a view.
   */
  public void recordMonitorEvent(String reportKey) {
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey(reportKey);
    tracker.reportToUmeng(BaseApplication.getInstance(), builder.build());
  }

  @Override
  protected void onWallpaperApplied() {
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey("custom_dynamic_wallpaper_start_success");
    tracker.reportToUmeng(BaseApplication.getInstance(), builder.build());
  }

  /**
   * pickFromAlbum decides the path. When it is true, the image is cropped square with UCrop into a
   * temp Uri, and the crop comes back through onActivityResult. When it is false, an image with
   * the screen's ratio becomes the background at once, and any other image is cropped to the
   * screen ratio first.
   */
  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String resultPath = getResultPath(result);
    if (StringUtils2.isEmpty(resultPath)) {
      return;
    }
    //选择图片后跳转裁剪页面，裁剪完成后添加为贴纸
    if (pickFromAlbum) {
      File localFile = new File(resultPath);
      if (FileExUtils.isValidFile(localFile)) {
        Uri uri = Uri.fromFile(new BitmapResource(localFile).getFile());
        Uri destUri = createTempUri();
        UCrop.Options options = getCropOptions();
        options.setJumpOver(true);
        if (uri != null && destUri != null) {
          // onActivityResult reads the same pickFromAlbum flag, so the flag must not change
          // between starting the crop and getting its result.
          UCrop.of(uri, destUri).withAspectRatio(1, 1)
              .withOptions(options).start(this);
        }
      }
    } else {
      //图片比例与屏幕一致时直接作为壁纸，否则先裁剪
      if (isScreenRatioImage(resultPath)) {
        if (!StringUtils2.isEmpty(resultPath)) {
          wallpaperConfig.setBgFilePath(resultPath);
          GlideImageLoader.loadUrl(this, resultPath, binding.ivSelectBg);
        }
      } else {
        try {
          startCropWithScreenRatio(this, resultPath);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Keeps only entries marked as user apps, then marks the list as loaded. If a popup was opened
   * before the data arrived, it is filled now with the sorted list.
   */
  @Override
  public void showAppList(List<AppInfo> appList) {
    Logger.logInfo("test_get_appinfo_list:", "获取appinfo列表成功");
    if (appList != null) {
      for (AppInfo info : appList) {
        if (info.isUser) {
          userApps.add(info);
        }
      }
    }
    appListLoaded = true;
    if (appListPending) {
      appListPopup.setAppList(PinyinSorter.sortByPinyin(userApps));
      appListPending = false;
    } else if (appListLoading) {
      appListLoading = false;
    }
  }

  /**
   * Handles only successful UCrop results. With pickFromAlbum true, the crop becomes an SVG
   * sticker whose config json is the crop path, which showImageEditPopup checks later. Because
   * tvTabSecond cleared skipSelectEvent, that add opens the editor or the first-icon hint.
   * Otherwise, the crop path becomes the background.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (resultCode == Activity.RESULT_OK) {
      Logger.logInfo("test_result", "requestCode:" + requestCode);
      if (requestCode == UCrop.REQUEST_CROP) {
        Uri resultUri = UCrop.getOutput(intent);
        if (resultUri != null) {
          //裁剪后的图片
          if (pickFromAlbum) {
            String resultPath = resultUri.getPath();
            Bitmap bitmap = BitmapUtils.decodeFileSafe(new File(resultPath));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            SvgSticker sticker = new SvgSticker(drawable, System.currentTimeMillis());
            sticker.setConfigJson(resultPath);
            binding.stickerView.addSticker(sticker, 2, false);
            recordMonitorEvent("custom_plug_select_from_album_suc");
          } else {
            //把图片作为壁纸
            String resultPath = resultUri.getPath();
            if (!StringUtils2.isEmpty(resultPath)) {
              wallpaperConfig.setBgFilePath(resultPath);
              GlideImageLoader.loadUrl(this, resultPath, binding.ivSelectBg);
            }
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Toggles the add menu with a 300 ms rotation between 0 and 180 degrees. Clearing
    // skipSelectEvent means a sticker added from the menu opens its editor.
    if (v == binding.cardPreview) {
      skipSelectEvent = false;
      ObjectAnimator addBtnAnimate;
      if (addMenuExpanded) {
        binding.rlAddContent.setVisibility(View.GONE);
        addBtnAnimate = ObjectAnimator.ofFloat(binding.cardPreview, "rotation", 180f, 0);
      } else {
        recordMonitorEvent("custom_plug_click_add_plug");
        binding.rlAddContent.setVisibility(View.VISIBLE);
        addBtnAnimate = ObjectAnimator.ofFloat(binding.cardPreview, "rotation", 0, 180f);
      }
      addBtnAnimate.setDuration(300);
      addBtnAnimate.start();
      addBtnAnimate.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          // The button is not focusable during the animation, and addMenuExpanded flips only when
          // the animation ends.
          binding.cardPreview.setFocusable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          binding.cardPreview.setFocusable(true);
          CustomPlugEditActivity.this.addMenuExpanded = !CustomPlugEditActivity.this.addMenuExpanded;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
    } else if (v == binding.ivAddText) {
      // Goes through the same menu toggle as the add button.
      binding.cardPreview.performClick();
    } else if (v == binding.tvTabFifth) {
      //添加文字
      skipSelectEvent = false;

      TextSticker textSticker = new TextSticker(System.currentTimeMillis());
      textSticker.setFontPath(fontPath);
      // New text stickers take the current fontPath and scale level 18.
      textSticker.setScaleLevel(18);
      binding.stickerView.addSticker(textSticker, 2, false);
    } else if (v == binding.tvTabThird) {
      //添加线条
      skipSelectEvent = false;
      LineSticker sticker = new LineSticker(System.currentTimeMillis());
      binding.stickerView.addSticker(sticker, 2, false);
    } else if (v == binding.tvTitle) {
      // The picked image becomes the background, not a sticker.
      pickFromAlbum = false;
      getTakePhoto().pickMultiple(1);
    } else if (v == binding.tvTabFirst) {
      skipSelectEvent = false;
      TextSticker textSticker = new TextSticker(System.currentTimeMillis());
      textSticker.setFontPath(fontPath);
      try {
        // The text embeds today's millis plus 1000 * 60 * 60 * 24 * 365 = 31,536,000,000 ms, which
        // is 365 days. If getTodayMillis throws, the error is only logged and the sticker is still
        // added without this text.
        textSticker.setInputText("[C00-" + (DateTimeUtils.getTodayMillis() + 1000L * 60 * 60 * 24 * 365) + "-]");
      } catch (ParseException e) {
        e.printStackTrace();
      }
      textSticker.setScaleLevel(18);
      binding.stickerView.addSticker(textSticker, 2, false);
    } else if (v == binding.ivBack) {
      finish();
    } else if (v == binding.ivAddImage) {
      // The current sticker is cleared before the capture, and dismissLoading turns the border
      // and icons back on afterwards.
      showLoading();
      binding.stickerView.clearCurrentSticker();
      presenter.saveScreenshot(binding.stickerView, getEventHelper());
    } else if (v == binding.tvTabSecond) {
      skipSelectEvent = false;
      // This flag makes both onSuccess and onActivityResult treat the picked image as a sticker.
      pickFromAlbum = true;
      showImageSourceDialog();
    } else if (v == binding.tvTabFourth) {
      skipSelectEvent = false;
      // The countdown runs from the base time to the start of the year's last day. The sticker
      // width is the view width minus 100 dp.
      ProgressSticker sticker = new ProgressSticker(System.currentTimeMillis());
      long startTime = TimeUtils.getBaseTime();
      sticker.setStartTime(startTime);
      long endTime = getLastDayOfYearMillis();
      updateCountdownProgress(endTime, sticker);
      sticker.setWidth(binding.stickerView.getWidth() - DensityUtils.dpToPx(100));
      binding.stickerView.addSticker(sticker, 2, false);
    }
  }

  /**
   * The order here matters. The first-icon flag is read and the binding is inflated before
   * initStickers touches binding.stickerView. initStickers installs the listener and the record
   * map before loadBackground renders the saved stickers. The app list request starts last.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey("custom_dynamic_wallpaper_entry");
    tracker.reportToUmeng(BaseApplication.getInstance(), builder.build());
    firstAddIconSticker = ConfigCenter.getMainConfig().getBoolean("is_first_add_icon_sticker", true);
    binding = DataBindingUtil.setContentView(this, R.layout.custom_plug_edit_activity);
    binding.setHandler(this);
    // ADJUST_NOTHING keeps the sticker layout from resizing when the keyboard opens for text
    // editing.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    applyWindowInsets();
    presenter.startTimer();
    initStickers(savedInstanceState);
    loadBackground();
    resetState();
    applyWindowInsets();
  }

  private void applyWindowInsets() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The bundle is kept, and the presenter is asked to build the config with from 0; showConfig
    // then writes it into this bundle under "restore_data".
    super.onSaveInstanceState(outState);
    this.outState = outState;
    ((DiyThemeEditPresenter) presenter).applyConfig(wallpaperConfig, stickerRecords, 0);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      applyWindowInsets();
    }
  }

  /**
   * from 0 writes the config JSON into the kept save bundle, if there is one. from 1 saves the
   * config only when the editor was opened with isFromLocal, then posts event 865 on the main
   * thread 1000 ms later. Other values are ignored.
   */
  @Override
  public void showConfig(CustomWallpaperConfig newConfig, int from) {
    if (from == 0) {
      //配置修改，保存数据到bundle
      String dataString = newConfig.toJSONString();
      Logger.logInfo("test_lost", "保存数据");
      if (this.outState != null) {
        this.outState.putString("restore_data", dataString);
        Logger.logInfo("test_lost", "保存:" + dataString);
      }
    } else if (from == 1) {
      //从本地进入时保存配置
      if (fromLocal) {
        presenter.saveConfig(newConfig, getEventHelper());
        BaseApplication.postToMainThreadDelayed(new Runnable() {
          @Override
          public void run() {
            EventManager.post(Event.obtain(865));
          }
        }, 1000);
      }
    }
  }

  /**
   * Clears the current sticker again and turns the border and icons back on after the capture
   * started from ivAddImage.
   */
  @Override
  public void dismissLoading() {
    super.dismissLoading();
    binding.stickerView.clearCurrentSticker();
    binding.stickerView.setBorder(true);
    binding.stickerView.setShowIcons(true);
  }

  /**
   * For event type 402, the sticky flag marks a result that carries an image path in data. The old
   * cover file is deleted, the new path becomes the cover, and the config is built with from 1.
   * Loading is dismissed and the screen finishes for every 402 event, even without a path.
   */
  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    if (event.type == 402) {
      boolean fromAppLogo = event.sticky;
      String appLogoPath = (String) event.data;
      if (fromAppLogo) {
        if (!StringUtils2.isEmpty(appLogoPath)) {
          // 删除旧图
          Logger.logInfo("test_bug_delete:", appLogoPath);
          String coverUrl = wallpaperConfig.getCoverUrl();
          if (!StringUtils2.isEmpty(coverUrl)) {
            File imgFile = new File(coverUrl);
            if (FileExUtils.exists(imgFile)) {
              Logger.logInfo("test_bug_delete:", "被删除的图片:" + coverUrl);
              // The old file is deleted only when it still exists, so a cover that is already gone
              // is skipped.
              FileExUtils.deleteFile(coverUrl);
            }
          }
          wallpaperConfig.setCoverUrl(appLogoPath);
          ((DiyThemeEditPresenter) presenter).applyConfig(wallpaperConfig, stickerRecords, 1);
        }
      }
      dismissLoading();
      onRightButtonIntercepted();
    }
  }

  /**
   * Finishes the screen and returns true to report that the right button was handled here.
   */
  @Override
  protected boolean onRightButtonIntercepted() {
    Logger.logInfo("ooo", "onRightClick");
    finish();
    return true;
  }

  /**
   * Contract callback that redraws the sticker view on the presenter's request.
   */
  @Override
  public void refreshView() {
    binding.stickerView.invalidate();
    Logger.logInfo("test_draw_with_sec:", "绘制刷新");
  }

  private void openCamera() {

  }

  private void openMobileThemePicker() {

  }
}
