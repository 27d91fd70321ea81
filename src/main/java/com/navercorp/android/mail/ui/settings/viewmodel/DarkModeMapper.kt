package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.DarkModeOptions
import theme.DarkModeType

/**
 * Every other option, light mode included, maps to NotUsed.
 */
fun DarkModeType.Companion.toDarkModeType(darkModeOptions: DarkModeOptions): DarkModeType = when (darkModeOptions) {
  DarkModeOptions.DARK_MODE -> DarkModeType.Always
  DarkModeOptions.DEVICE_MODE -> DarkModeType.AccordingToSystem
  else -> DarkModeType.NotUsed
}

/**
 * Every other type falls back to LIGHT_MODE, so Always, AccordingToSystem and NotUsed round-trip.
 */
fun DarkModeType.Companion.toDarkModeOptions(darkModeType: DarkModeType): DarkModeOptions = when (darkModeType) {
  DarkModeType.Always -> DarkModeOptions.DARK_MODE
  DarkModeType.AccordingToSystem -> DarkModeOptions.DEVICE_MODE
  else -> DarkModeOptions.LIGHT_MODE
}
