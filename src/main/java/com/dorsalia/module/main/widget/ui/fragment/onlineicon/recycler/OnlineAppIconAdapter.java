/*
 * Binds each group of online app icons to one row of item_online_app_icon, which has a type label
 * and four icon slots. onBindViewHolder fills the label and slots from the group's entries and
 * wires each slot's click to the OnAppClickListener given at construction. loadIcon either fetches
 * a remote icon or shows the drawable already stored on the entry. A downloaded bitmap is written
 * back onto its OnlineAppInfo through setIcon, but is drawn only if the ImageView still carries
 * the token set when that request started.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon.recycler;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.resource.bitmap.e_2;
import com.bumptech.glide.request.g.g;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.glide.WallpaperGlideUrl;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfos;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo;

import java.util.List;

public class OnlineAppIconAdapter extends RecyclerView.Adapter<OnlineAppIconAdapter.IconViewHolder> implements View.OnClickListener {
    /**
     * One element per row; the entries from its getInfos() fill that row's label and slots.
     */
    private List<AppInfos> appInfos;

    /**
     * Receives the OnlineAppInfo behind whichever of the four slots was tapped.
     */
    public interface OnAppClickListener {

        void onAppClick(OnlineAppInfo appIconBean);
    }

    private OnAppClickListener listener;


    public OnlineAppIconAdapter(OnAppClickListener listener, List<AppInfos> appInfos) {
        this.listener = listener;
        this.appInfos = appInfos;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        // The group must have at least one entry, because the label reads entry 0 and slot 4 reads
        // the last entry without a size check.
        AppInfos infos = appInfos.get(position);
        int size = infos.getInfos().size();

        holder.typeView.setText(infos.getInfos().get(0).getStytleStr());

        // Slots 1 to 3 show entries 0 to 2 only while the group has more entries than the slot's
        // number, and slot 4 always shows the last entry. With size 2, slot 1 shows entry 0, slots
        // 2 and 3 are hidden, and slot 4 shows entry 1. With size 6 the slots show entries 0, 1, 2
        // and 5, so entries 3 and 4 never appear.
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
        holder.title4.setText(infos.getInfos().get(infos.getInfos().size()-1).getName());
        loadIcon(infos.getInfos().get(infos.getInfos().size()-1), holder.icon4);
        // Listeners are reset on every bind so that a recycled row reports the entries of its
        // current group rather than the group it showed before.
        holder.container1.setOnClickListener(v->listener.onAppClick(infos.getInfos().get(0)));
        holder.container2.setOnClickListener(v->listener.onAppClick(infos.getInfos().get(1)));
        holder.container3.setOnClickListener(v->listener.onAppClick(infos.getInfos().get(2)));
        holder.container4.setOnClickListener(v->listener.onAppClick(infos.getInfos().get(infos.getInfos().size()-1)));
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    /**
     * Returns the layout resource itself, which onCreateViewHolder inflates directly as viewType,
     * so every row uses this one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_online_app_icon;
    }


    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The holder is also stored on the view under tag_recycler_holder, so code holding only
        // the row view can get back to it; the constructor does not read the HolderTag argument.
        IconViewHolder holder = new IconViewHolder(view, DefaultHolderTag.INSTANCE);
        view.setTag(R.id.tag_recycler_holder, holder);
        return holder;
    }

    interface HolderTag {}

    /**
     * Caches the row's label and the container, icon and title views of all four slots, looked up
     * once when the row is inflated.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        TextView typeView;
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

        IconViewHolder(View itemView, HolderTag tag) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_online_icon_type);
            container1 = itemView.findViewById(R.id.ll_online_icon1_container);
            icon1 = itemView.findViewById(R.id.iv_online_app_icon1);
            title1 = itemView.findViewById(R.id.iv_online_app_icon1_title);
            container2 = itemView.findViewById(R.id.ll_online_icon2_container);
            icon2 = itemView.findViewById(R.id.iv_online_app_icon2);
            title2 = itemView.findViewById(R.id.iv_online_app_icon2_title);
            container3 = itemView.findViewById(R.id.ll_online_icon3_container);
            icon3 = itemView.findViewById(R.id.iv_online_app_icon3);
            title3 = itemView.findViewById(R.id.iv_online_app_icon3_title);
            container4 = itemView.findViewById(R.id.ll_online_icon4_container);
            // icon4 shows the icon of the same entry as title4.
            icon4 = itemView.findViewById(R.id.iv_online_app_icon4);
            title4 = itemView.findViewById(R.id.iv_online_app_icon4_title);
        }
    }

    /**
     * Draws one entry's icon into a slot, then sets or clears the selection frame.
     */
    private void loadIcon(OnlineAppInfo appInfo, ImageView imageView) {
        String iconUrl = appInfo.iconUrl;
        // A non-empty iconUrl always starts a new load, even when an earlier load has already
        // stored an icon on the entry.
        if(iconUrl!=null&&iconUrl.length()>0){
            // A fresh object marks each request. A later loadIcon on the same recycled ImageView
            // replaces the tag, so a late bitmap from this call is still kept on the entry but is
            // not drawn over the newer icon.
            final Object token = new Object();
            imageView.setTag(token);
            com.bumptech.glide.c_2 request = l.b(BaseApplication.getInstance()).a(new WallpaperGlideUrl(appInfo.getIconUrl()))
                    .h();
            request.a(new e_2(BaseApplication.getInstance()), new RoundedCornersTransformation(BaseApplication.getInstance(), 0));
            // The callback wraps the received bitmap in a BitmapDrawable, stores it on the entry,
            // and draws it only when the token still matches.
            request.a(new g<Bitmap>(350,350) {
                @Override
                public void a(Bitmap resource, com.bumptech.glide.request.f.c_2<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(BaseApplication.getInstance().getResources(),
                            resource);
                    appInfo.setIcon(bitmapDrawable);
                    if (imageView.getTag() == token) {
                        imageView.setImageDrawable(bitmapDrawable);
                    }
                }
            });
        }else{
            // Clearing the tag makes any pending load for this view fail its token check, so that
            // load cannot overwrite the stored icon shown here; a null icon leaves the view empty.
            imageView.setTag(null);
            Drawable icon = appInfo.getIcon();
            imageView.setImageDrawable(icon);
        }
        // The background is set in both branches because a recycled view keeps whatever background
        // its previous entry left.
        if (appInfo.isSelected()) {
            imageView.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke);
        } else {
            imageView.setBackground(null);
        }
    }
}
