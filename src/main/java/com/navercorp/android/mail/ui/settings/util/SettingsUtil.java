/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package com.navercorp.android.mail.ui.settings.util;

public final class SettingsUtil {
    public SettingsUtil() {
    }
}
