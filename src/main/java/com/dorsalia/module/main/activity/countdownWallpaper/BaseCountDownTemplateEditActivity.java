/*
 * Hosts the shared editing flow for countdown wallpaper templates, turning user actions into calls
 * on the abstract hooks that subclasses implement. A background pick goes from onBgChangeClicked
 * through the photo proxy to onSuccess, then either straight to onBgFileChanged or on to
 * startCropScreen; onActivityResult accepts any OK result carrying a UCrop output as the new
 * background. Color picks reach onColorChanged(String) as hex, and dialog edits reach
 * onTextChanged and onTargetTimeChanged. A Handler-driven TickRunnable repeats
 * refreshTemplateTexts every second from onStart until onDestroy removes it.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.colorPicker.ColorChangeListener;
import com.dorsalia.module.main.view.colorPicker.ColorPicker;
import com.dorsalia.module.main.view.colorPicker.OnColorPickListener;
import com.dorsalia.module.main.view.pop.TextInputDialog;
import com.dorsalia.module.main.view.pop.TimeSelectDialog;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;

/**
 * Base editor for countdown wallpaper templates. Subclasses draw the background, color, time and
 * text. A tick loop calls refreshTemplateTexts once a second while the activity is between onStart and
 * onDestroy.
 */
public abstract class BaseCountDownTemplateEditActivity extends TakePhotoBaseActivity implements ColorChangeListener, OnColorPickListener {
    /**
     * Shared by the tick loop and the lifecycle methods; onDestroy sets it to null after removing
     * the pending tick.
     */
    private Handler handler = new Handler();
    private TickRunnable tickTask;

    /**
     * Each run refreshes and then reposts itself 1000 ms later on the same handler, so one posted
     * instance keeps ticking once per second until removeCallbacks cancels it.
     */
    class TickRunnable implements Runnable {
        @Override
        public void run() {
            refreshTemplateTexts();
            handler.postDelayed(this, 1000);
        }
    }

    abstract void onBgFileChanged(String path);

    abstract void onColorChanged(String color);

    abstract void refreshTemplateTexts();

    abstract void onTargetTimeChanged(long time);

    abstract void onTextChanged(View view, String text);

    @Override
    public void onPreviewColor(int colorValue) {

    }

    /**
     * Picker callback: the id is passed on as the color type, and both int overloads end in the
     * abstract string hook.
     */
    @Override
    public void onColorSelected(int id, int color) {
        onColorChanged(id, color);
    }

    @Override
    public void onDialogDismissed(int id) {
    }

    @Override
    public void onColorChanged(int colorType, int colorValue) {
        // onColorChanged(String) takes a hex string, not the packed int from the picker.
        String hex = CommonUtils.colorToHex(colorValue);
        Logger.logInfo("test_color:", colorValue);
        Logger.logInfo("test_color:", hex);
        onColorChanged(hex);
    }

    @Override
    public void onSuccess(TakePhotoResult takePhotoResult) {
        super.onSuccess(takePhotoResult);
        String path = BaseCountDownTemplateEditActivity.this.getImagePath(takePhotoResult);
        // An empty or null path from the pick result stops here, leaving the current background
        // unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Images that isScreenRatio accepts become the background directly; others go to
        // startCropScreen, and a FileNotFoundException there is only printed, so the background
        // does not change.
        if (isScreenRatio(path)) {
            onBgFileChanged(path);
        } else {
            // 启动壁纸裁剪
            try {
                startCropScreen(BaseCountDownTemplateEditActivity.this, path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onBgChangeClicked() {
        // 更换背景图
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("countdown_wallpaper_click_bg_changed").build());
        getTakePhotoProxy().pickMultiple(1);
    }

    public void onColorChangeClicked() {
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("countdown_wallpaper_click_color_changed").build());
        // 进入选色界面
        ColorPicker.ColorPickerBuilder builder = ColorPicker.create();
        builder.setMode(1);
        builder.setAlphaEnabled(false);
        builder.setPickerMode(0);
        builder.setColor(0xFF000000);
        builder.show(BaseCountDownTemplateEditActivity.this);
    }

    /**
     * Captures the view's current text before the dialog opens; the listener is attached after
     * show() and uses that text to prefill the input, while max goes to the dialog constructor.
     */
    public void showTextInputDialog(final TextView textView, final int max, final String hint) {
        String currentText = textView.getText().toString();
        TextInputDialog textInputDialog = new TextInputDialog(this, max);
        textInputDialog.show(getSupportFragmentManager(), "textInputDialog");
        textInputDialog.setOnFontEditListener(new FontEditShowListener(this, textInputDialog, hint, currentText, textView));
    }

    public void showTimePicker(long currentTime) {
        // The chosen time is passed unchanged to onTargetTimeChanged; the tag names the dialog in
        // the fragment manager.
        new TimeSelectDialog(currentTime, (date) -> onTargetTimeChanged(date)).show(getSupportFragmentManager(), "CountdownTimePickerPop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any OK result whose intent carries a UCrop output URI
        // replaces the background with that URI's path.
        if (resultCode == RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                onBgFileChanged(resultUri.getPath());
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.hideStatusBar(this.getWindow());
        // Created once per activity instance, so onStart always removes and reposts this same
        // runnable.
        tickTask = new TickRunnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            this.handler.removeCallbacks(tickTask);
            this.handler = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // avoid stacking a second tick loop when the activity is started again
        this.handler.removeCallbacks(tickTask);
        // The first refresh comes one second after start, not immediately.
        this.handler.postDelayed(tickTask, 1000);
    }
}
