package com.navercorp.android.mail.ui.common

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Text for the UI that is either a plain string (a subject, a folder name) or a string resource
 * resolved when it is shown.
 */
sealed class UIText {
    data class UITextString(val value: String) : UIText()

    data class UITextResource(@StringRes val resId: Int) : UIText()

    @Composable
    fun asComposableString(): String = when (this) {
        is UITextString -> value
        is UITextResource -> stringResource(resId)
    }

    fun getText(context: Context): String = when (this) {
        is UITextString -> value
        is UITextResource -> context.getString(resId)
    }
}
