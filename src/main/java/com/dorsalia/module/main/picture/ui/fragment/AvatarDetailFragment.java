/*
 * Shows one picture's detail from a parcelled argument: the author's avatar and nickname, the
 * wallpaper preview, comma-separated tags, and praise, hate, collect and follow controls. Each
 * control's listener wraps one of three handlers built around this fragment. The fragment's
 * request methods (onSelected, onDeselected, onValueSelected, onResultSelected) send the matching
 * request with an event callback tagged by a code from that handler. Events other than 1633 are
 * passed to all three handlers. The result methods (onLoaded, onFailed, onValueReady,
 * onResultReady) toggle the bean's local state, redraw the icons and post event 358 with the bean
 * and position. Event 1633 carrying "avatar" praises the picture when the user is logged in and
 * has not praised it yet.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.callback.item.ItemActionListener;
import com.dorsalia.module.main.callback.item.ItemClickListener;
import com.dorsalia.module.main.callback.item.SelectionCallback;
import com.dorsalia.module.main.callback.item.SelectionHandler;
import com.dorsalia.module.main.callback.result.ResultHandler;
import com.dorsalia.module.main.callback.result.ValueClickListener;
import com.dorsalia.module.main.callback.result.ValueListener;
import com.dorsalia.module.main.callback.task.TaskClickListener;
import com.dorsalia.module.main.callback.task.TaskResultHandler;
import com.dorsalia.module.main.callback.task.TaskResultListener;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 头像详情
 * </pre>
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class AvatarDetailFragment extends BaseLazyFragment
    implements View.OnClickListener, SelectionCallback<NewPictureDetailBean>,
               ValueListener<NewPictureDetailBean>, TaskResultListener<NewPictureDetailBean> {
  /**
   * 顶按钮布局
   */
  private LinearLayout praiseContent;
  /**
   * Bean
   **/
  private NewPictureDetailBean pictureDetail;

  /**
   * Sent as arg1 of each detail-change event. It is read from the "picture_detail_position"
   * argument, which newInstance does not set, so Bundle.getInt yields 0 unless the caller adds
   * that key.
   */
  private int position;
  /**
   * ImageView
   **/
  private ImageView praiseIcon;
  private ImageView hateIcon;
  private ImageView collectIcon;
  private ImageView followIcon;

  /**
   * TextView
   **/
  private TextView hateCount;
  private TextView praiseCount;
  private TextView collectCount;

  private UserManager userManager;
  /**
   * Manager
   **/
  private UgcRequestManager ugcRequestManager;
  /**
   * SelectionHandler
   **/
  private SelectionHandler<NewPictureDetailBean> selectionHandler;
  /**
   * Handler for the collect control; its codeFor value tags the collect request.
   */
  private ResultHandler valueHandler;
  /**
   * Handler for the follow control; codeFor(followed) tags the follow request sent from a
   * background task.
   */
  private TaskResultHandler taskResultHandler;

  /**
   * Passed as the first argument of the praise, hate and collect requests; no code here changes it
   * from true.
   */
  private boolean refresh = true;

  /**
   * 更新关注按钮状态
   */
  private void updateFollowIcon(NewPictureDetailBean pictureDetailBean) {
    // Picks one of three icons from two flags. When isFollowed is false, the no-follow icon is
    // shown. When isFollowed is true, getFollowed chooses the both-follow icon (true) or the
    // follow icon (false).
    if (pictureDetailBean.isFollowed()) {
      if (pictureDetailBean.getFollowed()) {
        followIcon.setImageResource(R.drawable.work_both_follow_icon);
      } else {
        followIcon.setImageResource(R.drawable.work_follow_icon);
      }
    } else {
      followIcon.setImageResource(R.drawable.work_no_follow_icon);
    }
  }

  /**
   * 数据发生改动，发出事件通知
   */
  private void postDetailEvent(NewPictureDetailBean pictureDetail) {
    // Carries the changed bean in data and this page's position in arg1.
    Event event = Event.obtain(358);
    event.data = pictureDetail;
    event.arg1 = position;
    EventManager.post(event);
  }

  /**
   * 更新顶、踩状态
   */
  private void updatePraiseState(NewPictureDetailBean pictureDetail) {
    // Icons, counts and colours all read the same bean. Storing it as pictureDetail afterwards
    // makes later reads in this fragment see the updated state.
    boolean praised = pictureDetail.isPraised();
    boolean hated = pictureDetail.isHated();
    praiseIcon.setImageResource(
        praised ? R.drawable.work_like_selected : R.drawable.work_like_normal);
    hateIcon.setImageResource(hated ? R.drawable.work_unlike_selected : R.drawable.work_unlike_normal);
    praiseCount.setText(String.valueOf(pictureDetail.getPraisedCount()));
    hateCount.setText(String.valueOf(pictureDetail.getHateCount()));
    praiseCount.setTextColor(
        getResources().getColor(
            pictureDetail.isPraised() ? R.color.work_like_selected : R.color.work_text_normal));
    hateCount.setTextColor(
        getResources().getColor(
            pictureDetail.isHated() ? R.color.work_unlike_selected : R.color.work_text_normal));
    this.pictureDetail = pictureDetail;

  }

  /**
   * Stores only the picture, under "pic_detail"; initView reads it back and skips all content
   * binding if it is missing.
   */
  public static AvatarDetailFragment newInstance(NewPictureDetailBean pictureDetail) {
    AvatarDetailFragment newInstance = new AvatarDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("pic_detail", pictureDetail);
    newInstance.setArguments(args);
    return newInstance;
  }


  /**
   * 刷新标签
   */

  private void showTags(List<String> tags, FlowLayout tagsLayout) {
    // Tags are shown read-only: the item layout's delete icon is hidden. An empty entry, such as
    // the first one from ",a", shows blank text instead of a lone "#".
    tagsLayout.removeAllViewsInLayout();
    for (int i = 0; i < tags.size(); i++) {
      View view = LayoutInflater.from(getActivity())
          .inflate(R.layout.picture_avatar_detail_tags_item, tagsLayout, false);
      TextView textView = view.findViewById(R.id.tv_tag_text);
      ImageView deleteIcon = view.findViewById(R.id.iv_tag_delete_icon);
      deleteIcon.setVisibility(View.GONE);
      if (tags.get(i).equals("")) {
        textView.setText("");
      } else {
        textView.setText("#" + tags.get(i));
      }
      tagsLayout.addView(view);
    }

  }

  /**
   * 更新收藏状态
   */
  private void updateCollectState(NewPictureDetailBean pictureDetail) {
    if (pictureDetail.isCollected()) {
      collectIcon.setImageResource(R.drawable.work_collect_selected);
    } else {
      collectIcon.setImageResource(R.drawable.work_collect_normal);
    }
    collectCount.setText(String.valueOf(pictureDetail.getCollection_count()));
    collectCount.setTextColor(
        getResources().getColor(
            pictureDetail.isCollected() ? R.color.work_collect_selected : R.color.work_text_normal));
    this.pictureDetail = pictureDetail;

  }

  @Override
  protected int getLayoutId() {
    return R.layout.pic_avatar_detail_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Paired with the unregister call in onDestroy.
    EventManager.register(this);
    RelativeLayout rl_tags_content = (RelativeLayout) this.findViewSafe(R.id.rl_tag_content);
    CardView cv_pic_content = (CardView) this.findViewSafe(R.id.cv_pic_content);
    praiseContent = (LinearLayout) this.findViewSafe(R.id.ll_praise_content);
    LinearLayout hateContent = (LinearLayout) this.findViewSafe(R.id.ll_hate_content);
    RelativeLayout rl_top_wrapper = (RelativeLayout) this.findViewSafe(R.id.rl_top_wrapper);
    LinearLayout ll_author_profile = (LinearLayout) this.findViewSafe(R.id.ll_author_profile);
    ImageView picDetailIcon = (ImageView) this.findViewSafe(R.id.iv_pic_detail);
    collectIcon = (ImageView) this.findViewSafe(R.id.iv_btn_like);
    followIcon = (ImageView) this.findViewSafe(R.id.iv_follow);
    ImageView avatarImg = (ImageView) this.findViewSafe(R.id.iv_author_avatar);
    TextView nickname = (TextView) this.findViewSafe(R.id.tv_nick);
    FlowLayout fl_tags = (FlowLayout) this.findViewSafe(R.id.fl_tags);
    praiseIcon = (ImageView) this.findViewSafe(R.id.iv_praise_status);
    hateIcon = (ImageView) this.findViewSafe(R.id.iv_hate_status);
    praiseCount = (TextView) this.findViewSafe(R.id.tv_praise_count);
    hateCount = (TextView) this.findViewSafe(R.id.tv_hate_count);
    collectCount = (TextView) this.findViewSafe(R.id.tv_collect_count);
    // Sizes and margins below are scaled from the screen: the author avatar stays square, and the
    // picture card is resized with 600 by 600 plus scaled top and bottom margins.
    int screenHeight = AndroidUtils.getScreenSize(getActivity()).height;
    int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;

    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) avatarImg.getLayoutParams();
    int widthHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 78);
    margin.height = margin.width = widthHeight;//头像高，宽

    ViewGroup.MarginLayoutParams profileLayoutParams =
        (ViewGroup.MarginLayoutParams) rl_top_wrapper.getLayoutParams();
    profileLayoutParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 30);

    ViewGroup.MarginLayoutParams pic_Content = ScreenUtils.resizeView(cv_pic_content, screenWidth, 600, 600);
    pic_Content.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    pic_Content.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    if (getArguments() != null) {
      Bundle arguments = getArguments();
      pictureDetail = arguments.getParcelable("pic_detail");
      position = arguments.getInt("picture_detail_position");

    }
    // Without a bean nothing is bound, but the listeners below are still created, with a null
    // item.
    if (pictureDetail != null) {
      GlideImageLoader.load(getActivity(), pictureDetail.getUser_avatar(), avatarImg);
      GlideImageLoader.loadUrl(getActivity(), pictureDetail.getWallpaperPreviewUrl(), picDetailIcon);
      nickname.setText(pictureDetail.getUsername());
      pictureDetail.getSid();
      pictureDetail.getWallpaperPreviewUrl();
      String tags = pictureDetail.getLabel();
      // A null label leaves the tag area as laid out, and an empty one hides it; otherwise the
      // label is split on commas and shown.
      if (tags != null) {
        if (tags.isEmpty()) {
          rl_tags_content.setVisibility(View.GONE);
        } else {
          showTags(splitTags(tags), fl_tags);
        }

      }
      updatePraiseState(pictureDetail);
      updateCollectState(pictureDetail);
      updateFollowIcon(pictureDetail);
    }

    //SelectionHandler初始化
    this.selectionHandler = new SelectionHandler<>(this);
    this.taskResultHandler = new TaskResultHandler<>(this);
    this.praiseContent.setOnClickListener(new ItemActionListener<>(selectionHandler, 0, pictureDetail));
    hateContent.setOnClickListener(new ItemClickListener<>(selectionHandler, 0, pictureDetail));
    //收藏 关注
    this.valueHandler = new ResultHandler<>(this);
    collectIcon.setOnClickListener(new ValueClickListener<>(valueHandler, pictureDetail, 0));
    this.followIcon.setOnClickListener(new TaskClickListener<>(taskResultHandler, pictureDetail, 0));
    ll_author_profile.setOnClickListener(this);
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    switch (event.type) {
      case 1633: {
        String data = (String) event.data;
        // data is cast to String and compared, so this event must carry a non-null string. The
        // praise is sent only when the picture is not praised, so it always asks to praise. It
        // passes no callback, and this branch does not redraw the icons.
        if (data.equals("avatar") && UserManager.getInstance().isLoggedIn()) {
          if (!pictureDetail.isPraised()) {
            if (ugcRequestManager != null) {
              ugcRequestManager.praiseWork(refresh, pictureDetail, !pictureDetail.isPraised(), null);
            }
          }
        }
        break;
      }
      default: {
        // Any other event is offered to all three handlers in turn; each is null until initView
        // has built it.
        if (selectionHandler != null) {
          selectionHandler.dispatch(event);
        }
        if (valueHandler != null) {
          valueHandler.onResponse(event);
        }
        if (taskResultHandler != null) {
          taskResultHandler.onResponse(event);
        }
        break;
      }
    }

  }

  @Override
  protected void initData() {
    // The request methods check ugcRequestManager for null, since it is assigned only here;
    // userManager, also set here, is used by the follow task.
    this.ugcRequestManager = UgcRequestManager.getInstance();
    this.userManager = UserManager.getInstance();
  }

  /**
   * @param str 以逗号分隔的标签字符串
   * @return 分割后列表
   */
  public List<String> splitTags(String str) {
    // String.split drops trailing empty parts, so "a,b," gives [a, b] while ",a" gives ["", a].
    // The list returned by Arrays.asList has a fixed size.
    return Arrays.asList(str.split(","));
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ll_author_profile) {
      if (pictureDetail == null) {
        return;
      }
      // Opens the author's personal center with the uid as a string; nothing happens while there
      // is no bean.
      PersonalCenterActivity.launch(getHoldingActivity(), String.valueOf(pictureDetail.getUid()),
          2);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public void onValueReady(NewPictureDetailBean value, int flag) {
    // Flips the bean's collected state locally, then redraws the collect icon and count and posts
    // the change.
    this.getHoldingActivity().dismissLoading();
    if (value != null) {
      if (value.isCollected()) {
        value.cancelCollect();
      } else {
        value.toCollect();
      }
      updateCollectState(value);
      postDetailEvent(value);
    }

  }

  @Override
  public void onResultReady(NewPictureDetailBean result, int flag) {
    // The toast is chosen from the state before the flip: a bean that was followed shows the
    // cancel-follow message and becomes unfollowed.
    this.getHoldingActivity().dismissLoading();
    if (result != null) {
      int message;
      if (result.isFollowed()) {
        result.cancelFollow();
        message = R.string.common_cancel_follow_success;
      } else {
        result.toFollow();
        message = R.string.common_follow_success;
      }
      showToastRes(message);
      pictureDetail = result;
      updateFollowIcon(result);
      postDetailEvent(result);
    }
  }

  @Override
  public void onLoaded(NewPictureDetailBean value, int flag) {
    // Toggles the hate state locally, then redraws praise and hate together, since both are
    // updated by updatePraiseState.
    this.getHoldingActivity().dismissLoading();
    if (value != null) {
      if (value.isHated()) {
        value.cancelHate();
      } else {
        value.toHate();
      }
      updatePraiseState(value);
      postDetailEvent(value);
    }
  }

  @Override
  public void onFailed(NewPictureDetailBean value, int flag) {
    // Toggles the praise state locally, then redraws and posts the change the same way as
    // onLoaded.
    this.getHoldingActivity().dismissLoading();
    if (value != null) {
      if (value.isPraised()) {
        value.cancelPraise();
      } else {
        value.toPraise();
      }
      updatePraiseState(value);
      postDetailEvent(value);
    }
  }

  @Override
  public void onSelected(NewPictureDetailBean entity) {
    // A null item is ignored. Otherwise the hate request asks for the opposite of the current
    // hated flag and is tagged with the selection handler's code for that flag; loading is shown
    // only when the request is actually sent.
    if (entity == null) {
      return;
    }
    boolean hated = entity.isHated();
    int code = this.selectionHandler.codeForSelected(hated);
    if (ugcRequestManager != null) {
      ugcRequestManager.hateWork(refresh, entity, !hated,
          new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), code));
      this.getHoldingActivity().showLoading();
    }
  }

  @Override
  public void onDeselected(NewPictureDetailBean entity) {
    // Mirrors onSelected for praise: it asks for the opposite praised state, tagged with
    // codeForDeselected of the current flag.
    if (entity == null) {
      return;
    }
    boolean praised = entity.isPraised();
    int code = this.selectionHandler.codeForDeselected(praised);
    if (ugcRequestManager != null) {
      ugcRequestManager.praiseWork(refresh, entity, !praised,
          new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), code));
      this.getHoldingActivity().showLoading();
    }

  }

  @Override
  public void onValueSelected(NewPictureDetailBean entity) {
    // The request uses the sid and collected flag of pictureDetail, while the handler code comes
    // from the clicked entity's flag; it asks for the opposite collected state.
    if (ugcRequestManager != null) {
      boolean collect = pictureDetail.isCollected();
      int code = this.valueHandler.codeFor(entity.isCollected());
      ugcRequestManager.collectWork(refresh, String.valueOf(pictureDetail.getSid()), !collect,
          new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), code));
      this.getHoldingActivity().showLoading();
    }
  }


  @Override
  public void onResultSelected(NewPictureDetailBean entity) {
    // followed and uid are read on the calling thread before the task is scheduled, so the
    // background request uses the state at click time. The loading shown here is dismissed by
    // onResultReady.
    this.getHoldingActivity().showLoading();
    Logger.logInfo("test_data: ", entity.toJSONString());
    final boolean followed = entity.isFollowed();
    final long uid = entity.getUid();
    TaskScheduler.executeRunnable(new Runnable() {
      @Override
      public void run() {
        userManager.followUser(String.valueOf(uid), !followed,
            new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), taskResultHandler.codeFor(followed)));
      }
    });

  }
}
