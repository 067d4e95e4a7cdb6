package com.dorsalia.module.main.upload.builder;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.manager.OssUploader;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a picture of a couple work (a live wallpaper's cover frame) with the couple upload
 * credentials, and tells the event target the outcome as event 402: data is the uploaded path,
 * sticky whether it went up.
 */
public class WallpaperImageBuilder {
    private Bitmap bitmap;
    private EventDispatcher eventTarget;
    /** A still picture is kept as PNG; a frame of a video as JPEG. */
    private boolean staticImage = true;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEventTarget(EventDispatcher eventTarget) {
        this.eventTarget = eventTarget;
    }

    public void setStaticImage(boolean staticImage) {
        this.staticImage = staticImage;
    }

    public Runnable build(final Context context) {
        final Bitmap image = bitmap;
        final EventDispatcher target = eventTarget;
        final boolean png = staticImage;
        return new Runnable() {
            @Override
            public void run() {
                final File file = new File(context.getCacheDir(), "couple_" + System.nanoTime() + (png ? ".png" : ".jpg"));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    file.delete();
                    report(target, null);
                    return;
                }
                final NewElfUserInfoDetailBean user = UserManager.getInstance().getUserInfo();
                if (user == null) {
                    file.delete();
                    report(target, null);
                    return;
                }
                UgcRequestManager.getInstance().getCoupleToken(new EventCodedBeanCallback<UploadFilesParamsBean>(UploadFilesParamsBean.class, target, 402) {
                    @Override
                    public void onResult(UploadFilesParamsBean token, Throwable error, int code, String msg) {
                        if (token == null) {
                            file.delete();
                            report(target, null);
                            return;
                        }
                        String key = "content/ugc/couple/" + Md5Util.md5HexOfString(file.getPath()) + "-" + user.getUid() + "/livepaper/" + file.getName();
                        boolean uploaded = OssUploader.getInstance().uploadFile(token, key, file.getPath());
                        file.delete();
                        report(target, uploaded ? "/" + key : null);
                    }
                });
            }
        };
    }

    private static void report(EventDispatcher target, String path) {
        Event event = Event.obtain(402);
        event.data = path;
        event.sticky = path != null;
        target.post(event);
    }
}
