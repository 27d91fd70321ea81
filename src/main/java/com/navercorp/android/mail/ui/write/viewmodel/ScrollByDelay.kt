/*
 * Waits, then logs and scrolls the view model's WebView vertically by offset pixels. The WebView
 * is read after the delay, so if it is null at that moment, nothing scrolls.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.delay

class ScrollByDelay(
    private val delayTime: Long,
    private val offset: Int,
    private val viewModel: WriteViewModel,
) {
    suspend fun run() {
        // -1 selects the default delay
        if (delayTime == -1L) {
            delay(500)
        } else {
            delay(delayTime)
        }

        MailLogger.debug("WriteViewModel", "scrollBy >>> $offset ( $delayTime)")
        viewModel.webView.value?.scrollBy(0, offset)
    }
}
