/*
 * Opens the widget editor's dialogs from one Activity, giving each dialog the sticker or callbacks
 * it works on. Every show method casts the Activity to FragmentActivity and shows through its
 * support fragment manager under its own tag, so the Activity passed in must be a
 * FragmentActivity. The progress time picker and the progress style editor open each other.
 * Picking a time updates the sticker through updateStickerProgress, the picker's second callback
 * opens the style editor, and the editor's edit button reopens the picker. createIconPickerDialog
 * only builds its dialog and leaves showing it to the caller.
 */
package com.dorsalia.module.main.widget.helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.fragment.AppIconListFragment;
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.view.pop.AppIconSelectDialog;
import com.dorsalia.module.main.view.pop.CountdownTimePickerDialog;
import com.dorsalia.module.main.view.pop.TimeSelectDialog;
import com.dorsalia.module.main.view.pop.WidgetModuleIconDialog;
import com.dorsalia.module.main.view.pop.WidgetModuleSimpleSelectDialog;
import com.dorsalia.module.main.widget.ui.dialog.edit.LineStyleEditDialog;
import com.dorsalia.module.main.widget.ui.dialog.edit.ProgressStyleEditDialog;
import com.dorsalia.module.main.widget.ui.dialog.edit.StickerTextEditDialog;
import com.dorsalia.module.main.widget.ui.fragment.edit.AdjustLocationFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.IconSelectListener;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.MusicIconDialogFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.util.ArrayList;

/**
 * desc   : 桌面小部件弹窗管理器
 */
public class WidgetDialogLauncher {
    /**
     * Kept from construction and cast to FragmentActivity at each show call.
     */
    private Activity activity;
    public WidgetDialogLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
    * desc   : 同步进度条起止时间
    *          同步进度条当前时间和总进度
    */
    public void updateStickerProgress(long millisecond, ProgressSticker currentEditSticker) {
        // Same start as ProgressSticker.draw uses, so the preview matches the next frame.
        long startTime = TimeUtils.getBaseTime();
        // Progress is the share of the span from the base time to the chosen end time that has
        // already elapsed. Example: base 1000, now 1500 and end 2000 give 500 / 1000 = 0.5. An end
        // time already past gives more than 1, and a base time still ahead gives less than 0. No
        // clamping is done here.
        float progress = (float) (System.currentTimeMillis() - startTime) / (float) (millisecond - startTime);
        Logger.logInfo("test_progress", "progress     = " + progress);
        // The new end time and the progress computed for it are stored together, so the sticker
        // holds a matching pair.
        currentEditSticker.setTargetTime(millisecond);
        currentEditSticker.setProgress(progress);
    }

    /**
     * desc   : 构建自定义小部件图标选择器
     */
    public WidgetModuleIconDialog createIconPickerDialog(int padding, IconSelectListener listener, WidgetModuleIconDialog.OnCloseListener onCloseListener){
        WidgetModuleIconDialog iconSelectDialog = WidgetModuleIconDialog.newInstance(listener, onCloseListener);
        // The dialog is returned without being shown; the caller decides when to show it.
        iconSelectDialog.setBottomMargin(padding);
        return iconSelectDialog;
    }

