/*
 * Models the password entry flows as sealed subclasses, each keeping the text typed for the steps
 * of its flow. currentInput picks the field matching the subclass and its SettingsStatusCode step,
 * and inputLength reads that field's length, so callers read progress without checking which flow
 * is active.
 */
package input.validation

import com.navercorp.android.mail.ui.settings.SettingsStatusCode

sealed class PasswordStep(val step: SettingsStatusCode) {
    val currentInput: String
        get() = when (this) {
            is NewPasswordState -> {
                // Any step other than I_NEW reads the confirmation entry in this flow.
                if (step == SettingsStatusCode.I_NEW) {
                    latestInput
                } else {
                    confirmInput
                }
            }
            is ChangePasswordState -> {
                when (step) {
                    // A failed step reads the same field as its plain step, so a retry continues
                    // on that entry; unlisted codes give an empty string, making inputLength 0.
                    SettingsStatusCode.M_CHECK, SettingsStatusCode.M_CHECK_FAIL -> checkInput
                    SettingsStatusCode.M_INSERT, SettingsStatusCode.M_INSERT_FAIL -> newInput
                    SettingsStatusCode.M_CONFIRM, SettingsStatusCode.M_CONFIRM_FAIL -> confirmInput
                    else -> ""
                }
            }

            is CheckPasswordState -> latestInput
        }

    val inputLength: Int
        get() = currentInput.length

    class NewPasswordState(
        step: SettingsStatusCode,
        val latestInput: String = "",
        val confirmInput: String = "",
    ) : PasswordStep(step)

    class ChangePasswordState(
        step: SettingsStatusCode,
        val checkInput: String = "",
        val newInput: String = "",
        val confirmInput: String = "",
    ) : PasswordStep(step)

    class CheckPasswordState(
        step: SettingsStatusCode,
        val latestInput: String = "",
    ) : PasswordStep(step)
}
