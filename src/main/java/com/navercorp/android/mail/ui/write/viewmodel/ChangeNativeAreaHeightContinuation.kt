/*
 * Resizes the page's native-area element to the given height by running an inline script in the
 * editor's web view.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import androidx.compose.ui.unit.Dp
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun changeNativeAreaHeightContinuation(scope: CoroutineScope, nativeAreaHeight: Dp, viewModel: WriteViewModel) {
    MailLogger.debug("WriteViewModel", "update nativeAreaHeight2 - $nativeAreaHeight")
    // Resize the placeholder element reserved for the native views above the editor
    val script = """
            javascript:(function(){
                const div = document.getElementById('native-area');
                div.style.height = '${nativeAreaHeight.value}px';
            })();
            """

    // The Dp value is written as CSS pixels unchanged, so 120.dp becomes '120.0px'; with no web
    // view set, the update is skipped.
    viewModel._webView.value?.apply {
        evaluateJavascript(script) { }
    }
}
