/*
 * Packs a list of files into a zip archive, or extracts an archive into a directory, with an
 * optional password, and posts one result event. run chooses the branch by the unzip flag, and
 * both branches report through notifyResult. sticky carries the success flag and data the path.
 * The builder defaults messageType to 881 and unzip to false. callback must be set, because
 * notifyResult posts without a check.
 */
package com.dorsalia.module.main.task;

import android.os.SystemClock;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import net.lingala.zip4j.exception.ZipException;

public class ZipTask implements Runnable {

	private String zipPath;
	private String outputPath;
	private String password;
	private int messageType;
	private EventDispatcher callback;
	private boolean unzip;
	private List<File> files;

	public ZipTask(Builder builder) {
		this.zipPath = builder.zipPath;
		this.outputPath = builder.outputPath;
		this.password = builder.password;
		this.messageType = builder.messageType;
		this.callback = builder.callback;
		this.unzip = builder.unzip;
		this.files = builder.files;
	}

	private void notifyResult(boolean isSuccess, String filePath) {
		Event event = Event.obtain(messageType);
		event.sticky = isSuccess;
		event.data = filePath;

		callback.post(event);
	}

	/**
	 * Success is posted only after every file is added. A ZipException from any file skips the
	 * success event, and run prints it and posts failure.
	 */
	private void zipFiles(List<File> files, String outputPath, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(outputPath);
		ZipParameters parameters = new ZipParameters();
		// 压缩参数
		parameters.setCompressionMethod(8);
		parameters.setCompressionLevel(5);

		// Without a password the entries are stored unencrypted.
		if (null != password) {
			// 加密参数
			parameters.setEncryptFiles(true);
			// 0 is zip4j's code for standard zip encryption.
			parameters.setEncryptionMethod(0);
			parameters.setPassword(password.toCharArray());
		}
		// 打包
		for (File file : files) {
			zipFile.addFile(file, parameters);
		}
		// 打包成功
		notifyResult(true, outputPath);
	}

	/**
	 * 解压缩
	 *
	 * @param zipPath    压缩包路径
	 * @param outputPath 解压后的路径
	 * @param password   密码
	 */
	public void unzipFile(String zipPath, String outputPath, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(zipPath);
		// Entry names are decoded as UTF-8.
		zipFile.setFileNameCharset("UTF-8");
		// An invalid archive throws, so run posts failure with outputPath instead of this method
		// posting it.
		if (!zipFile.isValidZipFile()) {
			throw new ZipException("压缩文件不合法，可能已经损坏！");
		}
		File file = new File(outputPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// A password is applied only to encrypted archives. An encrypted archive with no password
		// reaches extractAll without one.
		if (zipFile.isEncrypted() && null != password) {
			zipFile.setPassword(password.toCharArray());
		}
		final ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
		SystemClock.elapsedRealtime();
		Logger.logInfo("test_zip", "isCancel:" + progressMonitor.isCancelAllTasks());
		// Extraction errors are handled here rather than thrown: tasks are cancelled and failure
		// is posted with a null path, so run posts nothing further.
		try {
			zipFile.extractAll(outputPath);
		} catch (Exception e) {
			progressMonitor.cancelAllTasks();
			notifyResult(false, null);
			return;
		}
		Logger.logInfo("test_zip", "解压完成");
		// Success reports the absolute path of the output directory, not of the archive.
		notifyResult(true, file.getAbsolutePath());
	}

	@Override
	public void run() {
		// An exception that escapes either branch is printed, and failure is posted with the output path.
		try {
			if (unzip) {
				unzipFile(zipPath, outputPath, password);
			} else {
				zipFiles(files, outputPath, password);
			}
		} catch (ZipException e) {
			// Only ZipException is caught here; other exception types leave run with no event
			// posted.
			e.printStackTrace();
			notifyResult(false, outputPath);
		}
	}

	/**
	 * zipPath is read only when unzip is set, and files only when it is not.
	 */
	public static final class Builder {

		private String zipPath;
		private String outputPath;
		private String password;
		private int messageType = 881;
		private EventDispatcher callback;
		private boolean unzip = false;
		private List<File> files;

		public Builder() {
		}

		public ZipTask build() {
			return new ZipTask(this);
		}

		public Builder setOutputPath(String outputPath) {
			this.outputPath = outputPath;
			return this;
		}

		public Builder setCallback(EventDispatcher callback) {
			this.callback = callback;
			return this;
		}

		public Builder setFiles(List<File> files) {
			this.files = files;
			return this;
		}

		public Builder setUnzip(boolean unzip) {
			this.unzip = unzip;
			return this;
		}

		public Builder setZipPath(String zipPath) {
			this.zipPath = zipPath;
			return this;
		}

		public Builder setMessageType(int messageType) {
			this.messageType = messageType;
			return this;
		}
	}
}
