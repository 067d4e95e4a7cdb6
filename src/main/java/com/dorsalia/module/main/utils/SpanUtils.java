/*
 * Builds styled text segment by segment. The of method starts a builder with a first pending
 * segment, setters stage styles, and append or build adds the pending text to a
 * SpannableStringBuilder with one span per staged style covering exactly that text. Each style is
 * reset once applied, and build returns the accumulated builder. Unset colors, sizes and scale are
 * recognized by sentinel values rather than flags. For example,
 * of("a").setUnderline().append("b").build() yields "ab" with an underline over index 0 to 1 only.
 */
package com.dorsalia.module.main.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.view.CustomTypefaceSpan;

@RequiresApi(api = Build.VERSION_CODES.DONUT)
public class SpanUtils {

    /**
     * The text becomes the first pending segment; it is not added until append or build runs.
     */
    public static SpanBuilder of(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {
        /**
         * The pending segment, added to builder only by applySpans.
         */
        private CharSequence text;
        /**
         * Accumulates every segment so far; build hands out this instance itself.
         */
        private SpannableStringBuilder builder;

        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        private boolean hasLeadingMargin;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        @ColorInt
        private int quoteColor;
        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;
        private float relativeSize;
        private float scaleX;
        private int absoluteSize;
        private boolean strikethrough;
        private boolean underline;
        private ClickableSpan clickSpan;
        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String fontFamily;
        private Typeface typeface;
        private Layout.Alignment alignment;
        private String url;
        private Uri imageUri;
        private Drawable imageDrawable;
        private Bitmap imageBitmap;
        @DrawableRes
        private int imageRes;
        /**
         * Flags for most spans, reset to SPAN_EXCLUSIVE_EXCLUSIVE after every segment; quote and
         * bullet spans use 0 instead.
         */
        private int spanFlags;
        private boolean hasImageUri;
        private boolean hasImageDrawable;
        private boolean hasImageBitmap;
        private boolean hasImageRes;
        /**
         * Marker for an unset color: the constructor stores it in all three color fields and
         * applySpans compares against it, so passing exactly this int is treated as no color.
         */
        private int unsetColor = 301989888;

        private SpanBuilder(@NonNull CharSequence text) {
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = unsetColor;
            this.backgroundColor = unsetColor;
            this.quoteColor = unsetColor;
            // -1 marks relative size, scale and absolute size as unset, matching the checks in
            // applySpans.
            this.relativeSize = -1.0F;
            this.scaleX = -1.0F;
            this.absoluteSize = -1;

            this.text = text;
            this.builder = new SpannableStringBuilder();
        }

        /**
         * Finishes the pending segment with its staged styles, then makes the new text pending.
         * For example, after of("x").append("y") the builder holds "x" and "y" is waiting.
         */
        public SpanBuilder append(@NonNull CharSequence text) {
            this.applySpans();
            this.text = text;
            return this;
        }

        /**
         * Applies the pending segment every time it is called, so a second call appends that last
         * segment again.
         */
        public SpannableStringBuilder build() {
            this.applySpans();
            return this.builder;
        }

        public SpanBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * A resource image is used only if no bitmap, drawable or URI image is staged for the same
         * segment.
         */
        public SpanBuilder setImageRes(@DrawableRes int resId) {
            this.imageRes = resId;
            this.hasImageRes = true;
            return this;
        }

        /**
         * The value goes straight into AbsoluteSizeSpan, which reads it as pixels.
         */
        public SpanBuilder setAbsoluteSize(int size) {
            this.absoluteSize = size;
            return this;
        }

        public SpanBuilder setUnderline() {
            this.underline = true;
            return this;
        }

        /**
         * Passing null simply clears a previously staged typeface.
         */
        public SpanBuilder setTypeface(@Nullable Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public SpanBuilder setAlignment(@Nullable Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * A staged bitmap takes precedence over every other image source.
         */
        public SpanBuilder setBitmap(@NonNull Bitmap bitmap) {
            this.imageBitmap = bitmap;
            this.hasImageBitmap = true;
            return this;
        }

        /**
         * setSpan moves a span that is already attached, so the same ClickableSpan passed for two
         * segments ends up only on the later one.
         */
        public SpanBuilder setClickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * Appends the pending text and covers its range [start, end) with each staged style; for
         * example, with 5 characters already present and pending "abc", spans cover 5 to 8. With
         * empty text start equals end, and SpannableStringBuilder rejects zero-length
         * SPAN_EXCLUSIVE_EXCLUSIVE spans, so a styled empty segment throws.
         */
        private void applySpans() {
            int start = this.builder.length();
            this.builder.append(this.text);
            int end = this.builder.length();
            ForegroundColorSpan what;
            if (this.foregroundColor != this.unsetColor) {
                what = new ForegroundColorSpan(this.foregroundColor);
                this.builder.setSpan(what, start, end, this.spanFlags);
                this.foregroundColor = this.unsetColor;
            }

            BackgroundColorSpan bks;
            if (this.backgroundColor != this.unsetColor) {
                bks = new BackgroundColorSpan(this.backgroundColor);
                this.builder.setSpan(bks, start, end, this.spanFlags);
                this.backgroundColor = this.unsetColor;
            }

            LeadingMarginSpan.Standard lms;
            if (this.hasLeadingMargin) {
                lms = new LeadingMarginSpan.Standard(this.leadingMarginFirst, this.leadingMarginRest);
                this.builder.setSpan(lms, start, end, this.spanFlags);
                this.hasLeadingMargin = false;
            }

            QuoteSpan qs;
            if (this.quoteColor != this.unsetColor) {
                qs = new QuoteSpan(this.quoteColor);
                // Quote spans use flags 0 rather than spanFlags, as does the bullet below.
                this.builder.setSpan(qs, start, end, 0);
                this.quoteColor = this.unsetColor;
            }

            BulletSpan bs;
            if (this.hasBullet) {
                bs = new BulletSpan(this.bulletGapWidth, this.bulletColor);
                this.builder.setSpan(bs, start, end, 0);
                this.hasBullet = false;
            }

            RelativeSizeSpan relativeSizeSpan;
            if (this.relativeSize != -1.0F) {
                relativeSizeSpan = new RelativeSizeSpan(this.relativeSize);
                this.builder.setSpan(relativeSizeSpan, start, end, this.spanFlags);
                this.relativeSize = -1.0F;
            }

            AbsoluteSizeSpan absoluteSizeSpan;
            if (this.absoluteSize != -1) {
                absoluteSizeSpan = new AbsoluteSizeSpan(this.absoluteSize);
                builder.setSpan(absoluteSizeSpan, start, end, spanFlags);
                this.absoluteSize = -1;
            }

            ScaleXSpan scaleXSpan;
            if (this.scaleX != -1.0F) {
                scaleXSpan = new ScaleXSpan(this.scaleX);
                this.builder.setSpan(scaleXSpan, start, end, this.spanFlags);
                this.scaleX = -1.0F;
            }

            CustomTypefaceSpan typefaceSpan;
            if (this.strikethrough) {
                this.builder.setSpan(new StrikethroughSpan(), start, end, this.spanFlags);
                this.strikethrough = false;
            }

            if (this.underline) {
                this.builder.setSpan(new UnderlineSpan(), start, end, this.spanFlags);
                this.underline = false;
            }

            if (this.superscript) {
                this.builder.setSpan(new SuperscriptSpan(), start, end, this.spanFlags);
                this.superscript = false;
            }

            if (this.subscript) {
                this.builder.setSpan(new SubscriptSpan(), start, end, this.spanFlags);
                this.subscript = false;
            }

            // bold, italic and boldItalic each add their own StyleSpan, with BOLD, ITALIC and
            // BOLD_ITALIC. Setting bold and italic together adds two spans.
            if (this.bold) {
                this.builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, this.spanFlags);
                this.bold = false;
            }

            if (this.italic) {
                this.builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, this.spanFlags);
                this.italic = false;
            }

            if (this.boldItalic) {
                this.builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, this.spanFlags);
                this.boldItalic = false;
            }

            if (this.fontFamily != null) {
                this.builder.setSpan(new TypefaceSpan(this.fontFamily), start, end, this.spanFlags);
                this.fontFamily = null;
            }

            if (this.typeface != null) {
                // The Typeface object is wrapped in CustomTypefaceSpan, while fontFamily above is
                // passed by name to the platform TypefaceSpan.
                typefaceSpan = new CustomTypefaceSpan(this.typeface);
                this.builder.setSpan(typefaceSpan, start, end, this.spanFlags);
                this.typeface = null;
            }

            if (this.alignment != null) {
                AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(this.alignment);
                this.builder.setSpan(alignmentSpan, start, end, this.spanFlags);
                this.alignment = null;
            }

            // At most one image span is added per segment, chosen in the order bitmap, drawable,
            // URI, resource. Only the chosen source's flag is cleared, so with both a bitmap and a
            // resource staged, the bitmap goes on this segment and the resource image on the next.
            if (this.hasImageBitmap || this.hasImageDrawable || this.hasImageUri || this.hasImageRes) {
                ImageSpan iS = null;
                if (this.hasImageBitmap) {
                    // Bitmap and URI images are built against the application instance from
                    // BaseApplication.
                    iS = new ImageSpan(BaseApplication.getInstance(), this.imageBitmap);
                    this.builder.setSpan(iS, start, end, this.spanFlags);
                    this.imageBitmap = null;
                    this.hasImageBitmap = false;
                } else if (this.hasImageDrawable) {
                    iS = new ImageSpan(this.imageDrawable);
                    this.builder.setSpan(iS, start, end, this.spanFlags);
                    this.imageDrawable = null;
                    this.hasImageDrawable = false;
                } else if (this.hasImageUri) {
                    iS = new ImageSpan(BaseApplication.getInstance(), this.imageUri);
                    this.builder.setSpan(iS, start, end, this.spanFlags);
                    this.imageUri = null;
                    this.hasImageUri = false;
                } else {
                    Drawable d = BaseApplication.getInstance().getResources().getDrawable(imageRes);
                    // A drawable has empty bounds until they are set, so they are sized to its
                    // intrinsic width and height before the span receives it.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    CenteredImageSpan centeredSpan = new CenteredImageSpan(d, 1);
                    this.builder.setSpan(centeredSpan, start, end, this.spanFlags);

                    this.imageRes = 0;
                    this.hasImageRes = false;
                }
            }

            if (this.clickSpan != null) {
                this.builder.setSpan(this.clickSpan, start, end, this.spanFlags);
                this.clickSpan = null;
            }

            URLSpan urlSpan;
            if (this.url != null) {
                urlSpan = new URLSpan(this.url);
                this.builder.setSpan(urlSpan, start, end, this.spanFlags);
                this.url = null;
            }

            MaskFilterSpan blurSpan;
            if (this.hasBlur) {
                // Radius and style combine into one BlurMaskFilter, applied through
                // MaskFilterSpan.
                blurSpan = new MaskFilterSpan(new BlurMaskFilter(this.blurRadius, this.blurStyle));
                this.builder.setSpan(blurSpan, start, end, this.spanFlags);
                this.hasBlur = false;
            }

            // Restoring the default flags, together with the resets above, leaves nothing staged
            // for the next pending text except unchosen image sources.
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
