/*
 * Lets the user pick images from the device gallery and reports the choice back through the
 * TakePhotoManager event bus. onCreate reads the limit, the preselected URIs and the request code
 * from the intent, shares this activity's event bus under key 3 and shows the album fragment.
 * Events from the fragments drive the rest: picking an album swaps in an image fragment, event 24
 * loads the preselected images, event 20 posts the result (type 23) and finishes, and back posts
 * type 22. The images list is the shared selection, handed to each image fragment and sent out as
 * the result.
 */
package com.dorsalia.module.main.takephoto.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.config.SelectConfig;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.fragments.AlbumFragment;
import com.dorsalia.module.main.takephoto.fragments.BasicSelectImageFragment;
import com.dorsalia.module.main.takephoto.fragments.ImageFragment;
import com.dorsalia.module.main.takephoto.model.Album;
import com.dorsalia.module.main.takephoto.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(14)
public class AlbumSelectActivity extends BaseActivity implements View.OnClickListener, BaseTitleView.TitleButtonClickListener {
  /**
   * loadImages reads columns by position here: 0 is the id, 1 the display name and 2 the file
   * path.
   */
  private final String[] projection = new String[]{
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DISPLAY_NAME,
      MediaStore.Images.Media.DATA
  };
  /**
   * Holds the current selection; loadImages appends the preselected images and event 20 sends this
   * same list out.
   */
  private final List<Image> images = Collections.synchronizedList(new ArrayList<Image>());
  private View containerView;
  private View permissionLayer;
  private View errorView;
  private FragmentManager fragmentManager;
  private AlbumFragment albumFragment;
  private ImageFragment imageFragment;
  private BasicSelectImageFragment currentFragment;
  private EventDispatcher eventBus;
  private int requestCode;
  /**
   * Stays null when the intent carries no preselected URIs, and loadImages then skips the query.
   */
  private Uri[] selectedUris = null;
  /**
   * Set on the first call even when no query runs, so later permission events never load the
   * images twice.
   */
  private boolean loadStarted = false;
  private TitleView titleView;

