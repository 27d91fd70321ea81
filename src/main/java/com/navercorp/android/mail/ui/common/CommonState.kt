package com.navercorp.android.mail.ui.common

import android.webkit.WebChromeClient

/**
 * The WebChromeClient that a web content view is given; the default one when the caller has none.
 */
open class CommonState : WebChromeClient()
