/*
 * Shows avatar pictures for one tag, taken from the intent, in a three-column staggered grid and
 * pages them in from the server. The load-more wrapper calls loadPictures, which requests a range
 * starting at listStartCount. The reply comes back as an event of type 355, and onWorkListLoaded
 * appends it to the pictures list and notifies the wrapper. Tapping an item hands that same list,
 * the tap position and both paging counters to the detail screen, so it can keep paging from where
 * this screen stopped.
 */
package com.dorsalia.module.main.picture.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AvatarShowForTagActivity extends BaseActivity implements View.OnClickListener {

  private RecyclerView recyclerView;
  private LoadMoreAdapter adapter;
  private BaseRecyclerAdapter<NewPictureDetailBean> pictureAdapter;
  /**
   * Backing list given to pictureAdapter; it is appended to in place, so the adapter and the
   * detail screen work on the same items.
   */
  private List<NewPictureDetailBean> pictures = new ArrayList<>();

  private UgcRequestManager dataManager;

  /**
   * Offset of the next page to request; each loaded reply moves it on by 20, whatever the size of
   * that reply.
   */
  private int listStartCount;
  /**
   * Total item count reported in the last reply; it stays zero until the first page arrives.
   */
  private int totalCount;
  private String workTag;

  private TextView titleView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.avatar_or_wallpaper_show_for_tag_activity);

    workTag = getIntent().getStringExtra("work_tag");

    dataManager = UgcRequestManager.getInstance();

    // recyclerView and titleView are assigned only in onContentReady, so they must already be set
    // when this line runs.
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    recyclerView.addItemDecoration(new TopSpacingDecoration(DensityUtils.dpToPx(14)));

    titleView.setText(workTag);

    pictureAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(this, R.layout.picture_show_avatar_work_item, pictures) {
      @Override
      protected void convert(ViewHolder holder, NewPictureDetailBean data, int position) {
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        GlideImageLoader.loadWithTransforms(mContext, data.getWallpaperThumbUrl(), ivAvatar, 4);
      }
    };

    pictureAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position comes from the inner picture adapter, so it indexes pictures directly.
        NewPictureDetailBean detailBean = pictures.get(position);
        if (detailBean == null) {
          return;
        }
        // The detail screen gets the list through this static field rather than the intent, so it
        // sees the same objects as this screen.
        AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) pictures;

        Intent intent = new Intent(AvatarShowForTagActivity.this, AvatarOrWallpaperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("picture_detail_from_where_type", "picture_avatar_detail_for_tag");
        bundle.putString("pic_type", "avatar");
        bundle.putInt("picture_detail_position", position);
        bundle.putString("picture_detail_label", workTag);
        // Passing the current offset and total lets the detail screen fetch further pages on its
        // own.
        bundle.putInt("picture_list_start_count", listStartCount);
        bundle.putInt("picture_list_max_count", totalCount);
        intent.putExtras(bundle);
        IntentUtils.startActivity(AvatarShowForTagActivity.this, intent);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

    // The load-more wrapper becomes the list's adapter, and a bare empty View serves as its
    // footer, so nothing visible marks the loading state.
    adapter = new LoadMoreAdapter<>(pictureAdapter);
    adapter.setLoadMoreView(new View(AvatarShowForTagActivity.this));
    adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadPictures();
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    recyclerView = findViewById(R.id.rv);
    titleView = findViewById(R.id.titleView);

    // Both horizontal margins are derived from the screen width, so the grid's side gutters scale
    // with the device.
    int screenWidth = AndroidUtils.getScreenWidth(this);

    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
    mp.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 28);
    mp.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 28);
  }

  private void loadPictures() {
    int start = listStartCount;
    // Stops once every item has been fetched, and the start != 0 test lets the first call through
    // while totalCount is still zero. For example, with a total of 35, pages start at 0 and 20,
    // and the next call, with start 40, returns here.
    if (start != 0 && start >= totalCount) {
      return;
    }
    // start to start+19 covers 20 items; the upper bound actually sent is picked by
    // CommonUtils.chooseValue from this value and totalCount.
    int end = start + 19;
    // Event code 355 routes the parsed NewPictureWorkListBean back through onEventReceived to
    // onWorkListLoaded.
    dataManager.getFeatureLabelWorks(0, workTag, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventHelper(), 355),
      start, CommonUtils.chooseValue(start, end, totalCount));
    showLoading();
  }

  private void onWorkListLoaded(Event event) {
    NewPictureWorkListBean list = (NewPictureWorkListBean) event.data;
    // A null body leaves the list and both counters unchanged; only the loading indicator is
    // dismissed.
    if (list != null) {
      int length = list.getLength();
      listStartCount = listStartCount + 20;
      List<NewPictureDetailBean> pictures = list.getList();
      PicStyleBean style = list.getPicStyle();
      // Image URLs are built from the reply's picture style; without a style, the items are added
      // exactly as received.
      if (style != null) {
        for (NewPictureDetailBean picture : pictures) {
          picture.initAvatarPictureUrl(style);
          Logger.logInfo("test_req_user_list", "work:[" + picture + "]");
        }
      }

      this.pictures.addAll(pictures);
      this.totalCount = length;
      // After addAll, the size minus the new count is the old size, so the range begins right
      // after the previous last item. For example, 20 existing items plus 15 new ones inserts 15
      // items at position 20.
      adapter.notifyItemRangeInserted(this.pictures.size() - pictures.size(), pictures.size());
    }
    dismissLoading();
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      case 355:
        onWorkListLoaded(event);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ic_back) {
      finish();
    }
  }

  public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopSpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      int position = parent.getChildLayoutPosition(view);
      // only the first row of the three-column grid gets top spacing
      if (position == 0 || position == 1 || position == 2) {
        outRect.top = spacing;
      }
    }
  }
}
