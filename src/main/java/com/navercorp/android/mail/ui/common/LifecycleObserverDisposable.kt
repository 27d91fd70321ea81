/*
 * Adapts a lifecycle observer into a Compose effect result, so disposing the effect removes that
 * observer from its lifecycle.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
  private val lifecycle: Lifecycle,
  private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
  override fun dispose() {
    lifecycle.removeObserver(observer)
  }
}
