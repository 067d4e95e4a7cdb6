/*
 * Offers four system shortcuts (wifi, bluetooth, data and settings) and turns a tap on one into an
 * SvgSticker. Each layout view is mapped to a fixed SVG config JSON. The click handler picks the
 * matching JSON, a flag value and a Settings intent action, builds the sticker with the current
 * time and tags it with the action. It then passes the sticker to IconSelectListener and dismisses
 * the host activity's loading indicator.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.ResFile;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

import java.util.HashMap;
import java.util.Map;

/**
 * This fragment control system icons section
 */
public class SystemIconFragment extends BaseLazyFragment implements View.OnClickListener {

  private LinearLayout wifiLayout;

  private LinearLayout bluetoothLayout;

  private LinearLayout dataLayout;

  private LinearLayout settingsLayout;

  /**
   * Flag of the last tapped icon: 0x20 for wifi, 0x40 for bluetooth, 0x400 for data and 0x80 for
   * settings.
   */
  private int iconFlag;

  private String intentAction;

  /**
   * Keyed by the layout views themselves, so it can only be filled after initView has bound them.
   */
  private Map<View, String> iconJsonMap = new HashMap<>(4);

  private IconSelectListener listener;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_system_icon;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    wifiLayout = (LinearLayout) findViewSafe(R.id.wifi_layout);
    bluetoothLayout = (LinearLayout) findViewSafe(R.id.bluetooth_layout);
    dataLayout = (LinearLayout) findViewSafe(R.id.data_layout);
    settingsLayout = (LinearLayout) findViewSafe(R.id.settings_layout);
    // Must run after the four layouts are found, because the map uses those view objects as keys.
    setupIconJsonMap();

    setClickListeners();
  }

  @Override
  protected void initData() {

  }

  /**
   * Setup icon json map for all views.
   */
  private void setupIconJsonMap() {
    // Each value starts with "{", the form that MusicIconDialogFragment treats as serialized
    // SvgConfig rather than as a URL.
    iconJsonMap.put(wifiLayout, "{\"jsonName\":\"svg/entypo.json\",\"paintStrokeSize\":6,\"code\":59925,\"name\":\"signal\",\"index\":308,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}");
    iconJsonMap.put(bluetoothLayout, "{\"jsonName\":\"svg/material.json\",\"paintStrokeSize\":6,\"code\":57769,\"name\":\"bluetooth_disabled\",\"index\":178,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}");
    iconJsonMap.put(dataLayout, "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61561,\"name\":\"retweet\",\"index\":115,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}");
    iconJsonMap.put(settingsLayout, "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61459,\"name\":\"cog, gear\",\"index\":22,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}");

  }

  /**
   * Set click listeners for all icon layouts.
   */
  private void setClickListeners() {
    wifiLayout.setOnClickListener(this);
    bluetoothLayout.setOnClickListener(this);
    dataLayout.setOnClickListener(this);
    settingsLayout.setOnClickListener(this);
  }

  /**
   * Factory to create this fragment.
   * @param listener Listener for icon selection.
   * @return Instance of this fragment.
   */
  public static SystemIconFragment newInstance(IconSelectListener listener) {
    SystemIconFragment fragment = new SystemIconFragment();
    fragment.listener = listener;
    return fragment;
  }

  @Override
  public void onClick(View v) {
    onIconLayoutClick(v.getId());
  }

  /**
   * Handles a click on one of the icon layouts.
   *
   * @param id Icon id which is clicked
   */
  private void onIconLayoutClick(int id) {
    // These defaults (flag 1, empty JSON, null title and null action) apply only if the id matches
    // none of the four layouts.
    ResFile res = new ResFile();
    String title = null;
    String json = "";
    int iconFlag = 1;
    String intentAction = null;

    if (id == R.id.wifi_layout) {
      title = "Built-" + "wifi";
      res.setResId(R.drawable.widget_icon_real_wifi);
      // For example, a wifi tap gives the title "Built-wifi", flag 0x20 (32), the wifi JSON and a
      // tag of ACTION_WIFI_SETTINGS.
      iconFlag = 0x20;
      json = iconJsonMap.get(wifiLayout);
      intentAction = Settings.ACTION_WIFI_SETTINGS;

    } else if (id == R.id.bluetooth_layout) {
      title = "Built-" + "bluetooth";
      res.setResId(R.drawable.widget_icon_real_bluetooth);
      iconFlag = 0x40;
      json = iconJsonMap.get(bluetoothLayout);
      intentAction = Settings.ACTION_BLUETOOTH_SETTINGS;

    } else if (id == R.id.data_layout) {
      title = "Built-" + "data";
      res.setResId(R.drawable.widget_icon_real_data);
      iconFlag = 0x400;
      json = iconJsonMap.get(dataLayout);
      intentAction = Settings.ACTION_DATA_ROAMING_SETTINGS;

    } else if (id == R.id.settings_layout) {
      title = "Built-" + "setting";
      res.setResId(R.drawable.widget_icon_real_settings);
      iconFlag = 0x80;
      json = iconJsonMap.get(settingsLayout);
      intentAction = Settings.ACTION_SETTINGS;

    }
    this.intentAction = intentAction;
    this.iconFlag = iconFlag;
    res.setFileName(title);
    StickerItem stickerItem = new SvgSticker(json, iconFlag, System.currentTimeMillis());
    // The tag carries the Settings action string to whoever receives the sticker.
    stickerItem.setTag(intentAction);

    if (listener != null) {
      listener.onIconSelected(stickerItem);
    }
    // Runs after the listener call, and also when no listener is set.
    getHoldingActivity().dismissLoading();

  }

}
