/*
 * Downloads and assembles one featured DIY wallpaper off the main thread. startDownload first
 * sizes the config JSON, the asset zip and, when needed, the font to get a byte total. Then, on an
 * io thread, it downloads the JSON and decodes it into a new config with the server metadata
 * copied in. It fetches the zip unless the background already exists, fetches the font unless a
 * matching copy is on disk, unzips, and fills in local paths. Progress ticks become 0-100
 * percentages of that total; the adapted result reaches onConfigLoaded on the main thread, and any
 * failure reaches callback.onError.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperDecodeBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.callback.WallpaperConfigCallback;
import com.dorsalia.module.main.task.ZipTask;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义壁纸下载
 */
public class DIYWallpaperDownloadHelper {
  /**
   * Stored by startDownload; bindAppIcons needs it for the PackageManager and onNext for the
   * WallpaperConfigAdapter.
   */
  private Context context;
  /**
   * Byte total for this run, written only when calculateTotalSize succeeds, which requires
   * positive JSON and zip lengths. downloadedSizes below holds the JSON offset 0, then the zip
   * offset (the JSON size), then the font size when the font is to be fetched. For example, JSON
   * 1000, zip 9000 and font 2000 give [0, 1000, 2000] and a total of 12000.
   */
  private long totalSize = 0;
  /**
   * downloadConfigJson sets baseDir, assetDir and jsonFile, downloadAssets sets zipFile, and
   * downloadFont sets fontFile; later steps and the cleanup calls read them, so the steps must run
   * in the chain's order.
   */
  private File baseDir;
  private File assetDir;
  private File zipFile;
  private File jsonFile;
  private File fontFile;
  private WallpaperConfigCallback callback;
  /**
   * Kept from onSubscribe so onNext can dispose the chain, since the source never emits
   * onComplete.
   */
  private Disposable disposable;
  // 各文件在总下载量中的起始偏移
  private List<Long> downloadedSizes = new ArrayList<>();

  /**
   * 下载异常
   */
  class WallpaperDownloadException extends Exception {
    /**
     * Step failures throw this to stop the chain at that step, and its message is what reaches
     * callback.onError.
     */
    WallpaperDownloadException(String message) {
      super(message);
    }
  }

  /**
   * 解压资源文件
   */
  private Boolean unzipAssets() throws Exception {
    Logger.logInfo("test_download:", "unzipAssetFiles");
    // The zip exists here when downloadAssets fetched it; when that step skipped the download
    // because the background was already present, the else branch runs instead.
    if (zipFile.exists()) {
      Logger.logInfo("test_download:", "unzipAssetFiles exists");
      ZipTask.Builder builder = new ZipTask.Builder();
      builder.setCallback(EventManager.obtainDispatcher());
      builder.setMessageType(881);
      builder.setUnzip(true);
      builder.setZipPath(zipFile.getAbsolutePath());
      builder.setOutputPath(assetDir.getAbsolutePath());
      // run() is called directly, so extraction happens on the current io thread and has finished
      // before the check below.
      builder.build().run();
      Logger.logInfo("test_download:", assetDir.getTotalSpace());
      return hasUnzippedFiles();
    } else {
      Logger.logInfo("test_download:", "unzipAssetFiles no exists");
      callback.onProgress(60);
      Logger.logInfo("test_download:", assetDir.getTotalSpace());
      return assetDir.getTotalSpace() > 0;
    }
  }

