/*
 * Base activity that ties shared setup into the lifecycle. onCreate sets the enter transition,
 * optionally hides the action bar, creates the loading dialog, registers an event dispatcher,
 * pushes onto the activity stack, installs a one-shot decor layout listener, creates the keyed
 * store and configures the status bar. Subclasses customise through hooks: onContentReady after
 * the first setContentView, onDelayedLayout 300 ms after the first decor layout, onResumeDelayed
 * after a counted number of resumes, and onEventReceived. onDestroy reverses the registration,
 * stack entry, keyed store and attached ad.
 */
package com.dorsalia.module.main.content.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.activity.ActivityStack;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.app.SparseArrayStore;
import com.dorsalia.module.common.app.SparseStore;
import com.dorsalia.module.common.app.ServiceLocator;
import com.dorsalia.module.common.app.SystemServiceProvider;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.LoadingDialog;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.activity.tabMine.HistoryMemberShipOrderActivity;
import com.dorsalia.module.main.ad.nativead.GdtNativeAd;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.manager.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该类作为APP中所有的activity的基类，主要用于进行一些初始化等工作。
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseTitleView.TitleButtonClickListener, SystemServiceProvider, SparseStore {
    /**
     * Built in initImmersionBar during onCreate, so it is null before then.
     */
    protected ImmersionBar immersionBar;
    /**
     * Resume countdown armed by subclasses. While waitingForResume is true, each onResume
     * increments resumeCounter. When the counter equals a nonzero pendingResumeTarget, all three
     * fields reset and onResumeDelayed runs. For example, a target of 2 fires on the second resume
     * after arming. A target of 0 never fires.
     */
    protected int pendingResumeTarget = 0;
    protected boolean waitingForResume = false;
    protected int resumeCounter = 0;
    /**
     * Created in onCreate; showLoading and dismissLoading do nothing until then.
     */
    private LoadingDialog loadingDialog;
    private EventDispatcher eventHelper;
    /**
     * Kept so that onDestroy can remove the exact lambda instance that onCreate added to the decor
     * view.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * contentViewInitialized:标志contentView是否登场成功
     */
    private boolean contentViewInitialized = false;
    /**
     * Backing store for get, put and clear. It is assigned in onCreate, so those methods must not
     * be called before it.
     */
    private SparseStore delegate;
    /**
     * Every getSystemService lookup on this activity is routed through this locator.
     * getPlatformService still reaches the platform lookup through super.
     */
    private final ServiceLocator systemServiceProxy = new ServiceLocator(this);
    /**
     * Ad object that is resumed in each onResume and destroyed in onDestroy.
     */
    private GdtNativeAd activityListener;
    /**
     * Makes the decor layout listener post its delayed task only on the first layout pass.
     */
    private boolean layoutChangeHandled = false;

    /**
     * Called by all three setContentView overloads after the superclass installs the view. The
     * flag makes onContentReady run only for the first call, so replacing the content later does
     * not repeat it.
     */
    private void initContentOnce() {
        if (!contentViewInitialized) {
            contentViewInitialized = true;
            onContentReady();
        }
    }

    // 6.0权限申请：过滤出尚未授予的权限
    @TargetApi(23)
    private String[] filterUngrantedPermissions(String[] permissions) {
        // Gathers ungranted permissions into a buffer the size of the input, counting them with k.
        // Example: with camera granted and storage not, k ends at 1 and only the storage entry is
        // returned.
        String[] tempPermissions = new String[permissions.length];
        int k = 0;
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                tempPermissions[k++] = permission;
            }
        }
        // Returns null rather than an empty array when every permission is already granted, and
        // callers check for both.
        if (k <= 0) {
            return null;
        }
        return Arrays.copyOf(tempPermissions, k);
    }

    /**
     * Returns true when nothing had to be requested, which covers devices below API 23 or all
     * permissions already granted. False means a request was sent with requestCode and the answer
     * arrives in onRequestPermissionsResult.
     */
    public final boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = filterUngrantedPermissions(permissions);
            if (permissions != null && permissions.length > 0) {
                isGranted = false;
                requestPermissions(permissions, requestCode);
            }
        }
        return isGranted;
    }


    /**
     * When immersion is turned off, the content fits the system windows and the status bar takes
     * getStatusBarColorRes. The navigation bar colour and dark status bar font are applied in
     * every case, and init() applies the whole configuration.
     */
    private void initImmersionBar() {
        // 初始化沉浸式
        immersionBar = ImmersionBar.with(this);
        if (!isImmersionEnabled()) {
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarColor(getStatusBarColorRes());
        }
        immersionBar.navigationBarColor(R.color.c_F7FAFA);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    //****************************************** Universal ****************************************


    /**
     * 子类可以重写该方法设置状态栏色值，默认为白色
     */
    @ColorRes
    protected int getStatusBarColorRes() {
        return R.color.white;
    }

    /**
     * Return true to handle the left title button yourself and skip the default onBackPressed.
     */
    protected boolean onBackIntercepted() {
        return false;
    }

    /**
     * Hook for the right title button; rightTitleButtonClick ignores its return value.
     */
    protected boolean onRightButtonIntercepted() {
        return false;
    }

    @Override
    public void leftTitleButtonClick(View view) {
        if (!onBackIntercepted()) {
            onBackPressed();
        }
    }

    @Override
    public void rightTitleButtonClick(View view) {
        onRightButtonIntercepted();
    }

    /**
     * 是否使用activity切换动画
     */
    protected boolean isTransitionEnabled() {
        // Read by both onCreate and finish, so returning false removes the slide animation on
        // entry and on exit.
        return true;
    }


    //******************************************** Event ****************************************

    protected void onEventReceived(Event eventMsg) {
        // do nothing
    }

    /**
     * Delivered on the main thread. The method is final, so subclasses see events only through
     * onEventReceived, which runs before the sign-in timeout check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event eventMsg) {
        onEventReceived(eventMsg);
        UserManager.redirectToSignInIfTimeout(eventMsg, this);
    }

    //******************************************* Method ****************************************

    @CallSuper
    protected void onDelayedLayout() {
        //do nothing
    }

    /**
     * Invoked only from onResume when the resume countdown reaches pendingResumeTarget.
     */
    public void onResumeDelayed() {
        //do nothing
    }

    /**
     * Runs once, right after the first setContentView, so views from the layout can be looked up
     * here.
     */
    protected void onContentReady() {
        //do nothing
    }

    /**
     * Returning false makes initImmersionBar fit the system windows and paint the status bar with
     * getStatusBarColorRes.
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /** Whether the window keeps the theme's action bar; a full-screen page turns it off. */
    protected boolean isActionBarEnabled() {
        return true;
    }

    protected void showShortToast(int resId) {
        ToastUtils.show(resId);
    }

    protected void showShortToastText(String text) {
        ToastUtils.show(text);
    }

    protected void showLongToast(int resId) {
        ToastUtils.show(resId);
    }

    protected void showLongToastText(String text) {
        ToastUtils.show(text);
    }

    //****************************************** Getter *******************************************

    protected ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    /**
     * The ad set here is resumed on every onResume and destroyed in onDestroy.
     */
    public void setActivityListener(GdtNativeAd activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public Object getPlatformService(String name) {
        return super.getSystemService(name);
    }

    @Override
    public Object getSystemService(@Nullable String name) {
        // The InputMethodManager fetched in onPause also comes through this locator.
        return systemServiceProxy.getSystemService(name);
    }

    //***************************************** Override ******************************************

    public EventDispatcher getEventHelper() {
        return eventHelper;
    }

    @Override
    public Object get(int key) {
        // get, put and clear all forward to the SparseArrayStore created in onCreate.
        return delegate.get(key);
    }

    @Override
    public void put(int key, Object value) {
        delegate.put(key, value);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    //**************************************** Life Cycle *****************************************

    @Override
    public void setContentView(View view) {
        // Each setContentView overload calls the superclass first so the views exist before
        // initContentOnce fires onContentReady.
        super.setContentView(view);
        initContentOnce();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initContentOnce();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentOnce();
    }

    @Override
    public void finish() {
        // The exit slide is set after super.finish so that it replaces the default close
        // animation.
        super.finish();

        if (isTransitionEnabled()) {
            overridePendingTransition(R.anim.in_left, R.anim.out_right);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter slide for this page, skipped when isTransitionEnabled returns false.
        if (isTransitionEnabled()) {
            /*
            activity 页面入场动画
             */
            overridePendingTransition(R.anim.in_right, R.anim.out_left);
        }
        // Checked after super.onCreate, when the theme's support action bar, if any, is available.
        if (!isActionBarEnabled() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        loadingDialog = new LoadingDialog(this);
        //注册事件分发
        eventHelper = EventManager.obtainRegistered(this);
        //入栈
        ActivityStack.push(this);
        //监听布局显示完毕
        getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Decor layout fires repeatedly, so the flag limits the work to the first pass. That
            // pass posts onDelayedLayout 300 ms later through a task holding only a weak
            // reference, so the pending post does not keep a finished activity reachable.
            if (!layoutChangeHandled) {
                layoutChangeHandled = true;
                BaseApplication.postToMainThreadDelayed(new WeakActivityTask(this), 300L);
            }
        });
        //初始化为类似sparse的 map集合
        delegate = new SparseArrayStore();
        //初始化immersionBar
        initImmersionBar();
        // getName gives the fully qualified name. The checks below match only those exact classes,
        // not their subclasses.
        String simpleClassName = this.getClass().getName();
        //如果是主页或者是历史订单页面需要行使自动检查是否登陆
        if (TabMainActivity.class.getName().equals(simpleClassName) || HistoryMemberShipOrderActivity.class.getName().equals(simpleClassName)) {
            UserManager.getInstance().checkLoginStatus(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown reverses onCreate: it removes the layout listener, releases the event
        // dispatcher, dismisses the dialog, leaves the activity stack, clears the keyed store and
        // destroys the attached ad.
        super.onDestroy();
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        //销毁事件分发系统
        EventManager.unregisterAndRelease(eventHelper, this);
        //关闭dialog
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //出栈
        ActivityStack.remove(this);
        //清空数据
        clear();
        if (activityListener != null) {
            //销毁广告
            activityListener.destroy();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        //隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard bound to this window's token before the page is paused.
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        /*
        友盟统计关闭当前页面
         */
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the analytics onPause call in onPause for page tracking.
        MobclickAgent.onResume(this);
        // Counts resumes only while a countdown is armed.
        if (waitingForResume) {
            ++resumeCounter;
        }
        // A nonzero target equal to the count fires onResumeDelayed once and resets the countdown,
        // so further resumes do nothing until it is armed again.
        if (pendingResumeTarget != 0 && pendingResumeTarget == resumeCounter) {
            waitingForResume = false;
            pendingResumeTarget = 0;
            resumeCounter = 0;
            onResumeDelayed();
        }
        if (activityListener != null) {
            activityListener.resume();
        }
        ApiClient.getInstance().onActivityResume();
    }

    /**
     * Runnable posted after the first layout. It holds the activity weakly and skips
     * onDelayedLayout if the activity has already been collected.
     */
    private static class WeakActivityTask implements Runnable {

        private final WeakReference<BaseActivity> activityRef;

        private WeakActivityTask(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onDelayedLayout();
            }
        }
    }
}
