/*
 * Wraps a Boolean callback as a function object that passes each value through unchanged.
 */
package com.navercorp.android.mail.ui.settings.util

class NoRippleToggleAction(
  private val action: (Boolean) -> Unit,
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    action.invoke(p1)
  }
}
