/*
 * Pairs an icon with a touch target: drawHandle fills a 12 dp circle at the stored center with the
 * given paint, then draws the inherited icon over it. The owner sets the center and index through
 * the setters. Down, move and up events from a StickerView are passed to the listener set through
 * setListener, if any; the V2 variants go to StickerTouchCallbacks with this handle.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.utils.DensityUtils;

public class StickerIconHandle extends SvgSticker implements StickerTouchListener {
    /**
     * 操作点的索引
     */
    private int index = 0;
    private String iconName;
    private float centerX;
    private float centerY;
    /**
     * Returned as is by getTouchRadius, with no dp conversion here.
     */
    private float touchRadius = 30;
    private StickerTouchListener listener;


    public StickerIconHandle(Drawable drawable, int index) {
        super(drawable, 0, DensityUtils.dpToPx(20));
        this.index = index;
    }


    @NonNull
    @Override
    public SvgSticker withDrawable(@NonNull Drawable drawable) {
        // Delegates to the parent and returns this handle; setDrawable below also routes through
        // here.
        super.withDrawable(drawable);
        return this;
    }

    public void drawHandle(Canvas canvas, Paint paint) {
        canvas.drawCircle(this.centerX, this.centerY, DensityUtils.dpToPx(12), paint);
        // The circle is drawn first so the icon sits on top of it.
        super.draw(canvas, 0, false);
    }

    public float getTouchRadius() {
        return touchRadius;
    }

    public int getIndex() {
        return index;
    }

    public String getIconName() {
        return iconName;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @Override
    @NonNull
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        return withDrawable(drawable);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    @Override
    public void onStickerDown(StickerView stickerView, MotionEvent event) {
        // Without a listener, down, move and up are dropped silently.
        if (listener != null) {
            Logger.logInfo("test_click_icon:", "执行up事件");
            listener.onStickerDown(stickerView, event);
        }
    }

    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            Logger.logInfo("test_click_icon:", "执行down事件");
            listener.onStickerMove(stickerView, event);
        }
    }

    @Override
    public void onStickerUp(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onStickerUp(stickerView, event);
        }
    }

    @Override
    public void onStickerV2Down(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onDown(this, viewV2, event);
    }

    @Override
    public void onStickerV2Move(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onMove(this, viewV2, event);
    }

    @Override
    public void onStickerV2Up(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onUp(this, viewV2, event);
    }
}
