/*
 * Binds the user's contribution cards through BaseRecyclerAdapter's convert callback, using the
 * layout id given to the constructor. It scales the card, the background image, the avatar, the
 * texts and the like row from the screen size. Unlike the single-set adapter, it edits the content
 * view's existing layout params instead of creating new ones, and it attaches no click handling.
 * The Context given to the constructor must be an Activity.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.utils.DimenUtils;

import java.util.List;

/**
 * 描述:  {我的稿件列表展示适配器}
 */

public class MyWorkSetAdapter extends BaseRecyclerAdapter<ContributeDetailBean> {

    private Activity activity;

    public MyWorkSetAdapter(Context context, int layoutId, List<ContributeDetailBean> datas) {
        super(context, layoutId, datas);
        // Passing a Context that is not an Activity throws a ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    protected void convert(ViewHolder holder, ContributeDetailBean bean, int position) {

        // The item is read again from getDatas by position. A null entry returns early and leaves
        // the recycled views as they were.
        ContributeDetailBean item = getDatas().get(position);
        if(item == null){
            return ;
        }

        /** 初始化 **/
        ImageView avatarView = holder.getView(R.id.iv_avatar);
        ImageView cardBgView = holder.getView(R.id.iv_card_bg);
        ImageView praiseView = holder.getView(R.id.iv_praise);
        TextView nickNameView = holder.getView(R.id.tv_nickName);
        TextView signatureView = holder.getView(R.id.tv_signature);
        TextView praiseCountView = holder.getView(R.id.tv_praise_count);
        RelativeLayout rootView = holder.getView(R.id.rl_rootView);
        RelativeLayout contentView = holder.getView(R.id.rl_content);
        LinearLayout cardLikeLayout = holder.getView(R.id.ll_wrapper_cardLike);

        int screenWidth = AndroidUtils.getScreenSize(activity).width;
        int screenHeight = AndroidUtils.getScreenSize(activity).height;

        /** 父布局创建 **/
        int margin = AndroidUtils.dpToPx(activity, 4.0F);
        // The card is 300 by 336 design units scaled to the screen, plus the 4dp margin on each
        // side; for example, 12px at density 3 adds 24px.
        int contentWidth = ViewUtils.scaleByWidth(screenWidth, 300) + 2 * margin;
        int contentHeight = ViewUtils.scaleByHeight(screenHeight, 336) + 2 * margin;

        RelativeLayout.MarginLayoutParams contentLayoutParams = (RelativeLayout.MarginLayoutParams) contentView
                .getLayoutParams();
        int topMargin = ViewUtils.scaleByHeight(screenHeight, 30);
        // Edits the params object already attached to the content view, so it works with whatever
        // parent type the layout declares.
        contentLayoutParams.topMargin = topMargin - margin;
        contentLayoutParams.width = contentWidth;
        contentLayoutParams.height = contentHeight;

        /** 设置卡片背景图片 **/
        DimenUtils.resizeView(cardBgView, screenWidth, 300, 170);
        int cardBgRealHeight = ViewUtils.scaleByHeight(screenHeight, 170);

        GlideImageLoader.loadUrl(activity,item.getCardThumbUrl(),cardBgView);

        /** 设置头像图片 **/
        RelativeLayout.MarginLayoutParams avatarLayoutParams = (RelativeLayout.MarginLayoutParams) avatarView
                .getLayoutParams();
        int radius = ViewUtils.scaleByWidth(screenWidth, 90);
        // Example: a scaled background height of 300 and an avatar size of 90 give a top margin of
        // 255, which places the avatar over the bottom edge of the background.
        int top = cardBgRealHeight - radius / 2;
        avatarLayoutParams.width = radius;
        avatarLayoutParams.height = radius;
        avatarLayoutParams.topMargin = top;
        GlideImageLoader.loadRounded(activity,item.getAvatarThumbUrl(),avatarView,3);

        /** 设置昵称 **/
        nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
        nickNameView.setText(item.getName());

        /** 设置签名或自我介绍 **/
        signatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6.0F);
        signatureView.setText(item.getMemo());

        // The formatted count fills the my_work_up_number string below.
        String praiseStr = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(item.getPraisedCount());
        /** 点赞布局设置 **/
        RelativeLayout.MarginLayoutParams likeLayoutParams = (RelativeLayout.MarginLayoutParams) cardLikeLayout
                .getLayoutParams();
        int marginMonth = ViewUtils.scaleByWidth(screenWidth, 16);
        likeLayoutParams.leftMargin = marginMonth;
        likeLayoutParams.bottomMargin = marginMonth;

        /** 点赞数量 **/
        praiseCountView.setText(activity.getString(R.string.my_work_up_number, praiseStr));
        praiseCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);

        /** 赞图标 **/
        praiseView.setImageResource(R.drawable.contribute_work_list_praise_icon);
        // The praise icon is sized to 24 by 24 design units scaled by the screen width.
        DimenUtils.resizeView(praiseView, screenWidth, 24, 24);
    }

}
