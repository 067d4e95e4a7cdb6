/*
 * Lets the user build a matching picture set from an avatar and a background. The user picks each
 * image from the photo picker, crops it (square for the avatar, 4:3 for the card), and edits a
 * hashtag label shown on the card. Saving captures the card layout as a bitmap and hands it to
 * upload tasks. When the event with type 402 arrives successfully, the cropped avatar and
 * background are copied into the pictures directory and scanned. The isAvatar flag carries which
 * slot is being filled from the tap, through the picker and cropper callbacks, to where the path
 * is stored.
 */
package com.dorsalia.module.main.activity.picture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.AppContext;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.task.image.ImageUploadBuilder;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class PictureAuthorSetMatchActivity extends TakePhotoBaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView avatarImage, cardImage;
    private EditText nicknameEdit, memoEdit;
    /**
     * Paths of the cropped avatar and background files. They stay null until a crop succeeds, and
     * uploadCover refuses to run while either is empty.
     */
    private String avatarPath, bgPath;
    private RelativeLayout pictureLayout;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private String date = dateFormat.format(new Date());
    /**
     * Default label: a 7-character tag plus the 8-digit date, 15 characters in all. The edit
     * dialogs compare lengths against this 15.
     */
    private StringBuilder labelBuilder = new StringBuilder("#小妖精美化#" + date);
    private TextView labelText;
    /**
     * Set on each image tap and read later by onSuccess and onActivityResult to choose the crop
     * ratio and the target slot. A second pick started before the first finishes would redirect
     * the earlier result.
     */
    private boolean isAvatar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_author_set_match_activity);
        context = this;
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .titleBar(findViewById(R.id.titleView))
                .init();

        cardImage = findViewById(R.id.img_card);
        cardImage.setOnClickListener(this);
        avatarImage = findViewById(R.id.img_avatar);
        avatarImage.setOnClickListener(this);
        findViewById(R.id.btn_add_label).setOnClickListener(this);
        findViewById(R.id.btn_download_pic).setOnClickListener(this);
        findViewById(R.id.btn_edit_label).setOnClickListener(this);
        memoEdit = findViewById(R.id.memo);
        nicknameEdit = findViewById(R.id.nickname);
        labelText = findViewById(R.id.tv_label);
        labelText.setOnClickListener(this);
        labelText.setText(labelBuilder);
        pictureLayout = findViewById(R.id.picture_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both image slots start a single-image pick. Only isAvatar tells the later callbacks
        // which slot the result belongs to.
        if (id == R.id.img_card) {
            isAvatar = false;
            getTakePhotoProxy().pickMultiple(1);
        } else if (id == R.id.img_avatar) {
            isAvatar = true;
            getTakePhotoProxy().pickMultiple(1);
        } else if (id == R.id.btn_add_label) {
            showAddLabelDialog();
        } else if (id == R.id.btn_download_pic) {
            uploadCover();
        } else if (id == R.id.btn_edit_label || id == R.id.tv_label) {
            showEditLabelDialog();
        }
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        // Only type 402 is handled here, the id given to the second upload in uploadCover. Other
        // events go only to the superclass.
        if (event.type != 402) {
            return;
        }
        // The event's sticky flag is read as the upload's success flag, and its data as the
        // resulting URL. The cast fails if data is not a String.
        boolean success = event.sticky;
        String url = (String) event.data;
        // A failed or URL-less upload ends the save here and clears the loading state. Otherwise
        // dismissLoading is left to saveSetImages' result callback.
        if (!success || StringUtils2.isEmpty(url)) {
            ToastUtils.show("保存失败，请重试");
            dismissLoading();
        } else {
            saveSetImages();
        }
    }

    private void copyLabel() {
        AndroidUtils.copyToClipboard(context, "picture_set_label", labelBuilder);
        ToastUtils.show("复制成功");
    }

    private void showEditLabelDialog() {
        final EditText inputServer = new EditText(this);
        inputServer.setText(labelBuilder);
        //移动光标到末尾
        inputServer.setSelection(labelBuilder.length());
        // The label's length when the dialog opens. Confirming can keep or shorten the label but
        // never lengthen it.
        final int labelLength = inputServer.getText().length();
        new AlertDialog.Builder(this, R.style.label_edit_dialog).setTitle("编辑标签").setIcon(R.mipmap.ic_launcher).setView(inputServer).setPositiveButton("确定", (dialog, which) -> {
            String editString = inputServer.getText().toString();
            // A result of 15 characters or fewer resets the label to the default. So deleting into
            // or below the default's length (e.g. clearing it to 3 characters) restores the tag
            // and date.
            if (editString.length() <= labelLength) {
                if (editString.length() <= 15) {
                    labelBuilder = new StringBuilder("#小妖精美化#" + date);
                } else {
                    labelBuilder = new StringBuilder(editString);
                }
                labelText.setText(labelBuilder);
            } else {
                // Text typed beyond the original length is cut off, e.g. a 15-character label
                // edited to 20 keeps only its first 15 characters. The user is pointed to the add
                // dialog instead.
                labelBuilder = new StringBuilder(editString.substring(0, labelLength));
                labelText.setText(labelBuilder);
                ToastUtils.show("请点击添加标签进行添加");
            }
            hideKeyboard(inputServer);
        }).setNegativeButton("复制", (dialog, which) -> {
            labelBuilder = new StringBuilder(inputServer.getText().toString());
            // The copy button applies the same 15-character reset as confirm, but without the
            // truncation. The label can grow here before being copied to the clipboard.
            if (labelBuilder.length() <= 15) {
                labelBuilder = new StringBuilder("#小妖精美化#" + date);
            }
            labelText.setText(labelBuilder);
            copyLabel();
            hideKeyboard(inputServer);
        }).show();
    }

    private void showAddLabelDialog() {
        // Each confirm appends "#" plus the typed text, so adding "cats" turns the label into
        // "...#cats". Empty input leaves the label unchanged.
        final StringBuilder labelSuffix = new StringBuilder("#");
        final EditText inputServer = new EditText(this);
        new AlertDialog.Builder(this, R.style.label_edit_dialog).setTitle("添加标签").setIcon(R.mipmap.ic_launcher).setView(inputServer).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editString = inputServer.getText().toString();
                if (!StringUtils2.isEmpty(editString)) {
                    labelSuffix.append(editString);
                    labelBuilder.append(labelSuffix);
                    labelText.setText(labelBuilder);
                }
                hideKeyboard(inputServer);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard(inputServer);
            }
        }).show();
    }

    @Override
    public void onSuccess(TakePhotoResult result) {
        super.onSuccess(result);
        String path = getImagePath(result);
        // The pick is silently dropped when no path or no valid file comes back.
        if (StringUtils2.isEmpty(path)) return;
        File imageFile = new File(path);
        if (!FileExUtils.isValidFile(imageFile)) {
            return;
        }
        Uri sourceUri = Uri.fromFile(new BitmapResource(imageFile).getFile()); // 要裁剪的图片

        Uri destinationUri = getCropOutputUri();// 裁剪后图片的保存Uri
        UCrop.Options options = getCropOptions();
        // UCrop.of receives the source and destination URIs; the aspect ratio depends on which
        // slot was tapped: 1:1 for the avatar, 4:3 for the card.
        options.setJumpOver(true);
        if (sourceUri != null && destinationUri != null) {
            if (isAvatar) {
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .start(this);
            } else {
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(4, 3)
                        .withOptions(options)
                        .start(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled. A cancelled crop leaves the previous path and preview
        // untouched.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                final String choiceImagePath = resultUri.getPath();
                // The cropped file path replaces the stored path for the slot recorded in
                // isAvatar. The avatar preview is drawn with 2dp rounded corners.
                if (isAvatar) {
                    avatarPath = choiceImagePath;
                    GlideImageLoader.loadRounded(this, choiceImagePath, avatarImage, AndroidUtils.dpToPx(this, 2.0f));
                } else {
                    bgPath = choiceImagePath;
                    GlideImageLoader.load(this, choiceImagePath, cardImage);
                }
            }
        }
    }

    public void uploadCover() {
        if (StringUtils2.isEmpty(avatarPath) || StringUtils2.isEmpty(bgPath)) {
            showToast("请选择头像和背景图片");
            return;
        }
        // The whole picture layout is captured as one bitmap, so the saved cover includes the
        // avatar, background and label as displayed.
        Bitmap bitmap = BitmapUtils.captureView(pictureLayout);
        File saveFile = AppDirectories.getPicturesDir();
        if (FileExUtils.ensureDir(saveFile)) {
            String coverName = ("elf-" + System.currentTimeMillis() + "-" + "set-cover.jpg");
            // First upload of the captured bitmap. It has gallery insertion on and no event id
            // set.
            AppContext.execute(new ImageUploadBuilder().setBitmap(bitmap).setSaveDir(saveFile.getPath())
                    .setFileName(coverName).setEventHandler(getEventHandler()).setInsertToGallery(true).setCompress(true).setOverwrite(true).build(this));
        } else {
            ToastUtils.show("文件创建失败");
            return;
        }
        //卡片封面
        String coverName = ("elf-" + System.currentTimeMillis() + "-" + "set-cover.jpg");
        // Second upload of the same bitmap, tagged with event id 402 and kept out of the gallery.
        // Its result event drives onEvent and then saveSetImages.
        AppContext.execute(new ImageUploadBuilder().setBitmap(bitmap).setSaveDir(saveFile.getPath())
                .setFileName(coverName).setEventHandler(getEventHandler()).setEventId(402).setInsertToGallery(false).setCompress(true).setOverwrite(true).build(this));
        // Loading stays visible until onEvent reports failure or saveSetImages finishes.
        showLoading();
    }

    private void saveSetImages() {
        File bgFile = AppDirectories.getPicturesDir();
        // Both names use the current millisecond, so the avatar and background copies from one
        // save share a timestamp and differ only by suffix.
        String name1 = "elf-" + System.currentTimeMillis() + "-set-avatar" + ".jpg";
        String name2 = "elf-" + System.currentTimeMillis() + "-set-bg" + ".jpg";
        File saveFile1 = new File(bgFile, name1);
        File saveFile2 = new File(bgFile, name2);
        AppContext.execute(new AsyncCallback<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = true;
                try {
                    // Both copies share one try block. If the avatar copy throws, the background
                    // is not copied and the result is false.
                    FileUtils.copyFile(new File(avatarPath), saveFile1);
                    FileUtils.copyFile(new File(bgPath), saveFile2);
                    Logger.logDebug("test_set_bug", "mAvatarPath:" + avatarPath + "  mBgPath：" + bgPath);
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                    Logger.logDebug("test_set_bug", "error:" + e.getMessage());
                }
                return result;
            }

            @Override
            public void onResult(Boolean success) {
                // Both copied files are passed to a media scan as JPEG. The toast then shows the
                // pictures directory.
                if (success) {
                    AppIntentUtils.scanFile(PictureAuthorSetMatchActivity.this, saveFile1.getAbsolutePath(), "image/jpeg", null);
                    AppIntentUtils.scanFile(PictureAuthorSetMatchActivity.this, saveFile2.getAbsolutePath(), "image/jpeg", null);
                    p("保存套图成功,\n文件位置在" + AppDirectories.getPicturesDir().getAbsolutePath());
                } else {
                    ToastUtils.show("拷贝文件失败，请重试");
                }
                // Runs on both outcomes, ending the loading state started in uploadCover.
                dismissLoading();
            }

            private void p(String message) {
                ToastUtils.show(message);
            }
        });
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // No keyboard is hidden when the input method service is unavailable.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
