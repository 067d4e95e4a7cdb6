/*
 * Runs a screen where the user lays text frames over a 9:16 preview built from a top background, a
 * wallpaper cover and a bottom background, then styles, moves, scales and rotates them and turns
 * the result into a video. The frame views, the frameItems list, selectedFrameIndex, currentFrame
 * and the two matrices are shared by the touch listener, the toolbar click handlers and the list
 * adapters; every geometry change ends in updateFrameBounds, which writes the frame's corners, its
 * hit box and its matrix. The preview button starts a chain of callbacks. addPadding reports to
 * onPaddingDone, which captures the edit area, scales it to the padded video's size and saves it
 * on the executor. The save posts event 627, whose handler calls addImageToVideo, and onVideoMixed
 * then opens the preview screen. Font downloads come back as event 628, and views found in
 * onContentReady must exist before loadData runs.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lansosdk.videoeditor.MediaInfo;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.FontDataBean;
import com.dorsalia.module.main.bean.FontDetailBean;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.manager.TemplateTypeManager;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.view.NiceImageView;
import com.dorsalia.module.main.view.fontedit.AddWordFrame;
import com.dorsalia.module.main.view.fontedit.AddWordOutsideLinearLayout;
import com.dorsalia.module.main.view.fontedit.FontTypefaceLoader;
import com.dorsalia.module.main.view.fontedit.FrameBounds;
import com.dorsalia.module.main.view.fontedit.FrameItem;
import com.dorsalia.module.main.view.pop.TextInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Implements MixCallback and PaddingCallback, so TemplateTypeManager reports back through
 * onVideoMixed and onPaddingDone.
 */
public class VideoTemplateFontEditActivity extends BaseActivity implements View.OnClickListener, TemplateTypeManager.MixCallback, TemplateTypeManager.PaddingCallback {
    private RelativeLayout fontContentLayout;
    private RelativeLayout colorContentLayout;
    private RelativeLayout layoutContentLayout;
    /**
     * 背景图片
     */
    private ImageView bgTopImage;
    private ImageView bgMidImage;
    private ImageView bgBottomImage;
    private ImageView henIcon;
    private ImageView shuIcon;
    private ImageView alignLeftButton;
    private ImageView alignMidButton;
    private ImageView alignRightButton;
    private ImageView fontTabIcon;
    private ImageView colorTabIcon;
    private ImageView layoutTabIcon;

    private RecyclerView fontRecycler;
    private RecyclerView colorRecycler;
    private RelativeLayout rootView;
    /**
     * Each entry pairs a frame view with its padded hit box. selectedFrameIndex indexes this list
     * and uses -1 for no selection. Removing an entry shifts the later indexes down by one.
     */
    private List<FrameItem> frameItems;
    private List<String> colorList = new ArrayList<>();
    /**
     * Index into colorList of the swatch drawn as selected. It is compared with the frame's colour
     * position, so the old swatch can be redrawn when the selection moves.
     */
    private int selectedColorPosition = 1;
    /**
     * Font adapter position drawn as selected: 0 is the default typeface, 1 and 2 are bundled
     * assets, and 3 and up are downloaded server fonts.
     */
    private int selectedFontPosition = 0;

    /**
     * Holds one of FrameTouchListener's MODE values; ACTION_MOVE recomputes bounds only while it
     * is not MODE_IDLE.
     */
    private int touchMode;
    /**
     * frameMatrix is the transform being edited. savedMatrix is its snapshot at gesture start, and
     * each move rebuilds from that snapshot so changes don't compound across events.
     */
    private Matrix frameMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Double-tap state: the number of taps so far and the times of the first and second tap,
     * compared against a 300 ms window.
     */
    private int tapCount;
    private long firstTapTime;
    private long secondTapTime;

    private int selectedFrameIndex = -1;
    private AddWordFrame currentFrame;
    private AddWordOutsideLinearLayout currentLayout;
    private TemplateTypeManager videoManager;
    /**
     * Size of the newest frame's captured bitmap and its initial position. updateFrameBounds falls
     * back to this size below API 18.
     */
    private int frameWidth;
    private int frameHeight;
    private int frameLeft;
    private int frameTop;
    private Bitmap frameBitmap;
    private RelativeLayout videoEditLayout;
    private int screenHeight;
    private int screenWidth;
    private DynamicWallpaperBean wallpaperBean;
    private String topBgPath;
    private String bottomBgPath;

    private String topBgColor;
    private String bottomBgColor;
    private String midBgUrl;
    /**
     * Padded video path stored in onPaddingDone and mixed with the saved cover image when event
     * 627 arrives.
     */
    private String resultPath;

    /**
     * The first three entries are empty placeholder beans for the built-in fonts, so server fonts
     * start at index 3.
     */
    private List<FontDetailBean> fontList;

    private BaseRecyclerAdapter<String> colorAdapter;
    private BaseRecyclerAdapter<FontDetailBean> fontAdapter;
    private EditText inputEditText;
    private ExecutorService executor;
    private TextInputDialog textInputDialog;
    private ProgressDialog progressDialog;
    /**
     * Font position whose download is in flight; onFontDownloaded reads it to know which item and
     * frame to update.
     */
    private int pendingFontPosition;
    /**
     * Event dispatcher handed to the cover save task so its result comes back as event 627.
     */
    private EventDispatcher taskCallback;

