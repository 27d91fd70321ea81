/*
 * Passes a TextStyle2 to WriteViewModel.toggleFontOption; a receiver that is not a WriteViewModel
 * throws ClassCastException.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

internal class FontStyleFunctionReference(
    private val receiver: Any,
) : Function1<TextStyle2, Unit> {
    override fun invoke(fontStyle: TextStyle2) {
        (receiver as WriteViewModel).toggleFontOption(fontStyle)
    }
}
