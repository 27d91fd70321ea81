/*
 * Exposes how far the content can scroll each way: the full scroll range minus the view's own
 * size.
 */
package com.navercorp.android.mail.ui.common

import android.content.Context
import android.webkit.WebView

class WebViewWithScrollRange(context: Context) : WebView(context) {

    val horizontalScrollRange: Int get() = computeHorizontalScrollRange() - width

    val verticalScrollRange: Int get() = computeVerticalScrollRange() - height
}
