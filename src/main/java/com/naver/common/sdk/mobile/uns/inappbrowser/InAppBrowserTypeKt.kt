/*
 * Converts BrowserMode to and from the launch intent's integer extra.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

fun typeFromIndex(index: Int): BrowserMode {
    // Every nonzero index, such as 1, yields FullModal.
    return if (index == 0) BrowserMode.Normal.INSTANCE else BrowserMode.FullModal.INSTANCE
}

fun BrowserMode.getTypeIndex(): Int {
    return if (this == BrowserMode.Normal.INSTANCE) InAppBrowserActivity.TYPE_DEFAULT else InAppBrowserActivity.TYPE_OTHER
}
