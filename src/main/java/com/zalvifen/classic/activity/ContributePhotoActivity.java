/*
 * Lets the user upload one photo and attach one to five tags before previewing a contribution. The
 * contribute_type extra sets the shape for the whole page: 0 gives a square hint, preview and
 * crop, and any other value gives a tall 500:887 one. The picker opens as soon as the page is
 * created, and takeSuccess screens and compresses the pick before starting a UCrop crop.
 * onActivityResult stores the result in photoUri and photoPath. Tags are edited in a lazily built
 * AddTagPop and kept in tagList, from which both the popup's FlowLayout and the page's tag
 * container are rebuilt; the right action passes everything to PreviewPhotoActivity once
 * isInputValid passes.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.zalvifen.classic.instrument.graphics.ImageCompressor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.yalantis.ucrop.UCrop;
import com.zalvifen.classic.takephoto.checker.ImageChecker;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.pop.AddTagPop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ContributePhotoActivity extends TakePhotoBaseActivity implements View.OnClickListener {

    private ImageView photoView;
    private Uri photoUri;
    private Size screenSize;
    private ImageView addTagButton;
    /**
     * The page-level tag container is bound in onInit. initLayout declares a local of the same
     * name for a different view, so this field is not the one adjusted there.
     */
    private FlowLayout tagContainer;
    private FrameLayout editWrapper;
    private View rootView;
    /**
     * Stays null until the first showTagPopup call. tagInput and popupTagShow are bound at the
     * same time, from the popup's views.
     */
    private AddTagPop tagPopup;
    private EditText tagInput;
    private FlowLayout popupTagShow;
    /**
     * The single source for both tag views; addTag holds it to at most 5 trimmed labels of 1 to 8
     * characters each.
     */
    private ArrayList<String> tagList;
    private ImageView photoHintView;
    private int contributeType;
    /**
     * Read from the intent with a default of 0 and only forwarded to the preview.
     */
    private int contributeCid;
    /**
     * Path of the last cropped file, sent to the preview as preview_img_path.
     */
    private String photoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_operate_activity);
        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        EventManager.register(this);
        // The list is created before the picker or the tag popup can use it.
        tagList = new ArrayList<>();
        contributeType = getIntent().getIntExtra("contribute_type", 0);
        // This reads photoHintView, which onInit binds, so onInit must already have run.
        if (contributeType == 0) {
            photoHintView.setImageResource(R.drawable.contribute_iv_upload_avatar);
        } else {
            photoHintView.setImageResource(R.drawable.contribute_iv_upload_wallpaper);
        }
        contributeCid = getIntent().getIntExtra("contribute_cid", 0);
        // initLayout branches on contributeType, so it has to run after the type is read.
        initLayout();
        // The picker opens straight away on entering the page.
        getTakePhoto().pickMultiple(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void onEvent(Event message) {
        // Event type 272 posts an event of type 70 and closes this page; every other type is
        // ignored here.
        if (message.type == 272) {
            EventManager.post(Event.obtain(70));
            finish();
        }
    }

    @Override
    protected void onInit() {
        photoHintView = findViewById(R.id.iv_pic_post_hint);
        photoView = findViewById(R.id.iv_photo);
        addTagButton = findViewById(R.id.iv_add_tag);
        tagContainer = findViewById(R.id.fl_tag_content);
        editWrapper = findViewById(R.id.edit_wrapper);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a crop output, since takeSuccess starts UCrop with its
        // default request code and this method does not check the code.
        if (resultCode == Activity.RESULT_OK) {
            photoUri = UCrop.getOutput(data);
            if (photoUri != null) {
                photoHintView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                GlideImageLoader.load(this, photoUri.getPath(), photoView);
                // Kept separately for the preview_img_path extra.
                photoPath = photoUri.getPath();
            }
        }
    }

    private void initLayout() {
        screenSize = AndroidUtils.getScreenSize(this);
        // This local is the rl_tag_content view, not the FlowLayout field of the same name.
        ViewGroup tagContainer = findViewById(R.id.rl_tag_content);
        ViewGroup ll_wrapper_upload_pic = findViewById(R.id.ll_wrapper_upload_pic);
        //==========================================================布局编辑
        ViewGroup.MarginLayoutParams ivPhotoLayoutParams = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
        ViewGroup.MarginLayoutParams wrapperUploadLayoutParam = (ViewGroup.MarginLayoutParams) ll_wrapper_upload_pic.getLayoutParams();
        ViewGroup.MarginLayoutParams tagViewLayoutParam = (ViewGroup.MarginLayoutParams) tagContainer.getLayoutParams();

        // Type 0 uses a 600 by 600 preview with top margins of 130 and 30. Other types use 500 by
        // 887, matching the crop ratio in takeSuccess, with margins of 28 and 18. Width is scaled
        // from screen width and height from screen height, so the on-screen ratio follows the
        // screen.
        if (contributeType == 0) {
            int imageWidth = ViewUtils.scaleByWidth(screenSize.width, 600);
            int imageHeight = ViewUtils.scaleByHeight(screenSize.height, 600);
            ivPhotoLayoutParams.width = imageWidth;
            ivPhotoLayoutParams.height = imageHeight;
            wrapperUploadLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 130);
            tagViewLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 30);
        } else {
            int imageWidth = ViewUtils.scaleByWidth(screenSize.width, 500);
            int imageHeight = ViewUtils.scaleByHeight(screenSize.height, 887);
            ivPhotoLayoutParams.width = imageWidth;
            ivPhotoLayoutParams.height = imageHeight;
            wrapperUploadLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 28);
            tagViewLayoutParam.topMargin = ViewUtils.scaleByHeight(screenSize.height, 18);
        }
        // rootView is the anchor for the tag popup.
        rootView = findViewById(R.id.rootView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the photo reopens the picker so the image can be replaced.
        if (id == R.id.iv_photo) {
            getTakePhoto().pickMultiple(1);
        } else if (id == R.id.iv_add_tag) {
            showTagPopup();
        } else if (id == R.id.iv_pop_add_tag) {
            addTag();
        } else if (id == R.id.tv_complete) {
            // tagPopup is non-null here because this button exists only once the popup is built;
            // the page container is redrawn from tagList before the popup closes.
            refreshTagViews(tagContainer);
            tagPopup.dismiss();
        }
    }


    @Override
    protected boolean isRightActionBlocked() {
        // When the input is invalid, isInputValid has already shown its toast; the method returns
        // true on both paths.
        if (isInputValid()) {
            Intent intent = new Intent(this, PreviewPhotoActivity.class);
            intent.putStringArrayListExtra("preview_tag_list", tagList);
            intent.putExtra("preview_img_path", photoPath);
            intent.putExtra("contribute_type", contributeType);
            intent.putExtra("contribute_cid", contributeCid);
            IntentUtils.startActivity(this, intent);
        }
        return true;
    }

    /**
     * Back is routed to the same confirmation dialog as the back key below.
     */
    @Override
    protected boolean isBackHandled() {
        showExitDialog();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this shows the exit dialog, and the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    @Override
    public void takeSuccess(TakePhotoResult result) {
        super.takeSuccess(result);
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
                            File newImgFile = imageCompressor.compress();
                            Uri input = Uri.fromFile(newImgFile);
                            Uri output = getTempPhotoUri();
                            UCrop.Options takeOptions = getTakeOptions();
                            // If the options, the temp output or the input is null, the crop is
                            // skipped silently.
                            if (takeOptions != null && output != null && input != null) {
                                // The crop shape follows contributeType: type 0 is square and
                                // capped at 500 by 500, and other types use 500:887 capped at 1440
                                // by 1440, matching the preview sizes in initLayout.
                                if (contributeType == 0) {
                                    UCrop.of(input, output).withAspectRatio(1f, 1f).withMaxResultSize(500, 500).withOptions(takeOptions).start(this);
                                } else {
                                    UCrop.of(input, output).withAspectRatio(500f, 887f).withMaxResultSize(1440, 1440).withOptions(takeOptions).start(this);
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

    /**
     * 是否为重复投稿的作品（文件名以 elf_set_source 开头）
     */
    private boolean isSetRepeat(String filePath) {
        String fileName = getFileName(filePath);
        Logger.logDebug("test_set_repeat", "name:[" + fileName + "]");
        return fileName.startsWith("elf_set_source");
    }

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

    private boolean isInputValid() {
        // The photo is checked first, so with neither a photo nor any tags only the photo toast
        // appears.
        if (photoUri == null) {
            showToast("请上传图片");
            return false;
        } else if (tagList.isEmpty()) {
            showToast("标签最少1个");
            return false;
        }
        return true;
    }

    /**
     * Confirming finishes the activity, while cancelling only closes the dialog and leaves the
     * page as it was.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
                .setTitle("提示")
                .setMessage("是否退出编辑")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    private void showTagPopup() {
        // The popup is built once, with its complete and add buttons wired to this activity's
        // onClick; later calls reuse the same instance.
        if (tagPopup == null) {
            tagPopup = new AddTagPop(this);
            tagPopup.build();
            TextView tv_complete = (TextView) tagPopup.findViewById(R.id.tv_complete);
            ImageView addTag = (ImageView) tagPopup.findViewById(R.id.iv_pop_add_tag);
            popupTagShow = (FlowLayout) tagPopup.findViewById(R.id.fl_tag_show);
            tagInput = (EditText) tagPopup.findViewById(R.id.et_input_tag);
            tv_complete.setOnClickListener(this);
            addTag.setOnClickListener(this);
        }
        // Every show anchors the popup at the bottom of rootView, opens the keyboard on tagInput
        // and redraws from tagList, so deletions made on the page appear in the popup.
        tagPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        ViewUtils.showSoftInput(tagInput, true, 200);
        refreshTagViews(popupTagShow);
    }

    private void addTag() {
        // The count limit is checked before the input is read, so once 5 tags exist nothing is
        // trimmed or cleared.
        if (tagList.size() >= 5) {
            showToast("最多添加5个标签");
            return;
        }
        // Example: an input of "  cat " trims to "cat", length 3, which is added before the field
        // is cleared. A blank input trims to length 0 and a 9-character one exceeds 8, so both are
        // refused. A label equal to one already in the list is accepted again.
        CharSequence label = StringUtils2.trim(tagInput.getText());
        Logger.logDebug("test_tag", "label:[" + label + "]");
        if (label.length() == 0) {
            showToast("标签不能为空");
        } else if (label.length() > 8) {
            showToast("标签最多8个字符");
        } else {
            tagList.add(label.toString());
            tagInput.setText("");
            refreshTagViews(popupTagShow);
        }
    }

    private void refreshTagViews(FlowLayout tagShow) {
        // The layout is rebuilt from scratch on every call, with one inflated item per tag showing
        // "#" followed by the label.
        tagShow.removeAllViewsInLayout();
        TextView[] tagView = new TextView[tagList.size()];
        ImageView[] deleteIcon = new ImageView[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            View view = LayoutInflater.from(ContributePhotoActivity.this).inflate(R.layout.contribute_photo_tags_show_item, tagShow, false);
            final TextView textView = view.findViewById(R.id.tv_tag_text);
            final ImageView delete = view.findViewById(R.id.iv_tag_delete_icon);
            // setPadding takes pixels, so this gap does not scale with screen density, unlike the
            // 16sp text size below.
            delete.setPadding(5, 0, 5, 0);
            textView.setText("#" + tagList.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tagView[i] = textView;
            deleteIcon[i] = delete;
            // Each delete icon is stored at the same index as its tag, so the handler finds its
            // index j by matching the icon, removes view j and tag j together, then redraws from
            // the updated list.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < deleteIcon.length; j++) {
                        if (delete.equals(deleteIcon[j])) {
                            tagShow.removeViewAt(j);
                            tagList.remove(j);
                            refreshTagViews(tagShow);
                        }
                    }
                }
            });
            tagShow.addView(view);
        }
    }
}
