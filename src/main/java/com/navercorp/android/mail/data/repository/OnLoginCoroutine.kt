/*
 * Forwards the token to the repository's registerDevice, suspending until it returns.
 */
package com.navercorp.android.mail.data.repository

suspend fun registerNPushTokenOnLogin(
    repository: EnvironmentRepository,
    token: String,
) {
    repository.registerDevice(token)
}
