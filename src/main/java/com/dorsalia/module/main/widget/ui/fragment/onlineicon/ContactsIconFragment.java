/*
 * Lets the user pick one of four built-in contact icons (QQ, WeChat, phone, messages) and hands
 * the choice to an IconSelectListener as an SvgSticker. A tap records the icon style and target
 * package. prepareIcon then either posts a sticky type-402 event with a cached file from the home
 * Icon directory, or starts an async ImageCompressTask that writes the drawable there and reports
 * to the same event registry with type 402. onEventMessage turns the path into a bitmap sticker
 * tagged with the target package and notifies the listener. iconStyle and targetApp are shared
 * between the tap and the later event, so their values at event time are the ones used.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.ResFile;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.InstalledAppsHelper;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import java.io.File;

public class ContactsIconFragment extends BaseLazyFragment implements View.OnClickListener {
  private LinearLayout qqLayout;
  private LinearLayout wechatLayout;
  private LinearLayout phoneLayout;
  private LinearLayout messageLayout;
  /**
   * Set per instance to the home directory plus "Icon"; cached icon files are looked up here by
   * file name.
   */
  private final String iconDir;
  private IconSelectListener iconCallback;
  /**
   * Becomes the sticker's z-index; every built-in tap sets it to 2048.
   */
  private int iconStyle;
  /**
   * Package the sticker is tagged with; for phone and messages it is resolved from a Chinese app
   * label through InstalledAppsHelper.
   */
  private String targetApp;

  {
    iconDir = AppDirectories.getHomeDir() + File.separator + "Icon";
  }

  /**
   * Each matched branch sets a cache name prefixed with "Built-", so qq becomes "Built-qq", along
   * with a drawable and the target package.
   */
  private void createBuiltInIcon(int viewId) {
    String name = null;
    ResFile resFile = new ResFile();
    iconStyle = 2048;
    if (viewId == R.id.qq_layout) {
      targetApp = "com.tencent.mobileqq";
      resFile.setResId(R.drawable.widget_icon_real_qq);
      name = "qq";
      name = "Built-" + name;
    } else if (viewId == R.id.wechat_layout) {
      name = "wechat";
      name = "Built-" + name;
      targetApp = "com.tencent.mm";
      resFile.setResId(R.drawable.widget_icon_real_wechat);
    } else if (viewId == R.id.phone_layout) {
      name = "phone";
      name = "Built-" + name;
      targetApp = InstalledAppsHelper.getInstance().resolveAppPackage("电话");
      resFile.setResId(R.drawable.widget_contact_real_phone);
    } else if (viewId == R.id.message_layout) {
      name = "Built-" + "message";
      targetApp = InstalledAppsHelper.getInstance().resolveAppPackage("短信");
      resFile.setResId(R.drawable.widget_contact_real_message);
    }
    resFile.setFileName(name);
    prepareIcon(resFile);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_contacts_icon;
  }

  /**
   * The listener is stored only on this instance, not in the arguments bundle.
   */
  public static ContactsIconFragment newInstance(IconSelectListener callback) {
    ContactsIconFragment fragment = new ContactsIconFragment();
    fragment.iconCallback = callback;
    return fragment;
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    String path;
    // Handles only type 402 events that are sticky and carry a non-empty path.
    if (event.type == 402) {
      path = (String) event.data;
      if (event.sticky && !StringUtils2.isEmpty(path)) {
        BitmapResource resource = new BitmapResource(new File(path));
        BitmapDrawable drawable = new BitmapDrawable(getHoldingActivity().getResources(),
            resource.getBitmap());

        // The sticker shows the decoded bitmap, records the file path as its config JSON and
        // receives the current time as its second argument.
        SvgSticker sticker = new SvgSticker(drawable,
            System.currentTimeMillis());
        sticker.setZIndex(iconStyle);
        sticker.setTag(targetApp);
        sticker.setConfigJson(resource.getFile().getAbsolutePath());
        if (iconCallback != null) {
          iconCallback.onIconSelected(sticker);
        }
        // Closes the loading indicator that prepareIcon shows when it starts a compress task.
        getHoldingActivity().dismissLoading();
      }
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    qqLayout = (LinearLayout) findViewSafe(R.id.qq_layout);
    wechatLayout = (LinearLayout) findViewSafe(R.id.wechat_layout);
    phoneLayout = (LinearLayout) findViewSafe(R.id.phone_layout);
    messageLayout = (LinearLayout) findViewSafe(R.id.message_layout);
    qqLayout.setOnClickListener(this);
    wechatLayout.setOnClickListener(this);
    phoneLayout.setOnClickListener(this);
    messageLayout.setOnClickListener(this);
  }

  @Override
  protected void initData() {

  }

  private void notifyIconReady(String iconResPath) {
    Event event = Event.obtain();
    event.type = 402;
    event.data = iconResPath;
    event.sticky = true;
    // Sticky event of the same type the compress task is given, so cached and newly written icons
    // reach onEventMessage by the same route.
    getEventRegistry().post(event);
  }

  /**
   * If iconDir/fileName exists, its path is reported at once. Otherwise the decoded bitmap is
   * written under that same name on a background thread, with loading shown until the 402 event
   * arrives.
   */
  private void prepareIcon(@androidx.annotation.NonNull ResFile resFile) {
    Resources resources = getHoldingActivity().getResources();
    Bitmap resBitmap = BitmapUtils.decodeResource(resources, resFile.getResId());
    String targetFileName = resFile.getFileName();
    File iconCache = new File(iconDir + "/" + targetFileName);
    if (iconCache.exists()) {
      notifyIconReady(iconCache.getAbsolutePath());
    } else {
      ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
      builder.setBitmap(resBitmap);
      builder.setMediaScan(false);
      builder.setOutputDir(iconDir);
      builder.setOutputName(targetFileName);
      // Passes the event registry as the callback, together with type 402, so the task's result
      // comes back as the event handled in onEventMessage.
      builder.setCallback(getEventRegistry());
      builder.setMessageType(402);
      Runnable imageCompressTask = builder.build(getContext());
      getHoldingActivity().showLoading();
      BaseApplication.executeAsync(imageCompressTask);
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // Each of the four layouts routes here, and the view id chooses the icon.
    createBuiltInIcon(viewId);
  }
}
