/*
 * Shows every reply under one post floor, with that floor drawn as a header that scrolls with the
 * list, and lets the user reply, vote, report and delete. onCreate reads the intent extras and
 * calls requestReplies, whose result comes back as event 112 and flows through handlePostReply
 * into loadPostReply. loadPostReply appends to the shared floors list, builds the adapter chain
 * and input box on the first load, and only refreshes on later loads. Replies sent from the input
 * box come back as event 113 and are appended. pageOffset, startIndex and replyTotal together hold
 * the paging state.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.HeaderAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.ReplyFloorAdapter;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.dorsalia.module.main.bean.bbs.PostFloorBean;
import com.dorsalia.module.main.bean.bbs.ReplyDetailBean;
import com.dorsalia.module.main.bean.bbs.ReplyFloorBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserReportBean;
import com.dorsalia.module.main.callback.FloorReportCallback;
import com.dorsalia.module.main.callback.reply.ReplyCallbackHelper;
import com.dorsalia.module.main.callback.reply.ReplyReportCallback;
import com.dorsalia.module.main.callback.vote.ReplyVoteHelper;
import com.dorsalia.module.main.callback.vote.VoteCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.InputBoxFragment;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.FloorMoreMenuDialog;
import com.dorsalia.module.main.manager.ReportMenuDialog;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看全部评论
 */
public class AllReplyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FloorMoreMenuDialog.MoreCallback<ReplyFloorBean>, ReplyReportCallback<ReplyFloorBean>, ReportMenuDialog.ReportCallback<NewElfUserReportBean, ReplyFloorBean>, FloorMoreMenuDialog.DeleteCallback<ReplyFloorBean>, VoteCallback<ReplyFloorBean>, FloorReportCallback<ReplyFloorBean> {
  /**
   * Receives every event not handled by the switch in onMessageReceived, as does replyOperator.
   */
  private ReplyCallbackHelper replyHelper;
  private ReplyVoteHelper<ReplyFloorBean> replyOperator;
  private UserManager userManager;
  /**
   * Reply list shared by the adapter, the click handlers and the menu callbacks; adapter positions
   * map to index position - 1 here.
   */
  private List<ReplyFloorBean> floors;
  private AppSessionManager replyManager;
  /**
   * Latest page response; supplies the reply total and the post author's uid used to pick the
   * floor menu.
   */
  private ReplyDetailBean replyDetail;
  private RelativeLayout rootView;
  private TitleView titleView;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private LoadMoreAdapter floorAdapter;
  private InputBoxFragment inputBoxFragment;
  /**
   * Set on the first load only; until then onBackClicked skips the jump back to the post detail
   * page.
   */
  private PostFloorBean postBean;
  private ImageView avatarView;
  private TextView nameView;
  private TextView lastPostTimeView;
  private TextView indexView;
  private TextView contentView;
  private long postIntroduceId;
  private int categoryId;
  /**
   * Start of the next page to request; 0 means the next response replaces the list.
   */
  private int pageOffset;
  /**
   * One-off start position from the intent; used for the first request and then reset to 0 in
   * loadPostReply.
   */
  private long startIndex;
  /**
   * Reply total from the first page; load-more requests stop once pageOffset reaches it.
   */
  private long replyTotal;
  private boolean keyboardShown;

  @Override
  public void onClick(View view) {
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  @Override
  protected void initView() {
    super.initView();
    recyclerView = findViewById(R.id.recyclerView);
    rootView = findViewById(R.id.rootView);
    swipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);
    swipeRefreshLayout.setOnRefreshListener(this);
    titleView = findViewById(R.id.title);
  }

  @Override
  protected void onMessageReceived(Event event) {
    super.onMessageReceived(event);
    // 112 is the code given to the reply-list callback in requestReplies; 113 is the code given to
    // the input box in showInputBox.
    switch (event.type) {
      case 112:
        handlePostReply(event);
        break;
      case 113:
        handleNewPostReply(event);
        break;
      default:
        // All other events go to both helpers, which may still be null if an event arrives before
        // onCreate creates them.
        if (replyHelper != null) {
          replyHelper.handleEvent(event);
        }
        if (replyOperator != null) {
          replyOperator.handleEvent(event);
        }
    }
  }

