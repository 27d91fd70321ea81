package com.navercorp.android.mail.ui

/**
 * Always runs the callback exactly once, with no check beforehand.
 */
internal suspend fun checkUnsNotice(callback: () -> Unit) {
    callback()
}
