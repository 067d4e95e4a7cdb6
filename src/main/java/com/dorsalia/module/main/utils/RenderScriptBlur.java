/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic. Each instance keeps one
 * RenderScript context and builds fresh allocations and a fresh script on each call.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 使用 RenderScript 的 ScriptIntrinsicBlur 对位图进行模糊处理，结果直接写回传入的位图
 **/
public class RenderScriptBlur {
    private RenderScript renderScript;

    public RenderScriptBlur(@NonNull Context context) {
        this.renderScript = RenderScript.create(context);
    }

    /**
     * Copies the bitmap into an input allocation, blurs into an output of the same type, then
     * copies the result back over the bitmap and returns that same object. The U8_4 element means
     * four 8-bit channels per pixel. Allocations and the script are destroyed before returning.
     */
    public Bitmap blur(@IntRange(from = 1, to = 25) int radius, Bitmap bitmap) {
        Allocation allocationIn = Allocation.createFromBitmap(this.renderScript, bitmap);
        Allocation allocationOut = Allocation.createTyped(this.renderScript, allocationIn.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(allocationIn);
        scriptIntrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(bitmap);
        allocationIn.destroy();
        allocationOut.destroy();
        scriptIntrinsicBlur.destroy();
        return bitmap;
    }
}
