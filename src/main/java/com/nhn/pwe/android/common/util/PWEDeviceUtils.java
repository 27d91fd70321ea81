/*
 * Builds identification strings for the running device and app: an OS and model label, the app's
 * version name, and a persistent unique ID. The ID is resolved once and cached in a private
 * preferences file, and later calls return the stored value. Otherwise it uses the secure Android
 * ID, unless that is blank or one of two rejected values. In that case a random UUID is used.
 */
package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PWEDeviceUtils {
	private static final String PREF_COMMON_FILE = "prefCommonFile";
	/**
	 * Fifteen zero digits; isInvalidAndroidId rejects an Android ID equal to this.
	 */
	public static final String ANDROID_ID_ZERO = "000000000000000";
	// Android ID value that is treated as invalid
	public static final String ANDROID_ID_IN_BUG = "9774d56d682e549c";

	/**
	 * OS 버전과 기기 모델로 기기 타입 문자열을 만든다.
	 * 
	 * @return
	 */
	public static String createDeviceType() {
		// For release "13" and model "ABC" this yields "Android OS 13; ABC;".
		return String.format("Android OS %s; %s;", Build.VERSION.RELEASE, Build.MODEL);
	}

	/**
	 * 
	 * createAppVersion(context, context.getPackageName()) 과 동일
	 * 
	 * @param context
	 * @return
	 */
	public static String createAppVersion(Context context) {
		return createAppVersion(context, context.getPackageName());
	}

	/**
	 * Falls back to "x.x" when the package is not found, so a missing package never throws to the
	 * caller.
	 */
	public static String createAppVersion(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "x.x";
		}
	}

	/**
	 * Checks the cache first, so a stored non-blank ID wins even if the Android ID later changes.
	 * This keeps the ID stable as long as the preferences data exists.
	 */
	public static String createDeviceUniqueId(Context context) {
		String uniqueId = getSavedDeviceUniqueId(context);
		if (StringUtils.isNotBlank(uniqueId)) {
			return uniqueId;
		}
		uniqueId = getAndroidId(context);
		if (StringUtils.isBlank(uniqueId)) {
			uniqueId = UUID.randomUUID().toString();
		}

		// Storing the value makes the next call return it. Without this, the random UUID branch
		// would produce a new ID on every call.
		saveDeviceUniqueId(uniqueId, context);

		return uniqueId;
	}

	/**
	 * Turns rejected values into null, so the caller only has to test for blank.
	 */
	private static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (isInvalidAndroidId(androidId)) {
			androidId = null;
		}

		return androidId;
	}

	private static boolean isInvalidAndroidId(String androidId) {
		return StringUtils.isBlank(androidId) || ANDROID_ID_ZERO.equals(androidId)
				|| ANDROID_ID_IN_BUG.equals(androidId);
	}

	private static void saveDeviceUniqueId(String uniqueId, Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		// The preferences file name is reused as the entry key.
		String key = PREF_COMMON_FILE;
		ed.putString(key, uniqueId);
		// commit writes synchronously, so the ID is on disk before createDeviceUniqueId returns.
		ed.commit();
	}

	private static String getSavedDeviceUniqueId(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		return prefs.getString(PREF_COMMON_FILE, null);
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREF_COMMON_FILE, Context.MODE_PRIVATE);
	}
}
