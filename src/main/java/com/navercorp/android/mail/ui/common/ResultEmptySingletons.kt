/*
 * Holds one prebuilt composable lambda that shows the empty-result view on the theme background,
 * pinned to the top-start corner.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal object ResultEmptySingletons {
    val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The refresh callback is an empty lambda, so any refresh action from this view has no
            // effect.
            ResultEmpty(
                iconRes = R.drawable.empty_result_icon,
                textRes = R.string.empty_result_text,
                onRefresh = { },
            )
        }
    }
}
