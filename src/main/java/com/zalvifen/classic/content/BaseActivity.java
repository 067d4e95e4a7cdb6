package com.zalvifen.classic.content;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.feedback.EventRegistrar;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.view.BaseTitleView;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements ServiceProvider, BaseTitleView.TitleButtonClickListener {
    /**
     * Guards onInit so it runs once, even when setContentView is called more than once.
     */
    private boolean contentInitialized;
    private EventDispatcher lifecycleHelper;
    private LoadingDialog loadingDialog;

    /**
     * getSystemService goes through this proxy, which receives the activity as its
     * ServiceProvider.
     */
    private final ContextServiceProxy systemServiceDelegate = new ContextServiceProxy(this);
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean layoutDone;

    /**
     * Holds the activity weakly so the delayed task does not keep a finished activity alive; if it
     * has been collected, run does nothing.
     */
    private static class WeakActivityRunnable implements Runnable {
        private final WeakReference<BaseActivity> activityRef;
        private WeakActivityRunnable(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onDelayedLayout();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The returned helper is needed to unregister in onDestroy, so it is kept in a field.
        lifecycleHelper = EventManager.obtainRegistered(this);
        EventRegistrar.register(this);
        getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the first layout pass schedules onDelayedLayout; later layouts of the decor
                // view do nothing.
                if (!layoutDone) {
                    layoutDone = true;
                    // onDelayedLayout runs about 300 ms after the first layout.
                    DelayedTaskRunner.postDelayed(new WeakActivityRunnable(BaseActivity.this), 300L);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed here so the decor view stops calling into the destroyed
        // activity.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        EventManager.unregisterAndRelease(lifecycleHelper, this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventRegistrar.unregister(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        runInitOnce();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        runInitOnce();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        runInitOnce();
    }

    /**
     * onInit runs right after the first setContentView, so subclasses can look up views in it.
     */
    private void runInitOnce() {
        if (!contentInitialized) {
            contentInitialized = true;
            onInit();
        }
    }

    /**
     * Delivered on the main thread. The subclass onEvent runs before UserManager sees the event;
     * subclasses override onEvent, not this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        onEvent(event);
        UserManager.dispatchEvent(event, this);
    }

    protected EventDispatcher getLifecycleHelper() {
        return lifecycleHelper;
    }

    /**
     * The dialog is created in onCreate; calls before that do nothing.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void leftTitleButtonClick(View view) {
        // Falls back to onBackPressed unless the subclass returns true to say it handled the
        // click.
        if (!isBackHandled()) {
            onBackPressed();
        }
    }

    @Override
    public void rightTitleButtonClick(View view) {
        isRightActionBlocked();
    }

    protected void showToast(String stringRes) {
        ToastUtils.show(stringRes);
    }

    protected void showToastRes(int stringRes) {
        ToastUtils.show(stringRes);
    }

    protected void onInit() {

    }

    protected void onEvent(Event event) {

    }

    protected boolean isRightActionBlocked() {
        return false;
    }

    protected boolean isBackHandled() {
        return false;
    }

    @CallSuper
    protected void onDelayedLayout() {

    }

    @Override
    public Object getSystemService(@Nullable String name) {
        return systemServiceDelegate.getService(name);
    }

    /**
     * Calls the platform lookup directly, bypassing the proxy used by getSystemService.
     */
    @Override
    public Object getSuperSystemService(String name) {
        return super.getSystemService(name);
    }
}
