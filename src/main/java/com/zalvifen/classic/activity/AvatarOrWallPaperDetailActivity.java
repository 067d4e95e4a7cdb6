/*
 * Shows one avatar or wallpaper work passed in through the intent extras, and lets the user praise
 * it, hate it, collect it, download it or open its author's works. onInit reads the bean from the
 * extras, fills the views and wires the click listeners to a ContributeRequestCode and a
 * CollectionHelper. The praise, hate, collect and download calls carry an event code, so their
 * replies come back into onEvent. onEvent handles the download itself and offers every other event
 * to those two helpers. Each vote or collect result flips the matching flag on the bean, redraws
 * that state and posts an update event with the list position back to the list screen that opened
 * this one.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvifen.classic.R;
import com.zalvifen.classic.logic.collect.ActionCallback;
import com.zalvifen.classic.logic.collect.CollectionHelper;
import com.zalvifen.classic.logic.collect.LikeClickListener;
import com.zalvifen.classic.logic.vote.ContributeRequestCode;
import com.zalvifen.classic.logic.vote.HateClickListener;
import com.zalvifen.classic.logic.vote.PostActionCallback;
import com.zalvifen.classic.logic.vote.PraiseClickListener;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.bean.work.NewPictureDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.ad.AdBannerBuilder;
import com.zalvifen.classic.manager.ad.AdDisplayContext;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.utils.DialogUtils;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.DownloadUtils;
import com.zalvifen.classic.view.CircleCropTransform;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RequiresApi(api = 11)
public class AvatarOrWallPaperDetailActivity extends BaseActivity implements View.OnClickListener, ActionCallback<NewPictureDetailBean>, PostActionCallback {
    /**
     * Collect button; setLikeState swaps its image between the collected drawable and the default
     * drawable.
     */
    private ImageView likeIcon;

    /**
     * Praise and hate icons and counters, all redrawn together by updatePraiseState.
     */
    private ImageView praiseIcon;
    private TextView praiseCount;
    private ImageView hateIcon;
    private TextView hateCount;

    /**
     * Supplies the request codes for praise and hate calls, and is offered the events that onEvent
     * does not handle itself.
     */
    private ContributeRequestCode<NewPictureDetailBean> voteCounter;
    /**
     * Counterpart of voteCounter for collecting: it supplies the collect request code and is also
     * offered the unhandled events.
     */
    private CollectionHelper likeHelper;

    /**
     * Current state of the shown work; updatePraiseState replaces it, so later clicks, collect and
     * update events read the newest flags.
     */
    private NewPictureDetailBean picture;
    private ContributeManager picManager;

    /**
     * Raw pic_type extra; onClick compares it with "wallpaper", while isAvatar is true only for
     * the exact value "avatar".
     */
    private String picType;
    private boolean isAvatar = false;
    private long pictureId;
    /**
     * Full image URL used for the download; thumbUrl holds the preview URL that is handed to the
     * full-screen viewer.
     */
    private String downloadUrl;
    private String thumbUrl;
    /**
     * Index of this work in the list screen that opened it, echoed as arg1 in every update event
     * so that list can replace the right row.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_detail_activity);
        picManager = ContributeManager.getInstance();
    }

    @Override
    protected void onInit() {
        super.onInit();
        RelativeLayout rl_tag_content = (RelativeLayout) findViewById(R.id.rl_tag_content);
        LinearLayout ll_praise_content = (LinearLayout) findViewById(R.id.ll_praise_content);
        LinearLayout ll_hate_content = (LinearLayout) findViewById(R.id.ll_hate_content);

        LinearLayout ll_author_profile = (LinearLayout) findViewById(R.id.ll_author_profile);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        ImageView iv_wall_paper = (ImageView) findViewById(R.id.iv_pic_detail);
        likeIcon = (ImageView) findViewById(R.id.iv_btn_like);
        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_author_avatar);
        TextView tv_nick = (TextView) findViewById(R.id.tv_nick);
        FlowLayout fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise_status);
        hateIcon = (ImageView) findViewById(R.id.iv_hate_status);
        praiseCount = (TextView) findViewById(R.id.tv_praise_count);
        hateCount = (TextView) findViewById(R.id.tv_hate_count);
        ImageView download_icon = (ImageView) findViewById(R.id.iv_pic_download);
        ImageView tag_icon = (ImageView) findViewById(R.id.iv_tag_icon);
        ImageView iv_author_avatar = (ImageView) findViewById(R.id.iv_author_avatar);

        // The fixed numbers below are design values that DimenUtils and ViewUtils scale against
        // the actual screen width or height.
        int screenHeight = AndroidUtils.getScreenSize(this).height;
        int screenWidth = AndroidUtils.getScreenSize(this).width;

        DimenUtils.resizeView(iv_wall_paper, screenWidth, 720, 720);
        DimenUtils.resizeView(ll_author_profile, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, 140);
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) iv_author_avatar.getLayoutParams();
        flp.width = ViewUtils.scaleByWidth(screenWidth, 78);
        // Copying the scaled width into the height keeps the author avatar square.
        flp.height = flp.width;

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) download_icon.getLayoutParams();
        mlp.rightMargin = ViewUtils.scaleByWidth(screenWidth, 20);
        mlp.topMargin = ViewUtils.scaleByHeight(screenHeight, 820);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            //这里是区分头像详情还壁纸详情的
            picType = bundle.getString("pic_type");
            // pic_type must be present: any value other than exactly "avatar", including
            // "wallpaper", is handled as a wallpaper, and a missing key makes equals throw.
            isAvatar = picType.equals("avatar") ? true : false;
            if (isAvatar) {
                titleView.setTitle("头像详情");
            } else {
                titleView.setTitle("壁纸详情");
            }
            // picture stays null when this extra is missing, and in that case the whole view
            // filling below is skipped.
            picture = bundle.getParcelable("pic_detail");
            position = bundle.getInt("picture_detail_position");
        }

        if (picture != null) {
            //显示作者头像
            Glide.with(this)
                    .load(picture.getUserAvatar())
                    .a(new com.bumptech.glide.load.f[]{new CircleCropTransform(this)})
                    .into(iv_author_avatar);
            //显示图片
            GlideImageLoader.load(this, picture.getWallpaperPreviewUrl(), iv_wall_paper);

            //设置作者昵称
            tv_nick.setText(picture.getUsername());

            pictureId = picture.getSid();

            downloadUrl = picture.getPic();

            thumbUrl = picture.getWallpaperPreviewUrl();

            //设置标签
            String tags = picture.getLabel();
            //先判断是null
            if (tags != null) {
                //如果是空隐藏
                if (tags.isEmpty()) {
                    rl_tag_content.setVisibility(View.GONE);
                } else {
                    // Example: "cat,dog" gives two items shown as "#cat" and "#dog"; a null label
                    // adds no items and leaves the tag row visible as laid out.
                    List<String> finalTags = splitTags(tags);
                    addTags(finalTags, fl_tags);
                }
            }

            //设置点赞点踩数
            updatePraiseState(picture);

            // 设置喜欢状态
            setLikeState(picture.isCollected());
        }

        initViews();

        // 初始化点赞&点踩类
        voteCounter = new ContributeRequestCode<>(this);

        // 点赞
        ll_praise_content.setOnClickListener(new PraiseClickListener<>(voteCounter, 0, picture));

        // 点踩
        ll_hate_content.setOnClickListener(new HateClickListener<>(voteCounter, 0, picture));

        // 收藏
        likeHelper = new CollectionHelper<>(this);
        likeIcon.setOnClickListener(new LikeClickListener<>(likeHelper, picture, 0));

        //点击作者头像--跳转作者信息
        ll_author_profile.setOnClickListener(this);
    }

    /**
     * Chooses the selected or normal hand drawable for each vote and writes both counts; onInit
     * calls it, and so do both vote results.
     */
    private void updatePraiseState(NewPictureDetailBean picture) {
        boolean isPraised = picture.isPraised();
        boolean isHated = picture.isHated();
        //设置赞踩小手图标
        int praiseRes = isPraised ? R.drawable.contribute_item_like_selected : R.drawable.contribute_item_like_normal;
        int hateRes = isHated ? R.drawable.contribute_item_unlike_selected : R.drawable.contribute_item_unlike_normal;
        praiseIcon.setImageResource(praiseRes);
        hateIcon.setImageResource(hateRes);
        //设置赞踩数量
        praiseCount.setText(String.valueOf(picture.getPraisedCount()));
        hateCount.setText(String.valueOf(picture.getHateCount()));
        // Storing the bean here keeps onClick, collect and the update events working on the newest
        // state.
        this.picture = picture;
    }

    private void setLikeState(boolean isCollected) {
        if (isCollected) {
            likeIcon.setImageResource(R.drawable.picture_set_icon_collected);
        } else {
            likeIcon.setImageResource(R.drawable.picture_set_icon_collect_default);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch returns early when no picture was passed in.
        switch (v.getId()) {
            case R.id.iv_pic_download:
                if (picture == null) {
                    return;
                }
                runInitOnce();
                break;
            case R.id.iv_pic_detail:
                if (picture == null) {
                    return;
                }
                //点击壁纸图片--跳转详情界面
                Intent intent = new Intent(this, PictureDetailActivity.class);
                // The full-screen viewer gets a one-item list holding only the preview URL. The
                // list is handed over through the static pendingPictures field before the activity
                // starts, with position 0 and the download button off.
                PictureDetailBean pictureDetail = new PictureDetailBean();
                List pictureList = new ArrayList<>();
                pictureDetail.setPreviewProperty(thumbUrl);
                pictureList.add(pictureDetail);
                intent.putExtra("picture_position", 0);
                intent.putExtra("picture_is_show_download_btn", false);
                // Only "wallpaper" picks the wallpaper preview style; "avatar" or any other value
                // gets the avatar style.
                intent.putExtra("picture_preview_type", "wallpaper".equals(picType) ? "picture_preview_wallpaper" : "picture_preview_avatar_inner");
                PictureDetailActivity.pendingPictures = pictureList;
                IntentUtils.startActivity(this, intent);
                break;
            case R.id.ll_author_profile:
                if (picture == null) {
                    return;
                }
                //点击作者头像--跳转作者信息
                Intent intent1 = new Intent(this, MyWorkInfoActivity.class);
                intent1.putExtra("work_center_author_id", picture.getUid());
                // Works type 1 is sent for a wallpaper and 0 for anything else.
                intent1.putExtra("works_center_work_type", "wallpaper".equals(picType) ? 1 : 0);
                IntentUtils.startActivity(this, intent1);
                break;
        }
    }

    //标签
    private void addTags(List<String> tags, FlowLayout fl_tags) {
        // Clears existing items first, so a repeated call does not append duplicates.
        fl_tags.removeAllViewsInLayout();
        for (int i = 0; i < tags.size(); i++) {
            View tagItem = LayoutInflater.from(this).inflate(R.layout.picture_detail_tags_item, fl_tags, false);
            TextView tagText = (TextView) tagItem.findViewById(R.id.tv_tag_text);
            ImageView tv_tag_delete_icon = (ImageView) tagItem.findViewById(R.id.iv_tag_delete_icon);
            // The item layout carries a delete icon, which is hidden on every item here.
            tv_tag_delete_icon.setVisibility(View.GONE);
            // An empty piece, as produced by "a,,b", gets no "#" prefix and shows as a blank tag.
            if (tags.get(i).equals("")) {
                tagText.setText("");
            } else {
                tagText.setText("#" + tags.get(i));
            }
            fl_tags.addView(tagItem);
        }
    }

    /**
     * Splits on commas. String.split drops trailing empty pieces, so "a,b," gives [a, b], and the
     * returned list is a fixed-size view over the array.
     */
    public List<String> splitTags(String tagsString) {
        String[] tags = tagsString.split(",");
        return Arrays.asList(tags);
    }

    /**
     * Downloads the full image into a file named from its URL. The result returns as event 37 and
     * is handled in onEvent, which also hides the loading indicator shown here.
     */
    private void runInitOnce() {
        showLoading();
        String appName = this.getString(R.string.app_name);
        String downloadPath = DownloadUtils.generateFileName(downloadUrl);
        DownloadUtils.download(downloadUrl, downloadPath, appName, getLifecycleHelper(), 37);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            case 37:
                String path = (String) event.data;
                hideLoading();
                if (!TextUtils.isEmpty(path)) {
                    // A non-empty path means the save worked. The ad placement key depends on
                    // whether an avatar or a wallpaper was saved, and DialogUtils.show() is used
                    // when no ad context comes back.
                    AdDisplayContext displayContext = AdManager.getInstance().getDisplayContext("download_pic", isAvatar ? "download_pic_from_avatar" : "download_pic_from_wallpaper");
                    if (displayContext != null) {
                        AdBannerBuilder builder = new AdBannerBuilder(this, displayContext);
                        builder.setBackgroundColor(Color.BLACK)
                                .setCancelable(false)
                                .setAutoClose(false)
                                .setIconRes(R.drawable.icon_saved)
                                .setCloseIconRes(R.drawable.icon_ad_close)
                                .show();
                    } else {
                        DialogUtils.show();
                    }
                } else {
                    // TextUtils.isEmpty treats null and "" alike, so both count as a failed save.
                    Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                //点赞回调
                if (voteCounter != null) {
                    // Events not handled above are offered to both helpers; the null checks cover
                    // events that arrive before onInit has created them.
                    voteCounter.onEvent(event);
                }
                //喜欢回调
                if (likeHelper != null) {
                    likeHelper.onEvent(event);
                }
                break;
        }
    }

    /**
     * Sends the inverse of the current praised flag, so tapping a praised work sends false and
     * removes the praise. The request code comes from voteCounter for the current state, and the
     * reply returns through onEvent.
     */
    public void praise(NewPictureDetailBean data) {
        if (data == null) {
            return;
        }
        // 提交投票
        boolean praised = data.isPraised();
        int requestCode = voteCounter.praiseRequestCode(praised);
        picManager.praise(isAvatar, data, !praised,
                new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), requestCode));
        showLoading();
    }

    /**
     * Same toggle as praise, applied to the hated flag, with the request code from
     * hateRequestCode.
     */
    public void hate(NewPictureDetailBean data) {
        if (data == null) {
            return;
        }

        boolean hated = data.isHated();
        int requestCode = voteCounter.hateRequestCode(hated);
        picManager.hate(isAvatar, data, !hated,
                new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), requestCode));
        showLoading();
    }

    /**
     * The flag is flipped on the given bean: a praised bean becomes unpraised and the other way
     * round. Then the views and the opening list are refreshed. A null result only clears the
     * loading indicator.
     */
    public void onPraiseResult(NewPictureDetailBean result, int requestCode) {
        hideLoading();

        if (result != null) {
            if (result.isPraised()) {
                result.markUnpraised();
            } else {
                result.markPraised();
            }
            updatePraiseState(result);
            sendPictureUpdate(result);
        }
    }

    /**
     * Mirrors onPraiseResult for the hated flag.
     */
    public void onHateResult(NewPictureDetailBean result, int requestCode) {
        hideLoading();

        if (result != null) {
            if (result.isHated()) {
                result.markUnhated();
            } else {
                result.markHated();
            }
            updatePraiseState(result);
            sendPictureUpdate(result);
        }
    }

    /**
     * Uses event type 355 for avatars and 356 for wallpapers; the avatar list screen handles 355
     * and uses arg1 as the row to replace.
     */
    private void sendPictureUpdate(NewPictureDetailBean result) {
        Event message = Event.obtain(isAvatar ? 355 : 356);
        message.data = result;
        message.arg1 = position;
        EventManager.post(message);
    }

    /**
     * Requests the inverse of the current picture's collected flag, identified by its sid. The
     * request code comes from the given bean's collected flag, and the reply returns through
     * onEvent.
     */
    public void collect(NewPictureDetailBean data) {
        picManager.collect(isAvatar, String.valueOf(picture.getSid()), !picture.isCollected(),
                new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(), likeHelper.collectRequestCode(data.isCollected())));
        showLoading();
    }

    /**
     * Flips the collected flag on the given bean, swaps the collect icon and posts the same update
     * event as the vote results.
     */
    public void onCollectResult(NewPictureDetailBean result, int requestCode) {
        hideLoading();

        if (result != null) {
            if (result.isCollected()) {
                result.markUncollected();
            } else {
                result.markCollected();
            }

            setLikeState(result.isCollected());
            sendPictureUpdate(result);
        }
    }

    private void initViews() {
    }
}
