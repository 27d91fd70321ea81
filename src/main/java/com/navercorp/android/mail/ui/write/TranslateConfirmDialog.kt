/*
 * Shows two stacked full-width text rows, positive then negative, and reports which one was tapped
 * as a Boolean. TranslateConfirmDialog places this content inside CustomBottomDialog and forwards
 * its onConfirm as the content's onChange. The preview renders the bare content with the default
 * no-op callback. onDismiss goes to CustomBottomDialog and never reaches the rows.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.ui.util.dpToSpWithoutScaling

@Preview(showBackground = true)
@Composable
fun PreviewTranslateConfirmDialog() {
    TranslateConfirmDialogContent()
}

@Composable
fun TranslateConfirmDialog(
    onDismiss: () -> Unit = {},
    onConfirm: (Boolean) -> Unit = {},
) {
    // The first lambda does nothing and the second calls onDismiss; which dialog event triggers
    // each is decided inside CustomBottomDialog.
    CustomBottomDialog({}, { onDismiss() }) {
        TranslateConfirmDialogContent(onChange = onConfirm)
    }
}

@Composable
fun TranslateConfirmDialogContent(
    onChange: (Boolean) -> Unit = {}
) {
    // The height of 104.dp is exactly two 52.dp rows, so both options fill the column with no
    // spare space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(104.dp)
            .padding(horizontal = horizontalPadding(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .noRippleClickable {
                    // The whole 52.dp full-width row is the tap target, so a tap beside the text
                    // still reports true.
                    onChange(true)
                },
            contentAlignment = Alignment.Center,
        ) {
            // Font size goes through getDpToSp while letter spacing uses dpToSpWithoutScaling; the
            // negative row repeats this styling exactly.
            Text(
                text = stringResource(id = R.string.translateConfirmPositive),
                color = CustomThemeAccessor.colors.textPrimary,
                fontSize = getDpToSp(16),
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.3).dpToSpWithoutScaling,
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .noRippleClickable {
                    // This row matches the first one in size and tap area, but reports false.
                    onChange(false)
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(id = R.string.translateConfirmNegative),
                color = CustomThemeAccessor.colors.textPrimary,
                fontSize = getDpToSp(16),
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.3).dpToSpWithoutScaling,
            )
        }
    }
}
