/*
 * Base class for the album and image grid fragments: while started it watches the media store and
 * reloads data through a loader task that each subclass supplies. onStart takes the data session
 * from the lifecycle helper, registers a ContentObserver on the external images URI and posts an
 * empty type 9 event to the listener. onStop cancels any load, unregisters the observer and drops
 * the session. loadImages swaps the current task for a fresh one and submits it to the executor
 * service named app_executor_service. updateColumns sizes the grid cells from the display width.
 */
package com.zalvifen.classic.takephoto.fragments;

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

import com.zalvifen.classic.AppContext;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.zalvifen.classic.instrument.task.Task;
import com.zalvifen.classic.instrument.task.TaskExecutor;
import com.zalvifen.classic.takephoto.adapter.BaseSelectAdapter;

import java.util.concurrent.Future;

/**
 * 基本选择页fragment，相册 fragment 和 二级页面 fragment 的基类
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BasicSelectImageFragment extends BaseFragment {

    private EventDispatcher dataSession;
    private EventDispatcher listener;

    private ContentObserver mediaObserver;
    private Task loadTask;

    /**
     * Must be called before onStart, which posts to this listener with no null check.
     */
    public void setListener(EventDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        dataSession = getLifecycleHelper();
        // reload whenever the media store's images change
        mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadImages();
            }
        };
        // With notifyForDescendants true, changes reported only on child URIs of the images
        // collection also trigger a reload.
        getActivity().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        listener.postEmpty(9);
    }

    final EventDispatcher getListener() {
        return listener;
    }

    final EventDispatcher getDataSession() {
        return dataSession;
    }

    public void loadImages() {
        // Cancelling first leaves loadTask tracking only the task submitted just below.
        cancelLoad();
        TaskExecutor message = (TaskExecutor) getSystemServiceByName("app_executor_service");
        TaskExecutor.Options opts = new TaskExecutor.Options();
        opts.setKeepMessages(true);
        opts.setTwoWay(false);
        message.submit(loadTask = createLoader() , opts);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoad();
        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;
        dataSession = null;
    }

    /**
     * A task that is not marked running is simply dropped; a running one has its Future cancelled
     * with interruption and is marked stopped before the reference is cleared.
     */
    private void cancelLoad() {
        if (loadTask == null) {
            return;
        }
        if (loadTask.isRunning()) {

            // cancel Future
            Future<?> future = loadTask.getFuture();
            if (future != null) {
                future.cancel(true);
            }

            loadTask.setRunning(false);
        }
        loadTask = null;
    }

    void updateColumns(int orientation) {
        WindowManager wm = (WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        BaseSelectAdapter adapter = getAdapter();
        if (adapter != null) {
            // The width is divided with integer division: a 1080-pixel portrait width gives
            // 540-pixel cells in 2 columns, and a 1920-pixel landscape width gives 480-pixel cells
            // in 4 columns; any orientation other than portrait gets 4.
            adapter.setItemSize(orientation == Configuration.ORIENTATION_PORTRAIT ?
                    dm.widthPixels / 2 : dm.widthPixels / 4);
        }
        getGridView().setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    protected abstract Task createLoader();

    protected abstract BaseSelectAdapter getAdapter();

    protected abstract GridView getGridView();

}
