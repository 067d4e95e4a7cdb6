/*
 * Shows a contribution preview image with its tags and the current user's avatar and nickname,
 * then publishes it in two chained requests. The right button shows loading and uploads the image
 * with event code 275. onUrlResponse then takes the first returned URL, pairs it with the
 * comma-joined tags, serialises that list and submits it with code 276. Finally onPublishResult
 * posts event 272 and finishes on success, or shows the server message otherwise.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.work.ReportPicDataBean;
import com.dorsalia.module.main.bean.work.ReportPicInfoBean;
import com.dorsalia.module.main.bean.work.ReportPicResultBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPhotoActivity extends BaseActivity {
  private int contributeCid;
  private int contributeType;
  private String previewImagePath;
  private List<String> tagList;
  /**
   * Holds the first URL from the upload reply and is set before the report is submitted.
   */
  private String uploadedUrl;
  private ImageView photoView;
  private FlowLayout tagsLayout;
  private int screenHeight;
  private int screenWidth;
  private UgcRequestManager contributeManager;

  /**
   * A null bean, or a null or empty URL list, ends the flow by dismissing loading. Otherwise the
   * bean is serialised with JsonUtils, and findJsonValue pulls out the text under "list" to use as
   * the data string of the submit request. A null tag list is sent as an empty tag string.
   */
  private void onUrlResponse(Event e) {
    ReportPicResultBean bean = (ReportPicResultBean)e.data;
    if (bean == null) {
      this.dismissLoading();
    } else {
      List<String> url = ((ReportPicResultBean)bean).getUrl();
      if (url != null && !url.isEmpty()) {
        this.uploadedUrl = url.get(0);
        List<ReportPicInfoBean> urlAndTagList = new ArrayList();
        ReportPicInfoBean urlAndTag = new ReportPicInfoBean(this.uploadedUrl,this.tagList == null ? "" : this.joinTags(this.tagList));
        urlAndTagList.add(urlAndTag);
        ReportPicDataBean pictureReportBean = new ReportPicDataBean();
        pictureReportBean.setList(urlAndTagList);
        String dataString = this.findJsonValue("list",JsonUtils.toJson(pictureReportBean));
        this.contributeManager.submitReport(String.valueOf(this.contributeType),String.valueOf(this.contributeCid),dataString,new EventBeanCallback<>(BaseResultBean.class,this.getEventHelper(),276));
      } else {
        this.dismissLoading();
      }
    }
  }

  private void onPublishResult(Event e) {
    // Loading is dismissed at the end whatever the result, including a null bean, which shows no
    // message.
    BaseResultBean bean = (BaseResultBean)e.data;
    if (bean != null) {
      if (bean.requestIsSuc()) {
        EventManager.post(Event.obtain(272));
        this.finish();
        this.dismissLoading();
      } else {
        this.showLongToastText(bean.getMsg());
        this.dismissLoading();
      }
    }

    this.dismissLoading();
  }

  private void showPreviewImage() {
    // Type 0 uses the size pair 630 by 630 and any other type uses 457 by 810; either pair is
    // passed with the screen width to ScreenUtils.resizeView.
    boolean isAvatarType = this.contributeType == 0;
    int width;
    int height;
    if (isAvatarType) {
      width = 630;
      height = 630;
    } else {
      width = 457;
      height = 810;
    }

    ScreenUtils.resizeView(this.photoView, this.screenWidth, width, height);
    GlideImageLoader.load(this, previewImagePath, this.photoView);
  }

  /**
   * Joins with commas and adds no trailing separator: ["a", "b", "c"] gives "a,b,c", a single tag
   * gives itself and an empty list gives an empty string.
   */
  private String joinTags(List<String> tags) {
    String str = "";

    for (int i = 0; i < tags.size(); ++i) {
      if (i == tags.size() - 1) {
        str = str + tags.get(i);
        break;
      }
      str = str + tags.get(i) + ",";
    }
    return str;
  }

  /**
   * Rebuilds all tag items each time. A delete tap finds its icon's index in this build's array,
   * removes the view and the tag at that index and then rebuilds.
   */
  private void showTags(final FlowLayout tagsLayout) {
    tagsLayout.removeAllViewsInLayout();
    final TextView[] tagTexts = new TextView[this.tagList.size()];
    final ImageView[] tagDeleteIcons = new ImageView[this.tagList.size()];

    for(int index = 0; index < this.tagList.size(); ++index) {
      View itemView = LayoutInflater.from(this).inflate(R.layout.picture_avatar_detail_tags_item, tagsLayout, false);
      TextView tagTextView = itemView.findViewById(R.id.tv_tag_text);
      ImageView deleteIcon = itemView.findViewById(R.id.iv_tag_delete_icon);
      deleteIcon.setPadding(5, 0, 5, 0);
      // Tags are shown with a leading "#".
      tagTextView.setText("#" + this.tagList.get(index));
      tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      tagTexts[index] = tagTextView;
      tagDeleteIcons[index] = deleteIcon;
      deleteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          for(int j = 0; j < tagDeleteIcons.length; ++j) {
            if (deleteIcon.equals(tagDeleteIcons[j])) {
              tagsLayout.removeViewAt(j);
              PreviewPhotoActivity.this.tagList.remove(j);
              PreviewPhotoActivity.this.showTags(tagsLayout);
            }
          }
        }
      });
      tagsLayout.addView(itemView);
    }

  }

  /**
   * Walks the keys of the parsed object in iteration order. The first value whose text starts with
   * "{" is searched recursively and ends the walk whatever its key; otherwise the first key equal
   * to name returns its value as text. A parse failure gives an empty string, as does a value of
   * the literal text "null". Example: for {"a":{"list":"x"}} and name "list", key a holds an
   * object, so the recursive call returns "x".
   */
  public String findJsonValue(String name, String json) {
    String str = "";

    String result = "";
    try {
      JSONObject jsonObject = new JSONObject(json);
      Iterator it = jsonObject.keys();

      while(it.hasNext()) {
        str = "" + it.next();
        if (jsonObject.getString(str).startsWith("{")) {
          result = findJsonValue(name, jsonObject.getString(str));
          break;
        }

        if (str.equals(name)) {
          result = jsonObject.getString(str);
          break;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      result = "";
    }
    return !result.equals("null") ? result : "";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.preview_photo_activity);
    this.contributeCid = this.getIntent().getIntExtra("contribute_cid", 0);
    this.contributeType = this.getIntent().getIntExtra("contribute_type", 0);
    this.previewImagePath = this.getIntent().getStringExtra("preview_img_path");
    this.tagList = this.getIntent().getStringArrayListExtra("preview_tag_list");
    // showTags and showPreviewImage read tagsLayout, photoView and screenWidth, which
    // onContentReady assigns, so onContentReady must have run before these calls.
    if (this.tagList != null) {
      this.showTags(this.tagsLayout);
    }

    if (!StringUtils2.isEmpty(this.previewImagePath)) {
      this.showPreviewImage();
    }

    // contributeManager is assigned only here and is used by both requests.
    this.contributeManager = UgcRequestManager.getInstance();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    // The screen size drives every scaled size below: the avatar is made square from the width,
    // and the status and tag areas get margins scaled from the screen dimensions.
    this.screenHeight = AndroidUtils.getScreenSize(this).height;
    this.screenWidth = AndroidUtils.getScreenSize(this).width;
    this.photoView = this.findViewById(R.id.iv_photo);
    this.tagsLayout = this.findViewById(R.id.fl_tags);
    LinearLayout authorProfileLayout = this.findViewById(R.id.ll_author_profile);
    LinearLayout picStatusLayout = this.findViewById(R.id.ll_pic_status);
    RelativeLayout tagsContentLayout = this.findViewById(R.id.rl_tags_content);
    ImageView avatarView = this.findViewById(R.id.iv_author_avatar);
    TextView nickView = this.findViewById(R.id.tv_nick);
    ScreenUtils.resizeView(authorProfileLayout, this.screenWidth, -1, 140);
    ViewGroup.MarginLayoutParams profileLayoutParams = (ViewGroup.MarginLayoutParams)avatarView.getLayoutParams();
    profileLayoutParams.height = profileLayoutParams.width = ViewUtils.scaleByWidth(this.screenWidth, 78);

    ViewGroup.MarginLayoutParams statusLayoutParams = (ViewGroup.MarginLayoutParams)picStatusLayout.getLayoutParams();
    statusLayoutParams.topMargin = ViewUtils.scaleByHeight(this.screenHeight, 30);

    ViewGroup.MarginLayoutParams tagsContentLayoutParams = (ViewGroup.MarginLayoutParams)tagsContentLayout.getLayoutParams();
    tagsContentLayoutParams.topMargin = ViewUtils.scaleByHeight(this.screenHeight, 30);
    tagsContentLayoutParams.leftMargin = ViewUtils.scaleByWidth(this.screenWidth, 30);

    NewElfUserInfoDetailBean userInfoDetailBean = UserManager.getInstance().getUserInfo();
    // Without stored user info, the avatar and nickname views keep their layout defaults.
    if (userInfoDetailBean != null) {
      GlideImageLoader.load(this,userInfoDetailBean.getAvatarUrl(),avatarView);
      nickView.setText(userInfoDetailBean.getNickName());
    }
  }

  @Override
  protected void onEventReceived(Event e) {
    super.onEventReceived(e);
    // 275 and 276 are the codes given to the upload and submit callbacks, so the two handlers run
    // in that order.
    switch(e.type) {
      case 275:
        this.onUrlResponse(e);
        break;
      case 276:
        this.onPublishResult(e);
    }

  }

  @Override
  protected boolean onRightButtonIntercepted() {
    this.showLoading();
    // Starts the upload with code 275 and returns whatever the base class returns for the button.
    this.contributeManager.uploadUgcProfile(String.valueOf(this.contributeType),this.previewImagePath,new EventCodedBeanCallback<>(ReportPicResultBean.class,this.getEventHelper(),275));
    return super.onRightButtonIntercepted();
  }
}
