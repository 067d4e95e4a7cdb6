/*
 * Binds a list of grouped app entries to rows of up to four icon slots. Each slot shows an entry's
 * icon, its name and a selection border. onBindViewHolder decides which entries fill which slots
 * and sends icon loading through loadIcon. loadIcon fetches remote icons with Glide, or falls back
 * to a drawable already stored on the entry. Each image view's tag holds the entry it is bound to,
 * so late Glide results land only in views still showing that entry. Taps on a slot go to the
 * OnAppClickListener given at construction.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.glide.WallpaperGlideUrl;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfos;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo;

import java.util.List;

public class OnlineIconAdapter extends RecyclerView.Adapter<OnlineIconAdapter.IconViewHolder> implements View.OnClickListener {
    /**
     * Receives the entry behind whichever slot container was tapped.
     */
    private OnAppClickListener clickListener;
    /**
     * Held by reference, as passed to the constructor. Each element fills one row, and its inner
     * list supplies the slot entries.
     */
    private List<AppInfos> appInfos;


    public OnlineIconAdapter(OnAppClickListener clickListener, List<AppInfos> appInfos) {
        this.clickListener = clickListener;
        this.appInfos = appInfos;
    }

    /**
     * Tags the view with the entry before starting the load, so a view recycled to another entry
     * before the load finishes is left alone. Entries with a non-empty iconUrl load through Glide
     * and store the result back on the entry. Other entries show their stored icon directly. The
     * border step runs in both cases.
     */
    private void loadIcon(final OnlineAppInfo item, final ImageView imageView) {
        imageView.setTag(item);
        if (item.iconUrl != null && item.iconUrl.length() > 0) {
            GlideApp.with(BaseApplication.getInstance())
                    .asBitmap()
                    .load(new WallpaperGlideUrl(item.getIconUrl()))
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(BaseApplication.getInstance(), 0))
                    .into(new CustomTarget<Bitmap>(350, 350) {
                        // Runs on a 350x350 load. It caches the drawable on the item and shows it
                        // in the view captured at bind time, if that view is still bound to the item.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), resource);
                            item.setIcon(drawable);
                            if (imageView.getTag() == item) {
                                imageView.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            imageView.setImageDrawable(item.getIcon());
        }

        // Selected entries get a blue-stroke background. Clearing it otherwise stops a recycled
        // view from keeping a previous entry's border.
        if (item.isSelected()) {
            imageView.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke);
        } else {
            imageView.setBackground(null);
        }

    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource itself, which onCreateViewHolder inflates directly, so every
        // row shares this one view type.
        return R.layout.item_online_app_icon;
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {

        // Slots 1 to 3 show entries 0 to 2 only when the group has more entries than the slot
        // number, and slot 4 always shows the last entry. With 2 entries, slot 1 shows entry 0,
        // slots 2 and 3 are hidden, and slot 4 shows entry 1. With 1 entry, only slot 4 shows,
        // holding entry 0. With 5 entries, slots 1 to 3 show entries 0 to 2 and slot 4 shows entry
        // 4.
        AppInfos infos = appInfos.get(position);
        int size = infos.getInfos().size();
        // The row heading comes from the first entry, so each group is expected to hold at least
        // one entry.
        holder.typeText.setText(infos.getInfos().get(0).getStytleStr());
        if (size <= 1) {
            holder.container1.setVisibility(View.GONE);
        } else {
            holder.container1.setVisibility(View.VISIBLE);
            loadIcon(infos.getInfos().get(0), holder.icon1);
            holder.title1.setText(infos.getInfos().get(0).getName());
        }

        if (size <= 2) {
            holder.container2.setVisibility(View.GONE);
        } else {
            holder.container2.setVisibility(View.VISIBLE);
            loadIcon(infos.getInfos().get(1), holder.icon2);
            holder.title2.setText(infos.getInfos().get(1).getName());
        }
        if (size <= 3) {
            holder.container3.setVisibility(View.GONE);
        } else {
            holder.container3.setVisibility(View.VISIBLE);
            loadIcon(infos.getInfos().get(2), holder.icon3);
            holder.title3.setText(infos.getInfos().get(2).getName());
        }
        holder.title4.setText(infos.getInfos().get(infos.getInfos().size() - 1).getName());
        loadIcon(infos.getInfos().get(infos.getInfos().size() - 1), holder.icon4);
        // Listeners are set on all four containers on every bind. Hidden containers are GONE and
        // receive no taps, so each fixed index is reached only while its slot is visible.
        holder.container1.setOnClickListener(v -> {
            clickListener.onAppClick(infos.getInfos().get(0));
        });
        holder.container2.setOnClickListener(v -> {
            clickListener.onAppClick(infos.getInfos().get(1));
        });
        holder.container3.setOnClickListener(v -> {
            clickListener.onAppClick(infos.getInfos().get(2));
        });
        holder.container4.setOnClickListener(v -> {
            clickListener.onAppClick(infos.getInfos().get(infos.getInfos().size() - 1));
        });
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        IconViewHolder holder = new IconViewHolder(view, DefaultHolderMarker.INSTANCE);
        // Stores the holder on its root view under a tag id, so code that holds only the view can
        // reach its holder.
        view.setTag(R.id.tag_recycler_holder, holder);
        return holder;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Marker type handed to IconViewHolder on creation; it declares no members.
     */
    interface HolderMarker {
    }

    /**
     * Looks up the row's views once per inflated layout: a type heading plus four slots, each made
     * of a container, an icon and a title.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        View container1;
        ImageView icon1;
        TextView title1;
        View container2;
        ImageView icon2;
        TextView title2;
        View container3;
        ImageView icon3;
        TextView title3;
        View container4;
        ImageView icon4;
        TextView title4;

        IconViewHolder(View view, HolderMarker holderMarker) {
            super(view);
            typeText = view.findViewById(R.id.tv_online_icon_type);
            container1 = view.findViewById(R.id.ll_online_icon1_container);
            icon1 = view.findViewById(R.id.iv_online_app_icon1);
            title1 = view.findViewById(R.id.iv_online_app_icon1_title);

            container2 = view.findViewById(R.id.ll_online_icon2_container);
            icon2 = view.findViewById(R.id.iv_online_app_icon2);
            title2 = view.findViewById(R.id.iv_online_app_icon2_title);

            container3 = view.findViewById(R.id.ll_online_icon3_container);
            icon3 = view.findViewById(R.id.iv_online_app_icon3);
            title3 = view.findViewById(R.id.iv_online_app_icon3_title);

            container4 = view.findViewById(R.id.ll_online_icon4_container);
            // Slot 4's image view shows the icon of the same entry as its title.
            icon4 = view.findViewById(R.id.iv_online_app_icon4);
            title4 = view.findViewById(R.id.iv_online_app_icon4_title);

        }
    }

    public interface OnAppClickListener {
        void onAppClick(OnlineAppInfo info);
    }
}
