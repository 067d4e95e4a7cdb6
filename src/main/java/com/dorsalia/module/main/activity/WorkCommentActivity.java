/*
 * Shows the comments on one work in a paged list, and lets the user post a comment, reply to a
 * commenter and delete a comment chosen by long-press. Requests go through the PictureManager
 * singleton. Their callbacks return results via the activity's event helper under codes 534 (a
 * page of comments), 535 (a posted comment) and 536 (a deletion), and onEventReceived routes each
 * code to its handler. Fields such as content, replyMode, replyUser and itemPosition are set
 * before a request and read again when its result arrives. Each handler edits commentList in place
 * and notifies the wrapping LoadMoreAdapter.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.work.ReportWorkComment;
import com.dorsalia.module.main.bean.work.WorkCommentAllBean;
import com.dorsalia.module.main.bean.work.WorkCommentBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.pop.CommentMenuPop;
import com.dorsalia.module.main.view.pop.WorkReplyPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品评论
 *
 */
public class WorkCommentActivity extends BaseActivity implements View.OnClickListener {
    private int workType;
    /**
     * Adapter position of the comment last long-pressed; handleDeleteResult removes this index
     * once the delete request succeeds.
     */
    private int itemPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Total comment count reported by the server in the last page result; loadMoreComments stops
     * requesting once loadedCount reaches it.
     */
    private int totalLength;
    private BaseRecyclerAdapter<WorkCommentBean> commentAdapter;
    private List<WorkCommentBean> commentList;
    private RecyclerView recyclerView;
    private FrameLayout noCommentTip;
    private CommentMenuPop deletePop;
    /**
     * Id of the long-pressed comment, sent by deleteComment after the user confirms.
     */
    private Long commentId;
    private long workSid;
    /**
     * Person being replied to; handleReportResult attaches it to the new comment when replyMode is
     * 1.
     */
    private NewElfUserInfoDetailBean replyUser;
    private WorkReplyPop replyPop;
    private EditText inputEditText;
    private Long replyToUid;
    /**
     * Trimmed text of the last send; kept so handleReportResult can copy it into the bean the
     * server returns.
     */
    private String content;
    /**
     * 0 means a top-level comment and 1 a reply to replyToUid; set by the comment button or a
     * row's reply icon before the reply pop opens.
     */
    private int replyMode;
    /**
     * Start offset of the next page, raised by 20 after each page result whatever its real size.
     */
    private int loadedCount;
    private PictureManager userManager;
    private LoadMoreAdapter wrapperAdapter;
    private View rootView;
    /**
     * Event helper that the request callbacks post their results to, so they come back through
     * onEventReceived.
     */
    private EventDispatcher commentCallback;

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_comment_activity);
        ImmersionBar immersionBar = this.immersionBar;
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColor(R.color.white);
        immersionBar.init();
        commentList = new ArrayList<>();
        commentCallback = getEventHelper();
        userManager = PictureManager.getInstance();
        replyUser = new NewElfUserInfoDetailBean();
        // recyclerView is assigned only in onContentReady, so it must already have run by this
        // point or setLayoutManager fails on null.
        initRecyclerView();
    }

    /**
     * Reads the work type and id from the intent (both -1 if missing) and scales margins and
     * heights of the header, list, close icon and input bar to the screen size.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        workType = getIntent().getIntExtra("works_center_work_type", -1);
        workSid = getIntent().getLongExtra("work_sid", -1);

        RelativeLayout rlCommentTip = findViewById(R.id.rl_comment_tip);
        ImageView ivClose = findViewById(R.id.iv_close);

        rootView = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.recyclerView);
        noCommentTip = findViewById(R.id.fl_no_comment_tip);

        int screenHeight = AndroidUtils.getScreenHeight(this);
        int screenWidth = AndroidUtils.getScreenWidth(this);

        ViewGroup.MarginLayoutParams rlCommentParams = (ViewGroup.MarginLayoutParams) rlCommentTip.getLayoutParams();
        rlCommentParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 30);

        ViewGroup.MarginLayoutParams recyclerViewParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        recyclerViewParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 10);

        ViewGroup.MarginLayoutParams closeIvParams = (ViewGroup.MarginLayoutParams) ivClose.getLayoutParams();
        closeIvParams.rightMargin = ViewUtils.scaleByWidth(screenWidth, 30);

        View comment = findViewById(R.id.comment);
        ViewGroup.MarginLayoutParams commentParams = (ViewGroup.MarginLayoutParams) comment.getLayoutParams();
        commentParams.height = ViewUtils.scaleByHeight(screenHeight, 90);

        View rlCommentContent = findViewById(R.id.rl_comment_content);
        ViewGroup.MarginLayoutParams commentContentParams = (ViewGroup.MarginLayoutParams) rlCommentContent.getLayoutParams();
        commentContentParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 530);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // Each code matches the one given to the EventBeanCallback or EventCodedBeanCallback of
        // the request that produced the result.
        switch (event.type) {
            case 536:
                handleDeleteResult(event);
                break;
            case 535:
                handleReportResult(event);
                break;
            case 534:
                handleListResult(event);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the new row locally from the posted text and the current user, instead of refetching
     * the list.
     */
    private void handleReportResult(Event event) {
        ReportWorkComment result = (ReportWorkComment) event.data;
        if (result != null) {
            if (result.requestIsSuc()) {
                WorkCommentBean bean = result.getData();
                bean.setContent(content);
                bean.setSid(workSid);
                bean.setCreator(UserManager.getInstance().getUserInfo());
                // A top-level comment gets a blank notificator whose uid is null, so the adapter's
                // convert shows only the creator's nick and no reply label.
                if (replyMode == 0) {
                    bean.setNotificator(new NewElfUserInfoDetailBean());
                } else {
                    bean.setNotificator(replyUser);
                }
                // New comments go to the top, so every row after them shifts by one. That is why
                // the rest of the range is also marked changed and the list scrolls back to
                // position 0.
                commentList.add(0, bean);

                noCommentTip.setVisibility(View.GONE);

                wrapperAdapter.notifyItemInserted(0);
                wrapperAdapter.notifyItemRangeChanged(1, commentList.size() - 1);
                recyclerView.scrollToPosition(0);
                ViewUtils.hideSoftInput(inputEditText);
                // The reply pop and keyboard close only on success; on failure they stay open with
                // the text and a toast shows the server message.
                replyPop.dismiss();
                postUpdateEvent(0);
            } else {
                showShortToastText(result.getMsg());
            }
        }
    }

    /**
     * Relies on itemPosition still pointing at the long-pressed row, so no other insert or removal
     * may happen between the long-press and this result.
     */
    private void handleDeleteResult(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            if (result.requestIsSuc()) {
                commentList.remove(itemPosition);
                // When the last comment is removed, the empty-list tip shows again.
                if (commentList.size() == 0) {
                    noCommentTip.setVisibility(View.VISIBLE);
                }

                wrapperAdapter.notifyItemRemoved(itemPosition);
                // Rebinds the rows that moved up to fill the gap; with 5 rows and itemPosition 2,
                // 4 remain and rows 2 through 3 are refreshed.
                wrapperAdapter.notifyItemRangeChanged(itemPosition, commentList.size() - itemPosition);

                postUpdateEvent(1);
            } else {
                showShortToastText(result.getMsg());
            }
        }
    }

    /**
     * Appends one page of comments. The inserted range starts at the old list size, so with 20
     * rows loaded and 15 returned, positions 20 to 34 are inserted.
     */
    private void handleListResult(Event event) {
        WorkCommentAllBean result = (WorkCommentAllBean) event.data;
        if (result != null) {
            int length = result.getLength();
            // Moves forward by the requested page size, not by list.size(), so a short last page
            // still leaves loadedCount at or past totalLength.
            loadedCount += 20;
            List<WorkCommentBean> list = result.getList();

            int start = commentList.size();
            commentList.addAll(list);

            // Only an empty list after appending shows the tip; a later empty page does not hide
            // rows already shown.
            if (commentList.size() == 0) {
                noCommentTip.setVisibility(View.VISIBLE);
            }

            totalLength = length;

            wrapperAdapter.notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Sets up the inner row adapter over commentList and wraps it in a LoadMoreAdapter whose
     * load-more callback fetches the next page. The wrapper is the adapter set on the RecyclerView
     * and the one notified everywhere else.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        commentAdapter = new BaseRecyclerAdapter<WorkCommentBean>(
                this,
                R.layout.work_comment_list_item,
                commentList
        ) {
            // Runs on every bind and resets the layout params each time, so sizes follow the
            // current screen dimensions.
            @Override
            protected void convert(ViewHolder viewHolder, WorkCommentBean item, int position) {

                int screenWidth = AndroidUtils.getScreenWidth(WorkCommentActivity.this);
                int screenHeight = AndroidUtils.getScreenHeight(WorkCommentActivity.this);

                TextView tvNick = viewHolder.getView(R.id.tv_nick);
                TextView tvContent = viewHolder.getView(R.id.tv_content);
                TextView tvTime = viewHolder.getView(R.id.tv_time);
                ImageView ivAvatar = viewHolder.getView(R.id.iv_avatar);
                ImageView ivReply = viewHolder.getView(R.id.iv_reply);

                ViewGroup.MarginLayoutParams avatarParams = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
                avatarParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 20);
                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();
                contentParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 10);

                ViewGroup.MarginLayoutParams ivAvatarParams = (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
                ivAvatarParams.width = ViewUtils.scaleByWidth(screenWidth, 68);
                ivAvatarParams.height = ViewUtils.scaleByWidth(screenWidth, 68);
                ivAvatarParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 20);
                ivAvatarParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 30);

                View view = viewHolder.getView(R.id.rl_comment_wrapper);
                ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                viewParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 25);

                ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) viewHolder.getView(R.id.rl_time_container).getLayoutParams();
                timeParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 10);

                ViewGroup.MarginLayoutParams replyParams = (ViewGroup.MarginLayoutParams) ivReply.getLayoutParams();
                replyParams.rightMargin = ViewUtils.scaleByWidth(screenWidth, 30);

                ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) viewHolder.getView(R.id.line).getLayoutParams();
                lineParams.topMargin = ViewUtils.scaleByHeight(screenHeight, 20);

                // A null notificator uid marks a top-level comment; otherwise the nick line reads
                // creator, the reply label, then the replied-to user's nick.
                if (item.getNotificator().getUid() == null) {
                    tvNick.setText(item.getCreator().getNickName());
                } else {
                    tvNick.setText(item.getCreator().getNickName() + " 回复: " + item.getNotificator().getNickName());
                }
                tvContent.setText(item.getContent());
                // create_time must be a decimal string of a long, or Long.parseLong throws
                // NumberFormatException during the bind.
                tvTime.setText(com.dorsalia.lib.instrument.clock.TimeUtils.formatTime(Long.parseLong(item.getCreate_time())));
                GlideImageLoader.load(WorkCommentActivity.this, item.getCreator().getAvatarUrl(), ivAvatar);

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = item.getCreator().getUid();
                        PersonalCenterActivity.launch(mContext, uid, -1);
                    }
                });

                // Switches to reply mode for this row's creator and opens the reply pop. The
                // creator uid must parse as a Long, because it becomes replyToUid sent to the
                // server.
                ivReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyMode = 1;
                        replyToUid = Long.valueOf(item.getCreator().getUid());
                        replyUser = new NewElfUserInfoDetailBean();
                        replyUser.setUid(String.valueOf(replyToUid));
                        replyUser.setNickName(item.getCreator().getNickName());
                        showReplyPop();
                    }
                });
            }


        };

        commentAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            // Records which comment and position a later delete applies to, then opens the delete
            // menu. It returns false, so the long-press is not reported as consumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                commentId = commentList.get(position).getCommentId();
                itemPosition = position;
                showDeleteMenu();
                return false;
            }
        });

        wrapperAdapter = new LoadMoreAdapter<>(commentAdapter);

        // An empty plain View serves as the load-more footer, so nothing visible shows while a
        // page loads.
        View footView = new View(this);
        wrapperAdapter.setLoadMoreView(footView);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreComments();
            }
        });

        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * Posts event 537 through EventManager, with arg1 0 after a comment is added and 1 after one
     * is removed. Any other value leaves arg1 as Event.obtain returned it.
     */
    private void postUpdateEvent(int operation) {
        Event event = Event.obtain(537);
        if (operation == 0) {
            event.arg1 = 0;
        } else if (operation == 1) {
            event.arg1 = 1;
        }
        EventManager.post(event);
    }

    /**
     * Reads inputEditText, which only exists once the reply pop has finished loading, and returns
     * silently if the trimmed text is empty.
     */
    private void sendComment() {
        content = inputEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(content)) {
            return;
        }
        // A top-level comment sends 0 as the reply target; a reply sends the uid captured from the
        // row's reply icon.
        userManager.sendWorkComment(
                replyMode == 0 ?
                        0L : replyToUid,
                workType,
                workSid,
                content,
                new EventBeanCallback<>(ReportWorkComment.class, commentCallback, 535));
    }

    private void deleteComment() {
        userManager.deleteWorkComment(
                commentId,
                new EventBeanCallback<>(
                        BaseResultBean.class,
                        commentCallback,
                        536
                )
        );
    }

    /**
     * Requests the inclusive range loadedCount to loadedCount+19, e.g. 0 to 19 first, then 20 to
     * 39. The first page is always requested, because totalLength is still 0 before any result.
     */
    private void loadMoreComments() {
        if (loadedCount == 0 || loadedCount < totalLength) {
            int end = loadedCount + 19;
            userManager.getWorkComments(
                    workType,
                    workSid,
                    new EventCodedBeanCallback<>(WorkCommentAllBean.class, commentCallback, 534),
                    loadedCount,
                    end
            );
        }
    }


    /**
     * Creates the menu once and reuses it; its delete and cancel views send their clicks to this
     * activity's onClick.
     */
    private void showDeleteMenu() {
        if (deletePop == null) {
            deletePop = new CommentMenuPop(this);
            deletePop.init();
            ImageView ivDelete = (ImageView) deletePop.findView(R.id.iv_delete);
            TextView tvCancel = (TextView) deletePop.findView(R.id.tv_cancel);

            ivDelete.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }

        deletePop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks for confirmation before deleting; only onConfirm calls deleteComment, so cancelling
     * leaves the list untouched.
     */
    private void showCloseDialog() {
        ConfirmDialog.create(
                this,
                getResources().getString(R.string.tips_dialog_close_comment),
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        deleteComment();
                    }
                }
        ).showDialog();
    }

    /**
     * A new pop is created on every call, and the send icon and input field are taken from it only
     * after its views have loaded, so sendComment always reads the latest pop's EditText.
     */
    private void showReplyPop() {
        replyPop = new WorkReplyPop(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        replyPop.show(supportFragmentManager, "workReplyPop");

        replyPop.addOnDialogLoadFinishListener(new WorkReplyPop.OnDialogLoadFinishListener() {
            @Override
            public void onLoadFinish() {
                replyPop.showInputMethod();
                ImageView ivSend = replyPop.getSendIcon();
                inputEditText = replyPop.getCommentEditText();
                ivSend.setOnClickListener(WorkCommentActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        // The transition override follows super.finish so the close animation replaces the default
        // exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.work_comment_activity_close);
    }

    @Override
    public void onClick(View v) {
        // Opening the pop from the comment button resets replyMode to 0, so an earlier reply
        // target is not reused for a top-level comment.
        int id = v.getId();
        if (id == R.id.comment) {
            replyMode = 0;
            showReplyPop();
        } else if (id == R.id.iv_send) {
            // Sending needs a logged-in user; if ensureLoggedIn returns false, nothing is sent.
            if (UserManager.getInstance().ensureLoggedIn(WorkCommentActivity.this)) {
                sendComment();
            }
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_delete) {
            // The menu closes before the confirmation dialog opens, and the delete itself waits
            // for the user to confirm.
            deletePop.dismiss();
            showCloseDialog();
        } else if (id == R.id.tv_cancel) {
            deletePop.dismiss();
        } else if (id == R.id.rootView) {
            finish();
        }
    }
}
