/*
 * Lists live wallpaper works in a two-column grid from one of three sources and lets the user
 * select and delete works. The base class pages through loadMore, which calls requestWorkList;
 * that picks a request and tags its callback with an event code, and onEventMessage routes the
 * reply to a handler that appends the page via appendWorks. workList, selectedIds, loadedCount and
 * totalLength are shared by paging, selection and deletion. Selection only works while
 * MyWorkInfoActivity.editMode is set and getWorkType() is 3; events 56 and 49 show and hide the
 * delete button.
 */
package com.dorsalia.module.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper.VideoDynamicWallpaperDetailActivity;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLivePaperWorkFragment extends BasicWorkFragment implements View.OnClickListener {
  private ContributeRequestManager workManager;
  private UserManager liveWallpaperManager;
  /**
   * Taken from the first page's response only, and lowered by one per deleted work.
   */
  private int totalLength;
  /**
   * Start index for the next request, advanced by 20 per page.
   */
  private int loadedCount;
  private ArrayList<LivePaperDetailBean> workList;
  /**
   * Selected work sids, each stored as both key and value.
   */
  private SparseIntArray selectedIds;
  /**
   * Set by requestWorkList to the kind of list last requested and forwarded to the detail screen.
   */
  private String sourceType;

  /**
   * 创建fragment实例
   */
  public static MyLivePaperWorkFragment newInstance() {
    return newInstanceWithSortTypeAndId(-1, 0);
  }

  public static MyLivePaperWorkFragment newInstanceWithSortType(int sortType) {
    return newInstanceWithSortTypeAndId(sortType, 0);
  }

  /**
   * newInstance passes -1 and 0; both values go into the arguments built by
   * BasicWorkFragment.createArguments.
   */
  public static MyLivePaperWorkFragment newInstanceWithSortTypeAndId(int sortType, long id) {
    MyLivePaperWorkFragment myLivePaperWorkFragment = new MyLivePaperWorkFragment();
    Bundle bundle = BasicWorkFragment.createArguments(sortType, id);
    myLivePaperWorkFragment.setArguments(bundle);
    return myLivePaperWorkFragment;
  }

  /**
   * 把选择的作品id拼接为请求参数，格式为1_2_3_4
   *
   * @param selectedIds 选择的id集合
   * @return 格式化之后的id数据
   */
  private String joinSelectedIds(SparseIntArray selectedIds) {
    // SparseIntArray yields keys in ascending order and "_" goes only between values, so
    // selections 12 and 5 give "5_12".
    String id = "";
    for (int i = 0; i < selectedIds.size(); i++) {
      String value = String.valueOf(selectedIds.get(selectedIds.keyAt(i)));
      if (i != selectedIds.size() - 1) {
        id += value + "_";
      } else {
        id += value;
      }
    }
    return id;
  }

  @Override
  BaseRecyclerAdapter createAdapter() {
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<LivePaperDetailBean>(getActivity(), R.layout.personal_center_livepaper_work_item, workList) {
      @Override
      protected void convert(ViewHolder holder, LivePaperDetailBean livePaperBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_wallpaper);
        TextView tv_video_title = holder.getView(R.id.tv_video_title);
        TextView tv_play_count = holder.getView(R.id.tv_play_count);
        View delete_selected = holder.getView(R.id.delete_selected);
        tv_video_title.setText(livePaperBean.getTitle());
        tv_play_count.setText(NumberFormatUtils.formatCount(livePaperBean.getPlayCount()));
        // The cover is centre-cropped and rounded with radius 4 from the preview URL built in
        // appendWorks; the two drawables show while loading and on failure.
        GlideImageLoader.loadWithTransformations(MyLivePaperWorkFragment.this.getContext(), livePaperBean.getCoverPreviewUrl(), R.drawable.live_paper_show_item_load_default_bg, R.drawable.live_paper_show_item_load_fail_bg, imageView, new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(MyLivePaperWorkFragment.this.getActivity(), 4));

        int key = Integer.valueOf(workList.get(position).getSid());
        int value = selectedIds.get(key);
        // Each sid is stored as its own value, and get returns 0 for a missing key, so a match
        // means the row is selected; deriving this from selectedIds keeps recycled rows correct.
        if (value == key) {
          delete_selected.setVisibility(View.VISIBLE);
        } else {
          delete_selected.setVisibility(View.GONE);
        }
        Logger.logDebug("test_url:", "position:" + position + "  url:" + livePaperBean.getCoverPreviewUrl());
      }
    };
    adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(View parent, RecyclerView.ViewHolder holder, int position) {
        // In delete mode a tap toggles selection instead of opening the detail screen.
        if (MyWorkInfoActivity.editMode && getWorkType() == 3) {
          View delete_selected = parent.findViewById(R.id.delete_selected);
          int key = Integer.valueOf(workList.get(position).getSid());
          // The marker's visibility, set in convert from selectedIds, decides whether this tap
          // deselects or selects.
          if (delete_selected.getVisibility() == View.VISIBLE) {
            // 已选中，取消选中
            if (selectedIds.get(key) != 0) {
              selectedIds.delete(key);
            }
          } else {
            // 未选中，加入选中
            selectedIds.put(key, key);
          }
          // Rebinds the row so convert redraws the marker from the updated selection.
          getAdapter().notifyItemChanged(position);
        } else {
          if (workList.get(position) != null) {
            // workList goes through a static field; paging counts, work type, author id and
            // sourceType go as extras.
            VideoDynamicWallpaperDetailActivity.pendingBeans = (List) workList;
            Intent intent = new Intent(getActivity(), VideoDynamicWallpaperDetailActivity.class);
            intent.putExtra("dynamic_wallpaper_detail_from_where", "dynamic_wallpaper_from_personal_center");
            intent.putExtra("dynamic_wallpaper_detail_position", position);
            intent.putExtra("dynamic_wallpaper_detail_startCount", loadedCount);
            intent.putExtra("dynamic_wallpaper_detail_endCount", totalLength);
            intent.putExtra("dynamic_wallpaper_detail_list_status", getWorkType());
            intent.putExtra("dynamic_wallpaper_detail_list_from_author_id", getAuthorId());
            intent.putExtra("dynamic_wallpaper_detail_from_where_type", sourceType);
            IntentUtils.startActivity(getActivity(), intent);
          }
        }
      }

      @Override
      public boolean onItemLongClick(View parent, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    return adapter;
  }

  @Override
  int getSpanCount() {
    return 2;
  }

  @Override
  void loadMore() {
    requestWorkList();
  }

  @Override
  protected void onEventMessage(Event event) {
    // The base class sees the event first; 599, 600 and 601 come from requestWorkList and 54 from
    // the delete dialog in onClick.
    super.onEventMessage(event);
    switch (event.type) {
      // requestWorkList tags the personal request with 600 and the author request with 599; only
      // this branch also updates the count info.
      case 600:
        // 作者的作品列表
        onAuthorWorksLoaded(event);
        break;
      case 599:
        // 个人作品列表
        onPersonalWorksLoaded(event);
        break;
      case 601:
        // 个人收藏的壁纸列表
        onPersonalWorksLoaded(event);
        break;
      case 54:
        // 删除作品
        onDeleteResult(event);
        break;
      case 56:
        // 进入删除状态
        enterDeleteState();
        break;
      case 49:
        // 退出删除状态
        exitDeleteState();
        break;
      default:
        break;
    }
  }

  /**
   * 退出删除状态
   */
  private void exitDeleteState() {
    // Does nothing unless the adapter exists and the list is work type 3.
    if (adapter != null && getWorkType() == 3) {
      selectedIds.clear();
      deleteButton.setVisibility(View.GONE);
      ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
      // Rebinds every row so all selection markers disappear.
      adapter.notifyItemRangeChanged(0, workList.size());
    }
  }

  /**
   * 进入删除状态
   */
  private void enterDeleteState() {
    if (adapter != null && getWorkType() == 3) {
      deleteButton.setVisibility(View.VISIBLE);
      ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
    }
  }

  /**
   * 获取删除结果，并刷新界面UI
   *
   * @param event 删除结果事件
   */
  private void onDeleteResult(Event event) {
    getHoldingActivity().dismissLoading();
    BaseResultBean data = (BaseResultBean) event.data;
    // A null result only hides the loading indicator; nothing is removed.
    if (data != null) {
      // Every selected sid is checked against every work, and each removal lowers loadedCount and
      // totalLength so the next request's start index and range check shrink with the list.
      for (int i = 0; i < selectedIds.size(); i++) {
        int key = selectedIds.keyAt(i);
        int value = selectedIds.get(key);
        for (int j = 0; j < workList.size(); j++) {
          if (Integer.valueOf(workList.get(j).getSid()) == value) {
            workList.remove(j);
            loadedCount--;
            totalLength--;
          }
        }
      }
      // The parent must be a MyWorkInfoFragment or the cast throws ClassCastException; it is given
      // the selection count before the selection is cleared.
      Logger.logDebug("test_delete:", selectedIds.size());
      ((MyWorkInfoFragment) getParentFragment()).onWorksDeleted(selectedIds.size());
      selectedIds.clear();
      adapter.notifyDataSetChanged();
      showToastRes(R.string.common_delete_success);
      com.dorsalia.lib.instrument.event.EventManager.post(Event.obtain(386));
    }
  }

  /**
   * 作者作品回来的数据
   *
   * @param event 作品列表事件
   */
  private void onAuthorWorksLoaded(Event event) {
    getHoldingActivity().dismissLoading();
    LivePaperDataBean data = (LivePaperDataBean) event.data;
    if (data != null) {
      appendWorks(data);
      updateCount(data.getWorkCountInfo());// 更新作品数量信息
    }
  }

  private void onPersonalWorksLoaded(Event event) {
    getHoldingActivity().dismissLoading();
    LivePaperDataBean data = (LivePaperDataBean) event.data;
    if (data != null) {
      appendWorks(data);
    }
  }

  private void appendWorks(LivePaperDataBean data) {
    // Later responses never update the total.
    if (loadedCount == 0) {
      totalLength = data.getLength();
    }

    // Assumes full pages of 20. Example: totalLength 45 gives requests from 0, 20 and 40;
    // loadedCount then reaches 60 and requestWorkList stops.
    loadedCount += 20;
    List<LivePaperDetailBean> dataList = data.getList();

    PicStyleBean picStyleBean = data.getPicStyle();
    // Preview URLs are built only when the response carries picture style info.
    if (picStyleBean != null) {
      for (LivePaperDetailBean livePaperDetailBean : dataList) {
        livePaperDetailBean.setCoverPreviewUrl(livePaperDetailBean.getCover() + picStyleBean.getLivewallpaperpreview());
      }
    }
    workList.addAll(dataList);
    getAdapter().notifyDataSetChanged();
  }

  private void requestWorkList() {
    int startCount = loadedCount;
    Logger.logDebug("test_worktype_internal", "reqUserWallPaperWorkList");
    // The first page always goes out, later ones only while loadedCount is below totalLength; the
    // end index is start + 19 (20 gives 39) before CommonUtils.chooseValue adjusts it against
    // totalLength.
    if (startCount == 0 || startCount < totalLength) {
      int endCount = startCount + 19;
      boolean select = isUnspecifiedType();
      endCount = CommonUtils.chooseValue(startCount, endCount, totalLength);
      boolean userItemFlag = hasAuthor();
      // isUnspecifiedType() picks the collected list from UserManager; otherwise hasAuthor() picks
      // that author's works, else the user's own works filtered by getWorkType().
      if (select) {
        sourceType = "picture_collected";
        EventCodedBeanCallback<LivePaperDataBean> context = new EventCodedBeanCallback<>(LivePaperDataBean.class, getLoader(), 601);
        liveWallpaperManager.getCollectedLivePaperWorks(startCount, endCount, context);
      } else {
        if (userItemFlag) {
          sourceType = "picture_author";
          EventCodedBeanCallback<LivePaperDataBean> context = new EventCodedBeanCallback<>(LivePaperDataBean.class, getLoader(), 599);
          workManager.getAuthorLivePaperWorks(getAuthorId(), loadedCount, endCount, context);
        } else {
          sourceType = "picture_personal";
          int status = getWorkType();
          EventCodedBeanCallback<LivePaperDataBean> context = new EventCodedBeanCallback<>(LivePaperDataBean.class, getLoader(), 600);
          workManager.getPersonalLivePaperWorks(status, context, startCount, endCount);
        }
      }
      // Shown once per request; each list handler dismisses it.
      getHoldingActivity().showLoading();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == deleteButton) {
      // With nothing selected only a toast appears and no dialog opens.
      if (selectedIds.size() == 0) {
        showToastRes(R.string.select_delete_work);
        return;
      }
      new AlertDialog.Builder(getContext(), R.style.ELFAlertDialog)
          .setIcon(R.mipmap.ic_launcher)
          .setTitle(getResources().getString(R.string.tips_dialog_tips))
          .setMessage(getResources().getString(R.string.tips_dialog_delete_work, selectedIds.size()))
          .setPositiveButton(getResources().getString(R.string.tips_dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              getHoldingActivity().showLoading();
              // All selected sids go in one request joined by underscores; the reply arrives as
              // event 54 and is handled in onDeleteResult.
              String work_id = joinSelectedIds(selectedIds);
              EventCodedBeanCallback<BaseResultBean> context = new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), 54);
              liveWallpaperManager.deleteWork(3, work_id, context);
            }
          })
          .setNegativeButton(getResources().getString(R.string.tips_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
          }).create().show();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    com.dorsalia.lib.instrument.event.EventManager.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    com.dorsalia.lib.instrument.event.EventManager.unregister(this);
  }

  @Override
  protected void initData() {
    // Created before super.initData() and before any request, since createAdapter hands workList
    // to the adapter and the handlers read both collections.
    workList = new ArrayList<>();
    selectedIds = new SparseIntArray();
    deleteButton.setOnClickListener(this);
    super.initData();
    workManager = ContributeRequestManager.getInstance();
    liveWallpaperManager = UserManager.getInstance();
    // A -1 dp top offset lifts the first row slightly; change animations are then turned off so
    // notifyItemChanged after a selection toggle rebinds without a cross-fade.
    recyclerView.addItemDecoration(new TopSpacingDecoration(DensityUtils.dpToPx(-1.0F)));
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // Restores the delete button when edit mode was already on as the list is set up.
    if (MyWorkInfoActivity.editMode && getWorkType() == 3) {
      deleteButton.setVisibility(View.VISIBLE);
      ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
    }
  }

  /**
   * Applies edgeTopSpacing as the top offset of the first grid row only.
   */
  public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    private int edgeTopSpacing;

    public TopSpacingDecoration(int edgeTopSpacing) {
      this.edgeTopSpacing = edgeTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // With getSpanCount returning 2, layout positions 0 and 1 form the first row.
      int position = parent.getChildLayoutPosition(view);
      // 第一行
      if (position == 0 || position == 1) {
        outRect.top = edgeTopSpacing;
      }
    }
  }
}
