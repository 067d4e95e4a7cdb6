/*
 * A bottom-sheet dialog for editing a music sticker's two icons: index 0 is pause and index 1 is
 * play. Each icon path is either a JSON SVG config string starting with "{", drawn by a
 * CustomSVGView, or a URL loaded by Glide into an ImageView; only one view of each pair is visible
 * at a time. Tapping an icon area opens OnlineIconLibraryListActivity for that position, and
 * tapping an edit label posts event 1289 with the position. The fragment is registered with
 * EventManager from onCreate to onDestroy. refreshIcon takes events 1538 and 1541 on the main
 * thread, updates the matching view and writes the new path back into the sticker holder.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.CustomSVGView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.widget.ui.activity.OnlineIconLibraryListActivity;
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicIconChangeDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Captured in onAttach; used for Glide loads and for starting the icon library.
     */
    private Context context;

    private TextView playText;
    private TextView pauseText;
    private LinearLayout playLayout;
    private LinearLayout pauseLayout;

    private ImageView playIcon;
    private ImageView pauseIcon;

    /**
     * Holder whose icon path list is read and rewritten; while it is null, initData and
     * refreshIcon return without doing anything.
     */
    private StickerIconHolder stickerItem;
    private List<String> iconPaths;

    /**
     * Nothing goes into the arguments; the sticker must be supplied through setStickerItem before
     * the view is created.
     */
    public static MusicIconChangeDialogFragment newInstance() {
        return new MusicIconChangeDialogFragment();
    }

    /**
     * Every id must exist in dialog_fragment_music_change_icon, because the click listeners and
     * initData use these fields without null checks.
     */
    private void bindViews(View rootView) {

        pauseLayout = rootView.findViewById(R.id.pause_layout);
        playLayout = rootView.findViewById(R.id.play_layout);
        pauseIcon = rootView.findViewById(R.id.pause_iv);
        playIcon = rootView.findViewById(R.id.play_iv);
        playSvg = rootView.findViewById(R.id.play_svg_iv);
        pauseSvg = rootView.findViewById(R.id.pause_svg_iv);
        pauseText = rootView.findViewById(R.id.tv_edit_pause);
        playText = rootView.findViewById(R.id.tv_edit_play);
    }

    private CustomSVGView playSvg;
    private CustomSVGView pauseSvg;

    /**
     * arg1 carries the position, 0 for pause or 1 for play, as chosen in onClick.
     */
    private void requestIconEdit(int type) {
        Event refreshEvent = Event.obtain();
        refreshEvent.type = 1289;
        refreshEvent.arg1 = type;
        EventManager.post(refreshEvent);
    }

    private void initData() {
        if (stickerItem == null) {
            return;
        }
        iconPaths = stickerItem.getIconPaths();
        // The list needs at least two entries, or get throws IndexOutOfBoundsException.
        String icon0Path = iconPaths.get(0);
        String icon1Path = iconPaths.get(1);
        //设置暂停图标
        if (icon0Path.startsWith("{")) {
            pauseSvg.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
            pauseSvg.setSvgConfigString(icon0Path);
        } else {
            GlideImageLoader.loadUrl(context, icon0Path, pauseIcon);
            pauseSvg.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
        }
        //设置继续图标
        if (icon1Path.startsWith("{")) {
            playSvg.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            playSvg.setSvgConfigString(icon1Path);
        } else {
            GlideImageLoader.loadUrl(context, icon1Path, playIcon);
            playSvg.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        pauseLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        playText.setOnClickListener(this);
        pauseText.setOnClickListener(this);
    }

    public void setStickerItem(StickerIconHolder stickerItem) {
        this.stickerItem = stickerItem;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        // 设置宽度为屏宽, 位置靠近屏幕底部
        if (window != null) {
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            // This overrides the MATCH_PARENT height set by super with the activity's visible
            // height. A value of 0, meaning not yet measured, falls back to MATCH_PARENT.
            int windowHeight = getWindowVisibleHeight(getActivity());
            if (windowHeight == 0) {
                windowHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            if (shouldDisableDim()) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0.0f;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pause_layout) {
            // Each icon area opens the library with its position (0 pause, 1 play) and "music".
            OnlineIconLibraryListActivity.start(context, 0, "music");
        } else if (id == R.id.play_layout) {
            OnlineIconLibraryListActivity.start(context, 1, "music");
        } else if (id == R.id.tv_edit_pause) {
            // The text labels post an edit request instead of opening the library.
            requestIconEdit(0);
        } else if (id == R.id.tv_edit_play) {
            requestIconEdit(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
        EventManager.register(this);
        // Same style that the base onCreateDialog sets again before it builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_music_change_icon, container, false);
        // Views are bound before listeners are attached, because bindClickListeners uses the bound
        // fields.
        bindViews(rootView);
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super captures the root for tap-to-dismiss and sets visible; initData then fills the
        // icons.
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIcon(Event sfEvent) {
        // Event 1538 carries the position in arg1 and a color string in data. An SVG icon is
        // parsed into SvgConfig, recolored, serialized again, then shown and stored; a URL icon is
        // reloaded unchanged.
        if (sfEvent.type == 1538) {
            int position = sfEvent.arg1;
            String color = (String) sfEvent.data;
            if (stickerItem == null) {
                return;
            }
            List<String> icons = stickerItem.getIconPaths();
            String icon = icons.get(position);
            // Only position 0 updates the pause views; any other value updates the play views,
            // while get and set still use position itself.
            if (position == 0) {
                //设置暂停图标
                if (icon.startsWith("{")) {
                    pauseSvg.setVisibility(View.VISIBLE);
                    pauseIcon.setVisibility(View.GONE);

                    SvgConfig config = JsonUtils.readString(icon, SvgConfig.class);
                    config.setPaintColor(color);
                    pauseSvg.setSvgConfigString(JsonUtils.toJson(config));
                    // The stored string is the re-serialized config, so it may differ in form from
                    // the original JSON.
                    icons.set(position, JsonUtils.toJson(config));
                } else {
                    pauseSvg.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadUrl(context, icon, pauseIcon);
                    icons.set(position, icon);
                }
            } else {
                //设置继续图标
                if (icon.startsWith("{")) {
                    playSvg.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);

                    SvgConfig config = JsonUtils.readString(icon, SvgConfig.class);
                    config.setPaintColor(color);
                    playSvg.setSvgConfigString(JsonUtils.toJson(config));
                    icons.set(position, JsonUtils.toJson(config));
                } else {
                    playSvg.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);

                    GlideImageLoader.loadUrl(context, icon, playIcon);
                    icons.set(position, icon);
                }
            }
            // The updated list goes back to the holder in both branches.
            stickerItem.setIconPaths(icons);
        } else if (sfEvent.type == 1541) {
            int position = sfEvent.arg1;
            String url = (String) sfEvent.extra;
            SvgConfig svgConfig = null;
            if (sfEvent.data instanceof SvgConfig) {
                svgConfig = (SvgConfig) sfEvent.data;
            }
            if (stickerItem == null) {
                return;
            }
            List<String> icons = stickerItem.getIconPaths();
            if (position == 0) {
                //设置暂停图标
                if (!StringUtils2.isEmpty(url)) {
                    pauseSvg.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadUrl(context, url, pauseIcon);
                    // This branch writes to fixed index 0 or 1, unlike the 1538 branch, which
                    // writes at position.
                    icons.set(0, url);
                } else if (svgConfig != null) { //展示SVG
                    pauseSvg.setVisibility(View.VISIBLE);
                    pauseIcon.setVisibility(View.GONE);
                    pauseSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
                    icons.set(0, JsonUtils.toJson(svgConfig));
                }
            } else {
                //设置继续图标
                if (!StringUtils2.isEmpty(url)) {
                    playSvg.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadUrl(context, url, playIcon);
                    icons.set(1, url);
                } else if (svgConfig != null) { //展示SVG
                    playSvg.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    playSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
                    icons.set(1, JsonUtils.toJson(svgConfig));
                }
            }
            stickerItem.setIconPaths(icons);
        }
    }
}
