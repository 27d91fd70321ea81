package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

internal class FontSizeFunctionReference(
    private val receiver: Any,
) : Function1<EditorFontSize, Unit> {
    /**
     * Receiver must be a WriteViewModel; any other type throws ClassCastException on each call.
     */
    override fun invoke(fontSize: EditorFontSize) {
        (receiver as WriteViewModel).updateEditorFontSize(fontSize)
    }
}
