/*
 * Sets MainViewModel's sender email for Depth2 from a suspending caller.
 */
package com.navercorp.android.mail.ui

internal suspend fun ToastSuspendLambda(mainViewModel: MainViewModel, senderEmail: String) {
    mainViewModel.setSenderEmailForDepth2(senderEmail)
}
