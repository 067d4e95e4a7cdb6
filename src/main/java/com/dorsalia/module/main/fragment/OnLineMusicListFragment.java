/*
 * Shows one category of online music as a paged list and lets the user pick a track, which is
 * downloaded to a local file and returned to the host activity as its result. initData registers
 * for events and wraps the row adapter in a LoadMoreAdapter. Each load-more callback calls
 * loadNextPage, whose reply arrives as event 613 and is appended by handleMusicListResult. Tapping
 * a row posts event 615 with the track URL and reveals the row's add icon; tapping that icon
 * starts a download whose outcome arrives as event 611. Paging state lives in pageOffset and
 * totalCount, and selectedAudio carries the chosen track from the click to the download result.
 */
package com.dorsalia.module.main.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.livePaper.AudioInfoBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperMusicDetailBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperMusicInfoDataBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.CommunityManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.ImageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Title: 在线音乐
public class OnLineMusicListFragment extends BaseLazyFragment {

  private CommunityManager musicManager;
  private RecyclerView recyclerView;
  private LoadMoreAdapter loadMoreAdapter;
  private BaseRecyclerAdapter<LivePaperMusicDetailBean> musicAdapter;

  /**
   * Category id read from the arguments in initData and sent with every page request.
   */
  private int categoryId;
  /**
   * Index of the first item of the next page; it grows by 20 per successful reply, so it equals
   * the number of pages received times 20.
   */
  private int pageOffset;
  private List<LivePaperMusicDetailBean> musicList;
  private ProgressDialog progressDialog;
  /**
   * Built when the add icon is tapped and completed with the local file path in
   * handleDownloadResult, so it must be set before event 611 arrives.
   */
  private AudioInfoBean selectedAudio;
  /**
   * Total item count reported by the server, taken only from the first page's reply.
   */
  private long totalCount;
  /**
   * Adapter position of the last tapped row, or -1 before any tap; used to rebind that row when
   * another one is tapped.
   */
  private int selectedPosition = -1;

  /** A page of the music of category cid. */
  public static OnLineMusicListFragment newInstance(int cid) {
    // Stores cid in the arguments Bundle so it survives fragment re-creation; initData reads it
    // back under the same key.
    OnLineMusicListFragment fragment = new OnLineMusicListFragment();
    Bundle args = new Bundle();
    args.putInt("live_paper_online_music_cid", cid);
    fragment.setArguments(args);
    return fragment;
  }