    /**
     * Packs the arguments under the keys loadData reads. filePath becomes the top background path,
     * and the wallpaper parcelable goes under "key_mid_bg_path".
     */
    public static void launch(Context context, String filePath, DynamicWallpaperBean wallpaperInfo, String bottomBgPath, String topBgColor, String bottomBgColor) {
        Intent intent = new Intent(context, VideoTemplateFontEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_top_bg_path", filePath);
        bundle.putString("key_bottom_bg_path", bottomBgPath);
        bundle.putParcelable("key_mid_bg_path", wallpaperInfo);
        bundle.putString("key_top_bg_color", topBgColor);
        bundle.putString("key_bottom_bg_color", bottomBgColor);
        intent.putExtras(bundle);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        rootView = findViewById(R.id.rootView);
        this.screenWidth = AndroidUtils.getScreenWidth(this);
        this.screenHeight = AndroidUtils.getScreenHeight(this);
        fontContentLayout = findViewById(R.id.rl_font_content);
        colorContentLayout = findViewById(R.id.rl_color_content);
        layoutContentLayout = findViewById(R.id.rl_layout_content);
        bgTopImage = findViewById(R.id.iv_bg_top);
        bgMidImage = findViewById(R.id.iv_bg_mid);
        bgBottomImage = findViewById(R.id.iv_bg_bottom);
        henIcon = findViewById(R.id.iv_hen);
        shuIcon = findViewById(R.id.iv_shu);
        alignLeftButton = findViewById(R.id.iv_left);
        alignMidButton = findViewById(R.id.iv_mid);
        alignRightButton = findViewById(R.id.iv_right);
        fontTabIcon = findViewById(R.id.iv_font);
        colorTabIcon = findViewById(R.id.iv_color);
        layoutTabIcon = findViewById(R.id.iv_layout);
        colorRecycler = findViewById(R.id.rv_color);
        fontRecycler = findViewById(R.id.rv_font);
        RelativeLayout rlEditContent = findViewById(R.id.rl_edit_content);
        LinearLayout llVideoEditContent = findViewById(R.id.ll_video_edit_content);
        LinearLayout llHangContent = findViewById(R.id.ll_hang_content);
        videoEditLayout = findViewById(R.id.rl_video_edit_content);
        View viewBehind = findViewById(R.id.rl_video_edit_content_behind);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlEditContent.getLayoutParams();
        // The panel height is scaled from screen height by ViewUtils.scaleByHeight with 325.
        // Taller screens get 345 instead, for example 2340/1080 ≈ 2.17, which exceeds 1.8.
        layoutParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(this.screenHeight, 325);
        //高宽比大于1.8时加高编辑区
        if ((float) this.screenHeight / this.screenWidth > 1.8) {
            layoutParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(this.screenHeight, 345);
        }

        // Lifts the panel above the navigation bar when one is present.
        if (CommonUtils.hasNavigationBar(this)) {
            layoutParams.bottomMargin = CommonUtils.getNavigationBarHeight(this);
        }
        //根据屏幕高度动态设置顶部margin
        ViewGroup.MarginLayoutParams layoutParamsHen = (ViewGroup.MarginLayoutParams) henIcon.getLayoutParams();
        layoutParamsHen.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(this.screenHeight, 20);

        ViewGroup.MarginLayoutParams layoutParamsHang = (ViewGroup.MarginLayoutParams) llHangContent.getLayoutParams();
        layoutParamsHang.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(this.screenHeight, 30);
        // On every layout of the panel, the preview takes the screen height left over at a 9:16
        // ratio. For example, a screen height of 2340 with an 800 panel gives 1540 × 866, since
        // 1540·9/16 = 866.25 truncates.
        rlEditContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llVideoEditContent.getLayoutParams();
                int height = VideoTemplateFontEditActivity.this.screenHeight - rlEditContent.getHeight();
                layoutParams.height = height;
                int width = (int) ((height * 9.0f) / 16);
                layoutParams.width = width;
                ViewGroup.MarginLayoutParams editContentLayout = (ViewGroup.MarginLayoutParams) videoEditLayout.getLayoutParams();
                editContentLayout.height = height;
                editContentLayout.width = width;

                // The view behind the edit area gets the same size, so it stays aligned with it.
                ViewGroup.MarginLayoutParams viewBehindLayout = (ViewGroup.MarginLayoutParams) viewBehind.getLayoutParams();
                viewBehindLayout.height = height;
                viewBehindLayout.width = width;
            }
        });
    }

    @Override
    protected void onEventReceived(Event msg) {
        super.onEventReceived(msg);
        switch (msg.type) {
            case 626:
                finish();
                break;
            //添加壁纸到视频中
            case 627:
                String videoFilePath = (String) msg.data;
                if (StringUtils2.isEmpty(videoFilePath)) {
                    ToastUtils.show(R.string.save_fail);
                    videoManager.dismissProgressDialog();
                    return;
                }
                // Mixes the saved cover image with the padded video from onPaddingDone; this
                // activity is the callback, so onVideoMixed runs next.
                videoManager.addImageToVideo(resultPath, videoFilePath, this);
                break;
            case 628:
                onFontDownloaded(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoMixed(String mixedVideoPath) {
        MediaInfo info = new MediaInfo(mixedVideoPath);
        if (info.prepare()) {
            Logger.logDebug("test_video_mix", "添加照片完毕：" + info.toString());
        }
        videoManager.dismissProgressDialog();
        VideoTemplatePreviewActivity.start(this, mixedVideoPath);
        finish();
    }

    @Override
    public void leftTitleButtonClick(View v) {
        super.leftTitleButtonClick(v);
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hen) {
            // The hen and shu buttons also need a valid selectedFrameIndex, because the measure
            // call reads frameItems at that index.
            if (this.currentFrame == null || !this.currentFrame.isSelect() || this.selectedFrameIndex == -1) {
                return;
            }
            this.currentFrame.setHeng(true);
            this.currentFrame.setShu(false);
            updateFrameControls(this.currentFrame);
            // hen passes orientation 1 and shu passes 0. After remeasuring, the matrix is re-read
            // and corners and hit box recomputed, since the text block's size changes.
            this.currentFrame.getLayout().setTextViewOrientation(1);
            this.currentFrame.getLayout().measureLayout(this.frameItems.get(this.selectedFrameIndex).getFrame().getLayout(), new AddWordOutsideLinearLayout.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    frameMatrix = currentFrame.getMatrix();
                    updateFrameBounds(frameMatrix, currentFrame);
                }
            });
        } else if (id == R.id.iv_shu) {
            if (this.currentFrame == null || !this.currentFrame.isSelect() || this.selectedFrameIndex == -1) {
                return;
            }
            this.currentFrame.setShu(true);
            this.currentFrame.setHeng(false);
            updateFrameControls(this.currentFrame);
            this.currentFrame.getLayout().setTextViewOrientation(0);
            if (this.selectedFrameIndex != -1) {
                this.currentFrame.getLayout().measureLayout(this.frameItems.get(this.selectedFrameIndex).getFrame().getLayout(), new AddWordOutsideLinearLayout.OnMeasureListener() {
                    @Override
                    public void onMeasured(int width, int height) {
                        frameMatrix = currentFrame.getMatrix();
                        updateFrameBounds(frameMatrix, currentFrame);
                    }
                });
            }
        } else if (id == R.id.iv_left) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.setToLeft(true);
            this.currentFrame.setToMid(false);
            this.currentFrame.setToRight(false);
            updateFrameControls(this.currentFrame);
            // For a HORIZONTAL layout, left and right map to TOP and BOTTOM; otherwise they map to
            // LEFT and RIGHT. Middle uses CENTER in both cases.
            if (this.currentFrame.getLayout().getOrientation() == LinearLayout.HORIZONTAL) {
                //垂直左对齐
                this.currentFrame.getLayout().setMyGravity(Gravity.TOP);
            } else {
                //水平左对齐
                this.currentFrame.getLayout().setMyGravity(Gravity.LEFT);
            }
        } else if (id == R.id.iv_mid) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.setToMid(true);
            this.currentFrame.setToLeft(false);
            this.currentFrame.setToRight(false);
            updateFrameControls(this.currentFrame);

            this.currentFrame.getLayout().setMyGravity(Gravity.CENTER);

        } else if (id == R.id.iv_right) {

            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.setToRight(true);
            this.currentFrame.setToLeft(false);
            this.currentFrame.setToMid(false);
            updateFrameControls(this.currentFrame);

            if (this.currentFrame.getLayout().getOrientation() == LinearLayout.HORIZONTAL) {
                //垂直右对齐
                this.currentFrame.getLayout().setMyGravity(Gravity.BOTTOM);
            } else {
                //水平右对齐
                this.currentFrame.getLayout().setMyGravity(Gravity.RIGHT);
            }
        } else if (id == R.id.iv_hang_plus) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            // Spacing and size changes alter the layout's size, so syncFrameLayout remeasures and
            // refreshes the hit box.
            this.currentFrame.getLayout().increaseLineSpacing();
            syncFrameLayout();
        } else if (id == R.id.iv_hang_minus) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.getLayout().decreaseLineSpacing();
            syncFrameLayout();
        } else if (id == R.id.iv_zi_plus) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.getLayout().increaseTextSize();
            syncFrameLayout();
        } else if (id == R.id.iv_zi_minus) {
            if (this.currentFrame == null || !this.currentFrame.isSelect()) {
                return;
            }
            this.currentFrame.getLayout().decreaseTextSize();
            syncFrameLayout();
        } else if (id == R.id.iv_add) {
            addNewFrame();
        } else if (id == R.id.iv_font) {
            switchTab(0);
        } else if (id == R.id.iv_color) {
            switchTab(1);
        } else if (id == R.id.iv_layout) {
            switchTab(2);
        } else if (id == R.id.iv_preview) {
            // Clears the selection before mixing, so the frame is in its unselected state when
            // onPaddingDone captures the edit area.
            if (this.currentFrame != null && this.currentFrame.isSelect()) {
                this.currentFrame.setSelect(false);
            }
            startMixing();
            // The progress dialog stays up until a failure path or onVideoMixed dismisses it.
            videoManager.createProgressDialog(this, this.getResources().getString(R.string.trimming)).show();
        } else if (id == R.id.iv_back) {
            confirmExit();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_font_edit_activity);
        // The soft keyboard neither resizes nor pans the window, so opening the text dialog leaves
        // the preview layout in place.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        videoManager = TemplateTypeManager.getInstance();
        ImmersionBar.hideStatusBar(getWindow());
        // loadData binds images and lists into views assigned in onContentReady, so those views
        // must already be found by this point.
        this.loadData();
        // The executor is fetched as a system service by a custom name; it is only used later,
        // when the cover is saved in onPaddingDone.
        this.executor = (ExecutorService) this.getSystemService("app_executor_service");
        this.taskCallback = getEventHelper();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    protected boolean isTranslucentEnabled() {
        return true;
    }

    @Override
    public void onPaddingDone(String paddingVideoPath) {
        if (StringUtils2.isEmpty(paddingVideoPath)) {
            showShortToast(R.string.trim_fail);
            videoManager.dismissProgressDialog();
            return;
        }
        Logger.logDebug("test_video_mix", "添加Padding完毕：" + "thread name:" + Thread.currentThread().getName());
        File folder = videoManager.getOutputDir();
        String fileName = wallpaperBean.getDesc() + TimeUtils.getCurrentTimeText() + "_bg.jpg";
        // The cover in the window is left out: the picture is drawn over the video, which shows through.
        bgMidImage.setVisibility(View.INVISIBLE);
        // Captured between the two visibility calls, so only the backgrounds and text frames land
        // in the bitmap.
        Bitmap bgBitmap = BitmapUtils.captureView(this.videoEditLayout);
        bgMidImage.setVisibility(View.VISIBLE);
        this.resultPath = paddingVideoPath;
        MediaInfo info = new MediaInfo(paddingVideoPath);
        if (info.prepare()) {
            Logger.logDebug("test_video_mix", "添加Padding完毕：" + info.toString());
            int originalWidth = bgBitmap.getWidth();
            int originalHeight = bgBitmap.getHeight();
            //要适配的宽高
            int adapterWidth = info.getWidth();
            int adapterHeight = info.getHeight();
            // A probe that reports zero or negative dimensions is treated as a failed save, which
            // also avoids dividing by them below.
            if (adapterHeight <= 0 || adapterWidth <= 0) {
                showShortToast(R.string.save_fail);
                videoManager.dismissProgressDialog();
                return;
            }
            // Scales each axis independently to the video size. For example, an 866×1540 capture
            // for a 720×1280 video gives about 0.831 on both axes; a different aspect ratio would
            // stretch it.
            float scaleX = (float) adapterWidth / originalWidth;
            float scaleY = (float) adapterHeight / originalHeight;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
            Bitmap adaptBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), scaleMatrix, true);
            if (null != adaptBitmap) {
                // The save task posts message type 627 through taskCallback, and onEventReceived
                // picks it up with the saved path.
                ImageCompressTask.Builder coverSaver = new ImageCompressTask.Builder();
                coverSaver.setOutputDir(folder.getAbsolutePath());
                coverSaver.setMediaScan(false);
                coverSaver.setOutputName(fileName);
                coverSaver.setMessageType(627);
                coverSaver.setCallback(taskCallback);
                coverSaver.setBitmap(adaptBitmap);
                Runnable saveBitmap = coverSaver.build(this);
                // Runs the compress-and-save task on the executor, off the calling thread.
                executor.execute(saveBitmap);
            }
        } else {
            showShortToast(R.string.save_fail);
            videoManager.dismissProgressDialog();
        }
    }

    /**
     * 文字框的拖动、缩放、旋转、删除及双击编辑
     */
    class FrameTouchListener implements View.OnTouchListener {
        private float lastSpan = 0;
        private PointF lastTouchPoint = new PointF();
        private PointF centerPoint;
        private float startAngle;
        private float startDistance;
        /**
         * Mode values: IDLE stops bounds updates, DRAG translates, SCALE uses the corner handle,
         * and MULTI uses a two-finger pinch and rotate.
         */
        private int MODE_IDLE = 0;
        private int MODE_DRAG = 1;
        private int MODE_SCALE = 2;
        private int MODE_MULTI = 3;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Logger.logDebug("test_view_top:", videoEditLayout.getTop());
            // X is converted from the raw screen X into edit-area coordinates by subtracting the
            // side margin around the centred area. For example, with a screen width of 1080 and an
            // area width of 866 the margin is 107, so a raw 500 becomes 393. Y comes from getY,
            // relative to the view this listener is on.
            float curTouchPointX = (int) event.getRawX() - (screenWidth - videoEditLayout.getWidth()) / 2;

            float curTouchPointY = (int) event.getY();

            // Masking the action strips the pointer index, so second-finger down and up events
            // match their cases.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Resetting lastSpan makes the next two-finger move take a fresh span
                    // baseline.
                    this.lastSpan = 0;
                    lastTouchPoint.set(curTouchPointX, curTouchPointY);
                    selectFrameAt(curTouchPointX, curTouchPointY);
                    if (selectedFrameIndex != -1) {
                        AddWordFrame tempFrame = frameItems.get(selectedFrameIndex).getFrame();
                        // A tap more than 300 ms after the first resets the count, so it becomes a
                        // new first tap. A second tap within 300 ms opens the text dialog only if
                        // the hit frame was already current, meaning the first tap selects and the
                        // second edits. The counters are reset after any second tap.
                        if (firstTapTime != 0 && (System.currentTimeMillis() - firstTapTime) > 300) {
                            tapCount = 0;
                        }
                        tapCount++;
                        if (tapCount == 1) {
                            firstTapTime = System.currentTimeMillis();
                        } else if (tapCount == 2) {
                            secondTapTime = System.currentTimeMillis();
                            if (secondTapTime - firstTapTime < 300) {
                                // currentFrame still holds the previously selected frame here; it
                                // is reassigned just below.
                                if (tempFrame == currentFrame) {
                                    showTextInputDialog();
                                }
                                tapCount = 0;
                                firstTapTime = 0;
                                secondTapTime = 0;
                            }
                            tapCount = 0;
                            firstTapTime = 0;
                            secondTapTime = 0;
                        }
                        currentFrame = frameItems.get(selectedFrameIndex).getFrame();
                        updateFrameControls(currentFrame);
                        frameMatrix = currentFrame.getMatrix();
                        // Snapshots the matrix at touch-down; every drag and scale step rebuilds
                        // from this snapshot.
                        savedMatrix.set(frameMatrix);
                        touchMode = MODE_DRAG;

                        // Both handles are 100×100 squares, one centred on the bottom-right corner
                        // for scaling and rotating and one on the top-left corner for deleting.
                        // The scale handle is tested first, so it wins where the two overlap.
                        Rect scaleRect = new Rect((int) currentFrame.rightBottom.x - 50, (int) currentFrame.rightBottom.y - 50, (int) currentFrame.rightBottom.x + 50, (int) currentFrame.rightBottom.y + 50);
                        Rect deleteRect = new Rect((int) currentFrame.leftTop.x - 50, (int) currentFrame.leftTop.y - 50, (int) currentFrame.leftTop.x + 50, (int) currentFrame.leftTop.y + 50);
                        if (scaleRect.contains((int) curTouchPointX, (int) curTouchPointY)) {
                            // Scaling is measured from the frame's centre, taken as the midpoint
                            // of the diagonal. The start distance is centre to corner, and the
                            // start angle is the touch point's angle around the centre.
                            centerPoint = midPoint(currentFrame.leftTop, currentFrame.rightBottom);
                            startDistance = pointDistance(centerPoint, currentFrame.rightBottom);
                            startAngle = angleBetween(centerPoint, lastTouchPoint);
                            touchMode = MODE_SCALE;
                        } else if (deleteRect.contains((int) curTouchPointX, (int) curTouchPointY)) {
                            // After deletion selectedFrameIndex is -1, so later move events for
                            // this gesture skip the frame branches.
                            deleteSelectedFrame();
                            updateFrameControls(null);
                        }
                    } else {
                        updateFrameControls(null);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger pauses the current mode. The rotation baseline becomes the
                    // angle of the line between the two fingers, and MULTI begins on the next
                    // two-pointer move.
                    touchMode = MODE_IDLE;
                    if (selectedFrameIndex != -1) {
                        centerPoint = midPoint(currentFrame.leftTop, currentFrame.rightBottom);
                        startDistance = pointDistance(centerPoint, currentFrame.rightBottom);
                        startAngle = eventAngle(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pinch scale is the current span over the span at the first two-finger
                    // move, applied to the snapshot around the centre, and changes under 15 px are
                    // ignored. For example, with lastSpan 200, a span of 260 gives 1.3 while 210
                    // changes nothing. Rotation is the finger-line angle minus the start angle.
                    if (event.getPointerCount() == 2) {
                        if (selectedFrameIndex != -1) {
                            touchMode = MODE_MULTI;
                            float spanX = event.getX(0) - event.getX(1);
                            float spanY = event.getY(0) - event.getY(1);
                            float currentSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
                            float currentAngle = eventAngle(event) - startAngle;
                            if (lastSpan == 0) {
                                lastSpan = currentSpan;
                            } else if (currentSpan - lastSpan >= 15 || currentSpan - lastSpan <= -15) {
                                float scale = currentSpan / lastSpan;
                                frameMatrix.set(savedMatrix);
                                frameMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
                                frameMatrix.postRotate(currentAngle, centerPoint.x, centerPoint.y);
                            }
                        }
                    } else if (event.getPointerCount() == 1 && selectedFrameIndex != -1) {
                        // Dragging moves the snapshot by the offset from the touch-down point, so
                        // the motion is cumulative, and it applies only while the finger is inside
                        // a 50 px side margin and a 100 px top and bottom margin.
                        if (touchMode == MODE_DRAG) {
                            if (curTouchPointX < (AndroidUtils.getScreenWidth(VideoTemplateFontEditActivity.this) - 50) && curTouchPointX > 50 && curTouchPointY > 100 && curTouchPointY < (AndroidUtils.getScreenHeight(VideoTemplateFontEditActivity.this) - 100)) {
                                frameMatrix.set(savedMatrix);
                                float dx = curTouchPointX - lastTouchPoint.x;
                                float dy = curTouchPointY - lastTouchPoint.y;
                                frameMatrix.postTranslate(dx, dy);
                            }
                        } else if (touchMode == MODE_SCALE) {
                            // The handle must move more than 10 px from the down point. The scale
                            // is the centre-to-finger distance over the start distance, so 150
                            // against 100 gives 1.5, and the rotation is the change in the
                            // finger's angle around the centre.
                            PointF currentPoint = new PointF(curTouchPointX, curTouchPointY);
                            float distance = pointDistance(lastTouchPoint, currentPoint);
                            float delAngle = angleBetween(centerPoint, currentPoint) - startAngle;
                            if (distance > 10) {
                                float scale = pointDistance(centerPoint, currentPoint) / startDistance;
                                frameMatrix.set(savedMatrix);
                                frameMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
                                frameMatrix.postRotate(delAngle, centerPoint.x, centerPoint.y);
                            }
                        }
                    }
                    // Any active mode pushes the new matrix into the frame and recomputes its
                    // corners and hit box.
                    if (touchMode != MODE_IDLE) {
                        if (selectedFrameIndex != -1) {
                            currentFrame = frameItems.get(selectedFrameIndex).getFrame();
                            updateFrameBounds(frameMatrix, currentFrame);
                        } else {
                            currentFrame = null;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = MODE_IDLE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = MODE_IDLE;
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }

    private void startMixing() {
        // Pads the wallpaper's play URL; the result arrives in onPaddingDone.
        videoManager.addPadding(wallpaperBean.getPlayUrl(), this);
    }

    /**
     * Deselects the selected frame found last in the list, creates a frame, places it, records its
     * bounds and makes it the selected frame.
     */
    private void addNewFrame() {
        for (int i = frameItems.size() - 1; i >= 0; i--) {
            AddWordFrame frame = frameItems.get(i).getFrame();
            if (frame.isSelect()) {
                frame.setSelect(false);
                break;
            }
        }

        currentFrame = new AddWordFrame(this);
        currentFrame.setSelect(true);
        videoEditLayout.addView(currentFrame);
        currentLayout = currentFrame.getLayout();
        // The frame's layout is captured to a bitmap to get its natural width and height.
        frameBitmap = BitmapUtils.captureView(currentLayout);
        frameWidth = frameBitmap.getWidth();
        frameHeight = frameBitmap.getHeight();
        // The frame is centred on the edit area's width (the screen height left by the tool panel,
        // at 9:16, as its layout listener sets it), placed one third down the screen height, then
        // enlarged 3x around its centre.
        frameLeft = (screenHeight - findViewById(R.id.rl_edit_content).getLayoutParams().height) * 9 / 16 / 2 - frameWidth / 2;
        // The frame's top is placed a third of the way down the screen height.
        frameTop = screenHeight / 3;
        currentFrame.leftTop.set(frameLeft, frameTop);
        currentFrame.rightTop.set(frameLeft + frameWidth, frameTop);
        currentFrame.leftBottom.set(frameLeft, frameTop + frameHeight);
        currentFrame.rightBottom.set(frameLeft + frameWidth, frameTop + frameHeight);

        // A fresh matrix holding only the placement translation is shared with the frame before
        // scaling.
        frameMatrix = new Matrix();
        frameMatrix.postTranslate(frameLeft, frameTop);
        currentFrame.setMatrix(frameMatrix);

        FrameBounds frameBounds = new FrameBounds();
        frameBounds.setLeft(frameLeft);
        frameBounds.setTop(frameTop);
        frameBounds.setRight(frameLeft + frameWidth);
        frameBounds.setBottom(frameTop + frameHeight);
        FrameItem frameItem = new FrameItem();
        frameItem.setFrame(currentFrame);
        frameItem.setBounds(frameBounds);
        // Appended last, so hit tests, which scan from the end, find it first.
        frameItems.add(frameItem);

        currentFrame.setOnTouchListener(new FrameTouchListener());
        // Must be set before updateFrameBounds, which writes into frameItems at
        // selectedFrameIndex.
        selectedFrameIndex = frameItems.size() - 1;
        PointF midPoint = midPoint(currentFrame.leftTop, currentFrame.rightBottom);
        currentFrame.setSelect(true);
        // Enlarges the frame 3× around its centre. For example, a 100×40 frame at (200,780) has
        // its centre at (250,800) and then spans 100–400 by 740–860.
        frameMatrix.postScale(3f, 3f, midPoint.x, midPoint.y);
        updateFrameBounds(frameMatrix, currentFrame);
        updateFrameControls(currentFrame);
    }

    /**
     * Clears the selected frame found last in the list, then selects the first frame, scanning
     * from the end, whose padded box contains the point and brings it to the front. If no box
     * contains the point, the index ends as -1. Bringing a view to the front reorders the views
     * but not frameItems.
     */
    private void selectFrameAt(float x, float y) {
        for (int i = frameItems.size() - 1; i >= 0; i--) {
            FrameItem frameItem = frameItems.get(i);
            if (frameItem.getFrame().isSelect()) {
                frameItem.getFrame().setSelect(false);
                break;
            }
        }
        for (int i = frameItems.size() - 1; i >= 0; i--) {
            FrameItem frameItem = frameItems.get(i);
            Rect rect = new Rect((int) frameItem.getBounds().getLeft(), (int) frameItem.getBounds().getTop(), (int) frameItem.getBounds().getRight(), (int) frameItem.getBounds().getBottom());
            if (rect.contains((int) x, (int) y)) {
                frameItem.getFrame().bringToFront();
                frameItem.getFrame().setSelect(true);
                selectedFrameIndex = i;
                break;
            } else {
                selectedFrameIndex = -1;
            }
        }
    }

    /**
     * Maps the frame's corners through the affine matrix with x' = a·x + b·y + tx and y' = c·x +
     * d·y + ty. The hit box is the axis-aligned box around the four corners, grown by 30 px. The
     * results go to the entry at selectedFrameIndex, not to whichever frame is passed, so a valid
     * selection is required.
     */
    private void updateFrameBounds(Matrix matrix, AddWordFrame frame) {
        float[] values = new float[9];
        matrix.getValues(values);
        float a = values[Matrix.MSCALE_X];
        float b = values[Matrix.MSKEW_X];
        float c = values[Matrix.MSKEW_Y];
        float d = values[Matrix.MSCALE_Y];
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];

        int actualWidth = frameWidth;
        int actualHeight = frameHeight;
        // From API 18 the size comes from the layout's visible rectangle on screen; below that the
        // captured bitmap size is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            android.graphics.Rect rect = new android.graphics.Rect();
            frame.getLayout().getGlobalVisibleRect(rect);
            actualWidth = rect.width();
            actualHeight = rect.height();
            Logger.logDebug("test_view_width:", actualWidth);
            Logger.logDebug("test_view_height:", actualHeight);
        }

        frame.leftTop.set(tx, ty);
        frame.rightTop.set(actualWidth * a + tx, actualWidth * c + ty);
        frame.leftBottom.set(actualHeight * b + tx, actualHeight * d + ty);
        float rightBottomX = actualWidth * a + actualHeight * b + tx;
        float rightBottomY = actualWidth * c + actualHeight * d + ty;
        frame.rightBottom.set(rightBottomX, rightBottomY);
        Logger.logDebug("test_view_x:", rightBottomX);
        Logger.logDebug("test_view_y:", rightBottomY);
        float delPadding = 30f;
        // For example, w=100, h=40, a scale of 2 with no rotation and a translation of (50,60) put
        // the corners at (50,60), (250,60), (50,140) and (250,140), which gives a box from 20 to
        // 280 by 30 to 170.
        float left = Math.min(rightBottomX, Math.min(actualHeight * b + tx, Math.min(tx, actualWidth * a + tx))) - delPadding;
        float right = Math.max(rightBottomX, Math.max(actualHeight * b + tx, Math.max(tx, actualWidth * a + tx))) + delPadding;
        float top = Math.min(rightBottomY, Math.min(actualHeight * d + ty, Math.min(ty, actualWidth * c + ty))) - delPadding;
        float bottom = Math.max(rightBottomY, Math.max(actualHeight * d + ty, Math.max(ty, actualWidth * c + ty))) + delPadding;
        this.frameItems.get(selectedFrameIndex).getBounds().setLeft(left);
        this.frameItems.get(selectedFrameIndex).getBounds().setTop(top);
        this.frameItems.get(selectedFrameIndex).getBounds().setRight(right);
        this.frameItems.get(selectedFrameIndex).getBounds().setBottom(bottom);
        this.frameItems.get(selectedFrameIndex).getFrame().setMatrix(matrix);
    }

    /**
     * Remeasures the selected frame's layout. Once measured, it refreshes savedMatrix and the hit
     * box, checking the selection again because it may have changed before the callback runs.
     */
    private void syncFrameLayout() {
        if (selectedFrameIndex != -1) {
            this.frameItems.get(selectedFrameIndex).getFrame().getLayout().measureLayout(this.frameItems.get(selectedFrameIndex).getFrame().getLayout(), new AddWordOutsideLinearLayout.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    if (selectedFrameIndex != -1) {
                        frameMatrix = frameItems.get(selectedFrameIndex).getFrame().getMatrix();
                        savedMatrix.set(frameMatrix);
                        updateFrameBounds(frameMatrix, frameItems.get(selectedFrameIndex).getFrame());
                    }
                }
            });
        }
    }

    /**
     * Creates the dialog only once with an empty title; later calls reuse it and only change the
     * message, and callers call show() themselves.
     */
    private ProgressDialog showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", message);
        }
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Removes the selected frame's view and list entry and clears the selection and control
     * highlights. It does nothing when no frame is selected.
     */
    private void deleteSelectedFrame() {
        if (selectedFrameIndex != -1) {
            videoEditLayout.removeView(frameItems.get(selectedFrameIndex).getFrame());
            frameItems.remove(selectedFrameIndex);
            this.selectedFrameIndex = -1;
            this.currentFrame = null;
            updateFrameControls(null);
        }
    }

    /**
     * Index 0 shows the font panel, 1 the colour panel and 2 the layout panel, each with its tab
     * icon marked. Any other index changes nothing but still refreshes the controls.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                fontContentLayout.setVisibility(View.VISIBLE);
                colorContentLayout.setVisibility(View.GONE);
                layoutContentLayout.setVisibility(View.GONE);
                fontTabIcon.setImageResource(R.drawable.video_template_font_edit_font_selected_icon);
                colorTabIcon.setImageResource(R.drawable.video_template_font_edit_color_default_icon);
                layoutTabIcon.setImageResource(R.drawable.video_template_font_edit_layout_default_icon);
                break;
            case 1:
                fontContentLayout.setVisibility(View.GONE);
                colorContentLayout.setVisibility(View.VISIBLE);
                layoutContentLayout.setVisibility(View.GONE);
                fontTabIcon.setImageResource(R.drawable.video_template_font_edit_font_default_icon);
                colorTabIcon.setImageResource(R.drawable.video_template_font_edit_color_selected_icon);
                layoutTabIcon.setImageResource(R.drawable.video_template_font_edit_layout_default_icon);
                break;
            case 2:
                fontContentLayout.setVisibility(View.GONE);
                colorContentLayout.setVisibility(View.GONE);
                layoutContentLayout.setVisibility(View.VISIBLE);
                fontTabIcon.setImageResource(R.drawable.video_template_font_edit_font_default_icon);
                colorTabIcon.setImageResource(R.drawable.video_template_font_edit_color_default_icon);
                layoutTabIcon.setImageResource(R.drawable.video_template_font_edit_layout_selected_icon);
                break;
            default:
                break;
        }
        updateFrameControls(currentFrame);
    }

    /**
     * Builds the path as the app files directory plus the name with ".ttf", matching the file
     * names isFontDownloaded checks. It returns an empty string if there is no files directory.
     */
    private String getFontFilePath(String fontName) {
        File filesDir = this.getFilesDir();
        String fontPath = "";
        if (filesDir != null) {
            fontPath = filesDir.getAbsolutePath() + "/" + fontName + ".ttf";
        }
        return fontPath;
    }

    /**
     * Handles event 628, where the data is the saved font path and null means the download failed.
     * The dialog is dismissed first in every case.
     */
    private void onFontDownloaded(Event msg) {
        progressDialog.dismiss();
        if (msg != null) {
            String fontPath = (String) msg.data;
            if (fontPath != null) {
                // The item view is looked up by a child index equal to pendingFontPosition; the
                // icon update is skipped if no view sits there.
                View childView = fontRecycler.getChildAt(pendingFontPosition);
                if (childView != null) {
                    ImageView iconImg = childView.findViewById(R.id.image_view);
                    ImageView iconDownload = childView.findViewById(R.id.iv_download);
                    if (currentFrame != null && currentFrame.isSelect()) {
                        GlideImageLoader.load(this, fontList.get(pendingFontPosition).getIcon_down(), iconImg);
                    }
                    iconDownload.setVisibility(View.GONE);
                }
                // The font is applied only if a frame is still selected when the download ends;
                // otherwise only the list icon changes.
                if (currentFrame != null && currentFrame.isSelect()) {
                    Typeface typeface = Typeface.createFromFile(fontPath);
                    currentFrame.getLayout().setTypeFace(typeface);
                    currentFrame.setFontPosition(pendingFontPosition);
                    syncFrameLayout();

                    fontAdapter.notifyItemChanged(selectedFontPosition);
                    selectedFontPosition = pendingFontPosition;
                }
            } else {
                showShortToastText("下载失败");
            }
        }
    }

    /**
     * Makes the toolbar, colour list and font list reflect the given frame. It also reapplies the
     * frame's colour to its text. Null resets the button icons and rebinds both lists to their
     * default look.
     */
    private void updateFrameControls(AddWordFrame frame) {
        if (frame != null) {
            if (frame.isHeng()) {
                henIcon.setImageResource(R.drawable.video_template_font_edit_hen_selected_btn);
                shuIcon.setImageResource(R.drawable.video_template_font_edit_shu_default_btn);
            } else {
                henIcon.setImageResource(R.drawable.video_template_font_edit_hen_default_btn);
                shuIcon.setImageResource(R.drawable.video_template_font_edit_shu_selected_btn);
            }
            if (frame.isToLeft()) {
                alignLeftButton.setImageResource(R.drawable.video_template_font_edit_left_selected_btn);
                alignMidButton.setImageResource(R.drawable.video_template_font_edit_mid_default_btn);
                alignRightButton.setImageResource(R.drawable.video_template_font_edit_right_default_btn);
            } else if (frame.isToMid()) {
                alignLeftButton.setImageResource(R.drawable.video_template_font_edit_left_default_btn);
                alignMidButton.setImageResource(R.drawable.video_template_font_edit_mid_selected_btn);
                alignRightButton.setImageResource(R.drawable.video_template_font_edit_right_default_btn);
            } else if (frame.isToRight()) {
                alignLeftButton.setImageResource(R.drawable.video_template_font_edit_left_default_btn);
                alignMidButton.setImageResource(R.drawable.video_template_font_edit_mid_default_btn);
                alignRightButton.setImageResource(R.drawable.video_template_font_edit_right_selected_btn);
            }

            View childView = colorRecycler.getChildAt(frame.getColorPosition());
            if (childView != null) {
                NiceImageView colorNiv = childView.findViewById(R.id.image_view);
                String color = colorList.get(frame.getColorPosition());
                colorNiv.setMaskColor(Color.parseColor(color));
                // The swatch at position 1 gets a black outer border; every other selected swatch
                // is bordered in its own colour.
                if (frame.getColorPosition() == 1) {
                    colorNiv.setBorderColor(Color.BLACK);
                } else {
                    colorNiv.setBorderColor(Color.parseColor(color));
                }
                colorNiv.setInnerBorderColor(Color.WHITE);
                colorNiv.setInnerBorderWidth(2);
                colorNiv.setBorderWidth(1);
                frame.getLayout().setTextColor(Color.parseColor(color));
                frame.setColorPosition(frame.getColorPosition());
                // Redraws the previously selected swatch so it drops its selected styling.
                if (selectedColorPosition != frame.getColorPosition()) {
                    colorAdapter.notifyItemChanged(selectedColorPosition);
                }
                selectedColorPosition = frame.getColorPosition();
            }

            View fontView = fontRecycler.getChildAt(frame.getFontPosition());
            if (fontView != null) {
                ImageView iconImg = fontView.findViewById(R.id.image_view);
                TextView defaultFontTv = fontView.findViewById(R.id.tv_default_font);
                int currentFontPosition = frame.getFontPosition();
                // Positions 0–2 are the built-in fonts with local selected artwork; from 3 up, the
                // selected icon is loaded from the font bean.
                if (currentFontPosition == 0) {
                    iconImg.setVisibility(View.GONE);
                    defaultFontTv.setVisibility(View.VISIBLE);
                    defaultFontTv.setTextColor(Color.BLACK);
                } else if (currentFontPosition == 1) {
                    iconImg.setVisibility(View.VISIBLE);
                    defaultFontTv.setVisibility(View.GONE);
                    iconImg.setImageResource(R.drawable.video_template_font_xiaokou_selected);
                } else if (currentFontPosition == 2) {
                    iconImg.setVisibility(View.VISIBLE);
                    defaultFontTv.setVisibility(View.GONE);
                    iconImg.setImageResource(R.drawable.video_template_font_ruizi_selected);
                } else {
                    GlideImageLoader.load(this, fontList.get(currentFontPosition).getIcon_down(), iconImg);
                }
                if (selectedFontPosition != currentFontPosition) {
                    fontAdapter.notifyItemChanged(selectedFontPosition);
                }
                selectedFontPosition = currentFontPosition;
            }
        } else {
            henIcon.setImageResource(R.drawable.video_template_font_edit_hen_default_btn);
            shuIcon.setImageResource(R.drawable.video_template_font_edit_shu_default_btn);
            alignLeftButton.setImageResource(R.drawable.video_template_font_edit_left_default_btn);
            alignMidButton.setImageResource(R.drawable.video_template_font_edit_mid_default_btn);
            alignRightButton.setImageResource(R.drawable.video_template_font_edit_right_default_btn);
            colorAdapter.notifyDataSetChanged();
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the font list request, reads the launch extras into the background images, creates
     * the first text frame and builds the colour and font lists.
     */
    private void loadData() {
        this.fontList = new ArrayList<>();
        TaskScheduler.executeRunnable(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                String url = ServerUrls.baseUrl + "content/json/index/ttf.json";
                return HttpUtil.getString(url);
            }

            @Override
            public void onResult(String result) {
                // Three empty beans go first so server fonts start at position 3, after the
                // built-in fonts. If the request or parsing yields null, the list stays empty.
                if (result != null) {
                    FontDataBean fontDataBean = JsonUtils.readString(result, FontDataBean.class);
                    if (fontDataBean != null) {
                        fontList.add(new FontDetailBean());
                        fontList.add(new FontDetailBean());
                        fontList.add(new FontDetailBean());
                        fontList.addAll(fontDataBean.getList());
                        fontAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // wallpaperBean must be present, since its cover URL is read immediately.
        Bundle extras = this.getIntent().getExtras();
        topBgPath = extras.getString("key_top_bg_path");
        wallpaperBean = extras.getParcelable("key_mid_bg_path");
        topBgColor = extras.getString("key_top_bg_color");
        bottomBgColor = extras.getString("key_bottom_bg_color");
        midBgUrl = wallpaperBean.getCover();
        bottomBgPath = this.getIntent().getStringExtra("key_bottom_bg_path");
        // A non-empty image path is loaded; otherwise the colour string is parsed and used as a
        // solid fill, so it must be a valid colour. The bottom background follows the same rule.
        if (!StringUtils2.isEmpty(topBgPath)) {
            GlideImageLoader.load(this, topBgPath, bgTopImage);
        } else {
            bgTopImage.setBackgroundColor(Color.parseColor(topBgColor));
        }
        GlideImageLoader.load(this, midBgUrl, bgMidImage);
        if (!StringUtils2.isEmpty(bottomBgPath)) {
            GlideImageLoader.load(this, bottomBgPath, bgBottomImage);
        } else {
            bgBottomImage.setBackgroundColor(Color.parseColor(bottomBgColor));
        }

        // The list must exist before addNewFrame appends to it. The non-null frame keeps
        // updateFrameControls off the adapter-touching branch, since the adapters are created
        // further down.
        this.frameItems = new ArrayList<>();
        addNewFrame();
        updateFrameControls(currentFrame);
        switchTab(0);

        // The colour grid has 6 columns and the font grid 5.
        GridLayoutManager colorLayoutManager = new GridLayoutManager(this, 6);
        GridLayoutManager fontLayoutManager = new GridLayoutManager(this, 5);
        colorRecycler.setLayoutManager(colorLayoutManager);
        // A zero change duration makes notifyItemChanged redraw an item at once rather than
        // cross-fading it.
        colorRecycler.getItemAnimator().setChangeDuration(0);

        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.getItemAnimator().setChangeDuration(0);
        this.colorList = Arrays.asList(getResources().getStringArray(R.array.video_font_edit_color_list));
        // Binds each swatch in its unselected look, as a circle with no inner border. Position 1
        // gets a thin #e6e6e6 border.
        this.colorAdapter = new BaseRecyclerAdapter<String>(this, R.layout.video_template_font_edit_color_item, colorList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                NiceImageView colorNiv = holder.getView(R.id.image_view);
                colorNiv.setCircle(true);
                colorNiv.setMaskColor(Color.parseColor(item));
                colorNiv.setInnerBorderWidth(0);
                if (position == 1) {
                    colorNiv.setBorderWidth(1);
                    int grayColor = Color.parseColor("#e6e6e6");
                    colorNiv.setBorderColor(grayColor);
                } else {
                    colorNiv.setBorderWidth(0);
                }
            }
        };

        // With a frame selected, gives the tapped swatch the selected look, applies its colour to
        // the frame, stores the position and redraws the previously selected swatch.
        colorAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                if (currentFrame == null || !currentFrame.isSelect()) {
                    return;
                }
                NiceImageView colorNiv = itemView.findViewById(R.id.image_view);
                String colorItem = colorList.get(position);
                colorNiv.setMaskColor(Color.parseColor(colorItem));
                if (position == 1) {
                    colorNiv.setBorderColor(Color.BLACK);
                } else {
                    colorNiv.setBorderColor(Color.parseColor(colorItem));
                }
                colorNiv.setInnerBorderColor(Color.WHITE);
                colorNiv.setInnerBorderWidth(2);
                colorNiv.setBorderWidth(1);
                if (currentFrame == null || !currentFrame.isSelect()) {
                    return;
                }
                currentFrame.getLayout().setTextColor(Color.parseColor(colorItem));
                currentFrame.setColorPosition(position);
                if (selectedColorPosition != position) {
                    colorAdapter.notifyItemChanged(selectedColorPosition);
                }
                selectedColorPosition = position;
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        colorRecycler.setAdapter(colorAdapter);

        // Position 0 shows sample text in the default typeface, and positions 1 and 2 show bundled
        // artwork. Server fonts show their icon with a download badge when the file is missing.
        this.fontAdapter = new BaseRecyclerAdapter<FontDetailBean>(this, R.layout.video_template_font_edit_font_item, fontList) {
            @Override
            protected void convert(ViewHolder holder, FontDetailBean item, int position) {
                ImageView imageView = holder.getView(R.id.image_view);
                ImageView downloadIcon = holder.getView(R.id.iv_download);
                TextView tvDefaultFont = holder.getView(R.id.tv_default_font);
                if (position == 0) {
                    imageView.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    tvDefaultFont.setVisibility(View.VISIBLE);
                    tvDefaultFont.setTextColor(Color.parseColor("#999999"));
                    tvDefaultFont.setTypeface(FontTypefaceLoader.getTypeface("default", VideoTemplateFontEditActivity.this));
                    tvDefaultFont.setText("你好");
                } else if (position == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    tvDefaultFont.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.video_template_font_xiaokou_default);
                } else if (position == 2) {
                    imageView.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    tvDefaultFont.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.video_template_font_ruizi_default);
                } else {
                    String fontFileName = item.getContent();
                    if (isFontDownloaded(fontFileName)) {
                        String fontPath = getFontFilePath(fontFileName);

                        File fontFile = new File(fontPath);
                        long fileLastModifyTime = fontFile.lastModified();
                        Logger.logDebug("test_time:", fileLastModifyTime);
                        // A stored file whose lastModified is below the bean's modify timestamp is
                        // deleted and shown as not downloaded, so the next tap fetches it again.
                        if (fileLastModifyTime < item.getModify_timestamp() && fontFile.exists()) {
                            fontFile.delete();
                            downloadIcon.setVisibility(View.VISIBLE);
                        } else {
                            downloadIcon.setVisibility(View.GONE);
                        }
                    } else {
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    tvDefaultFont.setVisibility(View.GONE);
                    GlideImageLoader.load(VideoTemplateFontEditActivity.this, item.getIcon_un_down(), imageView);
                }
            }
        };

        // Resolves the tapped font to a typeface and applies it to the selected frame. Position 0
        // doesn't return early without a frame; it only skips the text colour and then stops at
        // the check further down.
        fontAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = v.findViewById(R.id.image_view);
                TextView defaultFont = v.findViewById(R.id.tv_default_font);
                FontDetailBean fontItem = fontList.get(position);
                Typeface currentTypeface = null;
                if (position == 0) {
                    currentTypeface = Typeface.DEFAULT;
                    if (currentFrame != null && currentFrame.isSelect()) {
                        defaultFont.setTextColor(Color.BLACK);
                    }
                } else if (position == 1) {
                    if (currentFrame == null || !currentFrame.isSelect()) {
                        return;
                    }
                    currentTypeface = Typeface.createFromAsset(getAssets(), "font/xiaokou.ttf");
                    imageView.setImageResource(R.drawable.video_template_font_xiaokou_selected);
                } else if (position == 2) {
                    if (currentFrame == null || !currentFrame.isSelect()) {
                        return;
                    }
                    currentTypeface = Typeface.createFromAsset(getAssets(), "font/ruizi.ttf");
                    imageView.setImageResource(R.drawable.video_template_font_ruizi_selected);
                } else {
                    String fontFileName = fontItem.getContent();
                    String fontSavePath = getFontFilePath(fontFileName);
                    // A missing font is downloaded to the path getFontFilePath gives, with event
                    // type 628. The position is remembered, and onFontDownloaded applies it later.
                    if (!isFontDownloaded(fontFileName)) {
                        showProgressDialog("正在下载...").show();
                        pendingFontPosition = position;
                        ImageUtils.downloadImage(fontItem.getLink(), fontSavePath, getEventHelper(), 628);
                        return;
                    }
                    if (currentFrame != null && currentFrame.isSelect()) {
                        GlideImageLoader.load(VideoTemplateFontEditActivity.this, fontItem.getIcon_down(), imageView);
                    }
                    try {
                        // If the stored file cannot be turned into a typeface, it is deleted and
                        // downloaded again the same way.
                        currentTypeface = Typeface.createFromFile(fontSavePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        File fontFile = new File(fontSavePath);
                        fontFile.delete();
                        showProgressDialog("字体库异常,正在重新下载...").show();
                        pendingFontPosition = position;
                        ImageUtils.downloadImage(fontItem.getLink(), fontSavePath, getEventHelper(), 628);
                        return;
                    }
                }
                if (currentFrame == null || !currentFrame.isSelect()) {
                    return;
                }
                currentFrame.getLayout().setTypeFace(currentTypeface);
                currentFrame.setFontPosition(position);
                syncFrameLayout();
                // Redraws the previously selected font item so it shows as unselected.
                if (selectedFontPosition != position) {
                    fontAdapter.notifyItemChanged(selectedFontPosition);
                }
                selectedFontPosition = position;
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        fontRecycler.setAdapter(fontAdapter);
    }

    private boolean isFontDownloaded(String fontFileName) {
        // Scans the names from fileList(), which lists the app files directory that
        // getFontFilePath builds paths in.
        String[] fileArr = fileList();
        for (int i = 0; i < fileArr.length; i++) {
            Logger.logDebug("test_filename:", fileArr[i]);
            if ((fontFileName + ".ttf").equals(fileArr[i])) {
                return true;
            }
        }
        return false;
    }

    private PointF midPoint(PointF pointF1, PointF pointF2) {
        PointF pointF3 = new PointF();
        pointF3.set((pointF1.x + pointF2.x) / 2, (pointF1.y + pointF2.y) / 2);
        return pointF3;
    }

    /**
     * Returns the angle in degrees of the vector from p2 to p1, from -180 to 180. For example, p1
     * at (0,0) and p2 at (10,10) gives atan2(-10,-10), which is -135. Callers only use differences
     * between two such angles.
     */
    private float angleBetween(PointF p1, PointF p2) {
        return (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
    }

    /**
     * Returns the angle in degrees of the line from pointer 1 to pointer 0; the event must have at
     * least two pointers.
     */
    private float eventAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    private float pointDistance(PointF pointF1, PointF pointF2) {
        return (float) Math.sqrt((pointF1.x - pointF2.x) * (pointF1.x - pointF2.x) + (pointF1.y - pointF2.y) * (pointF1.y - pointF2.y));
    }

    /**
     * Opens a new text dialog. Once it shows, every edit is copied live into the selected frame.
     */
    private void showTextInputDialog() {
        this.textInputDialog = new TextInputDialog(this, 100);
        FragmentManager manager = this.getSupportFragmentManager();
        this.textInputDialog.show(manager, "mTextInputDialog");
        this.textInputDialog.setOnFontEditListener(new TextInputDialog.FontEditListener() {
            @Override
            public void onShow() {
                textInputDialog.showKeyboard();
                Logger.logDebug("test_show_dialog:", "show");
                inputEditText = textInputDialog.getInputEditText();

                inputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (currentFrame == null || !currentFrame.isSelect()) {
                            return;
                        }
                        int fontPosition = currentFrame.getFontPosition();
                        Typeface typeface = null;
                        if (fontPosition == 0) {
                            typeface = Typeface.DEFAULT;
                        } else if (fontPosition == 1) {
                            typeface = Typeface.createFromAsset(getAssets(), "font/xiaokou.ttf");
                        } else if (fontPosition == 2) {
                            typeface = Typeface.createFromAsset(getAssets(), "font/ruizi.ttf");
                        } else {
                            typeface = Typeface.createFromFile(getFontFilePath(fontList.get(fontPosition).getContent()));
                        }
                        String inputText = inputEditText.getText().toString().trim();
                        if (StringUtils2.isEmpty(inputText)) {
                            inputText = "双击修改";
                        }
                        currentFrame.getLayout().setText(inputText);

                        currentFrame.getLayout().setTextColor(Color.parseColor(colorList.get(currentFrame.getColorPosition())));
                        currentFrame.getLayout().setTypeFace(typeface);
                        syncFrameLayout();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Pre-fills the field with the frame's text, or leaves it empty for the
                // placeholder. The watcher is already attached, so this setText itself fires one
                // onTextChanged.
                if (currentFrame != null && currentFrame.isSelect()) {
                    String frameText = currentFrame.getLayout().getText();
                    if (frameText.equals("双击修改")) {
                        inputEditText.setText("");
                    } else {
                        inputEditText.setText(frameText);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation and finishes only when the user confirms; nothing is saved.
     */
    private void confirmExit() {
        ConfirmDialog.create(this, "退出编辑后将不保存编辑信息是否退出?", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        }).showDialog();

    }
}
