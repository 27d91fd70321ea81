package com.navercorp.android.mail.ui.settings

import input.validation.PasswordStep

/**
 * Checks if the password step matches any of the success conditions and executes the given callback if it does.
 *
 * This function evaluates the provided `PasswordStep` to check if it matches any of the following success conditions:
 * - `I_CONFIRM_SUCCESS`
 * - `R_CHECK_SUCCESS`
 * - `M_CONFIRM_SUCCESS`
 *
 * If the step matches any of these success conditions, the `onSuccess` callback is invoked.
 *
 * @param step The `PasswordStep` representing the current step in the password validation process.
 * @param onSuccess A callback function to be executed if the password step matches any success condition.
 */

inline fun passwordStatusCheck(step: PasswordStep, onSuccess: () -> Unit) {
    val conditions = listOf(
        SettingsStatusCode.I_CONFIRM_SUCCESS,
        SettingsStatusCode.R_CHECK_SUCCESS,
        SettingsStatusCode.M_CONFIRM_SUCCESS,
    )

    // Steps are compared with ==, so getStep() must return values equal to these
    // SettingsStatusCode constants. The list is rebuilt on every call, and onSuccess runs at most
    // once.
    if (conditions.any { step.step == it }) {
        onSuccess()
    }
}
