/*
 * Binds a mixed list of ThemeItem rows into a RecyclerView for the badge screen. Each item's
 * getType value serves both as the view type and as the switch in binding: 1 makes a title row, 0
 * makes a header with the user's name, a rounded avatar and a back button that finishes the
 * activity, and any other value makes a badge cell whose item is cast to BadgeBody. The owning
 * activity and an edit-mode flag are fixed at construction. setData swaps in the rows, the user
 * name and the avatar URL shown by the header. In edit mode, badge cells show whether the badge is
 * earned and open the activity's badge dialog on tap.
 */
package com.dorsalia.module.main.activity.setting.badge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.setting.BadgeActivity;
import com.dorsalia.module.main.bean.BadgeBody;
import com.dorsalia.module.main.bean.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ThemeItem> items = new ArrayList<>();
    private BadgeActivity activity;
    private String username;
    private String avatarUrl;
    /**
     * Fixed for the adapter's lifetime; it decides both which icon a badge cell shows and whether
     * the cell gets a tap handler.
     */
    private Boolean editMode;


    /**
     * Prefix joined directly to each badge's icon path, with no separator added, to form the image
     * URL that is logged and loaded.
     */
    String imageBaseUrl = "https://cdn.example";

    public BadgeAdapter(BadgeActivity activity, Boolean editMode) {
        this.activity = activity;
        this.editMode = editMode;
    }

    /**
     * Replaces the list reference and the header data without notifying the RecyclerView, so the
     * caller has to trigger a refresh for new rows to appear.
     */
    public void setData(List<ThemeItem> items, String username, String avatarUrl) {
        this.items = items;
        this.username = username;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type value doubles as the RecyclerView view type, so onCreateViewHolder
        // and onBindViewHolder must agree on the same three cases for the holder casts to succeed.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        ThemeItem badgeItem = items.get(position);
        Logger.logInfo("test_badge", "onBindViewHolder position:"+position+" type:"+badgeItem.getType());
        if (badgeItem.getType() == 1) {
            //标题
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.titleView.setText(badgeItem.getThemeTitle());
        } else if (badgeItem.getType() == 0) {
            AvatarHolder holder = (AvatarHolder) viewHolder;
            holder.usernameView.setText(username);
            GlideImageLoader.loadRounded(activity, avatarUrl, holder.userIcon, 4);
            holder.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {
            BadgeItemHolder holder = (BadgeItemHolder) viewHolder;
            // Badge rows must be BadgeBody instances; the cast throws if a ThemeItem of another
            // class carries a type other than 0 or 1.
            BadgeBody badgeBody = (BadgeBody) items.get(position);
            if (badgeBody != null) {
                holder.titleView.setText(badgeBody.getTitle());
                // In edit mode an earned badge shows its light icon and an unearned one its gray
                // icon; outside edit mode the light icon is used for every badge.
                if (editMode) {
                    if (badgeBody.getWearing()) {
                        holder.bgView.setImageResource(R.drawable.badge_using);
                    } else {
                        // Clearing the resource matters because holders are recycled: a cell that
                        // last showed a worn badge would otherwise keep that background.
                        holder.bgView.setImageResource(0);
                    }
                    Logger.logInfo("badge", "url:"+imageBaseUrl+badgeBody.getIconLight());
                    if (badgeBody.getGot()) {
                        GlideImageLoader.loadWithSignature(activity, imageBaseUrl +badgeBody.getIconLight(), holder.iconView);
                    } else {
                        GlideImageLoader.loadWithSignature(activity, imageBaseUrl+badgeBody.getIconGray(), holder.iconView);
                    }
                } else {
                    if (badgeBody.getWearing()) {
                        holder.bgView.setImageResource(R.drawable.badge_using);
                    } else {
                        holder.bgView.setImageResource(0);
                    }
                    GlideImageLoader.loadWithSignature(activity, imageBaseUrl+badgeBody.getIconLight(), holder.iconView);
                }

                // Only edit mode attaches the tap handler, passing the adapter position so the
                // activity can find the same row in its own data.
                if (editMode) {
                    holder.badgeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showBadgeDialog(position);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.logInfo("test_badge", "onCreateViewHolder viewType:"+viewType);
        // Same mapping as getItemViewType: 1 inflates the title layout, 0 the avatar header, and
        // anything else the badge cell.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.badge_title_item_layout, parent, false);
            return new TitleHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.badge_avatar_item, parent, false);
            return new AvatarHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.badge_item_layout, parent, false);
            return new BadgeItemHolder(view);
        }
    }

    class BadgeItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        LinearLayout badgeLayout;
        ImageView bgView;

        public BadgeItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_badge_item);
            titleView = itemView.findViewById(R.id.tv_badge_item);
            badgeLayout = itemView.findViewById(R.id.li_badge);
            bgView = itemView.findViewById(R.id.iv_bg_bg);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public TitleHolder(View itemView) {
            super(itemView);
            ImageView leftIconView = itemView.findViewById(R.id.iv_badge_title_left);
            ImageView rightIconView = itemView.findViewById(R.id.iv_badge_title_right);
            titleView = itemView.findViewById(R.id.tv_badge_title);
        }
    }

    class AvatarHolder extends RecyclerView.ViewHolder {
        private ImageView backView;
        private ImageView userIcon;
        private TextView usernameView;
        public AvatarHolder(@NonNull View itemView) {
            super(itemView);
            backView = itemView.findViewById(R.id.iv_badge_back);
            userIcon = itemView.findViewById(R.id.iv_user_icon);
            usernameView = itemView.findViewById(R.id.tv_badge_username);
        }
    }
}
