package com.navercorp.android.mail.ui.write.viewmodel

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O0_2

internal suspend fun waitAndFinishContinuation(scope: CoroutineScope, saveDeferred: O0_2, activity: Activity) {
    saveDeferred.m0()
    activity.finish()
}
