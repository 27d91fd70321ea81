/*
 * Waits 100 ms, then passes false to isMailDeleted to clear the deleted flag.
 */
package com.navercorp.android.mail.ui.container

import kotlinx.coroutines.delay

suspend fun resetDeleteFlagAfterDelay(isMailDeleted: (Boolean) -> Unit) {
    delay(100L)
    isMailDeleted(false)
}
