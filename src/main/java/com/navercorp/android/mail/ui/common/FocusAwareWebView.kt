/*
 * Drops exactly one scroll after a caller sets requestingFocus, then resumes normal WebView
 * scrolling.
 */
package com.navercorp.android.mail.ui.common

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that skips one scrollTo call while a focus request is pending.
 */
class FocusAwareWebView : WebView {
    var requestingFocus: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defaultStyle: Int,
    ) : super(context, attributeSet, defaultStyle)

    override fun scrollTo(
        x: Int,
        y: Int,
    ) {
        if (requestingFocus) {
            // Cleared on the skipped call so the flag is one-shot; the x and y of this call are
            // discarded, not deferred.
            requestingFocus = false
        } else {
            super.scrollTo(x, y)
        }
    }
}
