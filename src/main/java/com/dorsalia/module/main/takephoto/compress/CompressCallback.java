/*
 * Callback that receives the compressed images, or the images together with a failure message.
 */
package com.dorsalia.module.main.takephoto.compress;

import com.dorsalia.module.main.takephoto.model.TImage;

import java.util.List;

public interface CompressCallback {
  void onCompressed(List<TImage> images);

  void onCompressFailed(List<TImage> images, String msg);
}
