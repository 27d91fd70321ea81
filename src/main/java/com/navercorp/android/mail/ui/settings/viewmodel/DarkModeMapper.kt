/*
 * Converts in both directions between DarkModeType and ThemeMode, as extensions on ThemeMode's
 * companion. Unmatched inputs fall back: any other DarkModeType maps to NotUsed, and any other
 * ThemeMode maps to LIGHT_MODE.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.DarkModeType
import input.validation.ThemeMode

fun ThemeMode.Companion.toDarkModeType(darkModeOptions: DarkModeType): ThemeMode = when (darkModeOptions) {
  DarkModeType.DARK_MODE -> ThemeMode.Always
  DarkModeType.DEVICE_MODE -> ThemeMode.AccordingToSystem
  else -> ThemeMode.NotUsed
}

fun ThemeMode.Companion.toDarkModeOptions(darkModeType: ThemeMode): DarkModeType = when (darkModeType) {
  ThemeMode.Always -> DarkModeType.DARK_MODE
  ThemeMode.AccordingToSystem -> DarkModeType.DEVICE_MODE
  else -> DarkModeType.LIGHT_MODE
}
