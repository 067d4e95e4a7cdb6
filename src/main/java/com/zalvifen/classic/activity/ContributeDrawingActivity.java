/*
 * Collects a contributed drawing entry: a square avatar image, a background card image, a nickname
 * of at most 10 characters and a memo of at most 16. Tapping either upload area records which
 * image is wanted in isAvatarPicking and opens the picker. takeSuccess screens and compresses the
 * chosen file, then starts a UCrop crop whose shape and request code depend on that flag.
 * onActivityResult stores the cropped Uri in avatarUri or bgUri according to the request code.
 * Every image or text change reruns checkInfoComplete, which recolours the title's right text, and
 * the right action opens PreviewSetActivity once all four values are present.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.zalvifen.classic.instrument.graphics.ImageCompressor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.yalantis.ucrop.UCrop;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.zalvifen.classic.takephoto.checker.ImageChecker;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionCallback;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ContributeDrawingActivity extends TakePhotoBaseActivity implements View.OnClickListener,
        TakePhotoCallback.ResultCallback, PermissionCallback {
    /**
     * Shows the cropped avatar; onActivityResult makes it visible and hides avatarPlaceholder once
     * an avatar crop arrives.
     */
    private ImageView avatarUpdateView;
    private ImageView bgUpdateView;
    private Size screenSize;
    private ImageView avatarPlaceholder;
    private ImageView cardBgPlaceholder;
    private ViewGroup avatarWrapper;
    private ViewGroup bgWrapper;
    private EditText nicknameInput;
    private EditText memoInput;
    /**
     * The two request codes tell the crop results apart in onActivityResult: 101 stores into bgUri
     * and 102 into avatarUri.
     */
    public final int requestCodeBg = 101;
    public final int requestCodeAvatar = 102;
    /**
     * Output Uri of the last successful avatar crop; it stays null until one succeeds, and
     * checkInfoComplete treats null as incomplete.
     */
    private Uri avatarUri;
    /**
     * onClick writes this before the picker opens, and takeSuccess reads it later to choose the
     * crop shape and request code, so it must be set before pickMultiple is called.
     */
    private boolean isAvatarPicking = false;
    private Uri bgUri;
    /**
     * TextLimitWatcher enforces these limits on the nickname and memo inputs.
     */
    private final int nicknameMaxLength = 10;
    private final int memoMaxLength = 16;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_drawing_activity);
        // Registers for onEvent; onDestroy unregisters it.
        EventManager.register(this);
        // Runs once so the title's right text starts in the incomplete colour; it dereferences
        // titleView and both inputs, so they must already be bound by onInit.
        checkInfoComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void onEvent(Event message) {
        // Event type 49 posts an event of type 39 and closes this page; every other type is
        // ignored here.
        if (message.type == 49) {
            Logger.logDebug("test_report_work","handleReportExtraInfo contribute_success_finish_edit_page");
            EventManager.post(Event.obtain(39));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled crop or an unknown request code leaves the
        // stored Uris as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeBg) {
            bgUri = UCrop.getOutput(data);
            // A null crop output leaves the placeholder showing and completeness unchanged.
            if (bgUri != null) {
                cardBgPlaceholder.setVisibility(View.GONE);
                bgUpdateView.setVisibility(View.VISIBLE);
                GlideImageLoader.load(this, bgUri.getPath(), bgUpdateView);
                checkInfoComplete();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == requestCodeAvatar) {
            avatarUri = UCrop.getOutput(data);
            if (avatarUri != null) {
                avatarPlaceholder.setVisibility(View.GONE);
                avatarUpdateView.setVisibility(View.VISIBLE);
                GlideImageLoader.load(this, avatarUri.getPath(), avatarUpdateView);
                checkInfoComplete();
            }
        }
    }

    TitleView titleView;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onInit() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle("投稿");
        titleView.setVisibility(View.VISIBLE);
        screenSize = AndroidUtils.getScreenSize(this);
        avatarPlaceholder = findViewById(R.id.iv_avatar);
        ViewGroup.MarginLayoutParams ivAvatarPlaceholdParams = (ViewGroup.MarginLayoutParams) avatarPlaceholder.getLayoutParams();
        cardBgPlaceholder = findViewById(R.id.iv_card_bg);
        nicknameInput = findViewById(R.id.et_nickname);
        nicknameInput.addTextChangedListener(new TextLimitWatcher(nicknameInput, nicknameMaxLength));
        avatarUpdateView = findViewById(R.id.iv_avatar_update);
        bgUpdateView = findViewById(R.id.iv_card_bg_update);
        // The preview images are sized with the same design values as their wrappers below: 180 by
        // 180 for the avatar and 660 by 368 for the background.
        DimenUtils.resizeView(avatarUpdateView, screenSize.width, 180, 180);
        DimenUtils.resizeView(bgUpdateView, screenSize.width, 660, 368);
        //================布局编辑========================
        avatarWrapper = findViewById(R.id.ll_wrapper_upload_avatar);
        ViewGroup.MarginLayoutParams avatarWrapperLayoutParams = (ViewGroup.MarginLayoutParams) avatarWrapper.getLayoutParams();
        avatarWrapperLayoutParams.width = ViewUtils.scaleByWidth(screenSize.width, 180);
        // The height copies the scaled width, so the avatar wrapper stays square on any screen;
        // the background wrapper below scales its width and height separately, so its shape
        // follows the screen's.
        avatarWrapperLayoutParams.height = avatarWrapperLayoutParams.width;
        // This one spacing is scaled from screen height but is reused as the left and right
        // margins of the upload wrappers as well.
        int space = ViewUtils.scaleByHeight(screenSize.height, 30);
        avatarWrapperLayoutParams.leftMargin = space;
        avatarWrapperLayoutParams.topMargin = space;
        avatarWrapperLayoutParams.bottomMargin = space;
        bgWrapper = findViewById(R.id.ll_wrapper_upload_bg);
        ViewGroup.MarginLayoutParams bgWrapperLayoutParams = (ViewGroup.MarginLayoutParams) bgWrapper.getLayoutParams();
        bgWrapperLayoutParams.width = ViewUtils.scaleByWidth(screenSize.width, 660);
        bgWrapperLayoutParams.height = ViewUtils.scaleByHeight(screenSize.height, 368);
        bgWrapperLayoutParams.leftMargin = space;
        bgWrapperLayoutParams.rightMargin = space;
        memoInput = findViewById(R.id.et_memo);
        memoInput.addTextChangedListener(new TextLimitWatcher(memoInput, memoMaxLength));
        ViewGroup nicknameWrapper = findViewById(R.id.ll_wrapper_nickname);
        ViewGroup memoWrapper = findViewById(R.id.ll_wrapper_memo);
        // hSpace and vSpace set the margins of both input wrappers and both hint labels, keeping
        // them aligned.
        int hSpace = ViewUtils.scaleByWidth(screenSize.width, 32);
        int vSpace = ViewUtils.scaleByHeight(screenSize.height, 36);
        ViewGroup.MarginLayoutParams nicknameWrapperLayoutParams = DimenUtils.resizeView(nicknameWrapper, screenSize.width, 660, 110);
        nicknameWrapperLayoutParams.rightMargin = hSpace;
        nicknameWrapperLayoutParams.leftMargin = hSpace;
        nicknameWrapperLayoutParams.bottomMargin = vSpace;
        nicknameWrapperLayoutParams.topMargin = vSpace;
        ViewGroup.MarginLayoutParams memoWrapperLayoutParams = DimenUtils.resizeView(memoWrapper, screenSize.width, 660, 180);
        memoWrapperLayoutParams.rightMargin = hSpace;
        memoWrapperLayoutParams.leftMargin = hSpace;
        TextView nicknameHint = findViewById(R.id.tv_hint_contribute_nickName);
        TextView memoHint = findViewById(R.id.tv_hint_contribute_memo);
        ViewGroup.MarginLayoutParams nickNameLayoutParams = (ViewGroup.MarginLayoutParams) nicknameHint.getLayoutParams();
        nickNameLayoutParams.leftMargin = hSpace;
        nickNameLayoutParams.topMargin = vSpace;
        ViewGroup.MarginLayoutParams memoHintLayoutParams = (ViewGroup.MarginLayoutParams) memoHint.getLayoutParams();
        memoHintLayoutParams.leftMargin = hSpace;
        memoHintLayoutParams.topMargin = vSpace;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two upload wrappers are handled here, and each request limits the picker to one
        // image.
        if (id == R.id.ll_wrapper_upload_bg) {
            isAvatarPicking = false;
            getTakePhoto().pickMultiple(1);
        } else if (id == R.id.ll_wrapper_upload_avatar) {
            isAvatarPicking = true;
            getTakePhoto().pickMultiple(1);
        }
    }


    @Override
    protected boolean isRightActionBlocked() {
        // Both Uris are non-null on this path, so their toString calls cannot fail. The isEmpty
        // check runs on untrimmed text while the extras are trimmed, so a field holding only
        // spaces passes the check and is sent as an empty string.
        if (checkInfoComplete()) {
            Intent intent = new Intent(this, PreviewSetActivity.class);
            intent.putExtra("avatar", avatarUri.toString());
            intent.putExtra("bg", bgUri.toString());
            intent.putExtra("nickname", nicknameInput.getText().toString().trim());
            intent.putExtra("memo", memoInput.getText().toString().trim());
            IntentUtils.startActivity(this, intent);
        } else {
            showToast("请先上传信息");
        }
        // Returns true on both paths, after either opening the preview or showing the toast.
        return true;
    }

    @Override
    public void takeSuccess(TakePhotoResult result) {
        super.takeSuccess(result);
        Logger.logDebug("test_takephoto", "图片选取成功");
        // A null result or image ends the method without any message.
        TImage tImage = result == null ? null : result.getImage();
        if (tImage != null) {
            try {
                String oldImgPath = tImage.getPath();
                if (oldImgPath != null) {
                    File oldImgFile = new File(oldImgPath);
                    if (FileExUtils.exists(oldImgFile)) {
                        // A file whose name starts with elf_set_source is refused with a toast
                        // before any stream is opened.
                        if (isSetRepeat(oldImgPath)) {
                            showToastRes(R.string.contribute_error_repeat_work);
                            return;
                        }
                        FileInputStream inputStream = new FileInputStream(oldImgFile);
                        // WebP is detected from the file's bytes; such a file gets a toast and is
                        // never cropped.
                        if (ImageChecker.isWebp(inputStream)) {
                            showToastRes(R.string.qq_change_picture);
                        } else {
                            //压缩图片
                            ImageCompressor imageCompressor = new ImageCompressor(oldImgFile);
                            // Cropping starts from the compressed copy, not from the picked file.
                            File newImgFile = imageCompressor.compress();
                            Uri input = Uri.fromFile(newImgFile);
                            Uri output = getTempPhotoUri();
                            UCrop.Options takeOptions = getTakeOptions();
                            // If the options, the temp output or the input is null, nothing
                            // happens and no message is shown.
                            if (takeOptions != null && output != null && input != null) {
                                // The avatar crop is square and capped at 500 by 500 and returns
                                // under requestCodeAvatar; the background crop uses a 540:400
                                // ratio capped at 1440 by 1440 and returns under requestCodeBg.
                                if (isAvatarPicking) {
                                    UCrop.of(input, output).withAspectRatio(1f, 1f).withMaxResultSize(500, 500).withOptions(takeOptions).start(this, requestCodeAvatar);
                                } else {
                                    UCrop.of(input, output).withAspectRatio(540f, 400f).withMaxResultSize(1440, 1440).withOptions(takeOptions).start(this, requestCodeBg);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A failure to open or compress the file is only printed, and the user sees no
                // message.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void takeFail(TakePhotoResult result, String msg) {
        // A failed pick is only logged, and the stored images are kept.
        Logger.logDebug("test_takephoto", "图片选取失败");
    }

    /**
     * Cancelling the picker changes nothing, so any image already chosen stays.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * 检查信息是否填写完整，并更新标题栏右侧文字颜色
     */
    private boolean checkInfoComplete() {
        // All four values are required: both texts must be non-empty, checked untrimmed, and both
        // crop Uris must be set. isRightActionBlocked uses the same boolean to decide whether to
        // open the preview.
        if (TextUtils.isEmpty(nicknameInput.getText())
                || TextUtils.isEmpty(memoInput.getText())
                || avatarUri == null
                || bgUri == null) {
            titleView.setRightTextColor(ContextCompat.getColor(this, R.color.contribute_preview_status));
            return false;
        } else {
            titleView.setRightTextColor(ContextCompat.getColor(this, R.color.black));
            return true;
        }
    }

    /**
     * One instance per field caps that EditText at maxLength characters and re-checks completeness
     * after every edit.
     */
    private class TextLimitWatcher implements TextWatcher {
        private final EditText editText;
        private final int maxLength;

        public TextLimitWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example with maxLength 10: pasting 12 characters keeps the first 10, moves the
            // cursor to 10 and shows the limit toast. The setText call re-enters this method with
            // exactly 10 characters, which fails the test, so it does not loop.
            if (s.length() > maxLength) {
                String newText = s.toString().substring(0, maxLength);
                editText.setText(newText);
                editText.setSelection(maxLength);
                showToast(getString(R.string.contribute_input_limit, maxLength));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, including the truncation above, so the title colour
            // always follows the current text.
            checkInfoComplete();
        }
    }

    /**
     * 是否为重复投稿的作品（文件名以 elf_set_source 开头）
     */
    private boolean isSetRepeat(String filePath) {
        String fileName = getFileName(filePath);
        Logger.logDebug("test_set_repeat", "name:[" + fileName + "]");
        return fileName.startsWith("elf_set_source");
    }

    /**
     * Returns the part after the last '/'. For example, "/sdcard/DCIM/a.jpg" gives "a.jpg". A path
     * with no slash such as "a.jpg", a path ending in one such as "/sdcard/", and a null path all
     * give null.
     */
    public static String getFileName(String pathAndName) {
        if (pathAndName == null)
            return null;
        int length = pathAndName.length();
        int dot = pathAndName.lastIndexOf("/");
        if (dot > -1 && (dot + 1) < length) {
            return pathAndName.substring(dot + 1);
        }
        return null;
    }

}
