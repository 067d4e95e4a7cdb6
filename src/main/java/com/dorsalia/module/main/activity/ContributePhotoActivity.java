/*
 * Lets the user pick one photo, attach up to five short tags through a popup, and upload the tags
 * as an avatar or wallpaper contribution, then opens a preview screen. onCreate reads the
 * contribute type, sizes the layout and opens the picker straight away. A picked path is checked
 * in onSuccess and passed to the base class handlers. Cropped output comes back through
 * onActivityResult, and handleProcessedFile shows a processed file and records imagePath. onSubmit
 * needs imagePath and at least one tag, and sends the request under event code 293. When that
 * event carries a result, onEventReceived opens the preview. The one tags list feeds the main tag
 * row, the popup row and the preview intent.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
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
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.pop.TagInputPopup;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class ContributePhotoActivity extends ContributeBaseActivity implements View.OnClickListener {
  private ImageView photoView;
  private ImageView hintView;
  private FrameLayout editWrapper;
  private ImageView addTagView;
  private FlowLayout tagContentLayout;
  private FlowLayout popTagLayout;
  private EditText tagInput;
  /**
   * Ordered tag texts. Each index matches the child position in whichever FlowLayout
   * refreshTagViews last rebuilt from it.
   */
  private ArrayList<String> tags;
  /**
   * Stays null until showImage runs, and validateInput refuses to submit while it is null.
   */
  private String imagePath;
  private TagInputPopup tagPopup;
  private View rootView;
  /**
   * 0 selects the avatar path. Any other value takes the wallpaper path, which adds the size check
   * in onSuccess.
   */
  private int contributeType;
  /**
   * Derived from contributeType in adjustLayout, so onSubmit depends on onCreate having called
   * adjustLayout.
   */
  private boolean isAvatar;
  private int contributeCid;
  private Size screenSize;

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String path = getPickedPath(result);
    // A null path or a repeated source ends here silently, without a message.
    if (path == null) {
      return;
    }
    if (isElfSourceRepeated(path)) {
      return;
    }
    if (contributeType == 0) {
      handleImageSource(this, path);
    } else {
      // A non-null size means the image is rejected. Its width and height fill the dialog text
      // joined by "*", for example 1080 and 1920 give "1080*1920".
      Size size = getRequiredSize(path);
      if (size != null) {
        HintDialog
            .create(
                this,
                this.getString(
                    R.string.contribute_wallpaper_too_small_dialog_text,
                    size.width + "*" + size.height
                ),
                null
            )
            .show();
        return;
      }
      handleSizedSource(this, path);
    }
  }

  @Override
  protected void initViews() {
    hintView = (ImageView) findViewById(R.id.iv_pic_post_hint);
    photoView = (ImageView) findViewById(R.id.iv_photo);
    addTagView = (ImageView) findViewById(R.id.iv_add_tag);
    tagContentLayout = (FlowLayout) findViewById(R.id.fl_tag_content);
    editWrapper = (FrameLayout) findViewById(R.id.edit_wrapper);
  }

  @Override
  public void handleProcessedFile(File file) {
    showImage(file.getAbsolutePath());
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      // Upload response, see onSubmit
      case 293:
        // A null body skips the preview, but the loading indicator opened in onSubmit is dismissed
        // either way.
        BaseResultBean body = (BaseResultBean) event.data;
        if (body != null) {
          openPreview();
        }
        dismissLoading();
        break;
      case 272:
        EventManager.post(Event.obtain(70));
        finish();
        break;
      default:
    }
  }

  @Override
  protected boolean onCloseRequested() {
    // Returning true keeps the screen open. It closes only when the dialog is confirmed.
    showExitDialog();
    return true;
  }

  @Override
  public boolean refreshSubmitState(boolean b) {
    // Ignores its argument and returns false in every case.
    return false;
  }

  @Override
  protected boolean onSubmit() {
    if (validateInput()) {
      PictureManager pictureManager = PictureManager.getInstance();
      // The tags are joined with commas. isAvatar alone chooses the endpoint, and both calls use
      // the same callback code 293, so one event case handles either answer.
      if (isAvatar) {
        pictureManager.contributeAvatar(
            CommonUtils.joinWithComma(tags),
            new EventCodedBeanCallback<>(
                BaseResultBean.class,
                getRequestCallback(),
                293
            )
        );
      } else {
        pictureManager.contributeWallpaper(
            CommonUtils.joinWithComma(tags),
            new EventCodedBeanCallback<>(
                BaseResultBean.class,
                getRequestCallback(),
                293
            )
        );
      }
      showLoading();
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // requestCode is not checked, so any successful result that carries crop output is treated as
    // the new photo.
    if (resultCode == RESULT_OK) {
      Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        processPhotoPath(resultUri.getPath());
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_photo) {
      getPhotoPicker().pickPhotos(1);
    } else if (id == R.id.iv_add_tag) {
      showTagPopup();
    } else if (id == R.id.iv_pop_add_tag) {
      addTag();
    } else if (id == R.id.tv_complete) {
      // Copies the tags edited in the popup into the main row, which is otherwise refreshed only
      // here.
      refreshTagViews(tagContentLayout);
      tagPopup.dismissPopup();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contribute_operate_activity);
    // ADJUST_NOTHING stops the window from resizing when the keyboard opens for the tag popup.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    // Balanced by the unregister call in onDestroy. Between them, onEventReceived gets the upload
    // events.
    EventManager.register(this);
    tags = new ArrayList<>();

    contributeType = getIntent().getIntExtra("contribute_type", 0);
    if (contributeType == 0) {
      hintView.setImageResource(R.drawable.contribute_iv_upload_avatar);
    } else {
      hintView.setImageResource(R.drawable.contribute_iv_upload_wallpaper);
    }
    contributeCid = getIntent().getIntExtra("contribute_cid", 0);
    adjustLayout();
    getPhotoPicker().pickPhotos(1);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key opens the confirm dialog. The method returns false for every key code.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();
    }
    return false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Reads the screen size and resizes the photo view and two wrappers through ViewUtils scaling.
   * The avatar photo uses 600 by 600 design units and the wallpaper photo 500 by 887, each with
   * its own top margins. It also fixes isAvatar and caches rootView, the anchor for the tag popup.
   */
  private void adjustLayout() {
    screenSize = AndroidUtils.getScreenSize(this);
    ViewGroup contentWrapper = (ViewGroup) findViewById(R.id.rl_tag_content);
    ViewGroup uploadWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_upload_pic);
    ViewGroup.MarginLayoutParams photoLayoutParam = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
    ViewGroup.MarginLayoutParams uploadLayoutParam = (ViewGroup.MarginLayoutParams) uploadWrapper.getLayoutParams();
    ViewGroup.MarginLayoutParams contentLayoutParam = (ViewGroup.MarginLayoutParams) contentWrapper.getLayoutParams();
    isAvatar = (contributeType == 0);
    if (isAvatar) {
      photoLayoutParam.width = ViewUtils.scaleByWidth(screenSize.width, 600);
      photoLayoutParam.height = ViewUtils.scaleByHeight(screenSize.height, 600);
      uploadLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 130);
      contentLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 30);
    } else {
      photoLayoutParam.width = ViewUtils.scaleByWidth(screenSize.width, 500);
      photoLayoutParam.height = ViewUtils.scaleByHeight(screenSize.height, 887);
      uploadLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 28);
      contentLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 18);
    }
    rootView = findViewById(R.id.rootView);
  }

  private void showImage(String filePath) {
    // The stored path is what validateInput checks and what openPreview forwards.
    imagePath = filePath;
    Logger.logDebug("test_imagepath:", filePath);
    hintView.setVisibility(View.GONE);
    photoView.setVisibility(View.VISIBLE);
    GlideImageLoader.load(this, filePath, photoView);
  }

  private void showExitDialog() {
    HintDialog.create(
        this,
        getResources().getString(R.string.tips_dialog_finish_edit),
        new HintDialog.OnConfirmListener() {
          @Override
          public void onConfirm() {
            finish();
          }
        }
    )
        .show();
  }

  private void showTagPopup() {
    // The popup and its child views are built once and reused on later opens. Only the first open
    // looks them up and wires the listeners.
    if (tagPopup == null) {
      tagPopup = new TagInputPopup(this);
      tagPopup.createPopup();
      final TextView tvComplete = (TextView) tagPopup.findView(R.id.tv_complete);
      final ImageView ivAddTag = (ImageView) tagPopup.findView(R.id.iv_pop_add_tag);
      popTagLayout = (FlowLayout) tagPopup.findView(R.id.fl_tag_show);
      tagInput = (EditText) tagPopup.findView(R.id.et_input_tag);
      tvComplete.setOnClickListener(this);
      ivAddTag.setOnClickListener(this);
    }
    tagPopup.showAt(rootView, Gravity.BOTTOM, 0, 0);
    ViewUtils.showSoftInput(tagInput, true, 200);
    // Rebuilds the popup row from tags each time, so it also shows tags added in earlier sessions.
    refreshTagViews(popTagLayout);
  }

  private void openPreview() {
    Intent intent = new Intent(this, PreviewPhotoActivity.class);
    // Sends the current tags, image path, type and cid extras to the preview screen.
    intent.putStringArrayListExtra("preview_tag_list", tags);
    intent.putExtra("preview_img_path", imagePath);
    intent.putExtra("contribute_type", contributeType);
    intent.putExtra("contribute_cid", contributeCid);
    IntentUtils.startActivity(this, intent);
  }

  private boolean validateInput() {
    if (imagePath == null) {
      showMessage(getResources().getString(R.string.contribute_push_pic));
      return false;
    }
    if (tags.isEmpty()) {
      showMessage(getResources().getString(R.string.contribute_tag_least_count));
      return false;
    }
    return true;
  }

  /**
   * Discards the layout's children and inflates one "#"-prefixed item per tag. Each delete handler
   * finds its own index by looking up its icon in the deleteIcons array built in this pass. It
   * then removes the view and the tag at that index and rebuilds. For example, with tags [a, b,
   * c], tapping b's icon matches i = 1, removes b, and the rebuild shows [a, c].
   */
  private void refreshTagViews(final FlowLayout layout) {
    layout.removeAllViewsInLayout();
    final TextView[] tagTextViews = new TextView[tags.size()];
    final ImageView[] deleteIcons = new ImageView[tags.size()];
    for (int i = 0; i < tags.size(); i++) {
      View tagItem = LayoutInflater.from(this).inflate(R.layout.contribute_photo_tags_show_item, layout, false);
      TextView tvTag = (TextView) tagItem.findViewById(R.id.tv_tag_text);
      final ImageView iconDelete = (ImageView) tagItem.findViewById(R.id.iv_tag_delete_icon);
      iconDelete.setPadding(5, 0, 5, 0);
      tvTag.setText("#" + tags.get(i));
      tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      tagTextViews[i] = tvTag;
      deleteIcons[i] = iconDelete;
      iconDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          for (int i = 0; i < deleteIcons.length; i++) {
            if (iconDelete.equals(deleteIcons[i])) {
              layout.removeViewAt(i);
              tags.remove(i);
              refreshTagViews(layout);
            }
          }
        }
      });
      layout.addView(tagItem);
    }
  }

  private void addTag() {
    // The checks run in order: count first, then emptiness after trimming, then length. For
    // example, "  sky  " trims to "sky", which has 3 characters and is accepted.
    if (tags.size() >= 5) {
      showMessage("最多添加5个标签");
      return;
    }
    CharSequence label = StringUtils2.trim(tagInput.getText());
    Logger.logDebug("test_tag", "label:[" + label + "]");
    if (label.length() == 0) {
      showMessage("标签不能为空");
      return;
    }
    if (label.length() > 8) {
      showMessage("标签最多8个字符");
      return;
    }
    // The input is cleared and only the popup row is rebuilt here. The main row catches up when
    // the complete view is tapped.
    tags.add(label.toString());
    tagInput.setText("");
    refreshTagViews(popTagLayout);
  }
}
