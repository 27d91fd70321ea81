/*
 * Wraps the etiquette toggle and its start and end time strings, passed by position, into a
 * FromPrefEtiquette.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.ui.settings.util.FromPrefEtiquette

internal fun etiquetteSettingsCoroutine(
    enabled: Boolean,
    startTime: String,
    endTime: String,
) = FromPrefEtiquette(
    enabled,
    startTime,
    endTime,
)
