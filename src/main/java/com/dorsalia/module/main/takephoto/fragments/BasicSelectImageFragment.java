/*
 * Common base for the image-selection grid fragments that ties a background load task and a
 * media-store observer to the start/stop lifecycle. onStart picks up the internal and outer buses,
 * registers an observer that reloads on any change under external images, and posts event 9
 * outward. onStop cancels the running task, unregisters the observer and drops the internal bus.
 * Subclasses supply the adapter, grid and load task. reloadImages belongs between onStart and
 * onStop, because the task is built with the internal bus.
 */
package com.dorsalia.module.main.takephoto.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.executor.RunningTask;
import com.dorsalia.lib.instrument.executor.TaskExecutor;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.adapter.BaseImageAdapter;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

import java.util.concurrent.Future;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BasicSelectImageFragment extends BaseLazyFragment {
    private EventDispatcher eventBus;
    private EventDispatcher internalEventBus;
    private RunningTask loadTask;
    private ContentObserver mediaObserver;

    /**
     * The future is cancelled with interruption only while the task reports itself running. The
     * reference is dropped in every case, so the next reload starts from nothing.
     */
    private void cancelLoadTask() {
        if (loadTask == null) {
            return;
        }
        if (loadTask.isRunning()) {
            Future future = loadTask.getFuture();
            if (future != null) {
                future.cancel(true);
            }
            loadTask.setRunning(false);
        }
        loadTask = null;
    }

    final EventDispatcher getEventBus() {
        Logger.logInfo("test_take_photo_event_bus", "getExternalEventBus: mEventBus:" + eventBus);
        return eventBus;
    }

    @Override
    public void onStart() {
        super.onStart();
        internalEventBus = getEventRegistry();
        eventBus = (EventDispatcher) get(3);
        Logger.logInfo("test_take_photo_event_bus", "onStart get mEventBus:" + eventBus);
        // Giving the handler the main looper makes onChange, and so every reload, run on the main
        // thread.
        mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                reloadImages();
            }
        };
        // true: changes reported only on descendant URIs are observed as well.
        getActivity().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        eventBus.postEmpty(9);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoadTask();
        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;
        internalEventBus = null;
    }

    final EventDispatcher getInternalEventBus() {
        return internalEventBus;
    }

    public void reloadImages() {
        cancelLoadTask();

        // Any previous task has just been cancelled, so loadTask only ever tracks the latest load.
        TaskExecutor executor = (TaskExecutor) getStoredObject("app_executor_service");
        TaskExecutor.Options options = new TaskExecutor.Options();
        // Execution failures are rethrown, but an interruption, such as the one
        // future.cancel(true) in cancelLoadTask can cause, is not.
        options.setRethrowExecutionException(true);
        options.setRethrowInterrupt(false);
        loadTask = createLoadTask();

        executor.submitWithOptions(loadTask, options);
    }

    /**
     * Portrait uses 2 columns of width/2 and any other orientation 4 of width/4. For example, a
     * 1080-pixel-wide portrait screen gives 540-pixel items. The item size is skipped while no
     * adapter exists, but the column count is still set, so getGridView must not return null here.
     */
    void updateColumnCount(int orientation) {
        WindowManager windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(dm);
        BaseImageAdapter adapter = getAdapter();
        if (adapter != null) {
            int width = dm.widthPixels;
            adapter.setItemSize(orientation == Configuration.ORIENTATION_PORTRAIT ? width / 2 : width / 4);
        }
        getGridView().setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ?
                2 : 4);
    }

    /**
     * 获取图片Adapter
     */
    protected abstract BaseImageAdapter getAdapter();

    /**
     * 获取GridView
     */
    protected abstract GridView getGridView();

    /**
     * 创建图片/照片 动态加载任务
     */
    protected abstract RunningTask createLoadTask();
}
