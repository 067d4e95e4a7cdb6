/*
 * Reply box for a post. It holds a text field, a horizontal gallery of up to nine picked images
 * and a send button. Values from newInstance are read back in onArgumentsReceived. After that,
 * onInitView wires the views, sizes the gallery from the screen width and sets the reply hint and
 * keyboard. Image picking goes through the lazily built TakePhoto object, whose results replace
 * selectedImages in handleTakeResult. Sending calls PostManager.sendReply with event type 98, and
 * the answer returns through onEvent to handleSendResult, which on success posts replyRequestCode
 * to replyCallback and clears the input.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.AppContext;
import com.zalvifen.classic.R;
import com.zalvifen.classic.adapter.custom.GalleryAdapter;
import com.zalvifen.classic.bean.bbs.PostDetailBean;
import com.zalvifen.classic.bean.bbs.PostFloorBean;
import com.zalvifen.classic.bean.bbs.ReplyFloorBean;
import com.zalvifen.classic.bean.user.ForumStatusDetailBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.PostManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.takephoto.app.TakePhoto;
import com.zalvifen.classic.takephoto.app.TakePhotoHelper;
import com.zalvifen.classic.takephoto.compress.CompressConfig;
import com.zalvifen.classic.takephoto.model.PermissionContext;
import com.zalvifen.classic.takephoto.model.PermissionRequest;
import com.zalvifen.classic.takephoto.model.TImage;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.zalvifen.classic.takephoto.permission.PermissionCallback;
import com.zalvifen.classic.takephoto.permission.PermissionManager;
import com.zalvifen.classic.takephoto.permission.TakePhotoFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复输入框，包括评论和回复输入框，发布图片
 */
public class InputBoxFragment extends BaseFragment implements View.OnClickListener, TakePhoto.TakePhotoCallback, PermissionCallback {

    private EditText contentInput;
    //编辑框的图片Bean
    private List<TImage> selectedImages;
    private RecyclerView galleryView;
    private TextView postButton;
    private ImageView selectImageView;

    /**
     * Thumbnail size, set in onInitView. It is zero until then, and selectImages does nothing
     * while either value is zero.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Thread id of the reply target, copied from the arguments and sent with every reply.
     */
    private long replyTid;
    /**
     * Forum id from the arguments; sendPost uses it to look up the forum status that decides
     * whether replies are allowed.
     */
    private int replyCid;
    /**
     * Event type posted to replyCallback after a successful send; it is set together with the
     * callback in setReplyCallback.
     */
    private int replyRequestCode;
    /**
     * Whether onInitView opens or hides the soft keyboard.
     */
    private boolean keyboardShown;

    private GalleryAdapter galleryAdapter;

    //展开高度
    private int galleryExpandedHeight;

    /**
     * Floor being answered. Its pid goes into the send request and its author's name into the
     * hint; when it is null, pid 0 is sent.
     */
    private PostFloorBean postFloor;
    private ReplyFloorBean replyFloor;
    /**
     * Receives the success event. While it is null, a send answered with code 0 takes the else
     * branch and only shows msg.
     */
    private EventDispatcher replyCallback;
    /**
     * Dispatcher given to sendReply, so the result comes back to onEvent as type 98; it is taken
     * from getLifecycleHelper() in onInitView.
     */
    private EventDispatcher sendHandler;

    /**
     * Request parked when the permission check answers WAIT; it is handed back in
     * onRequestPermissionsResult once the system replies.
     */
    private PermissionRequest pendingPermissionRequest;
    /**
     * Only sets the starting capacity of selectedImages; the picker calls below pass the same
     * limit as a literal 9.
     */
    private final int maxImages = 9;
    /**
     * TakePhoto核心类
     */
    private TakePhoto takePhoto = null;
    private boolean pendingSend = false;

    private PostManager postManager;

