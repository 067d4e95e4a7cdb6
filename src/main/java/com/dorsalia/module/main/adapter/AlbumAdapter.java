/*
 * Feeds a grid of albums, where each cell shows an album's cover image and its name. Recycled
 * cells are reused through a ViewHolder kept in the view's tag. Cell size, the item list and image
 * loading come from BaseImageAdapter, so setItemSize should be called before the grid is drawn.
 */
package com.dorsalia.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.takephoto.model.Album;

import java.util.List;

/**
 * 相册适配器。
 */
public class AlbumAdapter extends BaseImageAdapter<Album> {

  public AlbumAdapter(Context context, List<Album> list) {
    super(context, list);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;

    // A new cell is inflated only when no recycled one is given; its child views are looked up
    // once and stored in the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.grid_view_item_album_select, null);

      viewHolder = new ViewHolder();
      viewHolder.imageView =
          ((ImageView) convertView.findViewById(R.id.image_view_album_image));
      viewHolder.nameView =
          ((TextView) convertView.findViewById(R.id.text_view_album_name));

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    Album album = getItem(position);

    // 设置显示宽和高
    viewHolder.imageView.getLayoutParams().width = itemSize;
    viewHolder.imageView.getLayoutParams().height = itemSize;

    viewHolder.nameView.setText(album.name);

    // 设置图片
    loadImage(album.coverUri, viewHolder.imageView);

    return convertView;
  }

  private static class ViewHolder {
    public ImageView imageView;
    public TextView nameView;
  }
}
