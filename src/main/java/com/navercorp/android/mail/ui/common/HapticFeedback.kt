/*
 * Triggers a tactile cue for an AlertLevel. On Android R and later it uses the view's built-in
 * haptic constants; otherwise it plays a one-shot vibration from the system vibrator service.
 */
package com.navercorp.android.mail.ui.common

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

object HapticFeedback {
    fun performHaptic(
        context: Context,
        view: View,
        haptic: AlertLevel
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // There is no else branch, so adding a level to AlertLevel needs a matching branch
            // here.
            val hapticType = when (haptic) {
                AlertLevel.CLICK -> HapticFeedbackConstants.CONTEXT_CLICK
                AlertLevel.TICK -> HapticFeedbackConstants.CLOCK_TICK
                AlertLevel.WARNING -> HapticFeedbackConstants.REJECT
            }
            view.performHapticFeedback(hapticType)
        } else {
            // Older devices fall back to a one-shot vibration; warnings vibrate longer
            val timing = if (haptic == AlertLevel.WARNING) 300L else 120L
            val vibrationEffect = VibrationEffect.createOneShot(
                timing,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
            // If the service is missing, the safe cast and null check skip vibration silently.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.vibrate(vibrationEffect)
        }
    }
}
