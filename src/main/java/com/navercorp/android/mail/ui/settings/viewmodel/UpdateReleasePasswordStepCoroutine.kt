/*
 * Handles PIN input for the release-password check, which runs only in the R_CHECK and
 * R_CHECK_FAIL steps.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.ui.settings.SettingsStatusCode
import input.validation.PasswordStep

internal suspend fun SettingsViewModel.updateReleasePasswordStepCoroutine(
    step: SettingsStatusCode,
    input: String,
) {
    when (step) {
        SettingsStatusCode.R_CHECK,
        SettingsStatusCode.R_CHECK_FAIL,
        -> {
            // PIN 비밀번호는 4자리이다.
            if (input.length == 4) {
                if (passwordRepository.checkPassword(input)) {
                    // A local match saves the password, sets the new-password step to I_NEW, then
                    // reports R_CHECK_SUCCESS with the input.
                    passwordRepository.savePassword(input)
                    newPasswordStateFlow.value = PasswordStep.NewPasswordState(SettingsStatusCode.I_NEW)
                    checkPasswordStateFlow.value =
                        PasswordStep.ReleasePasswordState(
                            SettingsStatusCode.R_CHECK_SUCCESS,
                            input,
                        )
                } else {
                    // A local miss defers to verifyPasswordRemotely, and no failure state is set
                    // here.
                    verifyPasswordRemotely(input)
                }
            } else {
                // Shorter input keeps the step and records the partial value.
                checkPasswordStateFlow.value = PasswordStep.ReleasePasswordState(step, input)
            }
        }

        else -> PasswordStep.ReleasePasswordState(SettingsStatusCode.R_CHECK)
    }
}
