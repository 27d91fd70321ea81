/*
 * Thin accessors over Compose state holders. Each reader returns the holder's current value, so a
 * read during composition subscribes the caller to that flag. Each writer assigns through the
 * MutableState, which notifies those readers.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Reads and writes of the attachment area's remembered flags (show all, accordion, fold, grid).

internal fun isShowAll(state: State<Boolean>): Boolean = state.value

internal fun setShowAll(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isAccordionOpen(state: State<Boolean>): Boolean = state.value

internal fun setAccordionOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isFoldOpen(state: State<Boolean>): Boolean = state.value

/**
 * The fold flag is written through this extension property rather than a setter function, so
 * callers assign it instead of calling setFoldOpen.
 */
internal var MutableState<Boolean>.isFoldOpen: Boolean
    get() = value
    set(open) {
        value = open
    }

internal fun isGridOpen(state: State<Boolean>): Boolean = state.value

internal fun setGridOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
