/*
 * Image span that draws its drawable centred on the middle of the text's glyph box, between ascent
 * and descent, rather than on the baseline or the line bottom. The draw method ignores the
 * alignment given to the constructor.
 */
package com.dorsalia.module.main.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable, int align) {
        super(drawable, align);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: baseline y = 100, ascent -30, descent 8 gives a glyph middle of (200 - 22) / 2
        // = 89; a drawable 40 high then starts at 69, so it spans 69 to 109.
        int transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - // 计算y方向的位移
                drawable.getBounds().bottom / 2;//减去drawable高度的一半

        // save and restore keep the translation from moving anything drawn on the canvas after the
        // span.
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }

}