  /**
   * 解析新回复内容
   */
  private void handleNewPostReply(Event event) {
    // The sent reply arrives as a ReplyFloorBean; it is set up from its own fields and appended at
    // the end of the list.
    PostFloorBean post = (ReplyFloorBean) event.data;
    if (post == null) {
      return;
    }
    PostFloorBean.initPost(post, post.getSx(), post.getSsx(), post.getPsx());
    floors.add((ReplyFloorBean) post);
    floorAdapter.notifyDataSetChanged();
  }

  /**
   * 处理获取到的回复
   */
  private void handlePostReply(Event event) {
    dismissLoading();
    replyDetail = (ReplyDetailBean) event.data;
    if (replyDetail != null) {
      loadPostReply(replyDetail);
    }
    // Stops the pull-to-refresh spinner even when the response carried no data.
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * 加载并显示回复
   */
  private void loadPostReply(ReplyDetailBean reply) {
    // A zero offset means the first load or a pull-to-refresh, so old floors are dropped and the
    // total is read again.
    if (pageOffset == 0) {
      floors.clear();
      replyTotal = reply.getReplyCount();
    }
    // An intent start index moves paging there once; e.g. a start of 45 gives pageOffset 45 + 20 =
    // 65, and the field returns to 0.
    if (startIndex != 0) {
      pageOffset = (int) startIndex;
      startIndex = 0;
    }
    // Advances by the page size; requestReplies asks for 20 rows, start to start + 19.
    pageOffset += 20;

    ReplyDetailBean.init(reply);
    List<ReplyFloorBean> replyList = reply.getRelpys();
    if (replyList != null) {
      floors.addAll(replyList);
    }

    // The adapter chain, header and input box are built once, because they need the post floor
    // from the first response.
    if (floorAdapter == null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      recyclerView.setLayoutManager(layoutManager);
      PostFloorBean main = reply.getMain();
      postBean = main;
      ReplyFloorAdapter adapter = new ReplyFloorAdapter(this, R.layout.all_reply_recycle_item_single_reply_floor_data, floors, main, this);
      floorAdapter = new LoadMoreAdapter<>(buildHeaderAdapter(adapter, postBean));
      // Adds an empty View as the outer adapter's header row.
      floorAdapter.addHeaderView(new View(this));
      floorAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
        @Override
        public void onLoadMore() {
          requestReplies(true);
        }
      });
      recyclerView.setAdapter(floorAdapter);
      // 添加评论框
      showInputBox(postBean);

      adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View clickedView, RecyclerView.ViewHolder holder, int position) {
          // Hides the keyboard first, so a click that does not go on to a reply still leaves it
          // closed.
          inputBoxFragment.toggleKeyboard(false);

          // Position is taken as one past the floors index, hence the subtraction.
          ReplyFloorBean item = floors.get(position - 1);
          if (item == null) {
            return;
          }
          // Only a logged-in user gets the reply target set and the keyboard reopened.
          if (userManager.checkLogin(AllReplyActivity.this)) {
            inputBoxFragment.setReplyFloor(item);
            inputBoxFragment.toggleKeyboard(true);
          }
        }

