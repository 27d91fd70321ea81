/*
 * Builds an InsertPasswordTask that pairs the current submit status, as its step, with the latest
 * typed input.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.ui.container.InsertPasswordTask
import com.navercorp.android.mail.ui.container.MailSubmitStatus

internal fun insertPasswordTaskCoroutine(
    input: String,
    status: MailSubmitStatus,
): InsertPasswordTask = InsertPasswordTask(step = status, latestInsert = input)
