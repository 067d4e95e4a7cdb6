/*
 * Fetches the wallpaper album list when the network is available and shows one tab page per album.
 * loadData checks the network, then requests through PictureDataManager with a callback that
 * raises event 64. onEvent sends that event to handleAlbumsResult, which hides loading, appends
 * the albums and then attaches the pager adapter and tabs. AlbumPagerAdapter reads the shared
 * albums list for its count, its titles and a WallPaperListFragment for each album.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.picture.WallPaperAlbumBean;
import com.zalvifen.classic.bean.picture.WallPaperAlbumDetailBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.manager.PictureDataManager;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class WallPaperAlbumFragment extends BaseFragment {
    /**
     * Shared with AlbumPagerAdapter and filled only by handleAlbumsResult.
     */
    private final ArrayList<WallPaperAlbumDetailBean> albums = new ArrayList<WallPaperAlbumDetailBean>();
    private AlbumPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static synchronized WallPaperAlbumFragment newInstance() {
        return new WallPaperAlbumFragment();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.vp);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        // Uses the child fragment manager because the album pages are nested inside this fragment.
        // The adapter is only attached after data arrives.
        pagerAdapter = new AlbumPagerAdapter(getChildFragmentManager());

        TitleView titleView = (TitleView) findView(R.id.title);
        titleView.setTitle(R.string.title_wallpaper);
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setLeftImageResource(R.drawable.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_album_fragment;
    }

    @Override
    protected void loadData() {
        loadAlbumsIfOnline();
    }

    private void loadAlbumsIfOnline() {
        // With no network only a toast is shown and no request is sent.
        if (!AndroidUtils.isNetworkAvailable((Context) getActivity())) {
            Toast.makeText(getActivity(), R.string.error_no_network, Toast.LENGTH_SHORT).show();
        } else {
            requestAlbums();
        }
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // Matches the event code given to the callback in requestAlbums.
            case 64:
                handleAlbumsResult(event);
                break;
        }
    }

    private void handleAlbumsResult(Event event) {
        // Loading is hidden for every response, whether it succeeds or fails.
        getHoldingActivity().hideLoading();
        WallPaperAlbumBean bean = (WallPaperAlbumBean) event.data;
        if (bean != null) {
            List<WallPaperAlbumDetailBean> data = bean.getData();
            // A response with a null list shows neither a toast nor the pager.
            if (data != null) {
                albums.addAll(data);
                showAlbums();
            }
        } else {
            showToastRes(R.string.req_fail);
        }
    }

    private void requestAlbums() {
        PictureDataManager.getInstance().fetch(0, new EventCodedBeanCallback(WallPaperAlbumBean.class, getLifecycleHelper(), 64));
    }

    private void showAlbums() {
        // The adapter is attached only after albums are added, so the first getCount already sees
        // them.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps the pager to the tapped tab's page with no smooth-scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class AlbumPagerAdapter extends FragmentPagerAdapter {
        public AlbumPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            // Creates a new list fragment for the album at that index; the index must be below
            // albums.size().
            WallPaperAlbumDetailBean album = albums.get(index);
            return WallPaperListFragment.newInstance(album);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public CharSequence getPageTitle(int index) {
            WallPaperAlbumDetailBean album = albums.get(index);
            // The tab title is the album's getTi value.
            return album.getTi();
        }
    }
}
