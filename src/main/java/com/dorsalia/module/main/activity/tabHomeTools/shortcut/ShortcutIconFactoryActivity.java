/*
 * Builds one custom desktop shortcut from a label, a bound app and an icon image, then passes it
 * to ShortcutOpenAuthorityGuideActivity as a one-element JSON list. Launcher apps are read on a
 * background task and shown, sorted by pinyin, in a bottom popup that sets the bound package. The
 * icon is either a picked photo that UCrop crops square or, when an ItemBean opened the screen and
 * no photo was cropped, that item's CDN image. That image is saved to the gallery first and its
 * path comes back through event 1041. A keyboard listener tracks the soft keyboard so the name
 * field's cursor and later hide calls follow it.
 */
package com.dorsalia.module.main.activity.tabHomeTools.shortcut;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.ItemBean;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.databinding.DesktopShortcutIconFactoryActivityBinding;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.cnPinyin.PinyinSorter;
import com.dorsalia.module.main.view.pop.BindAppPop;
import com.dorsalia.module.main.util.WebpUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShortcutIconFactoryActivity extends TakePhotoBaseActivity implements View.OnClickListener{
    private DesktopShortcutIconFactoryActivityBinding binding;
    /**
     * true 键盘打开
     * false 键盘关闭
     */
    private boolean keyboardVisible = false;

    /**
     * Kept so onDestroy can remove the same listener; initKeyboardListener creates it only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * The most recent picker popup; loadAppList fills it when the list finishes loading after the
     * popup was opened.
     */
    private BindAppPop appPickerPopup;

    /**
     * Set when the background load finishes, whether it succeeded or failed; showAppPicker relies
     * on appList's size only after this is true.
     */
    private boolean appListLoaded = false;

    private ItemBean itemBean;

    //图标名字
    private String iconName = "";
    /**
     * Package of the bound app. It stays empty until the picker returns an app, and confirm
     * refuses to proceed while it is empty.
     */
    private String iconPackageName = "";
    /**
     * Local path of the icon image: either the cropped file or the gallery path delivered by event
     * 1041.
     */
    private String iconPath = "";
    //获取手机上app
    private List<AppInfo> appList = new ArrayList<>();

    /**
     * 是否手动修改了图标 true 用户手动修改图标 false 用户未修改图标
     */
    private boolean iconChanged = false;

    /**
     * 初始化键盘收起/展开监听
     */
    private void initKeyboardListener() {
        // The null check keeps repeated calls from registering a second listener.
        if (keyboardListener == null) {
            keyboardListener = ScreenUtils.addKeyboardListener(binding.flRoot, (isVisible) -> {
                keyboardVisible = isVisible;
                if (isVisible) {
                    binding.edIconName.setCursorVisible(true);
                } else {
                    binding.edIconName.setCursorVisible(false);
                }
            });
        }
    }

    /**
     * 获取手机上app
     */
    private void loadAppList() {
        // The package query runs as a scheduled task that fills appList; other code reads that
        // list only once appListLoaded is set.
        TaskScheduler.executeTask(new AsyncCallback<Boolean>() {
            @Override
            public Boolean call() throws InterruptedException {
                try {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setAction(Intent.ACTION_MAIN);
                    PackageManager pManager = getPackageManager();
                    // Only activities that answer the MAIN/LAUNCHER intent are returned, one entry
                    // per matching activity.
                    List<ResolveInfo> apps = pManager.queryIntentActivities(intent, 0);
                    for (ResolveInfo app : apps) {
                        AppInfo itemInfo = new AppInfo();
                        String pn = app.activityInfo.packageName;
                        String name = app.loadLabel(pManager).toString();
                        Drawable icon = app.loadIcon(pManager);
                        itemInfo.name = name;
                        itemInfo.packageName = pn;
                        itemInfo.icon = icon;
                        Logger.logInfo("test_getapp", "GET APP => " + name + " " + pn);
                        appList.add(itemInfo);
                    }
                    return true;
                } catch (Exception e) {
                    Logger.logInfo("test_getapp", "获取图标出错 => " + e.getMessage());
                    // A failure keeps any apps added before it and reports false, so the popup is
                    // not filled from here.
                    return false;
                }
            }

            @Override
            public void onResult(Boolean aBoolean) {
                appListLoaded = true;
                Logger.logInfo("test_app_list:", "获取app列表成功：size:" + appList.size());
                if (aBoolean) {
                    if (appPickerPopup != null) {
                        appPickerPopup.setAppList(PinyinSorter.sortByPinyin(appList));
                    }
                }
            }
        });
    }

    /**
     * Wraps the current name, package and icon path in a single bean and opens the authority guide
     * with it as a JSON list. The theme id is the current time in whole seconds, cast to int. The
     * item's id is added only when the screen was opened with an ItemBean.
     */
    private void openShortcutGuide() {
        ShortcutIconBean shortcutIconBean = new ShortcutIconBean();
        shortcutIconBean.setName(iconName);
        shortcutIconBean.setPackageName(iconPackageName);
        shortcutIconBean.setIconPath(iconPath);
        List<ShortcutIconBean> list = new ArrayList<>();
        list.add(shortcutIconBean);
        int id = (int) (System.currentTimeMillis() / 1000);
        Intent intent = new Intent(this, ShortcutOpenAuthorityGuideActivity.class);
        intent.putExtra("diy_wallpaper_shortcut_icon_json_string", JsonUtils.toJson(list));
        intent.putExtra("diy_wallpaper_shortcut_theme_id", id);
        ItemBean bean = this.itemBean;
        if (bean != null) {
            intent.putExtra("itemBeanId", bean.getId());
        }
        IntentUtils.startActivity(this, intent);
    }

  /**
   * Prefills the screen from a 'bean' parcelable inside the 'bundle' extra: it loads the CDN
   * preview, reports a view and fills the name field. A missing bundle throws, the exception is
   * swallowed and itemBean stays null, so confirm then takes the custom-icon path.
   */
  private void initFromItemBean() {
    try {
      itemBean = this.getIntent().getBundleExtra("bundle").getParcelable("bean");
      if (itemBean != null) {
        loadIconPreview("https://cdn.example/" + itemBean.getIcon());
        reportEvent("view", itemBean.getId());
        iconName = itemBean.getTitle();
        binding.edIconName.setText(iconName);
        binding.ivIconPreview.setScaleType(ImageView.ScaleType.CENTER);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * A path that StringUtils2 treats as empty leaves the current preview untouched.
   */
  private void loadIconPreview(String iconPath) {
    if (!StringUtils2.isEmpty(iconPath)) {
      binding.ivIconPreview.setRadius(30);
      binding.ivIconPreview.setStrokeWidth(2);
      binding.ivIconPreview.setStrokeColor(ContextCompat.getColor(this, R.color.c_56D0FF));
      GlideImageLoader.loadUrl(this,iconPath,binding.ivIconPreview);
    }
  }

  /**
   * Sends the event name and item id through UgcRequestManager.rateIcon; both the view in
   * initFromItemBean and the download on confirm go through here.
   */
  private void reportEvent(String event, long itemBeanId) {
    UgcRequestManager.getInstance().rateIcon(event, itemBeanId, new EventBeanCallback<>(Bean.class, getEventHelper(), 1043));
  }

  /**
   * 获取并显示手机上的app
   */
  private void showAppPicker() {
    if (keyboardVisible) {
      ViewUtils.hideSoftInput(binding.edIconName);
    }

    // A new popup is made on each tap; its callback changes the bound package and its preview only
    // when an app was chosen.
    appPickerPopup = new BindAppPop(this, (appInfo) -> {
      if (appInfo != null) {
        iconPackageName = appInfo.getPackageName();
        binding.imgBindApp.setImageDrawable(appInfo.getIcon());
        binding.tvBindAppName.setText(appInfo.getName());
      }
    });

    if (RomUtils.isHuawei()) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
      }
    }

    // Once loading has finished, a Huawei device with fewer than 10 apps gets a dialog whose
    // action opens a permission guide page instead of the popup; otherwise the popup gets the
    // pinyin-sorted list right away. Before loading finishes, the popup opens empty and onResult
    // in loadAppList fills it.
    if (appListLoaded) {
      if ((appList.size() < 10) && RomUtils.isHuawei()) {
        ToastHelper.showDialogWithCallback(this, R.drawable.custom_plug_user_app_list_is_null_tips, () -> {
          CommonUtils.openWebPage(ShortcutIconFactoryActivity.this, "http://redirect.example/diy_huawei_open_permission_guide");
        });
      } else {
        ToastHelper.showPopupAtBottom(appPickerPopup, this);
        appPickerPopup.setAppList(PinyinSorter.sortByPinyin(appList));
      }
    } else {
      ToastHelper.showPopupAtBottom(appPickerPopup, this);
    }
  }

  private void pickPhoto() {
    // Requests a single image; the result comes back in onSuccess.
    getTakePhotoProxy().pickMultiple(1);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // A null result or image does nothing.
    TImage tImage = result == null ? null : result.getImage();
    if (tImage != null) {
      try {
        String originalPath = tImage.getPath();
        if (originalPath != null) {
          File originalFile = new File(originalPath);
          if (FileExUtils.exists(originalFile)) {
            boolean isWebp;
            // The stream is read only to detect WebP, and it is closed before cropping starts;
            // WebP files are rejected with a toast.
            try (FileInputStream in = new FileInputStream(originalFile)) {
              isWebp = WebpUtils.isWebp(in);
            }
            if (isWebp) {
              ToastUtils.show(R.string.change_picture);
            } else {
              BitmapResource bitmapResource = new BitmapResource(originalFile);
              Uri originalUri = Uri.fromFile(bitmapResource.getFile());
              File file = AppDirectories.getHomeDir();
              // The crop writes into the home directory under a name built from the current
              // timestamp.
              Uri destUri = Uri.fromFile(new File(file, "shortcut_" + TimeUtils.timestamp() + ".jpeg"));
              UCrop.Options cropOptions = getCropOptions();
              // Cropping is fixed to a 1:1 ratio. If no crop options are available, nothing
              // happens and the icon stays unchanged.
              if (cropOptions != null && destUri != null && originalUri != null) {
                cropOptions.setJumpOver(true);
                UCrop.of(originalUri, destUri)
                    .withAspectRatio(1f, 1f)
                    .withOptions(cropOptions)
                    .start(this);
              }
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful crop marks the icon as changed, so confirm uses the cropped file instead of the
    // item's CDN image.
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      final Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        iconChanged = true;
        iconPath = resultUri.getPath();
        loadIconPreview(iconPath);
      }
    } else if (resultCode == UCrop.RESULT_ERROR) {
      ToastUtils.show(R.string.change_picture);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == binding.imgBack) {
      if (keyboardVisible) {
        ViewUtils.hideSoftInput(binding.edIconName);
      }

      if (RomUtils.isHuawei()) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
      }

      this.onBackPressed();
    } else if (v == binding.ivIconPreview) {
      pickPhoto();
    } else if (v == binding.rlLinkApp) {
      showAppPicker();
    } else if (v == binding.btnConfirm) {

      // Name and package are checked in that order, and each failed check stops the confirm with a
      // toast.
      iconName = binding.edIconName.getText().toString();

      if (iconName.isEmpty()) {
        ToastUtils.show("请设置桌面图标名称");
        return;
      }

      if (iconPackageName.isEmpty()) {
        ToastUtils.show("请设置关联的应用");
        return;
      }

      // A custom icon is required when the user cropped one or there is no item to fall back on;
      // in that case the path must be set.
      if (iconChanged || itemBean == null) {
        if (iconPath.isEmpty()) {
          ToastUtils.show("请设置桌面图标");
          return;
        }

        openShortcutGuide();
      } else {
        // Otherwise the item's CDN image is saved to the gallery under event code 1041, and
        // onEventReceived continues to the guide when that event arrives with the saved path.
        String url = "https://cdn.example/" + itemBean.getIcon();
        String ext = ".jpeg";
        String title = "demoapp";
        String fileName = "shortcut_" + TimeUtils.timestamp() + ext;
        ImageUtils.saveImageToGallery(url, fileName, title, getEventHelper(), 1041);
        reportEvent("download", itemBean.getId());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.desktop_shortcut_icon_factory_activity);
    binding.setHandler(this);
    initFromItemBean();
    initKeyboardListener();
    loadAppList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the listener that initKeyboardListener registered on the same root view.
    ScreenUtils.removeKeyboardListener(binding.flRoot, keyboardListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //桌面图标功能只支持Android7.0及以上，所以在这里提示用户
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      // Runs on every resume; the dialog cannot be cancelled, and its only button finishes the
      // screen.
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ELFAlertDialog);
      builder.setTitle("很抱歉 暂不支持");
      builder.setMessage("换图标目前只支持Android7.0以上系统\n 正在努力适配更多机型 敬请期待");
      builder.setPositiveButton("知道了", (dialog, which) -> ShortcutIconFactoryActivity.this.finish());
      builder.setCancelable(false);
      builder.show();
    }
  }

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Event 1041 carries the saved gallery path from the confirm download branch; it becomes
    // iconPath before the guide opens.
    if (event.type == 1041) {
      iconPath = (String) event.data;
      openShortcutGuide();
    }
  }
}
