package com.zalvifen.classic.instrument.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorsalia.lib.config.storage.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picked picture, so the crop screen starts from a bitmap of a
 * bounded size. The copy goes to a new temporary file (the app's cache directory on Android).
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 90;

    private final File source;

    public ImageCompressor(File source) {
        this.source = source;
    }

    /**
     * Decodes the source halved until both sides are at most MAX_SIDE and writes it as JPEG.
     * Throws IOException when the source isn't a picture or the copy can't be written.
     */
    public File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("can't decode " + source);
        }
        File target = File.createTempFile("compress_", ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("can't write " + target);
            }
        } finally {
            IoUtils.closeQuietly(out);
            bitmap.recycle();
        }
        return target;
    }
}
