/*
 * Contract for loading the picture at a given index of a list into an ImageView.
 */
package com.dorsalia.module.main.view.ninePicture;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface NinePictureLoader<T> {
  void load(Context context, ImageView imageView, int index, List<T> pictureList);
}