    /**
     * Box for a whole post: no floor beans, cid and tid are taken from the post, and the keyboard
     * stays hidden.
     */
    public static InputBoxFragment newInstance(@NonNull PostDetailBean postDetailBean) {
        Logger.logDebug("test_input_box", "handleReqPostDetailResult result:[" + postDetailBean.getCidInt() + "]");
        return InputBoxFragment.newInstance(postDetailBean.getCidInt(), postDetailBean.getTid(), null, null, false);
    }

    /**
     * Box for answering one floor: the thread id comes from the floor bean, and its author later
     * fills the hint.
     */
    public static InputBoxFragment newInstance(@NonNull int cid, @NonNull PostFloorBean bean, boolean keyboardShown) {
        return InputBoxFragment.newInstance(cid, bean.getTid(), bean, null, keyboardShown);
    }

    /**
     * Packs every target into the argument bundle. The keys must match those read in
     * onArgumentsReceived, and a null bean is stored as null.
     */
    public static InputBoxFragment newInstance(int cid, long replyTid, PostFloorBean floorBean, ReplyFloorBean replyFloorBean, boolean keyboardShown) {
        InputBoxFragment fragment = new InputBoxFragment();
        Bundle bundle = new Bundle();
        Logger.logDebug("test_input_box", "getInstance putInt cid:[" + cid + "] ");
        bundle.putParcelable("input_box_post_floor_bean", floorBean);
        bundle.putParcelable("input_box_reply_floor_bean", replyFloorBean);
        bundle.putLong("input_box_reply_tid", replyTid);
        bundle.putInt("input_box_reply_cid", cid);
        bundle.putBoolean("input_box_keyboard_is_show", keyboardShown);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_include_input_box;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building TakePhoto here means onSaveInstanceState and onDestroy always find it; it also
        // restores its own state after recreation.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TakePhoto is released together with the fragment.
        getTakePhoto().release();
    }

