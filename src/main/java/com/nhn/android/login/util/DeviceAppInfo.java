/*
 * Gathers device and app facts for a login module: device identifiers chosen by API level,
 * User-Agent strings built from build and package data, locale, IP address and timestamps. Every
 * method is static and keeps no state. Most methods catch exceptions and return a fixed default
 * instead of throwing. getCorrectedTimestamp reads server and device timestamps from the stored
 * login result, so it only applies a correction once such a result has been saved.
 */
package com.nhn.android.login.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.LoginInfoStore;
import com.nhn.android.login.proguard.AppConfig;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceAppInfo {

	/**
	 * Reads ANDROID_ID and replaces it with its MD5 digest in hex. If the id is null, it returns
	 * "00000000". If the digest algorithm is unavailable, it returns the raw id unhashed.
	 */
	private static String getHashedAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (androidId != null) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(androidId.getBytes(), 0, androidId.length());
				// Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the
				// result can be shorter than 32 hex characters.
				androidId = new BigInteger(1, digest.digest()).toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		if (androidId == null) {
			androidId = "00000000";
		}
		return androidId;
	}

	/**
	 * Resolves activities for an implicit intent with the given action and reports whether one
	 * belongs to this app. Any exception, such as from a null context, yields false.
	 */
	private static boolean hasActivityForAction(Context context, String action) {
		try {
			List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
			String packageName = context.getPackageName();
			for (ResolveInfo resolveInfo : activities) {
				if (AppConfig.DEBUG) {
					Logger.logDebug("DeviceAppInfo", "package name:" + resolveInfo.activityInfo.packageName + ", "+ resolveInfo.activityInfo.name);
				}
				// Uses endsWith rather than equals, so a package whose name ends with this app's
				// name also matches; for example, "a.b.c" matches app "b.c".
				if(resolveInfo.activityInfo.packageName.endsWith(packageName)) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Prefers the telephony device id and falls back to ANDROID_ID, then hashes it the same way as
	 * getHashedAndroidId. Unlike that method, this can return null when neither id is usable.
	 * Exceptions from the telephony call are not caught here.
	 */
	private static String getHashedDeviceId(Context context) {
		String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// these fixed values are treated as having no identifier
			if ("000000000000000".equals(deviceId) || "9774d56d682e549c".equals(deviceId))
				deviceId = null;
		}
		if (deviceId != null) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(deviceId.getBytes(), 0, deviceId.length());
				deviceId = new BigInteger(1, digest.digest()).toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	/**
	 * 디바이스 식별자를 구합니다.
	 * 
	 * @param context
	 *            디바이스 UUID를 얻어오고자 하는 콘텍스트
	 * @return 디바이스 식별자
	 */
	private static String getDeviceUuid(Context context) {
		final String id;

		if (context == null) {
			id = Build.FINGERPRINT;
		} else {
			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null id into the text "null", so hashCode never fails
			// and a missing id still yields a UUID.
			String deviceId = "" + tMgr.getDeviceId();
			String subscriberId = "" + tMgr.getSimSerialNumber();

			// Both halves come only from the two hash codes, so the same device and SIM ids always
			// give the same UUID string.
			UUID deviceUuid = new UUID(deviceId.hashCode(), (((long) deviceId.hashCode()) << 32) | subscriberId.hashCode());
			id = deviceUuid.toString();
		}

		// A null or empty id can only come from the null-context branch, when Build.FINGERPRINT is
		// null or empty.
		if (id == null || id.length() == 0) {
			return "00000000";
		}

		return id;
	}

	/**
	 * Returns the label of this app's own package, or a fixed fallback name if the package cannot
	 * be found.
	 */
	public static String getApplicationName(Context context) {
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "NAVER";

		}
		return (String) pm.getApplicationLabel(ai);
	}

	// 기기 시간과 서버 시간을 보정한다.
	public static String getCorrectedTimestamp(final Context context) {
		// Each of the two reads constructs its own LoginInfoStore and loads the stored login info
		// separately.
		String timestamp = new LoginInfoStore(context).getLoginInfo().mLoginResultInfo.mServerTimestamp;
		String deviceTimestamp = new LoginInfoStore(context).getLoginInfo().mLoginResultInfo.mDeviceTimestamp;
		// Works in seconds since the epoch, and the returned value is also in seconds.
		long currentTimeStamp = System.currentTimeMillis() / 1000L;
		long correctedMillisecond = currentTimeStamp;
		try {
			if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(deviceTimestamp)) {
				long interval = Math.abs(Long.parseLong(deviceTimestamp) - currentTimeStamp);
				// Applies the server offset only when the stored device timestamp is within 120
				// seconds of now; otherwise it returns the raw current time. Example: device 1000,
				// server 1010, now 1050 gives interval 50, so 1050 - 1000 + 1010 = 1060. A parse
				// failure is swallowed and also returns the current time.
				if (interval < 120) {
					correctedMillisecond = currentTimeStamp - Long.parseLong(deviceTimestamp)
							+ Long.parseLong(timestamp);
				}
			}
		} catch (Exception e) {
		}
		return Long.toString(correctedMillisecond);
	}

	/**
	 * 디바이스의 IP를 구한다.
	 */
	public static String getDeviceIP() {
		try {
			String ipaddr = null;
			for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipaddr = inetAddress.getHostAddress().toString();
						// This break leaves only the inner address loop; the check below stops the
						// outer interface loop.
						break;
					}
				}
				if (ipaddr != null)
					break;
			}
			if (ipaddr == null)
				return "127.0.0.1";
			return ipaddr;
		} catch (SocketException ex) {
			Logger.logError("DeviceAppInfo", ex.toString());

		} catch (Exception ex) {
			Logger.logError("DeviceAppInfo", ex.toString());
		}
		return "127.0.0.1";
	}

	/**
	 * 현재 디바이스의 모델을 구합니다.
	 * 
	 * @return 디바이스 모델
	 */
	public static String getDeviceModel() {
		// Removes every whitespace character, so "Model X 2" becomes "ModelX2".
		return Build.MODEL.replaceAll("\\s", "");
	}

	/**
	 * 현재 디바이스의 로케일 정보를 가져옵니다.
	 * 
	 * @param context
	 *            콘텍스트
	 * @return 로케일 정보. (예:ko_KR)
	 */
	public static String getLocaleString(Context context) {

		String localeString = "ko_KR";
		try {
			final Resources res = context.getResources();
			final Configuration conf = res.getConfiguration();
			final Locale locale = conf.locale;

			// Locale.toString gives language_country, such as ko_KR. It is empty when both parts
			// are empty, which triggers the default.
			localeString = locale.toString();

			if (TextUtils.isEmpty(localeString))
				localeString = "ko_KR";
		} catch (Exception e) {
			localeString = "ko_KR";
		}
		return localeString;
	}

	/**
	 * 현재 디바이스의 플랫폼 (OS) 버전을 구합니다.
	 * 
	 * @return 디바이스 플랫폼
	 */
	public static String getPlatform() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * 현재 시각의 문자열을 초단위로 구합니다.
	 * 
	 * @return 현재 시각
	 */
	public static String getStrTimestamp() {
		try {
			return String.valueOf(System.currentTimeMillis() / 1000);
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * 현재 시각을 초단위로 구합니다.
	 * 
	 * @return 현재 시각
	 */
	public static long getTimestamp() {
		try {
			return System.currentTimeMillis() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Appends the optional salt to clientId and keeps at most the first 40 characters; for
	 * example, a 30-character id plus a 20-character salt returns the first 40. A null clientId
	 * makes the StringBuilder constructor throw.
	 */
	public static String getUniqueAppId(String clientId, String salt) {
		StringBuilder sb = new StringBuilder(clientId);
		if (salt != null) {
			sb.append(salt);
		}
		if (sb.length() > 40) {
			return sb.subSequence(0, 40).toString();
		}
		return sb.toString();
	}

	/**
	 * Below API level M, returns the telephony-derived UUID string; from M on, returns the hashed
	 * ANDROID_ID. The two formats differ, so values are not comparable across that boundary.
	 */
	public static String getUniqueDeviceId(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return getDeviceUuid(context);
		}
		return getHashedAndroidId(context);
	}

	/**
	 * Same API-level split as getUniqueDeviceId, but below M it can return null.
	 */
	public static String getUniqueDeviceIdAceClient(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return getHashedDeviceId(context);
		}
		return getHashedAndroidId(context);
	}

	/**
	 * 해당 콘텍스트의 디바이스 및 앱을 표현하는 User-Agent 문자열을 구합니다.
	 * 
	 * @param context
	 *            콘텍스트
	 * @return User-Agent 문자열
	 */
	public static String getUserAgent(Context context) {
		// The device part is built first, so it is still returned if the package lookup fails; it
		// takes the form "Android/<release> Model/<model>" with whitespace removed.
		String userAgent = ("Android" + "/" + Build.VERSION.RELEASE).replaceAll("\\s", "") + " "
				+ ("Model" + "/" + Build.MODEL).replaceAll("\\s", "");

		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES
					| PackageManager.GET_META_DATA | PackageManager.GET_GIDS);

			String appId = "";
			// The app description is appended as an appId field only when it is non-null.
			if (packageInfo.applicationInfo.loadDescription(packageManager) != null) {
				appId = ",appId:" + packageInfo.applicationInfo.loadDescription(packageManager);
			}
			// Whitespace is stripped so the User-Agent tokens stay separated only by the single
			// spaces added here.
			String packageInfoString = String.format("%s/%s(%d,uid:%d%s)", packageName, packageInfo.versionName,
					packageInfo.versionCode, packageInfo.applicationInfo.uid, appId);
			packageInfoString = packageInfoString.replaceAll("\\s", "");
			userAgent += " " + packageInfoString;

			final String loginModVer = "5.3.2".replaceAll("\\s", "");

			userAgent += " " + "LoginMod" + "/" + loginModVer;
			return userAgent;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("DeviceAppInfo", "app not installed");
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return userAgent;
	}

	/**
	 * 해당 콘텍스트의 디바이스 및 앱을 표현하는 User-Agent 문자열을 구합니다.
	 * 
	 * @param context
	 *            콘텍스트
	 * @return User-Agent 문자열
	 */
	public static String getUserAgentForNNB(Context context) {

		// Unlike getUserAgent, the Android version keeps its space; only the model has whitespace
		// removed.
		String androidVer = "Android " + Build.VERSION.RELEASE;
		String deviceModel = Build.MODEL.replaceAll("\\s", "");
		String appId = "unknown";
		String appVer = "unknown";

		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES
					| PackageManager.GET_META_DATA | PackageManager.GET_GIDS);

			// Both values are set only after the lookup succeeds, so on any failure appId and
			// appVer both stay "unknown".
			appId = packageName.replace("com.nhn.android.", "");
			appVer = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("DeviceAppInfo", "app not installed");
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return String.format("nApps(%s; %s; %s; %s)", androidVer, deviceModel, appId, appVer);
	}

	/**
	 * 해당 패키지명에 해당하는 앱이 설치되어 있는지 여부를 알려줍니다.
	 * 
	 * @param context
	 *            콘텍스트
	 * @param packageName
	 *            패키지명
	 * @return 설치 여부
	 */
	public static boolean isAppExist(Context context, String packageName) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			// A null launch intent also occurs for installed packages with no launcher activity,
			// so those are reported as not installed.
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				result = false;
				Logger.logInfo("DeviceAppInfo", packageName + " is not installed.");
			} else {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 현재 로케일의 언어가 한국어인지 여부를 구합니다.
	 * 
	 * @param context
	 *            콘텍스트
	 * @return 한국어 로케일이면 true, 아니면 false
	 */
	public static boolean isKorean(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = configuration.locale;

		String language = locale.getLanguage();
		// Checks only the language code, so any Korean locale matches regardless of country.
		if (language.startsWith("ko")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * OAuth 2.0 액션을 액티비티로 직접 전달할 수 있는지 여부를 구합니다.
	 * 
	 * @return true 이면 직접 전달 가능, false 이면 직접 전달 불가능
	 */
	public static boolean isOAuth2ndIntentEnabled(Context context) {
		// True only when an activity for this action belongs to this app, judged by the
		// package-name suffix rule in hasActivityForAction.
		return hasActivityForAction(context, "com.naver.android.action.OAUTH2_LOGIN");
	}

	/**
	 * OAuth 액션을 액티비티로 직접 전달할 수 있는지 여부를 구합니다.
	 * 
	 * @return true 이면 직접 전달 가능, false 이면 직접 전달 불가능
	 */
	public static boolean isOAuthIntentEnabled(Context context) {
		return hasActivityForAction(context, "com.nhn.android.search.action.OAUTH2_LOGIN");
	}
}
