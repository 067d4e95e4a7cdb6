package com.dorsalia.module.main.task.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.content.base.BaseActivity;

import java.io.File;

/**
 * Saves a bitmap as a JPEG file in a directory and, when asked, posts event 402 with the file path
 * as data and the success flag in sticky.
 */
public class SaveBitmapRequest {

	private Bitmap bitmap;
	private String dirPath;
	private String fileName;
	private EventDispatcher eventTag;
	private boolean showProgress = true;
	private boolean postEvent;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setEventTag(EventDispatcher eventTag) {
		this.eventTag = eventTag;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setPostEvent(boolean postEvent) {
		this.postEvent = postEvent;
	}

	public Runnable createTask(Context context) {
		final BaseActivity activity = showProgress && context instanceof BaseActivity ? (BaseActivity) context : null;
		if (activity != null) {
			activity.showLoading();
		}
		return () -> {
			File file = new File(dirPath, fileName);
			boolean success = BitmapUtils.saveAsJpeg(bitmap, file);
			if (activity != null) {
				BaseApplication.postToMainThread(activity::dismissLoading);
			}
			if (postEvent) {
				Event event = Event.obtain(402);
				event.data = success ? file.getPath() : null;
				event.sticky = success;
				if (eventTag != null) {
					eventTag.post(event);
				} else {
					EventManager.post(event);
				}
			}
		};
	}
}
