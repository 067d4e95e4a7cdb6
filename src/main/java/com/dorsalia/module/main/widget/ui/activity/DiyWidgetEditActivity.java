/*
 * Edits one custom desktop widget as a canvas of stickers, then saves it as a config plus a
 * captured cover image. onCreate binds the layout and calls loadWidgetConfig, which takes the
 * config from the remote config centre, a local config.json, an Intent JSON extra, a bundled
 * template or a blank object. applyInitialLayout then has the presenter build the stickers into
 * stickerView and stickerTimeline. The sticker listener, onClick, onHandleEvent and the photo and
 * crop callbacks all share selectedSticker and the one-of-four mode flags, which must be set
 * before an image is picked. Saving goes through presenter.saveConfig, onConfigSaved and
 * saveWidgetCover, which captures the canvas, copies resources and opens the preview.
 */
package com.dorsalia.module.main.widget.ui.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.ids.IdGenerator;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.StencilActivity;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.content.base.TakePhotoBaseMvpActivity;
import com.dorsalia.module.main.databinding.DiyWidgetEditActivityBinding;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.fragment.AppIconListFragment;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.media.save.ImageSaveCallback;
import com.dorsalia.module.main.media.save.ImageSaveTask;
import com.dorsalia.module.main.notification.config.GlobalConfigManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.DialogUtils;
import com.dorsalia.module.main.utils.KeyboardUtils;
import com.dorsalia.module.main.utils.NotificationAccessUtils;
import com.dorsalia.module.main.utils.ScreenReaderManager;
import com.dorsalia.module.main.view.LongClickButton;
import com.dorsalia.module.main.view.cnPinyin.PinyinHelper;
import com.dorsalia.module.main.view.colorPicker.OnColorPickListener;
import com.dorsalia.module.main.view.fitPopubWindow.DrawableStickerMenuPopup;
import com.dorsalia.module.main.view.fitPopubWindow.LineStickerMenuPopup;
import com.dorsalia.module.main.view.fitPopubWindow.ShadowStickerMenuPopup;
import com.dorsalia.module.main.view.fitPopubWindow.ShapeStickerMenuPopup;
import com.dorsalia.module.main.view.fitPopubWindow.TextStickerMenuPopup;
import com.dorsalia.module.main.view.pop.AppPickerPopup;
import com.dorsalia.module.main.view.pop.IconSelectDialog;
import com.dorsalia.module.main.view.pop.PlugSelectPopup;
import com.dorsalia.module.main.view.pop.PlugTypeSelectPopup;
import com.dorsalia.module.main.view.pop.ShapeSelectDialog;
import com.dorsalia.module.main.view.pop.WidgetModuleSimpleSelectDialog;
import com.dorsalia.module.main.widget.callback.app.AppListCallback;
import com.dorsalia.module.main.widget.contract.DiyWidgetEditContract;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.data.bean.display.WidgetDisplayStatusBean;
import com.dorsalia.module.main.widget.helper.DrawableAlignHelper;
import com.dorsalia.module.main.widget.helper.StickerListHelper;
import com.dorsalia.module.main.widget.helper.display.ScreenMetrics;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.model.edit.DiyWidgetModel;
import com.dorsalia.module.main.widget.presenter.edit.DiyWidgetPresenter;
import com.dorsalia.module.main.widget.store.state.WidgetSource;
import com.dorsalia.module.main.widget.support.monitor.MonitorEvents;
import com.dorsalia.module.main.widget.support.runtime.core.WidgetRuntime;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog;
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerEditorLauncher;
import com.dorsalia.module.main.widget.ui.view.sticker.BitmapStickerIcon;
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker2;
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.PictureSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑桌面插件的Activity
 */
