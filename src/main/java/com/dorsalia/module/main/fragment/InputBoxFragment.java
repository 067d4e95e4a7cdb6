/*
 * Reply input panel for a forum thread: it collects text and up to nine picked images, then sends
 * a reply either directly or after uploading the images. sendReply checks login and the forum's
 * reply permission for replyCid. With no images it calls replyPost at once; otherwise startUpload
 * requests upload parameters, handleUploadParams starts one upload task per image, and
 * handleUploadResult joins the returned URLs and then calls replyPost. Every server result returns
 * as a bus event tagged with a request ID and is routed by handleBusEvent. A successful reply is
 * forwarded to the dispatcher given to setCallbackAndType, so that must be set before a reply
 * completes.
 */
package com.dorsalia.module.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.ImageGalleryAdapter;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.dorsalia.module.main.bean.bbs.PostDetailBean;
import com.dorsalia.module.main.bean.bbs.PostFloorBean;
import com.dorsalia.module.main.bean.bbs.ReplyFloorBean;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.ForumStatusDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.app.TakePhotoDelegate;
import com.dorsalia.module.main.takephoto.app.TakePhotoHelper;
import com.dorsalia.module.main.takephoto.compress.CompressConfig;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.PermissionRequest;
import com.dorsalia.module.main.takephoto.model.PermissionHelper;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionCallback;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;
import com.dorsalia.module.main.takephoto.permission.TakePhotoFactory;
import com.dorsalia.module.main.upload.UploadImageTask;
import com.dorsalia.module.main.upload.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InputBoxFragment extends BaseFragment implements View.OnClickListener, PermissionCallback, TakePhotoHelper.TakeCallback {
    /**
     * Bundle keys written by newInstance and read back in parseArguments; both sides must use
     * these same constants.
     */
    private static final String KEY_POST_FLOOR_BEAN = "input_box_post_floor_bean";
    private static final String KEY_REPLY_FLOOR_BEAN = "input_box_reply_floor_bean";
    private static final String KEY_REPLY_TID = "input_box_reply_tid";
    private static final String KEY_REPLY_CID = "input_box_reply_cid";
    private static final String KEY_KEY_BOARD_IS_SHOW = "input_box_keyboard_is_show";
    private ReplyFloorBean replyFloor;
    private PostFloorBean postFloor;
    private long replyTid;
    /**
     * One list instance is shared with the adapter and iterated by both the upload and the
     * URL-ordering steps, so it is cleared and refilled rather than replaced.
     */
    private List<TImage> selectedImages;
    private ImageGalleryAdapter imageAdapter;
    private AppSessionManager postManager;
    private PermissionRequest pendingPermissionRequest;
    private EditText contentEdit;
    private TextView postButton;
    private RecyclerView imageGallery;
    private ImageView selectImageButton;
    /**
     * These sizes are computed in initViews; while they are still 0 the views are not ready, and
     * pickImages returns without opening the picker.
     */
    private int maxGalleryHeight;
    private int galleryItemWidth;
    private int galleryExpandedHeight;
    /**
     * Stays -1 until parseArguments overwrites it with the argument value; sendReply uses it to
     * look up the forum's reply status.
     */
    private int replyCid = -1;

    /**
     * 回复成功的监听
     */
    private EventDispatcher callback;

    /**
     * 点击回复功能的请求Task
     */
    private EventDispatcher replyRequestTag;

    /**
     * 回调事件类型
     */
    private int callbackType;

    /**
     * 已经上传的图片的URL
     */
    private String uploadedImageUrls = "";

    /**
     * 回复内容
     */
    private String replyContent;

    /**
     * 是否弹出键盘
     */
    private boolean keyboardShown;

    /**
     * Created lazily by getTakePhotoHelper, which onCreate calls first, so it exists before any
     * view callback can use it.
     */
    private TakePhotoHelper takePhotoHelper = null;

    /**
     * 回复帖子的专属请求ID
     */
    private static final int REQUEST_REPLY_SUCCESS_ID = 98;

    /**
     * 上传选中的图片
     */
    private static final int REQUEST_UPLOAD_SELECTED_IMAGES = 101;

    /**
     * 获取到上传的图片的地址
     */
    private static final int REQUEST_UPLOADED_URLS = 102;

    /**
     * Everything goes into the arguments Bundle so it survives fragment recreation; parseArguments
     * restores the fields. postFloor and replyFloor may be null, which means a reply to the topic
     * itself.
     */
    public static InputBoxFragment newInstance(int cid, long tid, PostFloorBean postFloor, ReplyFloorBean replyFloor, boolean isShow) {
        InputBoxFragment inputBoxFragment = new InputBoxFragment();
        Bundle bundle = new Bundle();
        Logger.logDebug("test_input_box", "newInstance putInt cid:[" + cid + "] ");
        bundle.putParcelable(KEY_POST_FLOOR_BEAN, postFloor);
        bundle.putParcelable(KEY_REPLY_FLOOR_BEAN, replyFloor);
        bundle.putLong(KEY_REPLY_TID, tid);
        bundle.putInt(KEY_REPLY_CID, cid);
        bundle.putBoolean(KEY_KEY_BOARD_IS_SHOW, isShow);
        inputBoxFragment.setArguments(bundle);
        return inputBoxFragment;
    }

    /**
     * The topic ID is read from the floor, so postFloor must not be null.
     */
    public static InputBoxFragment newInstanceForPost(@NonNull int cid, @NonNull PostFloorBean postFloor, boolean isShow) {
        return newInstance(cid, postFloor.getTid(), postFloor, null, isShow);
    }

    /**
     * No target floor and keyboard hidden, so a reply from this instance goes to the topic
     * (sendReply sets postId to 0).
     */
    public static InputBoxFragment newInstanceForPostDetail(@NonNull PostDetailBean postDetailBean) {
        Logger.logDebug("test_input_box", "handleReqPostDetailResult result:[" + postDetailBean.getCid() + "]");
        return InputBoxFragment.newInstance(postDetailBean.getCid(), postDetailBean.getTid(), null, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_include_input_box;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        contentEdit = findView(R.id.et_replay);
        imageGallery = findView(R.id.gallery);
        selectImageButton = findView(R.id.select_image);
        selectImageButton.setOnClickListener(this);
        postButton = findView(R.id.tv_post);
        postButton.setOnClickListener(this);
        // Capacity 9 matches the pick limit passed to the photo helper in pickImages.
        selectedImages = new ArrayList<>(9);
        LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        imageGallery.setLayoutManager(galleryLayoutManager);
        imageAdapter = new ImageGalleryAdapter(getContext(), selectedImages);
        imageAdapter.setOnAddImageListener(new ImageGalleryAdapter.OnAddImageListener() {
            @Override
            public void onAddImage() {
                pickImages(true);
            }
        });
        imageGallery.setAdapter(imageAdapter);
        // Example with a 1080 px wide screen: item width 324, max item height 324 * 4 / 3 = 432,
        // expanded gallery height 540.
        float screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        galleryItemWidth = (int) (screenWidth * 0.3f);
        maxGalleryHeight = (int) (galleryItemWidth * 4 / 3.0f);
        galleryExpandedHeight = (int) (0.5F * screenWidth);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) imageGallery.getLayoutParams();
        // Height 1 keeps the gallery effectively collapsed while still VISIBLE;
        // handleSelectedImages expands it to galleryExpandedHeight once images are picked.
        relativeLayoutParams.height = 1;
        imageGallery.setLayoutParams(relativeLayoutParams);
        selectImageButton.setVisibility(View.VISIBLE);
        imageAdapter.setItemSize(maxGalleryHeight, galleryItemWidth);
        imageGallery.setVisibility(View.VISIBLE);
        postManager = AppSessionManager.getInstance();
        // The reply callback reports to this fragment's own handler, so the result comes back
        // through handleBusEvent as REQUEST_REPLY_SUCCESS_ID.
        replyRequestTag = getEventHandler();
        // A floor passed in the arguments sets the hint here, because contentEdit did not exist
        // when parseArguments ran.
        if (postFloor != null && postFloor.getUser() != null) {
            setHintText(postFloor.getUser().getNickName());
        }
        toggleKeyboard(keyboardShown);
        // The horn icon marks floor-reply mode; in this mode onClick ignores the image button.
        if (hasPostFloor()) {
            selectImageButton.setImageResource(R.drawable.all_reply_icon_horn);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onTakeCancel() {

    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        replyFloor = bundle.getParcelable(KEY_REPLY_FLOOR_BEAN);
        postFloor = bundle.getParcelable(KEY_POST_FLOOR_BEAN);
        replyTid = bundle.getLong(KEY_REPLY_TID);
        replyCid = bundle.getInt(KEY_REPLY_CID);
        keyboardShown = bundle.getBoolean(KEY_KEY_BOARD_IS_SHOW);
    }

    @Override
    protected void handleBusEvent(Event busEvent) {
        super.handleBusEvent(busEvent);
        // Each case matches the request ID that sendReply, startUpload or handleUploadParams
        // attached to its callback.
        switch (busEvent.type) {
            case REQUEST_REPLY_SUCCESS_ID: {
                handleReplyResult(busEvent);
                break;
            }
            case REQUEST_UPLOAD_SELECTED_IMAGES:
                handleUploadParams(busEvent);
                break;
            case REQUEST_UPLOADED_URLS: {
                handleUploadResult(busEvent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null result only hides the loading indicator and the keyboard and keeps the typed text. A
     * reply floor is re-posted under callbackType to the external dispatcher before the input is
     * cleared.
     */
    private void handleReplyResult(Event busEvent) {
        getHostActivity().hideLoading();
        ViewUtils.hideSoftInput(contentEdit);
        ReplyFloorBean newFloor = (ReplyFloorBean) busEvent.data;
        if (newFloor != null) {
            Event event = Event.obtain(callbackType);
            event.data = newFloor;
            callback.post(event);
            clearInput();
            showToast(R.string.bbs_input_box_send_success);
        }
    }

    private void handleUploadParams(Event busEvent) {
        UploadFilesParamsBean uploadSign = (UploadFilesParamsBean) busEvent.data;
        // Without upload parameters no image can be sent, so the loading started in startUpload is
        // dismissed and the reply stops here.
        if (uploadSign == null) {
            getHostActivity().hideLoading();
            return;
        }
        NewElfUserInfoDetailBean user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        List<Runnable> taskList = new ArrayList<>();
        // The UploadTask gets the image count and REQUEST_UPLOADED_URLS and runs on its own
        // thread. Each UploadImageTask receives a reference to it, and the resulting event is
        // handled by handleUploadResult.
        UploadTask uploadTask = new UploadTask(selectedImages.size(), getEventHandler(), REQUEST_UPLOADED_URLS);
        new Thread(uploadTask).start();
        // One task per selected image, each given the upload parameters, the local path, the
        // user's uid and a fixed remote folder.
        for (int i = 0; i < selectedImages.size(); i++) {
            TImage image = selectedImages.get(i);
            String imagePath = image.getPath();
            UploadImageTask task = new UploadImageTask(uploadTask, uploadSign, imagePath, user.getUid(),
                    "YOUR_16_BYTE_KEY", "content/bbs/topic/", "/");
            taskList.add(task);
        }
        // Tasks are first collected, then all submitted to the app's async executor, so every task
        // exists before any starts.
        for (int i = 0; i < taskList.size(); i++) {
            Runnable runnable = taskList.get(i);
            BaseApplication.executeAsync(runnable);
        }
    }

    /**
     * The picker result replaces the whole selection, because pickImages seeds the picker with the
     * current images. Null entries and paths that no longer exist on disk are dropped. A null or
     * empty result changes nothing, including the gallery height.
     */
    private void handleSelectedImages(TakePhotoResult takePhotoResult) {
        // This local shadows the field; the field is reached through this.selectedImages below.
        List<TImage> selectedImages = takePhotoResult == null ? null : takePhotoResult.getImages();
        if (selectedImages != null && selectedImages.size() > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageGallery.getLayoutParams();
            layoutParams.height = galleryExpandedHeight;
            imageGallery.setLayoutParams(layoutParams);
            this.selectedImages.clear();
            for (TImage tImage : selectedImages) {
                if (tImage == null) {
                    continue;
                }
                String path = tImage.getPath();
                if (FileExUtils.exists(path)) {
                    this.selectedImages.add(tImage);
                }
            }
            imageAdapter.setImages(this.selectedImages);
            imageAdapter.notifyDataSetChanged();
            // Scrolls to the index equal to the image count, toward the end of the gallery.
            imageGallery.smoothScrollToPosition(this.selectedImages.size());
            imageGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final step of an image reply. The upload is treated as failed unless the result count
     * exactly matches the current selection, and an empty list also counts as failure. URLs are
     * joined in the order of selectedImages, not the order results arrived. For example, images a
     * and b with results for b then a give "urlA,urlB". uploadedImageUrls is rebuilt from these
     * results on each call.
     */
    private void handleUploadResult(Event busEvent) {
        List<UploadOSSResultBean> uploadList = (List<UploadOSSResultBean>) busEvent.data;
        boolean success = uploadList != null;
        success = success && uploadList.size() != 0;
        success = success && selectedImages.size() == uploadList.size();
        if (!success) {
            getHostActivity().hideLoading();
            showToast(R.string.common_upload_fail);
            return;
        }
        uploadedImageUrls = "";
        // Results are matched to images by exact path string. A result whose path matches no
        // selected image adds no URL, even when the counts agreed.
        for (int i = 0; i < selectedImages.size(); i++) {
            for (UploadOSSResultBean uploadResult : uploadList) {
                String filePath = uploadResult.getFilePath();
                String url = uploadResult.getImageUrl();
                if (filePath.equals(selectedImages.get(i).getPath())) {
                    if (StringUtils2.isEmpty(uploadedImageUrls)) {
                        uploadedImageUrls = url;
                    } else {
                        uploadedImageUrls += "," + url;
                    }
                }
            }
        }

        // Uses the same callback as the text-only branch, so both paths end in handleReplyResult,
        // which hides the loading indicator.
        postManager.replyPost(replyContent, replyTid, postId, replyPid, uploadedImageUrls, new EventCodedBeanCallback<>(ReplyFloorBean.class, replyRequestTag, REQUEST_REPLY_SUCCESS_ID));
    }

    private boolean hasPostFloor() {
        return postFloor != null;
    }

    /**
     * callbackType becomes the event type of the event posted to contentCallback after a
     * successful reply.
     */
    public void setCallbackAndType(EventDispatcher contentCallback, int callbackType) {
        this.callback = contentCallback;
        this.callbackType = callbackType;
    }

    /**
     * postFloor must not be null, since its user is read at once. The floor is stored even when
     * the nickname is empty, but the hint and icon change only for a non-empty name. The icon is
     * set only when the fragment is added; otherwise initViews does it.
     */
    public void setPostFloor(PostFloorBean postFloor) {
        this.postFloor = postFloor;
        BBSUser user = postFloor.getUser();
        if (user != null) {
            String nickName = user.getNickName();
            if (!StringUtils2.isEmpty(nickName)) {
                setHintText(nickName);
                if (isAdded()) {
                    selectImageButton.setImageResource(R.drawable.all_reply_icon_horn);
                }
            }
        }
    }

    /**
     * A null floor is ignored, and a non-null one must have a user. Unlike setPostFloor, this
     * leaves postFloor and the image button unchanged.
     */
    public void setReplyFloor(ReplyFloorBean replyFloor) {
        if (replyFloor == null) {
            return;
        }
        this.replyFloor = replyFloor;
        setHintText(this.replyFloor.getUser().getNickName());
    }

    /**
     * 回复成功后清空输入
     */
    private void clearInput() {
        // Resetting uploadedImageUrls matters because the text-only branch of sendReply passes
        // this field to replyPost. The gallery is hidden but keeps its expanded height.
        contentEdit.setText("");
        selectedImages.clear();
        uploadedImageUrls = "";
        imageAdapter.clearImages();
        imageAdapter.notifyDataSetChanged();
        imageGallery.setVisibility(View.GONE);
    }

    /**
     * Order: login check, then forum status, then reply permission, then non-empty text, and only
     * then a choice between a direct reply and an image upload.
     */
    private void sendReply() {
        UserManager instance = UserManager.getInstance();
        if (!instance.checkLogin(getContext())) {
            return;
        }
        ForumStatusDetailBean forumStatus = instance.getForumStatus(replyCid);
        Logger.logDebug("test_input_box", "mCid:[" + replyCid + "]  forumStatusDetailBean:[" + forumStatus + "]");
        // When the status for replyCid is not cached yet, a refresh is triggered and nothing is
        // sent; the user has to tap send again.
        if (forumStatus != null) {
            if (forumStatus.isEnable_reply()) {
                replyContent = contentEdit.getText().toString();
                if (StringUtils2.isEmpty(replyContent)) {
                    showToast(R.string.bbs_input_box_error_content_is_null);
                    return;
                }
                // postId follows postFloor and is 0 for the topic. replyPid is only assigned here,
                // never cleared, so a null floor leaves the value from an earlier reply in place.
                if (postFloor != null) {
                    postId = postFloor.getPid();
                } else {
                    postId = 0;
                }
                if (replyFloor != null) {
                    replyPid = replyFloor.getPid();
                }
                // With no images, uploadedImageUrls (empty after clearInput) is sent as is.
                if (selectedImages.size() == 0) {
                    getHostActivity().showLoading();
                    postManager.replyPost(replyContent, replyTid, postId, replyPid, uploadedImageUrls, new EventCodedBeanCallback<>(ReplyFloorBean.class, replyRequestTag, REQUEST_REPLY_SUCCESS_ID));
                } else {
                    startUpload();
                }
            } else {
                // A disabled forum shows the server-provided reason instead of sending.
                showToastMessage(forumStatus.getDisable_reply_reason());
            }
        } else {
            instance.refreshForumStatus(getActivity());
        }
    }

    /**
     * Package-visible fields set in sendReply and read by both replyPost calls, including the
     * delayed one in handleUploadResult.
     */
    long postId = 0;
    long replyPid = 0; // 被盖楼的那一楼
    private void startUpload() {
        // The loading indicator stays up through the upload chain until handleUploadParams,
        // handleUploadResult or handleReplyResult hides it.
        getHostActivity().showLoading();
        postManager.getUploadParams(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, getEventHandler(), REQUEST_UPLOAD_SELECTED_IMAGES));
    }

    /**
     * tapImages is true from the adapter's add tile and false from the image button. The button
     * with images already chosen only hides the keyboard and re-shows the gallery after 200 ms;
     * any other case opens the picker.
     */
    private void pickImages(boolean tapImages) {
        if (galleryItemWidth == 0 || maxGalleryHeight == 0) {
            return;
        }
        if (selectedImages.size() != 0 && !tapImages) {
            ViewUtils.hideSoftInput(contentEdit);
            BaseApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    imageGallery.setVisibility(View.VISIBLE);
                }
            }, 200L);
        } else {
            int selected = selectedImages.size();
            CompressConfig.Builder builder = new CompressConfig.Builder();
            builder.setMaxSize(1048576);
            builder.enableReserveRaw(false);
            builder.enablePixelCompress(true);
            CompressConfig config = builder.create();
            // Compression is reconfigured before every pick, with pixel compression on and the raw
            // file not kept.
            getTakePhotoHelper().enableCompress(config, true);
            // Current images are passed as file URIs so the picker starts with them selected;
            // handleSelectedImages then replaces the list with the full result.
            if (selected > 0) {
                Uri[] checkedImages = new Uri[selected];
                for (int i = 0; i < selected; i++) {
                    TImage checkedTImage = selectedImages.get(i);
                    File checkedImage = new File(checkedTImage.getPath());
                    checkedImages[i] = Uri.fromFile(checkedImage);
                }
                getTakePhotoHelper().pickMultipleWithSelected(9, checkedImages);
            } else {
                getTakePhotoHelper().pickMultiple(9);
            }
        }
    }

    /**
     * Safe to call before the views exist; the hint is then applied later by initViews.
     */
    private void setHintText(String name) {
        String prefix = "回复 " + name;
        if (contentEdit != null) {
            contentEdit.setHint(prefix);
        }
    }

    public void toggleKeyboard(boolean shownKeyboard) {
        if (shownKeyboard) {
            ViewUtils.showSoftInput(contentEdit, true, 200);
        } else {
            // Hiding is skipped when the view has not been created yet.
            if (contentEdit != null) {
                ViewUtils.hideSoftInput(contentEdit);
            }
        }
    }

    /**
     * Returns to topic-reply mode: clearing postFloor makes the next sendReply use postId 0, and
     * the image button is restored. replyFloor is left untouched. Does nothing when the fragment
     * is not added.
     */
    public void resetToHost() {
        if (!isAdded()) {
            return;
        }
        postFloor = null;
        setHintText(getString(R.string.host));
        selectImageButton.setImageResource(R.drawable.bbs_input_box_icon_select_img);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.select_image) {
            // Image picking is disabled while replying to a floor.
            if (!hasPostFloor()) {
                pickImages(false);
            }
        } else if (i == R.id.tv_post) {
            sendReply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType permissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Completes the request that onPermissionInvoke stored while the permission was pending.
        PermissionManager.handlePermissionsResult(getResources(), permissionType, pendingPermissionRequest, this);
    }

    @Override
    public PermissionManager.TPermissionType onPermissionInvoke(PermissionRequest request) {
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(PermissionHelper.of(this), request.getMethod());
        // WAIT means the system dialog is showing, so the request is kept until
        // onRequestPermissionsResult resumes it.
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            this.pendingPermissionRequest = request;
        }
        return permissionType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created here, before any view exists, and gets the saved state so a pick
        // in progress can resume after recreation.
        getTakePhotoHelper().onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhotoHelper().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getTakePhotoHelper().onDestroy();
    }

    protected TakePhotoHelper getTakePhotoHelper() {
        if (takePhotoHelper == null) {
            // The helper is bound with this fragment as the TakeCallback, so picker results arrive
            // in onSuccess and onFailure.
            takePhotoHelper = (TakePhotoHelper) TakePhotoFactory.of(this).bind(new TakePhotoDelegate(getActivity(), this));
        }
        return takePhotoHelper;
    }

    @Override
    public void onSuccess(TakePhotoResult takePhotoResult) {
        handleSelectedImages(takePhotoResult);
    }

    @Override
    public void onFailure(TakePhotoResult takePhotoResult, String msg) {
        // A failed pick only shows a toast; the current selection is unchanged.
        showToast(R.string.take_photo_fail);
    }
}
