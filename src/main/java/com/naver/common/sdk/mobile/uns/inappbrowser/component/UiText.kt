/*
 * Describes UI text as a literal string or a string resource plus arguments, resolved to a String
 * only once a Context exists. asString takes the Context from composition and hands it to
 * resolveString, which branches over the sealed subtypes. FormattedUiText resolves its nested
 * UiText first and formats that result. The array-holding subtypes override equals and hashCode to
 * compare their arguments by content.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.text.MessageFormat

sealed class UiText {

    companion object {
        val emptyUiText = DynamicString("")
    }

    data class DynamicString(val value: String) : UiText()

    class ResourceUiText(@StringRes val resId: Int, vararg val args: Any) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResourceUiText) return false
            // Arrays compare by identity under ==, so their contents are compared instead; two
            // ResourceUiText(r, 1) instances are then equal.
            return resId == other.resId && args.contentEquals(other.args)
        }
        override fun hashCode(): Int {
            // Combines resId with the content hash, so hashing stays consistent with the
            // content-based equals.
            return resId * 31 + args.contentHashCode()
        }
    }

    class MessageFormatUiText(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MessageFormatUiText) return false
            return resId == other.resId && args.contentEquals(other.args)
        }
        override fun hashCode(): Int {
            return resId * 31 + args.contentHashCode()
        }
    }

    class ResourceArrayUiText(@StringRes val resId: Int, @StringRes vararg val resIds: Int) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResourceArrayUiText) return false
            return resId == other.resId && resIds.contentEquals(other.resIds)
        }
        override fun hashCode(): Int {
            return resId * 31 + resIds.contentHashCode()
        }
    }

    data class FormattedUiText(
        val formatString: String,
        val uiText: UiText,
    ) : UiText()

    @Composable
    fun asString(): String = resolveString(LocalContext.current)

    /**
     * getString fills %-style placeholders, while MessageFormatUiText uses MessageFormat's
     * {0}-style ones; ResourceArrayUiText(r, a, b) first resolves a and b to strings, then passes
     * them as r's arguments.
     */
    private fun resolveString(context: Context): String {
        return when (this) {
            is DynamicString -> value
            is ResourceUiText -> context.getString(resId, *args)
            is ResourceArrayUiText -> context.getString(resId, *resIds.map { context.getString(it) }.toTypedArray())
            is MessageFormatUiText -> MessageFormat.format(context.getString(resId), *args)
            is FormattedUiText -> String.format(formatString, uiText.resolveString(context))
        }
    }
}
