/*
 * Base Application that stores itself as the static instance in onCreate and then starts shared
 * modules in a fixed order, handing them the executor that its own getSystemService returns.
 * getSystemService is final and goes through a ServiceLocator, which answers the two executor
 * names itself and passes every other name back to getPlatformService, the framework lookup.
 * Static helpers post work to a main-looper handler or to the shared app executor. Subclasses
 * supply the app key given to HttpUtil.
 */
package com.dorsalia.module.common.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.NtpTimeSync;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.log.LogConfig;
import com.dorsalia.lib.log.LogManager;

import java.util.concurrent.ExecutorService;

/**
 * 所有app的基础application类
 */
public abstract class BaseApplication extends Application implements SystemServiceProvider {
	private static final Handler mainHandler;
	private static Application sInstance;

	static {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	ServiceLocator serviceLocator = new ServiceLocator(this);

	public BaseApplication() {
	}

	public static void executeAsync(Runnable command) {
		ServiceLocator.appExecutor.execute(command);
	}

	public static synchronized Application getInstance() {
		return sInstance;
	}

	private void initModules() {
	  // Resolves through ServiceLocator, so this is the same object as ServiceLocator.appExecutor,
	  // which executeAsync also uses.
	  ExecutorService executor = (ExecutorService)getSystemService("app_executor_service");
	  String appKey = getAppKey();
		ConfigCenter.init(this);
		HttpUtil.init(this, executor, appKey);
		AppDirectories.setApplication(this);
		EventManager.initialize(executor);
		LogManager.initialize(this, new LogConfig(){});
		NtpTimeSync.start(executor);
	}

  public static boolean postToMainThread(Runnable runnable) {
    return mainHandler.post(runnable);
  }

  public static boolean postToMainThreadDelayed(Runnable runnable, long delayMillis) {
    return mainHandler.postDelayed(runnable, delayMillis);
  }

  protected abstract String getAppKey();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs during attachBaseContext, before onCreate, so classes in secondary dex files can be
		// loaded when the modules start.
		MultiDex.install(base);
	}

	@Override
	public final Object getSystemService(String name) {
		return this.serviceLocator.getSystemService(name);
	}

	@Override
	public Object getPlatformService(String name) {
		return super.getSystemService(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initModules, so getInstance already returns this application while the
		// modules start.
		BaseApplication.sInstance = this;
		initModules();
	}
}
