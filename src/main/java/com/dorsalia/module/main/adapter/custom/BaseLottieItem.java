package com.dorsalia.module.main.adapter.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.view.cnPinyin.CNPinyin;
import com.dorsalia.module.main.view.cnPinyin.SectionCallback;

import java.util.List;

/**
 * The pinyin-sorted app list of the bind-app popup: icon and name per row, one letter section per
 * index letter. The list is the caller's, shown as it is.
 */
public class BaseLottieItem extends RecyclerView.Adapter<BaseLottieItem.AppHolder> implements SectionCallback {
  private final List<CNPinyin<AppInfo>> list;
  private OnSelectOneListener onSelectOneListener;

  public BaseLottieItem(List<CNPinyin<AppInfo>> list) {
    this.list = list;
  }

  public void setOnSelectOneListener(OnSelectOneListener onSelectOneListener) {
    this.onSelectOneListener = onSelectOneListener;
  }

  @NonNull
  @Override
  public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_app, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull final AppHolder holder, int position) {
    AppInfo info = list.get(position).data;
    holder.icon.setImageDrawable(info.icon);
    holder.name.setText(info.name);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int adapterPosition = holder.getAdapterPosition();
        if (onSelectOneListener != null && adapterPosition != RecyclerView.NO_POSITION) {
          onSelectOneListener.onItemSelected(adapterPosition);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public long getSectionId(int position) {
    return list.get(position).getIndexChar();
  }

  @Override
  public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinyin_header, parent, false)) {
    };
  }

  @Override
  public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextView) holder.itemView).setText(String.valueOf(list.get(position).getIndexChar()));
  }

  static class AppHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView name;

    AppHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_app_icon);
      name = itemView.findViewById(R.id.tv_app_name);
    }
  }

  public interface OnSelectOneListener {
    void onItemSelected(int position);
  }
}
