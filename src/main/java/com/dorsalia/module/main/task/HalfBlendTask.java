/*
 * Recolours one bitmap into a split image and posts it as a 405 event. The right half gets the
 * given RGB with brightness as alpha, and the left half gets the complementary RGB with inverted
 * brightness alpha. run first narrows images wider than maxWidth, keeping the aspect ratio. It
 * then recolours both halves of one pixel array through PixelFilterTask on the shared executor. A
 * null resource, a null bitmap or a thrown error posts a null bitmap.
 */
package com.dorsalia.module.main.task;

import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.IoUtils;

import java.util.concurrent.ExecutorService;

public class HalfBlendTask implements Runnable {
	// 执行器
	private final ExecutorService executor;
	// 素材
	private final BitmapResource source;
	// 渐变颜色
	private final int color;
	// 最大宽度
	private final int maxWidth;
	// 消息回调
	private final EventDispatcher callback;

	public HalfBlendTask(ExecutorService executor, BitmapResource source, int color, int maxWidth, EventDispatcher callback) {
		this.executor = executor;
		this.source = source;
		this.color = color;
		this.maxWidth = maxWidth;
		this.callback = callback;
	}

	private void deliver(Bitmap bitmap) {
		Event event = Event.obtain(405);
		event.data = bitmap;
		this.callback.post(event);
	}

	@Override
	public void run() {
		if (null == this.source) {
			deliver(null);
			return;
		}
		Bitmap sourceBitmap = this.source.getBitmap();

		if (null == sourceBitmap) {
			deliver(null);
			return;
		}

		boolean scaled = false;
		try {
			int maxWidth = this.maxWidth;
			int srcBitmapWidth = sourceBitmap.getWidth();
			// A maxWidth of 0 or less disables the limit. Height keeps the ratio with integer
			// division, e.g. 2000x1000 with maxWidth 1000 becomes 1000x500.
			if (maxWidth > 0 && srcBitmapWidth > maxWidth) {
				sourceBitmap = Bitmap.createScaledBitmap(
						sourceBitmap, maxWidth,
						(sourceBitmap.getHeight() * maxWidth) / srcBitmapWidth,
						false);
				scaled = true;
			}
		} catch (Throwable e) {
			/* ignored */
		}

		// If scaling threw, sourceBitmap is still the original and scaled stays false.
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();

		// Odd widths put the extra column on the right: width 5 gives columns 0-1 on the left and
		// 2-4 on the right.
		int halfWidth = width >> 1;
		int size = width * height;

		Bitmap bitmap = null;

		try {
			int bitmapPixels[] = new int[size];
			sourceBitmap.getPixels(bitmapPixels, 0, width, 0, 0, width, height);
			// stride is the full width, so each half's strips step through rows correctly inside
			// the shared array.
			PixelFilterTask.applyInParallel(
					this.executor,
					bitmapPixels,
					halfWidth,
					0,
					width - halfWidth,
					height,
					width,
					height,
					this.color & 0x00FFFFFF,
					false
			);
			PixelFilterTask.applyInParallel(
					this.executor,
					bitmapPixels,
					0,
					0,
					halfWidth,
					height,
					width,
					height,
					(~this.color) & 0x00FFFFFF,
					true
			);
			bitmap = Bitmap.createBitmap(bitmapPixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			/* ignored */
		}
		// Only the scaled copy made here is recycled; the resource's own bitmap is left alone.
		if (scaled) {
			IoUtils.recycleBitmap(sourceBitmap);
		}
		deliver(bitmap);
	}
}
