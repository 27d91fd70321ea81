/*
 * Keeps each widget's settings in its own SharedPreferences file named from a prefix plus the app
 * widget id. Because of this, one widget's data can be cleared without touching the others. The
 * theme is stored as an int code and read back with device mode as the fallback, and transparency
 * falls back to 100. Mailbox selection, installed version and login info return null when never
 * written, so callers can tell unset from a stored 0 or empty string. migrateLegacyWidgets gives
 * widgets present before the migration version code an installed version of 0.
 */
package com.navercorp.android.mail.widget.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.navercorp.android.mail.data.model.ThemeMode
import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget1x1
import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget4x2

// 위젯 버전 마이그레이션 처리를 위한 버전 코드
private const val MIGRATION_VERSION_CODE = 3010500

// 위젯 설치 버전 관련 설정 키 값
private const val PREFS_KEY_INSTALLED_VERSION = "installed_version"

// 위젯 설정을 저장할 SharedPreferences 접두사
private const val PREFS_PREFIX = "widget_prefs_"

// 다크 모드 설정 키 값
private const val PREFS_KEY_DARK_MODE_SETTING = "dark_mode_setting"

// 위젯 투명도 설정 키 값
private const val PREFS_KEY_TRANSPARENCY = "widget_transparency"

// 위젯 표시될 메일함 sn 설정 키 값
private const val PREFS_KEY_CATEGORY_SN = "mailbox_selection"

// 위젯 표시될 로그인 정보
private const val PREFS_KEY_LOGIN_INFO = "mailbox_login_info"

object WidgetPreferencesHelper {
    /**
     * For example, widget id 42 uses the file "widget_prefs_42".
     */
    fun getPreferences(
        context: Context,
        widgetId: Int,
    ): SharedPreferences = context.getSharedPreferences(PREFS_PREFIX + widgetId, Context.MODE_PRIVATE)

    fun clearPreferences(
        context: Context,
        widgetId: Int,
    ) {
        // The edit extension applies asynchronously by default. Only the keys are removed; the
        // file itself stays.
        getPreferences(context, widgetId).edit { clear() }
    }

    fun setDarkModeAndTransparency(
        context: Context,
        widgetId: Int,
        darkModeType: ThemeMode,
        transparency: Int,
    ) {
        // These codes must match the mapping in getDarkModeType. The when has no else, so adding a
        // ThemeMode value breaks compilation here until a code is chosen.
        val typeInt =
            when (darkModeType) {
                ThemeMode.DEVICE_MODE -> 0
                ThemeMode.LIGHT_MODE -> 1
                ThemeMode.DARK_MODE -> 2
            }

        // Both values are written in one edit, so they are saved together.
        getPreferences(context, widgetId).edit {
            putInt(PREFS_KEY_DARK_MODE_SETTING, typeInt)
            putInt(PREFS_KEY_TRANSPARENCY, transparency)
        }
    }

    fun getDarkModeType(
        context: Context,
        widgetId: Int,
    ): ThemeMode {
        val intValue = getPreferences(context, widgetId).getInt(PREFS_KEY_DARK_MODE_SETTING, 0)

        // A missing key reads as 0, and any code outside 0 to 2 also falls back to DEVICE_MODE.
        return when (intValue) {
            0 -> ThemeMode.DEVICE_MODE
            1 -> ThemeMode.LIGHT_MODE
            2 -> ThemeMode.DARK_MODE
            else -> ThemeMode.DEVICE_MODE
        }
    }

    /**
     * Neither the setter nor this getter checks the range.
     */
    fun getTransparency(
        context: Context,
        widgetId: Int,
    ): Int = getPreferences(context, widgetId).getInt(PREFS_KEY_TRANSPARENCY, 100)

    fun setMailboxSelection(
        context: Context,
        widgetId: Int,
        selection: Int,
    ) {
        getPreferences(context, widgetId).edit { putInt(PREFS_KEY_CATEGORY_SN, selection) }
    }

    fun getMailboxSelection(
        context: Context,
        widgetId: Int,
    ): Int? {
        val prefs = getPreferences(context, widgetId)
        // Without this check an unset selection would read as 0, which the caller could not tell
        // from a real stored 0.
        if (!prefs.contains(PREFS_KEY_CATEGORY_SN)) return null

        return prefs.getInt(PREFS_KEY_CATEGORY_SN, 0)
    }

    fun setInstalledVersion(
        context: Context,
        widgetId: Int,
        version: Int,
    ) {
        getPreferences(context, widgetId).edit { putInt(PREFS_KEY_INSTALLED_VERSION, version) }
    }

    fun getInstalledVersion(
        context: Context,
        widgetId: Int,
    ): Int? {
        val prefs = getPreferences(context, widgetId)
        if (!prefs.contains(PREFS_KEY_INSTALLED_VERSION)) return null

        return prefs.getInt(PREFS_KEY_INSTALLED_VERSION, 0)
    }

    fun setLoginInfo(
        context: Context,
        widgetId: Int,
        loginInfo: String,
    ) {
        getPreferences(context, widgetId).edit { putString(PREFS_KEY_LOGIN_INFO, loginInfo) }
    }

    fun getLoginInfo(
        context: Context,
        widgetId: Int,
    ): String? {
        val prefs = getPreferences(context, widgetId)
        if (!prefs.contains(PREFS_KEY_LOGIN_INFO)) return null

        // The key is known to exist here; the elvis only keeps the return type non-null if the
        // stored value is null.
        return prefs.getString(PREFS_KEY_LOGIN_INFO, "") ?: ""
    }

    fun migrateLegacyWidgets(
        context: Context,
        versionCode: Int,
    ) {
        // The migration runs only for older codes: 3010400 proceeds, while 3010500 and above
        // return at once.
        if (versionCode >= MIGRATION_VERSION_CODE) return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        val widget4x2 = ComponentName(context, MailAppWidget4x2::class.java)
        val widgetIds4x2 = appWidgetManager.getAppWidgetIds(widget4x2)

        val widget1x1 = ComponentName(context, MailAppWidget1x1::class.java)
        val widgetIds1x1 = appWidgetManager.getAppWidgetIds(widget1x1)

        // Ids come from both providers, so the migration covers both widget sizes.
        val combinedIds = widgetIds4x2 + widgetIds1x1
        for (widgetId in combinedIds) {
            // Widgets that already have a recorded version keep it, so calling this again changes
            // nothing.
            if (getInstalledVersion(context, widgetId) == null) {
                setInstalledVersion(context, widgetId, 0)
            }
        }
    }
}
