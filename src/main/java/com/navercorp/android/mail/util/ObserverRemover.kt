/*
 * Lets a Compose DisposableEffect hand back a lifecycle observer so it is detached from that
 * lifecycle when the effect is disposed.
 */
package com.navercorp.android.mail.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class ObserverRemover(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
