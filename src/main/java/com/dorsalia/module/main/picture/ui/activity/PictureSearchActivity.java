/*
 * Runs a search screen: five result pages in a tabbed pager, a search box, and a panel of hot
 * search tags shown with an ad banner. The view fields bound in onContentReady must be set before
 * onCreate's init steps, which then build the pager, wire the search box and fill the tag panel. A
 * search, typed or from a tag tap, stores its keyword and tag id in the public static fields,
 * reports it, posts an event and hides the tag panel and banner. Hot tags are drawn from the
 * AppConfig cache when one exists. A network fetch then refreshes that cache.
 */
package com.dorsalia.module.main.picture.ui.activity;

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
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.ResponseCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.ad.banner.BannerUtil;
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment;
import com.dorsalia.module.main.bean.HotSearchTagData;
import com.dorsalia.module.main.bean.SearchTagBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.picture.ui.fragment.AvatarSearchFragment;
import com.dorsalia.module.main.picture.ui.fragment.SetSearchFragment;
import com.dorsalia.module.main.picture.ui.fragment.WallpaperSearchFragment;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.fragment.search.SearchedWidgetFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSearchActivity extends BaseActivity implements View.OnClickListener {

  private SlidingTabLayout tabLayout;
  private EditText searchEdit;
  private ImageView deleteTipIcon;
  private FlowLayout tagContainer;
  private LinearLayout hotTagContent;
  private ViewPager viewPager;
  private ArrayList<Fragment> fragments;
  private List<String> titles;
  private SetSearchFragment setSearchFragment;
  private AvatarSearchFragment avatarSearchFragment;
  private WallpaperSearchFragment wallpaperSearchFragment;
  private boolean isFromBbs = false;
  private BBSPostListFragment bbsPostListFragment;
  /**
   * Last submitted keyword. It is static, so it outlives this activity instance, which is why
   * onCreate resets it to an empty string. A typed search compares against it to decide whether
   * selectedTagCid must be cleared.
   */
  public static String searchKeyword;
  /**
   * Set by a hot tag tap; onCreate, and a typed search of a different keyword, reset it to -1.
   */
  public static int selectedTagCid;
  private View bannerContainer;

  /**
   * With cached tags the panel is filled at once; without them a loading indicator is shown and
   * the panel stays visible, empty, until requestHotTags answers.
   */
  private void initHotTags() {
    HotSearchTagData data = AppConfig.getInstance().getHotSearchTag();
    if (data != null) {
      hotTagContent.setVisibility(View.VISIBLE);
      bannerContainer.setVisibility(View.VISIBLE);
      addHotTagViews(data.getList());
    } else {
      showLoading();
      hotTagContent.setVisibility(View.VISIBLE);
      bannerContainer.setVisibility(View.VISIBLE);
    }
    // The request runs even when the cache was used, so a failure hides the panel and banner even
    // though cached tags were already drawn.
    this.requestHotTags();
  }

  private void initSearchListeners() {
    searchEdit.setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Only the keyboard's search action is consumed (returning true); any other action
          // returns false and gets the default handling.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ViewUtils.hideSoftInput(searchEdit);

            String text = searchEdit.getText().toString();
            // Empty input leaves the keyword and tag id unchanged and reports nothing, but the
            // panel and banner are still hidden below.
            if (!StringUtils2.isEmpty(text)) {
              // Example: tapping tag "cat" with cid 12 and then submitting "cat" keeps cid 12;
              // submitting "dog" resets it to -1.
              if (!text.equals(searchKeyword)) {
                selectedTagCid = -1;
              }
              searchKeyword = text;
              reportSearch();
            }
            hotTagContent.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            return true;
          }
          return false;
        }
      });
    searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit, deleteTipIcon));
  }

  /**
   * Shows the delete icon while the box holds text and hides it when empty, so both typing and
   * programmatic setText calls update it.
   */
  private class SearchTextWatcher implements TextWatcher {
    private final EditText editText;
    private final ImageView deleteIcon;

    public SearchTextWatcher(EditText editText, ImageView deleteIcon) {
      this.editText = editText;
      this.deleteIcon = deleteIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Reads the EditText itself rather than s; since the watcher is registered on that same
      // field, the result is the same.
      if (editText.getText().toString().length() == 0) {
        deleteIcon.setVisibility(View.GONE);
      } else {
        deleteIcon.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

  /**
   * Appends one inflated item per tag and never removes existing children. The parent is passed
   * only for layout params (attachToRoot false), and the view is added explicitly at the end of
   * the loop.
   */
  private void addHotTagViews(List<SearchTagBean> tags) {
    for (int i = 0; i < tags.size(); i++) {
      View hotSearchTagItem =
        LayoutInflater.from(this).inflate(R.layout.picture_search_detail_hot_tag_item, tagContainer, false);
      TextView tagText = hotSearchTagItem.findViewById(R.id.tv_item);
      tagText.setText(tags.get(i).getWord());
      // The loop index is copied into a final local so the click listener can look up this tag's
      // cid later.
      final int index = i;
      tagText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // setText fires the text watcher, so the delete icon appears; the tag's own cid is
            // then stored without the keyword comparison a typed search does.
            searchEdit.setText(tagText.getText());
            searchKeyword = tagText.getText().toString();
            selectedTagCid = tags.get(index).getCid();
            reportSearch();
            hotTagContent.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);

            MonitorTracker.Companion.getInstance()
              .reportToUmeng(
                PictureSearchActivity.this,
                new MonitorData.Builder().setReportKey("picture_search_click_hot_tag")
                  .setMapKey("picture_search_click_hot_tag_type")
                  .setMapValue(tagText.getText())
                  .build());
          }
        });
      tagContainer.addView(hotSearchTagItem);
    }
  }

  /**
   * titles and fragments are parallel lists: entry i of titles labels fragment i, so the two must
   * be edited together and kept in the same order.
   */
  private void initViewPager() {
    fragments = new ArrayList<>();
    titles = new ArrayList<>();
    titles.add(getResources().getString(R.string.title_avatar));
    titles.add("帖子");
    titles.add("插件");
    titles.add(getResources().getString(R.string.title_set));
    titles.add(getResources().getString(R.string.title_wallpaper));

    avatarSearchFragment = AvatarSearchFragment.newInstance();
    bbsPostListFragment = BBSPostListFragment.newInstance(3, "", "");
    setSearchFragment = SetSearchFragment.newInstance();
    wallpaperSearchFragment = WallpaperSearchFragment.newInstance();
    fragments.add(avatarSearchFragment);
    fragments.add(bbsPostListFragment);
    fragments.add(new SearchedWidgetFragment());
    fragments.add(setSearchFragment);
    fragments.add(wallpaperSearchFragment);
    viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), fragments, titles));
    // Keeps up to three pages on each side of the current one. From page 0 this covers pages 0 to
    // 3 of the five; with the no-op destroyItem, a page once created is never removed.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setViewPager(viewPager);
    tabLayout.setOnTabSelectListener(
      new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
          Logger.logInfo("test_select_position:", position);
          // Keeps the tab strip and pager in step and jumps without a smooth scroll.
          tabLayout.setCurrentTab(position);
          viewPager.setCurrentItem(position,false);
        }

        @Override
        public void onTabReselect(int position) {

        }
      });
    // The extra key matches the one written by start(); index 1 is the post list fragment.
    isFromBbs = getIntent().getBooleanExtra("search_is_from_bbs", false);
    if (isFromBbs){
      tabLayout.setCurrentTab(1);
    }else{
      tabLayout.setCurrentTab(0);
    }
  }

  /**
   * Sends the current searchKeyword to the analytics tracker, then posts event id 549 through
   * EventManager; this activity's own onEventReceived only calls super.
   */
  private void reportSearch(){
    MonitorTracker.Companion.getInstance()
      .reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder()
        .setMapKey("picture_set_tab_search_content")
        .setMapValue(searchKeyword)
        .setReportKey("picture_set_tab_search")
        .build());
    EventManager.post(Event.obtain(549));
  }

  /**
   * Serves the fixed fragment list. Fragments are created up front and returned as is, not built
   * per position.
   */
  class SearchPagerAdapter extends FragmentPagerAdapter {
    private List<String> titleList;
    List<Fragment> fragmentList = new ArrayList<>();

    public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
      super(fm);
      this.titleList = titleList;
      // updateData assigns titleList again and calls notifyDataSetChanged, which is harmless here
      // because no page has been created yet.
      updateData(fm, fragmentList, titleList);
    }

    public void updateData(FragmentManager fm, List<Fragment> data, List<String> titleList) {
      this.titleList = titleList;
      this.fragmentList = data;
      this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      Logger.logInfo("test_position:", position);
      return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // A null title list yields empty titles. A non-null list shorter than the fragment list
      // throws IndexOutOfBoundsException for the missing positions.
      return titleList != null ? titleList.get(position) : "";
    }

    /**
     * super is not called, so fragments leaving the offscreen range are not detached and keep
     * their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Pages are never destroyed; the fragments stay attached.
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
    }
  }

  /**
   * The flag is read back in initViewPager to pick the first tab.
   */
  public static void start(Activity activity, boolean isFromBbs) {
    Intent intent = new Intent(activity, PictureSearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("search_is_from_bbs", isFromBbs);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  /**
   * The cancel view closes the screen. The delete icon clears the box, which fires the text
   * watcher and hides the icon again.
   */
  @Override
  public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.tv_cancel) {
      finish();
    } else if (i == R.id.iv_delete_tip) {
      searchEdit.setText("");
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.picture_search_activity);
    // Clears the static state left by any earlier instance before the search box and tag taps can
    // set it again.
    searchKeyword = "";
    selectedTagCid = -1;
    initViewPager();
    initSearchListeners();
    initHotTags();
    MonitorTracker.Companion.getInstance()
      .reportToUmeng(this, new MonitorData.Builder().setReportKey("picture_set_tab_search_entry").build());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases what BannerUtil.show set up in onDelayedLayout.
    BannerUtil.destroy(this);
  }

  /**
   * Binds every view field used by the init methods and listeners; those would throw
   * NullPointerException if run before this.
   */
  @Override
  protected void onContentReady() {
    super.onContentReady();
    tabLayout = findViewById(R.id.tablayout);
    viewPager = findViewById(R.id.viewpager);
    searchEdit = findViewById(R.id.et_search_content);
    deleteTipIcon = findViewById(R.id.iv_delete_tip);
    tagContainer = findViewById(R.id.fl_tag_show);
    hotTagContent = findViewById(R.id.ll_hot_tag_content);
    bannerContainer = findViewById(R.id.bannerContainer);
  }

  @Override
  protected void onDelayedLayout() {
    super.onDelayedLayout();
    // The banner is shown only if the layout has the container, under the placement name
    // "search-banner".
    if (findViewById(com.dorsalia.module.main.R.id.bannerContainer) != null) {
      BannerUtil.show(
        this,
        (ViewGroup) findViewById(com.dorsalia.module.main.R.id.bannerContainer),
        "search-banner");
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
  }

  /**
   * Both callbacks post to the main thread because they dismiss the loading state and change view
   * visibility.
   */
  private void requestHotTags() {
    HttpUtil.getAsync(ServerUrls.HOT_WORDS_JSON_URL, new ResponseCallback<String>() {
      @Override
      public void onFailure(IOException e) {
        // Hides the whole panel and banner, including any tags already drawn from the cache.
        BaseApplication.postToMainThread(() -> {
          dismissLoading();
          hotTagContent.setVisibility(View.GONE);
          bannerContainer.setVisibility(View.GONE);
        });
      }

      @Override
      public void onSuccess(String string) {
        BaseApplication.postToMainThread(() -> {
          dismissLoading();
          HotSearchTagData data = JsonUtils.readString(string, HotSearchTagData.class);
          HotSearchTagData localData = AppConfig.getInstance().getHotSearchTag();
          // With no cache, the fetched tags are drawn and saved. With a cache, the displayed tags
          // stay as they are.
          if (localData == null) {
            addHotTagViews(data.getList());
            AppConfig.getInstance().saveHotSearchTag(data);
          } else {
            // Example: cached updateTime 100 and fetched 120 saves the new data, which is first
            // drawn on the next visit to this screen; a fetched value of 100 or less leaves the
            // cache unchanged.
            if (data.getUpdateTime() > localData.getUpdateTime()) {
              AppConfig.getInstance().saveHotSearchTag(data);
            }
          }
        });
      }
    });
  }

  /**
   * Returns false for the immersion check that BaseActivity defines.
   */
  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }
}