    /**
      * desc   : 展示元素定位弹窗
      *          用于精准定位贴纸中心点位置
      */
    public void showLocationAdjustDialog(StickerView stickerView, StickerItem currentEditSticker) {
        // Passes the sticker view's measured size, which is 0 by 0 if the view has not been laid
        // out yet.
        AdjustLocationFragment adjustLocationFragment = AdjustLocationFragment.newInstance(stickerView.getWidth(), stickerView.getHeight());
        Logger.logVerbose("test_height_and_width", "width->" + stickerView.getWidth() + "height->" + stickerView.getHeight());
        adjustLocationFragment.setSticker(currentEditSticker);
        adjustLocationFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), "DiyWidgetAdjustLocationFragment");
    }


    /**
     * desc   : 显示应用图标列表
     */
    public void showAppIconListDialog(ArrayList<AppInfo> systemAppList,ArrayList<AppInfo> userAppList,AppIconListFragment.SelectOneCallback selectOneCallback) {
        AppIconSelectDialog appIconSelectDialog = AppIconSelectDialog.newInstance(systemAppList, userAppList, selectOneCallback);
        appIconSelectDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "AppIconListDialog");
    }

    /**
     * desc   : 显示音乐应用替换弹窗
     */
    public void showMusicChangeDialog(SvgSticker currentEditSticker) {
        MusicIconDialogFragment musicIconDialogFragment = MusicIconDialogFragment.newInstance();
        musicIconDialogFragment.setSticker(currentEditSticker);
        musicIconDialogFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), "MusicChangeDialog");
    }

    /**
     * desc   : 进度选择弹窗
     *          包含时间选择与进度样式选择
     */
    public void showTimeSelectDialog(ProgressSticker mCurrentEditSticker) {
        // An end time of 0 means none has been chosen yet, so the end of this year is offered instead.
        long browseTime = mCurrentEditSticker.getTargetTime() != 0 ? mCurrentEditSticker.getTargetTime() : DateTimeUtils.getYearEndMillis();
        // The first callback receives the picked time and recomputes the sticker's progress from
        // it. The second callback opens the progress style editor for the same sticker.
        TimeSelectDialog selectDialog = new TimeSelectDialog(0, browseTime,
                (millisecond) -> this.updateStickerProgress(millisecond, mCurrentEditSticker), () -> showProgressStyleDialog(mCurrentEditSticker), TimeSelectDialog.UseLocationType.PROGRESS);
        selectDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "TimeSelectDialog");
    }

    /**
     * desc   : 倒数日选择弹窗
     */
    public void showCountdownTimePicker(TextSticker currentTextSticker) {
        CountdownTimePickerDialog.Builder builder = CountdownTimePickerDialog.builder();
        builder.withSourceDate(currentTextSticker.getInputText());
        // The chosen result replaces the sticker's input text. The cancel listener is an empty
        // lambda, so cancelling leaves the text as it was.
        builder.withResultListener((str) -> currentTextSticker.setInputText(str));
        builder.withCancelListener(() -> {});
        builder.build().show(((FragmentActivity)activity).getSupportFragmentManager(), "CountdownTimePickerDialog");
    }

    /**
     * desc   : 文字样式编辑工具
     */
    public void showWidgetTextEditDialog(TextSticker currentTextSticker) {
        StickerTextEditDialog stickerTextEditDialog = new StickerTextEditDialog();
        stickerTextEditDialog.setStickerText(currentTextSticker);
        stickerTextEditDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "WidgetTextEditDialog");
    }

    /**
     * desc   : 线条样式编辑工具
     */
    public void showLineStyleDialog(LineSticker currentLineSticker) {
        LineStyleEditDialog lineStyleChangeDialog = new LineStyleEditDialog();
        lineStyleChangeDialog.setLineSticker(currentLineSticker);
        lineStyleChangeDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "WidgetLineStyleEditDialog");
    }


    /**
    * desc   : 显示简易组件选择框
    */
    public void showModuleSimpleSelectDialog(WidgetModuleSimpleSelectDialog.Type type, WidgetModuleSimpleSelectDialog.ItemSelectListener listener, int defaultItem) {
        WidgetModuleSimpleSelectDialog simpleSelectDialog = new WidgetModuleSimpleSelectDialog();
        simpleSelectDialog.setType(type);
        simpleSelectDialog.setListener(listener);
        // defaultItem is handed to onIndexChanged before the dialog is shown.
        simpleSelectDialog.onIndexChanged(defaultItem);
        simpleSelectDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "WidgetModuleSimpleSelectDialog");
    }

    /**
    * desc   : 进度样式编辑弹框
    */
    public void showProgressStyleDialog(ProgressSticker mCurrentEditSticker) {
        ProgressStyleEditDialog mStickerProgressStyleEditDialog = new ProgressStyleEditDialog();
        mStickerProgressStyleEditDialog.setSticker(mCurrentEditSticker);
        // The edit button reopens the time picker for the same sticker, closing the loop with
        // showTimeSelectDialog.
        mStickerProgressStyleEditDialog.setOnEditClickListener(() -> showTimeSelectDialog(mCurrentEditSticker));
        mStickerProgressStyleEditDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "WidgetProgressStyleEditDialog");
    }
}
