/*
 * Lets the user pick one image, attach up to five tags and, after a server check of those tags,
 * open PreviewPhotoActivity. onCreate opens the picker. onSuccess rejects repeated works and, for
 * non-avatar types, images below the standard size, then hands the path to the base class. That
 * path ends in onFileSelected, either directly or after a crop that returns through
 * onActivityResult and compression, and onFileSelected stores the path in imagePath via
 * showPicture. Tags are edited in a popup through showTagPopup, addTag and refreshTags. The right
 * button sends them to checkAvatarLabels or checkWallpaperLabels, and the reply, as event 293,
 * opens the preview.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.pop.AddTagPop;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class ContributePhotoActivity extends ContributeBaseActivity implements View.OnClickListener {

  private ImageView photoView;
  private AddTagPop tagPopup;
  private View rootView;
  private FlowLayout tagContentLayout;
  private FlowLayout tagShowLayout;
  private EditText tagInput;
  private String imagePath;
  private ImageView uploadHintView;
  private Size screenSize;
  /**
   * Tag texts in the order added; addTag caps them at five and checkInput requires at least one.
   */
  private ArrayList<String> tags;
  private int contributeType;
  private int contributeCid;
  /**
   * Set in initLayout from contributeType == 0; it decides which label check
   * onRightButtonIntercepted calls.
   */
  private boolean isAvatar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come first: uploadHintView and photoView are assigned in onContentReady and are used
    // just below and in initLayout.
    setContentView(R.layout.contribute_operate_activity);
    //软键盘弹出时不调整布局
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    EventManager.register(this);
    tags = new ArrayList<>();
    // Missing extras default to 0, which this screen treats as an avatar.
    contributeType = getIntent().getIntExtra("contribute_type", 0);
    if (contributeType == 0) {
      uploadHintView.setImageResource(R.drawable.contribute_iv_upload_avatar);
    } else {
      uploadHintView.setImageResource(R.drawable.contribute_iv_upload_wallpaper);
    }
    contributeCid = getIntent().getIntExtra("contribute_cid", 0);
    initLayout();
    // Opens the picker for a single image straight away; the choice arrives in onSuccess.
    getTakePhotoProxy().pickMultiple(1);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  protected void onContentReady() {
    uploadHintView = findViewById(R.id.iv_pic_post_hint);
    photoView = findViewById(R.id.iv_photo);
    ImageView ivTagAdd = findViewById(R.id.iv_add_tag);
    tagContentLayout = findViewById(R.id.fl_tag_content);
    FrameLayout fullLayout = findViewById(R.id.edit_wrapper);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // This local shadows the imagePath field. The field is set only once showPicture runs, so
    // checkInput keeps rejecting until an image reaches onFileSelected.
    String imagePath = getImagePath(result);
    if (imagePath == null) {
      return;
    }

    // isRepeatWork shows its own toast, so nothing more is done here.
    if (isRepeatWork(imagePath)) {
      return;
    }

    if (contributeType == 0) {
      processAvatarPath(this, imagePath);
    } else {
      // A non-null size means the image is too small. With the default standard, a 700x1200
      // picture shows 720*1080 in the dialog and is dropped.
      Size dimension = getRequiredSize(imagePath);
      if (dimension != null) {
        HintDialog.create(ContributePhotoActivity.this,
            getString(R.string.contribute_wallpaper_too_small_dialog_text,
                dimension.width + "*" + dimension.height), null).show();
        return;
      }
      // Non-avatar types, wallpapers included, follow the portrait-ratio rules of
      // processPhotoPath.
      processPhotoPath(this, imagePath);
    }


  }

  @Override
  public void onFileSelected(File file) {
    showPicture(file.getAbsolutePath());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any successful result is read as a UCrop output. A null output Uri is ignored; a present one
    // is compressed before it reaches onFileSelected.
    if (resultCode == RESULT_OK) {
      Uri uri = UCrop.getOutput(data);
      if (uri != null) {
        cropImage(uri.getPath());
      }
    }
  }

  @Override
  protected boolean onBackIntercepted() {
    showExitDialog();
    return true;
  }

  /**
   * 验证输入
   */
  private boolean checkInput() {
    // Requires a shown image and at least one tag; the base class's three-label rule in
    // isLabelsInvalid is not used here.
    if (imagePath == null) {
      showLongToastText(getResources().getString(R.string.contribute_push_pic));
      return false;
    }

    if (tags.isEmpty()) {
      showLongToastText(getResources().getString(R.string.contribute_tag_least_count));
      return false;
    }

    return true;
  }


  /**
   * The result arrives as event 293. Avatars go through checkAvatarLabels and everything else
   * through checkWallpaperLabels. Returns true even when the input is rejected.
   */
  @Override
  protected boolean onRightButtonIntercepted() {
    if (checkInput()) {
      UgcRequestManager manager = UgcRequestManager.getInstance();
      if (isAvatar) {
        manager.checkAvatarLabels(CommonUtils.joinWithComma(tags),
            new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(),
                293));
      } else {
        manager.checkWallpaperLabels(CommonUtils.joinWithComma(tags),
            new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(),
                293));
      }
      // The loading indicator stays until event 293 arrives.
      showLoading();
    }

    return true;
  }

  /**
   * 初始化布局
   */
  private void initLayout() {
    // The sizes below are computed by ViewUtils from the screen size. Avatars get a 600 by 600
    // photo area and other types 500 by 887, with larger top margins for avatars.
    screenSize = AndroidUtils.getScreenSize(this);

    ViewGroup pics = findViewById(R.id.rl_tag_content);
    ViewGroup etWrapper = findViewById(R.id.ll_wrapper_upload_pic);

    ViewGroup.MarginLayoutParams ivLayoutParams = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
    ViewGroup.MarginLayoutParams hintLayoutParams = (ViewGroup.MarginLayoutParams) etWrapper.getLayoutParams();
    ViewGroup.MarginLayoutParams tagLayoutParams = (ViewGroup.MarginLayoutParams) pics.getLayoutParams();

    isAvatar = contributeType == 0;
    if (isAvatar) {
      ivLayoutParams.width = ViewUtils.scaleByWidth(screenSize.width, 600);
      ivLayoutParams.height = ViewUtils.scaleByHeight(screenSize.height, 600);
      hintLayoutParams.topMargin = ViewUtils.scaleByHeight(screenSize.height, 130);
      tagLayoutParams.topMargin = ViewUtils.scaleByHeight(screenSize.height, 30);
    } else {
      ivLayoutParams.width = ViewUtils.scaleByWidth(screenSize.width, 500);
      ivLayoutParams.height = ViewUtils.scaleByHeight(screenSize.height, 887);
      hintLayoutParams.topMargin = ViewUtils.scaleByHeight(screenSize.height, 28);
      tagLayoutParams.topMargin = ViewUtils.scaleByHeight(screenSize.height, 18);
    }

    // Anchor view for the tag popup in showTagPopup.
    rootView = findViewById(R.id.rootView);
  }

  /**
   * 展示图片
   */
  private void showPicture(final String path) {
    // Setting this field lets checkInput pass the image check and lets openPreview send the path.
    imagePath = path;
    Logger.logInfo("test_imagepath:", path);
    uploadHintView.setVisibility(View.GONE);
    photoView.setVisibility(View.VISIBLE);
    GlideImageLoader.loadUrl(this, path, photoView);
  }

  /**
   * 显示退出提示
   */
  private void showExitDialog() {
    HintDialog.create(this, getResources().getString(R.string.tips_dialog_finish_edit),
        new HintDialog.OnConfirmListener() {
          @Override
          public void onConfirm() {
            finish();
          }
        }).show();
  }


  /**
   * 点击添加标签,显示标签弹窗
   */
  private void showTagPopup() {
    // The popup and its views are built once and reused, with its two confirm views routed to
    // onClick. Each showing redraws the current tags and requests the soft keyboard for tagInput.
    if (tagPopup == null) {
      tagPopup = new AddTagPop(this);
      tagPopup.build();

      TextView tagConfirmTextView = tagPopup.findViewById(R.id.tv_complete);
      ImageView tagConfirmImageView = tagPopup.findViewById(R.id.iv_pop_add_tag);
      tagShowLayout = tagPopup.findViewById(R.id.fl_tag_show);
      tagInput = tagPopup.findViewById(R.id.et_input_tag);

      tagConfirmTextView.setOnClickListener(this);
      tagConfirmImageView.setOnClickListener(this);

    }
    tagPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    ViewUtils.showSoftInput(tagInput, true, 200);
    refreshTags(tagShowLayout);
  }


  /**
   * 进入作品预览界面
   */
  private void openPreview() {
    Intent intent = new Intent(ContributePhotoActivity.this, PreviewPhotoActivity.class);
    intent.putStringArrayListExtra("preview_tag_list", tags);        //作品标签
    intent.putExtra("preview_img_path", imagePath);                  //作品图片路径
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", contributeCid);
    IntentUtils.startActivity(ContributePhotoActivity.this, intent);
  }


  /**
   * 刷新标签显示
   */
  private void refreshTags(final FlowLayout container) {
    // Rebuilds the container from tags every time, so the views follow the list. Each delete icon
    // finds its own index by identity in deleteIcons: for tags a, b, c, tapping the icon of b
    // matches i = 1, removes b and redraws a and c. Only the container passed in is redrawn.
    container.removeAllViewsInLayout();
    final TextView[] textViews = new TextView[tags.size()];
    final ImageView[] deleteIcons = new ImageView[tags.size()];
    for (int index = 0; index < tags.size(); index++) {
      View tagItem = LayoutInflater.from(ContributePhotoActivity.this)
          .inflate(R.layout.contribute_photo_tags_show_item, container, false);
      TextView tvTag = tagItem.findViewById(R.id.tv_tag_text);
      final ImageView deleteIcon = tagItem.findViewById(R.id.iv_tag_delete_icon);
      deleteIcon.setPadding(5, 0, 5, 0);
      tvTag.setText("#" + tags.get(index));
      tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      textViews[index] = tvTag;
      deleteIcons[index] = deleteIcon;
      deleteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          for (int i = 0; i < deleteIcons.length; i++) {
            if (deleteIcon.equals(deleteIcons[i])) {
              container.removeViewAt(i);
              tags.remove(i);
              refreshTags(container);
            }
          }
        }
      });
      container.addView(tagItem);
    }
  }

  /**
   * 添加标签
   */
  private void addTag() {
    // Checks run in order: at most five tags, then a trimmed non-empty input, then at most eight
    // characters. "  sunset  " is stored as "sunset". Duplicates are not checked.
    if (tags.size() >= 5) {
      showLongToastText("最多添加5个标签");
      return;
    }
    CharSequence input = StringUtils2.trim(tagInput.getText());
    Logger.logInfo("test_tag", "label:[" + input + "]");
    if (input.length() == 0) {
      showLongToastText("标签不能为空");
      return;
    }
    if (input.length() > 8) {
      showLongToastText("标签最多8个字符");
      return;
    }
    tags.add(input.toString());
    // Clears the field for the next tag and redraws the popup's tag list.
    tagInput.setText("");
    refreshTags(tagShowLayout);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back shows the same exit dialog as onBackIntercepted; every key returns false, and super is
    // not called.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();
    }

    return false;
  }

  @Override
  protected void onEventReceived(Event event) {
    int type = event.type;
    switch (type) {
      case 293:
        BaseResultBean baseResultBean = (BaseResultBean) event.data;
        // Only a null payload stops the preview; the content of the result is not inspected.
        // Loading is dismissed in both cases.
        if (baseResultBean != null) {
          openPreview();
        }
        dismissLoading();
        break;
      case 272:
        EventManager.post(Event.obtain(70));
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean canSubmit(boolean b) {
    return false;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_photo) {
      // Tapping the photo opens the picker again, and a new image replaces the shown one through
      // onFileSelected.
      getTakePhotoProxy().pickMultiple(1);
    } else if (id == R.id.iv_add_tag) {
      showTagPopup();
    } else if (id == R.id.iv_pop_add_tag) {
      addTag();
    } else if (id == R.id.tv_complete) {
      // Done copies the tags into the page's own tag area, which refreshTags rebuilds from the
      // same list, and then closes the popup.
      refreshTags(tagContentLayout);
      tagPopup.dismiss();
    }
  }

}
