/*
 * Gives canShowFab, except false whenever select mode or search is active.
 */
package com.navercorp.android.mail.ui

internal suspend fun combineFlags(
    canShowFab: Boolean,
    isSelectMode: Boolean,
    isSearch: Boolean
): Boolean {
    return if (isSelectMode || isSearch) false else canShowFab
}
