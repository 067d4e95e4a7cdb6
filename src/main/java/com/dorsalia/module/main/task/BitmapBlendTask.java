/*
 * Turns two bitmaps into one checkerboard blend and posts it as a 405 event on the dispatcher. run
 * reads both bitmaps and scales each to the larger width and the larger height. PixelFilterTask
 * then recolours each one in parallel on the shared executor: the first gets the complement of the
 * colour with inverted brightness alpha, and the second gets the colour itself with brightness
 * alpha. mixPixels interleaves the two into the first buffer. A missing input or a thrown error
 * gives a null bitmap in the event, so each run posts exactly one 405 event.
 */
package com.dorsalia.module.main.task;

import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.graphics.BitmapResource;

import java.util.concurrent.ExecutorService;

public class BitmapBlendTask implements Runnable {
	// 执行器
	private final ExecutorService executor;
	// 第一张图片
	private final BitmapResource firstSource;
	// 第二张图片
	private final BitmapResource secondSource;
	// 渐变色
	private final int color;
	// 消息回调
	private final EventDispatcher callback;

	public BitmapBlendTask(ExecutorService executor,
							 BitmapResource firstSource,
							 BitmapResource secondSource,
							 int color, EventDispatcher callback) {
		this.executor = executor;
		this.firstSource = firstSource;
		this.secondSource = secondSource;
		this.color = color;
		this.callback = callback;
	}

	/**
	 * Copies second's pixel into first wherever row plus column is odd, which gives a
	 * checkerboard. For even widths the index parity repeats on every row, so op flips per row.
	 * For odd widths the parity already shifts between rows, so op stays 0. Example, width 3: row
	 * 0 takes column 1 from second, and row 1 takes columns 0 and 2. Both buffers must share width
	 * and height, which run ensures by scaling both to w by h.
	 */
	private void mixPixels(PixelFilterTask.PixelBuffer first, PixelFilterTask.PixelBuffer second) {
		int width = first.width;
		int height = first.height;
		int x = width % 2 ^ 1;
		int op = 0;
		int index = 0;

		for (int y = 0; y < height; y++) {
			for (int i = 0; i < width; i++) {
				if ((index % 2 ^ op) == 1) first.pixels[index] = second.pixels[index];
				index++;
			}
			op = op ^ (x & 1);
		}
	}

	private void deliver(Bitmap bitmap) {
		Event event = Event.obtain(405);
		event.data = bitmap;
		event.extra = this.firstSource;
		event.sender = this.secondSource;
		this.callback.post(event);
	}

	@Override
	public void run() {
		if (null == this.firstSource || null == this.secondSource) {
			deliver(null);
			return;
		}

		Bitmap source0 = this.firstSource.getBitmap();
		Bitmap source1 = this.secondSource.getBitmap();

		if (null == source0 || null == source1) {
			deliver(null);
			return;
		}

		// Both images are stretched to these dimensions even when their aspect ratios differ, e.g.
		// 400x300 and 300x500 both become 400x500.
		int w = Math.max(source0.getWidth(), source1.getWidth());
		int h = Math.max(source0.getHeight(), source1.getHeight());

		Bitmap bmp = null;

		try {
			PixelFilterTask.PixelBuffer pb0 =
					new PixelFilterTask.PixelBuffer(Bitmap.createScaledBitmap(source0, w, h, true));
			PixelFilterTask.PixelBuffer pb1 =
					new PixelFilterTask.PixelBuffer(Bitmap.createScaledBitmap(source1, w, h, true));
			// The first image gets the complementary RGB with inverted alpha: colour 0x3366CC
			// becomes filter colour 0xCC9933.
			PixelFilterTask.applyInParallel(
					this.executor,
					pb0.pixels,
					0, 0,
					pb0.width, pb0.height,
					pb0.width, pb0.height,
					(~this.color) & 0x00FFFFFF,
					true
			);
			PixelFilterTask.applyInParallel(
					this.executor,
					pb1.pixels,
					0, 0,
					pb1.width, pb1.height,
					pb1.width, pb1.height,
					this.color & 0x00FFFFFF,
					false
			);
			mixPixels(pb0, pb1);
			bmp = pb0.toBitmap();
		} catch (Throwable e) {
			/* ignored */
		}
		// Reached on success and after any thrown error, with bmp still null in the second case.
		deliver(bmp);
	}
}
