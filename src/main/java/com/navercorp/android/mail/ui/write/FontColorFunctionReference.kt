/*
 * Passes a chosen text colour to WriteViewModel.setEditorFontColor; a receiver that is not a
 * WriteViewModel throws ClassCastException.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

internal class FontColorFunctionReference(
    private val receiver: Any,
) : Function1<TextColorOption, Unit> {
    override fun invoke(fontColor: TextColorOption) {
        (receiver as WriteViewModel).setEditorFontColor(fontColor)
    }
}
