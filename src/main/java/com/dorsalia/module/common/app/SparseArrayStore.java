/*
 * Int-keyed object store backed by an Android SparseArray, which has no locking; put, get and
 * clear each first call AndroidUtils.assertMainThread. A missing key gives null.
 */
package com.dorsalia.module.common.app;

import android.annotation.TargetApi;
import android.util.SparseArray;

import com.dorsalia.lib.instrument.utils.AndroidUtils;

@TargetApi(value = 14)
public class SparseArrayStore implements SparseStore {
	private final SparseArray<Object> values = new SparseArray<>();

	@Override
	public final void put(int key, Object object) {
		AndroidUtils.assertMainThread();
		this.values.put(key, object);
	}

	@Override
	public void clear() {
		AndroidUtils.assertMainThread();
		this.values.clear();
	}

	@Override
	public final Object get(int key) {
		AndroidUtils.assertMainThread();
		return this.values.get(key);
	}
}
