/*
 * Waits for the given job to complete, then finishes the activity, so the activity closes only
 * after join returns.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun waitAndFinishContinuation(scope: CoroutineScope, saveDeferred: Job, activity: Activity) {
    saveDeferred.join()
    activity.finish()
}
