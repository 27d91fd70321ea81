/*
 * Maps a nullable result code to feedback on NidSimpleIdAddActivity. Some codes show a string
 * resource through setErrorMessage, and some also turn off the passkey option through idAddVm.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.login.R

internal class SimpleIdAddErrorHandler(
    private val activity: NidSimpleIdAddActivity
) : (Int?) -> Unit {

    // 결과 코드에 따라 에러 메시지 표시
    override fun invoke(resultCode: Int?) {
        // Null and any code not listed fall through with no effect. 1004 shows its message but
        // leaves passkey enabled.
        when (resultCode) {
            1002 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        R.string.simple_id_add_error_1002
                    )
                )
                activity.idAddVm.setPasskeyEnabled(false)
            }

            1003 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        R.string.simple_id_add_error_1003
                    )
                )

                activity.idAddVm.setPasskeyEnabled(false)
            }

            1004 -> {
                activity.setErrorMessage(
                    null,
                    activity.binding.root.context.getString(
                        R.string.simple_id_add_error_1004
                    )
                )
            }

            // 1005 only disables passkey and shows no message.
            1005 -> activity.idAddVm.setPasskeyEnabled(false)
        }
    }
}
