/*
 * Resolves service names for the application. Two fixed names map to executors that are created
 * once per process in the static initializer, and each other name goes to the
 * SystemServiceProvider the context was cast to. The constructor throws ClassCastException when
 * the context does not implement that interface.
 */
package com.dorsalia.module.common.app;

import android.content.Context;

import com.dorsalia.lib.instrument.exception.NullException;
import com.dorsalia.lib.instrument.executor.DefaultExecutorService;
import com.dorsalia.lib.instrument.executor.DelegatingTaskExecutor;
import com.dorsalia.lib.instrument.executor.TaskExecutor;
import com.dorsalia.lib.instrument.executor.TaskThreadPool;

import java.util.concurrent.ExecutorService;

/**
 * Service Locator
 */
public class ServiceLocator {

	public static final TaskExecutor appExecutor;
	public static final ExecutorService mainThreadExecutor;
	private SystemServiceProvider provider;

	public ServiceLocator(Context context) {
		this.provider = (SystemServiceProvider)context;
	}

	public Object getSystemService(String name) {
		if (name == null) {
			throw new NullException("service name can not be null");
		} else {
			int i = -1;
			// Matches on the hash first and then confirms with equals, so another name with a
			// colliding hash still reaches the provider; a null name throws NullException.
			switch (name.hashCode()) {
				case 90320310:
					if (name.equals("app_main_thread_executor_service")) {
						i = 1;
					}
					break;
				case 356659623:
					if (name.equals("app_executor_service")) {
						i = 0;
					}
					break;
			}
			switch (i) {
				case 0:
					return appExecutor;
				case 1:
					return mainThreadExecutor;
				default:
					return this.provider.getPlatformService(name);
			}
		}
	}

	static {
		appExecutor = new DelegatingTaskExecutor(new TaskThreadPool());
		mainThreadExecutor = new DefaultExecutorService();
	}
}
