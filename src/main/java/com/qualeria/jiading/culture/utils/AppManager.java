/*
 * Keeps one shared list of activities so that finishAllActivity can close them all together.
 * getAppManager creates the single instance lazily under the class lock.
 */
package com.qualeria.jiading.culture.utils;

import android.app.Activity;

import java.util.Stack;

/** 记录预订流程中打开的Activity，便于一起关闭 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// Clearing after finishing lets the next flow start with an empty stack. Until this runs,
		// the stack keeps every added activity referenced.
		activityStack.clear();
	}
}
