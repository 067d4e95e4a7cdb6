/*
 * Shared base for the photo-picker grids: it holds the item list, the square cell size and a
 * layout inflater. It answers the count and item lookups that BaseAdapter needs, and loads images
 * with Glide into cells built by subclasses. Subclasses supply getView and size each cell from
 * itemSize.
 */
package com.dorsalia.module.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.main.R;

import java.util.List;

/**
 * 基础的图片数据适配器。
 */
public abstract class BaseImageAdapter<T> extends BaseAdapter {

  private List<T> items;

  /**
   * Side length in pixels applied to each cell's image; it stays 0, giving zero-sized images,
   * until setItemSize is called.
   */
  protected int itemSize;

  protected Context context;

  protected LayoutInflater inflater;

  public BaseImageAdapter(Context context, List<T> list) {
    items = list;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * 加载图片
   *
   * @param path      图片路径
   * @param imageView ImageView 组件
   */
  void loadImage(Uri path, ImageView imageView) {
    GlideImageLoader.loadUriAsBitmap(context,
                                     path,
                                     DecodeFormat.PREFER_RGB_565,
                                     R.drawable.image_placeholder,
                                     imageView);
  }

  /**
   * Drops the list and the context, then notifies the view, so getCount reports 0 and the grid
   * empties.
   */
  public void release() {
    items = null;
    context = null;
    notifyDataSetChanged();
  }

  public void setItemSize(int size) {
    this.itemSize = size;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public T getItem(int position) {
    return items == null ? null : items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
