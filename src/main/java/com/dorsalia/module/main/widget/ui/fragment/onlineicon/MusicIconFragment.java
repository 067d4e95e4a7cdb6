/*
 * Offers three music-control icons (previous, play/pause, next) and hands the picked one to an
 * IconSelectListener as an SvgSticker built from font-icon JSON. initView fills svgJsons with four
 * entries in a fixed order, and a tap picks entries by index; play/pause receives both the pause
 * and the play entry. initData parses the provider's bean data, and a play/pause tap turns it into
 * resFiles. onEventMessage and loadIcon handle type-402 file events: with one resFile they build a
 * bitmap sticker, otherwise they load files one after another and build a single sticker once
 * every path has arrived.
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
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.ResFile;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.IconDataProvider;
import com.dorsalia.module.main.widget.data.bean.ChangeIconBean;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicIconFragment extends BaseLazyFragment implements View.OnClickListener {
  private LinearLayout preLayout;
  private LinearLayout playPauseLayout;
  private LinearLayout nextLayout;
  private final String iconDir;
  private IconSelectListener iconCallback;
  /**
   * Set by each tap: 1 by default, 4 for previous, 8 for next, 16 for play/pause. Used as the
   * sticker type and, on the bitmap path, as its z-index.
   */
  private int iconType;
  private List<ChangeIconBean> changeIconBeans;
  private String iconLabel;
  /**
   * Rebuilt only by a play/pause tap; its size picks the branch in onEventMessage.
   */
  private List<ResFile> resFiles = new ArrayList<>();
  /**
   * Number of paths gathered on the multi-file path, which is also the index of the next resFile
   * to load.
   */
  private int loadedCount = 0;
  private List<String> loadedPaths = new ArrayList<>();
  /**
   * Capacity 4 matches the four entries initView adds; createMusicIcon reads indexes 0 to 3, so
   * initView must run first.
   */
  private List<String> svgJsons = new ArrayList<>(4);

  {
    iconDir = AppDirectories.getHomeDir() + File.separator + "Icon";
  }

  /**
   * Returns null rather than an empty list when there are no beans, and the caller checks for
   * that. Otherwise it makes one ResFile per bean with the real resource id and file name copied.
   */
  private List<ResFile> buildResFiles() {
    List<ResFile> resFiles = new ArrayList<>();
    if (changeIconBeans == null || changeIconBeans.size() == 0) {
      return null;
    }
    for (int i = 0; i < changeIconBeans.size(); i++) {
      ResFile resFile = new ResFile();
      resFile.setResId(changeIconBeans.get(i).getRealResId());
      resFile.setFileName(changeIconBeans.get(i).getFileName());
      resFiles.add(resFile);
    }
    return resFiles;
  }

  /**
   * Local iconType and iconLabel shadow the fields and are copied into them after the branches, so
   * a later event sees this tap's values. An unmatched id keeps type 1, a null label and an empty
   * JSON.
   */
  private void createMusicIcon(int viewId) {
    String name = null;
    ResFile resFile = new ResFile();
    int iconType = 1;
    String iconLabel = null;
    String finalPath = "";
    if (viewId == R.id.pre_layout) {
      iconLabel = "上一首";
      iconType = 4;
      name = "Built-music-pre";
      resFile.setResId(R.drawable.widget_icon_real_pre);
      resFile.setSvgPath(null);
      finalPath = svgJsons.get(0);
    } else if (viewId == R.id.play_pause_layout) {
      iconLabel = "播放/暂停";
      iconType = 16;
      name = "Built-music-play-pause";
      // Play/pause also fills resFiles with the bean-built files. The size of resFiles decides
      // between the single and multi-file branches in onEventMessage.
      resFiles.clear();
      List<ResFile> builtFiles = buildResFiles();
      if (builtFiles != null) {
        resFiles.addAll(builtFiles);
      }
      Logger.logVerbose("test_data", "dataRes:" + resFiles.toString());
      finalPath = svgJsons.get(1);
    } else if (viewId == R.id.next_layout) {
      iconLabel = "下一首";
      iconType = 8;
      name = "Built-music-next";
      resFile.setResId(R.drawable.widget_icon_real_next);
      resFile.setSvgPath(null);
      finalPath = svgJsons.get(3);
    }
    this.iconLabel = iconLabel;
    this.iconType = iconType;
    StickerItem sticker;
    // play/pause gets both the pause and the play icon
    if (iconType == 16) {
      List<String> svgJsons = new ArrayList<>();
      svgJsons.add(this.svgJsons.get(1));
      svgJsons.add(this.svgJsons.get(2));
      sticker = new SvgSticker(svgJsons, iconType, System.currentTimeMillis());
    } else {
      sticker = new SvgSticker(finalPath, iconType, System.currentTimeMillis());
    }
    sticker.setTag(iconLabel);
    if (iconCallback != null) {
      iconCallback.onIconSelected(sticker);
    }
    // The sticker is delivered synchronously here, so any open loading indicator is closed.
    getHoldingActivity().dismissLoading();

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_music_icon;
  }

  /**
   * The listener is stored only on this instance, not in the arguments bundle.
   */
  public static MusicIconFragment newInstance(IconSelectListener callback) {
    MusicIconFragment fragment = new MusicIconFragment();
    fragment.iconCallback = callback;
    return fragment;
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    String path;
    if (event.type == 402) {
      path = (String) event.data;
      if (event.sticky && !StringUtils2.isEmpty(path)) {
        BitmapResource resource = new BitmapResource(new File(path));
        // With exactly one resFile the result is a bitmap sticker. Otherwise each path is
        // appended: with 2 files, the first event sets loadedCount to 1 and loads resFiles.get(1),
        // and the second sets it to 2 and builds one sticker from both paths.
        if (resFiles.size() == 1) {
          BitmapDrawable drawable = new BitmapDrawable(getHoldingActivity().getResources(),
              resource.getBitmap());
          SvgSticker sticker = new SvgSticker(drawable,
              System.currentTimeMillis());
          sticker.setZIndex(iconType);
          sticker.setTag(iconLabel);
          sticker.setConfigJson(resource.getFile().getAbsolutePath());
          if (iconCallback != null) {
            iconCallback.onIconSelected(sticker);
          }
        } else {
          loadedPaths.add(path);
          loadedCount++;
          if (loadedCount == resFiles.size()) {
            StickerItem sticker = new SvgSticker(loadedPaths, iconType, System.currentTimeMillis());
            sticker.setTag(iconLabel);
            if (iconCallback != null) {
              iconCallback.onIconSelected(sticker);
            }
          } else {
            loadIcon(resFiles.get(loadedCount));
          }
        }
      }
      // Runs for every 402 event, even one that is skipped or that starts the next load; loadIcon
      // shows loading again if it has to compress.
      getHoldingActivity().dismissLoading();
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    preLayout = (LinearLayout) findViewSafe(R.id.pre_layout);
    playPauseLayout = (LinearLayout) findViewSafe(R.id.play_pause_layout);
    nextLayout = (LinearLayout) findViewSafe(R.id.next_layout);
    preLayout.setOnClickListener(this);
    playPauseLayout.setOnClickListener(this);
    nextLayout.setOnClickListener(this);
    // The order of these four entries is fixed: createMusicIcon reads previous at 0, pause at 1,
    // play at 2 and next at 3.
    String path1 = "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61512," +
        "\"name\":\"step-backward\",\"index\":72,\"indexTag\":-1,\"paintColor\":\"#ff000000\"," +
        "\"paintStyle\":0}";
    svgJsons.add(path1);
    path1 = "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61516," +
        "\"name\":\"pause\",\"index\":76,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle" +
        "\":0}";
    svgJsons.add(path1);
    path1 = "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61515," +
        "\"name\":\"play\",\"index\":75,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}";
    svgJsons.add(path1);
    path1 = "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61521," +
        "\"name\":\"step-forward\",\"index\":80,\"indexTag\":-1,\"paintColor\":\"#000000\",\"paintStyle\":0}";
    svgJsons.add(path1);
  }

  @Override
  protected void initData() {
    // The provider's data is turned into a string and parsed back into a bean list.
    String changeIcons = IconDataProvider.getMusicChangeIcons().toString();
    changeIconBeans = JsonUtils.readListFromString(changeIcons, ChangeIconBean.class);
  }

  private void notifyIconReady(String iconResPath) {
    Event event = Event.obtain();
    event.type = 402;
    event.data = iconResPath;
    event.sticky = true;
    getEventRegistry().post(event);
  }

  private void loadIcon(ResFile resFile) {
    // Stops if the pictures directory cannot be ensured; then no event is posted for this file.
    if (!FileExUtils.ensureDir(AppDirectories.getPicturesDir())) {
      return;
    }
    Resources resources = getHoldingActivity().getResources();
    Bitmap resBitmap = BitmapUtils.decodeResource(resources, resFile
        .getResId());
    String targetFileName = resFile.getFileName();
    // A cached file is reported at once. Otherwise it is written under the same name in iconDir
    // and reported later with type 402.
    File iconCache = new File(iconDir + "/" + targetFileName);
    if (iconCache.exists()) {
      notifyIconReady(iconCache.getAbsolutePath());
    } else {
      ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
      builder.setBitmap(resBitmap);
      builder.setMediaScan(false);
      builder.setOutputDir(iconDir);
      builder.setOutputName(targetFileName);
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
    createMusicIcon(viewId);
  }
}
