/*
 * Abstract base activity for editing a countdown template: it opens pickers for the background
 * image, color, text and target time, and hands each chosen value to abstract apply methods that a
 * subclass implements. Images return through onSuccess and, after cropping, through
 * onActivityResult. Text flows through FontEditShowListener and InputTextWatcher into applyText as
 * the user types. A Handler reposts TickRunnable so refreshCountdown keeps running; the runnable
 * is created in onCreate, before onStart first posts it.
 */
package com.dorsalia.module.main.activity;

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
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.PageRangeUtils;
import com.dorsalia.module.main.view.colorPicker.ColorPickerDialog;
import com.dorsalia.module.main.view.colorPicker.ColorPickerDialogListener;
import com.dorsalia.module.main.view.pop.InputDialog;
import com.dorsalia.module.main.view.pop.TimeSelectDialog;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;

/**
 * Countdown template editor. Subclasses decide how a picked image, color, text or time is shown;
 * refreshCountdown is called about once a second while the activity is started.
 */
public abstract class BaseCountDownTemplateEditActivity extends TakePhotoBaseActivity implements ColorPickerDialogListener {
  /**
   * Shared by the tick loop and the lifecycle callbacks; onDestroy sets it to null, so onStart and
   * onStop rely on running before that.
   */
  private Handler handler = new Handler();
  /**
   * One instance is both posted and removed, because removeCallbacks only cancels posts of that
   * same runnable object.
   */
  private BaseCountDownTemplateEditActivity.TickRunnable tickRunnable;

  abstract void applyBackgroundImage(String path);

  abstract void applyColor(String color);

  abstract void applyText(View textView, String text);

  abstract void applyTime(long time);

  abstract void refreshCountdown();

  /**
   * Sends a click event, then asks the photo proxy to pick with a count of 1; the picked image
   * comes back in onSuccess.
   */
  public void chooseBackground() {
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    Application application = BaseApplication.getInstance();
    MonitorData.Builder dataBuilder = new MonitorData.Builder();
    dataBuilder.setEventName("countdown_wallpaper_click_bg_changed");
    monitorManager.sendEvent(application, dataBuilder.build());
    getTakePhotoProxy().pickMultiple(1);
  }

  public void chooseColor() {
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    Application application = BaseApplication.getInstance();
    MonitorData.Builder dataBuilder = new MonitorData.Builder();
    dataBuilder.setEventName("countdown_wallpaper_click_color_changed");
    monitorManager.sendEvent(application, dataBuilder.build());
    // Dialog id 0 is what onColorSelected later receives as dialogId.
    ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
    builder.setDialogType(1);
    builder.setAllowPresets(false);
    builder.setDialogId(0);
    // Initial color: opaque black
    builder.setColor(0xff000000);
    // With the alpha slider the picked int can carry transparency, which is passed on through
    // toHexColor.
    builder.setShowAlphaSlider(true);
    builder.show(this);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // An empty or null path ends handling here, so no apply method or crop runs.
    String path = getImagePath(result);
    if (TextUtils.isEmpty(path)) {
      return;
    }
    // When isNonGif returns true the path is applied as is; otherwise it goes to cropping, and the
    // cropped file arrives in onActivityResult.
    boolean nonGif = isNonGif(path);
    if(nonGif){
      applyBackgroundImage(path);
    }else {
      try {
        startCrop(BaseCountDownTemplateEditActivity.this, path);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  public void showTextInputDialog(final TextView textView, int inputType, final String hint) {

    // The TextView's current text is read now so the dialog's edit box can be filled with it once
    // the dialog reports it is shown.
    String result = textView.getText().toString();
    InputDialog dialog = new InputDialog(this, inputType);
    dialog.show(this.getSupportFragmentManager(), "textInputDialog");
    // Setup of the edit box waits for the listener's onShow rather than running here after show.
    dialog.setOnFontEditListener(new FontEditShowListener(this, dialog, hint, result, textView));
  }

  public void showTimePicker(long time) {
    // The given time is the dialog's starting value; the method reference hands the chosen value
    // to the subclass's applyTime.
    TimeSelectDialog timeSelectDialog = new TimeSelectDialog(time, this::applyTime);
    timeSelectDialog.show(this.getSupportFragmentManager(), "CountdownTimePickerPop");
  }

  /**
   * Live changes while dragging are ignored; only the final choice in onColorSelected is applied.
   */
  @Override
  public void onColorChanged(int newColor) {
  }

  @Override
  public void onColorSelected(int dialogId, int color) {
    // The picked int is turned into a hex string before applyColor, so subclasses always receive a
    // string.
    String colorStr = PageRangeUtils.toHexColor(color);
    Logger.logDebug("test_color:", color);
    Logger.logDebug("test_color:", colorStr);
    this.applyColor(colorStr);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only resultCode is checked, so any RESULT_OK result is read as UCrop output; a null output
    // Uri applies nothing.
    switch (resultCode) {
      case RESULT_OK:
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          applyBackgroundImage(resultUri.getPath());
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.hideStatusBar(getWindow());
    this.tickRunnable = new BaseCountDownTemplateEditActivity.TickRunnable();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.handler != null) {
      // Callbacks are removed before the handler is nulled, otherwise a queued tick could still
      // run and call refreshCountdown.
      this.handler.removeCallbacks(this.tickRunnable);
      this.handler = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The first tick comes one second after start, not immediately.
    this.handler.postDelayed(this.tickRunnable, 1000L);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Queued ticks are removed so that onStart can post a single loop again.
    this.handler.removeCallbacks(this.tickRunnable);
  }

  /**
   * An inner class, so each run can reach the activity's refreshCountdown and handler.
   */
  class TickRunnable implements Runnable {
    @Override
    public void run() {
      BaseCountDownTemplateEditActivity.this.refreshCountdown();
      // Reposting keeps the one-second loop alive until onStop or onDestroy removes it.
      BaseCountDownTemplateEditActivity.this.handler.postDelayed(this, 1000L);
    }
  }
}
