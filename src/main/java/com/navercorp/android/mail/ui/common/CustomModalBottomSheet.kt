package com.navercorp.android.mail.ui.common

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The app's modal bottom sheet (settings dialogs, bottom menus): onShow runs once when it is
 * composed; a dismiss (scrim tap, swipe, back) calls onDismissRequest and then onClose.
 */
@Composable
fun CustomModalBottomSheet(
    skipPartiallyExpanded: Boolean = true,
    onDismissRequest: () -> Unit,
    onClose: () -> Unit = {},
    onShow: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    LaunchedEffect(Unit) { onShow() }
    ModalBottomSheet(
        onDismissRequest = {
            onDismissRequest()
            onClose()
        },
        sheetState = sheetState,
        containerColor = CustomThemeAccessor.colors.surface,
        scrimColor = CustomThemeAccessor.colors.scrim,
        dragHandle = null,
    ) {
        content()
    }
}
