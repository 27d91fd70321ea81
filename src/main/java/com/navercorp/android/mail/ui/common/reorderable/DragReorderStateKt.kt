@file:JvmName("DragReorderStateKt")

package com.navercorp.android.mail.ui.common.reorderable

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun rememberDragDropState(lazyListState: LazyListState, averageItemSize: Float, onSwap: (Int, Int) -> Unit,): DragReorderState {
    val scope =  rememberCoroutineScope()
    // Rebuilt only when lazyListState changes. averageItemSize and onSwap keep their first values,
    // and swaps stop once this composition leaves.
    return remember(key1 = lazyListState) {
        DragReorderState(
            state = lazyListState,
            averageItemSize = averageItemSize,
            scope = scope,
            onSwap = onSwap
        )
    }
}
