/*
 * Shows a full-screen, transparent dialog holding a comment input and a send icon at the bottom,
 * resized to stay above the soft keyboard. onCreateView inflates the layout, sets up ImmersionBar,
 * and scales sizes and margins against the screen through ViewUtils. It then notifies the
 * load-finish listener and wires three behaviours: the keyboard opens on show, the send icon
 * tracks whether there is text, and a tap on the body closes the dialog. onStart makes the window
 * full size, undimmed and adjustResize. This class puts no click handler on the send button;
 * callers reach the input and the button through the getters once the view exists.
 */
package com.dorsalia.module.main.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.ScreenUtils;

@SuppressLint("ValidFragment")
public class WorkReplyDialog extends DialogFragment {
  /**
   * Taken from the constructor, or from onAttach when none was given. It is cast to Activity in
   * onCreateView, so it must be an Activity.
   */
  private Context context;
  private ImmersionBar immersionBar;
  private RelativeLayout bodyLayout;
  private EditText commentEditText;
  private ImageView sendButton;
  private OnLoadFinishListener loadFinishListener;
  private View rootView;

  /**
   * The no-argument constructor is the one the framework uses when recreating the fragment;
   * context is then filled in by onAttach.
   */
  public WorkReplyDialog() {
  }

  public WorkReplyDialog(Context context) {
    this.context = context;
  }

  /**
   * Returns null until onCreateView has run; the load-finish callback is the first point where
   * this is non-null.
   */
  public ImageView getSendButton() {
    return this.sendButton;
  }

  public EditText getCommentEditText() {
    return this.commentEditText;
  }

  public void showKeyboard() {
    ViewUtils.showSoftInput(commentEditText, false, 50);
  }

  /**
   * Each call replaces the previous listener. Set one before the view is created; a dialog
   * recreated by the system has none, and onCreateView then skips the call.
   */
  public void addOnDialogLoadFinishListener(OnLoadFinishListener listener) {
    this.loadFinishListener = listener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A context passed to the constructor takes priority over the attached one.
    if (this.context == null) {
      this.context = context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Theme 0 lets DialogFragment choose its default theme for this style.
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // This local shadows the rootView field; the field is assigned below to the inner view with id
    // rootView, not to the inflated root.
    View rootView = inflater.inflate(R.layout.work_reply_pop, container, false);
    this.immersionBar = ImmersionBar.with(this);
    this.immersionBar.init();
    this.bodyLayout = rootView.findViewById(R.id.rl_body);
    this.commentEditText = rootView.findViewById(R.id.et_comment_content);
    this.sendButton = rootView.findViewById(R.id.iv_send);
    this.rootView = rootView.findViewById(R.id.rootView);

    // Screen size is read through the context cast to Activity; the numbers below are design sizes
    // passed with it to ViewUtils' width and height scaling helpers.
    int screenHeight = AndroidUtils.getScreenHeight((Activity) context);
    int screenWidth = AndroidUtils.getScreenWidth((Activity) context);
    // The params are changed in place without setLayoutParams, which works because the view has
    // not been laid out yet.
    ViewGroup.MarginLayoutParams rootLayoutParams =
        (ViewGroup.MarginLayoutParams) this.rootView.getLayoutParams();
    rootLayoutParams.height = ViewUtils.scaleByHeight(screenHeight, 110);
    ViewGroup.MarginLayoutParams bodyLayoutParams =
        (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.rl_comment_content).getLayoutParams();
    bodyLayoutParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 30);
    bodyLayoutParams.width = ViewUtils.scaleByWidth(screenWidth, 498);
    ViewGroup.MarginLayoutParams commentLayoutParams =
        (ViewGroup.MarginLayoutParams) commentEditText.getLayoutParams();
    commentLayoutParams.height = ViewUtils.scaleByHeight(screenHeight, 70);
    commentLayoutParams.width = ViewUtils.scaleByWidth(screenWidth, 468);
    commentLayoutParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 30);
    commentLayoutParams.rightMargin = ViewUtils.scaleByWidth(screenWidth, 30);
    ViewGroup.MarginLayoutParams sendLayoutParams =
        (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
    sendLayoutParams.leftMargin = ViewUtils.scaleByWidth(screenWidth, 42);
    // This fires only after every view field is assigned, so a listener can already use
    // getSendButton and getCommentEditText.
    if (this.loadFinishListener != null) {
      this.loadFinishListener.onLoadFinished();
    }
    // The keyboard is requested once the dialog is showing, when the input's window exists and can
    // take focus.
    getDialog()
        .setOnShowListener(
            new DialogInterface.OnShowListener() {
              @Override
              public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentEditText, 0);
              }
            });
    // Back presses and outside touches cannot cancel the dialog; it closes through the body tap or
    // a dismiss call.
    getDialog().setCancelable(false);
    getDialog().setCanceledOnTouchOutside(false);

    this.commentEditText.addTextChangedListener(
        new CommentTextWatcher(this.commentEditText, this.sendButton));
    this.bodyLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The keyboard is hidden before dismissing so it does not stay open over the screen
            // behind.
            ViewUtils.hideSoftInput(commentEditText);
            dismiss();
          }
        });
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs after super.onStart, so getDialog returns the built dialog and its window can be
    // configured.
    Window window = getDialog().getWindow();
    // Adjust-resize shrinks the full-height window above the keyboard, keeping the bottom-aligned
    // input visible.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.setGravity(Gravity.BOTTOM);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams windowParams = window.getAttributes();
    // Together with the transparent background and MATCH_PARENT size, a dim of 0 lets the screen
    // behind show through around the input.
    windowParams.dimAmount = 0;
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(windowParams);
  }

  /**
   * Switches the send icon between the default and selected drawables depending on whether the
   * field is empty.
   */
  private class CommentTextWatcher implements TextWatcher {
    private final EditText editText;
    private final ImageView sendButton;

    public CommentTextWatcher(EditText editText, ImageView sendButton) {
      this.editText = editText;
      this.sendButton = sendButton;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Reads the field's current text; only empty versus non-empty matters, so typing the first
      // character or deleting the last one is what changes the icon.
      if (this.editText.getText().toString().length() == 0) {
        sendButton.setImageResource(R.drawable.work_comment_send_default);
      } else {
        sendButton.setImageResource(R.drawable.work_comment_send_selected);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  public interface OnLoadFinishListener {
    void onLoadFinished();
  }
}
