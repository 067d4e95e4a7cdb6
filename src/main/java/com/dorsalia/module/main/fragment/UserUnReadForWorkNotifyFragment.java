package com.dorsalia.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.ResultCallback;
import com.dorsalia.lib.instrument.utils.DeviceUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.AuthorWorkInfoActivity;
import com.dorsalia.module.main.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.activity.LivePaperDetailActivity;
import com.dorsalia.module.main.activity.SetDetailActivity;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.ReportWorkComment;
import com.dorsalia.module.main.bean.work.WorkCommentAllBean;
import com.dorsalia.module.main.bean.work.WorkCommentBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.WorkDetailManager;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.pop.DeletePopup;
import com.dorsalia.module.main.view.pop.ReplyPopDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists unread comment notifications on the user's works, loaded 20 per page. Tapping a row opens
 * the commented work, the reply icon opens a reply dialog, and a long press offers deletion.
 * Results arrive as events: 261 work fetch, 534 comment page, 535 reply, 536 delete.
 */
public class UserUnReadForWorkNotifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 评论列表
     */
    private List<WorkCommentBean> commentList;
    private BaseRecyclerAdapter<WorkCommentBean> commentAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared handler for the comment-page, reply and delete requests. Work fetches from row taps
     * each get a fresh handler from createCallback().
     */
    private EventDispatcher callback;
    private PictureManager workManager;
    private WorkDetailManager picManager;
    private LoadMoreAdapter loadMoreAdapter;
    private int totalCount;
    /**
     * Written by both the reply icon and a row tap, so it holds whichever happened last. sendReply
     * sends it, and handleWorkListResult uses it to choose wallpaper or avatar URLs.
     */
    private int workType;
    private View anchorView;
    private long replySid;
    /**
     * 偏移量 每页20条
     */
    private int loadOffset;
    private DeletePopup deletePop;
    private ReplyPopDialog replyPop;
    private EditText replyEditText;
    private String replyContent;
    /**
     * replyUid, replySid and workType are captured when the reply icon is tapped. commentId and
     * commentPosition are captured on long press and read later by deleteComment and
     * handleDeleteResult.
     */
    private Long replyUid;
    private Long commentId;
    private int commentPosition;

    @Override
    protected int getLayoutRes() {
        return R.layout.work_comment_unread_notify_fragment;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        anchorView = (LinearLayout) findView(R.id.rootView);
    }

    @Override
    protected void onMessageReceived(Event event) {
        super.onMessageReceived(event);
        switch (event.type) {
            case 261:
                handleWorkListResult(event);
                break;
            case 534:
                handleCommentListResult(event);
                break;
            case 535:
                handleReportResult(event);
                break;
            case 536:
                handleDeleteResult(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        commentList = new ArrayList<>();
        callback = createCallback();
        workManager = PictureManager.getInstance();
        picManager = WorkDetailManager.getInstance();
        initCommentList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_send) {
            sendReply();
        } else if (viewId == R.id.iv_delete) {
            // The popup is closed before the confirm dialog opens, so only one of them is on
            // screen at a time.
            deletePop.dismiss();
            showCloseCommentDialog();
        } else if (viewId == R.id.tv_cancel) {
            deletePop.dismiss();
        }
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        // totalCount is 0 until the first page answers, so offset 0 always loads. After that,
        // pages load only while the offset is below the server total. With a total of 45, pages
        // start at 0, 20 and 40; after that the offset is 60 and loading stops.
        if (loadOffset == 0 || loadOffset < totalCount) {
            // A 20-index window, e.g. offset 20 gives 20..39.
            int end = loadOffset + 19;
            workManager.loadComments(loadOffset, end, new EventCodedBeanCallback<>(WorkCommentAllBean.class, callback,
                    534));
        }
    }

    /**
     * 展示删除评论的pop
     */
    private void showDeletePop() {
        // The popup and its two click listeners are set up once. Later calls only show it again at
        // the bottom of the root view.
        if (deletePop == null) {
            deletePop = new DeletePopup(getActivity());
            deletePop.create();
            ImageView ivDelete = (ImageView) deletePop.findView(R.id.iv_delete);
            TextView tvCancel = (TextView) deletePop.findView(R.id.tv_cancel);
            ivDelete.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }

        deletePop.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示关闭评论对话框
     */
    private void showCloseCommentDialog() {
        ConfirmDialog.create(getActivity(), getResources().getString(R.string.tips_dialog_close_comment),
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        deleteComment();
                    }
                }).show();
    }

    /**
     * 展示回复的pop
     */
    private void showReplyPop() {
        // Each tap builds a new dialog. Its send icon and edit text exist only once loading has
        // finished, so they are bound in onLoadFinish rather than here.
        replyPop = new ReplyPopDialog(getActivity());
        FragmentManager fm = getChildFragmentManager();
        replyPop.show(fm, "workReplyPop");
        replyPop.addOnDialogLoadFinishListener(new ReplyPopDialog.OnDialogLoadFinishListener() {
            @Override
            public void onLoadFinish() {
                replyPop.clearInput();
                ImageView sendView = replyPop.getSendView();
                replyEditText = replyPop.getEditText();
                sendView.setOnClickListener(UserUnReadForWorkNotifyFragment.this);
            }
        });
    }

    /**
     * 处理回复评论的结果
     *
     * @param event 请求返回事件
     */
    private void handleReportResult(Event event) {
        ReportWorkComment reportWorkComment = (ReportWorkComment) event.data;
        if (reportWorkComment == null) {
            return;
        }

        // The keyboard is hidden through the reply field while the dialog is still showing, then
        // the dialog is dismissed. A failed reply leaves the dialog open and shows the server
        // message.
        if (reportWorkComment.requestIsSuc()) {
            showToast("回复成功");
            ViewUtils.hideSoftInput(replyEditText);
            replyPop.dismiss();
        } else {
            showToast(reportWorkComment.getMsg());
        }
    }

    /**
     * 删除评论的结果
     *
     * @param event 请求返回事件
     */
    private void handleDeleteResult(Event event) {
        BaseResultBean reportWorkComment = (BaseResultBean) event.data;
        if (reportWorkComment == null) {
            return;
        }

        if (reportWorkComment.requestIsSuc()) {
            // commentPosition comes from the last long press. The range-changed call rebinds every
            // row after it so their bound positions shift down by one. With 10 rows and index 3
            // removed, rows 3..8 are rebound (count 9 - 3 = 6).
            commentList.remove(commentPosition);
            loadMoreAdapter.notifyItemRemoved(commentPosition);
            loadMoreAdapter.notifyItemRangeChanged(commentPosition, commentList.size() - commentPosition);
        } else {
            showToast(reportWorkComment.getMsg());
        }
    }

    /**
     * 处理跳转作品详情的结果
     *
     * @param event 请求返回事件
     */
    private void handleWorkListResult(Event event) {
        // 停止等待框
        getBaseActivity().hideLoading();
        // The loading indicator is hidden before this check, so it also clears when the result is
        // empty.
        Object o = event.data;
        if (o == null) {
            return;
        }

        if (o instanceof NewPictureWorkListBean) {
            NewPictureWorkListBean work = (NewPictureWorkListBean) o;
            List<NewPictureDetailBean> pictureDetailBeanList = work.getList();
            PicStyleBean picStyleBean = work.getPicStyle();
            // Without a pic style nothing is opened. workType 1 builds wallpaper URLs, 0 builds
            // avatar URLs, and any other value leaves the URLs as they are.
            if (picStyleBean != null) {
                for (NewPictureDetailBean el : pictureDetailBeanList) {
                    if (this.workType == 1) {
                        el.initWallpaperUrl(picStyleBean);
                    } else if (this.workType == 0) {
                        el.initAvatarPictureUrl(picStyleBean);
                    }
                }

                // The list reaches the detail screen through a static field, not the Intent, and
                // the screen opens at index 0. The cast requires getList() to return an ArrayList.
                AvatarOrWallpaperDetailActivity.pictureDetailList = (ArrayList<NewPictureDetailBean>) pictureDetailBeanList;
                Intent intent = new Intent(getContext(), AvatarOrWallpaperDetailActivity.class);
                intent.putExtra("picture_detail_position", 0);
                intent.putExtra("pic_type", this.workType == 1 ? "wallpaper" : "avatar");
                IntentUtils.startActivity(getContext(), intent);
            }
        } else if (o instanceof ContributeListBean) {
            ContributeListBean work = (ContributeListBean) o;
            List<ContributeDetailBean> list = work.getList();
            PicStyleBean picStyleBean = work.getPicStyle();
            if (picStyleBean != null) {
                for (ContributeDetailBean el : list) {
                    el.initPictureUrl(picStyleBean);
                }

                SetDetailActivity.pictureDetailList = (ArrayList<ContributeDetailBean>) list;
                Intent intent = new Intent(getContext(), SetDetailActivity.class);
                intent.putExtra("picture_detail_position", 0);
                IntentUtils.startActivity(getContext(), intent);
            }
        } else if (o instanceof LivePaperDataBean) {
            LivePaperDataBean work = (LivePaperDataBean) o;
            List<LivePaperDetailBean> list = work.getList();
            PicStyleBean picStyleBean = work.getPicStyle();

            if (picStyleBean != null) {
                for (LivePaperDetailBean detailBean : list) {
                    // The preview URL is the cover URL with the style's live-wallpaper preview
                    // suffix appended, e.g. "c.jpg" + "!p" gives "c.jpg!p".
                    String coverUrl = detailBean.getCover() + picStyleBean.getLivewallpaperpreview();
                    detailBean.setCoverPreviewUrl(coverUrl);
                }

                LivePaperDetailActivity.pendingLivePaperList = (ArrayList<LivePaperDetailBean>) list;
                Intent intent = new Intent(getContext(), LivePaperDetailActivity.class);
                intent.putExtra("dynamic_wallpaper_detail_position", 0);
                IntentUtils.startActivity(getContext(), intent);
            }
        }
    }

    /**
     * 处理评论列表的结果
     *
     * @param event 请求返回事件
     */
    private void handleCommentListResult(Event event) {
        WorkCommentAllBean workCommentAllBean = (WorkCommentAllBean) event.data;
        if (workCommentAllBean == null) {
            return;
        }

        int length = workCommentAllBean.getLength();
        // The offset always moves by 20, however many items the page actually holds. totalCount
        // then takes the server length, which gates further loads.
        loadOffset += 20;
        List<WorkCommentBean> secondaryMessageCommentBeans = workCommentAllBean.getList();
        commentList.addAll(secondaryMessageCommentBeans);
        totalCount = length;
        // One insert notification at the adapter's end covers the whole appended page.
        loadMoreAdapter.notifyItemInserted(loadMoreAdapter.getItemCount());
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        this.commentAdapter = new BaseRecyclerAdapter<WorkCommentBean>(getActivity(),
                R.layout.work_comment_list_item, commentList) {
            @Override
            protected void convert(ViewHolder holder, WorkCommentBean comment, int position) {
                // Margins and the avatar size are recomputed from the screen size on every bind,
                // using ScreenUtils against fixed values such as 68 for the avatar edge.
                int width = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(getActivity());
                int height = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight(getActivity());
                TextView tvNick = (TextView) holder.getView(R.id.tv_nick);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                ImageView ivReply = (ImageView) holder.getView(R.id.iv_reply);
                ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
                avatarLayoutParams.topMargin = ViewUtils.scaleByHeight(height, 20);
                ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) tvContent
                        .getLayoutParams();
                contentLayoutParams.topMargin = ViewUtils.scaleByHeight(height, 10);
                ivAvatar.getLayoutParams().width = ViewUtils.scaleByWidth(width, 68);
                ivAvatar.getLayoutParams().height = ViewUtils.scaleByWidth(width, 68);
                ViewGroup.MarginLayoutParams avatarParam = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
                avatarParam.topMargin = ViewUtils.scaleByHeight(height, 20);
                avatarParam.leftMargin = ViewUtils.scaleByWidth(width, 30);
                View view = holder.getView(R.id.rl_comment_wrapper);
                ViewGroup.MarginLayoutParams rlParam = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                rlParam.leftMargin = ViewUtils.scaleByWidth(width, 25);
                View timeContainer = holder.getView(R.id.rl_time_container);
                ViewGroup.MarginLayoutParams rlTimeParam = (ViewGroup.MarginLayoutParams) timeContainer
                        .getLayoutParams();
                rlTimeParam.topMargin = ViewUtils.scaleByHeight(height, 10);
                ViewGroup.MarginLayoutParams ivReplyParam = (ViewGroup.MarginLayoutParams) ivReply.getLayoutParams();
                ivReplyParam.rightMargin = ViewUtils.scaleByWidth(width, 30);
                View lineView = holder.getView(R.id.line);
                ViewGroup.MarginLayoutParams lineParam = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
                lineParam.topMargin = ViewUtils.scaleByHeight(height, 20);
                // With a notificator uid, the line reads nickname + "commented" + work label.
                // Types 0..3 map to avatar, wallpaper, set and video; any other type gives an
                // empty label.
                String uid = comment.getNotificator().getUid();
                if (uid != null) {
                    int workType = comment.getType();
                    String workStr = "";
                    if (workType == 0) {
                        workStr = getResources().getString(R.string.title_avatar);
                    } else if (workType == 1) {
                        workStr = getResources().getString(R.string.title_wallpaper);
                    } else if (workType == 2) {
                        workStr = getResources().getString(R.string.title_set);
                    } else if (workType == 3) {
                        workStr = getResources().getString(R.string.title_video);
                    }
                    tvNick.setText(comment.getCreator().getNickName() +
                            getResources().getString(R.string.my_news_work_commented) + workStr);
                } else {
                    tvNick.setText(comment.getCreator().getNickName());
                }

                tvContent.setText(comment.getContent());
                tvTime.setText(TimeUtils.formatTime(comment.getCreate_time()));
                GlideImageLoader.load(getActivity(), comment.getCreator().getAvatarUrl(), ivAvatar);
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Long.valueOf throws NumberFormatException if the creator uid is not
                        // numeric.
                        String uid = comment.getCreator().getUid();
                        Intent intent = new Intent(context, AuthorWorkInfoActivity.class);
                        intent.putExtra("work_author_uid", Long.valueOf(uid));
                        context.startActivity(intent);
                    }
                });
                ivReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reply target fields are set before the dialog opens, because sendReply
                        // reads them when send is tapped.
                        replyUid = Long.valueOf(comment.getCreator().getUid());
                        workType = comment.getType();
                        replySid = comment.getSid();
                        showReplyPop();
                    }
                });
            }
        };

        commentAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The work type selects which fetch to make. Every fetch answers with event 261,
                // and types outside 0..3 make no request.
                WorkCommentBean item1 = commentList.get(position);
                workType = item1.getType();
                String sid = String.valueOf(item1.getSid());
                if (workType == 1) {
                    picManager.fetchWallpaper(sid, new EventCodedBeanCallback<NewPictureWorkListBean>
                            (NewPictureWorkListBean.class, createCallback(), 261));
                } else if (workType == 0) {
                    picManager.fetchAvatar(sid, new EventCodedBeanCallback<NewPictureWorkListBean>
                            (NewPictureWorkListBean.class, createCallback(), 261));
                } else if (workType == 2) {
                    picManager.fetchSet(sid, new EventCodedBeanCallback<ContributeListBean>(ContributeListBean.class,
                            createCallback(), 261));
                } else if (workType == 3) {
                    picManager.fetchLivePaper(sid, new EventCodedBeanCallback<LivePaperDataBean>(LivePaperDataBean.class,
                            createCallback(), 261));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id and position are kept for the confirm dialog and the delete result.
                // Returning false leaves the event unconsumed.
                commentId = commentList.get(position).getCommentId();
                commentPosition = position;
                showDeletePop();
                return false;
            }
        });
        loadMoreAdapter = new LoadMoreAdapter<>(commentAdapter);

        // 添加加载更多功能
        loadMoreAdapter.addHeaderView(new View(getActivity()));
        // Paging is driven only by this listener; the first call requests offset 0. Row
        // notifications go to loadMoreAdapter, which wraps commentAdapter.
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreComments();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    private void deleteComment() {
        // Deletes the comment chosen by the last long press. The result arrives as event 536.
        workManager.deleteComment(commentId, new ResultCallback<BaseResultBean>(BaseResultBean.class, callback,
                536));
    }

    private void sendReply() {
        // The text is trimmed, so whitespace-only input sends nothing.
        replyContent = replyEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(replyContent)) {
            return;
        }

        workManager.reply(replyUid, workType, replySid, replyContent, new ResultCallback<ReportWorkComment>
                (ReportWorkComment.class, callback, 535));
    }
}
