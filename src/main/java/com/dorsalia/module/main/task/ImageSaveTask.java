/*
 * Places a file at a target path by copying the source through FileUtils2.copyAssets, unless the
 * target already exists, and posts the path as an event. run resolves the directory (the given one
 * or the "images" cache dir) and the file name, then copies and reports. sticky carries the
 * success flag. The builder sets source and directory, and messageType starts at 401.
 */
package com.dorsalia.module.main.task;

import android.content.Context;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.module.main.utils.FileUtils2;

import java.io.File;

public class ImageSaveTask implements Runnable {

	private EventDispatcher callback = null;
	private Context context = null;
	private String sourceUrl;
	private String targetDir;
	private String targetName;
	private int messageType;

	public ImageSaveTask(Builder builder, Context context) {
		this.context = context;
		this.callback = builder.callback;
		this.sourceUrl = builder.source;
		this.targetDir = builder.directory;
		this.targetName = builder.name;
		this.messageType = builder.messageType;
	}

	private File resolveFile() {
		File dir;
		if (null != this.targetDir) {
			dir = new File(this.targetDir);
		} else {
			dir = AppDirectories.getCacheDir("images");
		}
		if (!FileExUtils.ensureDir(dir)) return null;
		String fileName = resolveFileName();
		if (TextUtils.isEmpty(fileName)) return null;
		return new File(dir, fileName);
	}

	/**
	 * Without targetName, the name is the part after the last slash: "img/a/b.png" gives "b.png",
	 * and a source with no slash is used whole. A source ending in a slash yields an empty name,
	 * which makes resolveFile return null. sourceUrl must be non-null in this case.
	 */
	private String resolveFileName() {
		if (TextUtils.isEmpty(this.targetName)) {
			int index = this.sourceUrl.lastIndexOf("/");
			return this.sourceUrl.substring(index + 1);
		}
		return this.targetName;
	}

	/**
	 * The event is obtained even when no dispatcher is set, but it is posted only when one is.
	 */
	private void notifyResult(String filePath, boolean isSuccess) {
		Event event = Event.obtain(messageType);
		event.data = filePath;
		event.sticky = isSuccess;

		if (null != callback) {
			callback.post(event);
		}
	}

	@Override
	public void run() {
		File targetFile = resolveFile();
		if (null == targetFile) {
			// A directory that cannot be ensured or an empty name reports failure with a null
			// path.
			notifyResult(null, false);
			return;
		}

		// A file already at the path counts as success and is reused unchanged without copying.
		boolean isSuccess = true;
		if (!FileExUtils.exists(targetFile)) {
			isSuccess = FileUtils2.copyAssets(this.context, this.sourceUrl, targetFile.getPath());
		}
		notifyResult(targetFile.getPath(), isSuccess);
	}

	public static final class Builder {

		private String source;
		private String directory;
		private String name;
		private int messageType = 401;
		private EventDispatcher callback;

		public Builder() {
		}

		public Runnable build(Context context) {
			return new ImageSaveTask(this, context);
		}

		public Builder setDirectory(String directory) {
			this.directory = directory;
			return this;
		}

		public Builder setSource(String source) {
			this.source = source;
			return this;
		}
	}
}
