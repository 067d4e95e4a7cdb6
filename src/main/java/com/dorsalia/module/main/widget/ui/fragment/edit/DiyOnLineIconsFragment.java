/*
 * Lets the user pick the icon set for one widget icon type: either a local custom set whose slots
 * they fill with their own images, or one of the online icon groups. The local list is loaded from
 * preferences under the type plus "local", edited in place through the grid and the edit/done
 * buttons, and saved back under that key. Clicks on local items or online groups set iconMode and
 * label, which commitSelection later reads to write the final list under the type plus "final".
 * Image picking is left to the parent through ActionCallback, which answers by calling
 * setSelectedIconPath.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.CommonAdapter;
import com.dorsalia.module.main.adapter.MultiItemTypeAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.StickerIconBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.utils.LocalIconSource;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconGroup;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Fragment for picking local or online icon sets for a widget icon type.
 */
public class DiyOnLineIconsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Raised when a local slot is tapped while editing, or when the slot is empty or marked
     * editable; the receiver is expected to supply an image path through setSelectedIconPath.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Told by commitSelection whether any set was chosen: false when iconMode is still 2, true
     * otherwise.
     */
    public interface EditModeListener {
        void setEditMode(boolean editing);
    }

    private Context context;
    /**
     * One of "system", "music", "weather" or "contact"; it selects the local list and prefixes
     * every preference key this fragment writes except "selectedLabel".
     */
    private String type;
    /**
     * Display name of the chosen set: the fixed custom label for local mode, or the tapped group's
     * name for online mode.
     */
    private String label;
    private boolean editing = false;

    /**
     * Index of the last local item tapped; setSelectedIconPath writes to this slot.
     */
    private int selectedPosition;
    /**
     * 0 means an online group was chosen, 1 means the local custom set, 2 means neither; only
     * commitSelection acts on it.
     */
    private int iconMode = 2; // nothing selected yet

    private List<StickerIconBean> stickerIcons;
    private List<WidgetOnlineIcon> onlineIcons;
    /**
     * Held by reference from newInstance, so the selected flags set on its groups are visible to
     * the caller until onDestroyView clears them.
     */
    private List<WidgetOnlineIconItem> iconItems;

    private RecyclerView localIconsView;
    private RecyclerView onlineIconsView;
    private TextView editButton;
    private TextView doneButton;
    private CircleImageView checkView;

    private CommonAdapter<StickerIconBean> stickerAdapter;
    private CommonAdapter<WidgetOnlineIconGroup> groupAdapter;

    private ActionCallback callback;
    private EditModeListener editModeListener;
    private com.dorsalia.lib.config.api.facade.ConfigEditor<String> prefs = ConfigCenter.getMainConfig();

    /**
     * The icon items and both listeners are stored in fields, not in the arguments Bundle; only
     * type goes through the Bundle and is read back in initView.
     */
    public static DiyOnLineIconsFragment newInstance(
            String type, List<WidgetOnlineIconItem> items, ActionCallback cb, EditModeListener l) {
        DiyOnLineIconsFragment fragment = new DiyOnLineIconsFragment();
        fragment.iconItems = items;
        fragment.editModeListener = l;
        fragment.callback = cb;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the picked image on the slot at selectedPosition and clears its first-edit flag, so
     * convert shows the image instead of the add mask. It then saves the whole working list right
     * away under the type plus "local", so the edit survives before any commit.
     */
    public void setSelectedIconPath(@NonNull String path) {
        StickerIconBean bean = stickerIcons.get(selectedPosition);
        bean.setFinalPath(path);
        bean.setFirstEdit(false);
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
        String key = type + "local";
        prefs.putString(key, stickerIcons.toString());
    }

    /**
     * Writes the chosen set to the "final" key and returns a title made from the type's display
     * name and the set label, for example the music display name, a dash, then a group name such
     * as "Neon".
     */
    public String commitSelection() {
        // set mode for parent
        if (iconMode == 2) {
            editModeListener.setEditMode(false);
        } else {
            editModeListener.setEditMode(true);
        }
        // Local mode merges slot by slot: if the working list has a path at index 1, the saved
        // final list's item 1 gets that path and the label, while slots without a path keep their
        // saved values. Indexes are assumed to line up between the two lists.
        if (iconMode == 1) {
            // local mode: merge custom paths into the saved list
            String json = prefs.getString(type + "final", "");
            List<StickerIconBean> list = JsonUtils.readListFromString(json, StickerIconBean.class);
            if (list != null) {
                for (int i = 0; i < stickerIcons.size(); i++) {
                    String path = stickerIcons.get(i).getFinalPath();
                    if (!StringUtils2.isEmpty(path)) {
                        list.get(i).setFinalPath(path);
                        list.get(i).setLabel(label);
                    }
                }
                prefs.putString(type + "final", list.toString());
            } else {
                // With nothing usable saved under "final", the whole working list is stored as it
                // is.
                prefs.putString(type + "final", stickerIcons.toString());
            }
        } else if (iconMode == 0) {
            // online mode: assign online icon paths
            List<StickerIconBean> selected = JsonUtils.readListFromString(stickerIcons.toString(), StickerIconBean.class);
            if (onlineIcons != null) {
                // The i-th online icon's URL goes to the i-th slot, so matching is by position,
                // not by name.
                for (int i = 0; i < onlineIcons.size(); i++) {
                    selected.get(i).setFinalPath(onlineIcons.get(i).getUrl());
                    selected.get(i).setLabel(label);
                }
            }
            prefs.putString(type + "final", selected.toString());
        }
        // Saved in every mode, including mode 2, where label may still be null.
        prefs.putString("selectedLabel", label);
        return getTypeLabel(type) + "-" + label;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_online_icons;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // type must be set here, because initData switches on it and a switch on a null String
        // throws.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        localIconsView = (RecyclerView) findView(R.id.local_icons_rv);
        onlineIconsView = (RecyclerView) findView(R.id.online_icons_rv);
        editButton = (TextView) findView(R.id.local_icon_edit);
        doneButton = (TextView) findView(R.id.local_icon_done);
        checkView = (CircleImageView) findView(R.id.local_icons_check);
        // Gray circle shown when the local custom set is the current choice.
        checkView.setBackground(createCircleBackground("#7C7E80"));
        editButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Local slots use a four-column grid.
        GridLayoutManager glm = new GridLayoutManager(context, 4);
        localIconsView.setLayoutManager(glm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Entering edit mode marks every slot that already has an image as editable, so convert
        // shows the edit mask on it and a tap routes to the callback for a new image. Empty slots
        // keep their flags.
        if (id == R.id.local_icon_edit) {
            editing = true;
            editButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            for (StickerIconBean b : stickerIcons) {
                if (!StringUtils2.isEmpty(b.getFinalPath())) {
                    b.setFirstEdit(false);
                    b.setEdit(true);
                }
            }
            stickerAdapter.notifyDataSetChanged();
            iconMode = 1;
            label = "自定义";
        } else if (id == R.id.local_icon_done) {
            editing = false;
            editButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            for (StickerIconBean b : stickerIcons) {
                if (!StringUtils2.isEmpty(b.getFinalPath())) {
                    b.setEdit(false);
                    b.setFirstEdit(false);
                }
            }
            stickerAdapter.notifyDataSetChanged();
            iconMode = 1;
            label = "自定义";
            checkView.setVisibility(View.VISIBLE);
            // deselect all groups
            if (iconItems != null && iconItems.size() > 0 && iconItems.get(0).getGroups() != null) {
                for (WidgetOnlineIconGroup g : iconItems.get(0).getGroups()) {
                    g.setSelected(false);
                }
            }
            if (groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
            }
            // Persists the edited list under the same key initData reads.
            prefs.putString(type + "local", stickerIcons.toString());
        }
    }

    @Override
    protected void initData() {
        // load the local icon lists for each type
        String sysJson = prefs.get("systemlocal", LocalIconSource.getSystemIcons().toString());
        String musicJson = prefs.get("musiclocal", LocalIconSource.getMusicIcons().toString());
        String weatherJson = prefs.get("weatherlocal", LocalIconSource.getWeatherIcons().toString());
        String contactJson = prefs.get("contactlocal", LocalIconSource.getContactIcons().toString());
        List<StickerIconBean> systemList = JsonUtils.readListFromString(sysJson, StickerIconBean.class);
        List<StickerIconBean> musicList = JsonUtils.readListFromString(musicJson, StickerIconBean.class);
        List<StickerIconBean> weatherList = JsonUtils.readListFromString(weatherJson, StickerIconBean.class);
        List<StickerIconBean> contactList = JsonUtils.readListFromString(contactJson, StickerIconBean.class);
        // Only the list matching type is used; for any other value stickerIcons stays null.
        switch (type) {
            case "system":
                stickerIcons = systemList;
                break;
            case "music":
                stickerIcons = musicList;
                break;
            case "weather":
                stickerIcons = weatherList;
                break;
            case "contact":
                stickerIcons = contactList;
                break;
        }
        stickerAdapter = new CommonAdapter<StickerIconBean>(context, R.layout.item_local_icon_single, stickerIcons) {
            @Override
            protected void convert(ViewHolder holder, StickerIconBean b, int pos) {
                ImageView icon = (ImageView) holder.getView(R.id.imgIcon);
                ImageView mask = (ImageView) holder.getView(R.id.img_mask);
                TextView name = (TextView) holder.getView(R.id.icon_name);
                name.setText(b.getIconName());
                // show edit button if any final path exists
                for (StickerIconBean sb : stickerIcons) {
                    if (!StringUtils2.isEmpty(sb.getFinalPath())) {
                        editButton.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        editButton.setVisibility(View.GONE);
                    }
                }
                // There are three mask states. A slot with an image shows the edit mask only while
                // editing and only if marked editable. A slot still on its first edit shows the
                // add mask. Any other slot shows no mask.
                if (!StringUtils2.isEmpty(b.getFinalPath())) {
                    b.setFirstEdit(false);
                    mask.setImageResource(R.drawable.icon_edit_sticker);
                    if (editing) {
                        mask.setVisibility(b.isEdit() ? View.VISIBLE : View.GONE);
                    } else {
                        mask.setVisibility(View.GONE);
                    }
                    GlideImageLoader.load(mContext, b.getFinalPath(), icon);
                } else if (b.isFirstEdit()) {
                    mask.setImageResource(R.drawable.widget_add_local_icon);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    mask.setVisibility(View.GONE);
                }
            }
        };
        stickerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectedPosition = position;
                StickerIconBean b = stickerIcons.get(position);
                // A tap while editing, or on a slot that is empty or marked editable, asks the
                // parent for an image. Any other tap selects the whole local custom set.
                if (editing || b.isFirstEdit() || b.isEdit()) {
                    if (callback != null) {
                        callback.onAction();
                    }
                } else {
                    label = "自定义";
                    iconMode = 1;
                    checkView.setVisibility(View.VISIBLE);
                    // deselect all online groups
                    if (iconItems != null && iconItems.size() > 0 && iconItems.get(0).getGroups() != null) {
                        for (WidgetOnlineIconGroup g : iconItems.get(0).getGroups()) {
                            g.setSelected(false);
                        }
                    }
                    if (groupAdapter != null) {
                        groupAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        localIconsView.setAdapter(stickerAdapter);
        // Only the first icon item's groups are shown; with no items, the online list gets no
        // adapter and groupAdapter stays null, which is why other code checks it before
        // refreshing.
        if (iconItems != null && iconItems.size() > 0) {
            groupAdapter = new CommonAdapter<WidgetOnlineIconGroup>(context, R.layout.item_online_icons, iconItems.get(0).getGroups()) {
                @Override
                protected void convert(ViewHolder holder, WidgetOnlineIconGroup g, int pos) {
                    FrameLayout bg = (FrameLayout) holder.getView(R.id.online_icons_bg);
                    RecyclerView itemsRv = (RecyclerView) holder.getView(R.id.online_icons_item_rv);
                    CircleImageView check = (CircleImageView) holder.getView(R.id.online_icons_check);
                    // Color.parseColor throws IllegalArgumentException if a group's color string
                    // is not a valid color.
                    check.setBackground(createCircleBackground(g.getColor()));
                    bg.setBackground(createRoundedBackground(g.getColor()));
                    if (g.isSelected()) {
                        check.setVisibility(View.VISIBLE);
                    } else {
                        check.setVisibility(View.GONE);
                    }
                    // A new inner adapter is built on every bind, showing the group's icons in a
                    // four-column grid of images and names.
                    CommonAdapter<WidgetOnlineIcon> iconAdapter = new CommonAdapter<WidgetOnlineIcon>(mContext, R.layout.item_online_icon_single, g.getIcons()) {
                        @Override
                        protected void convert(ViewHolder h2, WidgetOnlineIcon ico, int p2) {
                            ImageView img = (ImageView) h2.getView(R.id.single_online_icon);
                            TextView txt = (TextView) h2.getView(R.id.single_online_icon_name);
                            GlideImageLoader.load(mContext, ico.getUrl(), img);
                            txt.setText(ico.getName());
                        }
                    };
                    itemsRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                    itemsRv.setAdapter(iconAdapter);
                }
            };
            groupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A tap always switches to online mode and hides the local check.
                    WidgetOnlineIconGroup g = iconItems.get(0).getGroups().get(position);
                    label = g.getName();
                    iconMode = 0;
                    checkView.setVisibility(View.GONE);
                    // Selection is exclusive: the tapped group is selected, all others are
                    // cleared, and its icons become the ones commitSelection will use. Tapping a
                    // group that is already selected changes only label and mode, and keeps
                    // onlineIcons as it was.
                    if (!g.isSelected()) {
                        g.setSelected(true);
                        for (int i = 0; i < iconItems.get(0).getGroups().size(); i++) {
                            if (i != position) {
                                iconItems.get(0).getGroups().get(i).setSelected(false);
                            }
                        }
                        groupAdapter.notifyDataSetChanged();
                        onlineIcons = iconItems.get(0).getGroups().get(position).getIcons();
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            LinearLayoutManager llm = new LinearLayoutManager(context);
            onlineIconsView.setLayoutManager(llm);
            onlineIconsView.setAdapter(groupAdapter);
        }
    }

    /**
     * Rounded rectangle with 10 dp corners, converted to pixels for the current context; used as a
     * group's card background.
     */
    private Drawable createRoundedBackground(String color) {
        GradientDrawable g = new GradientDrawable();
        g.setCornerRadius(AndroidUtils.dpToPx(10f, context));
        g.setColor(Color.parseColor(color));
        g.setShape(GradientDrawable.RECTANGLE);
        return g;
    }

    /**
     * Filled oval in the given color; used behind the check marks.
     */
    private Drawable createCircleBackground(String color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(Color.parseColor(color));
        return g;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selected flags on the shared group objects, so a later instance built from
        // the same items starts with no group checked.
        if (iconItems != null && iconItems.size() > 0) {
            for (WidgetOnlineIconGroup g : iconItems.get(0).getGroups()) {
                g.setSelected(false);
            }
        }
    }

    /**
     * Maps the type to its display name; any other type gives an empty string, so the title from
     * commitSelection then starts with the dash.
     */
    private String getTypeLabel(String t) {
        String res = "";
        switch (t) {
            case "system":
                res = "系统";
                break;
            case "music":
                res = "播放控制";
                break;
            case "weather":
                res = "天气状况";
                break;
            case "contact":
                res = "常用联系人";
                break;
        }
        return res;
    }
}
