/*
 * Wraps an optional no-argument callback; invoking it does nothing when the callback is null.
 */
package com.navercorp.android.mail.ui.settings.util

class NoRippleClickAction(
  private val action: (() -> Unit)?
) : () -> Unit {
  override fun invoke() {
    action?.invoke()
  }
}
