package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of frames a cover is chosen along: eight frames side by side, each as wide as tall.
 */
public class CoverFrameAdapter extends RecyclerView.Adapter<CoverFrameAdapter.FrameHolder> {
    private final Context context;
    private final List<Bitmap> frames = new ArrayList<>();

    public CoverFrameAdapter(Context context) {
        this.context = context;
    }

    public void addFrame(Bitmap frame) {
        frames.add(frame);
        notifyItemInserted(frames.size() - 1);
    }

    public void clear() {
        frames.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView view) {
            super(view);
        }
    }
}
