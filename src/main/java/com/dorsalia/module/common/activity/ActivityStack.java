/*
 * Tracks activities in a static list of weak references, newest last, so the list does not keep
 * finished activities in memory. Every public method is synchronized and runs the same backward
 * walk, traverse, which also drops entries whose activity has been collected. push adds only
 * absent activities, remove drops one, and finishAll empties the list, finishing each live
 * activity.
 */
package com.dorsalia.module.common.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	private static final List<WeakReference<Activity>> activities = new ArrayList();

	public ActivityStack() {
	}

	public static synchronized void push(Activity value) {
		if (!traverse(value, false, false)) {
			activities.add(new WeakReference(value));
		}

	}

	/**
	 * Walks from the end, so removing at index leaves lower, unvisited indices in place. It
	 * returns true when the target is found by identity; with finish set, every entry is removed
	 * and the target is ignored.
	 */
	private static boolean traverse(Activity target, boolean remove, boolean finish) {
		boolean retval = false;

		for(int index = activities.size() - 1; index >= 0; --index) {
			WeakReference<Activity> item = finish ? activities.remove(index) : activities.get(index);
			if (finish) {
				Activity activity = item.get();
				if (activity != null) {
					activity.finish();
				}
			} else if (item != null) {
				Activity activity = item.get();
				if (activity != null) {
					if (activity == target) {
						if (remove) {
							activities.remove(index);
						}

						retval = true;
					}
				} else {
					activities.remove(index);
				}
			} else {
				activities.remove(index);
			}
		}

		return retval;
	}

	public static synchronized void finishAll() {
		traverse(null, false, true);
	}

	public static synchronized void remove(Activity value) {
		traverse(value, true, false);
	}
}
