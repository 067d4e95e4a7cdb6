/*
 * Shows a five-column preview grid of one weather icon style. When the passed position is 0, the
 * icons come from the bundled svg/weather2.json, parsed on an IO thread and drawn as SVG views on
 * the main thread. Any other position shows the PNG icons handed over in the "data" extra, loaded
 * by URL. onCreate sets up the recycler and reads both extras before loadIcons runs, because both
 * branches depend on them.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.SvgBeanItem;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.view.CustomSVGView;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WeatherIconDetailActivity extends BaseActivity {

  /**
   * Style index from the caller; 0 selects the bundled SVG set.
   */
  private int position;
  private List<SvgBeanItem> svgItems = new ArrayList<>();
  /**
   * Replaced in onCreate by the list from the "data" extra.
   */
  private ArrayList<WidgetOnlineIcon> pngIcons = new ArrayList<>();
  private BaseRecyclerAdapter<SvgBeanItem> svgAdapter;
  private BaseRecyclerAdapter<WidgetOnlineIcon> pngAdapter;
  private RecyclerView recyclerView;
  private TitleView titleView;

  private void loadIcons() {
    if (position == 0) {
      showLoading();
      // The asset read and JSON parse run inside subscribe, which subscribeOn moves to an IO
      // thread; observeOn delivers the parsed list to the main thread, where the adapter is
      // created.
      Observable.create(new ObservableOnSubscribe<List<SvgBeanItem>>() {
        @Override
        public void subscribe(ObservableEmitter<List<SvgBeanItem>> emitter) throws Exception {
          String jsonStr = FileExUtils.readAssetText(WeatherIconDetailActivity.this, "svg/weather2.json");
          List<SvgBeanItem> list =
              JsonUtils.readListFromString(jsonStr, SvgBeanItem.class);
          // Only onNext is emitted; an exception thrown while reading or parsing goes to onError,
          // which just hides the loading indicator.
          emitter.onNext(list);
        }
      }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
          .subscribe(new Observer<List<SvgBeanItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<SvgBeanItem> list) {
              dismissLoading();
              // The list is refilled in place and the adapter is built only now, so the grid stays
              // empty until parsing finishes.
              svgItems.clear();
              svgItems.addAll(list);
              svgAdapter = new BaseRecyclerAdapter<SvgBeanItem>(
                  WeatherIconDetailActivity.this, R.layout.item_weather_svg_icon, svgItems) {
                @Override
                protected void convert(ViewHolder holder, SvgBeanItem svgBeanItem, int position) {
                  CustomSVGView customSVGView = holder.getView(R.id.svg_view);
                  TextView nameTv = holder.getView(R.id.weather_name_tv);
                  customSVGView.setSvgBeanItem(svgBeanItem);
                  // Each cell shows the SVG drawn by CustomSVGView and the name from the item's
                  // properties.
                  nameTv.setText(svgBeanItem.getProperties().getName());
                }
              };

              recyclerView.setAdapter(svgAdapter);
            }

            @Override
            public void onError(Throwable e) {
              dismissLoading();
            }

            @Override
            public void onComplete() {
            }
          });
    } else {
      // The PNG branch needs no background work because the icons arrived with the intent; Glide
      // loads each icon URL into its cell.
      pngAdapter = new BaseRecyclerAdapter<WidgetOnlineIcon>(
          WeatherIconDetailActivity.this, R.layout.item_weather_png_icon, pngIcons) {
        @Override
        protected void convert(ViewHolder holder, WidgetOnlineIcon widgetOnlineIcon, int position) {
          ImageView pngView = holder.getView(R.id.png_view);
          TextView nameTv = holder.getView(R.id.weather_name_tv);
          nameTv.setText(widgetOnlineIcon.getLabel());
          GlideImageLoader.loadUrl(
              WeatherIconDetailActivity.this, widgetOnlineIcon.getIcon(), pngView);
        }
      };
      recyclerView.setAdapter(pngAdapter);
    }
  }

  /**
   * position and icons travel as extras; the list must be an ArrayList because it is put as a
   * parcelable list extra.
   */
  public static void launch(Context context, int position,
      ArrayList<WidgetOnlineIcon> icons) {
    Intent intent = new Intent(context, WeatherIconDetailActivity.class);
    intent.putExtra("position", position);
    intent.putParcelableArrayListExtra("data", icons);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_icon_detail);
    recyclerView = findViewById(R.id.icon_detail_rv);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    titleView = findViewById(R.id.titleView);
    titleView.setTitle("预览图标");
    // A missing position falls back to 0, which selects the SVG set.
    position = getIntent().getIntExtra("position", 0);
    pngIcons = getIntent().getParcelableArrayListExtra("data");
    loadIcons();
  }
}
