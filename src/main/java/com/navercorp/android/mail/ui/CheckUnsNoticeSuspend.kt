package com.navercorp.android.mail.ui

import android.app.Activity
import com.google.android.play.corecommon2.UNSNoticeCenter

/**
 * Shows the app's latest notice over the activity when there is one; the callback runs once the
 * check is done, whether or not a notice was shown.
 */
internal suspend fun checkUnsNotice(activity: Activity, callback: () -> Unit) {
    UNSNoticeCenter.showLatestNoticeIfExists(activity, onComplete = { callback() })
}
