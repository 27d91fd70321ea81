/*
 * Asks PrilaTorStateManager for a request when the observed lifecycle starts, and resets the
 * manager when it is destroyed. A flag limits requests to the first onStart and the first onStart
 * after each onStop. Because the class is a singleton, every owner it observes shares that flag.
 */
package com.navercorp.android.mail.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.prilator.PrilaTorStateManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrilaTorLifecycleObserver @Inject constructor(
    private val prilaTorStateManager: PrilaTorStateManager,
) : DefaultLifecycleObserver {
    private var shouldCheckOnStart = true

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        prilaTorStateManager.reset()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (shouldCheckOnStart) {
            prilaTorStateManager.requestPrilaTor()
        }

        // Cleared after every onStart, so only a later onStop can re-arm the request.
        shouldCheckOnStart = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        shouldCheckOnStart = true
    }
}