  private ProgressDialog showProgressDialog(String content) {
    // ProgressDialog.show both builds and shows the dialog, so it is created only once. Later
    // calls reuse it and only swap the message, which is why callers still call show() on the
    // result.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(getActivity(), "", content);
    }
    progressDialog.setMessage(content);
    return progressDialog;
  }

  /**
   * Builds a path in the app's external cache directory, named from a millisecond timestamp in the
   * form audioyyyyMMdd_HHmmssSSS.mp3. It returns an empty string when that directory is
   * unavailable.
   */
  private String newAudioFilePath() {
    String musicSavePath = "";
    File filesDir = getActivity().getExternalCacheDir();
    if (filesDir != null) {
      musicSavePath = filesDir.getAbsolutePath();

      DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
      String fileName = "audio" + dateFormat.format(new Date()) + ".mp3";
      musicSavePath += "/" + fileName;
    }

    return musicSavePath;
  }

  private void handleDownloadResult(Event event) {
    // Dismissed first so the dialog closes on every outcome, including a null event.
    progressDialog.dismiss();

    if (event == null) {
      return;
    }
    // The download reports the saved file path in event.data, or null when it failed.
    String filePath = (String) event.data;

    if (filePath != null) {
      // The remote URL set at click time is replaced by the local path before the bean goes back
      // to the caller.
      selectedAudio.setUrl(filePath);
      Intent intent = new Intent();
      intent.putExtra("live_paper_selected_audio_path", selectedAudio);
      // The host activity receives RESULT_OK with the bean under this extra key, and finishing the
      // activity ends the picker.
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    } else {
      showToast(getResources().getString(R.string.tips_dialog_download_fail));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.online_music_list_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView = (RecyclerView) findViewSafe(R.id.rv);
  }

  private void handleMusicListResult(Event event) {
    // Hides the loader that loadNextPage showed, whether or not the request succeeded.
    getHoldingActivity().dismissLoading();
    LivePaperMusicInfoDataBean musicInfoDataBean = (LivePaperMusicInfoDataBean) event.data;

    if (musicInfoDataBean != null) {
      //请求成功
      if (pageOffset == 0) {
        // Only the first page sets totalCount, so the stop point in loadNextPage is fixed by that
        // first reply.
        totalCount = musicInfoDataBean.getLength();
      }
      // Matches the 20-item window requested in loadNextPage, from pageOffset to pageOffset + 19.
      pageOffset += 20;
      List<LivePaperMusicDetailBean> list = musicInfoDataBean.getList();

      musicList.addAll(list);
      // Notifies the wrapper adapter, which is the one attached to the RecyclerView.
      loadMoreAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);

    // The codes pair with requests made in this class: 611 with the download started from the add
    // icon and 613 with the list request in loadNextPage. Any other type is ignored here.
    switch (event.type) {
      case 611:
        {
          handleDownloadResult(event);
          break;
        }
      case 613:
        {
          handleMusicListResult(event);
          break;
        }
      default:
        break;
    }
  }

  @Override
  protected void initData() {
    EventManager.register(this);
    // Relies on newInstance having set this argument; getArguments() returns null for a fragment
    // created without arguments.
    categoryId = getArguments().getInt("live_paper_online_music_cid");
    musicList = new ArrayList<>();
    musicManager = CommunityManager.getInstance();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    // recyclerView must already have been found by initView before this runs.
    recyclerView.setLayoutManager(linearLayoutManager);
    musicAdapter =
        new BaseRecyclerAdapter<LivePaperMusicDetailBean>(
            getActivity(), R.layout.local_or_online_music_list_item, musicList) {
          @Override
          protected void convert(
              ViewHolder holder, LivePaperMusicDetailBean bean, int position) {
            TextView songTitle = holder.getView(R.id.tv_title);
            TextView songSinger = holder.getView(R.id.tv_artist);
            TextView duration = holder.getView(R.id.tv_size);
            ImageView add = holder.getView(R.id.iv_add);
            // Every bound row starts with its add icon hidden; only the row tapped in onItemClick
            // shows it, and rebinding that row hides it again.
            add.setVisibility(View.GONE);

            songTitle.setText(bean.getSongTitle());
            songSinger.setText(bean.getSinger());
            duration.setText(CommonUtils.formatGmtTime(bean.getTime()));

            // The first row gets a 20dp top margin instead of 10dp, which adds space above the
            // list; the bottom margin is 10dp in both cases.
            if (position == 0) {
              ViewGroup.MarginLayoutParams params =
                  (ViewGroup.MarginLayoutParams) holder.getView(R.id.rl_audio_content).getLayoutParams();
              params.topMargin = DensityUtils.dpToPx(20.0F);
              params.bottomMargin = DensityUtils.dpToPx(10.0F);
            } else {
              ViewGroup.MarginLayoutParams params =
                  (ViewGroup.MarginLayoutParams) holder.getView(R.id.rl_audio_content).getLayoutParams();
              params.topMargin = DensityUtils.dpToPx(10.0F);
              params.bottomMargin = DensityUtils.dpToPx(10.0F);
            }

            add.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // A fresh bean per tap records the track's duration and remote URL;
                    // handleDownloadResult later swaps in the local path.
                    selectedAudio = new AudioInfoBean();
                    selectedAudio.setDuration(bean.getTime());
                    selectedAudio.setUrl(bean.getMusic());
                    showProgressDialog(getResources().getString(R.string.tips_dialog_downloading))
                        .show();
                    String musicPath = newAudioFilePath();
                    // The result is posted to this fragment's event registry with code 611, which
                    // onEventMessage routes to handleDownloadResult.
                    ImageUtils.downloadImage(
                        bean.getMusic(),
                        musicPath,
                        OnLineMusicListFragment.this.getEventRegistry(),
                        611);
                  }
                });
          }
        };

    loadMoreAdapter = new LoadMoreAdapter<>(musicAdapter);
    View footView = new View(getActivity());
    loadMoreAdapter.setLoadMoreView(footView);
    loadMoreAdapter.setOnLoadMoreListener(
        new LoadMoreAdapter.OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            loadNextPage();
          }
        });
    musicAdapter.setOnItemClickListener(
        new ItemClickHelper.OnItemClickListener() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = view.findViewById(R.id.iv_add);
            // Rebinding the previously selected row runs convert again, which hides that row's add
            // icon, so only the newly tapped row shows one.
            if (selectedPosition != position) {
              loadMoreAdapter.notifyItemChanged(selectedPosition);
            }
            imageView.setVisibility(View.VISIBLE);

            LivePaperMusicDetailBean detailBean = musicList.get(position);
            if (detailBean != null) {
              String url = detailBean.getMusic();
              // Event 615 with the track URL goes out through EventManager to whatever receivers
              // handle it; this class does not handle 615 itself.
              Event event = Event.obtain(615);
              event.data = url;
              EventManager.post(event);
            }
            selectedPosition = position;
          }

          @Override
          public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
          }
        });
    recyclerView.setAdapter(loadMoreAdapter);
  }

  private void loadNextPage() {
    // The first call always proceeds because pageOffset is 0. For example, with totalCount 45 the
    // requests cover 0–19, 20–39 and 40–59; pageOffset then becomes 60 and loading stops.
    if (pageOffset != 0 && pageOffset >= totalCount) {
      //加载完成
      return;
    }
    // Both ends of the range are inclusive, so pageOffset + 19 asks for 20 items; the reply comes
    // back as event 613.
    musicManager.requestMusicList(
        categoryId,
        pageOffset,
        pageOffset + 19,
        new EventCodedBeanCallback<>(
            LivePaperMusicInfoDataBean.class,
            getEventRegistry(),
            613));
    getHoldingActivity().showLoading();
  }
}
