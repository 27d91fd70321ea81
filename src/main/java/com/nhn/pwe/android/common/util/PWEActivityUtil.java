/*
 * Reads the foreground task from the system activity manager and returns the package or class name
 * of its top activity, or the class name of its base activity. Each public method queries the task
 * again, so two calls can see different tasks. Each returns null when no task is reported.
 */
package com.nhn.pwe.android.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PWEActivityUtil {
	/**
	 * Asks for at most one running task, the most recent one, which is the foreground task.
	 * Returns null when the list comes back empty.
	 */
	private static ActivityManager.RunningTaskInfo getRunningTaskInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
		if (l.size() > 0) {
			return l.get(0);
		}
		return null;
	}

	public static String getTopActivityPackageName(Context context) {
		String pkgName = null;
		ActivityManager.RunningTaskInfo pInfo = getRunningTaskInfo(context);
		if (pInfo != null) {
			pkgName = pInfo.topActivity.getPackageName();
		}
		return pkgName;
	}

	public static String getTopActivityClassName(Context context) {
		String clsName = null;
		ActivityManager.RunningTaskInfo pInfo = getRunningTaskInfo(context);
		if (pInfo != null) {
			clsName = pInfo.topActivity.getClassName();
		}
		return clsName;
	}

	public static String getBaseActivityClassName(Context context) {
		String clsName = null;
		ActivityManager.RunningTaskInfo pInfo = getRunningTaskInfo(context);
		if (pInfo != null) {
			clsName = pInfo.baseActivity.getClassName();
		}
		return clsName;
	}
}
