/*
 * Binds post summaries in a list: a leading 【…】 segment of the title becomes a #tag# and is
 * removed from the shown title, followed by the author, formatted counts, a nine-grid of pictures,
 * praise and hate controls, a delete button and optional admin controls. setDisplayFlags stores
 * two flags that bindItem reads on each bind, so they apply to rows bound after the call. Admin
 * controls are wired by bindAdminControls: ToggleHideListener flips the item's passed flag and
 * swaps its icon and text, and CopyNicknameListener copies the author's user name to the
 * clipboard. Praise, hate and delete clicks go through listeners that carry the row position and
 * item to the given callbacks.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.listener.delete.DeleteActionListener;
import com.zalvifen.classic.listener.delete.PostDeleteCallback;
import com.zalvifen.classic.listener.praise.HateClickListener;
import com.zalvifen.classic.listener.praise.ItemSource;
import com.zalvifen.classic.listener.praise.PraiseClickListener;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.PostIntroduce;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.zalvifen.classic.view.ninePicture.NineGridImageView;

import java.util.List;

/**
 * Description: 帖子列表
 */
public class PostIntroduceListAdapter extends BaseRecyclerAdapter<PostIntroduce> {
    //是否是管理员
    private boolean showAdminTools = false;
    //是否显示点赞
    private boolean showPraise = true;
    private int screenWidth;
    private int screenHeight;
    /**
     * Side length of a nine-grid cell: a third of the screen width after a scaled 36 margin; for
     * example, a 36 px margin on a 1080 px screen gives (1080 - 36) / 3 = 348 px.
     */
    private int imageSize;
    private Activity mActivity;
    /**
     * A single preview adapter instance is handed to the nine-grid view of every row.
     */
    private NineGridPreviewAdapter nineGridAdapter;
    private ItemSource<PostIntroduce> mPraiseCallback;
    /**
     * When null, bindItem hides the delete button.
     */
    private PostDeleteCallback<PostIntroduce> mDeleteCallback;

    public PostIntroduceListAdapter(Context context, int mLayoutId, List<PostIntroduce> mDatas, ItemSource<PostIntroduce> praiseCallback) {
        // This form passes null for the delete callback, so rows have no visible delete button.
        this(context, mLayoutId, mDatas, praiseCallback, null);
    }

    public PostIntroduceListAdapter(Context context, int mLayoutId, List<PostIntroduce> mDatas, ItemSource<PostIntroduce> praiseCallback, PostDeleteCallback<PostIntroduce> deleteCallback) {
        super(context, mLayoutId, mDatas);
        // Context must be an Activity; the cast throws ClassCastException otherwise.
        this.mActivity = (Activity) context;
        this.screenWidth = AndroidUtils.getScreenSize(mActivity).width;
        this.screenHeight = AndroidUtils.getScreenSize(mActivity).height;
        this.imageSize = (this.screenWidth - ViewUtils.scaleByWidth(screenWidth, 36)) / 3;
        this.nineGridAdapter = new NineGridPreviewAdapter(mActivity);
        this.mPraiseCallback = praiseCallback;
        this.mDeleteCallback = deleteCallback;
    }

    public void setDisplayFlags(boolean showAdminTools, boolean showPraise) {
        this.showAdminTools = showAdminTools;
        this.showPraise = showPraise;
    }

