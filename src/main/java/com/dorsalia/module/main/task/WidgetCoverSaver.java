package com.dorsalia.module.main.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;

import java.io.File;

/**
 * Saves a bitmap as a picture file off the main thread and posts the file's path (null when it
 * could not be written) as an event of the given code; without a code it answers 402, the event
 * of a new cover. A ".png" name is saved as PNG, any other as JPEG.
 */
public class WidgetCoverSaver {

    private String saveDir;
    private String fileName;
    private boolean overwrite = true;
    private boolean notifyGallery;
    private int eventCode = 402;
    private EventDispatcher eventBus;
    private Bitmap bitmap;

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setNotifyGallery(boolean notifyGallery) {
        this.notifyGallery = notifyGallery;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventBus(EventDispatcher eventBus) {
        this.eventBus = eventBus;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Runnable createRunnable(final Context context) {
        final Context app = context.getApplicationContext();
        return new Runnable() {
            @Override
            public void run() {
                File file = new File(saveDir, fileName);
                // Without overwriting, an existing name gets a number: a.jpg, a_1.jpg, a_2.jpg, …
                int dot = fileName.lastIndexOf('.');
                String base = dot < 0 ? fileName : fileName.substring(0, dot);
                String suffix = dot < 0 ? "" : fileName.substring(dot);
                for (int i = 1; !overwrite && file.exists(); i++) {
                    file = new File(saveDir, base + "_" + i + suffix);
                }
                Bitmap.CompressFormat format = ".png".equalsIgnoreCase(suffix) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                String path = BitmapUtils.saveBitmap(bitmap, file, format, 100) ? file.getAbsolutePath() : null;
                if (path != null && notifyGallery) {
                    AppIntentUtils.scanFile(app, path, null, null);
                }
                if (eventBus != null) {
                    Event event = Event.obtain(eventCode);
                    event.data = path;
                    eventBus.post(event);
                }
            }
        };
    }

    /** The same saver, set up in one chain. */
    public static class Builder {
        private final WidgetCoverSaver saver = new WidgetCoverSaver();

        public Builder setSavePath(String savePath) {
            saver.setSaveDir(savePath);
            return this;
        }

        public Builder setOverwrite(boolean overwrite) {
            saver.overwrite = overwrite;
            return this;
        }

        public Builder setFileName(String fileName) {
            saver.setFileName(fileName);
            return this;
        }

        public Builder setCallbackWhat(int what) {
            saver.setEventCode(what);
            return this;
        }

        public Builder setCallback(EventDispatcher callback) {
            saver.setEventBus(callback);
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            saver.setBitmap(bitmap);
            return this;
        }

        public Runnable build(Context context) {
            return saver.createRunnable(context);
        }
    }
}
