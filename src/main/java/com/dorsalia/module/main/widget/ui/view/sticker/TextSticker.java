/*
 * Renders a text sticker on a transformable canvas item: it keeps the raw input text plus style
 * settings (font file, colour, alignment, shadow, rounded background, animated gradient, length
 * cap) and rebuilds a StaticLayout from them on every draw. Each setter stores its value and asks
 * the callback, when set, to refresh; updateLayout then replaces placeholder tokens, truncates to
 * the length cap, measures the widest line and derives textBounds, which getWidth, getHeight,
 * fillCorners and fillCenter read. The local origin sits at the left, middle or right of the text
 * depending on alignment, so setAlignment shifts the shared matrix and draw shifts the canvas to
 * keep the text in place. Size is tracked as an integer scale level where each step scales the
 * matrix by 1.1; applyBean and copy load every setting from a bean or another sticker.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.view.fontedit.FontCache;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.zalvifen.classic.effect.TextEffect;

import java.io.File;

/**
 * 文本贴纸
 */
public class TextSticker extends StickerItem {
    /**
     * 画笔
     */
    private final TextPaint textPaint;
    /**
     * Used as the rounded-background corner radius; it is not the padding around the text, which
     * getPadding supplies separately.
     */
    public static final int DEFAULT_PADDING = DensityUtils.dpToPx(12f);

    /**
     * 要绘制的Text
     */
    private String inputText;

    /**
     * 最终要绘制的Text
     */
    private CharSequence text;
    /**
     * 文字颜色
     */
    private String colorHex = "#000000";

    /**
     * Rebuilt by every updateLayout call, so it always reflects the settings in place at the last
     * draw.
     */
    private StaticLayout textLayout;
    /**
     * Level 24 is unit scale in setMatrix's formula; each level above or below multiplies or
     * divides the matrix scale by 1.1.
     */
    private int scaleLevel = 24;
    /**
     * In dp; the constructor converts it to pixels once for the paint.
     */
    private float textSize = 24;
    private String fontPath = "";

    /**
     * 文字长度上限
     */
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Width in pixels of the widest measured line, cached for getAlignmentOffset.
     */
    private int textWidth;

    /**
     * Null is tolerated everywhere and treated like ALIGN_NORMAL.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    private boolean backgroundEnabled = false;
    private Drawable drawable;

    /**
     * Only ever 0 or DEFAULT_PADDING, because setCornerRadius collapses any positive value to
     * DEFAULT_PADDING.
     */
    private int cornerRadius = DEFAULT_PADDING;
    private String backgroundColor = "#38FFFFFF";
    /**
     * Local text rectangle including getPadding on every side; updateLayout replaces it.
     */
    private Rect textBounds;

    private float lineSpacingMultiplier = 1.2f;
    private float lineSpacingExtra = 0.f;
    /**
     * Shadow angle is in degrees and distance in pixels; updateLayout turns them into paint shadow
     * offsets.
     */
    private int shadowRadius = 0;
    private int shadowDistance = 15;
    private int shadowAngle = 45;
    private String shadowColor = "#FF000000";
    private boolean gradientEnabled;
    private String gradientEndColor;
    /**
     * Created lazily by applyGradientShader and dropped when the gradient is disabled.
     */
    private TextEffect gradientHelper;

    /**
     * 文本模式
     */
    private int textFlags = 0;

    /**
     * Application context, used only for string and drawable resources.
     */
    private final Context context = BaseApplication.getInstance();

    /**
     * 构造方法
     */
    public TextSticker(long id) {
        this((Drawable) null, id);
    }

