/*
 * Wraps package manager lookups: whether an intent resolves to any activity, whether a package is
 * installed and enabled, and the launch intent for a package.
 */
package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PWEPackageUtil {
	private PWEPackageUtil() {
		// Construct Safe
	}

	/**
	 * 안드로이드 인텐트 검색 유틸리티
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isCallable(Context context, Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		// True when at least one activity can handle the intent, queried with no flags.
		return !list.isEmpty();
	}

	public static boolean isInstalled(Context context, String packageName) {
		return getInstallApplicationInfo(context, packageName);
	}

	/**
	 * Returns false when the lookup throws, for example because the package is absent. It also
	 * returns false when the package exists but is disabled, and isInstalled treats both cases as
	 * not installed.
	 */
	public static boolean getInstallApplicationInfo(Context context, String PackageName) {
		boolean bReturen = false;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(PackageName,
					PackageManager.GET_META_DATA);
			bReturen = applicationInfo.enabled;
		} catch (Exception e) {
		}
		return bReturen;
	}

	public static Intent getLaunchIntentForPackage(Context context, String PackageName) {
		// Returns the package manager's result unchanged, which is null when the package has no
		// launch entry.
		return context.getPackageManager().getLaunchIntentForPackage(PackageName);
	}
}
