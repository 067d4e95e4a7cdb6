/*
 * Contract for a store that maps int keys to objects and can be cleared.
 */
package com.dorsalia.module.common.app;

public abstract interface SparseStore {
	public abstract void put(int key, Object value);

	public abstract void clear();

	public abstract Object get(int key);
}
