/*
 * Shows a paged, scrolling list of the users that a given user follows, or of the users who follow
 * them, and lets the viewer follow or unfollow each entry. onCreate reads the list kind and the
 * user id from the intent and wraps a row adapter over followList in a LoadMoreAdapter. Each
 * load-more request answers with event code 1027, and handleResponse appends that page.
 * Follow-button clicks go to a FollowCallback presenter, which receives every event other than
 * 1027 and 1032 and works through this activity's FollowActionListener methods. Registration with
 * EventManager in onCreate is undone in onDestroy.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseAdapter.OnItemClickListener;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.user.UserFollowOrFansAllInfo;
import com.dorsalia.module.main.bean.user.UserFollowOrFansInfo;
import com.dorsalia.module.main.callback.follow.FollowActionListener;
import com.dorsalia.module.main.callback.follow.FollowCallback;
import com.dorsalia.module.main.callback.follow.FollowClickListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

// 关注、粉丝页
public class AuthorFollowersOrFansActivity extends BaseActivity implements FollowActionListener<UserFollowOrFansInfo>, View.OnClickListener {

  private RecyclerView recyclerView;
  private TextView titleView;

  /**
   * A value of 0 selects the follows title, and any other value selects the fans title, including
   * the -1 used when the extra is missing; the value is also passed unchanged to
   * loadFollowsOrFans.
   */
  private int showType;
  private String uid;
  /**
   * Start index of the next page to request; it grows by 20 for each loaded page and is reset to 0
   * by resetList.
   */
  private int offset;
  /**
   * Count last reported by the server; loadNextPage stops once offset reaches it.
   */
  private int total;

  /**
   * Backing list shared with the row adapter; onFollowListLoaded and resetList change it and then
   * notify loadMoreAdapter.
   */
  private List<UserFollowOrFansInfo> followList;
  private BaseRecyclerAdapter<UserFollowOrFansInfo> followAdapter;
  private LoadMoreAdapter loadMoreAdapter;
  private UserManager userManager;
  private FollowCallback<UserFollowOrFansInfo> followPresenter;

  /**
   * Binds the title and list views, which must already be set when onCreate sets the title and
   * calls setupAdapter.
   */
  @Override
  protected void initViews() {
    super.initViews();
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    titleView = (TextView) findViewById(R.id.titleView);
  }

  @Override
  protected void handleResponse(Event event) {
    super.handleResponse(event);

    switch (event.type) {
      // follow / fans list page loaded
      case 1027:
        onFollowListLoaded(event);
        break;
      // list must be reloaded from the start
      case 1032:
        resetList();
        break;
      default:
        if (followPresenter != null) {
          followPresenter.handleEvent(event);
        }
        break;
    }
  }

  /**
   * A null payload leaves offset, total and the list unchanged, so the next load-more asks for the
   * same page again.
   */
  private void onFollowListLoaded(Event event) {
    dismissLoading();
    UserFollowOrFansAllInfo info = (UserFollowOrFansAllInfo) event.data;
    if (info != null) {
      int total = info.getCount();
      this.offset += 20;
      List<UserFollowOrFansInfo> workDetail = info.getList();
      followList.addAll(workDetail);
      this.total = total;
      loadMoreAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Flips data's local follow state so the row redraws without a reload, shows the matching toast
   * and broadcasts the change; isFollow holds the state before the flip, so !isFollow is the new
   * state.
   */
  @Override
  public void onFollowToggled(UserFollowOrFansInfo data, int position) {
    dismissLoading();
    if (data != null) {
      boolean isFollow = data.getIsFollowed();
      if (isFollow) {
        data.cancelFollow();
        showToast(R.string.common_cancel_follow_success);
      } else {
        data.toFollow();
        showToast(R.string.common_follow_success);
      }
      // Sent to the wrapping adapter with data as payload, so only this row is rebound.
      loadMoreAdapter.notifyItemChanged(position, data);
      notifyFollowChanged(!isFollow);
    }
  }

  @Override
  public void onUnfollowClick(UserFollowOrFansInfo data) {
    Logger.logDebug("test_data: ", data.toJSONString());
    final boolean isFollowed = data.getIsFollowed();
    final long userId = data.getUid();
    if (isFollowed) {
      // unfollowing asks for confirmation first
      ConfirmDialog dialog = ConfirmDialog.show(this, getResources().getString(R.string.personal_center_no_follows), new ConfirmDialog.ConfirmCallback() {
        @Override
        public void onConfirm() {
          showLoading();
          TaskScheduler.executeRunnable(new Runnable() {
            @Override
            public void run() {
              userManager.followUser(String.valueOf(userId), !isFollowed, new EventCodedBeanCallback<>(UserFollowOrFansAllInfo.class,
                  getEventHandler(), followPresenter.getRequestType(isFollowed)));
            }
          });
        }
      });
      dialog.show();
    } else {
      showLoading();
      TaskScheduler.executeRunnable(new Runnable() {
        @Override
        public void run() {
          userManager.followUser(String.valueOf(userId), !isFollowed, new EventCodedBeanCallback<>(UserFollowOrFansAllInfo.class,
              getEventHandler(), followPresenter.getRequestType(isFollowed)));
        }
      });
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventManager.register(this);
    setContentView(R.layout.author_followers_or_fans_activity);

    // The show type defaults to -1 when absent; the uid is the user whose follows or fans are
    // listed.
    showType = getIntent().getIntExtra("author_follow_or_fans_show_type", -1);
    uid = getIntent().getStringExtra("author_follow_or_fans_uid");
    userManager = UserManager.getInstance();
    followList = new ArrayList<>();
    // The presenter must exist before rows are bound, because every row's FollowClickListener is
    // handed this field.
    followPresenter = new FollowCallback<>(this);
    if (showType == 0) {
      titleView.setText(R.string.personal_center_my_follows);
    } else {
      titleView.setText(R.string.personal_center_my_fans);
    }
    setupAdapter();
  }

  /**
   * followAdapter binds rows from followList, and loadMoreAdapter wraps it to add paging; the
   * load-more view is a blank View, so no footer shows, and reaching the end calls loadNextPage.
   */
  private void setupAdapter() {
    (followAdapter = new BaseRecyclerAdapter<UserFollowOrFansInfo>(this, R.layout.author_follows_or_fans_item, followList) {
      @Override
      protected void convert(ViewHolder holder, final UserFollowOrFansInfo info, int position) {
        // Sizes below are design units scaled to the screen, for example 88 units scaled by width
        // for the square avatar, so the layout stays in proportion across devices.
        int dWidth = AndroidUtils.getScreenSize(AuthorFollowersOrFansActivity.this).width;
        int dHeight = AndroidUtils.getScreenSize(AuthorFollowersOrFansActivity.this).height;

        RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.rootView);
        ImageView userIcon = (ImageView) holder.getView(R.id.iv_avatar);
        ImageView followStatus = (ImageView) holder.getView(R.id.iv_follow_status);
        TextView nickName = (TextView) holder.getView(R.id.tv_nick);

        ViewGroup.MarginLayoutParams userIconViewParams = (ViewGroup.MarginLayoutParams) userIcon.getLayoutParams();
        userIconViewParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(dWidth, 30);
        userIconViewParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(dWidth, 88);
        userIconViewParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(dWidth, 88);

        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        rootParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(dHeight, 118);
        // Only the first row gets the extra top margin.
        if (position == 0) {
          rootParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(dHeight, 15);
        }

        ViewGroup.MarginLayoutParams followStatusViewParams = (ViewGroup.MarginLayoutParams) followStatus.getLayoutParams();
        followStatusViewParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(dWidth, 30);

        ViewGroup.MarginLayoutParams nickNameParams = (ViewGroup.MarginLayoutParams) nickName.getLayoutParams();
        nickNameParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(dWidth, 25);

        String avatar = info.getAvatar();
        String nickStr = info.getUsername();
        final boolean isFollowed = info.getIsFollowed();
        boolean isMyFans = info.getFollowed();

        GlideImageLoader.load(AuthorFollowersOrFansActivity.this, avatar, userIcon);
        nickName.setText(nickStr);
        // no follow button on the current user's own entry
        if (info.getUid() == Long.valueOf(userManager.getUserInfo().getUid()).longValue()) {
          followStatus.setVisibility(View.GONE);
        } else {
          followStatus.setVisibility(View.VISIBLE);
        }
        // If followed and getFollowed are both true, the mutual icon is shown; if only followed is
        // true, the follow icon; if followed is false, the no-follow icon, whatever getFollowed
        // returns.
        if (isFollowed) {
          if (isMyFans) {
            followStatus.setImageResource(R.drawable.work_both_follow_icon);
          } else {
            followStatus.setImageResource(R.drawable.work_follow_icon);
          }
        } else {
          followStatus.setImageResource(R.drawable.work_no_follow_icon);
        }

        // The listener carries this entry and its row position to the presenter.
        followStatus.setOnClickListener(new FollowClickListener<>(followPresenter, info, position));

        // A tap anywhere on the row opens the author page for this entry's uid.
        rootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(AuthorFollowersOrFansActivity.this, AuthorWorkInfoActivity.class);
            intent.putExtra("work_author_uid", info.getUid());
            startActivity(intent);
          }
        });
      }
    }).setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    loadMoreAdapter = new LoadMoreAdapter<>(followAdapter);
    View view = new View(this);
    loadMoreAdapter.setLoadMoreView(view);
    loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadNextPage();
      }
    });
    recyclerView.setAdapter(loadMoreAdapter);
  }

  /**
   * Clears UserManager's cached user info and posts event 1029, whose sticky flag carries the new
   * state (true means now following).
   */
  private void notifyFollowChanged(boolean followed) {
    userManager.setUserInfo(null);
    Event event = Event.obtain(1029);
    event.sticky = followed;
    EventManager.post(event);
  }

  /**
   * Only the back button is handled; it closes the page.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ic_back) {
      finish();
    }
  }

  /**
   * offset == 0 lets the first request through while total is still 0. Example with total 45:
   * pages start at 0, 20 and 40, with pageEnd 19, 39 and 59; after the third page offset is 60,
   * which is not below 45, so no more requests go out. The limit sent is chosen by
   * CommonUtils.chooseValue from the start, the end and the total.
   */
  private void loadNextPage() {
    if (offset == 0 || offset < total) {
      int pageStart = offset;
      int pageSize = 19;
      int pageEnd = offset + pageSize;
      int pageLimit = CommonUtils.chooseValue(pageStart, pageEnd, total);
      // Replies come back on code 1027, which handleResponse routes to onFollowListLoaded.
      EventCodedBeanCallback<UserFollowOrFansAllInfo> request = new EventCodedBeanCallback<>(UserFollowOrFansAllInfo.class, getEventHandler(), 1027);
      userManager.loadFollowsOrFans(uid, showType, request, pageStart, pageLimit);
    }
  }

  /**
   * total is kept, but because offset is 0 the next load-more bypasses the total check and
   * requests the first page again.
   */
  private void resetList() {
    offset = 0;
    followList.clear();
    loadMoreAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }
}
