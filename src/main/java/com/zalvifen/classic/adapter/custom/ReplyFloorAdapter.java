/*
 * Binds one reply row in a floor's reply list: formatted time, 14sp name and content text, a
 * circle-cropped avatar and an image grid. The constructor derives two image sizes once from the
 * screen width less 36dp, while each convert call recomputes avatar, content and bottom-bar
 * margins from the screen size. Every row shares one NineGridPreviewAdapter, and bindUserName
 * compares each reply's author with the floor's author to build the name label.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.PostFloorBean;
import com.zalvifen.classic.bean.bbs.PostFloorReplyParentBean;
import com.zalvifen.classic.bean.bbs.ReplyFloorBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.view.CircleCropTransform;
import com.zalvifen.classic.view.ninePicture.NineGridImageView;

import java.util.List;

public class ReplyFloorAdapter extends BaseRecyclerAdapter<ReplyFloorBean>
{

	/**
	 * Floor the replies belong to; its user decides whether a reply's label reads as a reply to
	 * the floor author.
	 */
	private PostFloorBean          postFloor;
	private Activity               activity;
	private NineGridPreviewAdapter imageAdapter;
	private int                    screenWidth;
	private int                    screenHeight;
	private int                    singleImageSize;
	private int                    gridImageSize;

	public ReplyFloorAdapter(Context context, int layoutId, List<ReplyFloorBean> datas, PostFloorBean postFloor)
	{
		super(context, layoutId, datas);
		this.postFloor = postFloor;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.activity = (Activity) context;
		imageAdapter = new NineGridPreviewAdapter(activity);
		screenWidth = AndroidUtils.getScreenSize(activity).width;
		screenHeight = AndroidUtils.getScreenSize(activity).height;
		int paddingWidth = AndroidUtils.dpToPx(activity, 36f);//屏幕两侧共留出36dp
		// If the 36dp padding converts to 108 px on a 1080 px wide screen, the grid image size is
		// 324 and the single image size 972.
		gridImageSize = (screenWidth - paddingWidth) / 3;//每个图的大小尺寸
		singleImageSize = screenWidth - paddingWidth;
	}

	@Override
	protected void convert(ViewHolder holder, ReplyFloorBean reply, int position)
	{
		ImageView ivAvatar = holder.getView(R.id.iv_avatar);
		TextView tvName = holder.getView(R.id.tv_name);
		TextView tvContent = holder.getView(R.id.tv_content);
		TextView tvTime = holder.getView(R.id.tv_last_post_time);
		ViewGroup bottom = holder.getView(R.id.rl_single_reply_bottom);
		ViewGroup top = holder.getView(R.id.rl_single_reply_top);
		NineGridImageView nineGridView = holder.getView(R.id.iv_nine);

		// Rows are recycled, so visibility and text size of every view are set again on each bind
		// rather than relied on from the layout.
		tvTime.setVisibility(View.VISIBLE);
		tvTime.setText(TimeUtils.formatTime(reply.getTimestamp()));

		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvContent.setTextColor(ContextCompat.getColor(context, R.color.bbs_message_time));

		//绑定姓名内容
		BBSUser user = reply.getUser();
		bindUserName(tvName, reply);
		tvContent.setVisibility(StringUtils2.isEmpty(reply.getContent()) ? View.GONE : View.VISIBLE);
		tvContent.setText(reply.getContent());

		//动态设置布局参数
		ViewGroup.MarginLayoutParams layoutParams;
		//设置用户头像位置和大小
		layoutParams = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
		int marginLeft = ViewUtils.scaleByWidth(screenWidth, 20);
		int marginRight = ViewUtils.scaleByWidth(screenWidth, 13);
		int avatarSize = ViewUtils.scaleByWidth(screenWidth, 66);
		layoutParams.setMargins(marginLeft, 0, marginRight, 0);
		layoutParams.width = avatarSize;
		layoutParams.height = avatarSize;

		//根据是否有图片，设置是否显示相关布局
		List<PictureDetailBean> imgs = reply.getImgs();
		boolean hasImg = imgs != null && !imgs.isEmpty();

		layoutParams = (ViewGroup.MarginLayoutParams) bottom.getLayoutParams();
		int margin60 = ViewUtils.scaleByHeight(screenHeight, 60);
		int margin30 = ViewUtils.scaleByHeight(screenHeight, 30);
		layoutParams.topMargin = margin60;
		layoutParams.bottomMargin = margin30;

		//设置内容位置
		layoutParams = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();
		int margin24 = ViewUtils.scaleByHeight(screenHeight, 24);
		// Content starts right of the avatar column: avatar left margin plus its width plus its
		// right margin.
		layoutParams.leftMargin = marginLeft + avatarSize + marginRight;
		// The gap under the text is kept only when the image grid follows it.
		layoutParams.bottomMargin = hasImg ? margin24 : 0;

		// A reply may come without a user; the avatar is then treated as empty.
		String avatar = user == null ? null : user.getAvatar();
		if (!StringUtils2.isEmpty(avatar))
		{
			i.b(context).a(avatar).a(new CircleCropTransform(context)).a(ivAvatar);
		}
		else
		{
			// Clearing the image keeps a recycled row from showing the previous reply's avatar.
			ivAvatar.setImageDrawable(null);
		}

		if (hasImg)
		{
			nineGridView.setVisibility(View.VISIBLE);
			//设置图片大小
			int imageSize = imgs.size() == 1 ? singleImageSize : gridImageSize;
			// One image spans the full padded width; two or more use a third of it each.
			nineGridView.setSingleImgSize(imageSize);
			nineGridView.setAdapter(imageAdapter);
			nineGridView.setImagesData(imgs);
		}
		else
		{
			nineGridView.setVisibility(View.GONE);
		}

	}

	/**
	 * 绑定用户名
	 */
	private void bindUserName(TextView textView, ReplyFloorBean reply)
	{
		// Builds "name 回复:target", where the target is the parent's name for a nested reply, or
		// the floor author otherwise; the label is written only when both the reply's and the
		// floor's users exist.
		PostFloorReplyParentBean parent = reply.getParent();
		BBSUser user = reply.getUser();
		String name;
		String replyName = " 回复:";
		String parentName = "";
		BBSUser postUser = postFloor.getUser();
		if (user != null && postUser != null)
		{
			if (parent != null)//显示楼层回复楼层逻辑
			{
				name = user.getName();
				parentName = parent.getName();
			}
			else
			{
				name = user.getName();
				// The floor author's getId() must be non-null here; a reply by that same author
				// drops the 回复: part, leaving just the name.
				if (postUser.getId().equals(user.getId()))//如果回复是楼主自己则不显示“回复”
				{
					parentName = "";
					replyName = "";
				}
				else
				{
					parentName = postUser.getName();
				}
			}
			textView.setText(name + replyName + parentName);
		}
	}

}