    @Override
    protected void bindItem(ViewHolder holder, PostIntroduce item, int position) {
        ViewGroup rlTopWrapper = holder.getView(R.id.rl_single_post_top_wrapper);
        ViewGroup rlBottomWrapper = holder.getView(R.id.rl_single_post_bottom_wrapper);
        ViewGroup rlCenterWrapper = holder.getView(R.id.rl_single_post_center_wrapper);
        ViewGroup rootView = holder.getView(R.id.rootView);
        ViewGroup vgPraiseWrapper = holder.getView(R.id.vg_praise_wrapper);
        View view = holder.getView(R.id.splite_line);
        TextView  tvTitle = holder.getView(R.id.tv_title);
        View passWrapper = holder.getView(R.id.wrapper_pass);
        ImageView passIv = holder.getView(R.id.iv_pass);
        TextView tvPass = holder.getView(R.id.tv_pass);
        TextView btnDelete = holder.getView(R.id.tv_pass);
        //九格图组件
        NineGridImageView nineGridIv = holder.getView(R.id.iv_nine);
        ImageView ivMoreFuc = holder.getView(R.id.iv_more_fuc);
        TextView tvNickName = holder.getView(R.id.tv_nickName);
        ImageView ivIcon = holder.getView(R.id.iv_icon);//原创和精华
        TextView tv_tag = holder.getView(R.id.tv_tag);//所属分类
        boolean isTopOrder = item.isTop();

        ViewGroup.MarginLayoutParams bottomParam = (ViewGroup.MarginLayoutParams) rlBottomWrapper.getLayoutParams();
        bottomParam.bottomMargin = ViewUtils.scaleByHeight(screenHeight, 10);
        RelativeLayout.LayoutParams centerParam = (RelativeLayout.LayoutParams) rlCenterWrapper.getLayoutParams();

        if (item.getExcellentFlag() == 1 || isTopOrder) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        if (item.getExcellentFlag() == 1) {
            ivIcon.setImageResource(R.drawable.topic_post_introduce_list_icon_excellent_post);
        }
        //在这里直接设置父局的MarginLayoutParams
        rootView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String customTitle = item.getTitle();

        if (tvTitle != null) {
            // The tag uses the text between the first 【 and the first 】 when 【 comes first, so
            // "【公告】欢迎" gives tag "#公告#"; otherwise the category name is used.
            if (customTitle.indexOf("【") != -1 && customTitle.indexOf("】") != -1 && customTitle.indexOf("【") < customTitle.indexOf("】")) {
                tv_tag.setText("#" + customTitle.substring(customTitle.indexOf("【") + 1, customTitle.indexOf("】")) + "#");
            } else {
                tv_tag.setText("#" + item.getCategoryName() + "#");
            }
        }
        if (isTopOrder) {
            ivIcon.setImageResource(R.drawable.topic_post_introduce_list_icon_pinned_post);
        }
        // The shown title starts after the first 】. With no 】, indexOf gives -1, the start becomes
        // 0 and the whole title is shown, so "【公告】欢迎" shows "欢迎".
        tvTitle.setText(customTitle.substring(customTitle.indexOf("】") + 1));
        holder.setText(R.id.tv_last_post_time, TimeUtils.formatTime(item.getLastPostTime()));
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        DimenUtils.resizeView(ivAvatar, screenWidth, 80, 80);
        BBSUser bbsUser = item.getUser();

        // With no user, both the avatar and the nickname are cleared, so nothing from an earlier
        // bind is left behind.
        if (bbsUser != null) {
            String avatarUrl = bbsUser.getAvatar();
            if (!StringUtils2.isEmpty(avatarUrl)) {
                GlideImageLoader.load(mContext, avatarUrl, ivAvatar);
            } else {
                ivAvatar.setImageDrawable(null);
            }
            tvNickName.setText(bbsUser.getNickName());
        } else {
            ivAvatar.setImageDrawable(null);
            tvNickName.setText("");
        }

        // The split line gets a scaled height and the pinned split colour on every bind.
        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        topParams.height = ViewUtils.scaleByHeight(screenHeight, 20);
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bbs_post_list_split_pinned));
        view.setLayoutParams(topParams);
        List<PictureDetailBean> ptList = item.getPictures();
        // Pinned posts never show the nine-grid, even when they have pictures.
        if (ptList == null || ptList.isEmpty() || isTopOrder) {
            nineGridIv.setVisibility(View.GONE);
        } else {
            nineGridIv.setVisibility(View.VISIBLE);
            nineGridIv.setSingleImgSize(imageSize);
            nineGridIv.setAdapter(nineGridAdapter);
            nineGridIv.setImagesData(ptList);
        }

        //管理员功能
        if (showAdminTools && UserManager.getInstance().isLogin()) {
            bindAdminControls(item, passWrapper, ivAvatar, passIv, tvPass);
        } else {
            passWrapper.setVisibility(View.GONE);
            ivAvatar.setOnClickListener(null);
        }

        ImageView ivViewCountIcon = holder.getView(R.id.iv_view_count);
        ImageView ivFighterCountIcon = holder.getView(R.id.iv_floor_count);
        TextView tvViewCount = holder.getView(R.id.tv_view_count);
        TextView tvFighterCount = holder.getView(R.id.tv_floor_count);


        //点赞
        ViewGroup vgPraiseLayout = holder.getView(R.id.vg_praise_wrapper);
        vgPraiseLayout.setVisibility(showPraise ? View.VISIBLE : View.GONE);
        ImageView ivPraiseStatus = vgPraiseLayout.findViewById(R.id.iv_praise_status);
        ImageView ivHateStatus = vgPraiseLayout.findViewById(R.id.iv_hate_status);
        TextView tvPraiseCount = vgPraiseLayout.findViewById(R.id.tv_praise_count);
        TextView tvHateCount = vgPraiseLayout.findViewById(R.id.tv_hate_count);

        // The view and floor count icons are both resized to a scaled 38 square and share the same
        // right margin; their left margins differ (28 and 140 scaled).
        ViewGroup.MarginLayoutParams param3 = DimenUtils.resizeView(ivViewCountIcon, screenWidth, 38, 38);
        int r = ViewUtils.scaleByWidth(screenWidth, 28);
        param3.rightMargin = ViewUtils.scaleByWidth(screenWidth, 16);
        param3.leftMargin = r;

        ViewGroup.MarginLayoutParams param4 = DimenUtils.resizeView(ivFighterCountIcon, screenWidth, 38, 38);
        param4.leftMargin = ViewUtils.scaleByWidth(screenWidth, 140);
        param4.rightMargin = param3.rightMargin;

        ViewGroup.MarginLayoutParams praiseMarginLayout = (ViewGroup.MarginLayoutParams) vgPraiseWrapper.getLayoutParams();
        praiseMarginLayout.rightMargin = ViewUtils.scaleByWidth(screenWidth, 28);

        // A count that is not numeric stays 0 and is shown as the formatted 0.
        int viewCount = 0;
        int fighterCount = 0;
        if (StringUtils2.isNumeric(item.getViewCount()))
            viewCount = Integer.valueOf(item.getViewCount());
        if (StringUtils2.isNumeric(item.getFloorCount()))
            fighterCount = Integer.valueOf(item.getFloorCount());

        // Despite the local names, tvViewCount receives the formatted view count and tvFloorCount
        // the formatted floor count.
        String replyCount = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(viewCount);
        String viewCountString = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(fighterCount);
        tvViewCount.setText(replyCount);
        tvFighterCount.setText(viewCountString);

        //设置点赞和不喜欢的初始数
        String praiseCount = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(item.getPraiseCount());
        String hateCount = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(item.getHateCount());
        tvPraiseCount.setText(praiseCount);
        tvHateCount.setText(hateCount);

        //初始化喜欢和不喜欢状态
        boolean isPraise = item.isPraised();    //是否点赞
        boolean isHate = item.isHated();      //是否点踩
        ivPraiseStatus.setImageResource(isPraise ? R.drawable.contribute_item_like_selected : R.drawable.contribute_item_like_normal);
        ivHateStatus.setImageResource(isHate ? R.drawable.contribute_item_unlike_selected : R.drawable.contribute_item_unlike_normal);
        // Praise and hate click listeners are attached only when a callback was given; the counts
        // and states above are shown either way.
        if (mPraiseCallback != null) {
            LinearLayout llPraiseContent = holder.getView(R.id.ll_praise_content);
            LinearLayout llHateContent = holder.getView(R.id.ll_hate_content);
            llPraiseContent.setOnClickListener(new PraiseClickListener<>(mPraiseCallback, position, item));
            llHateContent.setOnClickListener(new HateClickListener<>(mPraiseCallback, position, item));
        }
        //删除帖子
        TextView tvDelete = holder.getView(R.id.tv_delete);

        // The listener is attached even without a callback, but the button is visible only when a
        // delete callback exists.
        tvDelete.setOnClickListener(new DeleteActionListener<>(mDeleteCallback, position, item));
        tvDelete.setVisibility(mDeleteCallback != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定管理员权限
     */
    private void bindAdminControls(PostIntroduce item, View vgAllPassWrapper, ImageView icon, ImageView passedIv, TextView passedTv) {
        if (item.isPassed()) {
            passedIv.setVisibility(View.VISIBLE);
            passedTv.setVisibility(View.GONE);
        } else {
            passedIv.setVisibility(View.GONE);
            passedTv.setVisibility(View.VISIBLE);
        }

        vgAllPassWrapper.setVisibility(View.VISIBLE);
        vgAllPassWrapper.setOnClickListener(new ToggleHideListener(item, passedIv, passedTv));
        icon.setOnClickListener(new CopyNicknameListener(item));
    }

    /**
     * Switches a post's passed flag between true and false and updates the two views captured when
     * it was bound, which are not looked up again at click time.
     */
    private class ToggleHideListener implements View.OnClickListener {

        private PostIntroduce introduce;
        private ImageView passedIv;
        private TextView passedTv;

        public ToggleHideListener(PostIntroduce introduce, ImageView passedIv, TextView passedTv) {
            this.introduce = introduce;
            this.passedIv = passedIv;
            this.passedTv = passedTv;
        }

        @Override
        public void onClick(View v) {
            // Only the item object and the captured views change; nothing here notifies the
            // adapter or a callback.
            if (introduce.isPassed()) {
                //说明隐藏已通过，做隐藏按钮
                passedIv.setVisibility(View.GONE);
                passedTv.setVisibility(View.VISIBLE);
                introduce.setPassed(false);
            } else {
                //说明隐藏未通过，做现实已通过
                passedIv.setVisibility(View.VISIBLE);
                passedTv.setVisibility(View.GONE);
                introduce.setPassed(true);

            }
        }
    }

    /**
     * Copies the author's user name, not the nickname, to the clipboard with an empty label and
     * shows it in a toast.
     */
    private class CopyNicknameListener implements View.OnClickListener {
        private PostIntroduce introduce;

        public CopyNicknameListener(PostIntroduce introduce) {
            this.introduce = introduce;
        }

        @Override
        public void onClick(View v) {
            // Only a click on the iv_avatar view does anything; any other id falls through the
            // switch.
            switch (v.getId()) {
                case R.id.iv_avatar:
                    BBSUser user = introduce.getUser();
                    if (user != null) {
                        String name = user.getUserName();
                        AndroidUtils.copyToClipboard(mActivity, "", name);

                        ToastUtils.show("复制成功" + "\n" + "用户昵称:" + name);
                    }

                    break;
            }
        }
    }
}
