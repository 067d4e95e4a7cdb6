package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugTextBean;

import java.util.List;

/**
 * Lists text plugs of custom_plug.json. A head entry (view type 0) shows its category name, which
 * its tag holds; every other entry (view type 1) shows its data name and, when showTag is set, the
 * tag it inserts. Clicking an entry that is not a head reports it to the listener.
 */
public class TextPlugAdapter extends RecyclerView.Adapter<TextPlugAdapter.PlugViewHolder> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_PLUG = 1;

    private final Context context;
    private final List<CustomPlugTextBean> plugList;
    private final boolean showTag;
    private OnAddTextPlugListener addTextPlugListener;

    public interface OnAddTextPlugListener {
        void onAddTextPlug(CustomPlugTextBean plug);
    }

    /**
     * plugList is kept by reference, so the caller refills it and calls notifyDataSetChanged.
     */
    public TextPlugAdapter(Context context, List<CustomPlugTextBean> plugList, boolean showTag) {
        this.context = context;
        this.plugList = plugList;
        this.showTag = showTag;
    }

    public void setAddTextPlugListener(OnAddTextPlugListener addTextPlugListener) {
        this.addTextPlugListener = addTextPlugListener;
    }

    @Override
    public int getItemViewType(int position) {
        return plugList.get(position).isHead() ? TYPE_HEAD : TYPE_PLUG;
    }

    @Override
    public int getItemCount() {
        return plugList.size();
    }

    @NonNull
    @Override
    public PlugViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlugViewHolder(View.inflate(context, R.layout.widget_text_edit_child_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PlugViewHolder holder, int position) {
        final CustomPlugTextBean plug = plugList.get(position);
        if (plug.isHead()) {
            holder.main.setText(plug.getTag());
            holder.child.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.main.setText(plug.getTip());
        if (showTag) {
            holder.child.setText(plug.getTag());
            holder.child.setVisibility(View.VISIBLE);
        } else {
            holder.child.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addTextPlugListener != null) {
                    addTextPlugListener.onAddTextPlug(plug);
                }
            }
        });
    }

    static class PlugViewHolder extends RecyclerView.ViewHolder {
        final TextView main;
        final TextView child;

        PlugViewHolder(@NonNull View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.tv_main);
            child = itemView.findViewById(R.id.tv_child);
        }
    }
}
