/*
 * Checks a typed PIN once four characters are in: a match clears usePasswordFlow and runs
 * successNavigation, while a miss escalates submitStatusFlow.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.ui.container.MailSubmitStatus
import com.navercorp.android.mail.util.MailLogger

internal suspend fun SettingsViewModel.checkPasswordLockCoroutine(
    input: String,
    successNavigation: () -> Unit,
) {
    // PIN 비밀번호는 4자리이다.
    if (input.length == 4) {
        // The full input is stored before the check, so passwordInputFlow holds all four
        // characters whatever the result.
        passwordInputFlow.value = input
        if (passwordRepository.checkPassword(input)) {
            MailLogger.debug("SettingsViewModel >>>", "checkResult success")
            usePasswordFlow.value = false
            successNavigation()
        } else {
            MailLogger.debug("SettingsViewModel >>>", "checkResult fail")
            // Each miss moves the status one step: INITIATE to FAIL1, FAIL1 to FAIL2, and FAIL2 or
            // any other status to FAIL3.
            when (submitStatusFlow.value) {
                MailSubmitStatus.INITIATE -> {
                    submitStatusFlow.value = MailSubmitStatus.FAIL1
                }
                MailSubmitStatus.FAIL1 -> {
                    submitStatusFlow.value = MailSubmitStatus.FAIL2
                }
                else -> {
                    submitStatusFlow.value = MailSubmitStatus.FAIL3
                }
            }
        }

        // Runs after both a match and a miss, but only when four characters were entered.
        lockAfterDelay()
    } else {
        passwordInputFlow.value = input
    }
}
