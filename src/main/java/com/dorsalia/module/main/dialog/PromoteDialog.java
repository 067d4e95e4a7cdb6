/*
 * Shows a promotional image in a BaseDialog frame with background dismissal turned off. Tapping
 * the image records a click event, passes the click to PromotePopupManager and closes. The close
 * button closes and records a close event. A show event is recorded as soon as the views are
 * bound, before the frame is attached.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.manager.base.PromotePopupManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

public class PromoteDialog extends BaseDialog {
    private Bitmap bitmap;
    private Context context;
    /**
     * Obtained once per dialog from the manager's Companion.get for this activity.
     */
    private PromotePopupManager promoteManager;

    public PromoteDialog(Activity activity, Bitmap bitmap) {
        super(activity);
        context = activity;
        this.bitmap = bitmap;
        setDismissOnBackgroundClick(false);
        promoteManager = PromotePopupManager.Companion.get(activity);
    }

    public static PromoteDialog create(Activity activity, Bitmap bitmap) {
        return new PromoteDialog(activity, bitmap);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fuc_notify_dialog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        ImageView close = holder.getView(R.id.iv_pop_close);
        ImageView content = holder.getView(R.id.iv_content);
        // If setting the bitmap throws, the dialog asks to dismiss itself instead of showing the
        // image.
        try {
            content.setImageBitmap(bitmap);
        } catch (Exception e) {
            dismiss();
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorTracker.Companion.getInstance().reportToUmeng(context, new MonitorData.Builder().setReportKey("home_pop_click").build());
                promoteManager.onPopViewClick(getContext());
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("home_pop_close").build());
            }
        });
        // Sent from bindView, so each createView call counts as one show.
        MonitorTracker.Companion.getInstance().reportToUmeng(getContext(), new MonitorData.Builder().setReportKey("home_pop_show").build());
    }
}
