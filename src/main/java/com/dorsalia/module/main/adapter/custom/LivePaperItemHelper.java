package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;

/**
 * Binds one cell of a live wallpaper grid (live_paper_show_item: cover, title, play count) and
 * reports taps on it.
 */
public class LivePaperItemHelper {

    public interface OnItemClickListener {
        void onItemClick(int position, LivePaperDetailBean detailBean);
    }

    public static void bind(Context context, View itemView, LivePaperDetailBean bean, int position, OnItemClickListener listener) {
        ImageView cover = itemView.findViewById(R.id.iv_wallpaper);
        TextView title = itemView.findViewById(R.id.tv_video_title);
        TextView playCount = itemView.findViewById(R.id.tv_play_count);
        title.setText(bean.getTitle());
        playCount.setText(String.valueOf(bean.getPlayCount()));
        GlideImageLoader.load(context, bean.getCoverPreviewUrl(), cover);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        });
    }
}
