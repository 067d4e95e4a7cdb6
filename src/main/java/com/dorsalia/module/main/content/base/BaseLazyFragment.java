/*
 * Defers a page's data loading until its view exists and it has been shown, and lets it share an
 * int-keyed store with its host. Visibility arrives through onHiddenChanged (FragmentManager
 * hide/show) or setUserVisibleHint (ViewPager), and both are routed to onVisible or onInvisible.
 * onCreateView marks the view as ready, and lazyLoad calls initData only when the view is ready
 * and the page is visible. The root view is inflated once and kept when the view is destroyed, so
 * initView and initData each run at most once per instance. Each instance is also registered for
 * EventBus events from onCreate until onDestroy.
 */
package com.dorsalia.module.main.content.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.app.ServiceLocator;
import com.dorsalia.module.common.app.SparseArrayStore;
import com.dorsalia.module.common.app.SparseStore;
import com.dorsalia.module.main.manager.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that calls initData once, when its view exists and it is visible.
 */
public abstract class BaseLazyFragment extends Fragment implements SparseStore {

  /**
   * Built in the constructor from the application instance, so BaseApplication.getInstance() must
   * already return the application whenever a fragment is constructed.
   */
  private final ServiceLocator objectStore;
  private BaseActivity holdingActivity;
  private EventDispatcher eventRegistry;
  /**
   * Set in onAttach to the host when the host implements SparseStore, and otherwise to a private
   * SparseArrayStore; put, get and clear dereference it, so they must not be called before
   * onAttach.
   */
  private SparseStore callbackDelegate;
  /**
   * Kept after onDestroyView; onCreateView returns this same view again instead of inflating a new
   * one.
   */
  private View rootView;

  private boolean viewCreated;
  private boolean resumed;
  /**
   * Records who owns callbackDelegate: when true the host owns it, and onDestroy leaves its
   * contents alone.
   */
  private boolean parentIsCallback;

  /**
   * Cleared the first time lazyLoad runs initData and never set back, which limits initData to one
   * call per instance.
   */
  private boolean initPending = true;

  private boolean forceLoad = false;

  public BaseLazyFragment() {
    this.objectStore = new ServiceLocator(getApplicationInstance());
  }

  @Nullable
  public final View findViewSafe(@IdRes int id) {
    return this.rootView == null ? null : this.rootView.findViewById(id);
  }

  public final Application getApplicationInstance() {
    return BaseApplication.getInstance();
  }

  protected EventDispatcher getEventRegistry() {
    return this.eventRegistry;
  }

  /**
   * A value exists only when the attached context is a BaseActivity; otherwise, or before
   * onAttach, this throws.
   */
  public BaseActivity getHoldingActivity() {
    if (this.holdingActivity == null) {
      throw new NullPointerException("HoldingActivity is null");
    } else {
      return this.holdingActivity;
    }
  }

  protected View getRootView() {
    return this.rootView;
  }

  public final Object getStoredObject(@Nullable String serviceId) {
    return this.objectStore.getSystemService(serviceId);
  }

  @Override
  public void put(int key, Object value) {
    this.callbackDelegate.put(key, value);
  }

  public boolean isInitPending() {
    return this.initPending;
  }

  public boolean isFragmentVisible() {
    return resumed;
  }

  public boolean isViewCreated() {
    return viewCreated;
  }

  @Override
  public void clear() {
    this.callbackDelegate.clear();
  }

  /**
   * 懒加载
   */
  protected void lazyLoad() {
    // All checks must pass: a page shown before its view is inflated does nothing here, and the
    // later call from onCreateView performs the load instead.
    if (isViewCreated() && isFragmentVisible() && (forceLoad || isInitPending())) {
      forceLoad = false;
      // The flags are cleared before initData runs, so a visibility change raised from inside
      // initData does not run it again.
      initPending = false;
      initData();
    }
  }

  /**
   * 不可见的时候通知
   */
  protected void onInvisible() {
    // Only the flag changes; data already loaded stays in place and is not reloaded on the next
    // show.
    resumed = false;
  }

  /**
   * 可见的时候会进行通知
   */
  protected void onVisible() {
    this.resumed = true;
    this.lazyLoad();
  }

  public void showToast(String message) {
    ToastUtils.show(message);
  }

  protected void showToastRes(int resourceId) {
    ToastUtils.show(resourceId);
  }

  protected void showLongToast(String message) {
    ToastUtils.showLong(message);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(Event event) {
    // The subclass hook runs first, and then the shared check that may send the user to sign-in on
    // a timeout event.
    this.onEventMessage(event);
    UserManager.redirectToSignInIfTimeout(event, this.getContext());
  }

  @Override
  public Object get(int key) {
    return this.callbackDelegate.get(key);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof BaseActivity) {
      this.holdingActivity = (BaseActivity) context;
    }

    this.parentIsCallback = context instanceof SparseStore;
    if (this.parentIsCallback) {
      this.callbackDelegate = (SparseStore) context;
    } else {
      this.callbackDelegate = new SparseArrayStore();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The registration lasts until onDestroy, which releases this same dispatcher.
    this.eventRegistry = EventManager.obtainRegistered(this);
    //拿到arguments不为null则做回调方法
    Bundle bundle = this.getArguments();
    // Empty bundles are skipped, so onArgumentsReceived only sees arguments with at least one
    // entry.
    if (bundle != null && bundle.size() > 0) {
      this.onArgumentsReceived(bundle);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (this.rootView == null) {
      //初始化真正的根部局数据
      this.rootView = inflater.inflate(this.getLayoutId(), container, false);
      this.initView(savedInstanceState);
    }
    // Set for a recreated view too, so a page whose view was dropped before it was ever shown still
    // loads. initData runs once per instance, since subclasses register for events in it.
    this.viewCreated = true;
    //进行懒加载
    this.lazyLoad();
    return this.rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregisterAndRelease(this.eventRegistry, this);
    // A host-owned store belongs to the activity, so only the fragment's own SparseArrayStore is
    // emptied here.
    if (!this.parentIsCallback) {
      this.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // lazyLoad stays blocked until onCreateView runs again.
    this.viewCreated = false;
  }

  /**
   * 当BaseActivity的集成下在使用FragmentManager的hide方法时会通知
   *
   * @param hidden 是否隐藏
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      this.onVisible();
    } else {
      this.onInvisible();
    }
  }

  /**
   * 直接使用Viewpager的话会通知
   *
   * @param isVisibleToUser 是否显示
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Reads the hint back from the superclass instead of using the argument, then maps it onto
    // onVisible or onInvisible.
    if (this.getUserVisibleHint()) {
      this.onVisible();
    } else {
      this.onInvisible();
    }
  }

  /**
   * 初始化次方法可以拿到arguments
   *
   * @param arguments arguments
   */
  public void onArgumentsReceived(Bundle arguments) {
  }

  protected abstract int getLayoutId();

  protected abstract void initView(Bundle savedInstanceState);

  protected void onEventMessage(Event event) {
  }

  /**
   * Called at most once per instance, when the view exists and the page is first visible.
   */
  protected abstract void initData();
}
