/*
 * Helpers that work out an image's extension from a Uri, check it against a fixed list of image
 * types, and create a uniquely named destination file for it. createImageFile chains the other two
 * and throws TException when the type check fails. The check also shows a toast when it fails.
 */
package com.dorsalia.module.main.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.takephoto.model.TException;
import com.dorsalia.module.main.takephoto.model.TExceptionType;

import java.io.File;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImageFileUtils {

  /**
   * 检查图片类型。
   *
   * @param context 上下文
   * @param type    图片后缀
   * @return 是否能够取得的图片类型
   */
  public static boolean checkImageType(final Context context, String type) {
    // The lowercased extension must appear inside the list string. For example, "PNG" becomes
    // "png" and passes, while "pdf" fails; a null or empty type always fails.
    boolean result = !TextUtils.isEmpty(type) && ".jpg|.gif|.png|.bmp|.jpeg|".contains((type.toLowerCase()));
    if (!result) {
      ToastUtils.show(R.string.tip_type_not_image);
    }

    return result;
  }

  /**
   * 获取文件的扩展名。
   *
   * @param context 上下文
   * @param uri     文件的 Uri
   * @return 文件扩展名
   */
  public static String getFileExtension(final Context context, Uri uri) {
    String extension;
    // Content Uris are asked for their MIME type first and fall back to the extension in the path.
    // Other Uris try the path first and fall back to the MIME type. For a path ending in a.png,
    // the result is "png".
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      final MimeTypeMap mime = MimeTypeMap.getSingleton();
      extension = mime.getExtensionFromMimeType(
          context.getContentResolver().getType(uri));

      if (TextUtils.isEmpty(extension)) {
        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath()))
                                                            .toString());
      }
    } else {
      extension =
          MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

      if (TextUtils.isEmpty(extension)) {
        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
            context.getContentResolver().getType(uri));
      }
    }

    return extension;
  }

  public static File createImageFile(final Context context, final Uri uri)
      throws TException {
    String extension = getFileExtension(context, uri);

    if (!checkImageType(context, extension)) {
      throw new TException(TExceptionType.TYPE_NOT_IMAGE);
    }

    final File divDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (!divDirectory.exists()) {
      divDirectory.mkdirs();
    }

    // A random UUID name keeps each created file distinct, for example <uuid>.jpg in the app's
    // external Pictures directory.
    return new File(divDirectory, UUID.randomUUID().toString() + "." + extension);
  }
}
