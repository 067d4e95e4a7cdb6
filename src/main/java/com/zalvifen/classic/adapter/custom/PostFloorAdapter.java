/*
 * Binds each floor of a post detail thread to a list row, with position 0 treated as the post
 * itself and later positions as reply floors. bindItem sets visibility and text, then calls
 * addReplies and addPictures, which rebuild child views inside LinearLayout wrappers on every
 * bind. Post-level data (owner name, praise and hate counts and state, category id) comes from the
 * single shared mPostDetailBean, not from the floor. Reply clicks go through ReplyClickListener to
 * openReplyPage, which starts AllReplyActivity, and picture clicks hand the list to
 * PictureDetailActivity through a static field before starting it.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.listener.MoreActionListener;
import com.zalvifen.classic.listener.PostActionListener;
import com.zalvifen.classic.listener.praise.HateClickListener;
import com.zalvifen.classic.listener.praise.ItemSource;
import com.zalvifen.classic.listener.praise.PraiseClickListener;
import com.zalvifen.classic.activity.AllReplyActivity;
import com.zalvifen.classic.activity.PictureDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.bbs.BBSUser;
import com.zalvifen.classic.bean.bbs.PostDetailBean;
import com.zalvifen.classic.bean.bbs.PostFloorBean;
import com.zalvifen.classic.bean.bbs.PostFloorReplyBean;
import com.zalvifen.classic.bean.bbs.PostFloorReplyParentBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.TextSpanBuilder;

import java.util.List;

/**
 * File Describe: 帖子详情楼层adapter
 */
public class PostFloorAdapter extends BaseRecyclerAdapter<PostFloorBean> {
    //点击查看所有回复
    public static int actionViewAll = 0;
    //点击回复按钮
    public static int actionReply = 1;
    /**
     * Screen size is read once in the constructor and used as the base for every scaled width,
     * height and margin in this adapter.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Context must be an Activity, because the constructor casts it; any other Context throws
     * ClassCastException there.
     */
    private Activity mActivity;
    /**
     * Shared by every row: supplies the owner name for badges, the praise and hate counts and
     * state, and the category id passed to the reply page.
     */
    private PostDetailBean mPostDetailBean;
    private ItemSource<PostDetailBean> mPraiseCallback;
    private PostActionListener<PostFloorBean> mReplyCallback;

    public PostFloorAdapter(Context context, int layoutId, List<PostFloorBean> datas, PostDetailBean postDetailBean, ItemSource<PostDetailBean> praiseCallback, PostActionListener<PostFloorBean> replyCallback) {
        super(context, layoutId, datas);
        this.mActivity = (Activity) context;
        screenWidth = AndroidUtils.getScreenSize(mActivity).width;
        screenHeight = AndroidUtils.getScreenSize(mActivity).height;
        this.mPostDetailBean = postDetailBean;
        this.mPraiseCallback = praiseCallback;
        this.mReplyCallback = replyCallback;
    }

