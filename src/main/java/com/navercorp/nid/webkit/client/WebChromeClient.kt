package com.navercorp.nid.webkit.client

/**
 * Marks a client of the login SDK's web view (see NidWebView.setWebChromeClient): it hears the
 * pages' events as the platform's WebChromeClient does.
 */
interface WebChromeClient
