/*
 * Shows a preview of a contribution built from intent extras: a wallpaper card, a cover avatar,
 * nickname, memo and removable tags, plus the avatar and nickname from the user info held by
 * UserManager, all sized from the screen dimensions. Tapping the contribute button starts a
 * three-step chain driven by dispatcher events. First the avatar is uploaded (type 50); on success
 * the wallpaper is uploaded (51); on success the set is submitted with cid, comma-joined tags,
 * nickname, memo and both uploaded URLs (52). A failed upload step dismisses the loading state and
 * reports the failure, while a successful submit posts event 291 and closes the screen. Removing a
 * tag posts the shortened list as event 277 and rebuilds the tag views.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.CircleCrop;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.work.ReportImgBean;
import com.dorsalia.module.main.bean.work.ReportResultBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 投稿预览
 * </pre>
 */
public class PreviewSetActivity extends BaseActivity implements View.OnClickListener {
  /**
   * 传递的封面图片URL
   */
  private String avatar;
  /**
   * 经过上传后的封面图片URL
   */
  private String uploadedAvatarUrl;
  /**
   * 经过上传后的壁纸图片URL
   */
  private String uploadedBgUrl;
  /**
   * 传递的壁纸图片URL
   */
  private String bgUrl;
  /**
   * 头像图片
   */
  private ImageView avatarView;
  /**
   * 昵称
   */
  private TextView nickView;
  /**
   * 昵称
   */
  private String nickname;
  /**
   * 简介
   */
  private String memo;

  /**
   * 标签列表，提交时以逗号分隔
   */
  private ArrayList<String> tags;
  /**
   * 传递的cid
   */
  private int cid;
  /**
   * 标签展示的FlowLayout
   */
  private FlowLayout tagsLayout;

  /**
   * Bean
   **/
  private NewElfUserInfoDetailBean userInfo;

  /**
   * Manager
   **/
  private UserManager userManager;
  /**
   * Sends the avatar upload, the wallpaper upload and the final submit. Each request gets a
   * callback built on eventBus and tagged 50, 51 or 52, the same type codes that onEventReceived
   * switches on.
   */
  private UgcRequestManager ugcRequestManager;

  /**
   * EventDispatcher
   **/
  private EventDispatcher eventBus;

  /**
   * Resolves the managers and the user info. userInfo must be non-null here, because
   * onContentReady reads its avatar URL and nickname without a check.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    userManager = UserManager.getInstance();
    userInfo = userManager.getUserInfo();
    setContentView(R.layout.preview_set_activity);
    this.ugcRequestManager = UgcRequestManager.getInstance();
    this.eventBus = this.getEventHelper();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();

    /** 接受数据 **/
    Intent intent = getIntent();
    // getExtras() is dereferenced without a check, so the launching intent must carry extras. The
    // "tags" list must be present, since refreshTags calls size() on it right away. A missing
    // "cid" reads as 0.
    avatar = intent.getExtras().getString("avatar");
    bgUrl = intent.getExtras().getString("bg");
    nickname = intent.getExtras().getString("nickname");
    memo = intent.getExtras().getString("memo");
    tags = intent.getExtras().getStringArrayList("tags");
    cid = intent.getExtras().getInt("cid");

    tagsLayout = findViewById(R.id.fl_tags_show);
    refreshTags();

    TitleView titleView = findViewById(R.id.titleView);
    titleView.setVisibility(View.VISIBLE);
    titleView.setTitle(R.string.contribute_tv_preview);

    /** 获取View **/
    Size screenSize = AndroidUtils.getScreenSize(this);
    // Every width, height and margin set below is computed from the screen width or height through
    // the scale helpers, rather than taken from the layout.
    int screenWidth = screenSize.width;
    int screenHeight = screenSize.height;

