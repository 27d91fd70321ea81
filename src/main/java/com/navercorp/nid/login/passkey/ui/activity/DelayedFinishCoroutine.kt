/*
 * Lets a coroutine close the activity after a pause, suspending rather than blocking the thread.
 */
package com.navercorp.nid.login.passkey.ui.activity

import kotlinx.coroutines.delay

/**
 * 1.5초 대기 후 액티비티를 종료한다.
 */
class DelayedFinishCoroutine(private val activity: PasskeyBridgeActivity) {
    suspend operator fun invoke() {
        delay(1500L)
        activity.finish()
    }
}
