/*
 * Handles a passkey result code after authentication ends. Codes 1002 and 1003 show their error
 * string, disable passkey and dismiss the focus bubble. Code 1004 shows its error string and
 * disables passkey but keeps the bubble. Code 1005 only disables passkey. Null or any other code
 * changes nothing beyond the cleared in-progress flag.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.R

//패스키 결과 코드별 분기 처리
internal class PasskeyResultHandler(
    private val activity: NidLoginActivity,
) : (Int?) -> Unit {
    override fun invoke(code: Int?) {
        // This is cleared before the when, so every code, including null, ends the in-progress
        // state.
        activity.passkeyViewModel.isAuthInProgress = false

        when (code) {
            1002 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(R.string.passkey_error_1002),
                )
                activity.passkeyViewModel.setPasskeyEnabled(false)
                activity.focusBubble.dismiss()
            }

            1003 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(R.string.passkey_error_1003),
                )
                activity.passkeyViewModel.setPasskeyEnabled(false)
                activity.focusBubble.dismiss()
            }

            1004 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(R.string.passkey_error_1004),
                )
                activity.passkeyViewModel.setPasskeyEnabled(false)
            }

            1005 -> {
                activity.passkeyViewModel.setPasskeyEnabled(false)
            }

            else -> Unit
        }
    }
}