  /**
   * Each URI appends " OR _data=?", then the leading " OR " is cut off; for 3 URIs the result is
   * "_data=? OR _data=? OR _data=?". This needs at least one URI, which onCreate ensures by
   * assigning selectedUris only for a non-empty extra.
   */
  private String buildSelectionClause() {
    int length = selectedUris.length;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; ++i) {
      sb.append(" OR ");
      sb.append(MediaStore.Images.Media.DATA);
      sb.append("=?");
    }
    return sb.substring(" OR ".length());
  }

  /**
   * The paths follow the URI order, so each one binds to the matching placeholder from
   * buildSelectionClause.
   */
  private String[] getSelectionArgs() {
    int length = selectedUris.length;
    String[] array = new String[length];

    for (int i = 0; i < length; ++i) {
      array[i] = selectedUris[i].getPath();
    }

    return array;
  }

  private void sendRequestPermission() {
    // Type 24 is the event that onEventReceived handles by loading the images and reloading the
    // current fragment.
    eventBus.postEmpty(24);
  }

  /**
   * Removes any open image fragment first, so that only one exists. The album name and images are
   * stored before the fragment is added, so it can read them. The album fragment is detached
   * rather than removed, so popImageFragment can attach it again.
   */
  private void showImageFragment(String displayName) {
    popImageFragment();
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    imageFragment = new ImageFragment();
    put(4, displayName);
    put(5, images);
    transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
    // 自定义动画
    transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
    transaction.detach(albumFragment);
    transaction.add(R.id.container, imageFragment);
    transaction.commit();

    currentFragment = imageFragment;
  }

  /**
   * Returns true only when an image fragment was closed; callers fall back to the default back
   * handling on false.
   */
  private boolean popImageFragment() {
    if (imageFragment != null) {
      fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK);
      // 自定义动画
      transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
      transaction.remove(imageFragment);
      transaction.attach(albumFragment);
      transaction.commit();
      imageFragment = null;
      currentFragment = albumFragment;
      return true;
    }

    return false;
  }

  private void hidePermissionLayer() {
    permissionLayer.setVisibility(View.GONE);
  }

  /**
   * Queries MediaStore for the rows whose file path matches a preselected URI. Rows with a null
   * path or a missing file are skipped, and each kept image is marked selected. Matches are
   * collected locally, then added to images in one call, and the title shows the new total.
   */
  private void loadImages() {
    if (loadStarted) {
      return;
    }
    loadStarted = true;
    if (selectedUris == null || selectedUris.length < 0) {
      return;
    }
    Cursor cursor = null;
    try {
      //查询的是根据 _data=filePath(绝对路径) 查询的
      cursor = getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          projection,
          buildSelectionClause(),
          getSelectionArgs(),
          null
      );
      if (cursor == null) {
        return;
      }
      List<Image> imageList = new ArrayList<>(cursor.getCount());
      Image image;
      File file;
      while (cursor.moveToNext()) {
        String id = cursor.getString(cursor.getColumnIndex(projection[0]));
        String displayName = cursor.getString(cursor.getColumnIndex(projection[1]));
        String path = cursor.getString(cursor.getColumnIndex(projection[2]));
        if (path == null) {
          continue;
        }
        file = new File(path);
        if (!FileExUtils.exists(file)) {
          continue;  //文件被删除了
        }
        image = new Image(id, displayName, Uri.fromFile(file), true);  //加入选择状态
        imageList.add(image);
      }

      images.addAll(imageList);
      updateTitle(images.size());
    } finally {
      // Runs on every exit, including the early return when the query yields no cursor.
      IoUtils.closeQuietly(cursor);
    }
  }

  /**
   * arg1 carries the request code, so TakePhotoManager can pass it to its callbacks; type 22 means
   * back and 23 means a result.
   */
  private void postEvent(int what, Object obj) {
    Event message = Event.obtain(what);
    message.arg1 = requestCode;
    message.data = obj;
    TakePhotoManager.getEventBus().post(message);
  }

  private void showContainer() {
    containerView.setVisibility(View.VISIBLE);
  }

  /**
   * With nothing selected the right (confirm) button is hidden; otherwise the title shows the
   * count.
   */
  private void updateTitle(int count) {
    if (count <= 0) {
      titleView.setTitle(R.string.click_choose);
      titleView.setRightVisibility(View.GONE);
    } else {
      titleView.setTitle(getString(R.string.selected_numbers, count));
      titleView.setRightVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // The activity closes and reports a cancel only when no image fragment was open to pop.
    if (!popImageFragment()) {
      super.onBackPressed();
      postEvent(22, null);
    }
  }

  @Override
  public void onClick(View v) {
    // Does the same as event 24: load the preselected images, show the list and refresh the
    // visible fragment.
    if (v.getId() == R.id.button_grant_permission) {
      loadImages();
      showContainer();
      BasicSelectImageFragment fragment = currentFragment;
      if (fragment != null) {
        fragment.reloadImages();
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.album_select_activity);
    // Must run before the next two lines, because it assigns the views they use.
    onContentReady();
    hidePermissionLayer();
    errorView.setVisibility(View.GONE);

    Intent intent = getIntent();

    if (intent == null) {
      finish();
      return;
    }

    // The default limit is 10; the static field makes the limit visible to the other classes that
    // read SelectConfig.
    SelectConfig.maxCount = intent.getIntExtra("limit", 10);
    Parcelable[] temp = intent.getParcelableArrayExtra("selected_uris");

    if (temp != null && temp.length > 0) {
      int length = temp.length;
      selectedUris = new Uri[length];
      for (int i = 0; i < length; ++i) {
        selectedUris[i] = (Uri) temp[i];
      }
    }

    // Starts at zero; loadImages updates the title once the preselected images are known.
    updateTitle(0);
    requestCode = intent.getIntExtra("request_code", 6);
    eventBus = getEventHelper();
      // Stored under key 3 so the fragments can post events back to this activity.
      put(3, eventBus);
    Logger.logInfo("test_take_photo_event_bus", "put mEventBus:" + eventBus);
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    albumFragment = new AlbumFragment();
    transaction.add(R.id.container, albumFragment);
    transaction.commit();
    currentFragment = albumFragment;
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    containerView = findViewById(R.id.container);
    permissionLayer = findViewById(R.id.permission_layer);
    errorView = findViewById(R.id.text_view_error);
    titleView = findViewById(R.id.title_view);
  }

  @Override
  protected void onEventReceived(Event message) {
    super.onEventReceived(message);
    switch (message.type) {
      // Type 16 opens the chosen album, 18 shows the error text, 19 closes the image view, 20
      // confirms, and 21 carries a new selection count in arg1.
      case 9:
        sendRequestPermission();
        break;
      case 16:
        Album album = (Album) message.data;
        if (album != null) {
          showImageFragment(album.name); // 显示相应文件报里面的图片
        }
        break;
      case 18:
        errorView.setVisibility(View.VISIBLE);
        break;
      case 19:
        popImageFragment();
        break;
      case 20:
        // An empty selection is ignored, so confirming with nothing picked keeps the activity
        // open.
        if (images.size() > 0) {
          postEvent(23, images);
          finish();
        }
        break;
      case 21:
        int count = message.arg1;
        updateTitle(count);
        break;
      case 24:
        loadImages();
        showContainer();
        BasicSelectImageFragment fragment = currentFragment;
        if (fragment != null) {
          fragment.reloadImages();
        }
        break;
      default:
        break;
    }
  }


  @Override
  protected boolean onBackIntercepted() {
    // In single-pick mode (limit 1), leaving an image fragment clears the selection.
    boolean processed = popImageFragment();
    Logger.logInfo("test_take_photo", "exit :" + processed + " Constants.limit = " + SelectConfig.maxCount);
    if (processed) {
      if (SelectConfig.maxCount == 1) {
        images.clear();
      }
      return true;
    }
    return super.onBackIntercepted();
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // Event 20 goes through the same confirm path as case 20 in onEventReceived.
    eventBus.postEmpty(20);
    return super.onRightButtonIntercepted();
  }
}
