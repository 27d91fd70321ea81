/*
 * Lets a composable react to the current lifecycle owner's events. An effect keyed on the owner
 * adds an observer that forwards each event to the latest handler. The observer is removed when
 * the effect ends or the owner changes.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun OnLifecycleEvent(
  onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit,
) {
  // Reading the handler through State lets a new lambda from recomposition take effect without
  // re-registering the observer.
  val eventHandler = rememberUpdatedState(onEvent)
  val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
  // A new owner disposes the old observer before an observer is registered on the new lifecycle.
  DisposableEffect(lifecycleOwner.value) {
    registerObserver(lifecycleOwner = lifecycleOwner, eventHandlerState = eventHandler, disposableEffectScope = this)
  }

}

private fun registerObserver(
  lifecycleOwner: State<LifecycleOwner>,
  eventHandlerState: State<(owner: LifecycleOwner, event: Lifecycle.Event) -> Unit>,
  disposableEffectScope: DisposableEffectScope,
): DisposableEffectResult {
  val lifecycle = lifecycleOwner.value.lifecycle
  val observer = LifecycleEventObserver { owner, event ->
    dispatchEvent(
      eventHandlerState,
      owner,
      event
    )
  }
  lifecycle.addObserver(observer)

  return LifecycleObserverDisposable(
    lifecycle,
    observer
  )
}

private fun dispatchEvent(
  eventHandlerState: State<(LifecycleOwner, Lifecycle.Event) -> Unit>,
  owner: LifecycleOwner,
  event: Lifecycle.Event
) {
  eventHandlerState.value.invoke(owner, event)
}
