package com.navercorp.android.mail.ui.common

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The app's modal bottom sheet: opened fully expanded on the theme's surface and scrim, with the
 * app's DragHandle unless showDragHandle is false. onShow runs once when the sheet is first
 * composed; a dismiss (a tap on the scrim, a swipe down, back) runs onDismissRequest and then
 * onClose.
 */
@Composable
fun CustomModalBottomSheet(
    showDragHandle: Boolean = true,
    onDismissRequest: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    LaunchedEffect(Unit) { onShow() }
    ModalBottomSheet(
        onDismissRequest = {
            onDismissRequest()
            onClose()
        },
        sheetState = sheetState,
        containerColor = CustomThemeAccessor.colors.surface,
        scrimColor = CustomThemeAccessor.colors.scrim,
        dragHandle = if (showDragHandle) {
            { BottomSheetDefaults.DragHandle() }
        } else {
            null
        },
    ) {
        content()
    }
}
