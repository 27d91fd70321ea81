/*
 * Stores app-wide settings in one private SharedPreferences file: splash time, permission-check
 * time, attachment download path, installed version and the last translation language. Passcode
 * calls go to a helper that is built on the same SharedPreferences instance. Missing numbers read
 * as 0. A missing download path is filled in and saved on first read. A missing or unknown
 * translation language reads as null. Writes made in this class use apply(), except
 * setCurrentVersion, which uses commit().
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.nhn.pwe.android.mail.core.passcode.PasscodePreferencesHelper;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 앱 전역 데이터를 저장하는 preference.
 */
public class GlobalPreferences {
	private static final String GLOBAL_PREFERENCE_NAME = "mailAppGlobalPreferences";

	private static final String KEY_CURRENT_VERSION = "keyCurrentVersion";
	private static final String KEY_LAST_SPLASH_TIME = "keyLastSplashTime";
	private static final String KEY_LAST_CHECK_APP_USE_PERMISSION_TIME = "keyLastCheckAppUsePermissionTime";
	private static final String KEY_ATTACH_DOWNLOAD_PATH = "keyAttachDownloadPath";
	private static final String KEY_NPUSH_TOKEN_ID = "keyNPushTokenId";
	private static final String KEY_LAST_TRANSLATION_DEST = "keyLastTranslationDest";

	private SharedPreferences globalPreferences;
	private PasscodePreferencesHelper passcodePreferencesHelper;

	public GlobalPreferences(Context context) {
		// The same instance is handed to the passcode helper, so passcode values live in this same
		// preference file.
		globalPreferences = context.getSharedPreferences(GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
		passcodePreferencesHelper = new PasscodePreferencesHelper(globalPreferences);
	}

	public long getLastSplashTime() {
		// 0 means no splash time has been recorded yet.
		return globalPreferences.getLong(KEY_LAST_SPLASH_TIME, 0);
	}

	public void setLastSplashTime(long time) {
		globalPreferences.edit().putLong(KEY_LAST_SPLASH_TIME, time).apply();
	}

	public boolean isPasscodeEnabled() {
		return passcodePreferencesHelper.isPasscodeEnabled();
	}

	public void setPasscodeEnabled(boolean enabled) {
		passcodePreferencesHelper.setPasscodeEnabled(enabled);
	}

	public boolean checkPasscode(String passcode) {
		return passcodePreferencesHelper.checkPasscode(passcode);
	}

	public boolean changePasscode(String passcode) {
		return passcodePreferencesHelper.changedPasscode(passcode);
	}

	/**
	 * 필요한 경우 기존 사용자 패스코드 데이터를 마이그레이션 한다.
	 */
	public void migratePasscodeIfNeed() {
		passcodePreferencesHelper.migrateIfNeed();
	}

	public void deletePasscode() {
		passcodePreferencesHelper.deletePasscode();
	}

	/**
	 * 앱 사용권한을 체크한 시간
	 */
	public long getLastCheckAppUsePermissionTime() {
		return globalPreferences.getLong(KEY_LAST_CHECK_APP_USE_PERMISSION_TIME, 0);
	}

	/**
	 * 앱이 사용자 권한을 체크한 시간 설정
	 */
	public void setLastCheckAppUsePermissionTime() {
		// Stamps the current wall-clock time in milliseconds rather than taking a value from the
		// caller.
		globalPreferences.edit().putLong(KEY_LAST_CHECK_APP_USE_PERMISSION_TIME, System.currentTimeMillis()).apply();
	}

	/**
	 * 앱이 사용자 권한을 체크한 시간 초기화
	 */
	public void initLastCheckAppUsePermissionTime() {
		// Writes 0, the same value the getter returns for an absent key, so after a reset it reads
		// as if no check ever happened.
		globalPreferences.edit().putLong(KEY_LAST_CHECK_APP_USE_PERMISSION_TIME, 0).apply();
	}

	/**
	 * 첨부파일 기본 다운로드 경로
	 */
	public String getAttachDownloadPath() {
		String savedPath = globalPreferences.getString(KEY_ATTACH_DOWNLOAD_PATH, "");
		// isEmpty is true for both null and "", so a stored empty string also falls back to the
		// default.
		if (StringUtils.isEmpty(savedPath)) {
			// The public Downloads directory path is saved on first use, so later reads return the
			// stored string without this lookup.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
			globalPreferences.edit().putString(KEY_ATTACH_DOWNLOAD_PATH, path).apply();
			return path;
		}
		return savedPath;
	}

	/**
	 * 첨부파일 기본 다운로드 경로를 변경한다.
	 */
	public void changeAttachDownloadPath(String path) {
		// No check is made on the value. Passing null or "" makes the next getAttachDownloadPath()
		// fall back to the Downloads default.
		globalPreferences.edit().putString(KEY_ATTACH_DOWNLOAD_PATH, path).apply();
	}

	/**
	 * 현재 앱의 버전을 저장한다.
	 */
	public void setCurrentVersion(int version) {
		// commit() writes synchronously, so the version is persisted before this returns. Its
		// boolean result is ignored.
		globalPreferences.edit().putInt(KEY_CURRENT_VERSION, version).commit();
	}

	/**
	 * 마지막에 설치한 버전을 가져온다.
	 */
	public int getCurrentVersion() {
		// Returns 0 when no version was ever stored.
		return globalPreferences.getInt(KEY_CURRENT_VERSION, 0);
	}


	public Locale getLastTranslationDest() {
		String languageCode = globalPreferences.getString(KEY_LAST_TRANSLATION_DEST, null);

		if (StringUtils.isEmpty(languageCode)) {
			return null;
		}

		return getLocaleByLanguageCode(languageCode);
	}

	public void setLastTranslationDest(Locale locale) {
		// Only the language part is kept; for example Locale.US is stored as "en", so the country
		// is restored only through the fixed mapping below. The locale must be non-null.
		globalPreferences.edit().putString(KEY_LAST_TRANSLATION_DEST, locale.getLanguage()).apply();
	}

	private Locale getLocaleByLanguageCode(String languageCode) {
		// Maps a language code case-insensitively to one of four fixed locales: "ko" to KOREA,
		// "en" to US, "ja" to JAPAN, "zh" to CHINA. Any other code, such as "fr", gives null, so
		// the getter acts as if nothing was saved.
		if (StringUtils.equalsIgnoreCase(Locale.KOREA.getLanguage(), languageCode)) {
			return Locale.KOREA;
		} else if (StringUtils.equalsIgnoreCase(Locale.US.getLanguage(), languageCode)) {
			return Locale.US;
		} else if (StringUtils.equalsIgnoreCase(Locale.JAPAN.getLanguage(), languageCode)) {
			return Locale.JAPAN;
		} else if (StringUtils.equalsIgnoreCase(Locale.CHINA.getLanguage(), languageCode)) {
			return Locale.CHINA;
		}

		return null;
	}
}
