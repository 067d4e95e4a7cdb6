/*
 * Plays one side of a couple live wallpaper preview as a looping local video, with a label
 * fragment laid over it. newInstance puts the image bean and the labels into the arguments, and
 * initView reads them back. initView adds the label fragment only on a fresh start and plays the
 * video at once only if the page is visible. After that, events of type 775 carry a page position.
 * The fragment whose bean matches that page plays its video and the other releases its player,
 * while pause, resume and destroy follow the host lifecycle.
 */
package com.dorsalia.module.main.picture.ui.fragment.contribute;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeDynamicWallpaperBean;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class ContributeCoupleLivepaperPreviewFragment extends BaseLazyFragment {
  // Labels handed to the label fragment shown over the video.
  private static List<String> labelList;

  private FrameLayout bodyLayout;
  private IjkVideoView videoView;
  private ContributeDynamicWallpaperBean wallpaperBean;

  public static ContributeCoupleLivepaperPreviewFragment newInstance(@NonNull ContributeSingleImageBean bean, @NonNull List<String> labels) {
    ContributeCoupleLivepaperPreviewFragment result = new ContributeCoupleLivepaperPreviewFragment();
    Bundle args = new Bundle();
    // initView reads this back as a ContributeDynamicWallpaperBean, so callers must pass that
    // subtype or the cast fails.
    args.putParcelable("contribute_couple_single_image_bean", bean);
    args.putStringArrayList("contribute_couple_label_list", new ArrayList<>(labels));
    // The labels are also kept in the Bundle so they survive recreation. This static copy is set
    // by the latest newInstance call.
    labelList = labels;
    result.setArguments(args);
    return result;
  }

  private void playVideo() {
    // Looping keeps the preview repeating until it is paused or released.
    PlayerConfig config = new PlayerConfig.Builder().setLooping().build();
    // The bean holds a plain file path, so the file scheme is added to make a URL.
    videoView.setUrl(Uri.parse("file://" + wallpaperBean.getVideoUrl()).toString());
    videoView.setPlayerConfig(config);
    videoView.setScreenScale(5);
    videoView.start();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.contribute_couple_livepaper_preview_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Registered here and unregistered in onDestroy, so onEventMessage receives the 775 page
    // events.
    EventManager.register(this);
    wallpaperBean = (ContributeDynamicWallpaperBean) getArguments().getParcelable("contribute_couple_single_image_bean");
    videoView = (IjkVideoView) findViewSafe(R.id.video_view);
    bodyLayout = (FrameLayout) findViewSafe(R.id.fl_body);

    // A saved state restores the label fragment, so it is added only on a fresh start.
    if (savedInstanceState == null) {
      FragmentManager fm = getChildFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      // The labels are read back from the arguments, which hold them as an ArrayList.
      labelList = getArguments().getStringArrayList("contribute_couple_label_list");
      ft.add(R.id.fl_body, ContributeCouplePreviewLabelFragment.newInstance(((ArrayList) labelList)));
      ft.commit();
    }

    // Only the visible page starts at once; the others wait for a 775 event.
    if (getUserVisibleHint()) {
      playVideo();
    }
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onPause() {
    super.onPause();
    videoView.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    videoView.resume();
  }

  @Override
  protected void onEventMessage(Event msg) {
    if (msg.type == 775) {
      int pos = msg.arg1;
      // A matching page restarts through playVideo, which sets the URL again, so it also works
      // after a release.
      Logger.logDebug("test_play_start:", "pos: " + pos + "  " + wallpaperBean.isMale());
      // Page 0 plays the male video, page 1 the female one.
      if ((pos == 0 && wallpaperBean.isMale()) || (pos == 1 && !wallpaperBean.isMale())) {
        playVideo();
      } else {
        Logger.logDebug("test_play_stop:", "pos: " + pos);
        // Releasing instead of pausing frees the player of the page that is not shown.
        videoView.release();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering comes before the release, so no later 775 event can reach the released player.
    EventManager.unregister(this);
    videoView.release();
  }
}
