/*
 * Presents a full-screen, transparent, undimmed dialog that pins a comment input and send icon to
 * the bottom, and opens the soft keyboard when it appears. The root, input row, text field and
 * send icon are sized from the screen's height and width when the view is created. The context
 * comes from the constructor or, failing that, from onAttach, and it is cast to Activity, so it
 * must be an Activity. The dialog ignores back presses and outside taps; tapping the body area
 * hides the keyboard and dismisses it. A text watcher switches the send icon between its empty and
 * non-empty drawables.
 */
package com.dorsalia.module.main.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;

/**
 * desc :  作品回复弹窗
 */
@SuppressLint("ValidFragment")
public class WorkReplyPop extends DialogFragment {
    private RelativeLayout rlBody;
    private EditText commentEditText;
    private ImageView sendIcon;
    private OnDialogLoadFinishListener loadFinishListener;
    private ImmersionBar immersionBar;
    /**
     * Set by the one-argument constructor, otherwise by onAttach; used for screen metrics and for
     * the input method service.
     */
    private Context context;
    private View rootView;

    public void addOnDialogLoadFinishListener(OnDialogLoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    public WorkReplyPop() {
    }

    /**
     * A context passed here wins over the one given later to onAttach.
     */
    public WorkReplyPop(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Null until onCreateView has run; the same holds for getCommentEditText.
     */
    public ImageView getSendIcon() {
        return sendIcon;
    }

    public EditText getCommentEditText() {
        return commentEditText;
    }

    /**
     * Needs the view to exist, since commentEditText is null before onCreateView.
     */
    public void showInputMethod() {
        ViewUtils.showSoftInput(commentEditText, false, 50);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_reply_pop, container, false);
        this.immersionBar = ImmersionBar.with(this);
        this.immersionBar.init();
        this.rlBody = view.findViewById(R.id.rl_body);
        commentEditText = view.findViewById(R.id.et_comment_content);
        sendIcon = view.findViewById(R.id.iv_send);
        rootView = view.findViewById(R.id.rootView);

        // Screen size is read once here, so these sizes stay fixed until the view is created
        // again.
        int mScreenHeight = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight((Activity) context);
        int mScreenWidth = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth((Activity) context);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) rootView.getLayoutParams();
        marginLayoutParams.height = ViewUtils.scaleByHeight(mScreenHeight, 110);
        View rel = view.findViewById(R.id.rl_comment_content);
        MarginLayoutParams relMarginLayoutParams = (MarginLayoutParams) rel.getLayoutParams();
        relMarginLayoutParams.leftMargin = ViewUtils.scaleByWidth(mScreenWidth, 30);
        relMarginLayoutParams.width = ViewUtils.scaleByWidth(mScreenWidth, 498);
        MarginLayoutParams marginLayoutParam = (MarginLayoutParams) commentEditText.getLayoutParams();
        marginLayoutParam.height = ViewUtils.scaleByHeight(mScreenHeight, 70);
        marginLayoutParam.width = ViewUtils.scaleByWidth(mScreenWidth, 468);
        marginLayoutParam.leftMargin = ViewUtils.scaleByWidth(mScreenWidth, 30);
        marginLayoutParam.rightMargin = ViewUtils.scaleByWidth(mScreenWidth, 30);
        MarginLayoutParams sendIconMarginLayoutPara = (MarginLayoutParams) sendIcon.getLayoutParams();
        sendIconMarginLayoutPara.leftMargin = ViewUtils.scaleByWidth(mScreenWidth, 42);
        // A listener added before the dialog is shown is called during view creation, before the
        // view is attached.
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinish();
        }
        // The keyboard request waits for the show event, so the edit text is in a visible window
        // when showSoftInput is called.
        getDialog().setOnShowListener(dialog -> {
            InputMethodManager manager;
            manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(commentEditText, 0);
        });
        // With both disabled, back presses and outside touches leave the dialog open; the rlBody
        // listener below is this class's way to close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        commentEditText.addTextChangedListener(new ReplyTextWatcher(commentEditText, sendIcon));
        // Hides the keyboard before dismissing so it does not stay open over the screen beneath.
        rlBody.setOnClickListener(v -> {
            ViewUtils.hideSoftInput(commentEditText);
            WorkReplyPop.this.dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard opens; with BOTTOM gravity and
        // MATCH_PARENT height, this keeps the input row just above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero dim plus a transparent background lets the screen behind show through unchanged.
        windowParams.dimAmount = 0f;
        windowParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    public interface OnDialogLoadFinishListener {
        void onLoadFinish();
    }

    /**
     * Reads the field's full text on each change rather than the changed span, so the icon matches
     * the current content.
     */
    private class ReplyTextWatcher implements TextWatcher {
        private final EditText editText;
        private final ImageView sendIcon;

        public ReplyTextWatcher(EditText editText, ImageView sendIcon) {
            this.editText = editText;
            this.sendIcon = sendIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Typing "a" gives length 1 and the selected icon; deleting it gives length 0 and the
            // default icon again.
            if (editText.getText().toString().length() == 0) {
                sendIcon.setImageResource(R.drawable.work_comment_send_default);
            } else {
                sendIcon.setImageResource(R.drawable.work_comment_send_selected);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
