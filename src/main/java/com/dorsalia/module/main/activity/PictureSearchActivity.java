/*
 * Runs a picture search screen with a keyword box, a hot-tag list with a banner area, and a
 * four-page tabbed pager of result fragments. The current search is held in the public static
 * fields searchKeyword and searchCid. A typed search or a tag click sets them, and then
 * submitSearchMonitor reports the search and posts an event. onCreate resets that state, builds
 * the tabs, wires the input, shows any cached hot tags and fetches fresh ones, then defers showing
 * the banner. Tags fetched from the network are drawn only when nothing was cached; otherwise they
 * only replace the cache if they are newer.
 */
package com.dorsalia.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.ResponseCallback;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.AdPolicySource;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.BannerAdManager;
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment;
import com.dorsalia.module.main.bean.HotSearchTagData;
import com.dorsalia.module.main.bean.SearchTagBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.AvatarSearchFragment;
import com.dorsalia.module.main.fragment.SetSearchFragment;
import com.dorsalia.module.main.fragment.WallpaperSearchFragment;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick picks its action by view id: the cancel text closes the screen and the delete icon
 * clears the search box.
 */
public class PictureSearchActivity extends BaseActivity implements View.OnClickListener {

  private SlidingTabLayout tabLayout;
  private ViewPager viewPager;
  private EditText searchEditText;
  private List<String> tabTitles;
  private ArrayList<Fragment> fragments;
  private ImageView deleteIcon;
  private FlowLayout tagFlowLayout;
  private LinearLayout hotTagContainer;
  private View bannerContainer;
  private SetSearchFragment setSearchFragment;
  private AvatarSearchFragment avatarSearchFragment;
  private WallpaperSearchFragment wallpaperSearchFragment;
  private BBSPostListFragment bbsPostListFragment;
  /**
   * Set in initTabs from the "search_is_from_bbs" intent extra that start writes.
   */
  private boolean fromBbs = false;
  /**
   * Static, so one value is shared by every instance and outlives the activity; onCreate resets it
   * to an empty string.
   */
  public static String searchKeyword;
  /**
   * -1 means no tag category; a hot-tag click sets it to the tag's cid.
   */
  public static int searchCid;

  /**
   * With cached data the tags are drawn at once; without it a loading state shows. Both paths make
   * the containers visible, and fetchHotTags hides them again if the request fails.
   */
  private void showHotTags() {
    HotSearchTagData hotSearchTagData = FeedbackManager.getInstance().getHotSearchTagData();
    if (hotSearchTagData != null) {
      hotTagContainer.setVisibility(View.VISIBLE);
      bannerContainer.setVisibility(View.VISIBLE);
      addHotTagViews(hotSearchTagData.getList());
    } else {
      showLoading();
      hotTagContainer.setVisibility(View.VISIBLE);
      bannerContainer.setVisibility(View.VISIBLE);
    }
    // 实时拉取最新的标签
    this.fetchHotTags();
  }

