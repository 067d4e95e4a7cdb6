package com.dorsalia.lib.instrument.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.Recyclable;

import java.io.File;

/**
 * Holds either a bitmap in memory or a file to decode from. The file never changes; the bitmap is
 * replaced on decode and cleared on recycle.
 */
public class BitmapResource implements Recyclable {

  private Bitmap bitmap;
  private final File file;

  public BitmapResource(File file) {
    this(null, file);
  }

  public BitmapResource(Bitmap bitmap) {
    this(bitmap, null);
  }

  private BitmapResource(Bitmap bitmap, File file) {
    this.bitmap = bitmap;
    this.file = file;
  }

  @Nullable
  public Bitmap getBitmap() {
    // When the held bitmap is not valid per BitmapUtils, the file is decoded on each call and the
    // result is kept, which may be null.
    if (BitmapUtils.isBitmapValid(bitmap)) {
      return bitmap;
    }
    bitmap = BitmapUtils.decodeFileSafe(file);
    return bitmap;
  }

  public void loadBitmap(Context context, Target<Bitmap> target) {
    // A null target does nothing. Otherwise the held bitmap comes first, then the file, then a
    // null result.
    if (target == null) return;

    if (bitmap != null) {
      target.onResourceReady(bitmap, null);
    } else if (file != null) {
      GlideApp.with(context)
        .asBitmap()
        .format(DecodeFormat.PREFER_ARGB_8888)
        .load(file)
        .into(target);
    } else {
      target.onResourceReady(null, null);
    }
  }

  @Nullable
  public File getFile() {
    return file;
  }

  private boolean recycled = false;

  @Override
  public boolean isRecycled() {
    return recycled;
  }

  @Override
  public void recycle() {
    recycled = true;
    IoUtils.recycleBitmap(bitmap);
    bitmap = null;
  }
}
