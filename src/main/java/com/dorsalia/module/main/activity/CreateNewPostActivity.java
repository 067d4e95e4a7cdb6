/*
 * Runs the screen for composing a forum topic with a title, content, a category chosen from a
 * popup list and up to nine picked images. Pressing back while logged in calls submitPost, which
 * checks the fields and either posts at once or asks for upload parameters first. Server and
 * upload replies come back through the result handler as events 101, 102 and 128, and
 * onResultMessage routes each to its step. The chain is: parameters, then parallel image uploads,
 * then a post carrying the joined image URLs, then finish on success. The steps share
 * selectedImages, categoryId and imageUrls through fields.
 */
package com.dorsalia.module.main.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.ImageGalleryAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.bbs.CategoryBean;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.compress.CompressConfig;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.upload.UploadImageTask;
import com.dorsalia.module.main.upload.UploadTask;
import com.dorsalia.module.main.utils.DimenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateNewPostActivity extends TakePhotoBaseActivity implements View.OnClickListener {

  private TitleView titleView;
  private AppSessionManager topicPostManager;
  private UserManager userManager;
  private EditText titleEditText;
  private EditText contentEditText;
  private ImageView selectImageView;
  private TextView selectedTypeTextView;
  private RecyclerView galleryView;
  private ImageGalleryAdapter imageAdapter;
  private LinearLayout postTypeLayout;
  private PopupWindow typePopupWindow;
  /**
   * Every category from the intent; only those allowing creation are copied into
   * enabledCategories, and popup rows index into that filtered list.
   */
  private List<CategoryBean> categoryPostTypes;


  /**
   * This is the list handed to imageAdapter; onImagesPicked refills it in place and then notifies
   * the adapter.
   */
  private List<TImage> selectedImages;
  private List<CategoryBean> enabledCategories = new ArrayList<>();
  private ListView typeListView;
  /**
   * categoryId is only meaningful once this is true; submitPost refuses to post until then.
   */
  private boolean categorySelected = false;
  private int categoryId;
  /**
   * imageUrls holds the uploaded URLs joined with commas in gallery order, rebuilt by
   * onImagesUploaded before each post.
   */
  private String topicTitle, topicContent, imageUrls = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.create_new_post_activity);
    // Panning rather than resizing keeps the focused EditText visible without re-laying out the
    // gallery.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    this.immersionBar.statusBarColor(R.color.main_color);
    topicPostManager = AppSessionManager.getInstance();
    userManager = UserManager.getInstance();
  }

  @Override
  protected void initViews() {
    super.initViews();
    selectedImages = new ArrayList<>();
    titleEditText = findViewById(R.id.topic_title);
    contentEditText = findViewById(R.id.topic_content);
    postTypeLayout = findViewById(R.id.ll_select_post_type);
    titleView = findViewById(R.id.titleView);
    selectImageView = findViewById(R.id.select_image);
    selectImageView.setOnClickListener(this);
    galleryView = findViewById(R.id.gallery);
    selectedTypeTextView = findViewById(R.id.tv_select_type);

    titleView.setTitle(R.string.bbs_new_topic);
    titleEditText.setHint(R.string.bbs_edit_title_post_new_post);
    contentEditText.setHint(R.string.bbs_edit_content_post_new_post);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    galleryView.setLayoutManager(layoutManager);
    imageAdapter = new ImageGalleryAdapter(this, this.selectedImages);
    galleryView.setAdapter(imageAdapter);
    imageAdapter.setOnAddImageListener(new ImageGalleryAdapter
        .OnAddImageListener() {
      @Override
      public void onAddImage() {
        openImagePicker();
      }
    });
    int screenWidth = AndroidUtils.getScreenSize(this).width;
    int screenHeight = AndroidUtils.getScreenSize(this).height;
    // Items are 30% of the screen wide with a 4:3 height, e.g. 1080 px gives width 324 and height
    // 432; note setItemSize takes height first.
    int width = (int) (screenWidth * 0.3f);
    int height = (int) (width * 4 / 3.0f);
    imageAdapter.setItemSize(height, width);
    ViewGroup.LayoutParams layoutParams = galleryView.getLayoutParams();
    // The gallery strip is half the screen width tall, e.g. 540 px on a 1080 px screen.
    layoutParams.height = (int) (screenWidth * 0.5f);
    galleryView.setLayoutParams(layoutParams);

    this.categoryPostTypes = getIntent().getParcelableArrayListExtra("category_post_type");
    List<String> postType = new ArrayList<>();
    // If the extra is missing or empty, postType stays empty and the popup shows no rows.
    if (this.categoryPostTypes != null && !categoryPostTypes.isEmpty()) {
      this.enabledCategories = new ArrayList<>();
      // Filtering keeps the original order, so popup row i is always enabledCategories.get(i),
      // which the click handler and getView rely on.
      for (int i = 0; i < categoryPostTypes.size(); i++) {
        if (categoryPostTypes.get(i).isEnable_create()) {
          this.enabledCategories.add(this.categoryPostTypes.get(i));
        }
      }
      for (CategoryBean bean : this.enabledCategories) {
        postType.add(bean.getName());
      }
    }
    CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(this, postType);

    View popupView = getLayoutInflater().inflate(R.layout.bbs_home_spinner_popubwindow, null);
    typeListView = popupView.findViewById(R.id.listview);
    typeListView.setDividerHeight(0);
    typeListView.setAdapter(adapter);
    typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        categorySelected = true;
        // position maps straight into enabledCategories because the adapter's names were built
        // from it in the same order.
        CategoryBean categoryBean = CreateNewPostActivity.this.enabledCategories.get(position);
        categoryId = categoryBean.getCid();
        selectedTypeTextView.setText(getString(R.string.bbs_topic_select_classification_content, categoryBean.getName()));
        ((TextView) view.findViewById(R.id.tv_label)).setTextColor(getResources().getColor(R.color.bbs_home_type_selected));
        typePopupWindow.dismiss();
      }
    });

    int width_ = DimenUtils.scale(screenWidth, 210);
    // With focus and outside touch enabled, a tap outside the popup dismisses it.
    typePopupWindow = new PopupWindow(popupView,
        width_,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    typePopupWindow.setFocusable(true);
    typePopupWindow.setOutsideTouchable(true);
    typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        typePopupWindow.dismiss();
      }
    });
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    onImagesPicked(result);
  }


  @Override
  protected boolean isTitleBarEnabled() {
    return true;
  }

  @Override
  protected void onResultMessage(Event busEvent) {
    super.onResultMessage(busEvent);
    // The cases match the event codes passed to the callbacks and UploadTask in this class: 101
    // upload parameters, 102 upload results, 128 post result; other types get only the base
    // handling.
    switch (busEvent.type) {
      case 101:
        onUploadParamsResult(busEvent);
        break;
      case 102:
        onImagesUploaded(busEvent);
        break;
      case 128:
        onTopicPosted(busEvent);
        break;
    }
  }

  @Override
  protected boolean onBackKeyPressed() {
    boolean ret;
    // Only a logged-in user triggers submission before the default back handling; the submission
    // itself continues asynchronously.
    if (this.userManager.checkLogin(this)) {
      submitPost();
      ret = super.onBackKeyPressed();
    } else {
      ret = super.onBackKeyPressed();
    }
    return ret;
  }

  /**
   * Checks run in order and stop at the first failure with a toast: empty title, title length,
   * empty content, no category. For non-admins the title must be 5 to 20 characters, so "abcd"
   * fails and a 20-character title passes. With no images the topic is posted directly; otherwise
   * the upload chain starts.
   */
  private void submitPost() {
    this.topicTitle = titleEditText.getText().toString();
    this.topicContent = contentEditText.getText().toString();
    if (StringUtils2.isEmpty(this.topicTitle)) {
      showToast(R.string.bbs_topic_notice_title_empty);
      return;
    }
    if (!this.userManager.isAdmin() && (this.topicTitle.length() > 20 || this.topicTitle.length() < 5)) {
      showToast(R.string.bbs_error_title_length);
      return;
    }
    if (StringUtils2.isEmpty(this.topicContent)) {
      showToast(R.string.bbs_topic_notice_content_empty);
      return;
    }
    if (!this.categorySelected) {
      showToast(R.string.bbs_topic_notice_classification_empty);
      return;
    }

    this.showLoading();
    if (selectedImages.size() == 0) {
      this.showLoading();
      // The reply comes back as event 128 and is handled by onTopicPosted.
      topicPostManager.postTopic(topicTitle, topicContent, categoryId, imageUrls, new EventCodedBeanCallback<>(BaseResultBean.class, this.getResultHandler(), 128));
    } else {
      requestUploadParams();
    }
  }

  /**
   * Loading is dismissed whatever the reply, but the screen only shows success and finishes when a
   * bean arrived.
   */
  private void onTopicPosted(Event busEvent) {
    this.dismissLoading();
    BaseResultBean baseResultBean = (BaseResultBean) busEvent.data;
    if (baseResultBean != null) {
      this.showToast(R.string.bbs_topic_post_success);
      finish();
    }
  }

  /**
   * A null bean ends the chain with loading dismissed. Otherwise one UploadTask is made with the
   * image count and event code 102 and run on its own thread, and every image becomes an
   * UploadImageTask that gets that UploadTask, the parameters, its path, the user id and the
   * folder prefix. The image tasks run through BaseApplication.executeAsync, and event 102 is
   * handled by onImagesUploaded.
   */
  private void onUploadParamsResult(Event result) {
    UploadFilesParamsBean uploadParamsBean = (UploadFilesParamsBean) result.data;
    if (uploadParamsBean != null) {
      NewElfUserInfoDetailBean detailBean = this.userManager.getUserInfo();
      if (detailBean != null) {
        List<UploadImageTask> uploadImageTaskList = new ArrayList<>();
        UploadTask uploadTask = new UploadTask(selectedImages.size(), getResultHandler(), 102);
        new Thread(uploadTask).start();
        for (int i = 0; i < selectedImages.size(); i++) {
          String path = selectedImages.get(i).getPath();
          uploadImageTaskList.add(new UploadImageTask(uploadTask, uploadParamsBean, path, detailBean.getUid(), "REPLACE_WITH_KEY", "content/bbs/topic/", "/"));
        }
        for (int i = 0; i < uploadImageTaskList.size(); i++) {
          BaseApplication.executeAsync(uploadImageTaskList.get(i));
        }
      }
    } else
      this.dismissLoading();
  }

  /**
   * A null or empty result keeps the current selection. Otherwise it replaces the selection,
   * because the picker is seeded with the current images; null entries and paths whose files no
   * longer exist are dropped.
   */
  private void onImagesPicked(TakePhotoResult result) {
    List<TImage> images = result == null ? null : result.getImages();
    if (images != null && images.size() > 0) {
      selectedImages.clear();
      for (TImage image : images) {
        if (image != null && FileExUtils.exists(image.getPath())) {
          selectedImages.add(image);
        }
      }
      imageAdapter.notifyDataSetChanged();
      // Scrolls to the position just past the last image, the end of the strip.
      galleryView.smoothScrollToPosition(selectedImages.size());
    }
  }

  /**
   * Results are accepted only when the list is non-null, non-empty and the same size as
   * selectedImages; e.g. 3 images with 2 results shows the failure toast and stops.
   */
  private void onImagesUploaded(Event result) {
    List<UploadOSSResultBean> uploadOSSResultBeans = (List<UploadOSSResultBean>) result.data;
    boolean flag1 = uploadOSSResultBeans != null;
    boolean flag2 = !(uploadOSSResultBeans != null && uploadOSSResultBeans.size() == 0);
    boolean flag3 = !(uploadOSSResultBeans != null && selectedImages.size() != uploadOSSResultBeans.size());
    if (flag1 && flag2 && flag3) {
      this.imageUrls = "";
      // URLs are ordered by gallery position, not by upload completion: with images A, B and
      // results B→u2, A→u1, imageUrls becomes "u1,u2".
      for (int i = 0; i < this.selectedImages.size(); i++) {
        for (UploadOSSResultBean resultBean : uploadOSSResultBeans) {
          String filePath = resultBean.getFilePath();
          String imageUrl = resultBean.getImageUrl();
          if (filePath.equals(selectedImages.get(i).getPath())) {
            if (StringUtils2.isEmpty(this.imageUrls)) {
              this.imageUrls = imageUrl;
            } else {
              this.imageUrls += "," + imageUrl;
            }
          }
        }
      }
    } else {
      this.dismissLoading();
      this.showToast(R.string.common_upload_fail);
      return;
    }
    // Loading stays visible until the event 128 reply reaches onTopicPosted.
    topicPostManager.postTopic(topicTitle, topicContent, categoryId, imageUrls, new EventCodedBeanCallback<>(BaseResultBean.class, this.getResultHandler(), 128));

  }

  private void requestUploadParams() {
    this.showLoading();
    // The reply arrives as event 101 and is handled by onUploadParamsResult.
    this.topicPostManager.requestUploadFilesParams(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, this.getResultHandler(), 101));
  }

  private void openImagePicker() {
    int selectSize = selectedImages.size();
    CompressConfig.Builder builder = new CompressConfig.Builder();
    // Compression is capped at 1024 * 1024 = 1,048,576 and turned on before each pick.
    builder.setMaxSize(1024 * 1024);
    CompressConfig config = builder.create();
    getTakePhotoProxy().enableCompress(config, true);
    // Existing picks are passed as file URIs along with the nine-image limit so the picker starts
    // from the current selection.
    if (selectSize > 0) {
      Uri[] pickUris = new Uri[selectSize];
      for (int i = 0; i < selectSize; i++) {
        pickUris[i] = Uri.fromFile(new File(selectedImages.get(i).getPath()));
      }
      getTakePhotoProxy().pickMultipleWithSelected(9, pickUris);
    } else {
      getTakePhotoProxy().pickMultiple(9);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.select_image) {
      openImagePicker();
    } else if (id == R.id.ll_select_post_type) {
      // The popup drops below the post-type row, shifted up by 70 px so it overlaps the anchor.
      typePopupWindow.showAsDropDown(postTypeLayout, 0, -70);
    }
  }

  /**
   * Lists the enabled category names; its positions run parallel to enabledCategories.
   */
  private class CategorySpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> categoryNames;

    public CategorySpinnerAdapter(Context context, List<String> categoryNames) {
      this.context = context;
      this.categoryNames = categoryNames;
    }

    @Override
    public int getCount() {
      return this.categoryNames.size();
    }

    @Override
    public Object getItem(int position) {
      Logger.logDebug("test_spinner", this.categoryNames.get(position));
      return this.categoryNames.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Ignores convertView, so each call inflates a fresh row and sets its state from scratch.
      View view = LayoutInflater.from(context)
          .inflate(R.layout.bbs_home_post_topic_spinner_item, null);
      if (view != null) {
        ImageView selectImageView = view.findViewById(R.id.iv_select);
        TextView titleTextView = view.findViewById(R.id.tv_label);
        titleTextView.setText(this.categoryNames.get(position));
        // A row counts as selected when a category is chosen and its cid equals categoryId, so the
        // mark follows the id rather than the last tapped position.
        selectImageView.setImageResource(CreateNewPostActivity.this.categorySelected && CreateNewPostActivity.this.enabledCategories
            .get(position).getCid() == CreateNewPostActivity.this.categoryId ?
            R.drawable.bbs_home_post_topic_spinner_selected : R.drawable.bbs_home_post_topic_spinner_normal);
        titleTextView.setTextColor(CreateNewPostActivity.this.categorySelected && CreateNewPostActivity.this.enabledCategories
            .get(position).getCid() == CreateNewPostActivity.this.categoryId ? getResources()
            .getColor(R.color.bbs_home_type_selected) : getResources().getColor(R.color.bbs_home_type_text_selected));
      }
      return view;
    }
  }
}
