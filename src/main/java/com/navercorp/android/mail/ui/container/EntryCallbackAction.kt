package com.navercorp.android.mail.ui.container

import mail.task.MailFilter

// Click handler that passes the captured entry to the callback.
class EntryCallbackAction(
  private val callback: Function1<MailFilter, Unit>,
  private val entry: MailFilter
) : Function0<Unit> {
  fun invokeWithEntry() {
    return callback(entry)
  }

  /**
   * Passes the same entry captured at construction on every invocation.
   */
  override operator fun invoke() {
    invokeWithEntry()
  }
}
