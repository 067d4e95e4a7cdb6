/*
 * Binds a contribution card in a RecyclerView. For each position it sizes the card, content area,
 * cover image and avatar in dp, loads the cover and the rounded avatar through Glide, and fills in
 * the name, memo and the praise, hate, collect and comment counters with their state icons and
 * colours. The delete overlay follows the SparseIntArray passed in by the caller, which this
 * adapter only reads. To change which cards show the overlay, the owner must update that array and
 * refresh the adapter.
 */
package com.dorsalia.module.main.adapter.custom;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;

import java.util.List;

public class ContributeDetailAdapter extends BaseRecyclerAdapter<ContributeDetailBean> {


    private Activity activity;
    private Fragment fragment;

    /**
     * Holds the sids marked for deletion, stored as sid mapped to itself. The constructor keeps
     * the caller's reference, so changes made outside appear on the next bind.
     */
    private SparseIntArray selectedSids;

    public ContributeDetailAdapter(Context context, Fragment fragment, int itemLayoutId, List<ContributeDetailBean> dataList, SparseIntArray selectedSids) {
        super(context, itemLayoutId, dataList);
        // The context must be an Activity or this cast throws ClassCastException. The activity is
        // later used for the screen size and for loading the avatar.
        activity = (Activity) context;
        this.fragment=fragment;
        this.selectedSids = selectedSids;
    }

    @Override
    protected void convert(ViewHolder holder, ContributeDetailBean contributeDetailBean, int position) {
        // Data is read from the adapter's own list at this position, not from the passed bean. A
        // null entry returns early, leaving the recycled views with whatever they last showed.
        ContributeDetailBean contributeDetailBean1=getDatas().get(position);
        if (contributeDetailBean1 == null) return;
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageView ivCardBg = holder.getView(R.id.iv_card_bg);
        ImageView cb = holder.getView(R.id.iv_btn_like);
        TextView nickName = holder.getView(R.id.tv_nickName);
        TextView signature = holder.getView(R.id.tv_signature);
        RelativeLayout rl_rootView = holder.getView(R.id.rl_rootView);
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        LinearLayout llPicStatus = holder.getView(R.id.ll_pic_status);

        View deleteView = holder.getView(R.id.delete_selected);

        //获取屏幕
        int w = AndroidUtils.getScreenSize(activity).width;
        int h = AndroidUtils.getScreenSize(activity).height;

        //获取画廊的卡片宽度
        int mCardWidth =  AndroidUtils.dpToPx(mContext, 170);
        //设置内容宽
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) rl_content.getLayoutParams();
        // The card is a fixed 170dp wide by 180dp tall whatever the screen size, and the content
        // area matches that width.
        contentLayoutParams.width = mCardWidth;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_rootView.getLayoutParams();
        layoutParams.width = mCardWidth;
        layoutParams.height = AndroidUtils.dpToPx(mContext, 180);

        //背景图片
        ViewGroup.MarginLayoutParams ivCardLayoutParams = (ViewGroup.MarginLayoutParams) ivCardBg.getLayoutParams();
        int picHeight = AndroidUtils.dpToPx(mContext, 91);
        ivCardLayoutParams.width = mCardWidth;
        ivCardLayoutParams.height = picHeight;
        ViewGroup.MarginLayoutParams layoutParamsPicStatus = (ViewGroup.MarginLayoutParams) llPicStatus.getLayoutParams();
        layoutParamsPicStatus.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(h, 15);
        layoutParamsPicStatus.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(h, 8);

        GlideImageLoader.loadWithTransition(fragment.getContext(), contributeDetailBean1.getCardThumbUrl(), false,ivCardBg);

        //头像
        ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
        int avatarWidth = AndroidUtils.dpToPx(mContext, 45);
        // This top margin puts the avatar's centre on the lower edge of the cover image. At
        // density 2, 91dp is 182px and 45dp is 90px, so the margin is 182 - 90/2 = 137px, leaving
        // half the avatar over the image.
        int height = picHeight - (avatarWidth / 2);
        avatarLayoutParams.width = avatarWidth;
        avatarLayoutParams.height = avatarWidth;
        avatarLayoutParams.topMargin = height;

        ViewGroup.MarginLayoutParams deleteLayoutParams = (ViewGroup.MarginLayoutParams) deleteView.getLayoutParams();
        // -1 is MATCH_PARENT, so the delete overlay covers the whole card.
        deleteLayoutParams.width = -1;
        deleteLayoutParams.height = -1;

        //选中删除状态
        int sid = Integer.valueOf(contributeDetailBean.getSid());
        // A card counts as selected when the array maps its sid to that same sid.
        // SparseIntArray.get returns 0 for an absent key.
        if (selectedSids.get(sid) == sid) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        GlideImageLoader.loadRounded(activity, contributeDetailBean1.getAvatarThumbUrl(), ivAvatar,3);
        nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        nickName.setText(contributeDetailBean1.getName());
        signature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
        signature.setText(contributeDetailBean1.getMemo());


        //收藏
        if (contributeDetailBean1.isCollected()){
            cb.setImageResource(R.drawable.work_center_set_status_collect_selected);
        }else {
            cb.setImageResource(R.drawable.work_center_set_status_collect_normal);
        }


        ImageView ivPraiseStatus = holder.getView(R.id.iv_praise_status);
        ImageView ivHateStatus = holder.getView(R.id.iv_hate_status);
        ImageView ivComment = holder.getView(R.id.iv_comment);
        TextView tvPraiseCount = holder.getView(R.id.tv_praise_count);
        TextView tvHateCount = holder.getView(R.id.tv_hate_count);
        TextView tvCollectionContent = holder.getView(R.id.tv_collect_count);
        TextView tvCommentCont = holder.getView(R.id.tv_comment_count);
        tvPraiseCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvHateCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvCollectionContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvCommentCont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        String praiseCount = NumberFormatUtils.formatCount(contributeDetailBean1.getPraisedCount());
        String hateCount = NumberFormatUtils.formatCount(contributeDetailBean1.getHateCount());
        // The collection count is turned into text and parsed back to an int, which throws
        // NumberFormatException if that text is not a plain integer.
        String collectCount = NumberFormatUtils.formatCount(Integer.parseInt(String.valueOf(contributeDetailBean1.getCollection_count())));
        String commentCount = NumberFormatUtils.formatCount(contributeDetailBean1.getComment_count());
        tvPraiseCount.setText(praiseCount);
        tvHateCount.setText(hateCount);
        tvCollectionContent.setText(collectCount);
        tvCommentCont.setText(commentCount);

        ivComment.setImageResource(R.drawable.work_center_comment);
        ivPraiseStatus.setImageResource(contributeDetailBean1.isPraised() ? R.drawable.work_center_like_selected : R.drawable.work_center_like_normal);
        ivHateStatus.setImageResource(contributeDetailBean1.isHated() ? R.drawable.work_center_unlike_selected : R.drawable.work_center_unlike_normal);
        // Each counter takes its highlight colour only when its flag is set, and the shared normal
        // colour otherwise, so a recycled row never keeps a stale colour.
        tvPraiseCount.setTextColor(mContext.getResources().getColor(contributeDetailBean1.isPraised() ? R.color.work_like_selected : R.color.work_text_normal));
        tvHateCount.setTextColor(mContext.getResources().getColor(contributeDetailBean1.isHated() ? R.color.work_unlike_selected : R.color.work_text_normal));
        tvCollectionContent.setTextColor(mContext.getResources().getColor(contributeDetailBean1.isCollected() ? R.color.work_collect_selected : R.color.work_text_normal));
    }
}
