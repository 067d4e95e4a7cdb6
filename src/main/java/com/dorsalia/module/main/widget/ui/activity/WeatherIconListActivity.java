/*
 * Lists weather icon styles from the online icon data as a two-column grid of cards, each with an
 * apply and a preview button. fetchIconGroups loads the data, and back on the main thread
 * setupAdapter binds each card's cover and listeners from its first group. Applying the first card
 * writes out a bundled SVG config. Any other card runs applyIcons, which downloads or reuses each
 * icon file on an IO thread, saves the local paths in a JSON file named after the card index and
 * posts event 1544 before closing. Preview opens WeatherIconDetailActivity with the same index and
 * icons.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.onlineicon.cache.OnlineIconLoader;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconGroup;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconItem;
import com.dorsalia.module.main.widget.helper.WeatherIconFiles;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeatherIconListActivity extends BaseActivity {

  private BaseRecyclerAdapter<WidgetOnlineIconItem> adapter;
  private RecyclerView recyclerView;
  private List<WidgetOnlineIconItem> iconItems = new ArrayList<>();
  /**
   * Folder for downloaded weather icons under the app's home directory; applyIcons creates it
   * before use.
   */
  private String iconDir = AppDirectories.getHomeDir() + File.separator + "Icon";
  private Handler handler = new Handler();
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Icons of the card being applied; applyIcons rewrites their icon fields by index, so this list
   * must keep the order in which the URLs were collected.
   */
  private List<WidgetOnlineIcon> selectedIcons = new ArrayList<>();
  private int styleIndex;

  /**
   * Shows loading, fetches the online icon data and posts the outcome to the main thread through
   * handler; only the weather2 items become cards, and a null result ends in a network-failure
   * toast.
   */
  private void fetchIconGroups() {
    showLoading();
    OnlineIconLoader.INSTANCE.fetchOnlineIcon(
        data -> {
          handler.post(
              () -> {
                if (null != data) {
                  iconItems.clear();
                  iconItems.addAll(data.getWeather2Items());
                  setupAdapter();
                  adapter.notifyDataSetChanged();
                  dismissLoading();
                } else {
                  dismissLoading();
                  showLongToastText("请求失败,请检查网络");
                }
              });
          return null;
        });
  }

  private void setupAdapter() {
    adapter =
        new BaseRecyclerAdapter<WidgetOnlineIconItem>(
            this, R.layout.item_weather_list, iconItems) {
          @Override
          protected void convert(
              ViewHolder holder, WidgetOnlineIconItem onlineIconItem, int position) {
            TextView applyTV = holder.getView(R.id.apply_weather_tv);
            TextView previewTV = holder.getView(R.id.preview_weather_tv);
            ImageView coverIv = holder.getView(R.id.weather_cover_iv);
            // Cover, apply and preview all come from the card's first group; a null or empty group
            // list leaves the card unbound.
            if (!(null == onlineIconItem.getList()
                || onlineIconItem.getList().isEmpty()
                || null == onlineIconItem.getList().get(0))) {
              List<WidgetOnlineIcon> list =
                  ((WidgetOnlineIconGroup) onlineIconItem.getList().get(0)).getList();
              // Cast to ArrayList because WeatherIconDetailActivity.launch takes the icons as an
              // ArrayList for a parcelable extra.
              ArrayList<WidgetOnlineIcon> icons =
                  (ArrayList<WidgetOnlineIcon>)
                      ((WidgetOnlineIconGroup) onlineIconItem.getList().get(0)).getSystemItems();
              // The buttons get listeners only when both the group's icon list and its system
              // items are present.
              if (!(null == list || null == icons)) {
                if (!(list.isEmpty() || null == list.get(0) || null == list.get(0))) {
                  String coverUrl = list.get(0).getIcon();
                  GlideImageLoader.loadUrl(WeatherIconListActivity.this, coverUrl, coverIv);
                }

                applyTV.setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        // Card 0 uses the bundled SVG set: the asset svg/weatherconfig.json is
                        // written out as weathersvg.json right in the click handler, with no
                        // download.
                        if (position == 0) {
                          WeatherIconListActivity.this.showLoading();
                          WeatherIconFiles.writeFile(
                              FileExUtils.readAssetText(
                                  BaseApplication.getInstance(), "svg/weatherconfig.json"),
                              "weathersvg.json");
                          WeatherIconListActivity.this.showLongToastText("应用成功");
                          WeatherIconListActivity.this.dismissLoading();
                          Event event = Event.obtain();
                          event.type = 1544;
                          // arg1 carries the applied card index to listeners of event 1544.
                          event.arg1 = position;
                          EventManager.post(event);
                          WeatherIconListActivity.this.finish();
                        } else {
                          // The card's system items become the selection, and their icon URLs are
                          // collected in the same order for applyIcons.
                          selectedIcons.clear();
                          selectedIcons.addAll(icons);
                          // 下载选中的天气图标
                          if (selectedIcons.size() != 0) {
                            List<String> urlList = new ArrayList<>();
                            for (WidgetOnlineIcon i : selectedIcons) {
                              urlList.add(i.getIcon());
                            }
                            applyIcons(urlList, position);
                          } else {
                            // A card without system items only shows a toast and keeps the screen
                            // open.
                            showLongToastText("暂无图标");
                          }
                        }
                      }
                    });

                previewTV.setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        // The preview gets the same index, so card 0 previews the SVG set and
                        // other cards preview their PNG system items.
                        WeatherIconDetailActivity.launch(
                            WeatherIconListActivity.this, position, icons);
                      }
                    });
              }
            }
          }
        };
    recyclerView.setAdapter(adapter);
  }

  /**
   * Downloads or reuses one local file per URL on IO threads, then on the main thread swaps each
   * selected icon's URL for its local path and saves the list.
   */
  private void applyIcons(List<String> list, int position) {
    FileExUtils.ensureDir(iconDir);
    showLoading();
    Observable<ArrayList<String>> observable =
        Observable.just(list)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(
                urlList -> {
                  List<File> fileList = new ArrayList<>();
                  for (String url : urlList) {
                    // list is the same object that Observable.just emitted as urlList, so this
                    // reads back the URL itself.
                    String fileNames = list.get(urlList.indexOf(url));
                    String[] split = fileNames.split("/");
                    // The file name is the last path segment minus its final four characters, e.g.
                    // .../weather/sun.png gives sun, stored as iconDir/sun; a segment shorter than
                    // four characters makes substring throw, which reaches onError.
                    String fileName = split[split.length - 1];
                    String ss = fileName.substring(0, fileName.length() - 4);
                    File file = new File(iconDir + "/" + ss);
                    // A file already downloaded under that name is reused, so applying the same
                    // card again fetches nothing new.
                    if (file.exists()) {
                      fileList.add(file);
                    } else {
                      File f =
                          WeatherIconFiles.downloadFile(url, iconDir + "/" + ss);
                      fileList.add(f);
                    }
                  }
                  return fileList;
                })
            .map(
                files -> {
                  // Paths stay in URL order, which is the order of selectedIcons.
                  ArrayList<String> pathList = new ArrayList<>();
                  for (File f : files) {
                    pathList.add(f.getAbsolutePath());
                  }
                  return pathList;
                })
            .observeOn(AndroidSchedulers.mainThread());
    DisposableObserver<ArrayList<String>> observer =
        new DisposableObserver<ArrayList<String>>() {
          @Override
          public void onNext(ArrayList<String> fileList) {
            dismissLoading();
            for (int i = 0; i < fileList.size(); i++) {
              // Path i belongs to selectedIcons at index i, so each icon now points to its local
              // file.
              selectedIcons.get(i).setIcon(fileList.get(i));
            }
            // The file name includes the card index, e.g. card 3 writes weatherpng3.json.
            WeatherIconFiles.writeFile(
                selectedIcons.toString(), "weatherpng" + position + ".json");
            Event event = Event.obtain();
            event.type = 1544;
            event.arg1 = position;
            EventManager.post(event);
            showLongToastText("应用成功");
            finish();
          }

          @Override
          public void onError(Throwable e) {
            // A failed download or write leaves the screen open with a failure toast.
            ToastUtils.showToast("应用失败");
            e.printStackTrace();
            dismissLoading();
          }

          @Override
          public void onComplete() {
          }
        };
    observable.subscribeWith(observer);
    // Kept in disposables so that onDestroy can dispose it and stop callbacks after the activity
    // is gone.
    disposables.add(observer);
  }

  public static void launch(Context context, int index) {
    Intent intent = new Intent(context, WeatherIconListActivity.class);
    intent.putExtra("styleIndex", index);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weather_icon_list);
    recyclerView = findViewById(R.id.weather_list_rv);
    // A missing extra keeps the field's current value, 0.
    styleIndex = getIntent().getIntExtra("styleIndex", styleIndex);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    fetchIconGroups();
  }

  @Override
  protected void onDestroy() {
    // Disposing before super.onDestroy cancels a running download, so its observer no longer
    // touches the destroyed activity.
    if (null != disposables) {
      disposables.dispose();
    }
    super.onDestroy();
  }
}
