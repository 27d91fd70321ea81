/*
 * Ignores its argument and returns null; NO_OP is one shared instance.
 */
package com.navercorp.android.mail.ui.container

class NoOpFunction : Function1<Any?, Nothing?> {
  override operator fun invoke(index: Any?): Nothing? = null

  companion object {
    val NO_OP: NoOpFunction = NoOpFunction()
  }
}
