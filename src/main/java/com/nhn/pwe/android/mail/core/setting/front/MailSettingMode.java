/*
 * Lists the settings screens and looks them up by name, ignoring case; a null or unknown name
 * matches none.
 */
package com.nhn.pwe.android.mail.core.setting.front;

public enum MailSettingMode {
	SETTING_MAIN(),
	SETTING_PROFILE(),
	SETTING_NORMAL(),
	SETTING_NOTIFICATION(),
	SETTING_HELP(),
	SETTING_INFO(),
	SETTING_NORMAL_FIRSTSCREEN(),
	SETTING_NORMAL_SIGN(),
	SETTING_NORMAL_EXTERNAL(),
	SETTING_NOTIFICATION_FOLDER();

    public static boolean isContains(String mode) {
	for (MailSettingMode settingMode : values()) {
	    if (settingMode.name().equalsIgnoreCase(mode)) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Returns null when no name matches, so callers must check the result.
     */
    public static MailSettingMode find(String mode) {
	for (MailSettingMode settingMode : values()) {
	    if (settingMode.name().equalsIgnoreCase(mode)) {
		return settingMode;
	    }
	}

	return null;
    }

    /**
     * True only for a valid mode name other than SETTING_MAIN. For example, "setting_normal" gives
     * true, while "setting_main" and "foo" give false.
     */
    public static boolean isNotMain(String mode) {
	for (MailSettingMode settingMode : values()) {
	    if (settingMode.name().equalsIgnoreCase(mode) && settingMode != SETTING_MAIN) {
		return true;
	    }
	}

	return false;
    }

}