        @Override
        public boolean onItemLongClick(View clickedView, RecyclerView.ViewHolder holder, int position) {
          return false;
        }
      });
    } else {
      floorAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 装饰者适配器
   * <p>
   * 用于将帖子信息附加到回复列表的顶部，并随着回复内容一同滚动
   */
  private HeaderAdapter buildHeaderAdapter(ReplyFloorAdapter adapter, PostFloorBean post) {
    // The header view scrolls as the first row of the list instead of staying fixed above it.
    HeaderAdapter headerAdapter = new HeaderAdapter<>(adapter);
    View headerView = LayoutInflater.from(this).inflate(R.layout.all_reply_recycle_item_head_data, null);
    avatarView = headerView.findViewById(R.id.iv_avatar);
    nameView = headerView.findViewById(R.id.tv_name);
    lastPostTimeView = headerView.findViewById(R.id.tv_last_post_time);
    indexView = headerView.findViewById(R.id.tv_index);
    contentView = headerView.findViewById(R.id.tv_content);
    TextView replyCountView = headerView.findViewById(R.id.tv_reply_count);
    ImageView moreIcon = headerView.findViewById(R.id.iv_more_fuc);
    moreIcon.setOnClickListener(this);

    // 用户头像
    ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
    // The avatar width is scaled from the screen width with 88; the height copies it, so the
    // avatar is square.
    avatarLayoutParams.width = DimenUtils.getScaledSize(AndroidUtils.getScreenSize(this).width, 88);
    avatarLayoutParams.height = avatarLayoutParams.width;
    if (post != null) {
      BBSUser user = post.getUser();
      if (user != null) {
        // 用户头像
        GlideImageLoader.load(this, user.getAvatar(), avatarView);
        // 用户名
        nameView.setText(user.getNickName());
      }
      // 最后发布时间
      lastPostTimeView.setText(TimeUtils.formatTimestamp(post.getTimestamp()));
      // 楼层
      indexView.setText(getString(R.string.post_detail_index_count, post.getIndex()));
      // 内容
      contentView.setText(post.getContent());
      // 绑定事件
      if (user != null) {
        // Avatar clicks open the author's page; the uid must parse as a long (see
        // AuthorClickListener).
        avatarView.setOnClickListener(new AuthorClickListener(user.getId()));
      }
    }
    headerAdapter.addHeaderView(headerView);

    // 回复数
    if (floors != null) {
      // Uses the reply total of the response that built the header; later pages do not update this
      // text.
      int replyCount = (int) replyDetail.getReplyCount();
      replyCountView.setText(getString(R.string.all_reply_reply_count, replyCount));
    }
    return headerAdapter;
  }

  /**
   * 添加回复框
   */
  private void showInputBox(PostFloorBean floor) {
    // keyboardShown from the intent decides whether the input box opens with the keyboard showing.
    inputBoxFragment = InputBoxFragment.newInstanceForPost(categoryId, floor, keyboardShown);
    FragmentManager manager = getSupportFragmentManager();
    // Code 113 makes replies sent from this box come back through onMessageReceived to
    // handleNewPostReply.
    inputBoxFragment.setCallbackAndType(getCallback(), 113);
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(R.id.edit_wrapper, inputBoxFragment);
    transaction.commit();
  }

  /**
   * 请求回复
   * <p>
   * 只有startIndex为0时，才使用分页参数
   *
   * @param showLoading 是否显示“加载中”
   */
  private void requestReplies(boolean showLoading) {
    // The local start is the intent index if one is pending, else the running pageOffset.
    int startIndex = this.startIndex == 0 ? pageOffset : (int) this.startIndex;
    // Requests only on the first page, while more replies remain, or when an intent start is
    // pending; e.g. pageOffset 40 with replyTotal 30 sends nothing.
    if (startIndex == 0 || startIndex < replyTotal || this.startIndex != 0) {
      int endIndex = startIndex + 19;
      // 只有startIndex为0时才使用分页参数
      if (this.startIndex == 0) {
        endIndex = CommonUtils.chooseValue(startIndex, endIndex, (int) replyTotal);
      }
      // The response is sent as event 112 and handled by handlePostReply.
      replyManager.getPostReplies(postIntroduceId, startIndex, endIndex, new EventCodedBeanCallback<>(ReplyDetailBean.class, getCallback(), 112));
      if (showLoading) {
        showLoading();
      }
    }
  }

  /**
   * index is one past the floors index, like the adapter position in the item click handler.
   */
  private void showFloorMenu(int index) {
    ReplyFloorBean floor = floors.get(index - 1);
    if (floor == null) {
      return;
    }

    // 判断用户是否为楼主
    boolean isCreator = false;
    NewElfUserInfoDetailBean userInfo = userManager.getUserInfo();
    if (userInfo != null) {
      String uid = userInfo.getUid();
      // The user counts as the post's creator only when a non-empty uid matches the response's
      // tuid.
      if (!StringUtils2.isEmpty(uid) && replyDetail != null && uid.equals(replyDetail.getTuid())) {
        isCreator = true;
      }
    }
    // 根据用户身份获取不同的内容
    String[] menu;
    if (floor != null) {
      if (isCreator) {
        menu = getResources().getStringArray(R.array.single_reply_floor_host_more_fuc_list);
      } else {
        menu = getResources().getStringArray(R.array.single_reply_floor_default_user_more_fuc_list);
      }
      // The dialog receives the floors index, not the adapter position.
      FloorMoreMenuDialog.Builder builder = new FloorMoreMenuDialog.Builder(rootView, this, menu, index - 1);
      builder.setFloor(floor);
      builder.setListener(this);
      builder.setDeleteListener(this);
      builder.create().show();
    }
  }

  @Override
  protected boolean onBackClicked() {
    // Before the first load, postBean is null and no detail page is started.
    if (postBean != null) {
      // 跳转回PostDetailActivity
      Intent intent = new Intent(this, PostDetailActivity.class);
      intent.putExtra("post_detail_topic_id", postBean.getTid());
      IntentUtils.startActivity(this, intent);
    }
    // The detail page is started first, then the normal back handling runs.
    return super.onBackClicked();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.all_reply_activity);

    // 初始化manager
    replyManager = AppSessionManager.getInstance();

    floors = new ArrayList<>();

    // 获取上个页面传递过来的数据
    postIntroduceId = getIntent().getLongExtra("all_reply_post_introduce_id", 0);
    categoryId = getIntent().getIntExtra("all_reply_category_id", 0);
    keyboardShown = getIntent().getBooleanExtra("all_reply_keyboard_is_show", false);
    // A non-zero value makes the first request start at this reply rather than at 0.
    startIndex = getIntent().getLongExtra("my_news_entry_all_reply_start_index", 0);

    // Runs before replyHelper, userManager and replyOperator are created below.
    requestReplies(true);

    replyHelper = new ReplyCallbackHelper(this);
    userManager = UserManager.getInstance();
    replyOperator = new ReplyVoteHelper<>(this);

    // 根据页面 提供不同 的右 上角图标
    if (getIntent().getBooleanExtra("all_reply_is_from_notify", false)) {
      titleView.setRightVisibility(View.VISIBLE);
    } else {
      titleView.setRightVisibility(View.GONE);
    }
  }

  @Override
  public void onRefresh() {
    // A zero offset makes the next response clear the list and reload from the first reply.
    pageOffset = 0;
    requestReplies(false);
  }

  @Override
  public void onReplyMoreClick(ReplyFloorBean floor, int index) {
    showFloorMenu(index);
  }

  @Override
  public void onReplyDeleted(ReplyFloorBean floor, int index) {
    dismissLoading();
    if (floor != null) {
      showToast(R.string.common_delete_success);

      // Removes by the index the delete callback passes, then redraws the whole list.
      floors.remove(index);
      floorAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onReplyReported(ReplyFloorBean result, int code) {
    dismissLoading();
    if (result != null) {
      showToast(R.string.common_report_success);
    }
  }

  @Override
  public void onReplyVote(ReplyFloorBean floor, int position) {
    replyOperator.vote(floor, position);
  }

  @Override
  public void onUserReported(NewElfUserReportBean reportData, ReplyFloorBean replyBean, int floorIndex) {
    // Forwards the chosen report reason's id together with the reply and its floor index.
    replyHelper.reportUser(replyBean, reportData.getId(), floorIndex);
  }

  @Override
  public void onReplyOptions(ReplyFloorBean replyBean, int index) {
    // Nothing opens if the user manager has no report reasons.
    List<NewElfUserReportBean> options = userManager.getReportOptions();
    if (options != null) {
      // The dialog starts on the reason picked by findDefaultIndex and carries the floor index
      // back to onUserReported.
      ReportMenuDialog.Builder builder = new ReportMenuDialog.Builder(rootView, this, options, ReportMenuDialog.findDefaultIndex(options), index);
      builder.setFloor(replyBean);
      builder.setListener(this);
      builder.create().show();
    }
  }

  @Override
  public void onReplyModerate(ReplyFloorBean replyBean, int index, int optionIndex) {
    showLoading();
    replyManager.reportReply(index, replyBean.getPid(), getCallback());
  }

  @Override
  public void onReplyFavorite(ReplyFloorBean floor) {
    showLoading();
    replyManager.deleteReply(floor.getPid(), getCallback());
  }

  /**
   * 点击跳转作者作品信息页
   */
  private class AuthorClickListener implements View.OnClickListener {
    private String authorUid;

    public AuthorClickListener(String uid) {
      authorUid = uid;
    }

    @Override
    public void onClick(View v) {
      // 跳转页面
      Intent intent = new Intent(AllReplyActivity.this, AuthorWorkInfoActivity.class);
      // Long.valueOf throws NumberFormatException if the uid is not a decimal number.
      intent.putExtra("work_author_uid", Long.valueOf(authorUid));
      startActivity(intent);
    }
  }
}