  /**
   * True when assetDir holds any entry other than the config JSON and the zip, meaning extraction
   * produced something; a null listing (not a directory, or an I/O error) counts as nothing
   * extracted.
   */
  private boolean hasUnzippedFiles() {
    File[] files = assetDir.listFiles();
    if (files == null) {
      return false;
    }
    for (File f : files) {
      if (!f.equals(jsonFile) && !f.equals(zipFile)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 下载资源文件
   */
  private Boolean downloadAssets(CustomWallpaperConfig config) {
    Logger.logInfo("test_download:", "downloadAsset");
    String bgName = config.getBgName();
    String zipUrl = config.getZipUrl();
    // Assigned before the existence check so the failure cleanup and onNext can delete zipFile
    // even when no download happens.
    zipFile = new File(assetDir, "diy-assets.zip");
    File assetFile = new File(assetDir + File.separator + bgName);
    // An existing background file is taken to mean the assets are already extracted, so the zip is
    // not fetched and progress jumps to 25.
    if (assetFile.exists()) {
      Logger.logInfo("test_download:", "downloadAsset exists");
      callback.onProgress(25);
      return true;
    } else {
      return HttpUtil.downloadToPathWithProgress(zipUrl, zipFile.getAbsolutePath(), new TickListener() {
        @Override
        public void onTick(long delta) {
          long tempLen = 0;
          try {
            // The zip comes after the JSON, so its base offset is entry 1. With the sizes above,
            // delta 4500 gives (4500 + 1000) * 100 / 12000 = 45. If the entry is absent, the base
            // stays 0.
            tempLen = downloadedSizes.get(1);
          } catch (IndexOutOfBoundsException e) {
            /* ignore */
          }
          int downloadProgress = (int) ((delta + tempLen) * 100 / totalSize);
          Logger.logInfo("test_progress_asset:", downloadProgress);
          callback.onProgress(downloadProgress);
        }
      });
    }
  }

  /**
   * 下载字体
   *
   * @param config 对象
   */
  private Boolean downloadFont(CustomWallpaperConfig config) {
    Logger.logInfo("test_download:", "downloadFont");
    ThemeFontBean themeFontBean = config.getFontInfo();
    String fontName = themeFontBean.getName();
    String fontUrl = themeFontBean.getUrl();
    String fontPath = getFontPath(fontName);
    // Stored so that a failed font download can delete the partial file.
    fontFile = new File(fontPath);
    return HttpUtil.downloadToPathWithProgress(
        fontUrl, fontPath, new TickListener() {
          @Override
          public void onTick(final long delta) {
            long tempLen = 0;
            try {
              // Entry 2 holds the font size, not an offset; the font is last, so the total minus
              // its size is where it starts. For example, delta 600 gives (600 + 12000 - 2000) *
              // 100 / 12000 = 88.
              tempLen = totalSize - downloadedSizes.get(2);
            } catch (IndexOutOfBoundsException e) {
              /* ignore */
            }
            int downloadProgress = (int) ((delta + tempLen) * 100 / totalSize);
            Logger.logInfo("test_progress_font:", downloadProgress);
            callback.onProgress(downloadProgress);
          }
        });
  }

  /**
   * 下载配置文件
   */
  private Boolean downloadConfigJson(CustomWallpaperConfig config) {
    Logger.logInfo("test_download:", "downloadWallpaperConfigJson");
    // Runs first in the chain and creates the folders every later step writes into: one folder per
    // config id inside a hidden folder in the home directory.
    baseDir = new File(AppDirectories.getHomeDir(), ".featuredDIYWallpaper");
    FileExUtils.ensureDir(baseDir);
    assetDir = new File(baseDir, String.valueOf(config.getId()));
    FileExUtils.ensureDir(assetDir);
    jsonFile = new File(assetDir, "diy-json.cl");
    return HttpUtil.downloadToPathWithProgress(
        config.getJsonUrl(), jsonFile.getAbsolutePath(), new TickListener() {
          @Override
          public void onTick(final long delta) {
            // The JSON sits at offset 0, so its percent is delta over the total; 500 of 12000
            // gives 4.
            int downloadProgress = (int) (delta * 100 / totalSize);
            Logger.logInfo("test_progress_json:", downloadProgress);
            callback.onProgress(downloadProgress);
          }
        });
  }

  /**
   * 从configJson文件读取config配置并转换
   *
   * @param originFile json文件
   */
  private CustomWallpaperConfig parseOriginConfig(File originFile, CustomWallpaperConfig config) {
    Logger.logInfo("test_download:", "mOriginConfig");
    // Returned as is when the file can't be read, so a read failure yields an empty config instead
    // of an exception.
    CustomWallpaperConfig mCurrentConfig = new CustomWallpaperConfig();
    String decodeString;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(originFile));
      String line = reader.readLine();
      StringBuilder sb = new StringBuilder();
      while (line != null) {
        // Each line is rejoined with a newline, so the text passed to decode ends with one even if
        // the file did not.
        sb.append(line).append("\n");
        line = reader.readLine();
      }
      reader.close();
      decodeString = sb.toString();
    } catch (IOException e) {
      e.printStackTrace();
      decodeString = null;
    }

    if (decodeString != null) {
      String jsonString = ApiClient.getInstance().decode(decodeString, Defaults.charset);
      Logger.logInfo("test_download:", jsonString);
      FeaturedDIYWallpaperDecodeBean decodedConfig = JsonUtils.readString(jsonString, FeaturedDIYWallpaperDecodeBean.class);
      // The decoded bean itself becomes the new config. The setters below then copy title, id,
      // URLs, font info, flags and user from the config passed in, so these override the file,
      // while origin and plug data come from the file.
      mCurrentConfig = decodedConfig;
      Logger.logInfo("test_json_file:", mCurrentConfig.toJSONString());

      Logger.logInfo("test_introduce", "originIntroduce :" + config.getIntroductionImg());
      mCurrentConfig.setOriginX(decodedConfig.getDecodeOriginX());
      mCurrentConfig.setOriginY(decodedConfig.getDecodeOriginY());
      mCurrentConfig.setBgName(mCurrentConfig.getBgName());
      mCurrentConfig.setTitle(config.getTitle());
      mCurrentConfig.setDesc(config.getDesc());
      mCurrentConfig.setId(config.getId());
      mCurrentConfig.setCoverUrl(config.getCoverUrl());
      mCurrentConfig.setShortcutList(config.getShortcutList());
      mCurrentConfig.setIntroductionImg(config.getIntroductionImg());
      mCurrentConfig.setZipUrl(config.getZipUrl());
      mCurrentConfig.setFontInfo(config.getFontInfo());
      mCurrentConfig.setBreathScreen(config.isBreathScreen());
      mCurrentConfig.setLockScreen(config.isLockScreen());
      Logger.logInfo("test_introduce", "handleIntroduce :" + mCurrentConfig.getIntroductionImg());

      mCurrentConfig.setUser(config.getUser());
      mCurrentConfig.setFromFeatured(true);


      // Each plug list is filled from its separately encoded string only when the file gave a
      // non-null empty list and that string is non-empty; a string that fails to parse leaves the
      // empty list in place.
      List<TextPlugBean> textPlugList = mCurrentConfig.getTextPlugList();
      String textListFst = decodedConfig.getTextListFst();
      List<DrawablePlugBean> drawablePlugList = mCurrentConfig.getDrawablePlugList();
      String iconListFst = decodedConfig.getIconListFst();
      List<ProgressPlugBean> progressPlugList = mCurrentConfig.getProgressPlugList();
      String progressListFst = decodedConfig.getProgressListFst();

      if (textPlugList != null && textPlugList.size() == 0 && !StringUtils2.isEmpty(textListFst)) {
        String decodeTextList = ApiClient.getInstance().decode(textListFst, Defaults.charset);
        List<TextPlugBean> list = JsonUtils.readListFromString(decodeTextList, TextPlugBean.class);
        if (list != null) {
          mCurrentConfig.setTextPlugList(list);
        }
      }

      if (drawablePlugList != null && drawablePlugList.size() == 0 && !StringUtils2.isEmpty(iconListFst)) {
        String decodeDrawableList = ApiClient.getInstance().decode(iconListFst, Defaults.charset);
        List<DrawablePlugBean> list = JsonUtils.readListFromString(decodeDrawableList, DrawablePlugBean.class);
        if (list != null) {
          mCurrentConfig.setDrawablePlugList(list);
        }
      }

      if (progressPlugList != null && progressPlugList.size() == 0 && !StringUtils2.isEmpty(progressListFst)) {
        String decodeProgressList = ApiClient.getInstance().decode(progressListFst, Defaults.charset);
        List<ProgressPlugBean> progressList = JsonUtils.readListFromString(decodeProgressList, ProgressPlugBean.class);
        Logger.logInfo("test_download:", "progressList:" + progressList);
        if (progressList != null) {
          mCurrentConfig.setProgressPlugList(progressList);
        }
      }

      // Runs after the lists are settled, so icons are bound to the final plug objects; the raw
      // cast lets both plug types pass as BasePlugBean lists.
      bindAppIcons((ArrayList) mCurrentConfig.getDrawablePlugList());
      bindAppIcons((ArrayList) mCurrentConfig.getTextPlugList());
    }
    Logger.logInfo("test_download:", "config:" + mCurrentConfig);
    return mCurrentConfig;
  }

  /**
   * 获取字体路径
   *
   * @param fontName 字体名字.ttf
   */
  private String getFontPath(String fontName) {
    // The download and the existence check both take the font location from here, so they agree on
    // one file: Font/name.ttf under the external files directory.
    File assetsDir = AppDirectories.getExternalFilesDir();
    File fontDir = new File(assetsDir, "Font");
    if (!fontDir.exists()) {
      fontDir.mkdirs();
    }
    File target = new File(fontDir, fontName + ".ttf");
    // If the name would resolve outside Font, as "../x" does once it becomes "../x.ttf", only the
    // last path part is kept, giving Font/x.ttf.
    if (!isInsideDir(fontDir, target)) {
      target = new File(fontDir, new File(fontName + ".ttf").getName());
    }
    String path = target.getAbsolutePath();
    Logger.logInfo("test_font_download_path:", path);
    return path;
  }

  private static boolean isInsideDir(File dir, File file) {
    try {
      // The trailing separator stops a sibling such as Font2 from passing as inside Font;
      // canonical paths resolve ".." first. An I/O error counts as outside.
      String base = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * 为绑定了应用的插件设置应用图标路径
   *
   * @param drawablePlugList 插件列表
   */
  private void bindAppIcons(List<BasePlugBean> drawablePlugList) {
    // Plugs missing either the package to open or the app name are skipped. For each other plug,
    // the installed app's icon is cached once as a PNG named after the app in the Icon folder
    // under the home directory, and the plug gets that path. A package that isn't installed throws
    // NameNotFoundException, which is printed, and that plug gets no icon path set.
    for (BasePlugBean plugBean : drawablePlugList) {
      String packageName = plugBean.getJumpAppPath();
      String appName = plugBean.getAppName();
      if (StringUtils2.isEmpty(packageName) || StringUtils2.isEmpty(appName)) {
        continue;
      }
      PackageManager pm = context.getPackageManager();
      try {
        Drawable icon = pm.getApplicationIcon(packageName);
        if (icon != null) {
          String iconPath = AppDirectories.getHomeDir() + File.separator + "Icon";
          File iconFile = new File(iconPath, appName);
          // An app name that would land outside the Icon folder is skipped rather than written.
          if (!isInsideDir(new File(iconPath), iconFile)) {
            continue;
          }

          Logger.logInfo("test_bind_app",
              "appName:" + appName
                  + "  packageName:" + packageName
                  + "  iconFile:" + iconFile.getAbsolutePath()
                  + "  isExists:" + FileExUtils.exists(iconFile));
          // An existing file is reused; a new PNG is written only when the Icon folder can be
          // made.
          if (FileExUtils.exists(iconFile)) {
            plugBean.setAppIconPath(iconFile.getAbsolutePath());
          } else if (FileExUtils.ensureDir(iconPath)) {
            CommonUtils.saveDrawableAsImage(icon, iconFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
            plugBean.setAppIconPath(iconFile.getAbsolutePath());
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 判断字体文件是否存在
   *
   * @param fontName 字体名字
   */
  private boolean isFontFileExist(String fontName) {
    Logger.logInfo("test_download:", "isExistFontFile");
    String fontPath = getFontPath(fontName);
    try {
      File fontFile = new File(fontPath);
      if (fontFile.exists()) {
        return true;
      } else {
        Logger.logInfo("test_font_exist:", "不存在文件：" + fontPath);
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 计算总大小
   *
   * @param config 自定义壁纸配置
   */
  private Boolean calculateTotalSize(CustomWallpaperConfig config) {
    // Only the JSON and the zip are measured over the network; if either length is not positive,
    // the run fails before any download.
    List<String> urlList = new ArrayList<>();
    String jsonUrl = config.getJsonUrl();
    String zipUrl = config.getZipUrl();
    urlList.add(jsonUrl);
    urlList.add(zipUrl);
    downloadedSizes.clear();
    long size = 0L;
    // This local shadows the field, which is written only at the end, so a failed count leaves the
    // field untouched.
    long totalSize = 0L;
    for (String url : urlList) {
      size = HttpUtil.getContentLength(url);
      Logger.logInfo("test_size:", size);
      if (size > 0) {
        downloadedSizes.add(totalSize);
        totalSize = totalSize + size;
      } else {
        return false;
      }
    }
    ThemeFontBean themeFontBean = config.getFontInfo();
    if (themeFontBean == null || StringUtils2.isEmpty(themeFontBean.getUrl())) {
      //没有url跳过
    } else {
      String md5 = Md5Util.md5OfFile(getFontPath(themeFontBean.getName()));
      // Same test as downloadFontStep, so the font is counted exactly when it will be downloaded,
      // and entry 2 exists for its ticks; its size comes from the font info, not a network length.
      if (!this.isFontFileExist(themeFontBean.getName()) || !md5.equals(themeFontBean.getMd5())) {
        downloadedSizes.add(themeFontBean.getSize());
        totalSize = totalSize + (themeFontBean.getSize());
      }
    }
    this.totalSize = totalSize;
    return true;
  }

  /**
   * 开始下载
   */
  public void startDownload(Context context, WallpaperConfigCallback callback, CustomWallpaperConfig config) {
    this.context = context;
    this.callback = callback;
    // Called on the caller's thread before any work; the steps below run on an io thread, and only
    // the observer callbacks return to the main thread.
    callback.start();
    Observable.create(new ObservableOnSubscribe<CustomWallpaperConfig>() {
      @Override
      public void subscribe(ObservableEmitter<CustomWallpaperConfig> emitter) throws Exception {
        // 统计文件大小
        if (calculateTotalSize(config)) {
          emitter.onNext(config);
        } else {
          emitter.onError(new WallpaperDownloadException("统计文件大小失败"));
        }
      }
    }).subscribeOn(Schedulers.io())
        .map(new Function<CustomWallpaperConfig, CustomWallpaperConfig>() {
          @Override
          public CustomWallpaperConfig apply(CustomWallpaperConfig config) throws Exception {
            return downloadConfig(config);
          }

          public CustomWallpaperConfig downloadConfig(CustomWallpaperConfig config) throws Exception {
            // 下载配置文件
            if (!downloadConfigJson(config)) {
              jsonFile.delete();
              throw new WallpaperDownloadException("下载配置文件失败");
            }
            return config;
          }
        }).map(new Function<CustomWallpaperConfig, CustomWallpaperConfig>() {
          @Override
          public CustomWallpaperConfig apply(CustomWallpaperConfig config) throws Exception {
            // From here on the parsed config replaces the one given to startDownload, so the asset
            // and font steps use the file's background name and the copied zip URL and font info.
            CustomWallpaperConfig jsonConfig = parseOriginConfig(jsonFile, config);
            // 下载资源文件
            if (!downloadAssets(jsonConfig)) {
              jsonFile.delete();
              zipFile.delete();
              throw new WallpaperDownloadException("下载资源文件失败");
            }
            return jsonConfig;
          }
        }).map(new Function<CustomWallpaperConfig, CustomWallpaperConfig>() {
          @Override
          public CustomWallpaperConfig apply(CustomWallpaperConfig config) throws Exception {
            Logger.logInfo("test_download:", "下载资源文件成功");
            return downloadFontStep(config);
          }

          public CustomWallpaperConfig downloadFontStep(CustomWallpaperConfig config) throws Exception {
            ThemeFontBean themeFontBean = config.getFontInfo();
            // No font info means there is nothing to fetch and no font path to set.
            if (themeFontBean == null) {
              return config;
            }
            String fontName = themeFontBean.getName();
            String md5 = Md5Util.md5OfFile(getFontPath(fontName));
            // An empty URL skips the download, but the expected font path is still recorded below.
            if (!StringUtils2.isEmpty(themeFontBean.getUrl())) {
              if (!isFontFileExist(themeFontBean.getName()) || !md5.equals(themeFontBean.getMd5())) {
                Logger.logInfo("test_download:", "正在下载字体:" + themeFontBean);
                // 下载字体文件
                if (!downloadFont(config)) {
                  jsonFile.delete();
                  zipFile.delete();
                  fontFile.delete();
                  throw new WallpaperDownloadException("下载字体文件失败");
                }
              }
            } else {
              // 没有url跳过
            }
            ThemeFontBean fontInfo = config.getFontInfo();
            fontInfo.setFontPath(getFontPath(fontName));
            config.setFontInfo(fontInfo);
            Logger.logInfo("test_download:", "正在下载字体:" + fontInfo.getFontPath());
            return config;
          }
        }).map(new Function<CustomWallpaperConfig, CustomWallpaperConfig>() {
          @Override
          public CustomWallpaperConfig apply(CustomWallpaperConfig config) throws Exception {
            return unzipStep(config);
          }

          public CustomWallpaperConfig unzipStep(CustomWallpaperConfig config) throws Exception {
            // 解压资源文件
            if (!unzipAssets()) {
              throw new WallpaperDownloadException("解压资源文件失败");
            }
            Logger.logInfo("test_download:", "解压资源文件成功");

            // Paths join assetDir, where the zip was extracted, with the names given in the
            // config.
            config.setBgFilePath(assetDir + File.separator + config.getBgName());
            List<DrawablePlugBean> mDrawablePlugList = config.getDrawablePlugList();
            for (DrawablePlugBean plugBean : mDrawablePlugList) {
              String imageName = plugBean.getName();
              plugBean.setDrawablePath(assetDir + File.separator + imageName);
            }
            // Sent from the io thread, before the result is handed to the main thread.
            callback.onProgress(100);
            return config;
          }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CustomWallpaperConfig>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override
          public void onNext(final CustomWallpaperConfig config) {
            if (callback != null) {
              // 下载完成，删除json文件和压缩包
              jsonFile.delete();
              zipFile.delete();
              CustomWallpaperConfig enableConfig = new WallpaperConfigAdapter(DIYWallpaperDownloadHelper.this.context).adaptConfig(config);
              callback.onConfigLoaded(enableConfig);
              Logger.logInfo("test_download:", "jsonfile:" + enableConfig.toJSONString());
            }
            // Runs even when callback is null, ending the subscription after the single result.
            disposable.dispose();
          }

          @Override
          public void onError(final Throwable t) {
            // Step failures thrown as WallpaperDownloadException report their message.
            // Other throwables are reported as well.
            if (t instanceof WallpaperDownloadException) {
              if (callback != null) {
                callback.onError(t.getMessage());
              }
            } else if (callback != null) {
              callback.onError(t.toString());
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }
}
