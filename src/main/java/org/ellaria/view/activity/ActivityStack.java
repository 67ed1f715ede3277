/*
 * Keeps one process-wide list of live activities. Callers fill it through push or its aliases and
 * drain it through finishActivity, which both unlists and finishes an activity. The bulk finishers
 * match by class, subclasses included, and iterate over a copy because each finish removes from
 * the list.
 */
package org.ellaria.view.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's running activities, so that one screen can close others (after login, logout,
 * publishing ...). Activities push themselves when created and leave through finishActivity when
 * destroyed.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void push(Activity activity) {
		// Null and an activity already listed are ignored, so pushing twice leaves a single entry.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void addActivity(Activity activity) {
		push(activity);
	}

	public void add(Activity activity) {
		push(activity);
	}

	public void register(Activity activity) {
		push(activity);
	}

	/** Takes the activity off the stack without finishing it. */
	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Takes the activity off the stack and finishes it unless it is finishing already. */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Removing first means a second call from the activity's own teardown finds it already
		// gone and already finishing, so nothing happens twice.
		removeActivity(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every activity that is an instance of the class. */
	public void finishActivitiesOf(Class<?> cls) {
		for (Activity activity : snapshot()) {
			if (cls.isInstance(activity)) {
				finishActivity(activity);
			}
		}
	}

	/** Finishes every activity except the instances of the class. */
	public void finishAllExcept(Class<?> cls) {
		for (Activity activity : snapshot()) {
			if (!cls.isInstance(activity)) {
				finishActivity(activity);
			}
		}
	}

	public synchronized boolean hasActivity(Class<?> cls) {
		for (Activity activity : activities) {
			if (cls.isInstance(activity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copied under the lock so the bulk finishers can iterate while finishActivity changes the
	 * list.
	 */
	private synchronized List<Activity> snapshot() {
		return new ArrayList<Activity>(activities);
	}
}
