package com.navercorp.nid.webkit.js

/**
 * Common type of the JavaScript interfaces the login SDK's web views expose to their pages.
 */
interface OnNidJavaScriptInterface