    @Override
    public void onArgumentsReceived(Bundle argumentBundle) {
        super.onArgumentsReceived(argumentBundle);
        replyFloor = argumentBundle.getParcelable("input_box_reply_floor_bean");
        postFloor = argumentBundle.getParcelable("input_box_post_floor_bean");
        replyTid = argumentBundle.getLong("input_box_reply_tid");
        replyCid = argumentBundle.getInt("input_box_reply_cid");
        keyboardShown = argumentBundle.getBoolean("input_box_keyboard_is_show");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        contentInput = (EditText) findView(R.id.et_replay);
        galleryView = (RecyclerView) findView(R.id.gallery);
        selectImageView = (ImageView) findView(R.id.select_image);
        selectImageView.setOnClickListener(this);
        postButton = (TextView) findView(R.id.tv_post);
        postButton.setOnClickListener(this);
        selectedImages = new ArrayList<>(maxImages);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter = new GalleryAdapter(getContext(), selectedImages);
        galleryAdapter.setOnAddClickListener(new GalleryAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                selectImages(true);
            }
        });
        galleryView.setAdapter(galleryAdapter);

        // Worked example on a 1080 px wide screen: galleryHeight is 324, thumbnails are 432 x 324
        // (4:3), and the expanded gallery is 540 high.
        float screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        int galleryHeight = (int) (screenWidth * 0.3f);
        imageWidth = (int) (galleryHeight * 4f / 3f);
        imageHeight = galleryHeight;
        galleryExpandedHeight = (int) (screenWidth * 0.5f);
        RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
        // The gallery starts collapsed to 1 px and is expanded by handleTakeResult once images
        // arrive.
        galleryLayoutParams.height = 1;
        galleryView.setLayoutParams(galleryLayoutParams);

        selectImageView.setVisibility(View.VISIBLE);
        galleryAdapter.setImageSize(imageWidth, imageHeight);
        galleryView.setVisibility(View.VISIBLE);
        postManager = PostManager.getInstance();
        sendHandler = getLifecycleHelper();
        // Only a floor from the arguments sets the hint here; a replyFloor from the arguments gets
        // no hint unless setReplyFloor is called.
        if (postFloor != null) {
            showReplyHint(postFloor.getUser().getUsername());
        }
        setKeyboardVisible(keyboardShown);
    }

    public void setReplyCallback(EventDispatcher replyCallback, int replyRequestCode) {
        this.replyCallback = replyCallback;
        this.replyRequestCode = replyRequestCode;
    }

    /**
     * Null is ignored, so the previous target stays. Call this only after onInitView, because it
     * writes the hint into contentInput.
     */
    public void setReplyFloor(ReplyFloorBean replyFloor) {
        if (replyFloor != null) {
            this.replyFloor = replyFloor;
            showReplyHint(this.replyFloor.getUser().getUsername());
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////TakePhoto/////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void takeSuccess(TakeResult takeResult) {
        handleTakeResult(takeResult);
    }

    @Override
    public void takeFail(TakeResult takeResult, String msg) {
        showToastRes(R.string.take_photo_fail);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType onPermissionRequest(PermissionRequest request) {
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(
                PermissionContext.of(this), request.getMethod());
        // Only WAIT parks the request; any other type is returned directly to TakePhoto.
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            this.pendingPermissionRequest = request;
        }
        return permissionType;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw grant result is turned into a permission type, and the manager resumes or drops
        // the parked request with it.
        PermissionManager.TPermissionType permissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getResources(), permissionType, pendingPermissionRequest, this);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // 98 is the event type that sendPost passes to sendReply.
            case 98:
                handleSendResult(event);
                break;
        }
    }

    /**
     * Loading is hidden before parsing, so it is dismissed even when the body is not valid JSON.
     * In that case a failure toast is shown and the input is kept.
     */
    private void handleSendResult(Event event) {
        getHoldingActivity().hideLoading();
        String resultStr = (String) event.data;
        JSONObject jsObject;
        try {
            jsObject = new JSONObject(resultStr);
            int code = jsObject.optInt("code");
            String msg = jsObject.optString("msg");
            String data = jsObject.optString("data");
            if (code == 0 && replyCallback != null) {
                Event eventMessage = Event.obtain(replyRequestCode);
                eventMessage.data = data;
                replyCallback.post(eventMessage);
                // The input is cleared only after the callback has the result, so the text and
                // images are kept on any failure or non-zero code.
                clearInput();
                showToastRes(R.string.bbs_input_box_send_success);
                ViewUtils.hideSoftInput(contentInput);
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("发送失败，请稍后重试");
        }
    }

    /**
     * Resets the text and images after a successful send and hides the gallery; the gallery's
     * height is left unchanged.
     */
    private void clearInput() {
        contentInput.setText("");
        selectedImages.clear();
        galleryAdapter.clearImages();
        galleryAdapter.notifyDataSetChanged();
        galleryView.setVisibility(View.GONE);
    }

    /**
     * Builds TakePhoto on first use through TakePhotoFactory, passing this fragment to both the
     * factory and the helper so results and permission requests come back here.
     */
    protected TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoFactory.of(this).bind(new TakePhotoHelper(getActivity(), this));
        }
        return takePhoto;
    }

    /**
     * Colours the user name in the hint. Example with the name "ab": the hint is six characters
     * long and the span covers indices 2 to 5, which is the space and the name; the colon at index
     * 5 keeps the default colour.
     */
    private void showReplyHint(String userName) {
        String fullHint = "回复 " + userName + ":";
        SpannableString hintWithColor = new SpannableString(fullHint);
        int startIndex = 2;
        int endIndex = userName.length() + startIndex + 1;
        hintWithColor.setSpan(new ForegroundColorSpan(Color.parseColor("#4582ec")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentInput.setHint(hintWithColor);
    }

    /**
     * forceAdd comes from the gallery's add item and always opens the picker; the icon passes
     * false and opens it only while nothing is picked.
     */
    private void selectImages(final boolean forceAdd) {
        if (imageHeight == 0 || imageWidth == 0) {
            return;
        }

        // Compression is set up again before each pick, with a 1 MiB limit and quality compression
        // only.
        if (selectedImages.size() == 0 || forceAdd) {
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(1024 * 1024)
                    .enablePixelCompress(false)
                    .enableQualityCompress(true).create();
            getTakePhoto().enableCompress(config, true);


            // Already picked files are passed to the picker as selected, because the result
            // replaces the whole list rather than adding to it.
            int takenCount = selectedImages.size();
            if (takenCount > 0) {
                Uri[] imageUris = new Uri[takenCount];
                for (int i = 0; i < imageUris.length; i++) {
                    File imageFile = new File(selectedImages.get(i).getPath());
                    imageUris[i] = Uri.fromFile(imageFile);
                }
                getTakePhoto().pickMultipleWithSelected(9, imageUris);
            } else {
                getTakePhoto().pickMultiple(9);
            }
        } else {
            // There are images and the icon was tapped, so the picker is skipped: the keyboard is
            // hidden and the gallery is shown 200 ms later.
            ViewUtils.hideSoftInput(contentInput);
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    galleryView.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * A null or empty result leaves the current selection as it is. Otherwise the gallery expands
     * and the list is rebuilt only from images whose file exists, so missing files are dropped.
     */
    private void handleTakeResult(TakeResult result) {
        List<TImage> images = result == null ? null : result.getImages();
        if (images != null && images.size() > 0) {
            RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
            galleryLayoutParams.height = galleryExpandedHeight;
            galleryView.setLayoutParams(galleryLayoutParams);

            selectedImages.clear();
            for (TImage image : images) {
                if (image != null && FileExUtils.exists(image.getPath())) {
                    selectedImages.add(image);
                }
            }

            galleryAdapter.setImages(selectedImages);
            galleryAdapter.notifyDataSetChanged();
            galleryView.smoothScrollToPosition(selectedImages.size());
            galleryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The picture icon and the send button are the only views registered with this listener.
        switch (v.getId()) {
            case R.id.select_image:
                selectImages(false);
                break;
            case R.id.tv_post:
                sendPost();
                break;
        }
    }

    /**
     * The checks run in this order: login, forum status for replyCid, reply allowed, non-empty
     * text. A missing status only calls requestForumStatus and nothing is sent, so the user must
     * tap again.
     */
    private void sendPost() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.checkLogin(getContext())) {
            return;
        }

        ForumStatusDetailBean forumStatusDetailBean = userManager.getForumStatus(replyCid);
        Logger.logDebug("test_input_box", "mCid:[" + replyCid + "]  forumStatusDetailBean:[" + forumStatusDetailBean + "]");
        if (forumStatusDetailBean != null) {
            if (forumStatusDetailBean.getEnableReply()) {
                String content = contentInput.getText().toString();
                if (!StringUtils2.isEmpty(content)) {
                    // A pid of 0 means there is no floor or reply target.
                    long postPid = 0;
                    if (postFloor != null) {
                        postPid = postFloor.getPid();
                    }

                    long replyPid = 0;
                    if (replyFloor != null) {
                        replyPid = replyFloor.getPid();
                    }

                    // Sends the current image list; the answer arrives later in onEvent as event
                    // 98.
                    postManager.sendReply(content, replyTid, postPid, replyPid, selectedImages, sendHandler, 98);
                } else {
                    showToastRes(R.string.bbs_input_box_error_content_is_null);
                }
            } else {
                showToast(forumStatusDetailBean.getDisableReplyReason());
            }
        } else {
            userManager.requestForumStatus(getActivity());
        }
    }


    public void setKeyboardVisible(boolean keyboardVisible) {
        if (keyboardVisible) {
            ViewUtils.showSoftInput(contentInput, true, 200);
        } else {
            ViewUtils.hideSoftInput(contentInput);
        }
    }

    /**
     * Empty: the box loads nothing by itself and only reacts to input.
     */
    @Override
    protected void loadData() {
    }


}
