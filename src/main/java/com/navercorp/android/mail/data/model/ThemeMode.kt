package com.navercorp.android.mail.data.model

/**
 * The stored dark-mode setting (device, light, dark) under the name the account data and the
 * widgets use for it.
 */
typealias ThemeMode = DarkModeType