    @Override
    protected void bindItem(ViewHolder holder, PostFloorBean item, int position) {
        // Returns before touching any view, so with a null floor or a null post the row's views
        // are left as they were.
        if (item == null || mPostDetailBean == null) {
            return;
        }
        TextView tvTitle = holder.getView(R.id.tv_title);//帖子标题
        RelativeLayout rlReplyWrapper = holder.getView(R.id.rl_reply_wrapper);//点击回复按钮
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);//用户头像
        TextView tvComment = holder.getView(R.id.tv_comments);//查看全部回复
        TextView tvContent = holder.getView(R.id.tv_content);//回复内容
        TextView tvName = holder.getView(R.id.tv_name);//回复母楼层用户名
        LinearLayout topicLikedContent = holder.getView(R.id.topic_liked_content);//点赞和不喜欢的整体
        LinearLayout llAllRepliesWrapper = holder.getView(R.id.ll_all_replies_wrapper);//子楼层回复列表
        LinearLayout llSinglePicWrapper = holder.getView(R.id.ll_single_floor_pic_list);//单个楼层图片回复列表
        ImageView ivMoreFuc = holder.getView(R.id.iv_more_fuc);
        RelativeLayout singleFloor = holder.getView(R.id.rl_single_floor_bottom);
        BBSUser bbsUser = item.getUser();
        tvContent.setText(item.getContent());//楼层内容
        holder.setText(R.id.tv_last_post_time, TimeUtils.formatTime(item.getLastPostTime()));
        // The floor label appears only on rows after the first and only when the floor number is
        // nonzero; for example, floor 5 shows "第5楼".
        if (position > 0) {
            //这里是楼层的楼号
            if (item.getFloor() != 0) {
                holder.setText(R.id.tv_index, "第" + item.getFloor() + "楼");
                holder.setVisible(R.id.tv_index, true);
            } else {
                holder.setVisible(R.id.tv_index, false);
            }
        } else {
            holder.setVisible(R.id.tv_index, false);
        }
        // Position 0 is the post body, so it hides the reply button and shows the praise and hate
        // menu; every other row does the reverse.
        rlReplyWrapper.setVisibility((position == 0) ? View.GONE : View.VISIBLE);//回复按钮
        topicLikedContent.setVisibility((position == 0) ? View.VISIBLE : View.GONE);//点赞按钮菜单
        ViewGroup.MarginLayoutParams params80 = DimenUtils.resizeView(ivAvatar, screenWidth, 80, 80);
        if (position == 0) {
            singleFloor.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());//标题内容
            tvComment.setVisibility(View.GONE);
            ivMoreFuc.setVisibility(View.GONE);
        } else {
            singleFloor.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            // The reply count is a String, so "0" is matched by text and hides both the link and
            // the nested reply list.
            if (item.getReplyCount().equals("0")) {
                //回复数为0的时候
                tvComment.setVisibility(View.GONE);
                llAllRepliesWrapper.setVisibility(View.GONE);
            } else {
                tvComment.setVisibility(View.VISIBLE);//查看全部回复按钮
                tvComment.setText("查看全部回复: " + item.getReplyCount());//回复数
                llAllRepliesWrapper.setVisibility(View.VISIBLE);//子楼层回复列表
            }
            // This overrides the link visibility set just above. A count of "2" keeps the nested
            // list visible but hides the link, while "5" shows "查看全部回复: 5". Integer.valueOf throws
            // NumberFormatException if the count is not numeric.
            if (Integer.valueOf(item.getReplyCount()) > 3) {
                //小于三个子楼层不显示查看全部回复按钮
                tvComment.setVisibility(View.VISIBLE);
            } else {
                tvComment.setVisibility(View.GONE);
            }
            ivMoreFuc.setVisibility(View.VISIBLE);
        }
        //查看图片展示链表
        List<PictureDetailBean> pictureList = item.getPictures();
        // Only the wrapper visibility is set here; the image views themselves are created later by
        // addPictures.
        if (pictureList == null || pictureList.isEmpty()) {
            llSinglePicWrapper.setVisibility(View.GONE);
        } else {
            llSinglePicWrapper.setVisibility(View.VISIBLE);
        }

        ivAvatar.setLayoutParams(params80);
        // A missing user or an empty avatar URL clears the drawable instead of loading, so no
        // earlier image stays in the view.
        String avatarUrl = bbsUser != null ? bbsUser.getAvatar() : null;
        if (!StringUtils2.isEmpty(avatarUrl)) {
            GlideImageLoader.load(mContext, avatarUrl, ivAvatar);
        } else {
            ivAvatar.setImageDrawable(null);
        }
        //设置点击监听
        rlReplyWrapper.setOnClickListener(new ReplyClickListener(position, actionReply));
        tvComment.setOnClickListener(new ReplyClickListener(position, actionViewAll));
        // The owner name is matched against the floor user's user name to decide the 楼主 badge,
        // while the text shown is the nickname. The 管理 badge is added after it when the user is an
        // admin.
        String ownerUid = mPostDetailBean.getOwnerName();
        // If either the owner name or the user is null, tvName is not set on this bind.
        if (ownerUid != null && bbsUser != null) {
            boolean ownerReply = ownerUid.equals(bbsUser.getUserName());
            if (ownerReply) {
                if (bbsUser.isAdmin()) {
                    tvName.setText(TextSpanBuilder.of(bbsUser.getNickName()).appendText("楼主").appendImage(R.drawable.bbs_common_icon_host).appendText("管理").appendImage(R.drawable.icon_admin).build());
                } else {
                    tvName.setText(TextSpanBuilder.of(bbsUser.getNickName()).appendText("楼主").appendImage(R.drawable.bbs_common_icon_host).build());
                }
            } else {
                if (bbsUser.isAdmin()) {
                    tvName.setText(TextSpanBuilder.of(bbsUser.getNickName()).appendText("管理").appendImage(R.drawable.icon_admin).build());
                } else {
                    tvName.setText(bbsUser.getNickName());
                }
            }
        }
        // Nested replies and pictures are rebuilt from the floor at this position on every bind.
        addReplies(position, llAllRepliesWrapper);
        addPictures(position, llSinglePicWrapper);
        ivMoreFuc.setOnClickListener(new MoreActionListener<>(item, position, mReplyCallback));
        //点赞回复
        ImageView ivPraiseStatus = holder.getView(R.id.iv_praise_status);
        ImageView ivHateStatus = holder.getView(R.id.iv_hate_status);
        TextView tvPraiseCount = holder.getView(R.id.tv_praise_count);
        TextView tvHateCount = holder.getView(R.id.tv_hate_count);
        // Counts and states come from the post, not the floor, so every row that shows these views
        // shows the same post-level values.
        tvPraiseCount.setText(mPostDetailBean.getPraiseCount() + "");   //点赞计数
        tvHateCount.setText(mPostDetailBean.getHateCount() + "");    //不喜欢计数

        //初始化喜欢和不喜欢状态
        boolean isPraise = mPostDetailBean.isPraised(); //是否点赞
        boolean isHate = mPostDetailBean.isHated();   //是否点踩
        ivPraiseStatus.setImageResource(isPraise ? R.drawable.contribute_item_like_selected : R.drawable.contribute_item_like_normal);
        ivHateStatus.setImageResource(isHate ? R.drawable.contribute_item_unlike_selected : R.drawable.contribute_item_unlike_normal);
        LinearLayout llPraiseContent = holder.getView(R.id.ll_praise_content);
        LinearLayout llHateContent = holder.getView(R.id.ll_hate_content);
        // The praise and hate listeners carry mPostDetailBean and the row position, so a click
        // acts on the post whichever row is clicked.
        llPraiseContent.setOnClickListener(new PraiseClickListener<>(mPraiseCallback, position, mPostDetailBean));
        llHateContent.setOnClickListener(new HateClickListener<>(mPraiseCallback, position, mPostDetailBean));
        // The margin is changed on the existing params object in place; setLayoutParams is not
        // called after it.
        ViewGroup.MarginLayoutParams hateMargin = (ViewGroup.MarginLayoutParams) ivHateStatus.getLayoutParams();
        hateMargin.leftMargin = ViewUtils.scaleByWidth(screenWidth, 54);
    }

    /**
     * Builds one TextView per nested reply, each a span sequence: the reply user's nickname, that
     * user's 楼主 and 管理 badges, then "回复" plus the parent nickname with the parent's badges, then
     * ":" plus the content. For example, user A, who is the owner, replying to B with "hi" reads
     * "A楼主[icon]回复B:hi".
     */
    @RequiresApi(api = 4)
    private void addReplies(int position, LinearLayout llAllReplies) {
        PostFloorBean item = getDatas().get(position);
        // Clearing first keeps a rebind from adding the same replies a second time.
        llAllReplies.removeAllViews();
        List<PostFloorReplyBean> mAllReplies = item.getReplies();
        if (mAllReplies == null || mAllReplies.isEmpty()) {
            return;
        }
        for (PostFloorReplyBean bbsFloorReplyBean : mAllReplies) {
            TextView textView = new TextView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 3 dp margin goes on the top, right and bottom, with no left margin, so lines stay
            // flush with the wrapper edge.
            int margin = AndroidUtils.dpToPx(mActivity, 3.0F);
            params.setMargins(0, margin, margin, margin);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.bbs_reply_mid));
            // Web URLs in the reply text become clickable links.
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            // The wrapper's click listener is reassigned on each pass with the same position and
            // action, so the whole list opens the all-replies page.
            llAllReplies.setOnClickListener(new ReplyClickListener(position, actionViewAll));
            // A null entry is skipped after its TextView is created; that view is never added.
            if (bbsFloorReplyBean == null)
                continue;
            PostFloorReplyParentBean parent = bbsFloorReplyBean.getParent(); //父级回复
            BBSUser bbsUser = bbsFloorReplyBean.getUser();//子级回复用户信息
            boolean isUserOwner = false;
            boolean isParentOwner = false;
            boolean isAdmin = false;
            boolean isAdmin2 = false;
            String replyUserName = "";
            String parentReplyUserName = "";
            String replyContent = "";
            String ownerUid = mPostDetailBean.getOwnerName();
            // Without a parent, parentReplyUserName stays empty and no "回复" segment or parent
            // badges are added.
            if (parent != null) {
                String parentUid = parent.getUserName();
                if (parentUid != null) {
                    isParentOwner = parentUid.equals(ownerUid); //此父回复的用户是否为楼主
                }
                parentReplyUserName = "回复" + parent.getNickName(); //父级回复用户名
                isAdmin2 = parent.isAdmin();
            }
            if (bbsUser != null) {
                String replyUid = bbsUser.getUserName();
                //当前回复用户是否为楼主
                isUserOwner = replyUid.equals(ownerUid);   //回复用户是否为楼主
                replyUserName = bbsUser.getNickName();               //子级回复用户昵称
                isAdmin = bbsUser.isAdmin();
            }
            // A null content adds nothing; otherwise a colon is prefixed, so "好" becomes ":好".
            if (bbsFloorReplyBean.getContent() == null) {
                replyContent = "";
            } else {
                replyContent = ":" + bbsFloorReplyBean.getContent();
            }
            // The order of the appends below is the order shown in the line, and each segment uses
            // the colour set with it.
            TextSpanBuilder.Builder builder = TextSpanBuilder.of(replyUserName).setColor(ContextCompat.getColor(mActivity, R.color.bbs_topic_some_title));
            if (isUserOwner) {
                builder.appendText("楼主").appendImage(R.drawable.bbs_common_icon_host);
            }
            if (isAdmin) {
                builder.appendText("管理").appendImage(R.drawable.icon_admin);
            }
            builder.appendText(parentReplyUserName).setColor(ContextCompat.getColor(mActivity, R.color.black));
            if (isParentOwner) {
                builder.appendText("楼主").appendImage(R.drawable.bbs_common_icon_host);
            }
            if (isAdmin2) {
                builder.appendText("管理").appendImage(R.drawable.icon_admin);
            }
            builder.appendText(replyContent).setColor(ContextCompat.getColor(mActivity, R.color.post_detail_floor_reply_content));
            textView.setText(builder.build());
            llAllReplies.addView(textView);
        }
    }

    /**
     * 添加图片列表
     *
     * @param position
     * @param llPicWrapper
     */
    private void addPictures(int position, LinearLayout llPicWrapper) {
        // Creates one ImageView per picture, sized to screen width minus a scaled 60 in width and
        // to its content in height.
        PostFloorBean item = mDatas.get(position);
        llPicWrapper.removeAllViews();
        List<PictureDetailBean> list = item.getPictures();
        if (list == null || list.isEmpty()) {
            return;
        }
        int len = list.size();
        for (int i = 0; i < len; i++) {
            PictureDetailBean pictureDetailBean = list.get(i);
            ImageView imageView = new ImageView(mActivity);
            int w = screenWidth - ViewUtils.scaleByWidth(screenWidth, 60);
            int h = ViewUtils.scaleByHeight(screenHeight, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every image except the last gets a scaled bottom gap; with three pictures, the first
            // two get the gap and the third gets none.
            if (i != len - 1) {
                params.setMargins(0, 0, 0, h);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            // Each listener gets the whole list plus its own index, so the detail page can open at
            // the tapped picture.
            imageView.setOnClickListener(new PictureClickListener(list, i));
            GlideImageLoader.loadUrl(mActivity, pictureDetailBean.getUrl(), imageView);
            llPicWrapper.addView(imageView);
        }
    }

    /**
     * Opens PictureDetailActivity at one picture of a floor's list, passing the list through a
     * static field and the index as an extra.
     */
    private class PictureClickListener implements View.OnClickListener {
        List<PictureDetailBean> pictureList;
        int position;

        public PictureClickListener(List<PictureDetailBean> pictureList, int position) {
            this.pictureList = pictureList;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The list has to be assigned before the activity is started, because it travels
            // outside the Intent.
            PictureDetailActivity.pendingPictures = pictureList;

            Intent intent = new Intent(mActivity, PictureDetailActivity.class);
            intent.putExtra("picture_position", position);
            IntentUtils.startActivity(mActivity, intent);
        }
    }

    /**
     * actionReply checks login and opens the reply page with the keyboard shown; actionViewAll
     * opens it with no login check and no keyboard.
     */
    public class ReplyClickListener implements View.OnClickListener {
        int actionType;
        int position;

        ReplyClickListener(int position, int actionType) {
            this.position = position;
            this.actionType = actionType;
        }

        @Override
        public void onClick(View v) {
            PostFloorBean item = mDatas.get(position);
            if (actionType == actionReply) {
                // The reply page opens only when checkLogin returns true.
                if (UserManager.getInstance().checkLogin(mContext)) {
                    openReplyPage(item, true);
                }
            } else if (actionType == actionViewAll) {
                openReplyPage(item, false);
            }
        }
    }

    /**
     * Starts AllReplyActivity with the floor id, the post's category id and whether the keyboard
     * should open.
     */
    private void openReplyPage(PostFloorBean postFloorBean, boolean showKeyBoard) {
        Intent intent = new Intent(mActivity, AllReplyActivity.class);
        intent.putExtra("all_reply_post_introduce_id", postFloorBean.getId());
        intent.putExtra("all_reply_category_id", mPostDetailBean.getCategoryId());
        intent.putExtra("all_reply_keyboard_is_show", showKeyBoard);
        IntentUtils.startActivity(mActivity, intent);
    }
}
