/*
 * Draws a sticker made of a bitmap icon and a one-line text label, optionally on a rounded
 * translucent background, inside the transform matrix it inherits. Setters only store values;
 * refresh rebuilds the paints and then the layout, and draw calls refresh every time, so changes
 * show on the next draw. Layout runs in two passes per refresh: layoutByStyle places icon and
 * label for the style, then layoutAligned redoes it for the alignment unless the style is TWO. The
 * results (size, icon bounds, label origin, background rectangle) live in shared fields that draw,
 * getWidth and getHeight read.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.view.fontedit.FontCache;

import java.io.File;

public class IconSticker extends StickerItem {
    private Rect bounds;
    private Drawable drawable;
    private String name;
    private String label;
    /**
     * An empty path makes updatePaint fall back to the default typeface.
     */
    private String fontPath = "";
    /**
     * Factor by which the icon bounds grow around their center; 1 keeps them at iconSize.
     */
    private float strokeScale = 1.0f;
    private IconStickerAlignment alignment;
    private IconStickerStyle style;
    private int width;
    private int height;
    private int contentWidth;
    private int contentHeight;
    /**
     * Layout sizes in pixels, converted from dp when the instance is created; paddingStart also
     * serves as the top and bottom inset.
     */
    private int paddingStart = dpToPx(0);
    private int paddingEnd = dpToPx(19);
    private int iconSize = dpToPx(34);
    private int iconGap = dpToPx(10);
    private float scale;
    /**
     * Top-left corner of the label box in sticker coordinates; draw adds the font ascent to textY
     * to get the baseline.
     */
    private float textX;
    private float textY;
    private Bitmap bitmap;
    private String stickerTag;
    /**
     * Size in sp, converted to pixels in updatePaint.
     */
    private float textSize = 16f;
    private String textColor = "#FFFFFFFF";
    private float shear = 0f;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private RectF contentRect = new RectF();
    /**
     * Radius in dp, converted to pixels on each draw.
     */
    private int cornerRadius = 17;
    private String backgroundColor = "#33FFFFFF";
    /**
     * Alpha channel as 0 to 255; it overrides the alpha digits of backgroundColor, because
     * updatePaint rebuilds backgroundColor as #AARRGGBB from this value.
     */
    private int backgroundAlpha = 51;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect boundsRect;

    public IconSticker(Drawable drawable, String label, long id) {
        super(id);
        this.drawable = drawable;
        this.label = truncateLabel(label);
        // The drawable must be a BitmapDrawable; any other type fails this cast with a
        // ClassCastException.
        this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        this.style = IconStickerStyle.ONE;
        this.alignment = IconStickerAlignment.LEFT;
        // Runs the first layout so width and height hold real values before any draw.
        this.refresh();
    }

    private String truncateLabel(String label) {
        // Keeps at most the first 19 characters; a null label throws NullPointerException here.
        return label.substring(0, Math.min(19, label.length()));
    }

    private static int dpToPx(float dps) {
        return DensityUtils.dpToPx(dps);
    }

    private int spToPx(float spVal) {
        return DensityUtils.spToPx(spVal);
    }

    public void setLabel(String label) {
        this.label = this.truncateLabel(label);
    }

    public void setTextColor(String color) {
        this.textColor = color;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setScale(float scale) {
        // The matrix is reset first, so any earlier translation or rotation is dropped and the
        // matrix ends up holding only this scale about the point getMappedCenter returns after the
        // reset.
        this.getMatrix().reset();
        PointF p = this.getMappedCenter();
        this.getMatrix().postScale(scale, scale, p.x, p.y);
        this.scale = scale;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void reset() {
        super.reset();
        if (this.drawable != null) {
            this.drawable = null;
        }
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // Only the drawable and bitmap change here; the layout is rebuilt at the next refresh or
        // draw.
        this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        return this;
    }

    public IconSticker copy() {
        // The copy gets a new id from the current time, and its constructor sets style ONE and
        // alignment LEFT before the fields below are copied over.
        IconSticker copy = new IconSticker(this.getDrawable(), this.getLabel(), System.currentTimeMillis());
        copy.setFontPath(this.getFontPath());
        copy.setTag(this.getTag());
        copy.setName(this.getName());
        copy.setDescription(this.getDescription());
        copy.setStickerTag(this.getStickerTag());
        // setStyle must run before setAlignment because it forces LEFT for ONE and RIGHT for
        // THREE; the next line then restores the source alignment.
        copy.setStyle(this.getStyle());
        copy.setAlignment(this.getAlignment());
        copy.setTextSize(this.getTextSize());
        copy.setTextColor(this.getTextColor());
        copy.setBackgroundColor(this.getBackgroundColor());
        copy.setCornerRadius(this.getCornerRadius());
        copy.setStrokeScale(this.getStrokeScale());
        copy.setShear(this.getShear());
        // setScale resets the matrix, so the source matrix is copied afterwards to restore the
        // full transform, while the scale field keeps the source value.
        copy.setScale(this.getScale());
        copy.getMatrix().set(this.getMatrix());
        return copy;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha, boolean display) {
        // A sticker that is not touchable is not drawn at all.
        if (!this.isTouchable()) {
            return;
        }
        this.refresh();
        canvas.save();
        canvas.concat(this.getMatrix());
        // Style TWO has no background; the others fill contentRect with corners converted from dp.
        if (this.style != IconStickerStyle.TWO) {
            canvas.drawRoundRect(this.contentRect, this.dpToPx(this.cornerRadius), dpToPx(this.cornerRadius), this.backgroundPaint);
        }
        Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
        this.textPaint.setShader(null);
        // The ascent is negative, so subtracting it puts the baseline one ascent below textY,
        // making textY the top of the label box.
        canvas.drawText(this.label, this.textX, 0 - fm.ascent + this.textY, this.textPaint);
        // The bitmap is stretched into bounds, which is larger than the icon square when
        // strokeScale is above 1.
        canvas.drawBitmap(this.bitmap, null, bounds, null);
        canvas.restore();
    }

    public String getStickerTag() {
        return this.stickerTag;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public float getStrokeScale() {
        return this.strokeScale;
    }

    public float getShear() {
        return this.shear;
    }

    public IconStickerAlignment getAlignment() {
        return this.alignment;
    }

    public IconStickerStyle getStyle() {
        return this.style;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * updatePaint must run first because both layout passes measure the label with textPaint's
     * current size and typeface.
     */
    public void refresh() {
        this.updatePaint();
        this.layoutByStyle();
        this.layoutAligned();
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setBackgroundColor(String backgroundColor) {
        // A 7-character #RRGGBB string sets alpha 0; otherwise the two hex digits after # are read
        // as alpha, e.g. #80FFFFFF gives 128.
        if (backgroundColor.length() == 7) {
            this.backgroundAlpha = 0;
        } else {
            this.backgroundAlpha = Integer.parseInt(backgroundColor.substring(1, 3), 16);
        }
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public void setStickerTag(String stickerTag) {
        this.stickerTag = stickerTag;
    }

    public void setStrokeScale(float strokeScale) {
        this.strokeScale = strokeScale;
    }

    public void setShear(float shear) {
        this.shear = shear;
    }

    public void setAlignment(IconStickerAlignment alignment) {
        this.alignment = alignment;
    }

    public void setStyle(IconStickerStyle style) {
        // ONE forces LEFT and THREE forces RIGHT; TWO keeps the current alignment, which
        // layoutAligned ignores for that style.
        if (style == IconStickerStyle.ONE) {
            this.alignment = IconStickerAlignment.LEFT;
        }
        if (style == IconStickerStyle.THREE) {
            this.alignment = IconStickerAlignment.RIGHT;
        }
        this.style = style;
    }

    private void layoutAligned() {
        float left = 0.0f;
        float top = 0.0f;
        if (this.style == IconStickerStyle.TWO) {
            // Style TWO keeps the stacked layout from layoutByStyle.
            return;
        }
        int labelW = (int) this.textPaint.measureText(this.label);
        int labelH = (int) (this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent);
        // Width adds start padding, icon, gap, label and end padding; e.g. start 0, icon 100, gap
        // 30, label 120 and end 57 give 307.
        this.contentWidth = this.paddingStart + this.iconSize + this.iconGap + labelW + this.paddingEnd;
        // Height is the taller of icon and label, plus paddingStart above and below.
        this.contentHeight = this.paddingStart * 2 + Math.max(this.iconSize, labelH);
        switch (this.alignment) {
            case LEFT: {
                left = this.paddingStart;
                top = this.paddingStart;
                this.textX = left + this.iconSize + this.iconGap;
                this.textY = (float) (this.contentHeight - labelH) / 2.0f;
                break;
            }
            case RIGHT: {
                // The icon moves to the right edge and the label starts paddingEnd from the left,
                // so the end padding now sits on the left.
                left = this.contentWidth - this.iconSize - this.paddingStart;
                top = this.paddingStart;
                this.textX = this.paddingEnd;
                this.textY = (float) (this.contentHeight - labelH) / 2.0f;
                break;
            }
        }
        this.width = this.contentWidth;
        this.height = this.contentHeight;
        this.bounds = new Rect((int) left, (int) top, (int) left + this.iconSize, (int) top + this.iconSize);
        // Grows the icon square by half the extra scale on each side; e.g. iconSize 100 and
        // strokeScale 1.2 give offset 10, so 100×100 becomes 120×120. A strokeScale below 1
        // shrinks it.
        int offset = (int) ((this.strokeScale - 1.0f) / 2.0f * this.iconSize);
        this.bounds.set(this.bounds.left - offset, this.bounds.top - offset, this.bounds.right + offset, this.bounds.bottom + offset);
        this.contentRect = new RectF(0.0f, 0.0f, this.width, this.height);
        this.boundsRect = new Rect(0, 0, this.width, this.height);
        // The drawable is sized to the whole sticker, while draw paints the bitmap into the icon
        // bounds.
        this.drawable.setBounds(this.boundsRect);
    }

    private void updatePaint() {
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // Pads the hex alpha to two digits, e.g. 5 becomes 05, so the rebuilt color keeps the
        // #AARRGGBB layout.
        String backgroundAlphaStr = Integer.toHexString(this.backgroundAlpha);
        if (backgroundAlphaStr.length() == 1) {
            backgroundAlphaStr = "0" + backgroundAlphaStr;
        }
        // After the first pass backgroundColor has 9 characters, so later calls take the else
        // branch and only swap the alpha digits.
        if (this.backgroundColor.length() == 7) {
            this.backgroundColor = "#" + backgroundAlphaStr + this.backgroundColor.substring(1);
        } else {
            this.backgroundColor = "#" + backgroundAlphaStr + this.backgroundColor.substring(3, 9);
        }
        this.backgroundPaint.setColor(Color.parseColor(this.backgroundColor));
        this.textPaint.setTextSize(this.spToPx(this.textSize));
        this.textPaint.setColor(Color.parseColor(this.textColor));
        if (!TextUtils.isEmpty(this.fontPath)) {
            // Typefaces come from FontCache keyed by the file name without extension; a null
            // result leaves the paint's previous typeface in place.
            Typeface typeface = FontCache.getTypeface(FileUtils2.getFileNameWithoutExtension(this.fontPath), new File(this.fontPath));
            if (typeface != null) {
                this.textPaint.setTypeface(typeface);
            }
        } else {
            // The default is set explicitly so clearing the font path takes effect on the next
            // refresh.
            this.textPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    private void layoutByStyle() {
        float left = 0.0f;
        float top = 0.0f;
        int labelW = (int) this.textPaint.measureText(this.label);
        int labelH = (int) (this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent);
        switch (this.style) {
            case ONE: {
                this.contentWidth = this.paddingStart + this.iconSize + this.iconGap + labelW + this.paddingEnd;
                this.contentHeight = this.paddingStart * 2 + Math.max(this.iconSize, labelH);
                // Icon at the top-left inset, label after icon and gap, centered vertically: with
                // height 100 and label height 60, textY is 20.
                top = left = this.paddingStart;
                this.textX = left + this.iconSize + this.iconGap;
                this.textY = (float) (this.contentHeight - labelH) / 2.0f;
                break;
            }
            case TWO: {
                // Icon above label, each centered horizontally in the wider of the two, with a 3.5
                // dp gap between them; top stays 0.
                this.contentWidth = Math.max(this.iconSize, labelW);
                this.contentHeight = this.iconSize + this.dpToPx(3.5f) + labelH;
                this.textX = (float) (this.contentWidth - labelW) / 2.0f;
                this.textY = this.iconSize + this.dpToPx(3.5f);
                left = (float) (this.contentWidth - this.iconSize) / 2.0f;
                break;
            }
            case THREE: {
                this.contentWidth = this.paddingStart + this.iconSize + this.iconGap + labelW + this.paddingEnd;
                this.contentHeight = this.paddingStart * 2 + Math.max(this.iconSize, labelH);
                left = this.contentWidth - this.iconSize - this.paddingStart;
                top = this.paddingStart;
                this.textX = this.paddingEnd;
                this.textY = (float) (this.contentHeight - labelH) / 2.0f;
                break;
            }
        }
        this.width = this.contentWidth;
        this.height = this.contentHeight;
        // Built from left and top chosen above, after the size fields are set.
        this.bounds = new Rect((int) left, (int) top, (int) left + this.iconSize, (int) top + this.iconSize);
        int offset = (int) ((this.strokeScale - 1.0f) / 2.0f * this.iconSize);
        this.bounds.set(this.bounds.left - offset, this.bounds.top - offset, this.bounds.right + offset, this.bounds.bottom + offset);
        this.contentRect = new RectF(0.0f, 0.0f, this.width, this.height);
        this.boundsRect = new Rect(0, 0, this.width, this.height);
        this.drawable.setBounds(this.boundsRect);
    }

    public enum IconStickerStyle {
        ONE,
        TWO,
        THREE

    }

    public enum IconStickerAlignment {
        LEFT,
        RIGHT

    }
}
