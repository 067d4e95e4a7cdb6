/*
 * Bottom dialog that shows the two icons of a music sticker and lets the user replace or recolor
 * them, with the pause icon at path index 0 and the play icon at index 1. A caller sets the
 * SvgSticker before the view is created. onViewCreated then reads the sticker's path list and
 * shows each entry either as an SVG config, for strings starting with "{", or as an image URL
 * loaded through Glide. Tapping an icon layout opens the online icon library for that slot, and
 * tapping an edit label posts an event carrying the slot index. Results come back as EventManager
 * events that refreshIcon handles on the main thread, updating both the views and the sticker's
 * path list; registration spans onCreate to onDestroy.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.view.CustomSVGView;
import com.dorsalia.module.main.widget.ui.activity.OnlineIconLibraryListActivity;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This dialog fragment shows music icon menu, which allows user to change icons
 * in the music section.
 */
public class MusicIconDialogFragment extends BottomDialogFragment implements View.OnClickListener {

  private LinearLayout pauseLayout;
  private LinearLayout playLayout;
  private ImageView pauseIcon;
  private ImageView playIcon;
  private CustomSVGView playSvg;
  private CustomSVGView pauseSvg;
  private TextView pauseText;
  private TextView playText;
  /**
   * Path list of the sticker, captured in initData, with the pause entry at 0 and the play entry
   * at 1.
   */
  private List<String> iconValues;

  /**
   * Sticker being edited. If it is still null when onViewCreated runs, initData leaves both slots
   * empty and refreshIcon ignores every incoming event.
   */
  private SvgSticker sticker;

  /**
   * Host context stored in onAttach and used both for Glide loads and for launching the icon
   * library activity.
   */
  private Context context;

  public MusicIconDialogFragment() {
  }

  /**
   * Sends event with type 1289.
   * @param id Icon id(pause/play icon)
   */
  private void postIconEvent(int id) {
    // arg1 carries the slot index, 0 for pause and 1 for play, as chosen in onClick for the two
    // edit labels.
    Event event = Event.obtain();
    event.type = 1289;
    event.arg1 = id;
    EventManager.post(event);
  }

  /**
   * Set click listeners for all views.
   */
  private void setClickListeners() {
    // onClick dispatches on the ids of exactly these four views; any other id falls through
    // without effect.
    pauseLayout.setOnClickListener(this);
    playLayout.setOnClickListener(this);
    playText.setOnClickListener(this);
    pauseText.setOnClickListener(this);
  }

  /**
   * Bind all views.
   * @param view Root view of this dialog
   */
  private void bindViews(View view) {
    // These fields must be bound before setClickListeners and initData run, since both dereference
    // them without null checks.
    pauseLayout = view.findViewById(R.id.pause_layout);
    playLayout = view.findViewById(R.id.play_layout);
    pauseIcon = view.findViewById(R.id.pause_iv);
    playIcon = view.findViewById(R.id.play_iv);
    playSvg = view.findViewById(R.id.play_svg_iv);
    pauseSvg = view.findViewById(R.id.pause_svg_iv);
    pauseText = view.findViewById(R.id.tv_edit_pause);
    playText = view.findViewById(R.id.tv_edit_play);
  }

  /**
   * Factory to create this dialog fragment.
   * @return Instance of this fragment
   */
  public static MusicIconDialogFragment newInstance() {
    return new MusicIconDialogFragment();
  }

  /**
   * Binds data into this fragment. It is used to initialize data from a music icon sticker item
   * which is selected by a user.
   */
  private void initData() {
      if (sticker != null) {
        // The list must hold at least two entries, otherwise get(1) throws; each entry is later
        // replaced in place by refreshIcon.
        iconValues = sticker.getPathList();
        String pause = iconValues.get(0);
        String play = iconValues.get(1);

        // Only one view per slot is visible at a time: a "{"-prefixed entry is treated as
        // serialized SvgConfig JSON for CustomSVGView, and any other entry is treated as a URL for
        // Glide.
        if (pause.startsWith("{")) {
          pauseSvg.setVisibility(View.VISIBLE);
          pauseIcon.setVisibility(View.GONE);
          pauseSvg.setSvgConfigString(pause);
        } else {
          GlideImageLoader.loadUrl(this.context, pause, pauseIcon);
          pauseSvg.setVisibility(View.GONE);
          pauseIcon.setVisibility(View.VISIBLE);
        }

        if (play.startsWith("{")) {
          playSvg.setVisibility(View.VISIBLE);
          playIcon.setVisibility(View.GONE);
          playSvg.setSvgConfigString(play);
        } else {
          GlideImageLoader.loadUrl(this.context, play, playIcon);
          playSvg.setVisibility(View.GONE);
          playIcon.setVisibility(View.VISIBLE);
        }

      }

  }

