/*
 * Recolours a rectangle of an ARGB pixel array in place, splitting the work into column strips run
 * on an executor. applyInParallel builds one task per available processor and waits for all of
 * them. Each call rewrites its strip so the RGB becomes a fixed colour and the alpha comes from
 * the pixel's perceived brightness, inverted when asked. PixelBuffer holds a bitmap's pixels as a
 * flat array for these tasks and turns them back into an ARGB_8888 bitmap.
 */
package com.dorsalia.module.main.task;

import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.graphics.CachedColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class PixelFilterTask implements Callable<Void> {
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();

	private final int[] pixels;
	private final int startX;
	private final int startY;
	private final int width;
	private final int height;
	private final int stride;
	private final int color;
	private final boolean invert;

	private PixelFilterTask(int[] pixels, int startX, int startY, int width, int height, int stride,
							int color, int shift, boolean invert) {
		this.pixels = pixels;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.stride = stride;
		this.color = color;
		this.invert = invert;
	}

	/**
	 * Strips are avgWidth columns wide and the last one takes the remainder: width 10 on 4
	 * processors gives strips at 0, 2 and 4 of width 2 and one at 6 of width 4. When width is
	 * below the processor count, avgWidth is 0 and the last strip covers everything. Strips cover
	 * disjoint columns, so tasks write the shared array without locking. invokeAll returns only
	 * after every strip has finished.
	 */
	public static void applyInParallel(ExecutorService executor,
									   int[] pixels,
									   int startX, int startY, int width, int height,
									   int stride, int shift, int color,
									   boolean invert) throws InterruptedException {
		Collection<PixelFilterTask> tasks = new ArrayList<>(cpuCount);

		int x = startX;
		int ops = cpuCount - 1;
		int avgWidth = width / cpuCount;

		for (int i = 0; i < ops; i++) {
			tasks.add(new PixelFilterTask(pixels, x, startY, avgWidth, height, stride, color, shift, invert));
			x += avgWidth;
		}
		tasks.add(new PixelFilterTask(pixels, x, startY, startX + width - x, height, stride, color, shift, invert));
		executor.invokeAll(tasks);
	}

	@Override
	public Void call() {
		int[] pixels = this.pixels;
		int stride = this.stride;
		// index points at the strip's top-left pixel; adding stride each row moves down one full
		// image row.
		int index = this.startY * stride + this.startX;
		int width = this.width;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < width; x++) {
				if (this.invert) {
					int pixel = pixels[index + x];
					// Callers mask the colour to 0x00FFFFFF, leaving the top byte free for alpha.
					// The low eight bits of the brightness land in the alpha byte, and inverting
					// keeps only that byte, so a brightness byte of 0x40 gives alpha 0xBF.
					int v = ((~(CachedColor.perceivedBrightness(pixel) << 24)) & 0xFF000000) | this.color;
					pixels[index + x] = v;
				} else {
					int pixel = pixels[index + x];
					// Bright pixels become opaque and dark ones transparent: a brightness byte of
					// 0xFF gives alpha 0xFF.
					int v = (CachedColor.perceivedBrightness(pixel) << 24) | this.color;
					pixels[index + x] = v;
				}
			}
			index += stride;
		}
		return null;
	}

	static class PixelBuffer {
		// 宽度
		final int width;
		// 高度
		final int height;
		// 像素缓冲区域
		final int[] pixels;

		PixelBuffer(int width, int height) {
			this.width = width;
			this.height = height;
			this.pixels = new int[width * height];
		}

		Bitmap toBitmap() {
			return toBitmapWithConfig(Bitmap.Config.ARGB_8888);
		}

		Bitmap toBitmapWithConfig(Bitmap.Config config) {
			return Bitmap.createBitmap(this.pixels, this.width, this.height, config);
		}

		/**
		 * Reads every pixel row by row with stride equal to the width, matching the indexing in
		 * call.
		 */
		PixelBuffer(Bitmap bitmap) {
			this(bitmap.getWidth(), bitmap.getHeight());
			bitmap.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
		}
	}
}
