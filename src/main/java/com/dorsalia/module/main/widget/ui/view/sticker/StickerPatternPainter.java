/*
 * Draws line styles and progress patterns into a width by height box on a Canvas, centered on the
 * box's vertical midline. drawStyle chooses one of eleven line styles by integer code, and
 * drawPattern chooses one of five progress patterns after deriving a translucent color for the
 * unfinished part. Each drawer changes the caller's Paint (style, stroke width, and in some cases
 * color, color filter or path effect), and several narrow the canvas clip. These changes remain
 * after the call unless the caller saves and restores them. Sizes are dp values converted to
 * pixels once per instance.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Region;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;

public class StickerPatternPainter {

    //波浪的宽度
    public final float waveWidth = DensityUtils.dpToPx(2f);
    //弧的宽度
    public final float arcWidth = DensityUtils.dpToPx(3f);
    //每个点的线的长度
    public final float dashOn = DensityUtils.dpToPx(5f);
    //每个线点的距离
    public final float dashOff = DensityUtils.dpToPx(3f);
    public final float dotSpacing = DensityUtils.dpToPx(1f);
    //短线的间隙
    public final float shortLineGap = DensityUtils.dpToPx(3f);
    //两边的两短线的宽度
    public final float lineEndInset = DensityUtils.dpToPx(5f);
    public final float thinStroke = DensityUtils.dpToPx(0.7f);
    public final float thickStroke = DensityUtils.dpToPx(2f);

    private final float doubleLineStroke = DensityUtils.dpToPx(2f);

    private final float dotStroke = DensityUtils.dpToPx(3f);
    private final float dotGap = DensityUtils.dpToPx(5f);

    private final float progressStroke = DensityUtils.dpToPx(1f);
    /**
     * Sets both the depth of each chevron in drawSlashes and the leftover width that earns one
     * extra chevron.
     */
    private final float progressPad = DensityUtils.dpToPx(4f);

    /**
     * Total vertical span of each chevron in addSlash, half above the midline and half below it.
     */
    private final float waveRadius = DensityUtils.dpToPx(8f);

    //斜杠之间的宽度
    private final float progressStep = DensityUtils.dpToPx(6f);

    //爱心的宽高
    private final float heartSize = DensityUtils.dpToPx(8f);
    /**
     * Each heart is drawn into a heartSize by heartHeight box, and heartStep separates the left
     * edges of neighboring hearts.
     */
    private final float heartHeight = DensityUtils.dpToPx(6f);
    private final float heartStep = DensityUtils.dpToPx(9f);

    private final float barStroke = DensityUtils.dpToPx(1f);
    /**
     * Bars are barHeight tall and centered on the midline, with barStep between them.
     */
    private final float barHeight = DensityUtils.dpToPx(9f);
    private final float barStep = DensityUtils.dpToPx(4f);

    /**
     * Whole steps that fit, plus one if the leftover is at least inset. With step 6 and inset 4,
     * width 50 leaves 2 after 8 steps and gives 8; width 53 leaves 5 and gives 9.
     */
    private int getStepCount(float width, float inset, float step) {
        int stepCount = (int) Math.floor(width / step);
        float remain = width - step * stepCount;
        if (remain >= inset) {
            stepCount++;
        }
        return stepCount;
    }

    /**
     * Draws getStepCount chevrons along the midline, clipped to the box; the finishedStops
     * chevrons are added and stroked before the color changes.
     */
    private void drawSlashes(Canvas canvas, Paint paint, float height, float width, float progress,
                             String finishedColor) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(progressStroke);
        //去掉底色
        paint.setColorFilter(null);

        Path path = new Path();
        float start = 0;
        float stop = height / 2;

        //将笔触移动坐标
        path.moveTo(start, stop);

        // Math.round rounds half up, so 9 steps at progress 0.5 give 5 finished.
        int stepCount = getStepCount(width, progressPad, progressStep);
        //进度步数
        int finishedStops = Math.round(stepCount * progress);

        for (int i = 1; i <= finishedStops; i++) {
            addSlash(path, height, i);
        }
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);
        //绘制已走过的
        canvas.drawPath(path, paint);
        for (int i = finishedStops + 1; i <= stepCount; i++) {
            paint.setColor(Color.parseColor(finishedColor));
            addSlash(path, height, i);
        }
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);
        //绘制剩下的
        canvas.drawPath(path, paint);
    }

    //填充每个点
    private void addSlash(Path path, float height, int i) {
        // Draws a '<' shape whose tip is on the midline at progressPad + (i - 1) * progressStep
        // and whose arms reach back progressPad to the left; for i = 1 the arms end at x = 0.
        float lastX = progressPad + (i - 1) * progressStep;
        float lastY = height / 2;
        //移动到
        path.moveTo(lastX, lastY);
        path.lineTo(lastX - progressPad, lastY - waveRadius / 2);
        //移动到
        path.moveTo(lastX, lastY);
        path.lineTo(lastX - progressPad, lastY + waveRadius / 2);
    }

    /**
     * Draws filled dots of diameter dotStroke, dotGap apart. Because FILL is used, the stroke
     * width does not change their size.
     */
    private void drawDots(Canvas canvas, Paint paint, float height, float width, float progress,
                          String finishedColor) {
        //设置填充方式为填充
        paint.setStyle(Paint.Style.FILL);
        //设置笔触宽度
        paint.setStrokeWidth(dotStroke);
        //去掉底色
        paint.setColorFilter(null);
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);

        // Passing the diameter as the inset adds a last dot only if it fits whole. The first
        // center is at dotStroke/2, so that dot touches x = 0.
        int stepCount = getStepCount(width, dotStroke, dotGap);
        //进度步数
        int finishedStops = Math.round(stepCount * progress);

        // setColor persists on the paint, so every dot from the first unfinished one onward uses
        // the translucent color.
        for (int i = 1; i <= stepCount; i++) {
            if (i > finishedStops) {
                paint.setColor(Color.parseColor(finishedColor));
            }

            float cx = dotStroke / 2f + (i - 1) * dotGap;
            float cy = height / 2f;
            float r = dotStroke / 2f;

            //绘制圆
            canvas.drawCircle(cx, cy, r, paint);
        }

        paint.setPathEffect(null);
    }

    //竖着长的条状
    private void drawBars(Canvas canvas, Paint paint, float height, float width, float progress,
                           String finishedColor) {
        // Draws vertical strokes barStep apart. The first stroke is centered at barStroke/2, so
        // its left edge sits at x = 0.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barStroke);
        paint.setColorFilter(null);

        int stepCount = getStepCount(width, barStroke, barStep);
        int finishedStop = Math.round(stepCount * progress);

        for (int i = 1; i <= stepCount; i++) {
            if (i > finishedStop) {
                paint.setColor(Color.parseColor(finishedColor));
            }

            float cx = barStroke / 2f + (i - 1) * barStep;
            float cy1 = height / 2f - barHeight / 2f;
            float cy2 = height / 2f + barHeight / 2f;
            canvas.drawLine(cx, cy1, cx, cy2, paint);
        }
    }

    private void drawHearts(Canvas canvas, Paint paint, float height, float width, float progress,
                            String finishedColor) {
        // SRC_IN keeps the bitmap's alpha and replaces its colors with the filter color, which
        // tints the hearts. The last filter applied stays on the paint after return.
        PorterDuffColorFilter originFilter =
                new PorterDuffColorFilter(paint.getColor(),
                        PorterDuff.Mode.SRC_IN);
        PorterDuffColorFilter finishedFilter =
                new PorterDuffColorFilter(Color.parseColor(finishedColor),
                        PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(originFilter);

        //生成的总步数
        int stepCount = getStepCount(width, heartSize, heartStep);
        //完成的步数
        int finishedStop = Math.round(stepCount * progress);

        // Decoded from resources on each call and scaled into each heart box.
        Bitmap mProgressLoveBitmap =
                BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
                        R.drawable.progress_bar_shape_love_finished);
        for (int i = 1; i <= stepCount; i++) {
            if (i > finishedStop) {
                paint.setColorFilter(finishedFilter);
            }

            // The box coordinates are truncated to whole pixels.
            int left = (int) ((i - 1) * heartStep);
            int top = (int) (height / 2f - heartHeight / 2f);

            int right = (int) (left + heartSize);
            int bottom = (int) (height / 2f + heartHeight / 2f);
            canvas.drawBitmap(mProgressLoveBitmap, null,
                    new Rect(left, top, right, bottom), paint);
        }
    }

    /**
     * Splits the line at progress * width; with width 200 and progress 0.3, the paint color covers
     * 0 to 60 and the translucent color covers 60 to 200.
     */
    private void drawProgressLine(Canvas canvas, Paint paint, float height, float width, float progress,
                                  String finishedColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(doubleLineStroke);
        paint.setColorFilter(null);

        float startY = height / 2;
        float finishedX = progress * width;
        float endY = height / 2;

        //progress部分
        canvas.drawLine(0, startY, finishedX, endY, paint);

        //剩下的部分
        paint.setColor(Color.parseColor(finishedColor));

        canvas.drawLine(finishedX, startY, width, endY, paint);
    }

    //虚线
    public void drawDashedLine(Canvas canvas, Paint paint, float height, float width) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //设置虚线的间隔和点的长度
        paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));

        // Strokes a path from x = 0 to width along the midline with the dash effect, then clears
        // the effect so later drawing with this paint is solid.
        Path path = new Path();
        float start = 0;
        float stop = height / 2;
        //将笔触移动坐标
        path.moveTo(start, stop);
        //填充
        path.lineTo(width, stop);
        //绘制虚线
        canvas.drawPath(path, paint);
        //恢复默认值
        paint.setPathEffect(null);
    }

    /**
     * Dots of diameter dotSpacing are centered at (2i - 1.5) * dotSpacing, i.e. 0.5, 2.5, 4.5
     * times dotSpacing, leaving a gap of one diameter between them. The count rounds up, so the
     * last dot may be cut by the clip.
     */
    public void drawDotLine(Canvas canvas, Paint paint, float height, float width) {
        //设置笔触宽度
        paint.setStrokeWidth(dotSpacing / 2);
        //设置填充方式
        paint.setStyle(Paint.Style.FILL);
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);

        int drawCount = (int) Math.ceil(width / (dotSpacing * 2));

        for (int i = 1; i <= drawCount; i++) {
            //绘制圆
            float cx = (2 * i - 0.5F - 1) * dotSpacing;
            float cy = height / 2;
            float r = dotSpacing / 2;
            canvas.drawCircle(cx, cy, r, paint);
        }
        //恢复
        paint.setPathEffect(null);
    }

    public void drawDoubleLine(Canvas canvas, Paint paint, float height, float width) {

        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);

        float lineSpace = shortLineGap;

        // The stroke outer edges fall exactly lineSpace apart around the center. With height 20,
        // gap 3 and stroke 0.7, the centers are at 8.85 and 11.15 and the edges at 8.5 and 11.5.
        float cy1 = (height - lineSpace) / 2 + paint.getStrokeWidth() / 2;
        float cy2 = height - (height - lineSpace) / 2 - paint.getStrokeWidth() / 2;

        //填充
        canvas.drawLine(0, cy1, width, cy1, paint);
        canvas.drawLine(0, cy2, width, cy2, paint);
    }

    /**
     * Codes 0 to 10 select, in order: solid, dashed, drawThinLine, round ends outlined, double,
     * round ends filled, dots, square ends outlined, smooth wave, square ends filled, wave. Any
     * other code draws nothing.
     */
    public void drawStyle(int lineStyle, Canvas canvas, Paint paint, float height, float width) {
        switch (lineStyle) {
            case 0:
                drawSolidLine(canvas, paint, height, width);
                break;
            case 1:
                drawDashedLine(canvas, paint, height, width);
                break;
            case 2:
                drawThinLine(canvas, paint, height, width);
                break;
            case 3:
                drawRoundLine(canvas, paint, height, width, false);
                break;
            case 4:
                drawDoubleLine(canvas, paint, height, width);
                break;
            case 5:
                drawRoundLine(canvas, paint, height, width, true);
                break;
            case 6:
                drawDotLine(canvas, paint, height, width);
                break;
            case 7:
                drawSquareLine(canvas, paint, height, width, false);
                break;
            case 8:
                drawSmoothWave(canvas, paint, height, width);
                break;
            case 9:
                drawSquareLine(canvas, paint, height, width, true);
                break;
            case 10:
                drawWave(canvas, paint, height, width);
                break;
            default:
                break;
        }
    }

    //长形式的
    public void drawRoundLine(Canvas canvas, Paint paint, float height, float width, boolean isThick) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //绘制中间线
        canvas.drawLine(lineEndInset, height / 2, width - lineEndInset, height / 2, paint);
        // isThick switches to FILL so the end circles are filled, and that style stays on the
        // paint. Each circle has diameter lineEndInset, touches the box edge and meets the end of
        // the middle line.
        if (isThick) {
            paint.setStyle(Paint.Style.FILL);
            Logger.logInfo("test_width:","paint.width:" + paint.getStrokeWidth() + "  mPaint.width:"+paint.getStrokeWidth());
        }
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //绘制两头点
        canvas.drawCircle(lineEndInset / 2, height / 2, lineEndInset / 2, paint);
        canvas.drawCircle(width - lineEndInset / 2, height / 2, lineEndInset / 2, paint);

    }

    /**
     * Draws squares of side lineEndInset, vertically centered, flush with each box edge and
     * meeting the middle line; with isThick they are filled.
     */
    public void drawSquareLine(Canvas canvas, Paint paint, float height, float width, boolean isThick) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //绘制中间线
        canvas.drawLine(lineEndInset, height / 2, width - lineEndInset, height / 2, paint);
        if (isThick) {
            paint.setStyle(Paint.Style.FILL);
            Logger.logInfo("test_width:","paint.width:" + paint.getStrokeWidth() + "  mPaint.width:"+paint.getStrokeWidth());
        }
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //绘制两头点
        canvas.drawRect(0, (height - lineEndInset) / 2, lineEndInset, (height - lineEndInset) / 2 + lineEndInset, paint);
        canvas.drawRect(width - lineEndInset, (height - lineEndInset) / 2, width, (height - lineEndInset) / 2 + lineEndInset, paint);

    }

    //粗杂交的波浪
    public void drawWave(Canvas canvas, Paint paint, float height, float width) {
        //设置填充方式
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        // Each addWaveCurves iteration spans 2 * arcWidth, while drawCount is width / waveWidth
        // rounded up, so the path runs past width and clipRect trims it.
        Path pathFor1 = new Path();
        pathFor1.moveTo(0, height / 2);
        //需要绘制的次数

        int drawCount = (int) Math.ceil(width / (waveWidth));
        Logger.logInfo("test_drawCount:",drawCount);
        //填充
        addWaveCurves(drawCount, pathFor1, height / 2);
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);
        canvas.drawPath(pathFor1, paint);
    }

    /**
     * height here is the midline y. Both control points of each pair sit halfway up toward the top
     * edge, so every arc of width arcWidth bulges upward and ends back on the midline.
     */
    public void addWaveCurves(int drawCount, Path pathFor1, float height) {
        for (int i = 1; i <= drawCount; i++) {
            //画第1个点
            pathFor1.quadTo((2 * i - 0.5F - 1) * arcWidth, height / 2, arcWidth * (2 * i - 1),
                    height);
            //画第2个点
            pathFor1.quadTo((2 * i - 0.5F) * arcWidth, height / 2, arcWidth * 2 * i, height);
        }
    }

    /**
     * The RGB part of the paint color gets alpha 0x66 as a hex string; e.g. opaque red becomes
     * "#66FF0000". This color is used for the part past progress.
     */
    public void drawPattern(int mode, Canvas canvas, Paint paint, float height, float width, float progress) {

        int stringColor = paint.getColor() & 0x00FFFFFF;

        String finishedColor = String.format("#%06X", stringColor).replace("#", "#66");
        switch (mode) {
            case 0:
                drawProgressLine(canvas, paint, height, width, progress, finishedColor);
                break;
            case 1:
                drawDots(canvas, paint, height, width, progress, finishedColor);
                break;
            case 2:
                drawSlashes(canvas, paint, height, width, progress, finishedColor);
                break;
            case 3:
                drawHearts(canvas, paint, height, width, progress, finishedColor);
                break;
            case 4:
                drawBars(canvas, paint, height, width, progress, finishedColor);
                break;
            default:
                break;
        }
    }

    //光滑的波浪
    public void drawSmoothWave(Canvas canvas, Paint paint, float height, float width) {
        //设置填充方式
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        Path pathFor1 = new Path();
        pathFor1.moveTo(0, height / 2);
        //需要绘制的次数

        int drawCount = (int) Math.ceil(width / (waveWidth));
        // Each iteration spans 2 * waveWidth, so the path overruns width and the clip trims it.
        Logger.logInfo("test_drawCount:",drawCount);
        //填充
        addSmoothWaveCurves(drawCount, pathFor1, height / 2);
        canvas.clipRect(0, 0, width, height, Region.Op.INTERSECT);
        canvas.drawPath(pathFor1, paint);
    }

    /**
     * The control points alternate between half the midline y and 1.5 times it, so half-waves of
     * width waveWidth swing above and then below the midline.
     */
    public void addSmoothWaveCurves(int drawCount, Path pathFor1, float height) {
        for (int i = 1; i <= drawCount; i++) {
            //画第1个点
            pathFor1.quadTo((2 * i - 0.5F - 1) * waveWidth, height / 2, waveWidth * (2 * i - 1),
                    height);
            //画第2个点
            pathFor1.quadTo((2 * i - 0.5F) * waveWidth, height * 3 / 2, waveWidth * 2 * i, height);
        }
    }


    public void drawSolidLine(Canvas canvas, Paint paint, float height, float width) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thinStroke);
        //填充
        canvas.drawLine(0, height / 2, width, height / 2, paint);
    }

    /**
     * Same as drawSolidLine but stroked with thickStroke.
     */
    public void drawThinLine(Canvas canvas, Paint paint, float height, float width) {
        //设置填充方式为描边
        paint.setStyle(Paint.Style.STROKE);
        //设置笔触宽度
        paint.setStrokeWidth(thickStroke);
        //填充
        canvas.drawLine(0, height / 2, width, height / 2, paint);
    }
}
