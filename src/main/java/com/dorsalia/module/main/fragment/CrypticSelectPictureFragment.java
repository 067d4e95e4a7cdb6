/*
 * An input step that either takes a picture to crop (type 1) or takes typed text (type 3); the
 * type comes from the fragment arguments. Type 1 loads a picture into a uCrop view, and process
 * crops it to a PNG file. Type 3 has process render the EditText's drawing cache into a bitmap.
 * Both report through the activity's callback. The next-step tap posts the configured action code,
 * and setProcessedPicture forwards results as event 409. A global layout listener tracks the soft
 * keyboard and hides the title bar while it is open.
 */
package com.dorsalia.module.main.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.crypticPicture.CrypticPictureActivity;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.yalantis.ucrop.callback.CustomBitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

@TargetApi(14)
public class CrypticSelectPictureFragment extends BaseLazyFragment implements View.OnClickListener, CrypticPictureActivity.PictureStep {
    /**
     * Keys for the four values kept across recreation; onSaveInstanceState and onCreate use the
     * same constants, so each write matches a read.
     */
    private static final String KEY_PREFIX = CrypticSelectPictureFragment.class.getName() + ".";
    private static final String KEY_RIGHT_ACTION_CODE = KEY_PREFIX + "RIGHT_ACTION_CODE";
    private static final String KEY_RIGHT_TEXT_RES = KEY_PREFIX + "RIGHT_TEXT_RES ";
    private static final String KEY_SELECT_BUTTON_TEXT_RES = KEY_PREFIX + "SELECT_BUTTON_TEXT_RES ";
    private static final String KEY_LEFT_TEXT_RES = KEY_PREFIX + "LEFT_TEXT_RES";
    private EventDispatcher navigator;
    private TitleView titleBar;
    private TextView selectButton;
    private int leftTextRes;
    private TextView nextStepText;
    private int selectButtonTextRes;
    private int rightTextRes;
    /**
     * Event code posted by the next-step tap; value 408 also picks which default text type 3
     * shows.
     */
    private int rightActionType;

    /**
     * Set when a picture starts loading and cleared on any load failure; the type 1 next-step tap
     * proceeds only while it is non-null.
     */
    private Uri pictureUri;
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private int pictureType;
    private EditText contentEdit;

    private int maxImageSize;

    private RelativeLayout rootLayout;
    private boolean keyboardShown;
    private boolean initialized;
    /**
     * Measures the keyboard as the root view height minus the visible frame's bottom. With a 2000
     * px root and a visible bottom of 1200, the keyboard is 800 px, more than 666, so the title
     * bar is hidden.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();
            int keyboardHeight = screenHeight - r.bottom;
            // the keyboard counts as shown once it covers more than a third of the root view
            keyboardShown = keyboardHeight > screenHeight / 3;
            if (titleBar != null) {
                if (keyboardShown) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view in over 300 ms.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // Clearing the URI makes the next-step tap show the error toast instead of advancing.
            pictureUri = null;
            getHoldingActivity().dismissLoading();
            showToastRes(R.string.cryptic_step_not_ok);
        }

        @Override
        public void onLoadChoosePicFinished() {
            cropView.setVisibility(View.VISIBLE);
            cropImageView.onImageLaidOut();
            // Closes the loading that loadPicture opened, once the library reports the chosen
            // picture is laid out.
            getHoldingActivity().dismissLoading();
        }
    };

    /**
     * The initialized flag keeps the listener from being added twice and tells onDestroy whether
     * there is one to remove.
     */
    private void registerLayoutListener() {
        if (initialized) return;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        initialized = true;
    }

    /**
     * Argument key for the picture type; 1 and 3 are the only values with behaviour here.
     */
    private static final String KEY_SELECT_TYPE = "cryptic_select_picture_type";

    public static CrypticSelectPictureFragment newInstance() {
        return new CrypticSelectPictureFragment();
    }

