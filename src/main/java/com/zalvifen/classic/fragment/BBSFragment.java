/*
 * Hosts the forum home screen: loadData asks PostManager for the home tab data, and the reply
 * comes back through busSubscriber as event 87. handleTopicsLoaded then builds one TopicsFragment
 * page per category in a tabbed pager. It also builds a popup list of header types. The pager
 * adapter writes the visible page into selectedIndex. The popup and SpinnerAdapter read it to
 * store and show the type chosen for that page in selectedTypes. Picking a type posts event 88
 * with the category and type. The other button opens the new-post screen, or asks for login first.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.CreateNewPostActivity;
import com.zalvifen.classic.bean.bbs.BBSHomeHeadInfoType;
import com.zalvifen.classic.bean.bbs.CategoryBean;
import com.zalvifen.classic.bean.bbs.HomeTabGeneral;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.view.FlycoTabLayout.SlidingTabLayout;
import com.zalvifen.classic.view.SafeViewPager;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class BBSFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Sends the topic request. Set in loadData, so requestTopics must run after it.
   */
  private PostManager requestManager;
  /**
   * Receives the request callback and turns it into onEvent calls. It is released together with
   * this fragment in onDestroy.
   */
  private EventDispatcher busSubscriber;

  private SlidingTabLayout tabLayout;
  private SafeViewPager viewPager;

  private UserManager loginManager;
  private ImageView showTypeIcon;
  private ListView spinnerList;
  private PopupWindow typePopup;
  /**
   * Attributes of the host window. Their alpha is set to 0.7 while the type popup is open and back
   * to 1.0 on dismiss.
   */
  WindowManager.LayoutParams windowParams;
  private int screenWidth;
  private int screenHeight;
  private int selectedIndex;//当前页的位置
  private ImageView pushPostIcon;

  public List<CategoryBean> categories = new ArrayList<>();//存CategoryBean的list
  private List<BBSHomeHeadInfoType> headTypes = new ArrayList<>();
  /**
   * Indexed like categories: entry i holds the type last picked for page i, starting at 0 for
   * every page.
   */
  private List<Integer> selectedTypes = new ArrayList<>();//每个分类选中的类型

  public static BBSFragment newInstance() {
    return new BBSFragment();
  }

  private TopicsFragment createTopicsFragment(CategoryBean categoryBean, int type) {
    return TopicsFragment.newInstance(categoryBean, type);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both the dispatcher obtained in loadData and the register call made there are undone here,
    // so no callback reaches a destroyed fragment.
    EventManager.unregisterAndRelease(busSubscriber, this);
    EventManager.unregister(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.bbs_home_fragment;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {

    tabLayout = (SlidingTabLayout) findView(R.id.tablayout);
    viewPager = (SafeViewPager) findView(R.id.vp);

    showTypeIcon = (ImageView) findView(R.id.iv_show_type);
    pushPostIcon = (ImageView) findView(R.id.iv_push_post);

    showTypeIcon.setOnClickListener(this);
    pushPostIcon.setOnClickListener(this);

  }

  @Override
  protected void loadData() {
    // Setup order matters: the dispatcher and managers must exist before requestTopics uses them,
    // and the loading indicator shown here is hidden in handleTopicsLoaded.
    busSubscriber = EventManager.obtainRegistered(this);
    loginManager = UserManager.getInstance();
    requestManager = PostManager.getInstance();

    windowParams = getActivity().getWindow().getAttributes();
    screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
    screenHeight = AndroidUtils.getScreenSize(getActivity()).height;
    EventManager.register(this);
    getHoldingActivity().showLoading();
    requestTopics();

  }

  @Override
  protected void onEvent(Event message) {
    switch (message.type) {
      // 87 is the code given to the callback in requestTopics, so this case receives the topic
      // reply.
      case 87:
        handleTopicsLoaded(message);
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.logDebug("test_bbs_resume","onResume");
  }

  private void requestTopics() {
    requestManager.sendRequest(new EventCodedBeanCallback(HomeTabGeneral.class, busSubscriber, 87));
  }

  private void handleTopicsLoaded(Event message) {
    // The loading indicator is hidden even when the reply carries no data. In that case typePopup
    // stays null and the type button does nothing.
    getHoldingActivity().hideLoading();
    HomeTabGeneral homeTabGeneral = (HomeTabGeneral) message.data;
    Logger.logDebug("test_bbs_home", homeTabGeneral + "");
    if (homeTabGeneral != null) {
      headTypes = homeTabGeneral.getBbsHomeHeadInfoTypes();
      categories = homeTabGeneral.getCategory();
      // Adds one 0 per category, so selectedTypes.get(selectedIndex) in SpinnerAdapter has an
      // entry for every page.
      for (int i = 0; i < categories.size(); i++) {
        selectedTypes.add(0);
      }
      List<Fragment> ffragments = new ArrayList<>();
      List<String> titleList = new ArrayList<>();
      // Each page starts with type 0. Its tab title comes from getName3 at the same index, so
      // titles and fragments stay the same length.
      for (int i = 0; i < categories.size(); i++) {
        ffragments.add(createTopicsFragment(categories.get(i), 0));
        titleList.add(categories.get(i).getName3());
      }
      //创建Fragment
      //单独拎出来的TopicsIndicatorAdapter
      viewPager.setAdapter(new TopicsIndicatorAdapter(getChildFragmentManager(), ffragments, titleList));
      tabLayout.setViewPager(viewPager);

      //初始化数据
      List<String> headTitlesList = new ArrayList<>();
      for (BBSHomeHeadInfoType headInfoType : headTypes) {
        headTitlesList.add(headInfoType.getTitle());
        Logger.logDebug("test_spinner", headInfoType.getTitle());
      }
      //初始化 PopupWindow
      View view = getLayoutInflater().inflate(R.layout.bbs_home_spinner_popubwindow, null);
      spinnerList = view.findViewById(R.id.listview);
      spinnerList.setDividerHeight(0);
      spinnerList.setAdapter(new SpinnerAdapter(getActivity(), headTitlesList));
      spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Logger.logDebug("test_ivResId_after", position);
          ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.drawable.bbs_home_spinner_selected);
          ((TextView) view.findViewById(R.id.tv_label)).setTextColor(getResources().getColor(R.color.bbs_home_type_selected));
          // Stores the type for the page the pager last reported through setPrimaryItem, then
          // tells listeners of event 88 about that category and type.
          selectedTypes.set(selectedIndex, headTypes.get(position).getType());
          postTopicEvent(categories.get(selectedIndex), headTypes.get(position).getType());
          typePopup.dismiss();
        }
      });
      // The popup width is derived from the screen width and 210 through ViewUtils.scaleByWidth.
      // The height wraps the list content.
      int Dp210 = ViewUtils.scaleByWidth(screenWidth, 210);
      typePopup = new PopupWindow(view, Dp210, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      typePopup.setFocusable(true);
      typePopup.setOutsideTouchable(true);
      typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          typePopup.dismiss();
          // Undoes the 0.7 dimming applied in onClick, however the popup is closed: by an item
          // click, an outside touch or back.
          windowParams.alpha = 1.0F;
          getActivity().getWindow().setAttributes(windowParams);
        }
      });

    }
  }

  private void postTopicEvent(CategoryBean categoryBean, int type) {
    // Event 88 carries the category in data and the chosen type in arg1. It goes out through the
    // global EventManager, not busSubscriber.
    final Event messages = Event.obtain(88);
    messages.data = categoryBean;
    messages.arg1 = type;
    EventManager.post(messages);
  }

  @Override
  public void onClick(View v) {
    final int viewId = v.getId();
    Logger.logDebug("test_iv_show", "" + viewId);
    switch (viewId) {
      case R.id.iv_push_post:
        checkLoginAndPost();
        break;
      case R.id.iv_show_type:
        // typePopup only exists after a non-null topic reply, so a tap before that, or after an
        // empty reply, is ignored.
        if (typePopup == null) {
          break;
        }
        // Anchored to the top-right of rootView, shifted by 80 and 124 pixels. The window is then
        // dimmed until onDismiss restores it.
        typePopup.showAtLocation(findView(R.id.rootView), Gravity.TOP | Gravity.RIGHT, 80, 124);
        windowParams.alpha = 0.7f;
        getActivity().getWindow().setAttributes(windowParams);
        break;
    }
  }

  private void checkLoginAndPost() {
    // A non-null user info counts as logged in. Otherwise checkLogin is given the activity, and
    // the post screen is not opened on this tap.
    if (loginManager.getUserInfo() != null) {
      openCreatePostActivity();
    } else {
      loginManager.checkLogin(getActivity());
    }
  }

  private void openCreatePostActivity() {
    Intent intent = new Intent(getActivity(), CreateNewPostActivity.class);
    Bundle bundle = new Bundle();
    // putParcelableArrayList needs an ArrayList, while categories is declared as a List, so the
    // elements are copied into one.
    ArrayList<CategoryBean> _categories = new ArrayList<>();
    _categories.addAll(categories);
    Logger.logDebug("test_bundle", categories.isEmpty() ? "" : categories.get(0).toJSONString());
    bundle.putParcelableArrayList("category_post_type", _categories);
    intent.putExtras(bundle);
    startActivity(intent);

  }

  /**
   * Rows for the type popup. A row is drawn as selected when the value stored in selectedTypes for
   * the current page equals its position.
   */
  private class SpinnerAdapter extends BaseAdapter {
    private List<String> labels;
    private Context context;

    public SpinnerAdapter(Context context, List<String> labels) {
      this.context = context;
      this.labels = labels;
    }

    @Override
    public int getCount() {
      return labels.size();
    }

    @Override
    public Object getItem(int position) {
      Logger.logDebug("test_spinner", labels.get(position));
      return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Each call inflates a new row and ignores convertView. Selection colours therefore always
      // come from the current selectedTypes and selectedIndex.
      final View view = LayoutInflater.from(context).inflate(R.layout.bbs_home_spinner_item, null);
      if (view != null) {
        ImageView ivSelected = (ImageView) view.findViewById(R.id.iv_select);
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);

        ivSelected.setImageResource(selectedTypes.get(selectedIndex) == position ? R.drawable.bbs_home_spinner_selected : R.drawable.bbs_home_spinner_normal);
        tvLabel.setText(labels.get(position));
        tvLabel.setTextColor(selectedTypes.get(selectedIndex) == position ? getResources().getColor(R.color.bbs_home_type_selected)
            : getResources().getColor(R.color.bbs_home_type_text_selected));

      }

      return view;
    }
  }

  /**
   * Pager adapter over a fixed list of category pages with parallel tab titles. It also reports
   * the visible page back into selectedIndex.
   */
  public class TopicsIndicatorAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;//导航栏-标题
    List<Fragment> fragments = new ArrayList<>();

    public TopicsIndicatorAdapter(FragmentManager fm, List<Fragment> ffragments, List<String> titleList) {
      super(fm);
      titles = titleList;
      // The fragments field initializer runs before this body, so on first use the list is empty
      // and nothing is removed.
      refreshFragments(fm, ffragments, titleList);
    }

    public void refreshFragments(FragmentManager fm, List<Fragment> ffragments, List<String> titleList) {
      titles = titleList;
      if (fragments != null) {
        // Removes the old pages in one transaction. executePendingTransactions runs it at once, so
        // they are gone before the new list is installed and notifyDataSetChanged asks for pages
        // again.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
          transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
      }
      fragments = ffragments;
      Logger.logDebug("test_tablayout", "titleList:" + titleList.size() + " fragment:" + fragments.size());
      notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      Logger.logDebug("test_bbs_home_head", "" + titles != null ? titles.get(position) : "");
      return titles != null ? titles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // Called by the pager for the page it treats as current. This is the only place
      // selectedIndex changes, so it tracks swipes and tab taps.
      selectedIndex = position;
      super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
      // Must match titles.size(), since getPageTitle indexes titles by the same positions.
      return fragments.size();
    }

    //空实现：不调用父类，页面的Fragment不被移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
  }
}
