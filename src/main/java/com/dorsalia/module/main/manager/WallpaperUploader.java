/*
 * Publishes a custom wallpaper template as a chain of asynchronous steps. start either asks for an
 * upload token or first downloads a remote cover, which posts event 882. The token answer arrives
 * as event 883. The cover and preview images are then uploaded to OSS one after another, followed
 * by each shortcut icon. packAndSubmit zips the local assets, which posts event 880. The zip is
 * uploaded, and postTemplate sends a signed JSON description of the template. Each event goes
 * through the EventDispatcher given to init, so the owner must forward it to onTaskResult. init
 * must run before start. Any failure ends the chain with one onFailure call.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.customwallpaper.PostWorkBean;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.callback.StatusCallback;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.dorsalia.module.main.task.ZipTask;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

public class WallpaperUploader {
  private static final String KEY_CLI = "cli";
  private final String tokenUrl = ServerUrls.WALLPAPER_TOKEN_URL;
  private final String workUrl = ServerUrls.WALLPAPER_SUBMIT_URL;
  private CustomWallpaperConfig templateConfig;
  private EventDispatcher requestCallback;
  private NewElfUserInfoDetailBean userInfo;
  private OssUploader ossClient;
  /**
   * Upload credentials from the token response; every OSS upload in a run reuses them.
   */
  private UploadFilesParamsBean ossParams;
  /**
   * A per-run OSS key prefix built in requestOssToken. The images, icons and zip all land under
   * it.
   */
  private String ossDirectory;

  /**
   * Filled in upload order: index 0 is the cover key and index 1 the preview key, which
   * postTemplate reads.
   */
  private List<String> uploadedUrls = new ArrayList<>();
  private List<String> imagePaths;

  private StatusCallback listener;

  private String templateId;

  /**
   * start makes this the config's own shortcut list, so setIconPath in uploadShortcutIcon changes
   * what postTemplate later serializes.
   */
  private List<ShortcutIconBean> shortcutList = new ArrayList<>();
  private int shortcutCount;
  private List<String> uploadedShortcutUrls = new ArrayList<>();

  /**
   * Stringifies with String.valueOf before encoding, so numbers and list strings can share this
   * path.
   */
  private String encodeValue(Object value) {
    return ApiClient.getInstance().encode(String.valueOf(value), Defaults.charset);
  }

  /** Message of whichever OSS exception is present. */
  private static String errorMessage(ClientException e, ServiceException se) {
    if (e != null) {
      return e.getMessage();
    }
    return se != null ? se.getMessage() : null;
  }

  private void handleTokenResponse(Event event) {
    // The event data is the parsed token bean from the callback registered with type 883.
    ossParams = (UploadFilesParamsBean) event.data;
    Logger.logInfo("test_post_template", "handleRequestToke mOssParams:" + ossParams);
    if (ossParams != null) {
      // Starts the cover/preview chain at index 0; uploadCover walks on to index 1 by itself.
      uploadCover(imagePaths.get(0));
    } else {
      listener.onFailure("获取上传token失败");
    }
  }

  private void handleCoverSaved(Event event) {
    // saveCover stores the download success flag in sticky. The file must exist as well, because
    // the path is set even when the download failed.
    boolean result = event.sticky;
    String coverPath = (String) event.data;
    Logger.logInfo("test_post_template", "path:"+coverPath+"  result:"+result);
    if (result && !StringUtils2.isEmpty(coverPath)) {
      File downloadCoverFile = new File(coverPath);
      if (FileExUtils.exists(downloadCoverFile)) {
        requestOssToken();
      } else {
        listener.onFailure("保存封面图片失败");
      }
    } else {
      listener.onFailure("保存封面图片失败");
    }
  }

  /**
   * Plain natural String order, used to sort the body params before they are signed.
   */
  private static final class StringComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
      return o1.compareTo(o2);
    }
  }

  /** 上传zip 成功后，提交模板 */
  private void postTemplate() {
    // Runs last, once the zip is on OSS. It builds a signature over the sorted body params and
    // posts the PostWorkBean JSON on a background task.
    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    long ts = TimeUtils.now();
    // Upper-case hex padded to at least 8 digits, then lower-cased. For example, ts = 255 gives
    // "000000ff".
    String tsHex = String.format("%08X", ts).toLowerCase();
    String authInfo = AuthStore.INSTANCE.getAuthInfo();

    int cli = 5;
    int type = 0;
    // The type query is 2 for lock-screen configs and 0 otherwise.
    if (templateConfig.isLockScreen()) {
      type = 2;
    }

    // 请求地址
    HttpRequestBuilder request = new HttpRequestBuilder(workUrl, HttpMethod.POST);
    request.appendPath(tsHex);
    request.putQueryString("token", authInfo);
    request.putQueryInt("type", type);

    // With no background path this becomes File(""), whose name is "", so "bg" is sent empty.
    File bgFile = new File(StringUtils2.isEmpty(templateConfig.getBgFilePath()) ? "" : templateConfig.getBgFilePath());

    HttpParams httpParams = request.getParams(ParamsType.BODY);
    // Needs both the cover and the preview uploads finished; otherwise get(1) throws.
    httpParams.putString("cover", uploadedUrls.get(0));
    httpParams.putString("preview1", uploadedUrls.get(1));
    httpParams.putString("cid", templateId);
    httpParams.putString("zip", templateConfig.getZipUrl());
    httpParams.putString("bg", bgFile.getName());
    httpParams.putLong("ts", ts);
    httpParams.putInt(KEY_CLI, cli);
    httpParams.putString("title", templateConfig.getTitle());
    httpParams.putInt("defaultTextSize", templateConfig.getTextSize());
    httpParams.putInt("defaultScale", templateConfig.getDefaultScale());
    httpParams.putInt("baseOnWidthPx", templateConfig.getBaseOnWidthPx());
    httpParams.putInt("baseOnHeightPx", templateConfig.getBaseOnHeightPx());
    httpParams.putInt("originX", templateConfig.getOriginX());
    httpParams.putInt("originY", templateConfig.getOriginY());

    StringComparator comparator = new StringComparator();
    HttpParams params = request.getParams(ParamsType.BODY);
    // The signature depends on parameter order, so the params are sorted first to give a stable
    // string.
    params.sort(comparator);
    String paramsString = params.toString();
    Logger.logInfo("test_post_template", "paramsString:" + paramsString);
    // sign = md5(md5(md5(params) + tsHex) + tsHex), with the same tsHex that is also appended to
    // the URL path.
    String wrapStr = Md5Util.md5HexOfString(paramsString) + tsHex;
    String md5WrapStr = Md5Util.md5HexOfString(wrapStr);
    String sign = Md5Util.md5HexOfString(md5WrapStr + tsHex);
    Logger.logInfo("test_post_template", "sign:" + sign);
    PostWorkBean postWorkBean = new PostWorkBean();

    postWorkBean.setSign(encodeValue(sign));
    postWorkBean.setZipFilePath(encodeValue(templateConfig.getZipUrl()));
    postWorkBean.setDefaultScale(encodeValue(templateConfig.getDefaultScale()));
    postWorkBean.setDrawablePlugList(encodeValue(templateConfig.getDrawablePlugList().toString()));
    postWorkBean.setTextPlugList(encodeValue(templateConfig.getTextPlugList().toString()));
    postWorkBean.setLinePlugList(encodeValue(templateConfig.getLinePlugList().toString()));
    postWorkBean.setShortcutList(encodeValue(templateConfig.getShortcutList().toString()));
    postWorkBean.setProgressList(encodeValue(templateConfig.getProgressPlugList().toString()));
    postWorkBean.setBaseOnWidthPx(encodeValue(templateConfig.getBaseOnWidthPx()));
    postWorkBean.setBaseOnHeightPx(encodeValue(templateConfig.getBaseOnHeightPx()));
    postWorkBean.setOriginX(encodeValue(templateConfig.getOriginX()));
    postWorkBean.setOriginY(encodeValue(templateConfig.getOriginY()));
    postWorkBean.setTs(encodeValue(ts));
    postWorkBean.setDefaultTextSize(encodeValue(templateConfig.getTextSize()));
    postWorkBean.setBg(encodeValue(bgFile.getName()));
    postWorkBean.setTitle(encodeValue(templateConfig.getTitle()));
    // Unlike most fields, desc and breathScreen are set without encodeValue.
    postWorkBean.setDesc(templateConfig.getDesc());
    postWorkBean.setCoverFilePath(encodeValue(uploadedUrls.get(0)));
    postWorkBean.setPreview1(encodeValue(uploadedUrls.get(1)));
    postWorkBean.setCid(encodeValue(String.valueOf(templateId)));
    postWorkBean.setCli(encodeValue(String.valueOf(cli)));
    postWorkBean.setBreathScreen(templateConfig.isBreathScreen());
    ThemeFontBean themeFontBean = templateConfig.getFontInfo();
    if (themeFontBean != null) {
      int fid = themeFontBean.getId();
      String fontSrcName = themeFontBean.getSrcName();
      // A nonzero font id takes precedence; the source name is sent only when the id is 0 and the
      // name is not empty.
      if (fid != 0) {
        postWorkBean.setFontId(encodeValue(String.valueOf(fid)));
      } else {
        if (!StringUtils2.isEmpty(fontSrcName)) {
          postWorkBean.setFontCt(encodeValue(fontSrcName));
        }
      }
    }

    String result = postWorkBean.toJSONString();
    // The unescaped copy is only logged; the request body below is built from a fresh
    // toJSONString.
    result = StringEscapeUtils.unescapeJava(result);
    Logger.logInfo("test_post_template", "result:" + result);
    RequestBody requestBody = RequestBody.create(mediaType, postWorkBean.toJSONString());
    TaskScheduler.executeTask(
        new AsyncCallback<Response>() {
          @Override
          public Response call() throws InterruptedException {
            // Runs off the calling thread through TaskScheduler; onResult receives the Response.
            return HttpUtil.post(request, requestBody);
          }

          @Override
          public void onResult(Response response) {
            if (response == null) {
              Logger.logInfo("test_post_template", "fail: no response");
              listener.onFailure("上传json失败");
              return;
            }
            // The body is closed on this path because it is never read here.
            if (!response.isSuccessful()) {
              Logger.logInfo(
                  "test_post_template",
                  "fail:" + response.message() + "  code:" + response.code());
              listener.onFailure("上传json失败  code:" + response.code() + "  msg:" + response.message());
              response.close();
              return;
            }
            String jsonResult = null;
            try {
              jsonResult = response.body().string();
            } catch (IOException e) {
              e.printStackTrace();
            }
            BaseResultBean bean = JsonUtils.readString(jsonResult, BaseResultBean.class);
            Logger.logInfo("test_post_template", "success  bean:" + bean);
            if (bean != null) {
              // Only a response body that parses and passes requestIsSuc counts as success;
              // everything else is reported as a failure.
              if (bean.requestIsSuc()) {
                listener.success();
              } else {
                listener.onFailure(bean.getMsg());
              }
            } else {
              listener.onFailure("请求失败~");
            }
          }
        });
  }

  /** 上传封面和预览图 */
  private void uploadCover(String path) {
    File file = new File(path);
    // The object name is the MD5 of the file name, so two images with the same file name map to
    // the same key.
    String name = Md5Util.md5HexOfString(file.getName()) + ".jpg";
    String imgUrl = ossDirectory + name;
    ossClient.uploadFileAsync(
        ossParams,
        imgUrl,
        file.getAbsolutePath(),
        new OSSCompletedCallback() {
          @Override
          public void onSuccess(OSSRequest request, OSSResult result) {
            Logger.logInfo(
                "test_post_template",
                "onSuccess  thread:" + Thread.currentThread().getName() + "  imgUrl:" + imgUrl);
            uploadedUrls.add(imgUrl);
            int size = uploadedUrls.size();
            // For example, the first success makes size 1 and uploads imagePaths[1]; the second
            // makes size 2 and moves on. This means imagePaths needs at least two entries.
            if (size == 2) { // 封面和预览图
              if (shortcutList != null && shortcutList.size() > 0) {
                uploadShortcutIcon(shortcutList.get(0).getIconPath());
              } else {
                packAndSubmit();
              }
            } else {
              uploadCover(imagePaths.get(size));
            }
          }

          @Override
          public void onFailure(OSSRequest request, ClientException e, ServiceException se) {
            Logger.logInfo(
                "test_post_template",
                "onFailure  thread:" + Thread.currentThread().getName() + " e:" + errorMessage(e, se));
            listener.onFailure("上传封面图片失败 " + errorMessage(e, se));
          }
        });
  }

  /** 上传快捷方式 */
  private void uploadShortcutIcon(String path) {
    File file = new File(path);
    String name = Md5Util.md5HexOfString(file.getName()) + ".jpg";
    String imgUrl = ossDirectory + name;
    ossClient.uploadFileAsync(
        ossParams,
        imgUrl,
        file.getAbsolutePath(),
        new OSSCompletedCallback() {
          @Override
          public void onSuccess(OSSRequest request, OSSResult result) {
            Logger.logInfo(
                "test_post_template",
                "onSuccess  thread:"
                    + Thread.currentThread().getName()
                    + " shortcut imgUrl:"
                    + imgUrl);
            uploadedShortcutUrls.add(imgUrl);
            int size = uploadedShortcutUrls.size();
            // Replaces the icon's local path with its OSS key, in the same order the icons were
            // uploaded. For example, the second success sets entry 1.
            shortcutList.get(size - 1).setIconPath(imgUrl);
            // Once all shortcutCount icons are uploaded, the flow moves on to zipping; otherwise
            // the entry at index size comes next.
            if (size == shortcutCount) {
              packAndSubmit();
            } else {
              ShortcutIconBean iconBean = shortcutList.get(size);
              if (iconBean != null) {
                String path = iconBean.getIconPath();
                uploadShortcutIcon(path);
              }
            }
          }

          @Override
          public void onFailure(OSSRequest request, ClientException e, ServiceException se) {
            Logger.logInfo(
                "test_post_template",
                "onFailure  thread:" + Thread.currentThread().getName() + " e:" + errorMessage(e, se));
            listener.onFailure("上传快捷方式图片失败 " + errorMessage(e, se));
          }
        });
  }

  private void handleZipResult(Event event) {
    boolean result = event.sticky;
    String zipFilePath = (String) event.data;
    Logger.logInfo("test_post_template", "  zip  result:" + result + "  path:" + zipFilePath);
    // Zipping counts as successful only if the flag is set and the output file exists; any other
    // case falls through to the failure below.
    if (result && !StringUtils2.isEmpty(zipFilePath)) {
      File zipFile = new File(zipFilePath);
      if (FileExUtils.exists(zipFile)) {
        String ossZipObject = ossDirectory + zipFile.getName();
        Logger.logInfo("test_post_template", "ossZipObject:" + ossZipObject);
        ossClient.uploadFileAsync(
            ossParams,
            ossZipObject,
            zipFile.getAbsolutePath(),
            new OSSCompletedCallback() {

              @Override
              public void onFailure(OSSRequest request, ClientException e, ServiceException se) {
                listener.onFailure("上传资源文件包失败 :" + errorMessage(e, se));
                Logger.logInfo(
                    "test_post_template",
                    "onFailure  thread:"
                        + Thread.currentThread().getName()
                        + " e:"
                        + errorMessage(e, se));
              }

              @Override
              public void onSuccess(OSSRequest request, OSSResult result) {
                Logger.logInfo(
                    "test_post_template",
                    "onSuccess  thread:"
                        + Thread.currentThread().getName()
                        + "  ossZipObject:"
                        + ossZipObject);
                // 保存zip地址
                templateConfig.setZipUrl(ossZipObject);

                Logger.logInfo(
                        "test_post_template",
                        "templateConfig:"
                                + templateConfig);

                postTemplate();

                // Deleting the local zip is harmless here, because postTemplate needs only the OSS
                // key stored above.
                zipFile.delete();
              }
            });
        // Returning here keeps the zip-failure message for the paths that never started an upload.
        return;
      }
    }
    listener.onFailure("解压失败");
  }

  /** 请求OSS 上传token */
  private void requestOssToken() {
    Logger.logInfo("test_post_template", "requestOssToken");
    long current = System.currentTimeMillis();
    // The upload time in milliseconds keeps each run in its own folder under the user's id.
    ossDirectory =
        "content/wallpaper_plugin/" + userInfo.getUid() + "/" + current + "/";
    ApiClient.getInstance()
        .newRequest(new HttpRequestBuilder(tokenUrl))
        .enqueue(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, requestCallback, 883));
  }

  /** 打包并提交 */
  private void packAndSubmit() {
    // Collects the background file, drawables and shortcut icons; a path is added only when it is
    // non-empty and, for drawables and icons, when the file exists.
    List<File> files = new ArrayList<>();
    // bg
    String path = templateConfig.getBgFilePath();
    if (!StringUtils2.isEmpty(path)) {
      File bgFile = new File(path);
      files.add(bgFile);
    }

    // drawables
    List<DrawablePlugBean> drawablePlugBeans = templateConfig.getDrawablePlugList();
    for (DrawablePlugBean plugBean : drawablePlugBeans) {
      String plugPath = plugBean.getCurrentDrawablePath();
      if (!StringUtils2.isEmpty(plugPath)) {
        File file = new File(plugPath);
        if (FileExUtils.exists(file)) {
          files.add(file);
          // Records the bare file name on the plug so the JSON refers to its entry inside the zip.
          plugBean.setName(file.getName());
        }
      }
      // clickType=16特殊处理
      if (plugBean.getClickType() == 0x0010) {
        List<String> paths = plugBean.getDrawablePaths();
        ArrayList<String> nameList = new ArrayList<>();
        for (String unselectPath : paths) {
          if (!StringUtils2.isEmpty(unselectPath)) {
            File file = new File(unselectPath);
            if (FileExUtils.exists(file)) {
              files.add(file);
              nameList.add(file.getName());
            }
          }
        }
        plugBean.setDrawablePathNames(nameList);
      }
    }

    // shortcuts
    List<ShortcutIconBean> shortcutIconBeans = templateConfig.getShortcutList();
    for (ShortcutIconBean shortcutIconBean : shortcutIconBeans) {
      String shortcutPath = shortcutIconBean.getIconPath();
      if (!StringUtils2.isEmpty(shortcutPath)) {
        File shortcutFile = new File(shortcutPath);
        if (FileExUtils.exists(shortcutFile)) {
          files.add(shortcutFile);
          shortcutIconBean.setName(shortcutFile.getName());
        }
      }
    }

    // The zip name depends only on the user id, so each run reuses it; the old file is deleted
    // first so nothing stale goes into the archive.
    String zipName = Md5Util.md5HexOfString(userInfo.getUid() + "_assets") + ".zip";
    File zipFile = new File(AppDirectories.getHomeDir(), zipName);
    if (FileExUtils.exists(zipFile)) {
      zipFile.delete();
    }
    // 开始zip
    ZipTask.Builder builder = new ZipTask.Builder();
    builder.setCallback(requestCallback);
    // The result arrives through requestCallback as type 880 and reaches handleZipResult.
    builder.setMessageType(880);
    builder.setUnzip(false);
    builder.setOutputPath(zipFile.getAbsolutePath());
    builder.setFiles(files);
    BaseApplication.executeAsync(builder.build());
  }

  /**
   * Event types not listed here are ignored.
   */
  public void onTaskResult(Event event) {
    switch (event.type) {
      case 880: // 压缩zip结果
        handleZipResult(event);
        break;

      case 882: // 处理保存封面结果
        handleCoverSaved(event);
        break;

      case 883: // 处理获取到token的响应
        handleTokenResponse(event);
        break;
    }
  }

  public void init(
      EventDispatcher eventDispatcher,
      Context context,
      CustomWallpaperConfig config,
      StatusCallback listener) {
    requestCallback = eventDispatcher;
    ossClient = OssUploader.getInstance();
    templateConfig = config;
    // The user info is read once here; requestOssToken and packAndSubmit use its uid.
    userInfo = UserManager.getInstance().getUserInfo();
    this.listener = listener;
  }

  /** 发布 */
  public void start(CustomWallpaperConfig config, String templateId, List<String> imagePaths) {
    // The per-run lists are reset so a second publish starts counting uploads from zero.
    uploadedUrls.clear();
    uploadedShortcutUrls.clear();
    this.templateConfig = config;
    this.templateId = templateId;
    this.imagePaths = imagePaths;
    shortcutList = config.getShortcutList();
    // The size is fixed at start; uploadShortcutIcon compares its upload count against it.
    shortcutCount = config.getShortcutList().size();
    // This check returns before listener.start, so an empty list gives only onFailure.
    if (imagePaths == null || imagePaths.size() <= 0) {
      listener.onFailure("数据不完全");
      return;
    }
    // A cover given by URL (a featured theme's) is saved to a file first; its result (882) asks for the token.
    if (FileExUtils.exists(new File(imagePaths.get(0)))) {
      requestOssToken();
    } else {
      saveCover(imagePaths);
    }
    listener.start();
  }

  /** Downloads the cover into the home folder, puts its path in slot 0 and posts event 882 with the outcome. */
  private void saveCover(final List<String> paths) {
    // The time in the name keeps each saved cover separate.
    final File coverFile = new File(AppDirectories.getHomeDir(), "theme_cover_" + TimeUtils.now() + ".jpg");
    TaskScheduler.executeTask(new AsyncCallback<Boolean>() {
      @Override
      public Boolean call() {
        return HttpUtil.downloadToFile(paths.get(0), coverFile);
      }

      @Override
      public void onResult(Boolean saved) {
        // Writes into the caller's list, so the list must be mutable. Later reads of index 0 get
        // the local file.
        paths.set(0, coverFile.getAbsolutePath());
        Event event = Event.obtain(882);
        // A null result counts as a failed download.
        event.sticky = Boolean.TRUE.equals(saved);
        event.data = coverFile.getAbsolutePath();
        requestCallback.post(event);
      }
    });
  }
}
