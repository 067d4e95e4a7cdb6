/*
 * A dialog with two buttons: one requests the float permission and the other the notification
 * permission. A PermissionChecker, with this dialog as its callback, re-checks both permissions
 * each time the window gains focus. Each granted permission turns its button into a grey,
 * non-clickable state. requestType and notificationType should be set before the first show,
 * because onCreate and the click handlers read them.
 */
package com.dorsalia.module.main.floatnotificationview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.floatnotificationview.dialog.permission.PermissionCallback;
import com.dorsalia.module.main.floatnotificationview.dialog.permission.PermissionChecker;
import com.dorsalia.module.main.helper.permission.NotificationPermissionUtils;

public class RequestPermissionDialog extends Dialog implements PermissionCallback, View.OnClickListener {
    private TextView requestFloatButton, requestNotificationButton;
    private View itemLayout, separatorLine;
    private PermissionChecker permissionRequester;
    /**
     * A value of 1 hides the notification row when the views are bound. The value is also passed
     * to isPermissionStateMixed on each click.
     */
    private int requestType = 0;
    /**
     * Passed to requestNotificationPermission. It defaults to 1.
     */
    private int notificationType = 1;

    private void bindClickListeners() {
        requestFloatButton.setOnClickListener(this);
        requestNotificationButton.setOnClickListener(this);
        dismiss();
    }

    private void initViews() {
        requestFloatButton = findViewById(R.id.tv_request_float_btn);
        requestNotificationButton = findViewById(R.id.tv_request_notification_btn);
        //container layout
        itemLayout = findViewById(R.id.cl_notification_request_item);
        separatorLine = findViewById(R.id.line_seperate);

        // This check runs in onCreate, which happens on the first show, so a later setRequestType
        // call does not hide the row.
        if (requestType == 1) {
            setItemVisible(false);
        }
    }

    public RequestPermissionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only a granted result changes the button, so a refusal leaves it clickable for another try.
     * The notification button's callback below follows the same rule.
     */
    @Override
    public void onOverlayPermissionResult(boolean isAuthorized) {
        if (isAuthorized) {
            requestFloatButton.setClickable(false);
            requestFloatButton.setText("已开启");
            requestFloatButton.setTextColor(Color.parseColor("#D8D8D8"));
            requestFloatButton.setBackgroundResource(R.drawable.shape_round_rectangle_gray_stroke_22dp);
        }
    }

    @Override
    public void onAccessPermissionResult(boolean isAuthorized) {
        if (isAuthorized) {
            requestNotificationButton.setClickable(false);
            requestNotificationButton.setText("已开启");
            requestNotificationButton.setTextColor(Color.parseColor("#D8D8D8"));
            requestNotificationButton.setBackgroundResource(R.drawable.shape_round_rectangle_gray_stroke_22dp);
        }
    }

    /**
     * Only false has an effect: the separator keeps its space as INVISIBLE, while the item row is
     * removed as GONE. Passing true changes nothing.
     */
    public void setItemVisible(boolean visible) {
        if (!visible) {
            separatorLine.setVisibility(View.INVISIBLE);
            itemLayout.setVisibility(View.GONE);
        }
    }

    public RequestPermissionDialog setNotificationType(int type) {
        this.notificationType = type;
        return this;
    }

    public RequestPermissionDialog setRequestType(int type) {
        this.requestType = type;
        return this;
    }

    @Override
    public void onClick(View view) {
        // After a request starts, the dialog closes only when the checker reports
        // isPermissionStateMixed for the current requestType. Otherwise it stays open so the other
        // button can still be used.
        int id = view.getId();
        if (id == R.id.tv_request_float_btn) {
            NotificationPermissionUtils.requestFloatPermission(getContext());
            if (permissionRequester.isPermissionStateMixed(getContext(), requestType)) dismiss();
        }

        if (id == R.id.tv_request_notification_btn) {
            NotificationPermissionUtils.requestNotificationPermission(getContext(), notificationType);
            if (permissionRequester.isPermissionStateMixed(getContext(), requestType)) dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gh_request_permission);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        
        initViews();
        bindClickListeners();

        // Created after initViews because its callbacks update the bound buttons. It also has to
        // exist before the window first gains focus, which happens after onCreate.
        permissionRequester = new PermissionChecker(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back each time the dialog returns to the front, so both permissions are
        // re-checked and the buttons refreshed.
        if (hasFocus) {
            permissionRequester.checkOverlayPermission(getContext());
            permissionRequester.checkAccessPermission(getContext());
        }
    }
}
