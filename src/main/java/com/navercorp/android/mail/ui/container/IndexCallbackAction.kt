package com.navercorp.android.mail.ui.container

// Click handler that passes the captured index to the callback.
class IndexCallbackAction(
  private val callback: Function1<Int, Unit>,
  private val index: Int
) : Function0<Unit> {
  fun invokeWithIndex() {
    return callback(index)
  }

  /**
   * Takes no arguments and always passes the index fixed at construction.
   */
  override operator fun invoke() {
    invokeWithIndex()
  }
}
