package com.dorsalia.module.main.view.ninePicture;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Subclasses create each image view, bind one data item to it, and load pictures given the total
 * count.
 */
public abstract class NinePictureAdapter<T> {

  /**
   * 创建图片
   *
   * @param context   上下文
   * @return 图片视图
   */
  protected abstract ImageView createImageView(Context context);

  /**
   * 数据绑定
   *
   * @param context   上下文
   * @param imageView 图片视图
   * @param data      数据
   */
  protected abstract void bindData(Context context, ImageView imageView, T data);

  protected abstract void loadPictures(Context context, ImageView imageView, int totalCount, List<T> pictureList);
}
