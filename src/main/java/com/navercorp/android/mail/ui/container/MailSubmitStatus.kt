package com.navercorp.android.mail.ui.container

/**
 * Step of a password submission: INITIATE before any failure, then one step per failed attempt.
 */
enum class MailSubmitStatus {
    INITIATE,
    FAIL1,
    FAIL2,
    FAIL3;

    fun isFailed(): Boolean = this != INITIATE
}
