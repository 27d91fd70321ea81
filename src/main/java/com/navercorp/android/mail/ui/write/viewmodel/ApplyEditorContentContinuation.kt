package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal suspend fun applyEditorContentContinuation(
    scope: CoroutineScope,
    isDarkTheme: Boolean,
    viewModel: WriteViewModel,
    context: Context
) {
    val backgroundColor: String
    val foregroundColor: String
    val contentHtml: String

    if (!isDarkTheme) {
        backgroundColor = "rgb(255, 255, 255)"
        foregroundColor = "rgb(0, 0, 0)"
    } else {
        backgroundColor = "rgb(48, 48, 51)"
        foregroundColor = "rgb(255, 255, 255)"
    }

    // Fill the editor template's content (as a quoted script string), background and default color placeholders
    contentHtml = viewModel.getEditorHtml(context)
        .replace("__\ub0b4\uc6a9__", Gson().toJson(viewModel.originBodyHtml.value), false)
        .replace("__\ubc30\uacbd__", backgroundColor, false)
        .replace("__\uae30\ubcf8__", foregroundColor, false)

    viewModel._webView.value?.apply {
        evaluateJavascript(contentHtml.trimIndent()) { }
    }
    // The filled editor's text is the original body a change is measured from.
    viewModel.loadFullText(false)

    if (viewModel.originBodyHtml.value.isNotEmpty()) {
        viewModel.updateEditorHeight(viewModel.editorHeight.dp.value)
    }
}
