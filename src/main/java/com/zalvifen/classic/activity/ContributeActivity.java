/*
 * Gathers a contribution made of a square avatar, a background card image, a nickname and a memo,
 * and opens PreviewActivity with them once all four are present. Tapping an upload area records
 * the chosen target in isAvatarPick and starts a single-image pick. onTakeSuccess checks the
 * picked file and starts a UCrop crop whose shape and request code follow that flag.
 * onActivityResult stores the cropped Uri and displays it. canPreview runs after each text edit
 * and each crop to recolor the title's right text, and event 49 from EventManager closes the
 * activity.
 */
package com.zalvifen.classic.activity;

import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.zalvifen.classic.instrument.graphics.PhotoFile;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.takephoto.utils.PictureUtils;
import com.zalvifen.classic.takephoto.model.TImage;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 投稿页面
 */
public class ContributeActivity extends TakePhotoBaseActivity implements View.OnClickListener {
    private Size screenSize;
    private TitleView titleView;
    private EditText nicknameView;
    private EditText memoView;
    private ImageView cardBgView;
    private ImageView avatarView;
    private Uri avatarUri;
    private Uri cardBgUri;
    private ViewGroup cardBgWrapper;
    private ViewGroup avatarWrapper;
    private ImageView avatarUpdateView;
    private ImageView cardBgUpdateView;
    /**
     * The two request codes are passed to UCrop.start in onTakeSuccess and matched in
     * onActivityResult to tell the two crops apart.
     */
    public final int backgroundRequestCode = 101;
    public final int avatarRequestCode = 102;
    /**
     * onClick sets this before a pick, and onTakeSuccess reads it when the image returns, so the
     * crop goes to the area the user tapped.
     */
    private boolean isAvatarPick = false;

    /**
     * These character limits are enforced by LengthLimitWatcher on the nickname and memo fields.
     */
    private final int nicknameMaxLength = 10;
    private final int memoMaxLength = 16;

    /**
     * Cuts its field back to maxLength with a toast, then re-checks whether preview is possible.
     */
    private class LengthLimitWatcher implements TextWatcher {
        private final EditText editText;
        private final int maxLength;