public class DiyWidgetEditActivity extends TakePhotoBaseMvpActivity<DiyWidgetPresenter, DiyWidgetModel>
    implements View.OnClickListener, OnColorPickListener, DiyWidgetEditContract.View, AppListCallback {

  /**
   * Rebuilt whenever an app is bound: the saved app icon file is decoded and cut to a circle, or a
   * fixed bind-app drawable is used when no icon file exists.
   */
  private BitmapStickerIcon drawableIcon;
  /**
   * Created in loadWidgetConfig. In group mode, updateStickerIcons and the app pickers show
   * lockIcon or unlockIcon depending on whether the sticker is grouped.
   */
  private BitmapStickerIcon unlockIcon;
  private BitmapStickerIcon lockIcon;
  /**
   * Created with the name "rotateIcon". Line stickers always show it, and in group mode they show
   * it next to the lock or unlock icon.
   */
  private BitmapStickerIcon rotateIcon;
  /**
   * The widget being edited. loadWidgetConfig and a restore bundle can each replace it. Its id
   * also names the working folder that getWidgetDir returns, so changing the id moves where
   * resources are copied.
   */
  CustomWidgetConfig widgetConfig;
  /**
   * Holds the Bundle passed to onSaveInstanceState, so that onConfigSaved with save type 0 has
   * somewhere to put the restore JSON.
   */
  private Bundle savedState;
  /**
   * Opens the sticker dialogs: text, line, icon, app list and simple selection. Created in
   * onCreate before loadWidgetConfig runs.
   */
  StickerListHelper dialogHelper;
  /**
   * The most recent app picker popup. onAppListLoaded fills it if it was opened before the app
   * list finished loading.
   */
  private AppPickerPopup appIconPopup;
  /**
   * Set by onAppListLoaded and cleared by clearGuideState. It decides whether the app pickers can
   * show data at once or must wait.
   */
  private boolean isHasLoadAppList;
  /**
   * True while an app popup is open with no data yet. onAppListLoaded then fills the popup and
   * clears the flag.
   */
  private boolean isWaitToShowAppList;
  private boolean isLoadAppListFailed;
  TextStickerMenuPopup textPopup;
  ShadowStickerMenuPopup shadowPopup;
  LineStickerMenuPopup linePopup;
  private DrawableStickerMenuPopup drawablePopup;
  ShapeStickerMenuPopup stickerPopup;
  private IconSelectDialog iconDialog;
  DiyWidgetEditActivityBinding binding;
  StickerItem selectedSticker;
  private IndexedMap<StickerItem> stickerTimeline;
  private final String restoreKey = "restore_data";
  /**
   * Font file path taken from the config's font info. New text and icon stickers reuse it, so they
   * match the widget's font.
   */
  String fontPath = "";
  /**
   * From the Intent extra "isFromLocal". When true, saving updates the current folder in place and
   * skips copyWidgetFiles; it also picks which monitor event names are reported.
   */
  private boolean fromLocal;
  /**
   * Both lists are filled by onAppListLoaded, split by AppInfo.isUser. The app pickers index into
   * them by position.
   */
  private ArrayList<AppInfo> userApps = new ArrayList<>();
  private ArrayList<AppInfo> systemApps = new ArrayList<>();
  boolean isWaitToShowStickerMenu;
  boolean isWaitToShowLinePop;
  boolean isWaitToShowPop;
  boolean isWaitToShowShapeStickerMenu;
  /**
   * Starts true, but loadWidgetConfig overwrites it from "isLongWidget" with a default of false
   * whenever the Intent has extras. It chooses the canvas height and enables the tall-widget panel
   * tabs.
   */
  private boolean longWidget = true;
  /**
   * isShapeSticker, isBackImg, isCropImage and isShadowShape act as one mode. The set*Mode methods
   * turn exactly one of them on, and onSuccess and onActivityResult test them in a fixed order to
   * decide where a picked or cropped image goes.
   */
  boolean isShapeSticker;
  private boolean isBackImg;
  private boolean isCropImage;
  /**
   * Starts true and is set false at the top of onClick. While it is true, onStickerAdded does not
   * open the edit panel, so stickers created during loading appear without a dialog.
   */
  private boolean isSelectByTab = true;
  /**
   * True only while event 1558 applies a template. It keeps onStickerAdded from opening edit
   * panels and makes copyWidgetFiles skip config.json.
   */
  private boolean isApplyWidget;
  private boolean isShadowShape;
  /**
   * Set when the icon dialog's album button is used. It keeps the isCropImage branch of onSuccess
   * from starting its square crop while it is set.
   */
  boolean isWaitToShowDrawable;
  /**
   * Set in loadWidgetConfig for a blank config, then recomputed at the end of onCreate from the
   * number of stickers loaded. onBackPressed uses it to skip the confirm dialog and to delete the
   * temporary folder.
   */
  private boolean isNew;
  /**
   * When set, onSuccess copies a picked image over the album-cover image of a selected shadow
   * shape sticker with shape 2048.
   */
  boolean isTileMusic;
  /**
   * From the Intent extra "isEditNotificationWidget". It moves the background into cropImage,
   * hides the toolbar, masks touches and stores saves in GlobalConfigManager rather than opening
   * the preview.
   */
  private boolean isNotificationWidget;
  /**
   * Set after a successful save callback. For notification widgets, onBackPressed then leaves
   * without asking.
   */
  private boolean saveJson;
  /**
   * Turned on by the long-widget title, subtitle, value, label and hint tabs and off by the status
   * tab. While it is on, touches on the event view expand the divider panel at the touch height.
   */
  private boolean showTip;
  /**
   * The last positive panel type passed to setPanelVisible. The long-widget touch listener reuses
   * it, so a touch expands the tab chosen last.
   */
  private int panelType = 1;

  /** 跳转到预览页面 */
  private void startPreviewAndFinish(long id) {
    // Finishing right after the start keeps this editor off the back stack, so Back from the
    // preview does not return to a canvas that was already saved.
    DiyWidgetPreviewActivityV3.Companion.start(this, id, null);
    finish();
  }

  /**
   * 移动单个插件
   */
  private void nudgeSticker(View view) {
    // Moves by 1 unit per tap in the sticker's matrix space. The long-press repeat listeners call
    // moveStickerByView with 2 instead.
    moveStickerByView(view, 1);
  }

  /**
   * 移动单个插件
   */
  private void moveStickerByView(View view,float dp) {
    // Each button maps to a fixed translation: decreaseButton adds +d to y, increaseButton adds -d
    // to x, rotateLeftButton adds +d to x and rotateRightButton adds -d to y. With d = 2, one
    // repeat tick on increaseButton moves the sticker 2 units left. The matrix is written back
    // through setMatrix so the sticker picks up the change. Nothing happens while no sticker is
    // selected.
    if (view == binding.decreaseButton) {
      if (selectedSticker != null) {
        Matrix matrix = selectedSticker.getMatrix();
        matrix.postTranslate(0, dp);
        selectedSticker.setMatrix(matrix);
      }
    } else if (view == binding.increaseButton) {
      if (selectedSticker != null) {
        Matrix matrix = selectedSticker.getMatrix();
        matrix.postTranslate(-dp, 0);
        selectedSticker.setMatrix(matrix);
      }
    } else if (view == binding.rotateLeftButton) {
      if (selectedSticker != null) {
        Matrix matrix = selectedSticker.getMatrix();
        matrix.postTranslate(dp, 0);
        selectedSticker.setMatrix(matrix);
      }
    } else if (view == binding.rotateRightButton) {
      if (selectedSticker != null) {
        Matrix matrix = selectedSticker.getMatrix();
        matrix.postTranslate(0, -dp);
        selectedSticker.setMatrix(matrix);
      }
    }
  }

  /**
   * Puts a UCrop result into the selected sticker. A DrawableSticker gets the decoded bitmap as
   * its drawable, kept inside its current mapped bounds. A ShadowShapeSticker gets a copy of the
   * file in the widget folder, and its source path becomes the crop's input path, not the cropped
   * output. Nothing happens if no sticker is selected.
   */
  private void applyCroppedImage(Intent data, String sourcePath) {
    File sourceFile = new File(sourcePath);
    Bitmap imgBitmap = BitmapUtils.decodeFile(sourceFile);
    Drawable drawable = new BitmapDrawable(getResources(), imgBitmap);

    if (selectedSticker != null) {
      if (selectedSticker instanceof DrawableSticker) {
        ((DrawableSticker) selectedSticker).updateDrawable(drawable, selectedSticker.getMappedBound());
        ((DrawableSticker) selectedSticker).setSourcePath(sourcePath);
        binding.stickerView.invalidate();
      } else if (selectedSticker instanceof ShadowShapeSticker) {
        try {
          //存储一份到可以统一管理的Widget目录中
          File destFile = new File(getWidgetDir(), FileExUtils.normalizeName(sourceFile.getName()));

          // The copy comes first. If it throws, the old image is neither deleted nor replaced, and
          // the sticker keeps pointing at it.
          FileUtils.copyFile(sourceFile, destFile);
          //要删除原来的ShadowShapeImageFile
          File shadowShapeImageFileDir = new File(((ShadowShapeSticker) selectedSticker).getImagePath());
          // The previous image file of the sticker is removed here, so the widget folder keeps
          // only the newest cropped copy.
          if (shadowShapeImageFileDir.exists()) {
            shadowShapeImageFileDir.delete();
          }
          Logger.logInfo("crop_debug","path:"+sourcePath+"  destFile:"+destFile.getAbsolutePath());
          ((ShadowShapeSticker) selectedSticker).setImagePath(destFile.getAbsolutePath());
          ((ShadowShapeSticker) selectedSticker).setSourcePath(UCrop.getInput(data).getPath());
          binding.stickerView.invalidate();
        } catch (IOException e) {
          e.printStackTrace();
          Logger.logInfo("crop_debug","sss"+e.getLocalizedMessage());
        }

      }
    }
  }

  /**
   * Brings resources of a featured widget from its cache folder (keyed by config id) into the
   * working folder, then normalises image file names. In normal save mode the folder is copied
   * only if the target has no config.json yet, and the copied config.json is then deleted so the
   * saved config supplies it. In apply mode, any file whose name contains "config.json" is
   * filtered out. Throws on copy failure; callers show the message.
   */
  private void copyWidgetFiles(CustomWidgetConfig tempWidgetConfig) throws Exception {
    //精选插件的资源复制一份到本地
    File originDir =
        new File(AppDirectories.getCacheDir(), "widget/featuredDIYWidget/" + tempWidgetConfig.getId());
    File targetDir = getWidgetDir();
    File newConfigFile = new File(targetDir, "config.json");
    if (!isApplyWidget) {
      if (!newConfigFile.exists() && originDir.exists()) {
        FileUtils.copyDirectory(originDir, getWidgetDir());
        newConfigFile.delete();
      }
    } else {
      if (originDir.exists()) {
        FileUtils.copyDirectory(originDir, getWidgetDir(), new FileFilter() {
          @Override
          public boolean accept(File pathname) {
            return !pathname.getName().contains("config.json");
          }
        });
      }
    }
    //图片重命名
    File[] files = targetDir.listFiles(file -> {
      String name = file.getName().toLowerCase();
      return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    });
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      String newName = FileExUtils.normalizeName(file.getName());
      file.renameTo(new File(file.getParent(), newName));
    }
  }

  /**
   * Marks the app list as not loaded and resets the presenter's guide. onCreate calls this after
   * the initial layout, so the guide overlays are already placed.
   */
  private void clearGuideState() {
    isHasLoadAppList = false;
    presenter.resetGuide();
  }

  /**
   * 从Intent和保存的状态中读取插件配置并初始化贴纸画布
   */
  private void loadWidgetConfig(Bundle bundle) {
    // The bundled countdown template is read every time, but it is used only for a brand-new
    // widget while the first-run guide flag is still true.
    String widgetJsonStr = FileExUtils.readAssetText(this, "default_widget_countdown.json");
    // Prefix added to a preview path that is not an existing local file, so a relative server path
    // becomes a full image address.
    String mUrl = "http://img.example/";
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle1 = intent.getExtras();
      if (bundle1 != null) {
        // Source precedence: a non-zero widgetId reads the display status bean from the main
        // config centre; otherwise a non-zero localWidgetId reads config.json from that widget's
        // folder; otherwise the raw "widgetJson" extra is used. An empty result leads to a new
        // config below.
        int id = bundle1.getInt("widgetId", 0);
        long localWidgetId = bundle1.getLong("localWidgetId", 0);
        String widgetJson = "";
        if (id != 0) {
          String widgetConfigString = ConfigCenter.getMainConfig().getString(String.valueOf(id), "");
          Logger.logDebug("test_config_str", "config->" + widgetConfigString);
          WidgetDisplayStatusBean widgetDisplayStatusBean =
              JsonUtils.readString(widgetConfigString, WidgetDisplayStatusBean.class);
          // If the stored status bean cannot be parsed, the main tab screen is started and this
          // activity is finished. The rest of this method still runs with an empty JSON string.
          if (widgetDisplayStatusBean != null) {
            widgetJson = widgetDisplayStatusBean.getConfigJson();
          } else {
            startActivity(new Intent(this, TabMainActivity.class));
            finish();
          }
        } else if (localWidgetId != 0) {
          //显示本地内容
          File configFile = new File(getWidgetDirById(String.valueOf(localWidgetId)), "config.json");
          try {
            String config = FileUtils.readFileToString(configFile, Charset.defaultCharset());

            if (!StringUtils2.isEmpty(config)) {
              widgetJson = config;
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        } else {
          widgetJson = bundle1.getString("widgetJson", "");
        }

        fromLocal = bundle1.getBoolean("isFromLocal", false);
        longWidget = bundle1.getBoolean("isLongWidget", false);
        isNotificationWidget = bundle1.getBoolean("isEditNotificationWidget", false);

        Logger.logInfo(DiyWidgetEditActivity.class.getName(), "isFromLocal:" + fromLocal);
        // An empty JSON string means a new widget, with an id taken from the current time in
        // milliseconds. While the guide flag is on, the whole object is replaced by the parsed
        // template, so the template's own id is used, and it is marked as not featured.
        if (!StringUtils2.isEmpty(widgetJson)) {
          // 读取配置
          widgetConfig = JsonUtils.readString(widgetJson, CustomWidgetConfig.class);
        } else {
          // 新建
          isNew = true;
          widgetConfig = new CustomWidgetConfig();
          widgetConfig.setId(System.currentTimeMillis());
          if (ConfigCenter.getMainConfig().getBoolean("first_in_and_show_guider", true)) {
            presenter.showGuide(findViewById(R.id.rl_root_body));
            widgetConfig = JsonUtils.readString(widgetJsonStr, CustomWidgetConfig.class);
            widgetConfig.setFromFeatured(false);
          }
        }

        // 展示背景
        String previewPath = widgetConfig.getPreviewPath();
        if (!previewPath.isEmpty()) {
          File previewFile = new File(previewPath);
          if (!isNotificationWidget) {
            if (previewFile.isFile() && previewFile.exists()) {
              GlideImageLoader.load(this, widgetConfig.getPreviewPath(), binding.iconOne);
            } else {
              GlideImageLoader.load(this, mUrl + widgetConfig.getPreviewPath(), binding.iconOne);
            }
          } else {
            binding.cropImage.setVisibility(View.VISIBLE);
            if (previewFile.isFile() && previewFile.exists()) {
              GlideImageLoader.load(this, widgetConfig.getPreviewPath(), binding.cropImage);
            } else {
              GlideImageLoader.load(this, mUrl + widgetConfig.getPreviewPath(), binding.cropImage);
            }
          }
        } else {
          if (!isNotificationWidget) {
            binding.iconOne.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
          } else {
            binding.cropImage.setVisibility(View.VISIBLE);
            binding.cropImage.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
          }
        }

        // Panel type 0 gives notification widgets the rounded divider backgrounds at once, and
        // does not change the remembered panelType.
        if (isNotificationWidget) {
          setPanelVisible(true, 0, 0);
        }
      }
    }

    // A restore bundle always wins over what the Intent produced. If the bundle has no restore
    // JSON, a plain new config with no id set replaces the one built above.
    if (bundle != null) {
      String restoreJson = bundle.getString(restoreKey);
      if (!StringUtils2.isEmpty(restoreJson)) {
        // 读取配置
        widgetConfig = JsonUtils.readString(restoreJson, CustomWidgetConfig.class);
      } else {
        // 新建
        widgetConfig = new CustomWidgetConfig();
      }
    }

    // Refreshed on every open, before the canvas is laid out.
    FeedbackManager.getInstance().refresh();

    // Runs after longWidget has been read from the extras, because the canvas height depends on
    // it.
    updateCanvasLayout();

    unlockIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_group_unlock_icon), 1);
    lockIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_group_lock_icon), 1);
    rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_rotate_18dp), 2);
    rotateIcon.setIconName("rotateIcon");
    // The default handle set is the unlock and rotate icons. updateStickerIcons replaces it per
    // sticker once one is added or selected.
    binding.stickerView.setIcons(Arrays.asList(unlockIcon, rotateIcon));

    // The timeline is created empty here. applyInitialLayout fills it through the presenter, so it
    // must run after this method.
    stickerTimeline = new IndexedMap<StickerItem>();
    binding.stickerView.setLocked(false);
    binding.stickerView.setConstrained(true);

    // These callbacks keep selectedSticker, stickerTimeline, the tool buttons and the per-type
    // popups in step with what happens on the canvas.
    binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
      @Override
      public void onStickerCopy(@NonNull StickerItem sticker) {
        Logger.logInfo("test_ka","onCopySticker");
        if (sticker instanceof DrawableSticker) {
          StickerItem newSticker = ((DrawableSticker) sticker).copyDrawable();
          binding.stickerView.addSticker(newSticker, 32, true);
          newSticker.setStickerCallback(DiyWidgetEditActivity.this);
        } else if (sticker instanceof TextSticker) {
          StickerItem newSticker = ((TextSticker) sticker).copy();
          binding.stickerView.addSticker(newSticker, 1, true);
          newSticker.setStickerCallback(DiyWidgetEditActivity.this);
        } else if (sticker instanceof LineSticker) {
          StickerItem newSticker = new LineSticker(IdGenerator.nextId());
          binding.stickerView.addSticker(newSticker, 1, true);
          newSticker.setStickerCallback(DiyWidgetEditActivity.this);
        } else if (sticker instanceof DrawableSticker2) {
          StickerItem newSticker = new DrawableSticker2(IdGenerator.nextId());
          binding.stickerView.addSticker(newSticker, 1, true);
          newSticker.setStickerCallback(DiyWidgetEditActivity.this);
        }
      }

      @Override
      public void onStickerGrouped(@NonNull StickerItem sticker) {
        // Success is reported only if the view is still in group mode when the sticker says it is
        // grouped. Either way the handle icons are refreshed to show lock or unlock.
        if (binding.stickerView.isGroupMode && sticker.isGrouped()) {
          showHint("打组成功");
        } else if (!binding.stickerView.isGroupMode && sticker.isGrouped()) {
          showHint("打组失败，请重新打组");
        }
        updateStickerIcons(sticker);
      }

      @Override
      public void onStickerAdded(@NonNull StickerItem sticker) {
        // Every added sticker becomes the selection and is registered in the timeline under its
        // add time, which is the key used later for delete, bring-to-front and send-to-back.
        selectedSticker = sticker;
        stickerTimeline.put(sticker.getAddTime(), sticker);
        sticker.setStickerCallback(DiyWidgetEditActivity.this);
        // The edit panel opens only for stickers added after a toolbar tap, and never while a
        // template is being applied.
        if (!isSelectByTab && !isApplyWidget) {
          showEditPanel(sticker);
        }
        updateStickerIcons(sticker);
      }

      @Override
      public void onStickerSelected(@NonNull StickerItem sticker) {
        // Selecting a sticker shows the layer panel and the selection tools, and opens the popup
        // for its type. The popup is anchored over the sticker's bounds by the show*Popup helpers.
        selectedSticker = sticker;
        binding.panelTen.setVisibility(View.VISIBLE);
        sticker.setStickerCallback(DiyWidgetEditActivity.this);
        if (sticker instanceof TextSticker) {
          showTextEditPopup((TextSticker) sticker);
        } else if (sticker instanceof LineSticker) {
          showLinePopup(sticker, true);
        } else if (sticker instanceof DrawableSticker2) {
          showLinePopup(sticker, false);
        } else if (sticker instanceof DrawableSticker) {
          showTextPopup(sticker);
        } else if (sticker instanceof PictureSticker) {
          showStickerPopup((PictureSticker) sticker);
        } else if (sticker instanceof ShadowShapeSticker) {
          showShadowPopup((ShadowShapeSticker) sticker);
        }

        setToolsVisible(true);
      }

      @Override
      public void onStickerMoved(@NonNull StickerItem sticker, float canvasToBitmapX, float canvasToBitmapY) {

      }

      @Override
      public void onTouchFinished() {

      }

      @Override
      public void onBindAppClicked(@NonNull StickerItem sticker) {
        showAppPopup();
      }

      @Override
      public void onStickerDeleted(@NonNull StickerItem sticker) {
        // The timeline entry is removed by add time, so the timeline and the canvas hold the same
        // stickers.
        stickerTimeline.delete(sticker.getAddTime());
        selectedSticker = null;

        binding.panelTen.setVisibility(View.GONE);
      }

      @Override
      public void onStickerTouchedDown(@NonNull StickerItem sticker) {
        selectedSticker = sticker;
      }

      @Override
      public void onBlankClicked() {
        // Tapping empty canvas clears the selection and redraws so the selection frame disappears.
        // The save button returns in place of the selection tools.
        if (selectedSticker != null) {
          selectedSticker.setSelected(false);
        }
        selectedSticker = null;

        binding.stickerView.invalidate();
        binding.panelTen.setVisibility(View.GONE);
        setToolsVisible(false);
      }

      @Override
      public void onStickerReleased(@NonNull StickerItem sticker) {

      }

      @Override
      public void onStickerUpdated(@NonNull StickerItem sticker) {
        updateStickerIcons(sticker);
      }

      @Override
      public void onStickerClicked(@NonNull StickerItem sticker) {
        selectedSticker = sticker;
        updateStickerIcons(sticker);
        sticker.setStickerCallback(DiyWidgetEditActivity.this);
      }

      @Override
      public void onStickerChanged(@NonNull StickerItem sticker) {
      }
    });

    // Reports the editor entry event, with a separate event name when the widget was opened from
    // local storage.
    MonitorData.Builder mdb = new MonitorData.Builder();
    mdb.setEventName(fromLocal ? MonitorEvents.editEnterFromLocal() : MonitorEvents.editEnter());
    MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), mdb.build());

    // Taps go to onClick, which forwards these four buttons to nudgeSticker for a 1-unit step.
    binding.decreaseButton.setOnClickListener(this::onClick);
    binding.rotateRightButton.setOnClickListener(this::onClick);
    binding.increaseButton.setOnClickListener(this::onClick);
    binding.rotateLeftButton.setOnClickListener(this::onClick);

    // Holding a direction button repeats moveStickerByView with a 2-unit step on each repeat tick.
    binding.rotateLeftButton.setLongClickRepeatListener(new LongClickButton.OnRepeatListener() {
     @Override
     public void onRepeat() {
       moveStickerByView(binding.rotateLeftButton,2);
     }
   });

    binding.increaseButton.setLongClickRepeatListener(new LongClickButton.OnRepeatListener() {
     @Override
     public void onRepeat() {
       moveStickerByView(binding.increaseButton,2);
     }
   });
    binding.rotateRightButton.setLongClickRepeatListener(new LongClickButton.OnRepeatListener() {
     @Override
     public void onRepeat() {
       moveStickerByView(binding.rotateRightButton,2);
     }
   });

    binding.decreaseButton.setLongClickRepeatListener(new LongClickButton.OnRepeatListener() {
     @Override
     public void onRepeat() {
       moveStickerByView(binding.decreaseButton,2);
     }
   });
  }

  /**
   * 初始化触摸事件的监听器
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initTouchListeners() {
    //针对长插件
    if (!isNotificationWidget && longWidget) {
      binding.eventConvertView.setOnTouchListener((v, event) -> {
        if (showTip) {
          setPanelVisible(true, panelType, (int) event.getY());
          return true;
        } else {
          return false;
        }
      });
    } else if (isNotificationWidget) {
      //针对通知插件：遮罩区域内的触摸被拦截
      binding.eventConvertView.setOnTouchListener((v, event) -> {
        // Notification widgets consume touches inside the top and bottom masked bands. With a mask
        // height of 200 and a long-widget height of 1000, touches with y below 110 or above 890
        // are eaten, and touches in between reach the stickers.
        int panelHeightHalf = ScreenMetrics.getMaskHeight();
        int panelHeight = ScreenMetrics.getLongWidgetHeight();
        float y = event.getY();
        if (y < (panelHeightHalf / 2f) + 10) {
          return true;
        } else if (event.getY() > panelHeight - (panelHeightHalf / 2f) - 10) {
          return true;
        } else {
          return false;
        }
      });

      // Making the dividers clickable lets them absorb taps instead of passing them to views
      // underneath.
      binding.dividerBottom.setClickable(true);
      binding.dividerTop.setClickable(true);
    }
  }

  /**
   * 更新布局
   */
  private void updateCanvasLayout() {
    // The canvas takes the widget width from ScreenMetrics, and either the long or the normal
    // widget height. The event view gets the same width, plus a 95 dp top margin on long screens,
    // and forwards its events to the sticker view.
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) binding.stickerView.getLayoutParams();
    params.width = ScreenMetrics.getWidgetWidth();
    params.height = longWidget ? ScreenMetrics.getLongWidgetHeight() : ScreenMetrics.getWidgetHeight();
    binding.stickerView.setLayoutParams(params);
    binding.stickerView.setShowGrid(true);

    ViewGroup.MarginLayoutParams params2 =
        (ViewGroup.MarginLayoutParams) binding.eventConvertView.getLayoutParams();
    params2.width = ScreenMetrics.getWidgetWidth();
    if (CommonUtils.isLongScreen(this)) {
      params2.topMargin = DensityUtils.dpToPx(95);
    }
    binding.eventConvertView.setLayoutParams(params2);
    binding.eventConvertView.setEventConvertView(binding.stickerView);
  }

  /**
   * 初始布局
   */
  private void applyInitialLayout() {
    // Builds the stickers from widgetConfig through the presenter; template apply passes true
    // instead of false. For a new widget while the guide flag is on, it assumes the first two
    // timeline entries in key order are TextStickers, as in the bundled template. It then places
    // the sizeText and colorText guide labels over them.
    if (widgetConfig != null) {
      //        初始化贴纸基础信息
      ThemeFontBean fontInfo = widgetConfig.getFontInfo();
      if (fontInfo != null) {
        fontPath = fontInfo.getFontPath();
      }

      //          使用插件配置-生成贴纸
      ((DiyWidgetPresenter) presenter).loadStickers(binding.stickerView, widgetConfig, stickerTimeline, false);

      if (ConfigCenter.getMainConfig().getBoolean("first_in_and_show_guider", true) && isNew) {
        // getStickerPoints fills eight floats. The code reads [0],[1] as the top-left corner, [2]
        // as the right x and [5] as the bottom y. For corners at (10,20) and (110,60), the label
        // gets left 10, top 20, width 100 and height 40.
        float[] fArr = new float[8];
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);

        TextSticker timeSticker = (TextSticker) stickerTimeline.get(stickerTimeline.keyAt(0));
        TextSticker tv1 = (TextSticker) stickerTimeline.get(stickerTimeline.keyAt(1));

        binding.stickerView.getStickerPoints(timeSticker, fArr);
        binding.sizeText.setText(timeSticker.getText());
        binding.sizeText.setTextColor(Color.parseColor(timeSticker.getTextColor()));
        ViewGroup.MarginLayoutParams sizeParam =
            (ViewGroup.MarginLayoutParams) binding.sizeText.getLayoutParams();
        ViewGroup.MarginLayoutParams colorParam =
            (ViewGroup.MarginLayoutParams) binding.colorText.getLayoutParams();
        sizeParam.leftMargin = (int) fArr[0];
        sizeParam.topMargin = (int) fArr[1];
        sizeParam.rightMargin = (int) fArr[2];
        sizeParam.width = (int) (fArr[2] - fArr[0]);
        sizeParam.height = (int) (fArr[5] - fArr[1]);
        binding.sizeText.setLayoutParams(sizeParam);

        binding.stickerView.getStickerPoints(tv1, fArr);
        colorParam.leftMargin = (int) fArr[0];
        colorParam.topMargin = (int) fArr[1];
        colorParam.rightMargin = (int) fArr[2];
        colorParam.width = (int) (fArr[2] - fArr[0]);
        colorParam.height = (int) (fArr[5] - fArr[1]);
        binding.colorText.setLayoutParams(colorParam);
        binding.colorText.setText(tv1.getText());
        binding.colorText.setTextColor(Color.parseColor(tv1.getTextColor()));
      }
    }
  }

  /**
   * 隐藏tool栏
   */
  private void hideToolbarIfNotification() {
    // Notification widgets never show the toolbar. setToolbarVisible can only hide it.
    if (isNotificationWidget) {
      setToolbarVisible(false);
    }
  }

  /**
   * 替换抽象动态插件
   */
  private void replaceDrawableItem(int position, String drawableSource) {
    // Replaces one slot of the selected DrawableSticker's path list, then picks what to draw. If
    // the new source is not SvgConfig JSON and names an existing file, that file is drawn at once.
    // Otherwise the path that resolveDrawable chooses from the click action and the updated list
    // is drawn. An empty or null list leaves everything unchanged. The position must be a valid
    // index.
    List<String> drawableConfig = ((DrawableSticker) selectedSticker).getDrawablePaths();
    if (drawableConfig != null
        && drawableConfig.size() > 0) {
      drawableConfig.set(position, drawableSource);

      String drawablePath =
          (String) DrawablePlugBean.resolveDrawable(selectedSticker.getClickAction(), drawableConfig).first;

      if (JsonUtils.readString(drawableSource, SvgConfig.class) == null
          && FileExUtils.exists(new File(drawableSource))) {
        Drawable drawable =
            ((DrawableSticker) selectedSticker).loadDrawable(drawableSource,
                this);
        ((DrawableSticker) selectedSticker).updateDrawable(drawable, selectedSticker.getMappedBound());
      } else {
        ((DrawableSticker) selectedSticker).updateDrawable(((DrawableSticker) selectedSticker).loadDrawable(drawablePath
                , this),
            selectedSticker.getMappedBound());
      }
      ((DrawableSticker) selectedSticker).setDrawablePaths(drawableConfig);
      binding.stickerView.invalidate();
    }
  }

  /**
   * 替换抽象插件
   */
  private void replaceDrawable(String drawableSource) {
    // Swaps the whole drawable and records the new source path. Callers must make sure
    // selectedSticker is a DrawableSticker; onHandleEvent checks this before calling.
    Drawable drawable =
        ((DrawableSticker) selectedSticker).loadDrawable(drawableSource, this);
    ((DrawableSticker) selectedSticker).updateDrawable(drawable, selectedSticker.getMappedBound());

    // 记录资源路径
    ((DrawableSticker) selectedSticker).setSourcePath(drawableSource);

    binding.stickerView.invalidate();
  }

  /**
   * 刷新抽象插件的图标
   */
  private void refreshDrawableIcon() {
    // Redraws the selected DrawableSticker from the path resolveDrawable picks for its click
    // action, for example after event 1544 installs a new path list. An empty or null list does
    // nothing.
    List<String> drawableConfig = ((DrawableSticker) selectedSticker).getDrawablePaths();
    if (drawableConfig != null && drawableConfig.size() > 0) {
      String drawablePath =
          (String) DrawablePlugBean.resolveDrawable(selectedSticker.getClickAction(), drawableConfig).first;
      ((DrawableSticker) selectedSticker).updateDrawable(((DrawableSticker) selectedSticker).loadDrawable(drawablePath
          , this), selectedSticker.getMappedBound());
      binding.stickerView.invalidate();
    }
  }

  /**
   * 保存插件即保存封面
   */
  private void saveWidgetCover(CustomWidgetConfig tempWidgetConfig) {
    // Captures the canvas as the cover and saves it off the main thread. The background and grid
    // are removed first so the image holds only stickers; onResume puts the background back. Files
    // go into Home/Widget/<id> under a time-stamped "_cover" name. The callback then persists the
    // config and, except for notification widgets, opens the preview.
    showLoading();

    // 截图前隐藏背景和网格
    binding.stickerView.setBackground(null);
    binding.stickerView.requestLayout();
    binding.stickerView.setShowGrid(false);
    Bitmap bitmap = BitmapUtils.captureView(binding.stickerView);

    String mIdName = "Widget" + File.separator + tempWidgetConfig.getId();
    File rootDir = AppDirectories.getHomeDir();
    File saveDir = new File(rootDir, mIdName);
    saveDir.mkdirs();
    final String name = "_cover" + System.currentTimeMillis();

    ImageSaveTask snt = new ImageSaveTask();
    snt.setBitmap(bitmap);
    snt.setDirPath(saveDir.getAbsolutePath());
    snt.setFileName(name);
    snt.setOwner(getSaveOwner());
    snt.setType(0);
    snt.setOverwrite(true);
    snt.setNotifyMedia(false);
    snt.setQuiet(true);
    snt.setCallback(new ImageSaveCallback() {
      @Override
      public void onSaved(boolean success, String imgPath, Uri uri) {
        Logger.logInfo("test_save_bitmap", "获得图片结果:" + imgPath);
        // The previous cover file is deleted before the new path is stored, so each widget folder
        // keeps one cover.
        String coverUrl = tempWidgetConfig.getCoverUrl();
        if (!coverUrl.isEmpty()) {
          File file = new File(coverUrl);
          if (FileExUtils.exists(file)) {
            FileExUtils.deleteFile(coverUrl);
          }
        }
        // The stored cover path has ".png" removed wherever it appears. For example,
        // "/w/1/_cover17.png" becomes "/w/1/_cover17".
        tempWidgetConfig.setCoverUrl(imgPath.replace(".png", ""));
        // 重新编辑保存是false
        if (tempWidgetConfig.isFromFeatured()) tempWidgetConfig.setFromFeatured(false);

        // Local widgets are rewritten in their current folder. Others first get their featured
        // resources copied in, and are then saved as new local widgets. A failure there shows a
        // toast and returns, so the editor stays open.
        if (fromLocal) {
          // 目标目录为当前文件夹
          File tempDir = getWidgetDir();

          DIYWidgetDownloadHelper.Companion.updateLocalWidget(tempDir, tempWidgetConfig);
        } else {
          try {
            // 复制插件必要资源
            copyWidgetFiles(tempWidgetConfig);

            DIYWidgetDownloadHelper.Companion.saveWidget(getWidgetDir(), tempWidgetConfig,
                true, true);
          } catch (Exception e) {
            hideLoading();
            showToast("保存失败：" + e.getMessage());
            e.printStackTrace();
            return;
          }
        }

        hideLoading();
        saveJson = true;
        // Event 866 is posted one second later, on the main thread, after the save.
        BaseApplication.postToMainThreadDelayed(() -> {
          EventManager.post(Event.obtain(866));
        }, 1000);

        // Ordinary widgets leave for the preview. Notification widgets stay in the editor with
        // their JSON stored in GlobalConfigManager, and the cover doubles as the screenshot path.
        if (!isNotificationWidget) {
          startPreviewAndFinish(tempWidgetConfig.getId());
        } else {
          // 通知插件特殊处理
          tempWidgetConfig.setScreenshotImgPath(tempWidgetConfig.getCoverUrl());
          GlobalConfigManager.getInstance().saveNotificationWidget(JsonUtils.toJson(tempWidgetConfig));
        }
      }

      @Override
      public void onFailed() {
        hideLoading();
        ToastUtils.show("保存封面失败...");
        startPreviewAndFinish(tempWidgetConfig.getId());
      }
    });

    BaseApplication.executeAsync(snt.build(this));
  }

  /**
   * Deselects first so no selection frame is captured in the cover, and records the canvas pixel
   * size the sticker coordinates refer to. Notification widgets are saved locally and their cover
   * is captured at once. Others go through saveConfig with type 1, whose onConfigSaved callback
   * captures the cover.
   */
  private void saveWidget() {
    binding.stickerView.unselectAll();
    widgetConfig.setOtherAppendField(new OtherAppendField(true));
    widgetConfig.setBaseOnWidthPx(binding.stickerView.getWidth());
    widgetConfig.setBaseOnHeightPx(binding.stickerView.getHeight());

    binding.stickerView.invalidate();
    if (isNotificationWidget) {
      // 仅本地保存
      ((DiyWidgetPresenter) presenter).saveLocally(this,
          widgetConfig, stickerTimeline);
      saveWidgetCover(widgetConfig);
    } else {
      setToolbarVisible(false);
      setPanelVisible(false, 0, 0);
      ((DiyWidgetPresenter) presenter).saveConfig(widgetConfig, stickerTimeline, 1);
    }
  }

  /**
   * Opens the app list and acts on the choice by type: "icon" adds an IconSticker, "drawable" adds
   * a DrawableSticker bound to the app, and "bindApp" only binds the selected sticker. The app
   * icon is written as a PNG under Home/Icon, named by the app's label, so apps with the same
   * label share one file. The icon dialog is dismissed after any pick.
   */
  private void showAppPicker(String type) {
    dialogHelper.showAppList(userApps, systemApps, new AppIconListFragment.OnAppClickListener() {
      @Override
      public void onAppClick(int appIndex, boolean isUserApp) {
        // The index refers to whichever list the fragment showed: the user list when isUserApp is
        // true, otherwise the system list.
        AppInfo appInfo = null;
        if (isUserApp) {
          appInfo = userApps.get(appIndex);
        } else {
          appInfo = systemApps.get(appIndex);
        }

        if (appInfo != null) {

          String name = appInfo.getName();
          String widgetCacheDir = AppDirectories.getHomeDir() + File.separator + "Icon";
          //图片保存的位置
          File iconFile = new File(widgetCacheDir, name);
          if (FileExUtils.ensureDir(widgetCacheDir)) {
            Drawable drawable = appInfo.getIcon();
            CommonUtils.saveDrawableAsImage(drawable, iconFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
            Bitmap iconBitmap = BitmapUtils.decodeFile(iconFile);
            Bitmap temp = BitmapUtils.toCircleBitmap(iconBitmap);
            Drawable iconDraw = new BitmapDrawable(getResources(), temp);

            if (type.equals("icon")) {
              IconSticker iconSticker = new IconSticker(drawable, name, System.currentTimeMillis());
              iconSticker.setFontPath(fontPath);
              iconSticker.setDescription(name);
              iconSticker.setClickTarget(appInfo.getPackageName());
              iconSticker.setIconPath(iconFile.getAbsolutePath());
              iconSticker.setAppIconPath(iconFile.getAbsolutePath());
              binding.stickerView.addSticker(iconSticker, 1, false);
              iconSticker.setStickerCallback(DiyWidgetEditActivity.this);
            } else if (type.equals("drawable")) {
              DrawableSticker drawableSticker = new DrawableSticker(drawable, System.currentTimeMillis());
              drawableSticker.setClickAction(1);
              drawableSticker.setClickTarget(appInfo.getPackageName());
              drawableSticker.setSourcePath(iconFile.getAbsolutePath());
              drawableSticker.setAppIconPath(iconFile.getAbsolutePath());
              drawableIcon = new BitmapStickerIcon(iconDraw, 0);
              if (selectedSticker != null) {
                binding.stickerView.setIcons(Collections.singletonList(selectedSticker.isGrouped() ? lockIcon : unlockIcon));
              }
              binding.stickerView.addSticker(drawableSticker, 1, false);
              drawableSticker.setStickerCallback(DiyWidgetEditActivity.this);
            } else if (type.equals("bindApp")) {
              if (selectedSticker != null) {
                selectedSticker.setClickAction(1);
                selectedSticker.setClickTarget(appInfo.getPackageName());
              }
            }
          }
        }
        if (iconDialog != null && iconDialog.isShowing()) {
          iconDialog.dismiss();
        }
      }
    });

    // 兼容华为用户
    if (isHasLoadAppList && userApps.size() < 10 && RomUtils.isHuawei()) {
      DialogUtils.showImageTips(this, R.drawable.custom_plug_user_app_list_is_null_tips, new DialogUtils.OnConfirmListener() {
        @Override
        public void onConfirm() {
          CommonUtils.openUrl(DiyWidgetEditActivity.this,
              "http://redirect.example/diy_huawei_open_permission_guide");
        }
      });
    }
  }

  /**
   * Binds an app to the selected sticker: it sets the click target and action, the icon path and a
   * description, then updates the handle icons for the sticker's type. An IconSticker also takes
   * the app's drawable and label. Nothing happens if no sticker is selected when an app is chosen.
   */
  private void showAppPopup() {
    AppPickerPopup popup = appIconPopup = new AppPickerPopup(this, new AppPickerPopup.OnAppSelectListener() {
      @Override
      public void onAppSelected(AppInfo appInfo) {
        if (appInfo != null && selectedSticker != null) {
          String name = appInfo.getName();
          String widgetCacheDir = AppDirectories.getHomeDir() + File.separator + "Icon";
          //图片保存的位置
          File iconFile = new File(widgetCacheDir, name);
          if (FileExUtils.ensureDir(widgetCacheDir)) {
            Drawable drawable = appInfo.getIcon();
            CommonUtils.saveDrawableAsImage(drawable, iconFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);

            selectedSticker.setClickTarget(appInfo.getPackageName());
            selectedSticker.setAppIconPath(iconFile.getAbsolutePath());
            selectedSticker.setDescription(appInfo.getName());
            selectedSticker.setClickAction(1);
            Bitmap iconBitmap = BitmapUtils.decodeFile(iconFile);
            Bitmap temp = BitmapUtils.toCircleBitmap(iconBitmap);
            Drawable iconDraw = new BitmapDrawable(getResources(), temp);
            drawableIcon = new BitmapStickerIcon(iconDraw, 0);

            if (selectedSticker instanceof TextSticker) {
              binding.stickerView.setIcons(Arrays.asList(drawableIcon
                  , selectedSticker.isGrouped() ? lockIcon : unlockIcon));
            } else if (selectedSticker instanceof DrawableSticker) {
              binding.stickerView.setIcons(Collections.singletonList(selectedSticker.isGrouped() ? lockIcon
                  : unlockIcon));
            } else if (selectedSticker instanceof IconSticker) {
              // 单贴纸
              selectedSticker.setDrawable(drawable);
              ((IconSticker) selectedSticker).setIconPath(iconFile.getAbsolutePath());
              ((IconSticker) selectedSticker).setLabel(name);
              binding.stickerView.setIcons(new ArrayList<>());
            }
            binding.stickerView.invalidate();
          }
        }
      }
    });

    // With the list loaded, the same low-app-count check shows the tip instead of the popup.
    // Otherwise the popup is shown and filled with user apps sorted by pinyin. Before loading, an
    // empty popup is shown and onAppListLoaded fills it later.
    if (isHasLoadAppList) {
      if (userApps.size() < 10 && RomUtils.isHuawei()) {
        DialogUtils.showImageTips(this, R.drawable.custom_plug_user_app_list_is_null_tips, new DialogUtils.OnConfirmListener() {
          @Override
          public void onConfirm() {
            CommonUtils.openUrl(DiyWidgetEditActivity.this,
                "http://redirect.example/diy_huawei_open_permission_guide");
          }
        });
      } else {
        DialogUtils.showPopup(appIconPopup, this);
      appIconPopup.setData(PinyinHelper.sortByPinyin(userApps));
      }
    } else {
      // 应用列表加载完成后再填充数据
      DialogUtils.showPopup(popup, this);
      isWaitToShowAppList = true;
    }
  }

  /**
   * Text whose content has dynamic parts opens the content editor, and plain text opens the style
   * editor. The other types open their own dialogs, and unknown types do nothing.
   */
  final void showEditPanel(StickerItem mSelectedSticker) {
    if (mSelectedSticker instanceof TextSticker) {
      TextSticker textSticker = (TextSticker) mSelectedSticker;
      if (com.dorsalia.module.main.utils.StringUtils.hasDynamicContent(textSticker.getContent())) {
        dialogHelper.showTextEditDialog(textSticker);
      } else {
        dialogHelper.showTextStyleDialog(textSticker);
      }
    } else if (mSelectedSticker instanceof LineSticker) {
      dialogHelper.showLineEditDialog((LineSticker) mSelectedSticker);
    } else if (mSelectedSticker instanceof DrawableSticker2) {
      dialogHelper.showDrawable2EditDialog((DrawableSticker2) mSelectedSticker);
    } else if (mSelectedSticker instanceof ShadowShapeSticker) {
      // 显示贴纸弹窗
      WidgetEditDialog.show(this, WidgetEditDialog.Style.SHAPE_EDIT
          , mSelectedSticker, this);
    } else if (mSelectedSticker instanceof DrawableSticker) {
      // 图片插件
      StickerEditorLauncher.show(this, (DrawableSticker) mSelectedSticker
          , this);
    }
  }

  /**
   * Places a transparent TextView the size of the sticker over it, as the popup anchor, clamped
   * inside the canvas horizontally. For a canvas width of 500 and bounds from 450 to 550,
   * leftMargin is 400; a negative left becomes 0. The popup is shown in a posted task so the
   * anchor is laid out first.
   */
  private void showTextPopup(StickerItem sticker) {
    RectF rectF = sticker.getMappedBound();
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
        (int) rectF.height());

    if (rectF.right > binding.stickerView.getWidth()) {
      layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
    } else {
      if (rectF.left < 0) {
        layoutParams.leftMargin = 0;
      } else {
        layoutParams.leftMargin = (int) rectF.left;
      }
    }

    layoutParams.topMargin = (int) rectF.top;
    final TextView textView = new TextView(this);
    textView.setBackgroundResource(R.color.transparent);
    binding.stickerView.addView(textView, layoutParams);
    drawablePopup = new DrawableStickerMenuPopup(this, sticker);
    textView.post(() -> {
      // The popup shows only while isWaitToShowPop is false, and the flag is then inverted. A
      // second call after a show does nothing until the flag is set back to false.
      if (!isWaitToShowPop) {
        drawablePopup.show(textView);
        isWaitToShowPop = !isWaitToShowPop;
        drawablePopup.setOnItemClickListener(new DrawableMenuClickListener(this, sticker, textView));
      }
    });
  }

  /**
   * Uses the same clamped anchor as showTextPopup. ShowStickerMenuTask receives whether this is a
   * line sticker, so a single popup class serves both line and DrawableSticker2 stickers.
   */
  private void showLinePopup(StickerItem sticker, boolean isLineSticker) {
    RectF rectF = sticker.getMappedBound();
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
        (int) rectF.height());

    if (rectF.right > binding.stickerView.getWidth()) {
      layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
    } else {
      if (rectF.left < 0) {
        layoutParams.leftMargin = 0;
      } else {
        layoutParams.leftMargin = (int) rectF.left;
      }
    }

    layoutParams.topMargin = (int) rectF.top;
    final TextView textView = new TextView(this);
    textView.setBackgroundResource(R.color.transparent);
    binding.stickerView.addView(textView, layoutParams);
    linePopup = new LineStickerMenuPopup(this);
    textView.post(new ShowStickerMenuTask(this, textView, isLineSticker, sticker));
  }

  /**
   * Lets the user choose a display type for a picture sticker. Type 2 needs notification listener
   * access; without it a dialog offers the settings page, but the type is still applied. The
   * callback returns null to satisfy its function type.
   */
  final void showPlugSelector(PictureSticker pictureSticker) {
    final PlugSelectPopup pickerPopup = new PlugTypeSelectPopup(this, pictureSticker,
        (integer, target) -> {
          if (integer.intValue() == 2 && !PermissionChecker.isNotificationListenerEnabled(this)) {
            ElfBaseDialog dialog =
                ElfBaseDialog.create(this);
            dialog.setTitleText("开启权限提示");
            dialog.setMessageText("使用歌词插件需要\n开启通知栏读取权限");
            dialog.setConfirm("前往开启", () -> {
              NotificationAccessUtils.openSettings(this);
            });
            dialog.setAutoDismiss(true);
            dialog.show();
          }

          target.setDisplayType(integer);
          return null;
        });
    pickerPopup.setup();
    pickerPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
        0);
  }

  /**
   * Same clamped anchor. The shape menu is created before the posted task shows it.
   */
  private void showStickerPopup(PictureSticker sticker) {
    RectF rectF = sticker.getMappedBound();
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
        (int) rectF.height());

    if (rectF.right > binding.stickerView.getWidth()) {
      layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
    } else {
      if (rectF.left < 0) {
        layoutParams.leftMargin = 0;
      } else {
        layoutParams.leftMargin = (int) rectF.left;
      }
    }

    layoutParams.topMargin = (int) rectF.top;
    final TextView textView = new TextView(this);
    textView.setBackgroundResource(R.color.transparent);
    binding.stickerView.addView(textView, layoutParams);
    stickerPopup = new ShapeStickerMenuPopup(this);
    textView.post(new ShowShapeMenuTask(this, textView
        , sticker));
  }

  /**
   * Same clamped anchor. The shadow menu is built for this sticker before the posted task shows
   * it.
   */
  private void showShadowPopup(ShadowShapeSticker sticker) {
    RectF rectF = sticker.getMappedBound();
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
        (int) rectF.height());

    if (rectF.right > binding.stickerView.getWidth()) {
      layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
    } else {
      if (rectF.left < 0) {
        layoutParams.leftMargin = 0;
      } else {
        layoutParams.leftMargin = (int) rectF.left;
      }
    }

    layoutParams.topMargin = (int) rectF.top;
    final TextView textView = new TextView(this);
    textView.setBackgroundResource(R.color.transparent);
    binding.stickerView.addView(textView, layoutParams);
    shadowPopup = new ShadowStickerMenuPopup(this, sticker);
    textView.post(new ShowShadowMenuTask(this, textView
        , sticker));
  }

  /**
   * Same clamped anchor. The text menu is built with its editable variant only when the content
   * has editable parts, and the posted task shows it.
   */
  private void showTextEditPopup(TextSticker sticker) {
    RectF rectF = sticker.getMappedBound();
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
        (int) rectF.height());

    if (rectF.right > binding.stickerView.getWidth()) {
      layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
    } else {
      if (rectF.left < 0) {
        layoutParams.leftMargin = 0;
      } else {
        layoutParams.leftMargin = (int) rectF.left;
      }
    }

    layoutParams.topMargin = (int) rectF.top;
    final TextView textView = new TextView(this);
    textView.setBackgroundResource(R.color.transparent);
    binding.stickerView.addView(textView, layoutParams);

    if (com.dorsalia.module.main.utils.StringUtils.hasEditableContent(sticker.getContent())) {
      textPopup = new TextStickerMenuPopup(this, true);
    } else {
      textPopup = new TextStickerMenuPopup(this, false);
    }

    textView.post(new ShowTextMenuTask(this, textView
        , sticker));
  }

  private void initKeyboardListener() {
    // Because onCreate sets SOFT_INPUT_ADJUST_NOTHING, the window is not resized for the keyboard.
    // panelTwo is lifted by the keyboard height and dropped back to 0 when the keyboard hides.
    KeyboardUtils.observe(this, new KeyboardUtils.OnKeyboardChangeListener() {
      @Override
      public void onKeyboardChanged(boolean isKeyboardShowing, int softHeight) {
        if (isKeyboardShowing) {
          ViewGroup.MarginLayoutParams params1 =
              (ViewGroup.MarginLayoutParams) binding.panelTwo.getLayoutParams();
          params1.bottomMargin = softHeight;
          binding.panelTwo.setLayoutParams(params1);
        } else {
          ViewGroup.MarginLayoutParams params1 =
              (ViewGroup.MarginLayoutParams) binding.panelTwo.getLayoutParams();
          params1.bottomMargin = 0;
          binding.panelTwo.setLayoutParams(params1);
        }
      }
    });
  }

  /**
   * 裁剪选中的图片
   */
  final void startCropImage(String path) {
    File origin = new File(path);
    if (FileExUtils.isReadable(origin)) {
      Uri sourceUri = Uri.fromFile(new BitmapResource(origin).normalize());
      Uri destinationUri = createOutputUri(sourceUri.getPath());
      UCrop.Options options = new UCrop.Options();
      options.setJumpOver(false);
      options.setHideBottomControls(true);
      options.setToolbarColor(Color.parseColor("#FFFFFFFF"));
      options.setToolbarWidgetColor(Color.parseColor("#FF333333"));
      options.setFreeStyleCropEnabled(true);
      options.setShowCropGrid(true);
      options.setExtraIsShowAspectView(true);
      options.setDimmedLayerColor(Color.parseColor("#D6888787"));
      options.setAllowedGestures(1, 2, 3);
      options.setStatusBarColor(Color.parseColor("#FFBABABA"));
      options.setCompressionFormat(Bitmap.CompressFormat.PNG);
      if (sourceUri != null && destinationUri != null) {
        UCrop.of(sourceUri, destinationUri)
            .useSourceImageAspectRatio()
            .withOptions(options)
            .start(this);
      }
    }
  }

  final void removeSticker(StickerItem sticker) {
    binding.stickerView.remove(sticker);
  }

  /**
   * The four mode setters each turn exactly one of the image-routing flags on and the other three
   * off.
   */
  final void setCropMode() {
    isShapeSticker = false;
    isBackImg = false;
    isCropImage = true;
    isShadowShape = false;
  }

  final void setShadowMode() {
    isShapeSticker = false;
    isBackImg = false;
    isCropImage = false;
    isShadowShape = true;
  }

  private void setPreviewMode() {
    isShapeSticker = false;
    isBackImg = true;
    isCropImage = false;
    isShadowShape = false;
  }

  private void setShapeMode() {
    isShapeSticker = true;
    isBackImg = false;
    isCropImage = false;
    isShadowShape = false;
  }

  /**
   * Home/Widget/<config id>, created on first use. It follows the current widgetConfig, so after
   * the config is replaced it points to the new id's folder.
   */
  private File getWidgetDir() {
    File dir = new File(AppDirectories.getHomeDir(), "Widget" + File.separator + widgetConfig.getId());
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  /**
   * Featured and default sources both use Home/Widget/<id>. External widgets use
   * Cache/widget/externalWidget/<id>. The folder is created if missing.
   */
  private File getWidgetDirById(String id) {
    File dir;
    if (WidgetSource.getSource().equals("精选")) {
      dir = new File(AppDirectories.getHomeDir(), "Widget" + File.separator + id);
    } else if (WidgetSource.getSource().equals("外部")) {
      dir = new File(AppDirectories.getCacheDir(), "widget/externalWidget" + File.separator + id);
    } else {
      dir = new File(AppDirectories.getHomeDir(), "Widget" + File.separator + id);
    }
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  /**
   * 通知栏插件
   */
  @Override
  public void onNotificationWidgetSaved(CustomWidgetConfig tempWidgetConfig) {
    showHint("通知栏插件编辑成功，请下拉查看效果");
  }

  /**
   * 1.形状图片插件
   * 2.背景图片
   * 3.图标图片
   * 4.阴影图片
   * 5.音乐封面
   */
  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String filePath = getResultPath(result);
    if (StringUtils2.isEmpty(filePath)) {
      return;
    }

    if (isShapeSticker) {
      try {
        File src = new File(filePath);
        File destFile = new File(getWidgetDir(),
            FileExUtils.normalizeName(src.getName()));

        //把文件拷贝到本地，保存的是本地的图片地址
        FileUtils.copyFile(src, destFile);
        // The copy in the widget folder is what gets drawn and saved. The original picked path is
        // kept only as the source path.
        ShadowShapeSticker shadowShapeSticker3 = new ShadowShapeSticker(System.currentTimeMillis(),
            2048);
        shadowShapeSticker3.setImagePath(destFile.getAbsolutePath());
        shadowShapeSticker3.setSourcePath(filePath);
        binding.stickerView.addSticker(shadowShapeSticker3, 1, false);
        shadowShapeSticker3.setStickerCallback(this);
        isShapeSticker = false;
      } catch (IOException e) {
        e.printStackTrace();
        isShapeSticker = false;
      }
    } else if (isBackImg) {
      // An uncropped background starts the crop flow and keeps isBackImg set, so onActivityResult
      // can finish the job when the crop returns.
      if (isCropped(filePath)) {
        if (!StringUtils2.isEmpty(filePath)) {
          try {
            File src = new File(filePath);
            //复制到插件目录
            File destFile = new File(getWidgetDir(), FileExUtils.normalizeName(src.getName()));

            FileUtils.copyFile(src, destFile);
            widgetConfig.setPreviewPath(destFile.getAbsolutePath());
            if (isNotificationWidget) {
              GlideImageLoader.load(this, filePath, binding.cropImage);
              // 重新保存配置，更新路径信息
              GlobalConfigManager.getInstance().saveNotificationWidget(JsonUtils.toJson(widgetConfig));
            } else {
              GlideImageLoader.load(this, filePath, binding.iconOne);
            }
          } catch (Exception e) {
            showToast(e.getMessage());
          }
        }

        isBackImg = false;
      } else {
        try {
          startCrop(this, filePath);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          isBackImg = false;
        }
      }
    } else if (isCropImage && !isWaitToShowDrawable) {
      File origin = new File(filePath);

      if (FileExUtils.isReadable(origin)) {
        Uri sourceUri =
            Uri.fromFile(new BitmapResource(origin).normalize());

        Uri destinationUri = getCropOutputUri();
        UCrop.Options options = getCropOptions();
        options.setJumpOver(true);
        UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1, 1)
            .withOptions(options)
            .start(this);
      }
      isWaitToShowDrawable = false;
    }else if(isShadowShape) {
      // The picked file overwrites the sticker's existing image file in place, so its path stays
      // the same and only its content changes.
      if (selectedSticker instanceof ShadowShapeSticker && selectedSticker.getClickAction() == 512) {
        ((ShadowShapeSticker) selectedSticker).setSourcePath(filePath);
        try {
          FileUtils.copyFile(new File(filePath), new File(((ShadowShapeSticker) selectedSticker).getImagePath()));
        } catch (Exception e) {
          e.printStackTrace();
        }
        ((ShadowShapeSticker) selectedSticker).setImagePath(((ShadowShapeSticker) selectedSticker).getImagePath());
      }
      isShadowShape = false;
    }else if (isTileMusic) {//处理歌曲专辑的封面
      if (selectedSticker instanceof ShadowShapeSticker && ((ShadowShapeSticker) selectedSticker).getShape() == 2048) {
        ((ShadowShapeSticker) selectedSticker).setSourcePath(filePath);
        try {
          FileUtils.copyFile(new File(filePath), new File(((ShadowShapeSticker) selectedSticker).getImagePath()));
        } catch (Exception e) {
          e.printStackTrace();
        }
        ((ShadowShapeSticker) selectedSticker).setImagePath(((ShadowShapeSticker) selectedSticker).getImagePath());
      }
      isTileMusic = false;
    }
  }

  /**
   * Can only hide the tool panel; passing true has no effect.
   */
  public void setToolbarVisible(boolean visible) {
    if (!visible) {
      binding.toolPanel.setVisibility(View.GONE);
    }
  }

  /**
   * Clears any selection and turns borders and handles back on for further editing.
   */
  @Override
  protected void resetEditState() {
    super.resetEditState();
    binding.stickerView.unselectAll();
    binding.stickerView.setBorder(true);
    binding.stickerView.setShowIcons(true);
    binding.stickerView.invalidate();
  }

  @Override
  public void onCancel() {

  }

  /**
   * 处理线条颜色 监听点击颜色事件
   */
  @Override
  public void onColorSelected(int id, int color) {
    String strColor = CommonUtils.colorToHex(color);
    if (selectedSticker != null && selectedSticker instanceof LineSticker) {
      ((LineSticker) selectedSticker).setColor(strColor);
    }
  }

  @Override
  protected void onHandleEvent(Event event) {
    super.onHandleEvent(event);
    switch (event.type) {
      // With a DrawableSticker selected, position -1 replaces the whole drawable and any other
      // position replaces that one slot. In every other case, including when a different sticker
      // type is selected, a new DrawableSticker is added.
      case 1536:
      case 1537: {
        String drawableSource = (String) event.data;
        int position = event.arg1;
        if (selectedSticker != null && selectedSticker instanceof DrawableSticker) {
          if (position != -1) {
            replaceDrawableItem(position, drawableSource);
          } else {
            replaceDrawable(drawableSource);
          }
        } else {
          DrawableSticker mDrawableSticker = new DrawableSticker(drawableSource, -1, System.currentTimeMillis());
          binding.stickerView.addSticker(mDrawableSticker, 1, false);
        }
        break;
      }
      // Applying a template copies its resources, prepares the widget folder and loads its
      // stickers on top of the current ones. isApplyWidget is cleared on both success and failure,
      // so later additions open edit panels again.
      case 1558: {
        isApplyWidget = true;
        CustomWidgetConfig params = (CustomWidgetConfig) event.data;
        try {
          copyWidgetFiles(params);

          DIYWidgetDownloadHelper.Companion.prepareWidget(getWidgetDir(), params, true, true);

          ((DiyWidgetPresenter) presenter).loadStickers(binding.stickerView, params, stickerTimeline, true);
        } catch (Exception e) {
          showToast(e.getMessage());
          isApplyWidget = false;
          break;
        }
        isApplyWidget = false;
        showToast("应用成功");
        break;
      }
      // The event's sticky field acts as the success flag. On success the old cover file is
      // deleted, the new preview URL becomes the cover, and the config is saved with type 1, which
      // runs saveWidgetCover again.
      case 402: {
        boolean status = event.sticky;
        String previewUrl = (String) event.data;
        if (status && !StringUtils2.isEmpty(previewUrl)) {
          String coverUrl = widgetConfig.getCoverUrl();

          if (!StringUtils2.isEmpty(coverUrl) && FileExUtils.exists(new File(coverUrl))) {
            FileExUtils.deleteFile(coverUrl);
          }
          widgetConfig.setCoverUrl(previewUrl);
          ((DiyWidgetPresenter) presenter).saveConfig(widgetConfig, stickerTimeline, 1);
        }
        break;
      }
      // Same slot logic as 1536 but with SvgConfig JSON. A new sticker is added only when nothing
      // is selected.
      case 1539: {
        SvgConfig svgConfig = (SvgConfig) event.data;
        if (selectedSticker != null && selectedSticker instanceof DrawableSticker) {
          if (svgConfig.getIndexTag() != -1) {
            replaceDrawableItem(svgConfig.getIndexTag(), svgConfig.toJSONString());
          } else {
            replaceDrawable(svgConfig.toJSONString());
          }
        } else if (selectedSticker == null) {
          DrawableSticker mDrawableSticker = new DrawableSticker(
              JsonUtils.toJson(svgConfig), -1
              , System.currentTimeMillis());
          binding.stickerView.addSticker(mDrawableSticker, 1, false);
        }
        break;
      }
      // Switches the selected DrawableSticker to the drawable at the given index, posts event 1543
      // with that index, and reopens the edit panel. The index must be valid for the path list.
      case 1289: {
        int drawableIndex = event.arg1;
        if (selectedSticker != null
            && selectedSticker instanceof DrawableSticker) {
          List<String> drawableConfig = ((DrawableSticker) selectedSticker).getDrawablePaths();
          if (drawableConfig != null
              && drawableConfig.size() > 0) {
            replaceDrawable(drawableConfig.get(drawableIndex));
            Event rightEvent = Event.obtain();
            rightEvent.arg1 = drawableIndex;
            rightEvent.type = 1543;
            EventManager.post(rightEvent);

            // 继续打开编辑
            showEditPanel(selectedSticker);
          }
        }
        break;
      }
      // Stores the alignment, installs the path list DrawableAlignHelper gives for it, and redraws
      // the icon from that list.
      case 1544: {
        int align = event.arg1;
        if (selectedSticker != null
            && selectedSticker instanceof DrawableSticker) {
          ((DrawableSticker) selectedSticker).setAlign(align);
          List<String> oldDrawablePath =
              DrawableAlignHelper.getPaths(align);
          ((DrawableSticker) selectedSticker).setDrawablePaths(oldDrawablePath);
          refreshDrawableIcon();
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * 根据不同类型的贴纸，显示不同的编辑图标
   */
  public void updateStickerIcons(StickerItem sticker) {
    String savePath = sticker.getAppIconPath();
    if (sticker instanceof DrawableSticker) {
      if (!StringUtils2.isEmpty(savePath) && FileExUtils.exists(savePath)) {
        Bitmap saveBitmap = BitmapUtils.decodeFile(new File(savePath));
        if (saveBitmap != null) {
          Bitmap iconBitmap = BitmapUtils.toCircleBitmap(saveBitmap);
          Drawable iconDraw = new BitmapDrawable(getResources(), iconBitmap);
          drawableIcon = new BitmapStickerIcon(iconDraw, 0);
        }
      } else {
        if (((DrawableSticker) sticker).getClickAction() == 1) {
          drawableIcon = new BitmapStickerIcon(getResources().getDrawable(R.drawable.sticker_ic_bind_app_white_18dp), 0);
          if (binding.stickerView.isGroupMode) {
            binding.stickerView.setIcons(Collections.singletonList(sticker.isGrouped() ? lockIcon
                : unlockIcon));
          } else {
            binding.stickerView.setIcons(null);
          }
        } else {
          if (binding.stickerView.isGroupMode) {
            binding.stickerView.setIcons(Collections.singletonList(sticker.isGrouped() ? lockIcon
                : unlockIcon));
          } else {
            binding.stickerView.setIcons(null);
          }
        }
      }
    } else if (sticker instanceof LineSticker) {
      if (binding.stickerView.isGroupMode) {
        binding.stickerView.setIcons(Arrays.asList(sticker.isGrouped() ? lockIcon : unlockIcon,
            rotateIcon));
      } else {
        binding.stickerView.setIcons(Collections.singletonList(rotateIcon));
      }
    } else if (sticker instanceof DrawableSticker2) {
      if (binding.stickerView.isGroupMode) {
        binding.stickerView.setIcons(Collections.singletonList(sticker.isGrouped() ? lockIcon : unlockIcon));
      } else {
        binding.stickerView.setIcons(null);
      }
    } else if (sticker instanceof TextSticker) {
      binding.stickerView.setIcons(new ArrayList<>());
    } else if (sticker instanceof IconSticker) {
      binding.stickerView.setIcons(new ArrayList<>());
    } else if (sticker instanceof PictureSticker) {
      binding.stickerView.setIcons(new ArrayList<>());
    } else if(sticker instanceof ShadowShapeSticker) {
      if (binding.stickerView.isGroupMode) {
        binding.stickerView.setIcons(Collections.singletonList(sticker.isGrouped() ? lockIcon : unlockIcon));
      } else {
        binding.stickerView.setIcons(null);
      }
    }
  }

  @Override
  public void onAppListLoaded(List<AppInfo> items) {
    if (items != null) {
      for (AppInfo item : items) {
        if (item.isUser) {
          userApps.add(item);
        } else {
          systemApps.add(item);
        }
      }
    }
    isHasLoadAppList = true;
    if (isWaitToShowAppList) {
      appIconPopup.setData(PinyinHelper.sortByPinyin(userApps));
      isWaitToShowAppList = false;
    } else if (isLoadAppListFailed) {
      isLoadAppListFailed = false;
    }
  }

  @Override
  public void loadData() {
    ((DiyWidgetPresenter) presenter).loadAppList(this, model);
  }

  /**
   * Collapsing sets both dividers to height 0 and hides them. Expanding shows them; type 0 applies
   * the rounded backgrounds, and a positive type is remembered. The presenter computes both
   * heights from the expand flag, the type and the touch y, where -1 comes from a tab tap.
   */
  public void setPanelVisible(boolean isExpand, int panelType1, int y) {
    if (!isExpand) {
      presenter.setViewHeight(binding.dividerBottom, 0);
      presenter.setViewHeight(binding.dividerTop, 0);
      binding.dividerBottom.setVisibility(View.GONE);
      binding.dividerTop.setVisibility(View.GONE);
      return;
    }
    binding.dividerBottom.setVisibility(View.VISIBLE);
    binding.dividerTop.setVisibility(View.VISIBLE);
    if (panelType1 == 0) {
      binding.dividerBottom.setBackgroundResource(R.drawable
          .shape_round_rectangle_black_top_5dp);
      binding.dividerTop.setBackgroundResource(R.drawable
          .shape_round_rectangle_black_bottom_5dp);
    } else if (panelType1 > 0) {
      panelType = panelType1;
    }
    presenter.setViewHeight(binding.dividerBottom, ((DiyWidgetPresenter) presenter).computeTopHeight(isExpand,
        panelType1, y));
    presenter.setViewHeight(binding.dividerTop, ((DiyWidgetPresenter) presenter).computeBottomHeight(isExpand,
        panelType1, y));
  }

  // 拍照回调
  @Override
  public void onFailure(TakePhotoResult result, String takePath) {
    super.onFailure(result, takePath);
  }

  @Override
  public void refreshStickers() {
    binding.stickerView.invalidate();
  }

  /**
   * The selection tools (front, back, copy, position) and the save button swap visibility, so save
   * is hidden while a sticker is selected.
   */
  public void setToolsVisible(boolean isShow) {
    if (isShow) {
      binding.iconSeven.setVisibility(View.VISIBLE);
      binding.iconFour.setVisibility(View.VISIBLE);
      binding.iconFive.setVisibility(View.VISIBLE);
      binding.iconSix.setVisibility(View.VISIBLE);
      binding.iconThree.setVisibility(View.GONE);
    } else {
      binding.iconSeven.setVisibility(View.GONE);
      binding.iconFour.setVisibility(View.GONE);
      binding.iconFive.setVisibility(View.GONE);
      binding.iconSix.setVisibility(View.GONE);
      binding.iconThree.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Tab order is status 0, title 1, subtitle 2, value 3, label 4, hint 5. The matching position
   * gets the highlighted background and the others the normal one.
   */
  public void selectPanelTab(int position) {
    View[] viewArray = new View[]{binding.statusText, binding.titleText,
        binding.subtitleText, binding.valueText, binding.labelText, binding.hintText};
    for (int k = 0; k < viewArray.length; k++) {
      if (k == position) {
        viewArray[k].setBackgroundResource(R.drawable
            .shape_round_rectangle_gray_right_default);
      } else {
        viewArray[k].setBackgroundResource(R.drawable
            .shape_round_rectangle_gray_right);
      }
    }
  }

  public void showHint(String tipText) {
    DialogUtils.showToast(tipText, R.drawable.shape_round_rectangle_gray_14dp, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 69) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          String sourcePath = resultUri.getPath();
          if (sourcePath != null) {
            if (isShapeSticker) {
              applyCroppedImage(data, sourcePath);
              isShapeSticker = false;
            } else if (isCropImage) {
              // 图形裁剪
              applyCroppedImage(data, sourcePath);
              isCropImage = false;
            } else if (isBackImg) {
              // 背景裁剪
              String filePath = sourcePath;
              try {
                File src = new File(filePath);
                //复制到插件目录
                File destFile = new File(getWidgetDir(),
                    FileExUtils.normalizeName(src.getName()));

                FileUtils.copyFile(src, destFile);
                // 删除旧预览图
                File prevFile = new File(widgetConfig.getPreviewPath());
                if (prevFile.exists()) {
                  prevFile.delete();
                }
                // 更新预览图
                widgetConfig.setPreviewPath(destFile.getAbsolutePath());
                if (isNotificationWidget) {
                  GlideImageLoader.load(this, filePath, binding.cropImage);
                  // 重新保存配置，更新路径信息
                  GlobalConfigManager.getInstance()
                      .saveNotificationWidget(JsonUtils.toJson(widgetConfig));
                } else {
                  GlideImageLoader.load(this, filePath, binding.iconOne);
                }
              } catch (Exception e) {
                showToast(e.getMessage());
              }

              isBackImg = false;
            }
          }
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // 通知栏插件已保存时直接退出
    if (isNotificationWidget && saveJson) {
      super.onBackPressed();
      return;
    }
    if (isNew && stickerTimeline.size() == 0) {
      super.onBackPressed();
      return;
    }

    AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.ELFAlertDialog);
    builder1.setTitle("提示");
    builder1.setMessage("有未保存数据，是否继续离开？");
    builder1.setPositiveButton("离开", (dialog, which) -> {
      if (isNew) {
        //移除临时创建的文件夹
        try {
          FileUtils.deleteDirectory(getWidgetDir());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      super.onBackPressed();
    });
    builder1.show();
  }

  @Override
  public void onClick(View view) {
    isSelectByTab = false;
    if (PermissionChecker.checkSdCardPermission(this, true)) {// 检查存储权限
      if (view == binding.panelThree) {// 底部栏第三个 打开Icon
        selectedSticker =  null;
        // Choosing an icon adds it as a sticker. A null result means the user asked to use an app
        // instead, so the app picker opens in "drawable" mode.
        iconDialog = dialogHelper.showIconDialog(0, sticker -> {
          if (sticker != null) {
            binding.stickerView.addSticker(sticker, 1,  false);
            sticker.setStickerCallback(this);
          } else {
            showAppPicker("drawable");
          }
        }, new IconSelectDialog.OnAlbumClickListener() {
          @Override
          public void onAlbumClick() {
            isWaitToShowDrawable = true;
            setCropMode();
            isShapeSticker = false;
            OnlineIconLibraryListActivity.start(hostActivity);
          }
        });

        iconDialog.show(getSupportFragmentManager()
            , "WidgetModuleIconDialog");
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.clickIcon());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        setToolsVisible(false);
      }
      //设置桌面插件的背景
      else if (view == binding.panelOne) {
        // Background mode picks a single image. onSuccess then crops or applies it.
        setPreviewMode();
        getTakePhoto().pickMultiple(1);
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.clickBackground());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        setToolsVisible(false);
      }
      //设置文字插件
      else if (view == binding.panelNine) {
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.addText());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        // New text starts white at size 20 in the widget's font, and is placed at the canvas
        // centre.
        TextSticker textSticker = new TextSticker(System.currentTimeMillis());
        textSticker.setFontPath(fontPath);
        textSticker.setTextColor("#FFFFFF");
        textSticker.setTextSize(20);
        binding.stickerView.addStickerAtCenter(textSticker, 1);
        textSticker.setStickerCallback(this);
        setToolsVisible(false);
      }
      //设置线条插件
      else if (view == binding.panelFive) {
        LineSticker textSticker = new LineSticker(System.currentTimeMillis());
        textSticker.setColor("#FFFFFF");
        binding.stickerView.addSticker(textSticker, 1, false);
        textSticker.setStickerCallback(this);
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.addLine());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        setToolsVisible(false);
      }
      // 返回
      else if (view == binding.iconTwo) {
        setToolsVisible(false);
        onBackPressed();
      }
      // 保存
      else if (view == binding.iconThree) {
        saveWidget();
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(fromLocal ? MonitorEvents.saveLocal() : MonitorEvents.save());
        MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), mdb.build());
      }
      // 图片
      else if (view == binding.panelFour) {
        // Clears the selection and sets shape mode before the dialog. Choice 0 picks a photo for a
        // new shape sticker. Choice 1 adds a music cover sticker from the default album image, if
        // notification access is granted. Choice 2 adds a white line.
        selectedSticker = null;
        setShapeMode();

        dialogHelper.showSimpleSelectDialog(WidgetModuleSimpleSelectDialog.Type.IMAGE, type -> {
          if (type == 0) {
            getTakePhoto().pickMultiple(1);
          } else if (type == 1) {
            if (PermissionChecker.isNotificationListenerEnabled(this)) {
              String dir = new File(AppDirectories.getHomeDir(), "widgetMusicImg").getAbsolutePath();
              String sample = dir + File.separator + "widget_album_default.jpg";
              ShadowShapeSticker shadowShapeSticker3 = new ShadowShapeSticker(System.currentTimeMillis(),
                  16);
              shadowShapeSticker3.setClickAction(512);
              shadowShapeSticker3.setImagePath(sample);
              shadowShapeSticker3.setSourcePath(sample);
              binding.stickerView.addSticker(shadowShapeSticker3, 1, false);
              shadowShapeSticker3.setStickerCallback(this);
              isShapeSticker = false;
            } else {
              ElfBaseDialog dialog =
                  ElfBaseDialog.create(this);
              dialog.setTitleText("开启权限提示");
              dialog.setMessageText("使用音乐插件需要\n开启通知栏读取权限");
              dialog.setConfirm("前往开启", () -> {
                NotificationAccessUtils.openSettings(this);
              });
              dialog.setAutoDismiss(true);
              dialog.show();
            }
          } else if (type == 2) {
            LineSticker textSticker = new LineSticker(System.currentTimeMillis());
            textSticker.setColor("#FFFFFF");
            binding.stickerView.addSticker(textSticker, 1, false);
            textSticker.setStickerCallback(this);
            MonitorData.Builder mdb = new MonitorData.Builder();
            mdb.setEventName(MonitorEvents.addLine());
            MonitorManager.Companion.getInstance().report(this, mdb.build());
          }
        }, binding.panelTwo.getBottom());
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.clickImage());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        setToolsVisible(false);
      }
      else if (view == binding.panelSeven) {
        MonitorData.Builder mdb = new MonitorData.Builder();
        mdb.setEventName(MonitorEvents.clickShape());
        MonitorManager.Companion.getInstance().report(this, mdb.build());
        // Shape tags 1024 and 512 create a PictureSticker; every other tag creates a
        // ShadowShapeSticker. The tag is reported with the add event.
        ShapeSelectDialog shapeSelectDialog = new ShapeSelectDialog();
        shapeSelectDialog.setOnShapeSelectListener((isShape, shapeTag) -> {
          StickerItem textSticker;
          if (shapeTag != 1024 && shapeTag != 512) {
            textSticker = new ShadowShapeSticker(System.currentTimeMillis(), shapeTag);
          } else {
            textSticker = new PictureSticker(System.currentTimeMillis(), shapeTag);
          }
          binding.stickerView.addSticker(textSticker, 1, false);
          textSticker.setStickerCallback(this);

          MonitorData.Builder mdb1 = new MonitorData.Builder();
          mdb1.setEventName(MonitorEvents.addShape());
          mdb1.setKey("TYPE");
          mdb1.setValue(String.valueOf(shapeTag));
          MonitorManager.Companion.getInstance().report(this, mdb1.build());
        });
        shapeSelectDialog.setAnchorBottom(binding.panelSeven.getBottom());
        shapeSelectDialog.show(getSupportFragmentManager()
            , "WidgetShapeModuleSelectDialog");
        setToolsVisible(false);
      } else if (view == binding.panelSix) {
        // The lyrics sticker needs notification listener access. Without it, only the permission
        // dialog appears; with it, a picture sticker with display type 2 is added.
        if (!PermissionChecker.isNotificationListenerEnabled(this)) {
          ElfBaseDialog dialog =
              ElfBaseDialog.create(this);
          dialog.setTitleText("开启权限提示");
          dialog.setMessageText("使用歌词插件需要\n开启通知栏读取权限");
          dialog.setConfirm("前往开启", () -> {
            NotificationAccessUtils.openSettings(this);
          });
          dialog.setAutoDismiss(true);
          dialog.show();
        } else {

          PictureSticker textSticker = new PictureSticker(System.currentTimeMillis());
          textSticker.setDisplayType(2);
          binding.stickerView.addSticker(textSticker, 1, false);
          textSticker.setStickerCallback(this);
        }

        setToolsVisible(false);
      } else if (view == binding.decreaseButton) {
        nudgeSticker(view);
      } else if (view == binding.increaseButton) {
        nudgeSticker(view);
      } else if (view == binding.rotateLeftButton) {
        nudgeSticker(view);
      } else if (view == binding.rotateRightButton) {
        nudgeSticker(view);
      } else if (view == binding.iconSeven) {
        // Bring to front: the selected sticker is found in the timeline by add time, and the
        // running maximum key starts at the current time. With now = 1000 and keys 900 and 1200,
        // the sticker is re-keyed to 1201. If every key is older than now, it gets now + 1. The
        // view moves it to the top.
        if(selectedSticker == null) return;
        binding.stickerView.setUseBuffer(false);
        RectF rectF = selectedSticker.getMappedBound();
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF.width(),
            (int) rectF.height());

        if (rectF.right > binding.stickerView.getWidth()) {
          layoutParams.leftMargin = (int) (binding.stickerView.getWidth() - rectF.width());
        } else {
          if (rectF.left < 0) {
            layoutParams.leftMargin = 0;
          } else {
            layoutParams.leftMargin = (int) rectF.left;
          }
        }
        layoutParams.topMargin = (int) rectF.top;
        long currentTime = System.currentTimeMillis();
        StickerItem boundSticker = null;
        long leftTime = 0;
        for (int k = 0; k < stickerTimeline.size(); k++) {
          long time = stickerTimeline.keyAt(k);
          StickerItem sticker = stickerTimeline.get(time);
          if (selectedSticker.getAddTime() == sticker.getAddTime()) {
            boundSticker = sticker;
            leftTime = time;
          }
          if (time > currentTime) {//最大的时间决定置顶位置
            currentTime = time;
          }
        }
        if (boundSticker != null) {
          stickerTimeline.remove(leftTime);
          boundSticker.setAddTime(currentTime + 1);
          stickerTimeline.put(boundSticker.getAddTime(), boundSticker);
          binding.stickerView.bringToFront(selectedSticker);
          showHint("置顶成功");
        }
      } else if (view == binding.iconFour) {
        // Send to back: the running minimum starts at the current time. With now = 1000 and keys
        // 900 and 1200, the sticker is re-keyed to 899, so it sorts before all others.
        if(selectedSticker == null) return;
        long currentTime = System.currentTimeMillis();
        StickerItem boundSticker = null;
        long leftTime = 0;
        for (int k = 0; k < stickerTimeline.size(); k++) {
          long time = stickerTimeline.keyAt(k);
          StickerItem sticker = stickerTimeline.get(time);
          if (selectedSticker.getAddTime() == sticker.getAddTime()) {
            boundSticker = sticker;
            leftTime = time;
          }
          if (time < currentTime) {//最小的时间决定置底位置
            currentTime = time;
          }
        }

        if (boundSticker != null) {
          stickerTimeline.remove(leftTime);
          boundSticker.setAddTime(currentTime - 1);
          stickerTimeline.put(boundSticker.getAddTime(), boundSticker);
          binding.stickerView.sendToBack(selectedSticker);
          showHint("置底成功");
        }
      } else if (view == binding.iconFive) {
        // Copies the selected sticker by type and adds it. Line and DrawableSticker2 stickers get
        // new default instances with fresh ids. Icon copies also report a copy event.
        if(selectedSticker == null) return;
        if (selectedSticker instanceof TextSticker) {
          StickerItem copySticker = ((TextSticker) selectedSticker).copy();
          binding.stickerView.addSticker(copySticker, 1, true);
          copySticker.setStickerCallback(this);
        } else if (selectedSticker instanceof LineSticker) {
          StickerItem copySticker = new LineSticker(IdGenerator.nextId());
          binding.stickerView.addSticker(copySticker, 1, true);
          copySticker.setStickerCallback(this);
        } else if (selectedSticker instanceof DrawableSticker2) {
          StickerItem copySticker = new DrawableSticker2(IdGenerator.nextId());
          binding.stickerView.addSticker(copySticker, 1, true);
          copySticker.setStickerCallback(this);
        } else if (selectedSticker instanceof PictureSticker) {
          StickerItem copySticker = ((PictureSticker) selectedSticker).copy();
        binding.stickerView.addSticker(copySticker, 1, true);
        copySticker.setStickerCallback(this);
      } else if (selectedSticker instanceof ShadowShapeSticker) {
          StickerItem copySticker = ((ShadowShapeSticker) selectedSticker).copy();
          binding.stickerView.addSticker(copySticker, 1, true);
          copySticker.setStickerCallback(this);
        } else if (selectedSticker instanceof DrawableSticker) {
          StickerItem copySticker = ((DrawableSticker) selectedSticker).copyDrawable();
          binding.stickerView.addSticker(copySticker, 1, true);
          copySticker.setStickerCallback(this);
        } else if (selectedSticker instanceof IconSticker) {
          StickerItem copySticker = ((IconSticker) selectedSticker).copyIcon();
          binding.stickerView.addSticker(copySticker, 1, true);
          MonitorData.Builder mdb = new MonitorData.Builder();
          mdb.setEventName(MonitorEvents.copyIcon());
          MonitorManager.Companion.getInstance().report(DiyWidgetEditActivity.this, mdb.build());
          copySticker.setStickerCallback(this);
        }
        binding.stickerView.invalidate();
      } else if (view == binding.iconSix) {
        // Shows the centre point as whole numbers. On confirm, the sticker moves by the difference
        // from the exact centre: a centre of (100.6, 50) with input (150, 50) moves it 49.4 along
        // x. Input that does not parse closes the dialog with no change.
        if(selectedSticker == null) return;
        final View view1 = getLayoutInflater().inflate(R.layout.widget_edit_location,
            null, false);
        final EditText etx = (EditText) view1.findViewById(R.id.et_x);
        final EditText ety = (EditText) view1.findViewById(R.id.et_y);
        PointF position = selectedSticker.getCenterPoint();
        etx.setText(String.valueOf((int) position.x));
        ety.setText(String.valueOf((int) position.y));
        etx.setSelection(etx.length());
        new AlertDialog.Builder(this, R.style.ELFAlertDialog)
            .setView(view1)
            .setTitle("修改位置")
            .setMessage("位置的修改依据中心点位置").setPositiveButton("确定", (dialog, which) -> {
          float x;
          float y;
          try {
            x = Float.parseFloat(etx.getText().toString());
            y = Float.parseFloat(ety.getText().toString());
          } catch (NumberFormatException e) {
            return;
          }
          Matrix matrix = selectedSticker.getMatrix();
          matrix.postTranslate(x - position.x, y - position.y);
          selectedSticker.setMatrix(matrix);
        }).show();
      } else if (view == binding.panelEight) {
        StencilActivity.Companion.start(this);
      }

      // 长插件 贴纸 -状态栏 -标题 副标题 值 标签 提示
      else if (view == binding.titleText) {
        if (longWidget && !isNotificationWidget) {
          showTip = true;
          selectPanelTab(1);
          setPanelVisible(true, 1, -1);
        }
      } else if (view == binding.subtitleText) {
        if (longWidget && !isNotificationWidget) {
          showTip = true;
          selectPanelTab(2);
          setPanelVisible(true, 2, -1);
        }
      } else if (view == binding.valueText) {
        if (longWidget && !isNotificationWidget) {
          showTip = true;
          selectPanelTab(3);
          setPanelVisible(true, 3, -1);
        }
      } else if (view == binding.labelText) {
        if (longWidget && !isNotificationWidget) {
          showTip = true;
          selectPanelTab(4);
          setPanelVisible(true, 4, -1);
        }
      } else if (view == binding.hintText) {
        if (longWidget && !isNotificationWidget) {
          showTip = true;
          selectPanelTab(5);
          setPanelVisible(true, 5, -1);
        }
      } else if (view == binding.statusText) {
        if (longWidget && !isNotificationWidget) {
          showTip = false;
          selectPanelTab(0);
          setPanelVisible(false, 1, -1);
        }
      }

      // 绑定无
      else if (view == findViewById(R.id.ct_none)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(-1);
        showToast("绑定事件");
      }
      // 绑定播放暂停
      else if (view == findViewById(R.id.ct_play)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(16);
        showToast("绑定事件");
      }
      // 绑定上一曲
      else if (view == findViewById(R.id.ct_pre_music)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(4);
        showToast("绑定事件");
      }
      // 绑定下一曲
      else if (view == findViewById(R.id.ct_next_music)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(8);
        showToast("绑定事件");
      }
      // 绑定音量增加
      else if (view == findViewById(R.id.ct_volumn_up)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(4096);
        showToast("绑定事件");
      }
      // 绑定音量减少
      else if (view == findViewById(R.id.ct_volumn_down)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(8192);
        showToast("绑定事件");
      }
      // 打开播放器
      else if (view == findViewById(R.id.ct_open_player)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(16384);
        showToast("绑定事件");
      }
      // 打开网页
      else if (view == findViewById(R.id.ct_link)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(32768);
        selectedSticker.setClickTarget("https://juejin.im/");
        showToast("绑定事件");
      }
      // 打开WiFi
      else if (view == findViewById(R.id.ct_wifi)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(32);
        selectedSticker.setClickTarget("android.settings.WIFI_SETTINGS");
        showToast("绑定事件");
      }
      // 打开蓝牙
      else if (view == findViewById(R.id.ct_blue_tooth)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(64);
        selectedSticker.setClickTarget("android.settings.BLUETOOTH_SETTINGS");
        showToast("绑定事件");
      }
      // 流量管理
      else if (view == findViewById(R.id.ct_stream)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(1024);
        selectedSticker.setClickTarget("android.settings.DATA_ROAMING_SETTINGS");
        showToast("绑定事件");
      }
      // 打开设置
      else if (view == findViewById(R.id.ct_setting)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(128);
        selectedSticker.setClickTarget("android.settings.SETTINGS");
        showToast("绑定事件");
      }
      // 系统设置
      else if (view == findViewById(R.id.ct_setting)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(128);
        selectedSticker.setClickTarget("android.settings.SETTINGS");
        showToast("绑定事件");
      }
      // 绑定APP
      else if (view == findViewById(R.id.ct_app)) {
        if (selectedSticker == null) return;
        showAppPicker("bindApp");
      }
      // 显示或隐藏
      else if (view == findViewById(R.id.ct_show_or_hide)) {
        if (selectedSticker == null) return;
        selectedSticker.setClickAction(65536);
        // The target is set to the current thread's CPU time in milliseconds, as a string.
        selectedSticker.setClickTarget(String.valueOf(SystemClock.currentThreadTimeMillis()));
        showToast("绑定事件");
      }

    } else {
      PermissionChecker.requestStoragePermission(this);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding =
        DataBindingUtil.setContentView(this, R.layout.diy_widget_edit_activity);
    binding.setHandler(this);
    EventManager.register(this);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    initKeyboardListener();

    dialogHelper = new StickerListHelper(this);

    presenter.init();

    loadWidgetConfig(savedInstanceState);
    hideToolbarIfNotification();
    applyInitialLayout();

    clearGuideState();
    initTouchListeners();

    WidgetRuntime.init();
    WidgetDisplayPresenter.Companion.get(this)
        .reset(this);
    isNew = stickerTimeline.size() == 0;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 发送广播
    Intent intent = new Intent();
    intent.putExtra("switch_flag", false);
    intent.setAction("notify_refresh_audio_info");
    sendBroadcast(intent);
    EventManager.unregister(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ScreenReaderManager.release();
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Puts back the canvas background that saveWidgetCover removes before capturing.
    binding.stickerView.setBackgroundResource(R.drawable.widget_edit_sticker_view_bg);
    binding.stickerView.setSupportLineZoom(true);
    binding.stickerView.invalidate();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (iconDialog != null && iconDialog.isShowing()) {
      iconDialog.dismiss();
    }
    super.onSaveInstanceState(outState);
    // 保存数据用于恢复
    savedState = outState;
    ((DiyWidgetPresenter) presenter).saveConfig(widgetConfig, stickerTimeline, 0);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // 创建过滤器
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_update_lrc");

    // 发送广播
    Intent intent = new Intent();
    intent.putExtra("switch_flag", true);
    intent.setAction("notify_refresh_audio_info");
    sendBroadcast(intent);
  }

  /**
   * Forwards sticker events from the event bus, on the main thread, to the presenter together with
   * the current canvas and selection.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onStickerEvent(Event event) {
    presenter.handleStickerEvent(event, binding.stickerView,  selectedSticker);
  }

  /**
   * 配置保存完成的回调：0 保存到恢复状态，1 保存插件
   */
  @Override
  public void onConfigSaved(CustomWidgetConfig newWidgetConfig, int saveType) {
    Logger.logInfo("test_save_widget","id:"+saveType+"config.id:"+newWidgetConfig.getId());
    if (saveType == 0) {
      String widgetJson = newWidgetConfig.toJSONString();
      if (savedState != null) {
        savedState.putString(restoreKey, widgetJson);
      }
    } else if (saveType == 1) {
      saveWidgetCover(newWidgetConfig);
    }

    List<TextPlugBean> textPlugList = newWidgetConfig.getTextPlugList();

    newWidgetConfig.getProgressPlugList();

    newWidgetConfig.getProgressLineList();

    newWidgetConfig.getLinePlugList();

    newWidgetConfig.getDrawablePlugList();

    newWidgetConfig.getIconComponentPlugList();

    newWidgetConfig.getShadowList();

    for (TextPlugBean textPlugBean : textPlugList) {
      if (textPlugBean.getUpdateType() == 2) {
        Logger.logInfo("test_text_sticker","每秒更新的内容 :"+textPlugBean.getText());
      } else {
        Logger.logInfo("test_text_sticker","不需要每秒更新的内容 :"+textPlugBean.getText());
      }
    }

  }

    @Override
  public void onDialogDismissed(int value) {
  }

}
