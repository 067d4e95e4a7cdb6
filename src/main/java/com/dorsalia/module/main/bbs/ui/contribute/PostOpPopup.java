/*
 * Builds a small popup from the pop_post_op layout with three clickable rows, passes a tap on a
 * row to an OnPostOpListener and then closes the popup. The constructor inflates the layout once
 * and wires the rows. showPopup wraps that same view in a PopupWindow on the first call, reuses it
 * on later calls, and places it next to an anchor view. Taps do nothing until setListener has
 * supplied a listener.
 */
package com.dorsalia.module.main.bbs.ui.contribute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;

/**
 * Popup offering three actions on a post.
 */
public class PostOpPopup implements View.OnClickListener{
    /**
     * Receives the three actions; while it is null, taps on the rows do nothing and the popup
     * stays open.
     */
    private OnPostOpListener listener;
    /**
     * Stays null until the first showPopup call creates it, and is reused on every later call.
     */
    private PopupWindow popupWindow;
    /**
     * Kept for showPopup, which casts it to Activity to read the screen width, so it must be an
     * Activity.
     */
    private Context context;

    private View contentView;
    private View btn1;
    private View btn2;
    private View btn3;

    @SuppressLint("InflateParams")
    public PostOpPopup(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params are dropped; the PopupWindow sizes
        // the view with WRAP_CONTENT.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_post_op, null);

        btn1 = contentView.findViewById(R.id.rl_btn1);
        btn2 = contentView.findViewById(R.id.rl_btn2);
        btn3 = contentView.findViewById(R.id.rl_btn3);

        // All three rows share this listener, and onClick tells them apart by view identity.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    /**
     * Shows the popup beside anchor v and returns the inflated content view, the same instance on
     * every call.
     */
    public View showPopup(View v) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // With outside touches and focus enabled, a tap outside the popup can dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int width = AndroidUtils.getScreenWidth((android.app.Activity) context);
        // On screens 720 px or wider, the popup's right edge lines up with the anchor's right
        // edge, just below it. For example, with width 1080, x 900 and view width 100, the offset
        // from the right is 80. Offsets come from the anchor's location in its window.
        if (width >= 720) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.END, width - location[0] - v.getWidth(), location[1] + v.getMeasuredHeight());
        } else {
            // On narrower screens the popup drops down below the anchor, shifted right by the
            // anchor's width.
            popupWindow.showAsDropDown(v, v.getWidth(), 0);
        }
        popupWindow.update();
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Each matched branch calls the listener first and dismisses the popup only after that
        // callback returns.
        if(listener != null) {
            if(v == btn1) {
                listener.onFirstAction();
                popupWindow.dismiss();
            } else if(v == btn2) {
                listener.onSecondAction();
                popupWindow.dismiss();
            } else if(v == btn3) {
                listener.onThirdAction();
                popupWindow.dismiss();
            }
        }
    }

    public void setListener(OnPostOpListener listener) {
        this.listener = listener;
    }

    public interface OnPostOpListener {
        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
    }
}
