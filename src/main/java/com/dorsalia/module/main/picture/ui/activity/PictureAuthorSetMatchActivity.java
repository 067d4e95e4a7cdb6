/*
 * Builds a picture set: the user picks an avatar and a background, crops each one, edits a hashtag
 * label, and then saves a snapshot of the composed layout together with copies of both cropped
 * images. isAvatarSelecting is set when one of the two image views is tapped. onSuccess uses it to
 * choose the crop ratio, and onActivityResult uses it to decide which path and view to update.
 * Saving happens in two stages: saveCoverPicture renders pictureLayout and passes it to
 * ImageCompressTask, whose completion arrives as event 402. Only when that succeeds does
 * saveSetImages copy the cropped files into the pictures directory.
 */
package com.dorsalia.module.main.picture.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class PictureAuthorSetMatchActivity extends TakePhotoBaseActivity implements View.OnClickListener {
  private Context context;
  private ImageView cardView;
  private ImageView avatarView;
  private EditText memoEdit;
  private EditText nicknameEdit;
  private RelativeLayout pictureLayout;
  private LinearLayout rootView;
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
  /**
   * True while the avatar is being picked and cropped, false for the background; it is read when
   * the picked image and then its crop come back.
   */
  private boolean isAvatarSelecting;
  /**
   * avatarPath and bgPath hold the paths of the cropped files; saveCoverPicture refuses to run
   * until both are non-empty.
   */
  private String avatarPath;
  private String bgPath;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  private String dateText = dateFormat.format(new Date());
  /**
   * The default label is a fixed 7-character tag plus the 8-digit date, 15 characters in all; the
   * edit dialog uses that length as its threshold for falling back to this default.
   */
  private StringBuilder labelText = new StringBuilder("#示例工作室#" + dateText);
  private TextView labelView;

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.picture_author_set_match_activity);
    context = this;
    ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarDarkFont(true);
    immersionBar.keyboardEnable(true);
    immersionBar.titleBar(findViewById(R.id.titleView));
    immersionBar.init();
    cardView = findViewById(R.id.img_card);
    cardView.setOnClickListener(this);
    avatarView = findViewById(R.id.img_avatar);
    avatarView.setOnClickListener(this);
    findViewById(R.id.btn_add_label).setOnClickListener(this);
    findViewById(R.id.btn_download_pic).setOnClickListener(this);
    findViewById(R.id.btn_edit_label).setOnClickListener(this);
    memoEdit = findViewById(R.id.memo);
    nicknameEdit = findViewById(R.id.nickname);
    memoEdit.setCursorVisible(true);
    nicknameEdit.setCursorVisible(true);

    labelView = findViewById(R.id.tv_label);
    labelView.setOnClickListener(this);
    labelView.setText(labelText);


    pictureLayout = findViewById(R.id.picture_layout);
    rootView = findViewById(R.id.rootView);
    // show the edit cursors only while the soft keyboard is visible
    keyboardListener = ScreenUtils.addKeyboardListener(rootView, hasFocus -> {
      if (!hasFocus) {
        memoEdit.setCursorVisible(false);
        nicknameEdit.setCursorVisible(false);
      } else {
        memoEdit.setCursorVisible(true);
        nicknameEdit.setCursorVisible(true);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the keyboard listener that onCreate attached to rootView.
    ScreenUtils.removeKeyboardListener(rootView, keyboardListener);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String imagePath = getImagePath(result);
    // Runs after an image is picked; an empty path or an invalid file ends the flow without
    // opening the crop screen.
    if (StringUtils2.isEmpty(imagePath)) {
      return;
    }

    try {
      File originalFile = new File(imagePath);
      if (!FileExUtils.isValidFile(originalFile)) {
        return;
      }

      Uri sourceUri = Uri.fromFile(new BitmapResource(originalFile).getFile());

      // Each crop goes to a new file in the app's external "crop" directory, named by the current
      // time, so earlier crops are not overwritten.
      File outputBitmapFile = new File(this.getExternalFilesDir("crop"), System.currentTimeMillis() + ".jpeg");
      Uri destinationUri = Uri.fromFile(outputBitmapFile);

      // The parent directory and the empty file are created before the crop starts, so the
      // destination URI points at an existing file.
      if (!outputBitmapFile.exists()) {
        outputBitmapFile.getParentFile().mkdirs();
        outputBitmapFile.createNewFile();
      }
      UCrop.Options options = getCropOptions();
      options.setJumpOver(true);
      if (sourceUri != null && destinationUri != null) {
        // Avatar crops are square (1:1) and background crops are 4:3, following the target chosen
        // when picking started.
        if (isAvatarSelecting) {
          UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1, 1)
            .withOptions(options)
            .start(PictureAuthorSetMatchActivity.this);
        } else {
          UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(4, 3)
            .withOptions(options)
            .start(PictureAuthorSetMatchActivity.this);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful crop updates state; a cancelled crop keeps the previous path and image.
    if (resultCode == RESULT_OK) {
      if (requestCode == UCrop.REQUEST_CROP) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          String path = resultUri.getPath();
          // isAvatarSelecting still holds the target chosen at pick time, so the cropped path goes
          // to the matching field and view.
          if (isAvatarSelecting) {
            avatarPath = path;
            GlideImageLoader.load(this, avatarPath, avatarView);
          } else {
            bgPath = path;
            GlideImageLoader.loadUrl(this, bgPath, cardView);
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.img_card) {
      isAvatarSelecting = false;
      // pickMultiple(1) asks for a single image, which is delivered to onSuccess.
      getTakePhotoProxy().pickMultiple(1);
    } else if (id == R.id.img_avatar) {
      isAvatarSelecting = true;
      getTakePhotoProxy().pickMultiple(1);
    } else if (id == R.id.btn_add_label) {
      showAddLabelDialog();
    } else if (id == R.id.btn_download_pic) {
      saveCoverPicture();
    } else if (id == R.id.btn_edit_label || id == R.id.tv_label) {
      showEditLabelDialog();
    }
  }

  private void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  private void showAddLabelDialog() {
    // Each added label is a "#" followed by the entered text, appended to labelText; for example,
    // entering "cat" appends "#cat". Empty input changes nothing.
    StringBuilder labelSpan = new StringBuilder();
    labelSpan.append("#");

    EditText editText = new EditText(this);
    new AlertDialog.Builder(this, R.style.label_edit_dialog)
      .setTitle("添加标签")
      .setIcon(R.mipmap.ic_launcher)
      .setView(editText)
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          String str = editText.getText().toString();
          if (!StringUtils2.isEmpty(str)) {
            labelSpan.append(str);
            labelText.append(labelSpan);
            labelView.setText(labelText);
          }
          hideKeyboard(editText);
        }
      })
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          hideKeyboard(editText);
        }
      })
      .show();
  }

  private void showEditLabelDialog() {
    EditText editText = new EditText(this);
    editText.setText(labelText);
    editText.setSelection(labelText.length());
    // base is the label length when the dialog opens; confirming can shorten the label but never
    // lengthen it.
    int base = editText.getText().length();
    new AlertDialog.Builder(this, R.style.label_edit_dialog)
      .setTitle("编辑标签")
      .setIcon(R.mipmap.ic_launcher)
      .setView(editText)
      .setPositiveButton("确定", (dialog, which) -> {
        String str = editText.getText().toString();
        if (str.length() <= base) {
          // A shortened or unchanged text is kept unless it has 15 characters or fewer, the
          // default label's length, in which case the default comes back; for example, deleting
          // down to 10 characters restores the default.
          if (str.length() <= 15) {
            labelText = new StringBuilder("#示例工作室#" + dateText);
          } else {
            labelText = new StringBuilder(str);
          }
          labelView.setText(labelText);
        } else {
          // Longer text is cut back to base characters, and the toast points the user to the
          // add-label button instead; for example, with base 19, a 22-character edit keeps only
          // its first 19.
          labelText = new StringBuilder(str.substring(0, base));
          labelView.setText(labelText);
          ToastUtils.show("请点击添加标签进行添加");
        }
        hideKeyboard(editText);
      })
      .setNegativeButton("复制", (dialog, which) -> {
        // The copy button applies the edited text without the length cap, falls back to the
        // default at 15 characters or fewer, and then puts the result on the clipboard.
        String str = editText.getText().toString();
        labelText = new StringBuilder(str);
        if (labelText.length() <= 15) {
          labelText = new StringBuilder("#示例工作室#" + dateText);
        }
        labelView.setText(labelText);
        copyLabel();
        hideKeyboard(editText);
      })
      .show();
  }

  public void saveCoverPicture() {
    if (StringUtils2.isEmpty(avatarPath) || StringUtils2.isEmpty(bgPath)) {
      showLongToastText("请选择头像和背景图片");
      return;
    }
    // The cursors are hidden so they are not drawn into the captured bitmap; handling of event 402
    // turns them back on.
    memoEdit.setCursorVisible(false);
    nicknameEdit.setCursorVisible(false);
    Bitmap bitmap = com.dorsalia.lib.instrument.utils.BitmapUtils.captureView(pictureLayout);
    File dir = AppDirectories.getPicturesDir();
    if (dir != null) {
      String fileName = "elf-" + System.currentTimeMillis() + "-set-cover.jpg";
      // This loading indicator is dismissed either in saveSetImages' onResult or, on failure, in
      // the handler for event 402.
      showLoading();
      ImageCompressTask.Builder bb = new ImageCompressTask.Builder();
      bb.setBitmap(bitmap);
      bb.setOutputDir(dir.getAbsolutePath());
      bb.setOutputName(fileName);
      bb.setCallback(getEventHelper());
      // The compress result is delivered to onEventReceived under event type 402.
      bb.setMessageType(402);
      ImageCompressTask.Builder builder = bb.delete(true);
      builder.setMediaScan(true);
      builder.setRecycleBitmap(true);
      BaseApplication.executeAsync(builder.build(PictureAuthorSetMatchActivity.this));
    } else {
      ToastUtils.show("文件创建失败");
    }
  }

  private void saveSetImages() {
    File dir = AppDirectories.getPicturesDir();
    // Both names include the current time, read separately for each, so the two files can carry
    // different timestamps.
    String name1 = "elf-" + System.currentTimeMillis() + "-set-avatar.jpg";
    String name2 = "elf-" + System.currentTimeMillis() + "-set-bg.jpg";
    File avatarFile = new File(dir, name1);
    File bgFile = new File(dir, name2);
    // call copies the avatar and then the background, returning true only if both copies succeed;
    // onResult then scans both files, or reports the failure, and dismisses the loading indicator.
    BaseApplication.executeAsync(new AsyncCallback<Boolean>() {
      @Override
      public Boolean call() throws InterruptedException {
        try {
          File avatarOld = new File(avatarPath);
          File avatarNew = avatarFile;
          File bgOld = new File(bgPath);
          File bgNew = bgFile;
          FileUtils.copyFile(avatarOld, avatarNew);
          FileUtils.copyFile(bgOld, bgNew);
          Logger.logInfo("test_set_bug", "mAvatarPath:" + avatarPath + "  mBgPath：" + bgPath);
        } catch (IOException e) {
          e.printStackTrace();
          Logger.logInfo("test_set_bug", "error:" + e.getMessage());
          // An IOException from either copy returns false, even if the avatar copy has already
          // been written.
          return false;
        }
        return true;
      }

      @Override
      public void onResult(Boolean aBoolean) {
        if (aBoolean) {
          AppIntentUtils.scanFile(PictureAuthorSetMatchActivity.this, avatarFile.getAbsolutePath(), "image/jpeg", null);
          AppIntentUtils.scanFile(PictureAuthorSetMatchActivity.this, bgFile.getAbsolutePath(), "image/jpeg", null);
          ToastUtils.show("保存套图成功,\n文件位置在" + AppDirectories.getPicturesDir().getAbsolutePath());
        } else {
          ToastUtils.show("拷贝文件失败，请重试");
        }
        dismissLoading();
      }
    });
  }

  private void copyLabel() {
    // The clipboard gets the current labelText, which the copy button has just replaced.
    AndroidUtils.copyToClipboard(context, "picture_set_label", labelText);
    ToastUtils.show("复制成功");
  }


  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    switch (event.type) {
      case 402:
        // The compress task reports success in sticky and the saved path in data; both are
        // required before the individual images are copied.
        boolean save = event.sticky;
        String path = (String) event.data;
        if (save && !StringUtils2.isEmpty(path)) {
          saveSetImages();
        } else {
          ToastUtils.show("保存失败，请重试");
          dismissLoading();
        }
        // The cursors are restored whether or not saving succeeded.
        memoEdit.setCursorVisible(true);
        nicknameEdit.setCursorVisible(true);
        break;
      default:
        break;
    }
  }
}
