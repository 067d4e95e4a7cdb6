/*
 * Screen for composing a couple live wallpaper: the user picks one male and one female video,
 * enters a title and labels, and may choose each side's cover frame with a seek bar and a strip of
 * eight thumbnails. selectedIndex records which side the user last touched, and the video url
 * events, seek bar and cover picker all act on that side. Submitting sends the labels first; on
 * success the male cover frame is built and uploaded, and then the female one. The two upload
 * results are counted in sentCount, and after the second one both wallpapers are bundled and the
 * preview screen opens.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleLivePaperPreviewActivity;
import com.dorsalia.module.main.adapter.custom.CoverFrameAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeDynamicWallpaperBean;
import com.dorsalia.module.main.bean.contribute.ContributeDynamicWallpaperListBean;
import com.dorsalia.module.main.callback.video.FrameCallback;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.upload.builder.WallpaperImageBuilder;
import com.dorsalia.module.main.utils.VideoFrameUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeCoupleLivePaperActivity extends ContributeBaseActivity implements View.OnClickListener {
    private EditText titleEdit;
    private String title;
    /**
     * The two video containers are resized in onContentReady, and coverSelectLayout and
     * labelWrapper are toggled so that only one of them shows at a time.
     */
    private RelativeLayout maleVideoContainer, femaleVideoContainer,coverSelectLayout;
    private FrameLayout labelWrapper;
    private VideoView maleVideoView, femaleVideoView;
    private ImageView maleCoverButton, femaleCoverButton;
    private SeekBar seekBar;
    /**
     * Local video paths for each side; both must be non-empty before updateSubmitState enables
     * submission.
     */
    private String maleVideoUrl, femaleVideoUrl;
    private TitleView titleView;

    private Handler handler;
    /**
     * Last seek bar position per side, in the same units as the video durations, restored when
     * that side's cover picker is reopened.
     */
    private int maleProgress = 0, femaleProgress = 0;

    private CoverFrameAdapter coverAdapter;
    /**
     * 0 means the male side and 1 the female side; set in onClick and read by the seek bar
     * listener and by the url branch of onEventReceived.
     */
    private int selectedIndex;
    private RecyclerView coverList;
    private ContributeRequestManager contributeManager;
    private ContributeDynamicWallpaperBean maleWallpaper,femaleWallpaper;
    private List<ContributeDynamicWallpaperBean> wallpaperList;
    private ContributeDynamicWallpaperListBean wallpaperListBean;
    private ContributeCoupleEditLabelFragment labelFragment;
    /**
     * Filled from each video view's prepared callback, cast from long to int; they stay 0 until
     * that side's video has been prepared.
     */
    private int maleDuration,femaleDuration;
    private List<String> labels;

    /**
     * Counts successful cover uploads in one submission; 1 means the male cover is done and 2 or
     * more means the female cover is done. It is reset to 0 after the second one and on any
     * failure.
     */
    private int sentCount=0;

    /**
     * Uses coverList, titleView, titleEdit and seekBar, which are only assigned in onContentReady,
     * so that method must have run before these lines execute.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_couple_live_paper_activity);
        EventManager.register(this);
        wallpaperList =new ArrayList<>();
        labels=new ArrayList<>();

        contributeManager=ContributeRequestManager.getInstance();
        maleWallpaper=new ContributeDynamicWallpaperBean();
        femaleWallpaper=new ContributeDynamicWallpaperBean();
        wallpaperListBean=new ContributeDynamicWallpaperListBean();
        handler = new Handler();

        coverAdapter = new CoverFrameAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal list that holds the thumbnails produced by generateCover.
        coverList.setLayoutManager(layoutManager);
        coverList.setAdapter(coverAdapter);

        labelFragment=new ContributeCoupleEditLabelFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // The label fragment lives inside labelWrapper, which onClick hides while the cover picker
        // is shown.
        transaction.add(R.id.wrapper_label,labelFragment);
        transaction.commit();

        // Starts with the right title text in the default (disabled) color until updateSubmitState
        // finds every field filled.
        titleView.setRightTextColor(getResources().getColor(R.color.video_edit_push_default));
        titleEdit.addTextChangedListener(new TitleTextWatcher());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean b) {
                // Only the side chosen by the last cover click is sought. The stored progress also
                // fixes the position that getFrame later reads through getCurrentPosition, so the
                // seek bar sets the frame that becomes the cover.
                if (selectedIndex==0){
                    if (maleVideoView != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                maleVideoView.j(progress);
                                maleProgress=progress;
                            }
                        });
                    }
                }else {
                    if (femaleVideoView != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                femaleVideoView.j(progress);
                                femaleProgress=progress;
                            }
                        });
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Unregisters from EventManager to match the register call in onCreate, so no events reach
     * this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // The screen height result is discarded; only the width drives the sizing below.
        int windowWidth= AndroidUtils.getScreenWidth(this);
        AndroidUtils.getScreenHeight(this);

        titleEdit=findViewById(R.id.et_video_title);
        maleVideoContainer=findViewById(R.id.rl_video_content_male);
        femaleVideoContainer=findViewById(R.id.rl_video_content_female);
        maleVideoView = findViewById(R.id.video_view_male);
        femaleVideoView = findViewById(R.id.video_view_female);
        maleCoverButton=findViewById(R.id.iv_select_cover_male);
        femaleCoverButton=findViewById(R.id.iv_select_cover_female);
        seekBar=findViewById(R.id.aliyun_seek_bar);
        coverSelectLayout=findViewById(R.id.rl_select_cover_content);
        labelWrapper=findViewById(R.id.wrapper_label);

        coverList=findViewById(R.id.recyclerView);
        titleView=findViewById(R.id.titleView);

        int width= ViewUtils.scaleByWidth(windowWidth,327);
        // Fixes a 9:16 portrait box for both videos, for example a width of 900 gives a height of
        // 900*16/9 = 1600.
        int height=width*16/9;

        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) maleVideoContainer.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=height;

        ViewGroup.MarginLayoutParams layoutParamsWoman= (ViewGroup.MarginLayoutParams) femaleVideoContainer.getLayoutParams();
        layoutParamsWoman.width=width;
        layoutParamsWoman.height=height;

        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) coverList.getLayoutParams();
        // The strip height is one eighth of the scaled width, the same count of eight frames that
        // generateCover requests.
        params1.height = ViewUtils.scaleByWidth(windowWidth, 660) / 8;

    }

    @Override
    public void onFileSelected(File file) {

    }

    @Override
    protected void onEventReceived(Event busEvent) {
        switch (busEvent.type){
            // The url is stored for the side in selectedIndex before the empty check, so an empty
            // url clears that side and updateSubmitState then disables submission. A non-empty url
            // shows the player and its cover button and loads the video.
            case 774:
                String url=(String)busEvent.data;
                if (selectedIndex==0){
                    maleVideoUrl=url;
                    if (!StringUtils2.isEmpty(url)){
                        maleVideoView.setVisibility(View.VISIBLE);
                        maleCoverButton.setVisibility(View.VISIBLE);
                        // The listener is set before the URI so that the duration, needed by the
                        // cover picker and the wallpaper time, is captured once the video is
                        // prepared.
                        maleVideoView.setOnPreparedListener(new OnPreparedListener() {
                            @Override
                            public void onPrepared() {
                                maleDuration=(int)maleVideoView.getDuration();
                            }

                        });
                        maleVideoView.setVideoURI(Uri.parse(maleVideoUrl));
                        maleVideoView.m();
                        maleVideoView.f();
                    }

                }else {
                    femaleVideoUrl=url;
                    if (!StringUtils2.isEmpty(url)){
                        femaleVideoView.setVisibility(View.VISIBLE);
                        femaleCoverButton.setVisibility(View.VISIBLE);
                        femaleVideoView.setOnPreparedListener(new OnPreparedListener() {
                            @Override
                            public void onPrepared() {
                                femaleDuration=(int)femaleVideoView.getDuration();
                            }
                        });
                        femaleVideoView.setVideoURI(Uri.parse(femaleVideoUrl));
                        femaleVideoView.m();
                        femaleVideoView.f();
                    }
                }
                updateSubmitState();
                break;

            // Result of the label submission, which upload() requests with this event code. On
            // success the male cover frame is taken first. A null result, a failed request or a
            // null frame each end the loading state without going on.
            case 293:
                BaseResultBean resultBean=(BaseResultBean)busEvent.data;
                if (resultBean!=null){
                    if (resultBean.requestIsSuc()){
                        Bitmap bitmap=getFrame(maleVideoView,maleVideoUrl);
                        if (bitmap!=null){
                            WallpaperImageBuilder wallpaperImageBuilder = new WallpaperImageBuilder();
                            wallpaperImageBuilder.setBitmap(bitmap);
                            wallpaperImageBuilder.setEventTarget(getEventHelper());
                            wallpaperImageBuilder.setStaticImage(false);
                            BaseApplication.executeAsync(wallpaperImageBuilder.build(this));
                        }else {
                            dismissLoading();
                        }

                    }else {
                        dismissLoading();
                    }

                }else {
                    dismissLoading();
                }
                break;

            case 402:
                String coverUrl=(String)busEvent.data;
                // The event's sticky flag is read as the upload-success flag; a failure or an
                // empty url resets sentCount and stops loading.
                boolean uploadSuc=busEvent.sticky;
                if (uploadSuc&&!StringUtils2.isEmpty(coverUrl)){
                    sentCount++;
                    // Covers are uploaded one after the other, male first. The first success
                    // therefore fills maleWallpaper and starts the female cover build, and the
                    // second fills femaleWallpaper.
                    if (sentCount==1){ //第一次返回的是男
                        String size="";
                        File maleFile=new File(maleVideoUrl);
                        try {
                            // If reading the file size throws, size stays an empty string and the
                            // wallpaper is still built.
                            size=String.valueOf(FileExUtils.getFileSize(maleFile));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        maleWallpaper.setCoverUrl(coverUrl);
                        maleWallpaper.setSize(size);
                        maleWallpaper.setTime(maleDuration);
                        maleWallpaper.setTitle(title);
                        maleWallpaper.setVideoUrl(maleVideoUrl);
                        maleWallpaper.setMale(true);
                        maleWallpaper.setImageUrl(maleVideoUrl);

                        // The list is cleared here so that a repeated submission starts over with
                        // exactly the male and then the female entry.
                        wallpaperList.clear();
                        wallpaperList.add(maleWallpaper);

                        Bitmap bitmap=getFrame(femaleVideoView,femaleVideoUrl);
                        if (bitmap!=null){
                            WallpaperImageBuilder wallpaperImageBuilder = new WallpaperImageBuilder();
                            wallpaperImageBuilder.setBitmap(bitmap);
                            wallpaperImageBuilder.setEventTarget(getEventHelper());
                            wallpaperImageBuilder.setStaticImage(false);
                            BaseApplication.executeAsync(wallpaperImageBuilder.build(this));
                        }else {
                            // Without a female frame the upload chain cannot finish, so the
                            // counter is reset for the next attempt.
                            sentCount=0;
                            dismissLoading();
                        }
                    }else if (sentCount>=2){
                        // The counter is reset before the preview opens, so another submission
                        // from this screen counts from zero again.
                        sentCount=0;
                        dismissLoading();
                        String size="";

                        File femaleFile=new File(femaleVideoUrl);
                        try {
                            size=String.valueOf(FileExUtils.getFileSize(femaleFile));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        femaleWallpaper.setCoverUrl(coverUrl);
                        femaleWallpaper.setSize(size);
                        femaleWallpaper.setTime(femaleDuration);
                        femaleWallpaper.setTitle(title);
                        femaleWallpaper.setVideoUrl(femaleVideoUrl);
                        femaleWallpaper.setMale(false);
                        femaleWallpaper.setImageUrl(femaleVideoUrl);
                        wallpaperList.add(femaleWallpaper);

                        // Labels and title come from the latest updateSubmitState call, made when
                        // the right button was pressed.
                        wallpaperListBean.setLabels(labels);
                        wallpaperListBean.setTopic(title);
                        wallpaperListBean.setList(wallpaperList);

                        /**
                         * 跳转到预览界面
                         */
                        ContributeCoupleLivePaperPreviewActivity.start(this,wallpaperListBean);
                    }
                }else {
                    sentCount=0;
                    dismissLoading();
                }
                break;


        }
    }

    /**
     * Starts the submission chain only when all inputs are present: the labels are uploaded and
     * loading is shown until onEventReceived dismisses it. The base result is returned in every
     * case.
     */
    @Override
    protected boolean onRightButtonIntercepted() {
        if (updateSubmitState()){
            upload();
            showLoading();
        }

        return super.onRightButtonIntercepted();
    }


    /**
     * Refreshes the labels and the button color, and always reports false.
     */
    @Override
    public boolean canSubmit(boolean animate) {
        labels=getLabels();
        updateSubmitState();
        return false;
    }

    private class TitleTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Each edit to the title re-checks whether submission can be enabled.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitState();

        }
    }

    /**
     * 更新提交状态
     */
    private boolean updateSubmitState() {
        title=titleEdit.getText().toString();
        labels=getLabels();
        if (!StringUtils2.isEmpty(title)&&labels!=null&&labels.size()!=0
                &&!StringUtils2.isEmpty(maleVideoUrl)&&!StringUtils2.isEmpty(femaleVideoUrl)){
            titleView.setRightTextColor(getResources().getColor(R.color.video_edit_push_selected));
            return  true;
        }else {
            titleView.setRightTextColor(getResources().getColor(R.color.video_edit_push_default));
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();

        // selectedIndex is set before launching the picker so that the next url event in
        // onEventReceived is stored for this side.
        if (id==R.id.iv_male||id==R.id.video_view_male){
            selectedIndex=0;
            Intent intent = new Intent(this, PushLocalLivePaperActivity.class);
            intent.putExtra("video_push_type", "video_push_perfect_match");
            IntentUtils.startActivity(this, intent);
        }else if (id==R.id.iv_female||id==R.id.video_view_female){
            selectedIndex=1;
            Intent intent = new Intent(this, PushLocalLivePaperActivity.class);
            intent.putExtra("video_push_type", "video_push_perfect_match");
            IntentUtils.startActivity(this, intent);
        }else if(id==R.id.iv_select_cover_male){
            selectedIndex=0;
            coverSelectLayout.setVisibility(View.VISIBLE);
            labelWrapper.setVisibility(View.GONE);
            seekBar.setMax(maleDuration - 1);
            seekBar.setProgress(maleProgress);
            coverAdapter.clear();
            //生产帧封面
            generateCover(maleDuration,maleVideoUrl);

        }else if (id==R.id.iv_select_cover_female){
            selectedIndex=1;
            coverSelectLayout.setVisibility(View.VISIBLE);
            labelWrapper.setVisibility(View.GONE);
            seekBar.setMax(femaleDuration - 1);
            seekBar.setProgress(femaleProgress);
            coverAdapter.clear();
            generateCover(femaleDuration,femaleVideoUrl);

        }else if (id==R.id.iv_finish){
            coverSelectLayout.setVisibility(View.GONE);
            labelWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rightTitleButtonClick(View view){
        super.rightTitleButtonClick(view);
    }

    /**
     * 上传标签
     */
    private void upload(){
        // Labels are joined into one comma-separated string. Event code 293 routes the result back
        // to onEventReceived, which starts the cover uploads.
        contributeManager.submitCoupleLabels(CommonUtils.joinWithComma(labels),new EventCodedBeanCallback<>(BaseResultBean.class,getEventHelper(),293));
    }

    /**
     * 获取一帧
     */
    private Bitmap getFrame(VideoView videoView, String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
        media.setDataSource(videoPath);
        long time = videoView.getCurrentPosition();
        return media.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 制作封面列表
     *
     * @param videoDuration 视频时长
     * @param videoUri 视频的本地Uri路径
     */
    private void generateCover(int videoDuration, String videoUri) {
        // Asks for eight frames spread over 0 to videoDuration. Null frames are skipped, and each
        // ready frame is added on the main thread because the adapter feeds a RecyclerView that
        // may only be changed there.
        VideoFrameUtils.extractFrames(this, Uri.parse(videoUri), 8, 0L, videoDuration, new FrameCallback<Bitmap, Integer>() {
            @Override
            public void onFrameReady(final Bitmap frame, Integer index) {
                if (frame != null) {
                    BaseApplication.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            coverAdapter.addFrame(frame);
                        }
                    });
                }
            }
        }, videoDuration);
    }



}