  /**
   * Must be called before the view is created, because initData reads the sticker only once, in
   * onViewCreated.
   */
  public void setSticker(SvgSticker sticker) {
    this.sticker = sticker;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Anchors the window to the bottom at full width and sizes it to the visible frame height from
    // the base class; a result of 0 falls back to MATCH_PARENT so the window is never sized to
    // zero.
    Window window = getDialog().getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      int visibleHeight = getVisibleFrameHeight(getActivity());
      if (visibleHeight == 0) {
        visibleHeight = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // setStatusBarColor exists only from API 21, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      // When the base class asks for it, a dimAmount of 0 keeps the content behind the dialog
      // undimmed.
      if (shouldClearDim()) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
      }
    }

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onClick(View view) {
    // A layout tap opens the library for slot 0 or 1 under the "music" category, while a label tap
    // only posts the edit event for that slot.
    if (view.getId() == R.id.pause_layout) {
      OnlineIconLibraryListActivity.launchWithArgs(context, 0, "music");
    } else if (view.getId() == R.id.play_layout) {
      OnlineIconLibraryListActivity.launchWithArgs(context, 1, "music");
    } else if (view.getId() == R.id.tv_edit_pause) {
      postIconEvent(0);
    } else if (view.getId() == R.id.tv_edit_play) {
      postIconEvent(1);
    }
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The sticker lives only in a field, so after recreation from saved state it would be null;
    // the dialog dismisses itself instead of showing empty slots.
    if (savedInstanceState != null) {
      dismiss();
    }
    // Registration here pairs with unregister in onDestroy, and refreshIcon receives events only
    // in between.
    EventManager.register(this);
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater,
                           @Nullable final ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {
    // Listeners are attached right after binding, while the icon data is filled in later by
    // onViewCreated.
    View view = inflater.inflate(R.layout.dialog_fragment_music_change_icon,container,false);
    bindViews(view);
    setClickListeners();

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
  }

  /**
   * Set pause or play button icons after user select new icons or change the icon color.
   * @param event Icon change event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshIcon(Event event) {
    // arg1 selects the slot (0 is pause, any other value is play), extra may hold an image URL,
    // and data may hold an SvgConfig. A non-empty URL wins over the config. If neither is present,
    // the slot stays unchanged, but the list is still written back.
    if (event.type == 1541) {
      int id = event.arg1;
      String icon = (String) event.extra;
      SvgConfig svgConfig = null;

      if (event.data instanceof SvgConfig) {
        svgConfig = (SvgConfig) event.data;
      }


      if (sticker !=null) {
        // The list returned by getPathList is edited in place and then passed back through
        // setPathList, so the sticker keeps the new entry.
        List<String> path = sticker.getPathList();
        if (id == 0) {
          if (!StringUtils2.isEmpty(icon)) {
            pauseSvg.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
            GlideImageLoader.loadUrl(this.context, icon, pauseIcon);
            path.set(0, icon);
          } else if (svgConfig != null){
            pauseSvg.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
            pauseSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
            path.set(0, JsonUtils.toJson(svgConfig));
          }
        } else {

          if (!StringUtils2.isEmpty(icon)) {
            playSvg.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            GlideImageLoader.loadUrl(this.context, icon, playIcon);
            path.set(1, icon);
          } else if (svgConfig != null){
            playSvg.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            playSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
            path.set(1, JsonUtils.toJson(svgConfig));

          }
        }

        sticker.setPathList(path);
      }
    } else if (event.type == 1538 && sticker != null) {
      int index = event.arg1;
      String color = (String) event.data;
      List<String> path = sticker.getPathList();
      String entry = path.get(index);

      // Index 0 drives the pause views and any other index drives the play views, but the list is
      // always written at the given index.
      if (index == 0) {
        if (entry.startsWith("{")) {
          pauseSvg.setVisibility(View.VISIBLE);
          pauseIcon.setVisibility(View.GONE);
          SvgConfig svgConfig = JsonUtils.readString(entry, SvgConfig.class);
          svgConfig.setPaintColor(color);
          pauseSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
          path.set(index, JsonUtils.toJson(svgConfig));
        } else {
          pauseSvg.setVisibility(View.GONE);
          pauseIcon.setVisibility(View.VISIBLE);
          GlideImageLoader.loadUrl(this.context, entry, pauseIcon);
          path.set(index, entry);
        }

      } else {

        if (entry.startsWith("{")) {
          playSvg.setVisibility(View.VISIBLE);
          playIcon.setVisibility(View.GONE);
          SvgConfig svgConfig = JsonUtils.readString(entry, SvgConfig.class);
          svgConfig.setPaintColor(color);
          playSvg.setSvgConfigString(JsonUtils.toJson(svgConfig));
          path.set(index, JsonUtils.toJson(svgConfig));
        } else {
          playSvg.setVisibility(View.GONE);
          playIcon.setVisibility(View.VISIBLE);
          GlideImageLoader.loadUrl(this.context, entry, playIcon);
          path.set(index, entry);
        }
      }

      sticker.setPathList(path);
    }

  }
}
