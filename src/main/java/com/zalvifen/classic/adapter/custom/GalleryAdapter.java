/*
 * Shows the picked images from a list of TImage entries, followed by one trailing add tile, so the
 * list always has one more item than there are images. getItemViewType marks positions below the
 * image count as type 0 (an image) and the last position as type 1 (the add tile), and both
 * onCreateViewHolder and onBindViewHolder branch on that type. An image cell loads its file
 * through Glide only after setImageSize has stored a positive width and height. The add tile
 * passes each tap to the registered OnAddClickListener.
 */
package com.zalvifen.classic.adapter.custom;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.zalvifen.classic.R;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.takephoto.model.TImage;

import java.io.File;
import java.util.List;

/**
 * 图片适配器
 */

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;

	private List<TImage> images;

	private OnAddClickListener addClickListener;

	private Context context;

	/**
	 * Stays 0 until setImageSize is called, and bindImage starts no load while either dimension is
	 * 0 or less.
	 */
	private int imageHeight;

	private int imageWidth;

	public interface OnAddClickListener {

		void onAddClick();
	}

	public GalleryAdapter(Context context, List<TImage> images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.images = images;
	}

	//图片大小
	public void setImageSize(int height,int width){
		this.imageHeight = height;
		this.imageWidth = width;
	}

	public void setImages(List<TImage> images){
		// Only swaps the reference and does not notify the RecyclerView, so the caller has to
		// trigger a refresh.
		this.images = images;
	}

	public void clearImages(){
		// Empties the held list in place, so the list the caller passed in is emptied as well.
		this.images.clear();
	}

	public void setOnAddClickListener(OnAddClickListener addClickListener) {
		this.addClickListener = addClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logger.logDebug("test_imgs", "position = " + viewType + "  mImages.size() = " + images.size());
		if (viewType == 0) {
			return new ImageViewHolder(inflater.inflate(R.layout.bbs_input_box_recycle_item_gallery, parent, false));
		} else {
			return new AddImageViewHolder(inflater.inflate(R.layout.bbs_input_box_recycle_item_add_image, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int itemType = getItemViewType(position);
		Logger.logDebug("test_imgs", "onBind  position = " + position);
		if (itemType == 0) {
			// The add tile (type 1) needs no binding, because its only behaviour is the click
			// listener set in its constructor.
			final TImage image = images.get(position);
			((ImageViewHolder) holder).bindImage(image);
		}
	}

	@Override
	public int getItemCount() {
		Logger.logDebug("test_img","item = " + images.size());
		// The extra slot is the add tile, so an empty image list still shows one item.
		return images.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 3 images, positions 0 to 2 return type 0 and position 3 returns type 1.
		return position < images.size() ? 0 : 1;
	}

	private class ImageViewHolder extends RecyclerView.ViewHolder {

		private final ImageView imageView;

		private ImageViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.image);
		}

		private void bindImage(TImage image) {
			if(imageHeight > 0 && imageWidth > 0){
				// The image is decoded as RGB_565, scaled to the stored width and height and
				// centre-cropped; the loading drawable is shown both while loading and when
				// loading fails.
				Glide.with(context).asBitmap().load(new File(image.getPath())).override(imageWidth,imageHeight).centerCrop().format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into
						(imageView);
			}
		}
	}

	private class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private AddImageViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			addClickListener.onAddClick();
		}

	}

}
