/*
 * Feeds the image-selection grid, where each square cell shows one image. Selected images get a
 * half-transparent overlay and a check-mark foreground. Recycled cells keep their ViewHolder in
 * the tag, and size and image loading come from BaseImageAdapter.
 */
package com.dorsalia.module.main.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.takephoto.model.Image;

import java.util.List;

/**
 * 显示图片的数据适配器。
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImageAdapter extends BaseImageAdapter<Image> {

  public ImageAdapter(Context context, List<Image> list) {
    super(context, list);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.grid_view_item_image_select, null);

      viewHolder = new ViewHolder();
      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
      viewHolder.alphaView = convertView.findViewById(R.id.view_alpha);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // 设置显示宽和高
    viewHolder.imageView.getLayoutParams().width = itemSize;
    viewHolder.imageView.getLayoutParams().height = itemSize;

    // The overlay is sized like the image so that the dimming covers the whole cell.
    viewHolder.alphaView.getLayoutParams().width = itemSize;
    viewHolder.alphaView.getLayoutParams().height = itemSize;

    Image image = getItem(position);
    // Both branches set the alpha and the foreground because a recycled cell may still show the
    // previous item's selection state. The FrameLayout cast requires the inflated layout's root to
    // be a FrameLayout.
    if (image.selected) {
      viewHolder.alphaView.setAlpha(0.5f);
      ((FrameLayout) convertView).setForeground(
          context.getResources().getDrawable(R.drawable.ic_done_white));
    } else {
      viewHolder.alphaView.setAlpha(0f);
      ((FrameLayout) convertView).setForeground(null);
    }

    // 设置图片
    loadImage(image.uri, viewHolder.imageView);

    return convertView;
  }

  private static class ViewHolder {
    public ImageView imageView;
    public View alphaView;
  }
}
