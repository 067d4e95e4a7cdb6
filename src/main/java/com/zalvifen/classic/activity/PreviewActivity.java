/*
 * Previews a contribution card built from the nickname, memo, avatar and background passed in the
 * Intent, and submits it when the contribute button is tapped. Submission is a chain of three
 * requests, each answered through handleMessage: the avatar upload (code 50), then the background
 * upload (51), then the final submit with both returned URLs (52). The loading indicator stays up
 * across the chain and is cleared at the step that fails or at the final result. Each failure is
 * reported to analytics with a code and a message.
 */
package com.zalvifen.classic.activity;

import com.zalvifen.classic.utils.DimenUtils;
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
import com.zalvifen.classic.manager.ContributeService;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 投稿预览页
 */

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * nickname and memo come from the Intent; avatarUrl and bgUrl are filled in from the upload
     * responses and are read only by the final submit.
     */
    private String nickname, memo, avatarUrl, bgUrl;
    /**
     * Their paths are used both to show the images and as the files to upload.
     */
    private Uri avatarUri, bgUri;
    private EventDispatcher messageHandler;
    private ContributeService contributeService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        contributeService = ContributeService.getInstance();
        messageHandler = getMessageHandler();
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // All four extras are read through getExtras(), so the Intent must carry them. The avatar
        // and bg strings are parsed as Uris, and their paths are used below.
        avatarUri = Uri.parse(intent.getExtras().getString("avatar"));
        bgUri = Uri.parse(intent.getExtras().getString("bg"));
        nickname = intent.getExtras().getString("nickname");
        memo = intent.getExtras().getString("memo");

        //标题栏
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle(R.string.contribute_tv_preview);

        Size size = AndroidUtils.getScreenSize(this);
        final int screenWidth = size.width;
        final int screenHeight = size.height;

        CardView cardContainer = findViewById(R.id.card_container);
        ImageView bg = findViewById(R.id.img_card);
        ImageView avatar = findViewById(R.id.img_avatar);
        TextView nickName = findViewById(R.id.nickname);
        TextView memoView = findViewById(R.id.memo);
        ImageView contribute = findViewById(R.id.iv_contribute);
        contribute.setOnClickListener(this);

        int margin;

        ViewGroup.MarginLayoutParams mp;

        //*******************设置card container的宽高、布局边距
        mp = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
        // The value in heightCard is applied as the container width; it is scaled from 680, the
        // same as the background image width below.
        int heightCard = ViewUtils.scaleByWidth(screenWidth, 680);
        margin = ViewUtils.scaleByHeight(screenHeight, 24);
        mp.width = heightCard;
        mp.topMargin = margin;

        //*******************设置card壁纸  宽高，布局边距
        mp = (ViewGroup.MarginLayoutParams) bg.getLayoutParams();
        int widthShellBg = ViewUtils.scaleByWidth(screenWidth, 680);
        int heightShellBg = ViewUtils.scaleByHeight(screenHeight, 380);
        mp.width = widthShellBg;
        mp.height = heightShellBg;

        GlideImageLoader.load(this, bgUri.getPath(), bg);

        //*******************设置card 用户头像的宽高、边距
        mp = (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
        int wHAvatar = ViewUtils.scaleByWidth(screenWidth, 175);
        // Centres the avatar on the lower edge of the background image. For example, 380 - 175 / 2
        // = 380 - 87 = 293, because of integer division.
        margin = heightShellBg - wHAvatar / 2;
        mp.width = wHAvatar;
        mp.height = wHAvatar;
        mp.topMargin = margin;

        GlideImageLoader.loadRounded(this, avatarUri.getPath(), avatar, 3);

        //********************设置card memo
        memoView.setText(memo);

        nickName.setText(nickname);

        //*******************设置投稿按钮的宽高，边距
        mp = DimenUtils.resizeView(contribute, screenWidth, 500, 94);
        // The button is resized from 500 x 94 and lifted from the bottom by a height-scaled
        // margin.
        margin = ViewUtils.scaleByHeight(screenHeight, 85);
        mp.bottomMargin = margin;
    }

    @Override
    protected void handleMessage(Event message) {
        super.handleMessage(message);
        // Each case is one step of the submit chain started in onClick.
        switch (message.type) {
            case 52: {//上传套图信息的结果
                onReportInfoResult(message);
                break;
            }
            case 50: {//上传头像
                onAvatarUploaded(message);
                break;
            }
            case 51: {//上传壁纸
                onBgUploaded(message);
                break;
            }
        }
    }

    /**
     * Final step. Any non-null result counts as success: it broadcasts event 49, closes the page
     * and records the success event. A null result records a failure with arg1 as the code.
     */
    private void onReportInfoResult(Event message) {
        hideLoading();
        BaseResultBean bean = (BaseResultBean) message.data;
        Logger.logDebug("test_report", "handleReportExtraInfo bean is:" + bean);
        if (bean != null) {
            EventManager.post(Event.obtain(49));
            finish();
            MobclickAgent.onEvent(this, "contribute_submit_success");
        } else {
            trackSubmitFailure(message.arg1, "");
        }
    }

    /**
     * Second step. On success it stores the returned URL and sends the nickname, memo and both
     * URLs with result code 52, leaving the loading indicator up. A failed response or null data
     * hides loading and records the failure.
     */
    private void onBgUploaded(Event message) {
        String result = (String) message.data;
        Logger.logDebug("test_report", "handleReportBg result is:" + result);
        if (result != null) {
            ReportImgBean reportImgBean = JsonUtils.readString(result, ReportImgBean.class);
            Logger.logDebug("test_report", "bean is:" + reportImgBean);
            if (reportImgBean.requestIsSuc()) {
                //将昵称、描述、头像地址、壁纸地址上传至服务器
                bgUrl = reportImgBean.getData().getUrl();
                contributeService.submitContribute(nickname, memo, avatarUrl, bgUrl, new EventCodedBeanCallback(BaseResultBean.class, messageHandler, 52));
            } else {
                hideLoading();
                showToast(reportImgBean.getMsg());
                trackSubmitFailure(reportImgBean.getCode(), reportImgBean.getMsg());
            }
        } else {
            hideLoading();
            trackSubmitFailure(message.arg1, "");
        }
    }

    /**
     * First step. A successful upload stores avatarUrl before the background upload starts, so
     * avatarUrl is already set when onBgUploaded submits.
     */
    private void onAvatarUploaded(Event message) {
        String result = (String) message.data;
        Logger.logDebug("test_report", "handleReportAvatar result is:" + result);
        if (result != null) {
            ReportImgBean reportImgBean = JsonUtils.readString(result, ReportImgBean.class);
            if (reportImgBean.requestIsSuc()) {
                avatarUrl = reportImgBean.getData().getUrl();
                contributeService.uploadBackground(bgUri.getPath(), messageHandler, 51);
            } else {
                ToastUtils.show(reportImgBean.getMsg());
                hideLoading();
                trackSubmitFailure(reportImgBean.getCode(), reportImgBean.getMsg());
            }
        } else {
            hideLoading();
            trackSubmitFailure(message.arg1, "");
        }
    }

    @Override
    public void onClick(View v) {
        // Shows loading and starts the chain with the avatar upload.
        if (v.getId() == R.id.iv_contribute) {
            showLoading();
            contributeService.uploadAvatar(avatarUri.getPath(), messageHandler, 50);
        }
    }

    /**
     * The code is stored as a string. For example, code 500 with an empty message gives
     * key_contribute_submit_fail_code "500" and key_contribute_submit_fail_msg "".
     */
    private void trackSubmitFailure(int code, String msg) {
        Map<String, String> map = new HashMap();
        map.put("key_contribute_submit_fail_msg", msg);
        map.put("key_contribute_submit_fail_code", code + "");
        MobclickAgent.onEvent(this, "contribute_submit_fail", map);
    }
}
