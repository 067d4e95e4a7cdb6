/*
 * Shows the online icon libraries as a two-column grid of cover images and lets the user either
 * open one library or crop a photo into a custom icon. onCreate reads the caller's slot and source
 * from the extras, registers for events and starts loadIconGroups. That result is posted back to
 * the main thread before setupAdapter builds the grid. The title's right button picks one photo,
 * onSuccess sends it to a square UCrop screen, and onActivityResult turns the cropped file into
 * events chosen by fromWhere before closing. An incoming event of type 1542 also closes the
 * screen.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.onlineicon.cache.OnlineIconLoader;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconGroup;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconItem;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineIconLibraryListActivity extends TakePhotoBaseActivity {

  private BaseRecyclerAdapter<WidgetOnlineIconItem> adapter;
  private RecyclerView recyclerView;
  /**
   * Slot number passed on to the detail screen and into posted events; it stays 10 when the screen
   * is opened through launch, which passes no extras.
   */
  private int position = 10;
  /**
   * Caller tag from the "fromWhere" extra; Bundle.getString yields null if extras exist without
   * that key, and null falls through to the generic branch in onActivityResult.
   */
  private String fromWhere = "";
  /**
   * Backing list shared with the adapter; it is cleared and refilled in place so the adapter keeps
   * the same list object.
   */
  List<WidgetOnlineIconItem> iconItems = new ArrayList<>();
  /**
   * Created along with the activity, so it posts onto the main thread's Looper.
   */
  private Handler handler = new Handler();
  private TitleView titleView;

  /**
   * Shows the loading indicator, then asks OnlineIconLoader for the icon data; a null result
   * counts as a failed request and only shows a toast.
   */
  private void loadIconGroups() {
    showLoading();
    OnlineIconLoader.INSTANCE.fetchOnlineIcon(
        data -> {
          // The loader may call back on another thread, so the list and adapter are updated
          // through handler on the main thread.
          handler.post(
              () -> {
                if (null != data) {
                  iconItems.clear();
                  // Only the svg item list of the fetched data becomes cards here.
                  iconItems.addAll(data.getSvgItems());
                  setupAdapter();
                  adapter.notifyDataSetChanged();
                  dismissLoading();
                } else {
                  dismissLoading();
                  showLongToastText("请求失败,请检查网络");
                }
              });
          // The callback has to return a value, so null is returned.
          return null;
        });
  }

  /**
   * Builds a new adapter over iconItems on every successful load and attaches it to the recycler
   * with a two-column grid.
   */
  private void setupAdapter() {
    (adapter =
        new BaseRecyclerAdapter<WidgetOnlineIconItem>(
            this, R.layout.item_online_icon_list, iconItems) {
          @Override
          protected void convert(
              ViewHolder holder, WidgetOnlineIconItem onlineIconItem, int position) {
            ImageView imageView = holder.getView(R.id.cover_iv);
            // The cover is the first icon of the first group. A null or empty group list or icon
            // list, or a null first entry, leaves the image unset.
            if (!(null == onlineIconItem.getList()
                || onlineIconItem.getList().isEmpty()
                || null == onlineIconItem.getList().get(0))) {
              List<WidgetOnlineIcon> list =
                  ((WidgetOnlineIconGroup) onlineIconItem.getList().get(0)).getList();
              if (!(null == list || list.isEmpty() || null == list.get(0))) {
                String coverUrl = list.get(0).getIcon();
                GlideImageLoader.loadUrl(OnlineIconLibraryListActivity.this, coverUrl, imageView);
              }
            }
          }
        }).setOnItemClickListener(
            new ItemClickHelper.OnItemClickListener() {
              @Override
              public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The first three cards map to bundled JSON files under svg/ with type 0; any
                // other card keeps type 1 and an empty path, e.g. tapping position 4 opens the
                // detail screen with type 1 and "".
                String jsonPath = "";
                int type = 1;
                if (position == 0) {
                  type = 0;
                  jsonPath = "svg/meteo.json";
                } else if (position == 1) {
                  type = 0;
                  jsonPath = "svg/fontawesome.json";
                } else if (position == 2) {
                  type = 0;
                  jsonPath = "svg/entypo.json";
                }
                // Passes both this screen's slot field and the tapped card index, which the lambda
                // parameter named position shadows.
                OnlineIconDetailActivity.start(
                    OnlineIconLibraryListActivity.this,
                    type,
                    jsonPath,
                    fromWhere,
                    OnlineIconLibraryListActivity.this.position,
                    position);
              }

              @Override
              public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
              }
            });
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Opens the screen without extras, so position stays 10 and fromWhere stays empty.
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, OnlineIconLibraryListActivity.class);
    context.startActivity(intent);
  }

  /**
   * Carries the slot and source that onActivityResult later puts into its events; the keys match
   * the ones onCreate reads.
   */
  public static void launchWithArgs(Context context, int position, String fromWhere) {
    Intent intent = new Intent(context, OnlineIconLibraryListActivity.class);
    Bundle b = new Bundle();
    b.putInt("position", position);
    b.putString("fromWhere", fromWhere);
    intent.putExtras(b);
    context.startActivity(intent);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);

    String imagePath = this.getImagePath(result);
    // An empty path or a missing file ends the flow without cropping.
    if (StringUtils2.isEmpty(imagePath)) {
      return;
    }
    File bitmapFile = new File(imagePath);
    if (FileExUtils.exists(bitmapFile)) {
      BitmapResource bitmapResource = new BitmapResource(bitmapFile);
      Uri sourceUri = Uri.fromFile(bitmapResource.getFile());
      Uri destinationUri = this.createTempJpegUri();
      UCrop.Options options = this.getCropOptions();
      options.setJumpOver(true);
      // If either Uri is null the crop is not started.
      if (sourceUri == null || destinationUri == null) {
        return;
      }
      UCrop.of(sourceUri, destinationUri)
          .withAspectRatio(1, 1)
          .withOptions(options)
          .start(this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 69) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          String path = resultUri.getPath();
          // For "weather" and "music" a source-specific event (1540 or 1541) with the slot and
          // path is posted first, then the common 1536 event; any other source posts only 1536,
          // with arg1 set to -1 in place of a slot.
          if ("weather".equals(fromWhere)) {
            Event e = Event.obtain();
            e.type = 1540;
            e.arg1 = position;
            e.extra = path;
            EventManager.post(e);

            Event event = Event.obtain();
            event.type = 1536;
            event.arg1 = position;
            event.data = path;
            event.extra = fromWhere;
            EventManager.post(event);
          } else if ("music".equals(fromWhere)) {
            Event event = Event.obtain();
            event.type = 1541;
            event.arg1 = position;
            event.extra = path;
            EventManager.post(event);

            Event event1 = Event.obtain();
            event1.type = 1536;
            event1.arg1 = position;
            event1.data = path;
            event1.extra = fromWhere;
            EventManager.post(event1);
          } else {
            Event event = Event.obtain();
            event.type = 1536;
            event.data = path;
            event.extra = fromWhere;
            event.arg1 = -1;
            EventManager.post(event);
          }
          // Closes the screen once the cropped path has been posted.
          finish();
        }
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_icon_list);
    titleView = findViewById(R.id.titleView);
    recyclerView = findViewById(R.id.online_list_rv);
    // Paired with unregister in onDestroy, so onEventReceived runs only while the activity exists.
    EventManager.register(this);
    // Without extras the field defaults are kept.
    if (null != this.getIntent().getExtras()) {
      this.position = getIntent().getExtras().getInt("position");
      this.fromWhere = getIntent().getExtras().getString("fromWhere");
    }
    // The title's right button starts picking a single image, whose result arrives in onSuccess.
    titleView.getmRightButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //自定义图标
        getTakePhotoProxy().pickMultiple(1);
      }
    });
    loadIconGroups();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Event 1542 lets another screen close this one.
    if (event.type == 1542) {
      finish();
    }
  }
}
