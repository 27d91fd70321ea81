/*
 * Passes a chosen font size to WriteViewModel.setEditorFontSize; a receiver that is not a
 * WriteViewModel throws ClassCastException.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

internal class FontSizeFunctionReference(
    private val receiver: Any,
) : Function1<FontSizeOption, Unit> {
    override fun invoke(fontSize: FontSizeOption) {
        (receiver as WriteViewModel).setEditorFontSize(fontSize)
    }
}
