/*
 * Lets the user pick one category for a contribution of the type given in the intent's
 * "contribute_type" extra, then forwards that choice to the next screen. onCreate sets up the grid
 * and the title and requests the category list. The reply comes back through the event dispatcher
 * as event 274 and is filtered and bound into a selectable grid. Taps update the shared selection
 * fields (selectedPosition, hasSelection, cid, selectedTitle), which onSubmit reads to open a set
 * editor for type 2 or a photo screen for types 0 and 1, with cid 100 routing to the couple
 * variants.
 */
package com.dorsalia.module.main.activity;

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

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity;
import com.dorsalia.module.main.adapter.BaseItemAdapter;
import com.dorsalia.module.main.adapter.ItemViewHolder;
import com.dorsalia.module.main.adapter.ListItemAdapter;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.ContributeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ContributeClassificationActivity extends BaseActivity {
  private TitleView titleView;
  private RecyclerView recyclerView;
  private Context context;
  private EventDispatcher requestHelper;
  private ListItemAdapter classifyAdapter;
  private int contributeType;
  private List<ContributeClassificationBean> classifications;
  /**
   * Index of the last tapped item. It starts at 0 and counts as a selection only while
   * hasSelection is true.
   */
  private int selectedPosition;
  private String selectedTitle;
  private boolean hasSelection = false;
  /**
   * Category id parsed from the selected bean's string cid. It is passed on as the
   * "contribute_cid" extra, and a value of 100 picks the couple screens.
   */
  private int cid;

  /**
   * Builds a monitor event whose label is the readable name of the contribution type, then reports
   * it with this activity as context.
   */
  private void reportEntryEvent(int contributeType) {
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setEventKey("key_couple_contribute");
    builder.setLabel(ContributeManager.getContributeTypeName(contributeType));
    builder.setEventName("couple_contribute_entry");
    monitorManager.report(this, builder.build());
  }

  @Override
  public void initViews() {
    titleView = findViewById(R.id.titleView);
    recyclerView = findViewById(R.id.rv_classification);
  }

  @Override
  protected void onEventReceived(Event event) {
    // 274 is the event code handed to the category request's callback, so it carries that reply.
    // Types 272 and 291 close this screen.
    switch (event.type) {
      case 274:
        handleClassifyResponse(event);
        break;
      case 272:
      case 291:
        finish();
        break;
      default:
        break;
    }
  }

  private void handleClassifyResponse(Event event) {
    // Loading is dismissed before the null check. A null reply still clears the spinner but leaves
    // the grid unbound, with the empty list created in onCreate.
    dismissLoading();
    ContributeTypeGeneral contributeTypeGeneral = (ContributeTypeGeneral) event.data;
    if (contributeTypeGeneral != null) {
      classifications = contributeTypeGeneral.getContributeListBean();
      // The featured category is not offered as a contribution target
      int index = -1;
      // Only the first entry whose title equals the literal is removed. An index of -1 means
      // nothing matched, and the list is kept whole.
      for (int i = 0; i < classifications.size(); i++) {
        if (classifications.get(i).getTitle().equals("精选")) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        classifications.remove(index);
      }
      setupAdapter();
    }
  }

  private void setupAdapter() {
    classifyAdapter =
            new ListItemAdapter<ContributeClassificationBean>(
                    context, R.layout.contribute_classify_item, classifications) {
              @Override
              protected void bindItem(ItemViewHolder hd, ContributeClassificationBean bean, int position) {
                // Screen size is read on every bind and is used only to size the icon.
                int widthPixels = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).width;
                int heightPixels = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).height;
                ImageView classifyIcon = (ImageView) hd.getView(R.id.iv_classify_icon);
                ImageView selectedView = (ImageView) hd.getView(R.id.iv_selected);
                TextView title = (TextView) hd.getView(R.id.tv_title);
                // Type 0 passes 130 to ViewUtils.setSize; every other type passes 150, together
                // with the screen width.
                if (contributeType == 0) {
                  ViewUtils.setSize(classifyIcon, widthPixels, 130, 130);
                } else if (contributeType == 1 || contributeType == 2) {
                  ViewUtils.setSize(classifyIcon, widthPixels, 150, 150);
                } else {
                  ViewUtils.setSize(classifyIcon, widthPixels, 150, 150);
                }
                if (bean.getIcon() != null) {
                  com.dorsalia.lib.instrument.glide.GlideImageLoader.load(context, bean.getIcon(), classifyIcon);
                }
                // Each bind shows the mark only on the current selection; the click handler reads
                // the tag to decide whether to show or hide the mark.
                boolean selected = hasSelection && position == selectedPosition;
                selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
                selectedView.setTag(selected ? "visible" : "gone");
                title.setText(bean.getTitle());
              }
            };
    classifyAdapter.setOnItemClickListener(
            new BaseItemAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ImageView iv = view.findViewById(R.id.iv_selected);
                // Tapping the already selected position toggles its mark, using the tag set during
                // binding. Turning it back on re-reads cid and title from the list.
                if (position == selectedPosition) {
                  if (iv.getTag().equals("visible")) {
                    iv.setVisibility(View.GONE);
                    hasSelection = false;
                    iv.setTag("gone");
                  } else if (iv.getTag().equals("gone")) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag("visible");
                    hasSelection = true;
                    // Integer.parseInt throws NumberFormatException if the bean's cid is not a
                    // decimal integer.
                    cid = Integer.parseInt(classifications.get(position).getCid());
                    selectedTitle = classifications.get(position).getTitle();
                  }
                } else {
                  // The old item is only rebound on a later layout pass, and by then
                  // selectedPosition holds the new index, so the old item binds without the mark.
                  // For example, after selecting 2 and then tapping 5, item 2 rebinds unmarked and
                  // item 5 is marked directly here.
                  classifyAdapter.notifyItemChanged(selectedPosition);
                  iv.setVisibility(View.VISIBLE);
                  iv.setTag("visible");
                  hasSelection = true;
                  cid = Integer.parseInt(classifications.get(position).getCid());
                  selectedTitle = classifications.get(position).getTitle();
                  selectedPosition = position;
                }
              }

              @Override
              public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
              }
            });
    recyclerView.setAdapter(classifyAdapter);
  }

  private void requestClassifyList() {
    ContributeManager.getInstance()
            .requestContributeTypes(contributeType,
                    new com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback<>(ContributeTypeGeneral.class,
                            requestHelper, 274));
  }

  private void openSetEditor() {
    Intent intent;
    // cid 100 opens the couple set editor and logs an entry event. Any other cid opens the regular
    // set screen. Both screens receive the same two extras.
    if (cid == 100) {
      intent = new Intent(this, ContributeCoupleSetEditActivity.class);
      reportEntryEvent(contributeType);
    } else {
      intent = new Intent(this, ContributeSetActivity.class);
    }
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", cid);
    IntentUtils.startActivity(this, intent);
  }

  private void openPhotoPicker() {
    Intent intent;
    // Same routing as openSetEditor, but to the photo screens used for types 0 and 1.
    if (cid == 100) {
      intent = new Intent(this, ContributeCouplePhotoActivity.class);
      reportEntryEvent(contributeType);
    } else {
      intent = new Intent(this, ContributePhotoActivity.class);
    }
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", cid);
    IntentUtils.startActivity(this, intent);
  }

  @Override
  protected boolean onSubmit() {
    // Always returns true. With no selection, or with a type outside 0 to 2, nothing is opened.
    if (hasSelection) {
      if (contributeType == 2) {
        openSetEditor();
      } else if (contributeType == 0 || contributeType == 1) {
        openPhotoPicker();
      }
    }
    return true;
  }

  @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contribute_classify_activity);
    EventManager.register(this);
    requestHelper = EventManager.obtainRegistered(this);
    classifications = new ArrayList<>();
    context = this;
    contributeType = getIntent().getIntExtra("contribute_type", 0);
    GridLayoutManager layoutManager =
            new GridLayoutManager(context, contributeType == 0 ? 4 : 3);
    recyclerView.setLayoutManager(layoutManager);
    // A zero change duration makes notifyItemChanged redraw the old item at once, with no
    // cross-fade of the selection mark.
    recyclerView.getItemAnimator().setChangeDuration(0);
    if (contributeType == 0) {
      titleView.setTitle(R.string.contribute_type_avatar);
    } else if (contributeType == 1) {
      titleView.setTitle(R.string.contribute_type_wallpaper);
    } else if (contributeType == 2) {
      titleView.setTitle(R.string.contribute_type_set);
    }
    showLoading();
    requestClassifyList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The dispatcher obtained in onCreate is released before this activity is unregistered,
    // reversing the setup order.
    EventManager.unregisterAndRelease(requestHelper, this);
    EventManager.unregister(this);
  }
}