        public LengthLimitWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rewriting the text fires this callback again, but the new length equals maxLength,
            // so it does not repeat. For example, pasting 14 characters into the nickname keeps
            // the first 10, with the cursor after them.
            if (s.length() > maxLength) {
                editText.setText(s.toString().substring(0, maxLength));
                editText.setSelection(maxLength);
                ToastUtils.show(getString(R.string.contribute_input_limit, maxLength));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit so the preview action's color follows the field contents.
            canPreview();
        }
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_activity);
        // This registration is paired with the unregister in onDestroy.
        EventManager.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.contribute_title);
        titleView.setVisibility(View.VISIBLE);
        screenSize = AndroidUtils.getScreenSize(this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        ViewGroup.MarginLayoutParams avatarParams = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        cardBgView = (ImageView) findViewById(R.id.iv_card_bg);
        nicknameView = (EditText) findViewById(R.id.et_nickname);
        nicknameView.addTextChangedListener(new LengthLimitWatcher(nicknameView, nicknameMaxLength));
        avatarUpdateView = (ImageView) findViewById(R.id.iv_avatar_update);
        cardBgUpdateView = (ImageView) findViewById(R.id.iv_card_bg_update);
        // The avatar and background previews are sized from the screen width using the design
        // sizes 180 by 180 and 660 by 368.
        DimenUtils.resizeView(avatarUpdateView, screenSize.width, 180, 180);
        DimenUtils.resizeView(cardBgUpdateView, screenSize.width, 660, 368);
        avatarWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_upload_avatar);
        avatarWrapper.setOnClickListener(this);
        ViewGroup.MarginLayoutParams avatarWrapperParams = (ViewGroup.MarginLayoutParams) avatarWrapper.getLayoutParams();
        // The avatar tap area is a square with a 180-unit edge scaled by screen width. The same
        // height-scaled 30 units set its top, left and bottom margins.
        int avatarEdge = ViewUtils.scaleByWidth(screenSize.width, 180);
        avatarWrapperParams.width = avatarEdge;
        avatarWrapperParams.height = avatarEdge;
        int verticalEdge = ViewUtils.scaleByHeight(screenSize.height, 30);
        avatarWrapperParams.bottomMargin = avatarWrapperParams.leftMargin = avatarWrapperParams.topMargin = verticalEdge;
        cardBgWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_upload_bg);
        cardBgWrapper.setOnClickListener(this);
        ViewGroup.MarginLayoutParams cardBgWrapperParams = (ViewGroup.MarginLayoutParams) cardBgWrapper.getLayoutParams();
        // The background tap area takes its width from the screen width but its height from the
        // screen height, so its aspect ratio changes with the screen.
        int cardBgWidth = ViewUtils.scaleByWidth(screenSize.width, 660);
        cardBgWrapperParams.leftMargin = cardBgWrapperParams.rightMargin = verticalEdge;
        cardBgWrapperParams.width = cardBgWidth;
        cardBgWrapperParams.height = ViewUtils.scaleByHeight(screenSize.height, 368);
        memoView = (EditText) findViewById(R.id.et_memo);
        memoView.addTextChangedListener(new LengthLimitWatcher(memoView, memoMaxLength));
        ViewGroup nickNameWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_nickname);
        ViewGroup memoWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_memo);
        // One width-scaled side margin and one height-scaled top margin are shared by both text
        // wrappers and both hint labels.
        int margin = ViewUtils.scaleByWidth(screenSize.width, 32);
        int titleMargin = ViewUtils.scaleByHeight(screenSize.height, 36);
        ViewGroup.MarginLayoutParams nickNameWrapperParams = DimenUtils.resizeView(nickNameWrapper, screenSize.width, 660, 110);
        nickNameWrapperParams.leftMargin = nickNameWrapperParams.rightMargin = margin;
        nickNameWrapperParams.bottomMargin = nickNameWrapperParams.topMargin = titleMargin;
        ViewGroup.MarginLayoutParams memoWrapperParams = DimenUtils.resizeView(memoWrapper, screenSize.width, 660, 180);
        memoWrapperParams.leftMargin = memoWrapperParams.rightMargin = margin;
        TextView tvNickNameHint = (TextView) findViewById(R.id.tv_hint_contribute_nickName);
        TextView tvMemoHint = (TextView) findViewById(R.id.tv_hint_contribute_memo);
        ViewGroup.MarginLayoutParams tvNickNameParams = (ViewGroup.MarginLayoutParams) tvNickNameHint.getLayoutParams();
        tvNickNameParams.leftMargin = margin;
        tvNickNameParams.topMargin = titleMargin;
        ViewGroup.MarginLayoutParams tvMemoParams = (ViewGroup.MarginLayoutParams) tvMemoHint.getLayoutParams();
        tvMemoParams.leftMargin = margin;
        tvMemoParams.topMargin = titleMargin;
    }

    @Override
    protected boolean onPreview() {
        // Preview needs all four inputs; canPreview also updates the title color as a side effect.
        if (canPreview()) {
            Intent intent = new Intent(this, PreviewActivity.class);
            // Both Uris are non-null here because canPreview checked them; the text values are
            // trimmed before being passed.
            intent.putExtra("avatar", avatarUri.toString());
            intent.putExtra("bg", cardBgUri.toString());
            intent.putExtra("nickname", nicknameView.getText().toString().trim());
            intent.putExtra("memo", memoView.getText().toString().trim());
            IntentUtils.startActivity(this, intent);
        } else {
            ToastUtils.show(R.string.contribute_error_unable_preview);
        }
        // true is returned on both branches, including when preview is refused.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK, or that carries another request code, leaves both stored Uris
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == backgroundRequestCode) {
            // The field takes UCrop's output as it is; only a non-null output swaps the
            // placeholder for the loaded image.
            cardBgUri = UCrop.getOutput(data);

            if (cardBgUri != null) {
                cardBgView.setVisibility(View.GONE);
                cardBgUpdateView.setVisibility(View.VISIBLE);
                GlideImageLoader.load(this, cardBgUri.getPath(), cardBgUpdateView);
                canPreview();
            }
        } else if (resultCode == RESULT_OK && requestCode == avatarRequestCode) {
            avatarUri = UCrop.getOutput(data);

            if (avatarUri != null) {
                avatarView.setVisibility(View.GONE);
                avatarUpdateView.setVisibility(View.VISIBLE);
                GlideImageLoader.load(this, avatarUri.getPath(), avatarUpdateView);
                canPreview();
            }
        }
    }

    @Override
    protected void onMessageEvent(Event message) {
        super.onMessageEvent(message);
        switch (message.type) {
            case 49:
                // On event 49 the activity posts event 39 and then finishes.
                EventManager.post(Event.obtain(39));
                finish();
                break;
        }
    }

    @Override
    public void onTakeSuccess(TakeResult result) {
        super.onTakeSuccess(result);
        // A null result or a null image is ignored.
        TImage image = result == null ? null : result.getImage();
        if (image != null) {
            try {
                String path = image.getPath();
                if (path != null) {
                    File file = new File(path);
                    if (FileExUtils.exists(file)) {
                        if (isRepeatWork(path)) {
                            ToastUtils.show(R.string.contribute_error_repeat_work);
                            return;
                        }
                        // The stream is closed in finally, so it is released even if the format
                        // check throws; an IOException is caught below and only printed.
                        InputStream input = new FileInputStream(file);
                        boolean unsupported;
                        try {
                            unsupported = PictureUtils.isUnsupported(input);
                        } finally {
                            input.close();
                        }
                        if (unsupported) {
                            ToastUtils.show(R.string.change_picture);
                        } else {
                            // Cropping starts from PhotoFile's output file for the picked file,
                            // not from the picked path itself.
                            Uri sourceUri = Uri.fromFile(new PhotoFile(file).getOutputFile());
                            Uri destinationUri = getCropOutputUri();
                            UCrop.Options options = getCropOptions();
                            // If any of the three is null, no crop starts and the pick has no
                            // further effect.
                            if (options != null && destinationUri != null && sourceUri != null) {
                                if (isAvatarPick) {
                                    // Avatar crops are square with at most 500 pixels per side;
                                    // background crops below use a 540:400 ratio capped at 1440.
                                    options.withMaxResultSize(500, 500);
                                    UCrop.of(sourceUri, destinationUri)
                                            .withAspectRatio(1, 1)
                                            .withOptions(options)
                                            .start(this, avatarRequestCode);
                                } else {
                                    options.withMaxResultSize(1440, 1440);
                                    UCrop.of(sourceUri, destinationUri)
                                            .withAspectRatio(540, 400)
                                            .withOptions(options)
                                            .start(this, backgroundRequestCode);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when both fields have text and both crops have produced Uris. The title's
     * right text turns black when ready and uses the status color otherwise.
     */
    private boolean canPreview() {
        if (StringUtils2.isEmpty(nicknameView.getText())
                || StringUtils2.isEmpty(memoView.getText())
                || avatarUri == null
                || cardBgUri == null) {
            titleView.setRightTextColor(ContextCompat.getColor(this, R.color.contribute_preview_status));
            return false;
        }
        titleView.setRightTextColor(ContextCompat.getColor(this, R.color.black));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wrapper_upload_bg:
                isAvatarPick = false;
                // Both upload areas pick a single image; only the flag set just before the pick
                // differs.
                getTakePhoto().onPickMultiple(1);
                break;
            case R.id.ll_wrapper_upload_avatar:
                isAvatarPick = true;
                getTakePhoto().onPickMultiple(1);
                break;
        }
    }

    /**
     * A picked file counts as a repeat when its file name starts with the fixed prefix.
     */
    private boolean isRepeatWork(String path) {
        String name = getFileName(path);
        Logger.logDebug("test_set_repeat", "name:[" + name + "]");
        return name.startsWith("elf_set_source");
    }

    /**
     * Returns the part after the last slash: "/a/b.jpg" gives "b.jpg". A null path, a path with no
     * slash, or one ending in a slash such as "/a/" gives null.
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        int len = filePath.length();
        int pathIndex = filePath.lastIndexOf("/");
        // The pre-increment moves the index past the slash before the bounds check, so the
        // substring starts at the name.
        if (pathIndex < 0 || ++pathIndex >= len) {  // 相等时说明路径以'/'结尾
            return null;
        }
        return filePath.substring(pathIndex);
    }
}
