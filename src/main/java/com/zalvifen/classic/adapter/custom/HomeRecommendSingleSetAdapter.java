/*
 * Shows ContributeDetailBean entries as fixed-size cards whose sizes are derived from the screen
 * width and height through the ViewUtils scaling helpers. onCreateViewHolder passes to
 * createItemViewHolder, which inflates the card and caches its subviews in a SingleSetViewHolder.
 * onBindViewHolder passes to bindItem, which sizes the card, loads its images, sets its texts and
 * attaches a listener that opens SetDetailActivity with the bean. The Context given to the
 * constructor must be an Activity.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.SetDetailActivity;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.utils.DimenUtils;

import java.util.List;

/**
 * 描述:  {单个图集的列表适配器}
 */

public class HomeRecommendSingleSetAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero items.
     */
    private List<ContributeDetailBean> beans;

    /**
     * The constructor's Context cast to Activity; it is used for screen size, strings, image
     * loading and starting the detail screen.
     */
    private Activity activity;

/**
 * Looks up the card's subviews once per inflated view, so each bind only has to set content and
 * sizes.
 */
protected class SingleSetViewHolder extends RecyclerView.ViewHolder {

		ImageView avatarView;

		ImageView cardBgView;

		TextView nickNameView;

		TextView signatureView;

		TextView praiseCountView;

		ImageView praiseView;

		RelativeLayout rootView;

        RelativeLayout contentView;

        LinearLayout cardLikeLayout;

		public SingleSetViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
			cardBgView = (ImageView) itemView.findViewById(R.id.iv_card_bg);
			praiseView = (ImageView) itemView.findViewById(R.id.iv_praise);
			nickNameView = (TextView) itemView.findViewById(R.id.tv_nickName);
			signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
			praiseCountView = (TextView) itemView.findViewById(R.id.tv_praise_count);
			rootView = (RelativeLayout) itemView.findViewById(R.id.rl_rootView);
           contentView = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            cardLikeLayout = (LinearLayout) itemView.findViewById(R.id.ll_wrapper_cardLike);
        }

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	// createItemViewHolder only ever creates SingleSetViewHolder, so this cast holds for every
	// holder.
	bindItem((SingleSetViewHolder)holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public HomeRecommendSingleSetAdapter(List<ContributeDetailBean> beans, Context context) {
		this.beans = beans;
		// Passing a Context that is not an Activity throws a ClassCastException here.
		this.activity = (Activity) context;
	}

	public SingleSetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated without a parent, so its root gets no layout params from a
		// container at this point.
		View view = View.inflate(parent.getContext(), R.layout.my_work_set_recycle_item_single_set, null);
		return new SingleSetViewHolder(view);
	}

	public void bindItem(final SingleSetViewHolder holder, int position) {
		// A null entry returns early and leaves the recycled views showing whatever they held
		// before.
		ContributeDetailBean bean = beans.get(position);
		if (bean == null) {
			return;
		}

		int screenWidth = AndroidUtils.getScreenSize(activity).width;
		int screenHeight = AndroidUtils.getScreenSize(activity).height;

		int margin = AndroidUtils.dpToPx(activity, 4.0F);
		// The card is 300 by 336 design units scaled to the screen, plus the margin on each side.
		// For example, 4dp is 12px at density 3, which adds 24px to each dimension.
		int contentWidth = ViewUtils.scaleByWidth(screenWidth, 300) + 2 * margin;
		int contentHeight = ViewUtils.scaleByHeight(screenHeight, 336) + 2 * margin;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		int topMargin = ViewUtils.scaleByHeight(screenHeight, 30);
		// Only the first card gets a left inset: the scaled offset of 37 reduced by the margin
		// that was added around the card.
		layoutParams.leftMargin = position == 0 ? ViewUtils.scaleByWidth(screenWidth, 37) - margin : 0;
		// The margin is subtracted from the scaled offset of 30 because the card was enlarged by
		// that margin on each side.
		layoutParams.topMargin = topMargin - margin;
		holder.rootView.setLayoutParams(layoutParams);
        RelativeLayout.MarginLayoutParams contentLayoutParams = (RelativeLayout.MarginLayoutParams) holder.contentView.getLayoutParams();

        /** 设置卡片背景图片 **/
        DimenUtils.resizeView(holder.cardBgView, screenWidth, 300, 170);
        // Used to place the avatar: the avatar's top is set half the avatar size above this
        // height.
        int cardBgRealHeight = ViewUtils.scaleByHeight(screenHeight, 170);

		GlideImageLoader.loadUrl(activity, bean.getCardThumbUrl(), holder.cardBgView);

        /** 设置头像图片 **/
        RelativeLayout.MarginLayoutParams avatarLayoutParams = (RelativeLayout.MarginLayoutParams) holder.avatarView
                .getLayoutParams();
        int radius = ViewUtils.scaleByWidth(screenWidth, 90);
        // Example: a background height of 300px and an avatar size of 90px give a top margin of
        // 255, so the avatar overlaps the bottom edge of the background by half its height.
        int top = cardBgRealHeight - radius / 2;
        avatarLayoutParams.width = radius;
        avatarLayoutParams.height = radius;
        avatarLayoutParams.topMargin = top;

		GlideImageLoader.loadRounded(activity, bean.getAvatarThumbUrl(), holder.avatarView,3);

        /** 设置昵称 **/
        holder.nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
        holder.nickNameView.setText(bean.getName());

        /** 设置签名或自我介绍 **/
        holder.signatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6.0F);
        holder.signatureView.setText(bean.getMemo());

        // The formatted count is inserted into the contribute_work_list_up_name string.
        String praiseStr = com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(bean.getPraisedCount());
        /** 点赞布局设置 **/
        RelativeLayout.MarginLayoutParams likeLayoutParams = (RelativeLayout.MarginLayoutParams) holder.cardLikeLayout
                .getLayoutParams();
        // The same scaled value of 16 is used for both the left and the bottom margin of the like
        // row.
        int marginMonth = ViewUtils.scaleByWidth(screenWidth, 16);
        likeLayoutParams.leftMargin = marginMonth;
        likeLayoutParams.bottomMargin = marginMonth;

        /** 点赞数量 **/
        holder.praiseCountView.setText(activity.getString(R.string.contribute_work_list_up_name, praiseStr));
        holder.praiseCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);

        /** 赞图标 **/
        holder.praiseView.setImageResource(R.drawable.contribute_work_list_praise_icon);
        DimenUtils.resizeView(holder.praiseView, screenWidth, 24, 24);

        // A new listener is created on every bind and captures the current bean, so a recycled row
        // opens the bean it was bound to last.
        holder.rootView.setOnClickListener(new OpenSetDetailListener(bean));
    }

	@Override
	public int getItemCount() {
		return beans != null ? beans.size() : 0;
	}



	/** 点击卡片打开图集详情**/
	private class OpenSetDetailListener implements  View.OnClickListener{

		private ContributeDetailBean bean;

		public OpenSetDetailListener(ContributeDetailBean bean){
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// bindItem creates this listener only after its null check, so a listener made there
			// always holds a bean.
			if(bean != null) {
				Intent intent = new Intent(activity, SetDetailActivity.class);
				Bundle bundle = new Bundle();
				// The bean travels as a Parcelable in the Bundle, so the receiving screen must
				// read it with this same key.
				bundle.putParcelable("set_detail_selected_set_bean",bean);
				intent.putExtras(bundle);
				IntentUtils.startActivity(activity,intent);
			}
		}
	}
}
