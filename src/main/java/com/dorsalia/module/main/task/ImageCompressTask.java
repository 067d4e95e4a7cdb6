/*
 * Saves a bitmap to a file, can compress it with Luban and add it to the media store, then reports
 * the outcome as an event and through a listener on the main thread. run picks the target file and
 * writes the bitmap. It then hands the file to compressFile or goes straight to scanning or
 * reporting. Luban calls back onSuccess or onError, the media scanner calls onScanCompleted, and
 * every route ends in notifyResult. run sets outputFile, which onSuccess reads later, so the Luban
 * callbacks depend on run having gone first. Builder gathers the options; its defaults are PNG,
 * quality 100, message type 402 and media scan on.
 */
package com.dorsalia.module.main.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * The task is its own Luban compress listener and scan listener, so one instance follows a single
 * file through every step.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImageCompressTask implements Runnable, MediaScannerConnection.OnScanCompletedListener, OnCompressListener {

	// 保存结果回调
	public interface CompressListener {
		// 保存成功
		void onComplete(boolean success, String path, Uri uri);

		// 保存失败
		void onFailed();
	}

	// 默认压缩格式，JPEG图片
	private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
	// 原图
	@NonNull
	private final Bitmap bitmap;
	// 输出目录
	private final String outputDir;
	// 输出名称
	private final String outputName;
	// 输出格式
	@NonNull
	private final Bitmap.CompressFormat format;
	// 画质
	private final int quality;
	// 消息回调
	private final EventDispatcher callback;

	/**
	 * These select the event obtained in notifyResult; the builder starts them at 402 and
	 * Event.class.
	 */
	private final int messageType;
	private final Class<? extends Event> messageClass;
	// 保存图片后 是否更新到相册
	private boolean mediaScan;
	/**
	 * compress routes the saved file through compressFile. deleteOriginal removes the uncompressed
	 * file once Luban writes a different one. recycleBitmap frees the source bitmap right after
	 * saving.
	 */
	private boolean compress;
	private boolean deleteOriginal;
	private boolean recycleBitmap;
	private Context context;
	private CompressListener listener;
	/**
	 * Set by run to the file first written, before any compression; onSuccess compares Luban's
	 * output against it.
	 */
	private File outputFile;

	private ImageCompressTask(Builder builder, Context context) {
		this.bitmap = builder.bitmap;
		this.outputDir = builder.outputDir;
		this.outputName = builder.outputName;
		// DEFAULT_FORMAT applies only when the builder's format was set to null, since the builder
		// itself starts at PNG.
		this.format = (builder.format == null) ? DEFAULT_FORMAT : builder.format;
		// Out-of-range values fall back to full quality: 150 or -1 both give 100.
		this.quality = builder.quality <= 100 && builder.quality >= 0 ? builder.quality : 100;
		this.callback = builder.callback;

		this.messageType = builder.messageType;
		this.messageClass = builder.messageClass;

		this.mediaScan = builder.mediaScan;
		this.compress = builder.compress;
		this.deleteOriginal = builder.deleteOriginal;
		this.recycleBitmap = builder.recycleBitmap;
		this.listener = builder.listener;

		this.context = context;
	}

	/**
	 * Called with Luban's output file. With mediaScan on, the result is reported later from
	 * onScanCompleted.
	 */
	@Override
	public void onSuccess(File file) {
		Logger.logInfo("test_save_bitmap", "压缩结束" + " file:" + file.getAbsolutePath());
		if (this.mediaScan) {
			AppIntentUtils.scanFile(context, file.getAbsolutePath(), mimeType(format), this);
		} else {
			notifyResult(true, file.getAbsolutePath(), null);
		}
		// Removes the pre-compression file only when Luban wrote to another path, so the result
		// itself is never deleted.
		if (this.deleteOriginal) {
			if (!outputFile.getAbsolutePath().equals(file.getAbsolutePath())) {
				outputFile.delete();
			}
		}
	}

	/**
	 * 压缩 图片
	 *
	 * @param oldFile 原图
	 */
	private void compressFile(final File oldFile) {
		Logger.logInfo("test_save_bitmap", "compressImage " + "文件大小:" + oldFile.length() + " limitSize:512000");
		// 512000 bytes is 500 × 1024, the same 500 passed to ignoreBy below.
		if (oldFile.length() < 512000L) {
			// 已小于限制大小，无需进行压缩
			File file = (outputName == null) ? oldFile : new File(oldFile.getParentFile(), outputName);
			// A small file is renamed to outputName by copying and then deleting the original;
			// with no outputName it is reported as is. If the copy fails, the original is kept and
			// failure is reported with the intended path.
			if (file != oldFile) {
				if (!FileExUtils.copyFile(oldFile, file)) {
					notifyResult(false, file.getAbsolutePath(), null);
					return;
				}
				FileExUtils.deleteFile(oldFile.getAbsolutePath());
			}
			if (this.mediaScan) {
				AppIntentUtils.scanFile(context, file.getAbsolutePath(), mimeType(format), this);
			} else {
				notifyResult(true, file.getAbsolutePath(), null);
			}
			return;
		}

		// 图像压缩
		Luban.Builder luban = Luban.with(context);
		luban.load(oldFile.getAbsolutePath());
		luban.setTargetDir(outputDir);
		luban.ignoreBy(500);
		luban.setFocusAlpha(true);
		// This predicate passes empty paths and GIF paths (matched case-insensitively) through
		// uncompressed.
		luban.filter(new CompressionPredicate() {
			@Override
			public boolean apply(String s) {
				return !StringUtils2.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
			}
		});
		luban.setCompressListener(this);
		// The compressed file takes outputName, which resolveFile skipped when compress is set.
		luban.setRenameListener(new OnRenameListener() {
			@Override
			public String rename(String s) {
				Logger.logInfo("test_save_bitmap", "rename filePath:" + s + "  mName:" + outputName);
				return outputName;
			}
		});
		luban.launch();
	}

	private File resolveFile() {
		File dir;
		// A null outputDir falls back to the app pictures directory. A directory that cannot be
		// ensured makes run report failure with no path.
		if (null != this.outputDir) {
			dir = new File(this.outputDir);
		} else {
			dir = AppDirectories.getPicturesDir();
		}
		if (!FileExUtils.ensureDir(dir)) return null;
		String fileName = outputName;
		// With compress on, the saved file always gets a timestamp name such as timestamp + ".jpg"
		// for JPEG, leaving outputName for the compressed result.
		if (fileName == null || this.compress) {
			fileName = TimeUtils.timestamp() + ImageCompressTask.extension(format);
		}
		return new File(dir, fileName);
	}

	@NonNull
	private static String mimeType(@NonNull Bitmap.CompressFormat format) {
		switch (format) {
			case PNG:
				return "image/png";
			case WEBP:
				return "image/webp";
			case JPEG:
			default:
				return "image/jpeg";
		}
	}

	@NonNull
	private static String extension(@NonNull Bitmap.CompressFormat format) {
		switch (format) {
			case PNG:
				return ".png";
			case WEBP:
				return ".webp";
			case JPEG:
			default:
				return ".jpg";
		}
	}

	public void notifyFailed() {
		if (this.listener != null) {
			BaseApplication.postToMainThread(() -> listener.onFailed());
		}
	}

	public void notifyComplete(boolean success, String path, Uri uri) {
		if (this.listener != null) {
			BaseApplication.postToMainThread(() -> listener.onComplete(success, path, uri));
		}
	}

	/**
	 * sticky carries the success flag, data the path and extra the media-store URI, which is null
	 * unless it came from a scan. The event is skipped when no dispatcher was set, but the
	 * listener is still notified on the main thread.
	 */
	private void notifyResult(boolean isSuccess, String filePath, Uri uri) {
		if (null != callback) {
			Event event;
			if (null != messageClass) {
				event = Event.obtain(messageType, messageClass);
			} else {
				event = Event.obtain(messageType);
			}
			event.sticky = isSuccess;
			event.data = filePath;
			event.extra = uri;

			this.callback.post(event);
		}

		if (isSuccess) {
			notifyComplete(true, filePath, uri);
		} else {
			notifyFailed();
		}
	}

	@Override
	public void onError(Throwable e) {
		Logger.logInfo("test_save_bitmap", "onError:" + e.getMessage());
		notifyResult(false, null, null);
	}

	/**
	 * Reports success with whatever path and URI the media scanner hands back.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		notifyResult(true, path, uri);
	}

	@Override
	public void onStart() {
		Logger.logInfo("test_save_bitmap", "开始压缩");
	}

	@Override
	public void run() {
		// outputFile must be set before compressFile starts, because onSuccess reads it.
		final File targetFile = this.outputFile = resolveFile();
		if (null == targetFile) {
			notifyResult(false, null, null);
			return;
		}
		boolean isOK = BitmapUtils.saveBitmap(this.bitmap, targetFile, this.format, this.quality);
		// Recycling happens after the save whatever its result, so the caller's bitmap is unusable
		// afterwards when this flag is set.
		if (this.recycleBitmap) {
			this.bitmap.recycle();
		}
		Logger.logInfo("test_save_bitmap", "保存图片:" + outputFile.getAbsolutePath() + "\n" + "原始名字：" + outputName);
		if (isOK) {
			if (this.compress) {
				compressFile(targetFile);
			} else {
				if (this.mediaScan) {
					AppIntentUtils.scanFile(context, targetFile.getAbsolutePath(), mimeType(format), this);
				} else {
					notifyResult(true, targetFile.getAbsolutePath(), null);
				}
			}
		} else {
			// A failed save still reports the attempted path.
			notifyResult(false, targetFile.getAbsolutePath(), null);
		}
	}

	/**
	 * Defaults here differ from the task's fallbacks: format starts as PNG, while JPEG is used
	 * only when the format is null.
	 */
	public static final class Builder {
		private Bitmap bitmap;
		private String outputDir;
		private String outputName;
		private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		private int quality = 100;
		private EventDispatcher callback;
		private int messageType = 402;
		private Class<? extends Event> messageClass = Event.class;

		private boolean mediaScan = true;
		private boolean compress = false;
		private boolean deleteOriginal = false;
		private boolean recycleBitmap = false;
		private CompressListener listener;

		public Builder delete(boolean delete) {
			this.deleteOriginal = delete;
			return this;
		}

		public Builder() {
		}

		public Runnable build(Context context) {
			return new ImageCompressTask(this, context);
		}

		public Builder setCompress(boolean compress) {
			this.compress = compress;
			return this;
		}

		public Builder setOutputDir(String outputDir) {
			this.outputDir = outputDir;
			return this;
		}

		public Builder setCallback(EventDispatcher callback) {
			this.callback = callback;
			return this;
		}

		public Builder setFormat(Bitmap.CompressFormat format) {
			this.format = format;
			return this;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public Builder setOutputName(String outputName) {
			this.outputName = outputName;
			return this;
		}

		public Builder setMediaScan(boolean mediaScan) {
			this.mediaScan = mediaScan;
			return this;
		}

		public Builder setListener(CompressListener listener) {
			this.listener = listener;
			return this;
		}

		/** Recycles the bitmap once it is saved. */
		public Builder setRecycleBitmap(boolean recycleBitmap) {
			this.recycleBitmap = recycleBitmap;
			return this;
		}

		public Builder setMessageType(int type) {
			this.messageType = type;
			return this;
		}
	}
}
