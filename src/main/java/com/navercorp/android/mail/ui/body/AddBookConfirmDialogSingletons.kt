/*
 * Holds two composable lambdas as fixed values on one object: one draws the add-to-address-book
 * dialog's button label, and the other renders the whole dialog with sample data as a preview.
 * Both take their colors and typography from CustomThemeAccessor, so their look follows the
 * current theme. The preview wraps the dialog in a sheet state that starts expanded.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.rememberSheetState
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Because these lambdas are object properties, each is created once and the same instance is
 * reused wherever it is passed. The preview's add, cancel and dismiss callbacks are empty, so taps
 * in the preview do nothing.
 */
object AddBookConfirmDialogSingletons {
    // Label of the dialog's text button
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.add_book_dialog_button),
            color = CustomThemeAccessor.colors.textPoint,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.sub2
        )
    }

    // Preview of the dialog in an expanded sheet
    val lambda2: @Composable () -> Unit = {
        val sheetState = rememberSheetState(true, initialValue = SheetValue.Expanded)
        AddBookConfirmDialog(
            AddBookConfirmInfo(
                mailAddress = "test@mail.example",
                name = "test"
            ),
            Modifier
                .background(CustomThemeAccessor.colors.background)
                .fillMaxWidth(),
            sheetState,
            onAdd = {  },
            onCancel = {  },
            onDismissRequest = {  }
        )
    }
}
