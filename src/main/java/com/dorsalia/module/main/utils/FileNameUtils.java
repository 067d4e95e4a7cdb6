package com.dorsalia.module.main.utils;

import android.content.Context;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.module.common.app.BaseApplication;

import java.io.File;

/**
 * File names from URLs, and downloads that answer with an event holding the saved file's path
 * (null when the download failed).
 */
public class FileNameUtils {

    /** The last path segment of the URL, without its query: "http://h/a/b.jpg?x=1" gives "b.jpg". */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Downloads the picture into the album folder of the pictures directory, adds it to the
     * gallery, and posts event `what` to the app's event bus.
     */
    public static void saveToGallery(final String url, final String fileName, final String albumName, Context context, final int what) {
        final Context app = context.getApplicationContext();
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppDirectories.getHomeChildDir(albumName), fileName);
                String path = HttpUtil.downloadToFile(url, file) ? file.getAbsolutePath() : null;
                if (path != null) {
                    AppIntentUtils.scanFile(app, path, null, null);
                }
                Event event = Event.obtain(what);
                event.data = path;
                EventManager.post(event);
            }
        });
    }

    /** Downloads the URL to the path and posts event `what` through the dispatcher. */
    public static void download(final String url, final String savePath, final EventDispatcher dispatcher, final int what) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                String path = HttpUtil.downloadToPath(url, savePath) ? savePath : null;
                Event event = Event.obtain(what);
                event.data = path;
                dispatcher.post(event);
            }
        });
    }
}
