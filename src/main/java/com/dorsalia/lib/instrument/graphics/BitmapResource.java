package com.dorsalia.lib.instrument.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.Recyclable;

import java.io.File;
import java.io.IOException;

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

  /**
   * A copy of the image to hand to the cropper: sampled down toward the screen size, turned upright
   * by its EXIF orientation and written into the cache folder, as PNG when it has alpha and JPEG
   * otherwise. A bitmap held without a file is written the same way. When nothing can be decoded
   * or written, the original file is returned (null for a bitmap that cannot be written).
   */
  @Nullable
  public File normalize() {
    Bitmap source;
    if (file != null) {
      DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
      source = BitmapUtils.decodeBitmap(file.getAbsolutePath(), metrics.widthPixels, metrics.heightPixels);
    } else {
      source = getBitmap();
    }
    File cacheDir = AppDirectories.getCacheDir();
    if (source == null || cacheDir == null) {
      return file;
    }
    int degrees = file == null ? 0 : exifRotation(file);
    Bitmap upright = source;
    if (degrees != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(degrees);
      upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    boolean png = upright.hasAlpha();
    // One copy per source path, so picking the same image again overwrites the old copy.
    String key = Integer.toHexString(file == null ? System.identityHashCode(this) : file.getAbsolutePath().hashCode());
    File out = new File(cacheDir, "normalized-" + key + (png ? ".png" : ".jpg"));
    boolean saved = png ? BitmapUtils.saveAsPng(upright, out)
        : BitmapUtils.saveBitmap(upright, out, Bitmap.CompressFormat.JPEG, 90);
    // Only bitmaps decoded here are recycled; the held one stays with this resource.
    if (upright != bitmap) {
      IoUtils.recycleBitmap(upright);
    }
    if (source != upright && source != bitmap) {
      IoUtils.recycleBitmap(source);
    }
    return saved ? out : file;
  }

  private static int exifRotation(File file) {
    try {
      int orientation = new ExifInterface(file.getAbsolutePath())
          .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          return 0;
      }
    } catch (IOException e) {
      return 0;
    }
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
