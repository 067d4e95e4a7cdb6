/*
 * Previews an image chosen for contribution, with its tags, and sends it to ContributeManager. The
 * right action button starts the image upload (event 275). submitReport then builds the list JSON
 * from the uploaded URL and the tags and submits it (event 276). onReportResult posts event 272 on
 * success and closes the screen. Tags can be removed before sending, and each removal rebuilds the
 * tag row.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.work.ReportPicBean;
import com.zalvifen.classic.bean.work.ReportPicDataBean;
import com.zalvifen.classic.bean.work.ReportPicInfoBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPhotoActivity extends BaseActivity {
    private int screenWidth;
    private int screenHeight;
    private String previewImagePath;
    private ImageView photoView;
    private FlowLayout tagLayout;

    private List<String> tagList;
    private ContributeManager reportManager;
    private String imageUrl;
    /**
     * Category id and contribution type from the intent; both are sent as strings with the upload
     * and the submission, and type 0 also sets the preview size.
     */
    private int contributeCid;
    private int contributeType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_photo_activity);
        contributeCid = getIntent().getIntExtra("contribute_cid", 0);
        contributeType = getIntent().getIntExtra("contribute_type", 0);
        previewImagePath = getIntent().getStringExtra("preview_img_path");
        tagList = getIntent().getStringArrayListExtra("preview_tag_list");
        if (tagList != null)
            renderTags(tagLayout);
        if (!StringUtils2.isEmpty(previewImagePath))
            loadPhoto();
        reportManager = ContributeManager.getInstance();
    }

    @Override
    protected void onInit() {
        super.onInit();
        screenHeight = AndroidUtils.getScreenSize(this).height;
        screenWidth = AndroidUtils.getScreenSize(this).width;
        photoView = findViewById(R.id.iv_photo);
        tagLayout = findViewById(R.id.fl_tags);
        LinearLayout llAuthorProfile = findViewById(R.id.ll_author_profile);
        ImageView ivAuthorAvatar = findViewById(R.id.iv_author_avatar);
        TextView tvNick = findViewById(R.id.tv_nick);
        // The profile row is resized from a design height of 140 against the screen width, and the
        // avatar becomes a square of 78 scaled to the width.
        DimenUtils.resizeView(llAuthorProfile, screenWidth, -1, 140);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ivAuthorAvatar.getLayoutParams();
        int avatarSize = ViewUtils.scaleByWidth(screenWidth, 78);
        margin.width = avatarSize;
        margin.height = avatarSize;
        NewElfUserInfoDetailBean authBean = UserManager.getInstance().getUserInfo();
        if (authBean != null) {
            GlideImageLoader.load(this, authBean.getAvatarUrl(), ivAuthorAvatar);
            tvNick.setText(authBean.getNickName());
        }
    }

    private void loadPhoto() {
        // Type 0 gets a square 630 by 630 frame; any other type gets a 457 by 810 frame. Both are
        // scaled to the screen width by DimenUtils.
        boolean isPost = contributeType == 0;
        int width = 457, height = 810;
        if (isPost)
            width = height = 630;
        DimenUtils.resizeView(photoView, screenWidth, width, height);
        GlideImageLoader.load(this, previewImagePath, photoView);
    }

    /**
     * Removes and re-inflates every tag view from tagList. Each delete icon is kept in an array,
     * so its click handler can find its position and remove the tag at that position.
     */
    private void renderTags(FlowLayout tagLayout) {
        tagLayout.removeAllViewsInLayout();
        final TextView[] tvTagArray = new TextView[tagList.size()];
        final ImageView[] ivTagArray = new ImageView[tagList.size()];
        for (int index = 0; index < tagList.size(); index++) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.picture_detail_tags_item, tagLayout, false);
            TextView tvTagText = tagView.findViewById(R.id.tv_tag_text);
            ImageView ivTagDeleteIcon = tagView.findViewById(R.id.iv_tag_delete_icon);
            ivTagDeleteIcon.setPadding(5, 0, 5, 0);
            final ImageView deleteIcon = ivTagDeleteIcon;
            // Each tag is shown with a leading "#", and joinTags later sends the tags without it.
            tvTagText.setText("#" + tagList.get(index));
            tvTagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvTagArray[index] = tvTagText;
            ivTagArray[index] = ivTagDeleteIcon;
            ivTagDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int deleteIndex = 0; deleteIndex < ivTagArray.length; deleteIndex++) {
                        if (deleteIcon.equals(ivTagArray[deleteIndex])) {
                            tagLayout.removeViewAt(deleteIndex);
                            tagList.remove(deleteIndex);
                            renderTags(tagLayout);
                        }
                    }
                }
            });
            tagLayout.addView(tagView);
        }
    }

    @Override
    protected void onEvent(Event eventMessage) {
        super.onEvent(eventMessage);
        switch (eventMessage.type) {
            case 275:
                submitReport(eventMessage);
                break;
            case 276:
                onReportResult(eventMessage);
                break;
        }
    }

    /**
     * Handles the upload reply: on success the first returned URL is paired with the joined tags
     * and submitted, with the result coming back as event 276. On failure the server message is
     * shown and loading stops.
     */
    private void submitReport(Event eventMessage) {
        String reportTokenJson = (String) eventMessage.data;
        if (reportTokenJson != null) {
            ReportPicBean tokenBean = JsonUtils.readString(reportTokenJson, ReportPicBean.class);
            if (tokenBean.isSuccess()) {
                imageUrl = (String) tokenBean.getReportResultBean().getUrl().get(0);
                List<ReportPicInfoBean> reportInfoList = new ArrayList<>();
                reportInfoList.add(new ReportPicInfoBean(imageUrl, joinTags(tagList)));
                ReportPicDataBean reportDataBean = new ReportPicDataBean();
                reportDataBean.setList(reportInfoList);
                String reportListJson = JsonUtils.toJson(reportDataBean);
                // The serialized bean is wrapped in an object; findJsonValue takes out only the
                // text under "list", so the server receives the bare array.
                reportListJson = findJsonValue("list", reportListJson);
                reportManager.submitContribute(String.valueOf(contributeType), String.valueOf(contributeCid),
                        reportListJson, new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), 276));
            } else {
                showToast(tokenBean.getMsg());
                hideLoading();
            }
        }
    }

    /**
     * On success event 272 is posted and the screen closes; on failure the server message is
     * shown. Loading is hidden in every case, including a null result.
     */
    private void onReportResult(Event eventMessage) {
        BaseResultBean resultBean = (BaseResultBean) eventMessage.data;
        if (resultBean != null) {
            if (resultBean.isSuccess()) {
                EventManager.post(Event.obtain(272));
                finish();
                hideLoading();
            } else {
                showToast(resultBean.getMsg());
                hideLoading();
            }
        }
        hideLoading();
    }

    /**
     * Example: ["cat","dog"] gives "cat,dog". A single tag has no comma, and an empty list gives
     * an empty string.
     */
    private String joinTags(List<String> tags) {
        String resultTags = "";
        for (int index = 0; index < tags.size(); index++) {
            if (index == tags.size() - 1) {
                resultTags += tags.get(index);
                break;
            }
            resultTags += tags.get(index) + ",";
        }
        return resultTags;
    }

    // Returns the value stored under the key; a nested object met first is searched instead.
    public String findJsonValue(String key, String json) {
        String findedValue = "";
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> nameItr = object.keys();
            String objKey;
            while (nameItr.hasNext()) {
                objKey = "" + nameItr.next();
                // getString turns any value, including an array, into its JSON text, so the value
                // under a matching key comes back as a raw JSON string.
                if (object.getString(objKey).startsWith("{")) {
                    findedValue = findJsonValue(key, object.getString(objKey));
                    break;
                } else if (objKey.equals(key)) {
                    findedValue = object.getString(objKey);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return findedValue.equals("null") ? "" : findedValue;
    }

    /**
     * Each press of the right action shows loading and starts a new upload, whose reply comes back
     * as event 275; whether the action is blocked is still decided by the base class.
     */
    @Override
    protected boolean isRightActionBlocked() {
        showLoading();
        reportManager.uploadImage(String.valueOf(contributeType), previewImagePath, getLifecycleHelper(), 275);
        return super.isRightActionBlocked();
    }
}
