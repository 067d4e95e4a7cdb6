/*
 * Uploads one image file to object storage under a key derived from the user and the file, then
 * reports to its batch. run builds the key from objectPrefix, a user part, objectSuffix and a file
 * fingerprint, then calls OssUploader.uploadFile. It passes a result bean, or null, to
 * UploadBatchTask.onUploadResult.
 */
package com.dorsalia.module.main.task;

import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.manager.OssUploader;
import com.dorsalia.module.main.utils.ImageUtils;

import java.io.File;

public class UploadImageTask implements Runnable {

	private UploadBatchTask batchTask;

	private UploadFilesParamsBean params;
	private String filePath;
	private String uid;
	private String seed;
	private String objectPrefix;
	private String objectSuffix;
	private OssUploader ossManager;

	public UploadImageTask(UploadBatchTask task, UploadFilesParamsBean params, String filePath, String userId, String seed, String objectPrefix, String objectSuffix) {
		this.batchTask = task;
		this.params = params;
		this.filePath = filePath;
		this.uid = userId;
		this.seed = seed;
		this.objectPrefix = objectPrefix;
		this.objectSuffix = objectSuffix;
		this.ossManager = OssUploader.getInstance();
	}

	/**
	 * The fingerprint is an MD5 of the path plus the file name, followed by size and dimensions: a
	 * 2048-byte 800x600 file with extension jpg ends in "xyjsize2048px800x600.jpg". If the size or
	 * name lookups throw, length stays 0 and extension and fileName stay null, and the key is
	 * still built.
	 */
	private String buildFingerprint() {
		String path = this.filePath;
		Size dimensions = BitmapUtils.getImageSize(path);
		String extension = null;
		String fileName = null;
		long length = 0L;
		try {
			File f = new File(path);
			length = FileExUtils.getFileSize(f);
			extension = ImageUtils.getFileExtension(path);
			fileName = ImageUtils.getFileName(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sizePart = "xyjsize" + length + "px" + dimensions.width + "x" + dimensions.height + "." + extension;
		String digest = Md5Util.md5HexOfString(path + fileName);
		return digest + sizePart;
	}

	private String buildObjectKey() {
		String name = buildFingerprint();
		String userPart = buildUserPrefix();
		// Example with uid "42": prefix + md5(seed + "42") + "-42" + suffix + fingerprint.
		return objectPrefix + userPart + objectSuffix + name;
	}

	private String buildUserPrefix() {
		String uidDigest = Md5Util.md5HexOfString(seed + uid);
		return uidDigest + "-" + uid;
	}

	@Override
	public void run() {
		String object = buildObjectKey();
		Logger.logInfo("test_couple", "UploadImageToOSSTask 开始上传 filePath:" + filePath + "\n  object:" + object + "\n  params:" + params + "\n uid :" + uid);
		boolean isOK = ossManager.uploadFile(params, object, filePath);
		Logger.logInfo("test_couple", "UploadImageToOSSTask 上传结果:" + isOK);
		UploadOSSResultBean body = null;
		// On failure body stays null, and onUploadResult is still called so the batch's latch
		// counts down. On success the stored path is the object key with a leading slash.
		if (isOK) {
			body = new UploadOSSResultBean(filePath, "/" + object);
		}
		batchTask.onUploadResult(body);
	}
}
