/*
 * Renders the plainest sample: the theme-background Box aligned to the top start, holding a
 * SimpleToastMessage that gets a short string instead of a ToastMessage.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda6 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Unlike the other samples, this one passes no ToastMessage, sn or modifier.
            SimpleToastMessage(message = "토스트 메세지")
        }
    }
}