    private void hideKeyboard() {
        // If the stored "input_method" object is null, the keyboard is left as it is.
        final InputMethodManager inputMethodManager = (InputMethodManager) getStoredObject("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        // Setting the text back and moving the selection to its length puts the cursor after the
        // last character. For "abc" the selection becomes 3.
        contentEdit.setText(contentEdit.getText().toString());
        contentEdit.setSelection(contentEdit.getText().toString().length());
        final InputMethodManager inputMethodManager = (InputMethodManager) getStoredObject("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(contentEdit, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cryptic_select_picture_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) findViewSafe(R.id.rootView);
        titleBar = (TitleView) findViewSafe(R.id.title_bar);
        nextStepText = (TextView) findViewSafe(R.id.tv_next_step);
        selectButton = (TextView) findViewSafe(R.id.select_image);
        selectButton.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        // Both flags are reset on each view creation, so a new root layout gets its own listener
        // registration.
        keyboardShown = false;
        initialized = false;
        final Bundle bundle = getArguments();
        // Without arguments pictureType stays 0, so neither view set-up runs and the texts keep
        // the values onCreate may have restored.
        if (bundle != null) {
            pictureType = bundle.getInt(KEY_SELECT_TYPE);
            selectButtonTextRes = bundle.getInt("cryptic_select_button_text");
            leftTextRes = bundle.getInt("cryptic_select_left_text");
            rightTextRes = bundle.getInt("cryptic_select_right_text");
            rightActionType = bundle.getInt("cryptic_select_right_action_type");
            String cacheString = bundle.getString("background_picture_path");
            switch (pictureType) {
                case 1: {
                    cropView = (UCropView) findViewSafe(R.id.ucrop);
                    cropImageView = cropView.getCropImageView();
                    cropImageView.setTransformImageListener(transformListener);
                    initView();
                    // Caps the crop output at the screen width minus both side paddings. On a 1080
                    // px screen where 17.5 dp is 35 px, that is 1080 − 70 = 1010 px on each side.
                    final int padding = AndroidUtils.dpToPx(getActivity(), 17.5F);
                    final int width = AndroidUtils.getScreenSize(getActivity()).width;
                    maxImageSize = width - padding * 2;
                    cropImageView.setMaxResultImageSizeX(maxImageSize);
                    cropImageView.setMaxResultImageSizeY(maxImageSize);
                    // A stored path reloads the previously chosen picture into the crop view.
                    if (!TextUtils.isEmpty(cacheString)) {
                        loadPicture(new BitmapResource(new File(cacheString)));
                    }

                    break;
                }
                case 3: {
                    contentEdit = (EditText) findViewSafe(R.id.edit_content);
                    // Action 408 selects the "after" default text, any other action the "before"
                    // one; a stored string below replaces either.
                    int defaultContentString = rightActionType == 408 ? R.string.cryptic_textimg_after_default : R.string.cryptic_textimg_before_default;
                    Logger.logInfo("test_defaultText: ", getResources().getString(defaultContentString));
                    contentEdit.setText(getResources().getString(defaultContentString));
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.setOnClickListener(this);
                    registerLayoutListener();
                    contentEdit.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cacheString)) {
                        contentEdit.setText(cacheString);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        navigator = (EventDispatcher) get(1);
        // Zero means no resource was given, so the layout's own text stays.
        if (leftTextRes != 0) {
            titleBar.setLeftText(leftTextRes);
        }
        if (rightTextRes != 0) {
            nextStepText.setText(rightTextRes);
        }
        if (selectButtonTextRes != 0) {
            selectButton.setText(selectButtonTextRes);
        }
    }

    private void initView() {
        cropView.setVisibility(View.VISIBLE);
    }

    @Override
    public void process(@NonNull final CrypticPictureActivity.ResultCallback<BitmapResource> callback) {
        switch (pictureType) {
            case 1: {
                // Crops at PNG quality 100 and reports the saved file with success code 33554720,
                // or null with failure code 33554721.
                cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new CustomBitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight, float cropAspectWidth, float cropAspectHeight) {
                        final String path = resultUri.getPath();
                        callback.onResult(new BitmapResource(new File(path)), 33554720);
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        callback.onResult(null, 33554721);
                    }
                });
                break;
            }
            case 3: {
                // Drawing cache must be enabled before getDrawingCache, which builds a bitmap of
                // the EditText as drawn; a null cache is reported as a failure.
                contentEdit.setDrawingCacheEnabled(true);
                final Bitmap drawCache = contentEdit.getDrawingCache();
                if (drawCache != null) {
                    callback.onResult(new BitmapResource(drawCache), 33554720);
                } else {
                    callback.onResult(null, 33554721);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.select_image) {
            switch (pictureType) {
                case 1: {
                    // Posts 406 to ask for a picture, which later arrives through addPicture.
                    navigator.postEmpty(406);
                    break;
                }
                case 3: {
                    showKeyboard();
                }
            }
        } else if (id == R.id.edit_content) {
            // Toggles the keyboard from the state the layout listener last measured.
            if (!keyboardShown) {
                showKeyboard();
            } else {
                hideKeyboard();
            }
        } else if (id == R.id.tv_next_step) {
            switch (pictureType) {
                case 1: {
                    if (pictureUri != null) {
                        navigator.postEmpty(rightActionType);
                    } else {
                        showToastRes(R.string.cryptic_step_not_ok);
                    }
                    break;
                }
                case 3: {
                    // The text box stops taking taps once its text is sent as the event data.
                    contentEdit.setClickable(false);
                    final Event event = Event.obtain(rightActionType);
                    event.data = contentEdit.getText().toString();
                    navigator.post(event);
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the action code and three text resources are restored; pictureType and pictureUri
        // are read again from the arguments.
        if (savedInstanceState != null) {
            rightActionType = savedInstanceState.getInt(KEY_RIGHT_ACTION_CODE);
            rightTextRes = savedInstanceState.getInt(KEY_RIGHT_TEXT_RES);
            selectButtonTextRes = savedInstanceState.getInt(KEY_SELECT_BUTTON_TEXT_RES);
            leftTextRes = savedInstanceState.getInt(KEY_LEFT_TEXT_RES);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener only if registerLayoutListener added it, meaning type 3 was set up.
        if (initialized) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            keyboardShown = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(KEY_RIGHT_ACTION_CODE, rightActionType);
        savedInstanceState.putInt(KEY_RIGHT_TEXT_RES, rightTextRes);
        savedInstanceState.putInt(KEY_SELECT_BUTTON_TEXT_RES, selectButtonTextRes);
        savedInstanceState.putInt(KEY_LEFT_TEXT_RES, leftTextRes);
    }

    /**
     * Returns null unless the type 3 text box was set up.
     */
    public String getInputText() {
        if (contentEdit != null) {
            return contentEdit.getText().toString();
        }
        return null;
    }

    @Override
    public void setProcessedPicture(BitmapResource bitmapHolder) {
        // The processed result is not shown here but sent on as event 409 for the receiver to
        // handle.
        final Event event = Event.obtain(409);
        event.data = bitmapHolder;
        navigator.post(event);
    }

    @Override
    public void applyPath(boolean makePng, String path) {

    }

    @Override
    public void addPicture(BitmapResource bitmapHolder) {
        loadPicture(bitmapHolder);
    }

    public void loadPicture(BitmapResource bitmapHolder) {
        // The crop output file is named with a timestamp and a .png extension in the camera
        // directory.
        final Uri outputUri = Uri.fromFile(new File(AppDirectories.getCameraDir(), TimeUtils.timestamp() + ".png"));
        // Only type 1 sets cropImageView, so other types ignore this call. On an exception the
        // loading indicator is dismissed and pictureUri is cleared.
        if (cropImageView != null) {
            try {
                // The loading started here ends in transformListener's onLoadChoosePicFinished or
                // onLoadFailure, or in the catch below.
                getHoldingActivity().showLoading();
                pictureUri = Uri.fromFile(bitmapHolder.getFile());
                cropImageView.setImageUri(pictureUri, outputUri);
            } catch (Exception e) {
                pictureUri = null;
                getHoldingActivity().dismissLoading();
                showToastRes(R.string.cryptic_step_not_ok);
            }
        }
    }
}
