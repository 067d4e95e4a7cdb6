/*
 * Base fragment that gives subclasses a fixed lifecycle. onAttach picks a key-value store, either
 * the host's own when it implements SparseStore or a private SparseArrayStore. onCreate registers
 * an event dispatcher and reads arguments, onCreateView inflates the layout and calls bindViews,
 * and onViewCreated calls initViews. onResume calls initData the first time and again only when
 * needLoad() is true. Events delivered to handleEvent go to the subclass hook and then to
 * UserManager, and onDestroy releases the dispatcher and clears only a private store.
 */
package com.dorsalia.module.main.content.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.app.ServiceLocator
import com.dorsalia.module.common.app.SparseArrayStore
import com.dorsalia.module.common.app.SparseStore
import com.dorsalia.module.main.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * App基础父类，定义通用的一些方法。
 */
abstract class BaseFragment : Fragment(), SparseStore {
    private var sStore: SparseStore? = null
    private var localRegistration: EventDispatcher? = null
    private var fragmentContext: Context? = null
    /**
     * True when the store belongs to the host, so onDestroy must not clear data the host and its
     * other fragments still share.
     */
    private var binded: Boolean = false
    private var view: View? = null

    init {
        // The created instance is not kept.
        ServiceLocator(BaseApplication.getInstance())
    }

    // Ensure data is refreshed when first time onResume.
    private var isNeverLoaded = true

    protected abstract fun getLayoutId(): Int

    /**
     * 子类若需要从上层Activity或Fragment中获取数据，则实现此方法，Bundle存在且不为空时会被调用
     */
    protected open fun onReadArguments(arguments: Bundle) {}

    /**
     * 初始化View相关的操作
     */
    abstract fun initViews()

    /**
     * 绑定控件
     *
     * @param rootView 根view
     */
    abstract fun bindViews(rootView: View)

    /**
     * 是否需要重新加载数据 用于是否回到实际页面加载数据，主要用于更新状态
     *
     * @return true or false
     */
    open fun needLoad(): Boolean {
        return false
    }

    /**
     * Events arrive on the main thread; the subclass sees each event before
     * UserManager.redirectToSignInIfTimeout gets it along with the host context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: Event?) {
        onMessageEvent(event)
        UserManager.redirectToSignInIfTimeout(event, context)
    }

    protected open fun onMessageEvent(event: Event?) {}

    abstract fun initData()

    /**
     * Returns null until onCreateView has inflated the root, so calls made before then find
     * nothing.
     */
    open fun <T : View> findView(@IdRes resId: Int): T? {
        return if (view != null) view!!.findViewById(resId) else null
    }

    protected fun getFragmentContext(): Context? {
        return fragmentContext
    }

    /**
     * This fragment's own dispatcher (from onCreate): events posted through it reach only this
     * fragment's handleEvent.
     */
    protected fun getEventHandler(): EventDispatcher? {
        return localRegistration
    }

    override fun get(key: Int): Any? {
        return sStore?.get(key)
    }

    override fun put(key: Int, value: Any?) {
        sStore?.put(key, value)
    }

    override fun clear() {
        sStore?.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            // Stays null for any other host, so getFragmentContext returns null and
            // showLoading/stopLoading do nothing.
            fragmentContext = context
        }
        binded = context is SparseStore
        // Use the host's store when it provides one, otherwise keep a private store.
        if (binded) {
            sStore = context as SparseStore?
        } else {
            sStore = SparseArrayStore()
        }
    }

    override fun getContext(): Context {
        return (fragmentContext ?: super.getContext()) as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterAndRelease in onDestroy; between the two, events posted through
        // getEventHandler reach handleEvent.
        localRegistration = EventManager.obtainRegistered(this)
        val arguments: Bundle? = this.arguments
        // A Bundle with no entries is treated like no Bundle, so onReadArguments is skipped.
        if (arguments != null && arguments.size() > 0) {
            onReadArguments(arguments)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view; bindViews
        // runs here, before initViews in onViewCreated, so initViews can use the bound widgets.
        view = inflater.inflate(getLayoutId(), container, false)
        bindViews(view!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregisterAndRelease(localRegistration, this)
        if (!binded) {
            clear()
        }
    }

    // Delegates to the host activity when it is a BaseActivity.
    protected open fun showLoading() {
        (fragmentContext as? BaseActivity)?.showLoading()
    }

    // Delegates to the host activity when it is a BaseActivity.
    protected open fun stopLoading() {
        (fragmentContext as? BaseActivity)?.dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        // The first resume always loads; after that, with needLoad() left at its default false,
        // resuming again does not call initData, so it runs once per instance.
        if (isNeverLoaded || needLoad()) {
            initData()
            isNeverLoaded = false
        }
    }

    /**
     * Shows the message as a toast rather than writing a log.
     */
    protected open fun logMessage(msg: String?) {
        ToastUtils.show(msg)
    }
}
