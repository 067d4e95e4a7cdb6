/*
 * Shows a bottom dialog that hosts OnlineAppIconFragment and hands a chosen icon to an
 * OnIconSelectedListener, reporting each applied icon through MonitorTracker. A fragment callback
 * with type 0 only records the pick; the done icon then applies it and closes. Any other type
 * applies the icon at once and closes. iconSelected stops the done icon from applying an icon that
 * was already applied. onActivityCreated pins the window to the bottom at four fifths of the
 * screen height with a transparent background.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.statistics.WidgetEditEventKeys;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.OnlineAppIconFragment;

public class OnlineIconDialog extends BottomDialogFragment {
    /**
     * The latest pick from a type 0 callback. The done icon does nothing while this is null.
     */
    private AppInfo selectedAppInfo;
    /**
     * Set true when a pick was applied at once, and reset to false by each type 0 pick. While it
     * is true, the done icon skips the listener but still reports and dismisses.
     */
    private boolean iconSelected = false;
    private ImageView iconView;
    private OnIconSelectedListener listener;

    /**
     * Kept from onAttach and cast to Activity in onActivityCreated to read the screen height.
     */
    private Context context;


    private void bindIconClick() {
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAppInfo != null) {
                    if (!iconSelected && listener != null) {
                        listener.onIconSelected(selectedAppInfo);
                    }
                    // The cast requires the recorded AppInfo to be an OnlineAppInfo. The report
                    // value joins getStytleStr and the app name with a dash.
                    String name = ((OnlineAppInfo)selectedAppInfo).getStytleStr() +"-"+ selectedAppInfo.getName();
                    MonitorTracker.Companion.getInstance().reportToUmeng(
                            BaseApplication.getInstance(),
                            new MonitorData.Builder()
                                    .setReportKey(WidgetEditEventKeys.getApplyOnlineIcon())
                                    .setMapKey(WidgetEditEventKeys.getApplyOnlineIcon())
                                    .setMapValue(name)
                                    .build()
                    );
                    dismiss();
                }

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and selection are not kept in saved state, so a restored instance closes
        // itself.
        if (savedInstanceState != null) {
            dismiss();
        }
        // Sets the no-title style with a black no-title theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_online_icons, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        // The empty click listener makes the title bar take taps itself, so they are not passed on
        // to views beneath it.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        FrameLayout fragmentContainer = view.findViewById(R.id.fragment_container);

        iconView = view.findViewById(R.id.icon_select_done_iv);
    }

    public static OnlineIconDialog newInstance() {
        return new OnlineIconDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap outside the window cancels the dialog without applying anything.
        getDialog().setCanceledOnTouchOutside(true);
        // iconView was bound in onCreateView, so the click handler can be attached here. The
        // fragment is added after it.
        bindIconClick();
        initData();
    }

    private void initData() {
        // The callback gets (appInfo, type, name). Type 0 only records the pick and clears
        // iconSelected; any other type applies appInfo now, if a listener is set and appInfo is
        // not null.
        OnlineAppIconFragment onlineAppIconFragment = OnlineAppIconFragment.newInstance((appInfo, type,name) -> {
            if (type == 0) {
                selectedAppInfo = appInfo;
                iconSelected = false;
            } else {
                if (this.listener != null && appInfo != null) {
                    this.listener.onIconSelected(appInfo);
                    // Here the report value is name followed directly by the app name, with no
                    // dash between them, unlike the done icon's report.
                    MonitorTracker.Companion.getInstance().reportToUmeng(
                            BaseApplication.getInstance(),
                            new MonitorData.Builder()
                                    .setReportKey(WidgetEditEventKeys.getApplyOnlineIcon())
                                    .setMapKey(WidgetEditEventKeys.getApplyOnlineIcon())
                                    .setMapValue(name + appInfo.getName())
                                    .build()
                    );
                }
                // Set even when no listener was called, so a later tap on the done icon cannot
                // apply an icon.
                iconSelected = true;
                dismiss();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, onlineAppIconFragment);
        transaction.show(onlineAppIconFragment);
        // Committing while allowing state loss avoids an exception if the state was already saved,
        // but then the page may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Height is four fifths of the screen height, divided first: 2340 / 5 = 468, times 4 =
            // 1872. The context from onAttach must be an Activity. A result of 0 falls back to match
            // parent, like the width.
            int heightPixels = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight((Activity) this.context) / 5 * 4;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (heightPixels == 0) ? WindowManager.LayoutParams.MATCH_PARENT : heightPixels);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // The dim behind the window is cleared only when shouldClearDim returns true;
            // otherwise the default dim stays.
            if (shouldClearDim()) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.0f;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Must be set before an icon is picked. Without it, picks still report, or dismiss, but
     * nothing is applied.
     */
    public void setOnSelectedOnlineAppiconListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnIconSelectedListener {
        void onIconSelected(AppInfo appInfo);
    }
}
