/*
 * A process-wide registry of activities. Screens add and remove themselves, topActivity finds the
 * newest live one, and exitApp finishes them all. Every access to the list holds the instance
 * lock.
 */
package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created, so the app can close them
 * all at once.
 */
public class ActivityStack {

	private static ActivityStack instance;

	/** Live activities, oldest first. */
	final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	/**
	 * Creates the single instance lazily. Because the method is synchronized, two threads cannot
	 * create two instances.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Null and repeated registrations are ignored, so an activity appears in the list at most
		// once.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Same as addActivity. */
	public void register(Activity activity) {
		addActivity(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Same as removeActivity. */
	public void unregister(Activity activity) {
		removeActivity(activity);
	}

	/** The most recently created activity that is still alive, or null. */
	synchronized Activity topActivity() {
		// Searches from the newest entry and skips activities that are finishing. For example, [A,
		// B finishing] gives A, and an empty list gives null.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Finishes every registered activity. The process is left to the system, so nothing is killed
	 * here.
	 */
	public void exitApp(Context context) {
		List<Activity> all;
		synchronized (this) {
			// The list is copied and cleared under the lock, and the activities are finished
			// outside it, newest first.
			all = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (int i = all.size() - 1; i >= 0; i--) {
			Activity activity = all.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
