/*
 * Waits for a fixed number of upload reports and then posts the collected results as one event.
 * Each UploadImageTask calls onUploadResult once. run blocks on a latch until count reports
 * arrive, so it must run on a thread other than the reporting ones.
 */
package com.dorsalia.module.main.task;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadBatchTask implements Runnable {

	private CountDownLatch latch;
	private EventDispatcher callback;
	private int messageType;
	private List<UploadOSSResultBean> results;

	public UploadBatchTask(int count, EventDispatcher callback, int type) {
		this.latch = new CountDownLatch(count);
		this.callback = callback;
		this.messageType = type;
		// The uploads report from their own threads at once.
		this.results = Collections.synchronizedList(new ArrayList<>());
	}

	/**
	 * Every report counts down, including null ones for failed uploads, so the batch completes
	 * even when uploads fail. Only non-null results are kept, so the list can be shorter than
	 * count.
	 */
	public void onUploadResult(UploadOSSResultBean result) {
		Logger.logInfo("test_couple", "上传oss 结束" + " 获得imageUrl:" + result);
		if (result != null) {
			Logger.logInfo("test_couple", "剩余任务个数:" + latch.getCount());
			results.add(result);
		}
		latch.countDown();
		Logger.logInfo("test_couple", "集合个数:" + results.size());
	}

	@Override
	public void run() {
		try {
			// With count 0 the wait ends at once and an empty list is posted. If interrupted, no
			// event is posted.
			latch.await();
			Event event = Event.obtain(messageType);
			// The posted list is the same list that any later reports would still add to.
			event.data = results;
			callback.post(event);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
