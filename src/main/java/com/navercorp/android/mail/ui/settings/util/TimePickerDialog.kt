package com.navercorp.android.mail.ui.settings.util

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The etiquette time's picker dialog: content (the TimePicker) between a cancel button, which
 * dismisses, and an OK button, which confirms; a tap outside also dismisses. Button labels come
 * from TimePickerDialogSingletons.
 */
@Composable
fun TimePickerDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        dismissButton = {
            TextButton(onClick = onDismiss, content = TimePickerDialogSingletons.lambda1)
        },
        confirmButton = {
            TextButton(onClick = onConfirm, content = TimePickerDialogSingletons.lambda2)
        },
        text = content,
        containerColor = CustomThemeAccessor.colors.background,
    )
}
