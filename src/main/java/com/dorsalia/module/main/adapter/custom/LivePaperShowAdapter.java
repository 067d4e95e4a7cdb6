package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;

import java.util.List;

/**
 * The grid of a live wallpaper list. The list may hold other objects than live wallpapers; they
 * take an empty cell.
 */
public class LivePaperShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Object> items;
    private final LivePaperItemHelper.OnItemClickListener listener;

    public LivePaperShowAdapter(Context context, List<Object> items, LivePaperItemHelper.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_paper_show_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof LivePaperDetailBean) {
            holder.itemView.setVisibility(View.VISIBLE);
            LivePaperItemHelper.bind(context, holder.itemView, (LivePaperDetailBean) item, position, listener);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
