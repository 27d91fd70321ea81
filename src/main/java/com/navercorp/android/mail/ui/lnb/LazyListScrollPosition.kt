/*
 * Holds a lazy list scroll position as first visible item index plus offset; ZERO marks the start.
 */
package com.navercorp.android.mail.ui.lnb

data class LazyListScrollPosition(
    val firstVisibleItemIndex: Int,
    val firstVisibleItemOffset: Int,
) {
    companion object {
        val ZERO = LazyListScrollPosition(
            firstVisibleItemIndex = 0,
            firstVisibleItemOffset = 0
        )
    }
}
