/*
 * Lets the user set an avatar, nickname and gender, then saves them through a chain of event-coded
 * server calls. A picked photo is checked for WebP, compressed and cropped square with UCrop, and
 * the crop output becomes avatarPath. On finish, a new avatarPath is uploaded first (event 25).
 * The URL the upload returns, or the stored avatarUrl when no new photo was picked, then goes to
 * updateUserInfo (event 32). A successful update triggers a full user-info request (event 33),
 * whose result is saved to UserManager before the activity closes. Each step that stops the chain
 * also hides the loading indicator.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.NewElfUserAllInfoBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.user.ReportAvatarBean;
import com.zalvifen.classic.bean.user.ReportAvatarDetailBean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.zalvifen.classic.instrument.graphics.ImageCompressor;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.zalvifen.classic.manager.UserManager;
import com.yalantis.ucrop.UCrop;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.zalvifen.classic.takephoto.checker.ImageChecker;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DataSetActivity extends TakePhotoBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private EditText nicknameEdit;
    private ImageView genderView;
    private ImageView finishButton;

    /**
     * Gender toggle state. It defaults to male for a first setup and is overwritten from userInfo
     * otherwise; it becomes a server code only at submit time.
     */
    private boolean isMale = true;
    /**
     * Remote avatar URL sent with updateUserInfo. It holds the stored URL when editing and is
     * replaced by the upload response URL after a new photo is uploaded.
     */
    private String avatarUrl;
    private int genderValue;
    private String nickName;
    /**
     * Local path of the latest cropped photo; when non-empty, finish must upload it before
     * submitting.
     */
    private String avatarPath;

    private NewElfUserInfoDetailBean userInfo;
    private UserManager userManager;
    /**
     * True unless the intent marked this as a first setup; only then may the user finish without
     * picking a new photo.
     */
    private boolean notFirstSet;
    /**
     * Lifecycle-bound dispatcher that routes callback results back into onEvent under the type
     * code each callback was given.
     */
    private EventDispatcher handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_set_activity);
        handler = getLifecycleHelper();
        userManager = UserManager.getInstance();
        userInfo = userManager.getUserInfo();
        // A missing extra counts as not first, so the screen prefills from stored user info
        // whenever it exists.
        boolean isFirstSet = getIntent().getBooleanExtra("data_set_is_first_set", false);
        // The views bound in onInit must already exist here, since the prefill writes into them.
        if (!isFirstSet && userInfo != null) {
            avatarUrl = userInfo.getAvatarUrl();
            loadAvatar(avatarUrl);
            nicknameEdit.setText(userInfo.getNickName());
            // Places the cursor after the prefilled nickname.
            nicknameEdit.setSelection(userInfo.getNickName().length());
            isMale = userInfo.isMale();
            genderView.setImageResource(isMale ? R.drawable.data_set_image_male : R.drawable.data_set_image_female);
        }

        notFirstSet = !isFirstSet;
    }

    private void loadAvatar(String  url) {
        GlideImageLoader.load(this, url, avatarView);
    }

    @Override
    protected void onInit() {
        super.onInit();
        avatarView = findViewById(R.id.set_avatar);
        avatarView.setOnClickListener(this);
        TextView bindPhoneView = findViewById(R.id.textview);
        nicknameEdit = findViewById(R.id.et_nickname);
        finishButton = findViewById(R.id.finish_config);
        genderView = findViewById(R.id.gender);
        genderView.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // Every size below is a fixed fraction of the screen's pixel width or height, truncated by
        // the int cast; e.g. a 1920-pixel height gives the avatar a top margin of 1920*0.05078125
        // = 97.5, stored as 97.
        int width = AndroidUtils.getScreenSize(this).width;
        int height = AndroidUtils.getScreenSize(this).height;

        ViewGroup.MarginLayoutParams avatarViewLayoutParams
                = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        avatarViewLayoutParams.topMargin = (int) (height * 0.05078125F);
        avatarViewLayoutParams.width = (int) (width * 0.18333334F);
        // The avatar's height is also derived from the screen width, so its proportions stay the
        // same on any screen shape.
        avatarViewLayoutParams.height = (int) (width * 0.19722222F);

        ViewGroup.MarginLayoutParams bindPhoneViewLayoutParams
                = (ViewGroup.MarginLayoutParams) bindPhoneView.getLayoutParams();
        bindPhoneViewLayoutParams.topMargin = (int) (height * 0.01171875F);
        bindPhoneViewLayoutParams.bottomMargin = (int) (height * 0.0546875F);

        ViewGroup.MarginLayoutParams nicknameEditLayoutParams
                = (ViewGroup.MarginLayoutParams) nicknameEdit.getLayoutParams();
        // One width-based value serves as both side margins, so the field is inset equally left
        // and right.
        int margin = (int) (width * 0.06944445F);
        nicknameEditLayoutParams.topMargin = (int) (height * 0.05F);
        nicknameEditLayoutParams.bottomMargin = (int) (height * 0.1984375F);
        nicknameEditLayoutParams.leftMargin = margin;
        nicknameEditLayoutParams.rightMargin = margin;
    }

    @Override
    protected void onEvent(Event message) {
        super.onEvent(message);
        int msgType = message.type;
        // Types other than these three are left to the superclass call above.
        switch (msgType) {
            // avatar upload result
            case 25:
                onAvatarResult(message);
                break;
            // user info update result
            case 32:
                onUpdateInfoResult(message);
                break;
            // user info request result
            case 33:
                onUserInfoResult(message);
                break;
        }
    }

    private void onUpdateInfoResult(Event message) {
        // A non-null result counts as success and leads on to reloading the full user info, with
        // loading kept visible until event 33 arrives; null stops the chain and only hides
        // loading.
        BaseResultBean resultBean = (BaseResultBean) message.data;
        if (resultBean != null) {
            userManager.requestUserAllInfo(new EventCodedBeanCallback(NewElfUserAllInfoBean.class, handler, 33));
        } else {
            hideLoading();
        }
    }

    private void onAvatarResult(Event message) {
        // The upload reports raw JSON text, which is parsed here. Each failure path shows a toast
        // and hides loading, while success continues straight to submitUserInfo with the returned
        // URL.
        final String json = (String) message.data;
        Logger.logDebug("test_repo_avatar", "handleRepoElfUserAvatar  result:[" + json + "]");
        if (json != null) {
            ReportAvatarBean reportAvatarBean = JsonUtils.readString(json, ReportAvatarBean.class);
            Logger.logDebug("test_repo_avatar", "ReportAvatarDetailBean:[" + reportAvatarBean + "]");
            if (reportAvatarBean.isSuccess()) {
                ReportAvatarDetailBean detailBean = reportAvatarBean.getData();
                if (detailBean != null) {
                    avatarUrl = detailBean.getUrl();
                    submitUserInfo();
                } else {
                    ToastUtils.show(R.string.data_set_error_repo_avatar);
                    hideLoading();
                }
            } else {
                ToastUtils.show(reportAvatarBean.getMsg());
                // On a reported failure the server's own message is shown.
                hideLoading();
            }
        } else {
            ToastUtils.show(R.string.data_set_error_repo_avatar);
            hideLoading();
        }
    }

    private void onUserInfoResult(Event message) {
        // Loading is hidden first, so a null result ends the chain with the activity left open and
        // no message.
        hideLoading();
        NewElfUserAllInfoBean userAllInfoBean = (NewElfUserAllInfoBean)message.data;
        Logger.logDebug("test_req_info", "value:[" + userAllInfoBean + "]");
        if (userAllInfoBean != null) {
            // The fresh info is saved to UserManager before the screen closes.
            userManager.saveUserAllInfo(userAllInfoBean);
            ToastUtils.show(R.string.data_set_user_info_repo_success);
            finish();
        }
    }

    @Override
    public void takeSuccess(TakePhotoResult result) {
        super.takeSuccess(result);
        // A null result or image ends here without notice, as do a null path or a missing file
        // below.
        TImage photoImage = result == null ? null : result.getImage();
        if (photoImage == null) {
            return;
        }

        String photoPath;
        try {
            photoPath = photoImage.getPath();
            if (photoPath == null) {
                return;
            }

            File photoSource = new File(photoPath);
            if (!FileExUtils.exists(photoSource)) {
                return;
            }

            // WebP sources are rejected with a prompt to choose another picture, before any
            // compression or crop.
            if (ImageChecker.isWebp(new FileInputStream(photoSource))) {
                ToastUtils.show(R.string.change_picture);
                return;
            }

            // The compressed file replaces photoSource as the crop input; the crop writes to the
            // temp URI, and its result arrives in onActivityResult.
            ImageCompressor compressor = new ImageCompressor(photoSource);
            photoSource = compressor.compress();
            Uri source = Uri.fromFile(photoSource);
            Uri target = getTempPhotoUri();
            UCrop.Options options = getTakeOptions();
            Logger.logDebug("test_ucrop", "dest:[" + target + "]  sour:[" + source + "]");
            // If any of these is null, no crop starts and the pick is dropped without notice.
            if (options != null && target != null && source != null) {
                UCrop.of(source, target).withAspectRatio(1.0F, 1.0F).withOptions(options).start(this);
            }
        } catch (IOException e) {
            // I/O failures are only printed; the pick is dropped.
            e.printStackTrace();
        }
    }

    @Override
    protected void onTakeError(TakePhotoResult takeResult, String msg) {
        super.onTakeError(takeResult, msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the picker limited to one image; the result arrives in takeSuccess.
            case R.id.set_avatar:
                getTakePhoto().pickMultiple(1);
                break;
            case R.id.gender:
                if (isMale) {
                    isMale = false;
                    genderView.setImageResource(R.drawable.data_set_image_female);
                } else {
                    isMale = true;
                    genderView.setImageResource(R.drawable.data_set_image_male);
                }
                break;
            case R.id.finish_config:
                // A first setup needs a newly picked photo; later edits may reuse the stored
                // avatarUrl.
                if (StringUtils2.isEmpty(avatarPath) && !notFirstSet) {
                    ToastUtils.show(R.string.data_set_error_avatar_is_null);
                    break;
                }

                // There are three outcomes. With no new photo but a stored URL, the info is
                // submitted directly; a new photo is uploaded first. With neither, which is only
                // possible when notFirstSet, nothing happens.
                if (StringUtils2.isEmpty(avatarPath) && !StringUtils2.isEmpty(avatarUrl)) {
                    showLoading();
                    submitUserInfo();
                } else if (!StringUtils2.isEmpty(avatarPath))  {
                    showLoading();
                    initTakeOptions();
                }

                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69: crop request code, 96: crop error result code
        if (resultCode == RESULT_OK && requestCode == 69) {
            // The crop output becomes avatarPath and is previewed; it is not uploaded until finish
            // is tapped.
            Uri resultUri = UCrop.getOutput(data);
            Logger.logDebug("test_ucrop", "resultUri:[" + resultUri + "]");
            if (resultUri != null) {
                avatarPath = resultUri.getPath();
                loadAvatar(avatarPath);
                Logger.logDebug("test_ucrop", "resultPath:[" + avatarPath + "]");
            }

        } else if (resultCode == 96) {
            // A crop error is logged and the user is asked to pick another picture; other result
            // codes are ignored.
            Throwable cropError = UCrop.getError(data);
            Logger.logDebug("test_ucrop", "裁图失败  = " + cropError.getMessage());
            ToastUtils.show(R.string.change_picture);
        }
    }

    private void initTakeOptions() {
        // The upload result is dispatched as event 25 to onAvatarResult.
        userManager.uploadAvatar(avatarPath, handler, 25);
    }

    private void submitUserInfo() {
        Logger.logDebug("test_repo_info", "avatar:[" + avatarUrl + "]");
        // Checked here as well because this method is also reached from the upload result, whose
        // URL may be empty.
        if (StringUtils2.isEmpty(avatarUrl)) {
            hideLoading();
            ToastUtils.show(R.string.data_Set_error_avatar_is_null);
            return;
        }

        // The nickname is read at submit time, so edits made while the avatar uploads are
        // included.
        nickName = nicknameEdit.getText().toString();
        Logger.logDebug("test_repo_info", "nickName:[" + nickName + "]");
        if  (StringUtils2.isEmpty(nickName)) {
            hideLoading();
            ToastUtils.show(R.string.data_set_error_nickname_is_null);
            return;
        }

        // The boolean toggle becomes the server's gender code only here, just before the update
        // call.
        genderValue = NewElfUserInfoDetailBean.toGenderCode(isMale);
        // The update result is dispatched as event 32 to onUpdateInfoResult.
        userManager.updateUserInfo(genderValue, nickName, avatarUrl, new EventCodedBeanCallback(BaseResultBean.class, handler, 32));
    }

}
