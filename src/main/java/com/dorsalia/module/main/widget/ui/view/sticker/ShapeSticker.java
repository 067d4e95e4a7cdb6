/*
 * Draws a flat rounded-rectangle sticker. Each draw rebuilds a frame inset 10 px from width and
 * height, applies the sticker matrix, draws the background drawable, then fills the frame with the
 * colour string and cornerRadius. Setters store a value and ask the callback to refresh, readFrom
 * loads the id, colour, name and radius from a ShapePlugBean, and fillCorners and fillCenter shift
 * the geometry by alignment.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapePlugBean;

public class ShapeSticker extends StickerItem {
    /**
     * Raw pixel size, 200 by 200 by default; frame and bounds are derived from it on each draw.
     */
    private int width = 200;
    private int height = 200;
    /**
     * Defaults to 0, which gives square corners; draw uses it for both the x and y radius.
     */
    private int cornerRadius;
    private Rect bounds;
    /**
     * Kept as a string and parsed on every draw, so a value that Color.parseColor rejects fails at
     * draw time, not in setColor.
     */
    private String color = "#38ffffff";
    private Layout.Alignment alignment = null;
    private Paint paint;
    private RectF frame;
    private final Context context;
    private Drawable background;

    /**
     * Goes through the (Drawable, long) constructor with no drawable, which loads the default
     * background resource.
     */
    public ShapeSticker(long stickerId) {
        this((Drawable) null, stickerId);
    }

    /**
     * Rebuilt on each draw. The default 200x200 gives frame (10, 10, 190, 190) and bounds (0, 0,
     * 190, 190). background must be non-null, so after reset one must be set before drawing.
     */
    private void updateBounds() {
        this.frame = new RectF((float) 10, (float) 10, (float) (this.width - 10), (float) (this.height - 10));
        this.bounds = new Rect(0, 0, (int) this.frame.right, (int) this.frame.bottom);
        this.background.setBounds(this.bounds);
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void reset() {
        super.reset();
        if (this.background != null) {
            this.background = null;
        }

    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        this.setBackground(drawable);
        return this;
    }

    public String getColor() {
        return this.color;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    @NonNull
    public ShapeSticker setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * bounds takes the full size here; draw replaces it with the inset bounds from updateBounds.
     */
    public ShapeSticker setBackground(@NonNull Drawable drawable) {
        this.background = drawable;
        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    @NonNull
    public ShapeSticker setColor(@Nullable String color) {
        this.color = color;
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha, boolean dirty) {
        if (!this.isTouchable()) {
            return;
        }
        this.updateBounds();
        canvas.save();
        canvas.concat(this.getMatrix());
        this.background.draw(canvas);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(5.0F);
        this.paint.setColor(Color.parseColor(this.color));
        canvas.drawRoundRect(this.frame, (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
        canvas.restore();
    }

    /**
     * Only frame.bottom is updated now; the next draw rebuilds the whole frame from height.
     */
    public void setHeight(int height) {
        this.height = height;
        this.frame.bottom = (float) (height - 10);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setCornerRadius(int corner) {
        this.cornerRadius = corner;
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setElevation(int elevation) {
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setWidth(int width) {
        this.width = width;
        this.frame.right = (float) (width - 10);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * Casts to ShapePlugBean, so other bean types throw ClassCastException, and Long.valueOf
     * throws NumberFormatException when the id is not a decimal number. The bean's style goes to
     * setElevation and its radius to setCornerRadius.
     */
    public void readFrom(BasePlugBean data) {
        ShapePlugBean bean = (ShapePlugBean) data;
        this.setStickerId(Long.valueOf(bean.getId()));
        this.setColor(bean.getColor());
        this.setName(bean.getAppIconPath());
        this.setAlpha(bean.getAlpha());
        this.setCornerRadius(bean.getRadius());
        this.setElevation(bean.getStyle());
    }

    @Override
    public void fillCorners(@NonNull float[] dst) {
        if (this.alignment == null) {
            super.fillCorners(dst);
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCorners(dst);
        } else {
            if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
                dst[0] = (float) (-this.getWidth()) / 2.0F;
                dst[1] = 0.0F;
                dst[2] = (float) this.getWidth() / 2.0F;
                dst[3] = 0.0F;
                dst[4] = (float) (-this.getWidth()) / 2.0F;
                dst[5] = (float) this.getHeight();
                dst[6] = (float) this.getWidth() / 2.0F;
                dst[7] = (float) this.getHeight();
            } else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                dst[0] = (float) (-this.getWidth());
                dst[1] = 0.0F;
                dst[2] = 0.0F;
                dst[3] = 0.0F;
                dst[4] = (float) (-this.getWidth());
                dst[5] = (float) this.getHeight();
                dst[6] = 0.0F;
                dst[7] = (float) this.getHeight();
            }

        }
    }

    @Override
    public void fillCenter(@NonNull PointF center) {
        if (this.alignment == null) {
            super.fillCenter(center);
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCenter(center);
        } else if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
            center.set(0.0F, (float) this.getHeight() * 1.0F / 2.0F);
        } else {
            center.set(-((float) this.getWidth() * 1.0F / 2.0F), (float) this.getHeight() * 1.0F / 2.0F);
        }

    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return this.background;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public ShapeSticker(@Nullable Drawable drawable, long stickerId) {
        super(stickerId);
        // paint and frame are created before updateBounds and before any setter that writes to
        // frame.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.frame = new RectF();
        this.context = BaseApplication.getInstance();
        // Without a drawable, the sticker_transparent_background resource is loaded, since
        // updateBounds below needs a non-null background.
        this.background = drawable;
        if (drawable == null) {
            this.background = ContextCompat.getDrawable(this.context, R.drawable.sticker_transparent_background);
        }

        this.updateBounds();
    }
}