    /**
     * Translates the matrix so the visible text stays put when the origin moves between left edge,
     * middle and right edge. Example with a bounding width of 200: NORMAL to CENTER shifts right
     * by 100, OPPOSITE to NORMAL shifts left by 200; keeping the same alignment or having none set
     * shifts by 0.
     */
    public void setAlignment(Layout.Alignment alignment) {
        // Width of getBoundingRect, which matches the translation applied after the matrix.
        RectF rectF = getBoundingRect();
        float textWidth = rectF.right - rectF.left;

        float offsetX = 0f;
        if (null != this.alignment) {
            switch (this.alignment) {
                case ALIGN_NORMAL:
                    switch (alignment) {
                        case ALIGN_OPPOSITE:
                            offsetX = textWidth;
                            break;
                        case ALIGN_CENTER:
                            offsetX = textWidth / 2f;
                            break;
                    }
                    break;
                case ALIGN_CENTER:
                    switch (alignment) {
                        case ALIGN_NORMAL:
                            offsetX = -textWidth / 2f;
                            break;
                        case ALIGN_OPPOSITE:
                            offsetX = textWidth / 2f;
                            break;
                    }
                    break;
                case ALIGN_OPPOSITE:
                    switch (alignment) {
                        case ALIGN_NORMAL:
                            offsetX = -textWidth;
                            break;
                        case ALIGN_CENTER:
                            offsetX = -textWidth / 2f;
                            break;
                    }
            }
        }
        this.alignment = alignment;
        // The new alignment is stored before the shift; the next updateLayout uses it to rebuild
        // textBounds around the moved origin.
        getMatrix().postTranslate(offsetX, 0);

        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }


    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        // Acts as an on/off switch: any positive value gives DEFAULT_PADDING, zero or negative
        // gives square corners.
        this.cornerRadius = cornerRadius > 0 ? DEFAULT_PADDING : 0;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    /**
     * 设置背景Drawable
     */
    public TextSticker setBackgroundDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // updateLayout replaces this rectangle with the padded text bounds on the next draw.
        this.textBounds.set(0, 0, getWidth(), getHeight());
        if (null != this.callback) {
            this.callback.onRefresh();
        }
        return this;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    /**
     * 设置文字长度上限
     */
    public TextSticker setMaxLength(int maxLength) {
        // Must be zero or more: updateLayout passes it as a subSequence end, which throws on a
        // negative value.
        this.maxLength = maxLength;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
        return this;
    }

