/*
 * Shows a countdown wallpaper template over its background so the user can drag it into place,
 * then saves a screenshot and the template's screen positions. onCreate reads a config bean from
 * the intent. applyConfig builds one of four template views inside the drag layout and starts a
 * Handler loop that rewrites the countdown text every second. Saving runs from a permission tip
 * through an optional ad to savePositions, which writes screen anchors and the stored drag offset
 * into the bean and starts an asynchronous screenshot save. onSaveResult then stores the bean as
 * JSON and opens the preview. The "countdown" entry in configCache holds either "x#y" or "0":
 * applyConfig seeds it and savePositions reads it back.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.callback.countdown.CountDownTemplateView;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.CountdownWallpaperLocMoveActivityBinding;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdDisplayHelper;
import com.dorsalia.module.main.manager.ad.AdDisplayListener;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.task.ImageSaver;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.TimeWallpaperTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class CountDownWallpaperLocMoveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the intent and may be null; in that case no template is built and the refresh
     * loop never starts.
     */
    private CountdownWallpaperConfigBean configBean;
    private ConfigEditor<String> configCache = com.dorsalia.lib.config.ConfigCenter.getMainConfig();

    private CountdownWallpaperLocMoveActivityBinding binding;
    /**
     * Created in applyConfig. It is cast to FrameLayout to be added to the drag layout, and to
     * CountDownBirthdayTemplate for template id 3.
     */
    private CountDownTemplateView template;

    /**
     * Bound to the looper of the thread that constructs the activity. It is set to null in
     * onDestroy after the refresh callbacks are removed.
     */
    private Handler handler = new Handler();
    /**
     * Created in onCreate before loadConfig, so the postDelayed call in applyConfig posts a real
     * runnable.
     */
    private RefreshRunnable refreshTask;

    /**
     * Copied from the bean in applyConfig so that every tick of RefreshRunnable reuses the same
     * color and target time.
     */
    private String timeColor;
    private long targetTime;


    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * The drawing cache is copied with createBitmap before caching is turned off, because turning
     * it off releases the cache bitmap; the returned copy stays valid.
     */
    private Bitmap captureBitmap() {
        binding.screenshotArea.setDrawingCacheEnabled(true);
        binding.screenshotArea.buildDrawingCache();
        Bitmap srcBitmap = Bitmap.createBitmap(binding.screenshotArea.getDrawingCache());
        binding.screenshotArea.setDrawingCacheEnabled(false);
        return srcBitmap;
    }

    /**
     * The whole template_screenShots folder under the app cache is deleted and recreated first, so
     * only the newest screenshot is kept there. The bitmap is written on a background task, tagged
     * with this activity's event id, with overwrite on and no media store notice.
     */
    private void shareScreenshot() {
        Bitmap bitmap = captureBitmap();
        if (bitmap != null) {
            File parentDir = AppDirectories.getCacheDir();
            File rootDir = new File(parentDir, "template_screenShots");
            if (FileExUtils.exists(rootDir)) {
                try {
                    // A failed delete only prints the stack trace; mkdirs and the save still go
                    // ahead.
                    FileUtils.deleteDirectory(rootDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rootDir.mkdirs();
            // The name is "wallpaper_screenShots" followed by the current epoch milliseconds and
            // ".jpg".
            String fileName = "wallpaper_screenShots" + System.currentTimeMillis() + ".jpg";
            ImageSaver.Builder builder = new ImageSaver.Builder();
            builder.setBitmap(bitmap);
            builder.setDirectory(rootDir.getAbsolutePath());
            builder.setFileName(fileName);
            builder.setEventId(getEventId());
            builder.setNotifyMediaStore(false);
            builder.setOverwrite(true);
            BaseApplication.executeAsync(builder.build(this));
        }
    }

    private void loadConfig() {
        // Extra key shared with the editing activity that starts this one; the result is null if
        // the extra is absent.
        configBean = getIntent().getParcelableExtra("countdown_wallpaper_config_data");
        applyConfig(configBean);

    }

    /**
     * Template id picks the view class and its top margin in dp: 0 gives 80, 1 gives 45, and 2 and
     * 3 give 136. Id 1 also passes the content color to the top text. Id 3 swaps the roles of the
     * texts: content goes to the bottom, time goes to the top, and a tips line and a progress bar
     * are added.
     */
    private void applyConfig(CountdownWallpaperConfigBean configBean) {
        if (configBean != null) {
            timeColor = configBean.getTimeColor();
            targetTime = configBean.getTargetTime();

            int marginTop = 0;
            switch (configBean.getTemplateId()) {
                case 0:
                    template = new CountDownPendantTemplate(this, null);
                    marginTop = 80;
                    template.setTopText(TimeWallpaperTextUtils.getPendantTitleText(this, configBean.getContent(), configBean.getContentColor()));
                    template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, configBean.getTimeColor(), configBean.getTargetTime()));
                    break;
                case 1:
                    template = new CountDownGaoKaoTemplate(this, null);
                    marginTop = 45;
                    template.setTopTextWithColor(TimeWallpaperTextUtils.getGaoKaoTitleText(this, configBean.getContent(), configBean.getContentColor()), configBean.getContentColor());
                    template.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, configBean.getTimeColor(), configBean.getTargetTime()));
                    break;
                case 2:
                    template = new CountDownBubbleTemplate(this, null);
                    marginTop = 136;
                    template.setTopText(TimeWallpaperTextUtils.getBubbleTitleText(this, configBean.getContent(), configBean.getContentColor()));
                    template.setBottomText(TimeWallpaperTextUtils.getBubbleTimeText(this, configBean.getTimeColor(), configBean.getTargetTime()));
                    break;
                case 3:
                    template = new CountDownBirthdayTemplate(this, null);
                    marginTop = 136;
                    CountDownBirthdayTemplate birthdayTemplate = (CountDownBirthdayTemplate) template;
                    birthdayTemplate.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, configBean.getContent(), configBean.getContentColor()));
                    birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTimeText(this, configBean.getTimeColor(), configBean.getFirstTips(), configBean.getTargetTime()));
                    birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, configBean.getTimeColor()));
                    birthdayTemplate.setBGAProgressBar(targetTime);
                    birthdayTemplate.setProgressBarColor(timeColor);
                    break;
            }

            // The template is centered horizontally and pushed down only by the top margin chosen
            // above.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, DensityUtils.dpToPx(marginTop), 0, 0);
            binding.dragLayout.addView((FrameLayout) template, layoutParams);

            //根据偏好值缓存位置
            int leftTopX = configBean.getLeftAndTopX();
            int leftTopY = configBean.getLeftAndTopY();
            // A bean that is already the current template re-seeds its saved offset, so 120 and
            // 340 become "120#340"; -1 in either coordinate means none and the entry is left as it
            // was. Any other bean resets the entry to "0".
            if (configBean.isCurTem()) {
                if (leftTopX != -1 && leftTopY != -1) {
                    configCache.putString("countdown", leftTopX + "#" + leftTopY);
                }
            } else {
                configCache.putString("countdown", "0");
            }
            ((FrameLayout) template).setTag("countdown");

            // 设置拖动
            binding.dragLayout.setDragEnabled(true);
            //出现描边
            template.setStroke(true);
            //加载背景
            loadBackground(configBean);

            // First refresh after one second; RefreshRunnable then reposts itself.
            handler.postDelayed(refreshTask, 1000);
        }

    }

    /**
     * When the device reports this system feature, the top background is swapped and the title
     * bar's top margin is set to the status bar height. The margin is changed in place on the
     * existing layout params.
     */
    private void applyOppoLayout() {
        int statusBarHeight = ViewUtils.getStatusBarHeight();
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            binding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.titleBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
        }
    }


    /**
     * Returns the horizontal center and the bottom edge in screen coordinates. For example, a view
     * at x 100, y 500, width 200, height 60 gives [200, 560].
     */
    private Integer[] getViewAnchorPosition(View view) {
        int[] temp = new int[2];
        view.getLocationOnScreen(temp);
        int w = view.getWidth();
        int h = view.getHeight();
        return new Integer[]{temp[0] + +w / 2, temp[1] + h};
    }

    private void savePositions() {
        // Ids 0 to 2 anchor the middle point at the top view's bottom center. Id 3 uses the
        // progress bar's left edge and bottom instead.
        if (configBean.getTemplateId() < 3) {
            Integer[] positionTop = getViewAnchorPosition(template.getTopView());
            configBean.setMidPositionX(positionTop[0]);
            configBean.setMidPositionY(positionTop[1]);
        } else if (configBean.getTemplateId() == 3) {
            //倒数日位置
            View countBGAView = ((CountDownBirthdayTemplate) template).getBGAProgressBar();
            int[] BGAlocation = new int[2];
            countBGAView.getLocationOnScreen(BGAlocation);
            int bH = countBGAView.getHeight();
            configBean.setMidPositionX(BGAlocation[0]);
            configBean.setMidPositionY(BGAlocation[1] + bH);
        }

        Integer[] positionBottom = getViewAnchorPosition(template.getBottomView());
        configBean.setBottomPositionX(positionBottom[0]);
        configBean.setBottomPositionY(positionBottom[1]);

        // The offset defaults to -1 and is replaced only when the "countdown" entry splits into
        // exactly two parts: "120#340" gives 120 and 340, and "0" keeps -1. A part that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        configBean.setLeftAndTopX(-1);
        configBean.setLeftAndTopY(-1);
        String leftTopXY= configCache.getString("countdown", "0");
        if (!leftTopXY.equals("0")) {
            String[] XYs = leftTopXY.split("#");
            if (XYs.length == 2) {
                int leftTopX = Integer.valueOf(XYs[0]);
                int leftTopY = Integer.valueOf(XYs[1]);
                configBean.setLeftAndTopX(leftTopX);
                configBean.setLeftAndTopY(leftTopY);
            }
        }

        configBean.setCurTem(true);
        // The stroke is removed before the capture so the outline is not in the screenshot;
        // onSaveResult turns it back on after a successful save.
        template.setStroke(false);
        shareScreenshot();
        // The loading indicator stays up until onSaveResult dismisses it.
        showLoading();

    }

    //检查广告决定是否显示广告，然后保存
    private void checkAdThenSave() {
        // With no ad context for this placement the save runs at once. Otherwise onComplete saves
        // whether or not an ad was shown, and onCancel dismisses the loading indicator without
        // saving.
        AdDisplayContext adContext = AdManager.getInstance().getDisplayContext("countdown_save", "countdown_save");
        if (adContext != null) {
            showLoading();
            AdDisplayHelper.show(this, adContext, new AdDisplayListener() {
                @Override
                public void onComplete(boolean hasDisplay) {
                    dismissLoading();
                    savePositions();
                }

                @Override
                public void onCancel() {
                    dismissLoading();
                }
            });
        } else {
            savePositions();
        }
    }

    /**
     * An empty file path falls back to the bundled resource id; otherwise Glide loads the path
     * into the background view.
     */
    private void loadBackground(CountdownWallpaperConfigBean configBean) {
        String localPattern = configBean.getBgFilePath();
        if (StringUtils2.isEmpty(localPattern)) {
            binding.ivBackground.setImageResource(configBean.getBgResId());
        } else {
            GlideImageLoader.load(this, localPattern, binding.ivBackground);
        }
    }

    /**
     * The left button only opens the permission screen and does not save. The right button goes on
     * to checkAdThenSave.
     */
    private void showTip() {
        ElfBaseDialog dialog = ElfBaseDialog.create(this);
        dialog.setTitleText("倒计时设置");
        dialog.setMessageText("开启权限后即可启用");
        dialog.setLeftButton("开启设置", () -> {
            // 跳转到设置页面
            CommonPermissionActivity.Companion.start(this);
        });
        dialog.setRightButton("我已开启", () -> {
            checkAdThenSave();
        });
        dialog.show();
    }

    // Refreshes the countdown text once per second
    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Ids 0 to 2 refresh only the bottom time text. Id 3 rebuilds the top text, the tips
            // and the progress bar. An unknown id changes nothing but still reposts.
            switch (configBean.getTemplateId()) {
                case 0:
                    template.refreshBottomText(TimeWallpaperTextUtils.getPendantTimeText(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
                    break;
                case 1:
                    template.refreshBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
                    break;
                case 2:
                    template.refreshBottomText(TimeWallpaperTextUtils.getBubbleTimeText(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
                    break;
                case 3:
                    template.setTopText(TimeWallpaperTextUtils.getBirthdayTimeText(CountDownWallpaperLocMoveActivity.this, timeColor, configBean.getFirstTips(), targetTime));
                    template.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(CountDownWallpaperLocMoveActivity.this, timeColor));
                    ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
                    break;
            }
            // Reposting every 1000 ms continues until onDestroy removes the callbacks.
            handler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    protected void onSaveResult(Event event) {
        super.onSaveResult(event);
        // Only event type 402 is handled. Its sticky field carries the success flag and its data
        // field carries the saved file path.
        if (event.type == 402) {
            final boolean result = event.sticky;
            final String filePath = (String) event.data;
            Logger.logDebug("test_save_bitmap", "path:" + filePath + "  result:" + result);
            if (result && !StringUtils2.isEmpty(filePath)) {//保存成功
                // The screenshot becomes the bean's preview background. The bean is stored as JSON
                // under the current-template key, which the pendant editor reads back when it is
                // opened as the current template.
                configBean.setTemplatePreviewBg(filePath);
                String templateJsonStr = configBean.toJSONString();
                configCache.putString("countdown_wallpaper_current_template_json", templateJsonStr);
                com.dorsalia.lib.instrument.event.EventManager.post(Event.obtain(864));
                template.setStroke(true);
                Intent intent = new Intent(this, CountDownWallpaperPreviewActivity.class);
                intent.putExtra("countdown_wallpaper_config_data", configBean);
                startActivity(intent);
            } else {
                ToastUtils.show(R.string.save_fail);
            }
            // Runs on both success and failure, ending the loading started in savePositions.
            dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled; it opens the permission tip first.
        if (v == binding.tvSave) {
            showTip();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the listener is set, and refreshTask before loadConfig,
        // because applyConfig posts it.
        binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_loc_move_activity);
        binding.setListener(this);
        refreshTask = new RefreshRunnable();
        binding.titleBar.setStatusBarHeight(0);
        com.gyf.immersionbar.ImmersionBar.hideStatusBar(getWindow());
        applyOppoLayout();
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the self-reposting loop; afterwards the handler reference
        // is cleared.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }
}