    avatarView = findViewById(R.id.iv_avatar);
    CardView cardContainer = findViewById(R.id.card_container);
    ImageView cardView = findViewById(R.id.img_card);
    ImageView headIconImg = findViewById(R.id.img_avatar);
    TextView nickname = findViewById(R.id.nickname);
    TextView memo = findViewById(R.id.memo);
    ImageView contributeBtn = findViewById(R.id.iv_contribute);
    RelativeLayout tagsContent = findViewById(R.id.rl_tags_content);
    LinearLayout profileContent = findViewById(R.id.ll_pic_status);
    LinearLayout authorProfile = findViewById(R.id.ll_author_profile);


    //投稿按钮点击
    contributeBtn.setOnClickListener(this);
    // Both this edit icon and the contribute button route to onClick; the edit icon simply goes
    // back.
    ImageView backView = findViewById(R.id.iv_edit_icon);
    backView.setOnClickListener(this);

    ViewGroup.MarginLayoutParams cardContent =
        (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
    // The card container and the card image below use the same width scale with the same input, so
    // both get the same width.
    int cardContainerWidth = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 590);
    int cardContainerTopMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 40);
    cardContent.width = cardContainerWidth;
    cardContent.topMargin = cardContainerTopMargin;

    ScreenUtils.resizeView(avatarView, screenWidth, 60, 60);

    ViewGroup.MarginLayoutParams profileLayoutContent =
        (ViewGroup.MarginLayoutParams) authorProfile.getLayoutParams();
    profileLayoutContent.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 40);
    profileLayoutContent.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 30);

    ViewGroup.MarginLayoutParams cardlayoutParams =
        (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
    int cardWidth = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 590);
    // cardHeight is kept because the header avatar's top margin is derived from it.
    int cardHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 320);
    cardlayoutParams.width = cardWidth;
    cardlayoutParams.height = cardHeight;
    GlideImageLoader.loadUrl(this, bgUrl, cardView);

    /** 处理头像 **/
    ViewGroup.MarginLayoutParams headerLayoutParams =
        (ViewGroup.MarginLayoutParams) headIconImg.getLayoutParams();
    int avatarWidthAndHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 172);
    // The top margin is the card height minus half the avatar size. For example, a card height of
    // 400 and an avatar of 200 give 300, so if both are measured from the same top, half the
    // avatar lies below the card's bottom edge.
    int avatarTopMargin = cardHeight - avatarWidthAndHeight / 2;

    headerLayoutParams.width = avatarWidthAndHeight;
    headerLayoutParams.height = avatarWidthAndHeight;
    headerLayoutParams.topMargin = avatarTopMargin;
    // The cover image from the intent goes into this large rounded avatar; the small avatarView is
    // filled later from userInfo.
    GlideImageLoader.loadRounded(this, avatar, headIconImg, 3);

    ViewGroup.MarginLayoutParams containerHeaderLayoutParams =
        (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
    int avatarContainerWidth = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 78);
    containerHeaderLayoutParams.width = avatarContainerWidth;
    // Height copies the width just set, which keeps the user avatar square.
    containerHeaderLayoutParams.height = containerHeaderLayoutParams.width;

    ViewGroup.MarginLayoutParams nicknameLayoutParams =
        (ViewGroup.MarginLayoutParams) nickname.getLayoutParams();
    int nicknameTopMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    nicknameLayoutParams.topMargin = nicknameTopMargin;

    ViewGroup.MarginLayoutParams memoLayoutParams =
        (ViewGroup.MarginLayoutParams) memo.getLayoutParams();
    int memoTopMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 20);
    int memoBottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 50);
    memoLayoutParams.topMargin = memoTopMargin;
    memoLayoutParams.bottomMargin = memoBottomMargin;

    ViewGroup.MarginLayoutParams tagsLayoutParams =
        (ViewGroup.MarginLayoutParams) tagsContent.getLayoutParams();
    int tagsTop = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    int tagsLeft = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 30);
    tagsLayoutParams.topMargin = tagsTop;
    tagsLayoutParams.leftMargin = tagsLeft;

    ViewGroup.MarginLayoutParams statusLayoutParams =
        (ViewGroup.MarginLayoutParams) profileContent.getLayoutParams();
    int statusTopMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    statusLayoutParams.topMargin = statusTopMargin;

    ViewGroup.MarginLayoutParams contributeLayoutParams =
        (ViewGroup.MarginLayoutParams) contributeBtn.getLayoutParams();
    int contributeTop = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 60);
    contributeLayoutParams.topMargin = contributeTop;
    contributeLayoutParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 30);
    ScreenUtils.resizeView(contributeBtn, screenWidth, 540, 120);

    /** 设置内容 **/
    memo.setText(this.memo);
    // The local TextViews named nickname and memo shadow the fields, so "this." is needed to read
    // the strings that came from the intent.
    nickname.setText(this.nickname);

    // The small circular avatar and tv_nick show the user from UserManager, not the contribution's
    // nickname.
    GlideImageLoader.loadWithTransform(this, userInfo.getAvatarUrl(), false, new CircleCrop(this),
        avatarView);

    nickView = findViewById(R.id.tv_nick);
    nickView.setText(userInfo.getNickName());

  }

  /**
   * The contribute button starts only the first upload. The later steps start from the event
   * handlers as each response arrives, and the loading state stays up until a step fails or the
   * submit returns.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_contribute) {
      showLoading();
      //上传封面图片
      ugcRequestManager
          .uploadQqAvatarPic(avatar, new EventBeanCallback<>(ReportImgBean.class, eventBus, 50
          ));
    } else if (id == R.id.iv_edit_icon) {
      onBackPressed();
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    // Types 50, 51 and 52 are the codes given to the three request callbacks; any other type is
    // handled only by the base class call.
    super.onEventReceived(event);
    switch (event.type) {
      case 50:
        //作品头像图片上传完成
        handleAvatarUpload(event);
        break;
      case 51:
        //作品壁纸图片上传完成
        handleCardUpload(event);
        break;
      case 52:
        //作品提交至后台完成
        handleSubmitResult(event);
        break;
      default:
        break;
    }
  }


  /**
   * 作品头像图片上传完成
   */
  private void handleAvatarUpload(Event event) {
    // A step counts as successful only when both the bean and its data are non-null. Then the
    // returned URL is kept for the submit, the wallpaper upload starts, and the method returns
    // before the failure path.
    ReportImgBean imageBean = (ReportImgBean) (event.data);
    if (imageBean != null) {
      ReportResultBean data = imageBean.getData();
      if (data != null) {
        uploadedAvatarUrl = data.getUrl();
        ugcRequestManager
            .uploadQqCardPic(bgUrl, new EventBeanCallback<>(ReportImgBean.class, eventBus, 51
            ));
        return;
      }
    }
    dismissLoading();
    // Without a bean, the reported code falls back to event.arg1 and the message to an empty
    // string.
    showSubmitFailure(imageBean != null ? imageBean.getCode() : event.arg1,
        imageBean != null ? imageBean.getMsg() : "");
  }


  /**
   * 作品壁纸图片上传完成
   */
  private void handleCardUpload(Event event) {
    ReportImgBean imageBean = (ReportImgBean) (event.data);
    if (imageBean != null) {
      ReportResultBean data = imageBean.getData();
      if (data != null) {
        uploadedBgUrl = data.getUrl();
        // uploadedAvatarUrl is already set here, because this step only starts from the success
        // branch of handleAvatarUpload.
        ugcRequestManager
            .generateQqSet(cid, joinTags(tags), nickname, memo, uploadedAvatarUrl, uploadedBgUrl,
                new EventBeanCallback<>(BaseResultBean.class, eventBus, 52
                ));
        return;
      }
    }
    dismissLoading();
    showSubmitFailure(imageBean != null ? imageBean.getCode() : event.arg1,
        imageBean != null ? imageBean.getMsg() : "");

  }

  /**
   * 作品提交至后台完成
   */
  private void handleSubmitResult(Event event) {
    // Loading is dismissed first, whatever the result; a null bean ends here with no toast and no
    // failure report.
    dismissLoading();
    BaseResultBean bean = (BaseResultBean) (event.data);
    Logger.logInfo("test_report", "handleReportExtraInfo bean is:" + bean);
    if (bean != null) {
      if (bean.requestIsSuc()) {
        // On success, event 291 is posted and the activity finishes before the success report is
        // sent with this activity as context.
        EventManager.post(Event.obtain(291));
        finish();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("contribute_submit_success");
        MonitorData data = builder.build();
        MonitorTracker.Companion.getInstance().reportToUmeng(this, data);
      } else {
        // Here the failure code comes from event.arg1 rather than the bean, while the message
        // comes from the bean and is also shown as a long toast.
        int code = event.arg1;
        showLongToastText(bean.getMsg());
        showSubmitFailure(code, bean.getMsg());
      }
    }
  }


  /**
   * 上报投稿失败的错误码和信息
   */
  private void showSubmitFailure(int code, String failMsg) {

    // Only reports to the monitor and shows nothing to the user. The message and the code go under
    // two separate map keys, with the code turned into text by concatenation, so 500 becomes
    // "500".
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setMapKey("key_contribute_submit_fail_msg");
    builder.setMapValue(failMsg);
    builder.setMapKey1("key_contribute_submit_fail_code");
    builder.setMapValue1("" + code);
    builder.setReportKey("contribute_submit_fail");
    MonitorData data = builder.build();
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), data);


  }


  /**
   * 刷新标签
   */
  private void refreshTags() {
    // Rebuilds every tag view from tags. Each call creates fresh arrays, so a delete icon looks
    // itself up in the arrays from the build that created it.
    tagsLayout.removeAllViewsInLayout();
    final TextView[] tagTexts = new TextView[tags.size()];
    final ImageView[] deleteIcons = new ImageView[tags.size()];
    for (int i = 0; i < tags.size(); i++) {
      View view = LayoutInflater.from(this)
          .inflate(R.layout.contribute_preview_tags_show_item, tagsLayout, false);
      TextView textView = view.findViewById(R.id.tv_tag_text);
      ImageView deleteIcon = view.findViewById(R.id.iv_tag_delete_icon);
      textView.setText("#" + tags.get(i));
      tagTexts[i] = textView;
      deleteIcons[i] = deleteIcon;
      deleteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tapped icon's index is found by comparing it against the captured array. With tags
          // a, b, c, tapping b's icon matches k = 1, removes b from the layout and the list, posts
          // [a, c] and rebuilds two views, "#a" and "#c".
          for (int k = 0; k < deleteIcons.length; k++) {
            if (deleteIcon.equals(deleteIcons[k])) {
              tagsLayout.removeViewAt(k);
              tags.remove(k);
              saveTags();
              refreshTags();
            }
          }
        }
      });
      tagsLayout.addView(view);
    }

  }

  /**
   * The event carries the tags list itself rather than a copy, so a later removal here also
   * changes the list the event refers to.
   */
  private void saveTags() {
    Event event = Event.obtain(277);
    event.tags = tags;
    EventManager.post(event);
  }


  /**
   * 拼接tag
   */
  private String joinTags(List<String> tags) {
    // Joins with commas and no trailing separator: [a, b, c] gives "a,b,c", a single tag gives
    // "a", and an empty list gives an empty string.
    String tag = "";
    for (int i = 0; i < tags.size(); i++) {
      if (i == tags.size() - 1) {
        tag = tag + tags.get(i);
        break;
      }
      tag = tag + tags.get(i) + ",";
    }
    return tag;
  }
}
