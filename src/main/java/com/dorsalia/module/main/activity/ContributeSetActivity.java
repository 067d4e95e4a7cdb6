/*
 * Collects a set contribution made of an avatar image, a background image, a nickname, a memo and
 * up to five tags, then uploads it and opens PreviewSetActivity. onClick records in isAvatar which
 * slot a picker launch is for. onSuccess, handleProcessedFile and the chosen source handler read
 * that flag, so the processed file lands in avatarPath or bgPath. updateSubmitState is the
 * completeness check: it recolors the title's right text and gates onSubmit. LengthLimitWatcher
 * truncates the three text fields and reruns that check after every edit. Events 293 and 277 both
 * lead to the preview.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeSetActivity extends ContributeBaseActivity implements View.OnClickListener {
  private ImageView avatarView;
  private ImageView avatarUpdateView;
  private ImageView bgView;
  private ImageView bgUpdateView;
  private EditText nicknameInput;
  private EditText memoInput;
  private EditText tagInput;
  private TitleView titleView;
  private ImageView addTagButton;
  private ImageView tagIcon;
  private FlowLayout tagsLayout;
  private TextView tagsCountView;
  private ViewGroup avatarWrapper;
  private ViewGroup bgWrapper;
  /**
   * Set just before each picker launch in onClick and read when the result comes back. A pick
   * started from another path reuses whatever slot was chosen last.
   */
  private boolean isAvatar;
  /**
   * Starts as an ArrayList. Event 277 replaces it with the list carried by the event.
   */
  private List<String> tags;
  private Size screenSize;
  /**
   * avatarPath and bgPath stay null until an image is shown in that slot, and updateSubmitState
   * treats null as incomplete.
   */
  private String avatarPath;
  private String bgPath;
  /**
   * Taken from the launching intent and passed on unchanged to the preview.
   */
  private int cid;

  public ContributeSetActivity() {
    isAvatar = false;
    tags = new ArrayList<>();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contribute_drawing_activity);
    getIntent().getIntExtra("contribute_type", 0);
    cid = getIntent().getIntExtra("contribute_cid", 0);
    EventManager.register(this);
    // Nothing is filled in yet, so this sets the title's right text to the incomplete color.
    updateSubmitState();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 4 is the platform's back key code. Back opens the confirm dialog instead of leaving, and
    // every key returns false.
    if (keyCode == 4) {
      showExitDialog();
    }
    return false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSkip() {
  }

  private void addTag() {
    String tag = tagInput.getText().toString().trim();
    // Tags are refused once five exist. Tags shorter than one character after trimming, or longer
    // than eight, are refused too.
    if (tags.size() == 5) {
      showMessage(getResources().getString(R.string.contribute_most_add_tag_count));
      return;
    }
    if (tag.length() == 0) {
      showMessage(getResources().getString(R.string.contribute_tag_not_null));
      return;
    }
    if (tag.length() > 8) {
      showMessage(getResources().getString(R.string.contribute_tag_most_font_count));
      return;
    }
    tags.add(tag);
    tagsCountView.setText(this.getString(R.string.contribute_tags_count, String.valueOf(tags.size())));
    refreshTagViews();
    // Clearing the field fires LengthLimitWatcher. That resets the tag icons to their normal
    // images and reruns updateSubmitState, which is how a first tag can make the form complete.
    tagInput.setText("");
  }

  private boolean updateSubmitState() {
    // Every part must be present: trimmed nickname and memo non-empty, both image paths set and at
    // least one tag. For example, a memo of "  " trims to empty and keeps the title in the
    // disabled color.
    if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())
        || TextUtils.isEmpty(memoInput.getText().toString().trim())
        || avatarPath == null
        || bgPath == null
        || tags.size() == 0) {
      titleView.setRightTextColor(ContextCompat.getColor(this, R.color.contribute_preview_status));
      return false;
    }
    titleView.setRightTextColor(ContextCompat.getColor(this, R.color.black));
    return true;
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String photoPath = getPickedPath(result);
    // TextUtils.isEmpty rejects both null and "" before the repeat check.
    if (TextUtils.isEmpty(photoPath)) {
      return;
    }
    if (isElfSourceRepeated(photoPath)) {
      return;
    }
    if (isAvatar) {
      handleImageSource(this, photoPath);
    } else {
      handleSourceWithTypeCheck(this, photoPath);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
  @Override
  public void initViews() {
    addTagButton = (ImageView) findViewById(R.id.iv_add_tag_button);
    tagIcon = (ImageView) findViewById(R.id.iv_tag);
    tagsCountView = (TextView) findViewById(R.id.tv_tags_count);
    (tagInput = (EditText) findViewById(R.id.et_tag)).addTextChangedListener(new LengthLimitWatcher(tagInput, 8));
    tagsLayout = (FlowLayout) findViewById(R.id.fl_tags_show);
    titleView = (TitleView) findViewById(R.id.titleView);
    titleView.setTitle("投稿");
    titleView.setVisibility(View.VISIBLE);
    screenSize = AndroidUtils.getScreenSize(this);
    avatarView = (ImageView) findViewById(R.id.iv_avatar);
    ViewGroup.MarginLayoutParams avatarBgLayoutParam = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
    bgView = (ImageView) findViewById(R.id.iv_card_bg);
    (nicknameInput = (EditText) findViewById(R.id.et_nickname)).addTextChangedListener(new LengthLimitWatcher(nicknameInput, 10));
    avatarUpdateView = (ImageView) findViewById(R.id.iv_avatar_update);
    bgUpdateView = (ImageView) findViewById(R.id.iv_card_bg_update);
    ScreenUtils.resizeView(avatarUpdateView, screenSize.width, 180, 180);
    ScreenUtils.resizeView(bgUpdateView, screenSize.width, 660, 368);
    avatarWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_upload_avatar);
    ViewGroup.MarginLayoutParams avatarLayoutParam = (ViewGroup.MarginLayoutParams) avatarWrapper.getLayoutParams();
    // The avatar wrapper is kept square using the width scale, while its margins use the height
    // scale.
    avatarLayoutParam.height = avatarLayoutParam.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenSize.width, 180);
    avatarLayoutParam.topMargin = avatarLayoutParam.leftMargin = avatarLayoutParam.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenSize.height, 30);
    bgWrapper = (ViewGroup) findViewById(R.id.ll_wrapper_upload_bg);
    ViewGroup.MarginLayoutParams bgLayoutParam = (ViewGroup.MarginLayoutParams) bgWrapper.getLayoutParams();
    bgLayoutParam.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenSize.width, 480);
    bgLayoutParam.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenSize.height, 300);
    bgLayoutParam.leftMargin = bgLayoutParam.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenSize.height, 30);
    memoInput = (EditText) findViewById(R.id.et_memo);
    // Returning true consumes every editor action on the memo field.
    memoInput.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionId, event) -> true);
    memoInput.addTextChangedListener(new LengthLimitWatcher(memoInput, 20));
  }

  @Override
  public void handleProcessedFile(File file) {
    // isAvatar, set in onClick before picking, decides which slot the processed file fills.
    if (isAvatar) {
      showAvatar(file.getPath());
    } else {
      showBg(file.getPath());
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      // Upload response, see onSubmit
      case 293:
        // Same upload answer as in the photo screen: preview only on a non-null body, with loading
        // always dismissed.
        BaseResultBean body = (BaseResultBean) event.data;
        if (body != null) {
          openPreview();
        }
        dismissLoading();
        break;
      case 291:
        EventManager.post(Event.obtain(292));
        finish();
        break;
      case 277:
        // Replaces the tag list with the event's list and refreshes the count and row before the
        // same preview logic as case 293.
        tags = event.tags;
        tagsCountView.setText(this.getString(R.string.contribute_tags_count, String.valueOf(tags.size())));
        refreshTagViews();
        BaseResultBean baseResultBean = (BaseResultBean) event.data;
        if (baseResultBean != null) {
          openPreview();
        }
        dismissLoading();
        break;
      default:
        break;
    }
  }

  @Override
  protected boolean onCloseRequested() {
    showExitDialog();
    return true;
  }

  @Override
  public boolean refreshSubmitState(boolean b) {
    return false;
  }

  @Override
  protected boolean onSubmit() {
    // Only the tags are passed to contributeSet here. When the form is incomplete, a prompt is
    // shown instead. The method returns true in both cases.
    if (updateSubmitState()) {
      PictureManager.getInstance().contributeSet(
          CommonUtils.joinWithComma(tags),
          new EventCodedBeanCallback<>(
              BaseResultBean.class,
              getRequestCallback(),
              293
          )
      );
      showLoading();
    } else {
      showMessage(getResources().getString(R.string.tips_dialog_perfect_info));
    }
    return true;
  }

  @Override
  public void onFailure(TakePhotoResult result, String msg) {
    // Picking failures are only logged, and nothing is shown to the user.
    Logger.logDebug("test_takephoto", "图片选取失败");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The crop output path goes to processPhotoPath. The target slot is resolved later from
    // isAvatar.
    if (resultCode == RESULT_OK) {
      if (isAvatar) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          processPhotoPath(resultUri.getPath());
        }
      } else {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          processPhotoPath(resultUri.getPath());
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ll_wrapper_upload_bg) {
      isAvatar = false;
      getPhotoPicker().pickPhotos(1);
    } else if (id == R.id.ll_wrapper_upload_avatar) {
      isAvatar = true;
      getPhotoPicker().pickPhotos(1);
    } else if (id == R.id.iv_add_tag_button) {
      addTag();
    }
  }

  /**
   * Same rebuild-and-delete-by-index scheme as the photo screen, without the "#" prefix. A delete
   * here also updates the count text and reruns updateSubmitState, so removing the last tag marks
   * the form incomplete.
   */
  private void refreshTagViews() {
    tagsLayout.removeAllViewsInLayout();
    final TextView[] tagTextViews = new TextView[tags.size()];
    final ImageView[] deleteIcons = new ImageView[tags.size()];
    for (int i = 0; i < tags.size(); i++) {
      View tagItem = LayoutInflater.from(this).inflate(R.layout.contribute_drawing_tags_show_item, tagsLayout, false);
      TextView tvTag = (TextView) tagItem.findViewById(R.id.tv_tag_text);
      final ImageView iconDelete = (ImageView) tagItem.findViewById(R.id.iv_tag_delete_icon);
      tvTag.setText(tags.get(i));
      tagTextViews[i] = tvTag;
      deleteIcons[i] = iconDelete;
      iconDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          for (int i = 0; i < deleteIcons.length; i++) {
            if (iconDelete.equals(deleteIcons[i])) {
              tagsLayout.removeViewAt(i);
              tags.remove(i);
              tagsCountView.setText(ContributeSetActivity.this.getString(R.string.contribute_tags_count, String.valueOf(tags.size())));
              updateSubmitState();
              refreshTagViews();
            }
          }
        }
      });
      tagsLayout.addView(tagItem);
    }
  }

  private void showAvatar(String filePath) {
    // Stores the path, swaps the placeholder for the loaded image and rechecks completeness.
    // showBg does the same for the background slot.
    avatarPath = filePath;
    avatarView.setVisibility(View.GONE);
    avatarUpdateView.setVisibility(View.VISIBLE);
    GlideImageLoader.load(this, filePath, avatarUpdateView);
    updateSubmitState();
  }

  private void showBg(String filePath) {
    bgPath = filePath;
    bgView.setVisibility(View.GONE);
    bgUpdateView.setVisibility(View.VISIBLE);
    GlideImageLoader.load(this, filePath, bgUpdateView);
    updateSubmitState();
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

  private void openPreview() {
    Intent intent = new Intent(this, PreviewSetActivity.class);
    intent.putExtra("avatar", avatarPath);
    intent.putExtra("bg", bgPath);
    // The nickname and memo are trimmed, matching the values updateSubmitState checked.
    intent.putExtra("nickname", nicknameInput.getText().toString().trim());
    intent.putExtra("memo", memoInput.getText().toString().trim());
    intent.putStringArrayListExtra("tags", (ArrayList<String>) tags);
    intent.putExtra("cid", cid);
    IntentUtils.startActivity(this, intent);
  }

  /**
   * Caps an EditText at maxLength characters. Longer text is cut to its first maxLength
   * characters, the cursor moves to the end, and a message names the limit. For example, pasting
   * 12 characters into the tag field keeps the first 8. The setText call re-enters the watcher
   * with text already within the limit, so the truncation happens only once.
   */
  private class LengthLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;

    public LengthLimitWatcher(EditText view, int lengthLimit) {
      editText = view;
      maxLength = lengthLimit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() > maxLength) {
        String newStr = s.toString().substring(0, maxLength);
        editText.setText(newStr);
        editText.setSelection(maxLength);
        showMessage(getString(R.string.contribute_input_limit, maxLength));
      } else if (editText == tagInput) {
        if (editText.getText().toString().length() == 0) {
          addTagButton.setImageResource(R.drawable.contribute_drawing_iv_add_tags_normal);
          tagIcon.setImageResource(R.drawable.contribute_drawing_iv_tag_icon_normal);
        } else {
          addTagButton.setImageResource(R.drawable.contribute_drawing_iv_add_tags_selected);
          tagIcon.setImageResource(R.drawable.contribute_drawing_iv_tag_icon_selected);
        }
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Runs after every change to any watched field, keeping the title color in step with the
      // form.
      updateSubmitState();
    }
  }
}
