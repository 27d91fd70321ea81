package com.navercorp.nid.login.callback

import java.util.Locale

/** Told the locale the user picked in NidLanguagePopup. */
interface NidLanguageCallback {
    fun changeLocale(locale: Locale)
}
