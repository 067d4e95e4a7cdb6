/*
 * Produces widget image effects, each drawn into a new ARGB_8888 bitmap. A tint keeps only the
 * source alpha and fills it with one colour. A shape mask renders an SVG asset to a same-size
 * bitmap and keeps the source only where that mask is opaque, using DST_IN. A border draws the
 * tinted silhouette, then the shrunken original inset over it. A TextView capture is
 * centre-cropped to 100dp. The mask methods return null when the SVG cannot be loaded.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.TextView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.view.svg.Svg;
import com.dorsalia.module.main.view.svg.SvgParser;

import java.io.File;
import java.io.IOException;

public class BitmapEffectUtils {

    /**
     * extractAlpha keeps only alpha, so when it is drawn with the paint colour every pixel takes
     * that colour with its original opacity. The colour string must be one Color.parseColor
     * accepts.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, String color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(color));

        Bitmap extractAlpha = bitmap.extractAlpha();
        canvas.drawBitmap(extractAlpha, 0, 0, paint);

        return resultBitmap;
    }


    /**
     * 添加Svg mask，maskName为空时以原图自身作为mask
     * @param context 上下文
     * @param bitmap 原图bitmap
     */
    public static Bitmap applySvgMask(Context context, Bitmap bitmap, String maskName) {
        Bitmap svgShapeBitmap = null;
        // maskName must not be null. An empty name makes the source its own mask, so DST_IN leaves
        // the shape unchanged.
        if (!maskName.isEmpty()) {
            svgShapeBitmap = createSvgMask(context, bitmap, maskName);
        } else {
            svgShapeBitmap = bitmap;
        }

        if (svgShapeBitmap != null) {
            Bitmap newBitmap = Bitmap.createBitmap(svgShapeBitmap.getWidth(), svgShapeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();

            canvas.drawBitmap(bitmap, 0, 0, paint);
            // DST_IN keeps the already-drawn source only where the mask has alpha, scaled by that
            // alpha. Clearing the xfermode afterwards leaves the paint normal.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(svgShapeBitmap, 0, 0, paint);
            paint.setXfermode(null);

            return newBitmap;
        } else {

            return null;
        }
    }

    /**
     * Indices 0 to 4 each select one shape asset. Any other index, negative ones included, passes
     * an empty name and keeps the bitmap's own shape. A shape whose SVG fails to load yields null.
     */
    public static Bitmap applyShapeMask(Context context, Bitmap bitmap, int index){
        switch (index) {
            case 0:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "shape_circle.svg");
                break;
            case 1:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "shape_pentagon.svg");
                break;
            case 2:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "shape_diamond.svg");
                break;
            case 3:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "shape_pentagram.svg");
                break;
            case 4:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "shape_love.svg");
                break;
            default:
                bitmap = BitmapEffectUtils.applySvgMask(context, bitmap, "");
                break;
        }

        return bitmap;
    }

    /**
     * 创建SVG Mask图
     * @param context 上下文
     * @param bitmap 原图bitmap
     * @param svgName assets/svg下的svg文件名
     */
    public static Bitmap createSvgMask(Context context, Bitmap bitmap, String svgName) {
        if (bitmap == null)
            return null;

        // Masks are read from the assets folder as "svg/<name>".
        String path = "svg" + File.separator + svgName;

        int width = bitmap.getWidth();
        int height =  bitmap.getHeight();
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        // The SVG picture is stretched to fill the whole bitmap, so the shape takes the bitmap's
        // aspect ratio.
        RectF rectF = new RectF(0, 0, width, height);
        Logger.logInfo("test_bitmap:","width:"+width+"height:"+height);
        Svg svg = null;
        try {
            SvgParser svgLoader = new SvgParser();
            svgLoader.parse(context.getAssets(), path);
            svg = svgLoader.getSvg();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.logInfo("");

        // A parse failure leaves svg null, and the method returns null instead of a blank mask.
        if (svg != null) {
            canvas.drawPicture(svg.getPicture() , rectF);
        } else {
            return null;
        }

        return maskBitmap;
    }

    /**
     * 添加外边框
     * @param context 上下文
     * @param bitmap 原图bitmap
     */
    public static Bitmap createBorderedBitmap(Context context, Bitmap bitmap, String color) {
        // A stroke of 6dp is split into equal margins. For example, an 18 px stroke on a 300 px
        // bitmap scales the original to 282 px and draws it at offset 9, leaving a 9 px band of
        // the tinted silhouette around it.
        Bitmap borderedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(borderedBitmap);

        // 创建外层背景色
        Bitmap bgBitmap = BitmapEffectUtils.tintBitmap(bitmap, color);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);

        int stroke = DensityUtils.dpToPx(6);
        int newBitmapWidth = bitmap.getWidth() - stroke;
        int newBitmapHeight = bitmap.getHeight() - stroke;
        int borderWidth = stroke / 2;
        bitmap = Bitmap.createScaledBitmap(bitmap, newBitmapWidth, newBitmapHeight, true);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return borderedBitmap;
    }

    /**
     * 截取textView 的bitmap
     * @param context 上下文
     * @param textView 想要截屏的控件
     */
    public static Bitmap captureViewBitmap(Context context, TextView textView) {
        // The capture is null when the view has no size yet, and then null is returned.
        Bitmap fullViewBitmap = com.dorsalia.lib.instrument.utils.BitmapUtils.captureView(textView);

        // 裁剪bitmap
        Bitmap croppedBitmap = null;
        int fullViewWidth = textView.getWidth();
        int fullViewHeight = textView.getHeight();
        int cropWidth = DensityUtils.dpToPx(100);
        int cropHeight = fullViewHeight;
        if (fullViewBitmap != null) {
            if (fullViewWidth > cropWidth) {
                // Takes a horizontally centred slice at full height. For example, a 500 px wide
                // view with a 300 px crop starts at x = 100. Views no wider than the crop width
                // are returned whole.
                croppedBitmap = Bitmap.createBitmap(fullViewBitmap, (fullViewWidth - cropWidth)/2, 0, cropWidth, cropHeight);
            } else {
                croppedBitmap = fullViewBitmap;
            }
        }

        return croppedBitmap;
    }
}
