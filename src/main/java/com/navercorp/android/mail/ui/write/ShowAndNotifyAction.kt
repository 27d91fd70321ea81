/*
 * On each invocation, calls ClickLogger.logLinkInsert, then invokes onShow with true.
 */
package com.navercorp.android.mail.ui.write

class ShowAndNotifyAction(
    private val onShow: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        ClickLogger.logLinkInsert()
        onShow(true)
    }
}
