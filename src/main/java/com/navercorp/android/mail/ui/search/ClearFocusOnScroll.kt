package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Clears the focus, which closes the keyboard, whenever [listState] starts to scroll.
 */
fun Modifier.clearFocusOnScroll(listState: LazyListState): Modifier = composed {
    val focusManager = LocalFocusManager.current
    val isScrolling = listState.isScrollInProgress
    LaunchedEffect(isScrolling) {
        if (isScrolling) focusManager.clearFocus()
    }
    this
}