  private void initSearchInput() {
    searchEditText.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the IME search action is consumed; returning false for other actions leaves
            // them to default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
              ViewUtils.hideSoftInput(searchEditText);
              String keyWord = searchEditText.getText().toString();
              // An empty keyword submits nothing, but the tag and banner areas are still hidden
              // below. Example: after tag "cat" set cid 5, typing "cat" again keeps cid 5, while
              // typing "dog" resets it to -1.
              if (!StringUtils2.isEmpty(keyWord)) {
                if (!keyWord.equals(searchKeyword)) {
                  searchCid = -1;
                }
                searchKeyword = keyWord;
                submitSearchMonitor();
              }
              hotTagContainer.setVisibility(View.GONE);
              bannerContainer.setVisibility(View.GONE);
              return true;
            }
            return false;
          }
        });
    searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText, deleteIcon));
  }

  /**
   * Appends one inflated view per tag to tagFlowLayout without removing existing children;
   * position is captured so the click can look up that tag's cid.
   */
  private void addHotTagViews(final List<SearchTagBean> tags) {
    for (int i = 0; i < tags.size(); i++) {
      final int position = i;
      View view =
          LayoutInflater.from(this).inflate(R.layout.picture_search_detail_hot_tag_item, tagFlowLayout, false);
      final TextView tagView = view.findViewById(R.id.tv_item);
      tagView.setText(tags.get(i).getWord());
      tagView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Setting the text fires SearchTextWatcher, so the delete icon appears; this path
              // skips the typed-search reset and sets searchCid directly.
              searchEditText.setText(tagView.getText());
              searchKeyword = tagView.getText().toString();
              // A tag click sets searchCid; a typed search of a different keyword resets it to
              // -1.
              searchCid = tags.get(position).getCid();
              submitSearchMonitor();
              hotTagContainer.setVisibility(View.GONE);
              bannerContainer.setVisibility(View.GONE);
              // Besides the general search report, records which tag was clicked, passing the
              // activity as context.
              MonitorManager monitorManager = MonitorManager.Companion.getInstance();
              MonitorData.Builder builder = new MonitorData.Builder();
              builder.setEventId("picture_search_click_hot_tag");
              builder.setKey("picture_search_click_hot_tag_type");
              builder.setValue(tagView.getText());
              monitorManager.report(PictureSearchActivity.this, builder.build());
            }
          });
      tagFlowLayout.addView(view);
    }
  }

  /**
   * Titles and fragments are added in the same order, so index i of tabTitles labels fragments[i]:
   * 0 posts, 1 wallpaper, 2 avatar, 3 set.
   */
  private void initTabs() {
    fragments = new ArrayList<Fragment>();
    tabTitles = new ArrayList<String>();
    tabTitles.add("帖子");
    tabTitles.add(getResources().getString(R.string.title_wallpaper));
    tabTitles.add(getResources().getString(R.string.title_avatar));
    tabTitles.add(getResources().getString(R.string.title_set));
    setSearchFragment = SetSearchFragment.newInstance();
    avatarSearchFragment = AvatarSearchFragment.newInstance();
    wallpaperSearchFragment = WallpaperSearchFragment.newInstance();
    bbsPostListFragment = BBSPostListFragment.newInstance(3, "");
    fragments.add(bbsPostListFragment);
    fragments.add(wallpaperSearchFragment);
    fragments.add(avatarSearchFragment);
    fragments.add(setSearchFragment);
    viewPager.setAdapter(
        new SearchPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
    // With four pages, a limit of 3 keeps every page within range of any current page; for
    // example, from page 0, pages 1 to 3 stay loaded.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setViewPager(viewPager);
    tabLayout.setOnTabSelectListener(
        new OnTabSelectListener() {
          @Override
          public void onTabSelect(int position) {
            Logger.logDebug("test_select_position:", position);
            tabLayout.setCurrentTab(position);
            // false switches pages without a smooth-scroll animation.
            viewPager.setCurrentItem(position, false);
          }

          @Override
          public void onTabReselect(int position) {
          }
        });
    fromBbs = getIntent().getBooleanExtra("search_is_from_bbs", false);
    // A true extra selects index 3, the SetSearchFragment page; otherwise index 0, the post list.
    if (fromBbs) {
      tabLayout.setCurrentTab(3);
    } else {
      tabLayout.setCurrentTab(0);
    }
  }

  /**
   * Reads the static searchKeyword, so callers must assign it first; reports with the application
   * context, then posts event 549 through EventManager.
   */
  private void submitSearchMonitor() {
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setKey("picture_set_tab_search_content");
    builder.setValue(searchKeyword);
    builder.setEventId("picture_set_tab_search");
    monitorManager.report(BaseApplication.getInstance(), builder.build());
    EventManager.post(Event.obtain(549));
  }

  /**
   * Writes the extra that initTabs reads to choose the starting tab.
   */
  public static void start(Activity activity, boolean isFromBbs) {
    Intent intent = new Intent(activity, PictureSearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("search_is_from_bbs", isFromBbs);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  /**
   * initTabs, initSearchInput and showHotTags all use these fields, so they must be assigned
   * before onCreate calls those methods.
   */
  @Override
  protected void initViews() {
    super.initViews();
    tabLayout = (SlidingTabLayout) this.findViewById(R.id.tablayout);
    viewPager = (ViewPager) this.findViewById(R.id.viewpager);
    searchEditText = (EditText) this.findViewById(R.id.et_search_content);
    deleteIcon = (ImageView) this.findViewById(R.id.iv_delete_tip);
    tagFlowLayout = (FlowLayout) this.findViewById(R.id.fl_tag_show);
    hotTagContainer = (LinearLayout) this.findViewById(R.id.ll_hot_tag_content);
    bannerContainer = this.findViewById(R.id.bannerContainer);
  }

  @Override
  protected void onReportEvent(Event event) {
    super.onReportEvent(event);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_cancel) {
      finish();
    } else if (id == R.id.iv_delete_tip) {
      // Clearing the text fires the watcher, which hides the delete icon.
      searchEditText.setText("");
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.picture_search_activity);
    // Reset before the tabs are built so a new screen does not inherit the keyword or cid from an
    // earlier instance.
    searchKeyword = "";
    searchCid = -1;
    initTabs();
    initSearchInput();
    showHotTags();
    // post queues the banner call on the view's message queue, so it runs after onCreate returns.
    tagFlowLayout.post(
        () -> {
          BannerAdManager.getInstance()
              .show(PictureSearchActivity.this, (ViewGroup) PictureSearchActivity.this.findViewById(R.id.bannerContainer));
        });
    // Reported once per creation of the screen.
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setEventId("picture_set_tab_search_entry");
    monitorManager.report(this, builder.build());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the banner that onCreate showed for this activity.
    BannerAdManager.getInstance().destroy(this);
  }

  @Override
  protected boolean shouldShowBanner() {
    return false;
  }

  /**
   * Keeps the delete icon visible only while the box has text; it reads the EditText itself rather
   * than the s argument.
   */
  private class SearchTextWatcher implements TextWatcher {
    private final EditText editText;

    private final ImageView deleteIcon;

    public SearchTextWatcher(EditText editText, ImageView deleteIcon) {
      this.editText = editText;
      this.deleteIcon = deleteIcon;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Example: deleting the last character leaves length 0, which hides the icon; typing "a"
      // makes it visible.
      if (editText.getText().toString().length() == 0) {
        deleteIcon.setVisibility(View.GONE);
      } else {
        deleteIcon.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

  /**
   * Serves pages from the fragment list it is given, with titles as a parallel list by index.
   */
  class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor replaces this initial list through setData.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles;

    public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragmentlist, List<String> titles) {
      super(fm);
      this.titles = titles;
      setData(fm, fragmentlist, titles);
    }

    public void setData(FragmentManager fm, List<Fragment> fragmentlist, List<String> titles) {
      this.titles = titles;
      this.fragments = fragmentlist;
      // Tells the pager that the count and pages may have changed after the lists were swapped.
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      Logger.logDebug("test_position:", position);
      return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // A null titles list yields empty tab labels.
      return titles != null ? titles.get(position) : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
    }

    /**
     * Empty, so the base class never detaches a page that leaves the offscreen range; with the
     * limit of 3 and four pages, no page leaves it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
  }

  /**
   * 获取热门标签
   */
  private void fetchHotTags() {
    // Asynchronous GET; both callbacks post to the main thread because they touch views.
    HttpUtil.getAsync(AdPolicySource.HOT_SEARCH_TAG_URL, new ResponseCallback<String>() {
      @Override
      public void onFailure(IOException e) {
        // Failure hides the tag and banner areas even when cached tags are already drawn.
        BaseApplication.postToMainThread(() -> {
          PictureSearchActivity.this.dismissLoading();
          hotTagContainer.setVisibility(View.GONE);
          bannerContainer.setVisibility(View.GONE);
        });
      }

      @Override
      public void onSuccess(String json) {
        BaseApplication.postToMainThread(() -> {
          PictureSearchActivity.this.dismissLoading();
          // Parsed on the main thread inside the posted runnable.
          HotSearchTagData trueData = JsonUtils.readString(json, HotSearchTagData.class);
          HotSearchTagData cacheData = FeedbackManager.getInstance().getHotSearchTagData();
          // With no cache the tags have not been drawn, so they are drawn and saved. With a cache,
          // showHotTags already drew it, and fresh data is only saved when newer, to be drawn on a
          // later visit. Example: cached updateTime 100, fresh 120 is saved; fresh 90 is dropped.
          if (cacheData == null) {
            addHotTagViews(trueData.getList());
            FeedbackManager.getInstance().saveHotSearchTagData(trueData);
          } else if (trueData.getUpdateTime() > cacheData.getUpdateTime()) {
            FeedbackManager.getInstance().saveHotSearchTagData(trueData);
          }
        });
      }
    });
  }
}
