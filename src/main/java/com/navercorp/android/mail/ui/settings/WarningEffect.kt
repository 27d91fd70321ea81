package com.navercorp.android.mail.ui.settings

import android.content.Context
import android.view.View
import com.navercorp.android.mail.ui.common.AlertLevel
import com.navercorp.android.mail.ui.common.HapticFeedback

/**
 * Triggers a warning haptic feedback if the `isWarned` flag is true.
 *
 * This function is used to provide haptic feedback to the user when a warning condition is detected.
 *
 * @param isWarned A flag indicating whether a warning condition is present.
 * @param context The context used for haptic feedback.
 * @param view The view used in conjunction with the haptic feedback.
 */

inline fun warningEffect(isWarned: Boolean, context: Context, view: View) {
    // Each call made while isWarned is true calls performHaptic again. Calling this on every
    // recomposition therefore repeats the haptic each time.
    if (isWarned) {
        HapticFeedback.performHaptic(
            context = context,
            view = view,
            haptic = AlertLevel.WARNING,
        )
    }
}
