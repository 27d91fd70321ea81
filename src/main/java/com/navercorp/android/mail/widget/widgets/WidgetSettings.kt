/*
 * Holds one widget's settings; the theme and transparency defaults match WidgetPreferencesHelper's
 * read fallbacks.
 */
package com.navercorp.android.mail.widget.widgets

import com.navercorp.android.mail.data.model.ThemeMode

class WidgetSettings(
    val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
    val transparency: Int = 100,
    val mailboxSelection: Int = 0,
)
