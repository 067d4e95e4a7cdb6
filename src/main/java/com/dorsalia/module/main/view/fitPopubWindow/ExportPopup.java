/*
 * Shows a two-item export menu in a PopupWindow next to an anchor view and passes item taps and
 * dismissal to an ExportPopupListener. The constructor inflates the layout and makes this object
 * the click handler for both rows. showAt lazily creates the window and positions it. onClick
 * reports the tapped row and then closes the window, which fires onDismiss; each callback is
 * skipped while no listener is set.
 */
package com.dorsalia.module.main.view.fitPopubWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;

public class ExportPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View contentView;
    private Activity activity;
    private RelativeLayout mp4Button, contributeButton;

    public interface ExportPopupListener {
        void onMp4Click();
        void onContributeClick();
        void onDismiss();
    }

    private ExportPopupListener listener;


    public ExportPopup(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.widget_export_pop, null);
        mp4Button = contentView.findViewById(R.id.rlMp4);
        contributeButton = contentView.findViewById(R.id.rlContributeWork);

        mp4Button.setOnClickListener(this);
        contributeButton.setOnClickListener(this);
    }


    public View showAt(View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This is set again on every showAt, replacing the previous dismiss listener. It reads the
        // listener field when dismissal happens, so a listener set after showing is still called.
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

        int width = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(activity);
        // On screens at least 720 px wide the menu is placed from the top-right corner. For a 1080
        // px screen and an anchor at x 900 with width 100, the right offset is 1080 - 900 - 100 =
        // 80. The y offset adds the status bar height to the anchor's bottom edge, and getX and
        // getY are positions within the anchor's parent.
        if (width >= 720) {
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, (int) (width - anchor.getX() - anchor.getWidth()), (int) (anchor.getY() + anchor.getMeasuredHeight() + ViewUtils.getStatusBarHeight()));
        } else {
            popupWindow.showAsDropDown(anchor, anchor.getWidth(), 0);
        }
        popupWindow.update();
        return contentView;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            if (view == mp4Button) {
                listener.onMp4Click();
            } else if (view == contributeButton) {
                listener.onContributeClick();
            }
        }
        // This runs for both rows even when no listener is set, so a tap always closes the menu.
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(ExportPopupListener listener) {
        this.listener = listener;
    }
}
