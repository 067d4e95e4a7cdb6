/*
 * Base for the app's fragments that defers the first data load until the fragment both has a view
 * and is visible to the user. Visibility comes from setUserVisibleHint (pager paging) or
 * onHiddenChanged (show and hide), and both paths plus onCreateView funnel into tryLoadData, which
 * calls the subclass's loadData once per instance. onCreate registers with the event system and
 * hands non-empty arguments to onArgumentsReceived; onDestroy releases the registration. Events
 * reach onEvent and then UserManager on the main thread.
 */
package com.zalvifen.classic.content;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvifen.classic.AppContext;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.module.common.app.ServiceLocator;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    //View是否初始化加载完毕
    private boolean viewCreated;
    //是否第一次加载
    private boolean firstLoad = true;
    private boolean pendingLoad = false;

    /**
     * Kept across onDestroyView, so a recreated view reuses the same inflated tree and onInitView
     * runs only on the first inflation.
     */
    private View rootView;
    private BaseActivity holdingActivity;
    /**
     * Starts false, so a fragment that never receives a visible signal from either path never
     * loads.
     */
    private boolean isUserVisible;

    /**
     * Built at construction with the application instance from AppContext, so it is tied to the
     * application rather than to any activity.
     */
    private final ServiceLocator systemServiceDelegate = new ServiceLocator(getAppInstance());
    private EventDispatcher lifecycleHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            holdingActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = EventManager.obtainRegistered(this);
        Bundle bundle = getArguments();
        // Absent or empty arguments skip the hook, so onArgumentsReceived gets at least one entry
        // whenever it is called.
        if (null != bundle && bundle.size() > 0) {
            onArgumentsReceived(bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            onInitView(savedInstanceState);
        }
        // Set for a recreated view too, so a page whose view was dropped before it was ever shown
        // still loads. loadData runs once per instance, since subclasses register for events in it.
        viewCreated = true;
        tryLoadData();
        return rootView;
    }

    @Nullable
    public final <T extends View> T findView(@IdRes int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregisterAndRelease(lifecycleHelper, this);
    }

    protected void onVisible() {
        isUserVisible = true;
        tryLoadData();
    }

    protected void onInvisible() {
        isUserVisible = false;
    }

    /**
     * Both conditions must hold. Example: in a pager, setUserVisibleHint(true) can arrive before
     * onCreateView; visibility becomes true but viewCreated is false, so nothing loads, and the
     * tryLoadData call from onCreateView then loads. firstLoad is cleared before loadData, so
     * later visible signals do not load again.
     */
    protected void tryLoadData() {
        if (isViewCreated() && isUserVisible()) {
            if (pendingLoad || isFirstLoad()) {
                pendingLoad = false;
                firstLoad = false;
                loadData();
            }
        }
    }

    /** View是否初始化加载完毕 */
    public boolean isViewCreated() {
        return viewCreated;
    }

    /** 是否第一次加载 */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isUserVisible() {
        return isUserVisible;
    }

    protected abstract void onInitView(Bundle savedInstanceState);

    public void onArgumentsReceived(Bundle args) {

    }

    protected abstract int getLayoutId();

    protected abstract void loadData();

    /**
     * Final so subclasses use onEvent; the getContext() passed to UserManager is null while the
     * fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        onEvent(event);
        UserManager.dispatchEvent(event, getContext());
    }

    protected EventDispatcher getLifecycleHelper() {
        return lifecycleHelper;
    }

    protected void onEvent(Event event) {

    }

    public final Application getAppInstance() {
        return AppContext.getInstance();
    }

    public final Object getSystemServiceByName(@Nullable String name) {
        return systemServiceDelegate.getSystemService(name);
    }

    /**
     * Throws instead of returning null when the host was not a BaseActivity or the fragment is not
     * yet attached, since onAttach records only BaseActivity hosts.
     */
    protected BaseActivity getHoldingActivity() {
        if (this.holdingActivity == null) {
            throw new NullPointerException("HoldingActivity is null");
        }
        return this.holdingActivity;
    }

    protected void showToast(String stringRes) {
        ToastUtils.show(stringRes);
    }

    protected void showToastRes(int stringRes) {
        ToastUtils.show(stringRes);
    }
}
