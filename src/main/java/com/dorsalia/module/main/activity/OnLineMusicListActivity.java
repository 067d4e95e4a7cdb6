/*
 * Fetches music categories, shows one OnLineMusicListFragment per category in a tabbed pager, and
 * plays a looping audio preview of a given URL. Results arrive as events in onEventReceived. Type
 * 612 carries the category list and builds the tabs; type 615 carries a preview URL and restarts
 * the shared MediaPlayer with it. previewPrepared records whether the player has finished
 * preparing and gates pause and resume in the lifecycle callbacks. onDestroy unregisters from
 * events and releases the player.
 */
package com.dorsalia.module.main.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.livePaper.LivePaperMusicHeadInfoType;
import com.dorsalia.module.main.bean.livePaper.LivePaperMusicTabGeneral;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.OnLineMusicListFragment;
import com.dorsalia.module.main.manager.MusicManager;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.view.SafeViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 在线音乐页面
 */
public class OnLineMusicListActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private SafeViewPager viewPager;
    private List<String> tabTitles;
    private ArrayList<Fragment> fragments;
    private LinearLayout loadingView;
    /**
     * A single player is reused for every preview: each new URL resets it rather than creating
     * another.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next playPreview call resets the player.
     */
    private boolean previewPrepared;
    private MusicManager musicManager;

    /**
     * The tab request is sent before EventBus registration. Its result comes back through
     * getEventHelper() with request code 612.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_music_list_activity);

        requestMusicList();

        EventManager.register(this);

        mediaPlayer = new MediaPlayer();

        // Runs once prepareAsync finishes: it marks the preview ready, hides the loading view and
        // starts playback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                previewPrepared = true;
                loadingView.setVisibility(View.GONE);
                mp.start();
            }
        });

        // Starting again on completion makes the preview loop until another preview replaces it or
        // the activity pauses.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });

    }

    @Override protected void onEventReceived(Event busEvent) {
        super.onEventReceived(busEvent);
        // Event types other than 612 and 615 pass through the switch unhandled.
        int requestCode = busEvent.type;
        switch (requestCode) {
            case 612:
                showTabs(busEvent);
                break;

            case 615:
                playPreview(busEvent);
                break;
        }
    }

    private void showTabs(Event busEvent) {
        // A null payload skips building the tabs, but tab 0 is still selected below.
        LivePaperMusicTabGeneral livePaperMusicTabGeneral = (LivePaperMusicTabGeneral) busEvent.data;
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        if (livePaperMusicTabGeneral != null) {
            List<LivePaperMusicHeadInfoType> headInfoList = livePaperMusicTabGeneral.getLivePaperMusicHeadInfoTypeList();
            // Titles and fragments are added in the same order, so tab i shows the fragment for
            // category i; with three categories both lists hold three entries.
            for (int x = 0; x < headInfoList.size(); x++) {
                tabTitles.add(headInfoList.get(x).getCateName());
                fragments.add(OnLineMusicListFragment.newInstance(headInfoList.get(x).getCid()));
            }

            // Sized to the category count, so toArray fills this array instead of allocating a new
            // one.
            String[] tabTitlesValue = new String[headInfoList.size()];
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
            // With no categories, the tab layout is never bound to the pager.
            if (tabTitles.size() > 0) {
                tabLayout.setViewPager(viewPager, tabTitles.toArray(tabTitlesValue));
            }
        }
        tabLayout.setCurrentTab(0);
    }

    private void playPreview(Event busEvent) {
        if (busEvent != null) {
            String previewUrl = (String) busEvent.data;

            try {
                if (mediaPlayer != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // reset returns the player to the idle state that setDataSource requires,
                    // whether the previous preview was playing or still preparing.
                    mediaPlayer.reset();
                    // Cleared before preparing so that onPause and onResume leave the player alone
                    // until onPrepared sets it again.
                    previewPrepared = false;
                    mediaPlayer.setDataSource(previewUrl);
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                // On failure the loading view is hidden and previewPrepared stays false, so the
                // lifecycle callbacks never start this player.
                e.printStackTrace();
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void requestMusicList() {
        musicManager = MusicManager.getInstance();
        musicManager.requestMusicTabs(new EventCodedBeanCallback<>(LivePaperMusicTabGeneral.class, getEventHelper(), 612));
    }


    /**
     * showTabs and playPreview use these views, so the 612 and 615 events must arrive after this
     * has run.
     */
    @Override protected void onContentReady() {
        super.onContentReady();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp);
        loadingView = findViewById(R.id.loading_view);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while the player is preparing or after a failed setDataSource, states in which
        // MediaPlayer rejects pause.
        if (mediaPlayer != null && previewPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // As in LocalAudioListActivity: start() only once a preview is prepared.
        if (mediaPlayer != null && previewPrepared) {
            mediaPlayer.start();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventManager.unregister(this);
        if (mediaPlayer != null) {
            // Frees the native player, so no preview can play after this.
            mediaPlayer.release();
        }
    }
}
