/*
 * Shows the contribution categories for the type passed in "contribute_type" as a grid and lets
 * the user pick one before moving on. onCreate requests the list with event code 274, and
 * onEventReceived routes that event to onContributeListLoaded, which drops the entry titled 精选 and
 * builds the adapter. Taps update hasSelection, selectedIndex, contributeCid and selectedTitle,
 * and the adapter's bind reads the first two to draw the check mark. The title's right button then
 * opens ContributeSetActivity for type 2 or ContributePhotoActivity for types 0 and 1, passing the
 * type and the chosen cid.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ContributeClassificationActivity extends BaseActivity {
  private EventDispatcher eventDispatcher;
  private int contributeType;
  private RecyclerView recyclerView;
  private List<ContributeClassificationBean> classList;
  private Context context;
  private TitleView titleView;
  private BaseRecyclerAdapter classAdapter;
  /**
   * hasSelection guards selectedIndex. selectedIndex starts at 0 with nothing chosen, so the first
   * tap on item 0 takes the toggle branch of the click handler and finds its mark tagged "gone".
   */
  private boolean hasSelection = false;
  private int selectedIndex;
  /**
   * Parsed from the chosen category's cid and sent to the next screen. It keeps its last value
   * after a deselect, so only hasSelection says whether it counts.
   */
  private int contributeCid;
  private String selectedTitle;

  /**
   * 获取页面数据成功后的回调
   *
   * @param event 事件
   */
  private void onContributeListLoaded(Event event) {
    // Loading is dismissed even when the payload is null; in that case the list and adapter stay
    // as they were.
    dismissLoading();
    ContributeTypeGeneral data = (ContributeTypeGeneral) event.data;
    if (data != null) {
      classList = data.getContributeListBean();
      // Finds the first entry titled 精选 and removes only that one before the adapter is built.
      int index = -1;
      for (int i = 0; i < classList.size(); i++) {
        if (classList.get(i).getTitle().equals("精选")) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        classList.remove(index);
      }
      setupAdapter();
    }

  }

  /**
   * 设置适配器
   */
  private void setupAdapter() {
    classAdapter = new BaseRecyclerAdapter<ContributeClassificationBean>(context,
        R.layout.contribute_classify_item, classList) {
      @Override
      protected void convert(ViewHolder holder, ContributeClassificationBean dataBean,
          int position) {
        // Icons are sized through ScreenUtils.resizeView with the screen width: 130 for type 0 and
        // 150 for every other type.
        int width = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).width;
        int height = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).height;
        ImageView iconIv = holder.getView(R.id.iv_classify_icon);
        ImageView selectIv = holder.getView(R.id.iv_selected);
        TextView titleTv = holder.getView(R.id.tv_title);
        if (contributeType == 0) {
          ScreenUtils.resizeView(iconIv, width, 130, 130);
        } else if (contributeType == 1 || contributeType == 2) {
          ScreenUtils.resizeView(iconIv, width, 150, 150);
        } else {
          ScreenUtils.resizeView(iconIv, width, 150, 150);
        }
        if (dataBean.getIcon() != null) {
          GlideImageLoader.loadUrl(context, dataBean.getIcon(), iconIv);
        }
        // Each bind shows the mark only on the current selection. The click handler relies on this
        // when it calls notifyItemChanged to clear the previous selection.
        boolean selected = hasSelection && position == selectedIndex;
        selectIv.setVisibility(selected ? View.VISIBLE : View.GONE);
        selectIv.setTag(selected ? "visible" : "gone");
        titleTv.setText(dataBean.getTitle());
      }
    };

    // Single selection kept in fields rather than in the data. Tapping the selected row toggles
    // its mark using the tag that convert set; tapping another row marks it directly and records
    // its cid and title.
    classAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                                          @Override
                                          public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            ImageView selectIv = view.findViewById(R.id.iv_selected);
                                            if (position == selectedIndex) {
                                              if (selectIv.getTag().equals("visible")) {
                                                selectIv.setVisibility(View.GONE);
                                                hasSelection = false;
                                                selectIv.setTag("gone");
                                              } else if (selectIv.getTag().equals("gone")) {
                                                selectIv.setVisibility(View.VISIBLE);
                                                selectIv.setTag("visible");
                                                hasSelection = true;
                                                // A cid that is not an integer makes parseInt throw
                                                // NumberFormatException.
                                                contributeCid = Integer.parseInt(
                                                    classList.get(position).getCid());
                                                selectedTitle = classList.get(position).getTitle();
                                              }
                                            } else {
                                              // Asks for the old row to be rebound. The bind
                                              // happens later, after selectedIndex has moved to
                                              // position below, so convert hides the old mark.
                                              // setChangeDuration(0) in onCreate keeps that rebind
                                              // from animating.
                                              classAdapter.notifyItemChanged(selectedIndex);
                                              selectIv.setVisibility(View.VISIBLE);
                                              selectIv.setTag("visible");
                                              hasSelection = true;
                                              contributeCid = Integer.parseInt(
                                                  classList.get(position).getCid());
                                              selectedTitle = classList.get(position).getTitle();
                                              selectedIndex = position;
                                            }


                                          }

                                          @Override
                                          public boolean onItemLongClick(View view,
                                              RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                          }
                                        }
    );
    recyclerView.setAdapter(classAdapter);
  }

  /**
   * 请求投稿分类列表数据
   */
  private void requestContributeList() {
    // The callback posts its result through eventDispatcher as event 274, which onEventReceived
    // hands to onContributeListLoaded.
    UgcRequestManager.getInstance()
        .getCategoryList(
            contributeType,
            new EventCodedBeanCallback<>(ContributeTypeGeneral.class,
                eventDispatcher, 274)
        );
  }

  /**
   * 进入完善投稿信息标题页面
   */
  private void openSetActivity() {
    Intent intent = new Intent(this, ContributeSetActivity.class);
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", contributeCid);
    IntentUtils.startActivity(this, intent);
  }

  /**
   * 进入投稿图片页面
   */
  private void openPhotoActivity() {
    // ContributePhotoActivity reads these two extras in its onCreate, defaulting both to 0.
    Intent intent = new Intent(this, ContributePhotoActivity.class);
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", contributeCid);
    IntentUtils.startActivity(this, intent);
  }

  @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contribute_classify_activity);
    // Registers first so that obtainRegistered can return this screen's dispatcher; onDestroy
    // releases them in the reverse order.
    EventManager.register(this);
    eventDispatcher = EventManager.obtainRegistered(this);
    classList = new ArrayList<>();
    context = this;
    Intent intent = getIntent();
    // A missing extra falls back to 0, the type titled as avatar below.
    contributeType = intent.getIntExtra("contribute_type", 0);
    // Type 0 uses four columns and all other types use three.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
        contributeType == 0 ? 4
            : 3);
    // recyclerView and titleView are assigned in onContentReady, which must have run by the time
    // setContentView returns.
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.getItemAnimator().setChangeDuration(0);
    // Types other than 0, 1 and 2 keep the layout's own title.
    if (contributeType == 0) {
      titleView.setTitle(R.string.contribute_type_avatar);
    } else if (contributeType == 1) {
      titleView.setTitle(R.string.contribute_type_wallpaper);
    } else if (contributeType == 2) {
      titleView.setTitle(R.string.contribute_type_set);
    }
    showLoading();
    requestContributeList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregisterAndRelease(eventDispatcher, this);
    EventManager.unregister(this);
  }

  @Override
  public void onContentReady() {
    titleView = findViewById(R.id.titleView);
    recyclerView = findViewById(R.id.rv_classification);
  }

  @Override
  protected void onEventReceived(Event event) {
    int code = event.type;
    switch (code) {
      case 274:
        onContributeListLoaded(event);
        break;
      // Events 272 and 291 close the screen; the fall-through into default only breaks.
      case 272:
      case 291:
        finish();
      default:
        break;
    }
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // Always returns true to consume the button. With nothing selected, or with a type other than
    // 0, 1 or 2, nothing opens.
    if (hasSelection) {
      if (contributeType == 2) {
        openSetActivity();
      } else if (contributeType == 0 || contributeType == 1) {
        openPhotoActivity();
      }
    }

    return true;
  }
}
