/*
 * Icon sticker built on DrawableSticker: drawIcon paints a circle with the caller's paint at the
 * stored center and then calls the inherited draw, and the touch callbacks of StickerIconListener
 * are passed on to an optional delegate listener. The center, tag and listener are set from
 * outside; centerX and centerY stay 0 until their setters run.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BitmapStickerIcon extends DrawableSticker implements StickerIconListener {

    private String tag;
    private StickerIconListener listener;

    private float iconSize = 30;
    private float centerX, centerY;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {
    }

    private int gravity = 0;


    /**
     * gravity is only stored here and returned by getGravity.
     */
    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable, 0, DensityUtils.dpToPx(20f));
        this.gravity = gravity;

    }

    /**
     * Returns this rather than the super result so chained calls keep the icon type; setDrawable
     * goes through the same path.
     */
    @Override
    public DrawableSticker replaceDrawable(@NonNull Drawable drawable) {
        super.replaceDrawable(drawable);
        return this;
    }

    public void drawIcon(Canvas canvas, Paint paint) {
        // Circle of radius DensityUtils.dpToPx(12f) around the stored center, drawn before
        // super.draw so whatever that paints lies over it.
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(12f), paint);
        super.draw(canvas, 0, false);
    }


    public float getIconSize() {
        return iconSize;
    }

    public int getGravity() {
        return gravity;
    }


    public String getTag() {
        return tag;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setIconListener(StickerIconListener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        replaceDrawable(drawable);
        return this;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Without a delegate, down, up and move events are ignored; only down and up are logged.
        if (listener != null) {
            Logger.logDebug("test_click_icon:", "执行up事件");
            listener.onActionUp(stickerView, event);
        }
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            Logger.logDebug("test_click_icon:", "执行down事件");
            listener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (listener != null)
            listener.onActionMove(stickerView, event);
    }


}
