/*
 * Shows a preview card built from the avatar and background image URIs, nickname and memo passed
 * as intent extras. Tapping the contribute button starts a chain of three requests: avatar upload,
 * then background upload, then a submit of the text fields with both returned URLs. Each result
 * comes back to onEvent under the code it was started with (50, 51, 52), and each handler starts
 * the next step. The uploaded URLs are kept in fields between steps. Failures hide the loading and
 * record an analytics event; the final success posts event 49 and closes the screen.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.ReportImgBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.json.JsonUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class PreviewSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from the "avatar" and "bg" extras; their getPath() values are both the preview image
     * sources and the local files handed to the uploads.
     */
    private Uri avatarUri;
    private Uri bgUri;
    private String nickname;
    private String memo;
    /**
     * Filled in by the upload handlers; the avatar URL must already be set when handleReportBg
     * submits both URLs together.
     */
    private String uploadedAvatarUrl;
    private String uploadedBgUrl;
    private ContributeManager reportManager;
    private EventDispatcher callback;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        reportManager = ContributeManager.getInstance();
        // This dispatcher is passed with codes 50, 51 and 52 to the manager calls, and onEvent
        // switches on those same codes to route each result.
        callback = getLifecycleHelper();
    }

    @Override protected void onInit() {
        super.onInit();
        Intent intent = getIntent();
        // The extras must hold non-null "avatar" and "bg" strings, since Uri.parse throws
        // NullPointerException on null.
        avatarUri = Uri.parse(intent.getExtras().getString("avatar"));
        bgUri = Uri.parse(intent.getExtras().getString("bg"));
        nickname = intent.getExtras().getString("nickname");
        memo = intent.getExtras().getString("memo");

        TitleView titleView = findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle(R.string.contribute_tv_preview);

        Size size = AndroidUtils.getScreenSize(this);
        int phoneW = size.width;
        int phoneH = size.height;

        CardView cardContainer = findViewById(R.id.card_container);
        ImageView cardImage = findViewById(R.id.img_card);
        ImageView avatarImage = findViewById(R.id.img_avatar);
        TextView nick = findViewById(R.id.nickname);
        TextView memoView = findViewById(R.id.memo);
        ImageView contribute = findViewById(R.id.iv_contribute);
        contribute.setOnClickListener(this);

        ViewGroup.MarginLayoutParams rlCardContainerLp = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
        int cardContainerW = ViewUtils.scaleByWidth(phoneW, 680);
        int topMargin = ViewUtils.scaleByHeight(phoneH, 24);
        rlCardContainerLp.width = cardContainerW;
        rlCardContainerLp.topMargin = topMargin;

        ViewGroup.MarginLayoutParams lpCardImage = (ViewGroup.MarginLayoutParams) cardImage.getLayoutParams();
        int cardImageW = ViewUtils.scaleByWidth(phoneW, 680);
        // The card image gets the same design width as the container, 680, so it spans the card;
        // its height is scaled from screen height instead.
        int cardImageH = ViewUtils.scaleByHeight(phoneH, 380);
        lpCardImage.width = cardImageW;
        lpCardImage.height = cardImageH;
        GlideImageLoader.load(this, bgUri.getPath(), cardImage);

        ViewGroup.MarginLayoutParams lpAvatar = (ViewGroup.MarginLayoutParams) avatarImage.getLayoutParams();
        int avatarSize = ViewUtils.scaleByWidth(phoneW, 175);
        // Puts the avatar's centre on the card image's bottom edge: with cardImageH 380 and
        // avatarSize 176, the top margin is 380 - 88 = 292, so the avatar spans 292 to 468.
        int marginTop = cardImageH - avatarSize / 2;

        lpAvatar.width = avatarSize;
        lpAvatar.height = avatarSize;
        lpAvatar.topMargin = marginTop;
        GlideImageLoader.loadWithTransforms(this, avatarUri.getPath(), avatarImage, 3);
        memoView.setText(memo);
        nick.setText(nickname);

        // resizeView returns the button's margin params, so the bottom margin below is written
        // into the same object it just sized.
        ViewGroup.MarginLayoutParams lpContribute =
                DimenUtils.resizeView(contribute, phoneW, 500, 94);
        int bottomMargin = ViewUtils.scaleByHeight(phoneH, 85);
        lpContribute.bottomMargin = bottomMargin;
    }

    @Override protected void onEvent(Event message) {
        super.onEvent(message);
        // Types 50, 51 and 52 are the codes attached to the avatar upload, background upload and
        // final submit, so each result lands in its own handler; other types are ignored here.
        switch (message.type) {
            case 50:
                handleReportAvatar(message);
                break;
            case 51:
                handleReportBg(message);
                break;
            case 52:
                handleReportExtraInfo(message);
                break;
        }
    }

    /**
     * Final step of the chain: any non-null bean counts as success, which broadcasts event 49,
     * closes the screen and logs a success event; a null bean records a failure with the code from
     * arg1.
     */
    private void handleReportExtraInfo(Event message) {
        hideLoading();

        BaseResultBean bean = (BaseResultBean) message.data;
        Logger.logDebug("test_report_work", "handleReportExtraInfo bean is:" + bean);
        if (bean != null) {
            EventManager.post(Event.obtain(49));
            // finish() only schedules closing, so the analytics call after it still runs.
            finish();
            MobclickAgent.onEvent(this, "contribute_submit_success");
        } else {
            reportSubmitFail(message.arg1, null);
        }
    }

    /**
     * Second step: parses the background upload response and, on success, submits nickname, memo
     * and both uploaded URLs with code 52, leaving the loading indicator up until that submit
     * returns.
     */
    private void handleReportBg(Event message) {
        String result = (String) message.data;
        Logger.logDebug("test_report", "handleReportBg result is:" + result);
        if (result != null) {
            ReportImgBean bean = JsonUtils.readString(result, ReportImgBean.class);
            Logger.logDebug("test_report", "bean is:" + bean);
            if (bean.isSuccess()) {
                uploadedBgUrl = bean.getReportResultBean().getUrl();
                reportManager.reportExtraInfo(nickname, memo, uploadedAvatarUrl, uploadedBgUrl,
                        new EventCodedBeanCallback(BaseResultBean.class, callback,
                            52));
            } else {
                // Failure paths hide the loading shown in onClick, because no later step will run
                // to do it.
                hideLoading();
                showToast(bean.getMsg());
                reportSubmitFail(bean.getCode(), bean.getMsg());
            }
        } else {
            hideLoading();
            reportSubmitFail(message.arg1, null);
        }
    }

    /**
     * First step: on success it stores the avatar URL and only then starts the background upload
     * with code 51, so the background is always uploaded after the avatar.
     */
    private void handleReportAvatar(Event message) {
        String result = (String) message.data;
        Logger.logDebug("test_report", "handleReportAvatar result is:" + result);
        if (result != null) {
            ReportImgBean bean = JsonUtils.readString(result, ReportImgBean.class);
            if (bean.isSuccess()) {
                uploadedAvatarUrl = bean.getReportResultBean().getUrl();
                reportManager.reportBg(bgUri.getPath(), callback,
                    51);
            } else {
                ToastUtils.show(bean.getMsg());
                hideLoading();
                reportSubmitFail(bean.getCode(), bean.getMsg());
            }
        } else {
            // A null result has no response body to parse, so the failure is recorded with
            // message.arg1 as the code and no reason.
            hideLoading();
            reportSubmitFail(message.arg1, null);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_contribute) {
            // Loading stays on across all three steps and is hidden only by a failure branch or by
            // the final submit handler.
            showLoading();
            reportManager.reportAvatar(avatarUri.getPath(), callback,
                    50);
        }
    }

    /**
     * Records a failed submit as an analytics event; the code becomes a string by concatenation,
     * e.g. -1 becomes "-1", and reason is null for failures that had no parsed response.
     */
    private void reportSubmitFail(int code, String reason) {
        Map<String, String> attr = new HashMap<>();
        attr.put("key_contribute_submit_fail_msg", reason);
        attr.put("key_contribute_submit_fail_code", code + "");
        MobclickAgent.onEvent(this, "contribute_submit_fail", attr);
    }
}
