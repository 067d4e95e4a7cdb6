/*
 * Lets the user pick a local video and hands it back through an event rather than an activity
 * result. The caller's callbackWhat code travels in an intent extra and defaults to -1 when
 * absent. It becomes the what of the Event posted via EventManager, after which the activity
 * finishes.
 */
package com.dorsalia.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;

public class ChooseLocalVideoForResultActivity extends BaseChooseVideoActivity {

  private RecyclerView recyclerView;

  private int callbackWhat;

  public static void startChooseVideo(Context context, int callbackWhat) {
    Intent i = new Intent(context, ChooseLocalVideoForResultActivity.class);
    i.putExtra("key_choose_video_callback_what", callbackWhat);
    IntentUtils.startActivity(context, i);
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    recyclerView = findViewById(R.id.rv);
  }

  @Override void onVideoChosen(DynamicWallpaperBean video) {
    Event e = Event.obtain(callbackWhat);
    e.data = video;
    EventManager.post(e);
    finish();
  }

  /**
   * Returns the view found in onContentReady, so that hook must have run before the base class's
   * onResume calls this.
   */
  @Override RecyclerView createRecyclerView() {
    return recyclerView;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choose_local_video_for_result_activity);
    callbackWhat = getIntent().getIntExtra("key_choose_video_callback_what", -1);
  }
}
