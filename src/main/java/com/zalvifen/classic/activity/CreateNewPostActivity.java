/*
 * Composes a forum post: title and body fields, up to nine picked images in a horizontal gallery,
 * and a category chosen from a popup list built from the category_post_type extras that allow
 * creation. The right title action validates the fields and hands everything to PostManager with
 * event code 128. The reply comes back through onEvent, where a JSON code of 0 shows a success
 * toast and closes the screen and any other code shows the server message. Picked images arrive
 * through takeSuccess and replace the current selection.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.zalvifen.classic.R;
import com.zalvifen.classic.adapter.custom.GalleryAdapter;
import com.zalvifen.classic.bean.bbs.CategoryBean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.takephoto.compress.CompressConfig;
import com.zalvifen.classic.takephoto.model.TImage;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.dorsalia.module.common.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewPostActivity extends TakePhotoBaseActivity implements View.OnClickListener {

    private PostManager postManager;

    private TitleView titleView;

    private EditText titleEdit, contentEdit;

    private ImageView selectImageButton;

    private RecyclerView imageGallery;

    private GalleryAdapter galleryAdapter;

    /**
     * Shared with galleryAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<TImage> selectedImages;

    /**
     * Raw categories from the intent; only those with isEnableCreate reach the popup.
     */
    private List<CategoryBean> categories;

    /**
     * Kept in the same order as the popup's title list, so a list position indexes straight into
     * it.
     */
    private List<CategoryBean> filteredCategories = new ArrayList<>();

    /**
     * Cid of the picked category; the adapter also compares against it to highlight a row.
     */
    private int selectedCategoryId;

    private LinearLayout typeLayout;

    private TextView typeText;

    private PopupWindow typePopup;

    private ListView typeListView;

    /**
     * Records whether a category was picked at all, since selectedCategoryId alone starts at 0.
     */
    private boolean typeSelected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_post_activity);
        // ADJUST_PAN keeps the layout size and pans the window so the focused field stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        postManager = PostManager.getInstance();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Created before the adapter so both hold the same list instance.
        selectedImages = new ArrayList<>();
        titleEdit = (EditText) findViewById(R.id.topic_title);
        contentEdit = (EditText) findViewById(R.id.topic_content);
        typeLayout = (LinearLayout) findViewById(R.id.ll_select_post_type);
        titleView = (TitleView) findViewById(R.id.titleView);
        selectImageButton = (ImageView) findViewById(R.id.select_image);
        selectImageButton.setOnClickListener(this);
        imageGallery = (RecyclerView) findViewById(R.id.gallery);
        typeText = (TextView) findViewById(R.id.tv_select_type);
        titleView.setTitle(R.string.bbs_new_topic);
        titleEdit.setHint(R.string.bbs_edit_title_post_new_post);
        contentEdit.setHint(R.string.bbs_edit_content_post_new_post);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageGallery.setLayoutManager(layoutManager);
        galleryAdapter = new GalleryAdapter(this, selectedImages);
        imageGallery.setAdapter(galleryAdapter);

        // The adapter's add tile opens the same picker as the select_image button.
        galleryAdapter.setOnAddClickListener(new GalleryAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                initTakeOptions();
            }
        });
        int screenWidth = AndroidUtils.getScreenSize(this).width;
        int screenHeight = AndroidUtils.getScreenSize(this).height;
        // Example: on a 1080-pixel-wide screen size is 324, setImageSize gets 432 and 324, and the
        // gallery height becomes 540.
        int size = (int) (screenWidth * 0.3f);
        galleryAdapter.setImageSize((int)(size*4/3f), size);
        ViewGroup.LayoutParams layoutParams = imageGallery.getLayoutParams();
        layoutParams.height = (int) (screenWidth * 0.5f);
        imageGallery.setLayoutParams(layoutParams);

        categories = getIntent().getParcelableArrayListExtra("category_post_type");
        List<String> topics = new ArrayList<>();
        // Missing or empty extras leave topics empty, so the popup has no rows and submission
        // stops at the category check.
        if(categories != null && !categories.isEmpty()) {
            Logger.logDebug("test_static_category_list", categories.get(0).describe());
            filteredCategories = new ArrayList<>();
            // Keeps only categories that allow creating posts, in order, so topics and
            // filteredCategories share positions.
            for (int i=0;i<categories.size();i++) {
                if(categories.get(i).isEnableCreate()) {
                    filteredCategories.add(categories.get(i));
                }
            }
            for (CategoryBean categoryBean : filteredCategories) {
                topics.add(categoryBean.getName3());
            }
        }
        CategorySpinnerAdapter categorySpinnerAdapter = new CategorySpinnerAdapter(this, topics);
        View popubCategotyView = getLayoutInflater().inflate(R.layout.bbs_home_spinner_popubwindow, null);
        typeListView = (ListView) popubCategotyView.findViewById(R.id.listview);
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(categorySpinnerAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                typeSelected = true;
                // position indexes filteredCategories because topics was built from it in the same
                // order.
                CategoryBean category = filteredCategories.get(position);
                selectedCategoryId = category.getCid();
                typeText.setText(getString(R.string.bbs_topic_select_classification_content, category.getName3()));
                // Only the tapped row is recolored directly; other rows keep their colors until
                // getView draws them again.
                TextView textView = (TextView) itemView.findViewById(R.id.tv_label);
                textView.setTextColor(getResources().getColor(R.color.bbs_home_type_selected));
                typePopup.dismiss();
            }
        });
        // Width comes from ViewUtils scaling against the screen width; height follows the list
        // content.
        int windowWidth = ViewUtils.scaleByWidth(screenWidth, 210);
        // The true argument makes the popup focusable, so it takes touches and back presses while
        // shown.
        typePopup = new PopupWindow(popubCategotyView, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typePopup.dismiss();
            }
        });
    }

    @Override
    protected void onEvent(Event eventMessage) {
        super.onEvent(eventMessage);
        // Only 128, the code handed to postTopic, is handled here; every event still goes to the
        // base class first.
        switch (eventMessage.type) {
            case 128:
                handleReplyResult(eventMessage);
                break;
        }
    }


    private void handleReplyResult(Event eventMessage) {
        // Hidden first, so the loading view is cleared even when the reply is not valid JSON.
        hideLoading();
        String result = (String) eventMessage.data;
        Logger.logDebug("test_repo_reply", "handleRepoReplyResult result:[" + result + "]");
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            // Example: {"code":0} shows the success toast and closes; {"code":3,"msg":"x"} shows x
            // and keeps the screen open for another try.
            if(code == 0) {
                showToastRes(R.string.bbs_input_box_send_success);
                finish();
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_image:
                initTakeOptions();
                break;
            case R.id.ll_select_post_type:
                // Drops the popup below the type row, shifted up 70 pixels so it overlaps the row.
                typePopup.showAsDropDown(typeLayout, 0, -70);
                break;
        }
    }

    @Override
    protected boolean isRightActionBlocked() {
        submitPost();
        // Submission is started first, then the base class supplies the return value.
        return super.isRightActionBlocked();
    }

    @Override
    public void takeSuccess(TakeResult result) {
        super.takeSuccess(result);
        updateSelectedImages(result);
    }

    private void updateSelectedImages(TakeResult result) {
        // A null result or an empty image list leaves the current selection unchanged.
        List<TImage> images = result == null ? null : result.getImages();
        if(images != null && images.size() > 0) {
            // The previous selection is discarded and rebuilt from this result alone.
            selectedImages.clear();
            for(TImage image : images) {
                // Entries that are null or whose file is missing are dropped, so the gallery can
                // hold fewer images than were picked.
                if(image != null && FileExUtils.exists(image.getPath())) {
                    //首先验证下文件是否存在
                    selectedImages.add(image);
                }
            }
            galleryAdapter.notifyDataSetChanged();//刷新adapter
            imageGallery.smoothScrollToPosition(selectedImages.size());//滚到选择图片的末尾
        } else {
            return;
        }
    }

    private void initTakeOptions() {
        int totalCount = selectedImages.size();
        // Compression is configured again on every open, with maxSize 1048576 (1024×1024).
        CompressConfig config = new CompressConfig.CompressConfigBuilder()
                                  .maxSize(1048576)
                                  .build();
        getTakePhoto().enableCompress(config, true);
        // Existing images are passed back as file Uris so the picker starts with them; both calls
        // cap picking at nine.
        if(totalCount > 0) {
            Uri[] selectedUris = new Uri[totalCount];
            for(int i=0;i<totalCount;i++) {
                File file = new File(selectedImages.get(i).getPath());
                selectedUris[i] = Uri.fromFile(file);
            }
            getTakePhoto().pickMultiple(9, selectedUris);
        } else {
            getTakePhoto().pickMultiple(9);
        }
    }

    private void submitPost() {
        CharSequence topicTitle = titleEdit.getText();
        CharSequence topicContent = contentEdit.getText();
        // Checks run in order and stop at the first failure with its own toast: empty title, title
        // length outside 5 to 20, empty content, no category. Example: a 4-character title fails,
        // 5 and 20 pass, 21 fails.
        if(StringUtils2.isEmpty(topicTitle)) {
            showToastRes(R.string.bbs_topic_notice_title_empty);
            return;
        } else {
            if(topicTitle.length() > 20 || topicTitle.length() < 5) {
                showToastRes(R.string.bbs_error_title_length);
                return;
            }
        }
        if(StringUtils2.isEmpty(topicContent)) {
            showToastRes(R.string.bbs_topic_notice_content_empty);
            return;
        }
        if(!typeSelected) {
            showToastRes(R.string.bbs_topic_notice_classification_empty);
            return;
        }
        // Sends the category cid, the current images and event code 128; the loading view stays
        // until handleReplyResult hides it.
        postManager.postTopic(topicTitle.toString(), topicContent.toString(), selectedCategoryId, selectedImages, getLifecycleHelper(), 128);
        showLoading();
    }

    /**
     * Popup adapter over the category titles; it reads filteredCategories and selectedCategoryId
     * from the activity, so its positions must match filteredCategories.
     */
    private class CategorySpinnerAdapter extends BaseAdapter {

        private Context context;

        private List<String> titles;

        public CategorySpinnerAdapter(Context context, List<String> title) {
            this.context = context;
            this.titles = title;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int i) {
            // Logs each title lookup before returning it.
            Logger.logDebug("test_spinner", titles.get(i));
            return titles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view argument is not reused.
            View childView = LayoutInflater.from(context).inflate(R.layout.bbs_home_post_topic_spinner_item, null);
            if(childView != null) {
                ImageView imageView = (ImageView) childView.findViewById(R.id.iv_select);
                TextView textView = (TextView) childView.findViewById(R.id.tv_label);
                textView.setText(titles.get(i));
                // The row whose cid equals selectedCategoryId gets the selected icon and color;
                // all others get the normal ones.
                imageView.setImageResource(filteredCategories.get(i).getCid() == selectedCategoryId ? R.drawable.bbs_home_post_topic_spinner_selected : R.drawable.bbs_home_post_topic_spinner_normal);
                textView.setTextColor(filteredCategories.get(i).getCid() == selectedCategoryId ? getResources().getColor(R.color.bbs_home_type_selected) : getResources().getColor(R.color.bbs_home_type_text_selected));
            }
            return childView;
        }
    }
}
