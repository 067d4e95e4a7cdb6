/*
 * Paints a static countdown card onto a SurfaceView: a background image, a track with a thicker
 * fill for the elapsed share of a year, a days-left line, the configured content and today's
 * weekday and date. setConfig must run first, because it creates the shared Paint and reads the
 * color and the bar position that anchors every element. Each drawFrame call rebuilds the two
 * date-dependent texts, locks the canvas, paints the background, the progress and the texts in
 * that order, and posts the result.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.work.CountDownBirthdayConfigBean;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.utils.DensityUtils;

public class CountDownBirthdayView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint paint;

    private String bgFilePath;
    private String contentText;
    private String firstTipsText;
    private String rightTipsText;

    private long targetTime;
    private String color;
    private int progressBarX;
    private int progressBarY;


    private final Integer[] defaultTemplateBg = {R.drawable.countdown_wallpaper_template_bg8};
    private final Integer[] holidayTemplateBg = {R.drawable.countdown_wallpaper_template_for_9_18_bg8};

    private CountDownBirthdayConfigBean config;


    public CountDownBirthdayView(Context context) {
        super(context);
    }

    /**
     * Placed 35dp right of the bar start and 8.5dp above it, and cut with an ellipsis at 212dp
     * wide.
     */
    private void drawFirstTips(Canvas canvas, Paint paint) {
        int startX = progressBarX + DensityUtils.dpToPx(35);
        int startY = progressBarY - DensityUtils.dpToPx(8.5f);
        canvas.drawText(ellipsize(firstTipsText,212), startX, startY, paint);
    }

    /**
     * Drawn 16.5dp below the bar start; the text was already cut to 162dp in loadConfig.
     */
    private void drawContent(Canvas canvas, Paint paint) {
        int startX = progressBarX;
        int startY = progressBarY + DensityUtils.dpToPx(16.5f);
        canvas.drawText(contentText, startX, startY, paint);
    }

    /**
     * Right-aligned to the end of the 244dp track: at density 3 the track is 732px, so a text 60px
     * wide starts 672px right of the bar start.
     */
    private void drawRightTips(Canvas canvas, Paint paint) {
        int startX = progressBarX + DensityUtils.dpToPx(244) - (int)paint.measureText(rightTipsText);
        int startY = progressBarY + DensityUtils.dpToPx(16.5f);
        canvas.drawText(rightTipsText, startX, startY, paint);
    }


    private void drawProgress(Canvas canvas, Paint paint){
        float secondLine = 0;

        int percent = 0;
        try {
            // The elapsed share of a year, as an integer percent. With 73 days left, (365 - 73) *
            // 100 / 365 = 80, so the fill is 80% of 244dp. The percent is held between 0 and 100 so
            // the fill stays inside the track. If the day count fails to parse, the fill stays 0.
            percent = 365 - Integer.valueOf(DateTimeUtils.getDaysBetween(targetTime));

            percent = (int)(((percent)*100)/365);
            percent = Math.max(0, Math.min(100, percent));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A config color of exactly "#000000" gets a grey track and a black fill; any other color
        // gets a light track and a white fill. The 1.5dp track is drawn first and the 2.5dp fill
        // over it, from the same start.
        if(color.equals("#000000")){
            paint.setColor(Color.parseColor("#8E8686"));
        }else {
            paint.setColor(Color.parseColor("#EBEBEB"));
        }
        float firstLine = DensityUtils.dpToPx(244);
        paint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        canvas.drawLine(progressBarX, progressBarY, progressBarX + firstLine, progressBarY, paint);

        if(color.equals("#000000")){
            paint.setColor(Color.parseColor("#000000"));
        }else {
            paint.setColor(Color.parseColor("#ffffff"));
        }
        float ratio = (float)percent*1.0f/100.0f;
        secondLine = DensityUtils.dpToPx(244)*ratio;
        Logger.logInfo("test_length:", "firstLine:", firstLine + " secondLine:", secondLine + " ratio:", ratio);
        paint.setStrokeWidth(DensityUtils.dpToPx(2.5f));
        canvas.drawLine(progressBarX, progressBarY, progressBarX + secondLine, progressBarY, paint);
    }

    /**
     * Sets the shared paint to 10sp before measuring, so the cut matches the size the text is
     * later drawn at; the width limit is given in dp and converted to pixels.
     */
    private String ellipsize(String text, int maxWidthDp) {
        paint.setTextSize(DensityUtils.spToPx(10));
        return TextUtils.ellipsize(text, new TextPaint(paint), DensityUtils.dpToPx(maxWidthDp), TextUtils.TruncateAt.END).toString();
    }

    private void loadConfig(){
        if (config == null) {return;}

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);


        // The content is cut only once, here, while refreshTexts rebuilds the days-left and date
        // texts on every frame.
        contentText = ellipsize(config.getContent(), 162);

        bgFilePath = config.getBgFilePath();
        targetTime = config.getTargetTime();

        color = config.getColor();
        progressBarX = config.getProgressBarX();
        progressBarY = config.getProgressBarY();
        paint.setColor(Color.parseColor(color));

        refreshTexts();
    }

    /**
     * Returns the weekday name, a middle dot, then month/day; if a date call throws, any part not
     * yet filled stays empty, so at worst only the dot remains.
     */
    private String getRightTips(){
        String rightDate = "";
        String rightWeek = "";
        try {
            long now = TimeUtils.currentTimeMillis();
            rightDate = DateTimeUtils.formatDate("MM/dd", now);
            String today = DateTimeUtils.formatDate("yyyy-MM-dd", now);
            rightWeek = DateTimeUtils.getWeekdayName(today);
        } catch (Exception e){
            e.printStackTrace();
        }
        return rightWeek + "·" + rightDate;
    }


    /**
     * If getDaysBetween throws, days stays empty and the text reads 还有天 followed by the tips; if
     * only the integer parse fails, the raw string is kept. A negative count shows as 0.
     */
    private String buildFirstTips(String formerTips){
        String days = "";
        try {
            days = DateTimeUtils.getDaysBetween(targetTime);
            if(Integer.valueOf(days) < 0){
                days = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "还有" + days + "天" + formerTips;
    }

    private void refreshTexts(){
        firstTipsText = buildFirstTips(config.getFirstTips());
        rightTipsText = getRightTips();
    }

    public void drawFrame(SurfaceHolder holder) {
        refreshTexts();
        Canvas canvas = null;
        try {
            // lockCanvas can return null; from API 26 a hardware canvas is tried instead, and if
            // both fail nothing is drawn.
            canvas = holder.lockCanvas();

            if(canvas==null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                canvas = holder.lockHardwareCanvas();
            }

            if (canvas != null) {
                // 背景
                Rect dst = new Rect();
                dst.top = 0;
                dst.left = 0;
                dst.bottom = canvas.getHeight();
                dst.right = canvas.getWidth();
                // An empty bgFilePath selects the bundled template, with a separate image for long
                // screens; otherwise the file is decoded. The bitmap is decoded on every frame and
                // stretched over the whole canvas.
                Bitmap bitmap =StringUtils2.isEmpty(bgFilePath) ? (CommonUtils.isLongScreen(getContext()) ? BitmapFactory.decodeResource(getResources(), holidayTemplateBg[0]) : BitmapFactory.decodeResource(getResources(), defaultTemplateBg[0])) : BitmapFactory.decodeFile(bgFilePath);

                canvas.drawBitmap(bitmap, null, dst, paint);

                // drawProgress leaves the paint in its fill color, black or white, so every text
                // below is drawn in that color rather than the config color.
                drawProgress(canvas, paint);
                paint.setTextSize(DensityUtils.spToPx(10));
                paint.setFakeBoldText(true);

                drawFirstTips(canvas, paint);

                drawContent(canvas, paint);

                drawRightTips(canvas, paint);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setConfig(CountDownBirthdayConfigBean config) {
        this.config = config;
        loadConfig();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Removing the callback first means this holder sends no later surfaceChanged or
        // surfaceDestroyed here, so this frame is drawn once. config must already be set, since
        // this path lacks the null check that surfaceChanged makes.
        holder.removeCallback(this);
        drawFrame(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(config==null){
            return;
        }
        drawFrame(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
    }
}
