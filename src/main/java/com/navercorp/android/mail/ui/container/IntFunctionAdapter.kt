package com.navercorp.android.mail.ui.container

// Unboxes the numeric argument and forwards it to the callback.
internal class IntFunctionAdapter(
  private val callback: Function1<Int, Unit>
) : Function1<Any, Unit> {
  fun invokeWithIndex(index: Int) {
    return callback(index)
  }

  override operator fun invoke(index: Any) {
    // A non-Number argument throws ClassCastException, and toInt truncates fractional values.
    invokeWithIndex((index as Number).toInt())
  }
}
