/*
 * Collects a contribution's avatar image, background image, nickname, memo and up to five tags,
 * then opens a preview screen. Taps on the two upload areas set isUploadingAvatar before the photo
 * picker starts, and that flag later decides which slot the picked, processed or cropped image
 * fills. Each change to text, images or tags reruns checkInputComplete, which tints the title's
 * right button and gates submission. Pressing that button sends the joined tags in a request with
 * event code 293, and onEventReceived opens the preview when that result is not null. Event 277
 * replaces the tag list and then takes the same path.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.content.Intent;
import android.net.Uri;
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
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeSetActivity extends ContributeBaseActivity implements View.OnClickListener {
  private ImageView avatarView,bgUpdateView,avatarUpdateView,cardBgView,addTagButton,tagIconView;
  private EditText nicknameEdit,memoEdit,tagEdit;
  private TitleView titleView;
  private TextView tagsCountText;
  private ViewGroup avatarUploadWrapper,bgUploadWrapper;
  private FlowLayout tagsLayout;
  private Size screenSize;
  /**
   * Set by onClick before each picker launch; true sends the next picked, selected or cropped
   * image to the avatar slot, false sends it to the background slot.
   */
  private boolean isUploadingAvatar = false;
  /**
   * Read from the "contribute_cid" extra, 0 when absent, and passed on to the preview as "cid".
   */
  private int contributeCid;
  /**
   * Ordered tag list; addTag caps it at five entries of one to eight trimmed characters, and event
   * 277 can replace it outright.
   */
  private List<String> tags = new ArrayList();
  /**
   * Both stay null until an image is chosen, and checkInputComplete needs both to be non-null.
   */
  private String avatarPath,bgPath;


  /**
   * Stores the path, swaps the placeholder for the preview view, loads the image into it and
   * rechecks completeness so the title button tint follows.
   */
  private void showAvatarPreview(String path) {
    this.avatarPath = path;
    this.avatarView.setVisibility(View.GONE);
    this.avatarUpdateView.setVisibility(View.VISIBLE);
    GlideImageLoader.load(this, path, this.avatarUpdateView);
    this.checkInputComplete();
  }

  /**
   * Does the same as showAvatarPreview, but for the background card.
   */
  private void showBgPreview(String path) {
    this.bgPath = path;
    this.cardBgView.setVisibility(View.GONE);
    this.bgUpdateView.setVisibility(View.VISIBLE);
    GlideImageLoader.load(this, path, this.bgUpdateView);
    this.checkInputComplete();
  }

  /**
   * Only the dialog's confirm listener finishes the activity, so back presses handled below pass
   * through this dialog instead of closing the screen at once.
   */
  private void showExitDialog(){
    HintDialog.create(this, this.getResources().getString(R.string.tips_dialog_finish_edit), new HintDialog.OnConfirmListener() {
      @Override
      public void onConfirm() {
        ContributeSetActivity.this.finish();
      }
    }).show();
  }

  /**
   * 打开预览界面
   */
  private void openPreview() {
    // Strings are trimmed here, and the completeness check tests the trimmed text, so a value of
    // only spaces does not reach this point.
    Intent intent = new Intent(this, PreviewSetActivity.class);
    intent.putExtra("avatar", this.avatarPath);
    intent.putExtra("bg", this.bgPath);
    intent.putExtra("nickname", this.nicknameEdit.getText().toString().trim());
    intent.putExtra("memo", this.memoEdit.getText().toString().trim());
    intent.putStringArrayListExtra("tags", (ArrayList)this.tags);
    intent.putExtra("cid", this.contributeCid);
    IntentUtils.startActivity(this, intent);
  }

  @Override
  public void onCancel() {
  }

  /**
   * 添加标签
   */
  private void addTag() {
    String tag = this.tagEdit.getText().toString().trim();
    // The count check runs first, so with five tags already present the limit toast appears even
    // for empty input. Example: with two tags, the input "  sky " trims to "sky" (length 3),
    // passes both checks and becomes the third tag; the counter then shows 3, the views are
    // rebuilt and the field is cleared.
    if (this.tags.size() == 5) {
      this.showLongToastText(this.getResources().getString(R.string.contribute_most_add_tag_count));
    } else {
      if (tag.length() == 0) {
        this.showLongToastText(this.getResources().getString(R.string.contribute_tag_not_null));
        return;
      }
      if (tag.length() > 8) {
        this.showLongToastText(this.getResources().getString(R.string.contribute_tag_most_font_count));
        return;
      }
      this.tags.add(tag);
      this.tagsCountText.setText(this.getString(R.string.contribute_tags_count,String.valueOf(this.tags.size())));
      this.refreshTagViews();
      this.tagEdit.setText("");
    }
  }

  /**
   * Returns true only when nickname and memo are non-blank after trimming, both image paths are
   * set and at least one tag exists. It colours the title's right text black when complete and
   * with the status colour otherwise, and onRightButtonIntercepted uses the return value to decide
   * whether to send the request.
   */
  private boolean checkInputComplete() {
    if (!TextUtils.isEmpty(this.nicknameEdit.getText().toString().trim()) && !TextUtils.isEmpty(this.memoEdit.getText().toString().trim()) && this.avatarPath != null && this.bgPath != null && this.tags.size() != 0) {
      this.titleView.setRightTextColor(ContextCompat.getColor(this, R.color.black));
      return true;
    } else {
      this.titleView.setRightTextColor(ContextCompat.getColor(this, R.color.contribute_preview_status));
      return false;
    }
  }

  /**
   * 刷新标签控件
   */
  private void refreshTagViews() {
    // Rebuilds every tag item from scratch; each rebuild captures new arrays sized to the current
    // list, and the delete listeners below search those arrays.
    this.tagsLayout.removeAllViewsInLayout();
    final TextView[] tagTexts = new TextView[this.tags.size()];
    final ImageView[] tagDeleteIcons = new ImageView[this.tags.size()];

    for(int index = 0; index < this.tags.size(); ++index) {
      View itemView = LayoutInflater.from(this).inflate(R.layout.contribute_drawing_tags_show_item, tagsLayout, false);
      TextView tagTextView = itemView.findViewById(R.id.tv_tag_text);
      ImageView deleteIcon = itemView.findViewById(R.id.iv_tag_delete_icon);
      tagTextView.setText(this.tags.get(index));
      tagTexts[index] = tagTextView;
      tagDeleteIcons[index] = deleteIcon;
      deleteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Finds the position of the tapped icon among this build's icons, removes the view and
          // the tag at that same position, updates the counter and completeness, then rebuilds.
          // Example: tapping the second of three icons matches j = 1, removes the tag at index 1
          // and leaves two.
          for(int j = 0; j < tagDeleteIcons.length; ++j) {
            if (deleteIcon.equals(tagDeleteIcons[j])) {
              tagsLayout.removeViewAt(j);
              ContributeSetActivity.this.tags.remove(j);
              ContributeSetActivity.this.tagsCountText.setText(ContributeSetActivity.this.getString(R.string.contribute_tags_count,String.valueOf(ContributeSetActivity.this.tags.size())));
              ContributeSetActivity.this.checkInputComplete();
              ContributeSetActivity.this.refreshTagViews();
            }
          }
        }
      });
      this.tagsLayout.addView(itemView);
    }

  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String imagePath = super.getImagePath(result);
    if (TextUtils.isEmpty(imagePath)) {
      return;
    }
    // isRepeatWork is checked before any processing, and the flag set in onClick picks the avatar
    // or the wallpaper pipeline.
    if (!isRepeatWork(imagePath)) {
      if (this.isUploadingAvatar) {
        this.processAvatarPath(this, imagePath);
      } else {
        this.processWallpaperPath(this, imagePath);
      }
    }
  }

  @Override
  public void onFailure(TakePhotoResult result, String tip) {
    Logger.logWarning("test_takephoto", "图片选取失败");
  }

  @Override
  public void onFileSelected(File file) {
    // The file path goes to whichever preview the last upload tap chose.
    if (this.isUploadingAvatar) {
      this.showAvatarPreview(file.getPath());
    } else {
      this.showBgPreview(file.getPath());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed crops are ignored. Both branches hand the cropped path on in the same
    // way.
    if (resultCode == RESULT_OK) {
      if (this.isUploadingAvatar) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          this.cropImage(resultUri.getPath());
        }
      } else {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
          this.cropImage(resultUri.getPath());
        }
      }
    }

  }

  @Override
  public boolean canSubmit(boolean canSubmit) {
    return false;
  }

  @Override
  public void onClick(View v) {

    // The flag must be set before pickMultiple(1) because the later result callbacks read it to
    // choose the slot, and a later tap on the other area changes it. Both areas request a single
    // image.
    int id = v.getId();
    if(id == R.id.ll_wrapper_upload_bg) {
        this.isUploadingAvatar = false;
        this.getTakePhotoProxy().pickMultiple(1);
    } else if (id == R.id.ll_wrapper_upload_avatar) {
        this.isUploadingAvatar = true;
        this.getTakePhotoProxy().pickMultiple(1);
    } else if (id == R.id.iv_add_tag_button) {
      this.addTag();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.contribute_drawing_activity);
    this.getIntent().getIntExtra("contribute_type", 0);
    this.contributeCid = this.getIntent().getIntExtra("contribute_cid", 0);
    EventManager.register(this);
    // With both image paths still null, this takes the incomplete branch and applies the status
    // colour.
    this.checkInputComplete();
  }

  @Override
  protected void onEventReceived(Event e) {
    // The request sent in onRightButtonIntercepted carries code 293, which is the code of the
    // second case.
    switch(e.type) {
      case 277:
        // The event's list object becomes this activity's tag list, so later edits act on that
        // list.
        this.tags = e.tags;
        this.tagsCountText.setText(this.getString(R.string.contribute_tags_count,String.valueOf(this.tags.size())));
        this.refreshTagViews();
        // 继续执行 293 的处理
      case 293:
        // A null result skips the preview, but loading is dismissed either way.
        if (((BaseResultBean)e.data) != null) {
          this.openPreview();
        }
        this.dismissLoading();
        break;
      case 291:
        EventManager.post(Event.obtain(292));
        this.finish();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // super is not called, so Activity's own back handling does not run here. Only confirming the
    // dialog finishes the screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.showExitDialog();
    }

    return false;
  }

  @Override
  protected boolean onBackIntercepted() {
    // Returning true marks the back action as handled, leaving the dialog to decide whether to
    // leave.
    this.showExitDialog();
    return true;
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // Incomplete input only shows a toast. Complete input sends the tags joined with commas and
    // shows loading until the 293 event dismisses it. Both branches return true.
    if (this.checkInputComplete()) {
      UgcRequestManager.getInstance().checkSetLabels(CommonUtils.joinWithComma(this.tags), new EventCodedBeanCallback<>(BaseResultBean.class, this.getEventHelper(), 293));
      this.showLoading();
    } else {
      this.showLongToastText(this.getResources().getString(R.string.tips_dialog_perfect_info));
    }

    return true;
  }

  @Override
  @RequiresApi(api = 9)
  public void onContentReady() {
    // Finds and sizes the views once the layout is ready; the tag, nickname and memo fields get
    // limits of 8, 10 and 20 characters through LengthLimitWatcher.
    this.addTagButton = (ImageView)this.findViewById(R.id.iv_add_tag_button);
    this.tagIconView = (ImageView)this.findViewById(R.id.iv_tag);
    this.tagsCountText = this.findViewById(R.id.tv_tags_count);
    this.tagEdit = (EditText)this.findViewById(R.id.et_tag);
    this.tagEdit.addTextChangedListener(new ContributeSetActivity.LengthLimitWatcher(this.tagEdit, 8));
    this.tagsLayout = this.findViewById(R.id.fl_tags_show);
    this.titleView = this.findViewById(R.id.titleView);
    this.titleView.setTitle("投稿");
    this.titleView.setVisibility(View.VISIBLE);
    this.screenSize = AndroidUtils.getScreenSize(this);
    this.avatarView = this.findViewById(R.id.iv_avatar);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.avatarView.getLayoutParams();
    this.cardBgView = (ImageView)this.findViewById(R.id.iv_card_bg);
    this.nicknameEdit = this.findViewById(R.id.et_nickname);
    this.nicknameEdit.addTextChangedListener(new ContributeSetActivity.LengthLimitWatcher(this.nicknameEdit, 10));

    this.avatarUpdateView = (ImageView)this.findViewById(R.id.iv_avatar_update);
    this.bgUpdateView = (ImageView)this.findViewById(R.id.iv_card_bg_update);
    ScreenUtils.resizeView(this.avatarUpdateView, this.screenSize.width, 180, 180);
    ScreenUtils.resizeView(this.bgUpdateView, this.screenSize.width, 660, 368);

    this.avatarUploadWrapper = this.findViewById(R.id.ll_wrapper_upload_avatar);
    ViewGroup.MarginLayoutParams wrapperLayoutParams = (ViewGroup.MarginLayoutParams)this.avatarUploadWrapper.getLayoutParams();
    // The avatar upload area is made square, with both sides scaled from the screen width.
    // marginVal is scaled from the screen height and is reused for the background area's side
    // margins.
    wrapperLayoutParams.height = wrapperLayoutParams.width = ViewUtils.scaleByWidth(this.screenSize.width, 180);
    int marginVal = ViewUtils.scaleByHeight(this.screenSize.height, 30);
    wrapperLayoutParams.leftMargin = marginVal;
    wrapperLayoutParams.topMargin = marginVal;
    wrapperLayoutParams.bottomMargin = marginVal;

    this.bgUploadWrapper = (ViewGroup)this.findViewById(R.id.ll_wrapper_upload_bg);
    wrapperLayoutParams = (ViewGroup.MarginLayoutParams)this.bgUploadWrapper.getLayoutParams();
    wrapperLayoutParams.width = ViewUtils.scaleByWidth(this.screenSize.width, 480);
    wrapperLayoutParams.height = ViewUtils.scaleByHeight(this.screenSize.height, 300);
    wrapperLayoutParams.leftMargin = marginVal;
    wrapperLayoutParams.rightMargin = marginVal;

    this.memoEdit = (EditText)this.findViewById(R.id.et_memo);
    // The listener returns true for every editor action and so consumes it, which means the
    // keyboard action key does nothing further in the memo field.
    this.memoEdit.setOnEditorActionListener((v, actionId, event) -> true);
    memoEdit.addTextChangedListener(new LengthLimitWatcher(memoEdit,20));
  }

  /**
   * Caps an EditText at maxLength characters and reruns checkInputComplete after each change. For
   * the tag field it also switches the add and tag icons between their normal and selected images.
   */
  private class LengthLimitWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public LengthLimitWatcher(EditText editText, int maxLength) {
      this.editText = editText;
      this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
          ContributeSetActivity.this.checkInputComplete();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Truncating calls setText, which re-enters this method with exactly maxLength characters,
      // so the else branch runs then and the method does not loop. Example: with maxLength 8, a
      // ninth character gives length 9, so the text is cut to its first 8 characters, the cursor
      // moves to 8 and the limit toast names 8.
      if (s.length() > this.maxLength) {
        this.editText.setText(s.toString().substring(0, this.maxLength));
        this.editText.setSelection(this.maxLength);
        ContributeSetActivity.this.showLongToastText(ContributeSetActivity.this.getString(R.string.contribute_input_limit,this.maxLength));
      }else {
        if (this.editText == ContributeSetActivity.this.tagEdit) {
          // Empty tag text shows the normal icons, and any text shows the selected ones.
          if (editText.getText().toString().length() == 0) {
            addTagButton.setImageResource(R.drawable.contribute_drawing_iv_add_tags_normal);
            tagIconView.setImageResource(R.drawable.contribute_drawing_iv_tag_icon_normal);
          } else {
            addTagButton.setImageResource(R.drawable.contribute_drawing_iv_add_tags_selected);
            tagIconView.setImageResource(R.drawable.contribute_drawing_iv_tag_icon_selected);
          }
        }
      }
    }
  }
}
