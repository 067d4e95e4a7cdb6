/*
 * Handles a single weather option: tapping the layout builds an SvgSticker from WeatherIconFiles'
 * list for argument 0, with flag 0x100 and the current time. It tags the sticker with the weather
 * app package picked through RomUtils, hands it to the listener and dismisses the host activity's
 * loading indicator.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.widget.helper.WeatherIconFiles;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

/**
 * This class control weather icon section
 */
public class WeatherIconFragment extends BaseLazyFragment {

  private LinearLayout weatherLayout;

  private String weatherPackage;

  private int iconFlag;

  private IconSelectListener listener;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_weather_icon;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    weatherLayout = (LinearLayout) findViewSafe(R.id.weather_layout);
    // A tap is the only trigger; initData does nothing for this fragment.
    weatherLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        sendWeatherIcon();
      }
    });
  }

  /**
   * Sends weather icon and json.
   */
  private void sendWeatherIcon() {
    // weather app package of the current ROM
    weatherPackage = RomUtils.isHuawei()
      ? "com.huawei.android.totemweather"
      : RomUtils.isVivo()
        ? "com.vivo.weather"
        : RomUtils.isMiui()
          ? "com.miui.weather2"
          : RomUtils.isOppo() ? "com.coloros.weather2" : RomUtils.isOnePlus() ? "net.oneplus.weather" : "";
    // Kept in a field along with the package, as the values of the last tap.
    iconFlag = 0x100;
    int first = 0;
    StickerItem stickerItem = new SvgSticker(WeatherIconFiles.buildWeatherList(first), iconFlag, System.currentTimeMillis());
    // The tag is an empty string when none of the ROM checks match; the checks run in order and
    // the first match wins.
    stickerItem.setTag(weatherPackage);

    // With no listener set, a tap only dismisses the loading indicator.
    if (listener != null) {
      listener.onIconSelected(stickerItem);
    }

    getHoldingActivity().dismissLoading();
  }

  @Override
  protected void initData() {
  }

  /**
   * Factory create weather icon fragment.
   * @param listener Listener for weather icon selection.
   * @return Instance of this fragment.
   */
  public static WeatherIconFragment newInstance(IconSelectListener listener) {
    // The listener is kept only in a field and not in the arguments bundle, so a system-recreated
    // instance has none.
    WeatherIconFragment fragment = new WeatherIconFragment();
    fragment.listener = listener;
    return fragment;
  }


}
