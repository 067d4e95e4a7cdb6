/*
 * Shows a pager of countdown wallpaper templates, opens the matching editor activity when a page
 * is clicked, and unlocks a locked template once the user shares a screenshot of it. initViews
 * builds one preview page per built-in template. When saved template JSON exists, it also puts a
 * current-template page first, so pages and titles sit one ahead of bgResIds and previewResIds
 * whenever hadMadeTemplate is set. Selecting a page reloads the blurred background and the title
 * bar text. The share result and template refreshes both arrive through onEventReceived, and
 * onCreate also starts a timed, marker-guarded migration of the extracted asset folders.
 */
package com.dorsalia.module.main.activity;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.executor.TaskExecutor;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBirthdayActivity;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBubbleActivity;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperGaoKaoActivity;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPendantActivity;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.callback.listener.OnPageSelectListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.CountdownTemplateChoosenActivityBinding;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.task.AssetsCopyTask;
import com.dorsalia.module.main.task.image.SaveBitmapRequest;
import com.dorsalia.module.main.utils.BlurTransformation;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.tencent.share.ShareListener;
import com.dorsalia.module.main.view.pop.SharePopup;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CountDownTemplateChoosenActivity extends BaseActivity {
   /**
    * Preview drawables, indexed by built-in template position 0 to 3 and kept parallel to
    * bgResIds; both are filled by initResIds before any page is built.
    */
   private Integer[] previewResIds = new Integer[4];
   /**
    * Background drawables per built-in template position. onPageClick passes the entry for the
    * chosen position to the editor activity as an extra.
    */
   public Integer[] bgResIds = new Integer[4];
   /**
    * Page titles kept index-aligned with previewViews: the title resource array, plus the
    * current-template title inserted at 0 when that page exists.
    */
   public List<String> titles;
   private List<View> previewViews;
   /**
    * Used as a set, with each lockable title mapped to itself. A title counts as locked until the
    * prefs boolean stored under the same title is true.
    */
   private HashMap<String, String> lockTitles;
   /**
    * Set together with curPreviewView by onPageClick's locked branch; showShareSuccess reads both
    * later, so that branch must run first.
    */
   private String curLockTitle;
   private View curPreviewView;
   private CountdownTemplateChoosenActivityBinding binding;
   private ConfigEditor<String> prefs = ConfigCenter.getMainConfig();
   /**
    * Updated by the page-select listener and reused by loadCurrentTemplate to redraw the
    * background for the visible page.
    */
   private int currentPageIndex = 0;
   /**
    * True when the saved config reports isCurTem; it decides whether page indexes are shifted by
    * one against the built-in arrays.
    */
   private boolean hadMadeTemplate;
   /**
    * Parsed from the countdown_wallpaper_current_template_json pref; it stays null when that pref
    * is empty.
    */
   private CountdownWallpaperConfigBean wallpaperConfig;

   /**
    * Blurs the background for a page into ivBg. Page 0 of a made template uses the user's own
    * file, or the built-in drawable picked by bgDrawableIndex.
    */
   private void loadPageBackground(int position) {
      Logger.logDebug("test_blur", "isHadMadeTemplate:" + this.hadMadeTemplate);
      int resPosition;
      if (position == 0 && this.hadMadeTemplate) {
         String bgFilePath = this.wallpaperConfig.getBgFilePath();
         if (!StringUtils2.isEmpty(bgFilePath)) {
            GlideImageLoader.loadWithTransform(this, bgFilePath, false, new BlurTransformation(BaseApplication.getInstance(), 14, 3), this.binding.ivBg);
         } else {
            // The map sends bgDrawableIndex 2 to slot 3, and any unmatched value to slot 0.
            resPosition = this.mapTemplateIdToIndex(this.wallpaperConfig.getBgDrawableIndex());
            GlideImageLoader.loadResourceWithTransform(this, this.bgResIds[resPosition], false, new BlurTransformation(BaseApplication.getInstance(), 14, 3), this.binding.ivBg);
         }
      } else {
         // the first page is the user's current template, so shift back to the built-in list
         if (this.hadMadeTemplate) {
            position--;
         }

         // Example with hadMadeTemplate true: page 2 is shifted to 1 above and loads bgResIds[1].
         GlideImageLoader.loadResourceWithTransform(this, this.bgResIds[position], false, new BlurTransformation(BaseApplication.getInstance(), 14, 3), this.binding.ivBg);
      }

   }

   /**
    * Copies a file or a directory tree, overwriting files that already exist at the target. Only
    * one directory level is created per call, so the target's parent must already exist.
    */
   private void copyRecursively(File source, File target) throws IOException {
      if (!source.isDirectory()) {
         try (InputStream in = new FileInputStream(source);
              OutputStream out = new FileOutputStream(target)) {
         byte[] buf = new byte[1024];

         while (true) {
            int nRead;
            // A read of 0 or -1 ends the copy; otherwise only the nRead bytes just read are
            // written, so a short final chunk is not padded.
            if ((nRead = in.read(buf)) <= 0) {
               in.close();
               out.close();
               break;
            }

            out.write(buf, 0, nRead);
         }
         }
      } else {
         // mkdir creates a single level; deeper levels are created by the recursive calls that
         // follow.
         if (!target.exists()) {
            target.mkdir();
         }

         String[] children;
         int count = (children = source.list()).length;

         for(int i = 0; i < count; ++i) {
            String s = children[i];
            this.copyRecursively(new File(source, s), new File(target, s));
         }
      }

   }

   /**
    * Inflates one preview page without a parent and sets its body height to 500 dp on long screens
    * or 450 dp otherwise, matching the pager height set in adjustPagerHeight.
    */
   private View createPreviewView() {
      View view = LayoutInflater.from(this).inflate(R.layout.countdown_template_preview_view, (ViewGroup)null);
      RelativeLayout rlRootBody = view.findViewById(R.id.rl_root_body);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlRootBody.getLayoutParams();
      if (CommonUtils.isLongScreen(this)) {
         layoutParams.height = DensityUtils.dpToPx(500.0F);
         rlRootBody.setLayoutParams(layoutParams);
      } else {
         layoutParams.height = DensityUtils.dpToPx(450.0F);
         rlRootBody.setLayoutParams(layoutParams);
      }

      return view;
   }

   /**
    * Runs after a successful share. It hides the lock overlay on the page that was clicked and
    * stores true under its title, which keeps the overlay hidden when initViews rebuilds the pages
    * later.
    */
   private void showShareSuccess() {
      RelativeLayout rlLockBg = this.curPreviewView.findViewById(R.id.fl_lock_bg);
      rlLockBg.setVisibility(View.GONE);
      this.prefs.putBoolean(this.curLockTitle, true);
      ImageDialog shareDialog = ImageDialog.create(this);
      shareDialog.setResId(R.drawable.countdown_template_shared_suc_icon);
      shareDialog.show();
   }

   /**
    * Re-reads the saved template when a refresh event arrives. If the current page already exists,
    * only its preview and the background are reloaded; otherwise the page is inserted at 0 and the
    * pager is rebuilt. Both paths return to page 0.
    */
   private void loadCurrentTemplate() {
      String currentTemplate = this.prefs.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(currentTemplate)) {
         // If the pref is empty, wallpaperConfig keeps its earlier value.
         this.wallpaperConfig = (CountdownWallpaperConfigBean)JsonUtils.readString(currentTemplate, CountdownWallpaperConfigBean.class);
      }

      Logger.logDebug("test_bitmap", "bean:" + this.wallpaperConfig + "  isHadMadeTemplate:" + this.hadMadeTemplate);
      if (this.hadMadeTemplate) {
         String templatePreviewBg = this.wallpaperConfig.getTemplatePreviewBg();
         ImageView ivPreview = (ImageView)((RelativeLayout)this.previewViews.get(0)).findViewById(R.id.iv_preview);
         if (!StringUtils2.isEmpty(templatePreviewBg)) {
            GlideImageLoader.loadWithTransition(this, templatePreviewBg, false, ivPreview);
         }

         this.loadPageBackground(this.currentPageIndex);
      } else {
         this.hadMadeTemplate = this.wallpaperConfig.isCurTem();
         String templatePreviewBg = this.wallpaperConfig.getTemplatePreviewBg();
         View previewView = this.createPreviewView();
         ImageView ivPreview = previewView.findViewById(R.id.iv_preview);
         ImageView ivCurTemplate = previewView.findViewById(R.id.iv_cur);
         ivCurTemplate.setVisibility(View.VISIBLE);
         if (!StringUtils2.isEmpty(templatePreviewBg)) {
            GlideImageLoader.loadWithTransition(this, templatePreviewBg, false, ivPreview);
         }

         // Inserting at 0 shifts every later page and title by one, which is why the click
         // listeners below are attached again with their new indexes.
         this.previewViews.add(0, previewView);
         this.titles.add(0, this.getString(R.string.countdown_wallpaper_current));
         this.binding.previewPager.setViewList(this.previewViews);
         this.binding.previewPager.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
               CountDownTemplateChoosenActivity.this.currentPageIndex = position;
               CountDownTemplateChoosenActivity.this.loadPageBackground(position);
               CountDownTemplateChoosenActivity.this.binding.titleBar.setTitle(CountDownTemplateChoosenActivity.this.titles.get(position));
            }
         });

         for(int i = 0; i < this.previewViews.size(); ++i) {
            final int pos = i;
            // Each listener captures its own pos, so a page opens the template that matches its
            // current index.
            this.previewViews.get(i).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  CountDownTemplateChoosenActivity.this.onPageClick(pos);
               }
            });
         }

         this.loadPageBackground(this.currentPageIndex);
         this.binding.indicator.setViewPager(this.binding.previewPager.viewPager);
      }

      // Both calls are made, moving the ViewPager and also running the wrapper's select logic for
      // page 0.
      this.binding.previewPager.viewPager.setCurrentItem(0);
      this.binding.previewPager.selectPage(0);
   }

   /**
    * Extracts the timewallpaper asset folder into the data dir before it returns, so the restore
    * step that follows does not race it, and queues the font folder on TaskExecutor.
    */
   private void prepareAssetTasks() {
      AssetsCopyTask.Builder timewallpaperBuilder = new AssetsCopyTask.Builder();
      timewallpaperBuilder.setAssetName("timewallpaper");
      timewallpaperBuilder.setTargetDir(AppDirectories.getHomeDir().getAbsolutePath());
      timewallpaperBuilder.build(this).run();
      AssetsCopyTask.Builder fontBuilder = new AssetsCopyTask.Builder();
      fontBuilder.setAssetName("font");
      fontBuilder.setTargetDir(AppDirectories.getHomeDir().getAbsolutePath());
      BaseApplication.executeAsync(fontBuilder.build(this));
   }

   /**
    * Builds the pages in a fixed order: size the bars, choose the resource sets, create one
    * preview page per built-in template with its lock overlay, optionally put the current-template
    * page first, then wire the pager, click listeners and indicator.
    */
   private void initViews() {
      this.adjustTopBar();
      this.adjustPagerHeight();
      this.initResIds();
      this.titles = new ArrayList();
      this.previewViews = new ArrayList();
      this.lockTitles = new HashMap();
      Resources resources = BaseApplication.getInstance().getResources();
      String[] titleArray = resources.getStringArray(R.array.new_countdown_wallpaper_title);
      // Replaces the list created above. The title array must have at least bgResIds.length
      // entries, because the loop below indexes it by built-in position.
      this.titles = new ArrayList(Arrays.asList(titleArray));
      String[] needUnLockTitle = resources.getStringArray(R.array.new_countdown_wallpaper_lock_template_title);

      for(int i = 0; i < needUnLockTitle.length; ++i) {
         this.lockTitles.put(needUnLockTitle[i], needUnLockTitle[i]);
      }

      for(int ix = 0; ix < this.bgResIds.length; ++ix) {
         View view = this.createPreviewView();
         ImageView ivPreview = view.findViewById(R.id.iv_preview);
         ivPreview.setImageResource(this.previewResIds[ix]);
         RelativeLayout rlLockBg = view.findViewById(R.id.fl_lock_bg);
         // Overlay shown only if the title is lockable and no true flag has been stored under that
         // title by showShareSuccess.
         if (this.lockTitles.containsKey(titleArray[ix]) && !this.prefs.getBoolean(titleArray[ix], false)) {
            rlLockBg.setVisibility(View.VISIBLE);
         }

         this.previewViews.add(ix, view);
      }

      String currentTemplate = this.prefs.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(currentTemplate)) {
         this.wallpaperConfig = (CountdownWallpaperConfigBean)JsonUtils.readString(currentTemplate, CountdownWallpaperConfigBean.class);
         // The current page is added whenever the JSON is non-empty, while hadMadeTemplate follows
         // isCurTem from that JSON.
         this.hadMadeTemplate = this.wallpaperConfig.isCurTem();
         String templatePreviewBg = this.wallpaperConfig.getTemplatePreviewBg();
         View previewView = this.createPreviewView();
         ImageView ivPreview = previewView.findViewById(R.id.iv_preview);
         ImageView ivCurTemplate = previewView.findViewById(R.id.iv_cur);
         ivCurTemplate.setVisibility(View.VISIBLE);
         if (!StringUtils2.isEmpty(templatePreviewBg)) {
            GlideImageLoader.loadWithTransition(this, templatePreviewBg, false, ivPreview);
         }

         this.previewViews.add(0, previewView);
         this.titles.add(0, this.getString(R.string.countdown_wallpaper_current));
      }

      this.binding.previewPager.setViewList(this.previewViews);
      this.binding.previewPager.setOnPageSelectListener(new OnPageSelectListener() {
         @Override
         public void onPageSelected(int position) {
            CountDownTemplateChoosenActivity.this.currentPageIndex = position;
            CountDownTemplateChoosenActivity.this.loadPageBackground(position);
            CountDownTemplateChoosenActivity.this.binding.titleBar.setTitle(CountDownTemplateChoosenActivity.this.titles.get(position));
         }
      });

      for(int i = 0; i < this.previewViews.size(); ++i) {
         int pos = i;
         this.previewViews.get(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CountDownTemplateChoosenActivity.this.onPageClick(pos);
            }
         });
      }

      this.binding.indicator.setViewPager(this.binding.previewPager.viewPager);
      // Selecting page 0 at the end shows the first page and sets its title.
      this.binding.previewPager.selectPage(0);
   }

   /**
    * Picks the tall-screen or regular drawable set. Index i in both arrays is the same template,
    * and onPageClick sends 0 to Birthday, 1 to Pendant, 2 to GaoKao and 3 to Bubble.
    */
   private void initResIds() {
      if (CommonUtils.isLongScreen(this)) {
         this.bgResIds[0] = R.drawable.countdown_wallpaper_template_for_9_18_bg8;
         this.bgResIds[1] = R.drawable.countdown_wallpaper_template_for_9_18_bg5;
         this.bgResIds[2] = R.drawable.countdown_wallpaper_template_for_9_18_bg6;
         this.bgResIds[3] = R.drawable.countdown_wallpaper_template_for_9_18_bg7;
         this.previewResIds[0] = R.drawable.countdown_wallpaper_template_preview_for_9_18_3;
         this.previewResIds[1] = R.drawable.countdown_wallpaper_template_preview_for_9_18_0;
         this.previewResIds[2] = R.drawable.countdown_wallpaper_template_preview_for_9_18_1;
         this.previewResIds[3] = R.drawable.countdown_wallpaper_template_preview_for_9_18_2;
      } else {
         this.bgResIds[0] = R.drawable.countdown_wallpaper_template_bg8;
         this.bgResIds[1] = R.drawable.countdown_wallpaper_template_bg5;
         this.bgResIds[2] = R.drawable.countdown_wallpaper_template_bg6;
         this.bgResIds[3] = R.drawable.countdown_wallpaper_template_bg7;
         this.previewResIds[0] = R.drawable.countdown_wallpaper_template_preview_3;
         this.previewResIds[1] = R.drawable.countdown_wallpaper_template_preview_0;
         this.previewResIds[2] = R.drawable.countdown_wallpaper_template_preview_1;
         this.previewResIds[3] = R.drawable.countdown_wallpaper_template_preview_2;
      }

   }

   /**
    * Only when the device reports this system feature: swaps in a different top image and pushes
    * the title bar down by the status bar height, since onCreate hides the status bar and sets the
    * title bar's own status bar height to 0.
    */
   private void adjustTopBar() {
      int statusBarHeight = ViewUtils.getStatusBarHeight();
      if (this.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
         this.binding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.binding.titleBar.getLayoutParams();
         layoutParams.topMargin = statusBarHeight;
      }

   }

   /**
    * Sizes the pager to the same 500 dp or 450 dp height used for each page body in
    * createPreviewView, and adds the same layout rule in both cases.
    */
   private void adjustPagerHeight() {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.binding.previewPager.getLayoutParams();
      if (CommonUtils.isLongScreen(this)) {
         layoutParams.height = DensityUtils.dpToPx(500.0F);
         layoutParams.addRule(13, -1);
         this.binding.previewPager.setLayoutParams(layoutParams);
      } else {
         layoutParams.height = DensityUtils.dpToPx(450.0F);
         this.binding.previewPager.setLayoutParams(layoutParams);
         layoutParams.addRule(13, -1);
      }

   }

   // Backs up the extracted template assets, extracts them again and copies the backup back over them.
   private void migrateAssets() {
      // The steps below run only while the stored marker differs from 540301. The marker is
      // written before the timed steps are posted, so if they do not finish, they are not retried
      // on a later launch.
      int code = ConfigCenter.getMainConfig().getInt("countdown_assets_clear_task_version_code", 0);
      Logger.logDebug("test_copy", "code:" + code);
      if (code != 540301) {
         if (code == 0) {
            code = 540301;
         }

         ConfigCenter.getMainConfig().putInt("countdown_assets_clear_task_version_code", 540301);
         String dir = AppDirectories.getHomeDir().getAbsolutePath();
         final String key = "timewallpaperTemp";
         final File tmpFile = new File(dir, key);
         final File oldFile = new File(dir, "timewallpaper");
         // One-element array so that the anonymous runnables can share a mutable flag; the delete
         // and restore steps run only if the backup copy succeeded.
         final boolean[] backupOk = {false};
         this.logDirectoryFiles(oldFile);
         // The four steps are posted at 1, 2, 3 and 4 seconds, all on the main thread, so they run
         // in that order: back up to timewallpaperTemp, delete the original, extract again, copy
         // the backup back.
         BaseApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
               try {
                  CountDownTemplateChoosenActivity.this.copyRecursively(oldFile, tmpFile);
                  backupOk[0] = true;
               } catch (IOException e) {
                  e.printStackTrace();
               }

            }
         }, 1000L);
         BaseApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
               CountDownTemplateChoosenActivity.this.logDirectoryFiles(tmpFile);
               if (!backupOk[0]) {
                  return;
               }

               try {
                  FileUtils.deleteDirectory(oldFile);
               } catch (IOException e) {
                  e.printStackTrace();
               }

            }
         }, 2000L);
         BaseApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
               // The timewallpaper copy is done when this returns; only the font copy is handed to
               // TaskExecutor.
               CountDownTemplateChoosenActivity.this.prepareAssetTasks();
            }
         }, 3000L);
         BaseApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
               CountDownTemplateChoosenActivity.this.logDirectoryFiles(oldFile);
               if (!backupOk[0]) {
                  return;
               }

               try {
                  // Files from the backup overwrite extracted files with the same name; extracted
                  // files with no backup counterpart remain.
                  CountDownTemplateChoosenActivity.this.copyRecursively(tmpFile, oldFile);
               } catch (IOException e) {
                  e.printStackTrace();
               }

               CountDownTemplateChoosenActivity.this.logDirectoryFiles(oldFile);
            }
         }, 4000L);
      }
   }

   /**
    * Debug listing of a directory's direct children; it logs nothing when the path is missing or
    * is not a directory.
    */
   private void logDirectoryFiles(File dir) {
      if (FileExUtils.exists(dir) && dir.isDirectory()) {
         Logger.logDebug("test_copy", "dir:" + dir.getAbsolutePath());
         File[] files = dir.listFiles();
         int count = files.length;

         for(int i = 0; i < count; ++i) {
            File file = files[i];
            Logger.logDebug("test_copy", "first copy file:" + file.getAbsolutePath());
         }
      }

   }

   /**
    * Converts a stored template id to a built-in position. Ids 0, 1 and 2 become 1, 2 and 3, and
    * any other id, including negative ones, becomes 0. Example: id 1 gives 2, which onPageClick
    * opens as the GaoKao editor.
    */
   private int mapTemplateIdToIndex(int templateId) {
      byte index;
      switch(templateId) {
      case 0:
         index = 1;
         break;
      case 1:
         index = 2;
         break;
      case 2:
         index = 3;
         break;
      default:
         index = 0;
      }

      return index;
   }

   /**
    * Merges the template's preview drawable with the QR image and saves the result asynchronously
    * under the cache directory. Page indexes are shifted back by one when the current page is
    * first, so page 3 uses previewResIds[2].
    */
   private void shareTemplateScreenshot(int pos) {
      int templateBgResId = this.previewResIds[this.hadMadeTemplate ? pos - 1 : pos];
      Bitmap originBitmap = BitmapFactory.decodeResource(this.getResources(), templateBgResId);
      Bitmap qrCodeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.countdown_template_share_qr_code_icon);
      Bitmap bitmap = BitmapUtils.mergeBitmap(originBitmap, qrCodeBitmap);
      if (bitmap != null) {
         File cacheDir = AppDirectories.getCacheDir();
         File destDir = new File(cacheDir, "template_qr_screenShots");
         // The whole folder is deleted before each save, so only the newest screenshot remains.
         // The timestamp in the name keeps each file name distinct.
         if (FileExUtils.exists(destDir)) {
            try {
               FileUtils.deleteDirectory(destDir);
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         destDir.mkdirs();
         String fileName = "template_qr_screenShots" + System.currentTimeMillis() + ".jpg";
         SaveBitmapRequest shareTask = new SaveBitmapRequest();
         shareTask.setBitmap(bitmap);
         shareTask.setDirPath(destDir.getAbsolutePath());
         shareTask.setFileName(fileName);
         shareTask.setEventTag(this.getEventHelper());
         shareTask.setShowProgress(false);
         // The request is given this screen's event tag and told to post an event; onEventReceived
         // reads a path and a success flag from event type 402.
         shareTask.setPostEvent(true);
         BaseApplication.executeAsync(shareTask.createTask(this));
      }

   }

   /**
    * A locked page starts the share flow, and any other page opens an editor. For the editor, page
    * 0 of a made template resolves through the saved template id and is flagged as current. Later
    * pages are shifted back by one, so page 2 opens position 1, the Pendant editor.
    */
   private void onPageClick(int position) {
      boolean isCurTemplate;
      // The lock test uses the same title key that showShareSuccess writes, so a template that was
      // shared once opens normally afterwards.
      if (this.lockTitles.containsKey(this.titles.get(position)) && !this.prefs.getBoolean(this.titles.get(position), false)) {
         Logger.logDebug("test_umeng:", "countdown_wallpaper_click_not_locked_template");
         MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
         Application app = BaseApplication.getInstance();
         MonitorData.Builder builder = new MonitorData.Builder();
         builder.setEventName("countdown_wallpaper_click_not_locked_template");
         monitorManager.reportToUmeng(app, builder.build());
         this.curLockTitle = this.titles.get(position);
         this.curPreviewView = this.previewViews.get(position);
         Logger.logDebug("test_share_bitmap", "mCurLockTitle:" + this.curLockTitle + "  pos:" + position);
         this.shareTemplateScreenshot(position);
      } else {
         isCurTemplate = false;
         int realPos;
         if (position == 0 && this.hadMadeTemplate) {
            realPos = this.mapTemplateIdToIndex(this.wallpaperConfig.getTemplateId());
            isCurTemplate = true;
         } else if (position > 0 && this.hadMadeTemplate) {
            realPos = position - 1;
         } else {
            realPos = position;
         }

         switch(realPos) {
         case 0: {
            Intent intent = new Intent(this, CountDownWallpaperBirthdayActivity.class);
            intent.putExtra("countdown_wallpaper_is_current_template", isCurTemplate);
            intent.putExtra("countdown_wallpaper_template_bg_resId", this.bgResIds[0]);
            this.startActivity(intent);
            break;
         }
         case 1: {
            Intent intent = new Intent(this, CountDownWallpaperPendantActivity.class);
            intent.putExtra("countdown_wallpaper_is_current_template", isCurTemplate);
            intent.putExtra("countdown_wallpaper_template_bg_resId", this.bgResIds[1]);
            this.startActivity(intent);
            break;
         }
         case 2: {
            Intent intent = new Intent(this, CountDownWallpaperGaoKaoActivity.class);
            intent.putExtra("countdown_wallpaper_is_current_template", isCurTemplate);
            intent.putExtra("countdown_wallpaper_template_bg_resId", this.bgResIds[2]);
            this.startActivity(intent);
            break;
         }
         case 3: {
            Intent intent = new Intent(this, CountDownWallpaperBubbleActivity.class);
            intent.putExtra("countdown_wallpaper_is_current_template", isCurTemplate);
            intent.putExtra("countdown_wallpaper_template_bg_resId", this.bgResIds[3]);
            this.startActivity(intent);
         }
         }
      }

   }

   /**
    * Type 402 carries the screenshot save result in sticky and data. On success and a non-empty
    * path, the file is shared, and only the success callback unlocks the page; cancel and error
    * leave it locked. Type 864 refreshes the current-template page.
    */
   @Override
   protected void onEventReceived(Event msg) {
      switch(msg.type) {
      case 402:
         boolean result = msg.sticky;
         String path = (String)msg.data;
         Logger.logDebug("test_save_bitmap", "path:" + path + "  result:" + result);
         if (!result || StringUtils2.isEmpty(path)) {
            ToastUtils.show(R.string.save_fail);
            return;
         }

         // The share does not start, and a toast is shown, when CommonUtils.isQQInstalled returns
         // false.
         if (!CommonUtils.isQQInstalled(this)) {
            ToastUtils.show(R.string.share_error_qq_not_install);
            return;
         }

         SharePopup.shareImageWithListener(new File(path), new ShareListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
               Logger.logDebug("test_umeng:", "countdown_wallpaper_shared_template_suc");
               MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
               Application app = BaseApplication.getInstance();
               MonitorData.Builder builder = new MonitorData.Builder();
               builder.setEventName("countdown_wallpaper_shared_template_suc");
               monitorManager.reportToUmeng(app, builder.build());
               Logger.logDebug("test_share_bitmap", "分享成功mCurLockTitle:" + CountDownTemplateChoosenActivity.this.curLockTitle);
               CountDownTemplateChoosenActivity.this.showShareSuccess();
            }

            @Override
            public void onError() {
            }
         });
         break;
      case 864:
         this.loadCurrentTemplate();
         break;
      default:
         return;
      }

   }

   /**
    * Records an analytics event and opens the widget editor for a new widget, then returns
    * whatever the base class returns.
    */
   @Override
   protected boolean onRightButtonIntercepted() {
      MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
      Application app = BaseApplication.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventName("countdown_wallpaper_click_in_old_countdown_plugin");
      monitorManager.reportToUmeng(app, builder.build());
      DiyWidgetEditActivityV2.Companion.startNewWidget(this, false);
      return super.onRightButtonIntercepted();
   }

   @Override
   protected boolean isImmersionEnabled() {
      return true;
   }

   /**
    * binding must be set before initViews, which reads its views. Registering first lets the
    * events handled in onEventReceived reach this screen, and the asset migration is scheduled
    * last.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventManager.register(this);
      ImmersionBar.hideStatusBar(this.getWindow());
      this.binding = DataBindingUtil.setContentView(this, R.layout.countdown_template_choosen_activity);
      this.binding.titleBar.setStatusBarHeight(0);
      this.binding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.white));
      this.initViews();
      this.migrateAssets();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Matches the register call in onCreate.
      EventManager.unregister(this);
   }

   @Override
   protected void onRestart() {
      super.onRestart();
   }

   @Override
   protected void onStop() {
      super.onStop();
      // Reads page 0, which initViews always creates, so the list is not empty here.
      Logger.logDebug("test_ratio:", this.previewViews.get(0).getWidth() + "  " + this.previewViews.get(0).getHeight());
   }
}
