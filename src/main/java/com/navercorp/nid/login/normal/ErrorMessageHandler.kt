/*
 * Unpacks a pair of optional strings into the two arguments of the activity's setErrorMessage.
 */
package com.navercorp.nid.login.normal

//에러 메시지 핸들러
internal class ErrorMessageHandler(
    private val activity: NidLoginActivity,
) : (Pair<String?, String?>) -> Unit {
    override fun invoke(errorMessage: Pair<String?, String?>) {
        activity.setErrorMessage(errorMessage.first, errorMessage.second)
    }
}