    /**
     * Scales around the mapped centre by 1.1 raised to the level difference. Example: 24 to 26
     * multiplies by 1.21, 24 to 22 by about 0.826; the same level scales by 1.
     */
    public void setScaleLevel(int level) {
        PointF controlPoint = getMappedCenter();
        if (level > scaleLevel) {
            double scale = Math.pow(1.1f, level - scaleLevel);
            getMatrix().postScale((float) scale, (float) scale, controlPoint.x, controlPoint.y);
        } else {
            double scale = Math.pow(1 / 1.1f, scaleLevel - level);
            getMatrix().postScale((float) scale, (float) scale, controlPoint.x, controlPoint.y);
        }
        PointF center = getMappedCenter();
        this.scaleLevel = level;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setGradientEndColor(String gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
        // 未启用时，释放资源
        if (!gradientEnabled && gradientHelper != null) {
            gradientHelper = null;
        }

        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    @Override
    public int getWidth() {
        return textBounds.width() - getPadding() * 2;
    }

    protected int getPadding() {
        return 30;
    }

    public void applyBean(@NonNull TextPlugBean textPlugBean) {
        // Visibility for drawing comes from isShow via touchable, since draw returns early for a
        // non-touchable sticker.
        setTouchable(textPlugBean.isShow());
        setTextFlags(textPlugBean.getTextMode());
        setInputText(PlaceholderTextUtils.normalizeTimestampPrefix(textPlugBean.getText()));
        setTag(textPlugBean.getJumpAppPath());
        setDescription(textPlugBean.getAppName());
        setFontPath(textPlugBean.getFontPath());
        setTextColor(textPlugBean.getColor());
        // The bean's scale is truncated to an int level and applied relative to the current level.
        setScaleLevel((int) textPlugBean.getScale());
        setName(textPlugBean.getAppIconPath());
        // The end colour is stored before gradient is enabled, though both are only read at draw
        // time.
        setGradientEndColor(textPlugBean.getShimmerColor());
        setGradientEnabled(textPlugBean.isShimmerText());
        setAlignment(textPlugBean.getAlignment());
        setBackgroundEnabled(textPlugBean.isSupportBg());
        setCornerRadius(textPlugBean.getBgCorner());
        setBackgroundColor(textPlugBean.getBgColor());
        setShadowAngle(textPlugBean.getTextShadowDirection());
        setShadowDistance(textPlugBean.getTextShadowDistance());
        setShadowRadius(textPlugBean.getTextShadowRadius());
        setShadowColor(textPlugBean.getShadowColor());
        setMaxLength(textPlugBean.getMaxLength());
        setVisible(textPlugBean.isQuickEdit());
        setLabel(textPlugBean.getQuickEditName());
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }


    /**
     * 设置要显示的文本
     */
    @NonNull
    public TextSticker setInputText(@Nullable String inputText) {
        // Null or empty input falls back to the tap-to-input prompt string, so inputText is never
        // empty after this call.
        this.inputText = TextUtils.isEmpty(inputText) ? context.getString(R.string.custom_single_click_input) : inputText;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
        return this;
    }

    /**
     * 设置要显示的文本颜色
     */
    @NonNull
    public TextSticker setTextColor(@Nullable String hexColor) {
        Logger.logInfo("TextSticker:", "color:" + hexColor);
        // A null or malformed hex string makes Color.parseColor throw before either the paint or
        // colorHex changes. The paint alpha also comes from this colour.
        this.textPaint.setColor(Color.parseColor(hexColor));
        this.colorHex = hexColor;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
        return this;
    }


    @Override
    public void reset() {
        super.reset();
        // Clears the background; draw then skips it because of the null check.
        if (this.drawable != null) {
            this.drawable = null;
        }

    }

    public void setTextFlags(int textFlags) {
        this.textFlags = textFlags;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setShadowAngle(int shadowAngle) {
        this.shadowAngle = shadowAngle;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setShadowDistance(int shadowDistance) {
        this.shadowDistance = shadowDistance;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        if (null != this.callback) {
            this.callback.onRefresh();
        }
    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable mBackground) {
        // Drawables set through the base API become the background of the text.
        return setBackgroundDrawable(mBackground);
    }

    /**
     * Derives a level from the new matrix scale, clamps it to 6..50 and stores it. Example: scale
     * 1.21 gives 24 + 2 = 26; scale 0.5 gives 24 - 7.27, rounded to 17.
     */
    @Override
    public StickerItem setMatrix(@Nullable Matrix matrix) {
        super.setMatrix(matrix);
        float scaleFactor = getScaleFactor();

        if (getScaleFactor() >= 1) {
            // Both branches compute the same log base 1.1 of the factor; Math.round returns a
            // long, hence the int cast.
            this.scaleLevel = (int) Math.round(24 + Math.log(scaleFactor) / Math.log(1.1f));
        } else {
            this.scaleLevel = (int) Math.round(24 - Math.log(scaleFactor) / Math.log(1 / 1.1f));
        }
        if (6 >= scaleLevel) {
            // A derived level of 4 here posts a 1.21 scale onto the matrix and stores 6; the call
            // below then finds no difference and scales by 1.
            setScaleLevel(6);
        } else if (scaleLevel >= 50) {
            setScaleLevel(50);

        }
        setScaleLevel(scaleLevel);
        return this;
    }


    /**
     * 构造方法
     */
    public TextSticker(@Nullable Drawable drawable, long id) {
        super(id);
        this.drawable = drawable;
        // With no drawable given, a GradientDrawable is used so draw's casts succeed.
        if (null == this.drawable) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
            this.drawable = new GradientDrawable();
        }
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.inputText = context.getString(R.string.custom_single_click_input);
        this.textPaint.setTextSize(DensityUtils.dpToPx(textSize));
        // Builds textLayout and textBounds so size queries work before the first draw.
        updateLayout();
    }


    /**
     * Gives the copy a new id from the current time and replays each setting through the setters.
     */
    public TextSticker copy() {
        TextSticker textSticker = new TextSticker(TimeUtils.currentTimeMillis());
        textSticker.setFontPath(getFontPath());
        textSticker.setAlignment(getAlignment());
        textSticker.setBackgroundEnabled(isBackgroundEnabled());
        textSticker.setBackgroundColor(getBackgroundColor());
        textSticker.setCornerRadius(getCornerRadius());
        textSticker.setInputText(getInputText());
        textSticker.setTextColor(getTextColor());
        textSticker.setGradientEndColor(getGradientEndColor());
        textSticker.setGradientEnabled(isGradientEnabled());
        // The copy references the same background Drawable object as this sticker.
        textSticker.setBackgroundDrawable(getDrawable());
        textSticker.setMatrix(getMatrix());
        // setMatrix above recomputed the copy's level from the matrix scale; this call rescales by
        // whatever difference remains to this sticker's level.
        textSticker.setScaleLevel(getScaleLevel());
        textSticker.setMaxLength(getMaxLength());
        textSticker.setTextFlags(getTextFlags());
        textSticker.setShadowAngle(getShadowAngle());
        textSticker.setShadowDistance(getShadowDistance());
        textSticker.setShadowRadius(getShadowRadius());
        textSticker.setShadowColor(getShadowColor());
        return textSticker;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public String getBackgroundColor() {
        // Falls back to the translucent white default when the stored colour is null or empty.
        return TextUtils.isEmpty(backgroundColor) ? "#38FFFFFF" : backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getColorHex() {
        return colorHex;
    }


    public String getFontPath() {
        return fontPath;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int x, boolean isMainPic) {
        // Nothing is drawn at all, including the background, while the sticker is not touchable.
        if (!isTouchable()) {
            // 如果贴纸不可触摸，则不绘制
            return;
        }
        // Rebuilding the layout each frame picks up every setter change made since the last draw.
        updateLayout();
        canvas.save();
        // Everything below is drawn in local coordinates, where textBounds and the alignment
        // offset apply.
        canvas.concat(getMatrix());
        // The casts require the background to be a GradientDrawable whenever the background is
        // enabled.
        if (this.drawable != null && isBackgroundEnabled()) {
            ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);
            ((GradientDrawable) drawable).setCornerRadius(cornerRadius);
            ((GradientDrawable) drawable).setColor(Color.parseColor(getBackgroundColor()));
            this.drawable.setBounds(this.textBounds);
            this.drawable.draw(canvas);
        }
        if (gradientEnabled) {
            // The shader helper is reconfigured every frame with the truncated text before the
            // layout draws.
            applyGradientShader(textPaint, text.toString());
            // StaticLayout draws from x = 0 rightward, so this shifts it left by half or all of
            // the text width to sit on the aligned origin.
            canvas.translate(getAlignmentOffset(), 0f);
            startShaderAnimation();
            textLayout.draw(canvas);
        } else {
            stopShaderAnimation();
            canvas.translate(getAlignmentOffset(), 0f);
            // Removes any shader on the shared paint so plain text uses the solid paint colour.
            textPaint.setShader(null);
            textLayout.draw(canvas);
        }

        // Undoes both the matrix concat and the alignment translation.
        canvas.restore();
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Returns the text after token replacement and truncation from the last updateLayout.
     */
    public String getTextString() {
        return text.toString();
    }

    public int getScaleLevel() {
        return scaleLevel;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    /**
     * Writes the four unpadded corners as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right. Example width 200, height 80 with CENTER: x runs from -100 to 100, y from 0 to
     * 80.
     */
    @Override
    public void fillCorners(@NonNull float[] dst) {
        if (null == this.alignment) {
            super.fillCorners(dst);
            return;
        }
        switch (this.alignment) {
            case ALIGN_NORMAL:
                super.fillCorners(dst);
                break;
            case ALIGN_CENTER:
                dst[0] = -getWidth() / 2f;
                dst[1] = 0f;
                dst[2] = getWidth() / 2f;
                dst[3] = 0f;
                dst[4] = -getWidth() / 2f;
                dst[5] = getHeight();
                dst[6] = getWidth() / 2f;
                dst[7] = getHeight();
                break;
            case ALIGN_OPPOSITE:
                dst[0] = -getWidth();
                dst[1] = 0f;
                dst[2] = 0f;
                dst[3] = 0f;
                dst[4] = -getWidth();
                dst[5] = getHeight();
                dst[6] = 0f;
                dst[7] = getHeight();
        }

    }

    public String getGradientEndColor() {
        // Only null falls back to white; an empty string is returned as is.
        if (null == gradientEndColor) {
            return "#FFFFFF";
        }
        return gradientEndColor;
    }

    /**
     * Local centre: (0, h/2) for CENTER and (-w/2, h/2) for OPPOSITE and any unlisted value.
     */
    @Override
    public void fillCenter(@NonNull PointF point) {
        if (null == this.alignment) {
            super.fillCenter(point);
            return;
        }
        switch (this.alignment) {
            case ALIGN_NORMAL:
                super.fillCenter(point);
                break;
            case ALIGN_CENTER:
                point.set(0, getHeight() * 1.0f / 2);
                break;
            case ALIGN_OPPOSITE:
            default:
                point.set(-getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
        }
    }

    /**
     * 自定义文本
     */
    @Nullable
    public String getInputText() {
        return inputText;
    }

    public String getTextColor() {
        return colorHex;
    }

    public int getTextFlags() {
        return textFlags;
    }


    public int getShadowAngle() {
        return shadowAngle;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }


    /**
     * 背景
     */
    @Override
    @NonNull
    public Drawable getDrawable() {
        return this.drawable;
    }

    public int getShadowDistance() {
        return shadowDistance;
    }

    /**
     * 获取高度
     */
    @Override
    public int getHeight() {
        // Subtracting the padding on both sides gives the laid-out text height; getWidth does the
        // same for the widest line.
        return textBounds.height() - getPadding() * 2;
    }

    /**
     * Reports only whether inputText is a timestamp placeholder tag.
     */
    public boolean hasInputText() {
        return PlaceholderTextUtils.isTimestampTag(inputText);
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    /**
     * 设置完字体等属性需要更新Layout
     * 1、Alignment
     * 2、fontPath
     * 3、inputText
     */
    public void updateLayout() {
        // Fonts are cached by file name without extension; a null typeface leaves the previous one
        // on the paint.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface typeface = FontCache.getTypeface(FileUtils2.getFileNameWithoutExtension(fontPath), new File(fontPath));
            if (null != typeface) {
                this.textPaint.setTypeface(typeface);
            }
        } else {
            this.textPaint.setTypeface(Typeface.DEFAULT);
        }

        text = PlaceholderTextUtils.replaceTokens(inputText);
        // Converts the angle to a shadow offset with y flipped for the downward canvas axis.
        // Example: 45 degrees, distance 15 gives a radian of 315 degrees, so dx is about 10.6 and
        // dy about -10.6, up and to the right.
        double shadowRadian = Math.toRadians(360f - shadowAngle);
        this.textPaint.setShadowLayer(shadowRadius, (float) (shadowDistance * Math.cos(shadowRadian)), (float) (shadowDistance * Math.sin(shadowRadian)), Color.parseColor(shadowColor));
        Logger.logVerbose("test_result", "originResult:" + this.text);
        // With the default Integer.MAX_VALUE cap the whole text is kept.
        this.text = this.text.subSequence(0, Math.min(this.text.length(), maxLength));
        Logger.logVerbose("test_result", "result:" + this.text + "maxLength:" + maxLength);
        // Measured with four times the screen width so lines break almost only at explicit
        // newlines; the widest line then sets the real layout width.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels * 4, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        // This layout is as wide as its widest line, so alignment positions shorter lines within
        // that width.
        textLayout = new StaticLayout(text, textPaint, getMaxLineWidth(staticLayout), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        textWidth = getMaxLineWidth(staticLayout);
        // Bounds always start at the alignment offset and extend by getPadding, 30 pixels, on
        // every side. Example width 200 and height 80: NORMAL gives (-30,-30,230,110), CENTER
        // (-130,-30,130,110), OPPOSITE (-230,-30,30,110).
        if (this.alignment == null) {
            this.textBounds = new Rect((int) getAlignmentOffset() - getPadding(),
                    -getPadding(),
                    getMaxLineWidth(staticLayout) + getPadding(),
                    textLayout.getHeight() + getPadding());
        } else {
            switch (this.alignment) {
                case ALIGN_NORMAL:
                    this.textBounds = new Rect((int) getAlignmentOffset() - getPadding(),
                            -getPadding(),
                            getMaxLineWidth(staticLayout) + getPadding(),
                            textLayout.getHeight() + getPadding());
                    break;
                case ALIGN_CENTER:
                    this.textBounds = new Rect((int) getAlignmentOffset() - getPadding(),
                            -getPadding(),
                            getMaxLineWidth(staticLayout) / 2 + getPadding(),
                            textLayout.getHeight() + getPadding());
                    break;
                case ALIGN_OPPOSITE:
                    this.textBounds = new Rect((int) getAlignmentOffset() - getPadding(),
                            -getPadding(),
                            getPadding(),
                            textLayout.getHeight() + getPadding());
                    break;
            }
        }
    }

    private void startShaderAnimation() {
        // Does nothing until applyGradientShader has created a helper.
        if (gradientHelper != null) {
            gradientHelper.start();
            gradientHelper.refresh();
        }
    }

    private void stopShaderAnimation() {
        if (gradientHelper != null) {
            gradientHelper.stop();
        }
    }

    /**
     * Each line width is truncated to an int before comparing; an empty layout or one with no
     * visible width returns 0.
     */
    private int getMaxLineWidth(StaticLayout staticLayout) {
        int maxWidth = 0;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            float width = staticLayout.getLineWidth(i);
            if (width > maxWidth) {
                maxWidth = (int) width;
            }
        }
        return maxWidth;
    }

    /**
     * Uses textWidth from the last updateLayout. Example width 200: NORMAL 0, CENTER -100,
     * OPPOSITE -200.
     */
    private float getAlignmentOffset() {
        if (null == alignment) {
            return 0f;
        }
        switch (alignment) {
            case ALIGN_NORMAL:
                return 0f;
            case ALIGN_CENTER:
                return -textWidth / 2f;
            case ALIGN_OPPOSITE:
                return -textWidth;
            default:
                return -textWidth;
        }
    }

    /**
     * Creates the helper once, then reapplies paint, text and colours each call before preparing
     * it.
     */
    private void applyGradientShader(Paint paint, String text) {
        if (gradientHelper == null) {
            gradientHelper = new TextEffect();
        }
        // Sweeps from the text colour to the end colour and back, so the ends of the text keep the
        // base colour.
        int[] colors = new int[]{Color.parseColor(getTextColor()), Color.parseColor(getGradientEndColor()), Color.parseColor(getTextColor())};
        gradientHelper.setPaint(paint);
        gradientHelper.setSpeed(30);
        gradientHelper.setTextSize(paint.getTextSize());
        gradientHelper.setText(text);
        gradientHelper.setColors(colors);
        gradientHelper.prepare();
    }

    /**
     * Outline colour kept for saving; the text paint draws no separate outline.
     */
    private String strokeColor;

    /**
     * Letter spacing, stroke width and alpha are read directly from the paint.
     */
    public float getLetterSpacing() {
        return textPaint.getLetterSpacing();
    }

    /**
     * Returns the multiplier only; the extra spacing stays 0.
     */
    public float getLineSpacing() {
        return lineSpacingMultiplier;
    }

    public float getStrokeWidth() {
        return textPaint.getStrokeWidth();
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    /**
     * Stored for saving only and does not trigger a refresh.
     */
    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getAlpha() {
        return textPaint.getAlpha();
    }
}
