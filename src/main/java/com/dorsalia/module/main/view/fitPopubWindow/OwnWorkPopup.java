/*
 * Shows a two-button action menu in a PopupWindow beside an anchor view and passes button taps and
 * dismissal to an OwnWorkPopupListener set through setListener. showAt lazily creates the window,
 * registers the dismiss callback again and positions the menu according to the screen width.
 * onClick calls the matching action. The first button closes the window after its action, while
 * the second leaves it open.
 */
package com.dorsalia.module.main.view.fitPopubWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;

public class OwnWorkPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * This context must be an Activity, because showAt casts it to read the screen width.
     */
    private Context context;
    private View firstButton, secondButton;
    private OwnWorkPopupListener listener;

    public interface OwnWorkPopupListener {
        void onFirstAction();

        void onSecondAction();

        void onDismiss();
    }


    @SuppressLint("InflateParams")
    public OwnWorkPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_own_work_op, null);
        firstButton = contentView.findViewById(R.id.rl_btn1);
        secondButton = contentView.findViewById(R.id.rl_btn2);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }


    public View showAt(View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int width = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth((android.app.Activity) context);
        // Placement follows the export menu, but y is the anchor's bottom within its parent with
        // no status bar adjustment. On narrow screens the menu drops down beside the anchor,
        // offset by the anchor's width.
        if (width >= 720) {
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, (int) (width - anchor.getX() - anchor.getWidth()), (int) (anchor.getY() + anchor.getMeasuredHeight()));
        } else {
            popupWindow.showAsDropDown(anchor, anchor.getWidth(), 0);
        }
        popupWindow.update();
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, a tap does nothing and the window stays open.
        if (listener == null) {
            return;
        }

        if (view == firstButton) {
            listener.onFirstAction();
            popupWindow.dismiss();
        } else if (view == secondButton) {
            listener.onSecondAction();
        }
    }

    public void setListener(OwnWorkPopupListener listener) {
        this.listener = listener;
    }
}
