/*
 * Holds a composable lambda that shows one checked and one unchecked CustomCheck side by side on
 * the theme background.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomCheckLambdas {
    val lambda_1 = @Composable {
        // Start arrangement with top alignment packs both checks at the top-left of the row.
        Row(
            modifier = Modifier.background(CustomThemeAccessor.colors.background),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            CustomCheck(
                checked = true,
            )
            CustomCheck(
                checked = false,
            )
        }
    }
}
